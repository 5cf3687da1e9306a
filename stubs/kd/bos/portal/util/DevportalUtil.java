// Plain stand-in for the platform: builds the navigation tree.
package kd.bos.portal.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.tree.TreeMenuNode;

public class DevportalUtil {
	/** Adds to the parent's children each node whose parent id is the parent's id. */
	public static void buildNode(TreeMenuNode parent, List<TreeMenuNode> nodes) {
		for (TreeMenuNode node : nodes) {
			if (parent.id.equals(node.parentId)) {
				if (parent.children == null) {
					parent.children = new ArrayList<>();
				}
				parent.children.add(node);
			}
		}
	}
}
