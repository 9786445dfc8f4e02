/*
 * Extends the camera preview with a blender chosen from a fixed list and combined with the
 * inherited effect and frame. The constructor restores the blender and the half-effect flag from
 * preferences, and camera_r1_btn opens the blender list. Every change runs through the overridden
 * updateOperations, which sets the order in which blender and effect reach the surface.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.BlenderCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.BlenderOriginal;
import com.velsavex.corephoto.surface.operation.blender.BlenderHRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderLuRd;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatLR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatUD2;
import com.velsavex.corephoto.surface.operation.blender.BlenderUlDr;
import com.velsavex.corephoto.surface.operation.blender.BlenderVRect;
import com.velsavex.corephoto.surface.operation.blender.IBlender;

import java.util.ArrayList;
import java.util.List;

public class CameraBlenderHelper extends CameraBaseHelper {
	
	private static final int OP_TYPE_BLENDER = 101;
	
	private List<IOperation> blenders;
	private IOperation curBlender;

	public CameraBlenderHelper(CameraBaseActivity activity) {
		super(activity);
		
		blenders = loadBlenders();
		// An out-of-range stored index falls back to the default without being written back,
		// unlike the inherited effect and frame indices.
		int index = CfManager.getInstantce().getPrefValue("PREF_BLENDER_ID", AppConstants.DEFAULT_BLENDER_ID);
		if(index>=blenders.size())
			index = AppConstants.DEFAULT_BLENDER_ID;
		curBlender = blenders.get(index);
		
		// With enableHalfEffect set, the inherited effect button opens a list instead of a grid.
		enableHalfEffect = true;
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_BLENDER_EFFECT_HALF", true);
	}
	
	@Override
	protected void createSurfaceView() {
		mSurfaceView = new BlenderCameraGLSV(activity, this);
	}

	@Override
	public void onBtnClick(int id) {
        if(id == R.id.camera_r1_btn){
        	AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation){
                	curOpIndex = blenders.indexOf(curBlender);
                	curOps = blenders;
                	showOperationList(OP_TYPE_BLENDER);
                }
            };
            dismissViewModal(aniAdapter);
        }else{
        	super.onBtnClick(id);
        }
    }
	
	@Override
	protected void onOperationClick(int position) {
		// Only the blender type is handled here. The inherited method then updates the selection
		// index and the surface, so it must run after curBlender is set.
		IOperation op = curOps.get(position);
		switch (curOpType) {
		case OP_TYPE_BLENDER:
			curBlender = op;
			CfManager.getInstantce().setPrefValue("PREF_BLENDER_ID", position);
			break;
		}
		
		super.onOperationClick(position);
	}
	
	@Override
	protected void onHalfEffectChange(boolean halfEffect){
		this.halfEffect = halfEffect;
		CfManager.getInstantce().setPrefValue("PREF_BLENDER_EFFECT_HALF", halfEffect);
		updateOperations();
    }
	
	@Override
	public void updateOperations() {
		((IBlender)curBlender).setHalfEffect(halfEffect);
		if(halfEffect)
			mSurfaceView.setOperation(curEffect, curBlender, curFrame);
		else
			mSurfaceView.setOperation(curBlender, curEffect, curFrame);
	}

	/**
	 * List positions are the stored PREF_BLENDER_ID values, so reordering entries changes which
	 * blender a saved index selects. Each blender is marked for camera use before the list is
	 * returned.
	 */
	private List<IOperation> loadBlenders() {
		List<IOperation> blenders = new ArrayList<IOperation>();
		blenders.add(new BlenderOriginal());
		blenders.add(new BlenderHRect());
		blenders.add(new BlenderVRect());
		blenders.add(new BlenderRepeatLR2());
		blenders.add(new BlenderRepeatUD2());
		blenders.add(new BlenderLuRd());
		blenders.add(new BlenderUlDr());
		blenders.add(new BlenderRR2());
		blenders.add(new BlenderRC2());
		for(IOperation blender:blenders){
			((IBlender)blender).setCamera(true);
		}
		return blenders;
	}
}
