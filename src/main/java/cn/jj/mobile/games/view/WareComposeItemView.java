/*
 * Shows one entry of a ware-compose list. setWareComposeItem fills in the result name, a
 * "+"-joined cost line and an icon from a WareComposeItem, then calls initData. initData checks
 * the user's gold and ware counts against the item's consume and condition lists and styles the
 * prompt button to match. Consumed entries must be owned in at least the needed count, and
 * condition entries must fall in a min/max range. Gold is the entry with id 2 and is read from the
 * user info, not from the ware counts. Clicking the button hands the item to the listener and then
 * runs the check again.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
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
 * 物品合成列表的单项视图
 *
 *
 */
public class WareComposeItemView extends JJView {
	private static final String TAG = "WareComposeItemView" ;
	private WareComposeItem m_Item = null ;
	/**
	 * Reset to true on every initData and cleared by any unmet consume or condition entry;
	 * together with m_bCondCanComposeFlag it picks the button style.
	 */
	private boolean m_bCanComposeFlag = true ;
	/**
	 * Reset to true at the start of each condition entry, so after the loop it reflects only the
	 * last condition entry, and only when that entry's id is not also consumed.
	 */
	private boolean m_bCondCanComposeFlag = true ;
	private OnClickWareComposeItemViewListener m_Listener = null;

	public interface OnClickWareComposeItemViewListener {
		/**
		 * @brief 点击合成物品项后的回调函数
		 * 
		 * @param item
		 */
		public void onClickWareComposeItemView(WareComposeItem item );
	}

	/**
	 * The layout is inflated into this view before the lookups below, and the button keeps its
	 * layout look until setWareComposeItem supplies an item.
	 */
	public WareComposeItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.warecompose_item, this);
		completeView() ;
		setLayout();
		setupListen();
	}
	private void completeView(){
		setViewBg(R.id.warecompose_item_image, R.drawable.warecompose_default_pic);
	}

	/**
	 * Reads counts live from JJServiceInterface on each call, so calling it again refreshes the
	 * button after the user's holdings change; it does nothing while no item is set.
	 */
	private void initData(){
		Logger.log(TAG, "---initData----");
		m_bCanComposeFlag = true ;	
		m_bCondCanComposeFlag = true ;

		if(null != m_Item){

			//需要的碎片数量
			Map<Integer, Integer> wares_comsume = new HashMap<Integer,Integer>();
			UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
			// Stays 0 when no user info is available, so any gold need above 0 fails.
			int nGolds=0;
			if(userInfo!=null)
				nGolds = userInfo.getGold();
			List<WareComposeItemWareData> list_Consume = m_Item.getConsume();


			if(Logger.debug){
				Logger.log(TAG,"list_Consume="+list_Consume);
			}

			for (WareComposeItemWareData ware : list_Consume) {
				// Gold needs at least m_nCount gold, e.g. 500 owned against 800 needed clears the
				// flag.
				if(ware.m_nId == 2){//金币处理
					if(nGolds<ware.m_nCount){
						m_bCanComposeFlag=false;
					}
				}else{
					int nCount = JJServiceInterface.getInstance().askGetUserWareCount(ware.m_nId);
					Logger.log(TAG," 1  ware id="+ware.m_nId+",count="+nCount);
					if(nCount<ware.m_nCount){
						m_bCanComposeFlag = false;
					}	
				}
				Logger.log(TAG," 2  ware id="+ware.m_nId+",ware.m_nCount="+ware.m_nCount);
				wares_comsume.put(ware.m_nId, ware.m_nCount);
			}

			List<WareComposeItemWareData> list_cond = m_Item.getCond();
			if(Logger.debug){
				Logger.log(TAG,"list_cond="+list_cond+",wares_consume="+wares_comsume);
			}

			for (WareComposeItemWareData ware : list_cond) {
				m_bCondCanComposeFlag = true;
				// A failing condition on a ware that is not consumed clears both flags; one on a
				// consumed ware clears only m_bCanComposeFlag. Either way the button ends in the
				// cannot state.
				if(!wares_comsume.containsKey(ware.m_nId)){
					String strCurrNum;
					if(ware.m_nId == 2){//金币处理
						// With min >= 0, max > 0 and min != max the owned amount must lie in [min,
						// max): for min 10 and max 100, 99 passes and 100 fails. Otherwise only
						// owned >= min is checked.
						if(ware.m_nMinCount>=0&&ware.m_nMaxCount>0&&ware.m_nMinCount!=ware.m_nMaxCount)
						{
							if(nGolds < ware.m_nMinCount||nGolds>=ware.m_nMaxCount){
								m_bCanComposeFlag=false;
								m_bCondCanComposeFlag = false;
							}
							
						}else{
							if(nGolds < ware.m_nMinCount){
								m_bCanComposeFlag=false;
								m_bCondCanComposeFlag = false;
							}
						}
						strCurrNum = String.valueOf(nGolds);
					}
					else{
						int nCount = JJServiceInterface.getInstance().askGetUserWareCount(ware.m_nId);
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
				}
				else{
					if(ware.m_nId == 2){//金币处理
						if(ware.m_nMinCount>=0&&ware.m_nMaxCount>0&&ware.m_nMinCount!=ware.m_nMaxCount)
						{
						if(nGolds<ware.m_nMinCount||nGolds>=ware.m_nMaxCount){
							m_bCanComposeFlag=false;
						}
						}else{
							if(nGolds < ware.m_nMinCount){
								m_bCanComposeFlag=false;
							}
						}
	
					}else{
						int nCount = JJServiceInterface.getInstance().askGetUserWareCount(ware.m_nId);
						Logger.log(TAG,"  ware id="+ware.m_nId+",count="+nCount);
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

			
			// Both flags must hold for the blue button; any unmet entry gives the red one.
			if((m_bCanComposeFlag)&&m_bCondCanComposeFlag){
				Logger.log(TAG," -can compose--");
				Button btn = (Button) findViewById(R.id.warecompose_item_prompt_btn);
				if (btn != null) {
					btn.setBackgroundResource(R.drawable.common_btn_blue_small_select);
					btn.setText("\u53ef\u5408\u6210");
				}
			}else{
				Logger.log(TAG," -can not compose--");
				Button btn = (Button) findViewById(R.id.warecompose_item_prompt_btn);
				if (btn != null) {
					btn.setBackgroundResource(R.drawable.common_btn_red_small_select);
					btn.setText("\u8be6\u60c5");
				}
			}

		}
	}
	/**
	 * Takes a View visibility constant such as View.GONE for the background image.
	 */
	public void setBackVisible(int nVis){
		ImageView img_back = (ImageView) findViewById(R.id.warecompose_item_bg_img) ;
		if (img_back != null) {
			img_back.setVisibility(nVis);
		}
	}
	public void setOnClickWareItemViewListener(OnClickWareComposeItemViewListener listener) {
		m_Listener = listener ;
	}
	private void setItemIconId(int nId){
		setViewBg(R.id.warecompose_item_image, nId);
	}
	private void setWareName(String strName){
		TextView text_name = (TextView) findViewById(R.id.warecompose_item_name);
		if (text_name != null) {
			text_name.setText(strName);
		}
	}
	private void setWareComposeCond(String strCond){
		TextView text_cond = (TextView) findViewById(R.id.warecompose_item_cond);
		if (text_cond != null) {
			text_cond.setText("\u6240\u9700:"+strCond);
		}
	}

	private void setLayout(){

	}

	private void setupListen() {

		Button btn = (Button) findViewById(R.id.warecompose_item_prompt_btn);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener is called first and the state is recomputed afterwards, so the button
		// reflects counts read after the callback; with no listener nothing happens.
		if (v.getId() == R.id.warecompose_item_prompt_btn ) {
			if (m_Listener != null) {
				m_Listener.onClickWareComposeItemView(m_Item) ;
				Logger.log(TAG," ---- call initdata----");
				initData();
			}
		} 
	}

	public void setWareComposeItem(WareComposeItem item) {
		m_Item = item ;
		setWareName(m_Item.getResultName()) ;
		List<WareComposeItemWareData> list_Consume = m_Item.getConsume();

		// Builds the cost text as count followed by name, joined by "+": consuming 3 of A and 1 of
		// B gives "3A+1B".
		String showcond = "" ;
		int nCount=0;
		for (WareComposeItemWareData ware : list_Consume) {
			if(nCount!=0)
				showcond+="+";		
			showcond+=ware.m_nCount+ware.m_strName;	
			nCount++;
		}
		
		//物品所需条件
		setWareComposeCond(showcond);
		
		// 获得奖励物品图标
		int nSid = m_Item.getSid();
		// The icon by result id is set first and may be replaced below.
		setItemIconId(JJUtil.getIconIdByWareId(nSid));
		
		// 获得奖励物品为筹码
		if (m_Item.containType(0)) {
			// Items containing type 0 always show the money icon, overriding the one found by id.
			setItemIconId(R.drawable.warecompose_image_id_money);
		}

		// Must come after m_Item is set, since initData reads the item's consume and condition
		// lists.
		initData();
		
	}

}
