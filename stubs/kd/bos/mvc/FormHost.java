// Plain stand-in for the platform's host: opens the home page from its layout with the host data, then
// delivers one event a request, each to a new plug-in instance, and prints what the client is sent.
package kd.bos.mvc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ClickEvent;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;
import kd.bos.form.control.events.TabCloseEvent;
import kd.bos.form.control.events.TabCloseListener;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.control.events.TreeMenuClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClientCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class FormHost {
	public static JSONObject data;
	private static Map<String, List<DynamicObject>> store;
	public final List<String> opened;
	private final IFormView view;
	private final String pluginClass;

	public FormHost(String dataFile) throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		store = new HashMap<>();
		section("data").forEach((entity, rows) -> ((JSONArray) rows)
				.forEach(row -> rows(entity).add(new DynamicObject(entity, (JSONObject) row))));
		JSONObject layout;
		try (InputStream in = FormHost.class.getResourceAsStream("/bizapphome.json")) {
			layout = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
		}
		SessionManager session = SessionManager.current = new SessionManager();
		FormShowParameter main = new FormShowParameter();
		main.setFormId("main");
		IFormView mainView = new IFormView("main", main, null);
		section("mainPageCache").forEach((key, value) -> mainView.getService(IPageCache.class).put(key, String.valueOf(value)));
		session.views.put("main", mainView);
		FormShowParameter home = new FormShowParameter();
		home.setFormId(layout.getString("formId"));
		view = new IFormView("home", home, BusinessDataServiceHelper.newDynamicObject(home.getFormId()));
		for (Object o : layout.getJSONArray("controls")) {
			Control control = (Control) ((JSONObject) o).toJavaObject(Class.forName(((JSONObject) o).getString("type")));
			view.controls.put(control.getKey(), control);
		}
		session.views.put("home", view);
		pluginClass = layout.getString("plugin");
		opened = request(plugin -> {
			plugin.afterCreateNewData(new EventObject(view));
			plugin.afterBindData(new EventObject(view));
		});
	}

	public static JSONObject section(String key) {
		if (data.getJSONObject(key) == null) {
			data.put(key, new JSONObject());
		}
		return data.getJSONObject(key);
	}

	public static List<String> strings(JSONArray values) {
		List<String> strings = new ArrayList<>();
		for (Object value : values == null ? new JSONArray() : values) {
			strings.add(String.valueOf(value));
		}
		return strings;
	}

	public static List<DynamicObject> rows(String entityName) {
		return store.computeIfAbsent(entityName, k -> new ArrayList<>());
	}

	/** Delivers one command line and gives the lines it prints. */
	public List<String> send(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		String arg = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "listbox":
			return request(fire("listboxap", "listboxClick", ListboxClickListener.class, (l, c) -> l.listboxClick(new ListboxEvent(c, arg))));
		case "click":
			Map<String, Object> params = new HashMap<>();
			for (String word : Arrays.asList(words).subList(2, words.length)) {
				String value = word.substring(word.indexOf('=') + 1);
				params.put(word.split("=")[0], "true".equals(value) || "false".equals(value) ? Boolean.valueOf(value) : value);
			}
			return request(fire(arg, "click", ClickListener.class, (l, c) -> l.click(new ClickEvent(c, params))));
		case "tree":
			return request(fire("navigationbar", "treeMenuClick", TreeMenuClickListener.class, (l, c) -> l.treeMenuClick(new TreeNodeEvent(c, arg))));
		case "callback":
			return request(plugin -> plugin.clientCallBack(new ClientCallBackEvent(view, arg)));
		case "tab":
			((Tab) view.getControl("tabap")).setCurrentTab(arg);
			return request(fire("tabap", "tabSelect", TabSelectListener.class, (l, c) -> l.tabSelected(new TabSelectEvent(c))));
		case "tabclose":
			List<String> pages = Arrays.asList(words).subList(1, words.length);
			return request(fire("tabap", "tabClose", TabCloseListener.class, (l, c) -> l.tabClose(new TabCloseEvent(c, pages))));
		case "close":
			List<String> out = request(plugin -> plugin.beforeClosed(new BeforeClosedEvent(view)));
			out.add("mainPageCache " + JSON.toJSONString(view.getMainView().getService(IPageCache.class).getAll()));
			return out;
		default:
			return Collections.singletonList("unknown command: " + line);
		}
	}

	private <T> Consumer<AbstractFormPlugin> fire(String key, String event, Class<T> type, BiConsumer<T, Control> call) {
		return plugin -> {
			Control control = view.getControl(key);
			for (Object listener : control == null ? new ArrayList<>() : control.listeners.getOrDefault(event, new ArrayList<>())) {
				call.accept(type.cast(listener), control);
			}
		};
	}

	/** One request, and then one for each client callback it queued. */
	private List<String> request(Consumer<AbstractFormPlugin> event) throws ReflectiveOperationException {
		SessionManager session = SessionManager.getCurrent();
		for (Consumer<AbstractFormPlugin> next = event; next != null; ) {
			view.controls.values().forEach(control -> control.listeners.clear());
			AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
			plugin.setView(view);
			plugin.registerListener(new EventObject(view));
			next.accept(plugin);
			String callBack = session.callBacks.isEmpty() ? null : session.callBacks.remove(0);
			next = callBack == null ? null : p -> p.clientCallBack(new ClientCallBackEvent(view, callBack));
		}
		List<String> out = new ArrayList<>(session.out);
		session.out.clear();
		return out;
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		FormHost host = new FormHost(System.getProperty("host.data", "stubs/host-data.json"));
		host.opened.forEach(out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (!line.trim().isEmpty()) {
				out.println("> " + line);
				try {
					host.send(line).forEach(out::println);
				} catch (RuntimeException e) {
					out.println("error " + e);
				}
			}
		}
	}
}
