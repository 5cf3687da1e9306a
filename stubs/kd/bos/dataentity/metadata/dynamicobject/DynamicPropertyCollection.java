// Plain stand-in for the platform: the properties of an entity.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Set;

public class DynamicPropertyCollection {
	private final Set<String> names;

	public DynamicPropertyCollection(Set<String> names) {
		this.names = names;
	}

	public boolean containsKey(String name) {
		return names.contains(name);
	}
}
