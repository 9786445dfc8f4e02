/*
 * Camera helper that renders the preview through a shape surface view and lets the user pick a
 * shape from five categories. The constructor loads five shape lists, then restores the last
 * chosen shape from preferences, where it is stored as a combined id of category times 1000 plus
 * position. Tapping the r1 button opens a category menu, and choosing a category shows that list
 * in a grid. Choosing a grid item stores it as curShape and saves its id. randomOperations picks a
 * category and a shape at random and saves the id the same way, and updateOperations passes the
 * effect, shape and frame to the surface view.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.ShapeCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;

import java.util.List;

public class CameraShapeHelper extends CameraBaseHelper {
	protected List<IOperation> basicShapes;
	protected List<IOperation> heartShapes;
	protected List<IOperation> flowerShapes;
	protected List<IOperation> coolShapes;
	protected List<IOperation> animalShapes;
	/**
	 * Shape passed to the surface view by updateOperations; it is set by the restore step, by a
	 * grid pick or by randomOperations.
	 */
	protected IOperation curShape;
	/**
	 * Category index of the grid last opened, in the order 0 basic, 1 hearts, 2 cool, 3 animals, 4
	 * flowers; it is multiplied by 1000 when an id is saved.
	 */
	protected int curShapeCatId;
	private static final int OP_TYPE_MENU_SHAPES = 201;

	public CameraShapeHelper(CameraBaseActivity activity) {
		super(activity);
		enableHalfEffect = false;
		basicShapes = HelperUtils.loadShapes("basic/", 27, 7, true);
		heartShapes = HelperUtils.loadShapes("hearts/", 24, 7, true);
		flowerShapes = HelperUtils.loadShapes("flowers/", 21, 7, true);
		coolShapes = HelperUtils.loadShapes("cool/", 32, 7, true);
		animalShapes = HelperUtils.loadShapes("animals/", 21, 7, true);
		// Runs only after all five lists are loaded, because it reads them to resolve the saved
		// id.
		restoreCurShape();
	}


	@Override
	protected void createSurfaceView(){
		mSurfaceView =  new ShapeCameraGLSV(activity,this);
	}

	@Override
	public void onBtnClick(int id) {
		if (id == R.id.camera_r1_btn) {
			AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					cameraMenuNames = activity.getResources().getStringArray(R.array.shapeTypesMenuList);
					curOpIndex = 0;
					showConfigMenu(OP_TYPE_MENU_SHAPES);
				}
			};
			// The category menu is built only after the current modal's closing animation ends.
			dismissViewModal(aniAdapter);

		} else {
			super.onBtnClick(id);
		}
	}

	@Override
	protected void onOperationClick(final int position) {
		if (curOpType == OP_TYPE_MENU_SHAPES) {
			curShape = curOps.get(position);
			// For example, the sixth heart shape (category 1, position 5) is saved as 1005.
			int shapeId = curShapeCatId * 1000 + position;
			CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", shapeId);
		}
		super.onOperationClick(position);
	}

	@Override
	protected void onConfigClick(final int position) {
		if (curOpType == OP_TYPE_MENU_SHAPES) {
			switch (position) {
			case 0:
				curOps = basicShapes;
				break;
			case 1:
				curOps = heartShapes;
				break;
			case 2:
				curOps = coolShapes;
				break;
			case 3:
				curOps = animalShapes;
				break;
			case 4:
				curOps = flowerShapes;
				break;

			}

			AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Set only when the grid opens, so that onOperationClick pairs the picked
					// position with this category.
					curShapeCatId = position;
					showOperationGrid(OP_TYPE_MENU_SHAPES);
				}
			};
			dismissViewModal(aniAdapter);
		} else {
			super.onConfigClick(position);
		}
	}

	@Override
	public void randomOperations() {
		dismissViewModal();
		List<IOperation> selectedShapes;
		// Gives a value from 0 to 4. For example, 0.73 * 5 truncates to 3 and selects animals,
		// while 4 falls to the default flowers case.
		int shapeCatId = (int) (Math.random() * 5);
		switch (shapeCatId) {
		case 0:
			selectedShapes = basicShapes;
			break;
		case 1:
			selectedShapes = heartShapes;
			break;
		case 2:
			selectedShapes = coolShapes;
			break;
		case 3:
			selectedShapes = animalShapes;
			break;
		default:
			selectedShapes = flowerShapes;
			break;

		}
		if (selectedShapes != null && selectedShapes.size() > 0) {
			int shapeId = (int) (Math.random() * selectedShapes.size());
			curShape = selectedShapes.get(shapeId);
			CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", shapeCatId * 1000 + shapeId);
		}
		super.randomOperations();
	}

	@Override
	public void updateOperations() {
		// The shape view is not handed a NoEffect here; it is swapped for the second entry of
		// effects.
		if (curEffect instanceof NoEffect) {
			curEffect = effects.get(1);
		}
		((ShapeCameraGLSV) mSurfaceView).setOperation(curEffect, curShape,
				curFrame);
	}

	private void restoreCurShape() {
		List<IOperation> selectedShapes;
		int shapeId = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", AppConstants.DEFAULT_SHAPE_ID);
		// Splits the saved id back apart: 1005 gives category 1 (hearts) and position 5. A
		// category of 4 or above maps to flowers.
		int shapeCatId = shapeId / 1000;
		shapeId = shapeId % 1000;
		switch (shapeCatId) {
		case 0:
			selectedShapes = basicShapes;
			break;
		case 1:
			selectedShapes = heartShapes;
			break;
		case 2:
			selectedShapes = coolShapes;
			break;
		case 3:
			selectedShapes = animalShapes;
			break;
		default:
			selectedShapes = flowerShapes;
			break;

		}

		// A position past the end of the chosen list leaves curShape as it was, and a curShape
		// that is still null then falls back to the first basic shape.
		if (selectedShapes != null && selectedShapes.size() > shapeId) {
			curShape = selectedShapes.get(shapeId);
		}

		if (curShape == null) {
			curShape = basicShapes.get(0);
		}
	}
}
