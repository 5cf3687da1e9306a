// Plain stand-in for the platform: a list page's view, showing the records of its bill form.
package kd.bos.mvc.list;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;

public class ListView extends IFormView {
	private final String billFormId;

	public ListView(String pageId, FormShowParameter formShowParameter, DynamicObject dataEntity, String billFormId) {
		super(pageId, formShowParameter, dataEntity);
		this.billFormId = billFormId;
	}

	public String getBillFormId() {
		return billFormId;
	}
}
