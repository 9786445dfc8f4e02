/*
 * Shows a tab with a button that opens a multi-photo picker for a free collage, and adds a native
 * ad to the host activity. The picker is started through the host activity, so its result reaches
 * the activity rather than this fragment.
 */
package com.brivovia.photolib.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivovia.photolib.MultiPhotoPickerActivity;
import com.brivovia.photolib.R;
import com.brivovia.photolib.utils.FbNativeAdsUtil;

public class FreeCollageTab extends Fragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_free_collage, container, false);
        // The ad utility gets only the host activity and a view id, not the layout inflated just
        // above.
        FbNativeAdsUtil.addFbNativeAd(getActivity(),R.id.adv_ll);

        Button freeCollageBtn = (Button) v.findViewById(R.id.btn_free_collage);

        freeCollageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MultiPhotoPickerActivity.class);
                // The picker must return between 1 and 10 photos.
                intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
                intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 10);
                // The picker is started from the activity, so the activity's onActivityResult must
                // handle the result.
                intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
                // Request code for picking photos for a free collage
                getActivity().startActivityForResult(intent, 101);
            }
        });

        return v;
    }

}
