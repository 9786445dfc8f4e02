package com.velsavex.corephoto.helper.holder;

import android.app.Activity;
import android.view.View;

/**
 * The screen that a helper works in: an activity that may carry a custom action bar view.
 */
public abstract class EditorBaseActivityHolder extends Activity {
    public View getActionBarView() {
        return null;
    }
}
