// Plain stand-in for the platform: a list of buttons.
package kd.bos.ext.form.control;

import java.util.List;

import kd.bos.entity.ListboxItem;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ListboxClickListener;

public class Listbox extends Control {
	public void addListboxClickListener(ListboxClickListener listener) {
		listen("listboxClick", listener);
	}

	public void addItems(List<ListboxItem> items) {
		out("addItems", items);
	}
}
