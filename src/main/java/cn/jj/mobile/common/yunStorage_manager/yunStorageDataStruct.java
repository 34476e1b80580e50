package cn.jj.mobile.common.yunStorage_manager;

/**
 * One entry of the cloud storage file list: its name, its full path and whether it is a folder.
 */
public class yunStorageDataStruct {

	private String m_strFileName = null;
	private String m_strFullPathFileName = null;
	private boolean m_bDirFlag = false;

	public yunStorageDataStruct(String fileName, String fullPathFileName, boolean dirFlag) {
		m_strFileName = fileName;
		m_strFullPathFileName = fullPathFileName;
		m_bDirFlag = dirFlag;
	}

	public String getFileName() {
		return m_strFileName;
	}

	public String getFullPathFileName() {
		return m_strFullPathFileName;
	}

	public boolean getDirFlag() {
		return m_bDirFlag;
	}
}
