/*
 * Shows one zone's matches in a Gallery, four matches per page, with a row of dots marking the
 * current page. init must run first: it inflates the layout and creates the adapter that
 * updateAdapter notifies. setZone and update reload the match list for the active game and a zone
 * and clear the cached pages in items, so every page is rebuilt from the new data. Gallery
 * selection goes through MatchItemSelectedListener, which records the page, redraws the dots and
 * reports the page to the LobbyViewController.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.MatchData;
import cn.jj.mobile.common.data.MatchItemData;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LobbyMatchListView extends RelativeLayout
{
	static final String TAG = LobbyMatchListView.class.getSimpleName();
	
	LobbyViewController m_Controller = null;
	
	/**
	 * Match entries for the current zone, read four at a time by MatchPagerAdapter.getView.
	 */
	List m_Data = new ArrayList();				// match数据
	
	private MatchPagerAdapter m_Adapter = null;		// 适配器
	
	/**
	 * Last page the gallery selected. update uses it to redraw the dots without moving the
	 * gallery.
	 */
	int m_nCurPage = 0;	// 当前curPage
	
	/**
	 * Built page views keyed by page position. The adapter creates a page only when its key is
	 * missing, so clearing this forces a rebuild.
	 */
	HashMap items = new HashMap();	// 所有item
	
	 public LobbyMatchListView(Context context)
	 {
		super(context);
	 }
	
	 public LobbyMatchListView(Context context, AttributeSet attrs)
	 {
		super(context, attrs);
	 }
	
	 public LobbyMatchListView(Context context, AttributeSet attrs, int defStyle)
	 {
		super(context, attrs, defStyle);
	 }
	 
	 final int getPageCount() {
		 int c = 0;
		 
		 if (m_Data != null && m_Data.size() > 0) {
			 // Rounds up to whole pages. For example, 9 matches gives 9 / 4 = 2 plus 1 for the
			 // remainder, so 3 pages. 8 matches gives 2, and an empty or null list gives 0.
			 c = m_Data.size() / 4;
			 
			 if (m_Data.size() % 4 != 0) {
				 ++c;
			 }
		 }	
		 
		 return c;
	 }
	 
	 /**
		 * 回收
		 */
	private void recyleView() {
		Logger.debug(TAG, "recyleView");
		items.clear();
	}
	 
	 /**
	  * 设置标示
	  * @param curPage
	  */
	private void setIdentity(int curPage) {
		// One dot per page, with only the dot at curPage focused, and a 6 dp gap before every dot
		// but the first.
		LinearLayout ll = (LinearLayout) findViewById(R.id.lobby_match_list_iden_layout);
		
		if (ll != null) {
			ll.removeAllViews();
			
			int c = getPageCount();
			for (int i = 0; i < c; ++i) {
				ImageView imageView = new ImageView(getContext());
				if (i == curPage) {
					imageView.setBackgroundResource(R.drawable.identity_icon_focus);
				}
				else {
					imageView.setBackgroundResource(R.drawable.identity_icon_unfocus);
				}
				
				ll.addView(imageView);
				
				if (i != 0) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
					params.leftMargin = (int) (6 * MainController.getOneDP());
					imageView.setLayoutParams(params);
				}
			}
		}
		
	}
	 
	public void init(LobbyViewController controller) {
		
		m_Controller = controller;
		
		 Logger.debug(TAG, "LobbyMatchListView, init 1");
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.lobby_match_list, this);
		
		Logger.debug(TAG, "LobbyMatchListView, init 2");
		
		Gallery gl = (Gallery) findViewById(R.id.lobby_match_list_gallery);
		if (gl != null) {
			
			gl.setAnimationDuration(400);
			
			// The adapter exists only after this point, so setZone, update and updateAdapter need
			// init to have run.
			m_Adapter = new MatchPagerAdapter(this);
			
			gl.setAdapter(m_Adapter);
			
			gl.setOnItemSelectedListener(new MatchItemSelectedListener(LobbyMatchListView.this));
		}
		
	}
	
	/**
	 * 设置页
	 * @param curPage
	 */
	public void setPage(int curPage) {
		setIdentity(curPage);
		
		Gallery gl = (Gallery) findViewById(R.id.lobby_match_list_gallery);
		if (gl != null) {
			gl.setSelection(curPage);
		}
		
	}
	
	
	/**
	 * 设置分区
	 * 
	 * @param zoneIndex
	 *            分区index
	 */
	public void setZone(int zoneIndex) {		
		Logger.debug("Perform", "setZone,zoneIndex=" + zoneIndex);		
		
		// Cached pages belong to the old zone, so they are dropped before the new data is loaded.
		recyleView(); // 回收

		int gameId = MainController.getInstance().getActiveGameId();

		m_Data = MatchData.getInstance().getMatchData(gameId, zoneIndex);		
		
		// setPage redraws the dots from the new m_Data, then moves the gallery back to the first
		// page.
		setPage(0);
		
		updateAdapter();
	}
	
	public void update(int zoneIndex) {
		recyleView(); // 回收
				
		int gameId = MainController.getInstance().getActiveGameId();

		m_Data = MatchData.getInstance().getMatchData(gameId, zoneIndex);
		
		// Unlike setZone, update keeps the current page and only redraws the dots for it.
		setIdentity(m_nCurPage);
		
		updateAdapter();
	}
	
	public void updateAdapter() {
		m_Adapter.notifyDataSetChanged();
	}

	/**
	 * One gallery page per four matches: each page is a MatchListGalleryItemView holding them,
	 * kept in items while the zone stays.
	 */
	private static class MatchPagerAdapter extends BaseAdapter {
		private final LobbyMatchListView m_View;

		MatchPagerAdapter(LobbyMatchListView view) {
			m_View = view;
		}

		public int getCount() {
			return m_View.getPageCount();
		}

		public Object getItem(int position) {
			return m_View.items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The gallery's recycled view is not used. Pages come from the items cache instead.
			MatchListGalleryItemView page = (MatchListGalleryItemView) m_View.items.get(position);
			if (page == null) {
				page = new MatchListGalleryItemView(m_View.getContext(), m_View.m_Controller);
				page.clean();
				// Page p holds matches 4p to 4p+3, cut off at the end of the list. For example,
				// page 2 of 9 matches holds only index 8.
				for (int i = position * 4; i < position * 4 + 4 && i < m_View.m_Data.size(); i++) {
					page.addItem((MatchItemData) m_View.m_Data.get(i));
				}
				m_View.items.put(position, page);
			}
			return page;
		}
	}

	/**
	 * Keeps the current page, its indicator dot and the lobby's remembered page in step with the
	 * gallery.
	 */
	private static class MatchItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private final LobbyMatchListView m_View;

		MatchItemSelectedListener(LobbyMatchListView view) {
			m_View = view;
		}

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Stored first so that a later update redraws the dots for this page.
			m_View.m_nCurPage = position;
			m_View.setIdentity(position);
			if (m_View.m_Controller != null) {
				m_View.m_Controller.onPageChanged(position);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
