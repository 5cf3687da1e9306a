// Plain stand-in for the platform: saves to the in-memory business data store; a pk of 0 gets a new id.
package kd.bos.servicehelper.operation;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.FormHost;

public class SaveServiceHelper {
	public static DynamicObject[] save(DynamicObject[] objects) {
		for (DynamicObject object : objects) {
			List<DynamicObject> rows = FormHost.rows(object.getDataEntityType().getName());
			if ("0".equals(String.valueOf(object.getPkValue()))) {
				long id = 0;
				for (DynamicObject row : rows) {
					id = Math.max(id, Long.parseLong(String.valueOf(row.getPkValue())));
				}
				object.set("id", id + 1);
			}
			rows.removeIf(row -> String.valueOf(row.getPkValue()).equals(String.valueOf(object.getPkValue())));
			rows.add(object);
		}
		return objects;
	}
}
