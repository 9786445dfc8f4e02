/*
 * Makes this package's application class the shared library application class, with nothing added.
 */
package com.brivovia.photolib;

public class CorePhotoApp extends com.velsavex.corephoto.CorePhotoApp {}
