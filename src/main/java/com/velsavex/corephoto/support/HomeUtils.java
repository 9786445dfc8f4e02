/*
 * Each public method builds an Intent from the package name or from string resources and starts it
 * on the given activity. Store links go through openStore, which tries the market: scheme first
 * and falls back to the web store page, while social links go through openSocial, which checks the
 * app's package with AppUtils.isPackageInstalled. Feedback and share open a chooser titled from a
 * resource string.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.velsavex.corephoto.R;

/**
 * The home screen's links: rate, feedback, share, more apps and the social pages. A social page
 * opens in its app when that app is installed, else in the browser.
 */
public class HomeUtils {

	/**
	 * Prefix of the web store page; the package name is appended to it for the rate fallback and
	 * the shared text.
	 */
	private static final String STORE_APP = "https://play.google.com/store/apps/details?id=";

	public static void goRate(Activity activity) {
		// The market: URI opens the store app itself; openStore switches to the web page when
		// nothing handles it.
		openStore(activity, "market://details?id=" + activity.getPackageName(), STORE_APP + activity.getPackageName());
	}

	public static void goFeedback(Activity activity) {
		// ACTION_SENDTO with a mailto: URI offers only apps that send to an address, here the
		// feedback_email resource.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.popup_menu_feedback)));
	}

	public static void goShare(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// The shared text is the app name, a space, then this app's web store link.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + STORE_APP + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.popup_menu_share)));
	}

	public static void goMoreApps(Activity activity) {
		String publisher = activity.getString(R.string.publisher_id);
		openStore(activity, "market://search?q=pub:" + publisher,
				"https://play.google.com/store/apps/developer?id=" + publisher);
	}

	public static void goFacebook(Activity activity) {
		String page = activity.getString(R.string.fb_page_id);
		openSocial(activity, activity.getString(R.string.fb_app_id), "fb://page/" + page, "https://www.facebook.com/" + page);
	}

	public static void goInstagram(Activity activity) {
		String page = activity.getString(R.string.in_page_id);
		openSocial(activity, activity.getString(R.string.in_app_id), "https://instagram.com/_u/" + page, "https://instagram.com/" + page);
	}

	public static void goTwitter(Activity activity) {
		String page = activity.getString(R.string.tw_page_id);
		openSocial(activity, activity.getString(R.string.tw_app_id), "twitter://user?screen_name=" + page, "https://twitter.com/" + page);
	}

	private static void openSocial(Activity activity, String appPackage, String appUri, String webUrl) {
		if (AppUtils.isPackageInstalled(appPackage, activity)) {
			// setPackage pins the intent to the installed app, so the app URI opens there and not
			// in another handler.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
			intent.setPackage(appPackage);
			activity.startActivity(intent);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}

	private static void openStore(Activity activity, String marketUri, String webUrl) {
		try {
			// A device with no handler for market: throws ActivityNotFoundException, which turns
			// to the web URL.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}
}
