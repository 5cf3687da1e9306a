// Plain stand-in for the platform: an entity's metadata; its display name is its form's name.
package kd.bos.entity;

import java.util.Set;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicPropertyCollection;
import kd.bos.mvc.FormHost;

public class MainEntityType {
	private final String name;
	private final Set<String> properties;

	public MainEntityType(String name, Set<String> properties) {
		this.name = name;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	public LocaleString getDisplayName() {
		JSONObject form = FormHost.section("forms").getJSONObject(name);
		return form == null || form.getJSONObject("name") == null ? null : new LocaleString(form.getJSONObject("name"));
	}

	public DynamicPropertyCollection getProperties() {
		return new DynamicPropertyCollection(properties);
	}
}
