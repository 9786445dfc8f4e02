/*
 * Base camera screen that owns the Camera while resumed and hands it to a CameraBaseHelper, which
 * handles buttons, back presses and shake-triggered random operations. onCreate sets the layout,
 * builds the helper through the overridable createHelper, and creates the orientation and
 * accelerometer listeners. onResume opens the camera for the id stored in CfManager, sets up the
 * zoom, flash and switch controls once, then passes the camera to the helper and starts both
 * listeners. onPause stops both listeners and pauses the helper, and only then releases and clears
 * the camera.
 */
package com.velsavex.corephoto;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.velsavex.corephoto.helper.CameraBaseHelper;
import com.velsavex.corephoto.helper.holder.CameraBaseActivityHolder;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;

import java.util.List;

public class CameraBaseActivity extends CameraBaseActivityHolder {
    private static final String TAG = "MainActivity";

    // 摄像头
    protected Camera mCamera;

    /**
     * Created in onCreate by createHelper, so a subclass can install its own helper before any
     * other method uses it.
     */
    protected CameraBaseHelper helper;

    /**
     * Set only when the buttons were set up with an open camera; if the camera could not be
     * opened, setup is tried again on the next resume.
     */
    private boolean isCameraBtnsInit;
    private SeekBar zoomSb;

    // 旋转方向
    private int orientation;
    /**
     * Reports the device angle in degrees, or OrientationEventListener.ORIENTATION_UNKNOWN when
     * lying flat; the raw value is kept in orientation for getOrientation.
     */
    private OrientationEventListener orientationEventListener;

    // 加速度传感器（摇动随机）
    private SensorManager mSensorManager;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity

    /**
     * Shake detection tracks the change in total acceleration through a decaying sum and asks the
     * helper for random operations when it passes 5. At rest the magnitude stays near 9.81 and the
     * sum shrinks by 0.9 per event; a jump to 16 adds about 6.2 and triggers it. All of this runs
     * only while the PREF_SHAKE_RANDOM preference is on, which defaults to on.
     */
    private final SensorEventListener mSensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent se) {
            if (CfManager.getInstantce().getPrefValue("PREF_SHAKE_RANDOM", true)) {
                float x = se.values[0];
                float y = se.values[1];
                float z = se.values[2];
                mAccelLast = mAccelCurrent;
                mAccelCurrent = (float)Math.sqrt(x * x + y * y + z * z);
                float delta = mAccelCurrent - mAccelLast;
                // Each event keeps 90% of the previous sum and adds the new change, so one strong
                // jolt or several quick ones cross the threshold while slow drift fades away.
                mAccel = mAccel * 0.9f + delta; // perform low-cut filter
                if (mAccel > 5) {

                    helper.randomOperations();
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_preview);

        AppUtils.init(this);

        createHelper();

        orientationEventListener = new OrientationEventListener(CameraBaseActivity.this) {

            @Override
            public void onOrientationChanged(int newOrientation) {
                orientation = newOrientation;
            }
        };

        // 初始化加速度传感器
        mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        mAccel = 0.00f;
        // Starting both readings at gravity means the first reading from a resting device gives a
        // change near zero, instead of a jump from 0 to 9.81 that would count as a shake.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;

        findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);

        initAdv();

    }

    /**
     * Hook called last in onCreate; it is empty here.
     */
    protected void initAdv() {

    }

    /**
     * Subclasses override this to install a different helper; it runs after the layout is set.
     */
    protected void createHelper() {
        helper = new CameraBaseHelper(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume Start");

        // 初始化摄像头
        mCamera = CameraUtils.getCameraInstance(CfManager.getInstantce().getCameraId());
        if (mCamera == null) {
            finish();
        }

        // Button setup needs camera parameters, so it runs here rather than in onCreate and
        // repeats until a camera was available.
        if (!isCameraBtnsInit) {
            initCameraBtns();
        }

        // 初始化Helper
        helper.onActivityResume(mCamera);

        // The listeners run only while the activity is resumed; onPause disables and unregisters
        // them.
        orientationEventListener.enable();

        mSensorManager.registerListener(mSensorListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        Log.d(TAG, "onResume End");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause Start");

        orientationEventListener.disable();
        mSensorManager.unregisterListener(mSensorListener);

        // The helper is paused while mCamera is still open, before the camera is released below.
        helper.onActivityPause();

        // 断开摄像头
        if (mCamera != null) {
            CameraUtils.releaseCamera(mCamera);
            // Clearing the field makes the zoom listener and updateCameraBtns skip camera calls
            // while the activity is paused.
            mCamera = null;
        }

        super.onPause();
        Log.d(TAG, "onPause End");
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the helper returns false from dismissViewModal.
        if (!helper.dismissViewModal()) {
            super.onBackPressed();
        }
    }

    // 按钮点击事件(非手势)
    public void onBtnClick(View view) {
        // Every non-gesture button click is routed to the helper by its view id.
        helper.onBtnClick(view.getId());
    }

    // 初始化摄像头按钮
    private void initCameraBtns() {
        if (mCamera != null) {
            zoomSb = (SeekBar)findViewById(R.id.camera_zoom_vsb);

            // Progress is used directly as the camera zoom index, from 0 up to the maximum set
            // below; if setting parameters fails, the error is printed and that zoom change is
            // dropped.
            zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    if (mCamera != null) {
                        try {
                            Camera.Parameters params = mCamera.getParameters();
                            params.setZoom(progress);
                            mCamera.setParameters(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // 检测所支持的闪光模式
            Camera.Parameters params =  mCamera.getParameters();
            List<String> supportedFlashModes = params.getSupportedFlashModes();
            // getSupportedFlashModes returns null when the camera does not support flash modes,
            // and the flash button is then hidden.
            if (supportedFlashModes == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            }

            // 检测所支持的摄像头数量
            if (Camera.getNumberOfCameras() < 2) {
                findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
            }

            // 设置摄像头变焦上限
            zoomSb.setMax(params.getMaxZoom());

            isCameraBtnsInit = true;
        }

        // Runs even without a camera, so the flash and timer icons still show the stored settings.
        updateCameraBtns();
    }

    // 更新摄像头按钮（普通）
    public void updateCameraBtns() {
        // The flash button's visibility follows the camera that is open now and is shown again
        // when that camera supports flash modes.
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            List<String> supportedFlashModes = params.getSupportedFlashModes();
            if (supportedFlashModes == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
            }
        }

        ImageButton flashIb = (ImageButton)findViewById(R.id.flash_mode_btn);
        String flashMode = CfManager.getInstantce().getCameraFlashMode();
        // A missing stored mode shows the off icon; a mode not listed below leaves the current
        // icon unchanged.
        if (flashMode == null) {
            flashIb.setImageResource(R.drawable.btn_flash_off);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            flashIb.setImageResource(R.drawable.btn_flash_auto);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            flashIb.setImageResource(R.drawable.btn_flash_off);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            flashIb.setImageResource(R.drawable.btn_flash_on);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            flashIb.setImageResource(R.drawable.btn_flash_torch);
        }

        ImageButton timerIb = (ImageButton)findViewById(R.id.self_timer_btn);
        int timer = CfManager.getInstantce().getCameraSelfTimer();
        // Only 3, 6 and 10 seconds have icons; any other positive value keeps the current icon,
        // and 0 or less shows the off icon.
        if (timer > 0) {
            if (timer == 3) {
                timerIb.setImageResource(R.drawable.btn_timer_on3);
            } else if (timer == 6) {
                timerIb.setImageResource(R.drawable.btn_timer_on6);
            } else if (timer == 10) {
                timerIb.setImageResource(R.drawable.btn_timer_on10);
            }
        } else {
            timerIb.setImageResource(R.drawable.btn_timer_off);
        }
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    @Override
    public SeekBar getZoomSb() {
        return zoomSb;
    }

    /**
     * Last raw angle from the orientation listener; it stops updating while the activity is
     * paused.
     */
    public int getOrientation() {
        return orientation;
    }
}
