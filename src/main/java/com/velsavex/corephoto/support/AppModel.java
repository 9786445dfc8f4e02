package com.velsavex.corephoto.support;

import java.io.Serializable;

/**
 * One app of the promotion list, read by Gson from the server's JSON; promoUrl is the file name of
 * its promo image.
 */
public class AppModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int appId;
	private String appName;
	private String appDesc;
	private String packageName;
	private String promoUrl;
	private boolean promo;

	public int getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPromoUrl() {
		return promoUrl;
	}

	public boolean isPromo() {
		return promo;
	}
}
