/*
 * Lists promoted apps from PromoUtils and opens the store page of a tapped one. The screen closes
 * at once, before setting any layout, when the list is null or empty. Each row shows a name, a
 * description and a picture read from the external cache folder. A click tries the store app first
 * and falls back to the web page.
 */
package com.velsavex.corephoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavex.corephoto.support.AppModel;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PromoUtils;

import java.util.List;

public class PromoAppActivity extends Activity {

	private List<AppModel> appList;
	private ListView promoLv;
	private ArrayAdapter<AppModel> appAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.init(this);
		
		appList = PromoUtils.getAppModelList(this);
		
		// The check precedes setContentView and the action bar call, so an empty list never builds
		// the screen.
		if (appList == null || appList.size() == 0) {
			finish();
			return;
		}
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_promo_app);
		//findView
		promoLv = (ListView) findViewById(R.id.promo_lv);
		
		appAdapter = new ArrayAdapter<AppModel>(this, R.layout.item_promo_app, appList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				LinearLayout view; 
			      // With no row to reuse, a new LinearLayout wraps the inflated item layout; a
			      // reused row is cast back to LinearLayout, which holds because every row is
			      // built by this branch.
			      if (convertView == null) {
			    	String inflater = Context.LAYOUT_INFLATER_SERVICE;
			        view = new LinearLayout(getContext());
			        LayoutInflater vi;
			        vi = (LayoutInflater) getContext().getSystemService(inflater);
			        vi.inflate(R.layout.item_promo_app, view, true);
			      } else {
			        view = (LinearLayout) convertView;
			      }

				TextView tv1 = (TextView) view.findViewById(R.id.promo_item_tv1);
				TextView tv2 = (TextView) view.findViewById(R.id.promo_item_tv2);
				ImageView iv = (ImageView) view.findViewById(R.id.promo_item_iv);
				
				AppModel appModel = getItem(position);

				if (appModel != null) {
					tv1.setText(appModel.getAppName());
					tv2.setText(appModel.getAppDesc());
					// The picture path is the external cache folder plus the model's promo URL
					// value as a file name, e.g. cache folder "/x/cache" and value "a.png" give
					// "/x/cache/a.png".
					String path = PromoAppActivity.this.getExternalCacheDir() + "/" + appModel.getPromoUrl();
					// If the image cannot be read, the ImageView is cleared, so a recycled row
					// shows no other app's picture.
					Bitmap bitmap = AppUtils.readFileBitmap(path, 1);
					iv.setImageBitmap(bitmap);
				}

				return view;
			}
		};
		promoLv.setAdapter(appAdapter);
		promoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				AppModel appModel = appAdapter.getItem(position);
				String appPackageName = appModel.getPackageName();
				
				// The market scheme opens the store app; if no activity handles it, the same
				// package id goes to the store's web page.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
			}
		});
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
    	if (id == android.R.id.home) {
			this.finish();
		}
    	// True for any item; only home is acted on.
    	return true;
    }
	
}
