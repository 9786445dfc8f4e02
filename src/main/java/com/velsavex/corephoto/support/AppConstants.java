/*
 * Gathers the app's shared constants in one place: keys for intent extras, keys for stored
 * preferences, default values that go with many of those keys, tab ids, scale and radius limits,
 * file suffixes, pick action names and build flags. The class holds no state and no methods, so
 * everything is read directly as AppConstants.NAME. Each field is public static final with a
 * constant value, so Java copies it into every class that reads it at compile time, and those
 * classes must be rebuilt after a value changes.
 */
package com.velsavex.corephoto.support;

public class AppConstants {
  /**
   * Each intent key's value is the same text as its constant name. The sender and the receiver of
   * an extra must use the same constant, since a key that differs by one character finds nothing
   * on the other side.
   */
  public static final String INTENT_BUNDLE = "INTENT_BUNDLE";
  public static final String INTENT_FILE = "INTENT_FILE";
  public static final String INTENT_FILES = "INTENT_FILES";
  public static final String INTENT_PATH = "INTENT_PATH";
  public static final String INTENT_PATHS = "INTENT_PATHS";
  public static final String INTENT_POSITION = "INTENT_POSITION";
  public static final String INTENT_FINISH_ITSELF = "INTENT_FINISH_ITSELF";
  public static final String INTENT_CAMERA_SETTINGS = "INTENT_CAMERA_SETTINGS";
  public static final String INTENT_DEST_ACTIVITY = "INTENT_DEST_ACTIVITY";
  public static final String INTENT_TEMPLATE_INDEX = "INTENT_TEMPLATE_INDEX";
  public static final String INTENT_TEMPLATE_TYPE = "INTENT_TEMPLATE_TYPE";
  public static final String INTENT_IS_AFTER_EDIT = "INTENT_IS_AFTER_EDIT";
  public static final String INTENT_FOR_FREE_COLLAGE = "INTENT_FOR_FREE_COLLAGE";
  public static final String INTENT_DONE_TO_FINISH = "INTENT_DONE_TO_FINISH";

  public static final String INTENT_MULTIPLE_PICK_MAX_NUM = "INTENT_MULTIPLE_PICK_MAX_NUM";
  public static final String INTENT_MULTIPLE_PICK_MIN_NUM = "INTENT_MULTIPLE_PICK_MIN_NUM";

  /**
   * Preference keys, again equal to their own names. They name stored data, so changing a key's
   * string leaves values saved under the old string unread, and a read then falls back to whatever
   * default it passes.
   */
  public static final String PREF_DEFAULT_FONT_INDEX = "PREF_DEFAULT_FONT_INDEX";
  public static final String PREF_RESOLUTION_INDEX = "PREF_RESOLUTION_INDEX";
  public static final String PREF_MAX_NUM_OF_TEXTURE = "PREF_MAX_NUM_OF_TEXTURE";
  public static final String PREF_COLLAGE_CAMERA_BG_COLOR = "PREF_COLLAGE_CAMERA_BG_COLOR";
  public static final String PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS = "PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS";
  public static final String PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH = "PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH";

  public static final String PREF_COLLAGE_CAMERA_GRID_ID = "PREF_COLLAGE_CAMERA_GRID_ID";

  public static final String PREF_COLLAGE_BG_COLOR = "PREF_COLLAGE_BG_COLOR";
  public static final String PREF_COLLAGE_BG_BORDER_RADIUS = "PREF_COLLAGE_BG_BORDER_RADIUS";
  public static final String PREF_COLLAGE_BG_BORDER_WIDTH = "PREF_COLLAGE_BG_BORDER_WIDTH";

  public static final String PREF_FREE_COLLAGE_BG_COLOR = "PREF_FREE_COLLAGE_BG_COLOR";
  public static final String PREF_FREE_COLLAGE_BG_FRAME = "PREF_FREE_COLLAGE_BG_FRAME";
  public static final String PREF_FREE_COLLAGE_FG_FRAME = "PREF_FREE_COLLAGE_FG_FRAME";
  
  public static final String PREF_FRAME_ID = "PREF_FRAME_ID";
  public static final String PREF_EFFECT_ID = "PREF_EFFECT_ID";

  public static final String PREF_SHAKE_RANDOM = "PREF_SHAKE_RANDOM";
  public static final String PREF_EFFECT_HALF = "PREF_EFFECT_HALF";
  
  public static final String PREF_BLENDER_ID = "PREF_BLENDER_ID";
  public static final String PREF_BLENDER_EFFECT_HALF = "PREF_BLENDER_EFFECT_HALF";
  
  public static final String PREF_RANDOM_EFFECT = "PREF_RANDOM_EFFECT";

  public static final String PREF_SHAPE_BG_COLOR = "PREF_SHAPE_BG_COLOR";
  public static final String PREF_SHAPE_BG_TRANSPARENT = "PREF_SHAPE_BG_TRANSPARENT";
  public static final String PREF_SHAPE_ID = "PREF_SHAPE_ID";

  public static final String PREF_TEXT_BG_COLOR = "PREF_TEXT_BG_COLOR";
  public static final String PREF_TEXT_COLOR = "PREF_TEXT_COLOR";

  public static final String PREF_STICKER_BG_COLOR = "PREF_STICKER_BG_COLOR";
  public static final String PREF_CAPTURE_N = "PREF_CAPTURE_N";
  
  public static final String PREF_SHOW_AFTER_CAPTURE = "PREF_SHOW_AFTER_CAPTURE";
  public static final String PREF_OPEN_TIMES = "PREF_OPEN_TIMES";
  
  
  /**
   * Tab ids are plain ints, 1 and 2, compared by value, so a new tab needs a number not used here.
   */
  public static final int TAB_GRID = 1;
  public static final int TAB_CURVE = 2;
  
  public static final float MIN_OVERLAY_SCALE = 0.5f;
  public static final float RANGE_OVERLAY_SCALE = 3.0f;

  public static final float MIN_BORDER_RADIUS = 0.0f;
  public static final float RANGE_BORDER_RADIUS = 0.2f;

  // Default values
  public static final int DEFAULT_FRAME_ID = 0;
  public static final int DEFAULT_EFFECT_ID = 2;
  public static final boolean DEFAULT_EFFECT_HALF = true;
  public static final boolean DEFAULT_RANDOM_EFFECT = false;
  public static final int DEFAULT_BLENDER_ID = 1;
  public static final boolean DEFAULT_BLENDER_EFFECT_HALF = true;

  public static final int DEFAULT_SHAPE_ID = 0;
  public static final int DEFAULT_SHAPE_BG_COLOR = 0xFFFFFFFF;
  public static final float DEFAULT_SHAPE_BG_TRANSPARENT = 0.8f;

  public static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
  public static final int DEFAULT_TEXT_BG_COLOR = 0x00000000;
  public static final int DEFAULT_TEXT_PADDING = 8;
  public static final int DEFAULT_TEXT_SIZE = 128;

  public static final int DEFAULT_STICKER_TEXTURE_ID = 8;

  public static final int DEFAULT_STICKER_BG_COLOR = 0x00000000;

  public static final boolean DEFAULT_CAPTURE_N = true;

  public static final int DEFAULT_FONT_TEXTURE_ID = 7;
  public static final int DEFAULT_FONT_INDEX = 0;
  public static final int DEFAULT_BORDER_THICKNESS = 10;

  public static final int DEFAULT_COLLAGE_BG_COLOR = 0x01000010;
  public static final int DEFAULT_COLLAGE_CAMERA_BG_COLOR = 0x01000010;

  /**
   * 0.02 lies within 0.0 to 0.2, that is from MIN_BORDER_RADIUS up to MIN_BORDER_RADIUS plus
   * RANGE_BORDER_RADIUS.
   */
  public static final float DEFAULT_COLLAGE_CAMERA_BG_BORDER_RADIUS = 0.02f;
  public static final float DEFAULT_COLLAGE_BORDER_RADIUS = 0.02f;

  public static final float DEFAULT_COLLAGE_BG_BORDER_WIDTH = 0.02f;
  public static final float DEFAULT_COLLAGE_CAMERA_BG_BORDER_WIDTH = 0.02f;
  
  public static final int DEFAULT_COLLAGE_CAMERA_GRID_ID = 27;
  
  public static final int DEFAULT_FREE_COLLAGE_BG_FRAME = 25;
  public static final int DEFAULT_FREE_COLLAGE_BG_COLOR = 0x01000010;
  public static final int DEFAULT_FREE_COLLAGE_FG_FRAME = 6;

  // constants
  public static final int TOTAL_TEXTURE_8 = 8;

  /**
   * Suffixes include the dot, so a base name is joined directly: "img" + JPEG_FILE_SUFFIX gives
   * "img.jpg".
   */
  public static final String JPEG_FILE_SUFFIX = ".jpg";
  public static final String PNG_FILE_SUFFIX = ".png";

  public static final String INSTAGRAM_PACKAGE = "com.instagram.android";

  public static final int DEFAULT_MIN_NUM_SELECTED_PHOTOS = 0;
  public static final int DEFAULT_MAX_NUM_SELECTED_PHOTOS = 10;

  /**
   * Action names are bare strings equal to the constant names, with no package prefix, so they
   * must be compared against these same constants.
   */
  public static final String ACTION_PICK = "ACTION_PICK";
  public static final String ACTION_MULTIPLE_PICK = "ACTION_MULTIPLE_PICK";
  public static final String ACTION_MULTIPLE_PICK_WITH_OK_BTN = "ACTION_MULTIPLE_PICK_WITH_OK_BTN";

  /**
   * Java allows an if on a false constant and may leave the guarded block out of the compiled
   * class, so switching either flag to true only takes effect in classes compiled after the
   * change.
   */
  public static final boolean IS_TEST_TEXTURE8 = false;

  public static final boolean IS_DEBUG = false;

  /**
   * A bare folder name with no slash at either end, so a separator must be added when building a
   * path under it.
   */
  public static final String FOLDER_FONT = "fonts";
  
  public static final int DEFAULT_RESOLUTION_INDEX = 1;
}
