/*
 * Base helper for a photo editor's on-screen controls: it builds slide-in panels and adds them to
 * the host containers: a seek bar with a spinner, a grid or a horizontal strip of operations, a
 * text banner, and option lists. The panels read from the shared curOps list. Every panel except
 * the menu strip is stored in curTempView, so dismissViewModal can slide it out and remove it.
 * User input is routed to empty protected hooks such as onOperationClick, onProgressChanged and
 * onColorChanged, which subclasses override. The containers, curOps, cameraMenuNames and
 * menuBgColor are only read here and must be set before the show methods that use them are called.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.pattern.IPattern;
import com.velsavex.corephoto.surface.operation.sticker.ISticker;

import java.util.Arrays;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint("InflateParams")
public class UIHelper {
    /**
     * Show methods store one of these codes in curOpType; within this class only OP_TYPE_EFFECT
     * changes behaviour, in createOperationView.
     */
    public static final int OP_TYPE_EMPTY = 0;
    public static final int OP_TYPE_EFFECT = 1;
    public static final int OP_TYPE_FRAME = 2;
    public static final int OP_TYPE_RESOLUTION = 3;
    public static final int OP_TYPE_ADJUST = 4;
    public static final int OP_TYPE_TEXT = 5;
    public static final int OP_TYPE_COLOR = 6;
    public static final int OP_TYPE_PATTERN = 7;
    public static final int OP_TYPE_MENU = 8;
    public static final int OP_TYPE_STICKER = 9;

    /**
     * Target of showText, showOperationSb, showOperationGrid and showOperationList; it must be
     * non-null before any of them runs.
     */
    protected ViewGroup operationsLl;   //底部的layout
    /**
     * Holds the option lists built by showConfigList.
     */
    protected ViewGroup centerRl;       //中间layout window
    /**
     * Cleared and refilled by showMenuList.
     */
    protected ViewGroup menusLl;        //菜单layout

    /**
     * Serves as the Context for new views and dialogs, and supplies the inflater, the window
     * manager for screen width and the UI thread for the busy layer.
     */
    protected EditorBaseActivityHolder activity;
    protected int textSize = 32;
    protected int paddingSize = 10;
    /**
     * Index into spinValues that the seek bar writes to; the spinner changes it and
     * showOperationSb resets it to 0.
     */
    protected int selectedSpinIndex;
    /**
     * One stored progress per spinner entry, on a 0–100 scale, so each entry keeps its own value
     * when the user switches between them.
     */
    protected int[] spinValues;
    /**
     * Backing data for both the grid and the horizontal strip; view ids and grid positions passed
     * to onOperationClick are indexes into this list.
     */
    protected List<IOperation> curOps;  //当前的操作列表
    /**
     * Only the most recently shown panel is held here, and that is the one dismissViewModal
     * removes.
     */
    protected View curTempView;
    protected boolean halfEffect;
    /**
     * One drawable is shared as the background of every operation panel.
     */
    protected GradientDrawable operationViewBg;
    protected int menuBgColor;
    /**
     * Replaced on each createOperationListView call; createOperationView and updateSelectedOp use
     * whichever strip was built last.
     */
    protected HorizontalScrollView operationsScrollView;
    protected LinearLayout operationsView;
    protected LinearLayout.LayoutParams hLayoutParams;
    protected int curOpType;
    /**
     * Index of the highlighted operation in curOps; both the strip and the grid adapter compare
     * against it.
     */
    protected int curOpIndex;
    protected String[] cameraMenuNames;
    protected ArrayAdapter<String> cfgArrayAdapter;
    /**
     * Created lazily on the first grid and reused afterwards; it reads curOps live, so a refresh
     * shows the current list.
     */
    protected BaseAdapter gridAdapter;
    protected GridView opsGv;
    /**
     * When true, effect strips get a half/full toggle button in front.
     */
    protected boolean enableHalfEffect;

    protected View.OnClickListener onOperationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Strip children have their list index as their view id, so this id is the position in
            // curOps.
            onOperationClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener onConfigClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onConfigClick(position);
        }
    };

    private AdapterView.OnItemClickListener onOperationGridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A grid position goes to the same hook as a strip id, so subclasses handle both views
            // in one place.
            onOperationClick(position);
        }
    };

    private View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Menu strip ids are also indexes into curOps.
            onMenuClick(v.getId());
        }
    };

    public UIHelper(final EditorBaseActivityHolder activity) {
        this.activity = activity;
        // The stroke colour comes from getMenuBgColor() at construction time, so later changes to
        // menuBgColor do not affect the border.
        operationViewBg = new GradientDrawable();
        operationViewBg.setColor(0xf0003300);
        operationViewBg.setStroke(10, activity.getResources().getColor(getMenuBgColor()));
        // Shared match-width, wrap-height params for the strips and the menu row.
        hLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a single-line banner in the bottom container and tracks it as the current panel.
     */
    protected void showText(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setPadding(paddingSize, paddingSize * 2, paddingSize, paddingSize * 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Padding is set again after the background, so the final padding is 10/20/10/10, not the
        // padding set above.
        tv.setBackgroundDrawable(operationViewBg);
        tv.setPadding(10, 20, 10, 10);
        operationsLl.addView(tv, layoutParams);
        curTempView = tv;
        showAnimation(curTempView);
    }

    /**
     * Asks for text in an editable dialog prefilled with inputText; OK with empty input does
     * nothing, and Cancel only closes the dialog.
     */
    protected void showTextDialog(String inputText) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.dialog_title_text));
        final EditText input = new EditText(activity);
        input.setText(inputText);
        alert.setView(input);
        alert.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                if (value == null || "".equals(value))
                    return;
                onTextAdded(value);
            }
        });
        alert.setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    protected void showColorPickDialog(int curColor) {
        showColorPickDialog(curColor, false);
    }

    protected void showColorPickDialog(int curColor, boolean supportAlpha) {
        // Only OK reports a colour, through onColorChanged; cancelling leaves the colour
        // unchanged.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity, curColor,supportAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        onColorChanged(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // cancel was selected by the user
                    }
                });

        dialog.show();
    }

    /**
     * Needs at least one default value, because spinValues[0] sets the initial progress; each
     * default is scaled by 100, so 0.5f and 0.8f become 50 and 80 and the bar starts at 50.
     */
    protected void showOperationSb(int type, int textArrayResId, float...defaultValues) {
        curOpType = type;
        View view = createOperationRangeView(textArrayResId, defaultValues);
        view.setBackgroundDrawable(operationViewBg);
        view.setPadding(10, 20, 10, 10);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        operationsLl.addView(view, layoutParams);
        curTempView = view;
        showAnimation(curTempView);
        // Reset because the new panel starts on the first spinner entry, while the field may still
        // hold the previous panel's index.
        selectedSpinIndex = 0;
    }

    /**
     * Shows cameraMenuNames as a plain list, centred at the bottom of centerRl and titled with the
     * menu string; cameraMenuNames must be non-null for Arrays.asList.
     */
    protected void showConfigMenu(int curOpType) {
        this.curOpType = curOpType;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        List<String> menuNamesList = Arrays.asList(cameraMenuNames);
        showConfigList(menuNamesList, "", activity.getString(R.string.title_menu), false, layoutParams);
    }

    /**
     * Convenience overload that shows a single-choice list centred in centerRl.
     */
    protected void showConfigList(List<String> names,String selName, String title) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        showConfigList(names,selName, title, true, layoutParams);
    }

    /**
     * Adds the list to centerRl rather than the bottom container; a click reports the row position
     * to onConfigClick.
     */
    protected void showConfigList(List<String> names,String selName, String title, boolean isChoiceMode, RelativeLayout.LayoutParams layoutParams) {
        View mItemListView = activity.getLayoutInflater().inflate(R.layout.part_list_options, null);
        centerRl.addView(mItemListView, layoutParams);
        curTempView = mItemListView;
        showAnimation(curTempView);

        TextView titleTv =  (TextView)mItemListView.findViewById(R.id.options_title_tv);
        // A null or empty title hides the title view instead of leaving a blank header.
        if(title != null && !"".equals(title)){
            titleTv.setText(title);
        }else{
            titleTv.setVisibility(View.GONE);
        }
        // The plain row layout shows no check mark, so only the choice-mode variant shows which
        // row is selected.
        int layoutId = android.R.layout.simple_list_item_1;
        if(isChoiceMode){
            layoutId = android.R.layout.simple_list_item_single_choice;
        }
        cfgArrayAdapter = new ArrayAdapter<String>(activity, layoutId, names);

        ListView listView = (ListView) mItemListView.findViewById(R.id.options_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(onConfigClickListener);
        listView.setAdapter(cfgArrayAdapter);

        // With a null selName the first row is checked; otherwise the row equal to selName, found
        // by indexOf.
        int index = 0;
        if(selName != null){
            index = names.indexOf(selName);
        }
        listView.setItemChecked(index, true);
    }


    /**
     * Shows curOps as a grid in the bottom container with the current item highlighted.
     */
    protected void showOperationGrid(int opType) {
        curOpType = opType;

        View view = activity.getLayoutInflater().inflate(R.layout.part_grid_operations, null);
        view.setBackgroundDrawable(operationViewBg);
        view.setPadding(10, 20, 10, 10);

        opsGv = (GridView) view.findViewById(R.id.ops_gv);

        if (gridAdapter == null) {
            gridAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    // A null curOps gives an empty grid instead of failing.
                    return curOps == null ? 0 : curOps.size();
                }

                @Override
                public Object getItem(int position) {
                    // Rows read curOps directly, so no item object is needed.
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled rows are reused; only the image, label and highlight are reset.
                    View v = convertView;
                    if (v == null) {
                        LayoutInflater vi = (LayoutInflater) activity
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.part_operation, null);
                    }
                    IOperation op = curOps.get(position);
                    ImageView iv = (ImageView) v.findViewById(R.id.operation_iv);
                    // An asset path, when present, takes priority over the operation's in-memory
                    // thumbnail.
                    if (op.getThumbPath() != null) {
                        iv.setImageBitmap(AppUtils.getInstantce().readAssetBitmap(op.getThumbPath()));
                    } else {
                        iv.setImageBitmap(op.getThumb());
                    }
                    TextView tv = (TextView) v.findViewById(R.id.operation_tv);
                    tv.setText(op.getName());

                    // Rows must be reset here because recycled views keep the last row's
                    // background.
                    if (position == curOpIndex) {
                        iv.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
                    } else {
                        iv.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return v;
                }
            };
        }
        opsGv.setAdapter(gridAdapter);
        // Scrolls the grid so the current operation is visible.
        opsGv.setSelection(curOpIndex);
        opsGv.setOnItemClickListener(onOperationGridClickListener);
        // Height is fixed at 500 px; the width wraps the grid.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                500);   //用固定大小

        operationsLl.addView(view, layoutParams);

        curTempView = view;
        showAnimation(curTempView);
    }

    /**
     * Builds the horizontal strip and shows it; it slides in from 200 px below instead of the
     * default 500.
     */
    protected void showOperationList(int opType) {
        curOpType = opType;
        View scrollListView = createOperationListView(onOperationClickListener);
        View rootView = createOperationView(scrollListView);
        operationsLl.addView(rootView, hLayoutParams);
        curTempView = rootView;
        showAnimation(curTempView, 200);
    }

    /**
     * For effects with enableHalfEffect, it puts the toggle button before operationsScrollView,
     * which is the same object as scrollListView when called from showOperationList; otherwise the
     * strip itself is the root.
     */
    protected View createOperationView(View scrollListView){
        View rootView;
        if (curOpType == OP_TYPE_EFFECT && enableHalfEffect) {   // effect list gets a half/full toggle button in front
            rootView = new LinearLayout(activity);
            ((LinearLayout) rootView).setGravity(Gravity.CENTER);
            ((LinearLayout) rootView).setOrientation(LinearLayout.HORIZONTAL);
            final ImageButton halfEffectIb = createEffectIB();
            ((LinearLayout)rootView).addView(halfEffectIb);
            ((LinearLayout)rootView).addView(operationsScrollView, hLayoutParams);
        }else{
            rootView = scrollListView;
        }
        rootView.setBackgroundDrawable(operationViewBg);
        rootView.setPadding(10, 20, 10, 10);
        return rootView;
    }

    /**
     * Rebuilds the menu row from curOps; it is not stored in curTempView, so dismissViewModal
     * leaves it in place. It also replaces operationsScrollView and operationsView.
     */
    protected void showMenuList(){
        View view = createOperationListView(onMenuClickListener);
        menusLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
        menusLl.removeAllViews();
        menusLl.addView(view, hLayoutParams);
    }

    /**
     * Returns a colour resource id, not a colour; callers resolve it through
     * getResources().getColor.
     */
    protected int getMenuBgColor(){
        return menuBgColor;
    }

    /**
     * Creates one equal-width cell per operation, each with its index as id and the given
     * listener, inside a new scroll view stored in the fields.
     */
    protected View createOperationListView(View.OnClickListener onClickListener) {
        operationsScrollView = new HorizontalScrollView(activity);
        operationsScrollView.setFillViewport(true);
        operationsView = new LinearLayout(activity);
        operationsView.setLayoutParams(hLayoutParams);
        operationsView.setGravity(Gravity.CENTER);
        operationsScrollView.addView(operationsView);
        if (curOps != null) {
            for (int i = 0; i < curOps.size(); i++) {
                LayoutInflater vi = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout v = (LinearLayout) vi.inflate(R.layout.part_operation, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1.0f
                );
                v.setLayoutParams(params);
                operationsView.addView(v);

                IOperation op = curOps.get(i);
                ImageView iv = (ImageView) v.findViewById(R.id.operation_iv);
                if (op.getThumbPath() != null) {
                    // IPattern is checked before ISticker, so an operation implementing both takes
                    // the first branch with argument 4.
                    if(op instanceof IPattern){
                        iv.setImageBitmap(AppUtils.getInstantce().readAssetBitmap(op.getThumbPath(),4));
                    }else if(op instanceof ISticker){
                        iv.setImageBitmap(AppUtils.getInstantce().readAssetBitmap(op.getThumbPath(),2));
                    }else {
                        iv.setImageBitmap(AppUtils.getInstantce().readAssetBitmap(op.getThumbPath()));
                    }
                } else {
                    iv.setImageBitmap(op.getThumb());
                }

                TextView tv = (TextView) v.findViewById(R.id.operation_tv);
                tv.setText(op.getName());
                // The index as id is what the click listeners pass on as a position.
                v.setId(i);
                v.setOnClickListener(onClickListener);
            }
        }

        // Posted so the highlight and auto-scroll run after layout, when getLeft and getWidth hold
        // measured values.
        operationsScrollView.post(new Runnable() {
            public void run() {
                updateSelectedOp(true);
            }
        });

        return operationsScrollView;
    }

    /**
     * Empty hooks for subclasses; ids are curOps or row indexes, as described for the listeners.
     */
    protected void onOperationClick(int id) {
    }
    protected void onConfigClick(int id) {
    }
    protected void onMenuClick(int id) {
    }
    protected void onHalfEffectChange(boolean halfEffect) {
    }

    /**
     * Button size is 45 dp converted to px with rounding: at density 2.0, 45*2+0.5 = 90.5, which
     * becomes 90 px.
     */
    private ImageButton createEffectIB() {
        final ImageButton ib = new ImageButton(activity);
        Resources r = activity.getResources();
        final float scale = r.getDisplayMetrics().density;
        final int pixels = (int) (45 * scale + 0.5f);
        // Removing the background leaves only the scaled icon visible.
        ib.setBackgroundDrawable(null);
        //更新图片
        int i = halfEffect ? R.drawable.effect_half : R.drawable.effect_full;
        Bitmap bMap = BitmapFactory.decodeResource(activity.getResources(), i);

        Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, pixels, pixels, true);
        ib.setImageBitmap(bMapScaled);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode, swaps the icon to match it and reports the new value to the
                // subclass.
                halfEffect = !halfEffect;
                int i = halfEffect ? R.drawable.effect_half : R.drawable.effect_full;
                Bitmap bMap = BitmapFactory.decodeResource(activity.getResources(), i);
                Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, pixels, pixels, true);
                ib.setImageBitmap(bMapScaled);
                onHalfEffectChange(halfEffect);
            }
        });
        return ib;
    }

    /* create operation view -------------------------------------------- */
    private View createOperationRangeView(int textArrayResId, float...defaultValues) {
        // Inflates the seek-bar panel and fills the spinner from textArrayResId; that array must
        // not have more entries than defaultValues, because spinValues is indexed by spinner
        // position.
        View view = activity.getLayoutInflater().inflate(R.layout.part_operations_range, null);
        spinValues = new int[defaultValues.length];
        for(int i=0;i<spinValues.length;i++){
            spinValues[i] = (int)(defaultValues[i] * 100);
        }
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.operation_sb);
        seekBar.setProgress(spinValues[0]);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Stores progress under the active spinner entry so it can be restored when that
                // entry is selected again.
                spinValues[selectedSpinIndex] = progress;

                // Maps progress back to a fraction: 75 becomes 0.75f.
                float f = (float) progress / 100;
                UIHelper.this.onProgressChanged(f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On down and move, parents are asked not to intercept, so a drag on the bar is
                // not taken by a scrolling ancestor.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    operationsLl.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the seek bar still handle the event itself.
                return false;
            }
        });

        Spinner spinner = (Spinner) view.findViewById(R.id.operation_names_spin);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                textArrayResId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching entries restores that entry's stored progress; if the value differs,
                // the seek listener fires and reports it through onProgressChanged before
                // onSpinItemSelected runs.
                selectedSpinIndex = position;
                seekBar.setProgress(spinValues[selectedSpinIndex]);
                onSpinItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    /**
     * Empty hooks; subclasses override them to apply colour, spinner, slider and text changes.
     */
    protected void onColorChanged(int color){}
    protected void onSpinItemSelected(int position) {
    }
    protected void onProgressChanged(float f) {
    }
    protected void onTextAdded(String value) {
    }


    /* 一些公共方法-------------------------------------------- */
    protected void updateSelectedOp(boolean autoScroll) {
        // Clears every strip cell's highlight, then highlights curOpIndex; with autoScroll it
        // centres that cell: screen 1080, cell width 120, left 600 gives x = 600 - (1080-120)/2 =
        // 120. HorizontalScrollView clamps out-of-range values.
        if (operationsView != null) {
            for (int i = 0; curOps != null && i < curOps.size(); i++) {
                View pView = operationsView.getChildAt(i);
                if (pView != null)
                    pView.setBackgroundColor(Color.TRANSPARENT);
            }

            View pView = operationsView.getChildAt(curOpIndex);
            if (pView != null) {
                if (autoScroll) {
                    int x = pView.getLeft();
                    int y = pView.getTop();
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    int tWidth = pView.getWidth();
                    x = x - (width - tWidth)/2;
                    operationsScrollView.scrollTo(x, y);
                }
                pView.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
            }
        }
        // Refreshes the grid too, so its highlight follows curOpIndex.
        if(gridAdapter != null && opsGv != null)
            gridAdapter.notifyDataSetChanged();
    }
    /* ------------------------------ dismiss animation tool ---------------------- */
    /*退出操作/menu*/
    public boolean dismissViewModal() {
        // Returns whether a panel was tracked; it uses the default 200 ms slide.
        return dismissViewModal(null);
    }

    public boolean dismissViewModal(AnimatorListenerAdapter adapter) {
        return dismissViewModal(adapter, 200);
    }

    /**
     * With duration 0, the panel is removed immediately; otherwise it slides 500 px down and is
     * removed when the animation ends. A non-null adapter is notified on every path, with a null
     * Animator on the paths without animation.
     */
    public boolean dismissViewModal(final AnimatorListenerAdapter adapter, int duration) {
        boolean isDismissed = false;
        if (curTempView != null) {
            final ViewGroup parentView = (ViewGroup) curTempView.getParent();
            if(parentView != null){
                if(duration == 0){
                    parentView.removeView(curTempView);
                    curTempView = null;
                    if (adapter != null)
                        adapter.onAnimationEnd(null);
                }else{
                    // Captured in a local, because curTempView may point to a newer panel by the
                    // time the animation ends.
                    final View tempView = curTempView;
                    curTempView.animate().setDuration(duration).translationY(500).setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Removes the panel that was dismissed; a panel shown since
                                    // then stays tracked.
                                    parentView.removeView(tempView);
                                    if (curTempView == tempView)
                                        curTempView = null;
                                    if (adapter != null)
                                        adapter.onAnimationEnd(animation);
                                }
                            }
                    );
                }
            }else{
                // A panel without a parent has nothing to remove, so the field is just cleared.
                if (adapter != null)
                    adapter.onAnimationEnd(null);
                curTempView = null;
            }

            // True as soon as a panel was tracked, even while its exit animation is still running.
            isDismissed = true;
        } else if (adapter != null) {
            adapter.onAnimationEnd(null);
        }
        return isDismissed;
    }

    /**
     * The default 500 px start offset matches the distance dismissViewModal slides panels out by.
     */
    public void showAnimation(View view) {
        showAnimation(view, 500);
    }

    /**
     * Places the view height px below its spot and animates it back up over 300 ms; a null view is
     * ignored.
     */
    public void showAnimation(View view, float height) {
        if(view != null){
            view.setTranslationY(height);
            view.animate().setDuration(300).translationY(0);
        }
    }

    /**
     * Posted to the UI thread so it can be called from worker threads; the activity's layout must
     * contain process_tv.
     */
    protected void showBusyLayer() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Counterpart of showBusyLayer; it uses GONE, so the view also stops taking layout space.
     */
    protected void hideBusyLayer() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.GONE);
            }
        });
    }
}
