/*
 * Charge page listing the payment choices for one pay type, which is read from the controller. The
 * controller decides the title image and whether the customer-service button shows. setData stores
 * the rows, and the inner adapter shows them once refreshView runs. setPayNotice either shows a
 * notice directly or, when the notice has several '#'-separated parts, starts a main-handler task
 * that cycles through them every five seconds. The task pauses while the window is hidden and
 * starts again when it is shown.
 */
package cn.jj.mobile.games.view.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.ChargeListViewController;
import cn.jj.mobile.games.view.MainFrameView;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChargeListView extends MainFrameView {
	public static final String TAG = "ChargeListView";
	ChargeListViewController m_Controller = null;
	private ChargeListView$ChargeListAdapter m_ListAdapter;
	/**
	 * Raw list of ChargeItemData read by the adapter; setData replaces the reference rather than
	 * copying the list.
	 */
	List data = new ArrayList();
	/**
	 * True while the window is visible; the note task re-posts itself only while this holds.
	 */
	boolean m_bAvaiable = true;
	/**
	 * Position of the next note part. It is not reset when a new notice arrives; the task reduces
	 * it modulo the part count instead.
	 */
	int index = 0;
	String[] arrNote = null;
	private ChargeListNoteTask m_NoteTask = null;
	
	public ChargeListView(Context a_Context, ChargeListViewController a_Controller, int a_type) {
		super(a_Context);
		
		Logger.debug(TAG, "ChargeListView in");
		// Assigned before the setup calls, because initView reads m_Controller without a null
		// check.
		m_Controller = a_Controller;
		setTitle();
		completeView();
		setLayout();
		findViews();
		setupAdapter();
		initView();
	}

	private void completeView() {
		Logger.debug(TAG, "completeView in");
		Drawable standardbtn = ImageCache.getInstance().getSelector(R.drawable.charge_item_standard_btn_n, R.drawable.charge_item_standard_btn_d);
		setViewBg(R.id.charge_list_standard_btn, standardbtn);
	}
	
	private void initView() {
		int payType = m_Controller.getPayType();
		// The standard button is made visible only for pay type 16384.
		if (payType == 16384) {
			ImageButton btn = (ImageButton) findViewById(R.id.charge_list_standard_btn);
			if (null != btn) {
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);
			}
		}
	}

	/**
	 * setLayout:根据屏幕尺寸适配.
	 */
	private void setLayout() {
		Logger.debug(TAG, "setLayout in");
		setLayoutWidth(R.id.charge_list_top_info_layout, 740);
		setLayoutHeight(R.id.charge_list_top_info_layout, 50);
		setLayoutTopMargin(R.id.charge_list_top_info_layout, 80);
		setLayoutLeftMargin(R.id.charge_list_self_gold_title, 20);
		setLayoutLeftMargin(R.id.charge_list_note, 20);
		setLayoutWidth(R.id.charge_list_standard_btn, 100);
		setLayoutHeight(R.id.charge_list_standard_btn, 70);
		setLayoutBottomMargin(R.id.charge_list_type_list, 15);
		setLayoutLeftMargin(R.id.charge_list_type_list, 15);
		setLayoutRightMargin(R.id.charge_list_type_list, 15);
		setLayoutTopMargin(R.id.charge_list_type_list, 10);
	}
	
	final void setNote(String a_Note) {
		Logger.debug(TAG, "setNote in,a_strNote="+ a_Note);
		TextView chargeNote = (TextView) findViewById(R.id.charge_list_note);
		if (null != chargeNote) {
			chargeNote.setText(a_Note);
		}
	}
	
	/**
	 * setupAdapter:设置List的Adapter.
	 */
	private void setupAdapter() {
		Logger.debug(TAG, "setupAdapter in");
		ListView goodsList = (ListView) findViewById(R.id.charge_list_type_list);
		if (null != goodsList) {
			m_ListAdapter = new ChargeListView$ChargeListAdapter(this);
			goodsList.setAdapter(m_ListAdapter);
		}
	}
	
	@Override
	protected void findViews() {
		Logger.debug(TAG, "findViews in");
		super.findViews();
		// 客服相关
		ImageButton imgPayInfo = (ImageButton) findViewById(R.id.charge_list_standard_btn);
		if (null != imgPayInfo) {
			imgPayInfo.setOnClickListener(this);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.charge_select_view;
	}

	/**
	 * getTitleId:根据支付类型返回标题图片资源Id.
	 */
	@Override
	protected int getTitleId() {
		// Any pay type not listed below, or a null controller, keeps the SMS title; for example,
		// type 4 gives the charge_title_alipay image.
		int result = R.drawable.charge_title_sms;
		if (null != m_Controller) {
			switch (m_Controller.getPayType()){
			case 64:
				result = R.drawable.charge_title_szf;
				break;
			case 4:
				result = R.drawable.charge_title_alipay;
				break;
			case 128:
				result = R.drawable.charge_title_wovac;
				break;
			case 512:
				result = R.drawable.egame_charge_title;
				break;
			case 2048:
				result = R.drawable.charge_title_umpay;
				break;
				default:
					break;
			}
		}
		return result;
	}
	
	/**
	 * onClick:设置OnClick监听.
	 * 
	 * @param view
	 *            ：被点击的控件.
	 */
	@Override
	public void onClick(View view) {
		// The base class handles its own clicks first; this switch adds only the standard button,
		// which calls the controller's contact-us action.
		super.onClick(view);

		switch (view.getId()) {
		case R.id.charge_list_standard_btn:
			m_Controller.onClickContactUs();
			break;
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			// The note rotation stops while hidden, so it is started again when shown.
			if (!m_bAvaiable && null != m_NoteTask) {
				MainController.getHandler().removeCallbacks(m_NoteTask);
				MainController.getHandler().post(m_NoteTask);
			}
			m_bAvaiable = true;
		} else {
			m_bAvaiable = false;
		}
	}

	/**
	 * refreshView:更新.
	 */
	public void refreshView() {
		Logger.debug(TAG, "refreshView in");
		if (null == m_ListAdapter) {
			m_ListAdapter = new ChargeListView$ChargeListAdapter(ChargeListView.this);
			ListView goodsList = (ListView) findViewById(R.id.charge_list_type_list);
			if (null != goodsList) {
				goodsList.setAdapter(m_ListAdapter);
			}
		} else {
			// setData only swaps the list reference, so callers must call refreshView afterwards
			// for the rows to change.
			m_ListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * setData:设置列表数据.
	 * @param a_List
	 */
	public void setData(List a_List) {
		Logger.debug(TAG, "setData in");
		data = a_List;
	}
	
	/**
	 * setGold:设置Gold
	 * @param a_Gold
	 */
	public void setGold(int a_Gold) {
		TextView hintGold = (TextView) findViewById(R.id.charge_list_self_gold);
		if (null != hintGold) {
			hintGold.setText(String.valueOf(a_Gold));
		}
	}
	
	/**
	 * setPayNotice:设置Note.
	 * @param a_note
	 */
	public void setPayNotice(String a_note) {
		Logger.debug(TAG, "setPayNotice in,a_note="+a_note);
		if (null != a_note) {
			// Splitting on '#': "A#B" gives two parts and starts the rotation. "A" gives one part,
			// which is shown as is, and clears arrNote so that any running task stops at its next
			// run.
			String[] tempArr = a_note.split("#");
			if (tempArr.length == 1) {
				arrNote = null;
				setNote(a_note);
			} else if (tempArr.length > 1) {
				arrNote = tempArr;
				if (null != m_NoteTask) {
					// The previous task is cancelled before a new one is posted, so only one
					// rotation chain runs at a time.
					MainController.getHandler().removeCallbacks(m_NoteTask);
				}
				m_NoteTask = new ChargeListNoteTask(ChargeListView.this);
				MainController.getHandler().post(m_NoteTask);
			}
		}
	}

	/**
	 * Shows the parts of the pay notice in turn, one every five seconds, while the page is shown.
	 */
	private static class ChargeListNoteTask implements Runnable {
		private final ChargeListView m_Owner;

		ChargeListNoteTask(ChargeListView owner) {
			m_Owner = owner;
		}

		public void run() {
			if (m_Owner.arrNote == null || m_Owner.arrNote.length == 0) {
				return;
			}
			// The modulo keeps index valid after a shorter notice has replaced arrNote. With index
			// 5 and two parts it shows part 1, and index becomes 2; the next run shows part 0.
			m_Owner.index %= m_Owner.arrNote.length;
			m_Owner.setNote(m_Owner.arrNote[m_Owner.index]);
			m_Owner.index++;
			// While the window is hidden the chain ends here; onWindowVisibilityChanged posts it
			// again once the window is visible.
			if (m_Owner.m_bAvaiable) {
				MainController.getHandler().postDelayed(this, 5000);
			}
		}
	}
}
