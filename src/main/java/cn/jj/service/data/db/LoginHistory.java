/*
 * Keeps remembered login accounts in four lists by login mode, plus a record of the last login,
 * loads them from an XML file in the app's files directory, and serializes them back with toXML.
 * Loading passes every loginitem element to addItems, which files each parsed item by its mode,
 * and then parseLastLogin reads the lastlogin element. addLoginHistory records each login: it
 * replaces the last-login record and updates the list for that mode. It puts the newest account
 * first for normal and random-password logins and keeps a single entry for unregistered and
 * MODE_360 logins. The query methods read these same lists, so callers see entries in the order
 * kept here.
 */
package cn.jj.service.data.db;

import android.content.Context;

import cn.jj.service.data.model.LoginAccountItem;
import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginHistory{
	
	private static final String TAG = "LoginHistory";
	
	private LoginHistory$LastLoginItem lastLoginItem = null;//上次登錄
	
	/**
	 * Raw lists of LoginHistoryItem objects, newest first where addLoginHistory inserts at index
	 * 0; on load, normal also receives MODE_MOBILE items.
	 */
	private ArrayList normal      = new ArrayList();
	
	private ArrayList noreg        = new ArrayList();
	private ArrayList randomPwd    = new ArrayList();
	private ArrayList qihoo  		  = new ArrayList();
	
	
	/**
	 * Starts with all four lists empty and no last-login record.
	 */
	public LoginHistory() {
	}
	
	
	/**
	 * Reads fileName from the app files directory, and the object stays empty when the file cannot
	 * be opened. A document that fails to parse is logged and also leaves the history empty,
	 * because parsing fails before any item is added.
	 */
	public LoginHistory(Context context, String fileName) {
		if (Logger.enabled){
			Logger.d(TAG, "LoginHistory IN, a_strFileName=" + fileName);
		}
		File f = new File(context.getFilesDir(), fileName);
		InputStream is = null;		
		try {
			is = new FileInputStream(f);
		} catch (Exception e) {
			Logger.e(TAG, "initLoginHistory , File is not exit,and file is created");
			return;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();	
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();

			// getElementsByTagName matches at any depth, so loginitem and lastlogin elements are
			// found anywhere under the root, in document order.
			NodeList rangeitemslist = root.getElementsByTagName("loginitem");
			addItems(rangeitemslist);
			NodeList lastlogin = root.getElementsByTagName("lastlogin");
			parseLastLogin(lastlogin);
			is.close();
		} catch (Exception e) {
			 e.printStackTrace();
			if (Logger.enabled) {
				Logger.e(TAG, "LoginHistory OUT, e=" + e);
			}
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns false only when the list is null or a value fails to parse. A failing value, such as
	 * a mode of "abc" or "300" that new Byte rejects, ends the whole loop, and items already filed
	 * stay in their lists.
	 */
	private boolean addItems(NodeList loginitemlist) {
		try {
			if(loginitemlist != null) {
				final int count = loginitemlist.getLength();
				for (int i = 0; i < count; ++i) {
					final Node loginitemnode = loginitemlist.item(i);
					if (loginitemnode == null) {
						continue;
					}
					NodeList loginitemnodelist = loginitemnode.getChildNodes();
					if (loginitemnodelist == null) {
						continue;
					}
					// A fresh item starts with null strings, false flags and mode 0, so any
					// element missing from the file keeps that default.
					LoginHistory$LoginHistoryItem loginItem = new LoginHistory$LoginHistoryItem(LoginHistory.this);
					final int itemcount = loginitemnodelist.getLength();
					for (int item = 0; item < itemcount; ++item) {
						final Node node = loginitemnodelist.item(item);
						if (node != null) {
							String nodename = node.getNodeName();
							// credentials are masked in the log
							String textcontent = ("password".equals(nodename) || "accesstoken".equals(nodename) || "refreshtoken".equals(nodename)) ? "***" : XmlUtils.getNodeText(node);
                            Logger.d(TAG, "addItems in,nodeName=" + nodename+ ",textcontent=" + textcontent);
							if ("name".equals(nodename)) {
                            	loginItem.name = XmlUtils.getNodeText(node); 
                            } else if ("password".equals(nodename)) {
                            	loginItem.password = XmlUtils.getNodeText(node);
                            } else if ("remember".equals(nodename)) {
                            	// Any nonzero byte counts as true: "1" gives true and "0" gives
                            	// false. Text outside the byte range throws and ends addItems.
                            	if(new Byte(XmlUtils.getNodeText(node)) == 0){
                            		loginItem.remember = false; 
                            	}else{
                            		loginItem.remember = true;
                            	}
                            } else if ("autologin".equals(nodename)) {
                            	if(new Byte(XmlUtils.getNodeText(node))== 0){
                            		loginItem.autologin = false; 
                            	}else{
                            		loginItem.autologin = true;
                            	}
                            } else if ("mode".equals(nodename)) {                       	
                            	// Only values from -128 to 127 parse; the byte is widened back to
                            	// int for the mode field.
                            	loginItem.mode = (byte)((new Byte(XmlUtils.getNodeText(node))));
                            }else if ("accesstoken".equals(nodename)) {                       	
                            	loginItem.accesstoken = XmlUtils.getNodeText(node);
                            }else if ("refreshtoken".equals(nodename)) {                       	
                            	loginItem.refreshtoken = XmlUtils.getNodeText(node);
                            }
						}						
                    }
					// Filing depends on the parsed mode: normal and mobile items share the normal
					// list, and an item whose mode matches none of these branches is dropped.
					if(loginItem.mode == LoginParam.MODE_NORMAL || loginItem.mode == LoginParam.MODE_MOBILE){
						normal.add(loginItem);
					}else if(loginItem.mode == LoginParam.MODE_RANDOM_PWD){
						randomPwd.add(loginItem);
					}else if(loginItem.mode == LoginParam.MODE_NONREG){
						noreg.add(loginItem);
					}else if(loginItem.mode == LoginParam.MODE_360){
						qihoo.add(loginItem);
					}
					Logger.d(TAG, "add item in,loginItem : " + loginItem);
				}
				return true;
			}
       } catch(Exception e) {
    	   if(Logger.enabled) {
    		   Logger.d(TAG, "add loginhistoryitem erro, " + e);
    	   }
       }
		return false;
	}
	
	/**
	 * Each lastlogin element replaces lastLoginItem, so when there are several, the last one in
	 * document order wins. A bad mode value is logged and leaves the partly filled record in
	 * place, with mode 0.
	 */
	private void parseLastLogin(NodeList loginitemlist) {
		if(loginitemlist != null) {
			try {
				final int count = loginitemlist.getLength();
				for (int i = 0; i < count; ++i) {
					final Node loginitemnode = loginitemlist.item(i);
					if (loginitemnode != null) {
						NodeList loginitemnodelist = loginitemnode.getChildNodes();
						if (loginitemnodelist != null) {
							lastLoginItem = new LoginHistory$LastLoginItem(LoginHistory.this);
							final int itemcount = loginitemnodelist.getLength();
							
							for (int item = 0; item < itemcount; ++item) {
								final Node node = loginitemnodelist.item(item);
								if (node != null) {
									String nodename = node.getNodeName();
									if ("name".equals(nodename)) {
										lastLoginItem.name = XmlUtils.getNodeText(node);
		                            } else if ("mode".equals(nodename)) {                       	
		                            	lastLoginItem.mode = (byte)((new Byte(XmlUtils.getNodeText(node))));
		                            }
								}
		                    }
						}
					}
					Logger.d(TAG, "parseLastLogin OUT,lastLoginItem : " + lastLoginItem);
				}
	       } catch(Exception e) {
	    	   if(Logger.enabled) {
	    		   Logger.d(TAG, "add loginhistoryitem erro, " + e);
	    	   }
	       }
		}
	}
	
	
	/**
	 * Always replaces the last-login record with this name and mode, even for a mode that matches
	 * none of the list branches below.
	 */
	public void addLoginHistory(String a_strUserName, 
            String a_strPassword, 
            boolean a_bRemember,
            boolean a_bAuto,
            int mode,
            String accesstoken,
            String refreshtoken ) {
		if (Logger.enabled) {
			Logger.d(TAG, "addLoginHistory IN, Name=" + a_strUserName + ", Password=" + (a_strPassword == null ? null : "***") + ", Rem=" + a_bRemember + ", Auto=" + a_bAuto+",mode="+mode+", accessToken="+(accesstoken == null ? null : "***")+", refreshToken="+(refreshtoken == null ? null : "***"));
		}
		lastLoginItem = new LoginHistory$LastLoginItem(LoginHistory.this,a_strUserName,mode);
		LoginHistory$LoginHistoryItem loginHistoryItem = new LoginHistory$LoginHistoryItem(LoginHistory.this,a_strUserName,a_strPassword,a_bRemember,a_bAuto,mode,accesstoken,refreshtoken);
		// Random-password items never keep a password, so neither the saved XML nor
		// getLoginHistoryUser returns one for them.
		if(mode == LoginParam.MODE_RANDOM_PWD) {
			loginHistoryItem.password = null;
		}
		Logger.d(TAG, "LoginHistoryItem:\t" + loginHistoryItem.toString());
		// Normal logins move to the front: an existing entry whose name matches ignoring case is
		// removed, and the new item goes in at index 0. Example: normal [A, B] plus "b" gives [b,
		// A]. The return straight after remove stops the iterator from being used on the changed
		// list.
		if(mode == LoginParam.MODE_NORMAL) {
			if(normal != null) {
				if(normal.size()>0) {
					Iterator i;
					for (i = normal.iterator(); i.hasNext();) {
						LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem) i.next();
						if (loginItem != null){
							String name = loginItem.getName() == null ? "" : loginItem.getName();
							if(name != null && name.equalsIgnoreCase(a_strUserName)) {
								normal.remove(loginItem);
								normal.add(0,loginHistoryItem);
								Logger.d(TAG, "addLoginHistory,normal="+normal);
								return;
							}
						}
					}
					// With no match, the new entry goes first and older entries shift back;
					// nothing here limits the list size.
					normal.add(0,loginHistoryItem);
				}else {
					normal.add(loginHistoryItem);
					Logger.d(TAG, "addLoginHistory,normal="+normal);
				}
			}			
		}else if(mode == LoginParam.MODE_NONREG) {
			if(noreg != null) {
				// Clearing first keeps at most one unregistered account, the latest.
				noreg.clear();
				noreg.add(loginHistoryItem);
			}
			Logger.d(TAG, "addLoginHistory,noreg="+noreg);
		}else if (mode == LoginParam.MODE_360) {
			if (qihoo != null) {
				// Clearing first keeps only the latest MODE_360 account, which
				// getOpenPartnerLoginParam reads at index 0.
				qihoo.clear();
				qihoo.add(loginHistoryItem);
			}
			Logger.d(TAG, "addLoginHistory,qihoo=" + qihoo);

		}else if(mode == LoginParam.MODE_RANDOM_PWD) {
			if(randomPwd != null) {
				if(randomPwd.size()>0) {
					Iterator i;
					for (i = randomPwd.iterator(); i.hasNext();) {
						LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem) i.next();
						if (loginItem != null){
							String name = loginItem.getName() == null ? "" : loginItem.getName();
							// Unlike the normal list, names here match case-sensitively, so "b"
							// and "B" stay as separate entries.
							if(name != null && name.equals(a_strUserName)) {
								randomPwd.remove(loginItem);
								randomPwd.add(0,loginHistoryItem);
								Logger.d(TAG, "addLoginHistory,randomPwd="+randomPwd);
								return;
							}
						}
					}
					randomPwd.add(0,loginHistoryItem);
				}else {
					randomPwd.add(loginHistoryItem);
					Logger.d(TAG, "addLoginHistory,randomPwd="+randomPwd);
				}				
			}
		}
	}
	
	

	
	 public String getAutoLoginUser(int mode) {
			return null;
	 }

	 
    /**
     * Returns only the mode of the last login, or MODE_NON when there is no record; the name is
     * only logged.
     */
    public int getLastLoginItem() {
		int mode = LoginParam.MODE_NON;
		if(lastLoginItem != null){
			Logger.d(TAG, "getLastLoginItem IN,name="+lastLoginItem.getName()+",mode="+lastLoginItem.getMode());
			mode = lastLoginItem.getMode();
		}
		return mode;
    }
	
    /**
     * Builds name and password pairs for one mode, in list order. The LinkedHashMap is keyed by
     * name, so a repeated name keeps its first position but takes the later entry's password. A
     * mode equal to none of the four constants gives an empty list.
     */
    public List getLoginHistoryUser(int mode) {
        LinkedHashMap accountMap = new LinkedHashMap();
        if(mode == LoginParam.MODE_NORMAL){
        	if(normal != null){
        		Iterator iterator = normal.iterator();
    			while(iterator.hasNext()) {
    				LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem)iterator.next();
    				accountMap.put(loginItem.getName(), loginItem.getPassword());
    			}
        	}
        }else if(mode == LoginParam.MODE_RANDOM_PWD){
        	if(randomPwd != null){
        		Iterator iterator = randomPwd.iterator();
    			while(iterator.hasNext()) {
    				LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem)iterator.next();
    				accountMap.put(loginItem.getName(), loginItem.getPassword());
    			}
        	}
        }else if(mode == LoginParam.MODE_NONREG){
        	if(noreg != null){
        		Iterator iterator = noreg.iterator();
    			while(iterator.hasNext()) {
    				LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem)iterator.next();
    				accountMap.put(loginItem.getName(), loginItem.getPassword());
    			}
        	}
        }else if(mode == LoginParam.MODE_360){
        	if(qihoo != null){
        		Iterator iterator = qihoo.iterator();
    			while(iterator.hasNext()) {
    				LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem)iterator.next();
    				accountMap.put(loginItem.getName(), loginItem.getPassword());
    			}
        	}
        }
        
		List list = new ArrayList();
		Iterator ite = accountMap.keySet().iterator();
		while(ite.hasNext()) {
			String key = (String)ite.next();
			String value = (String)accountMap.get(key);
			LoginAccountItem loginAccountItem = new LoginAccountItem(key, value);
			list.add(loginAccountItem);
		}
        return list;
    }
    /**
	 * 获取开放平台登录参数
	 */
	public LoginParam getOpenPartnerLoginParam(int mode) {
		// Handles only MODE_360, returning the stored account's name, password and tokens. Every
		// other mode, or an empty MODE_360 list, gives null.
		LoginParam param = null;
		switch (mode) {
		case LoginParam.MODE_360:
			if (qihoo != null && qihoo.size() > 0) {
				param = new LoginParam();
				LoginHistory$LoginHistoryItem item = (LoginHistory$LoginHistoryItem) qihoo
						.get(0);

				// A null entry still yields a LoginParam, left with its default fields.
				if (item != null) {
					param.m_nMode = LoginParam.MODE_360;
					param.m_strUserName = item.getName();
					param.m_strPassword = item.getPassword();
					param.accessToken = item.getAccesstoken();
					param.refreshToken = item.getRefreshtoken();
				}

			}
			break;
		}
		return param;
	}
	 
	/**
	 * Does an exact, case-sensitive lookup. An item with a null name matches an empty userName,
	 * and a null userName finds nothing.
	 */
	public LoginHistory$LoginHistoryItem getRandomPwdLoginHistoryItem(String userName) {
		for(Iterator i = randomPwd.iterator(); i.hasNext();  ) {
			LoginHistory$LoginHistoryItem item = (LoginHistory$LoginHistoryItem) i.next();
			if((item.getName() == null ? "" : item.getName()).equals(userName)) {
				return item;
			}
		}
		return null;
	}
	
	
	 
	 /**
	  * Looks only at the normal and unregistered lists, so random-password and MODE_360 entries
	  * alone still count as empty.
	  */
	 public boolean isEmpty(){
		 if(normal.size()==0 && noreg.size()==0) {
	        	return true;
	        }else{
	        	return false;
	        }
	 }
	
	 
	 /**
	  * Normal and random-password modes need an exact, case-sensitive name match. Unregistered
	  * mode is true whenever an unregistered entry exists, whatever the name. Any other mode
	  * returns false.
	  */
	 public boolean isRecord(String a_strUserName, int mode) {
			boolean bRet = false;
			switch(mode){
			case LoginParam.MODE_NORMAL:{				
				if (a_strUserName != null && normal != null) {
					LoginHistory$LoginHistoryItem item = null;
					Iterator iterator = normal.iterator();
					while(iterator.hasNext()) {
						item = (LoginHistory$LoginHistoryItem)iterator.next();
						if (item != null) {
							String name = item.getName() == null ? "" : item.getName();
							if (name.equals(a_strUserName)) {
								if (Logger.enabled) {
									Logger.d(TAG, "isRecord OUT, True, Name=" + a_strUserName);
								}
								bRet = true;
								break;
							}
						}
					}
				}
				break;
			}			
			case LoginParam.MODE_RANDOM_PWD:{
				if(a_strUserName != null && randomPwd != null){					
					LoginHistory$LoginHistoryItem item = null;
					Iterator iterator = randomPwd.iterator();
					while(iterator.hasNext()) {
						item = (LoginHistory$LoginHistoryItem)iterator.next();
						if (item != null) {
							String name = item.getName() == null ? "" : item.getName();
							if (name.equals(a_strUserName)) {
								if (Logger.enabled) {
									Logger.d(TAG, "isRecord OUT, True, Name=" + a_strUserName);
								}
								bRet = true;
								break;
							}
						}
					}
				}
				break;
			}
			case LoginParam.MODE_NONREG:{
				if(noreg != null) {
					if(noreg.size()>0)
					{
						bRet = true;
					}
				}
				break;
			}			
			}
			if (Logger.enabled) {
				Logger.d(TAG, "isRecord OUT, bRet=" + bRet + ", Name=" + a_strUserName);
			}
			return bRet;
		}
	 
	 /**
	  * Clears the last-login record on an exact name match, whatever the mode. List entries are
	  * removed only for normal and random-password modes, and only the first match in each list.
	  * The break straight after remove stops the iterator from running on over the changed list.
	  */
	 public void removeLoginHistory(String a_strUserName, int mode) {
			if (a_strUserName == null) {
				Logger.e(TAG, "removeLoginHistory OUT, a_strUserName is NULL!!!");
				return;
			}
			if (Logger.enabled) {
				Logger.d(TAG, "removeLoginHistory IN, Name=" + a_strUserName);
			}
			if (null != lastLoginItem && lastLoginItem.getName() != null && lastLoginItem.getName().equals(a_strUserName)) {
				lastLoginItem = null;
			}
			switch(mode) {
			case LoginParam.MODE_NORMAL:{
				if(normal != null){
					if (normal.size() > 0) {
						Iterator iterator = normal.iterator();
						while(iterator.hasNext()) {
							LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem)iterator.next();
							if (loginItem != null) {
								String name = loginItem.getName() == null ? "" : loginItem.getName();
								if (name.equals(a_strUserName)) {
									normal.remove(loginItem);
									break;
								}
							}
						}
					}
				}	
				break;
			}			
			case LoginParam.MODE_RANDOM_PWD: {
				if(randomPwd != null){
					if (randomPwd.size() > 0) {
						Iterator iterator = randomPwd.iterator();
						while(iterator.hasNext()) {
							LoginHistory$LoginHistoryItem loginItem = (LoginHistory$LoginHistoryItem)iterator.next();
							if (loginItem != null) {
								String name = loginItem.getName() == null ? "" : loginItem.getName();
							if (name.equals(a_strUserName)) {
								randomPwd.remove(loginItem);
								break;
								}
							}
						}
					}
				}	
				break;
			}			
			}			
		}


		 /**
		  * Writes a loginitems root with items in list order (normal, random-password,
		  * unregistered, MODE_360) followed by lastlogin. The file constructor reads this same
		  * layout and refiles each item by its mode element, not by its position.
		  */
		 public String toXML() {
		    	Logger.d(TAG, "Performance | toXML IN");
				String data = ""; 
				data += "<loginitems>";
				
			    LoginHistory$LoginHistoryItem item = null;
			    
			    Iterator i;
			    
			    for (i = normal.iterator(); i.hasNext();) {
			    	item = (LoginHistory$LoginHistoryItem) i.next();
						if (item != null) {
							data += item.toXML();
						}
				}
			    
			    for (i = randomPwd.iterator(); i.hasNext();) {
			    	item = (LoginHistory$LoginHistoryItem) i.next();
					if (item != null) {
						data += item.toXML();
					}
				}
			    
			    for (i = noreg.iterator(); i.hasNext();) {
			    	item = (LoginHistory$LoginHistoryItem) i.next();
					if (item != null) {
						data += item.toXML();
					}
				}
			    
			    for (i = qihoo.iterator(); i.hasNext();) {
			    	item = (LoginHistory$LoginHistoryItem) i.next();
					if (item != null) {
						data += item.toXML();
					}
				}
			    
			    // When there is no record, lastlogin is left out, so after a reload lastLoginItem
			    // is null and getLastLoginItem returns MODE_NON.
			    if(lastLoginItem != null){
			    	data += lastLoginItem.toXML();
			    }
				data += "</loginitems>";
				
				if (Logger.enabled) {
					Logger.d(TAG, "data length :" + data.length());
				}
				return data;		
		}
		
}
