// Plain stand-in for the platform: listens to selecting a tab.
package kd.bos.form.control.events;

public interface TabSelectListener {
	void tabSelected(TabSelectEvent event);
}
