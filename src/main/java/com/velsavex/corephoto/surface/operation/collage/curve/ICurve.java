package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Canvas;

import com.velsavex.corephoto.surface.operation.collage.ILayout;

/**
 * A layout whose parts are closed paths on a canvas of the surface's size.
 */
public interface ICurve extends ILayout {
    void initPaths(int width, int height);

    void drawPaths(Canvas canvas);

    void drawBorder(Canvas canvas, int index);
}
