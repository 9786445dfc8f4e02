/*
 * Runs a cross-promotion feature backed by preferences kept through CfManager. synchronizeAppList,
 * which blocks on network calls, counts app opens and, from the fifth open on, compares a remote
 * version number with the stored one; when the remote one is newer it downloads the JSON app list,
 * caches each promo image in the external cache dir and stores the list and version. showPromoApp,
 * findPromoAppModel and getAppModelList only read the stored list, so until a sync has saved one
 * they find nothing. showPromoApp shows at most one PromoDialog per 48 hours and downloads a
 * missing image for a later call instead of showing it.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsavex.corephoto.view.PromoDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PromoUtils {
	
	private static final String TAG = "PromoUtils";
	
	/**
	 * The base URL can be replaced through the "promo.url" system property, but the three derived
	 * URLs are built once when the class loads, so setting the property later has no effect.
	 */
	private static final String URL_PROMO = System.getProperty("promo.url", "https://assets.example/promo/");
	private static final String URL_PROMO_PHOTO = URL_PROMO + "photos/";
	private static final String URL_PROMO_LIST = URL_PROMO + "app_list.json";
	private static final String URL_PROMO_VERSION = URL_PROMO + "app_version.json";
	
	//preference
	private static final String PREF_PROMO_APP_VERSION = "PREF_PROMO_APP_VERSION";
	private static final String PREF_PROMO_APP_LIST = "PREF_PROMO_APP_LIST";
	/**
	 * Used as a prefix: the app id is appended, giving each app its own counter.
	 */
	private static final String PREF_APP_PROMO_TIMES = "PREF_APP_PROMO_TIMES";
	private static final String PREF_LAST_SHOW_PROMO = "PREF_LAST_SHOW_PROMO";
	
	//every app can be promoed at most 3 times
	private static final int MAX_APP_PROMO_TIMES = 3;
	//show promotion every 48 hours
	private static final long SHOW_PROMO_INTERVAL = 48 * 3600;
	
	//Gets the data from the remote server synchronously,
	//so this should be run in a background thread.
	public static void synchronizeAppList(Context context){
		Log.d(TAG,"synchronizeAppList");
		
		// AppUtils must be initialised before getInstantce() is used for copyImageToFile below.
		AppUtils.init(context);
		
		{
			int curOpenTimes = CfManager.getInstantce().getPrefValue("PREF_OPEN_TIMES", 0);
			Log.d(TAG,"\t Open times:"+curOpenTimes);
			// The count is incremented and saved before the check, so the stored 0 becomes 1 on
			// the first call and the fifth call is the first to reach 5 and pass the check.
			CfManager.getInstantce().setPrefValue("PREF_OPEN_TIMES", ++curOpenTimes);
			
			//we will show promo app in 5th
			if(curOpenTimes>=5){
				//compare remote version with the local version
				int localVersion = CfManager.getInstantce().getPrefValue(PREF_PROMO_APP_VERSION, 0);
				// Returns 0 when the fetch or parse fails, so a failed fetch never looks newer and
				// falls into the else branch.
				int remoteVersion = getRemoteVersion();
				Log.d(TAG,"\t localVersion:"+localVersion+" remoteVersion:"+remoteVersion);
				
				if(localVersion<remoteVersion){
					//update local copy
					//get remote string data
					String strRemoteListData = getRemoteListData();
					// Null means the request threw, and nothing is updated.
					if(strRemoteListData!=null){
						Gson gson = new Gson();
						Type listType = new TypeToken<List<AppModel>>(){}.getType();
						try{
							List<AppModel> remoteList = gson.fromJson(strRemoteListData, listType);
							if(remoteList!=null){
								//download the images
								for(AppModel model:remoteList){
									String strPromoFileName = model.getPromoUrl();
									if(strPromoFileName!=null){
										File promoFile = new File(context.getExternalCacheDir(),strPromoFileName);
										// An image already in the cache is never fetched again,
										// even if the list has changed.
										if(!promoFile.exists()){
											Bitmap bm = HttpUtils.doImageGet(URL_PROMO_PHOTO+strPromoFileName);
											if(bm!=null){
												AppUtils.getInstantce().copyImageToFile(bm, promoFile, false);
												bm.recycle();
											}
										}else{
											Log.d(TAG,"synchronizeAppList -> File exists: no need download again.");
										}
									}
								}
								
								//save the remote data into pref
								CfManager.getInstantce().setPrefValue(PREF_PROMO_APP_LIST, strRemoteListData);
								// This is reached only if parsing and the whole image loop
								// finished without an exception; otherwise the old version stays
								// stored and the next sync tries again.
								CfManager.getInstantce().setPrefValue(PREF_PROMO_APP_VERSION, remoteVersion);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}else{
					//check local copy
					String strLocalListData = CfManager.getInstantce().getPrefValue(PREF_PROMO_APP_LIST, null);
					// Remote not newer: any images missing from the cache are fetched again using
					// the stored list, and preferences are left unchanged.
					if(strLocalListData!=null){
						Gson gson = new Gson();
						Type listType = new TypeToken<List<AppModel>>(){}.getType();
						try{
							List<AppModel> remoteList = gson.fromJson(strLocalListData, listType);
							if(remoteList!=null){
								//download the images
								for(AppModel model:remoteList){
									String strPromoFileName = model.getPromoUrl();
									if(strPromoFileName!=null){
										File promoFile = new File(context.getExternalCacheDir(),strPromoFileName);
										if(!promoFile.exists()){
											Bitmap bm = HttpUtils.doImageGet(URL_PROMO_PHOTO+strPromoFileName);
											if(bm!=null){
												AppUtils.getInstantce().copyImageToFile(bm, promoFile, false);
												bm.recycle();
											}
										}else{
											Log.d(TAG,"\t synchronizeAppList -> File exists: no need download again.");
										}
									}
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public static int getRemoteVersion(){
		int versionNum = 0;
		try {
			String strVersionNum = HttpUtils.doGet(URL_PROMO_VERSION, "UTF-8");
			// parseInt throws on a null or non-numeric body, and the catch leaves the result at 0.
			versionNum = Integer.parseInt(strVersionNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionNum;
	}
	
	public static String getRemoteListData(){
		String strRemoteListData = null;
		try{
			// Exceptions are swallowed, so callers see only null on failure.
			strRemoteListData = HttpUtils.doGet(URL_PROMO_LIST,"UTF-8");
		}catch(Exception e){
		}
		return strRemoteListData;
	}
	
	//show promo dialog
	public static void showPromoApp(Activity activity){
		Log.d(TAG,"showPromoApp Starts");
		
		//init app utils
		AppUtils.init(activity);
		
				// Times are in seconds. SHOW_PROMO_INTERVAL is 48 * 3600 = 172800 s, so more than
				// 48 hours must pass since the stored time. Nothing stored (0) counts as long ago.
				long lastShowPromoTime = CfManager.getInstantce().getPrefValue(PREF_LAST_SHOW_PROMO, 0l);
				long nowShowPromoTime = System.currentTimeMillis()/1000;
				if((nowShowPromoTime-lastShowPromoTime)>SHOW_PROMO_INTERVAL){
					// Picking an app already increments its promo counter, even when its image is
					// missing below and no dialog is shown.
					AppModel promoApp = findPromoAppModel(activity);
					if(promoApp!=null){
						//check whether promo image exists
						String strImageFileName = promoApp.getPromoUrl();
						// Same location where synchronizeAppList saves images: external cache dir
						// plus the file name.
						File promoImage = new File(activity.getExternalCacheDir()+"/"+strImageFileName);
						if(promoImage.exists()){
							//show dialog
							PromoDialog promoDialog = new PromoDialog();
							Bundle args = new Bundle();
							// putSerializable needs AppModel to be Serializable, and PromoDialog
							// reads it under the "promoApp" key.
							args.putSerializable("promoApp", promoApp);
							promoDialog.setArguments(args);
							// The time is saved only after a dialog is shown, so a missing image
							// doesn't start a new 48-hour wait.
							promoDialog.show(activity.getFragmentManager(), "promoDialog");
							//save promoting date
							CfManager.getInstantce().setPrefValue(PREF_LAST_SHOW_PROMO, nowShowPromoTime);
						}else{
							//download promo image for next use, off the main thread
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									// This runs on a worker thread; once saved, the image lets a
									// later showPromoApp call show this app or another one.
									Bitmap bm = HttpUtils.doImageGet(URL_PROMO_PHOTO+strImageFileName);
									if(bm!=null){
										try{
											AppUtils.getInstantce().copyImageToFile(bm, promoImage, false);
											bm.recycle();
										}catch(Exception e){
											e.printStackTrace();
										}
									}
									return null;
								}
							}.execute();
						}
					}else{
						Log.d(TAG,"showPromoApp-> cannot find a promo app.");
					}
				}
		Log.d(TAG,"showPromoApp Ends");
	}

	/**
	 * Find promo app model. return null if cannot find one.
	 * 
	 * @param context
	 * @return the selected app model, or null
	 */
	private static AppModel findPromoAppModel(Context context) {
		Log.d(TAG,"findPromoAppModel Starts");
		AppModel promoApp = null;

		String strPromoAppListJSONData = CfManager.getInstantce().getPrefValue(PREF_PROMO_APP_LIST, null);
		if (strPromoAppListJSONData!=null) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<AppModel>>() {}.getType();
			try {
				List<AppModel> promoAppList = gson.fromJson(strPromoAppListJSONData, listType);
				if (promoAppList != null && promoAppList.size() > 0) {
					String selfPackageName = AppUtils.getPackageInfo(context).packageName;

					List<AppModel> appPickerList = new ArrayList<AppModel>();
					for (AppModel appModel : promoAppList) {
						if (appModel != null) {
							int promoTimes = CfManager.getInstantce().getPrefValue(PREF_APP_PROMO_TIMES + appModel.getAppId(), 0);
							String packageName = appModel.getPackageName();
							// An app qualifies only if it is not this app, not installed, flagged
							// as promo, and picked fewer than 3 times.
							if (!selfPackageName.equals(packageName) && 
									!AppUtils.isPackageInstalled(packageName, context) && 
									appModel.isPromo() && 
									promoTimes<MAX_APP_PROMO_TIMES) {
								appPickerList.add(appModel);
							}
						}
					}

					if (appPickerList.size() > 0) {
						// Math.random() is in [0,1), and the cast truncates; with 3 candidates the
						// index is 0, 1 or 2.
						promoApp = appPickerList.get((int)(Math.random() * appPickerList.size()));
						// update promo app times
						int promoTimes = CfManager.getInstantce().getPrefValue(PREF_APP_PROMO_TIMES + promoApp.getAppId(), 0);
						promoTimes++;
						// After its third pick an app fails the promoTimes check and is never
						// offered again.
						CfManager.getInstantce().setPrefValue(PREF_APP_PROMO_TIMES + promoApp.getAppId(), promoTimes);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.d(TAG,"findPromoAppModel Ends");
		return promoApp;
	}
	
	/**
	 * Get the apps that are not installed and whose promo image is cached.
	 * @param context
	 * @return
	 */
	public static List<AppModel> getAppModelList(Context context){
		Log.d(TAG,"showPromoApp Starts");
		
		List<AppModel> promoAppList = new ArrayList<AppModel>();
		AppUtils.init(context);

		String strPromoAppListJSONData = CfManager.getInstantce().getPrefValue(PREF_PROMO_APP_LIST, null);
		if (strPromoAppListJSONData!=null) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<AppModel>>() {}.getType();
			try {
				List<AppModel> allAppList = gson.fromJson(strPromoAppListJSONData, listType);
				if (allAppList != null && allAppList.size() > 0) {
					String selfPackageName = AppUtils.getPackageInfo(context).packageName;
					for (AppModel appModel : allAppList) {
						if (appModel != null) {
							String packageName = appModel.getPackageName();
							String imageFileName = appModel.getPromoUrl();
							File imageFile = new File(context.getExternalCacheDir()+"/"+imageFileName);
							// Unlike findPromoAppModel, there is no isPromo or counter check here;
							// a cached image is required instead.
							if (!selfPackageName.equals(packageName) && 
									!AppUtils.isPackageInstalled(packageName, context) && 
									imageFile.exists()) {
								promoAppList.add(appModel);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.d(TAG,e.getMessage());
				e.printStackTrace();
			}
		}else{
			Log.d(TAG,"\t appListData is null.");
		}

		Log.d(TAG,"showPromoApp Starts");
		return promoAppList;
	}
	
	
}
