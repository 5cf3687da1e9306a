// Plain stand-in for the platform: the navigation tree; the tree shown is the last list added.
package kd.bos.form.control;

import java.util.List;

import kd.bos.entity.tree.TreeMenuNode;
import kd.bos.form.control.events.TreeMenuClickListener;

public class TreeMenu extends Control {
	public void addTreeMenuClickListener(TreeMenuClickListener listener) {
		listen("treeMenuClick", listener);
	}

	public void addNodes(List<TreeMenuNode> nodes) {
		out("addNodes", nodes);
	}

	public void setTreeMenusMarked(List<String> menuIds) {
		out("setTreeMenusMarked", menuIds);
	}
}
