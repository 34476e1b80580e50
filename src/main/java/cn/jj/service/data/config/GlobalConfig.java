/*
 * Holds the service's global settings and keeps them in an XML file at a given path. The
 * constructor stores the path and calls init. init restores every default with reset, reads the
 * file through FileUtil2, parses it with DOM and passes the root element's children to
 * initFromNodeList, which sets fields by tag name. saveConfigFile applies an incoming node list on
 * top of the current values and then rewrites the whole file with saveToXML, which uses the same
 * tag names, so a saved file reloads to the same values. The getters hand out the fields directly,
 * including the list objects.
 */
package cn.jj.service.data.config;

import android.content.Context;

import cn.jj.service.JJService;
import cn.jj.service.log.Logger;
import cn.jj.service.util.FileUtil2;
import cn.jj.service.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Tag names and field names often differ: postInterval fills m_nRoarLimitSec, letterNum fills
 * m_nMsgNum, afterRemindTime fills signupProtectTime, microletter fills m_strWeixin, microbo fills
 * m_strWeibo, askForHao fills nAskForHao123 and fastMatch fills m_fastMatchList. Use the tag names
 * in initFromNodeList and saveToXML when adding or renaming a setting.
 */
public class GlobalConfig {
    private static final String TAG = "GlobalConfig";

    /**
     * init reads the file from this full path. saveToXML writes under "config/" and keeps only
     * element [1] of FileUtil2.splitPath(path) as the file name.
     */
    private String path = null;         // 配置文件的文件路径

    /**
     * Read from the lastUpdate tag and always written back. reset does not touch it, so it keeps
     * its last parsed value across repeated init calls.
     */
    private long m_lLastUpdateTime = 0L;
    /**
     * Raw list of Integer values parsed from the comma-separated recomMatch text. The same pattern
     * is used for the other List fields below.
     */
    private ArrayList m_RecomMatch = new ArrayList();
    private int m_nFreqMatchNum = 0;    // 显示比赛的场次数
    private int m_nOptMatchNum = 0;
    /**
     * The default of 10 is set both here and in reset. Keep the two in step when changing it.
     */
    private int m_nRoarLimitSec = 10;   // 广播间隔时间
    /**
     * This initial value does not last. The constructor calls init, whose first step, reset, sets
     * the field to null, so getQQ returns null unless the file has a qqGroup tag. m_strWeixin and
     * m_strWeibo go the same way, from "" to null.
     */
    private String m_strQQ = "123456789";
    public static final int CHARGE_TYPE_NONE = 0;       // 不计费
    public static final int CHARGE_TYPE_SMS = 1;        // 短信计费
    public static final int CHARGE_TYPE_SZF = 2;        // st支付计费方式
    public static final int CHARGE_TYPE_HLL = 4;        // 欢乐粮支付方式
    
    public static final int CLIENT_SW_REG_TYPE = 1;//开启注册时的短信带支付
    
    // 微信公众号
	private String m_strWeixin = "";
	
	// 微博
    private String m_strWeibo = "";
    
    /**
     * m_nNoteNum, m_nMsgNum, m_nClockTime, beforeRemindTime and signupProtectTime use defaults of
     * 10, 20, 5, 30 and 10, which reset restores with the same numbers.
     */
    private int m_nNoteNum = 10;
    private int m_nMsgNum = 20;
    private int m_nClockTime = 5;
    private int beforeRemindTime = 30;
    private int signupProtectTime = 10;

    /**
     * Each download URL stays null when its tag is absent. saveToXML writes a URL tag only when
     * the field is non-null.
     */
    private String m_strLordDownloadUrl = null;
    private String m_strPokerDownloadUrl = null;
    private String m_strMahjongDownloadUrl = null;
    private String m_strLordHLDownloadUrl = null;
    private String m_strMahjongTDownloadUrl = null;
    private String m_strPKLordDownloadUrl = null;
    private String m_strTkThreeCardDownloadUrl = null;
    
    // 计费方式
    private int m_nChargeType = CHARGE_TYPE_NONE;
    
    /**
     * These lists are cleared by reset and again whenever their own tag is parsed, so a tag
     * replaces the whole list rather than adding to it.
     */
    private List m_DailyStarProductList = new ArrayList();
    private List m_AnonymousList = new ArrayList();
    private List m_RewardList = new ArrayList();
    private List m_fastMatchList = new ArrayList();
    private List m_recomMatchListInLobby = new ArrayList();
    /**
     * Stored as a boolean but read and written as an integer tag. Only the text "1" gives true,
     * and saving writes "1" or "0".
     */
    private boolean m_bTopList = false;
    private boolean m_bTopListDetail = false;
    private List m_recomMatchBeforeGame = new ArrayList();
    private String zoneName = null;
    /**
     * Default 1, which makes getHao123 return true when the file has no askForHao tag.
     */
    private int nAskForHao123 = 1;
    /**
     * Free text from the MoreGame tag. reset sets it to "", and it is written back on every save,
     * even when empty.
     */
    private String m_isShowMoreGame = "";//是否显示展会链接标志
    /**
     * Default 0. It is parsed with its own guard so that empty text keeps the current value.
     */
    private int m_nClientSW = 0;//全局软件开关

    /**
     * Construction does blocking file I/O and XML parsing, using the application context from the
     * JJService singleton. The object is fully loaded when the constructor returns.
     */
    public GlobalConfig(String path) {
        this.path = path;
        // 初始化各个字段的值
        init(JJService.getInstance().getApplicationContext());
    }

    /**
     * Walks only the direct children in the list and picks a branch by node name. Names that match
     * no branch, such as the whitespace text nodes DOM reports between elements, are passed over
     * without effect. The try sits inside the loop, so a bad value in one tag loses only that tag:
     * the error is logged and the next node is still processed.
     */
    private boolean initFromNodeList(Context context, NodeList nodeList) {
        boolean bRet = true;

        String strTag = null;
        String strSubName = null;
        Node nodeTmp = null;
        // The length is read once before the loop. nodeTmp, strTag and strSubName are reused on
        // each pass.
        for (int i = 0, nListNum = nodeList.getLength(); i < nListNum; ++i) {
            nodeTmp = nodeList.item(i);
            try {
                if (nodeTmp != null) {
                    strTag = nodeTmp.getNodeName();
                    if ("lastUpdate".equals(strTag)) {
                        // Long.parseLong throws on non-numeric or null text. The catch below
                        // handles it and leaves m_lLastUpdateTime at its previous value.
                        m_lLastUpdateTime = Long.parseLong(XmlUtils.getNodeText(nodeTmp));
                    } else if ("recomMatch".equals(strTag)) {
                        // The clear comes before parsing, so a malformed list does not keep its
                        // old items. For example, the text "3,x,7" adds 3, then
                        // Integer.valueOf("x") throws and the list ends as [3]. The text "3,,7"
                        // gives [3, 7] because empty pieces are skipped.
                        m_RecomMatch.clear();
                        strSubName = XmlUtils.getNodeText(nodeTmp);
                        // Null or empty text leaves the list empty after the clear above, and that
                        // matches what saveToXML produces, since it omits empty lists.
                        if (strSubName != null && strSubName.length() > 0) {
                            String[] strMatchTags = strSubName.split(",");
                            for (String strMatchTag : strMatchTags) {
                                if (strMatchTag != null && strMatchTag.length() > 0) {
                                    m_RecomMatch.add(Integer.valueOf(strMatchTag));
                                }
                            }
                        }
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_RecomMatch=" + m_RecomMatch);
                    } else if ("freqMatchNum".equals(strTag)) {
                        // Integer.valueOf throws NumberFormatException on null, empty or padded
                        // text such as " 5". The outer catch then keeps the old value, here 0
                        // after reset.
                        m_nFreqMatchNum = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_nFreqMatchNum=" + m_nFreqMatchNum);
                    } else if ("optMatchNum".equals(strTag)) {
                        m_nOptMatchNum = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_nUserSelectNO=" + m_nOptMatchNum);
                    } else if ("postInterval".equals(strTag)) {
                        // postInterval is stored with no range check. A value of 0 or a negative
                        // number is accepted as is.
                        m_nRoarLimitSec = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_nRoarLimitSec=" + m_nRoarLimitSec);
                    } else if ("qqGroup".equals(strTag)) {
                        // String tags are stored exactly as XmlUtils.getNodeText returns them.
                        // saveToXML escapes them again on write, so special characters survive a
                        // save and reload.
                        m_strQQ = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strQQ=" + m_strQQ);
                    } else if ("microletter".equals(strTag)) {
						m_strWeixin = XmlUtils.getNodeText(nodeTmp);
						if (Logger.enabled)
							Logger.log(TAG, "init, m_strWeixin=" + m_strWeixin);
					} else if ("microbo".equals(strTag)) {
						m_strWeibo = XmlUtils.getNodeText(nodeTmp);
						if (Logger.enabled)
							Logger.log(TAG, "init, m_strWeibo=" + m_strWeibo);
                    } else if ("noteNum".equals(strTag)) {
                        m_nNoteNum = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_nNoteNum=" + m_nNoteNum);
                    } else if ("letterNum".equals(strTag)) {
                        m_nMsgNum = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_nMsgNum=" + m_nMsgNum);
                    } else if ("clockTime".equals(strTag)) {
                        m_nClockTime = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_nClockTime=" + m_nClockTime);
                    } else if ("beforeRemindTime".equals(strTag)) {
                        beforeRemindTime = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, beforeRemindTime=" + beforeRemindTime);
                    } else if ("afterRemindTime".equals(strTag)) {
                        signupProtectTime = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, signupProtectTime=" + signupProtectTime);
                    } else if ("lord".equals(strTag)) {
                        m_strLordDownloadUrl = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strLordDownloadUrl=" + m_strLordDownloadUrl);
                    } else if ("poker".equals(strTag)) {
                        m_strPokerDownloadUrl = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strPokerDownloadUrl=" + m_strPokerDownloadUrl);
                    } else if ("mahjong".equals(strTag)) {
                        m_strMahjongDownloadUrl = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strMahjongDownloadUrl=" + m_strMahjongDownloadUrl);
                    } else if ("tpmahjong".equals(strTag)) {
                        m_strMahjongTDownloadUrl = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strMahjongTDownloadUrl=" + m_strMahjongTDownloadUrl);
                    } else if ("hllord".equals(strTag)) {
                        m_strLordHLDownloadUrl = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strLordHLDownloadUrl=" + m_strLordHLDownloadUrl);
                    } else if ("pklord".equals(strTag)) {
                        m_strPKLordDownloadUrl = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strPKLordDownloadUrl=" + m_strPKLordDownloadUrl);
                    } else if ("tkthreecard".equals(strTag)) {
                        m_strTkThreeCardDownloadUrl = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_strTkThreeCardDownloadUrl=" + m_strTkThreeCardDownloadUrl);
                    } else if ("chargeType".equals(strTag)) {
                        // chargeType is taken as any integer. It is not checked against the
                        // CHARGE_TYPE_ constants, so an unlisted number is kept and saved again.
                        m_nChargeType = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue();
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_nChargeType=" + m_nChargeType);
                    } else if ("dailyStar".equals(strTag)) {
                        // Filled like recomMatch. isDailyStar later tests membership with boxed
                        // Integer values, which match the Integer objects stored here.
                        m_DailyStarProductList.clear();
                        strSubName = XmlUtils.getNodeText(nodeTmp);
                        if (strSubName != null && strSubName.length() > 0) {
                            String[] strProductTags = strSubName.split(",");
                            for (String strProductTag : strProductTags) {
                                if (strProductTag != null && strProductTag.length() > 0) {
                                    m_DailyStarProductList.add(Integer.valueOf(strProductTag));
                                }
                            }
                        }
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_DailyStarProductList=" + m_DailyStarProductList);
                    } else if ("anonymousM".equals(strTag)) {
                        m_AnonymousList.clear();
                        strSubName = XmlUtils.getNodeText(nodeTmp);
                        if (strSubName != null && strSubName.length() > 0) {
                            String[] strAnonymousTags = strSubName.split(",");
                            for (String strAnonymousTag : strAnonymousTags) {
                                if (strAnonymousTag != null && strAnonymousTag.length() > 0) {
                                    m_AnonymousList.add(Integer.valueOf(strAnonymousTag));
                                }
                            }
                        }
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_AnonymousList=" + m_AnonymousList);
                    } else if ("rewardsList".equals(strTag)) {
                        m_RewardList.clear();
                        strSubName = XmlUtils.getNodeText(nodeTmp);
                        if (strSubName != null && strSubName.length() > 0) {
                            String[] strRewardTags = strSubName.split(",");
                            for (String strRewardTag : strRewardTags) {
                                if (strRewardTag != null && strRewardTag.length() > 0) {
                                    m_RewardList.add(Integer.valueOf(strRewardTag));
                                }
                            }
                        }
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_RewardList=" + m_RewardList);
                    } else if ("fastMatch".equals(strTag)) {
                        m_fastMatchList.clear();
                        strSubName = XmlUtils.getNodeText(nodeTmp);
                        if (strSubName != null && strSubName.length() > 0) {
                            String[] strQuickTags = strSubName.split(",");
                            for (String strQuickTag : strQuickTags) {
                                if (strQuickTag != null && strQuickTag.length() > 0) {
                                    m_fastMatchList.add(Integer.valueOf(strQuickTag));
                                }
                            }
                        }
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_fastMatchList=" + m_fastMatchList);
                    } else if ("topList".equals(strTag)) {
                        // Example: "1" gives true, "0" or "2" gives false, and "yes" throws. After
                        // a throw the catch keeps the previous flag.
                        m_bTopList = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue() == 1;
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_bTopList=" + m_bTopList);
                    } else if ("topDetail".equals(strTag)) {
                        m_bTopListDetail = Integer.valueOf(XmlUtils.getNodeText(nodeTmp)).intValue() == 1;
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_bTopListDetail=" + m_bTopListDetail);
                    } else if ("recomMatchBeforeGame".equals(strTag)) {
                        m_recomMatchBeforeGame.clear();
                        strSubName = XmlUtils.getNodeText(nodeTmp);
                        if (strSubName != null && strSubName.length() > 0) {
                            String[] strBeforeGameTags = strSubName.split(",");
                            for (String strBeforeGameTag : strBeforeGameTags) {
                                if (strBeforeGameTag != null && strBeforeGameTag.length() > 0) {
                                    m_recomMatchBeforeGame.add(Integer.valueOf(strBeforeGameTag));
                                }
                            }
                        }
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_recomMatchBeforeGame=" + m_recomMatchBeforeGame);
                    } else if ("recomMatchInLobby".equals(strTag)) {
                        // The split variable names are the same as in the branch above, but this
                        // branch fills m_recomMatchListInLobby from the recomMatchInLobby tag.
                        m_recomMatchListInLobby.clear();
                        strSubName = XmlUtils.getNodeText(nodeTmp);
                        if (strSubName != null && strSubName.length() > 0) {
                            String[] strBeforeGameTags = strSubName.split(",");
                            for (String strBeforeGameTag : strBeforeGameTags) {
                                if (strBeforeGameTag != null && strBeforeGameTag.length() > 0) {
                                    m_recomMatchListInLobby.add(Integer.valueOf(strBeforeGameTag));
                                }
                            }
                        }
                        if (Logger.enabled)
                            Logger.log(TAG, "init, m_recomMatchList = " + m_recomMatchListInLobby);
                    } else if ("zoneName".equals(strTag)) {
                        zoneName = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled) 
                            Logger.log(TAG, "init, zoneName = " + zoneName);
                    } else if("askForHao".equals(strTag)) {
                        // Integer.parseInt fails the same way as Integer.valueOf here, and the
                        // outer catch handles it.
                        nAskForHao123 = Integer.parseInt(XmlUtils.getNodeText(nodeTmp));
                        if (Logger.enabled) 
                            Logger.log(TAG, "init, nAskForHao123 = " + nAskForHao123);
                    } else if("MoreGame".equals(strTag)) {
                    	m_isShowMoreGame = XmlUtils.getNodeText(nodeTmp);
                        if (Logger.enabled) 
                            Logger.log(TAG, "init, MoreGame = " + m_isShowMoreGame);
                    } else if("clientSW".equals(strTag)) {
                    	// Unlike the other numeric tags, clientSW checks for null or empty text
                    	// first and has its own try. Bad text is logged here, the outer catch is
                    	// never reached, and m_nClientSW keeps its current value, 0 after reset.
                    	String str = XmlUtils.getNodeText(nodeTmp);
                		if(str != null && !"".equals(str)){
                			try {
                				m_nClientSW = Integer.valueOf(str);
                			} catch (Exception e) {
                				e.printStackTrace();
                				// This error log is not gated by Logger.enabled, unlike the debug
                				// logs around it.
                				Logger.log(TAG, "init, erro,str = " + str+",msg="+e.getMessage());
                			}
                		}
                		if (Logger.enabled) 
                            Logger.log(TAG, "init, str = " + str+",m_nClientSW="+m_nClientSW);
                        
                    }
                }
            } catch (Exception e) {
                // Catches any exception from the branch for this one node. Fields assigned before
                // the failure keep their new values, and the loop continues.
                Logger.error(TAG, "initFromNodeList, msg=" + e.getMessage());
                e.printStackTrace();
            }
        }
        Logger.log(TAG, "initFromNodeList" + " bRet=" + bRet);
        return bRet;
    }
    
    /**
     * Called first in init so that tags missing from the file fall back to defaults instead of
     * keeping values from an earlier load. Every default here matches a field initializer except
     * m_strQQ, m_strWeixin and m_strWeibo, which become null, and m_lLastUpdateTime, which is left
     * as it was.
     */
    private void reset() {
        m_RecomMatch.clear();
        m_DailyStarProductList.clear();
        m_nFreqMatchNum = 0;
        m_nOptMatchNum = 0;
        m_nRoarLimitSec = 10;
        m_strQQ = null;
		m_strWeixin = null;
		m_strWeibo = null;
        m_nNoteNum = 10;
        m_nMsgNum = 20;
        m_nClockTime = 5;
        beforeRemindTime = 30;
        signupProtectTime = 10;
        m_strLordDownloadUrl = null;
        m_strPokerDownloadUrl = null;
        m_strMahjongDownloadUrl = null;
        m_strLordHLDownloadUrl = null;
        m_strMahjongTDownloadUrl = null;
        m_strPKLordDownloadUrl = null;
        m_strTkThreeCardDownloadUrl = null;
        m_nChargeType = CHARGE_TYPE_NONE;
        m_AnonymousList.clear();
        m_RewardList.clear();
        m_fastMatchList.clear();
        m_recomMatchBeforeGame.clear();
        m_recomMatchListInLobby.clear();
        m_bTopList = false;
        m_bTopListDetail = false;
        zoneName = null;
        nAskForHao123 = 1;
        m_isShowMoreGame = "";
        m_nClientSW = 0;
    }
    
    /**
     * Builds the whole document as one string in a fixed tag order under a global_config root.
     * Numbers and booleans are always written, strings only when non-null, and lists only when
     * non-empty. The tag names match initFromNodeList, so init restores what is written here.
     */
    private void saveToXML(Context context) {
        String strContent = "";
        strContent += ("<global_config>");
        
        strContent += ("<lastUpdate>");
        strContent += (m_lLastUpdateTime);
        strContent += ("</lastUpdate>");
        
        strContent += ("<postInterval>");
        strContent += (m_nRoarLimitSec);
        strContent += ("</postInterval>");
        
        // An empty list writes no tag. On reload, reset leaves the list empty anyway, so the round
        // trip gives the same result.
        if (m_RecomMatch.size() > 0) {
            strContent += ("<recomMatch>");
            // Joins the values with commas and no spaces. For example, [3, 7] becomes "3,7", which
            // the parser splits back into the same two Integers.
            for (int i = 0; i != m_RecomMatch.size(); ++i) {
                if (i != 0) {
                    strContent += (",");
                }
                strContent += (m_RecomMatch.get(i));
            }
            strContent += ("</recomMatch>");
        }
        
        // Each string value goes through escapeXml so that a character such as < in a URL or group
        // name cannot break the document when it is parsed again.
        if (m_strQQ != null) {
            strContent += ("<qqGroup>");
            strContent += (escapeXml(m_strQQ));
            strContent += ("</qqGroup>");
        }

		if (m_strWeixin != null) {
			strContent += ("<microletter>");
			strContent += (escapeXml(m_strWeixin));
			strContent += ("</microletter>");
		}

		if (m_strWeibo != null) {
			strContent += ("<microbo>");
			strContent += (escapeXml(m_strWeibo));
			strContent += ("</microbo>");
		}
        
        strContent += ("<freqMatchNum>");
        strContent += (m_nFreqMatchNum);
        strContent += ("</freqMatchNum>");
        
        strContent += ("<optMatchNum>");
        strContent += (m_nOptMatchNum);
        strContent += ("</optMatchNum>");
        
        strContent += ("<noteNum>");
        strContent += (m_nNoteNum);
        strContent += ("</noteNum>");
        
        strContent += ("<letterNum>");
        strContent += (m_nMsgNum);
        strContent += ("</letterNum>");
        
        strContent += ("<clockTime>");
        strContent += (m_nClockTime);
        strContent += ("</clockTime>");
        
        strContent += ("<beforeRemindTime>");
        strContent += (beforeRemindTime);
        strContent += ("</beforeRemindTime>");
        
        strContent += ("<afterRemindTime>");
        strContent += (signupProtectTime);
        strContent += ("</afterRemindTime>");
        
        if (m_strLordDownloadUrl != null) {
            strContent += ("<lord>");
            strContent += (escapeXml(m_strLordDownloadUrl));
            strContent += ("</lord>");
        }
        
        if (m_strPokerDownloadUrl != null) {
            strContent += ("<poker>");
            strContent += (escapeXml(m_strPokerDownloadUrl));
            strContent += ("</poker>");
        }
        
        if (m_strMahjongDownloadUrl != null) {
            strContent += ("<mahjong>");
            strContent += (escapeXml(m_strMahjongDownloadUrl));
            strContent += ("</mahjong>");
        }
        
        if (m_strMahjongTDownloadUrl != null) {
            strContent += ("<tpmahjong>");
            strContent += (escapeXml(m_strMahjongTDownloadUrl));
            strContent += ("</tpmahjong>");
        }
        
        if (m_strLordHLDownloadUrl != null) {
            strContent += ("<hllord>");
            strContent += (escapeXml(m_strLordHLDownloadUrl));
            strContent += ("</hllord>");
        }
        
        if (m_strPKLordDownloadUrl != null) {
            strContent += ("<pklord>");
            strContent += (escapeXml(m_strPKLordDownloadUrl));
            strContent += ("</pklord>");
        }
        
        if (m_strTkThreeCardDownloadUrl != null) {
            strContent += ("<tkthreecard>");
            strContent += (escapeXml(m_strTkThreeCardDownloadUrl));
            strContent += ("</tkthreecard>");
        }
        
        if (m_DailyStarProductList.size() > 0) {
            strContent += ("<dailyStar>");
            int nLen = m_DailyStarProductList.size();
            for (int i = 0; i != nLen; ++i) {
                if (i != 0) {
                    strContent += (",");
                }
                strContent += m_DailyStarProductList.get(i);
            }
            strContent += ("</dailyStar>");
        }
        
        // chargeType, topList, topDetail, askForHao, MoreGame and clientSW are written even when
        // they hold their defaults.
        strContent += ("<chargeType>");
        strContent += (m_nChargeType);
        strContent += ("</chargeType>");
        
        if (m_AnonymousList.size() > 0) {
            strContent += ("<anonymousM>");
            int nLen = m_AnonymousList.size();
            for (int i = 0; i != nLen; ++i) {
                if (i != 0) {
                    strContent += (",");
                }
                strContent += m_AnonymousList.get(i);
            }
            strContent += ("</anonymousM>");
        }
        
        if (m_RewardList.size() > 0) {
            strContent += ("<rewardsList>");
            int nLen = m_RewardList.size();
            for (int i = 0; i != nLen; ++i) {
                if (i != 0) {
                    strContent += (",");
                }
                strContent += m_RewardList.get(i);
            }
            strContent += ("</rewardsList>");
        }
        
        if (m_fastMatchList.size() > 0) {
            strContent += ("<fastMatch>");
            int nLen = m_fastMatchList.size();
            for (int i = 0; i != nLen; ++i) {
                if (i != 0) {
                    strContent += (",");
                }
                strContent += m_fastMatchList.get(i);
            }
            strContent += ("</fastMatch>");
        }
        
        strContent += ("<topList>");
        // Written as 1 or 0 because the parser treats only an integer equal to 1 as true.
        if (m_bTopList) {
            strContent += ("1");
        } else {
            strContent += ("0");
        }
        strContent += ("</topList>");
        
        strContent += ("<topDetail>");
        if (m_bTopListDetail) {
            strContent += ("1");
        } else {
            strContent += ("0");
        }
        strContent += ("</topDetail>");
        
        if (m_recomMatchBeforeGame.size() > 0) {
            strContent += ("<recomMatchBeforeGame>");
            int nLen = m_recomMatchBeforeGame.size();
            for (int i = 0; i != nLen; ++i) {
                if (i != 0) {
                    strContent += (",");
                }
                strContent += m_recomMatchBeforeGame.get(i);
            }
            strContent += ("</recomMatchBeforeGame>");
        }
        
        if (m_recomMatchListInLobby.size() > 0) {
            strContent += ("<recomMatchInLobby>");
            int nLen = m_recomMatchListInLobby.size();
            for (int i = 0; i != nLen; ++i) {
                if (i != 0) {
                    strContent += (",");
                }
                strContent += m_recomMatchListInLobby.get(i);
            }
            strContent += ("</recomMatchInLobby>");
        }
        
        if (zoneName != null) {
            strContent += ("<zoneName>");
            strContent += (escapeXml(zoneName));
            strContent += ("</zoneName>");
        }
        
        strContent += ("<askForHao>");
        strContent += (nAskForHao123);
        strContent += ("</askForHao>");

        strContent += ("<MoreGame>");
        // The null guard writes an empty MoreGame element when the field is null.
        strContent += (m_isShowMoreGame != null ? escapeXml(m_isShowMoreGame) : "");
        strContent += ("</MoreGame>");
        
        strContent += ("<clientSW>");
        strContent += (m_nClientSW);
        strContent += ("</clientSW>");

        strContent += ("</global_config>");
        
        Logger.log(TAG, "saveToXML IN, xml=" + strContent);
        // Only the file-name part of path is kept, placed under "config/" through
        // FileUtil2.writeFile with the given context.
        FileUtil2.writeFile(context, "config/",
                FileUtil2.splitPath(path)[1], strContent);
    }
    
    /**
     * Returns the live list. A caller that changes it changes this config and the next saveToXML
     * output. m_AnonymousList holds the Integers parsed from the anonymousM tag.
     */
    public List getAnonymousList() {
        return m_AnonymousList;
    }

    public int getBeforeRemindTime() {
        return beforeRemindTime;
    }

    /**
     * Holds the integer from the clientSW tag, 0 when the tag is missing or unparsable.
     */
    public int getClientSW() {
    	return m_nClientSW;
    }
    public int getClockTime() {
        return m_nClockTime;
    }
    
    /**
	 * 返回显示比赛的场次数
	 */
	public int getFreqMatchNum() {
		return m_nFreqMatchNum;
	}

    /**
     * True only while askForHao is exactly 1. Any other stored number gives false.
     */
    public boolean getHao123() {
        return nAskForHao123 == 1;
    }

    /**
     * Returns the raw MoreGame text, "" after reset when the tag is absent.
     */
    public String getIsShowMoreGame(){
    	return m_isShowMoreGame;
    }
    /**
     * Returns the last parsed lastUpdate value, 0 until a file or update provides one.
     */
    public long getLastUpdateTime() {
        return m_lLastUpdateTime;
    }
    
    /**
	 * 返回斗地主的下载地址
	 */
	public String getLordDownloadUrl() {
		return m_strLordDownloadUrl;
	}

    public String getLordHLDownloadUrl() {
        return m_strLordHLDownloadUrl;
    }
    
    /**
	 * 返回推荐的麻将比赛下载地址
	 */
	public String getMahjongDownloadUrl() {
		return m_strMahjongDownloadUrl;
	}
	
	/**
	 * 返回tpmahjong的下载地址
	 */
	public String getMahjongTDownloadUrl() {
		return m_strMahjongTDownloadUrl;
	}

    public int getMsgNum() {
        return m_nMsgNum;
    }

    public int getNoteNum() {
        return m_nNoteNum;
    }

    public int getOptMatchNum() {
        return m_nOptMatchNum;
    }

    public String getPKLordDownloadUrl() {
        return m_strPKLordDownloadUrl;
    }

    public String getPokerDownloadUrl() {
        return m_strPokerDownloadUrl;
    }

    /**
     * May be null. reset sets it to null, and only a qqGroup tag gives it a value.
     */
    public String getQQ() {
        return m_strQQ;
    }
    
    /**
	 * 返回快速开始场次列表
	 */
	public List getQuickList() {
		return m_fastMatchList;
	}

    public List getRecomMatch() {
        return m_RecomMatch;
    }

    public List getRecomMatchBeforeGame() {
        return m_recomMatchBeforeGame;
    }

    public List getRecomMatchListInLobby() {
        return m_recomMatchListInLobby;
    }

    public List getRewardList() {
        return m_RewardList;
    }

    /**
     * Seconds value from the postInterval tag, default 10.
     */
    public int getRoarLimitSec() {
        return m_nRoarLimitSec;
    }

    /**
     * Backed by the afterRemindTime tag, default 10.
     */
    public int getSignupProtectTime() {
        return signupProtectTime;
    }

    public String getTKThreeCardDownloadUrl() {
        return m_strTkThreeCardDownloadUrl;
    }

	/**
	 * 获取微博
	 */
	public String getWeibo() {
		return m_strWeibo;
	}

	/**
	 * 获取微信公众号
	 */
	public String getWeixin() {
		return m_strWeixin;
	}

    public String getZoneName() {
        return zoneName;
    }

    /**
     * Always starts from defaults, so calling init again throws away values set by saveConfigFile
     * and reloads from the file. If readFile returns null, parsing is skipped and every field
     * keeps the default set by reset.
     */
    public void init(Context context) {
        reset();
        String strContent = FileUtil2.readFile(context, path);

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 不展开实体引用，避免外部实体注入
            factory.setExpandEntityReferences(false);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputStream is = null;
            if(strContent != null) {
                is = new ByteArrayInputStream(strContent.getBytes());
                Document doc = db.parse(is);
                Element root = doc.getDocumentElement();
                // Only the root's direct children are examined. Deeper elements are not visited,
                // and a document with no root element applies nothing beyond the reset.
                if(root != null)
                    initFromNodeList(context, root.getChildNodes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * nProductId is autoboxed to Integer, so contains compares it against the Integer values
     * parsed from the dailyStar tag. For example, with list [5, 9], isDailyStar(9) is true.
     */
    public boolean isDailyStar(int nProductId) {
        return m_DailyStarProductList != null && m_DailyStarProductList.contains(nProductId);
    }

    public boolean isTopList() {
        return m_bTopList;
    }

    /**
     * The method name is spelled this way, so callers must use it as written.
     */
    public boolean isTopListDeatil() {
        return m_bTopListDetail;
    }

    /**
     * Does nothing when context is null. Unlike init, it does not reset first, so tags absent from
     * nodeList keep their current values. For example, an update that carries only postInterval 15
     * still rewrites the file with every current value plus postInterval 15.
     */
    public void saveConfigFile(Context context, NodeList nodeList) {
        if (context == null) {
            return;
        }
        
        // The node list is applied to the fields first, and the file is then written from the
        // resulting field values, not from the incoming XML.
        if (initFromNodeList(context, nodeList)) {
            saveToXML(context);
        } else {
            // 解析失败则重新从文件加载
            init(context);
        }
    }

    /**
     * "&" is replaced first so that the entities added for < and > are not escaped twice. For
     * example, "a<b&c" becomes "a&lt;b&amp;c", whereas replacing & last would turn "&lt;" into
     * "&amp;lt;".
     */
    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
