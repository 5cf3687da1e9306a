// Plain stand-in for the platform: listens to clicks on tree nodes.
package kd.bos.form.control.events;

public interface TreeMenuClickListener {
	void treeMenuClick(TreeNodeEvent evt);
}
