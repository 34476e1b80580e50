/*
 * Holds one process-wide AccountStatementData behind a lazily created instance. Callers store the
 * data with setAccountStatementData and read it back with getAccountStatementData, which returns
 * null until something has been set.
 */
package cn.jj.service.data.db;

import cn.jj.service.data.model.AccountStatementData;

public class AccountStatementContainer {

	private static AccountStatementContainer instance = null;

	public static AccountStatementContainer getInstance() {
		if (instance == null) {
			instance = new AccountStatementContainer();
		}
		return instance;
	}

	private AccountStatementData m_AccountStatementData = null;

	public AccountStatementData getAccountStatementData() {
		return m_AccountStatementData;
	}

	public void setAccountStatementData(AccountStatementData m_AccountStatementData) {
		this.m_AccountStatementData = m_AccountStatementData;
	}

}
