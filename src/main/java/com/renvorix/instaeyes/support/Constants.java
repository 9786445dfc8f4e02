/*
 * Two preference key names, each paired with a default integer value of zero.
 */
package com.renvorix.instaeyes.support;

public class Constants {
    public static final String PREF_SPLIT_ID = "PREF_SPLIT_ID";
    public static final int DEFAULT_SPLIT_ID = 0;

    public static final String PREF_FACE_ID = "PREF_FACE_ID";
    public static final int DEFAULT_FACE_ID = 0;
}
