// Plain stand-in for the platform: a form plug-in, its event methods empty.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClientCallBackEvent;

public abstract class AbstractFormPlugin implements ClickListener {
	private IFormView view;

	public void setView(IFormView view) {
		this.view = view;
	}

	public IFormView getView() {
		return view;
	}

	public IPageCache getPageCache() {
		return view.getService(IPageCache.class);
	}

	public <T extends Control> T getControl(String key) {
		return view.getControl(key);
	}

	public void addClickListeners(String... keys) {
		for (String key : keys) {
			getControl(key).addClickListener(this);
		}
	}

	public void addItemClickListeners(String... keys) {
		for (String key : keys) {
			getControl(key).listen("itemClick", this);
		}
	}

	public void registerListener(EventObject e) {
	}

	public void afterCreateNewData(EventObject e) {
	}

	public void afterBindData(EventObject e) {
	}

	public void clientCallBack(ClientCallBackEvent e) {
	}

	public void beforeClosed(BeforeClosedEvent e) {
	}

	@Override
	public void click(EventObject evt) {
	}
}
