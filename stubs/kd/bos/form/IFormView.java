// Plain stand-in for the platform: a page's view. Every client-visible call records one output line.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class IFormView {
	public final Map<String, Control> controls = new HashMap<>();
	private final IPageCache pageCache = new IPageCache();
	private final String pageId;
	private final FormShowParameter formShowParameter;
	private final DynamicObject dataEntity;

	public IFormView(String pageId, FormShowParameter formShowParameter, DynamicObject dataEntity) {
		this.pageId = pageId;
		this.formShowParameter = formShowParameter;
		this.dataEntity = dataEntity;
	}

	@SuppressWarnings("unchecked")
	public <T extends Control> T getControl(String key) {
		return (T) controls.get(key.toLowerCase());
	}

	public String getPageId() {
		return pageId;
	}

	public FormShowParameter getFormShowParameter() {
		return formShowParameter;
	}

	public IDataModel getModel() {
		return () -> dataEntity;
	}

	public <T> T getService(Class<T> type) {
		return type.cast(type == IPageCache.class ? pageCache : (IClientViewProxy) this::out);
	}

	public IFormView getViewNoPlugin(String pageId) {
		return SessionManager.getCurrent().getViewNoPlugin(pageId);
	}

	public IFormView getMainView() {
		return getViewNoPlugin("main");
	}

	public void addClientCallBack(String name) {
		SessionManager.getCurrent().callBacks.add(name);
	}

	public void setVisible(Boolean visible, String... keys) {
		out("setVisible", new Object[]{visible, keys});
	}

	public void updateView(String key) {
		out("updateView", key);
	}

	public void updateControlMetadata(String key, Map<String, Object> metadata) {
		out("updateControlMetadata", new Object[]{key, metadata});
	}

	public void showMessage(String message) {
		out("showMessage", message);
	}

	public void showTipNotification(String message) {
		out("showTipNotification", message);
	}

	public void showSuccessNotification(String message) {
		out("showSuccessNotification", message);
	}

	public void showErrorNotification(String message) {
		out("showErrorNotification", message);
	}

	public void openUrl(String url) {
		out("openUrl", url);
	}

	/** Opens the form as a new page of the session, made current in the target tab control. */
	public void showForm(FormShowParameter parameter) {
		SessionManager session = SessionManager.getCurrent();
		String newPageId = "page" + ++session.pages;
		String formId = parameter.getFormId();
		Object pkId = parameter.getCustomParams().get("pkId");
		DynamicObject record = pkId == null ? null : BusinessDataServiceHelper.loadSingle(pkId, formId);
		DynamicObject entity = record != null ? record : BusinessDataServiceHelper.newDynamicObject(formId);
		JSONObject form = FormHost.section("forms").getJSONObject(formId);
		String billFormId = form == null ? null : form.getString("billFormId");
		session.views.put(newPageId, billFormId == null ? new IFormView(newPageId, parameter, entity)
				: new ListView(newPageId, parameter, entity, billFormId));
		Tab tab = getControl(parameter.getOpenStyle().getTargetKey());
		if (tab != null) {
			tab.setCurrentTab(newPageId);
		}
		out("showForm", new Object[]{newPageId, parameter});
	}

	public void close() {
		SessionManager session = SessionManager.getCurrent();
		session.views.remove(pageId);
		for (IFormView view : session.views.values()) {
			for (Control control : view.controls.values()) {
				if (control instanceof Tab && pageId.equals(((Tab) control).getCurrentTab())) {
					((Tab) control).setCurrentTab(null);
				}
			}
		}
		out("close", pageId);
	}

	private void out(String name, Object data) {
		SessionManager.getCurrent().out(name, data);
	}
}
