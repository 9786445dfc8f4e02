package com.brivovia.photolib;

/**
 * The core photo viewer, opened from this package's gallery.
 */
public class PhotoActivity extends com.velsavex.corephoto.PhotoActivity {
}
