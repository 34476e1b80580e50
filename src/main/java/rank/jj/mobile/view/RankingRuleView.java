/*
 * Shows a game's ranking rules as tabs: three tabs each load one rule text into a scrolling text
 * view, and the profession tab builds a list of match credit items in a ListView. Rule XML files
 * are looked up first in the app's files directory under "<gameId>/rank/" and then in the APK
 * assets at the same path. When a rule file is missing from both, a rule request is sent through
 * the controller. m_nRuleContent and m_ItemData are filled by the XML readers and then read by
 * setContent and the list adapter.
 */
package rank.jj.mobile.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rank.jj.R;
import rank.jj.mobile.util.ByteBuffer;
import cn.jj.mobile.common.util.JJBaseAdapter;
import rank.jj.mobile.util.XMLUtil;
import rank.jj.service.data.db.RankDataAdapter;
import rank.jj.service.log.JJLog;
import rank.jj.service.msg.commonprotocol.CPRankRuleReq;

public class RankingRuleView extends RankBaseView implements View.OnClickListener {
	
	private static final String TAG = "RankingRuleView";
	
	private Context m_Context = null;
	private RankActivity m_Controller = null;
	
	private Button m_nCloseBtn = null; // 关闭
	private Button m_nDailyGoldBtn = null;// 每日赭金
	private Button m_nProfessionBtn = null;// 职业认定规则
	private Button m_nMaterialObjectBtn = null;// 实物获取规则
	private Button m_nAChampionBtn = null;// 段位冠军规则
	private String m_nRuleContent = null;// 规则内容：每日赭金或实物获取或段位冠军
	
	/**
	 * Game whose rules are shown. It is set once in the constructor, from either the lobby's rank
	 * game or the current game, and prefixes every file and directory name.
	 */
	int m_nActiveGameID = 0;
	/**
	 * Holds RankingRuleProItemData entries. The adapter reads it live, so after it changes the
	 * list needs refresh() to redraw.
	 */
	List m_ItemData = new ArrayList(); // 职业认定规则内容
	
	/**
	 * Stays null until initListView runs on the first profession tab click.
	 */
	private ListView m_listView = null;
	
	public RankingRuleView(Context context, RankActivity controller) {
		super(context);
		m_Context = context;
		m_Controller = controller;

		// The layout is inflated first because changeRuleContentAccordingType and findViews both
		// look up its children with findViewById.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ranking_rule_view, this);
		
		if (m_Controller.gameIDIsJJLobby()) {// 由大厅进入排位赛
			m_nActiveGameID = m_Controller.getRankGameID();
		} else {// 由游戏进入排位赛
			m_nActiveGameID = m_Controller.getGameID();
		}
		JJLog.i(TAG, " -----m_nActiveGameID = " + m_nActiveGameID);
		
		// The view opens on the daily gold tab, which is file index 0; for game 1019 it loads
		// 1019_rankrule_0.xml.
		changeRuleContentAccordingType(m_nActiveGameID+"_rankrule_0.xml");
		
		findViews();
	}

	/**
	 * 将inputstream转换成为字符串
	 */
	private String changeInputStreamToString(InputStream is) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "changeInputStreamToString IN, is="+is);
		}
		
		// Copies the stream in 1024-byte chunks until read returns 0 or -1. Any exception gives
		// null rather than a partial string, and the stream is not closed here.
		try {
			ByteBuffer bb = new ByteBuffer();
			byte[] b = new byte[1024];

			int len;
			while ((len = is.read(b)) > 0) {
				bb.addBytes(b, 0, len);
			}
			
			if (JJLog.DEBUG_ON) {
				JJLog.i(TAG, "changeInputStreamToString IN, bb.toString()="+bb.toString());
			}
			
			return bb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 根据“每日赭金”“实物获取”“段位冠军”设置界面
	 * @param a_strFileName
	 */
	private void changeRuleContentAccordingType(String a_strFileName) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "changeRuleContentAccordingType IN, a_strFileName="+a_strFileName);
		}
		
		// A null stream makes readRankRuleContent send a server request and leave m_nRuleContent
		// unchanged, so the text view keeps the previous tab's text or shows nothing.
		InputStream is = getInputStream(a_strFileName);
		readRankRuleContent(is);
		
		ScrollView mainview = (ScrollView)findViewById(R.id.ranking_main_scroll_view);
		if (mainview != null) {
			mainview.setVisibility(View.VISIBLE);
		}
		
		setContent();
		
		// Text tabs and the profession list share one area: this shows the scroll view and hides
		// the list, the reverse of getProfessionRuleContent.
		ListView listview = (ListView)findViewById(R.id.rankingListView);
		if (listview != null) {
			JJLog.i(TAG, "changeRuleContentAccordingType IN, m_listView != null");

			listview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据字符串文件获取输入流
	 * @param a_strFileName
	 */
	private InputStream getInputStream(String a_strFileName) {
		JJLog.i(TAG, "getInputStream IN");
		
		InputStream is = null;
		
		// Creates the per-game cache directory as a side effect, even when the file will come from
		// assets.
		File mkDir = new File(m_Context.getFilesDir(), m_nActiveGameID+"/rank/");
		if (!mkDir.exists()) {
			JJLog.i(TAG, "writeToFile, mkdir=" + mkDir.mkdirs());
		}

		String a_strFileNameFull = m_nActiveGameID+"/rank/" + a_strFileName;
		JJLog.i(TAG, "a_strFileNameFull=" + a_strFileNameFull);
		
		File file = new File(m_Context.getFilesDir(), a_strFileNameFull);
        // A cached copy wins over the bundled asset; for game 1008 it tries files/1008/rank/<name>
        // before asset 1008/rank/<name>. Null is returned when both fail, and callers close any
        // non-null stream.
        if ( file.exists() ) {
			try {
				JJLog.i(TAG, "---file.exists()  ok----");
        		// 当缓存中存在时
        		is = new FileInputStream(file);
			} catch (Exception e1) {
				e1.printStackTrace();
				JJLog.e(TAG, "getInputStream OUT, Read File Error");
			}
        } else {
        	// 当缓存中不存在时，从apk包中读取
        	AssetManager am = m_Context.getAssets(); // 获得该应用程序的assets
        	try {
            	JJLog.i(TAG, "--assetManager.open----");
            	is = am.open(m_nActiveGameID+"/rank/"+a_strFileName);
			} catch (Exception e1) {
				e1.printStackTrace();
				JJLog.e(TAG, "getInputStream OUT, Read asset Error");
			}
        }
        return is;
	}
	
	/**
	 * 用户点击“职业认定规则”，获取职业认定规则相关规则
	 * @param a_strRuleFileNameFull
	 */
	private void getProfessionRuleContent(String a_strRuleFileNameFull) {
		// The parameter is a bare file name resolved by getInputStream like the other tabs, and
		// the rule text it yields becomes the first list item.
		InputStream is = getInputStream(a_strRuleFileNameFull);
		readRankRuleContent(is);
		
		RankingRuleProItemData nRankingRuleProItemData = new RankingRuleProItemData();
		nRankingRuleProItemData.setGameName(m_nRuleContent);
		nRankingRuleProItemData.setPrioriry(0);
		nRankingRuleProItemData.setCreditDetail(null);
		// Clearing first keeps repeated clicks from duplicating items; the rule item gets priority
		// 0 and no credit detail.
		m_ItemData.clear();
		m_ItemData.add(nRankingRuleProItemData);
		
		// 读取缓存目录中的职业认定规则
		List a_strExistedFileNameList = new ArrayList();
		File mkDir = new File(m_Context.getFilesDir(), m_nActiveGameID+"/rank/");
		if (!mkDir.exists()) {
			JJLog.i(TAG, "writeToFile, mkdir=" + mkDir.mkdirs());
		}
		if ( mkDir != null ) {
			FileFilter filefilter = new RankFileFilter(this);
			File[] files = mkDir.listFiles(filefilter);
			if ( files != null ) {
				for (File file : files) {
					// The lookup table file shares the prefix but is not a credit item, so it is
					// skipped. Each other name is recorded so the asset pass below does not read
					// the same item twice.
					if (!file.getName().equals(m_nActiveGameID+"_rankmatchcredit_lut.xml")) {
						InputStream is1 = getInputStream(file.getName());
			        	readRankMatchCreditContent(is1);
			        	a_strExistedFileNameList.add(file.getName());
					}
				}
			}
		}
		
		
		// 从apk包中读取
		AssetManager assetManager = m_Context.getAssets(); // 获得该应用程序的assets
	    try {
	        String strPath = m_nActiveGameID+"/rank";
	        JJLog.i(TAG, "getProfessionRuleContent strPath="+strPath);
	        
	        // Asset names already read from the cache are skipped, so a cached file overrides a
	        // bundled one with the same name.
	        String[] rankmatchfiles = assetManager.list(strPath); // 获得文件名数组
	        JJLog.i(TAG, "getProfessionRuleContent rankmatchfiles size = "+rankmatchfiles.length);
	        for (int i = 0; i < rankmatchfiles.length; i++) {
	        	// This inner try keeps one unreadable asset from stopping the rest of the loop.
	        	try {
	        		JJLog.i(TAG, "getProfessionRuleContent i = "+i+", "+rankmatchfiles[i]);
	        		boolean existed_flag = false;
	        		for ( Object name : a_strExistedFileNameList ) {
	        			if ( ((String)name).equals(rankmatchfiles[i]) ) {
	        				existed_flag = true;
	        				break;
	        			}
	        		}
	        		
	        		// An asset is read only if it is not cached, is not the lookup table, and its
	        		// name contains "<gameId>_rankmatchcredit_". For game 1019,
	        		// 1019_rankmatchcredit_5.xml passes but 1019_rankmatchcredit_lut.xml does not.
	        		if ( existed_flag == false && (!rankmatchfiles[i].equals(m_nActiveGameID+"_rankmatchcredit_lut.xml")) && (rankmatchfiles[i].contains(m_nActiveGameID+"_rankmatchcredit_")) ) {
	        			InputStream is1 = getInputStream(rankmatchfiles[i]);
	    	        	readRankMatchCreditContent(is1);
	        		} else {
	        			JJLog.i(TAG, "getProfessionRuleContent existed,continue!");
	        		}
				} catch (Exception e) {
					e.printStackTrace();
					JJLog.e(TAG, "getProfessionRuleContent OUT, Read one asset Error");
				}
	        }  
	    } catch (Exception e1) {
			e1.printStackTrace();
			JJLog.e(TAG, "getProfessionRuleContent OUT, Read asset Error");
	    }
		
	  // 排序
	  Collections.sort(m_ItemData,new RankingRuleItemComparator(this));
					
		// Hides the text view and shows the list; the caller still has to notify the adapter.
		ScrollView mainview = (ScrollView)findViewById(R.id.ranking_main_scroll_view);
		if (mainview != null) {
			mainview.setVisibility(View.GONE);
		}

		ListView listview = (ListView)findViewById(R.id.rankingListView);
		if (listview != null) {
			listview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Parses one credit XML from the root's direct children into a single item. The item is added
	 * to m_ItemData only if its status is 0. A non-numeric match_id, status, rule_id, priority or
	 * gameId throws and drops the whole item. The stream is closed in finally either way.
	 */
	private void readRankMatchCreditContent(InputStream is) {
		if ( is == null ) {
			JJLog.i(TAG, "readRankMatchCreditContent IN, is == null");
			return;
		}
		
		RankingRuleProItemData nRankingRuleProItemData = new RankingRuleProItemData();
		
		InputStream in = is;
		try {
			DocumentBuilder builder = DocumentBuilderFactory
					.newInstance().newDocumentBuilder();
			Document document = builder.parse(in);
			Element root = document.getDocumentElement();
        	NodeList list = root.getChildNodes();
        	for (int i = 0; i < list.getLength(); i++) {
        		Node node = list.item(i);
        		String nodeName = node.getNodeName();
        		// Text and whitespace children carry DOM names such as "#text", which match no
        		// case below and are ignored.
        		if (nodeName == null || nodeName.length() <= 0) {
        			continue;
        		}
        		if (nodeName.equals("match_id")) {
        			String strMatchId = XMLUtil.getTextContent(node);
        			int nMatchId = Integer.parseInt(strMatchId);
        			nRankingRuleProItemData.setMatchId(nMatchId);
        		} else if (nodeName.equals("match_name")) {
        			nRankingRuleProItemData.setGameName(XMLUtil.getTextContent(node));
        		} else if (nodeName.equals("credit_detail")) {
        			nRankingRuleProItemData.setCreditDetail(XMLUtil.getTextContent(node));
        		} else if (nodeName.equals("status")) {
        			nRankingRuleProItemData.setStatus(Integer.parseInt(XMLUtil.getTextContent(node)));
        		} else if (nodeName.equals("rule_id")) {
        			nRankingRuleProItemData.setRuleId(Integer.parseInt(XMLUtil.getTextContent(node)));
        		} else if (nodeName.equals("priority")) {
        			nRankingRuleProItemData.setPrioriry(Integer.parseInt(XMLUtil.getTextContent(node)));
        		} else if (nodeName.equals("gameId")) {
        			nRankingRuleProItemData.setGameID(Integer.parseInt(XMLUtil.getTextContent(node)));
        		}
        	}
        	
        	// Status is checked only after all children are read, so its position in the file does
        	// not matter. Without a status element, the default in RankingRuleProItemData decides.
        	if ( nRankingRuleProItemData.getStatus() == 0 ) {
        		m_ItemData.add(nRankingRuleProItemData);
        	}
        	if (JJLog.DEBUG_ON) {
    			JJLog.i(TAG, "readRankMatchCreditContent IN, m_ItemData.size()="+m_ItemData.size());
		  	}
		} catch (Exception e) {
			e.printStackTrace();
			if (JJLog.DEBUG_ON) {
				JJLog.e(TAG, "readRankMatchCreditContent OUT, ERROR!!! e="+e);
			}
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores the text of the root's "rule" children in m_nRuleContent, and if there are several
	 * the last one wins. A parse error keeps the previous value.
	 */
	private void readRankRuleContent(InputStream is) {
		if ( is == null ) {
			JJLog.i(TAG, "readRankRuleContent IN, is == null");
			
			// 本地没有规则文件时向服务器请求
			CPRankRuleReq body = new CPRankRuleReq();
			// The request carries the stored last-update times for rules and match credits plus
			// the active game ID, but it is routed with the controller's current game ID.
			body.setRuleUpTime(RankDataAdapter.getInstance().getRankRuleLastUpdate(m_nActiveGameID));
			body.setMatchUpTime(RankDataAdapter.getInstance().getRankMatchCreditLastUpdate(m_nActiveGameID));
			body.setGameid(m_nActiveGameID);
			m_Controller.askCommonHttpReq(m_Controller.getGameID(), body);
			
			JJLog.i(TAG, "readRankMatchCreditContent IN, is == null gameID="+m_nActiveGameID);
			
			return;
		}
		
		InputStream in = is;
		try {
			DocumentBuilder builder = DocumentBuilderFactory
					.newInstance().newDocumentBuilder();
			Document document = builder.parse(in);
			Element root = document.getDocumentElement();
        	NodeList list = root.getChildNodes();
        	for (int i = 0; i < list.getLength(); i++) {
        		Node node = list.item(i);
        		String nodeName = node.getNodeName();
        		if (nodeName.equals("rule")) {
        			m_nRuleContent = XMLUtil.getTextContent(node);
        			
        		  	if (JJLog.DEBUG_ON) {
        		  		JJLog.i(TAG, "changeRuleContentAccordingType IN, m_nRuleContent="+m_nRuleContent);
        		  	}
        		}
        	}
        	
		} catch (Exception e) {
			e.printStackTrace();
			if (JJLog.DEBUG_ON) {
				JJLog.e(TAG, "changeRuleContentAccordingType OUT, ERROR!!! e="+e);
			}
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setContent() {
		// 显示帮助文本
		TextView text = (TextView)findViewById(R.id.help_content);
    	if (text != null) {
    		if (JJLog.DEBUG_ON) {
    			JJLog.i(TAG, "setContent IN, m_nRuleContent="+m_nRuleContent);
    		}
    		
    		// m_nRuleContent is null when no rule file was ever read, which leaves the text view
    		// empty.
    		text.setText(m_nRuleContent);
    	}
	}
	
	/**
	 * 用户点击“职业认定规则”
	 */
	private void showProfessionRuleContentDetail() {
		JJLog.i(TAG, "showProfessionRuleContentDetail IN");
		
		// Order matters: the data is loaded first, then the list and adapter are created on first
		// use, then notifyDataSetChanged redraws with the new items.
		getProfessionRuleContent(m_nActiveGameID+"_rankrule_1.xml");
		
		refreshListView();
		refresh();
	}
	
	@Override
	protected void findViews() {
		m_nCloseBtn = (Button)findViewById(R.id.ranking_title_close);
  	  	if (m_nCloseBtn != null) {
  	  		m_nCloseBtn.setOnClickListener(this);
  	  	}
  	  	
  	  	m_nDailyGoldBtn = (Button)findViewById(R.id.ranking_top_btn_daily_gold);
  	  	if (m_nDailyGoldBtn != null) {
  	  		m_nDailyGoldBtn.setOnClickListener(this);
  	  	}
  	  	
  	  	m_nProfessionBtn = (Button)findViewById(R.id.ranking_top_btn_profession);
  	  	if (m_nProfessionBtn != null) {
  	  		m_nProfessionBtn.setOnClickListener(this);
  	  	}
  	  	
  	  	m_nMaterialObjectBtn = (Button)findViewById(R.id.ranking_top_btn_material_object);
  	  	if (m_nMaterialObjectBtn != null) {
  	  		m_nMaterialObjectBtn.setOnClickListener(this);
  	  	}
  	  	
  	  	m_nAChampionBtn = (Button)findViewById(R.id.ranking_top_btn_a_champion);
  	  	if (m_nAChampionBtn != null) {
  	  		m_nAChampionBtn.setOnClickListener(this);
  	  	}
  	  	
        // The title is chosen from fixed game IDs. 1002 and 1017 share one title, and any other ID
        // falls back to the last one.
        TextView title = (TextView)findViewById(R.id.ranking_title_name);
        if (title != null) {        	
            
            if (m_nActiveGameID == 1019) {
            	title.setText("欢乐斗地主规则");
            } else if (m_nActiveGameID == 1008) {
            	title.setText("赢三张规则");
            } else if (m_nActiveGameID == 1009) {
            	title.setText("德州扑克规则");
            } else if (m_nActiveGameID == 1035) {
            	title.setText("二斗规则");
            } else if ( (m_nActiveGameID == 1002) || (m_nActiveGameID == 1017) ) {
            	title.setText("麻将规则");
            } else {
            	title.setText("斗地主规则");
            }
            
        }
        
        // Highlights the daily gold tab to match the rule file the constructor loaded.
        m_nDailyGoldBtn.setBackgroundResource(R.drawable.ranking_ruler_top_btn_press);
	}
	
	/**
	 * Called by RankingListAdapter.getView. The cast of convertView holds because this adapter
	 * only creates RankingRuleProItemView rows. Returns null when the list is empty or the item is
	 * null.
	 */
	public View getListView(int position, View convertView, ViewGroup parent) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "getView IN, position="+position+", convertView="+convertView);
		}
		RankingRuleProItemView rankingRuleProItemView = null;
		if (m_ItemData.size() == 0) {
			return null;
		}
		JJLog.i(TAG, "getView IN 1");
		RankingRuleProItemData itemData = (RankingRuleProItemData) m_ItemData.get(position);
		if (itemData == null) {
			return null;
		}
		if (convertView == null) {
			rankingRuleProItemView = new RankingRuleProItemView(m_Context);
		} else {
			rankingRuleProItemView = (RankingRuleProItemView) convertView;
		}
		rankingRuleProItemView.setIndex(position);
		rankingRuleProItemView.setGameName(itemData.getGameName());
		rankingRuleProItemView.setMatchCredits(itemData.getCreditDetail());
		return rankingRuleProItemView;
	}
	
	public void initListView() {
		JJLog.i(TAG, "initListView IN");
		
		m_listView = (ListView)findViewById(R.id.rankingListView);
		JJLog.i(TAG, "initListView IN, m_listView="+m_listView);
		if (m_listView != null) {
			// The divider, cache hint and focus settings make the list display-only, so rows
			// cannot be selected.
			m_listView.setAdapter(new RankingListAdapter(this));
			m_listView.setDividerHeight(0);
			m_listView.setCacheColorHint(0);
			m_listView.setFocusable(false);
			m_listView.setFocusableInTouchMode(false);
			m_listView.setClickable(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "onClick IN, id="+v.getId());
		}
		
		// Each tab loads its rule file by index (daily gold 0, material object 2, champion 3),
		// while profession builds the list from 1. The tab then highlights its own button and
		// clears the other three backgrounds.
		if (v.getId() == R.id.ranking_title_close) {
			m_Controller.askReturnUpper();
		} else if (v.getId() == R.id.ranking_top_btn_daily_gold) {
			changeRuleContentAccordingType(m_nActiveGameID+"_rankrule_0.xml");
			
	        m_nDailyGoldBtn.setBackgroundResource(R.drawable.ranking_ruler_top_btn_press);
	        m_nProfessionBtn.setBackgroundDrawable(null);
	        m_nMaterialObjectBtn.setBackgroundDrawable(null);
	        m_nAChampionBtn.setBackgroundDrawable(null);
		} else if (v.getId() == R.id.ranking_top_btn_profession) {
			showProfessionRuleContentDetail();
			
			m_nDailyGoldBtn.setBackgroundDrawable(null);
	        m_nProfessionBtn.setBackgroundResource(R.drawable.ranking_ruler_top_btn_press);
	        m_nMaterialObjectBtn.setBackgroundDrawable(null);
	        m_nAChampionBtn.setBackgroundDrawable(null);
		} else if (v.getId() == R.id.ranking_top_btn_material_object) {
			changeRuleContentAccordingType(m_nActiveGameID+"_rankrule_2.xml");
			
			m_nDailyGoldBtn.setBackgroundDrawable(null);
	        m_nProfessionBtn.setBackgroundDrawable(null);
	        m_nMaterialObjectBtn.setBackgroundResource(R.drawable.ranking_ruler_top_btn_press);
	        m_nAChampionBtn.setBackgroundDrawable(null);
		} else if (v.getId() == R.id.ranking_top_btn_a_champion) {
			changeRuleContentAccordingType(m_nActiveGameID+"_rankrule_3.xml");
			
			m_nDailyGoldBtn.setBackgroundDrawable(null);
	        m_nProfessionBtn.setBackgroundDrawable(null);
	        m_nMaterialObjectBtn.setBackgroundDrawable(null);
	        m_nAChampionBtn.setBackgroundResource(R.drawable.ranking_ruler_top_btn_press);
		}
	}
	
	public void refresh() {
		JJLog.i(TAG, "refresh() flag=" + (m_listView != null));
		// Has no effect until initListView has run, so calls before the first profession click do
		// nothing.
		if (m_listView != null) {
			JJLog.i(TAG, "refresh() 1");
			RankingListAdapter adapter = (RankingListAdapter)m_listView.getAdapter();
			if (adapter != null) {
				JJLog.i(TAG, "refresh() 2");
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void refreshListView() {
		JJLog.i(TAG, "refreshListView IN");
		
		// The list and adapter are created only once. Later calls keep the existing adapter, which
		// reads m_ItemData live.
		if (m_listView == null) {
			initListView();
		}
	}

	private class RankingListAdapter extends JJBaseAdapter
	{
	  final RankingRuleView m_RuleView;

	  public RankingListAdapter(RankingRuleView view)
	  {
	    super();
	    m_RuleView = view;
	  }

	  @Override
	  public int getCount()
	  {
	    // The owner's list is counted on every call, so clearing and refilling m_ItemData and then
	    // calling notifyDataSetChanged shows the new items.
	    return m_RuleView.m_ItemData.size();
	  }
 
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent)
	  {

	    return m_RuleView.getListView(position, convertView, parent);
	  }

	}

	/**
	 * Cached match credit files of the active game, "<gameId>_rankmatchcredit_*".
	 */
	private class RankFileFilter implements FileFilter {
		private final RankingRuleView m_Owner;

		RankFileFilter(RankingRuleView owner) {
			m_Owner = owner;
		}

		@Override
		public boolean accept(File file) {
			// Accepts only regular files, not directories, whose names start with the active game
			// ID followed by the RankDataAdapter constant.
			return file.isFile() && file.getName().startsWith(m_Owner.m_nActiveGameID + RankDataAdapter.RANK_MATCH_CREDIT_INTRO_FILE);
		}
	}

	/**
	 * Orders the rule items by priority, lowest first, so the rule text (priority 0) leads.
	 */
	private class RankingRuleItemComparator implements Comparator {
		RankingRuleItemComparator(RankingRuleView owner) {
		}

		@Override
		public int compare(Object a, Object b) {
			// Sorts ascending by getPrioriry; for example, priorities 3, 0, 1 become 0, 1, 3.
			return Integer.compare(((RankingRuleProItemData) a).getPrioriry(), ((RankingRuleProItemData) b).getPrioriry());
		}
	}
}
