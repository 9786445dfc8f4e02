/*
 * Drives a single-screen photo editor: it reads the input files, the output file and a finish flag
 * from the launching Intent, places the GL surface view in the layout, and restores the last
 * effect and frame from preferences. Menu and operation taps update curEffect and curFrame, save
 * their indices, and push them to the surface through updateOperations. Text, sticker and other
 * overlays hand control to a matching PartHelper held in curPartHelper, and back presses and
 * overlay selection switch between these helpers. Saving shows a busy layer and asks the surface
 * to capture. The surface then calls onImageReady, which writes the file and either stays open,
 * loops in screenshot mode, or returns the result and finishes.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.helper.part.PartStickerHelper;
import com.velsavex.corephoto.helper.part.PartTextHelper;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.resolution.IResolution;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The surface view is built with this object as its listener, so it reports surface lifecycle,
 * loaded images, captures and overlay events here.
 */
public class PhotoEditorBaseHelper extends PartHelper implements GLSVListener {

	protected static final String TAG = "PhotoEditorBaseHelper";
	/**
	 * Set by saveEdit and read in onImageReady once the capture arrives; true means return the
	 * file and finish after writing it.
	 */
	protected boolean goingToFinish;
	/**
	 * Lets onSurfaceCreated add the input files as overlays only the first time the surface is
	 * created, not on every recreation.
	 */
	protected boolean isFilesPopulated;
	/**
	 * Read from INTENT_DONE_TO_FINISH; when true the gallery is skipped and the result is only
	 * handed back.
	 */
	protected boolean doneToFinish;
	/**
	 * In screenshot mode, the index into curOps of the operation being captured; it also names the
	 * next output file.
	 */
	private int curEffectIndex;
	protected List<File> inputFiles;
	protected File outputFile;
	protected boolean screenShotMode = false;
	/**
	 * The helper whose menu is showing; it is this object itself when no overlay part is active.
	 */
	protected PartHelper curPartHelper;
	protected PartHelper partTextHelper;
	protected PartHelper partStickerHelper;
	protected ImageView rotateHandleIv;
	protected IOperation curEffect;
	protected IOperation curFrame;
	protected List<IOperation> effects;
	protected List<IOperation> frames;
	protected List<IOperation> resos;

	public PhotoEditorBaseHelper(EditorBaseActivityHolder activity) {
		super(activity, null);
		this.inputFiles = new ArrayList<File>();
		this.rotateHandleIv = (ImageView)activity.findViewById(R.id.overlay_handle_rotate);

		// INTENT_FILES is read as a serialized array whose elements are each cast to File; a
		// missing extra leaves inputFiles empty.
		if ( this.activity.getIntent().getExtras()!= null
			&& this.activity.getIntent().getExtras().getSerializable("INTENT_FILES") != null ) {
			Object[] fileObjs = (Object[])this.activity.getIntent().getExtras().getSerializable("INTENT_FILES");
			for (int i=0; i<fileObjs.length; i++ )
				inputFiles.add((File)fileObjs[i]);
		}
		this.outputFile = (File)this.activity.getIntent().getSerializableExtra("INTENT_FILE");
		this.doneToFinish = this.activity.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);

		// Must run before the view is added below; subclasses override createSurfaceView to supply
		// their own surface type.
		this.createSurfaceView(null);		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout centerRl=(RelativeLayout)activity.findViewById(R.id.center_rl);
		// Index 0 puts the surface behind the other children of center_rl.
		centerRl.addView(this.surfaceView, 0, layoutParams);

		//group list
		operationsLl=(ViewGroup)activity.findViewById(R.id.operations_ll);
		menusLl=(ViewGroup)activity.findViewById(R.id.menus_ll);

		this.frames = HelperUtils.loadFrames(-1, activity.getResources());
		this.effects = HelperUtils.loadEffects(false);
		this.resos = HelperUtils.loadResolutions();

		/** effect **/	
		int effectIndex = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", AppConstants.DEFAULT_EFFECT_ID);
		// A saved index that no longer fits the loaded list, e.g. 20 with 15 effects, is reset to
		// the default and written back so later reads agree.
		if ( effectIndex >= this.effects.size() )
			CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effectIndex = AppConstants.DEFAULT_EFFECT_ID);

		this.curEffect = effects.get(effectIndex);

		/** frame **/		
		int frameIndex = CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", AppConstants.DEFAULT_FRAME_ID);		
		if ( frameIndex >= this.frames.size() )
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frameIndex = AppConstants.DEFAULT_FRAME_ID);

		this.curFrame = frames.get(frameIndex);

		/** init ui **/
		this.curOpType = OP_TYPE_EMPTY;
		this.menus = loadMenus();
		this.curOps = menus;
		this.showMenuList();
		
		// Starts on the main menu; the part helpers share the same surface view, so the overlays
		// they edit are drawn there.
		this.curPartHelper = this;
		this.partTextHelper = new PartTextHelper(activity, surfaceView);
		this.partStickerHelper = new PartStickerHelper(activity, surfaceView);
	}
	
	protected int getMenuBgColor() {
		
		return R.color.default_main_editor_actionbar;		
	}
	
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		
		this.surfaceView = surfaceView == null ? new EditorBaseGLSV(activity, this) : surfaceView;
	}

	/**
	 * Only the first input file is replaced, then the surface's overlays are cleared and rebuilt
	 * from the given file; a null file changes nothing.
	 */
	public void changeOrAddImage(File file) {
		
		Log.d(TAG, "changeOrAddImage Start.");
		if (inputFiles!=null && file!=null){
			if (inputFiles.isEmpty())
				inputFiles.add(file);
			else
				inputFiles.set(0, file);
			surfaceView.clearOverlays();
			surfaceView.addOverlays(file);
		}		
	}
	
	public void randomOperations(){
		
		this.dismissViewModal();
		
		if ( this.effects != null ) {
			// Picks an index from 0 to 17; when it falls past the end of the effect list, the
			// current effect is kept.
			int randomIndex = (int)(Math.random() * 18);
			if ( randomIndex < this.effects.size() ){
				this.curEffect = this.effects.get(randomIndex);
				CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", this.effects.indexOf(curEffect));
			}
		}
		
		if ( this.frames != null ) {
			// The chosen frame's position is saved so the constructor restores it next time.
			this.curFrame = getRandomOperation(this.frames);
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", this.frames.indexOf(this.curFrame));
		}
		
		updateOperations();
	}
	
	/**
	 * The result arrives later in onImageReady, which reads the goingToFinish value stored here.
	 */
	public void saveEdit(boolean goingToFinish){

		this.showBusyLayer();		
		this.goingToFinish = goingToFinish;
		this.surfaceView.requestToCapture();
	}
	
	/**
	 * onBackPressed returns true only from the main menu with no part helper active; otherwise it
	 * just closes the open panel or part.
	 */
	public void cancelEdit() {
		
		if ( this.onBackPressed() )
			this.activity.finish();
	}
	
	protected void resetToHome() {

		// Posted to the UI thread so it can also be called from surface callbacks such as
		// onImageReady.
		this.activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() { 
				curOpType = OP_TYPE_EMPTY;				
				dismissViewModal();
			}
		});
	}
	
	protected void updateOperations(){
		
		this.surfaceView.setOperation(curEffect, curFrame);
	}
	
	@Override
	protected void onMenuClick(int position) {
		
		// Each case except sticker first dismisses the open panel and opens the next one only in
		// the animation's end callback, so the two do not overlap.
		final IMenu menu=(IMenu)menus.get(position);
		switch (menu.getCmd()) {
			
		case OP_TYPE_EFFECT:
			
			AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() { 				
				
				public void onAnimationEnd(android.animation.Animator animation) {
					
					curOps = effects;					
					// Highlights the saved effect in the list; the index is -1 if it is not in
					// effects.
					curOpIndex = effects.indexOf(curEffect);
					if ( enableHalfEffect )
						showOperationList(OP_TYPE_EFFECT);					
					else
						showOperationGrid(OP_TYPE_EFFECT);					
				}
			};			
			this.dismissViewModal( aniAdapter1 );
			break;
		
		case OP_TYPE_FRAME:
			
			AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() { 
				
				public void onAnimationEnd(android.animation.Animator animation) {
					
					curOps = frames;					
					curOpIndex = frames.indexOf(curFrame);					
					showOperationGrid(OP_TYPE_FRAME);				
				}
			};			
			this.dismissViewModal( aniAdapter2 );
			break;
			
		case OP_TYPE_RESOLUTION:
			
			AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() { 
				
				public void onAnimationEnd(android.animation.Animator animation) {
					
					// Resolutions keep no saved selection, so no row is highlighted.
					curOpIndex = -1;
					curOps = resos;					
					showOperationList(OP_TYPE_RESOLUTION);	
				}
			};			
			this.dismissViewModal( aniAdapter3 );
			break;			
			
		case OP_TYPE_ADJUST:
			AnimatorListenerAdapter aniAdapter4 = new AnimatorListenerAdapter() { 
				
				public void onAnimationEnd(android.animation.Animator animation) {
					
					// The seek bar starts at the surface's current split value; onProgressChanged
					// writes moves back.
					showOperationSb(OP_TYPE_ADJUST, R.array.adjustV, surfaceView.getSplitV());
				}
			};			
			this.dismissViewModal( aniAdapter4 );			
			break;		
			
		case OP_TYPE_TEXT:
			AnimatorListenerAdapter aniAdapter5 = new AnimatorListenerAdapter() { 
				
				public void onAnimationEnd(android.animation.Animator animation) {
					
					showTextDialog("");
				}
			};			
			this.dismissViewModal( aniAdapter5 );			
			break;
			
		case OP_TYPE_STICKER:						
			if (this.curPartHelper !=null)
				curPartHelper.onLeave();			  
			this.curPartHelper = this.partStickerHelper;
			this.curPartHelper.showMenu(null);
			break;
		}
	}
	
	@Override
	protected void onOperationClick(int position) {
		
		// The screenshot loop also calls this directly with curEffectIndex, so the position
		// indexes whatever curOps holds.
		final IOperation op = curOps.get(position);		
		this.curOpIndex = position;
		switch (curOpType) {
		
			case OP_TYPE_RESOLUTION:				
					this.updateSelectedOp( false );
					if (op instanceof IResolution) {
											
						// A resolution only reshapes the surface by its width-to-height ratio and
						// returns without touching effect or frame.
						float whRatio = ((IResolution)op).getWHRatio();
						HelperUtils.adjustResolution(this.activity, this.surfaceView, whRatio);
						return;						
					}
					
			case OP_TYPE_EFFECT:
				curEffect = op;
				// The list position is saved, matching how the constructor restores curEffect by
				// index.
				CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID",position);
				break;
				
			case OP_TYPE_FRAME:
				curFrame = op;
				CfManager.getInstantce().setPrefValue("PREF_FRAME_ID",position);
				break;
		}
		
		this.updateSelectedOp( false );
		this.updateOperations();
	}
	
	@Override
	protected void onColorChanged(int color) {
		super.onColorChanged(color);
	}
	
	@Override
	protected void onProgressChanged(float v) { 
		
		// Stores the split and asks for a redraw, so the change shows while dragging.
		this.surfaceView.setSplitV(v);
		surfaceView.requestRender();
	}
	
	public void onPause() {
		this.surfaceView.onPause();
	}

	public void onResume() {
		this.surfaceView.onResume();
	}
	
	public void trackballClicked() {
		
		this.surfaceView.trackballClicked();
	}
	
	@Override
	protected List<IOperation> loadMenus() {
		return HelperUtils.loadMenus(this.activity.getResources());
	}
	
	/**
	 * Three outcomes: an open panel is closed; otherwise an active part helper is left, and if its
	 * onLeave returns false the selection is cleared and the main menu returns; otherwise true
	 * tells the caller to finish.
	 */
	public boolean onBackPressed() {
	
		boolean goingToFinish = false;
		if (this.curOpType != OP_TYPE_EMPTY) 
			this.resetToHome();
		else {
			if ( this.curPartHelper != this ) {
				if ( !this.curPartHelper.onLeave() ) {
					this.surfaceView.clearSelectedOverlay();
					this.surfaceView.requestRender();									
					this.curPartHelper = this;
					this.curPartHelper.showMenu(null);
				}
			}
			else
				goingToFinish = true;
		}
		
		return goingToFinish;
	}
	
	@Override
	public void onImageReady(Bitmap finalBitmap) {
		
		// Called with the captured image after saveEdit; a null bitmap leads to no action here.
		if (finalBitmap!=null) {
			
			try {				
				AppUtils.getInstantce().copyImageToFile(finalBitmap, outputFile);
				
		    	// Screenshot mode steps through every entry in curOps: after writing item n it
		    	// selects item n+1, names the file after it in the root folder and saves again,
		    	// e.g. after index 2 the next file is 3.jpg; the loop ends when the index reaches
		    	// curOps.size().
		    	if (screenShotMode) {
		    		this.curEffectIndex++;		    		
	    			if (this.curEffectIndex < this.curOps.size()) {
	
	    				this.outputFile = new File( AppUtils.getInstantce().getRootFolder(), this.curEffectIndex + ".jpg" );			        		
		        		activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {							
								
								onOperationClick(curEffectIndex);
								saveEdit(true);
							}
						});
		        		
		        		return;
	    			}		    			
		    	}
		    	
				this.resetToHome();
				
				if (this.goingToFinish){
					
					// The gallery opens unless the caller asked only to get the result back.
					// Either way the file is returned with RESULT_OK.
					if ( !this.doneToFinish )
						this.goGallery();
											
					// Cleared before finishing so that a later capture does not finish the
					// activity again.
					this.goingToFinish = false;
					Intent returnIntent = new Intent();
					returnIntent.putExtra("INTENT_FILE", outputFile);
					this.activity.setResult(Activity.RESULT_OK, returnIntent);					
					this.activity.finish();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				// Nothing was saved: the editor stays open and idle, and says so.
				this.goingToFinish = false;
				this.hideBusyLayer();
				this.resetToHome();
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtils.showToast(activity, "Error: " + e.getMessage());
					}
				});
			}			
		}		
	}
	
	protected void goGallery(){	
	
		Intent intent=new Intent(this.activity,GalleryActivity.class);
		intent.putExtra("INTENT_FILE", this.outputFile);		
		this.activity.startActivity(intent);
	}
	
	public void onSurfaceCreated() {
		
		this.showBusyLayer();
		List<IOperation> oMenus = this.loadMenus();
		// Adds a sticker entry just before the last menu when the surface allows more than 8 text
		// overlays; comparing against a freshly loaded list makes this happen once, e.g. 5 loaded
		// entries put the sticker at index 4, and later calls see 6 and skip.
		if (oMenus.size() > 0 && this.surfaceView.getMaxNumOfText() > 8 && this.menus.size() == oMenus.size() ) {
			
			this.menus.add( oMenus.size()-1, new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_effect.png", OP_TYPE_STICKER) );
			this.curOps = this.menus;
			this.activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					showMenuList();
				}
			});
		}
		
		if (!isFilesPopulated) {
			
			// Overlay loading ends in onImagesLoaded, which hides the busy layer shown above.
			surfaceView.addOverlays(inputFiles.toArray(new File[0]));
			isFilesPopulated = true;
		}
	}
	
	public void onSurfaceChanged(int width, int height) {}
	
	public void onViewReady() {
		
		this.activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				// A ratio of 1 makes the initial surface square.
				HelperUtils.adjustResolution(PhotoEditorBaseHelper.this.activity, PhotoEditorBaseHelper.this.surfaceView, 1);				
			}
		});
	}
	
	@Override
	protected void onTextAdded(String value) {
		
		this.surfaceView.addTextOverlay(value);
	}
	
	@Override
	public void onImagesLoaded() {		
		hideBusyLayer();
	}

	@Override
	public void onOverlaySelect(Overlay overlay) {
		
		if (overlay != null) {
			
			PartHelper newPartHelper;
			// Text and sticker overlays get their part helpers; any other overlay is handled here.
			if ( overlay instanceof TextOverlay) 
				newPartHelper = this.partTextHelper;
			
			else if ( overlay instanceof StickerOverlay)
				newPartHelper = this.partStickerHelper;
			
			else
				newPartHelper = this;
		
			newPartHelper.dismissViewModal();
			// The selection goes to the helper that is active before any switch; a new helper gets
			// the overlay through showMenu.
			this.curPartHelper.setSelectedOverlay(overlay);
			
			if (this.curPartHelper != newPartHelper ) {

				if (this.curPartHelper != null) 
					this.curPartHelper.onLeave();
								
				this.curPartHelper = newPartHelper;
				this.curPartHelper.showMenu(overlay);
			}
		}
	}
	
	@Override
	public void showMenu(Overlay overlay) {
		
		// Returning to the main menu drops the selected overlay.
		this.selectedOverlay = null;				
		this.curOps = this.menus;				
		this.showMenuList();	
	}
	
	@Override
	public void onOverlayMove(Overlay overlay) {}
	
	@Override
	public void onOverlayRemoved(Overlay overlay) {
		
		if (inputFiles != null) {
			
			// Removal matches by File equality, so the overlay's image path must equal the input
			// file's path for it to be dropped.
			File file=new File(overlay.getImagePath());
			inputFiles.remove( file );
		}
	}
}
