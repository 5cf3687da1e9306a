// Plain stand-in for the platform: listens to clicks on a list box's items.
package kd.bos.form.control.events;

public interface ListboxClickListener {
	void listboxClick(ListboxEvent listboxEvent);
}
