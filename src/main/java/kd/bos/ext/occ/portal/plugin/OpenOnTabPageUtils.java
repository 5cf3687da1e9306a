/*
 * Opens the form bound to a menu as a new tab in the home page's tab control, under the given app
 * id. The caption comes from the menu name, taken as the current-language text when it is a locale
 * text, and parameters given as a string are parsed as JSON first.
 */
package kd.bos.ext.occ.portal.plugin;

import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

/**
 * 在应用首页的页签控件中以新页签打开菜单对应的表单
 */
public class OpenOnTabPageUtils {

	@SuppressWarnings("unchecked")
	public static void openApp(String appId, String menuId, Map<String, Object> map, IFormView view) {
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId((String) map.get("formnumber"));
		Object menuName = map.get("menuname");
		parameter.setCaption(menuName instanceof LocaleString ? ((LocaleString) menuName).getLocaleValue() : (String) menuName);
		parameter.setAppId(appId);
		// 应用菜单的参数是JSON对象，轻分析菜单的参数是JSON字符串
		Object customParams = map.get("parameter");
		if (customParams instanceof String) {
			customParams = JSON.parseObject((String) customParams);
		}
		// With no parameters in the map, the show parameter keeps the custom params it already
		// has.
		if (customParams != null) {
			parameter.setCustomParams((Map<String, Object>) customParams);
		}
		parameter.getOpenStyle().setShowType(ShowType.NewTabPage);
		parameter.getOpenStyle().setTargetKey(BizAppHomePlugin.SUBMAINTAB);
		view.showForm(parameter);
	}
}
