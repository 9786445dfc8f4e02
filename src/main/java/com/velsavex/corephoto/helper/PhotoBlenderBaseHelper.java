/*
 * Provides the blender editor: the user picks one of five blender operations, tunes split and blur
 * sliders, and applies effect and frame choices, all on a BlenderEditorGLSV surface. The starting
 * blender comes from the PREF_BLENDER_ID preference. The blend menu opens a panel that puts the
 * two sliders above the blender list, and picking an entry records it as curBlender.
 * updateOperations then hands the blender, effect and frame to the surface together. Other menu
 * commands, and the views for other operations, are handled by the base helper.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.BlenderEditorGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.BlenderMerge;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatLR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatUD2;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PhotoBlenderBaseHelper extends PhotoEditorBaseHelper {

    /**
     * Same number as the adjust helper's contrast id; each helper matches only its own menus, so
     * the two do not clash.
     */
    private static final int OP_TYPE_BLEND = 101;
    private IOperation curBlender;
    /**
     * Field initializers run after super() returns but before the constructor body, so the list is
     * ready when the constructor looks up the saved index.
     */
    private List<IOperation> blenders = loadBlenders();
    /**
     * Shared by the split bar and the blur bar; each change sets its value on the surface and asks
     * for a redraw.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int sbId = seekBar.getId();
            if (sbId == R.id.operation_sb1) {
                // Split follows progress/100, so progress 40 gives 0.4.
                float value = (float) progress / 100;
                surfaceView.setSplitV(value);
                surfaceView.requestRender();
            } else if (sbId == R.id.operation_sb2) {
                // Blur uses progress/200, so progress 100 gives 0.5.
                float value = (float) progress / 200;
                ((BlenderEditorGLSV) surfaceView).setBlurV(value);
                surfaceView.requestRender();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    public PhotoBlenderBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);
        int index = CfManager.getInstantce().getPrefValue("PREF_BLENDER_ID", AppConstants.DEFAULT_BLENDER_ID);
        // An index saved when the list was longer falls back to the default instead of going past
        // the end of blenders.
        if (index >= blenders.size()) {
            index = AppConstants.DEFAULT_BLENDER_ID;
        }
        this.curBlender = blenders.get(index);

        // Both half-effect flags of the base helper are cleared for this editor.
        enableHalfEffect = false;
        halfEffect = false;
    }


    //================================================================================
    // Life Cycle Begin
    //================================================================================
    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            case OP_TYPE_BLEND:
                AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The operation list is pointed at the blenders, and curOpIndex is set to
                        // the position of the blender in use.
                        curOps = blenders;
                        curOpIndex = blenders.indexOf(curBlender);
                        showOperationList(OP_TYPE_BLEND);
                    }
                };
                dismissViewModal(aniAdapter1);
                break;
            default:
                // Effect, frame and text commands go to the base helper.
                super.onMenuClick(position);
        }
    }

    @Override
    protected void onOperationClick(int position) {
        IOperation op = curOps.get(position);
        switch (curOpType) {
            case OP_TYPE_BLEND:
                // The chosen blender is recorded before the base class handles the click, so a
                // later updateOperations picks it up.
                curBlender = op;
                break;
        }
        super.onOperationClick(position);
    }

    @Override
    protected View createOperationView(View scrollListView) {
        View rootView;
        if (curOpType == OP_TYPE_BLEND) {
            // For the blend panel, the split and blur sliders sit above the scrolling blender list
            // in one vertical layout.
            rootView = new LinearLayout(activity);
            ((LinearLayout) rootView).setGravity(Gravity.CENTER);
            ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) rootView).addView(createDoubleRange(),hLayoutParams);
            ((LinearLayout) rootView).addView(operationsScrollView, hLayoutParams);
            rootView.setBackgroundDrawable(operationViewBg);
            rootView.setPadding(10, 20, 10, 10);
        } else {
            rootView = super.createOperationView(scrollListView);
        }
        return rootView;
    }

    private View createDoubleRange() {
        View view = activity.getLayoutInflater().inflate(R.layout.part_operations_double_range, null);

        SeekBar splitSb = (SeekBar) view.findViewById(R.id.operation_sb1);
        SeekBar blurSb = (SeekBar) view.findViewById(R.id.operation_sb2);

        // Seeds the bars with the inverse of the listener's mappings; a blur of 0.25 becomes
        // progress 50, and the int cast truncates.
        splitSb.setProgress((int) (surfaceView.getSplitV() * 100));
        blurSb.setProgress((int) (((BlenderEditorGLSV) surfaceView).getBlurV() * 200));

        // Listeners are attached after seeding, so setting the initial progress does not trigger a
        // render.
        splitSb.setOnSeekBarChangeListener(seekBarChangeListener);
        blurSb.setOnSeekBarChangeListener(seekBarChangeListener);
        return view;
    }

    @Override
    public void updateOperations() {
        // The blender, effect and frame are always sent to the surface together.
        surfaceView.setOperation(curBlender, curEffect, curFrame);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        this.surfaceView = surfaceView == null ? new BlenderEditorGLSV(this.activity, this) : surfaceView;
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        List<IOperation> oMenus = loadMenus();
        // The text entry is added only when the surface allows more than 8 texts and menus holds
        // exactly one more item than loadMenus returns; once the entry is added that count no
        // longer matches, so it is never inserted twice.
        if (oMenus.size() > 0 && surfaceView.getMaxNumOfText() > 8 && menus.size() == oMenus.size() + 1) {
            // With the three base menus, this inserts at index 2, just before the last of the
            // original entries.
            menus.add(oMenus.size() - 1, new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
            curOps = menus;
            // The menu list is rebuilt on the UI thread because it changes views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMenuList();
                }
            });
        }
        // Pushes the starting blender, effect and frame to the new surface.
        updateOperations();


    }


    //================================================================================
    // Life Cycle End
    //================================================================================

    private List<IOperation> loadBlenders() {
        // The list order defines the indexes stored under PREF_BLENDER_ID, so reordering changes
        // which blender a saved index selects.
        List<IOperation> blenders = new ArrayList<>();
        blenders.add(new BlenderRepeatLR2());
        blenders.add(new BlenderRepeatUD2());
        blenders.add(new BlenderRC2());
        blenders.add(new BlenderRR2());
        blenders.add(new BlenderMerge());
        return blenders;
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<>();
        // Only the blend command is handled in this class; effect and frame fall through to the
        // base helper in onMenuClick.
        menus.add(new Menu(activity.getString(R.string.editor_blender_name), "thumbs/menus/menu_blender.png", OP_TYPE_BLEND));
        menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
        menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", OP_TYPE_FRAME));
        return menus;
    }

}
