/*
 * Reads an AppModel from the "promoApp" argument and shows its name as the title, its description,
 * and a promo bitmap from the external cache directory. A tap anywhere on the view first tries the
 * store app and falls back to the web store page. The dialog closes after either attempt.
 */
package com.velsavex.corephoto.view;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppModel;
import com.velsavex.corephoto.support.AppUtils;

/**
 * Shows the app in the "promoApp" argument with its cached promo image; a tap opens its store page.
 */
public class PromoDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final AppModel promoApp = (AppModel) getArguments().getSerializable("promoApp");
		getDialog().setTitle(promoApp.getAppName());
		View view = inflater.inflate(R.layout.dialog_promo, container, false);

		ImageView promoIv = (ImageView) view.findViewById(R.id.dialog_promo_iv);
		// The file path is the cache directory plus the model's promo URL string. A null bitmap
		// leaves the ImageView with whatever the layout gives it.
		Bitmap bitmap = AppUtils.readFileBitmap(getActivity().getExternalCacheDir() + "/" + promoApp.getPromoUrl(), 1);
		if (bitmap != null)
			promoIv.setImageBitmap(bitmap);
		((TextView) view.findViewById(R.id.dialog_desc_tv)).setText(promoApp.getAppDesc());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String appPackageName = promoApp.getPackageName();
				// ACTION_VIEW on a market: URI throws ActivityNotFoundException when no app
				// handles that scheme, and that exception is what triggers the http fallback.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				dismiss();
			}
		});
		return view;
	}
}
