package com.velsavex.corephoto.support;

import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.operation.collage.curve.GeneralCurve;
import com.velsavex.corephoto.surface.operation.collage.grid.GeneralFC;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts by number of parts. An entry's index is its position in the list for its
 * number of parts: the templates screen passes it on, and the editors look it up there again.
 */
public class TemplateGenerator {

	private static final int MAX_PARTS = 10;

	/**
	 * Up to 3 lines of up to 4 cells, as rows, then as columns where these differ from the rows.
	 */
	public static List<IOperation> loadGrids(int n) {
		List<IOperation> grids = new ArrayList<>();
		addGrids(grids, false, n, new int[0]);
		addGrids(grids, true, n, new int[0]);
		return index(grids);
	}

	public static List<IOperation> loadAllGrids() {
		List<IOperation> grids = new ArrayList<>();
		for (int n = 1; n <= MAX_PARTS; n++) {
			grids.addAll(loadGrids(n));
		}
		return grids;
	}

	/**
	 * Curves have 2 to 9 parts: the curve editor marks the selected part with the value after
	 * them, 10.
	 */
	public static List<IOperation> loadCurves(int n) {
		List<IOperation> curves = new ArrayList<>();
		for (int kind = 0; n > 1 && n < 10 && kind < GeneralCurve.KINDS; kind++) {
			curves.add(new GeneralCurve(n, kind));
		}
		return index(curves);
	}

	/**
	 * The curves of at most max parts.
	 */
	public static List<IOperation> loadAllCurves(int max) {
		List<IOperation> curves = new ArrayList<>();
		for (int n = 2; n <= max; n++) {
			curves.addAll(loadCurves(n));
		}
		return curves;
	}

	private static void addGrids(List<IOperation> grids, boolean vertical, int left, int[] cells) {
		if (left == 0) {
			boolean ones = true;
			for (int c : cells) {
				ones &= c == 1;
			}
			// One column of k cells is k rows of one, and columns of one cell are one row.
			if (!vertical || !(ones || (cells.length == 1 && cells[0] <= 3))) {
				grids.add(new GeneralFC(vertical, cells));
			}
			return;
		}
		for (int c = 1; c <= Math.min(4, left) && cells.length < 3; c++) {
			int[] next = new int[cells.length + 1];
			System.arraycopy(cells, 0, next, 0, cells.length);
			next[cells.length] = c;
			addGrids(grids, vertical, left - c, next);
		}
	}

	private static List<IOperation> index(List<IOperation> layouts) {
		for (int i = 0; i < layouts.size(); i++) {
			((ILayout) layouts.get(i)).setIndex(i);
		}
		return layouts;
	}
}
