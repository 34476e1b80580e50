/*
 * Shows the end-of-match award certificate. At construction it inflates the layout, wires the
 * click handlers, sizes the views and fills the Diploma child from the current player's award
 * event in the started match. The score printed on it comes from a rank credit table, an XML file
 * read from app storage or assets and matched line by line against the player's rank. A pop-out
 * toolbar slides in and out through handler-posted tasks that step its right padding over 250 ms;
 * the tasks share the open flag, start time and slide distance with the view. The buttons save,
 * share, upload to cloud storage (asking first on mobile data, logging in first when needed) or
 * send the award XML to the honor room or daily star.
 */
package cn.jj.mobile.common.lobby.view;

import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.yunStorage_manager.YunStorageManager;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.provider.match.MatchDataProvider;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.HonorData;
import cn.jj.service.data.model.HonorData.AwardItem;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.match.MatchAwardEvent;
import cn.jj.service.util.XmlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rank.jj.mobile.view.RankingRuleProItemData;

/**
 * Also receives cloud storage results through onOperComplete; this instance registers itself as
 * the listener before each upload or login.
 */
public class DiplomaView extends JJFullScreenView implements
		YunStorageManager.OnYunManagerFileOper_Complete_Listener {
	final static String TAG = DiplomaView.class.getSimpleName();
	/**
	 * Static and overwritten by every constructor with the MainController singleton; dialogs, the
	 * activity and the upload login all go through it.
	 */
	protected static MainController						m_Parent	= null;

	/**
	 * Current player's award for the started match, set by initData; share, daily star and honor
	 * room do nothing while it is null.
	 */
	private MatchAwardEvent								m_AwardEvent;
	Context												m_Context	= null;
	private IGameViewController							m_IGVC;
	private Diploma										m_DiplomaView;

	private String										m_strNickName;
	private String										m_strMatchName;
	/**
	 * Player's rank in the match; a rank of 1 can trigger the daily star offer in
	 * onWindowVisibilityChanged.
	 */
	private int											m_nRank;
	/**
	 * Total players from the MatchBean; 0 leaves the "(rank/total)" part out of the description.
	 */
	private int                                         m_nMaxPlayer;
	int													m_nProductID;
	/**
	 * "<match name>_<award time>.png", the name used when saving, sharing and uploading; null
	 * until an award event is found, which disables saving.
	 */
	String												m_strFileName;
	/**
	 * API level 10; the upload button refuses to run on anything older.
	 */
	private final int									MIN_ANDROID_SDK_VER	= Build.VERSION_CODES.GINGERBREAD_MR1;

	/**
	 * True while the toolbar is slid open; only onClickToolBarBtn flips it.
	 */
	private boolean										m_bPopToolbarOpen;
	/**
	 * When set, it is dismissed and cleared before returning to the lobby.
	 */
	private Dialog                                      m_ShowPopBtn 		= null;
	private static final long							MOVE_ANIM_DELAY		= 250;
	/**
	 * Slide distance in pixels, read from a dimension in findViews; both slide tasks scale the
	 * container's right padding against it.
	 */
	private int                                         nMaxLen             = 0;
	/**
	 * Lines of the last credit detail split by setDiplomaScore; each successful split replaces it.
	 */
	private List                                        linesData           = new ArrayList();
	/**
	 * Start time of the current slide, set before either task is posted and read by both to work
	 * out progress.
	 */
	long												moveStartTick		= 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = super.dispatchTouchEvent(ev);
		if (!ret) {
			if (MotionEvent.ACTION_DOWN == ev.getAction()) {
				if (m_bPopToolbarOpen) {
					onClickToolBarBtn();
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Order matters: m_IGVC must be set before findViews reads the tourney ID, findViews must set
	 * m_DiplomaView before setLayout sizes it, and initData fills that view.
	 */
	public DiplomaView(Context a_Context, IGameViewController a_IGVC) {
		super(a_Context);

		m_Parent = MainController.getInstance();
		m_Context = a_Context;
		m_IGVC = a_IGVC;
		m_strNickName = null;
		m_strMatchName = null;
		m_nRank = 0;
		m_nMaxPlayer = 0;
		m_strFileName = null;
		LayoutInflater li = (LayoutInflater) (m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		li.inflate(R.layout.diploma_view, this);
		findViews();
		setLayout();

		initData();

		completeView();
	}

    /**
     * Applies the backgrounds: the full view background, the toolbar container background, and a
     * two-drawable selector from ImageCache for each of the share, save and show buttons.
     */
    private void completeView() {
    	setBackgroundDrawable(ImageCache.getInstance().getJJDrawable(
				R.drawable.diploma_view_bg));
    	setViewBg(R.id.diploma_show_pop_btn_layout, R.drawable.diploma_view_function_bg);
    	setViewBg(R.id.diploma_btn_share, ImageCache.getInstance().getSelector(R.drawable.diploma_btn_share_n, R.drawable.diploma_btn_share_d));
    	setViewBg(R.id.diploma_btn_save, ImageCache.getInstance().getSelector(R.drawable.diploma_btn_save_n, R.drawable.diploma_btn_save_d));
    	setViewBg(R.id.diploma_btn_show, ImageCache.getInstance().getSelector(R.drawable.diploma_btn_show_to_honor_n, R.drawable.diploma_btn_show_to_honor_d));

	}

	/**
	 * Looks up the buttons, makes this view their click listener and reads the slide distance; a
	 * button missing from the layout is skipped.
	 */
	private void findViews() {
		initBackground();
		nMaxLen = (int)getResources().getDimension(R.dimen.diploma_show_pop_view_margin_right);
		
		Button btnReturnLobby = (Button) findViewById(R.id.diploma_return_lobby);
		if (null != btnReturnLobby) {
			btnReturnLobby.setOnClickListener(this);
		}

		Button btnSave = (Button) findViewById(R.id.diploma_btn_save);
		if (null != btnSave) {
			btnSave.setOnClickListener(this);
		}
		Button btnShowShare = (Button) findViewById(R.id.diploma_btn_share);
		if (null != btnShowShare) {
			btnShowShare.setOnClickListener(this);
		}
		

		Button btnShow = (Button) findViewById(R.id.diploma_btn_show);
		if (null != btnShow) {
			btnShow.setOnClickListener(this);
		}
		Button btnUpload = (Button) findViewById(R.id.yunstorage_upload_btn);
		if (null != btnUpload) {
			// The cloud upload button is shown only when JJUtil reports Baidu support.
			if (JJUtil.isSupportBaidu()) {
				btnUpload.setVisibility(Button.VISIBLE);
			} else {
				btnUpload.setVisibility(Button.GONE);
			}
			btnUpload.setOnClickListener(this);
		}
		m_DiplomaView = (Diploma) findViewById(R.id.diploma);
		final RelativeLayout layoutPopToolBarContainer = (RelativeLayout) findViewById(R.id.diploma_show_pop_btn_layout);
		if (layoutPopToolBarContainer != null) {
			layoutPopToolBarContainer.setOnClickListener(this);
		}

		// The re-signup button is made visible only for a tourney product with match type 0 whose
		// status is signup-able; otherwise its visibility is left as the layout sets it.
		Button btnSignup = (Button) findViewById(R.id.diploma_signup);
		if (null != btnSignup) {
			TourneyProductInfo tourneyProductInfo = LobbyTourneyData
					.getInstance().getProductInfoByTourneyId(
							m_IGVC.getTourneyID());
			if (tourneyProductInfo != null) {
				if (tourneyProductInfo.getMatchType() == 0
						&& tourneyProductInfo.getStatus() == ProductInfo.STATUS_SIGNUPABLE) {
					btnSignup.setVisibility(View.VISIBLE);
					btnSignup.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * Opens <filesDir>/<gameId>/rank/<name>, creating the folder when it is missing. If that file
	 * does not exist, it opens the asset at the same relative path instead. Returns null when
	 * either open fails, and the caller gets the open stream.
	 */
	private InputStream   getInputStream(String a_strFileName){
		Logger.info(TAG, "getInputStream IN m_nActiveGameID="
				+ JJUtil.getGameID() + ",a_strFileName=" + a_strFileName);
		File fileDir = new File(m_Context.getFilesDir(), JJUtil.getGameID()
				+ "/rank/");
		if (!fileDir.exists()) {
			boolean mkdir = fileDir.mkdirs();
			Logger.info(TAG, "writeToFile, mkdir=" + mkdir);
		}
		String file_Header =  JJUtil.getGameID() + "/rank/";	
		String a_strFileNameFull = file_Header +  a_strFileName;
		Logger.info(TAG, "a_strFileNameFull=" + a_strFileNameFull);
		File fileContent = new File(m_Context.getFilesDir(), a_strFileNameFull);
		InputStream is = null;
		// a downloaded rule file takes precedence over the bundled asset
		if (fileContent.exists()) {
			try {
				Logger.info(TAG, "---file.exists()  ok----");
				is = new FileInputStream(fileContent);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "getInputStream OUT, Read File Error");
				is = null;
			}
		} else {
			AssetManager assetManager = m_Context.getAssets();
			try {
				Logger.info(TAG, "--assetManager.open----");
				is = assetManager.open(file_Header +  a_strFileName);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "getInputStream OUT, Read asset Error");
				is = null;
			}
		}
		return is;
	}
    
	/**
	 * Lists the rank folder through RankFileFilter, which reads m_nProductID, so that field is set
	 * first. Each matching file is parsed in turn and the last one parsed decides the result.
	 * Without a files folder, a rank folder or a match, it returns null.
	 */
	private RankingRuleProItemData getProfessionRuleContent(int a_nProductID) {
		RankingRuleProItemData ret = null;
		m_nProductID = a_nProductID;
		File files[] = null;
		if (m_Context.getFilesDir() != null) {
			File fileDir = new File(m_Context.getFilesDir(), JJUtil
					.getGameID()
					+ "/rank/");
			if (fileDir.exists() && fileDir != null) {
				FileFilter filter = new RankFileFilter(this);
				files = fileDir.listFiles(filter);
				if (files != null) {
					Logger.info(TAG, "-----files !=null---");
					for (int i = 0; i < files.length; i++) {
						String s = files[i].getName();
				        InputStream is = getInputStream(s);
					    ret = readRankMatchCreditContent(is);
					}			
				}
			}
		}
		return ret;
	}
    
	/**
	 * Goes through initRankingRuleDetailItem to getProfessionRuleContent for the product's credit
	 * rule, or null.
	 */
	private RankingRuleProItemData getRankingRuleCreditData(int a_nProductID) {
		RankingRuleProItemData ret = null;
		{
			ret = initRankingRuleDetailItem(a_nProductID);
		}
		return ret;
	}
    
	private void initBackground() {
		if (JJUtil.isSupportWholeTheme()) {
			RelativeLayout diplomaview = (RelativeLayout) findViewById(R.id.diplomaview);
			if (null != diplomaview) {
				diplomaview
						.setBackgroundResource(JJTheme.getImgId(R.drawable.common_bg_normal));
			}
		}
	}

	/**
	 * Reloads the award from the match and refills the diploma, the same as at construction.
	 */
	public void refreshData() {
		initData();
	}

	/**
	 * Does nothing unless a started match exists for the controller's match ID and it returns an
	 * award for the player's nickname; the nickname passed is null when no user info is available.
	 */
	private void initData() {
		MatchDataProvider match = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
		if (null != match) {
			UserInfoBean userBean = JJServiceInterface.getInstance().askGetUserInfo();
	
			m_AwardEvent = match.getMatchAwardEvent(userBean != null ? userBean
					.getNickname() : null);
			if (null != m_AwardEvent) {
				m_strNickName = m_AwardEvent.getNickName();
				m_strMatchName = m_AwardEvent.getMatchName();
				m_nRank = m_AwardEvent.getRank();
				// The file name is fixed here, so save and upload have no name before an award is
				// found.
				m_strFileName = m_strMatchName + "_"
						+ m_AwardEvent.getMatchAwardEventTime() + ".png";
				
				MatchBean mb =  match.getMatchBean();
				// Without a MatchBean, m_nMaxPlayer keeps its earlier value, 0 after construction.
				if(null != mb){
				m_nMaxPlayer = mb.getTotalMatchPlayer();
				}
		
				// The fields above must be set first: setDiplomaScore reads m_nRank, and
				// setDiplomaDesc reads the nickname, match name, rank and player count.
				setRank(m_nRank);
				setDiplomaScore(m_IGVC.getProductId());
				
				ArrayList<HonorData.AwardItem> aAwards = m_AwardEvent.getAwards();
				int nAwardLevel = 0;
				if (null != aAwards) {
					nAwardLevel = aAwards.size();
				}
				// An award list that is non-empty adds the prize heading to the description; an
				// empty or null one leaves it out.
				setDiplomaDesc(m_AwardEvent.getHistoryNote(), (nAwardLevel > 0));
				setAwardGlod(aAwards);
			}
		}
	}

	private RankingRuleProItemData initRankingRuleDetailItem(int a_nProductID) {
		Logger.info(TAG, " initRankingRuleDetailItem nProductID=" + a_nProductID);
		return getProfessionRuleContent(a_nProductID);
	}

	/**
	 * Reads the direct children of the XML root by tag name, and unknown tags are ignored. A
	 * non-numeric value in a numeric tag throws NumberFormatException, which, like a parse
	 * failure, makes the result null. A null stream gives null.
	 */
	private RankingRuleProItemData readRankMatchCreditContent(InputStream is) {
		RankingRuleProItemData ret = null;
		if (null == is) {
			Logger.info(TAG, "readRankMatchCreditContent IN, is == null");
		} else {
			ret = new RankingRuleProItemData();
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().parse(is).getDocumentElement()
						.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					String strName = node.getNodeName();
					if (strName != null && strName.length() > 0) {
						if (strName.equals("match_id")) {
							ret.setMatchId(Integer.parseInt(XmlUtils.getNodeText(node)));
						} else if (strName.equals("match_name")) {
							ret.setGameName(XmlUtils.getNodeText(node));
						} else if (strName.equals("credit_detail")) {
							ret.setCreditDetail(XmlUtils.getNodeText(node));
						} else if (strName.equals("status")) {
							ret.setStatus(Integer.parseInt(XmlUtils.getNodeText(node)));
						} else if (strName.equals("rule_id")) {
							ret.setRuleId(Integer.parseInt(XmlUtils.getNodeText(node)));
						} else if (strName.equals("priority")) {
							ret.setPrioriry(Integer.parseInt(XmlUtils.getNodeText(node)));
						} else if (strName.equals("gameId")) {
							ret.setGameID(Integer.parseInt(XmlUtils.getNodeText(node)));
						}
					}
				}
				// only rules with status 0 are in effect
				if (ret.getStatus() != 0) {
					ret = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (Logger.DEBUG) {
					Logger.error(TAG, "readRankMatchCreditContent OUT, ERROR!!! e=" + e);
				}
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * Hands the award list, possibly null, to the Diploma view.
	 */
	private void setAwardGlod(ArrayList<AwardItem> aAwards) {
		if (null != m_DiplomaView) {
			m_DiplomaView.setAwardGlod(aAwards);
		}
	}


	private void setDiplomaDesc(String strDesc) {
		if (null != m_DiplomaView) {
			m_DiplomaView.setDiplomaDesc(strDesc);
		}
	}

	/**
	 * Builds a congratulation sentence from the nickname, match name and rank. For example, rank 3
	 * of 120 players adds "(3/120)", and with m_nMaxPlayer at 0 that part is dropped. The award's
	 * history note follows, then a prize heading when haveAward is true.
	 */
	private void setDiplomaDesc(String strDesc, boolean haveAward) {
		String description = m_strNickName + "，恭喜您在【" + m_strMatchName
				+ "】中获得第“" + m_nRank + "”名";
		if(0<m_nMaxPlayer){
			description += "(" + m_nRank + "/" + m_nMaxPlayer + ")";
		}
		description += "！" + strDesc;
      
         if (haveAward) {
			description += "奖品如下：";
		} 
         setDiplomaDesc(description);
		Logger.info(TAG, "setDiplomaDesc in,description=" + description);

	}

	private void setRank(int rank) {
		if (null != m_DiplomaView) {
			m_DiplomaView.setRank(rank);
		}
	}


	/**
	 * Finds the score for m_nRank in the product's credit table and passes it to the Diploma view.
	 * The score stays 0 when there is no rule, when the rule belongs to another match ID, or when
	 * no line matches the rank.
	 */
	private void setDiplomaScore(int a_nProductID) { 
		int nRank = m_nRank;
		int nScore = 0;
		String strCreditDetail = null;
	
		Logger.info(TAG, "nProductID=" + a_nProductID + ",nRank=" + nRank);
		RankingRuleProItemData m_ScoreRule = getRankingRuleCreditData(a_nProductID);
		if (null != m_ScoreRule) {
			Logger.info(TAG, "m_ScoreRule.getGameID()=" + m_ScoreRule.getGameID()
					+ ",getMatchId()=" + m_ScoreRule.getMatchId());

			// Credit detail is used only when the rule's match ID equals the product ID passed in.
			if (m_ScoreRule.getMatchId() == a_nProductID) {
				Logger.info(TAG, "m_ScoreRule.get(i).getCreditDetail()="
						+ m_ScoreRule.getCreditDetail());
				strCreditDetail = m_ScoreRule.getCreditDetail();
			}
		}
		if (strCreditDetail != null) {
			try {  
				String line;
				List lines = new ArrayList();
				// Splits the detail into lines; a StringReader does not fail on I/O, so linesData
				// is replaced here.
				BufferedReader br = new BufferedReader(new StringReader(strCreditDetail));
                line = br.readLine();
                 while(line!=null){
               	    
                    lines.add(line);	
                    line = br.readLine() ;	
                }
			    linesData = lines;
			    br.close();
			    Logger.info(TAG, "linesData="+linesData);
			} catch (IOException i_e) {
				i_e.printStackTrace();
			}
			int score = 0;
			// each line holds "第<rank or from-to>名" followed by the score; a blank or malformed
			// line is skipped
			for(int i = 0; i < linesData.size(); i ++){
		       Logger.info(TAG, " Source Data="+linesData.get(i));
		       String data = (String) linesData.get(i);
		       try {
		       // For example, "第2-3名 50" has "第" at 0 and "名" at 4, so firstPart is "2-3" and
		       // secondPart is "50". A line without "名" makes the substring throw.
		       int lineLength = data.length();
		       int stationPos = data.indexOf("第");
		       int nanPos = data.indexOf("名");
		       
		       String firstPart = data.substring(stationPos+1, nanPos);
		       String secondPart = data.substring(nanPos+1, lineLength).trim();
		       int mScore = Integer.parseInt(secondPart);
		       
		       Logger.info(TAG, " firstWord ="+firstPart+","+"secondWord="+secondPart+",mScore="+mScore);
		       // A single number must equal the rank. "from-to" matches any rank from the first
		       // bound to the second, both included, so rank 3 matches "2-3" and scores 50.
		       String rank_Range[] = firstPart.split("\\-");
		       if(rank_Range != null)
					{
						if(rank_Range.length == 1) {
							if(nRank == Integer.parseInt(rank_Range[0]))
							{
								score = mScore;
								// The first matching line wins, so later lines cannot override an
								// earlier range that covers the rank.
								break;
							}                                                                                                                 
						} else if(rank_Range.length > 1) {
							if(nRank <= Integer.parseInt(rank_Range[1]) &&
							   nRank  >= Integer.parseInt(rank_Range[0])) {
								score = mScore;
								break;
							}
						}
					}  
		       } catch (IndexOutOfBoundsException | NumberFormatException e) {
		           // the line scores nothing
		       }
			}
			nScore=score;
		Logger.info(TAG, "m_nScore=" + nScore);
		}
		Logger.info(TAG, " setDiplomaScore     m_ScoreRule= "
				+ m_ScoreRule);
		if (null != m_DiplomaView) {
			String note = null;
			if (nScore >= 0) {
				note = "★" + nScore + " 职业积分榜积分";
			}
			// The score is passed even when no line matched, so the Diploma shows 0 in that case.
			m_DiplomaView.setAwardScore(nScore);
		}
	}

	/**
	 * Sizes the Diploma from dimension resources and positions it. The bottom margin is set on the
	 * bottom button row, and a fixed width and height on the signup and return buttons.
	 */
	private void setLayout() {
		int nWidth = JJDimenGame.getDimen(R.dimen.diploma_main_View_width);
		int nHeight = JJDimenGame.getDimen(R.dimen.diploma_main_View_height);
		RelativeLayout.LayoutParams lpDiploma = new RelativeLayout.LayoutParams(nWidth, nHeight);
		if (null != lpDiploma) {
			lpDiploma.topMargin = JJDimenGame.m_nDiploma_MarginTop;
			// center the diploma horizontally
			lpDiploma.leftMargin = (JJDimenGame.m_nHWScreenWidth - nWidth) / 2;
			m_DiplomaView.setLayoutParams(lpDiploma);
		}

		LinearLayout layoutBottomBtn = (LinearLayout) findViewById(R.id.diploma_bottom_btn_layout);
		if (null != layoutBottomBtn) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutBottomBtn
					.getLayoutParams();
			if (null != lp) {
				lp.bottomMargin = JJDimenGame.getDimen(R.dimen.diploma_bottom_Button_margin_bottom);
				layoutBottomBtn.setLayoutParams(lp);
			}
		}

		Button btnSignup = (Button) findViewById(R.id.diploma_signup);
		if (null != btnSignup) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnSignup
					.getLayoutParams();
			if (null != lp) {
				lp.width = JJDimenGame.getDimen(R.dimen.diploma_bottom_Button_width);
				lp.height = JJDimenGame.getDimen(R.dimen.diploma_bottom_Button_height);
				btnSignup.setLayoutParams(lp);
			}
		}

		Button btnReturnLobby = (Button) findViewById(R.id.diploma_return_lobby);
		if (null != btnReturnLobby) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnReturnLobby
					.getLayoutParams();
			if (null != lp) {
				lp.width = JJDimenGame.getDimen(R.dimen.diploma_bottom_Button_width);
				lp.height = JJDimenGame.getDimen(R.dimen.diploma_bottom_Button_height);
				btnReturnLobby.setLayoutParams(lp);
			}
		}
	}


	/**
	 * Flips the open flag first, so playPopToolBarOpenAnim slides toward the new state.
	 */
	private void onClickToolBarBtn() {
		m_bPopToolbarOpen = !m_bPopToolbarOpen;
		playPopToolBarOpenAnim();
	}

	/**
	 * Posts the slide task for the new state on MainController's handler. The task reposts itself
	 * until 250 ms have passed since moveStartTick.
	 */
	private void playPopToolBarOpenAnim() {
		final RelativeLayout layoutPopToolBarContainer = (RelativeLayout) findViewById(R.id.diploma_show_pop_btn_layout);
		if (null != layoutPopToolBarContainer) {
			moveStartTick = System.currentTimeMillis();
			if (m_bPopToolbarOpen) {
				MainController.getHandler().post(MOVE_LEFT);
			} else {
				MainController.getHandler().post(MOVE_RIGHT);
			}
		}
	}

	/**
	 * Created with the view and reposted by itself; the task holds the view only weakly, so a
	 * queued post does not keep a discarded view alive.
	 */
	Runnable	MOVE_LEFT	= new MoveLeftTask(this);
	
	/**
	 * Opening slide: the right padding shrinks from nMaxLen to 0.
	 */
	static class MoveLeftTask implements Runnable {
		private WeakReference<DiplomaView> parentRef;
		
		public MoveLeftTask( DiplomaView view){
			parentRef = new WeakReference<DiplomaView>(view);
		}

		public void run() {
			DiplomaView parent = parentRef.get();
			if(null == parent) return;
			final RelativeLayout layoutPopToolBarContainer = (RelativeLayout) parent.findViewById(R.id.diploma_show_pop_btn_layout);
			if(null == layoutPopToolBarContainer) return;
			
			long timeDuration = System.currentTimeMillis() - parent.moveStartTick;
			// Once the time is up, the container stays shown with no padding, where the slide
			// ends.
			if (timeDuration > MOVE_ANIM_DELAY) {
				layoutPopToolBarContainer.setVisibility(View.VISIBLE);
				layoutPopToolBarContainer.setPadding(0, 0, 0, 0);
			} else {
				// For example, with nMaxLen 200 and 100 ms elapsed, nLen is 200*100/250 = 80 and
				// the padding is 120. The multiplication is done in long, because timeDuration is
				// long.
				int nLen = (int)(parent.nMaxLen * timeDuration / MOVE_ANIM_DELAY);
				layoutPopToolBarContainer.setVisibility(View.VISIBLE);
				layoutPopToolBarContainer.setPadding(0, 0, parent.nMaxLen - nLen, 0);
				// Posting again without a delay runs the next step on a later pass of the
				// handler's queue, until the time is up.
				MainController.getHandler().post(parent.MOVE_LEFT);
			}
		}
		
	}

	Runnable	MOVE_RIGHT	= new MoveRightTask(this);
	
	/**
	 * Closing slide, the reverse of MoveLeftTask, driven by the same moveStartTick.
	 */
	static class MoveRightTask implements Runnable {
		private WeakReference<DiplomaView> parentRef;
		
		public MoveRightTask(DiplomaView view){
			parentRef = new WeakReference<DiplomaView>(view);
		}
		
		public void run() {
			DiplomaView parent = parentRef.get();
			if(null == parent) return;
			final RelativeLayout layoutPopToolBarContainer = (RelativeLayout) parent.findViewById(R.id.diploma_show_pop_btn_layout);
			if(null == layoutPopToolBarContainer) return;
			
			// Closing slides the right padding from 0 up to nMaxLen and leaves it there. The
			// container stays visible, as a tap on it opens the toolbar again.
			long timeDuration = System.currentTimeMillis() - parent.moveStartTick;
			if (timeDuration > MOVE_ANIM_DELAY) {
				layoutPopToolBarContainer.setVisibility(View.VISIBLE);
				layoutPopToolBarContainer.setPadding(0, 0, parent.nMaxLen, 0);
			} else {
				// For example, with nMaxLen 200 and 50 ms elapsed, the padding is 200*50/250 = 40.
				int margin = (int)(parent.nMaxLen * timeDuration / MOVE_ANIM_DELAY);
				layoutPopToolBarContainer.setVisibility(View.VISIBLE);
				layoutPopToolBarContainer.setPadding(0, 0, margin, 0);
				MainController.getHandler().post(parent.MOVE_RIGHT);
			}
		}
		}

	/**
	 * Sets the toolbar container's right margin in its RelativeLayout params; nothing happens if
	 * the container is missing from the layout.
	 */
	final void setPopWindowMarginRight(int a_nMarginRight) {
		Logger.info(TAG, "setPopWindowMarginRight, marginRight="
				+ a_nMarginRight);
		RelativeLayout layoutPopToolBarContainer = (RelativeLayout) findViewById(R.id.diploma_show_pop_btn_layout);
		if (null != layoutPopToolBarContainer) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutPopToolBarContainer
					.getLayoutParams();
			lp.rightMargin = a_nMarginRight;
			layoutPopToolBarContainer.setLayoutParams(lp);
		}
	}

	@Override
    public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.diploma_return_lobby) {
			if(m_ShowPopBtn != null ){ 
				m_ShowPopBtn.dismiss();
				m_ShowPopBtn = null;
			} 
			m_IGVC.onFunction(25);
		} else if (id == R.id.diploma_btn_save) {
			if (null != m_DiplomaView) {
				// Save and share take the Diploma's drawing cache as the bitmap; save needs both
				// the bitmap and a file name.
				m_DiplomaView.buildDrawingCache();
				Bitmap bm = m_DiplomaView.getDrawingCache();
				if (null != bm && m_strFileName != null) {
					JJUtil.saveDiploma(m_Context, bm, m_strFileName);
				}
			}
		} else if (id == R.id.diploma_btn_share) {
			// The share text starts with the formatted resource (app name, match name, rank). It
			// gets one "★amount  type" line for each award from getwAwards, then the share note,
			// and the diploma image goes with it.
			String strTitle = getResources().getString(R.string.share_diploma,
					getResources().getString(R.string.app_name), m_strMatchName,
					m_nRank);
			if (null != m_AwardEvent) {
				ArrayList<AwardItem> Awards = m_AwardEvent.getwAwards();
				if (null != Awards && Awards.size() > 0) {
					String strAward = "";
					AwardItem item;
					for (int i = 0, j = Awards.size(); i < j; i++) {
						item = Awards.get(i);
						strAward += "★" + item.getAmount() + "  "
								+ item.getType() + "\n";
						Logger.info(TAG, "onClick share in,Amount="
								+ item.getAmount() + ",WareId="
								+ item.getWareId() + ",Type=" + item.getType()
								+ ",Merit=" + item.getMerit());
					}
					strTitle += strAward;
					
				}
				strTitle += getResources().getString(R.string.share_note_text);
				Logger.info(TAG, strTitle);
				Bitmap bm = null;
				if (null != m_DiplomaView) {
					m_DiplomaView.buildDrawingCache();
					bm = m_DiplomaView.getDrawingCache();
				}
	
				JJUtil.share(m_IGVC.getActivity(), strTitle,
						JJUtil.getDiplomaImage(m_Context, bm, m_strFileName));
			}
		} else if (id == R.id.diploma_btn_show) {
			// Showing to the honor room is offered once; after the controller's honor flag is set,
			// a prompt reports that it was already done.
			if (!m_IGVC.isShowedHonor()) {
				m_IGVC.onFunction(30);
			} else {
				JJUtil.prompt(m_Context, "您已经晒过奖状！");
			}
		} else if (id == R.id.diploma_show_pop_btn_layout) {
			onClickToolBarBtn();
		} else if (id == R.id.yunstorage_upload_btn) {
			if (null != m_DiplomaView) {
				m_DiplomaView.buildDrawingCache();
				Bitmap bm = m_DiplomaView.getDrawingCache();
				if (null != bm) {
					// Build.VERSION.SDK is the API level as a string, parsed before the
					// comparison.
					if (Integer.parseInt(Build.VERSION.SDK) < MIN_ANDROID_SDK_VER) {
						JJUtil.prompt(m_Context, "对不起，此应用要求Android 2.3.3 以上");
					} else {
						// The image is saved for cloud storage before the network checks, so the
						// file can exist even when the upload is declined.
						JJUtil.saveDiplomaImageToYunStorage(m_Context, bm,
								m_strFileName);
						ConnectivityManager manager = (ConnectivityManager) m_Context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNet = manager.getActiveNetworkInfo();
						// No usable network: prompt only. Mobile data: ask first, and "yes"
						// uploads. Wi-Fi: upload straight away, but only if the saved file is at
						// the local cloud path.
						if (activeNet != null && activeNet.isAvailable()) {
							// without Wi-Fi the upload goes over the mobile network, so ask first
							if (!manager.getNetworkInfo(
									ConnectivityManager.TYPE_WIFI)
									.isConnectedOrConnecting()) {
								String strMessage = "上传文件会产生一定的GPRS 流量,建议您使用WIFI以减少流量！ 确认上传吗 ?";
								showGprs_message(strMessage);
							} else {
								Logger.info(TAG, "play m_strFileName ="
										+ m_strFileName);
								String strLocalFilePath = YunStorageManager
										.getInstance().getLocalFilePath()
										+ m_strFileName;
								File f = new File(strLocalFilePath);
								if (f.exists()) {
									yunStorage_upload(m_strFileName);
								}

							}
						} else {
							JJUtil.prompt(m_Context, "请先连接Internet！");
						}
					}
				}
			}
		} else if (id == R.id.diploma_signup) {
			if (null != m_IGVC) {
				m_IGVC.onReSignup();
			}
		}
	}

	/**
	 * Called back by YunStorageManager after an upload or a login it was asked for.
	 */
	@Override
	public void	onOperComplete(int a_nOperation, int a_nResult) {

		switch (a_nOperation) {
		case YunStorageManager.FILE_UPLOAD_TO_YUN_STORAGE:
			Logger.info(TAG, " diploma FILE_UPLOAD_TO_YUN_STORAGE OK a_nResult="
					+ a_nResult);
			// The upload ends here, so the progress dialog opened in yunStorage_upload is closed
			// before the result prompt. The prompt is success (with the cloud path), file already
			// exists, or any other failure.
			m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);

			if (YunStorageManager.YUN_OPER_SUCCESS == a_nResult) {
				JJUtil.prompt(m_Context, "奖状已保存在百度网盘/" + m_strFileName 
						+ " ，请查看。");
				} else if (YunStorageManager.YUN_OPER_FAIL_FILE_EXIST == a_nResult) {
				JJUtil.prompt(m_Context, "奖状保存失败 ! 文件已经存在!");
			   } else {
				JJUtil.prompt(m_Context,
						"奖状保存失败 ! 文件是否已经保存过？如不是请检查网络 !");
				}

			break;
		case YunStorageManager.FILE_DOWNLOAD_FROM_YUN_STORAGE:
			Logger.info(TAG, " diploma FILE_DOWNLOAD_FROM_YUN_STORAGE OK");
			break;
		// A completed login re-runs the upload with the current file name.
		case YunStorageManager.USER_LOGIN:
			yunStorage_upload(m_strFileName);
			break;
		default:
			break;
		}
	}


	/**
	 * Uploads one file, mapping <local dir><name> to <cloud dir>/<name>. A login flag above 0
	 * means logged in: it shows the progress dialog, registers this view as listener and starts
	 * the upload.
	 */
	public void yunStorage_upload(String a_strFileName) {
		List<String> a_Src_Path = new ArrayList<String>();
		List<String> a_Dst_Path = new ArrayList<String>();
		String strLocalFilePath = YunStorageManager.getInstance()
				.getLocalFilePath()
				+ a_strFileName;
		String strYunStorageRemoteFilePath = YunStorageManager.getInstance()
				.getYunStorageFilePath() + "/" + a_strFileName;
		Logger.info(TAG, "Src_path+strFileName=" + strLocalFilePath);
		a_Src_Path.add(strLocalFilePath);
		a_Dst_Path.add(strYunStorageRemoteFilePath);
		int nLoginFlag = -1;
		nLoginFlag = YunStorageManager.getInstance().getUserLoginFlag();

		if (nLoginFlag > 0) {
			m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
			YunStorageManager.getInstance()
					.setYunManagerOnFileOper_Complete_Listener(this);
			YunStorageManager.getInstance().file_upload(
					1101, a_Src_Path,
					a_Dst_Path);
		} else {
			// not logged in yet: the upload is retried once login completes
			YunStorageManager.getInstance().start_service(m_Parent.getActivity(), this,
					3);
		}
	}

	/**
	 * Yes/no dialog on the controller's activity; yes uploads the current file name through
	 * GprsConfirmClickListener, and no has no listener.
	 */
	public void showGprs_message(String message) {
		Activity a_Activity = m_Parent.getActivity();
		CommonAlertDialog commondialog;
		commondialog = new CommonAlertDialog(a_Activity);

		commondialog.setTitle("确认上传文件");
		commondialog.setMessage(message);
		commondialog.setButton1("是",
				new GprsConfirmClickListener(this));
		commondialog.setButton2("否", (View.OnClickListener) null);
		commondialog.show();

	}

	/**
	 * Null comes back as null, which the string concatenation in the send methods writes as
	 * "null".
	 */
	private static String escapeXmlAttr(String value) {
		if (value == null) {
			return null;
		}
		// "&" must be replaced first, or the "&" inside the entities added afterwards would be
		// escaped again. For example, a"&b becomes a&quot;&amp;b.
		return value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Sends the award XML with the nickname, signature, game ID and player count added, marks the
	 * daily star as sent and prompts. Lord collection and the mahjong variants send the active
	 * game ID instead of JJUtil's.
	 */
	public void sendDailyStar(String strSignature) {
		if (null != m_AwardEvent) {
			int nSendGameID = JJUtil.getGameID();
			if (JJUtil.isLordCollection() || JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()) {
				nSendGameID = MainController.getInstance().getActiveGameId();
			}
			StringBuffer strRoar = new StringBuffer(m_AwardEvent.getXmlString());
			if (null != strRoar) {
				// add the attributes right after the opening tag name
				strRoar.insert(7, "NickName=\"" + escapeXmlAttr(m_strNickName) + "\" ");
				strRoar.insert(7, "Comment=\"" + escapeXmlAttr(strSignature) + "\" ");
				// Each insert at the same offset pushes the earlier ones right, so the attributes
				// end up in the order MaxPlayer, GameId, Comment, NickName.
				strRoar.insert(7, "GameId=\"" + nSendGameID + "\" ");
				strRoar.insert(7, "MaxPlayer=\"" + m_nMaxPlayer + "\" ");
				JJServiceInterface.getInstance().askSendRoar(strRoar.toString(),
						24, m_nRank);
			}
			if (null != m_IGVC) {
				m_IGVC.setSendDailyStar(true);
			}

			JJUtil.prompt(m_Context,
					"奖状已晒到每日之星，可进入“荣誉室”选择“每日之星”查看！");
		}
	}

	/**
	 * Same XML as sendDailyStar, sent with a different channel value. It sets the controller's
	 * honor flag, which the show button checks.
	 */
	public void showToHonorRoom(String strSignature) {
		if (null != m_AwardEvent) {
			int nSendGameID = JJUtil.getGameID();
			if (JJUtil.isLordCollection() || JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()) {
				nSendGameID = MainController.getInstance().getActiveGameId();
			}
			StringBuffer strRoar = new StringBuffer(m_AwardEvent.getXmlString());
			// add the attributes right after the opening tag name
			strRoar.insert(7, "NickName=\"" + escapeXmlAttr(m_strNickName) + "\" ");
			strRoar.insert(7, "Comment=\"" + escapeXmlAttr(strSignature) + "\" ");
			strRoar.insert(7, "GameId=\"" + nSendGameID + "\" ");		
			strRoar.insert(7, "MaxPlayer=\"" + m_nMaxPlayer + "\" ");
			if (Logger.DEBUG) {
				Logger.info(TAG, "showToHonorRoom,content = "+strRoar.toString());
			}
			JJServiceInterface.getInstance().askSendRoar(strRoar.toString(),
					1, m_nRank);
			if (null != m_IGVC) {
				m_IGVC.setShowedHonor(true);
			}
			JJUtil.prompt(m_Context,
					"奖状已晒到荣誉室，可进入“咆哮”选择“荣誉室”查看！");
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		
		Logger.info(TAG, "onWindowVisibilityChanged IN, visibility=" + visibility
				+ ", m_IGVC.isSendDailyStar()=" + m_IGVC.isSendDailyStar()
				+ ", m_nRank=" + m_nRank);
		
		if (visibility == View.VISIBLE && !m_IGVC.isSendDailyStar() && m_nRank == 1)
		{
			if (JJServiceInterface.getInstance().askGetGlobalConfigDailyStart(JJUtil.getGameID(), m_IGVC.getProductId()))
			{
				m_IGVC.onFunction(33);
			}
		}
	}

	/**
	 * The rank credit tables of the product ("<gameId>_rankmatchcredit_<ruleId>_<productId>.xml")
	 * in the rank folder.
	 */
	private static class RankFileFilter implements FileFilter {
		private final DiplomaView m_Owner;

		RankFileFilter(DiplomaView owner) {
			m_Owner = owner;
		}

		/**
		 * Matches by the m_nProductID in effect when the folder is listed. For product 1234,
		 * "…rankmatchcredit…_1234.xml" passes, while "…_51234.xml" fails because of the leading
		 * underscore.
		 */
		public boolean accept(File file) {
			return file.isFile() && file.getName().contains("rankmatchcredit")
					&& file.getName().endsWith("_" + m_Owner.m_nProductID + ".xml");
		}
	}

	/**
	 * "Yes" to uploading over the mobile network.
	 */
	private static class GprsConfirmClickListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final DiplomaView m_Owner;

		GprsConfirmClickListener(DiplomaView owner) {
			m_Owner = owner;
		}

		/**
		 * Uploads the owner's current file name without the Wi-Fi path's check that the local file
		 * exists.
		 */
		public void onClick() {
			m_Owner.yunStorage_upload(m_Owner.m_strFileName);
		}
	}
}
