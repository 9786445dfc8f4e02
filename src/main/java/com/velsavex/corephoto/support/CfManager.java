/*
 * Keeps one app-wide wrapper over the default SharedPreferences, with fixed keys for camera id,
 * flash mode and self timer plus typed get and set methods for any key. init must run once before
 * getInstantce, which otherwise returns null. Each setter writes through one shared editor and
 * calls commit, so the write reaches storage before the method returns.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CfManager {
  
  private static CfManager instance = null;
  private Context ctx;
  private SharedPreferences.Editor editor;
  private SharedPreferences sharedPref;
  
  
  private static final String PREF_CAMERA_ID = "PREF_CAMERA_ID";
  private static final String PREF_CAMERA_FOCUS_MODE = "PREF_CAMERA_FOCUS_MODE";
  private static final String PREF_CAMERA_SELF_TIMER = "PREF_CAMERA_SELF_TIMER";
  
  
  /**
   * Only the first call creates the instance; later calls return it and ignore their ctx argument.
   */
  public static CfManager init(Context ctx) {
    if (instance == null)
      synchronized (CfManager.class) {
        if (instance == null)
          instance = new CfManager(ctx);
      }

    return instance;
  }
  
  public static CfManager getInstantce(){
    return instance;
  }
  
  private CfManager(Context ctx){
    this.ctx = ctx;
    this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this.ctx);
    this.editor = this.sharedPref.edit();
  }
  
  public int getCameraId(){
    return this.sharedPref.getInt(PREF_CAMERA_ID, 0);
  }
  
  public void setCameraId(int id){
    editor.putInt(PREF_CAMERA_ID, id);
    editor.commit();
  }
  
  public void setCameraFlashMode(String flashMode){
    // The flash mode string is stored under PREF_CAMERA_FOCUS_MODE; getCameraFlashMode reads the
    // same key and returns null when none was saved.
    editor.putString(PREF_CAMERA_FOCUS_MODE, flashMode);
    editor.commit();
  }
  
  public String getCameraFlashMode(){
    return this.sharedPref.getString(PREF_CAMERA_FOCUS_MODE, null);
  }
  
  public void setCameraSelfTimer(int secs){
    editor.putInt(PREF_CAMERA_SELF_TIMER, secs);
    editor.commit();
  }
  
  public int getCameraSelfTimer(){
    return this.sharedPref.getInt(PREF_CAMERA_SELF_TIMER, 0);
  }
  

  /**
   * The overload is chosen by the default's type, and SharedPreferences throws ClassCastException
   * when the stored value has another type: after setPrefValue(key, 5) stores an int,
   * getPrefValue(key, 5L) fails.
   */
  public int getPrefValue(String key, int defaultValue){
    return this.sharedPref.getInt(key, defaultValue);
  }
  
  public void setPrefValue(String key, int value){
    editor.putInt(key, value);
    editor.commit();
  }
  
  public long getPrefValue(String key, long defaultValue){
    return this.sharedPref.getLong(key, defaultValue);
  }
  
  public void setPrefValue(String key, long value){
    editor.putLong(key, value);
    editor.commit();
  }
  
  public float getPrefValue(String key, float defaultValue){
    return this.sharedPref.getFloat(key, defaultValue);
  }
  
  public void setPrefValue(String key, float value){
    editor.putFloat(key, value);
    editor.commit();
  }
  
  public boolean getPrefValue(String key, boolean defaultValue){
    return this.sharedPref.getBoolean(key, defaultValue);
  }
  
  public void setPrefValue(String key, boolean value){
    editor.putBoolean(key, value);
    editor.commit();
  }
  
  public String getPrefValue(String key, String defaultValue){
    return this.sharedPref.getString(key, defaultValue);
  }
  
  public void setPrefValue(String key, String value){
    editor.putString(key, value);
    editor.commit();
  }
  
}
