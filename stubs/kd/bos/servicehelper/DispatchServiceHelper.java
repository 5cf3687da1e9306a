// Plain stand-in for the platform: calls another service; here only the qing service's app menus.
package kd.bos.servicehelper;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.mvc.FormHost;

public class DispatchServiceHelper {
	public static Object invokeBOSService(String appId, String serviceName, String methodName, Object... params) {
		// Any other call throws here, where the platform dispatches it to the named service.
		if (!"qing".equals(appId) || !"QingService".equals(serviceName) || !"doGetAppQingMenu".equals(methodName)) {
			throw new IllegalArgumentException("no service " + appId + "." + serviceName + "." + methodName);
		}
		JSONArray menus = FormHost.section("qingMenus").getJSONArray(String.valueOf(((Map<?, ?>) params[0]).get("appId")));
		JSONObject result = new JSONObject();
		result.put("data", menus == null ? new JSONArray() : menus);
		return result.toJSONString().getBytes(StandardCharsets.UTF_8);
	}
}
