package com.brivovia.photolib;

/**
 * Adds no behaviour and inherits everything from the core photo picker.
 */
public class MultiPhotoPickerActivity extends com.velsavex.corephoto.MultiPhotoPickerActivity {}
