/*
 * Specializes the photo editor for shapes: it swaps in a ShapeEditorGLSV through
 * createSurfaceView, which the parent constructor calls, and offers shape, background and text
 * menus. The shape and background menus hand control to their part helpers, and other commands
 * fall through to the parent. The background is one int preference holding either an RGB color or
 * a pattern index. randomOperations writes it, and updateOperations decodes it and sends the
 * pattern and shape to the surface.
 */
package com.velsavex.corephoto.helper;

import android.graphics.Color;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartShapeBgHelper;
import com.velsavex.corephoto.helper.part.PartShapeHelper;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.ShapeEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoShapeBaseHelper extends PhotoEditorBaseHelper {

	/**
	 * Checked before delegating to the parent, so any parent command with the same value would be
	 * handled here instead.
	 */
	private final static int OP_TYPE_SHAPES = 101;	
	private final static int OP_TYPE_BG = 102;
	protected PartShapeHelper shapeHelper;
	protected PartShapeBgHelper shapeBgHelper;
	protected IOperation curShape;
	protected IOperation curPattern;

	public PhotoShapeBaseHelper(EditorBaseActivityHolder activity) {
		
		super(activity);
		this.shapeHelper = new PartShapeHelper(activity, this.surfaceView, this);
		// The cast holds because the parent passes null to createSurfaceView, and the override
		// below then builds a ShapeEditorGLSV.
		this.shapeBgHelper = new PartShapeBgHelper(activity, (ShapeEditorGLSV)this.surfaceView, this);
		// Starts from the shape helper's current shape.
		this.curShape = shapeHelper.getShape();
	}

	@Override
	public void showMenu(Overlay overlay) {
				
		super.showMenu(overlay);
	}
	
	protected void onMenuClick(int position) {
		
		this.dismissViewModal();
		final IMenu menu=(IMenu)menus.get(position);
				
		switch (menu.getCmd()) {
		
		case OP_TYPE_SHAPES:			
			this.curPartHelper =  this.shapeHelper;
			this.curPartHelper.showMenu(null);
			break;
			
		case OP_TYPE_BG:
			this.curPartHelper = this.shapeBgHelper;			
			this.curPartHelper.showMenu(null);
			break;
			
		default:
			super.onMenuClick(position);
		}
	}
	
	public void randomOperations(){
		
		this.dismissViewModal();		
		
		int curColor = 0;
		boolean isPattern = (int)(Math.random() * 2) == 1;		
		if ( isPattern ) {
			
			// high byte 1 marks a pattern, low bits hold its index
			int index = (int)(Math.random() * this.shapeBgHelper.getPatternSize() );
			// For example, index 3 gives 0x1000003.
			curColor = 0x1000000 + index;			
			this.setCurPattern(this.shapeBgHelper.getPattern(index));
		}
		else {
			
			Random rnd = new Random();
			// Masking drops the alpha byte, so the type byte is 0 and the value reads as a plain
			// color, e.g. red 0x12, green 0x34, blue 0x56 gives 0x123456.
			curColor = Color.argb(0xff, rnd.nextInt(0x100), rnd.nextInt(0x100), rnd.nextInt(0x100)) & 0xffffff;			
		}
		
		CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", curColor);
		((ShapeEditorGLSV)this.surfaceView).updateShapeBg(curColor);		        		
			
		this.setCurShape( shapeHelper.getRandomShape() );
		this.updateOperations();
		this.surfaceView.requestRender();		
	}
	
	/**
	 * Reapplies the background and shape after the surface size changes.
	 */
	public void onSurfaceChanged(int width, int height) {
		
		this.updateOperations();
	}
	
	public void updateOperations(){
		
		int curColor = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", AppConstants.DEFAULT_SHAPE_BG_COLOR);

		// 0x1000003 decodes to type 1 and index 3; a plain color has type 0 and keeps index 0, so
		// pattern 0 is still loaded and passed on.
		int type = (curColor >> 24) & 0x00ff;
		int index = 0;
		boolean isPattern = 1 == type;
		if ( isPattern ) {
			
			index = curColor & 0xffffff;			 
		}
		
		this.curPattern = this.shapeBgHelper.getPattern(index);			
		((ShapeEditorGLSV)this.surfaceView).updateShapeBg(curColor);
		this.surfaceView.setOperation(curPattern, curShape);
	}
	
	public void setCurShape(IOperation oShape){
		
		this.curShape=oShape;
	}
	
	public void setCurPattern(IOperation pattern) {
		
		this.curPattern = pattern;
	}
			
	@Override
	protected List<IOperation> loadMenus() {

		// Called from the parent constructor, so it may rely only on state the parent has already
		// set, such as activity.
		List<IOperation> oMenus= new ArrayList<IOperation>();		
		oMenus.add( new Menu(this.activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_effect.png", OP_TYPE_SHAPES) );
		oMenus.add( new Menu(this.activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_border.png", OP_TYPE_BG) );
		oMenus.add( new Menu(this.activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT) );
				
		return oMenus;
	}
	
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		
		this.surfaceView = surfaceView == null ? new ShapeEditorGLSV(activity, this) : surfaceView;
	}
}
