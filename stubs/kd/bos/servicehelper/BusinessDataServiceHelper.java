// Plain stand-in for the platform: reads the in-memory business data store.
package kd.bos.servicehelper;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.FormHost;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	public static DynamicObject newDynamicObject(String entityName) {
		DynamicObject object = new DynamicObject(entityName, new JSONObject());
		object.set("id", 0L);
		return object;
	}

	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
		// selectProperties is ignored here, unlike the platform, which loads only the properties
		// it names.
		return FormHost.rows(entityName).stream().filter(row -> QFilter.match(row, filters)).toArray(DynamicObject[]::new);
	}

	public static DynamicObject loadSingle(Object pk, String entityName) {
		for (DynamicObject row : FormHost.rows(entityName)) {
			if (String.valueOf(row.getPkValue()).equals(String.valueOf(pk))) {
				return row;
			}
		}
		return null;
	}
}
