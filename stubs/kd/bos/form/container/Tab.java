// Plain stand-in for the platform: a tab control; its first page is the home page.
package kd.bos.form.container;

import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.TabCloseListener;
import kd.bos.form.control.events.TabSelectListener;

public class Tab extends Control {
	public List<String> pages;
	private String currentTab;

	public void addTabSelectListener(TabSelectListener listener) {
		listen("tabSelect", listener);
	}

	public void addTabCloseListener(TabCloseListener listener) {
		listen("tabClose", listener);
	}

	public String getCurrentTab() {
		return currentTab == null ? pages.get(0) : currentTab;
	}

	public void setCurrentTab(String pageId) {
		currentTab = pageId;
	}
}
