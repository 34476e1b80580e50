/*
 * Runs an Android service that sits between game clients and a lobby server. Each client binds,
 * then registers an EventCallback under a game type, and the first registration starts the SDK,
 * the helper registration and a worker thread. The network layer hands each server frame to
 * onMessage, which queues it. The worker decodes each frame as a GameMessage, updates user data,
 * stored messages and push notices, and turns the reply into an event that addEvent routes to one
 * client's callback or broadcasts to all. The binder answers client calls from the service's
 * fields and the data singletons, or forwards them as requests through LobbyMessageFactory and
 * NetManager. The shared collections are guarded by locking on the collection itself.
 */
package cn.jj.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import cn.jj.service.data.config.GlobalConfigManager;
import cn.jj.service.data.config.PayConfig;
import cn.jj.service.data.config.ServerConfig;
import cn.jj.service.data.db.GrowItem;
import cn.jj.service.data.lobby.DynamicTimeMatchManager;
import cn.jj.service.data.db.LotteryData;
import cn.jj.service.data.db.LotteryItem;
import cn.jj.service.data.db.MatchConfigItem;
import cn.jj.service.data.db.NoteData;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.db.RoarGroupData;
import cn.jj.service.data.db.RoarGroupDisData;
import cn.jj.service.data.db.TaskConfigItem;
import cn.jj.service.data.db.WareItem;
import cn.jj.service.data.task.tgp.TGPDataManager;
import cn.jj.service.events.lobby.AutoUpdateEvent;
import cn.jj.service.events.lobby.CommonWebAckEvent;
import cn.jj.service.events.lobby.DownloadFileProgressEvent;
import cn.jj.service.events.lobby.DrawMoneyEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.lobby.ExchangeMoneyActionEvent;
import cn.jj.service.events.lobby.ExchangeMoneyQueryEvent;
import cn.jj.service.events.lobby.GetAccessTokenEvent;
import cn.jj.service.events.lobby.GetPushEvent;
import cn.jj.service.events.lobby.InquiryDrawMoneyEvent;
import cn.jj.service.events.lobby.GetVerifyCodeEvent;
import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.lobby.ModifyNickNameAckEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.events.lobby.NotifyNoteUpdate;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.events.lobby.PurchaseCardOrderEvent;
import cn.jj.service.events.lobby.RegisterEvent;
import cn.jj.service.events.lobby.URSSendRegSMSCodeEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;
import cn.jj.service.events.lobby.UserWareChangedEvent;
import cn.jj.service.events.lobby.VerifyLoginnameEvent;
import cn.jj.service.events.lobby.VerifyNicknameEvent;
import cn.jj.service.events.lobby.WareComposeEcaAckResultEvent;
import cn.jj.service.events.lobby.WareInfoChangeEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.protocol.ErrorCodeUtil;
import cn.jj.service.protocol.message.AccountChangeAck;
import cn.jj.service.protocol.message.LobbyAckMsg;
import cn.jj.service.protocol.message.LoginAck;
import cn.jj.service.protocol.message.MessageAck;
import cn.jj.service.protocol.message.PayOrderAck;
import cn.jj.service.protocol.message.PushNotice;
import cn.jj.service.push.PushItem;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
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
import cn.jj.service.protocol.message.UserWare;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.support.ServiceHelper;
import cn.jj.service.util.AppUtil;
import cn.jj.service.util.DeviceInfo;
import cn.jj.service.util.HttpRequest;
import cn.jj.service.util.PackageChecker;
import cn.jj.service.util.PlayerStatus;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import stub.signin.PartnerSignIn;

/**
 * Works as both an Android Service and the NetManager listener. Frames and disconnects come in
 * through the listener methods, and everything the clients ask for goes through the nested binder.
 */
public class JJService extends Service implements NetManager.MessageListener {
	/**
	 * Set in onCreate and read through getInstance, so it is null until the service has been
	 * created; sendGameRequest reaches the service through it.
	 */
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
    /**
     * Set to 1 by login once a request has gone out, 2 by a successful LoginAck, and 0 by a failed
     * LoginAck or by logout.
     */
    private int loginState = 0;
    
    //开始游戏的事件
    private GameMessage startGameEvent = null;
    
    boolean started = false;
    /**
     * Stays -1 until a client calls modifyFigure on the binder.
     */
    private int newFigureId = -1;
    // 当前请求的用户参数
    private LoginParam loginParam = new LoginParam();

	/**
	 * One-shot routing table from an HTTP message id to the game that sent it. sendCommonHttpMsg
	 * fills it, and getGameIdByMsgId removes each entry the first time it is read.
	 */
	private HashMap msgIdToGameId = new HashMap();
	/**
	 * This map and the two below hold one int per game id behind their own locks; a game with no
	 * entry reads as 0.
	 */
	private HashMap gameStates = new HashMap();
	private HashMap gameRanks = new HashMap();
	private HashMap gameTickets = new HashMap();
	
	public JJService() {
		Logger.info("JJService", "JJService IN");
	}
	
	/**
	 * A single binder created with the service; onBind hands this same object to every client.
	 */
	ServiceStub binder = new JJServiceBinder(this);
	
	/**
	 * Created once with the service but started only by initServices, which runs when the first
	 * callback is registered.
	 */
	private Thread worker = new Thread(new JJServiceWorker(this));
	
	/**
	 * Static flag shared with the worker loop, which keeps polling only while it is true. Clearing
	 * it stops the worker within one poll period.
	 */
	public static AtomicBoolean running = new AtomicBoolean(false);
	
	/**
	 * Sets running before the worker starts, so the worker's loop condition holds on its first
	 * check. The loading state of 1 is broadcast to the callback whose registration triggered the
	 * start, because registerCallback puts the callback into the map before calling initServices.
	 */
	private void onServiceStarted() {
		JJService.running.set(true);
		setLoadingState(1);
	}
	
	/**
	 * The running guard makes this a no-op while the service is up, so a repeated
	 * first-registration (the map dropping to zero and back to one) does not initialise the SDK or
	 * start the worker a second time.
	 */
	private void initServices() {
		if (!running.get()) {
			onServiceStarted();
			SdkManager.getInstance().init(getApplicationContext());
			ServiceHelper.register(this);
			worker.start();
		}
	}
	
	/**
	 * Clears running first so the worker leaves its loop. Only then are the SDK and the helper
	 * released and the session reset.
	 */
	private void shutdownServices() {
		running.set(false);
		SdkManager.getInstance().release();
		ServiceHelper.unregister();
		resetSession();
	}
	
	/**
	 * Dropping the queued frames after the disconnect keeps replies from the closed session from
	 * being handled once the data has been reset. clearMatchState and shutdownServices both end up
	 * here.
	 */
	final void resetSession() {
		NetManager.getInstance().disconnect();
		receivedMessages.clear();
		resetData();
	}
	
	final int getLoginState() {
		return loginState;
	}
	
	final void setLoginState(int state) {
		Logger.info("JJService", "setState IN, m_nLoginState=" + state);
		loginState = state;
	}
	
	/**
	 * Stores the name on the logged-in user when there is one. Without a user it only logs, and
	 * the login history is written in both cases.
	 */
	private void recordLoginHistory(String username, String password, boolean isRemember, boolean isAutoLogin, int mode, String accessToken, String reFreshToken) {
		UserInfoBean user = UserData.getInstance().getUserInfo();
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
	 
	                // Example: the first client registers type 1, the map size becomes 1 and the
	                // services start. A second type brings the size to 2 and starts nothing more.
	                if(gameCallbacks.size() == 1) {
	                		// 第一个回调注册时初始化服务
	        				initServices();
	                }
	        }
		}
        // Stored even when the callback is null, so that onUnbind can later find this type by the
        // package name.
        synchronized(callbackPackages) {
        		callbackPackages.put(type, packagename);
        }
	}
	
	/**
	 * Removes only the first type found for the package. If one package registered several types,
	 * the others stay in place, and HashMap iteration order decides which type goes. A type of 0
	 * is read as "no match" and is never removed here. Exceptions are logged, not thrown, because
	 * this runs from onUnbind.
	 */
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
	        
	        if(type != 0) {
	        		unregisterCallbackById(type);
	        }
		}catch(Exception e) {
			e.printStackTrace();
			Logger.error("JJService", "unregisterCallback, msg=" + e.getMessage());
		}
	}
	
	/**
	 * Takes the package lock while holding the callback lock. Any other code that needs both locks
	 * must take them in this same order.
	 */
	final void unregisterCallbackById(int type) {
        Logger.info("JJService", "onUnregisterCallback, key=" + type);
       
        synchronized(gameCallbacks) {
                if(gameCallbacks.containsKey(type)) {
                        gameCallbacks.remove(type);
                }
                
                synchronized(callbackPackages) {
                        callbackPackages.remove(type);
                }
        }
	}
	/******* Event Notify events end ******/
	/****************************************/
	
	private void setLoginParam(LoginParam loginParam) {
		// Copies each field onto the service's own LoginParam after resetting it, so callers keep
		// no link to the stored object. A null argument leaves the current values untouched.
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

		// Password and tokens are logged only as masks.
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
	
	/**
	 * Sends a JSON-wrapped lobby request tagged with the current game id, then registers the
	 * request under its sequence number so AckParser can pair the reply with it.
	 */
	final void sendGameRequest(int aid) {
		LobbyRequest tLobbyRequest = new LobbyRequest();
		tLobbyRequest.setAid(aid);
		NetManager.getInstance().send((LobbyMessageFactory.buildJsonMessage("json", AckParser.toJson(tLobbyRequest), 1, getInstance().getGameId())).toByteArray());
		AckParser.register(tLobbyRequest.getSequence(), tLobbyRequest);
	}
	
	/**
	 * The mapping is recorded before the data is sent, so the reply's lookup through
	 * getGameIdByMsgId can find it.
	 */
	private void sendCommonHttpMsg(int gameId, int msgId, byte[] data) {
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
	 * Forgets the matches waiting for a check and resets the message factory, then resets the
	 * session: the connection, the queued frames and all user and match data.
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
	
	/**
	 * Volatile so the download loop, running on its own thread, sees a cancel made from a binder
	 * call.
	 */
	volatile boolean downloadCancelled = false; // 是否取消下载过程
	
	int downloadedBytes = 0;
	
	/**
	 * The download loop checks the flag before each read. It then stops, deletes the partial file
	 * and reports an incomplete download.
	 */
	final void cancelDownload() {
		Logger.info("JJService", "cancelDownload IN");
		downloadCancelled = true;
	}
	
	/**
	 * Example: for package a.b the file is named a.b_up.apk.
	 */
	final String getApkFileName() {
		return getPackageName() + "_up.apk";
	}
	
	/**
	 * Removes the update file from both internal storage and mounted external storage, because
	 * getApkFile may have put it in either place.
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
	
	/**
	 * Picks external storage when it is mounted, otherwise the app's files directory. The result
	 * can differ between calls if the storage state changes.
	 */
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
	
	/**
	 * Each valid call starts a new download thread and clears the cancel flag first, so an earlier
	 * cancel does not stop it. A null or empty URL only logs.
	 */
	private void startDownload(String serverPath, int gameId) {
		if(Logger.debugEnabled) {
			Logger.info("JJService", "startDownload IN, url=" + serverPath);
		}
		
		if(serverPath != null && serverPath.length() > 0) {
			downloadUrl = serverPath;
			downloadCancelled = false;
			
			new ApkDownloadThread(this, gameId).start();
		}else{
			Logger.error("JJService", "startDownload OUT");
		}
	}

	/**
	 * Sends the cancel request, then drops the match from the local signed-up list without waiting
	 * for the server's answer.
	 */
	final void cancelSignup(int tourneyId, int gameId) {
		LobbyMessageFactory.sendCancelSignup(tourneyId, gameId);
		MatchDataContainer.getInstance().removeSignupdedMatch(tourneyId);
	}
	
	/**
	 * An unknown product id adds nothing and gives no error.
	 */
	private void addSignupedMatch(int tourneyId, int productId, int matchPoint, long matchStartTime) {
		ProductInfo product = DataAdapter.getInstance().getProduct(productId);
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
		if (MatchDataContainer.getInstance().getSignupdedMatch(tourneyId) != null) {
			SignupAlertEvent event = new SignupAlertEvent();
			event.setMessage("\u8bf7\u52ff\u91cd\u590d\u62a5\u540d\uff01");
			event.setTourneyId(tourneyId);
			event.setSignupType(signupType);
			event.setSlectable(false);
			addEvent(gameId, event);
			result = false;
		} else {
			if (!confirmed) {
				MatchBean nearestTimedMatch = MatchDataContainer.getInstance().getNearestTimedMatch();
				if (nearestTimedMatch != null) {
					int serverTime = PlayerStatus.getInstance().getServerTimeSeconds();
					int minutesLeft = 0;
					if (nearestTimedMatch.getMatchStartServerTime() > serverTime) {
						minutesLeft = Math.round((nearestTimedMatch.getMatchStartServerTime() - serverTime) / 60L);
					}
					if (Logger.debugEnabled) {
						Logger.debug("TimeOffset" + minutesLeft + "minutes");
					}
					// For match type 1 an alert is considered only when both matches start within
					// 20 whole minutes of each other and the nearest is under 20 minutes away.
					// Example: nearest at now+600 s and the new one at now+1500 s give a gap of 15
					// and minutesLeft of 10, so the alert path is taken.
					if (matchType == 1) {
						if (Math.round(Math.abs(nearestTimedMatch.getMatchStartServerTime() - matchStartTime) / 60L) < 20 && minutesLeft < 20) {
							SignupAlertEvent event = new SignupAlertEvent();
							event.setTourneyId(tourneyId);
							event.setSignupType(signupType);
							event.setTableId(tableId);
							boolean allowed;
							// Under 5 minutes the alert cannot be accepted. The signup still goes
							// ahead silently when the new match starts at least 7200 s after
							// server time.
							if (minutesLeft < 5) {
								event.setSlectable(false);
								if (getCurrentGameId() == 1009) {
									event.setMessage("\u60a8\u62a5\u540d\u7684\"" + nearestTimedMatch.getProductName()
											+ "\"\u5373\u5c06\u5f00\u59cb\uff0c\u7b49\u5f85\u65f6\u95f4\u5185\u53ef\u4ee5\u5728\u81ea\u7531\u684c\u6d88\u9063\u6216\u8005\u901b\u901b\u5486\u54ee\uff01");
								} else {
									event.setMessage("\u60a8\u62a5\u540d\u7684\"" + nearestTimedMatch.getProductName()
											+ "\"\u5373\u5c06\u5f00\u59cb\uff0c\u60a8\u4e0d\u80fd\u62a5\u540d\u4e86\u3002");
								}
								allowed = matchStartTime - serverTime >= 7200;
							} else {
								event.setSlectable(true);
								event.setMessage("\u8ddd\u79bb\u60a8\u62a5\u540d\u7684\""
										+ nearestTimedMatch.getProductName() + "\"\u8fd8\u6709" + minutesLeft
										+ "\u5206\u949f\uff0c\u60a8\u662f\u5426\u4f9d\u7136\u62a5\u540d\u8be5\u6bd4\u8d5b\uff1f");
								// Between 5 and 19 minutes the alert offers a choice, except when
								// the current game id is 1; then the signup proceeds without any
								// alert.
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
			// Reached when the signup is confirmed or nothing clashes. The request is sent only
			// with a logged-in user, and nothing is added to the local signed-up list here;
			// addSignupedMatch does that separately.
			UserInfoBean userInfo = UserData.getInstance().getUserInfo();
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
					// One remote event is built and shared by every callback in the broadcast.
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
					// In the packages PackageChecker recognises, every targeted event goes to id
					// 1002 or 1017, whatever gameId was asked for.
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
					
					// A target with no callback falls back to the lobby callback under id 1. If
					// that is missing too, the event is dropped.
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

	/**
	 * Broadcasts to every registered callback through gameId 0.
	 */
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
		
		return loginParam;
	}
	
	/**
	 * 按登录模式发送登录请求
	 */
	public void login(String userName, String password, int mode, String loginKey) {
		Logger.info("LoginFlow", "login, name=" + userName + ", password=***, mode=" + mode
				+ ", access=***, refresh=***");
		if (mode == LoginParam.MODE_NORMAL) {
			LobbyMessageFactory.sendLogin(userName, password);
		} else if (mode == LoginParam.MODE_NONREG) {
			LobbyMessageFactory.sendDeviceLogin(AppUtil.getDeviceId(), loginKey);
		} else if (mode == LoginParam.MODE_RANDOM_PWD) {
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
		setLoginState(1);
	}
	
	/**
	 * The new state is broadcast to all registered clients, not only the one that caused it.
	 */
	public void setLoadingState(int loadingState) {
		Logger.info("JJService", "setLoadingState, a_nState=" + loadingState);
		
		this.loadingState = loadingState;
		addGlobalEvent(new LoadingStateEvent(this.loadingState));
	}

	public GameMessage getStartGameEvent() {
		return startGameEvent;
	}

	/**
	 * queryStartGame consumes this message and clears it after use.
	 */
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
				
				if(value == key) {
					ret = true;
					break;
				}
			}
		}

		Logger.info("JJService", "isClientStarted, ret=" + ret);
		return ret;
	}
	
	/**
	 * Records the update time in NetBreakHandler before the four requests go out: tourneys,
	 * signups, match configs and the game config.
	 */
	public void updateAllTourneyInfo(int gameTypeId){
		Logger.info("JJService", "  ---send msg-updateAllTourneyInfo--gameId="+gameTypeId);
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

	/**
	 * Clears the user, so later code that needs one (signupMatch, onAccountChange, lobbyEvent's
	 * user updates) skips its work until the next login.
	 */
	public void resetData() {
		UserData.getInstance().setUserInfo(null);
		MatchDataContainer.getInstance().reset();
		GameDataContainter.reset();
		NetBreakHandler.getInstance().reset();
		ECAManager.getInstance().reset();		
		TGPEntrance.getInstance().reset();
	}
	
	/**
	 * Asks for type 5 messages of the game, passing the note store's last update time for that
	 * game.
	 */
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

	/**
	 * Null until onCreate runs; the file writes, device info and download paths all read it.
	 */
	Context appContext = null;
	
	public static JJService getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		appContext = getApplicationContext();
		instance = this;
		AppUtil.init(appContext);
		DataAdapter.getInstance().init(appContext);
		CommonNoteManager.getInstance().init(appContext);
		PayConfig.getInstance().init(appContext);
		
		Logger.info("JJService", "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Logger.info("JJService", "onDestroy IN");
		
		this.shutdownServices();

		System.exit(0);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		
		Logger.info("JJService", "onUnbind IN, intent" + intent);
		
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
    		return overrideGameId == 0 ? getCurrentGameId() : overrideGameId;
    }
    
    /**
    * 设置当前限定游戏ID
    * @param gameId
    */
    public void setOverrideGameId(int gameId) {
    		this.overrideGameId = gameId;
    		
    }
    
	/**
	 * Types 1 and roar-group-dis ask only for what is newer than their stored update times, while
	 * type 2 and roar-group always start from 0. The worker's saveMessage stores the answers by
	 * the same types.
	 */
	public void requestMessages(int gameId) {
		int msgLastUpdateTime = DataAdapter.getInstance().getMsgLastUpdateTime(); 
		LobbyMessageFactory.requestMessage(gameId,msgLastUpdateTime,0,1,DeviceInfo.get(appContext));
		LobbyMessageFactory.requestMessage(gameId,0,0,2,DeviceInfo.get(appContext));
		LobbyMessageFactory.requestMessage(gameId,0,0,RoarGroupData.TYPE_ROAR_GROUP,DeviceInfo.get(appContext));
		int roarGroupDisMsgLastUpdateTime = DataAdapter.getInstance().getRoarGroupDisMsgLastUpdateTime();
		LobbyMessageFactory.requestMessage(gameId,roarGroupDisMsgLastUpdateTime,0,RoarGroupDisData.TYPE_ROAR_GROUP_DIS,DeviceInfo.get(appContext));
	}
	
	private void addMsgIdToGameId(int msgId,int gameId){
		Logger.info("JJService","addMsgIdToGameId msgid is "+msgId+", gameId is "+gameId);
		synchronized(msgIdToGameId){
			msgIdToGameId.put(msgId, gameId);
		}
	}
	/**
	 * Each mapping can be read only once: the entry is removed, so a second call for the same id
	 * returns 0. An id of 0 returns 0 without any lookup.
	 */
	public int getGameIdByMsgId(int msgId){
		Logger.info("JJService","getGameIdByMsgId msgId is "+msgId);
		int ret = 0;
		if(msgId!= 0){
			synchronized(msgIdToGameId){
				Logger.info("JJService", "commonHttpMsgIdToGameId is "+msgIdToGameId);
				if(msgIdToGameId.get(msgId) != null){
					Integer gameId = (Integer) msgIdToGameId.get(msgId);
					msgIdToGameId.remove(msgId);
					ret = gameId;
				}
			}
		}
		return ret;
	}

	/**
	 * Accepting forwards the stored start message, as raw bytes, toward the lobby callback.
	 * Refusing sends a refusal with the tourney, match and game ids. Either way the message is
	 * cleared, so a second call only logs an error.
	 */
	public void queryStartGame(boolean isOk) {
		if(Logger.infoEnabled) {
			Logger.info("JJService", "queryStartGame, startGameEvent=" + startGameEvent + ", start=" + isOk);
		}
		
		if(startGameEvent != null) {
			if(isOk) {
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

	/**
	 * The server's frames, queued by the connection's reader thread for the worker.
	 */
	final LinkedBlockingQueue receivedMessages = new LinkedBlockingQueue();

	/** The push notices the server sent (time in seconds, title, text), kept until they are due. */
	final List pushItems = new ArrayList();

	/**
	 * offer on an unbounded queue always succeeds, so no frame is dropped here.
	 */
	public void onMessage(byte[] body) {
		receivedMessages.offer(body);
	}

	/** The server closed the connection or it broke: the client is told the network broke. */
	public void onDisconnected() {
		Logger.info("JJService", "onDisconnected");
		addGlobalEvent(new NetStatusEvent(NetStatusEvent.STATUS_BREAK));
	}

	/**
	 * A user has logged in (UserData.setUserInfo): the ECA schemes and the task (TGP) data of this
	 * user are loaded, and the user's messages asked for.
	 */
	public void onUserLogin(int userId) {
		Logger.info("JJService", "onUserLogin, userId=" + userId);
		ECAManager.getInstance().initECA(appContext);
		TGPDataManager.getInstance().onTGPLogin();
		requestMessages(getGameId());
	}

	/**
	 * Decodes the server's replies while the service runs. A login answer fills the user data and
	 * becomes LoginResultEvent (then EnterLobbyEvent when it succeeded); notes are kept
	 * (NotifyNoteUpdate when new), the user's messages and reminds too (NotifyMsgUpdate); an order's, a registration's, a ware's or a compose's answer
	 * becomes its event; every other reply goes to the clients as it came, a PBMsgEvent, for
	 * MsgController to read.
	 */
	private static class JJServiceWorker implements Runnable {
		private static final String TAG = "JJServiceWorker";
		/**
		 * Bounds how long the loop waits for a frame, and so how late it notices that running was
		 * cleared.
		 */
		private static final int POLL_MS = 200;
		private final JJService m_Service;

		JJServiceWorker(JJService a_Service) {
			m_Service = a_Service;
		}

		/**
		 * The update check is a blocking network call made before the first frame is handled;
		 * frames queue up meanwhile. A frame that fails to decode is logged and skipped, and an
		 * interrupt ends the loop.
		 */
		public void run() {
			Logger.info(TAG, "run IN");
			// The client waits for the update check before it leaves the welcome screen.
			m_Service.addGlobalEvent(checkUpdate(m_Service.appContext));
			while (JJService.running.get()) {
				try {
					byte[] body = (byte[]) m_Service.receivedMessages.poll(POLL_MS, TimeUnit.MILLISECONDS);
					if (body != null) {
						handleMessage(body);
					}
				} catch (InterruptedException e) {
					break;
				} catch (Exception e) {
					Logger.error(TAG, "run, message failed: " + e);
				}
			}
			Logger.info(TAG, "run OUT");
		}

		/**
		 * Asks the server's update address (auto_update_url of the server setting) about this app's
		 * version; its answer describes the newest version (version, url, hashcode, size, comment,
		 * compulsory). Without an answer the app stays at its own version.
		 */
		private static AutoUpdateEvent checkUpdate(Context context) {
			AutoUpdateEvent update = new AutoUpdateEvent();
			update.setVersionCode(AppUtil.getVersionCode(context));
			String xml = HttpRequest.get(ServerConfig.getInstance().getAutoUpdateURL() + "?plat=android&promoter="
					+ DeviceInfo.getPromoter(context) + "&version=" + update.getVersionCode(), Charset.forName("UTF-8"));
			try {
				NodeList nodes = xml == null ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(xml))).getDocumentElement().getChildNodes();
				// A missing answer or a failed parse leaves nodes null, and the loop is skipped.
				for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
					String name = nodes.item(i).getNodeName();
					String text = XmlUtils.getNodeText(nodes.item(i));
					if ("version".equals(name)) {
						update.setVersionCode(Integer.parseInt(text));
					} else if ("url".equals(name)) {
						update.setUrl(text);
					} else if ("hashcode".equals(name)) {
						update.setHashCode(text);
					} else if ("size".equals(name)) {
						update.setFileSize(Integer.parseInt(text));
					} else if ("comment".equals(name)) {
						update.setComment(text);
					} else if ("compulsory".equals(name)) {
						update.setCompulsory("1".equals(text));
					}
				}
			} catch (Exception e) {
				Logger.error(TAG, "checkUpdate, answer unread: " + e);
			}
			return update;
		}

		/**
		 * The checks run in a fixed order: login, messages, account change, push, then order and
		 * other lobby replies. A reply is handled only by the first branch that matches, and
		 * anything unrecognised is broadcast as its original bytes.
		 */
		private void handleMessage(byte[] body) throws InvalidProtocolBufferException {
			GameMessage msg = GameMessage.parseFrom(body);
			if (msg.hasLobbyAck() && msg.getLobbyAck().hasLoginAck()) {
				onLoginAck(msg);
				return;
			}
			if (msg.hasLobbyAck() && msg.getLobbyAck().hasMessageAck()) {
				// Notes, the user's messages and the roar and group reminds are kept; the clients
				// hear of new ones.
				MessageAck ack = msg.getLobbyAck().getMessageAck();
				CommonNoteManager notes = CommonNoteManager.getInstance();
				// Notes are saved under the note manager's current game id, and clients hear of
				// them only when parseNotes reports a successful parse.
				if (ack.getType() == NoteData.TYPE_NOTE_NEW && notes.parseNotes(ack.getXml())) {
					notes.saveNote(notes.getCunrrentNoteGameId());
					m_Service.addGlobalEvent(new NotifyNoteUpdate());
				} else if (ack.getType() != NoteData.TYPE_NOTE_NEW && saveMessage(ack)) {
					m_Service.addGlobalEvent(new NotifyMsgUpdate());
				}
				return;
			}
			if (msg.hasLobbyAck() && msg.getLobbyAck().hasAccountChangeAck()) {
				onAccountChange(msg.getLobbyAck().getAccountChangeAck());
				return;
			}
			if (msg.hasLobbyAck() && msg.getLobbyAck().hasPushAck()) {
				// The notices are kept, and the client schedules its push alarm again.
				synchronized (m_Service.pushItems) {
					for (PushNotice notice : msg.getLobbyAck().getPushAck().getNoticeList()) {
						PushItem item = new PushItem();
						item.time = notice.getTime();
						item.title = notice.getTitle();
						item.content = notice.getContent();
						m_Service.pushItems.add(item);
					}
				}
				m_Service.addGlobalEvent(new GetPushEvent());
				return;
			}
			// Order answers are checked before the other lobby answers. A message with no lobby
			// part gets neither, and so becomes a PBMsgEvent.
			IJJEvent order = msg.hasLobbyAck() ? orderEvent(msg) : null;
			IJJEvent event = order == null && msg.hasLobbyAck() ? lobbyEvent(msg) : order;
			// Every registered client gets the reply; MsgController reads which game it is for.
			m_Service.addGlobalEvent(event != null ? event : new PBMsgEvent(body));
		}

		/** Keeps a message answer by the type asked (JJService.requestMessages); true when it brought news. */
		private static boolean saveMessage(MessageAck ack) {
			switch (ack.getType()) {
			case 1:
				return DataAdapter.getInstance().saveMessage(ack.getXml());
			case 2:
				return DataAdapter.getInstance().saveRoarMessage(ack.getXml());
			case RoarGroupData.TYPE_ROAR_GROUP:
				return DataAdapter.getInstance().saveRoarGroupMessage(ack.getXml());
			case RoarGroupDisData.TYPE_ROAR_GROUP_DIS:
				return DataAdapter.getInstance().saveRoarGroupDisMessage(ack.getXml());
			default:
				return false;
			}
		}

		/** The event of an order's answer (pay or charge order, prepaid card); null for other replies. */
		private static IJJEvent orderEvent(GameMessage msg) {
			if (msg.getLobbyAck().hasPayOrderAck()) {
				PayOrderAck ack = msg.getLobbyAck().getPayOrderAck();
				PayCommonOrderEvent event = new PayCommonOrderEvent();
				event.setSuccess(msg.getErrorCode() == 0);
				event.setMsgParam(ack.getMsgParam());
				event.setUserID(ack.getUserId());
				event.setAmount(ack.getAmount());
				event.setPayTypeID(ack.getTypeId());
				event.setPayTypeSubID(ack.getSubId());
				event.setOrderID(ack.getOrderId());
				event.setSyncURL(ack.getUrl());
				event.setParam(ack.getParam());
				return event;
			} else if (msg.getLobbyAck().hasPurchaseCardOrderAck()) {
				PurchaseCardOrderEvent event = new PurchaseCardOrderEvent();
				event.setRet(msg.getErrorCode());
				event.setNote(msg.getLobbyAck().getPurchaseCardOrderAck().getNote());
				return event;
			}
			return null;
		}

		/** The event of a registration, nickname change, ware, compose, gold exchange, draw-money or web request's answer; null for other replies. */
		private static IJJEvent lobbyEvent(GameMessage msg) {
			LobbyAckMsg ack = msg.getLobbyAck();
			if (ack.hasVerifyCodeAck()) {
				GetVerifyCodeEvent event = new GetVerifyCodeEvent();
				event.setTimefound(ack.getVerifyCodeAck().getTimeFound());
				event.setBmp(ack.getVerifyCodeAck().getBmp().toByteArray());
				// The length is taken from the copied image bytes, so it always matches them.
				event.setLen(event.getBmp().length);
				return event;
			} else if (ack.hasVerifyLoginNameAck()) {
				VerifyLoginnameEvent event = new VerifyLoginnameEvent();
				event.setLoginname(ack.getVerifyLoginNameAck().getName());
				event.setParam(ack.getVerifyLoginNameAck().getParam());
				return event;
			} else if (ack.hasVerifyNickNameAck()) {
				VerifyNicknameEvent event = new VerifyNicknameEvent();
				event.setNickname(ack.getVerifyNickNameAck().getName());
				event.setParam(ack.getVerifyNickNameAck().getParam());
				return event;
			} else if (ack.hasRegisterAck()) {
				RegisterEvent event = new RegisterEvent();
				event.setParam(msg.getErrorCode());
				event.setNickname(ack.getRegisterAck().getNickname());
				return event;
			} else if (ack.hasModifyNickNameAck()) {
				ModifyNickNameAckEvent event = new ModifyNickNameAckEvent();
				event.setRet(msg.getErrorCode());
				UserInfoBean user = UserData.getInstance().getUserInfo();
				// The local nickname changes only on success and only while a user is logged in.
				if (event.getRet() == 0 && user != null) {
					user.setNickname(ack.getModifyNickNameAck().getNickname());
				}
				return event;
			} else if (ack.hasRegSmsCodeAck()) {
				URSSendRegSMSCodeEvent event = new URSSendRegSMSCodeEvent();
				event.setState(msg.getErrorCode());
				return event;
			} else if (ack.hasWareInfoAck()) {
				// A described ware joins the ware dictionary's files, where getWareInfo reads.
				WareInfoChangeEvent event = new WareInfoChangeEvent();
				event.setWareId(ack.getWareInfoAck().getWareId());
				// An empty ware description means the ware was not obtained; only a non-empty one
				// is saved and listed in the event.
				event.setIsGetted(ack.getWareInfoAck().getWare().length() > 0);
				if (event.IsGetted()) {
					WareItem item = new WareItem(ack.getWareInfoAck().getWare());
					DataAdapter.getInstance().saveWareItem(item);
					event.getChangedWareList().add(item);
				}
				return event;
			} else if (ack.hasEcaComposeAck()) {
				// The wares are added before the error code is read, so they land in UserData even
				// when the compose reports a failure.
				for (UserWare ware : ack.getEcaComposeAck().getWareList()) {
					UserData.getInstance().addWare(ware.getWareId(), ware.getType(), ware.getCount());
				}
				WareComposeEcaAckResultEvent event = new WareComposeEcaAckResultEvent();
				event.setECAretvalue(msg.getErrorCode());
				event.setECAresultid(ack.getEcaComposeAck().getResultId());
				return event;
			} else if (ack.hasCanExchangeGoldAck()) {
				ExchangeMoneyQueryEvent event = new ExchangeMoneyQueryEvent();
				event.setCanExchange(ack.getCanExchangeGoldAck().getCanExchange());
				event.setGoldNums(ack.getCanExchangeGoldAck().getGold());
				return event;
			} else if (ack.hasExchangeGoldAck()) {
				ExchangeMoneyActionEvent event = new ExchangeMoneyActionEvent();
				event.setSuccess(msg.getErrorCode() == 0);
				event.setMsg(ack.getExchangeGoldAck());
				return event;
			} else if (ack.hasInquiryAck()) {
				InquiryDrawMoneyEvent event = new InquiryDrawMoneyEvent();
				event.parse(ack.getInquiryAck());
				return event;
			} else if (ack.hasDrawMoneyAck()) {
				DrawMoneyEvent event = new DrawMoneyEvent();
				event.parse(ack.getDrawMoneyAck());
				return event;
			} else if (ack.hasCommonWebAck()) {
				CommonWebAckEvent event = new CommonWebAckEvent();
				event.setType(ack.getCommonWebAck().getType());
				event.parse(ack.getCommonWebAck().getJson());
				UserInfoBean user = UserData.getInstance().getUserInfo();
				if (event.getType() == CommonWebAckEvent.TYPE_CHECK_BIND_USER && user != null) {
					// whether the user may bind a mobile: refused once he has one (the personal centre reads it)
					user.setBindMobile(!event.isSuccess());
				}
				return event;
			}
			return null;
		}

		/** The player's account or wares changed on the server: UserData takes them, the clients hear of it. */
		private void onAccountChange(AccountChangeAck ack) {
			UserInfoBean user = UserData.getInstance().getUserInfo();
			if (user == null) {
				return;
			}
			if (ack.hasGold()) {
				user.setGold(ack.getGold());
			}
			if (ack.hasCoin()) {
				user.setCoin(ack.getCoin());
			}
			if (ack.hasCert()) {
				user.setCert(ack.getCert());
			}
			if (ack.hasScore()) {
				user.setScore(ack.getScore());
			}
			for (UserWare ware : ack.getWareList()) {
				if (ware.getCount() > 0) {
					UserData.getInstance().addWare(ware.getWareId(), ware.getType(), ware.getCount());
				} else {
					UserData.getInstance().removeWare(ware.getWareId(), ware.getType());
				}
			}
			m_Service.addGlobalEvent(new UserAccountChangedEvent());
			if (ack.getWareCount() > 0) {
				m_Service.addGlobalEvent(new UserWareChangedEvent());
			}
		}

		/**
		 * The server time arrives in seconds and is stored in milliseconds. Example: 12 becomes
		 * 12000.
		 */
		private void onLoginAck(GameMessage msg) {
			LoginAck ack = msg.getLobbyAck().getLoginAck();
			boolean success = msg.getErrorCode() == 0;
			LoginParam param = m_Service.getLoginParam();
			if (success) {
				PlayerStatus.getInstance().setServerTime(ack.getServerTime() * 1000);
				UserInfoBean info = new UserInfoBean();
				info.setUserID(ack.getUserId());
				info.setUsername(ack.getLoginName());
				info.setNickname(ack.getNickname());
				info.setFigureID(ack.getFigureId());
				info.setCoin(ack.getCoin());
				info.setGold(ack.getGold());
				info.setCert(ack.getCert());
				info.setScore(ack.getScore());
				info.setAnonymouse(ack.getAnonymous());
				UserData.getInstance().setUserInfo(info);
				for (UserWare ware : ack.getWareList()) {
					UserData.getInstance().addWare(ware.getWareId(), ware.getType(), ware.getCount());
				}
				// param is the service's live LoginParam, so the new tokens are visible at once
				// through getLoginParam.
				param.m_bLoginSuccess = true;
				param.accessToken = ack.getAccessToken();
				param.refreshToken = ack.getRefreshToken();
				m_Service.setLoginState(2);
			} else {
				m_Service.setLoginState(0);
			}
			LoginResultEvent event = new LoginResultEvent();
			event.setSuccess(success);
			String text = ack.getMsg();
			// Success keeps the server's text even when it is empty. A failure uses the server's
			// text when there is any, otherwise the message ErrorCodeUtil maps from the error
			// code.
			event.setAttachMsg(success || text.length() > 0 ? text : ErrorCodeUtil.getErrorMessage(msg.getErrorCode()));
			event.setMode(param.m_nMode);
			event.setAccessToken(ack.getAccessToken());
			event.setRefreshToken(ack.getRefreshToken());
			m_Service.addGlobalEvent(event);
			// EnterLobbyEvent always follows LoginResultEvent, and only after a success.
			if (success) {
				m_Service.addGlobalEvent(new EnterLobbyEvent());
			}
		}
	}

	/**
	 * Downloads the new APK from downloadUrl to getApkFile, reporting progress to the game's
	 * client; stops when the download is cancelled.
	 */
	private static class ApkDownloadThread extends Thread {
		private static final String TAG = "ApkDownloadThread";
		private final JJService m_Service;
		private final int m_nGameId;

		ApkDownloadThread(JJService a_Service, int a_nGameId) {
			m_Service = a_Service;
			m_nGameId = a_nGameId;
		}

		@Override
		public void run() {
			// The target is chosen before deleteApkFiles removes the old copies from both places.
			File file = m_Service.getApkFile();
			m_Service.deleteApkFiles();
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			boolean failed = false;
			DownloadFileProgressEvent event = new DownloadFileProgressEvent();
			event.setDownloadPath(file.getAbsolutePath());
			try {
				conn = (HttpURLConnection) new URL(m_Service.downloadUrl).openConnection();
				// getContentLength gives -1 when the size is unknown; then downloadProgress is not
				// updated.
				int total = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				m_Service.downloadedBytes = 0;
				// Example: a total of 200000 and 50000 bytes read give a progress of 25. The 100L
				// keeps the multiplication in long arithmetic.
				while (!m_Service.downloadCancelled && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					m_Service.downloadedBytes += n;
					if (total > 0) {
						m_Service.downloadProgress = (int) (m_Service.downloadedBytes * 100L / total);
					}
				}
				out.close();
				in.close();
				event.setDownloadedFileSize(m_Service.downloadedBytes);
				// A cancelled download still reports type 2, but with complete set to false.
				event.setComplete(!m_Service.downloadCancelled);
				event.setDownloadType(2); // done, as the update screen reads it
			} catch (Exception e) {
				Logger.error(TAG, "run, download failed: " + e.getMessage());
				event.setFailReason(DownloadFileProgressEvent.NETERROR);
				event.setDownloadType(3); // failed
				failed = true;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// A partial or failed file is removed so a later install cannot pick it up.
			if (m_Service.downloadCancelled || failed) {
				file.delete();
			}
			// The event goes to the game id captured when the download started, even if the active
			// game changed since.
			m_Service.addEvent(m_nGameId, event);
		}
	}

	/**
	 * The service's binder: what JJServiceInterface asks, answered from the service and its data
	 * (DataAdapter, UserData, MatchDataContainer, the configs). App and service share a process,
	 * so every call runs on the caller's thread.
	 */
	private static class JJServiceBinder extends ServiceStub {
		private static final String TAG = "JJServiceBinder";
		private final JJService m_Service;

		JJServiceBinder(JJService a_Service) {
			m_Service = a_Service;
		}

		/**
		 * A null list gives an empty array; every element must be an Integer.
		 */
		private static int[] toArray(List list) {
			if (list == null) {
				return new int[0];
			}
			int[] ret = new int[list.size()];
			for (int i = 0; i < ret.length; i++) {
				ret[i] = ((Integer) list.get(i)).intValue();
			}
			return ret;
		}

		public void addDynamicMatchStartTime(int matchID, long matchStartTime) {
			DynamicTimeMatchManager.getInstance().addMatchStartTime(matchID, matchStartTime);
		}

		public void addGameDownloadTasks(Map taskList) {
			Logger.info(TAG, "addGameDownloadTasks: not offered by this service");
		}

		public void addOperater(String operater) {
			Logger.info(TAG, "addOperater: not offered by this service");
		}

		public void addSignupedMatch(int tourneyId, int productId, int matchPoint, long matchStartTime) {
			m_Service.addSignupedMatch(tourneyId, productId, matchPoint, matchStartTime);
		}

		public boolean allowBaidu() {
			return false;
		}

		public boolean allowChargeAlipay() {
			return PayConfig.getInstance().isDisplayAlipay();
		}

		public boolean allowChargeEgameNormal() {
			return PayConfig.getInstance().isDisplayEgameNormal();
		}

		public boolean allowChargeEgameSMS() {
			return PayConfig.getInstance().isDisplayEgameSMS();
		}

		public boolean allowChargeG10086SMS() {
			return PayConfig.getInstance().isDisplayG10086SMS();
		}

		public boolean allowChargeOther() {
			return PayConfig.getInstance().isDisplayOther();
		}

		public boolean allowChargeSZFCMCC() {
			return PayConfig.getInstance().isDisplaySZFCMCC();
		}

		public boolean allowChargeSZFUnicom() {
			return PayConfig.getInstance().isDisplaySZFUnicom();
		}

		public boolean allowChargeTeleComSMS() {
			return PayConfig.getInstance().isDisplayTeleCom();
		}

		public boolean allowChargeUmPayEBank() {
			return PayConfig.getInstance().isDisplayUMPayEBank();
		}

		public boolean allowChargeUmpaySMS() {
			return PayConfig.getInstance().isDisplayUmPaySMS();
		}

		public boolean allowChargeWoVACSMS() {
			return PayConfig.getInstance().isDisplayWoVACSMS();
		}

		public boolean allowDisplayAlipay() {
			return PayConfig.getInstance().isDisplayAlipay();
		}

		public boolean allowDisplayEgameNormal() {
			return PayConfig.getInstance().isDisplayEgameNormal();
		}

		public boolean allowDisplayEgameSMS() {
			return PayConfig.getInstance().isDisplayEgameSMS();
		}

		public boolean allowDisplayG10086SMS() {
			return PayConfig.getInstance().isDisplayG10086SMS();
		}

		public boolean allowDisplayOther() {
			return PayConfig.getInstance().isDisplayOther();
		}

		public boolean allowDisplaySZFCMCC() {
			return PayConfig.getInstance().isDisplaySZFCMCC();
		}

		public boolean allowDisplaySZFUnicom() {
			return PayConfig.getInstance().isDisplaySZFUnicom();
		}

		public boolean allowDisplayTeleComSMS() {
			return PayConfig.getInstance().isDisplayTeleCom();
		}

		public boolean allowDisplayUmPayEBank() {
			return PayConfig.getInstance().isDisplayUMPayEBank();
		}

		public boolean allowDisplayUmpaySMS() {
			return PayConfig.getInstance().isDisplayUmPaySMS();
		}

		public boolean allowDisplayWoVACSMS() {
			return PayConfig.getInstance().isDisplayWoVACSMS();
		}

		public boolean canUpdate() {
			return DataAdapter.getInstance().canUpdate();
		}

		public void cancelDownloadFile() {
			m_Service.cancelDownload();
		}

		public void cancelDownloadPackage(int packageID) {
			Logger.info(TAG, "cancelDownloadPackage: not offered by this service");
		}

		public void cancelGameDownloadTasks(Map taskList) {
			Logger.info(TAG, "cancelGameDownloadTasks: not offered by this service");
		}

		/** Drops the push notices whose time has passed. */
		public void checkInvalid() {
			int now = (int) (System.currentTimeMillis() / 1000);
			synchronized (m_Service.pushItems) {
				for (Iterator it = m_Service.pushItems.iterator(); it.hasNext();) {
					if (((PushItem) it.next()).time < now) {
						it.remove();
					}
				}
			}
		}

		/**
		 * Connects synchronously on the caller's thread, then broadcasts whether the connection
		 * came up.
		 */
		public void connectNetwork() {
			boolean connected = NetManager.getInstance().connect();
			m_Service.addGlobalEvent(new NetStatusEvent(connected ? NetStatusEvent.STATUS_CONNECTED : NetStatusEvent.STATUS_DISCONNECTD));
		}

		public void delMsg(int id) {
			DataAdapter.getInstance().delMsg(id);
		}

		public void delRoarGroupDisMsg(int id) {
			DataAdapter.getInstance().delRoarGroupDisMsg(id);
		}

		public void delRoarGroupMsg(int id) {
			DataAdapter.getInstance().delRoarGroupMsg(id);
		}

		public void delRoarMsg(int id) {
			DataAdapter.getInstance().delRoarMsg(id);
		}

		public void disconnectNetwork() {
			NetManager.getInstance().disconnect();
		}

		/**
		 * nServiceFlag is not used; the progress event goes to the game from getGameId at the time
		 * of the call.
		 */
		public void downloadFile(String url, int nServiceFlag) {
			m_Service.startDownload(url, m_Service.getGameId());
		}

		public void enterAndExitMatch(int tourneyID) {
			Logger.info(TAG, "enterAndExitMatch: not offered by this service");
		}

		/** Asks the partner's sign-in service for the tokens of the grant; the clients hear its answer. */
		public void getAccessToken(String grantType, String code, String appKey) {
			String[] tokens = PartnerSignIn.getAccessToken(grantType, code, appKey);
			GetAccessTokenEvent event = new GetAccessTokenEvent();
			event.setSuccess(tokens != null);
			if (tokens != null) {
				event.setAccessToken(tokens[0]);
				event.setRefreshToken(tokens[1]);
			}
			m_Service.addGlobalEvent(event);
		}

		public int getActiveGameId() {
			return m_Service.getCurrentGameId();
		}

		public String getAutoLoginUser(int loginType) {
			return m_Service.getAutoLoginUser2(loginType);
		}

		public int getCanExchangePrizeWareCount() {
			return UserData.getInstance().getCanExchangePrizeWareCount();
		}

		public List getCanExchangePrizeWares() {
			return UserData.getInstance().getCanExchangePrizeWares();
		}

		public String getCarrier() {
			TelephonyManager tm = (TelephonyManager) m_Service.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? "" : tm.getNetworkOperatorName();
		}

		public int getClientSW(int nMatchType) {
			return GlobalConfigManager.getInstance().getClientSW(nMatchType);
		}

		public String getDownloadPackagePath(int packageID) {
			return null;
		}

		/**
		 * Example: 512 of 2048 gives 25.0; a total of zero or less gives 0.
		 */
		public double getDownloadPercent(double nDownloaded, int nTotal) {
			return nTotal > 0 ? nDownloaded * 100 / nTotal : 0;
		}

		public List getFSMStateList(int tourneyId) {
			return TGPEntrance.getInstance().getFSMStateList(tourneyId);
		}

		public int[] getGlobalConfigAnonymousList(int gameId) {
			return toArray(GlobalConfigManager.getInstance().getAnonymousList(gameId));
		}

		public int getGlobalConfigBeforeRemindTime(int gameId) {
			return GlobalConfigManager.getInstance().getBeforeRemindTime(gameId);
		}

		public int getGlobalConfigClockTime(int gameId) {
			return GlobalConfigManager.getInstance().getClockTime(gameId);
		}

		public boolean getGlobalConfigDailyStart(int gameId, int tourneyId) {
			return GlobalConfigManager.getInstance().isDailyStar(gameId, tourneyId);
		}

		/** The download page of the game asked for, as the running game's global config names it. */
		public String getGlobalConfigDownloadUrl(int gameId) {
			GlobalConfigManager config = GlobalConfigManager.getInstance();
			int running = m_Service.getGameId();
			switch (gameId) {
			case 1001:
				return config.getLordDownloadUrl(running);
			case 1009:
				return config.getPokerDownloadUrl(running);
			case 1017:
				return config.getMahjongTDownloadUrl(running);
			case 1019:
				return config.getLordHLDownloadUrl(running);
			case 1035:
				return config.getPKLordDownloadUrl(running);
			default:
				return config.getMahjongDownloadUrl(running);
			}
		}

		public int[] getGlobalConfigFastMatchList(int gameId) {
			return toArray(GlobalConfigManager.getInstance().getQuickList(gameId));
		}

		public boolean getGlobalConfigHao123(int gameId) {
			return GlobalConfigManager.getInstance().getHao123(gameId);
		}

		public String getGlobalConfigQQ(int gameId) {
			return GlobalConfigManager.getInstance().getQQ(gameId);
		}

		public int[] getGlobalConfigRecomMatch(int gameId) {
			return toArray(GlobalConfigManager.getInstance().getRecomMatch(gameId));
		}

		public int[] getGlobalConfigRecomMatchBeforeGame(int gameId) {
			return toArray(GlobalConfigManager.getInstance().getRecomMatchBeforeGame(gameId));
		}

		public int[] getGlobalConfigRecomMatchListInLobby(int gameId) {
			return toArray(GlobalConfigManager.getInstance().getRecomMatchListInLobby(gameId));
		}

		public int[] getGlobalConfigRewardList(int gameId) {
			return toArray(GlobalConfigManager.getInstance().getRewardList(gameId));
		}

		public int getGlobalConfigRoarLimitSec(int gameId) {
			return GlobalConfigManager.getInstance().getRoarLimitSec(gameId);
		}

		public int getGlobalConfigSignupProtectTime(int gameId) {
			return GlobalConfigManager.getInstance().getSignupProtectTime(gameId);
		}

		public boolean getGlobalConfigTopList(int gameId) {
			return GlobalConfigManager.getInstance().isTopList(gameId);
		}

		public boolean getGlobalConfigTopListDetail(int gameId) {
			return GlobalConfigManager.getInstance().isTopListDetail(gameId);
		}

		public String getGlobalConfigWeibo(int gameId) {
			return GlobalConfigManager.getInstance().getWeibo(gameId);
		}

		public String getGlobalConfigWeixin(int gameId) {
			return GlobalConfigManager.getInstance().getWeixin(gameId);
		}

		public String getGlobalConfigZoneName(int gameId) {
			return GlobalConfigManager.getInstance().getZoneName(gameId);
		}

		public String getGrowInfoJson(int nGrowId) {
			// Reads the grow's file, named prefix + id + suffix, and returns it as XML.
			return new GrowItem(m_Service.appContext, DataAdapter.GROW_INTRO_FILE + nGrowId + DataAdapter.FILE_SUFFIX_XML).toXML();
		}

		public String getGrowName(int nGrowId) {
			return DataAdapter.getInstance().getGrowName(nGrowId);
		}

		public String getHallSetUrl() {
			return ServerConfig.getInstance().getHallSetUrl();
		}

		public String getHallUrl() {
			return ServerConfig.getInstance().getHallUrl();
		}

		public String getImgHost() {
			return ServerConfig.getInstance().getImgHost();
		}

		public String getIsShowMoreGame(int gameId) {
			return GlobalConfigManager.getInstance().getShowMoreGame(gameId);
		}

		public long getJJTime() {
			return m_Service.getServerTime();
		}

		public int getLastLoginMode() {
			return m_Service.getLastLoginMode2();
		}

		public int getLoadingState() {
			return m_Service.getLoadingState();
		}

		public LoginParam getLoginParam() {
			return m_Service.getLoginParam();
		}

		public List getLoginRecords(int loginType) {
			return m_Service.getLoginHistory2(loginType);
		}

		public int getLoginState() {
			return m_Service.getLoginState();
		}

		public List getMsg() {
			return DataAdapter.getInstance().getMessage();
		}

		public String getMyJJURL() {
			return ServerConfig.getInstance().getMyJJURL();
		}

		/** The time of the nearest push notice still to come; 0 when none. */
		public int getNearest() {
			int now = (int) (System.currentTimeMillis() / 1000);
			int nearest = 0;
			synchronized (m_Service.pushItems) {
				for (Object o : m_Service.pushItems) {
					int time = ((PushItem) o).time;
					if (time > now && (nearest == 0 || time < nearest)) {
						nearest = time;
					}
				}
			}
			return nearest;
		}

		public String getNetType() {
			ConnectivityManager cm = (ConnectivityManager) m_Service.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info == null ? "" : info.getTypeName();
		}

		public List getNote(int grow_id) {
			return CommonNoteManager.getInstance().getNote(grow_id);
		}

		public List getOBJStateList(int tourneyId) {
			return TGPEntrance.getInstance().getOBJStateList(tourneyId);
		}

		public LoginParam getOpenPartnerLoginParam(int nPartnerID) {
			return DataAdapter.getInstance().getOpenPartnerLoginParam(nPartnerID);
		}

		public PayConfigItem getPayConfigItem(int nType) {
			return PayConfig.getInstance().getPayConfigItem(nType);
		}

		public String getPayNotice() {
			return PayConfig.getInstance().getPayNotice();
		}

		public LotteryItem getPopupLottery() {
			return LotteryData.getInstance(m_Service.appContext).getPopupLottery();
		}

		public String getProductInfoJson(int productId) {
			// Returns null when the loaded item has no positive product id.
			MatchConfigItem item = new MatchConfigItem(m_Service.appContext, productId + DataAdapter.MATCH_CONFIG_FILE);
			return item.getProductID() > 0 ? item.toXML() : null;
		}

		public int getPromoterId() {
			return DeviceInfo.getPromoter(m_Service.appContext);
		}

		/** The push notice due at the time (seconds), the latest of those due, taken from the kept ones; null when none. */
		public PushItem getPushItem(int time) {
			PushItem due = null;
			synchronized (m_Service.pushItems) {
				for (Object o : m_Service.pushItems) {
					PushItem item = (PushItem) o;
					if (item.time <= time && (due == null || item.time > due.time)) {
						due = item;
					}
				}
				m_Service.pushItems.remove(due);
			}
			return due;
		}

		public void getRandomPWD(String url) {
			Logger.info(TAG, "getRandomPWD: not offered by this service");
		}

		/**
		 * The password is not filled in, only the name, the mode and the two tokens.
		 */
		public LoginParam getRandomPwdLoginParam(String phone) {
			LoginHistory$LoginHistoryItem item = DataAdapter.getInstance().getRandomPwdLoginHistoryItem(phone);
			if (item == null) {
				return null;
			}
			LoginParam param = new LoginParam();
			param.m_strUserName = item.getName();
			param.m_nMode = item.getMode();
			param.accessToken = item.getAccesstoken();
			param.refreshToken = item.getRefreshtoken();
			return param;
		}

		public int getRealLoginCount() {
			return DataAdapter.getInstance().getRealLoginCount();
		}

		public List getRoarGroupDisMessage() {
			return DataAdapter.getInstance().getRoarGroupDisMessage();
		}

		public int getRoarGroupDisMsgLastUpdateTime() {
			return DataAdapter.getInstance().getRoarGroupDisMsgLastUpdateTime();
		}

		public List getRoarGroupMessage() {
			return DataAdapter.getInstance().getRoarGroupMessage();
		}

		public List getRoarMessage() {
			return DataAdapter.getInstance().getRoarMessage();
		}

		public List getSignupedMatch() {
			return MatchDataContainer.getInstance().getSignupedMatchBeans();
		}

		public TaskConfigItem getTaskConfigItem(int nTaskID) {
			return DataAdapter.getInstance().getTaskConfig(nTaskID);
		}

		public List getTaskConfigItemList() {
			return DataAdapter.getInstance().getTaskConfigList();
		}

		public int getUnReadMsgNum() {
			return DataAdapter.getInstance().getUnReadMsgNum();
		}

		public int getUnReadRoarGroupDisMsgNum() {
			return DataAdapter.getInstance().getUnReadRoarGroupDisMsgNum();
		}

		public int getUnReadRoarGroupMsgNum() {
			return DataAdapter.getInstance().getUnReadRoarGroupMsgNum();
		}

		public int getUnReadRoarMsgNum() {
			return DataAdapter.getInstance().getUnReadRoarMsgNum();
		}

		public int getUnReadRoarMsgRoarNum() {
			return DataAdapter.getInstance().getUnReadRoarMsgRoarNum();
		}

		public int getUnReadRoarMsgTwNum() {
			return DataAdapter.getInstance().getUnReadRoarMsgTwNum();
		}

		public int getUnReadRoarMsgWjNum() {
			return DataAdapter.getInstance().getUnReadRoarMsgWjNum();
		}

		public int getUserGrowCount(int nGrowId) {
			return UserData.getInstance().getGrowCount(nGrowId);
		}

		public Map getUserGrows() {
			return m_Service.getGrows2();
		}

		public UserInfoBean getUserInfo() {
			return m_Service.getUserInfo2();
		}

		public int getUserWareCount(int nWareId) {
			return UserData.getInstance().getWareCount(nWareId);
		}

		public List getUserWares() {
			return m_Service.getWares2();
		}

		public List getWaitSignupedMatch() {
			return MatchDataContainer.getInstance().getWaitCheckMatchs();
		}

		public List getWareComposeItem(int nWareId) {
			return DataAdapter.getInstance().getWareComposeItemList(nWareId);
		}

		public void getWareInfoFromSer(int nWareId) {
			LobbyMessageFactory.sendWareInfo(nWareId);
		}

		public String getWareInfoJson(int nWareId) {
			return new WareItem(m_Service.appContext, DataAdapter.WARE_INTRO_FILE + nWareId + DataAdapter.FILE_SUFFIX_XML).toXML();
		}

		public String getWareName(int wareId) {
			return DataAdapter.getInstance().getWareName(wareId);
		}

		public int getWoDayCount() {
			return DataAdapter.getInstance().getWoDayCount();
		}

		public int getWoMonthCount() {
			return DataAdapter.getInstance().getWoMonthCount();
		}

		public int getWoWeekCount() {
			return DataAdapter.getInstance().getWoWeekCount();
		}

		public boolean isRecordUser(String name, int loginType) {
			return m_Service.isLoginRecorded(name, loginType);
		}

		public boolean isSignuped(int tourneyId) {
			return MatchDataContainer.getInstance().getSignupdedMatch(tourneyId) != null;
		}

		/**
		 * The last argument reaches login as its loginKey, used only by device login.
		 */
		public void login(String sUserName, String sPassword, int loginType, String sLobbyServerIp) {
			m_Service.login(sUserName, sPassword, loginType, sLobbyServerIp);
		}

		/**
		 * The state is set to 0 before clearMatchState disconnects and clears the user and match
		 * data.
		 */
		public void logout() {
			m_Service.setLoginState(0);
			m_Service.clearMatchState();
		}

		public void manualOperate(int operateAct, int giftId) {
			TGPEntrance.getInstance().onManualOperate(operateAct, giftId);
		}

		public void modifyFigure(int type, int nNewFigure) {
			m_Service.setNewFigureId(nNewFigure);
		}

		public void noRegBindDefault(String sName, String sPwd, String sNickName, String sOther, int nType) {
			// Called with the register screen's login name, nickname, password, verify code and
			// the code's time, in that order.
			LobbyMessageFactory.sendNoRegBindDefault(sName, sPwd, sNickName, sOther, nType);
		}

		public void noRegBindMobile(String sMobile, String sPwd, String sCode, String sOther) {
			// Called with the mobile number, nickname, password and the text message's code.
			LobbyMessageFactory.sendNoRegBindMobile(sMobile, sPwd, sCode, sOther);
		}

		public void openPartnerLoginReq(String strOpenId, int a_nPartnerServiceID, String strOpenKey, String strextraInfo) {
			Logger.info(TAG, "openPartnerLoginReq: not offered by this service");
		}

		public void pauseDownloadPackage(int packageID) {
			Logger.info(TAG, "pauseDownloadPackage: not offered by this service");
		}

		public void queryStartGame(boolean boSwitch) {
			m_Service.queryStartGame(boSwitch);
		}

		public void recordUser(String name, String userNick, boolean isAuto, boolean isSecret, int loginType, String logintime, String passwordWanna) {
			// The callers hand the name, the password, remember, auto-login, the mode and the two
			// tokens, in this order.
			m_Service.recordLoginHistory(name, userNick, isAuto, isSecret, loginType, logintime, passwordWanna);
		}

		public void registerCallback(int type, String packageName, EventCallback callback) {
			m_Service.registerCallback(type, packageName, callback);
		}

		public void removeUserRecord(String name, int loginType) {
			m_Service.removeLoginHistory(name, loginType);
		}

		public void sendCommonHttpMsg(int gameId, int httpMsgId, byte[] data) {
			m_Service.sendCommonHttpMsg(gameId, httpMsgId, data);
		}

		public void sendMsg(byte[] data) {
			NetManager.getInstance().send(data);
		}

		public void sendPhoneInfoReq(int usridx, String pass, String phonenum, String channal, String phoneinfo) {
			Logger.info(TAG, "sendPhoneInfoReq: not offered by this service");
		}

		public void setActiveGameId(int nGameId) {
			m_Service.setCurrentGameId(nGameId);
		}

		public void setLoginParam(LoginParam param) {
			// getLoginParam hands out the service's own parameters, not a copy: given back, they
			// are set already (copying them onto themselves would clear them).
			if (param != m_Service.loginParam) {
				m_Service.setLoginParam(param);
			}
		}

		public void setLoginState(int nLoginState) {
			m_Service.setLoginState(nLoginState);
		}

		public void setPackageId(int packageId) {
			Logger.info(TAG, "setPackageId: not offered by this service");
		}

		public void setRealLoginCount(int nCount) {
			DataAdapter.getInstance().setRealLoginCount(nCount);
		}

		/**
		 * matchPoint is not passed on; the game comes from getGameId.
		 */
		public void signoutMatch(int tourneyId, int matchPoint) {
			m_Service.cancelSignup(tourneyId, m_Service.getGameId());
		}

		public boolean signupMatch(int gameId, int tourneyId, int matchType, int matchStartTime, int signupType, int tableId, boolean confirmed) {
			return m_Service.signupMatch(gameId, tourneyId, matchType, matchStartTime, signupType, tableId, confirmed);
		}

		public void startDownloadPackage(int packageID, String packageUrl) {
			Logger.info(TAG, "startDownloadPackage: not offered by this service");
		}

		/**
		 * The callback argument is not used; whatever is registered under the type is removed.
		 */
		public void unregisterCallback(int type, EventCallback callback) {
			m_Service.unregisterCallbackById(type);
		}

		public void updateAllTourneyInfo(int a_nGroupID) {
			m_Service.updateAllTourneyInfo(a_nGroupID);
		}

		public void updateGlobalConfig(int gameId) {
			GlobalConfigManager.getInstance().updateGlobalConfig(gameId);
		}

		public void updateMatchConfig(int nGroupId) {
			LobbyMessageFactory.requestMatchConfig(null, nGroupId);
		}

		public void updateMatchInfo(int gameId, int[] tourneyIds) {
			LobbyMessageFactory.requestSignupInfo(tourneyIds, gameId);
			LobbyMessageFactory.requestMatchConfig(tourneyIds, gameId);
		}

		public void updateMatchPoint(int[] tourneyIds, int gameId) {
			LobbyMessageFactory.requestMatchPoint(tourneyIds, gameId);
		}

		public void updateMsgToRead(int id) {
			DataAdapter.getInstance().updateMsgToRead(id);
		}

		/**
		 * id is passed as the game id of the notes asked for; grow_id is not used.
		 */
		public void updateNote(int id, int grow_id) {
			m_Service.askGetNote(id);
		}

		public void updateRoarGroupMsgToRead(int id) {
			DataAdapter.getInstance().updateRoarGroupMsgToRead(id);
		}

		public void updateRoarMsgToRead(int id) {
			DataAdapter.getInstance().updateRoarMsgToRead(id);
		}

	}
}
