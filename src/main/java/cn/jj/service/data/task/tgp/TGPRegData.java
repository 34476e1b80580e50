/*
 * Mutable holder for four integer ids (FSM id, data type, data domain and data account), with one
 * getter and one setter each and no validation.
 */
package cn.jj.service.data.task.tgp;

public class TGPRegData
{
	private int nFSMId;
	private int nDataTypeId;
	private int nDataDomainId;
	private int nDataAccountId;
	
	public int getDataAccountId()
	{
		return nDataAccountId;
	}
	public int getDataDomainId()
	{
		return nDataDomainId;
	}
	public int getDataTypeId()
	{
		return nDataTypeId;
	}
	public int getFSMId()
	{
		return nFSMId;
	}
	public void setDataAccountId(int a_nDataAccountId)
	{
		nDataAccountId = a_nDataAccountId;
	}
	public void setDataDomainId(int a_nDataDomainId)
	{
		nDataDomainId = a_nDataDomainId;
	}
	public void setDataTypeId(int a_nDataTypeId)
	{
		nDataTypeId = a_nDataTypeId;
	}
	public void setFSMId(int a_nFSMId)
	{
		nFSMId = a_nFSMId;
	}


}
