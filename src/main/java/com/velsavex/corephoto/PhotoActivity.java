/*
 * Shows every .jpg file from the app's root folder as a swipeable pager of PhotoFragment pages,
 * opening at the index passed in the intent. The file list is read once in onCreate and shared by
 * the adapter and by the menu and button handlers. Those handlers copy the photo under view into
 * the file field before calling the share, delete or edit actions. The edit actions are empty
 * hooks for subclasses to fill in. A result with request code 1 refreshes the open pages in place.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.AppAlertDialog;
import com.velsavex.corephoto.view.PhotoFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class PhotoActivity extends FragmentActivity {
	
	protected ViewPager vPager;
	/**
	 * Pager positions index straight into this list, and getCount reports its size.
	 */
	protected List<File> files;
	protected PhotoAdapter adapter;
	/**
	 * The photo acted on next; onOptionsItemSelected and onBtnClick set it from the current pager
	 * position before any action reads it.
	 */
	protected File file;
	protected boolean isAfterEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		
		AppUtils.init(this);
		
		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);
						
		//read file
		int position = getIntent().getExtras().getInt("INTENT_POSITION");
		isAfterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
		files =  AppUtils.readFiles(AppUtils.getInstantce().getRootFolder(), ".jpg");
		//setup viewpager
		vPager = (ViewPager) findViewById(R.id.photos_pager);
		adapter = new PhotoAdapter(getSupportFragmentManager());
		vPager.setAdapter(adapter);
		// setCurrentItem comes after setAdapter because the pager clamps the position to the
		// adapter's page count.
		vPager.setCurrentItem(position);
		
		//Remove menu from top
		try {
			// Setting the private sHasPermanentMenuKey flag to false makes the action bar show an
			// overflow button even on devices with a hardware menu key; any reflection failure is
			// swallowed so the screen still opens.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}
		// Hook for subclasses, run last so the pager and file list are ready when it runs.
		initAdv();
	}
	
	protected void initAdv()
	{
		
	}
	
	/**
	 * Builds pages lazily from files; FragmentStatePagerAdapter keeps only nearby fragments alive
	 * and saves the state of the rest.
	 */
	class PhotoAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

		public PhotoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
				}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
		}
		
		/**
		 * Called for each live page after notifyDataSetChanged; each fragment reloads its image,
		 * and the inherited result keeps the fragment in place rather than rebuilding it.
		 */
		@Override
		public int getItemPosition(Object object) {
			((PhotoFragment)object).updateImage();
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int arg0) {
			File file = files.get(arg0);
			return PhotoFragment.newInstance(file);
		}

		@Override
		public int getCount() {
			return files.size();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled: the gallery is flagged for refresh and
		// every live page reloads its image through getItemPosition.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				GalleryActivity.shouldRefresh = true;
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
    	if (id == android.R.id.home) {
			this.finish();
		} else {
			// The bounds check leaves file at its previous value when the position is past the
			// list, so with no earlier photo no action runs.
			int pos = vPager.getCurrentItem();
	    	if (pos < files.size())
	    		file = files.get(pos);
	    	
	    	if (file != null) {
	    		if (id == R.id.instagram_btn) {
	        		shareToInstagram();
	        	} else if (id == R.id.btn_delete) {
	        		deletePhoto();
	        	} else if (id == R.id.btn_share) {
	        		sharePhoto();
	        	}
			}
		}
        // True is returned for every item, handled or not, so no other handler sees the selection.
        return true;
    }
    
    public void onBtnClick(View v) {
    	
    	// Returns before touching the pager when there are no photos, so files.get is never called
    	// on an empty list.
    	if (files == null || files.size() == 0)
    		return;
    	
    	//getting current photo
    	int pos = vPager.getCurrentItem();
    	file = files.get(pos);
    	
    	if (file == null)
    		return;
    	
    	int id = v.getId();
    	if (id == R.id.btn_shape_edit) {
    		shapeEditPhoto();
    	} else if (id == R.id.btn_edit) {
    		editPhoto();
    	} else if (id == R.id.btn_adjust) {
    		adjustPhoto();
    	}
    }
    
    /**
     * Empty hooks for subclasses; each runs with file already set to the photo under view.
     */
    protected void adjustPhoto() {
    	
    }
    
    protected void shapeEditPhoto() {
    	
    }
    
    protected void editPhoto() {
    }
	
	
	protected void shareToInstagram() {
		
		// Sends the file URI to the single package named below; setPackage skips the chooser, and
		// onCreateOptionsMenu removes this menu item when that package is absent.
		Uri uri = Uri.fromFile(file);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/*");
		i.putExtra(Intent.EXTRA_STREAM, uri);
		i.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.instagram_tag));
		i.setPackage("com.instagram.android");
		startActivity(i);
	}
	
	private void sharePhoto() {
		
		Uri uri = Uri.fromFile(file);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.instagram_tag));
		// A failure to start the chooser is logged and reported with a toast instead of closing
		// the screen.
		try {
			startActivity(Intent.createChooser(shareIntent, "Share Photo"));
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils.showToast(PhotoActivity.this,
					"Instagram not installed on your device.");
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void deletePhoto() {
		
		// The dialog is handed a message bound to this handler, and arg1 is read as the pressed
		// button.
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
				int action = response.arg1;
				switch (action) {
				case Dialog.BUTTON_POSITIVE:
					// The path is kept before deleting so the media scanner can be told which
					// entry to drop; the gallery is flagged and the screen closes only when the
					// delete succeeds.
					String realFileName = file.getAbsolutePath();
					if (file.delete()) {
						AppUtils.scanDeleteFile(PhotoActivity.this, realFileName);
						GalleryActivity.shouldRefresh = true;
						finish();
					}
					break;
				case Dialog.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		Message message = Message.obtain(handler);
		Dialog alertDialog = new AppAlertDialog(this, R.string.title_warning, R.string.str_message_delete, android.R.string.cancel, android.R.string.ok, message);
		
		alertDialog.show();	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_photo, menu);
		//check instagram app
		if (!AppUtils.getInstantce().isPackageExisted("com.instagram.android"))
			menu.removeItem(R.id.instagram_btn);
		return true;
	}

}
