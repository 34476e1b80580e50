package cn.jj.service.data.task.tgp;

/**
 * Ties an ECA scheme that was not met yet to the FSM (type 1), relation (2) or object (3) whose
 * jump waits on it; TGPLogicManager re-checks the jump when the ECA changes. Two relations are
 * equal when their ECA ids are.
 */
public class ECAtoTGPRel {
	private int nECAId;
	private int nType;
	private int nFSMId;
	private String strFSMOnlySign;
	private int nPOBJId;
	private String strPOBJOnlySign;
	private int nOBJId;
	private String strOBJOnlySign;

	public int getECAId() {
		return nECAId;
	}

	public void setECAId(int nECAId) {
		this.nECAId = nECAId;
	}

	public int getType() {
		return nType;
	}

	public void setType(int nType) {
		this.nType = nType;
	}

	public int getFSMId() {
		return nFSMId;
	}

	public void setFSMId(int nFSMId) {
		this.nFSMId = nFSMId;
	}

	public String getFSMOnlySign() {
		return strFSMOnlySign;
	}

	public void setFSMOnlySign(String strFSMOnlySign) {
		this.strFSMOnlySign = strFSMOnlySign;
	}

	public int getPOBJId() {
		return nPOBJId;
	}

	public void setPOBJId(int nPOBJId) {
		this.nPOBJId = nPOBJId;
	}

	public String getPOBJOnlySign() {
		return strPOBJOnlySign;
	}

	public void setPOBJOnlySign(String strPOBJOnlySign) {
		this.strPOBJOnlySign = strPOBJOnlySign;
	}

	public int getOBJId() {
		return nOBJId;
	}

	public void setOBJId(int nOBJId) {
		this.nOBJId = nOBJId;
	}

	public String getOBJOnlySign() {
		return strOBJOnlySign;
	}

	public void setOBJOnlySign(String strOBJOnlySign) {
		this.strOBJOnlySign = strOBJOnlySign;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ECAtoTGPRel && ((ECAtoTGPRel) o).nECAId == nECAId;
	}

	@Override
	public int hashCode() {
		return nECAId;
	}

	@Override
	public String toString() {
		return "ECAtoTGPRel[eca=" + nECAId + ", type=" + nType + ", fsm=" + nFSMId + ", pobj=" + nPOBJId
				+ ", obj=" + nOBJId + "]";
	}
}
