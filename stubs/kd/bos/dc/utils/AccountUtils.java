// Plain stand-in for the platform: finds a data centre account.
package kd.bos.dc.utils;

import kd.bos.dc.api.model.Account;

public class AccountUtils {
	public static Account getAccountById(String accountId) {
		return new Account(accountId);
	}
}
