/*
 * Builds the compose confirmation panel for one WareComposeItem. It shows a table of consumed
 * wares with owned and needed counts, then rows for unmet conditions not tied to a consumed ware.
 * Below that comes either the confirm controls or a cannot-compose notice. While filling the
 * table, initData also computes edMaxTimes, the most times the owned wares allow, which
 * TimesLimitWatcher uses to cap the count field when multiple composes are allowed. Close and
 * confirm clicks and each count edit go to the WareComposeResultListener as a TYPE_CLICK_* code or
 * the parsed count.
 */
package cn.jj.mobile.games.view;

import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.lobby.common.WareComposeResultListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.WareComposeItem;
import cn.jj.service.data.db.WareComposeItemWareData;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合成结果显示
 *
 *
 */

public class WareComposeResultView extends JJView {
	private static final String TAG = "WareCompose_result_msg_view";	
	/**
	 * Click codes passed as the first argument of onClickComposeBtn.
	 */
	public static final int TYPE_CLICK_CLOSE 			= 0x00;	//0 取消，关闭
	public static final int TYPE_CLICK_OK   			= 0x01;	//1 确定
	public static final int TYPE_CLICK_CANCEL 			= 0x02; //2 取消
	
	/**
	 * Starts true and is cleared by any unmet consume or condition entry; when false, initData
	 * hides the buttons.
	 */
	private boolean m_bCanComposeFlag = true ;
	private boolean m_bCondCanComposeFlag = true ;
	/**
	 * Looked up again from the layout in several methods rather than relied on from the
	 * constructor.
	 */
	EditText edTimes = null;
	CharSequence m_temp = null;
	/**
	 * 0 means no limit has been found yet; TimesLimitWatcher then leaves the text alone.
	 */
	int edMaxTimes = 0;
	public static final int COLOR_BLACK = 0xFF000000 ; 
	public static final int COLOR_BLUE  = 0xFF1111EE ; 
	public static final int COLOR_GREEN = 0xFF5EA26B ; 
	public static final int COLOR_RED   = 0xFFFF0000 ; 
	
	private WareComposeItem m_WareComposeItem = null; 
	WareComposeResultListener m_Listener = null;

	/**
	 * times is the starting compose count written into the count field.
	 */
	public WareComposeResultView(Context context, WareComposeItem item,WareComposeResultListener listener,int times) {

		super(context);
		m_Listener = listener;
		m_WareComposeItem = item;
		
		LayoutInflater inflater = (LayoutInflater) getContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.warecompose_result_msg, this);
		
		completeView();
		
		// Listeners are attached before initData, so the setText of the starting count already
		// reaches TimesChangeWatcher and the listener's onCountChange.
		setupListener();
		
		// 初始化内容
		initData(times);
	}

	private void completeView(){
		//背景
		setViewBg(R.id.iv_note_and_msg_bg, R.drawable.common_alert_dialog_bg);

		//关闭按钮
		setViewBg(R.id.btn_compose_result_close,
				ImageCache.getInstance().getSelector(
						R.drawable.common_btn_close_n,
						R.drawable.common_btn_close_d));  
	}

	/**
	 * Each call adds rows to the content layout without clearing it, so it is meant to run once
	 * per view.
	 */
	private void initData(int times){
		int nOtherItemColor = getResources().getColor(R.color.warecompose_result_item_other_line_color);
		int nOtherItemNumColor = getResources().getColor(R.color.warecompose_result_item_other_line_digital_color);
		int nFirstItemColor = getResources().getColor(R.color.warecompose_result_item_first_line_color);
		
		
		if(null != m_WareComposeItem){
	
			edTimes = (EditText)findViewById(R.id.warecompose_times);
			if(edTimes != null) {
				// Runs before limitEditable attaches TimesLimitWatcher, so the starting value is
				// not capped, but the already attached TimesChangeWatcher reports it.
				edTimes.setText(times+"");
			}
			
			TextView text_title = (TextView) findViewById(R.id.warecompose_result_msg_title);
			if (text_title != null) {
				text_title.setText("\u5408\u6210:"+m_WareComposeItem.getResultName());
			}
			
			//显示所需物品的列表
			
			//需要的碎片数量
			int nCount = 0 ;
			int nGold = 0;
			int nTimes = 0;
			
			Map<Integer, Integer> wares_comsume = new HashMap<Integer,Integer>();
			UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
			if(userInfo!=null)
				nGold = userInfo.getGold();
			LinearLayout linearContent = (LinearLayout)findViewById(R.id.warecompose_result_content_item);
			if(linearContent != null){
				//////add list header view
				WareComposeConsumeItemView header = new WareComposeConsumeItemView(getContext());
				header.setWareName("\u7269\u54c1\u540d\u79f0",nFirstItemColor);
				header.setOwnWareNumber("\u5df2\u6709\u6570\u91cf",nFirstItemColor);
				header.setNeedWareNumber("\u6240\u9700\u6570\u91cf",nFirstItemColor);
				linearContent.addView(header);
				
				/////add list content view
				List<WareComposeItemWareData> list_Consume = m_WareComposeItem.getConsume();
				if(Logger.debug){
					Logger.log(TAG,"list_Consume="+list_Consume);
				}
				for (WareComposeItemWareData ware : list_Consume) {
					WareComposeConsumeItemView item = new WareComposeConsumeItemView(getContext());
					item.setWareName(ware.m_strName,nOtherItemColor);
					if(Logger.debug){
						Logger.log(TAG,"consume  m_strName="+ware.m_strName+",ware.m_nId="+ware.m_nId);
					}

					// Gold allows gold / needed composes; e.g. 500 gold at 100 each gives 5.
					if(ware.m_nId == 2){//金币
						item.setOwnWareNumber(String.valueOf(nGold),nOtherItemNumColor);
						if(nGold<ware.m_nCount){
							m_bCanComposeFlag=false;
						}else{
							// With a needed count of 0 the division is skipped and nTimes keeps
							// its value from the previous entry.
							if(ware.m_nCount!=0){
								nTimes=nGold/ware.m_nCount;
							}
							// edMaxTimes keeps the smallest count over the consumed entries: gold
							// allowing 5 and a ware with 7 owned at 2 each (3) give 3. Once any
							// entry is short, the flag is false and edMaxTimes stops changing.
							if((nTimes<edMaxTimes||edMaxTimes==0)&&m_bCanComposeFlag)
								edMaxTimes = nTimes;
						}
					}else{
						nCount = JJServiceInterface.getInstance().askGetUserWareCount(ware.m_nId);
						item.setOwnWareNumber(String.valueOf(nCount),nOtherItemNumColor);
						if(nCount<ware.m_nCount){
							m_bCanComposeFlag=false;
						}else{
							if(ware.m_nCount!=0){
								nTimes=nCount/ware.m_nCount;
							}
							if(Logger.debug)
								Logger.log(TAG,"nCount="+nCount+",ware.m_nCount="+ware.m_nCount+",m_nTimes ="+nTimes);
							
							if((nTimes<edMaxTimes||edMaxTimes==0)&&m_bCanComposeFlag)
								edMaxTimes = nTimes;
						}
					}
					// Lets the condition loop below tell conditions on consumed wares from the
					// rest.
					wares_comsume.put(ware.m_nId, ware.m_nCount);
					item.setNeedWareNumber(String.valueOf(ware.m_nCount),nOtherItemNumColor);
					linearContent.addView(item);
				}

				/////show cond list
				boolean bCondBlankFlag = true;
				List<WareComposeItemWareData> list_cond = m_WareComposeItem.getCond();
				if(Logger.debug){
					Logger.log(TAG,"list_cond="+list_cond+",wares_consume="+wares_comsume);
				}
				for (WareComposeItemWareData ware : list_cond) {
					// Reset per entry, so it says only whether the current condition passed.
					m_bCondCanComposeFlag = true;
					if(!wares_comsume.containsKey(ware.m_nId)){
						///没有该所需物品的处理

						String strCurrNum;
						// Same range rule as below: with min >= 0, max > 0 and min != max the
						// owned amount must lie in [min, max), otherwise only >= min.
						if(ware.m_nId == 2){//金币处理
							if(ware.m_nMinCount>=0&&ware.m_nMaxCount>0&&ware.m_nMinCount!=ware.m_nMaxCount)
							{
								if(nGold < ware.m_nMinCount||nGold>=ware.m_nMaxCount){
									m_bCanComposeFlag=false;
									m_bCondCanComposeFlag = false;
								}
							}else{
								if(nGold < ware.m_nMinCount){
									m_bCanComposeFlag=false;
									m_bCondCanComposeFlag = false;
								}
							}
							strCurrNum = String.valueOf(nGold);
						}
						else{
							nCount = JJServiceInterface.getInstance().askGetUserWareCount(ware.m_nId);
							strCurrNum = String.valueOf(nCount);
							if(ware.m_nMinCount>=0&&ware.m_nMaxCount>0&&ware.m_nMinCount!=ware.m_nMaxCount)
							{
								if(nCount<ware.m_nMinCount||nCount>=ware.m_nMaxCount){
									m_bCanComposeFlag = false;
									m_bCondCanComposeFlag = false;
								}
							}else{
								if(nCount < ware.m_nMinCount){
									m_bCanComposeFlag = false;
									m_bCondCanComposeFlag = false;
								}
							}
						}

						// Passing conditions get no row; only unmet ones are listed.
						if(m_bCondCanComposeFlag){
							continue;
						}
						if(bCondBlankFlag)
						{
							bCondBlankFlag = false;

							/////add blank line view
							WareComposeConsumeItemView itemBlank = new WareComposeConsumeItemView(getContext());
							itemBlank.setWareName("",nFirstItemColor);
							itemBlank.setOwnWareNumber("",nFirstItemColor);
							itemBlank.setNeedWareNumber("",nFirstItemColor);
							itemBlank.setSymbol("");
							linearContent.addView(itemBlank);

							/////add list cond header view
							WareComposeConsumeItemView condHeader = new WareComposeConsumeItemView(getContext());
							condHeader.setWareName("\u6240\u9700\u6761\u4ef6",nFirstItemColor);
							condHeader.setOwnWareNumber("\u5df2\u6709\u6570\u91cf",nFirstItemColor);
							condHeader.setNeedWareNumber("\u6570\u91cf\u8303\u56f4",nFirstItemColor);

							linearContent.addView(condHeader);
						}
						/////add list content view						
						WareComposeConsumeItemView itemContent = new WareComposeConsumeItemView(getContext());
						itemContent.setWareName(ware.m_strName,nOtherItemColor);
						itemContent.setOwnWareNumber(strCurrNum,nOtherItemNumColor);
						// The range column shows just the upper bound with a prefix when min is 0,
						// "min-max" for other ranges, and min alone when no range applies.
						if(ware.m_nMinCount>=0&&ware.m_nMaxCount>0&&ware.m_nMinCount!=ware.m_nMaxCount)
						{		
							if(ware.m_nMinCount==0){
								itemContent.setNeedWareNumber("\u5c0f\u4e8e"+String.valueOf(ware.m_nMaxCount),nOtherItemNumColor);
							}else{
								itemContent.setNeedWareNumber(String.valueOf(ware.m_nMinCount)+"-"+String.valueOf(ware.m_nMaxCount),nOtherItemNumColor);
							}
						}else{
							itemContent.setNeedWareNumber(String.valueOf(ware.m_nMinCount),nOtherItemNumColor);
						}
						linearContent.addView(itemContent);
					}
					else{
						// Conditions on consumed wares are still checked and can block the
						// compose, but they get no row in the table.
						if(ware.m_nId == 2){//金币处理
							if(ware.m_nMinCount>=0&&ware.m_nMaxCount>0&&ware.m_nMinCount!=ware.m_nMaxCount)
							{
								if(nGold<ware.m_nMinCount||nGold>=ware.m_nMaxCount){
									m_bCanComposeFlag=false;
								}
							}else{
								if(nGold < ware.m_nMinCount){
									m_bCanComposeFlag=false;
								}
							}
						}else{
							nCount = JJServiceInterface.getInstance().askGetUserWareCount(ware.m_nId);
							
							if(ware.m_nMinCount>=0&&ware.m_nMaxCount>0&&ware.m_nMinCount!=ware.m_nMaxCount)
							{
								if(nCount<ware.m_nMinCount||nCount>=ware.m_nMaxCount){
									m_bCanComposeFlag = false;
								}
							}else{
								if(nCount < ware.m_nMinCount){
									m_bCanComposeFlag = false;
								}
							}
						}					
					}
				}
			}
				
			// A blocked compose hides the button row and shows the cannot-compose text instead.
			if(!m_bCanComposeFlag){
				RelativeLayout layout_btn = (RelativeLayout)findViewById(R.id.warecompose_result_msg_btn_layout);
				if(layout_btn!=null)
				{
					layout_btn.setVisibility(View.INVISIBLE);
				}
				TextView text_cannot = (TextView) findViewById(R.id.warecompose_result_cannot);
				if (text_cannot != null) {
					text_cannot.setVisibility(View.VISIBLE);
				}
			}else{
				// Only items whose isAllowMultiple returns 1 show the count field and get the
				// upper limit. Otherwise the field still holds the starting count, which confirm
				// sends.
				if(m_WareComposeItem.isAllowMultiple() == 1){
					TextView times_info = (TextView) findViewById(R.id.warecompose_number_info);
					if (times_info != null) {
						times_info.setVisibility(View.VISIBLE);
					}
					edTimes = (EditText)findViewById(R.id.warecompose_times);
					if(edTimes != null) {
						edTimes.setVisibility(View.VISIBLE);
						limitEditable();
					}					
				}
			}
		}

	}
	
	/**
	 * Selecting all on focus lets a typed count replace the old one; the limit watcher is added on
	 * top of the change watcher from setupListener.
	 */
	private void limitEditable(){
		edTimes = (EditText)findViewById(R.id.warecompose_times);
		if(edTimes != null) {
			edTimes.setSelectAllOnFocus(true);	
			edTimes.addTextChangedListener(new TimesLimitWatcher(this));
		}
	}

	private void setupListener() {
		Button btn = (Button) findViewById(R.id.btn_compose_result_close);
		if (btn != null) {
			btn.setOnClickListener(this);
		}

		TextView view = (TextView)findViewById(R.id.warecompose_result_msg_btn_OK);
		if(view != null) {
			view.setOnClickListener(this);
		}

		edTimes = (EditText)findViewById(R.id.warecompose_times);
		if(edTimes != null) {
			edTimes.addTextChangedListener(new TimesChangeWatcher(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (Logger.debug)
			Logger.log(TAG, "onClick IN, id=" + v.getId());

		// Close sends a count of 0 along with the close code.
		if (v.getId() == R.id.btn_compose_result_close) {
			if (m_Listener != null) {
				m_Listener.onClickComposeBtn(WareComposeResultView.TYPE_CLICK_CLOSE,0);
			}
		}
		else if(v.getId() == R.id.warecompose_result_msg_btn_OK){
			if (null != m_Listener) {
				edTimes = (EditText)findViewById(R.id.warecompose_times);
				String test = null;
				if(edTimes != null) {
					test = edTimes.getText().toString();
					// An empty field shows a prompt and sends nothing.
					if ((test == null)||(test.length()==0)){
						JJUtil.prompt(getContext(), "\u5408\u6210\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a, \u8bf7\u8f93\u5165\u5408\u6210\u6570\u91cf\uff01");
						return ;
					}
					
					int number = Integer.valueOf(test);
					// A count of 0 is refused with a prompt; any other number is sent with the OK
					// code.
					if(number == 0){
						JJUtil.prompt(getContext(), "\u5408\u6210\u6570\u91cf\u4e0d\u80fd\u4e3a 0, \u8bf7\u8f93\u5165\u5408\u6210\u6570\u91cf\uff01");
						return ;
					}
					m_Listener.onClickComposeBtn(WareComposeResultView.TYPE_CLICK_OK,number);
				}
			}
		}
	}

	/**
	 * A count above what the owned wares allow is cut back to that maximum.
	 */
	private static class TimesLimitWatcher implements TextWatcher {
		private final WareComposeResultView m_Owner;

		TimesLimitWatcher(WareComposeResultView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// Does nothing until a limit exists or while the field is empty. With a limit of 3,
			// typing 7 becomes 3, and text that does not parse as an int is replaced by the limit
			// too. The replace fires the watchers again, but the new value is within the limit, so
			// it stops there.
			if (m_Owner.edMaxTimes <= 0 || s.length() == 0) {
				return;
			}
			try {
				if (Integer.parseInt(s.toString()) > m_Owner.edMaxTimes) {
					s.replace(0, s.length(), String.valueOf(m_Owner.edMaxTimes));
				}
			} catch (NumberFormatException e) {
				s.replace(0, s.length(), String.valueOf(m_Owner.edMaxTimes));
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * Reports each new count to the listener.
	 */
	private static class TimesChangeWatcher implements TextWatcher {
		private final WareComposeResultView m_Owner;

		TimesChangeWatcher(WareComposeResultView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// Empty text is not reported, and text that does not parse is logged instead of being
			// sent, so the listener only ever receives whole numbers.
			if (m_Owner.m_Listener != null && s.length() > 0) {
				try {
					m_Owner.m_Listener.onCountChange(Integer.parseInt(s.toString()));
				} catch (NumberFormatException e) {
					Logger.error(TAG, "count is not a number: " + s);
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
