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
		JSONObject displayName = form == null ? null : form.getJSONObject("name");
		return displayName == null ? null : new LocaleString(displayName);
	}

	public DynamicPropertyCollection getProperties() {
		return new DynamicPropertyCollection(properties);
	}
}
