// Plain stand-in for the platform: an item of a list box.
package kd.bos.entity;

public class ListboxItem {
	public final String id;
	public final String name;

	public ListboxItem(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
