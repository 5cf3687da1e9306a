// Plain stand-in for the platform: the users.
package kd.bos.servicehelper.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.FormHost;
import kd.bos.orm.query.QFilter;

public class UserServiceHelper {
	public static List<Map<String, Object>> get(List<Long> userIds, String[] fields, QFilter[] filters) {
		List<Map<String, Object>> users = new ArrayList<>();
		for (Object o : FormHost.data.getJSONArray("users")) {
			DynamicObject user = new DynamicObject("bos_user", (JSONObject) o);
			if (userIds.contains(((JSONObject) o).getLong("id")) && (filters == null || QFilter.match(user, filters))) {
				Map<String, Object> info = new HashMap<>();
				for (String field : fields) {
					info.put(field, user.get(field));
				}
				users.add(info);
			}
		}
		return users;
	}

	/**
	 * fullPath is ignored here, so each path is the stored picturefield value, unlike the
	 * platform's full path when true.
	 */
	public static Map<Long, String> getUserAvatarPath(List<Long> userIds, boolean fullPath) {
		Map<Long, String> paths = new HashMap<>();
		for (Map<String, Object> user : get(userIds, new String[]{"id", "picturefield"}, null)) {
			paths.put(((Number) user.get("id")).longValue(), (String) user.get("picturefield"));
		}
		return paths;
	}
}
