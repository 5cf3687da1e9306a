// Plain stand-in for the platform: a page's data model.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {
	DynamicObject getDataEntity();
}
