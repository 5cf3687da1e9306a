// Plain stand-in for the platform: a query condition; only "=", matching on equal text.
package kd.bos.orm.query;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		if (!"=".equals(cp)) {
			throw new UnsupportedOperationException(cp);
		}
		this.property = property;
		this.value = value;
	}

	public static boolean match(DynamicObject row, QFilter[] filters) {
		for (QFilter filter : filters) {
			if (!String.valueOf(row.get(filter.property)).equals(String.valueOf(filter.value))) {
				return false;
			}
		}
		return true;
	}
}
