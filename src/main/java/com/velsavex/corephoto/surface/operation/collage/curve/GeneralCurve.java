package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * no parts, each drawn over the ones before it: the whole frame, then no - 1 circles, squares,
 * stars or hexagons in rows over it, or no - 1 wavy cuts that split it into strips across or down.
 */
public class GeneralCurve extends AbstractCurve {

    public static final int CIRCLES = 0, SQUARES = 1, STARS = 2, HEXAGONS = 3, STRIPS_ACROSS = 4, STRIPS_DOWN = 5;
    public static final int KINDS = 6;

    private int no, kind;

    public GeneralCurve(int no, int kind) {
        this.no = no;
        this.kind = kind;
        initPaths(0, 0);
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        paths = new Path[no];
        paths[0] = drawPath(new float[]{0, 1, 1, 0}, new float[]{0, 0, 1, 1});
        int k = no - 1;
        int cols = (int) Math.ceil(Math.sqrt(k)), rows = (k + cols - 1) / cols;
        float r = 0.35f / Math.max(cols, rows);
        for (int i = 0; i < k; i++) {
            int row = i / cols, inRow = Math.min(cols, k - row * cols);
            float x = (i % cols + 0.5f) / inRow, y = (row + 0.5f) / rows;
            // A strip is the part right of (below) a cut at c that bends a to each side.
            float c = (i + 1f) / no, a = 0.3f / no;
            float[] edge = {1, 1, c, c}, side = {1, 0, 0, 1}, ctlEdge = {c + a, c - a}, ctlSide = {0.33f, 0.67f};
            switch (kind) {
            case CIRCLES:
                paths[i + 1] = drawCircle(x, y, r);
                break;
            case SQUARES:
                paths[i + 1] = drawSquare(x - r, y - r, 2 * r);
                break;
            case STARS:
                paths[i + 1] = drawStar(x, y, r, r / 2, 5);
                break;
            case HEXAGONS:
                paths[i + 1] = drawHexagon(x, y, r);
                break;
            case STRIPS_ACROSS:
                paths[i + 1] = drawCurve(edge, side, ctlEdge, ctlSide);
                break;
            default:
                paths[i + 1] = drawCurve(side, edge, ctlSide, ctlEdge);
                break;
            }
        }
    }
}
