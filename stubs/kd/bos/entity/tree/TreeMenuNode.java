// Plain stand-in for the platform: a node of the navigation tree.
package kd.bos.entity.tree;

import java.util.List;

public class TreeMenuNode {
	public final String parentId;
	public final String id;
	public final String text;
	public final String imageUrl;
	public final String selectedImageUrl;
	public List<TreeMenuNode> children;

	public TreeMenuNode(String parentId, String id, String text, String imageUrl, String selectedImageUrl) {
		this.parentId = parentId;
		this.id = id;
		this.text = text;
		this.imageUrl = imageUrl;
		this.selectedImageUrl = selectedImageUrl;
	}
}
