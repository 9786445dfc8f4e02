/*
 * Base camera screen helper that wires the preview surface view, tap-to-focus, the flash,
 * resolution and self-timer option lists, and picture capture. The constructor finds the layout
 * views and calls createSurfaceView, where a subclass assigns mSurfaceView before it is added
 * under the preview layout. A tap on the preview first closes any open modal. Otherwise it maps
 * the touch to a camera focus area, runs auto focus and shows an animated focus icon, which
 * mHandler hides later. startTakePicture either captures at once or starts a one-second Timer
 * countdown that captures when it reaches zero, and every view change is posted to the UI thread.
 */
package com.velsavex.corephoto.helper;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.CameraGLSV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraUIHelper extends UIHelper {
    protected static final String TAG = "CameraUIHelper";

    /**
     * Values stored in curOpType to mark which option list is open: resolutions, self-timer, flash
     * modes or menus.
     */
    protected static final int TYPE_RESOLUTIONS = 23;
    protected static final int TYPE_SELF_TIMER = 22;
    protected static final int TYPE_FLASH_MODE = 21;
    protected static final int TYPE_MENUS = 24;

    private String[] resoNames;

    protected String[] timerNames;
    protected String[] timerValues;

    protected String[] resoValues;

    protected CameraGLSV mSurfaceView;

    /**
     * Runs the self-timer ticks on its own thread. It is replaced on each showTimer call and
     * cancelled when the count reaches zero.
     */
    protected Timer countDownTimer;

    /**
     * Seconds still to show during a self-timer countdown.
     */
    protected int countDown;

    protected ViewGroup headerLl;

    private ImageView mFocusImage;
    protected TextView timerTv;
    private Animation mFocusAnimation;
    private int mWindowWidth;
    private int mFocusWidth;
    /**
     * Message code posted with a delay to hide the focus icon.
     */
    private static final int HANDLE_HIDE_RECORD_FOCUS = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_HIDE_RECORD_FOCUS:
                    mFocusImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    protected CameraBaseActivity activity;

    public CameraUIHelper(CameraBaseActivity activity) {
        super(activity);
        this.activity = activity;
        timerNames = activity.getResources().getStringArray(R.array.timerNames);
        timerValues = activity.getResources().getStringArray(R.array.timerValues);
        resoNames = activity.getResources().getStringArray(R.array.resolutionNames);
        resoValues = activity.getResources().getStringArray(R.array.resolutionValues);
        timerTv = (TextView) activity.findViewById(R.id.camera_timer);

        headerLl = (ViewGroup) activity.findViewById(R.id.header_ll);
        menusLl = (ViewGroup) activity.findViewById(R.id.menu_ll);
        centerRl = (ViewGroup) activity.findViewById(R.id.center_rl);
        operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);

        // Called from the base constructor, so an override runs before the subclass's own field
        // initialisers and constructor body. The override must assign mSurfaceView, which is added
        // to the preview layout right after this call.
        createSurfaceView();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        RelativeLayout previewRl = (RelativeLayout) activity.findViewById(R.id.preview_rl);
        previewRl.addView(mSurfaceView, 0, layoutParams);
        mSurfaceView.setOnTouchListener(mOnSurfaceViewTouchListener);

        menusLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
        headerLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));

        mFocusImage = (ImageView) activity.findViewById(R.id.camera_focus);
        // If decoding the focus image runs out of memory, the error is printed and construction
        // goes on without the image.
        try {
            mFocusImage.setImageResource(R.drawable.video_focus);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        mWindowWidth = CameraUtils.getScreenWidth(activity);
        // Focus icon size: 64 dp converted to pixels, used to centre and clamp the icon.
        mFocusWidth = AppUtils.dipToPX(activity, 64);

        cameraMenuNames = new String[]{"NULL"};
    }

    /**
     * Empty here; subclasses create the concrete surface view.
     */
    protected void createSurfaceView() {

    }

    @Override
    protected int getMenuBgColor() {
        // Color resource applied to both the menu and header backgrounds; subclasses may override
        // it.
        return R.color.default_camera_preview_actionbar;
    }

    private View.OnTouchListener mOnSurfaceViewTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean flag = true;
            // When a modal was open, this tap only closes it and the event is reported as not
            // handled. Otherwise every touch is consumed, and only ACTION_DOWN starts focusing.
            if (dismissViewModal()) {
                flag = false;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (checkCameraFocus(event)) {
                        }
                        break;
                }
            }

            return flag;
        }
    };

    protected void showResolutions() {
        curOpType = TYPE_RESOLUTIONS;
        // The stored index is used directly as the position in resoNames.
        int index = CfManager.getInstantce().getPrefValue("PREF_RESOLUTION_INDEX", AppConstants.DEFAULT_RESOLUTION_INDEX);
        String selName = resoNames[index];
        showConfigList(Arrays.asList(resoNames), selName,
                activity.getString(R.string.title_resolution));
    }

    protected void showSelfTimer() {
        curOpType = TYPE_SELF_TIMER;
        int selfTimer = CfManager.getInstantce().getCameraSelfTimer();
        String selName;
        // A zero timer selects the first timer name. Other values are shown as seconds plus "s",
        // so 5 becomes "5s".
        if (selfTimer == 0) {
            selName = timerNames[0];
        } else {
            selName = selfTimer + "s";
        }
        List<String> timerNamesList = Arrays.asList(timerNames);
        showConfigList(timerNamesList, selName, activity.getString(R.string.title_self_timer));
    }

    protected void showTimer() {
        // The view change is posted to the UI thread, as are the ticks below, because Timer tasks
        // run on the Timer's own thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerTv.setVisibility(View.VISIBLE);
            }
        });

        // Cancelling any previous timer keeps a single countdown running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        // The first tick runs at once, then one runs every 1000 ms.
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runAtFixedRate();
            }
        }, 0, 1000);
    }

    protected void showFlashModes() {
        // Any exception while reading the camera parameters is printed and no list is shown.
        // curOpType is assigned only after those calls succeed.
        try {
            Camera.Parameters camParams = activity.getCamera().getParameters();
            List<String> flashModes = camParams.getSupportedFlashModes();
            String selName = CfManager.getInstantce().getCameraFlashMode();
            curOpType = TYPE_FLASH_MODE;

            showConfigList(flashModes, selName, activity.getString(R.string.title_flash_mode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void runAtFixedRate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a timer of 3, the text reads 3, 2 and 1 on the first three ticks. The
                // fourth tick, about three seconds after the start, cancels the timer, hides the
                // text and takes the picture.
                if (countDown > 0) {
                    timerTv.setText("" + countDown);
                    countDown--;
                } else {
                    countDownTimer.cancel();
                    timerTv.setVisibility(View.INVISIBLE);
                    takePicture();
                }
            }
        });
    }

    public void startTakePicture() {
        // Closes any open modal before the countdown or the capture starts.
        dismissViewModal();
        countDown = CfManager.getInstantce().getCameraSelfTimer();
        if (countDown > 0) {
            showTimer();
        } else {
            takePicture();
        }
    }

    protected void takePicture() {
        capturePicture();
    }

    protected void capturePicture() {
        // The busy layer goes up before the surface view is asked to capture.
        showBusyLayer();
        mSurfaceView.requestToCapture();
    }

    protected boolean checkCameraFocus(MotionEvent event) {
        boolean isFocus = false;
        mFocusImage.setVisibility(View.GONE);
        final float x = event.getX();
        final float y = event.getY();
        final float touchMajor = event.getTouchMajor();
        final float touchMinor = event.getTouchMinor();

        // Rectangle of the finger contact in view pixels, sized by the axes of the touch ellipse;
        // a zero-size contact gives an empty rectangle.
        final Rect touchRect = new Rect((int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));
        // The same rectangle in the camera's area coordinates, where the view spans -1000..1000.
        final float w = mSurfaceView.getWidth(), h = mSurfaceView.getHeight();
        // For example, on a 1000 x 2000 view a touch at (250, 500) with axes 40 and 20 gives (230,
        // 490, 270, 510), which maps to (-540, -510, -460, -490).
        final Rect focusRect = new Rect((int) (touchRect.left * 2000 / w) - 1000, (int) (touchRect.top * 2000 / h) - 1000,
                (int) (touchRect.right * 2000 / w) - 1000, (int) (touchRect.bottom * 2000 / h) - 1000);

        // Kept within -1000..1000 on both axes.
        if (focusRect.right > 1000)
            focusRect.right = 1000;
        if (focusRect.bottom > 1000)
            focusRect.bottom = 1000;
        if (focusRect.left < -1000)
            focusRect.left = -1000;
        if (focusRect.top < -1000)
            focusRect.top = -1000;
        // If the rectangle is empty, e.g. a touch of no size, no focus is requested.
        if (focusRect.left < focusRect.right && focusRect.top < focusRect.bottom) {
            final List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            // A single area with weight 1000.
            focusAreas.add(new Camera.Area(focusRect, 1000));
            boolean result = manualFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    mFocusImage.setVisibility(View.GONE);
                }
            }, focusAreas);

            if (!result) {
                mFocusImage.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
            // The icon's top-left corner is offset by half the icon width from the touch
            // rectangle's top-left corner, then kept inside the screen width horizontally. For
            // example, a touch with left 10 and an icon of 168 px gives -74, which is clamped to
            // 0.
            int left = touchRect.left - mFocusWidth / 2;
            int top = touchRect.top - mFocusWidth / 2;

            if (left < 0) {
                left = 0;
            } else if (left + mFocusWidth > mWindowWidth) {
                left = mWindowWidth - mFocusWidth;
            }
            if (top + mFocusWidth > mWindowWidth) {
                top = mWindowWidth - mFocusWidth;
            }
            lp.leftMargin = left;
            lp.topMargin = top;
            mFocusImage.setLayoutParams(lp);
            mFocusImage.setVisibility(View.VISIBLE);
            // The animation is loaded once and reused on later taps.
            if (mFocusAnimation == null) {
                mFocusAnimation = AnimationUtils.loadAnimation(activity, R.anim.record_focus);
            }
            mFocusImage.startAnimation(mFocusAnimation);
            // notify to hide the mFocusImage at the delay of 3.5 seconds
            mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);
            isFocus = true;
        }
        return isFocus;
    }

    /**
     * Returns true only when auto focus was started. It returns false when there is no camera, no
     * areas or no parameters, when CameraUtils.hasICS() returns false, or when a call throws.
     */
    protected boolean manualFocus(Camera.AutoFocusCallback cb,
                                  List<Camera.Area> focusAreas) {
        Camera mCamera = activity.getCamera();
        if (mCamera == null)
            return false;
        Camera.Parameters mParameters = mCamera.getParameters();
        if (focusAreas == null || mParameters == null
                || CameraUtils.hasICS() == false)
            return false;
        try {
            // Any running auto focus is cancelled before the areas change.
            mCamera.cancelAutoFocus();
            // Areas are set only when the device reports support for at least one, and the same
            // list also serves as the metering area.
            if (mParameters.getMaxNumFocusAreas() > 0) {
                mParameters.setFocusAreas(focusAreas);
            }
            if (mParameters.getMaxNumMeteringAreas() > 0) {
                mParameters.setMeteringAreas(focusAreas);
            }
            // Auto focus mode is set and applied before autoFocus is started with the callback
            // that hides the icon.
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(mParameters);
            mCamera.autoFocus(cb);
            return true;
        } catch (Exception e) {
            if (e != null)
                Log.e("CameraUIHelper", "autoFocus", e);
        }
        return false;
    }
}
