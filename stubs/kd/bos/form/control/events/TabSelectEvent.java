// Plain stand-in for the platform: selecting a tab.
package kd.bos.form.control.events;

import java.util.EventObject;

public class TabSelectEvent extends EventObject {
	public TabSelectEvent(Object source) {
		super(source);
	}
}
