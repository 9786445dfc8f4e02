/*
 * Photo editor screen built on the library editor activity, supplying the eyes-specific helper and
 * showing the random action button.
 */
package com.renvorix.instaeyes;

import android.os.Bundle;
import android.view.View;

import com.renvorix.instaeyes.helper.EyesEditorHelper;
import com.brivovia.photolib.PhotoEditorBaseActivity;

public class EyesEditorActivity extends PhotoEditorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate so the base activity finishes its setup before actionBarView
        // is touched.
        actionBarView.findViewById(R.id.action_random).setVisibility(View.VISIBLE);
    }

    @Override
    protected void createHelper() {
        helper = new EyesEditorHelper(this);
    }
}
