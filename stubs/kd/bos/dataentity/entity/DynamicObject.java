// Plain stand-in for the platform: a business record. A nested object with a zh_CN key is a text, another nested object a record.
package kd.bos.dataentity.entity;

import java.util.Date;

import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.MainEntityType;

public class DynamicObject {
	private final String entityName;
	private final JSONObject values;

	public DynamicObject(String entityName, JSONObject values) {
		this.entityName = entityName;
		this.values = values;
	}

	public MainEntityType getDataEntityType() {
		return new MainEntityType(entityName, values.keySet());
	}

	public Object getPkValue() {
		return values.get("id");
	}

	public Object get(String name) {
		Object value = values.get(name);
		if (!(value instanceof JSONObject)) {
			return value;
		}
		JSONObject object = (JSONObject) value;
		return object.containsKey("zh_CN") ? new OrmLocaleValue(object) : new DynamicObject(null, object);
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public String getString(String name) {
		return values.getString(name);
	}

	public Date getDate(String name) {
		return values.getDate(name);
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) get(name);
	}
}
