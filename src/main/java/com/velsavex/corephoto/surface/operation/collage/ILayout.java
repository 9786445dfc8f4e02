/*
 * Contract for collage layouts that split a frame into numbered parts. A layout reports each
 * part's viewport, maps a touch point to a part index and draws a thumbnail using the shared
 * border width and colour.
 */
package com.velsavex.corephoto.surface.operation.collage;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface ILayout extends IOperation {
    int THUMB_BORDER_WIDTH = 5;
    int THUMB_BORDER_COLOR = 0xffcc4452;

    String THUMB_PATH = "thumbs/splits/";

    RectF getViewPort(int index);

    void drawThumb(Canvas canvas, int width, int height);

    void setBorderWidth(float bw);

    int getIndex();

    void setIndex(int i);

    void updateParts();

    int getPartCount();

    int getIndex(float x, float y);
}
