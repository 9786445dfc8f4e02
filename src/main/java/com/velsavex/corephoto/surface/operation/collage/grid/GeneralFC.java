package com.velsavex.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

/**
 * Lines of equal cells: line i holds cells[i] cells. Lines are rows from the top, or columns from
 * the left when vertical. GeneralFC(1) is one full cell, GeneralFC(1, 2) a cell over two.
 */
public class GeneralFC extends AbstractGrid {

    private boolean vertical;
    private int[] cells;

    public GeneralFC(int... cells) {
        this(false, cells);
    }

    public GeneralFC(boolean vertical, int... cells) {
        this.vertical = vertical;
        this.cells = cells;
        borderWidth = 0.02f;
        int no = 0;
        for (int n : cells) {
            no += n;
        }
        parts = new RectF[no];
        updateParts();
    }

    /**
     * A border's width lies between the cells and along the edges.
     */
    @Override
    public void updateParts() {
        float b = borderWidth;
        float line = (1 - (cells.length + 1) * b) / cells.length;
        int k = 0;
        for (int i = 0; i < cells.length; i++) {
            float cell = (1 - (cells[i] + 1) * b) / cells[i];
            for (int j = 0; j < cells[i]; j++) {
                float across = b + i * (line + b), along = b + j * (cell + b);
                // y is measured from the bottom, so a cell's top edge from the top becomes its
                // bottom edge from the bottom.
                if (vertical) {
                    parts[k++] = new RectF(across, 1 - along - cell, line, cell);
                } else {
                    parts[k++] = new RectF(along, 1 - across - line, cell, line);
                }
            }
        }
    }
}
