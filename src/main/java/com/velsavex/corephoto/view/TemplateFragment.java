/*
 * Lists collage templates of one type, grid or curve, as thumbnails in a grid; the type comes from
 * the "INTENT_TEMPLATE_TYPE" argument. The templates come from TemplateGenerator when the view is
 * created. A tap starts the collage activity that the hosting TemplateActivity picks, passing it
 * the chosen template's index, a new timestamped output file and an empty file array sized to the
 * template's part count.
 */
package com.velsavex.corephoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.TemplateActivity;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.ILayout;

import java.io.File;
import java.util.List;

public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Templates for the current tab; stays null for any other type, which leaves the grid empty.
	 */
	private List<IOperation> ops;

	private int curType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.frag_template, container, false);

		int maxNumOfTexture=CfManager.getInstantce().getPrefValue("PREF_MAX_NUM_OF_TEXTURE", 0);
		// Curve templates use 4 points when the stored texture maximum is 8 or less, including the
		// default 0 when the preference is unset, and 10 otherwise, so a stored 16 gives 10.
		int numOfPoints=(maxNumOfTexture<=8)?4:10;

		curType=getArguments().getInt("INTENT_TEMPLATE_TYPE");
		if(curType==AppConstants.TAB_GRID)
		{
			ops=TemplateGenerator.loadAllGrids();
		}
		else if(curType==AppConstants.TAB_CURVE)
		{
			ops=TemplateGenerator.loadAllCurves(numOfPoints);
		}

		GridView opsGv=(GridView)v.findViewById(R.id.ops_gv);

		// A cell is recycled whenever convertView exists, since every cell uses the same layout.
		BaseAdapter gridAdapter = new BaseAdapter() {

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;

				if (v == null) {

					LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);

					v = vi.inflate(R.layout.part_operation, null);
				}

				IOperation op=ops.get(position);
				ImageView iv=(ImageView)v.findViewById(R.id.operation_iv);

				// Each cell shows the operation's thumbnail bitmap.
				iv.setImageBitmap(op.getThumb());

				return v;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// getItem returns null, so click handling reads ops directly by position.
				return null;
			}

			@Override
			public int getCount() {
				return (ops == null) ? 0 : ops.size();
			}
		};

		opsGv.setAdapter(gridAdapter);
		opsGv.setOnItemClickListener(this);

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast requires every entry in ops to be an ILayout.
		ILayout curCollage = (ILayout) ops.get(position);

		//goto collage ui
		Intent intent = new Intent(getActivity(), ((TemplateActivity)getActivity()).getCollageActivity(curCollage));
		// Output goes in the app's root folder, named by a timestamp with a .jpg extension.
		File outputFile = new File(AppUtils.getInstantce().getRootFolder(),AppUtils.getTimeStamp()+".jpg");
		intent.putExtra("INTENT_FILE",outputFile);
		intent.putExtra("INTENT_TEMPLATE_INDEX",  curCollage.getIndex());

		// A new array holds only nulls, one slot for each part of the template.
		File[] files=new File[curCollage.getPartCount()];
		intent.putExtra("INTENT_FILES", files);

		startActivity(intent);
	}
}
