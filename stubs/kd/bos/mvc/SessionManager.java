// Plain stand-in for the platform: the session, holding its pages, the queued client callbacks and what the client is sent.
package kd.bos.mvc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.form.IFormView;

public class SessionManager {
	static SessionManager current;
	public final Map<String, IFormView> views = new LinkedHashMap<>();
	public final List<String> callBacks = new ArrayList<>();
	final List<String> out = new ArrayList<>();
	public int pages;

	public static SessionManager getCurrent() {
		return current;
	}

	public IFormView getViewNoPlugin(String pageId) {
		return views.get(pageId);
	}

	public void out(String name, Object data) {
		out.add(name + " " + JSON.toJSONString(data, SerializerFeature.MapSortField, SerializerFeature.DisableCircularReferenceDetect));
	}
}
