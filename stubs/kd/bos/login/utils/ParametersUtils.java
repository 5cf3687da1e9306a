// Plain stand-in for the platform: the account's common parameters.
package kd.bos.login.utils;

import java.util.Map;

import kd.bos.dc.api.model.Account;
import kd.bos.mvc.FormHost;

public class ParametersUtils {
	public static Map<String, Object> getCommonParameters(Account account) {
		return account.getAccountId().equals(FormHost.section("context").getString("accountId"))
				? FormHost.data.getJSONObject("commonParameters") : null;
	}
}
