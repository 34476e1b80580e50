/*
 * Holds constant codes for cloud-storage types, operations, start and result values, plus a shared
 * instance that keeps a file list and a local path. Callers fetch the instance with getInstance,
 * set the list and path, and call start_service and the file operations. start_service reports
 * START_SERVICE_OK, the operations report YUN_OPER_FAILED, and the login flag stays USER_NOT_LOGIN
 * because no method here changes it. ShowMessage is the only method that touches the UI, through
 * the activity of the static parent controller.
 */
package cn.jj.mobile.common.yunStorage_manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

import java.util.List;

public class YunStorageManager {
	// yun storage type
	public static final int BAIDU_YUN_STORAGE_TYPE = 1101;
	/**
	 * Equals 1108, seven above the Baidu type.
	 */
	public static final int OTHER_YUN_STORAGE_TYPE = BAIDU_YUN_STORAGE_TYPE+7;
	
	// yun operater type
	public static final int FILE_UPLOAD_TO_YUN_STORAGE = 0;
	/**
	 * Operation codes run consecutively from 0 for upload up to 9 for USER_LOGIN, so inserting one
	 * shifts every later code.
	 */
	public static final int FILE_DOWNLOAD_FROM_YUN_STORAGE = FILE_UPLOAD_TO_YUN_STORAGE+1;
	public static final int FILE_DELETE_FROM_YUN_STORAGE = FILE_DOWNLOAD_FROM_YUN_STORAGE+1;
	public static final int FAT_GET_QUOTA = FILE_DELETE_FROM_YUN_STORAGE+1;
	public static final int FAT_MKDIR = FAT_GET_QUOTA+1;
	public static final int FAT_META = FAT_MKDIR+1;
	public static final int FILE_LIST = FAT_META+1;
	public static final int FILE_MOVE = FILE_LIST+1;
	public static final int FILE_SEARCH = FILE_MOVE+1;
	public static final int USER_LOGIN = FILE_SEARCH+1;
	
	// start yun storage service result
	public static final int START_SERVICE_OK = 0;
	public static final int START_SERVICE_FAIL = START_SERVICE_OK+1;	
	/**
	 * Shares the value 0 with START_SERVICE_OK and FILE_UPLOAD_TO_YUN_STORAGE, so these codes can
	 * only be told apart by context.
	 */
	public static final int USER_NOT_LOGIN = 0;
	
	// yun oper return error
	public static final int YUN_OPER_FAILED = -1;
	/**
	 * Success is 0 and failure is -1, while YUN_OPER_FAIL_FILE_EXIST is a separate positive code.
	 */
	public static final int  YUN_OPER_SUCCESS = YUN_OPER_FAILED+1;	
	public static final int  YUN_OPER_FAIL_FILE_EXIST = 31061;
	
	// user login from
	public static final int USER_LOGIN_FROM_BAIDU_WINDOW = 1;
	public static final int USER_LOGIN_FROM_READ_FILE = USER_LOGIN_FROM_BAIDU_WINDOW + 1;
	public static final int USER_LOGIN_FROM_READ_FILE_OR_FROM_BAIDU_WIN = USER_LOGIN_FROM_READ_FILE + 1;
	
	public static final String ACCESS_TOKEN_FILE  = "access_token.dat";
	
	protected static MainController m_Parent = null;
	private static YunStorageManager m_Instance = null;
	private static final String TAG = "yunStorageManager";	
	
	private int upload_files_number = 0;
	private int upload_files_count = 0;
	
	//user can or not access yun
	private int g_UserLogInFlag = USER_NOT_LOGIN;	
	
	// bRoot means jjpoker 
	private static final String mbRootPath = "/apps/jjpoker";
	
	/**
	 * Evaluated when the instance is built, giving the external storage root followed by
	 * /JJCache/.
	 */
	private String m_LocalPath = Environment.getExternalStorageDirectory() +"/JJCache/";
	private List m_StorageFileList = null; 
	
	private boolean DebugOn = true;
	
	public YunStorageManager (Context context){
		super();			
	}
	
    /**
     * Built on the first call with a null context, which the constructor ignores anyway.
     */
    public static YunStorageManager getInstance(){
    	if(m_Instance == null)
    		m_Instance = new YunStorageManager(null);
    	
        return m_Instance;
    }
    
    /**
     * Keeps the caller's list object itself, so later changes by the caller show through
     * getFatData.
     */
    public void SetFatData (List fatData){
    	m_StorageFileList = fatData;
    }
    
    public List getFatData (){
    	return m_StorageFileList;
    }
    
    public void setLocalFilePath(String filePath) {
		// Skips the assignment only when the same String object is passed, which leaves the field
		// unchanged either way.
		if (this.m_LocalPath != filePath){
			this.m_LocalPath = filePath;
		}
	}
    
	public String getLocalFilePath(){
		return m_LocalPath;
	}
    
	public void setYunManagerOnFileOper_Complete_Listener(
			OnYunManagerFileOper_Complete_Listener yunListen) {
		this.m_yunListen = yunListen;
	}
    
    private OnYunManagerFileOper_Complete_Listener m_yunListen = null;
	    
	public String getYunStorageFilePath (){
		return mbRootPath;		
	}
	
	public String getYunStorageUserName (){
		return "";		
	}
	
	public int getDiplomaUploadResID (){
		return 0;
	}
	
	/**
	 * Always returns START_SERVICE_OK, and keeps neither the context nor the listener.
	 */
	public int start_service(Context context, OnYunManagerFileOper_Complete_Listener monLis, int type){
		return START_SERVICE_OK;
	}
	 	
	/**
	 * Every file operation here returns YUN_OPER_FAILED for any input and never calls the
	 * listener.
	 */
	public int file_upload(int type, List alocal, List atoYun){
		Logger.debug(TAG, "file_upload");
		return YUN_OPER_FAILED;
	}
	
	public int file_download(int type, String srcFile, String destFileDir){
		return YUN_OPER_FAILED;
	}
	
	public int file_delete(int type, List afileName){
		return YUN_OPER_FAILED;
	}
	
	public int fat_getQuota(int type){
		return YUN_OPER_FAILED;
	}
	
	public int fat_mkdir(int type, String adirName){
		return YUN_OPER_FAILED;
	}

	public int file_meta(int type){
		return YUN_OPER_FAILED;
	}
	
	public int file_list(int type){
		return YUN_OPER_FAILED;
	}
	
	public int file_move(int type){
		return YUN_OPER_FAILED;
	}
	
	public int file_search(int type){
		return YUN_OPER_FAILED;
	}
	
    public void user_login(int from) {	
    }
    
    public int getUserLoginFlag(){	
    	return g_UserLogInFlag;
    }
	    
	// 自定义AlerDialog 
    public void ShowMessage(String msg) {
	    	// Uses the activity of the static m_Parent; the dialog's negative button has no
	    	// listener and just dismisses it.
	    	Activity mContext = m_Parent.getActivity();
	 		new AlertDialog.Builder(mContext)    		      
	 		.setTitle("操作结果") 
	 		.setMessage(msg) 
	 		.setNegativeButton("确定", null)    		      
	 		.show();
    }
    
	public int getToolBarSnapShotResID(int type){	
		return 0;
	
	}

	/**
	 * Callback for an operation code and its result value; nothing in this class calls it.
	 */
	public interface OnYunManagerFileOper_Complete_Listener {
		void onOperComplete(int operType, int result);
	}	
    
}
