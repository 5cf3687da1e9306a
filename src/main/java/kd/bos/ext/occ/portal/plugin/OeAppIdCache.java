/*
 * Keeps the current app id in a view's page cache under one fixed key, so later requests on that
 * page can read it back.
 */
package kd.bos.ext.occ.portal.plugin;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;

/**
 * 当前业务应用编码，存于页面缓存，跨请求保留
 */
public class OeAppIdCache {

	private static final String OE_APP_ID = "oeappid";

	public static void putAppIdCache(IFormView view, String appId) {
		view.getService(IPageCache.class).put(OE_APP_ID, appId);
	}

	public static String getAppIdCache(IFormView view) {
		return view.getService(IPageCache.class).get(OE_APP_ID);
	}
}
