/*
 * Base for collage layouts whose parts are Android paths rather than rectangles. The shape helpers
 * turn fractional coordinates into pixel paths using the width and height stored by initPaths, so
 * initPaths must run before any helper builds a path. drawPaths renders a mask in which each
 * part's fill alpha equals its 1-based position, and strokes at the background alpha separate the
 * parts. drawBorder and getThumb use the same paint and paths. getThumb temporarily swaps in the
 * thumbnail size, stroke width and background alpha, then restores the size and the stroke.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.velsavex.corephoto.surface.operation.collage.ILayout;

public abstract class AbstractCurve implements ICurve {

    protected Paint paint;
    /**
     * Part outlines in part order. This must be non-null before drawPaths, drawBorder or
     * getPartCount runs.
     */
    protected Path[] paths;
    /**
     * bgColor is used only as an alpha value from 0 to 255, not as a colour. It is 0 for mask
     * drawing and 255 while a thumbnail is drawn.
     */
    protected int width, height, bgColor = 0;
    /**
     * A fraction of the canvas width; for example, 0.02 on a 500 px canvas gives 10 px strokes.
     */
    protected float strokeWidth;

    private int index;

    public AbstractCurve() {
        paint = new Paint();
        // SRC mode writes the paint's alpha straight into the target instead of blending, which
        // the alpha-coded part numbers in drawPaths depend on.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setAntiAlias(true);
    }

    @Override
    public void initPaths(int width, int height) {
        this.width = width;
        this.height = height;
        // Resetting bgColor here is what lets getThumb restore the mask background simply by
        // calling initPaths again.
        bgColor = 0;
    }

    @Override
    public void drawPaths(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(bgColor);
        canvas.drawPaint(paint);
        // The loop counts from 1 so that alpha 0 stays reserved for the background. With three
        // paths, pixels inside the second path get alpha 2.
        for (int i = 1; i <= paths.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(i);
            canvas.drawPath(paths[i - 1], paint);

            // Re-stroking the outline at the background alpha carves a gap between neighbouring
            // parts, so edge pixels belong to no part.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * width);
            paint.setAlpha(bgColor);
            canvas.drawPath(paths[i - 1], paint);
        }
        paint.setAlpha(bgColor);
        // The frame stroke is twice as wide because half of it falls outside the canvas, so the
        // visible edge matches the inner gaps. When paths is empty the style is still FILL, and
        // this rect fills the whole canvas.
        paint.setStrokeWidth(strokeWidth * 2 * width);
        canvas.drawRect(0, 0, width, height, paint);
    }

    //draw border for selection highlight
    @Override
    public void drawBorder(Canvas canvas, int index) {
        // index is 0-based here, unlike the 1-based alpha in drawPaths. A value outside paths
        // throws.
        Path path = paths[index];
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15);
        paint.setAlpha(10);
        canvas.drawPath(path, paint);
    }

    @Override
    //draw on 120x120 size bitmap then return
    public Bitmap getThumb() {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // These are saved because initPaths and the stroke assignment below overwrite the live
        // layout's size and stroke.
        int orgWidth = width, orgHeight = height;
        float orgStrokeWidth = strokeWidth;
        initPaths(120, 120);
        // 5/120 makes strokeWidth * width equal 5 px on the 120 px thumbnail, and 10 px for the
        // outer frame.
        strokeWidth = ILayout.THUMB_BORDER_WIDTH / 120f;
        paint.setColor(ILayout.THUMB_BORDER_COLOR);
        bgColor = 255;
        drawPaths(canvas);
        // initPaths also resets bgColor to 0, so only the size and the stroke need restoring by
        // hand.
        initPaths(orgWidth, orgHeight);
        strokeWidth = orgStrokeWidth;
        return bitmap;
    }

    /**
     * x, y and r are fractions of the canvas. The side scales by width horizontally and by height
     * vertically, so the result is square only on a square canvas.
     */
    protected Path drawSquare(float x, float y, float r) {
        Path path = new Path();
        path.moveTo(x * width, y * height);
        path.lineTo((x + r) * width, y * height);
        path.lineTo((x + r) * width, (y + r) * height);
        path.lineTo(x * width, (y + r) * height);
        path.close();
        return path;
    }

    protected Path drawCircle(float x, float y, float r) {
        Path path = new Path();
        // The radius scales by width only, so the circle stays round on a non-square canvas.
        path.addCircle(x * width, y * height, r * width, Path.Direction.CW);
        return path;
    }

    /**
     * Builds 2*points vertices alternating between outer radius r and inner radius r1,
     * starting at angle 0 (+x). With 5 points, step is 72° and inner vertices sit at 36°, 108° and
     * so on.
     */
    protected Path drawStar(float x, float y, float r, float r1, int points) {
        //make star
        Path path = new Path();
        float originX = x * width;
        float originY = y * height;
        float radius1 = r * width;
        float radius2 = r1 * width;
        // Both radii scale by width only. Because y grows downward, increasing angles place the
        // vertices clockwise on screen.
        double step = Math.PI * 2 / points;

        //draw the outline of the star
        path.moveTo((float) (originX + radius1 * Math.cos(0)), (float) (originY + radius1 * Math.sin(0)));
        path.lineTo((float) (originX + radius2 * Math.cos(0 + (step / 2))), (float) (originY + radius2 * Math.sin(0 + (step / 2))));
        for (int i = 1; i < points; i++) {
            path.lineTo((float) (originX + radius1 * Math.cos(step * i)), (float) (originY + radius1 * Math.sin(step * i)));
            path.lineTo((float) (originX + radius2 * Math.cos(step * i + (step / 2))), (float) (originY + radius2 * Math.sin(step * i + (step / 2))));
        }
        path.close();
        return path;
    }


    protected Path drawHexagon(float x, float y, float r) {
        // Vertices are built in fractional units, top vertex pointing up, before drawPath scales
        // them. For r = 0.2, dx ≈ 0.173 and dy = 0.1, so the hexagon spans 0.346 across and 0.4
        // from top to bottom.
        float dx = (float) (Math.sqrt(3f) * r / 2f);
        float dy = r / 2f;
        float[] pointX = new float[]{x - dx, x, x + dx, x + dx, x, x - dx};
        float[] pointY = new float[]{y - dy, y - 2 * dy, y - dy, y + dy, 2 * dy + y, y + dy};
        return drawPath(pointX, pointY);
    }

    /**
     * pointX and pointY must have the same length, with at least one point. close() adds the final
     * edge back to the first point.
     */
    protected Path drawPath(float[] pointX, float[] pointY) {
        Path path = new Path();
        path.moveTo(pointX[0] * width, pointY[0] * height);
        int len = pointX.length;
        for (int i = 1; i < len; i++) {
            path.lineTo(pointX[i] * width, pointY[i] * height);
        }
        path.close();
        return path;
    }

    protected Path drawCurve(float[] pointX, float[] pointY, float[] pointCtlX, float[] pointCtlY) {
        Path path = new Path();
        path.moveTo(pointX[0] * width, pointY[0] * height);
        int len = pointX.length;
        for (int i = 1; i < len - 1; i++) {
            path.lineTo(pointX[i] * width, pointY[i] * height);
        }
        // Points 0 to len−2 are joined by straight lines, then a cubic with the two control points
        // reaches the last point. close() draws a straight edge back to the start. With two points
        // there are no straight lines, only the cubic.
        path.cubicTo(pointCtlX[0] * width, pointCtlY[0] * height, pointCtlX[1] * width, pointCtlY[1] * height, pointX[len - 1] * width, pointY[len - 1] * height);
        path.close();
        return path;
    }


    @Override
    public RectF getViewPort(int i) {
        return null;
    }

    @Override
    public int getPartCount() {
        return paths.length;
    }


    @Override
    public void updateParts() {
    }


    @Override
    public void setBorderWidth(float bw) {
        this.strokeWidth = bw;
    }

    @Override
    public int getIndex(float x, float y) {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getStartTextId() {
        return 0;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void drawThumb(Canvas canvas, int width, int height) {

    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }
}
