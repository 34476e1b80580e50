package cn.jj.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import cn.jj.service.ipc.EventCallback;
import cn.jj.service.aidl.ServiceStub;
import cn.jj.service.data.db.CommonNoteManager;
import cn.jj.service.data.db.DataAdapter;
import cn.jj.service.data.db.LoginHistory$LoginHistoryItem;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.game.GameDataContainter;
import cn.jj.service.data.lobby.UserData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.task.eca.ECAManager;
import cn.jj.service.data.task.tgp.TGPEntrance;
import cn.jj.service.events.EventUtil;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.JJRemoteEvent;
import cn.jj.service.events.lobby.LoadingStateEvent;
import cn.jj.service.events.lobby.SignupAlertEvent;
import cn.jj.service.events.pb.PBMsgEvent;
import cn.jj.service.game.GameTypeChecker;
import cn.jj.service.log.Logger;
import cn.jj.service.monitor.NetBreakHandler;
import cn.jj.service.net.NetManager;
import cn.jj.service.net.SdkManager;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.protocol.lobby.LobbyRequest;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.StartClientAck;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.support.ServiceHelper;
import cn.jj.service.util.AppUtil;
import cn.jj.service.util.DeviceInfo;
import cn.jj.service.util.PackageChecker;
import cn.jj.service.util.PlayerStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class JJService extends Service {
	static private JJService instance = null;
    // 客户端注册回调接口集合
    private Map gameCallbacks = new HashMap();
    // 客户端注册回调包名集合，用于注销
    private Map callbackPackages = new HashMap();
	// 客户端传过来的游戏id
	private int overrideGameId = 0;
	// 当前游戏id
	int currentGameId = 0;

    // 当前加载状态
    private int loadingState = 0;
    private int loginState = 0;
    
    //开始游戏的事件
    private GameMessage startGameEvent = null;
    
    boolean started = false;
    private int newFigureId = -1;
    // 当前请求的用户参数
    private LoginParam loginParam = new LoginParam();

	private HashMap msgIdToGameId = new HashMap();
	private HashMap gameStates = new HashMap();
	private HashMap gameRanks = new HashMap();
	private HashMap gameTickets = new HashMap();
	
	public JJService() {
		Logger.info("JJService", "JJService IN");
	}
	
	ServiceStub binder = new JJServiceBinder(this);
	
	/**
	 * Created with the service but started only in initServices.
	 */
	private Thread worker = new Thread(new JJServiceWorker(this));
	
	public static AtomicBoolean running = new AtomicBoolean(false);
	
	private void onServiceStarted() {
		JJService.running.set(true);
		// Broadcasts loading state 1 to every registered client after running is set.
		setLoadingState(1);
	}
	
	private void initServices() {
		if (!running.get()) {
			onServiceStarted();
			SdkManager.getInstance().init(getApplicationContext());
			ServiceHelper.register(this);
			worker.start();
		}
	}
	
	private void shutdownServices() {
		running.set(false);
		SdkManager.getInstance().release();
		ServiceHelper.unregister();
		resetSession();
	}
	
	final void resetSession() {
		// Disconnects first so no incoming message refills data that resetData is clearing.
		NetManager.getInstance().disconnect();
		resetData();
	}
	
	final int getLoginState() {
		return loginState;
	}
	
	final void setLoginState(int state) {
		Logger.info("JJService", "setState IN, m_nLoginState=" + state);
		loginState = state;
	}
	
	private void recordLoginHistory(String username, String password, boolean isRemember, boolean isAutoLogin, int mode, String accessToken, String reFreshToken) {
		UserInfoBean user = UserData.getInstance().getUserInfo();
		// The history row is written even when no user info exists, e.g. after resetData has
		// cleared it.
		if(user != null) {
			// 记录本次登入用户名
			user.setUsername(username);
		} else {
			Logger.error("JJService", "recordUser IN, info is NULL!!!");
		}
		
		// 向用户记录数据库中写入数据
		DataAdapter.getInstance().addLoginHistory(username, password, isRemember, isAutoLogin, mode, accessToken, reFreshToken);
	}
	
	private boolean isLoginRecorded(String username, int mode) {
		return DataAdapter.getInstance().isRecord(username, mode);
	}
	
	private void removeLoginHistory(String username, int mode) {
		DataAdapter.getInstance().removeLoginHistory(username, mode);
	}
	
	/****************************************/
	/******* Event Notify events start ******/
	private void registerCallback(int type, String packagename, EventCallback cb) {
        Logger.info("JJService", "onRegisterCallback, key=" + type + ", packagename=" + packagename);

		if(cb != null) {
	        synchronized(gameCallbacks) {
	        		// 放入全局的游戏回调map
	        		gameCallbacks.put(type, cb);
	 
	                // Only the first registration starts the services; initServices itself does
	                // nothing while running is already true.
	                if(gameCallbacks.size() == 1) {
	                		// 第一个回调注册时初始化服务
	        				initServices();
	                }
	        }
		}
        // The package is recorded even when cb is null, so a later unbind can still find the type.
        synchronized(callbackPackages) {
        		callbackPackages.put(type, packagename);
        }
	}
	
	private void unregisterCallback(String packageName) {
		try {
			// 通过包名取得type
	        int type = 0;
	        
	        synchronized(callbackPackages) {
	        		// 匹配callbackPackages中
	                for (Iterator iter = callbackPackages.keySet().iterator(); iter.hasNext();) {
	                	Integer typeTmp = (Integer)iter.next();
	                	String cp = (String)callbackPackages.get(typeTmp);
	                    if(cp.equals(packageName)) {
	                            type = typeTmp.intValue();
	                            break;
	                    }
	            }
			}
	        
	        // Type 0 means no match, so a callback registered under type 0 is never removed by
	        // package; only the first matching type is removed when a package holds several.
	        if(type != 0) {
	        		unregisterCallbackById(type);
	        }
		}catch(Exception e) {
			e.printStackTrace();
			Logger.error("JJService", "unregisterCallback, msg=" + e.getMessage());
		}
	}
	
	final void unregisterCallbackById(int type) {
        Logger.info("JJService", "onUnregisterCallback, key=" + type);
       
        synchronized(gameCallbacks) {
                if(gameCallbacks.containsKey(type)) {
                        gameCallbacks.remove(type);
                }
                
                // Lock order is gameCallbacks then callbackPackages; any code nesting both must
                // keep it to avoid a deadlock.
                synchronized(callbackPackages) {
                        callbackPackages.remove(type);
                }
        }
	}
	/******* Event Notify events end ******/
	/****************************************/
	
	private void setLoginParam(LoginParam loginParam) {
		// A null argument leaves the current parameters unchanged; otherwise fields are copied
		// into the same object after reset.
		if(loginParam != null) {
			this.loginParam.reset();
			this.loginParam.m_strUserName = loginParam.m_strUserName;
			this.loginParam.m_strPassword = loginParam.m_strPassword;
			this.loginParam.m_bRemPwd = loginParam.m_bRemPwd;
			this.loginParam.m_bAutoLogin = loginParam.m_bAutoLogin;
			this.loginParam.m_bLoginSuccess = loginParam.m_bLoginSuccess;
			this.loginParam.m_strnickName = loginParam.m_strnickName;
			this.loginParam.m_nMode = loginParam.m_nMode;
			this.loginParam.accessToken = loginParam.accessToken;
			this.loginParam.refreshToken = loginParam.refreshToken;
		}

		if(Logger.debugEnabled) {
			Logger.info("JJService", "setLoginParam, a_strUserName=" + this.loginParam.m_strUserName 
					+ ", a_strPassword=***" 
					+ ", a_bRemPwd=" + this.loginParam.m_bRemPwd 
					+ ", a_bAutoLogin=" + this.loginParam.m_bAutoLogin 
					+ ", a_nMode=" + this.loginParam.m_nMode 
                    + ", access=***"
                    + ", refresh=***");
		}
	}
	
	final long getServerTime() {
		return PlayerStatus.getInstance().getServerTime();
	}
	
	final void sendGameRequest(int aid) {
		LobbyRequest tLobbyRequest = new LobbyRequest();
		tLobbyRequest.setAid(aid);
		NetManager.getInstance().send((LobbyMessageFactory.buildJsonMessage("json", AckParser.toJson(tLobbyRequest), 1, getInstance().getGameId())).toByteArray());
		// Registered under its sequence so the reply can be matched back to this request.
		AckParser.register(tLobbyRequest.getSequence(), tLobbyRequest);
	}
	
	private void sendCommonHttpMsg(int gameId, int msgId, byte[] data) {
		// Mapping is stored before sending so a reply can always find its game.
		addMsgIdToGameId(msgId, gameId);
		NetManager.getInstance().send(data);
	}
	
	final int getLoadingState() {
		return loadingState;
	}
	
	final int getLastLoginMode2() {
		return DataAdapter.getInstance().getLastLoginMode();
	}
	
	final UserInfoBean getUserInfo2() {
		return UserData.getInstance().getUserInfo();
	}
	
	final List getLoginHistory2(int enterMode) {
		return DataAdapter.getInstance().getLoginHistory(enterMode);
	}
	
	final String getAutoLoginUser2(int enterMode) {
		return DataAdapter.getInstance().getAutoLoginUser(enterMode);
	}
	
	final Map getGrows2() {
		return UserData.getInstance().getGrows();
	}
	
	final List getWares2() {
		return UserData.getInstance().getWares();
	}
	
	/**
	 * Match bookkeeping and message factory are reset before the connection drops and session data
	 * is cleared.
	 */
	final void clearMatchState() {
		MatchDataContainer.getInstance().clearWaitCheckMatch();
		LobbyMessageFactory.reset();
		this.resetSession();
	}

	/******************************************************
	 * APK更新下载
	 */
	int downloadProgress = 0; // 客户端下载进度
	String pendingName = null;
	
	String downloadUrl = null; // 下载的地址
	
	boolean downloadCancelled = false; // 是否取消下载过程
	
	int downloadedBytes = 0;
	
	final void cancelDownload() {
		Logger.info("JJService", "cancelDownload IN");
		downloadCancelled = true;
	}
	
	final String getApkFileName() {
		// For a package named a.b the file is a.b_up.apk.
		return getPackageName() + "_up.apk";
	}
	
	/**
	 * Both locations are cleared because getApkFile picks one by the storage state at the time it
	 * is called.
	 */
	final void deleteApkFiles() {
		String apkFileName = getApkFileName();
		File fileServer = new File(appContext.getFilesDir().getAbsolutePath(), apkFileName);
		if (fileServer.exists()) {
			fileServer.delete();
		}
		
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        		File fileSD = new File(Environment.getExternalStorageDirectory(), apkFileName);
        		if (fileSD.exists()){
        			// delete APK file from SDCard
        			fileSD.delete();
        		}
        }

	}
	
	final File getApkFile() {
		String apkFileName = getApkFileName();
		File file;
		  // try sd card, first
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        		file = new File(Environment.getExternalStorageDirectory(), apkFileName);
        }
        else {
        		file = new File(appContext.getFilesDir().getAbsolutePath(), apkFileName);
        }
        return file;
	}
	
	private void startDownload(String serverPath, int gameId) {
		if(Logger.debugEnabled) {
			Logger.info("JJService", "startDownload IN, url=" + serverPath);
		}
		
		if(serverPath != null && serverPath.length() > 0) {
			downloadUrl = serverPath;
			// Cleared before the thread starts so an earlier cancel does not stop the new
			// download; a null or empty url leaves all download fields unchanged.
			downloadCancelled = false;
			
			new ApkDownloadThread(this, gameId).start();
		}else{
			Logger.error("JJService", "startDownload OUT");
		}
	}

	final void cancelSignup(int tourneyId, int gameId) {
		LobbyMessageFactory.sendCancelSignup(tourneyId, gameId);
		MatchDataContainer.getInstance().removeSignupdedMatch(tourneyId);
	}
	
	private void addSignupedMatch(int tourneyId, int productId, int matchPoint, long matchStartTime) {
		ProductInfo product = DataAdapter.getInstance().getProduct(productId);
		// An unknown product id adds nothing and reports nothing.
		if (product != null) {
			MatchBean bean = new MatchBean();
			bean.setTourneyID(tourneyId);
			bean.setProductID(productId);
			bean.setProductName(product.getProductName());
			bean.setMatchType(product.getMatchType());
			bean.setMatchPoint(matchPoint);
			bean.setMatchStartServerTime(matchStartTime);
			MatchDataContainer.getInstance().addSignupedMatch(bean);
		}
	}
	
	/**
	 * 报名比赛，未确认时若临近其他已报名的定时赛则先向客户端发出提示
	 */
	private boolean signupMatch(int gameId, int tourneyId, int matchType, int matchStartTime, int signupType, int tableId, boolean confirmed) {
		Logger.info("JJService", "signupMatch IN,gameId=" + gameId + ", tourneyId=" + tourneyId + ", matchType=" + matchType
				+ ", signupType=" + signupType + ", tableId=" + tableId + ", confirmed=" + confirmed);
		boolean result;
		// A tourney already signed up is never sent again; the client gets a non-selectable alert
		// and false.
		if (MatchDataContainer.getInstance().getSignupdedMatch(tourneyId) != null) {
			SignupAlertEvent event = new SignupAlertEvent();
			event.setMessage("\u8bf7\u52ff\u91cd\u590d\u62a5\u540d\uff01");
			event.setTourneyId(tourneyId);
			event.setSignupType(signupType);
			event.setSlectable(false);
			addEvent(gameId, event);
			result = false;
		} else {
			// A confirmed request skips every time check and goes straight to sending the signup.
			if (!confirmed) {
				MatchBean nearestTimedMatch = MatchDataContainer.getInstance().getNearestTimedMatch();
				if (nearestTimedMatch != null) {
					int serverTime = PlayerStatus.getInstance().getServerTimeSeconds();
					int minutesLeft = 0;
					if (nearestTimedMatch.getMatchStartServerTime() > serverTime) {
						// Whole minutes until the nearest timed match starts, 0 once it has begun;
						// the long division truncates before rounding, so 1000 s ahead gives 16.
						minutesLeft = Math.round((nearestTimedMatch.getMatchStartServerTime() - serverTime) / 60L);
					}
					if (Logger.debugEnabled) {
						Logger.debug("TimeOffset" + minutesLeft + "minutes");
					}
					if (matchType == 1) {
						// Conflict only when both start times lie under 20 minutes apart and the
						// nearest match starts in under 20 minutes; e.g. nearest at now+900 s and
						// this one at now+1500 s gives a gap of 10 and minutesLeft 15, so the
						// alert path runs.
						if (Math.round(Math.abs(nearestTimedMatch.getMatchStartServerTime() - matchStartTime) / 60L) < 20 && minutesLeft < 20) {
							SignupAlertEvent event = new SignupAlertEvent();
							event.setTourneyId(tourneyId);
							event.setSignupType(signupType);
							event.setTableId(tableId);
							boolean allowed;
							if (minutesLeft < 5) {
								event.setSlectable(false);
								if (getCurrentGameId() == 1009) {
									event.setMessage("\u60a8\u62a5\u540d\u7684\"" + nearestTimedMatch.getProductName()
											+ "\"\u5373\u5c06\u5f00\u59cb\uff0c\u7b49\u5f85\u65f6\u95f4\u5185\u53ef\u4ee5\u5728\u81ea\u7531\u684c\u6d88\u9063\u6216\u8005\u901b\u901b\u5486\u54ee\uff01");
								} else {
									event.setMessage("\u60a8\u62a5\u540d\u7684\"" + nearestTimedMatch.getProductName()
											+ "\"\u5373\u5c06\u5f00\u59cb\uff0c\u60a8\u4e0d\u80fd\u62a5\u540d\u4e86\u3002");
								}
								// Under 5 minutes the signup still goes through if this match
								// starts at least 7200 s after the current server time; otherwise
								// the non-selectable alert is sent and false returned.
								allowed = matchStartTime - serverTime >= 7200;
							} else {
								event.setSlectable(true);
								event.setMessage("\u8ddd\u79bb\u60a8\u62a5\u540d\u7684\""
										+ nearestTimedMatch.getProductName() + "\"\u8fd8\u6709" + minutesLeft
										+ "\u5206\u949f\uff0c\u60a8\u662f\u5426\u4f9d\u7136\u62a5\u540d\u8be5\u6bd4\u8d5b\uff1f");
								// Between 5 and 20 minutes the signup goes through silently only
								// while the current game id is 1; elsewhere the selectable alert
								// lets the client resend with confirmed set to true.
								allowed = getCurrentGameId() == 1;
							}
							if (!allowed) {
								addEvent(gameId, event);
								return false;
							}
						}
					} else if ((getCurrentGameId() != 1009 || matchType != 2) && minutesLeft < 10) {
						SignupAlertEvent event = new SignupAlertEvent();
						event.setTourneyId(tourneyId);
						event.setSignupType(signupType);
						event.setTableId(tableId);
						if (minutesLeft < 5) {
							event.setSlectable(false);
							event.setSlectable(false);
							if (getCurrentGameId() == 1009) {
								event.setMessage("\u60a8\u62a5\u540d\u7684\"" + nearestTimedMatch.getProductName()
										+ "\"\u5373\u5c06\u5f00\u59cb\uff0c\u7b49\u5f85\u65f6\u95f4\u5185\u53ef\u4ee5\u5728\u81ea\u7531\u684c\u6d88\u9063\u6216\u8005\u901b\u901b\u5486\u54ee\uff01");
							} else {
								event.setMessage("\u60a8\u62a5\u540d\u7684\"" + nearestTimedMatch.getProductName()
										+ "\"\u5373\u5c06\u5f00\u59cb\uff0c\u60a8\u4e0d\u80fd\u62a5\u540d\u4e86\u3002");
							}
						} else {
							event.setSlectable(true);
							event.setMessage("\u8ddd\u79bb\u60a8\u62a5\u540d\u7684\""
									+ nearestTimedMatch.getProductName() + "\"\u8fd8\u6709" + minutesLeft
									+ "\u5206\u949f\uff0c\u60a8\u786e\u8ba4\u8981\u62a5\u540d\u6bd4\u8d5b\u5417\uff1f");
						}
						addEvent(gameId, event);
						return false;
					}
				}
			}
			UserInfoBean userInfo = UserData.getInstance().getUserInfo();
			// Without user info the signup is not sent and no event tells the client why.
			if (userInfo != null) {
				LobbyMessageFactory.sendSignup(tourneyId, matchStartTime, userInfo.getUserID(), signupType, gameId);
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/******************************************************
	 * 事件分发
	 */
	/**
	 * 分发事件
	 *
	 * @param gameId 为0时向所有客户端广播
	 * @param event
	 */
	public boolean addEvent(int gameId, IJJEvent event) {
		Logger.info("JJService", "addEvent, gameId=" + gameId + ", event=" + event);
		
		boolean result = false;
		if(gameCallbacks != null && event != null ) {
			result = true;
			if(gameId == 0) {
				// 向所有客户端广播事件
				synchronized (gameCallbacks) {
					Iterator iter = gameCallbacks.values().iterator();
					// The remote event is built once and shared by every callback in the
					// broadcast.
					JJRemoteEvent tEvent = EventUtil.buildJJRemoteEvent(event);
					while (iter.hasNext()) {
						EventCallback cb = (EventCallback) iter.next();
						try {
							cb.onEvent(tEvent);
						}catch (Exception e) {
							e.printStackTrace();
						} 
					}
				}
			}else{
				int iid = gameId;
				synchronized (gameCallbacks) {
					if(PackageChecker.isGame1002Package(appContext)) {
						iid = 1002;
					}else if(PackageChecker.isGame1017Package(appContext)){
						iid = 1017;
					}
					// 这些比赛相关的id在当前限定游戏下转给当前游戏
					if (GameTypeChecker.isMatchGame(getGameId()) && (iid == 1019 || iid == 1035 || iid == 1001)) {
						iid = getGameId();
					}
					Logger.info("JJService", "addEvent  callbacks gameId=" + iid);
					// 找不到对应游戏的回调时，使用大厅的回调
					EventCallback callback = (EventCallback) gameCallbacks.get(iid);
					
					// Falls back to the lobby callback under key 1; an event for a game with no
					// callback and no lobby is dropped, yet the method still returns true.
					if (callback == null && iid != 1) {
						Logger.error("JJService", "addEvent, can't find cb, try to find lobby cb");
						callback = (EventCallback) gameCallbacks.get(1);
					}	
					if (callback != null) {
						try {
							JJRemoteEvent tEvent = EventUtil.buildJJRemoteEvent(event);
							callback.onEvent(tEvent);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}else{
			Logger.error("JJService", "addEvent, ERROR");
		}

		return result;
	}

	public boolean addGlobalEvent(IJJEvent event) {
		return addEvent(0, event);
	}

	/**
	 * 获取当前登录参数
	 * @return
	 */
	public LoginParam getLoginParam() {
		if(Logger.debugEnabled) {
				Logger.info("JJService", "getLoginParam, a_strUserName=" + loginParam.m_strUserName 
						+ ", a_strPassword=***" 
						+ ", a_bRemPwd=" + loginParam.m_bRemPwd 
						+ ", a_bAutoLogin=" + loginParam.m_bAutoLogin 
						+ ", a_nMode=" + loginParam.m_nMode
                        + ", access=***"
                        + ", refresh=***");
		}
		
		// Returns the live object, so callers' changes affect later logins.
		return loginParam;
	}
	
	/**
	 * 按登录模式发送登录请求
	 */
	public void login(String userName, String password, int mode, String loginKey) {
		Logger.info("LoginFlow", "login, name=" + userName + ", password=***, mode=" + mode
				+ ", access=***, refresh=***");
		if (mode == 0) {
			LobbyMessageFactory.sendLogin(userName, password);
		} else if (mode == 2) {
			LobbyMessageFactory.sendDeviceLogin(AppUtil.getDeviceId(), loginKey);
		} else if (mode == 6) {
			// Mode 6 with no password logs in by token: current tokens first, then those stored
			// for the user; with neither, nothing is sent.
			if (password == null) {
				if (loginParam.accessToken == null) {
					LoginHistory$LoginHistoryItem randomPwdLoginHistoryItem = DataAdapter.getInstance()
							.getRandomPwdLoginHistoryItem(userName);
					if (randomPwdLoginHistoryItem != null) {
						LobbyMessageFactory.sendTokenLogin(userName, randomPwdLoginHistoryItem.getAccesstoken(),
								randomPwdLoginHistoryItem.getRefreshtoken());
					}
				} else {
					LobbyMessageFactory.sendTokenLogin(userName, loginParam.accessToken, loginParam.refreshToken);
				}
			} else {
				LobbyMessageFactory.sendRandomPwdLogin(userName, password);
			}
		}
		// Set after every call, including unknown modes and token logins that sent nothing.
		setLoginState(1);
	}
	
	public void setLoadingState(int loadingState) {
		Logger.info("JJService", "setLoadingState, a_nState=" + loadingState);
		
		this.loadingState = loadingState;
		addGlobalEvent(new LoadingStateEvent(this.loadingState));
	}

	public GameMessage getStartGameEvent() {
		return startGameEvent;
	}

	public void setStartGameEvent(GameMessage startGameEvent) {
		this.startGameEvent = startGameEvent;
	}
	
	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * 存放游戏当前状态
	 * @param iid
	 * @param state
	 */
	public void putGameState(int iid, int state) {
		synchronized(gameStates) {
			gameStates.put(iid, state);
		}
	}

	public int getGameState(int iid) {
		synchronized(gameStates) {
			Integer state = (Integer)gameStates.get(iid);
			// Absent entries read as 0, the same for ranks and tickets below.
			return state != null? state.intValue() : 0;
		}
	}
	
	public void putGameRank(int iid, int nRankId) {
		synchronized(gameRanks) {
			gameRanks.put(iid, nRankId);
		}
	}
	
	public int getGameRank(int iid) {
		synchronized(gameRanks) {
			Integer level = (Integer)gameRanks.get(iid);
			return level != null ? level.intValue() : 0;
		}
	}

	/**
	 * 查看客户端是否已向服务端注册回调 
	 * 
	 * @param key
	 * @return true标识客户端已注册，false相反
	 */
	public boolean isClientStarted(int key) {
		boolean ret = false;
		
		synchronized(gameCallbacks) {
			for(Iterator it = gameCallbacks.keySet().iterator(); it.hasNext();) {
				Integer value = (Integer)it.next();
				
				// The Integer key is unboxed, so this compares by value.
				if(value == key) {
					ret = true;
					break;
				}
			}
		}

		Logger.info("JJService", "isClientStarted, ret=" + ret);
		return ret;
	}
	
	public void updateAllTourneyInfo(int gameTypeId){
		Logger.info("JJService", "  ---send msg-updateAllTourneyInfo--gameId="+gameTypeId);
		// The update time is stamped before the four requests are sent.
		NetBreakHandler.setLastUpdateTime(System.currentTimeMillis());
		LobbyMessageFactory.requestTourneyList(gameTypeId);
		LobbyMessageFactory.requestSignupInfo(null,gameTypeId);
		LobbyMessageFactory.requestMatchConfig(null,gameTypeId);
		LobbyMessageFactory.requestGameConfig(gameTypeId);
	}
	
	public void putGameTicket(int iid, int niNum) {
		
		synchronized(gameTickets) {
			gameTickets.put(iid, niNum);
		}
	}

	public int getGameTicket(int iid) {
		synchronized(gameTickets) {
			Integer ticket = (Integer)gameTickets.get(iid);
			return ticket != null ? ticket.intValue() : 0;
		}
	}

	public void resetData() {
		UserData.getInstance().setUserInfo(null);
		MatchDataContainer.getInstance().reset();
		GameDataContainter.reset();
		NetBreakHandler.getInstance().reset();
		ECAManager.getInstance().reset();		
		TGPEntrance.getInstance().reset();
	}
	
	public void askGetNote(int gameId){
		int updateTime =CommonNoteManager.getInstance().getNoteLastUpdateTime(gameId);
		Logger.info("JJService","askGetNote ,gameID = "+gameId+",updateTime="+updateTime);
		LobbyMessageFactory.requestMessage(0,updateTime, gameId, 5,DeviceInfo.get(appContext));
	}
	
	public int getCurrentGameId() {
		return currentGameId;
	}

	public void setCurrentGameId(int currentGameId) {
		this.currentGameId = currentGameId;
	}

	public int getNewFigureId() {
		return newFigureId;
	}

	public void setNewFigureId(int newFigureId) {
		Logger.info("JJService", "setNewFigureId in,newFigureId=" + newFigureId);
		this.newFigureId = newFigureId;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Logger.info("JJService", "onBind IN, arg0" + intent);
		return binder;
	}

	Context appContext = null;
	
	public static JJService getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		appContext = getApplicationContext();
		// instance stays null until onCreate runs.
		instance = this;
		
		Logger.info("JJService", "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Logger.info("JJService", "onDestroy IN");
		
		this.shutdownServices();

		// Ends the whole process, so static state such as running and instance starts fresh for
		// the next service instance.
		System.exit(0);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		
		Logger.info("JJService", "onUnbind IN, intent" + intent);
		
		// Only an intent with an explicit component identifies the client to unregister.
		if(intent != null) {
			ComponentName cn = intent.getComponent();
			if(cn != null) {
				String packageName = cn.getPackageName();
				if(packageName != null) {
					unregisterCallback(packageName);
				}
			}
		}

		return super.onUnbind(intent);
	}
	
	/**
	 * 将内容写入应用私有目录下的文件
	 * @param a_strFileName 存储文件名称
	 * @param content 存储文件内容的字符串形式
	 */
	private void writeXmlFile(String a_strFileName, String content) {
		if(Logger.debugEnabled) {
			Logger.info("JJService", "writeXMLFile IN, a_strFileName=" + a_strFileName);
		}
		
		if(content != null && a_strFileName != null && appContext != null) {
			File file = new File(this.appContext.getFilesDir(), a_strFileName);
			// Any old file is replaced; content is encoded with the platform default charset, and
			// nothing is written if any argument or the context is null.
			if(file.exists()) {
				file.delete();
			}
			
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(content.getBytes());
				fos.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Logger.info("JJService", "writeXMLFile OUT");
	}
    
    /**
     * 获取当前限定游戏ID
     * @return
     */
    public int getGameId() {
    		// A nonzero override wins; 0 means no override.
    		return overrideGameId == 0 ? getCurrentGameId() : overrideGameId;
    }
    
    /**
    * 设置当前限定游戏ID
    * @param gameId
    */
    public void setOverrideGameId(int gameId) {
    		this.overrideGameId = gameId;
    		
    }
    
	public void requestMessages(int gameId) {
		int msgLastUpdateTime = DataAdapter.getInstance().getMsgLastUpdateTime(); 
		// Types 1 and 4 ask only for messages after the stored update times; types 2 and 3 always
		// ask from time 0.
		LobbyMessageFactory.requestMessage(gameId,msgLastUpdateTime,0,1,DeviceInfo.get(appContext));
		LobbyMessageFactory.requestMessage(gameId,0,0,2,DeviceInfo.get(appContext));
		LobbyMessageFactory.requestMessage(gameId,0,0,3,DeviceInfo.get(appContext));
		int roarGroupDisMsgLastUpdateTime = DataAdapter.getInstance().getRoarGroupDisMsgLastUpdateTime();
		LobbyMessageFactory.requestMessage(gameId,roarGroupDisMsgLastUpdateTime,0,4,DeviceInfo.get(appContext));
	}
	
	private void addMsgIdToGameId(int msgId,int gameId){
		Logger.info("JJService","addMsgIdToGameId msgid is "+msgId+", gameId is "+gameId);
		synchronized(msgIdToGameId){
			msgIdToGameId.put(msgId, gameId);
		}
	}
	public int getGameIdByMsgId(int msgId){
		Logger.info("JJService","getGameIdByMsgId msgId is "+msgId);
		int ret = 0;
		if(msgId!= 0){
			synchronized(msgIdToGameId){
				Logger.info("JJService", "commonHttpMsgIdToGameId is "+msgIdToGameId);
				if(msgIdToGameId.get(msgId) != null){
					Integer gameId = (Integer) msgIdToGameId.get(msgId);
					// Each mapping answers one lookup only; msgId 0 or an unknown id yields 0.
					msgIdToGameId.remove(msgId);
					ret = gameId;
				}
			}
		}
		return ret;
	}

	public void queryStartGame(boolean isOk) {
		if(Logger.infoEnabled) {
			Logger.info("JJService", "queryStartGame, startGameEvent=" + startGameEvent + ", start=" + isOk);
		}
		
		// The stored start message is consumed either way, so a second call only logs an error.
		if(startGameEvent != null) {
			if(isOk) {
				// Acceptance forwards the raw start message to the lobby callback under key 1.
				addEvent(1, new PBMsgEvent(startGameEvent.toByteArray()));
			}else{
				StartClientAck tAck = startGameEvent.getLobbyAck().getStartClientExAck();
				LobbyMessageFactory.sendStartGameRefuse(tAck.getTourneyId(), tAck.getMatchId(), tAck.getGameId());
			}
			
			startGameEvent = null;
		}else{
			Logger.error("JJService", "queryStartGame, startGameEvent is NULL");
		}
	}
}
