// Plain stand-in for the platform: deletes from the in-memory business data store.
package kd.bos.servicehelper.operation;

import kd.bos.mvc.FormHost;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
	public static void delete(String entityName, QFilter[] filters) {
		FormHost.rows(entityName).removeIf(row -> QFilter.match(row, filters));
	}
}
