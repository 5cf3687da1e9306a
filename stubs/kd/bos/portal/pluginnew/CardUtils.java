// Plain stand-in for the platform: the portal's hidden and black-listed menus.
package kd.bos.portal.pluginnew;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.mvc.FormHost;

public class CardUtils {
	public static List<String> getHideMenus() {
		List<String> menuIds = new ArrayList<>();
		for (Object appMenus : FormHost.section("hideMenus").values()) {
			menuIds.addAll(FormHost.strings((JSONArray) appMenus));
		}
		return menuIds;
	}

	public static List<String> getProductBlackMenus(String appNumber) {
		return FormHost.strings(FormHost.section("blackMenus").getJSONArray(appNumber));
	}

	public static String getMainViewFormId(IFormView view) {
		return view.getMainView().getFormShowParameter().getFormId();
	}

	public static void setCurShowableMenuList(IPageCache pageCache, List<String> menuIds) {
		pageCache.put("curShowableMenuList", JSON.toJSONString(menuIds));
	}
}
