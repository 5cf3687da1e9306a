// Plain stand-in for the platform: a control of a page, with the listeners registered in the current request.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.control.events.ClickListener;
import kd.bos.mvc.SessionManager;

public class Control {
	public final Map<String, List<Object>> listeners = new HashMap<>();
	public String key;

	public String getKey() {
		return key;
	}

	public void addClickListener(ClickListener listener) {
		listen("click", listener);
	}

	public void listen(String event, Object listener) {
		listeners.computeIfAbsent(event, k -> new ArrayList<>()).add(listener);
	}

	protected void out(String method, Object data) {
		SessionManager.getCurrent().out(key + "." + method, data);
	}
}
