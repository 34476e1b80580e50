/*
 * Full-screen view that browses files in a cloud storage service through the YunStorageManager
 * singleton. The constructor starts the manager with this view as its completion listener and asks
 * for the file list if the user is logged in. Each completion returns through onOperComplete,
 * which reloads m_FileList and moves the display. Browsing follows one selected index: a cached
 * local copy opens the image dialog at once, otherwise a download is requested and a flag lets its
 * completion open the dialog. After a confirmed delete, the next list result shows the file now at
 * that index, and the local cache is purged when SD card space runs low.
 */
package cn.jj.mobile.common.lobby.view;

import cn.jj.mobile.games.util.JJUtil;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.YunStorageViewController;
import cn.jj.mobile.common.yunStorage_manager.YunStorageManager;
import cn.jj.mobile.common.yunStorage_manager.YunStorageManager.OnYunManagerFileOper_Complete_Listener;
import cn.jj.mobile.common.yunStorage_manager.yunStorageDataStruct;
import cn.jj.service.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YunStorageView extends JJFullScreenView implements OnYunManagerFileOper_Complete_Listener {

	private static final String TAG = "YunStorageView";

	/** 主控制器 */
	protected static MainController m_Parent = null;

	/// > ---- DIALOG ----
	private static final int DIALOG_ID_SHOWIMAGE = 63;


	/**
	 * Image dialog handle; askDestroyDialog dismisses it and resets it to null, so a repeated
	 * close does nothing.
	 */
	private Dialog m_ShowImageDialog;

	// 当前选中标签类型
	private int m_nCurrentType = -1;



	// 文件列表数据
	private YunStorageFileListAdapter m_FileListAdapter = null;
	/**
	 * Raw list of yunStorageDataStruct entries. refreshList swaps in the manager's list, and the
	 * adapter and browse methods read it through this field.
	 */
	List m_FileList = new ArrayList();

	// 当前选中ITEM
	private int m_nCurrent_select = 0;

	private Context m_Context = null;
	
	private int mFullScreenMode = 0;
	
	/**
	 * Set when a browse starts a download, so that only a download this view asked for opens the
	 * image dialog.
	 */
	private boolean m_DisplayPicCmd = false;

	private boolean m_FileDeletCmd = false;
	
	private final int SD_SPACE_BlocksLIMIT =1024; // SD卡剩余块数不超过此值时删除本地文件
	/**
	 * Total size in bytes and total block count, both recorded as a side effect of SD_used_detect.
	 */
	private long SD_Max_Space=0;
	private long SD_Max_Blocks=0;
	private final int SD_SPACE_LIMIT_TYPE2=5; // SD卡剩余块数低于 SD_Max_Blocks/type2 时删除本地文件
	
	YunStorageViewController m_Controller;

	public YunStorageView(Context context, YunStorageViewController controller) {
		super(context);
		m_Controller = controller;

		m_Parent = MainController.getInstance();


		LayoutInflater inflater = (LayoutInflater) (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		// The layout is inflated into this view before findView and setupListen, since
		// findViewById only finds views that already exist.
		inflater.inflate(R.layout.baiduyun_main, this);
		findView();

		setupListen();

		// The adapter must exist before the service starts, because any completion callback
		// reaches refreshList, which notifies it.
		initAdapter();

		m_Context = m_Parent.getActivity();


		///  开启

		YunStorageManager.getInstance().start_service(m_Context,this,3);


		
		// The file list is requested only when the manager reports a login flag above zero; its
		// result comes back through onOperComplete.
		if (YunStorageManager.getInstance().getUserLoginFlag() > 0)
		yunStorage_filerefresh();


	}

	Button m_btnLogin=null;
	TextView tv_username=null;


	private ListView fileListView = null;

	private void findView() {
	
	}

	private void initAdapter() {
		m_FileListAdapter = new YunStorageFileListAdapter();
	}


	
	/**
	 * Replaces the field with the manager's current list rather than copying into it, then
	 * notifies the adapter; nType is only stored, and every caller here passes 0.
	 */
	private void refreshList(int nType) {
		m_nCurrentType = nType;

		m_FileList =  YunStorageManager.getInstance().getFatData();

		// 文件列表数据有更新
		m_FileListAdapter.notifyDataSetChanged();

	}

	// 设置事件监听
	private void setupListen() {


		if (m_btnLogin != null) {
			m_btnLogin.setOnClickListener(this);
		}
		
		Button m_btnReturn = (Button) this
				.findViewById(R.id.common_main_frame_return_btn);
		if (m_btnReturn != null) {
			m_btnReturn.setOnClickListener(this);
		}
		if (fileListView != null){
			fileListView.setOnClickListener(this);
		}

	}




	/**
	 * Reads external storage statistics, stores total bytes and total blocks in SD_Max_Space and
	 * SD_Max_Blocks, and returns the available block count; callers compare that count with block
	 * thresholds, not bytes.
	 */
	public int SD_used_detect(){

		StatFs sf;

		String path = Environment.getExternalStorageDirectory().getPath();

		sf = new StatFs(path);

		int blockSize=sf.getBlockSize();
		if (Logger.DEBUG){
			Logger.log(TAG, "--------blockSize="+blockSize+"---------");
		}

		int totalBlocks=sf.getBlockCount();
		if (Logger.DEBUG){
			Logger.log(TAG, "--------totalBlocks="+totalBlocks+"---------");
		}

		int freeBlocks=sf.getAvailableBlocks();
		// The cast to long comes before the multiply so large cards do not overflow int: 4096-byte
		// blocks times 1,000,000 free blocks is about 4.1e9, above the int maximum.
		long AVspace=(long) freeBlocks*blockSize;
		if (Logger.DEBUG){
			Logger.log(TAG, "--------AVspace="+AVspace+"---------");
		}

		SD_Max_Space= (long) blockSize*totalBlocks;
		SD_Max_Blocks=totalBlocks;

		if (Logger.DEBUG){
			Logger.log(TAG, "--------SD_Max_Space="+SD_Max_Space+"---------");
			Logger.log(TAG, "--------AVspace/SD_Max_Space="+AVspace/SD_Max_Space+"---------");
		}
		
		return freeBlocks;
	}
	
	
	protected void askCreateDialog(int nDlgID) {


		if (m_Parent.getActivity() == null) {
			return;
		}
	}


	/**
	 * Only the image dialog id is handled; other ids are ignored.
	 */
	protected void askDestroyDialog(int nDlgID) {
		switch (nDlgID) {
			case DIALOG_ID_SHOWIMAGE:
				if (m_ShowImageDialog != null) {
					m_ShowImageDialog.dismiss();
					m_ShowImageDialog = null;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Deletes the direct entries of the local cache directory. listFiles returns null when the
	 * path is missing or is not a directory, which ends the method early, and File.delete leaves
	 * non-empty subdirectories in place. Exceptions are printed and swallowed.
	 */
	public void del_local_files(){

		try{

			File file = new File(YunStorageManager.getInstance().getLocalFilePath());
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				if (childFiles[i].exists()) {
					childFiles[i].delete();
				}

			}
		}catch( Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the index with no range check; after the last file is deleted it can equal the list
	 * size, so callers test it against m_FileList.size().
	 */
	public int get_current_select(){
		if (Logger.DEBUG){
			Logger.log(TAG, "get_current_select="+m_nCurrent_select);
			Logger.log(TAG,"m_FileList.size()=" + m_FileList.size());
		}

		return m_nCurrent_select;
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first; here only the return button is handled, and it hands control
		// to the controller.
		super.onClick(v);

		
		if (Logger.DEBUG) {
			Logger.log(TAG, "onClick IN, v.id=" + v.getId());
		}
		
		switch (v.getId()) {
		case R.id.common_main_frame_return_btn:{
			m_Controller.onClickUpper();
			break;
		}
		default:
			break;
		}
	}




	
	@Override
	public void onDestory() {


		// SD_used_detect runs first in this comparison, so SD_Max_Blocks is fresh when the right
		// side is read. With 10,000 total blocks, the cache is cleared when fewer than 2,000 are
		// free, which is under a fifth of the card.
		if (SD_used_detect() < (SD_Max_Blocks/SD_SPACE_LIMIT_TYPE2)){
			del_local_files();
		}


	}





	/**
	 * nResult is not read here. Every branch except a download refreshes the list.
	 */
	@Override
	public void onOperComplete(int nOper, int nResult) {

			switch (nOper) {
				case YunStorageManager.FILE_DOWNLOAD_FROM_YUN_STORAGE: {
					// The flag is cleared before the dialog opens, so a second download completion
					// does nothing.
					if (m_DisplayPicCmd) {
						m_DisplayPicCmd = false;

						if (Logger.DEBUG) {
							Logger.log(TAG, "  remote file disp");
						}

						askCreateDialog(DIALOG_ID_SHOWIMAGE);
					}
					break;
				}
				case YunStorageManager.FILE_DELETE_FROM_YUN_STORAGE:
					if (Logger.DEBUG){
						Logger.log(TAG, "---call FILE_DELETE_FROM_YUN_STORAGE --");
					}
						// Marks that a delete finished, so the next FILE_LIST result moves the
						// display.
						m_FileDeletCmd = true;
					refreshList(0); //  - refresh file list
					break;
				case YunStorageManager.FILE_LIST:
						// refresh file list
					refreshList(0);
					
					if (m_FileDeletCmd){
						m_FileDeletCmd= false;

						if (Logger.DEBUG) {
							Logger.log(TAG, " after del file disp");
						}

						// An index equal to the new size means the deleted file was the last one.
						// For example, with three files and index 2 the list shrinks to two and
						// the dialog closes; otherwise the file now at the same index is shown.
						if (get_current_select() == m_FileList.size()) {
							askDestroyDialog(DIALOG_ID_SHOWIMAGE);
						} else {
							this.yunStorage_fileBrowse_current();
						}
					}
	
					break;

			default:

					refreshList(0); // refresh file list

				break;
			}
		}
	



	public void set_current_select(int idx){
		m_nCurrent_select = idx;
	}
	public void yunStorage_Login(){

		 // Login, listing and download all pass this same fixed session id.
		 int session_id=1101;

		YunStorageManager.getInstance().user_login(session_id);

	}

	public void	yunStorage_filerefresh(){

		 int session_id=1101;

		YunStorageManager.getInstance().file_list(session_id);

	}

	/**
	 * The do-while(false) block lets each break skip the rest, so an empty list does nothing.
	 */
	public void	yunStorage_fileBrowse(){

			int session_id=1101;

			if (true)
			do {

				if ((m_FileList.size()<=0) || (m_FileList == null))
					break;

				// The index must lie inside the list, or get throws IndexOutOfBoundsException; the
				// _current, _next and _pre wrappers keep it in range before calling.
				String lsFilePathName = ((yunStorageDataStruct) m_FileList.get(get_current_select())).getFullPathFileName();

				File localdir = new File(YunStorageManager.getInstance().getLocalFilePath());
				// mkdir creates only the last directory level.
				if (!localdir.exists())
					localdir.mkdir();

				// The file name is appended with no separator added, so the copy lands inside the
				// directory only if that path ends with one.
				String localPathname = YunStorageManager.getInstance().getLocalFilePath() + ((yunStorageDataStruct) m_FileList.get(get_current_select())).getFileName();

				File file = new File(localPathname);

				// A cached copy is shown at once, without downloading.
				if (file.exists()) {
					if (Logger.DEBUG) Logger.log(TAG,"  local file");

					askCreateDialog(DIALOG_ID_SHOWIMAGE);

				} else {

					if (Logger.DEBUG) Logger.log(TAG,"  send msg ");



					// When free blocks are at or below 1024, the whole cache is cleared before
					// downloading.
					if (SD_used_detect() <= SD_SPACE_BlocksLIMIT) {
						del_local_files();
					}


					YunStorageManager.getInstance().file_download(session_id, lsFilePathName, localPathname);

					// Makes the download completion open the image dialog.
					m_DisplayPicCmd = true;

				}

			} while (false);

	}

	public void	yunStorage_fileBrowse_current(){

				if (Logger.DEBUG)
					{	Logger.log(TAG,"---call yunStorage_fileBrowse_current --");
					}


					// Browses only while the index is inside the list, which it may not be after a
					// delete.
					if (get_current_select() < m_FileList.size())
					this.yunStorage_fileBrowse();
				}


	public void	yunStorage_fileBrowse_next(){

			// The index stops at the last file, so "next" on the last file shows it again: with 3
			// files, index 2 stays 2.
			if (get_current_select() < (m_FileList.size() -1 ))
				set_current_select(get_current_select() + 1);


		this.yunStorage_fileBrowse();

	}
	
	public void	yunStorage_fileBrowse_pre(){

		// The index stops at 0, so "previous" on the first file shows it again.
		if (get_current_select() > 0)
			set_current_select(get_current_select() - 1);

		this.yunStorage_fileBrowse();

	}



	public void	yunStorage_upload(){
	}


	/**
	 * Asks for confirmation on the parent activity. The "是" button runs FileDeleteClickListener,
	 * and the null listener on "否" only lets the dialog close.
	 */
	public void yunStorage_fileDel(){


			Activity m_Activity = m_Parent.getActivity();

			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(m_Activity)
					.setTitle("确认文件删除").setMessage("确实要删除此文件吗?")

					.setPositiveButton("是", new FileDeleteClickListener(this))
					.setNegativeButton("否", null);

			dlgBuilder.show();
	}



	/**
	 * Reads the outer m_FileList live on every call, so refreshList only needs
	 * notifyDataSetChanged for rows to change.
	 */
	public class YunStorageFileListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if (m_FileList != null) {
				count = m_FileList.size();
			}
			if (Logger.DEBUG) {
				Logger.log(TAG, "getCount count= " + count);
			}



			return count;
		}

		@Override
		public Object getItem(int position) {
			if (Logger.DEBUG) {
				Logger.log(TAG, "getItem position= " + position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (Logger.DEBUG) {
				Logger.log(TAG, "getItemId position= " + position);
			}
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(m_FileList == null || m_FileList.size() <= position){
				return null;
			}

			if (Logger.DEBUG) {
				Logger.log(TAG, "position ="+ position);
			}

			yunStorageDataStruct data = (yunStorageDataStruct) m_FileList.get(position);
			if (data == null) {
				return null;
			}

			YunStorageItemView view;

			// The click listener is set only on newly created rows, and recycled rows keep theirs.
			// It hands the clicked file to the controller.
			if (convertView == null) {
				view = new YunStorageItemView(getContext());

				view.setOnClickFileItemViewListener(new YunStorageItemView.OnClickFileItemViewListener(){ 
	                  @Override  
	                  public void onClickFileItemView(yunStorageDataStruct struct) {  
	                      m_Controller.onClickFileItem(struct);  
	              } });
			} else {
				view = (YunStorageItemView) convertView;

			}

			// Recycled rows are rebound here so they show the file at the current position.
			view.setItemData(data);
			return view;

		}
	}

	/**
	 * "Yes": deletes the selected file from the cloud storage; the list is refreshed when the
	 * operation reports back.
	 */
	private static class FileDeleteClickListener implements DialogInterface.OnClickListener {
		private final YunStorageView m_Owner;

		FileDeleteClickListener(YunStorageView owner) {
			m_Owner = owner;
		}

		public void onClick(DialogInterface dialog, int which) {
			// The list and index are checked again at click time, since a list result may have
			// replaced them while the dialog was open.
			if (m_Owner.m_FileList == null || m_Owner.m_FileList.size() <= m_Owner.get_current_select()) {
				return;
			}
			List files = new ArrayList();
			files.add(((yunStorageDataStruct) m_Owner.m_FileList.get(m_Owner.get_current_select())).getFullPathFileName());
			// Sends a one-element list holding the selected file's full remote path; only an
			// immediate non-success return shows the failure prompt.
			int nRet = YunStorageManager.getInstance().file_delete(YunStorageManager.BAIDU_YUN_STORAGE_TYPE, files);
			if (nRet != YunStorageManager.YUN_OPER_SUCCESS) {
				JJUtil.prompt(m_Owner.getContext(), "文件删除失败！");
			}
		}
	}
}
