// Plain stand-in for the platform: listens to closing tabs.
package kd.bos.form.control.events;

public interface TabCloseListener {
	void tabClose(TabCloseEvent evt);
}
