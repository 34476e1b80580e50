/*
 * Holds one ware (商品) record read from XML and can write it back out as XML. Each of the three
 * constructors passes the direct children of a root element to initData. One reads a file from the
 * app's files/wares directory, or the bundled asset at the same path when that file is absent. One
 * parses an XML string, and one takes an already-parsed node list. initData matches each child by
 * tag name and stores its text in the matching field, and toXML emits the same tag names. m_type
 * and m_status change only through their setters; neither parsing nor toXML touches them.
 */
package cn.jj.service.data.db;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WareItem {
    //商品的ID
    private int	 m_nWareId=0;
    //商品的名字
    private String m_strWareName;
    //商品的说明
    private String m_strWareExplain;
    //商品的详细说明
    private String m_strWareIntro;
    //商品合成后，自身的展示
    private String m_strMerit;
    //商品的更新时间
    private int m_nLastUpdate=0;
    //商品是否可以合成
    private boolean m_bCompose=false;
    //商品奖励的次数
    private int m_nReward=0;
    //商品奖励说明
    private String m_strRewardDes=null;
    
    /**
     * Filled from the icon_url element and written back by toXML under the same tag.
     */
    private String m_iconUrl=null;
    
    /**
     * Set only by setType; initData never reads it and toXML never writes it, the same as m_status
     * below.
     */
    private int m_type=0;
    
    private int m_status=0;//0 获取商品 1 已完成商品
    
    private final static String TAG = "WareItem";
    
    public WareItem() {
        
    }
    
    /**
     * The private files copy under wares/ is preferred, and the asset at the same relative path is
     * opened only when no such file exists. If getFilesDir returns null, or neither source can be
     * opened, every field keeps its default (id 0, compose false, strings null).
     */
    public WareItem(Context a_Context, String a_strFileName) {
        if (Logger.DEBUG) Logger.log(TAG, "Performance | WareItem IN, FileName=" + a_strFileName);
        
        if (a_Context.getFilesDir() != null) {
            InputStream  is =null;

            File wareDir = new File(a_Context.getFilesDir(), "wares/");
            // A failed mkdirs is only logged; the lookup below still runs, finds no file and falls
            // back to the asset.
            if(!wareDir.exists()) {//store dir not exists
                boolean isok = wareDir.mkdirs();
                Logger.log(TAG, "writeToFile, mkdir=" + isok);
            }
            // 首先考虑从files/wares目录中查找文件
            File wareFile = new File(a_Context.getFilesDir(), "wares/" + a_strFileName);
            if (wareFile.exists()) {
                Logger.log(TAG, "file exists");
                try {
                    is = new FileInputStream(wareFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "WareItem OUT, Read File Error");
                    // Returns before parsing, so the object keeps its default values and no stream
                    // is left open.
                    return;
                }
            } else {
                Logger.log(TAG, "file not exists,open in assets!");
                AssetManager aMgr = a_Context.getAssets();
                try {
                    is = aMgr.open("wares/" + a_strFileName);
                } catch (IOException e) {
                    Logger.error(TAG, "WareItem OUT, Read asset Error");
                    return;
                }
            }
            
            try {
                DocumentBuilderFactory domfac=  DocumentBuilderFactory.newInstance();
                DocumentBuilder dombuilder =  domfac.newDocumentBuilder();
                // Any parse error is caught below and logged; fields already set by initData keep
                // their values.
                Document doc = dombuilder.parse(is);
                Element root = doc.getDocumentElement();
                // Only the root's direct children are examined, so elements nested one level
                // deeper are not read.
                NodeList wareNodes = root.getChildNodes();
                initData(wareNodes);
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.DEBUG) Logger.error(TAG, "WareItem OUT, ERROR!!! e=" + e);
            } finally {
                try {
                    // is cannot be null here, because both open failures return before this try
                    // begins.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        if (Logger.DEBUG) Logger.log(TAG, "Performance | WareItem OUT");
    }
    
    /**
     * Expects a root element whose direct children are the field elements, such as the output of
     * toXML. On any error the fields keep their defaults or whatever initData managed to set.
     */
    public WareItem(String data) {
        try {
            DocumentBuilderFactory domfac=  DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder =  domfac.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(data.getBytes());
            Document doc = dombuilder.parse(is);
            Element root = doc.getDocumentElement();
            NodeList wareNodes = root.getChildNodes();
            initData(wareNodes);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.DEBUG) Logger.error(TAG, "WareItem OUT, ERROR!!! e=" + e);
        }
        if (Logger.DEBUG) Logger.log(TAG, "Performance | WareItem OUT");
    }

    /**
     * A null list makes initData do nothing, leaving all defaults.
     */
    public WareItem(NodeList nodeList) {
        initData(nodeList);
    }

    /**
     * Walks the nodes in order and dispatches on node name. Names matching no branch are ignored,
     * including the #text whitespace nodes DOM reports between elements. All branches share one
     * try, so a number that fails to parse, for example <uptime>abc</uptime>, ends the loop: every
     * later sibling is skipped while earlier fields stay set. A repeated tag overwrites the
     * earlier value.
     */
    private void initData(NodeList wareNodes) {
        
        if(wareNodes != null) {
            try {
                for(int i = 0; i < wareNodes.getLength(); ++i) {
                    Node temp = wareNodes.item(i);
                    if (temp == null) {
                        continue;
                    }
                    String item = temp.getNodeName();
                    if(item == null || item.length() <= 0) {
                        continue;
                    }

                    // 商品ID
                    if("id".equals(item)) {
                        m_nWareId = Integer.parseInt(XmlUtils.getText(temp));
                        continue;
                    }
    
                    // 商品名字
                    if("name".equals(item)) {
                        m_strWareName = XmlUtils.getText(temp);
                        continue;
                    }
                    
                    // 商品说明
                    if ("explain".equals(item)){
                        m_strWareExplain = XmlUtils.getText(temp);
                        continue;
                    }
                    
                    // 商品详细信息
                    if ("intro".equals(item)){
                        m_strWareIntro = XmlUtils.getText(temp);
                        continue;
                    }
                    
                    // 商品合成后展示
                    if ("merit_ware".equals(item)){
                        m_strMerit = XmlUtils.getText(temp);
                        continue;
                    }
    
                    // 商品是否可合成
                    if ("compose".equals(item)){
                        String value = XmlUtils.getText(temp);
                        // Any non-zero integer counts as composable, e.g. 0 gives false and 1 or 2
                        // give true; non-numeric text throws and stops the loop.
                        m_bCompose = Integer.parseInt(value) ==0 ? false :true; 
                        continue;
                    }
                    // 商品更新信息
                    if ("uptime".equals(item)){
                        m_nLastUpdate = Integer.parseInt(XmlUtils.getText(temp));
                        continue;
                    }
                    // 商品奖励次数
                    if ("reward".equals(item)){
                        m_nReward = Integer.valueOf(XmlUtils.getText(temp));
                        continue;
                    }
                    // 商品奖励说明
                    if ("reward_desc".equals(item)){
                        this.m_strRewardDes = XmlUtils.getText(temp);
                        continue;
                    }
                    // Last branch, so no continue is needed.
                    if("icon_url".equals(item)){
                    	this.m_iconUrl = XmlUtils.getText(temp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.DEBUG) Logger.error(TAG, "initData IN, e=" + e.getMessage());
            }
            
            // Logged after the loop even when parsing stopped early, so it shows the values
            // actually stored.
            if (Logger.DEBUG) Logger.log(TAG, "initData IN, id=" +m_nWareId+", name=" + m_strWareName + ", explain = " + m_strWareExplain 
                    + ",intro = " + m_strWareIntro + ",merit = " +
                    m_strMerit+ ", m_nReward=" + m_nReward + ", m_strRewardDes=" + m_strRewardDes);
        }
        
    }
    
    public boolean getCompose() {
        return m_bCompose;
    }
    
    public String getIconUrl(){
    	return m_iconUrl;
    }
    
    public int getLastUpdate() {
        return m_nLastUpdate;
    }
    
    public String getMerit() {
        return m_strMerit;
    }
    
    public int getReward() {
        return m_nReward;
    }
    
    public String getRewardDes() {
        return m_strRewardDes;
    }
    
    public int getStatus(){
    	return m_status;
    }
    public int getType(){
    	return m_type;
    }
    
    public String getWareExplain() {
        return m_strWareExplain;
    }
    
    public int getWareId() {
        return m_nWareId;
    }
    
    public String getWareIntro() {
        return m_strWareIntro;
    }
    
    public String getWareName() {
        return m_strWareName;
    }
    
    public void setCompose(boolean m_bCompose) {
        this.m_bCompose = m_bCompose;
    }
    
    public void setIconUrl(String iconUrl){
    	this.m_iconUrl = iconUrl;
    }
    
    public void setLastUpdate(int m_nLastUpdate) {
        this.m_nLastUpdate = m_nLastUpdate;
    }
    
    public void setMerit(String m_strMerit) {
        this.m_strMerit = m_strMerit;
    }
    
    public void setReward(int m_nReward) {
        this.m_nReward = m_nReward;
    }
    
    public void setRewardDes(String m_strRewardDes) {
        this.m_strRewardDes = m_strRewardDes;
    }
    
    public void setStatus(int status){
    	this.m_status = status;
    }
    
    public void setType(int type){
    	this.m_type = type;
    }
    
    public void setWareExplain(String m_strWareExplain) {
        this.m_strWareExplain = m_strWareExplain;
    }
    
    public void setWareId(int m_nWareId) {
        this.m_nWareId = m_nWareId;
    }
    
    public void setWareIntro(String m_strWareIntro) {
        this.m_strWareIntro = m_strWareIntro;
    }
    
    public void setWareName(String m_strWareName) {
        this.m_strWareName = m_strWareName;
    }
    
    /**
     * Builds a single <ware> element whose child tags are exactly those initData reads, so the
     * result can be passed to the String constructor. Numbers are written in decimal and compose
     * as 1 or 0. m_type and m_status are not included.
     */
    public String toXML() {
        String data = "<ware>";
        data += ("<id>" + m_nWareId + "</id>");
        data += ("<name>" + escapeText(m_strWareName) + "</name>");
        data += ("<explain>" + escapeText(m_strWareExplain) + "</explain>");
        data += ("<intro>" + escapeText(m_strWareIntro) + "</intro>");
        data += ("<merit_ware>" + escapeText(m_strMerit) + "</merit_ware>");
        data += ("<compose>" + (m_bCompose ? 1 : 0 ) + "</compose>");
        data += ("<reward>" + m_nReward + "</reward>");
        data += ("<reward_desc>" + escapeText(m_strRewardDes) + "</reward_desc>");
        data += ("<icon_url>" + escapeText(m_iconUrl) + "</icon_url>");
        data += ("<uptime>" + m_nLastUpdate + "</uptime>");
        data += "</ware>";
        return data;
    }

    /**
     * Escapes &, < and > so field text cannot break the element structure. & is replaced first so
     * the ampersands added by the later replacements are not escaped again. String.valueOf turns
     * null into the text null, so a null field is written as that word rather than as an empty
     * element.
     */
    private static String escapeText(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
