/*
 * Base for collage layouts whose parts are axis-aligned rectangles in fractional coordinates.
 * Subclasses fill parts in updateParts, which the sized constructors call. The rectangles feed
 * drawing of the thumbnail, hit-testing of touches and viewport lookup. getShaderContent supplies
 * a GLSL snippet that selects how each part is rendered from a splitMode value.
 */
package com.velsavex.corephoto.surface.operation.collage.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.collage.ILayout;

public abstract class AbstractGrid implements ILayout {
    /**
     * For each part, left and top are the origin, while right and bottom hold the width and height
     * rather than edges. All values are fractions of the frame.
     */
    protected RectF[] parts;
    protected float padding, borderWidth;
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * This constructor leaves parts null, so it must be assigned before any method that reads it.
     */
    public AbstractGrid() {
    }

    public AbstractGrid(int no) {
        this(no, 0.2f);
    }

    public AbstractGrid(int no, float p) {
        borderWidth = 0.02f;
        padding = p;
        // The array starts with null slots, and updateParts must fill every slot.
        parts = new RectF[no];
        updateParts();
    }

    public void setBorderWidth(float bw) {
        borderWidth = bw;
    }

    public Bitmap getThumb() {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawThumb(canvas, 120, 120);
        // The bitmap is passed through AppUtils.flipBitmap with argument 1 before it is returned.
        return AppUtils.flipBitmap(bitmap, 1);
    }

    public void drawThumb(Canvas canvas, int width, int height) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ILayout.THUMB_BORDER_COLOR);
        // The whole canvas is filled with the border colour first, so only the gaps between parts
        // show it.
        canvas.drawPaint(paint);
        //fill the parts in black
        paint.setColor(Color.BLACK);
        for (RectF part : parts) {
            // The right edge is left + width, because right stores the width.
            canvas.drawRect(part.left * width, part.top * height, (part.left + part.right) * width, (part.top + part.bottom) * height, paint);
        }
    }

    @Override
    public String getShaderContent() {
        // Negative splitMode samples the split texture, zero leaves texel as it is, and positive
        // fades it toward grey. For example, a texel of 0 becomes 0.6 and a texel of 1 stays 1.0.
        return "if(splitMode<0){\n" +
                "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n" +
                "}else if(splitMode==0){\n" +
                "\t//render camera\n" +
                "}else{\n" +
                "\ttexel=texel*0.4+ vec3(0.6,0.6,0.6);\n" +
                "}\n";
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public int getIndex(float x, float y) {
        int res = -1;
        // y is flipped because parts are measured from the opposite vertical edge to the touch
        // coordinate.
        y = 1 - y;
        for (int i = 0; i < parts.length; i++) {
            RectF rect = parts[i];
            // The inequalities are strict, so points exactly on an edge miss. When parts overlap,
            // the last match wins, and -1 means no part was hit. A part at (0, 0) of size 0.5 × 1
            // with a touch at (0.25, 0.25) becomes y = 0.75 and gives 0.
            if (rect.left < x && rect.left + rect.right > x && rect.top < y && rect.top + rect.bottom > y)
                res = i;
        }
        return res;
    }

    @Override
    public String getName() {
        // For four parts at index 2, this gives "4 - 2".
        return parts.length + " - " + this.index;
    }


    public int getPartCount() {
        return parts.length;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }


    @Override
    public String[] getTexturePaths() {
        return null;
    }


    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public RectF getViewPort(int i) {
        // i must be within parts, or this throws.
        return parts[i];
    }

    public abstract void updateParts();

    @Override
    public int getStartTextId() {
        return 0;
    }
}
