/*
 * Runs the app's single front controller. It owns the stack of screen controllers (m_ViewStack),
 * the numbered pop-up dialogs and the link to the bound JJService, and it routes each service
 * event to the screen that should see it. Events reach EventCallbackImpl from the service, are
 * queued in msgQueue by sendEvent, and are drained on serviceHandler's thread by
 * ServiceMessageCallback. From there a raw PBMsgEvent body goes to MsgController and everything
 * else goes to onEvent. onActivityInitialCreate picks the start mode, pushes the first screen and
 * posts the start-up and 15-second tick runnables, which bind the service, register the system
 * receivers and run the timed data polls and the idle logout. finish undoes those registrations
 * and ends the process.
 */
package cn.jj.mobile.common.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SignalStrength;
import android.telephony.SmsMessage;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.alarm.JJAlarmManager;
import cn.jj.mobile.common.application.JJApplication;
import cn.jj.mobile.common.config.ConfigManage;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.data.MatchData;
import cn.jj.mobile.common.data.TopicData;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.def.param.StartGameParam;
import cn.jj.mobile.common.games.controller.GameViewController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.lobby.controller.AboutViewController;
import cn.jj.mobile.common.lobby.controller.AccountListViewController;
import cn.jj.mobile.common.lobby.controller.BindMobileViewController;
import cn.jj.mobile.common.lobby.controller.ChargeViewController;
import cn.jj.mobile.common.lobby.controller.DrawMoneyViewController;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeDetailViewController;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeViewContrller;
import cn.jj.mobile.common.lobby.controller.GetBackPasswdViewController;
import cn.jj.mobile.common.lobby.controller.GetJoinMatchCardViewController;
import cn.jj.mobile.common.lobby.controller.InventoryViewController;
import cn.jj.mobile.common.lobby.controller.JJLoginViewController;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.mobile.common.lobby.controller.LoginInputController;
import cn.jj.mobile.common.lobby.controller.MobileRegisterViewController;
import cn.jj.mobile.common.lobby.controller.ModifyNickNameViewController;
import cn.jj.mobile.common.lobby.controller.NormalRegisterViewController;
import cn.jj.mobile.common.lobby.controller.PersonalCenterViewController;
import cn.jj.mobile.common.lobby.controller.SwitchViewController;
import cn.jj.mobile.common.lobby.controller.TopicViewController;
import cn.jj.mobile.common.lobby.controller.WareComposeViewController;
import cn.jj.mobile.common.lobby.controller.WelcomeController;
import cn.jj.mobile.common.lobby.view.LotteryView;
import cn.jj.mobile.common.pay.ChargeListViewController;
import cn.jj.mobile.common.pay.PayManager;
import cn.jj.mobile.common.pay.alipay.AlipayViewController;
import cn.jj.mobile.common.pay.g10010.controller.WoVACViewController;
import cn.jj.mobile.common.pay.g10086.controller.CmccSMSViewController;
import cn.jj.mobile.common.pay.g10086.event.CmccSmsLoginResultEvent;
import cn.jj.mobile.common.pay.huafubao.HuafubaoViewController;
import cn.jj.mobile.common.pay.szf.SZFChargeCMCCViewController;
import cn.jj.mobile.common.pay.szf.SZFChargeUnicomViewController;
import cn.jj.mobile.common.pay.telecom.TelecomSMSViewController;
import cn.jj.mobile.common.pay.umpay.UmpayViewController;
import cn.jj.mobile.common.push.PushManager;
import cn.jj.mobile.common.qihoo.QiHooAdapter;
import cn.jj.mobile.common.roar.common.DetailImgShowController;
import cn.jj.mobile.common.roar.common.RoarEditContent;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.task.JJTaskCompDialogListener;
import cn.jj.mobile.common.task.JJTaskData;
import cn.jj.mobile.common.task.JJTaskDayLoginOnClickListener;
import cn.jj.mobile.common.viewstack.ViewStack;
import cn.jj.mobile.common.wo.WoManager;
import cn.jj.mobile.common.yunStorage_manager.YunStorageManager;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJDimen2;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.NoteAndMsgView;
import cn.jj.service.JJService;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.db.LotteryItem;
import cn.jj.service.data.db.MatchAwardItem;
import cn.jj.service.data.db.TaskConfigItem;
import cn.jj.service.data.lobby.DynamicTimeMatchManager;
import cn.jj.service.data.lobby.MatchPointManager;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.events.EventUtil;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.JJRemoteEvent;
import cn.jj.service.events.JJEvent;
import cn.jj.service.events.SingleAckEvent;
import cn.jj.service.events.lobby.AnonymousBrowseEvent;
import cn.jj.service.events.lobby.AutoUpdateEvent;
import cn.jj.service.events.lobby.CommonDownloadFileProgressEvent;
import cn.jj.service.events.lobby.CommonWebAckEvent;
import cn.jj.service.events.lobby.ConvertAwardSubmitEvent;
import cn.jj.service.events.lobby.DownloadFileProgressEvent;
import cn.jj.service.events.lobby.DrawMoneyEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.lobby.ExchangeMoneyActionEvent;
import cn.jj.service.events.lobby.ExchangeMoneyQueryEvent;
import cn.jj.service.events.lobby.GetAccessTokenEvent;
import cn.jj.service.events.lobby.GetAccountStatementEvent;
import cn.jj.service.events.lobby.GetHeadImgEvent;
import cn.jj.service.events.lobby.GetPushEvent;
import cn.jj.service.events.lobby.GetRandomPWEvent;
import cn.jj.service.events.lobby.GetSMSCodeEvent;
import cn.jj.service.events.lobby.GetVerifyCodeEvent;
import cn.jj.service.events.lobby.GrowChangedEvent;
import cn.jj.service.events.lobby.InquiryDrawMoneyEvent;
import cn.jj.service.events.lobby.LcPushAlowSysBoardEvent;
import cn.jj.service.events.lobby.LoadingStateEvent;
import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.lobby.MatchConfigChangeEvent;
import cn.jj.service.events.lobby.MatchTableInfoChangeEvent;
import cn.jj.service.events.lobby.MatchTablePlayerInfoChangeEvent;
import cn.jj.service.events.lobby.ModifyFigureAckEvent;
import cn.jj.service.events.lobby.ModifyNickNameAckEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.events.lobby.NotifyNoteUpdate;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.events.lobby.ProductInfoChangedEvent;
import cn.jj.service.events.lobby.PurchaseCardOrderEvent;
import cn.jj.service.events.lobby.QueryCanStartGameEvent;
import cn.jj.service.events.lobby.RankInMatchEvent;
import cn.jj.service.events.lobby.ReceiveChargeSMSEvent;
import cn.jj.service.events.lobby.RegisterEvent;
import cn.jj.service.events.lobby.RequirementCheckedEvent;
import cn.jj.service.events.lobby.RoarApplyGroupEvent;
import cn.jj.service.events.lobby.RoarDeleteEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;
import cn.jj.service.events.lobby.RoarGetUserInfoEvent;
import cn.jj.service.events.lobby.RoarGroupChangeInfoEvent;
import cn.jj.service.events.lobby.RoarGroupCommonEvent;
import cn.jj.service.events.lobby.RoarGroupDetailInfoEvent;
import cn.jj.service.events.lobby.RoarGroupMemberChangeInfoEvent;
import cn.jj.service.events.lobby.RoarGroupSdkCloudEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;
import cn.jj.service.events.lobby.SignoutResultEvent;
import cn.jj.service.events.lobby.SignupAlertEvent;
import cn.jj.service.events.lobby.SignupRequirementEvent;
import cn.jj.service.events.lobby.SignupResultEvent;
import cn.jj.service.events.lobby.StartGameEvent;
import cn.jj.service.events.lobby.TGPDataChangeEvent;
import cn.jj.service.events.lobby.TGPnewCompOBJEvent;
import cn.jj.service.events.lobby.TechStatisticsEvent;
import cn.jj.service.events.lobby.TerminateNotifyEvent;
import cn.jj.service.events.lobby.TokenErrEvent;
import cn.jj.service.events.lobby.TopicUpdateEvent;
import cn.jj.service.events.lobby.URSSendRegSMSCodeEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;
import cn.jj.service.events.lobby.UserWareChangedEvent;
import cn.jj.service.events.lobby.VerifyLoginnameEvent;
import cn.jj.service.events.lobby.VerifyNicknameEvent;
import cn.jj.service.events.lobby.WareComposeEcaAckResultEvent;
import cn.jj.service.events.lobby.WareInfoChangeEvent;
import cn.jj.service.events.lobby.WoRankChangedEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.events.pb.PBMsgEvent;
import cn.jj.service.game.GameTypeChecker;
import cn.jj.service.ipc.EventCallback;
import cn.jj.service.ipc.ServiceBinder;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.msg.common.HeadImgRequest;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.protocol.hbase.HbaseAckParser;
import cn.jj.service.msg.tech.TechStatsRequest;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.util.AppUtil;
import cn.jj.service.util.DeviceInfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.umpay.creditcard.android.UmpayActivity;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import rank.jj.mobile.view.RankActivity;
import rank.jj.service.data.db.RankDataAdapter;
import rank.jj.service.msg.commonprotocol.CPRankRuleReq;
import rank.jj.service.msg.commonprotocol.CPRankUtil;

/**
 * Implements the cloud-storage completion listener and the note/message click listener, so the
 * controller itself is passed wherever those listeners are needed. getInstance hands out the one
 * instance that every screen and inner helper works through.
 */
public class MainController implements YunStorageManager.OnYunManagerFileOper_Complete_Listener,
        NoteAndMsgView.OnClickNoteAndMsgViewListener
{
    private static final String TAG = "MainController";

    // 单例
    private static MainController m_Instance = null;
    /**
     * Created lazily by getHandler, so it uses the looper of the thread that first asks for it.
     * The start-up, tick and network-retry runnables are posted to it.
     */
    private static Handler m_Handler = null;
    // 对外可提供的资源，跟Application对齐
    private static Resources m_Res = null;
    /**
     * Static so getBackground can be asked without the instance. It starts true, and setBackground
     * switches it from onResume and onPause.
     */
    private static boolean m_bBackground = true;
    // 设置连接模式，wifi/gsm
    public static final int TYPE_WIFI = 0;
    /**
     * connectType is compared with these two values to choose which stored signal level to report.
     * getSignalStrength returns 0 for any other type.
     */
    public static final int TYPE_GMS = 1;	
    /**
     * Set true by the first onActivityInitialCreate and false by finish. CheckTickRunnable skips
     * every check while it is false but still reposts itself.
     */
    boolean m_bUsable = false;
    
    // 启动方式定义
    public static final int START_MODE_NORMAL = 0;
    /**
     * Chosen from the TYPE extra of the launch intent. Any mode other than NORMAL binds the
     * service in another package, and an idle timeout in LOBBY or GAME mode exits the app instead
     * of only disconnecting.
     */
    public static final int START_MODE_LOBBY = 1;
    public static final int START_MODE_GAME = 2;
    // 匿名方式启动
    public static final int START_MODE_ANONYM = 3;
    
    private static final int STATE_LOGIN = 0;
    
    // 首次启动标志
    private boolean m_bFirstLaunch = true;    
    /**
     * Read by bindService, checkNoAction, the NetStatusEvent branch of onEvent and the
     * StartGameEvent branch. setStartMode can change it after launch.
     */
    int startMode = START_MODE_NORMAL;
    
    
    private JJApplication m_App = null;
    Context	m_Context = null;
    /**
     * After init, m_App and m_Context are the same application object. m_Activity is set
     * separately by setActivity and is the window that every dialog is built on.
     */
    Activity m_Activity = null;

    // 程序配置管理
    private ConfigManage m_ConfigManage = null;

    /**
     * Kept so that setting a new roar, image or rank activity finishes the previous one, and so
     * that finishRoarActivity and finishRankActivity can close them. A dialog built while the roar
     * activity is set uses it as its parent.
     */
    private RoarActivity m_RoarActivity = null;

    private DetailImgShowController m_RoarImgActivity = null;

    private RankActivity m_RankActivity = null;

    // 最后一次检查推荐比赛
    private long m_lLastCheckRecomMatch = 0;
    // 最后一次定时更新比赛点数据
    private long m_lLastCheckMatchPoint = 0;
    // 最后一次定时检查比赛列表数据
    private long m_lLastCheckTourneyList = 0;
    // 最后一次定时检查Note数据
    private long m_lLastCheckNote = 0;
    // 最后一次定时检查比赛场配置文件更新
    private long m_lLastCheckMatchConfig = 0;
    // 最后一次定时检查大厅推荐比赛场
    private long m_lLastCheckHallMatchs = 0;
    // 最后一次定时检查话题数据更新
    private long m_lLastCheckTopic = 0;
    
    // 检查推荐比赛间隔
    private static final int CHECK_RECOM_MATCH_INTERVAL = 60*1000;
    // Tick检查的时间
    private static final int CHECK_TICK = 15*1000;
    
    // 定时更新比赛点数据
    private static final int GET_MATCHTIME_INTERVAL = 10*1000;
    // 定时更新比赛列表
    private static final int GET_TOURNEY_LIST_INTERVAL = 180*1000;
    // 定时检查Note数据
    private static final int GET_NOTE_AND_MSG_INTERVAL = 180*1000;
    // 定时检查比赛场配置文件
    private static final int GET_MATCHCONFIG_INTERVAL = 180*1000;    
    // 定时检查大厅推荐比赛场
    private static final int GET_HALL_MATCHS_INTERVAL = 180*1000;
    // 话题数据更新
    private static final int GET_TOPIC_INTERVAL = 3*60*1000;
    // 用户无操作的时间间隔
    private static final int USER_ACTION_DELAY = 15*60*1000;

    /**
     * The top entry receives key, menu, resume and most event calls. Other entries are found by
     * identifier through get, contains and remove, which onChangeView and onEvent use to route
     * work to screens that are not on top.
     */
    ViewStack m_ViewStack  = new ViewStack();
    // 注册弹出的对话框
    private CommonAlertDialog m_toRegisterDialog = null;
    /**
     * The order-wait dialog of DIALOG_ID_WAIT_ORDER. It is separate from m_progressDialog, the
     * generic loading dialog, so each can be destroyed without touching the other.
     */
    private CommonProgressDialog m_ProgressDialog = null;    
    private CommonProgressDialog m_updateTourneyDialog = null;
    
    /**
     * Both task dialogs are built on first use and get fresh content views from JJGameSpcAPI each
     * time askCreateDialog shows them.
     */
    private Dialog m_TaskCompDialog = null;
    private Dialog m_TaskDayLoginDialog = null;
    // 生成当前任务dialog的id
    protected int m_createDialogID = 0;
    // 保存要生成的dialog的id
    protected int m_needShowDialogID = 0;
    private CommonAlertDialog m_netConfigDialog = null;
    // 待生成任务完成提示框的对象id
    private int m_nCurPromptTaskOBJId = 0;
    // 任务提示类型
    private int m_nTaskPromptType = 0;
    
    /*
     *  确认报名的flag
     */
    public static final int DIALOG_ID_COMFIRM_SIGNUP = 4;
    /**
     * Its message is fixed from m_strRecomSignupEntryFee when the dialog is built. For that reason
     * askCreateDialog destroys it before building it again.
     */
    private CommonAlertDialog m_comfirmSignupDialog;
    
    /*
     *  进度条的dialog
     */
    public static final int DIALOG_ID_PROGRESS = 0;
    /**
     * Shared by DIALOG_ID_PROGRESS and DIALOG_ID_PROGRESS_CANCELABLE. Once built, later create
     * requests do nothing until it is destroyed, so the cancelable setting of the first request
     * stays in force.
     */
    private CommonProgressDialog m_progressDialog;
    
    /*
     *  可取消的进度条的dialog
     */
    public static final int DIALOG_ID_PROGRESS_CANCELABLE = 2;

    
    /*
     * 弹出推荐比赛提示的提示框
     */
    public static final int DIALOG_ID_RECOM_MATCH_PROMPT = 3;
    /*
     * 网络设置
     */
    public static final int DIALOG_ID_NET_CONFIG = 5;
    /*
     * 提示不注册同时绑定手机
     */
    public static final int DIALOG_ID_GUIDE_TO_BIND_NO_REG = 6;
    /*
     * 等待订单
     */
    public static final int DIALOG_ID_WAIT_ORDER = 7;
    /*
     * 任务完成
     */
    public static final int DIALOG_ID_TASK_COMP = 8;
    
    /*
     * 每日登录
     */
    public static final int DIALOG_ID_TASK_DAYLOGIN = 9;
    

    /*
     * 幸运大抽奖
     */
    public static final int DIALOG_ID_LOTTERY  = 10;
    /**
     * Built with the note-and-message style and sized through JJDimen2. Each create first destroys
     * the previous one, so each showLottery gets a new dialog and LotteryView.
     */
    private Dialog m_LotteryDialog = null;
    /**
     * Kept so onEvent can hand WareComposeEcaAckResultEvent to the lottery while its dialog is
     * showing and no ware screen is on top.
     */
    LotteryView  m_LotteryView = null;

    /*
     * 兑奖提示
     */
    public static final int DIALOG_ID_EXCHANGE_PROMPT = 11;
    /**
     * Takes its message from m_strExchangeDialogContent when built. exchangePrompt destroys it
     * before each show so the current ware list is used.
     */
    private CommonAlertDialog m_exchangePrizeDialog = null;


    /*
     * note
     */
    private static final int DIALOG_ID_NOTE = 12;

    /*
     * 消息
     */
    private static final int DIALOG_ID_MSG = 13;

    /*
     * 提示修改昵称
     */
    public static final int DIALOG_ID_PROMPT_TO_CHANGE_NAME = 14;
    
    /**
     * Built with createMJJPromptView, which also stores the next prompt deadline 30 days ahead.
     */
    private CommonAlertDialog m_changeNameDialog = null;
    
    /*
     * 报名确认
     */
    private static final int DIALOG_ID_SIGNUP = 15;
    /**
     * Unlike the other alerts, a reused sign-up dialog has its message refreshed from
     * m_SignupAlertEvent before it is shown.
     */
    private CommonAlertDialog m_singupDialog = null;
    /**
     * The last selectable SignupAlertEvent. The sign-up dialog reads its message, and
     * SignupAlertOkListener reads its tourney, type and table to resend the sign-up.
     */
    SignupAlertEvent m_SignupAlertEvent = null;
    
    /*
     * 加载充值库
     */
    public static final int DIALOG_ID_LOAD_PAY_LIB = 16;
    /**
     * Progress dialog for loading the pay library. Its cancel listener only destroys it.
     */
    private CommonProgressDialog m_LoadLibDialog = null;
    
    // 生成推荐比赛的对话框
    private CommonAlertDialog m_promptRecomMatchDialog = null;
    /*
     * 是否已经初始化10086充值库
     */
    private boolean m_bIsG10086LibLoaded = false;
    
    /*
     * 二次提交through message
     */
    private byte[] startgameclientmsg = null;

    /*
     * 是否允许打开话吧activity
     */
    private boolean m_bAllowRoarExist = false;
    
    
    /**
     * Set to null by sendMsgNoteDialogDismiss when the note or message dialog closes.
     */
    private NoteAndMsgView  m_NoteAndMsgView = null;
    private Dialog	m_noteAndMsgDialog = null;

    /**
     * Read from user info by guideMJJtoChangeName and passed into the change-name prompt text.
     */
    private String m_strCurNickname = null;
    
    // 是否已经检查过幸运抽奖
    private boolean m_bCheckLottery = false;
    // 是否已经检查过兑奖
    private boolean m_bCheckExchange = false;
    // 是否已经检查过推荐比赛
    private boolean m_bCheckRecomMatch = false;        
    // 是否已经检查过提示大家是否改昵称
    private boolean m_bCheckMJJ = false;    
    
    /**
     * Fee note of the match the recommend or confirm dialog will sign up for. It is null when
     * promptRecomMatch found a free entry option.
     */
    String m_strRecomSignupEntryFee = null;
    
    //用于控制MobileRegisterViewController和BindMobileViewController共用逻辑
    private boolean bindNoRegMobile = false;
    //用于提示绑定手机号码
    private boolean needPromptNoRegBind = false;
    
    //服务
    ServiceBinder binder = null;
    /**
     * Receives the binder in onServiceConnected. bindService passes it to bindService and
     * unbindService passes it to unbindService.
     */
    ServiceConnection serviceConnection = new ServiceConnectionHandler(this);
    /**
     * True while any key sits in m_HoldGameHandler. ServiceMessageCallback checks it before taking
     * each event, so held events stay queued.
     */
    AtomicBoolean m_bPause = new AtomicBoolean(false);
    
    /**
     * Created with the looper of the thread that first calls getInstance, so queued events are
     * handled there. Each sendEvent posts message 0 to wake it.
     */
    Handler serviceHandler = new Handler(new ServiceMessageCallback(this));
    
    /**
     * Lock-free queue between EventCallbackImpl, which the service calls, and serviceHandler.
     * addMsg enqueues without waking the handler; sendEvent enqueues and wakes it.
     */
    private ConcurrentLinkedQueue msgQueue = new ConcurrentLinkedQueue();
    
    /**
     * Registered with the service in onServiceConnected and unregistered in unbindService.
     */
    public EventCallback callback = new EventCallbackImpl(this);

    /**
     * The last AutoUpdateEvent seen by onEvent, kept for screens that ask later through
     * getUpdateEvent.
     */
    private AutoUpdateEvent m_UpdateEvent = null;
    
    /**
     * The connection state as last reported. During a network break it decides between the
     * "broken" prompt (was connected) and the "timed out" prompt (was not).
     */
    private boolean m_bConnected = false;
    
    private long m_nActionTime = 0;//最后touch，或者进入后台的时间
    
    /**
     * Set by checkNoAction and cleared by setActionTime. While it is set, a network break does not
     * request an automatic relogin.
     */
    private boolean m_bNoAction = false;
    
    /**
     * Set when the network breaks while logged in. Cleared when the connection comes back.
     */
    private boolean m_bNeedAutoRelogin = false;
    
    /**
     * Set by NotifyNoteUpdate and cleared by showNote. showPrompt opens the note only while it is
     * set.
     */
    private boolean m_bNeedShowNote = false;
    
    private boolean m_bNeedShowNewGuide = false;
    
    private boolean m_bMsgTypeLogin = false;
    
    /**
     * Tourney and sign-up type that the recommend and confirm dialogs sign up for when their
     * sign-up button is pressed.
     */
    int m_nRecomTourneyId = 0;
    
    int m_nRecomSignupType = 0;
    
    /**
     * Set before the game view is opened, by doReConnect, onSignupResult or the StartGameEvent
     * branch. The game screen reads it through getStartParam.
     */
    private StartGameParam m_StartGameParam = null;
    //重连的比赛列表
    private List reConnectMatchList = null;
    
    
    private boolean m_bEnterPersonalCenterPrompt = false;
    
    /**
     * The ranking fields below are only stored here, so the ranking screens can share them through
     * the getters and setters.
     */
    private int m_nRankingType = 0;
    
    private int m_nRankingUserId = 0;
    
    private String m_strRankingNickname = null;
    
    private String m_nRankingDate = null;
    
    private int m_nTotalScore = 0;
    
    private int m_nTotalRank = 0;

    private String m_nSendFlowerRankingDate = null;
    
    private int m_nOwnTotalScore = 0;
    
    private int m_nOwnTotalRank = 0;

    private long m_lLastComplaitTime = 0;
    
    private int m_nExchangePrizeWareId = 0;
    
    private boolean m_bAtGameInLobbyMode = false;
    
    private long lastGetSMSCode = 0;
    
    /**
     * Values typed during the mobile register flow, kept across its screens.
     * cleanMobileRegisterParam sets all five back to null.
     */
    private String mobileRegisterNo = null;
    
    private String mobileRegisterNickname = null;

    private String mobileRegisterPW = null;
    
    private String mobileRegisterPWR = null;
    
    private String mobileRegisterSMSCode = null;
    
    private String m_strExchangeDialogContent = null;
    
    private boolean registerSuc = false;
    
    private int m_nRankingGameId = 0;
    
    /**
     * Values of the normal register flow. cleanNormalRegisterParam sets all five back to null.
     */
    private String normalRegisterLoginName = null;
    
    private String normalRegisterNickname = null;

    private String normalRegisterPW = null;
    
    private String normalRegisterPWR = null;
    
    private String normalRegisterVerify = null;
    
    private long lastGetRandomPasswordTick = 0;
    
    /**
     * Starts at 1001. init may replace it by build, and setActiveGameId changes it when a game
     * starts. Collection and mahjong builds use it as the game id of the match-config, match-point
     * and tourney-list polls.
     */
    int m_nActiveGameId = 1001;
    
    private int m_SelectTableTourneyId = 0;
    
    /**
     * Set by reLogin so the login screen knows a login is wanted after the parameters were
     * replaced.
     */
    private boolean m_nRegisterOKNeedLoginFlag = false;
    
    private boolean m_bLoginViewOn = false;
    
    private int state = 0;
    
    private RoarEditContent roarEditContent;
    
    /**
     * Signal levels from 0 to 4, kept by GsmStrengthListener and WifiStrengthReceiver.
     * attachNetworkStateChangeListener and getSignalStrength read them.
     */
    int m_nGsmStrength = 0;
    
    int m_nWIFIStrength = 0;
    
    /**
     * -1 until setG10086LoginState stores a state.
     */
    private int m_nG10086LoginState = -1;
    
    /*
     * 联通智付充值信息
     */
    private int nSZFChargeUnicomSchemeId;
	private int nSZFChargeUnicomEndMid;
	private int nSZFChargeUnicomCardAmount;
    
    /*
     * 移动智付充值信息
     */
	private int nSZFChargeCMCCSchemeId;
	private int nSZFChargeCMCCEndMid;
	private int nSZFChargeCMCCCardAmount;

	/**
	 * Keys of the callers that currently hold event delivery. askHoldEvent adds a key only if it
	 * is not already present, so each key counts once.
	 */
	private ArrayList m_HoldGameHandler = new ArrayList();

	/**
	 * When false, askCleanHoldGame leaves every hold in place.
	 */
	private boolean m_bCanCleanHold = true;
	
    /**
     * Private so instances only come from getInstance.
     */
    private MainController()
    {
    	
    }
    
    /**
     * Set by TerminateNotifyEvent so the next network break does not ask for an automatic relogin.
     * That break clears it again.
     */
    private boolean m_bTerminate = false;

    // 电量状态接收器
    BatteryReceiver batteryReceiver = null;
    // 电池电量百分比,这里始终赋初始值90
    int m_nBatteryPercent = 90;
    // 电池状态
    int	m_nBatteryState;
    // 电量变化监听器列表
    private Vector powerChangeListeners;
    // 网络连接变化监听器列表
    private Vector networkStateChangeListeners;
    // 接收信息的广播接收器
    private BroadcastReceiver m_IntentReceiver = null;
    /**
     * 每分钟时间变化的监听器列表
     */
    ArrayList m_TimeTickListen = new ArrayList();
    /**
     * 每分钟时间变化的广播接收器
     */
    private BroadcastReceiver m_TimeTickReceiver = null;

    // GSM信号强度监听
    private GsmStrengthListener phoneStateListener = null;
    // wifi信号强度接收器
    private WifiStrengthReceiver wifiReceiver = null;
    private TelephonyManager telManager = null;

    // 连接状态连接器
    private MainController$ConnectionChangeReceiver connectListener;
    
    // 是否需要重新请求话吧消息信息
    private boolean m_bNeedReqRoarInfo = true;    
    private int     m_nReplyPostId = 0;
    
    // 是否有message需要显示
    private boolean bIsMsgShowed = false;
    // 当前连接的类型
    int connectType;
    private boolean m_bQihooLogin = false;
    
    private boolean bShowNounExplain = false;
    
    private int m_nMobilePhoneInfoGameId = 0;
    
    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MainController getInstance()
    {
    	if(m_Instance == null) {
            m_Instance = new MainController();
        }
    	return m_Instance;
    }
    
    /**
     * Must run before anything uses resources or the service. It stores the application as both
     * m_App and m_Context, caches its Resources for the static getters, and picks the starting
     * active game id.
     */
    public void init(JJApplication a_App)
    {
    	Logger.info(TAG, "init IN");
    	m_App = a_App;
    	m_Context = a_App;
    	m_Res = a_App.getResources();
    	// Collection builds then pin the id to 1001 and mahjong builds to 1002, whatever
    	// JJUtil.getGameID reported.
    	m_nActiveGameId = JJUtil.getGameID();
    	if(JJUtil.isLordCollection())
    	{
    		m_nActiveGameId = 1001;
    	}
    	else if(JJUtil.isFourMahjong() || JJUtil.isTwoMahjong())
    	{
    		m_nActiveGameId = 1002;
    	}
    }
    
    /**
     * 支持360
     * @param bFlag
     */
	public void setQihooLogin(boolean bFlag)
	{
		m_bQihooLogin = bFlag;
	}
	
	public boolean isQihooLogin()
	{
		return m_bQihooLogin;
	}
    /**
     * 获取当前Activity
     * @return
     */
    public Activity getActivity() {
		return m_Activity;
	}

    public void setActivity(Activity a_Activity)
    {
    	m_Activity = a_Activity;
    }

    /**
     * 引导默认昵称的用户修改昵称
     */
    private void guideMJJtoChangeName()
    {
    	// Marks the nickname check as done first, so showPrompt does not come back here. With no
    	// user info nothing is shown.
    	setRegisetFinishNotCheckMJJ(true);
    	Logger.info(TAG, "guideMJJtoChangeName  in");
		UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
		if(userInfoBean != null)
		{
			m_strCurNickname = userInfoBean.getNickname();
			// createMJJPromptView moves the deadline 30 days ahead each time the prompt is built.
			// Until the current deadline has passed, the prompt is not offered.
			boolean isPastDeadline = (getConfigManage().getMJJPromptDeadline() < System.currentTimeMillis())?true:false;

			LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
			Logger.info(TAG, "guideMJJtoChangeName getLoginState=" + getLoginState() + " LoginParam.mode="+param.m_nMode+",nickname="+m_strCurNickname+" isPastDeadline="+isPastDeadline);
			boolean isMobileLogin = false;
			if(param != null && param.m_nMode == LoginParam.MODE_NONREG) {
                isMobileLogin = true;
            }
			// The prompt appears only for accounts not in MODE_NONREG whose nickname starts with
			// one of the four listed default prefixes, once the deadline has passed. Every other
			// case continues the prompt chain with showPrompt.
			if(!isMobileLogin && (m_strCurNickname.startsWith("mjj") || m_strCurNickname.startsWith("新手")
						|| m_strCurNickname.startsWith("来宾") || m_strCurNickname.startsWith("jjqhf_")) && isPastDeadline)
			{
				askCreateDialog(MainController.DIALOG_ID_PROMPT_TO_CHANGE_NAME);
			}
			else
			{
				showPrompt();
			}
			
		}

    }
    
    /**
     * 生成修改昵称提示的界面
     */
    private View createMJJPromptView(Activity activity, String strMsg)
    {
    	// Inflates the prompt layout and puts strMsg into its message view when that view exists.
    	// As a side effect it stores the next prompt deadline.
    	Logger.info(TAG, "createMJJPromptView IN");
    	View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
    			.inflate(R.layout.lobby_modifyname_prompt_dialog, null);
    	TextView msgView = (TextView) view.findViewById(R.id.lobby_modifyname_prompt_dialog_msg);
    	if(msgView != null)
    	{
    		msgView.setText(strMsg);
    	}
    	// 30天后再提示
    	long deadline = 2592000000L + System.currentTimeMillis();
    	// 2592000000 ms = 30 × 24 × 3600 × 1000. A prompt built at time t therefore pushes the
    	// deadline to t plus 30 days.
    	getInstance().getConfigManage().setMJJPromptDeadline(deadline);
    	return view;
    }
    
    /**
     * 重置所有提示检查标志
     */
    private void resetAllCheckPromptFlag()
    {
    	// Clearing these lets showPrompt run the lottery, exchange and recommended-match steps
    	// again, and lets guideMJJtoChangeName check the nickname again. onEvent does this on
    	// EnterLobbyEvent when the top screen is JJLoginViewController.
    	m_bCheckLottery = false;
    	m_bCheckRecomMatch = false;
		m_bCheckMJJ = false;
		m_bCheckExchange = false;
    }
    
    
    /**
     * 退出
     */
    final void onExitApp()
    {
    	// Finishes the main activity, then the roar and rank activities, releases the head-image
    	// data, and hands over to the application's onExit.
    	Logger.info(TAG, "onExitApp IN");
		if(m_Activity != null) {
            m_Activity.finish();
        }
		finishRoarActivity();
		finishRankActivity();
		HeadImgData.getInstance().destroy();
		m_App.onExit();

    }
    
    
    /**
     * 当前login状态是否login
     * @return
     */
    public boolean isLogin()
    {
    	// Asks the service on each call. Login state 2 is the only value counted as logged in.
    	boolean bRet = false;

    	int state = getLoginState();
    	if(2 == state) {
    		bRet = true;
    	}
    	
    	return bRet;
    }

    public int getLoginState()
    {
    	int nState = JJServiceInterface.getInstance().askGetLoginState();
    	Logger.info(TAG, "getLoginState IN,a_nState = " + nState);
    	return nState;
    }

    public void setLoginState(int a_nState)
    {
    	Logger.info(TAG, "setLoginState IN, a_nState=" + a_nState);
    	// State 0 also drops the queued reconnect StartGameEvents, so a later doReConnect finds
    	// nothing to start.
    	if(a_nState == 0)
    	{
    		clearStartGameEvent();
    	}
    	JJServiceInterface.getInstance().askSetLoginState(a_nState);
    }


    /**
     * 登录
     * @return void
     */    
    public void startLogin()
    {
		// Reads the stored LoginParam and logs in according to its mode. In MODE_360 without an
		// access token, it first asks the service for one, using the SSO token and the app key
		// from the manifest meta-data. With a token it sends the partner login. Every other mode
		// uses the plain login with the device id. Nothing happens when the service has no
		// LoginParam.
		LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
		if(param != null)
		{
			Logger.info("LoginFlow", "startLogin, mode="+param.m_nMode+", hasAccess="+(param.accessToken != null)+",username="+param.m_strUserName);
			if(param.m_nMode == LoginParam.MODE_360)
			{
				Logger.info("LoginFlow", "startLogin, hasAccess="+(param.accessToken != null)+", hasRefresh="+(param.refreshToken != null));
				if(param.accessToken == null)
				{
					// Any failure here, such as missing meta-data, is only printed. No token
					// request is sent in that case.
					try
					{
						ApplicationInfo applicationInfo = m_App.getPackageManager().getApplicationInfo(m_App.getPackageName(), PackageManager.GET_META_DATA); 
						String appKey = applicationInfo.metaData.getString("QHOPENSDK_APPKEY"); 
						JJServiceInterface.getInstance().askGetAccessToken("authorization_code", QiHooAdapter.getInstance().getSsoToken(), appKey);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// The stored password string is parsed as the partner id. qihooLogin stores it
					// there as decimal text, and Integer.valueOf throws NumberFormatException if
					// it is not a number.
					JJServiceInterface.getInstance().askOpenPartnerLoginReq(param.m_strUserName, Integer.valueOf(param.m_strPassword), param.accessToken, param.refreshToken);
				}
			}
			else
			{
				JJServiceInterface.getInstance().askLogin(param.m_strUserName, param.m_strPassword, param.m_nMode, DeviceInfo.getDeviceId(getContext()));
			}
		}	
    }
    
    /**
     * 准备退出之前的clean操作
     * @return void
     */    
    public void finish()
    {
    	// Tears down in this order: time-tick receiver, SMS receiver, battery receiver, Wi-Fi
    	// receiver (unRegisterConnectivity), connectivity receiver (unregisterConnectState), then
    	// the service binding and the two data singletons. It then empties the view stack, resets
    	// the launch flags and ends the process with System.exit(0).
    	unRegisterAllTimeTick();
    	// 注销短信接收
    	unregisterReceiveSMSIntent();
    	unRegisterBatteryReceiver();
    	unRegisterConnectivity();
    	unregisterConnectState();
    	unbindService();
    	ParamData.getInstance().destory();
    	UpdateTourneyDataThread.getInstance().destory();
    	
    	m_ViewStack.removeAll();
    	// Puts the first-launch flag back, so a new onActivityInitialCreate in the same process
    	// would run the start-up again.
    	m_bUsable = false;
    	m_bFirstLaunch = true;
    	System.exit(0);
    }
    
    /**
     * 更新比赛配置检查
     * @param lCurTime
     */
    final void checkUpdateMatchConfig(long lCurTime)
    {
    	// Called on each tick while logged in. The last-check time starts at 0 and lCurTime is
    	// wall-clock millis, so the first call sends at once. After that it sends only when more
    	// than 180000 ms have passed. Example: ticks 15 s apart after a send at t do not send at
    	// t+180 s (not more than 180000) but do at t+195 s.
    	if(lCurTime - m_lLastCheckMatchConfig > GET_MATCHCONFIG_INTERVAL)
    	{
			Logger.info(TAG, "checkUpdateMatchConfig");
    		m_lLastCheckMatchConfig = lCurTime;
    		
			// The same game-id choice is used by checkUpdateMatchPoint and checkUpdateTourneyList.
			// A lobby-and-lord build inside its game uses 1001, collection and mahjong builds use
			// m_nActiveGameId, and every other build uses its own id.
			int gameId = JJUtil.getGameID();
			
			if(JJUtil.isLobbyAndLord() && isAtGameInLobbyMode())
			{
				gameId = 1001;
			}
			else if(JJUtil.isLordCollection() || JJUtil.isFourMahjong() || JJUtil.isTwoMahjong())
			{
				gameId = m_nActiveGameId;
			}
			
    		JJServiceInterface.getInstance().askUpdateMatchConfig(gameId);
    	}    	
    }
    
    public void checkUpdateNote(long lCurTime)
    {
    	// Same 180-second rate limit as the match-config check. It asks for notes of the build's
    	// own game id, not the active one, with 5 as the second argument.
    	if(lCurTime - m_lLastCheckNote > GET_NOTE_AND_MSG_INTERVAL)
    	{
			Logger.info(TAG, "checkUpdateMatchConfig");
    		m_lLastCheckNote = lCurTime;
    		JJServiceInterface.getInstance().askUpdateNote(JJUtil.getGameID(), 5);
    	}    	
    }
    
    public boolean isSingleMode()
    {
    	// True only when the top screen's identifier is 300, 301, 302 or 303. After a network
    	// break in NORMAL start mode, onEvent skips the automatic retry in this case.
    	boolean bRet = false;
		ViewController vc = m_ViewStack.getTop();
		if(vc != null && (vc.getIdentifier() == 300 
				|| vc.getIdentifier() == 301
				|| vc.getIdentifier() == 303
				|| vc.getIdentifier() == 302))
		{
			bRet = true;
		}
		Logger.info(TAG, "isSingleMode, ret="+bRet);
		return bRet;
    }
    
    final void bindService()
    {
    	// NORMAL mode binds the JJService class of this package. Every other start mode binds the
    	// same service class in another package by component name. BIND_AUTO_CREATE starts the
    	// service if it is not running, and ServiceConnectionHandler then receives the binder.
    	Intent intent = new Intent();
    	if(getStartMode() == START_MODE_NORMAL)
    	{
    		Logger.info(TAG, "bindService, local service!!!");
    		intent.setComponent(new ComponentName(m_Context, JJService.class));
    	}
    	else
    	{
    		Logger.info(TAG, "bindService, remote service!!!");
    		intent.setComponent(new ComponentName("cn.jj.hall", "cn.jj.service.JJService"));
    	}
    	m_Context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    private void unbindService()
    {
    	Logger.info(TAG, "unbindService");
    	// Only acts once a binder has arrived. The event callback is unregistered under
    	// JJUtil.getGameID() before the connection is unbound.
    	if(binder != null) {
			JJServiceInterface.getInstance().askUnregisterCallback(JJUtil.getGameID(), callback);
			m_Context.unbindService(serviceConnection);
    	}
    }
    
    /**
     * 用户长时间无操作的检查
     */
    final void checkNoAction(long lCurTime)
    {
		// Fires when the last action is at least USER_ACTION_DELAY old (15 × 60 × 1000 = 900000
		// ms), outside the lobby build and outside the in-lobby game. It sets m_bNoAction and sets
		// a match alarm unless the top screen's id is 1. It then closes the roar and rank
		// activities.
		if(lCurTime - getActionTime() >= USER_ACTION_DELAY && !JJUtil.isLobby() && !isAtGameInLobbyMode())
    	{
    		Logger.error(TAG, "checkNoAction, timer out!!!");
    		m_bNoAction = true;
    		ViewController vc = getViewStack().getTop();
    		if(vc != null && vc.getIdentifier() != 1) {
                JJAlarmManager.getInstance().setMatchAlarm(m_Context);
            }
            
            // 关闭话吧
            finishRoarActivity();
            
            //关闭排行榜页面
            finishRankActivity();
            
            // Apps started by another app (LOBBY or GAME) exit. A standalone start instead logs
            // out locally, disconnects and changes to a start screen. The action time is not reset
            // here, so later ticks find the same condition again.
            if(startMode == START_MODE_GAME || startMode == START_MODE_LOBBY)
            {
            	askExitApp();
            }
            else
            {
            	// 独立模式需要断网
            	setLoginState(0);
            	disconnectNetwork();
            	if(JJUtil.isLobby())
        		{
                	onChangeView(200);
        		}
    			else
    			{
    				onChangeView(1);
    			}
            }
    	}
    }
    
    
    /**
     * 检查大厅推荐比赛
     */
    public void checkUpdateHallMatchs(long lCurTime)
    {
    	// Same 180-second rate limit as the other polls. onEvent also calls this directly in the
    	// lobby build after an anonymous-browse event at view 200.
    	if(lCurTime - m_lLastCheckHallMatchs > GET_HALL_MATCHS_INTERVAL)
    	{
			Logger.info(TAG, "checkHallMatchs");
    		
    		m_lLastCheckHallMatchs = lCurTime;
    		
    		JJGameSpcAPI.hallSendGetSpecificTourneyInfoReq();
    	}
    }
    
    /**
     * 检查话题数据，只在首次检查时更新
     */
    final void checkUpdateTopic(long lCurTime)
    {
    	// Runs only while the last-check time is 0. The first tick after login therefore refreshes
    	// all topics, and onEvent sets the time back to 0 whenever the network reports not
    	// connected, so topics reload once per connection.
    	if(m_lLastCheckTopic == 0)
    	{
			Logger.info(TAG, "checkUpdateTopic");
    		
    		m_lLastCheckTopic = lCurTime;

    		TopicData.getInstance().updateAll();
    	}
    }
    
    /**
     * 比赛点轮询更新检查
     * @param lCurTime
     */
    final void checkUpdateMatchPoint(long lCurTime)
    {
    	// Rate-limited to GET_MATCHTIME_INTERVAL (10 s). When called from the 15 s tick, every
    	// call passes. Each pass asks the service to refresh the match points MatchPointManager
    	// reports as due, publishes one type-2 ProductInfoChangedEvent through onEvent for the
    	// tourneys whose view must be redrawn, and asks for fresh data of each dynamic-time
    	// tourney reported as started.
    	int gameId = JJUtil.getGameID();
		
		if(JJUtil.isLobbyAndLord() && isAtGameInLobbyMode())
		{
			gameId = 1001;
		}
		else if(JJUtil.isLordCollection() || JJUtil.isFourMahjong() || JJUtil.isTwoMahjong())
		{
			gameId = m_nActiveGameId;
		}
	
    	if(lCurTime - m_lLastCheckMatchPoint > GET_MATCHTIME_INTERVAL)
    	{
    		m_lLastCheckMatchPoint = lCurTime;
    		
    		// 更新匹配点数据，根据MatchPoint更新策略
    		ArrayList updateList = (ArrayList)MatchPointManager.getInstance().getNeedUpdateTourney(lCurTime);
    		
    		if(updateList != null && updateList.size() > 0)
    		{
    			if(Logger.enabled)Logger.info(TAG, "checkUpdateMatchPoint MatchPoint updateList = " + updateList.toString());
    			// Copied into an int array because the service call takes int[]. The list holds
    			// Integer tourney ids.
    			int[] tids = new int[updateList.size()];
    			for(int i = 0; i < updateList.size(); i++)
    			{
    				tids[i] = (Integer)updateList.get(i);
    			}
    			
    			JJServiceInterface.getInstance().askUpdateMatchPoint(tids, gameId);
    		}
    		
    		// The notify list is judged against the service's JJ time, while the update list above
    		// uses the local clock passed in as lCurTime.
    		List notifyList = MatchPointManager.getInstance().getNeedNotifyViewList(JJServiceInterface.getInstance().askGetJJTime());
    		
    		if(notifyList != null && notifyList.size() > 0)
    		{
    			ProductInfoChangedEvent productInfoChangedEvent = new ProductInfoChangedEvent(2);
    			Iterator iterator = notifyList.iterator();
    			while(iterator.hasNext())
    			{
    				int tourneyId = (Integer)iterator.next();
    				productInfoChangedEvent.addTourneyId(tourneyId);
    			}
    			onEvent(productInfoChangedEvent);
    		}
    		
    		// DynamicTimeMatchManager takes seconds, hence lCurTime / 1000. Example: 1700000000123
    		// ms becomes 1700000000 s.
    		List needUpdateDynamicTimeTourney = DynamicTimeMatchManager.getInstance().getLastStartTourneyID(lCurTime / 1000);
    		
    		if(needUpdateDynamicTimeTourney != null )
    		{
    			if(Logger.enabled)Logger.info(TAG, "checkUpdateMatchPoint DynamicTimeMatchManager updateList = " + needUpdateDynamicTimeTourney);
    			
    			Iterator itr = needUpdateDynamicTimeTourney.iterator();
    			
    			while(itr.hasNext())
    			{
    				int tournetId = (Integer)itr.next();
    				JJServiceInterface.getInstance().askUpdateTourneyData(tournetId, gameId);
    			}
    		}
    	}
    }
    
    /**
     * 比赛列表轮询更新检查
     * @param lCurTime
     */
    public void checkUpdateTourneyList(long lCurTime)
    {
    	// Until LobbyTourneyData holds a tourney, every call asks for the full tourney info and
    	// restamps the check time. That is two game ids in mahjong builds, three in collection
    	// builds, and the chosen id otherwise. Once tourneys exist, it refreshes the list and the
    	// player amounts only after more than 180 s.
    	int gameId = JJUtil.getGameID();
		
		if(JJUtil.isLobbyAndLord() && isAtGameInLobbyMode())
		{
			gameId = 1001;
		}
		else if(JJUtil.isLordCollection() || JJUtil.isFourMahjong() || JJUtil.isTwoMahjong())
		{
			gameId = m_nActiveGameId;
		}
		if(!LobbyTourneyData.getInstance().isHasTourney())
		{
			Logger.info(TAG, "checkUpdateTourneyList, First Time");
			if(JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()){
				JJServiceInterface.getInstance().askUpdateAllTourneyInfo(1002);
				JJServiceInterface.getInstance().askUpdateAllTourneyInfo(1017);
			}else if(JJUtil.isLordCollection()){
				JJServiceInterface.getInstance().askUpdateAllTourneyInfo(1001);
				JJServiceInterface.getInstance().askUpdateAllTourneyInfo(1019);
                JJServiceInterface.getInstance().askUpdateAllTourneyInfo(1035);
            }else{
				JJServiceInterface.getInstance().askUpdateAllTourneyInfo(gameId);	
			}
			m_lLastCheckTourneyList = lCurTime;
		}
    	else if(lCurTime - m_lLastCheckTourneyList > GET_TOURNEY_LIST_INTERVAL)
    	{
    		Logger.info(TAG, "checkUpdateTourneyList");
    		m_lLastCheckTourneyList = lCurTime;
    		// 更新比赛列表
    		JJServiceInterface.getInstance().askUpdateTourneyList(gameId);
    		// 更新玩家人数
    		JJServiceInterface.getInstance().askUpdateMatchPlayerAmount(gameId);
    	}
    }
    
    /**
     * 轮询检查用户是否有可参与的推荐比赛
     * @param lCurTime
     */
    public void checkRecomMatchPrompt(long lCurTime)
    {
    	// 一分钟检查一次
		if(lCurTime - m_lLastCheckRecomMatch > CHECK_RECOM_MATCH_INTERVAL)
    	{
			// Entered at most once per 60 s of the clock the caller passes. The timestamp is
			// stamped even when no prompt follows, so the next try waits another full minute.
			Logger.info(TAG, "checkRecomMatchPrompt IN!");
    		m_lLastCheckRecomMatch = lCurTime;
    		// The prompt is only offered when view 3 is on the stack and view 100 is not.
    		ViewController vc = getViewStack().get(3);
    		ViewController gameViewController= getViewStack().get(100); 
    		if(Logger.enabled) Logger.info("checkRecomMatchPrompt", "lobbyVc = " + vc + ",gameVc = " + gameViewController);
    		
    		//只有大厅而且比赛界面不处于显示，才会进行推荐比赛提示
    		if(vc != null && gameViewController == null)
			{			
    			Logger.info("checkRecomMatchPrompt", "prompt!~~~~~~~~~~~~~~~~~~");
    			promptRecomMatch();
			}
    	}
    }
    
    /**
     * 根据配置，提示推荐比赛
     */
    private void promptRecomMatch()
    {
    	// Needs the recommend-prompt setting on and a candidate from LobbyTourneyData. Each
    	// tourney is prompted once per sign-up time. The lobby screen keeps a map of tourney id to
    	// sign-up time, and a hit on both values ends the method. Otherwise the pair is recorded
    	// before the dialog is built.
    	Logger.info(TAG, "promptRecomMatch IN");
    	if(getConfigManage().getRecomMatchPrompt())
    	{
    		TourneyProductInfo info = LobbyTourneyData.getInstance().getMatchPromptProductInfo();
    		
    		if(info != null)
    		{
    			int tourneyId = info.getTourneyID();
    			
    			// 同一场比赛同一开赛时间只提示一次
    			ViewController lobbyVc = m_ViewStack.get(3);
    			// Without a LobbyViewController at view 3 no map is consulted or updated, so the
    			// same match can be prompted again.
    			if(lobbyVc != null && lobbyVc instanceof LobbyViewController)
    			{
    				HashMap promptedTourneyMap = ((LobbyViewController)lobbyVc).getPromptedTourneyMap();
    				Iterator promptedIter = promptedTourneyMap.keySet().iterator();
    				while(promptedIter.hasNext())
    				{
    					Integer promptedId = (Integer)promptedIter.next();
    					// Example: with the map {42 → 1000}, tourney 42 whose sign-up time is 1000
    					// returns here. Tourney 42 with time 2000 falls through, and the put below
    					// overwrites the entry to {42 → 2000}.
    					if(promptedId.intValue() == tourneyId
    							&& ((Long)promptedTourneyMap.get(promptedId)).longValue()
    							== info.getSignupTime(JJServiceInterface.getInstance().askGetJJTime()))
    					{
    						if(Logger.enabled)Logger.info(TAG, "promptRecomMatch ,has prompted! return! tourneyId = " + tourneyId + ",startTime = "
    								+ info.getSignupTime(JJServiceInterface.getInstance().askGetJJTime()));
    						return;
    					}
    				}
    				promptedTourneyMap.put(tourneyId, info.getSignupTime(JJServiceInterface.getInstance().askGetJJTime()));
    			}
    			
    			ArrayList entryFeeList = info.getEntryFee();
    			String entryFeeStr = "";
    			
    			// Only the first award item's description goes into the prompt. With no award
    			// items the text is empty.
    			ArrayList awards = info.getAwardSchema();
    			String pointsDesc = "";
    			if(awards != null && awards.size() > 0)
    			{
    				MatchAwardItem award = (MatchAwardItem)awards.get(0);
    				pointsDesc = award.getDescription();
    			}

    			// The first matching fee item decides. A note with either free text makes the
    			// prompt say free sign-up and stores a null fee with type 0. Otherwise the first
    			// usable item supplies the fee text and type. If no item matches, the fee text
    			// stays empty and the previous fee and type fields are kept.
    			if(null != entryFeeList){
					Iterator entryFeeIter = entryFeeList.listIterator();
					while(entryFeeIter.hasNext()){
                        EntryFeeItem moner = (EntryFeeItem)entryFeeIter.next();
                        if("来宾玩家免费".equals(moner.getNote()) ||
                                "免费".equals(moner.getNote())){
                            //有免费则显示免费报名
                            entryFeeStr = "免费报名";
                            m_strRecomSignupEntryFee = null;
                            m_nRecomSignupType = 0;
                            break;
                        }else if(moner.getUseable()){
							if(moner.getNote() != null){
								// A note that starts with the two-character prefix tested here
								// loses those two characters before display, so prefix + "X" is
								// shown as "X" after the fee label. The stored fee keeps the full
								// note.
								entryFeeStr = "报名费："+ (moner.getNote().startsWith("扣除")
										? moner.getNote().substring(2,
												moner.getNote().length()) :
										moner.getNote());
							}
                            m_strRecomSignupEntryFee = moner.getNote();
                            m_nRecomSignupType = moner.getType();
                            break;
						}
					}
				}
    			
    			m_nRecomTourneyId = tourneyId;
    			
    			// The string resource gets the product name, award text and fee text as its three
    			// arguments and is parsed as HTML. askCreateDialog reads the result from
    			// m_RecomMatchComtent, so it has to be set before that call.
    			m_RecomMatchComtent = Html.fromHtml(String.format(
    					getString(R.string.recom_match_prompt_content), 
    					info.getProductName(),
    					pointsDesc, entryFeeStr));
    			
    			
    			askCreateDialog(DIALOG_ID_RECOM_MATCH_PROMPT);
    			if(Logger.enabled)Logger.info(TAG, "getMatchPromptProductInfo||| id="+info.getProductID()+",name="+info.getProductName());
    		}
    	}
    	
    }
   

    // 当前推荐比赛的提示内容
    private Spanned m_RecomMatchComtent = null;
    
    public void creatComfirmSignupDialog(int a_nTourneyId, int a_nSignupType, String a_strEntryFee)
    {
    	// Stored first because the confirm dialog's message and its sign-up button read these
    	// three fields.
    	m_nRecomTourneyId = a_nTourneyId;
    	m_nRecomSignupType = a_nSignupType;
    	m_strRecomSignupEntryFee = a_strEntryFee;
    	askCreateDialog(DIALOG_ID_COMFIRM_SIGNUP);
    }
    
    /**
     * 显示幸运抽奖
     */
    public void showLottery()
    {
		// Destroying before creating makes every call build a new dialog and LotteryView.
		askDestroyDialog(DIALOG_ID_LOTTERY);	    	
		askCreateDialog(DIALOG_ID_LOTTERY);
    }
    
    private void showNote()
    {
    	// The flag is cleared first so the next showPrompt does not reopen the note. The rebuilt
    	// dialog holds a note view (type 0).
    	setNeedShowNote(false);
    	askDestroyDialog(DIALOG_ID_NOTE);
    	askCreateDialog(DIALOG_ID_NOTE);
    }
    
    final void sendMsgNoteDialogDismiss()
    {
    	// Runs when the note or message dialog closes. It drops the view and continues the prompt
    	// chain.
    	Logger.debug("sendMsgNoteDialogDismiss IN");
    	m_NoteAndMsgView = null;
    	showPrompt();
    }
    
    /**
     * 公共prompt
     */
    public void showPrompt()
    {
    	// Runs the next pending step of a fixed chain and stops at the first that applies. The
    	// steps are: the lottery (once per reset), the note when flagged and the top screen is
    	// LoginInputController while logged in, the exchange prompt (once per reset), and the
    	// recommended match (once per reset). Closing most of these dialogs calls showPrompt
    	// again, and because each step has already set its flag, the chain moves on.
    	ViewController vcTop = m_ViewStack.getTop();

    	Logger.debug("showPrompt IN allowLottery is "+ allowLottery() + " getNeedShowNote is "+getNeedShowNote()+" bCheckExchange is "+m_bCheckExchange + " getRegisetFinishNotCheckMJJ is "+getInstance().getRegisetFinishNotCheckMJJ());
    	if(allowLottery())
    	{
    		showLottery();
    	}
    	else if(getNeedShowNote() && vcTop != null && vcTop instanceof LoginInputController && getLoginState() == 2)
		{
    		showNote();
		}
    	// 奖品兑换的提示
        else if(!m_bCheckExchange)
        {
	        exchangePrompt();
        }
        // 推荐比赛提示
        else if(!m_bCheckRecomMatch)
        {
        	m_bCheckRecomMatch = true;
        	getInstance().checkRecomMatchPrompt(JJServiceInterface.getInstance().askGetJJTime());
        }
    	
    }
    
    /**
     * 判断幸运抽奖是否允许开放
     */
    private boolean allowLottery() {
    	// Returns true at most once per reset of m_bCheckLottery, because the flag is set on the
    	// first call whatever the outcome. It is true only when the service has a popup lottery,
    	// user info exists, the grow count for id 7101 is below the item's max count, and the
    	// score is from 1 to 1999. Example: max 3, count 2, score 500 gives true; a score of 2000
    	// or a count of 3 gives false.
    	boolean bResult = false;
    	if(!m_bCheckLottery) {
    		bResult = true;
    		m_bCheckLottery = true;
	    	LotteryItem item = JJServiceInterface.getInstance().askGetPopupLottery();
	    	if(null != item) {
	    		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
	    		if(null != userInfo) {
	                int count = JJServiceInterface.getInstance().askGetUserGrowCount(7101);
	                int exp = userInfo.getScore();
	                Logger.info(TAG, "allowLottery, count="+count+", maxCount="+item.getMaxCount()+", exp="+exp);
	                if(!(count < item.getMaxCount() && 0 < exp && exp < 2000)) {
	                    bResult = false;
	                }
	    		}
	    		else {
	    			bResult = false;
	    		}
	    	}
	    	else {
	    		bResult = false;
	    	}
	    	Logger.info(TAG, "allowLottery OUT, ret="+bResult);
    	}
    	return bResult;
    }


    
    /**
     * 兑奖提示
     */
    private void exchangePrompt()
    {
    	// The check is marked done first, so an empty result continues the chain through
    	// showPrompt without coming back here.
    	Logger.info(TAG, "exchangePrompt IN");
    	m_bCheckExchange = true;
    	
    	int count = JJServiceInterface.getInstance().askGetCanExchangePrizeWareCount();
    	Logger.info(TAG, "exchangePrompt IN count is "+count);
    	if(count > 0)
    	{
    		List prizeWareList = JJServiceInterface.getInstance().askGetCanExchangePrizeWares();
        	if(prizeWareList != null && prizeWareList.size() > 0)
        	{
        		// Joins the ware names with full-width commas inside the bracketed text. Example:
        		// wares A and B give the opening text, then "A，B", then the closing text.
        		m_strExchangeDialogContent = "您的：【";
        		int index = 0;
        		Iterator iterator = prizeWareList.iterator();
        		while(iterator.hasNext())
        		{
        			String wareName = (String)iterator.next();
        			
        			if(index != 0) {
                        m_strExchangeDialogContent += "，" + wareName;
                    }
        			else
        			{
        				m_strExchangeDialogContent += wareName;
        			}
        			
        			index ++;
        		}
        		m_strExchangeDialogContent += "】还没有兑奖，请及时兑换";
        	}
        	// Destroyed first because the dialog's message is fixed when it is built.
        	askDestroyDialog(DIALOG_ID_EXCHANGE_PROMPT);
        	askCreateDialog(DIALOG_ID_EXCHANGE_PROMPT);
    	}
    	else
    	{
    		showPrompt();
    	}
    	
    }
    
    private void getRoarGroupCcpAppConfigReq()
    {
    	Logger.info(TAG, "getRoarGroupCcpAppConfigReq IN");
    }
    
    /**
     * 获取常量值
     */
    static public String getString(int id)
    {
    	// Returns null until init has cached the Resources. The other static getters below
    	// likewise return 0 before init.
    	String strRet = null;
    	if(m_Res != null) {
            strRet = m_Res.getString(id);
        }
    	return strRet;
    }
    
    /**
     * 获取常量值
     */
    static public int getColor(int id)
    {
    	int colorRet = 0;
    	if(m_Res != null) {
            colorRet = m_Res.getColor(id);
        }
    	return colorRet;
    }
    
    
    /**
     * 获取常量值
     */
    static public float getOneDP()
    {
    	float f = 0.0f;
    	if(m_Res != null) {
			f = m_Res.getDimension(R.dimen.screen_one_point_size);
		}
    	return f;
    }
    
    static public int getDimen(int id)
    {
    	int nRet = 0;
        
    	if(m_Res != null) {
			// Truncates the float dimension toward zero, so 12.7 px becomes 12.
			// getDimensionPixelSize below rounds to the nearest pixel instead.
			nRet = (int)m_Res.getDimension(id);
		}
        
    	return nRet;
    }
	
	static public int getDimensionPixelSize(int id)
    {
    	int nRet = 0;
        
    	if(m_Res != null) {
			nRet = m_Res.getDimensionPixelSize(id);
		}
        
    	return nRet;
    }
    
    /**
     * 获取程序context
     */
    public Context getContext()
    {
    	// Returns the application object, not the activity. Dialogs are built on getActivity
    	// instead.
    	return m_App;
    }
    
    public JJApplication getApplication()
    {
    	return m_App;
    }

    /**
     * 获取程序handler
     */
    static public Handler getHandler()
    {
    	// The first caller's thread decides the looper of this Handler.
    	if(m_Handler == null) {
            m_Handler = new Handler();
        }    	
    	return m_Handler;
    }
    
    /**
     * 获取程序配置文件
     * @return ConfigManage 配置管理对象
     */
    public ConfigManage getConfigManage()
    {
    	// Built on first request. Later calls return the same ConfigManage.
    	if(m_ConfigManage == null) {
            m_ConfigManage = new ConfigManage();
        }
    	return m_ConfigManage;
    }
    
    /**
     * 获取activity viewStack
     * @return ViewStack viewstack管理对象
     */
    public ViewStack getViewStack()
    {
    	return m_ViewStack;
    }
    
    /**
     * 在ViewStack中压入界面
     * @param a_nViewId
     * @return void
     */
    final void onChangeView(int a_nViewId)
    {
        // Closes the recommend and confirm dialogs first so they do not stay over the new screen.
        askDestroyDialog(MainController.DIALOG_ID_RECOM_MATCH_PROMPT);
        askDestroyDialog(MainController.DIALOG_ID_COMFIRM_SIGNUP);
        
		ViewController vcTop = m_ViewStack.getTop();
		
		int nCurrentViewId = -1;
		
		if(vcTop != null) {
            nCurrentViewId = vcTop.getIdentifier();
        }
		
		if(Logger.enabled)Logger.info(TAG, "onChangeView IN, a_nViewId="+a_nViewId+", nCurrentViewId="+nCurrentViewId);
			
    	// Asking for the screen that is already on top does nothing, including skipping the
    	// collections below.
    	if(a_nViewId == nCurrentViewId)
		{    		
    		Logger.error(TAG, "onChangeView OUT, No need change!!!");
    		return;
		}
    	
    	System.gc();
    	
    	int topViewId;
    	
    	// Each listed id has its own stack rule. Any other id simply pushes a new controller from
    	// the application.
    	switch(a_nViewId) 
		{
		// From a top other than 0 or 57: if view 1 is absent, views 3 and 201 are dropped and it
		// is pushed. If present, the entries just below the top are removed until view 1 is
		// second, and then askReturnUpper pops the top. Example: [1,5,7,9] becomes [1,5,9], then
		// [1,9], then [1]. From 0 or 57 it is pushed and those two are removed.
		case 1:
			if(nCurrentViewId != 0 && 57 != nCurrentViewId)
			{
				if(!m_ViewStack.contains(1))
				{
					m_ViewStack.remove(3);
					m_ViewStack.remove(201);
					m_ViewStack.push(m_App.createViewController(a_nViewId));
				}
				else
				{
					// 清除登录界面之上的所有界面
					while(true)
					{
						ViewController secondTop = m_ViewStack.getSecondTop();
						if(secondTop != null && a_nViewId == secondTop.getIdentifier())
						{
							askReturnUpper();
							break;
						}
						m_ViewStack.remove(secondTop.getIdentifier());
					}
				}
			}
			else
			{
				m_ViewStack.push(m_App.createViewController(a_nViewId));
				m_ViewStack.remove(0);
				m_ViewStack.remove(57);
			}
			break;
			
		// If view 3 is absent, it is pushed and views 6, 201, 100 and 56 are removed. If present,
		// lobby builds push another instance, while other builds pop from the top until view 3 is
		// on top (or the stack empties) and reactivate it.
		case 3:
			
			Logger.info(TAG, "onChangeView, IDENTIFIER_LOBBY, m_nState=" + getLoginState());
			if(!m_ViewStack.contains(3))
			{
				m_ViewStack.push(m_App.createViewController(a_nViewId));
				m_ViewStack.remove(6);
				m_ViewStack.remove(201);
				m_ViewStack.remove(100);
				m_ViewStack.remove(56);
			}
			else
			{
				if(JJUtil.isLobby())
				{
					m_ViewStack.push(m_App.createViewController(a_nViewId));
				}
				else
				{					
					// 先清除大厅界面之上的所有页面
					topViewId = nCurrentViewId;
					while(topViewId != a_nViewId && topViewId != -1)
					{
	            		m_ViewStack.remove(topViewId);
	            		vcTop = m_ViewStack.getTop();
	            		if(vcTop != null)
	            		{
	            			topViewId = vcTop.getIdentifier();
	            		}
	            		else
	            		{
	            			topViewId = -1;
	            		}
					}
					
					vcTop = m_ViewStack.getTop();
            		if(vcTop != null)
            		{
            			vcTop.onActive();
            		}
				}
			}    			
			break;
		
		case 6:
			m_ViewStack.push(m_App.createViewController(a_nViewId));
			break;
			
		// These ids are pushed if absent. If one sits directly under the top, the top is popped.
		// Otherwise entries are removed from the top down to it, and it is reactivated.
		case 33:
		case 34:
		case 51:
			if(!m_ViewStack.contains(a_nViewId))
			{
				m_ViewStack.push(m_App.createViewController(a_nViewId));
			}
			else 
			{
				ViewController secondTop = m_ViewStack.getSecondTop();
            	if(secondTop != null 
            			&& a_nViewId == secondTop.getIdentifier())
            	{
            		askReturnUpper();
            	}
            	else
            	{
            		topViewId = nCurrentViewId;
                	while(topViewId != a_nViewId 
                			&& topViewId != -1)
                	{
                		m_ViewStack.remove(topViewId);
                		vcTop = m_ViewStack.getTop();
                		if(vcTop != null)
                		{
                			topViewId = vcTop.getIdentifier();
                		}
                		else
                		{
                			topViewId = -1;
                		}
                	}
                	
                	vcTop = m_ViewStack.getTop();
            		if(vcTop != null)
            		{
            			vcTop.onActive();
            		}
            	}
			}
			break;
			
		// View 201 is removed before the new view 100 is pushed.
		case 100:
			m_ViewStack.remove(201);
			m_ViewStack.push(m_App.createViewController(a_nViewId));
			break;
			
		// Unwinds from the top down to view 200 and reactivates it. A new view 200 is pushed only
		// when the stack empties on the way, that is when 200 was not on it.
		case 200:
			topViewId = nCurrentViewId;
			while(topViewId != a_nViewId && topViewId != -1)
			{
				m_ViewStack.remove(topViewId);
				vcTop = m_ViewStack.getTop();
				if(vcTop != null)
				{
					topViewId = vcTop.getIdentifier();
				}
				else
				{
					topViewId = -1;
				}
			}
			
			vcTop = m_ViewStack.getTop();
			if(vcTop != null)
			{
				vcTop.onActive();
			}
			else
			{
				m_ViewStack.push(m_App.createViewController(a_nViewId));
			}
			break;
			
		default:
            m_ViewStack.push(m_App.createViewController(a_nViewId));           
            break;
	    }
    	
    	System.gc();
    	
    	if(Logger.enabled)Logger.info(TAG, "m_ViewStack size="+m_ViewStack.size());
    }
    
    /**
     * 用户选择手机注册
     * @return void
     */
    public void bindJJAccount(boolean isNeedInputMobile)
    {
		// The flag tells the register screens whether to bind the guest account. The screen opened
		// depends on JJUtil.isShowMobileReg.
		setBindNoRegMobile(isNeedInputMobile);
    	
    	// 进入手机注册界面
    	if(JJUtil.isShowMobileReg())
    	{
    		askChangeView(ViewDefine.IDENTIFIER_REGISTER_SELECT); 
    	}
    	else
    	{
    		askChangeView(ViewDefine.IDENTIFIER_NORMAL_REGISTER);
    	}
    }
    
    /**
     * Logout
     * @return void
     */
    public void logout()
    {
    	// The local state goes to 0 first, which also drops queued reconnect events, and then the
    	// service is asked to log out.
    	setLoginState(0);
    	JJServiceInterface.getInstance().askLogout();
    }

    public void onLogin()
    {
    	Logger.info("LoginFlow", "onLogin IN");
    	// Forces a fresh connection: disconnecting first also clears m_bConnected, then the
    	// service is asked to connect again.
    	getInstance().disconnectNetwork();
    	JJServiceInterface.getInstance().askConnectNetwork();
    }

    public void qihooLogin()
    {
    	// Logs out first when logged in, then stores a MODE_360 LoginParam. Its user name is the
    	// partner user id and its password field holds the partner id as decimal text, which
    	// startLogin later parses back. No login request is sent here.
    	if(getLoginState() == 2)
    	{
    		logout();
    	}
    	LoginParam param = new LoginParam();
    	param.m_strUserName = QiHooAdapter.getInstance().getPartnerUserId();
    	param.m_strPassword = String.valueOf(QiHooAdapter.getInstance().getPartnerId());
    	param.m_nMode = LoginParam.MODE_360;
    	JJServiceInterface.getInstance().askSetLoginParam(param);
    }

    public void reLogin(LoginParam param)
    {
    	// param is read for logging before anything else, so it cannot be null. The new parameters
    	// are stored, a login is flagged as wanted, the user is logged out, and the login input
    	// screen is opened.
    	Logger.info(TAG, "---reLogin username=" + param.m_strUserName + ",mode=" + param.m_nMode);
    	JJServiceInterface.getInstance().askSetLoginParam(param);
    	setRegisetFinishNeedLoginFlag(true);
    	logout();
    	askChangeView(ViewDefine.IDENTIFIER_LOGIN_INPUT);
    }

    /**
     * 用户断开网络
     */
    public void disconnectNetwork()
    {
    	setConnected(false);
    	JJServiceInterface.getInstance().askDisconnectNetwork();
    }

    /**
     * 弹出对话框
     * @param a_nDialogId
     * @return void
     */    
    public void askCreateDialog(int a_nDialogId)
    {	
    	// Without an activity to build on, the request is dropped rather than kept for later.
    	if(m_Activity == null) {
            return;
        }

        // Remembered so onPause can record which dialog was showing and onResume can rebuild it.
        m_createDialogID = a_nDialogId;

        switch(a_nDialogId) 
        {
    	
        // Both sign-up dialogs are destroyed first, so the recommend dialog is rebuilt with the
        // current m_RecomMatchComtent. It is built on the roar activity when one is open, so it
        // shows over that activity.
        case DIALOG_ID_RECOM_MATCH_PROMPT:
        	
        	askDestroyDialog(DIALOG_ID_COMFIRM_SIGNUP);
        	askDestroyDialog(DIALOG_ID_RECOM_MATCH_PROMPT);
        	
        	if(m_promptRecomMatchDialog == null)
        	{
        		m_promptRecomMatchDialog = new CommonAlertDialog(getRoarActivity() == null ? m_Activity : getRoarActivity());  	
        		m_promptRecomMatchDialog.setTitle("推荐比赛");
        		m_promptRecomMatchDialog.setMessage(m_RecomMatchComtent);
        		m_promptRecomMatchDialog.setCancelable(true);
        		m_promptRecomMatchDialog.setButton1("报名", new RecomMatchSignupListener(this));
        		m_promptRecomMatchDialog.setButton2(m_Context.getString(R.string.charge_confirm_cancel_btn), new RecomMatchCancelListener(this));
        		m_promptRecomMatchDialog.setOnCancelListener(new RecomMatchDismissListener(this));
        	}
        	
        	m_promptRecomMatchDialog.show();
            break;
            
        // Rebuilt each time so its message uses the current m_strRecomSignupEntryFee.
        case DIALOG_ID_COMFIRM_SIGNUP:
        	
        	askDestroyDialog(DIALOG_ID_COMFIRM_SIGNUP);
        	
        	if(m_comfirmSignupDialog == null)
        	{
        		m_comfirmSignupDialog = new CommonAlertDialog(getRoarActivity() == null ? m_Activity : getRoarActivity());  	
        		m_comfirmSignupDialog.setTitle("确认报名");
        		m_comfirmSignupDialog.setMessage("报名该比赛需"+m_strRecomSignupEntryFee+"，是否报名？");
        		m_comfirmSignupDialog.setCancelable(true);
        		m_comfirmSignupDialog.setButton1("报名", new ConfirmSignupListener(this));
        		m_comfirmSignupDialog.setButton2(m_Context.getString(R.string.charge_confirm_cancel_btn), new ConfirmSignupCancelListener(this));
        		m_comfirmSignupDialog.setOnCancelListener(new ConfirmSignupDismissListener(this));
        	}
        	
        	m_comfirmSignupDialog.show();
            break;
    
        // 进度条
        case DIALOG_ID_PROGRESS:
        // Both progress ids share m_progressDialog. Only DIALOG_ID_PROGRESS_CANCELABLE lets the
        // back key cancel it, and cancelling destroys it through ProgressCancelListener.
        case DIALOG_ID_PROGRESS_CANCELABLE:
    	{	        	
	        if(m_progressDialog == null)
	        {
	        	m_progressDialog = new CommonProgressDialog(m_Activity);
	        	m_progressDialog.setMessage(m_Context.getString(R.string.loading_dialog_message));
	        	m_progressDialog.setCancelable(false);
	        	if(a_nDialogId == DIALOG_ID_PROGRESS_CANCELABLE) {
                    m_progressDialog.setCancelable(true);
                }
	        	m_progressDialog.setOnCancelListener(new ProgressCancelListener(this));
	        	m_progressDialog.show();
	        }
    	}
    	break;
	        
        // Its first button opens the system wireless settings through NetConfigSettingListener.
        // The second button and a cancel only destroy it.
        case DIALOG_ID_NET_CONFIG:
        	if(m_netConfigDialog == null)
        	{
        		m_netConfigDialog = new CommonAlertDialog(m_Activity);  	
        		m_netConfigDialog.setTitle(getString(R.string.prompt));
        		m_netConfigDialog.setMessage(m_Context.getString(R.string.net_error_prompt));        		
        		m_netConfigDialog.setButton1(m_Context.getString(R.string.network_setting), new NetConfigSettingListener(this));
        		m_netConfigDialog.setButton2(m_Context.getString(R.string.cancel), new NetConfigCancelListener(this));
        		m_netConfigDialog.setOnCancelListener(new NetConfigDismissListener(this));
        	}
        	
        	m_netConfigDialog.show();
        	
            break;
            
        case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
        	askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
        	if(m_toRegisterDialog == null)
        	{
        		// The config's no-register charge prompt flag is set when the dialog is first
        		// built, whichever button is pressed later.
        		getInstance().getConfigManage().setNoRegChargePrompt(true);
        		
        		m_toRegisterDialog = new CommonAlertDialog(m_Activity);  	
        		m_toRegisterDialog.setTitle(getString(R.string.prompt));
        		m_toRegisterDialog.setMessage("亲，建议您注册升级成JJ账号，可自动保留当前账号所有财物和账户信息，JJ账号方便又安全，还可多端登陆。");        		
        		m_toRegisterDialog.setButton1("以后再说", new RegisterLaterListener(this));
        		m_toRegisterDialog.setButton2("马上注册", new RegisterNowListener(this));
        		m_toRegisterDialog.setOnCancelListener(new RegisterDismissListener(this));
        	}
        	
        	m_toRegisterDialog.show();
            break;
            
        case DIALOG_ID_WAIT_ORDER:
        	askDestroyDialog(DIALOG_ID_WAIT_ORDER);
        	
        	if(m_ProgressDialog == null)
	        {
	        	m_ProgressDialog = new CommonProgressDialog(m_Activity);
	        	m_ProgressDialog.setMessage("正在生成订单，请稍候...");
	        }
        	
        	m_ProgressDialog.setOnCancelListener(new ProgressOrderCancelListener(this));
        	
        	m_ProgressDialog.show();
            break;
            
        case DIALOG_ID_TASK_COMP:
        {
        	askDestroyDialog(DIALOG_ID_TASK_COMP);
        	
        	if(m_TaskCompDialog == null)
	        {
            	m_TaskCompDialog = new Dialog(m_Activity, R.style.Result_Dialog);
            	m_TaskCompDialog.setCanceledOnTouchOutside(true);
	        }
        	
        	// The content is rebuilt on every show from m_nCurPromptTaskOBJId and
        	// m_nTaskPromptType. onEvent sets both from the TGPnewCompOBJEvent before asking for
        	// this dialog.
        	m_TaskCompDialog.setContentView(JJGameSpcAPI.createJJTaskCompleteView(m_Context, m_nCurPromptTaskOBJId, m_nTaskPromptType, new TaskCompListener(this)));
            
        	m_TaskCompDialog.setOnCancelListener(new TaskCompDismissListener(this));
        	
        	Window w = m_TaskCompDialog.getWindow();
        	if(null != w){
				WindowManager.LayoutParams lp = w.getAttributes();
				if(null != lp){
					lp.gravity = Gravity.CENTER;
					lp.width = JJDimen.getRatePx(454);
					lp.height = JJDimen.getRatePx(156);
					w.setAttributes(lp);
				}
            }
        	m_TaskCompDialog.show();            
            break;
        }
        case DIALOG_ID_TASK_DAYLOGIN:
        {
        	askDestroyDialog(DIALOG_ID_TASK_DAYLOGIN);
        	
        	if(m_TaskDayLoginDialog == null)
	        {
            	m_TaskDayLoginDialog = new Dialog(m_Activity, R.style.Result_Dialog);
            	m_TaskDayLoginDialog.setCanceledOnTouchOutside(true);
	        }
        	
            m_TaskDayLoginDialog.setContentView(JJGameSpcAPI.createJJTaskDayLoginView(m_Context, new TaskDayLoginListener(this)));
            
            m_TaskDayLoginDialog.setOnCancelListener(new TaskDayLoginDismissListener(this));
            
            Window w = m_TaskDayLoginDialog.getWindow();
            if(null != w)
            {
            	WindowManager.LayoutParams lp= w.getAttributes();
            	if(null != lp)
            	{
            		lp.gravity = Gravity.CENTER;
            		lp.width = JJDimen.getRatePx(642);
            		lp.height = JJDimen.getRatePx(345);
            		w.setAttributes(lp);
            	}
            }
            
            m_TaskDayLoginDialog.show();
            break;
        }
        case DIALOG_ID_LOTTERY:
        {
        	askDestroyDialog(DIALOG_ID_LOTTERY);
        	if(m_LotteryDialog == null)
	        {
        		m_LotteryDialog = new Dialog(m_Activity, R.style.NoteAndMsgDialog);
        		// The LotteryView gets a close listener that destroys the dialog and continues the
        		// prompt chain.
        		m_LotteryView = new LotteryView(m_Activity, new LotteryCloseListener(this));
        		m_LotteryDialog.setContentView(m_LotteryView);
        		WindowManager.LayoutParams layoutParams = m_LotteryDialog.getWindow().getAttributes();
            	if(layoutParams != null)
            	{
            		layoutParams.width = JJDimen2.getRatePx(664);
            		layoutParams.height = JJDimen2.getRatePx(418);
            		m_LotteryDialog.onWindowAttributesChanged(layoutParams);	
            	}
        		m_LotteryDialog.setCanceledOnTouchOutside(false);
        		m_LotteryDialog.setOnCancelListener(new LotteryDismissListener(this));
        	}
        	//按返回键处理
    		m_LotteryDialog.setOnCancelListener(new LotteryCancelListener(this));
    		// The cancel listener set at build time is replaced by LotteryCancelListener just
    		// before showing. Both destroy the lottery dialog and continue the prompt chain.
    		m_LotteryDialog.show();
			
            break;
        }
        case DIALOG_ID_EXCHANGE_PROMPT:
        	// The message is taken from m_strExchangeDialogContent at build time. Its confirm
        	// button opens the exchange screen, while cancel and dismiss continue the prompt
        	// chain.
        	if(m_exchangePrizeDialog == null)
        	{
        		m_exchangePrizeDialog = new CommonAlertDialog(m_Activity);  	
        		m_exchangePrizeDialog.setTitle("兑奖提示");
        		m_exchangePrizeDialog.setMessage(m_strExchangeDialogContent);
        		m_exchangePrizeDialog.setCanceledOnTouchOutside(true);
        		m_exchangePrizeDialog.setButton1("兑奖", new ExchangeConfirmListener(this));
        		m_exchangePrizeDialog.setButton2(m_Context.getString(R.string.cancel), new ExchangeCancelListener(this));
        		m_exchangePrizeDialog.setOnCancelListener(new ExchangeDismissListener(this));
        	}
        	
        	m_exchangePrizeDialog.show();
        	
            break;

        // 公告和消息对话框
        case DIALOG_ID_NOTE:
        case DIALOG_ID_MSG:
        	// Note and message share one dialog. The view type (0 for note, 1 for message) is
        	// chosen only when the dialog is built.
        	if(m_noteAndMsgDialog == null)
        	{
        		m_noteAndMsgDialog = new Dialog(m_Activity, R.style.NoteAndMsgDialog);
        		
        		if(a_nDialogId == DIALOG_ID_NOTE)
        		{
        			m_NoteAndMsgView = new NoteAndMsgView(m_Activity, 0, this);
        		}
        		else
        		{
        			m_NoteAndMsgView = new NoteAndMsgView(m_Activity, 1, this);
        		}
        		
        		m_noteAndMsgDialog.setContentView(m_NoteAndMsgView);
        		m_noteAndMsgDialog.setCanceledOnTouchOutside(true);
        		
        		m_noteAndMsgDialog.setOnCancelListener(new NoteDismissListener(this));
        		
        		// The window size is set from resource dimensions only when
        		// CommonDimen.m_ScreenSize is non-zero. Otherwise the style's size is kept.
        		if(CommonDimen.m_ScreenSize != 0) {
	        		Window w = m_noteAndMsgDialog.getWindow();
	            	if(w != null)
	            	{
	            		WindowManager.LayoutParams lp = w.getAttributes();
	            		if(lp != null)
	            		{
	            			lp.width = (int) m_Context.getResources().getDimension(R.dimen.note_and_msg_width);
	            			lp.height = (int) m_Context.getResources().getDimension(R.dimen.note_and_msg_height);
	            			m_noteAndMsgDialog.onWindowAttributesChanged(lp);
	            		}
	            	}
        		}
        		
        	}
        	
        	
        	m_noteAndMsgDialog.show();

            break; 
            
        case DIALOG_ID_PROMPT_TO_CHANGE_NAME:
        	
        	askDestroyDialog(DIALOG_ID_PROMPT_TO_CHANGE_NAME);
        	
        	if(m_changeNameDialog == null)
        	{
        		m_changeNameDialog = new CommonAlertDialog(m_Activity);  	
        		m_changeNameDialog.setTitle(m_Context.getString(R.string.prompt));
        		String prompt = m_Context.getString(R.string.modify_nickname_guide, m_strCurNickname);
        		// Building the view through createMJJPromptView also starts the next 30-day wait
        		// for this prompt.
        		m_changeNameDialog.setView(createMJJPromptView(m_Activity, prompt));
        		m_changeNameDialog.setButton1(m_Context.getString(R.string.modify), new ChangeNameConfirmListener(this));
        		m_changeNameDialog.setButton2(m_Context.getString(R.string.cancel), new ChangeNameCancelListener(this));
        		m_changeNameDialog.setCancelable(true);
        		m_changeNameDialog.setCanceledOnTouchOutside(true);
        		m_changeNameDialog.setOnCancelListener(new ChangeNameDismissListener(this));
        	}
        	
        	m_changeNameDialog.show();
        	
        	break;
        	
        case DIALOG_ID_SIGNUP:
        	
        	askDestroyDialog(DIALOG_ID_SIGNUP);
        	
        	// A new dialog takes its message from m_SignupAlertEvent, and a reused one has the
        	// message replaced from it. The event must therefore be set before this id is
        	// requested.
        	if(m_singupDialog == null)
        	{
        		m_singupDialog = new CommonAlertDialog(m_Activity);  	
        		m_singupDialog.setTitle(m_Context.getString(R.string.prompt));
        		m_singupDialog.setMessage(m_SignupAlertEvent.getMessage());
        		m_singupDialog.setButton1(m_Context.getString(R.string.ok), new SignupAlertOkListener(this));
        		m_singupDialog.setButton2(m_Context.getString(R.string.cancel), new SignupAlertCancelListener(this));
        		m_singupDialog.setCancelable(true);
        		m_singupDialog.setCanceledOnTouchOutside(true);
        		m_singupDialog.setOnCancelListener(new SignupAlertDismissListener(this));
        	}
        	else
        	{
        		m_singupDialog.setMessage(m_SignupAlertEvent.getMessage());
        	}
        	
        	m_singupDialog.show();
        	
        	break;
        case DIALOG_ID_LOAD_PAY_LIB:
        	
        	askDestroyDialog(DIALOG_ID_LOAD_PAY_LIB);
        	
        	if(m_LoadLibDialog == null)
	        {
	        	m_LoadLibDialog = new CommonProgressDialog(m_Activity);
	        	m_LoadLibDialog.setMessage("正在初始化充值类库，请稍候...");
	        }
        	
        	m_LoadLibDialog.setOnCancelListener(new LoadLibCancelListener(this));
        	
        	m_LoadLibDialog.show();
        	
        	break;
        default:
        	break;
        }
    }
    
    /**
     * 关闭对话框
     * @param a_nDialogId
     */
    public void askDestroyDialog(int a_nDialogId)
    {
    	// Every case catches any exception from isShowing or dismiss, logs it and carries on, so a
    	// destroy request never throws to its caller.
    	if(Logger.enabled)Logger.info(TAG, "askDestroyDialog IN, id="+a_nDialogId);
    	
    	switch(a_nDialogId) {
    	
        // This dialog, the confirm and the progress dialogs are cleared whether or not they were
        // showing. For the net-config, bind-guide and both task dialogs, the field is cleared only
        // when the dialog was showing. A dialog that was built but is hidden stays and is reused
        // by the next askCreateDialog, with the message it was built with.
        case DIALOG_ID_RECOM_MATCH_PROMPT:
        	try
        	{
	        	if(m_promptRecomMatchDialog != null && m_promptRecomMatchDialog.isShowing())
	        	{
	        		m_promptRecomMatchDialog.dismiss();
	        	}
	        	m_promptRecomMatchDialog = null;
        	}
            catch(Exception e) 
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
        	break;
        	
        case DIALOG_ID_COMFIRM_SIGNUP:
        	try
        	{
	        	if(m_comfirmSignupDialog != null && m_comfirmSignupDialog.isShowing())
	        	{
	        		m_comfirmSignupDialog.dismiss();
	        	}
	        	m_comfirmSignupDialog = null;
        	}
            catch(Exception e) 
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
        	break;
        	
        case DIALOG_ID_PROGRESS:
        case DIALOG_ID_PROGRESS_CANCELABLE:
            try
            {
            	if(m_progressDialog != null && m_progressDialog.isShowing())
            	{
              		m_progressDialog.dismiss();
              	}
            	m_progressDialog = null;
            }
            catch(Exception e) 
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
            break;
        
        case DIALOG_ID_NET_CONFIG:
        	try
        	{
	        	if(m_netConfigDialog != null && m_netConfigDialog.isShowing())
	        	{
	        		m_netConfigDialog.dismiss();
	        		m_netConfigDialog = null;
	        	}
        	}
            catch(Exception e) 
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
        	break;
            
        case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
        	try
        	{
	        	if(m_toRegisterDialog != null && m_toRegisterDialog.isShowing())
	        	{
	        		m_toRegisterDialog.dismiss();
	        		m_toRegisterDialog = null;
	        	}
        	}
            catch(Exception e) 
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
        	break;
       
        case DIALOG_ID_WAIT_ORDER:
        	try
            {
        		if(m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
                    m_ProgressDialog.dismiss();
                }

                m_ProgressDialog = null;
            }
            catch(Exception e)
            {
            	Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }          
            break;
            
        case DIALOG_ID_TASK_COMP:
        	try
            {
        		if(m_TaskCompDialog != null && m_TaskCompDialog.isShowing()) {
                    m_TaskCompDialog.dismiss();
                    m_TaskCompDialog = null;
                }
            }
            catch(Exception e)
            {
            	Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
            break;
            
        case DIALOG_ID_TASK_DAYLOGIN:
        	try
            {
        		if(m_TaskDayLoginDialog != null && m_TaskDayLoginDialog.isShowing()) {
        			m_TaskDayLoginDialog.dismiss();
        			m_TaskDayLoginDialog = null;
                }
            }
            catch(Exception e)
            {
            	Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
            break;
            
        case DIALOG_ID_LOTTERY:
        	try
            {
        		if(m_LotteryDialog != null && m_LotteryDialog.isShowing()){
        			m_LotteryDialog.dismiss();
        		}
        		m_LotteryDialog = null;
            }
            catch(Exception e)
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
            break;
            
        case DIALOG_ID_EXCHANGE_PROMPT:
        	try
            {
        		if(m_exchangePrizeDialog != null && m_exchangePrizeDialog.isShowing()) {
        			m_exchangePrizeDialog.dismiss();
                }
        		m_exchangePrizeDialog = null;
            }
            catch(Exception e)
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }          
            break;

        // Note and message share one dialog, so destroying either id closes and forgets it.
        case DIALOG_ID_NOTE:
        case DIALOG_ID_MSG:
        	try
            {
        		if(m_noteAndMsgDialog != null && m_noteAndMsgDialog.isShowing()) {
        			m_noteAndMsgDialog.dismiss();
                }
        		m_noteAndMsgDialog = null;
            }
            catch(Exception e)
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }          
            break;
            
        case DIALOG_ID_PROMPT_TO_CHANGE_NAME:
        	try {        		
        		if(m_changeNameDialog != null && m_changeNameDialog.isShowing()) {
        			m_changeNameDialog.dismiss();
                }
        		m_changeNameDialog = null;
        	}
            catch(Exception e)
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
        	break;
        
        case DIALOG_ID_SIGNUP:
        	try {        		
        		if(m_singupDialog != null && m_singupDialog.isShowing()) {
        			m_singupDialog.dismiss();
                }
        		m_singupDialog = null;
        	}
            catch(Exception e)
            {
                Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }
        	break;
        	
        case DIALOG_ID_LOAD_PAY_LIB:
            try
            {
        		if(m_LoadLibDialog != null && m_LoadLibDialog.isShowing()) {
        			m_LoadLibDialog.dismiss();
                }

                m_LoadLibDialog = null;
            }
            catch(Exception e)
            {
            	Logger.info(TAG, "askDestoryDialog error!");
                e.printStackTrace();
            }          
            break;
        default:
        	break;
        }
    }
    
    /**
     * KEYCODE_BACK的动作
     * @return void
     */
    public void askReturnUpper()
    {
	    // Nothing happens without an activity or with an empty stack.
	    if(m_Activity != null && m_ViewStack.size() > 0)
	    {
            // With one screen left, back exits the app instead of popping the last screen.
            if(m_ViewStack.size() <= 1)
            {
                onExitApp();
            }
            else
            {
                m_ViewStack.pop();
            }
	    }
    }
    
    public void attachPowerChangeListener(PowerChangeListener listener)
    {
    	// The list is created on the first attach. Vector.add keeps duplicates, so a listener
    	// attached twice is told twice.
    	if(powerChangeListeners == null) {
            powerChangeListeners = new Vector();
        }
    	if(powerChangeListeners != null) {
            powerChangeListeners.add(listener);
        }
    }
    
    public void dettachPowerChangeListener(PowerChangeListener listener) {
    	if(powerChangeListeners != null) {
			powerChangeListeners.remove(listener);
		}
	}

	final void notifyPowerChange(int nLevel)
    {
    	// Called by BatteryReceiver with the new percentage. Each attached listener is told in
    	// turn.
    	if(powerChangeListeners != null)
    	{
    		Enumeration enumeration = powerChangeListeners.elements();
    		while(enumeration.hasMoreElements())
    		{
    			PowerChangeListener listenerObj = (PowerChangeListener) enumeration.nextElement();    			
    			listenerObj.onPowerChanged(nLevel);
    		}
    	}
    }
    
    final void notifyNetStateChange(int nNetType, int nLevel)
    {
    	if(networkStateChangeListeners != null)
    	{
    		Enumeration enumeration = networkStateChangeListeners.elements();
    		while(enumeration.hasMoreElements())
    		{
    			NetworkStateChangeListener listenerObj = (NetworkStateChangeListener) enumeration.nextElement();    			
    			listenerObj.onNetWorkStateChanged(nNetType, nLevel);
    		}
    	}
    }
    
    public void attachNetworkStateChangeListener(NetworkStateChangeListener listener)
    {
    	if(networkStateChangeListeners == null) {
            networkStateChangeListeners = new Vector();
        }
    	if(networkStateChangeListeners != null) {
            networkStateChangeListeners.add(listener);
        }
    	// Notifies every listener straight away with the current level for connectType, so the new
    	// listener starts with a value instead of waiting for the next signal change.
    	if(this.connectType == TYPE_WIFI) {
            notifyNetStateChange(this.connectType, m_nWIFIStrength);
        }
    	else {
            notifyNetStateChange(this.connectType, m_nGsmStrength);
        }
    }
    
    public void dettachNetworkStateChangeListener(NetworkStateChangeListener listener) {
    	if(networkStateChangeListeners != null) {
            networkStateChangeListeners.remove(listener);
        }
	}
    
    public void onResume()
    {
    	// Tells the service which game is active: 1001 for the in-lobby game of the lobby build,
    	// the build's own id otherwise.
    	if(JJUtil.isLobby() && isAtGameInLobbyMode()) {
            JJServiceInterface.getInstance().askSetActiveGameId(1001);
        }
    	else {
            JJServiceInterface.getInstance().askSetActiveGameId(JJUtil.getGameID());
        }
        
		// Leaving the background also stamps the action time, restarting the idle timer.
		setBackground(false);
		
		ViewController vc = m_ViewStack.getTop();
		
		if(vc != null)
		{
			vc.onResume();
			vc.onActive();	
		}
		
		// In the lobby build, game, lobby and switch screens go full screen, and the screen with
		// identifier 200 leaves full screen.
		if(JJUtil.isLobby())
		{
			if(vc instanceof GameViewController
				|| vc instanceof LobbyViewController
				|| vc instanceof SwitchViewController)
			{
				JJUtil.requestedFullScreen(getActivity(), true);
			}
			else if(vc.getIdentifier() == 200)
			{
				JJUtil.requestedFullScreen(getActivity(), false);
			}
		}
		
		// Rebuilds the dialog that onPause recorded as showing, then clears the record.
		if(m_needShowDialogID != 0){
			askCreateDialog(m_needShowDialogID);
			m_needShowDialogID = 0;
		}
    }
    
    public void onPause()
    {
		// Going to the background also stamps the action time, so the idle timer counts from that
		// moment.
		setBackground(true);
    	
    	ViewController vc = m_ViewStack.getTop();
    	
    	if(vc != null)
		{
			vc.onPause();
			vc.onInactive();
		}
    	
    	// 记录正在显示的对话框，resume时恢复
    	switch(m_createDialogID) 
    	{
    	// Only these six dialog ids are recorded for rebuilding, and only when their dialog is
    	// showing. Other dialogs are left as they are.
    	case DIALOG_ID_RECOM_MATCH_PROMPT:
    		if(m_promptRecomMatchDialog != null && m_promptRecomMatchDialog.isShowing()){
				this.m_needShowDialogID = m_createDialogID;
			}
    		break;
    	case DIALOG_ID_COMFIRM_SIGNUP:
    		if(m_comfirmSignupDialog != null && m_comfirmSignupDialog.isShowing()){
				this.m_needShowDialogID = m_createDialogID;
			}
    		break;
        case DIALOG_ID_NET_CONFIG:
            if(m_netConfigDialog != null && m_netConfigDialog.isShowing()){
    			this.m_needShowDialogID = m_createDialogID;
    		}
        	break;
        case DIALOG_ID_TASK_COMP:
        	if(m_TaskCompDialog != null && m_TaskCompDialog.isShowing()){
    			this.m_needShowDialogID = m_createDialogID;
    		}
        	break;
        case DIALOG_ID_TASK_DAYLOGIN:
        	if(m_TaskDayLoginDialog != null && m_TaskDayLoginDialog.isShowing()){
    			this.m_needShowDialogID = m_createDialogID;
    		}
        	break;
        	
        case DIALOG_ID_WAIT_ORDER:
        	if(m_ProgressDialog != null && m_ProgressDialog.isShowing()){
    			this.m_needShowDialogID = m_createDialogID;
    		}
        	break;
        default:
        	break;
    	}
    }

    public void onActive()
    {
    	ViewController vc = m_ViewStack.getTop();
    	if(vc != null)
    	{
    		vc.onActive();
    	}
    	else
    	{
    		Logger.error(TAG, "onActive IN, Don't get any view !!!");
    	}
    }

    public void onInactive()
    {
    	// Closes the note, exchange and sign-up dialogs, then deactivates the top screen and has
    	// it destroy its view.
    	askDestroyDialog(DIALOG_ID_NOTE);
    	askDestroyDialog(DIALOG_ID_EXCHANGE_PROMPT);
    	askDestroyDialog(DIALOG_ID_SIGNUP);
    	ViewController vc = m_ViewStack.getTop();
    	if(vc != null)
    	{
    		vc.onInactive();
    		vc.destroyView();
    	}
    	else
    	{
    		Logger.error(TAG, "onInactive IN, Don't get any view !!!");
    	}
    }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request codes 5554 and 888 report a payment. A null intent or a false "succ"
		// extra is reported as failure.
		if (requestCode == 5554 || requestCode == 888) {
			if (data == null) {
				JJUtil.prompt(m_Context, "支付失败", Toast.LENGTH_LONG);
			}
			else if (data.getExtras().getBoolean("succ")) {
				JJUtil.prompt(m_Context, "支付成功", Toast.LENGTH_LONG);
			} else {
				JJUtil.prompt(m_Context, "支付失败", Toast.LENGTH_LONG);
			}
		}
	}
	
    
    public int getSignalStrength(int a_nType)
    {
    	// TYPE_WIFI returns the Wi-Fi level and TYPE_GMS the GSM level, both 0 to 4. Any other
    	// type returns 0.
    	if(a_nType == TYPE_WIFI) {
            return m_nWIFIStrength;
        }
    	else if(a_nType == TYPE_GMS) {
            return m_nGsmStrength;
        }
    	return 0;
    }    
    
    final void registerBatteryReceiver()
    {
    	// Registered on the application. Four actions reach the receiver, but only
    	// ACTION_BATTERY_CHANGED updates the level and state.
    	batteryReceiver = new BatteryReceiver(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);         
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);           
    	m_App.registerReceiver(batteryReceiver, intentFilter);
    }
	
	final void registerConnectivity()
	{
		// Connection state, GSM signal and Wi-Fi signal are each watched by their own receiver or
		// listener.
		registerConnectState();
		registerGSMStrength();
        registerWifiStrength();
	}
	
	private void unregisterConnectState() 
	{
		 if(connectListener != null)
		 {
			 m_Context.unregisterReceiver(connectListener);  
		 }
    }

    
    private void registerConnectState() 
    {
    	connectListener = new MainController$ConnectionChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        m_Context.registerReceiver(connectListener, intentFilter);              
    }
    
	private void registerGSMStrength()
	{
	     // The listener reports signal strength changes from now on, and each report updates
	     // m_nGsmStrength.
	     telManager = (TelephonyManager)m_Context.getSystemService(Context.TELEPHONY_SERVICE); 

	     phoneStateListener = new GsmStrengthListener(this);
	     
	     telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);		
	}
    
    private void registerWifiStrength()
    {
   	 wifiReceiver = new WifiStrengthReceiver(this);
   	 
   	 IntentFilter intentFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);

   	 m_Context.registerReceiver(wifiReceiver, intentFilter);  
    }

    private void unRegisterConnectivity()
    {
    	// Only the Wi-Fi receiver is removed here. unregisterConnectState removes the connectivity
    	// receiver.
    	if(wifiReceiver != null)
    	{
    		m_App.unregisterReceiver(wifiReceiver);
    		wifiReceiver = null;
    	}
    }
    
    public void registerTimeTick(MainController$TimeTickListen a_TimeTickListener)
    {
    	// One shared ACTION_TIME_TICK receiver serves all listeners. It is registered with the
    	// first listener and removed by unRegisterTimeTick when the last listener leaves.
    	m_TimeTickListen.add(a_TimeTickListener);
    	if(m_TimeTickReceiver == null) {
    		m_TimeTickReceiver = new TimeTickReceiver(this);    	
    		IntentFilter intentFilter = new IntentFilter();
    		intentFilter.addAction(Intent.ACTION_TIME_TICK);
    		m_App.registerReceiver(m_TimeTickReceiver, intentFilter);    		
    	}
    }
    
    public void unRegisterTimeTick(MainController$TimeTickListen a_TimeTickListener)
    {
    	// The receiver is unregistered once the list becomes empty. Removing a listener that was
    	// never added leaves things unchanged unless the list is already empty.
    	m_TimeTickListen.remove(a_TimeTickListener);
    	if(m_TimeTickListen.size() == 0 && m_TimeTickReceiver != null) {
			m_App.unregisterReceiver(m_TimeTickReceiver);
			m_TimeTickReceiver = null;
		}
    }

    
    private void unRegisterAllTimeTick()
    {
    	m_TimeTickListen.clear();
    	if(m_TimeTickListen.size() == 0 && m_TimeTickReceiver != null) {
			m_App.unregisterReceiver(m_TimeTickReceiver);
			m_TimeTickReceiver = null;
		}
    }
    
    private void unRegisterBatteryReceiver()
    {
    	if(batteryReceiver != null)
    	{
    		m_App.unregisterReceiver(batteryReceiver);
    		batteryReceiver = null;
    	}
    }
    
    /**
     * 退出程序
     * @return void
     */    
    public void askExitApp()
    {
    	onExitApp();
    }

    /**
     * Shows the progress dialog of the given id with the given title and message.
     */
    public void handleProgress(int a_nDialogId, int a_nTitleId, int a_nMsgId)
    {
    	// If the progress dialog was already built by an earlier request, the create call does
    	// nothing and only its title and message change here.
    	askCreateDialog(a_nDialogId);
    	if(m_progressDialog != null)
    	{
    		m_progressDialog.setTitle(a_nTitleId);
    		m_progressDialog.setMessage(getString(a_nMsgId));
    	}
    }

    public void askExit()
    {
    	onExitApp();
    }

    public void askPrompt(String a_strMsg)
    {
    	JJUtil.prompt(m_Context, a_strMsg);
    }

    /**
     * Changes to the view of the given IUIContants id; the transfer animation is the view
     * stack's own.
     */
    public void gotoView(int a_nViewId, boolean a_bTrans)
    {
    	askChangeView(a_nViewId);
    }
    
    /**
     * Timeout means app is no response, clean all hold game event
     */
    public void askCleanHoldGame()
    {
    	Logger.info(TAG, "cleanHoldGame IN, m_bCanCleanHold="+m_bCanCleanHold);
    	
    	// Drops every hold, clears the pause flag and wakes the handler with an empty send so
    	// queued events flow again. It does nothing while m_bCanCleanHold is false.
    	if(m_bCanCleanHold)
    	{
    		if(m_HoldGameHandler != null) {
                m_HoldGameHandler.clear();
            }
        	m_bPause.set(false);
        	sendEvent(null);
    	}
    }
    
    /**
     * 暂停或恢复游戏事件的分发
     * @param a_bFlag
     */
    public void askHoldEvent(boolean a_bFlag, Object o)
    {
    	// Holds are counted by key: true adds o once, and false removes it. The pause flag stays
    	// set while any key remains, and releasing the last one wakes the handler. Example: hold
    	// A, hold B, release A keeps the pause; release B resumes delivery.
    	if(Logger.enabled)Logger.info(TAG, "holdGameEvent IN, a_bFlag="+a_bFlag+", key="+o);
    	
    	if(a_bFlag && !m_HoldGameHandler.contains(o)) {
            m_HoldGameHandler.add(o);
        }
    	else if(!a_bFlag) {
            m_HoldGameHandler.remove(o);
        }
    	
    	if(m_HoldGameHandler.size() > 0)
    	{
    		m_bPause.set(true);
    	}
    	else
    	{
    		m_bPause.set(false);
    		sendEvent(null);
    	}
    
    }
    
    public boolean getHoldGameEvent()
    {
    	return m_bPause.get();
    }
    
    public void sendEvent(JJEvent event)
    {
    	// A null event only wakes the handler, which then drains whatever is already queued.
    	if(event != null)
    	{
    		msgQueue.add(event);
    	}
    	serviceHandler.sendEmptyMessage(0);
    }
    
    public void addMsg(IJJEvent event)
    {
    	// Queues the event without waking the handler, so it is handled at the next sendEvent.
    	if(msgQueue != null)
    	{
    		msgQueue.add(event);
    	}
    }
    
    public IJJEvent getMsg()
    {
    	return msgQueue != null ? (IJJEvent)msgQueue.poll() : null;
    }
    
    public void cleanMsg()
    {
    	if(msgQueue != null)
    	{
    		msgQueue.clear();
    	}
    }
    
    public RankActivity.rankListen setRankListen()
    {
    	return new RankListener(this);
    }
    
    public void setRankActivity(RankActivity a_RankActivity)
    {
    	// A new rank activity finishes the previous one and closes the recommend and confirm
    	// dialogs, which may have been built on another activity.
    	if(m_RankActivity != null)
    	{
    		m_RankActivity.finish();
    	}
    	m_RankActivity = a_RankActivity;
        askDestroyDialog(DIALOG_ID_RECOM_MATCH_PROMPT);
        askDestroyDialog(DIALOG_ID_COMFIRM_SIGNUP);
    }
    
    public void setRoarActivity(RoarActivity a_RoarActivity)
    {
    	if(m_RoarActivity != null)
    	{
    		m_RoarActivity.finish();
    	}
    	m_RoarActivity = a_RoarActivity;
        askDestroyDialog(DIALOG_ID_RECOM_MATCH_PROMPT);
        askDestroyDialog(DIALOG_ID_COMFIRM_SIGNUP);
    }

    /**
     * 设置图片展示界面
     * @param a_RoarImgActivity
     */
    public void setRoarImgActivity(DetailImgShowController a_RoarImgActivity)
    {
    	if(m_RoarImgActivity != null)
    	{
    		m_RoarImgActivity.finish();
    	}
    	m_RoarImgActivity = a_RoarImgActivity;
        askDestroyDialog(DIALOG_ID_RECOM_MATCH_PROMPT);
        askDestroyDialog(DIALOG_ID_COMFIRM_SIGNUP);
    }

    
	public void finishRankActivity()
	{
        if(getRankActivity() != null){
        	Logger.info(TAG, "finishRankActivity IN");
            getRankActivity().finish();
        }
    }
	
	public void finishRoarActivity()
	{
        if(getRoarActivity() != null){
        	Logger.info(TAG, "finishRoarActivity IN");
            getRoarActivity().finish();
        }
        
        if(getRoarImgActivity() != null){
        	Logger.info(TAG, "finishRoarActivity getRoarImgActivity IN");
        	getRoarImgActivity().finish();
        }
        
        // Clears the flag that startRoarActivity sets.
        m_bAllowRoarExist = false;
    }
	
	public RoarActivity getRoarActivity()
	{
        return m_RoarActivity;
    }

	public DetailImgShowController getRoarImgActivity()
	{
        return m_RoarImgActivity;
    }
	
	public RankActivity getRankActivity()
	{
        return m_RankActivity;
    }
	
	public boolean getAllowRoarExist()
	{
		return m_bAllowRoarExist;
	}
	
	public RoarEditContent getRoarEditContent()
	{
		return roarEditContent;
	}
	
	public void setRoarEditContent(RoarEditContent a_RoarEditContent)
	{
		roarEditContent = a_RoarEditContent;
	}
	
	public void getRoarOfflineCloudReq()
	{
	}
	
	public void seAtGameInLobbyMode(boolean a_bAtGameInLobbyMode)
	{
		m_bAtGameInLobbyMode = a_bAtGameInLobbyMode;
	}
	
	public boolean isAtGameInLobbyMode()
	{
		return m_bAtGameInLobbyMode;
	}
	
	public boolean getNeedAutoRelogin()
	{
		return m_bNeedAutoRelogin;
	}
	
	public void setNeedAutoRelogin(boolean bAutoRelogin)
	{
		m_bNeedAutoRelogin = bAutoRelogin;
	}
	
	public void setMsgTypeLogin(boolean bTypeLogin)
	{
		m_bMsgTypeLogin = bTypeLogin;
	}
	
	public boolean getMsgTypeLogin()
	{
		return m_bMsgTypeLogin;
	}

	
	public void clearStartGameEvent()
	{
		// Called by setLoginState(0). After it, addStartGameEvent starts a new list.
		if(reConnectMatchList != null)
		{
			reConnectMatchList.clear();
			reConnectMatchList = null;
		}
	}
	
	public void addStartGameEvent(StartGameEvent a_startevent)
	{
		if(reConnectMatchList == null) {
            reConnectMatchList = new ArrayList();
        }
		reConnectMatchList.add(a_startevent);
	}
	
	public List getReConnectMatchList()
	{
		return reConnectMatchList;
	}
	
	public void doReConnect()
	{
		// Only the first queued StartGameEvent is handled. If its tourney is unknown to
		// LobbyTourneyData, the event stays queued and nothing opens.
		List reconnectList = getReConnectMatchList();
		if(reconnectList != null && reconnectList.size() > 0)
		{
			StartGameEvent event = (StartGameEvent)reconnectList.get(0);
			if(event != null)
			{
            	Logger.info(TAG, "Start reconnect game!!!");
            	
                TourneyProductInfo info = LobbyTourneyData.getInstance().getProductInfoByTourneyId(event.getTourneyID());
                if(info != null)
                {
	            	// 必须要设置startGameParam，否则游戏无法解析
	            	StartGameParam param = new StartGameParam();
					// Start type 2 with product, tourney, match type and match id, as the
					// StartGameEvent branch of onEvent builds it. The event is removed before the
					// active game changes and the game view opens.
					param.m_nStartType = 2;
					param.m_nProductId = event.getProductID();
					param.m_nTourneyId = event.getTourneyID();
					param.m_nMatchType = info.getMatchType();
					param.m_nMatchId = event.getMatchID();
					
					setStartGameParam(param);
	                
                	removeReConnectMatch(0);
	                setActiveGameId(info.getGameID());
	                askChangeView(ViewDefine.IDENTIFIER_GAME);
	                
	                if(getBackground()) {
                        JJUtil.notification(m_Context, 1);
                    }
                }
			}
		}		
	}
	
	public void removeReConnectMatch(int a_nIndex)
	{
		// a_nIndex must be within the list, or ArrayList.remove throws IndexOutOfBoundsException.
		if(reConnectMatchList != null && reConnectMatchList.size() > 0)
		{
			reConnectMatchList.remove(a_nIndex);
		}
	}
	
	public void setActiveGameId(int a_nGameId)
	{
		m_nActiveGameId = a_nGameId;
	}
	
	public int getActiveGameId()
	{
		return m_nActiveGameId;
	}
	
	public boolean getEnterPersonalCenterPrompt()
	{
		return m_bEnterPersonalCenterPrompt;
	}
	
	public void setEnterPersonalCenterPrompt(boolean bPrompt)
	{
		m_bEnterPersonalCenterPrompt = bPrompt;
	}
	
	public void setRankingType(int a_nType)
	{
		m_nRankingType = a_nType;
	}
	
	public int getRankingType()
	{
		return m_nRankingType;
	}

	public void setRankingUserId(int a_nUserId)
	{
		m_nRankingUserId = a_nUserId;
	}
	
	public int getRankingUserId()
	{
		return m_nRankingUserId;
	}
	
	public void setRankingNickname(String a_strNickName)
	{
		m_strRankingNickname = a_strNickName;
	}
	
	public String getRankingNickname()
	{
		return m_strRankingNickname;
	}
	
	public void setRankingDate(String a_strDate)
	{
		m_nRankingDate = a_strDate;
	}
	
	public String getRankingDate()
	{
		return m_nRankingDate;
	}
	
	public void setSendFlowerRankingDate(String a_strDate)
	{
		m_nSendFlowerRankingDate = a_strDate;
	}
	
	public String getSendFlowerRankingDate()
	{
		return m_nSendFlowerRankingDate;
	}
	
	public void setRankingTotalScore(int a_nTotalScore)
	{
		m_nTotalScore = a_nTotalScore;
	}
	
	public int getRankingTotalScore()
	{
		return m_nTotalScore;
	}
	
	public void setRankingTotalRank(int a_nTotalRank)
	{
		m_nTotalRank = a_nTotalRank;
	}
	
	public int getRankingTotalRank()
	{
		return m_nTotalRank;
	}
	
	public void setOwnRankingTotalScore(int a_nTotalScore)
	{
		m_nOwnTotalScore = a_nTotalScore;
	}
	
	public int getOwnRankingTotalScore()
	{
		return m_nOwnTotalScore;
	}
	
	public void setOwnRankingTotalRank(int a_nTotalRank)
	{
		m_nOwnTotalRank = a_nTotalRank;
	}
	
	public int getOwnRankingTotalRank()
	{
		return m_nOwnTotalRank;
	}

	public void setLastComplaitTime(long l)
	{
		m_lLastComplaitTime = l;
	}
	
	public long getLastComplaitTime()
	{
		return m_lLastComplaitTime;
	}
	
	public void setExchangePrizeWareId(int a_nWareId)
	{
		m_nExchangePrizeWareId = a_nWareId;
	}
	
	public int getExchangePrizeWareId()
	{
		return m_nExchangePrizeWareId;
	}
	
	public String getMobileRegisterPW()
	{
		return mobileRegisterPW;
	}
	
	public void setMobileRegisterPW(String strPW)
	{
		mobileRegisterPW = strPW;
	}
	
	public String getMobileRegisterPWR()
	{
		return mobileRegisterPWR;
	}
	
	public void setMobileRegisterPWR(String strPWR)
	{
		mobileRegisterPWR = strPWR;
	}
	
	public String getMobileRegisterNickName()
	{
		return mobileRegisterNickname;
	}
	
	public void setMobileRegisterNickName(String strName)
	{
		mobileRegisterNickname = strName;
	}
	
	public String getMobileRegisterNo()
	{
		return mobileRegisterNo;
	}
	
	public void setMobileRegisterNo(String strNo)
	{
		mobileRegisterNo = strNo;
	}

	public String getMobileRegisterSMSCode()
	{
		return mobileRegisterSMSCode;
	}
	
	public void setMobileRegisterSMSCode(String strSMSCode)
	{
		mobileRegisterSMSCode = strSMSCode;
	}
	
	public long getLastGetSMSCode()
	{
		return lastGetSMSCode;
	}
	
	public void setLastGetSMSCode(long l)
	{
		lastGetSMSCode = l;
	}
	
	public void cleanMobileRegisterParam()
	{
		mobileRegisterNo = null;
		mobileRegisterNickname = null;
		mobileRegisterPW = null;
		mobileRegisterPWR = null;
		mobileRegisterSMSCode = null;
	}
	
	public boolean isRegisterSuc()
	{
		return registerSuc;
	}
	
	public void setRegisterSuc(boolean bSuc)
	{
		registerSuc = bSuc;
	}
	
	public void setRankingGameId(int a_nGameId)
	{
		m_nRankingGameId = a_nGameId;
	}
	
	public int getRankingGameId()
	{
		return m_nRankingGameId;
	}
	
	public String getNormalRegisterPWR()
	{
		return normalRegisterPWR;
	}
	
	public void setNormalRegisterPWR(String strPWR)
	{
		normalRegisterPWR = strPWR;
	}
	
	public String getNormalRegisterPW()
	{
		return normalRegisterPW;
	}
	
	public void setNormalRegisterPW(String strPW)
	{
		normalRegisterPW = strPW;
	}
	
	public String getNormalRegisterNickname()
	{
		return normalRegisterNickname;
	}
	
	public void setNormalRegisterNickname(String strNickname)
	{
		normalRegisterNickname = strNickname;
	}
	
	public void setNormalRegisterVerify(String strVerify)
	{
		normalRegisterVerify  = strVerify;
	}
	
	public String getNormalRegisterVerify()
	{
		return normalRegisterVerify;
	}
	
	public void cleanNormalRegisterParam()
	{
		normalRegisterLoginName = null;
		normalRegisterNickname = null;
		normalRegisterPW = null;
		normalRegisterPWR = null;
		normalRegisterVerify = null;
	}
	
	public String getNormalRegisterLoginName()
	{
		return normalRegisterLoginName;
	}
	
	public void setNormalRegisterLoginName(String strLoginName)
	{
		normalRegisterLoginName = strLoginName;
	}
	
	public void startOthersGameNewMatch(int a_nTourneyId, int a_nGameId)
	{
		// Pops the current screen first, then switches to the game view of a_nGameId and asks the
		// service to start the match.
		MainController.getInstance().askReturnUpper();
		
		setActiveGameId(a_nGameId);
		askChangeView(ViewDefine.IDENTIFIER_GAME);
		
		JJServiceInterface.getInstance().askStartMatch(a_nTourneyId);
	}
	

	public void onSignup(int a_nTourneyID, int a_nSignUpType, int a_nMatchPoint)
	{
		// Prefers the LobbyViewController at view 3 so its own sign-up handling runs. Otherwise it
		// falls back to signup below.
		ViewController vc = m_ViewStack.get(3);
		if(vc != null && (vc instanceof LobbyViewController))
		{
			((LobbyViewController)vc).onSignup(a_nTourneyID, a_nSignUpType, a_nMatchPoint);
		}
		else
		{
			signup(a_nTourneyID, a_nSignUpType, a_nMatchPoint);
		}
	}
	
	public void signup(int a_nTourneyID, int a_nSignUpType, int a_nMatchPoint)
	{
		// An unknown tourney is ignored. Status 1 shows the loading dialog and sends the sign-up,
		// status 4 sends a sign-out, and any other status only shows the can't-sign-up prompt.
		TourneyProductInfo productInfo = LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(a_nTourneyID);
		
		if(productInfo == null)
		{
			return;
		}
		
		int state = productInfo.getStatus();
		
		if(Logger.enabled) Logger.info(TAG, "signup IN, TourneyID = " + a_nTourneyID + ", a_nSignUpType=" + a_nSignUpType +", state="+state);
		
		if(state == 1)
		{
			askCreateDialog(MainController.DIALOG_ID_PROGRESS);
			JJServiceInterface.getInstance().askSignupMatch(a_nTourneyID, a_nSignUpType, a_nMatchPoint, false);
		}
		else if(state == 4)
		{
			JJServiceInterface.getInstance().askSignoutMatch(a_nTourneyID);
			askCreateDialog(MainController.DIALOG_ID_PROGRESS);
		}
		else
		{
			JJUtil.prompt(m_Context, m_Context.getString(R.string.can_not_signup));
		}
	}
	
	public void onActivityInitialCreate(Intent a_Intent)
	{
		Logger.info(TAG, "onActivityInitialCreate IN, m_bFirstLaunch=" + m_bFirstLaunch + ", intent=" + a_Intent);
		
		// The start-up runs once per process until finish resets m_bFirstLaunch. Later activity
		// creations skip everything here.
		if(m_bFirstLaunch)
		{
			m_bUsable = true;
			m_bFirstLaunch = false;
		
			startMode = START_MODE_NORMAL;
			if(a_Intent != null)
			{
				// The TYPE extra is compared case-insensitively with Lobby, Game and ANONYM.
				// Anything else, or no extra, keeps NORMAL.
				String type = a_Intent.getStringExtra("TYPE");
				
				Logger.info(TAG, "onActivityInitialCreate IN, type=" + type);

				if("Lobby".equalsIgnoreCase(type)) {
                    startMode = START_MODE_LOBBY;
                }
				else if("Game".equalsIgnoreCase(type)) {
                    startMode = START_MODE_GAME;
                }
				else if("ANONYM".equalsIgnoreCase(type)) {
                    startMode = START_MODE_ANONYM;
                }
				
				String gameId = a_Intent.getStringExtra("GAMEID");
				
				Logger.info(TAG, "onActivityInitialCreate IN, gameId=" + gameId);
				
				// A GAMEID that is not a number is printed and ignored, and the active game id
				// stays as init set it.
				if(gameId != null)
				{
					try
					{
						setActiveGameId(Integer.valueOf(gameId));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}				
			}	
			
			Logger.info(TAG, "onActivityInitialCreate, startMode=" + startMode);

			// Mahjong builds started by another app switch the build's game id to 1002 or 1017
			// before the first screen is chosen.
			if(startMode == START_MODE_LOBBY || startMode == START_MODE_GAME)
			{
				if(JJUtil.isFourMahjong())
				{
					JJUtil.setGameID(1002);
				}
				else if(JJUtil.isTwoMahjong()) {
					JJUtil.setGameID(1017);
				}
			}

			switch(startMode)
			{
			case START_MODE_LOBBY:
				askChangeView(ViewDefine.IDENTIFIER_SWITCH_LOBBY);
				break;
				
			case START_MODE_GAME:
				askChangeView(ViewDefine.IDENTIFIER_SWITCH_LOBBY);
				// GAME mode keeps the intent's MSG bytes for getStartGameClientMsg until
				// cleanStartGameClientMsg drops them.
				startgameclientmsg = a_Intent.getByteArrayExtra("MSG");
				break;
				
			case START_MODE_ANONYM:
				askChangeView(ViewDefine.IDENTIFIER_SWITCH_GAME);
				break;
				
			default:
		        // 正常情况下启动app
				m_ViewStack.push(new WelcomeController(m_Context, this));
				break;	
			}
			
			// Starts the cloud storage service with the current activity and this controller as
			// its listener.
			YunStorageManager.getInstance().start_service(MainController.getInstance().getActivity(), this, 2);
			
			// The service bind and receivers are posted 10 ms later instead of running here. The
			// first tick runs 15 s later and then reposts itself.
			getHandler().postDelayed(new StartupRunnable(this), 10);
			getHandler().postDelayed(new CheckTickRunnable(this), CHECK_TICK);
			HeadImgData.getInstance().init(getActivity());
            ParamData.getInstance().init();
            UpdateTourneyDataThread.getInstance().init();
		}
		
	}
	
	public void startRoarActivity(int a_nType)
	{
		if(getActivity() != null)
    	{
            // Does nothing without an activity to start from. The type goes to RoarActivity as the
            // "type" extra.
            Intent intent = new Intent(getActivity(),RoarActivity.class);
            intent.putExtra("type", a_nType);
            getActivity().startActivity(intent);
        }
		
		// 设置话吧打开
		m_bAllowRoarExist = true;
	}
	
	
	public void startRankActivity(int a_nType)
	{
		if(getActivity() != null)
    	{
			RankActivity.startRankActivity(getActivity(), a_nType, setRankListen());
        }
	}
	
	public void startSdkToPay(String a_strTradeNo, int a_nPayType, int a_nRequestCode)
	{
		// Launches UmpayActivity for a result. onActivityResult reports the outcome for codes 5554
		// and 888. getActivity must be set.
		Intent intent = new Intent();
		intent.putExtra("tradeNo", a_strTradeNo);
		intent.putExtra("payType", a_nPayType);
		intent.setClass(getActivity(), UmpayActivity.class);
		getActivity().startActivityForResult(intent, a_nRequestCode);
	}
	
	
	public boolean isNoAction()
	{
		return m_bNoAction;
	}
	
	public void reset()
	{
		msgQueue.clear();
	}
	
	public void setCanCleanHold(boolean canClean)
	{
		m_bCanCleanHold = canClean;
	}
	
	public boolean canCleanHold()
	{
		return m_bCanCleanHold;
	}
	
	public boolean canRecoverGameView()
	{
		// True when the stack is empty or view 100 is on top.
		ViewController vc = m_ViewStack.getTop();
		return vc == null || vc.getIdentifier() == 100;
	}
	
	public long getActionTime()
	{
		// A zero action time is replaced by the current time on first read, so the idle timer
		// starts from the first check.
		if(m_nActionTime == 0) {
            m_nActionTime = System.currentTimeMillis();
        }
		return m_nActionTime;
	}

	public void setActionTime()
	{
		// Any user action or foreground/background change restarts the idle timer and clears the
		// no-action state.
		m_nActionTime = System.currentTimeMillis();
		m_bNoAction = false;
	}
	
	@Override
	public void onClickMsgCheck(int a_nPostId)
	{
		// Closes the note dialog, records the post to reply to and starts the roar activity, with
		// the roar-info request flag off while the start is requested and on again afterwards.
		askDestroyDialog(DIALOG_ID_NOTE);
		askDestroyDialog(DIALOG_ID_MSG);
		setNeedReqRoarInfo(false);
		setReplyPostId(a_nPostId);
		getInstance().startRoarActivity(0);
		setNeedReqRoarInfo(true);
	}
	
	@Override
	public void onClickNoteAndMsgView(int a_nType)
	{
		if(Logger.enabled)Logger.info(TAG, "onClickNoteAndMsgView IN, a_nType=" + a_nType);
		
		// Only type 0 is acted on: it closes the dialog and continues the prompt chain.
		switch(a_nType) {
    		case 0:
                askDestroyDialog(DIALOG_ID_NOTE);
                askDestroyDialog(DIALOG_ID_MSG);
    			sendMsgNoteDialogDismiss();
    			break;
    			
    		default:
    			break;
		}
	}
    
    public void registerReceiveSMSIntent()
    {
    	Logger.info(TAG, "registerReceiveSMSIntent In");

		// Registered at most once. Each received SMS becomes a ReceiveChargeSMSEvent queued
		// through sendEvent.
		if(m_IntentReceiver == null)
    	{
    		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");  
    		m_IntentReceiver = new SmsReceiver(this);
    		m_App.registerReceiver(m_IntentReceiver, intentFilter);
    	}
    	
    }
    
    public void unregisterReceiveSMSIntent()
    {
    	if(Logger.enabled)Logger.info(TAG, "unregisterReceiveSMSIntent m_IntentReceiver = " + m_IntentReceiver);
    	
    	if(m_IntentReceiver != null)
    	{
    		m_App.unregisterReceiver(m_IntentReceiver);
    		m_IntentReceiver = null;
    	}
    	
    }

    public void setG10086LoginState(int state)
    {
    	m_nG10086LoginState = state;
    }

    public int getG10086LoginState()
    {
    	return m_nG10086LoginState;
    }
    
    public boolean isG10086LibLoaded()
    {
    	return m_bIsG10086LibLoaded;
    }
    
    public void setG10086LibLoaded(boolean bLoaded)
    {
    	m_bIsG10086LibLoaded = bLoaded;
    }

    public boolean getBindNoRegMobile()
    {
    	return bindNoRegMobile;
    }
    
    public void setBindNoRegMobile(boolean flag)
    {
    	bindNoRegMobile = flag;
    }
    
	public boolean getNeedPromptNoRegBind()
	{
		Logger.info(TAG, "getNeedPromptNoRegBind, needPromptNoRegBind="+needPromptNoRegBind);
		return needPromptNoRegBind;
	}
	
	public void setNeedPromptNoRegBind(boolean flag)
	{
		Logger.info(TAG, "setNeedPromptNoRegBind, flag="+flag);
		needPromptNoRegBind = flag;
	}

    public StartGameParam getStartParam()
    {
    	return m_StartGameParam;
    }
    
    public void setStartGameParam(StartGameParam a_StartGameParam)
    {
    	m_StartGameParam = a_StartGameParam;
    }
	
    public int getBatteryPercent()
    {
    	return m_nBatteryPercent;
    }
    
    public int getBatteryState()
    {
    	return m_nBatteryState;
    }
    
    public static boolean getBackground()
    {
    	return m_bBackground;
    }
    
    public boolean getConnected()
    {
    	return m_bConnected;
    }
    
    public void setConnected(boolean a_bConnected)
    {
    	m_bConnected = a_bConnected;
    }
    
    public void setBackground(boolean a_bBackground)
    {
    	// Network type 40006 posts notification 4 on every foreground or background change.
    	if(DeviceInfo.getNetworkType(m_Context) == 40006) {
            JJUtil.notification(m_Context, 4);
        }
    	
    	MainController.m_bBackground = a_bBackground;
    	setActionTime();
    }

    public boolean getNeedShowNewGuide()
    {
    	if(Logger.enabled) {
            Logger.info(TAG, "getNeedShowNewGuide IN, m_bNeedShowNewGuide="+m_bNeedShowNewGuide);
        }
    	return m_bNeedShowNewGuide;
    }
    
    public void setNeedShowNewGuide(boolean a_bFlag)
    {
    	if(Logger.enabled) {
            Logger.info(TAG, "setNeedShowNewGuide IN, a_bFlag="+a_bFlag);
        }
    	m_bNeedShowNewGuide = a_bFlag;
    }

    
    public boolean getNeedShowNote()
    {
    	if(Logger.enabled) {
            Logger.info(TAG, "getNeedShowNote IN, m_bNeedShowNote="+m_bNeedShowNote);
        }
    	return m_bNeedShowNote;
    }
    
    public void setNeedShowNote(boolean a_bFlag)
    {
    	if(Logger.enabled) {
            Logger.info(TAG, "setNeedShowNote IN, a_bFlag="+a_bFlag);
        }
    	m_bNeedShowNote = a_bFlag;
    }
    
    public boolean getCheckExchange()
    {
    	return m_bCheckExchange;
    }
    
    public void setCheckExchange(boolean bCheck)
    {
    	m_bCheckExchange = bCheck;
    }
    
    public long getLastCheckTourneyList()
    {
    	return m_lLastCheckTourneyList;
    }
    
    public void setLastCheckTourneyList(long l)
    {
    	m_lLastCheckTourneyList = l;
    }
    
    public long getLastGetRandomPasswordTick()
    {
    	return lastGetRandomPasswordTick;
    }
    
    public void setLastGetRandomPasswordTick(long l)
    {
    	lastGetRandomPasswordTick = l;
    }
    
    public boolean getNeedReqRoarInfo()
    {
    	return m_bNeedReqRoarInfo;
    }
    
    public void setNeedReqRoarInfo(boolean bFlag)
    {
    	m_bNeedReqRoarInfo = bFlag;
    }
    
    public boolean getRegisetFinishNeedLoginFlag()
    {
    	return m_nRegisterOKNeedLoginFlag;
    }
    
    public void setRegisetFinishNeedLoginFlag(boolean bFlag)
    {
    	m_nRegisterOKNeedLoginFlag = bFlag;
    }
    
    public boolean getRegisetFinishNotCheckMJJ()
    {
    	// Reads and writes m_bCheckMJJ, the flag that guideMJJtoChangeName sets and
    	// resetAllCheckPromptFlag clears.
    	return m_bCheckMJJ;
    }
    
    public void setRegisetFinishNotCheckMJJ(boolean bFlag)
    {
    	m_bCheckMJJ = bFlag;
    }
    
    public int getReplyPostId()
    {
    	return m_nReplyPostId;
    }
    
    public void setReplyPostId(int a_nPostId)
    {
    	m_nReplyPostId = a_nPostId;
    }
    
    public int getSZFChargeCMCCCardAmount()
    {
    	return nSZFChargeCMCCCardAmount;
    }
    
    public void setSZFChargeCMCCCardAmount(int nAmount)
    {
    	nSZFChargeCMCCCardAmount = nAmount;
    }
    
    public int getSZFChargeCMCCEndMid()
    {
    	return nSZFChargeCMCCEndMid;
    }
    
    public void setSZFChargeCMCCEndMid(int nEndMid)
    {
    	nSZFChargeCMCCEndMid = nEndMid;
    }
    
    public int getSZFChargeCMCCSchemeId()
    {
    	return nSZFChargeCMCCSchemeId;
    }
    
    public void setSZFChargeCMCCSchemeId(int nSchemeId)
    {
    	nSZFChargeCMCCSchemeId = nSchemeId;
    }
    
    public int getSZFChargeUnicomCardAmount()
    {
    	return nSZFChargeUnicomCardAmount;
    }
    
    public void setSZFChargeUnicomCardAmount(int nAmount)
    {
    	nSZFChargeUnicomCardAmount = nAmount;
    }
    
    public int getSZFChargeUnicomEndMid()
    {
    	return nSZFChargeUnicomEndMid;
    }
    
    public void setSZFChargeUnicomEndMid(int nEndMid)
    {
    	nSZFChargeUnicomEndMid = nEndMid;
    }
    
    public int getSZFChargeUnicomSchemeId()
    {
    	return nSZFChargeUnicomSchemeId;
    }
    
    public void setSZFChargeUnicomSchemeId(int nSchemeId)
    {
    	nSZFChargeUnicomSchemeId = nSchemeId;
    }
    
    public int getSelectTableTourneyId()
    {
    	return m_SelectTableTourneyId;
    }
    
    public void setSelectTableTourneyId(int a_nTourneyId)
    {
    	m_SelectTableTourneyId = a_nTourneyId;
    }
    
    public byte[] getStartGameClientMsg()
    {
    	return startgameclientmsg;
    }
    
    public void cleanStartGameClientMsg()
    {
    	startgameclientmsg = null;
    }
    
    public int getStartMode()
    {
    	return startMode;
    }
    
    public void setStartMode(int a_nStartMode)
    {
    	startMode = a_nStartMode;
    }
    
    public AutoUpdateEvent getUpdateEvent()
    {
    	if(Logger.enabled)Logger.info(TAG, "getUpdateEvent IN, m_UpdateEvent=" + m_UpdateEvent);
    	return m_UpdateEvent;
    }
    
    public void setUpdateEvent(AutoUpdateEvent a_UpdateEvent)
    {
    	m_UpdateEvent = a_UpdateEvent;
    }
    
    public int getVersionCode()
    {
    	// Falls back to 1 when the package info cannot be found.
    	int nVersionCode = 1;
    	try
    	{
    		nVersionCode = m_Context.getPackageManager().getPackageInfo(m_Context.getPackageName(), 0).versionCode;
    	}
    	catch(PackageManager.NameNotFoundException e)
    	{
    		e.printStackTrace();
    	}
    	return nVersionCode;
    }
    
    public boolean isMsgShowed()
    {
    	return bIsMsgShowed;
    }
    
    public void setIsMsgShowed(boolean bShowed)
    {
    	bIsMsgShowed = bShowed;
    }
    
    public boolean isShowNounExplain()
    {
    	return bShowNounExplain;
    }
    
    public void setShowNounExplain(boolean bShow)
    {
    	bShowNounExplain = bShow;
    }
    
    public void setLoginViewOn(boolean bOn)
    {
    }
    
    public void sendMobilePhoneInfoMsg(int a_nGameId)
    {
    }
    
    public void closeOptionsMenu()
    {
    	if(m_Activity != null)
    	{
    		m_Activity.closeOptionsMenu();
    	}
    }
    
    public void askGetHeadImg(int a_nHeadId)
    {
    	HeadImgRequest request = new HeadImgRequest();
    	request.setHeadId(a_nHeadId);
    	// The token is the head id as text unless HeadImgData knows a URL for it. Then it is the
    	// saved file name up to its first dot, so "abc.def.png" gives "abc".
    	String token = String.valueOf(a_nHeadId);
    	String headImgUrl = HeadImgData.getInstance().getHeadImgUrl(a_nHeadId);
    	if(headImgUrl != null)
    	{
    		token = HeadImgData.getInstance().getSaveImgName(headImgUrl);
    		// 去掉文件扩展名
    		if(token.contains("."))
    		{
    			token = token.substring(0, token.indexOf("."));
    		}
    	}
    	Logger.info(TAG, "askGetHeadImg in,headId=" + a_nHeadId + ",token=" + token);
    	request.setToken(token);
    	JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), request);
    }
    
    public void askGetTechStatistics(int a_nUserId, int a_nGameId)
    {
    	// Turns the request into text with HbaseAckParser and sends it wrapped in a common HTTP
    	// message under the build's game id. onEvent handles TechStatisticsEvent.
    	TechStatsRequest request = new TechStatsRequest();
    	request.setGameId(a_nGameId);
    	request.setUserId(a_nUserId);
    	String strReq = HbaseAckParser.buildRequest(request);
    	Logger.info(TAG, "askTechStatistics in,strReq=" + strReq);
    	JJServiceInterface.getInstance().askSendCommonHttpMsg(JJUtil.getGameID(), request.getMsgId(),
    			LobbyMessageFactory.createCommonHttpMsg(strReq).toByteArray());
    }
    
    public void askIsBindMobile(int a_nUserId)
    {
    	// A common web request of type 0 whose only argument is the user id as text.
    	ArrayList list = new ArrayList();
    	list.add(String.valueOf(a_nUserId));
    	JJServiceInterface.getInstance().askCommonWebReq(0, list);
    }
    
    /**
     * 请求排行榜规则数据
     * @param a_nGameId
     */
    public void updateRankingRuleReq(int a_nGameId)
    {
    	Logger.info(TAG, "updateRankingRuleReq gameId=" + a_nGameId);
    	// Game id 1 asks for each id in GameTypeChecker.ALL_GAME_IDS, a collection build asks for
    	// 1001, 1019 and 1035, and anything else asks for a_nGameId alone.
    	if(a_nGameId == 1)
    	{
    		for(int gameId : GameTypeChecker.ALL_GAME_IDS)
    		{
    			CPRankRuleReq req = new CPRankRuleReq();
    			req.setRuleUpTime(RankDataAdapter.getInstance().getRankRuleLastUpdate(gameId));
    			req.setMatchUpTime(RankDataAdapter.getInstance().getRankMatchCreditLastUpdate(gameId));
    			req.setGameid(gameId);
    			// Each request carries the last rule and match-credit update times from
    			// RankDataAdapter and is registered with CPRankUtil after sending. An exception
    			// skips only that game's request.
    			try
    			{
    				JJServiceInterface.getInstance().askCommonHttpReqForStr(gameId, req.getMsgId(), req.build());
    				CPRankUtil.addWaitMsg(req.getMsgId(), req);
    			}
    			catch(Exception e)
    			{
    				Logger.error(TAG, "updateRankingRuleReq build, msg=" + e.getMessage());
    				e.printStackTrace();
    			}
    		}
    	}
    	else if(GameTypeChecker.isLordCollection(JJUtil.getGameID()))
    	{
    		for(int gameId : new int[]{1001, 1019, 1035})
    		{
    			CPRankRuleReq req = new CPRankRuleReq();
    			req.setRuleUpTime(RankDataAdapter.getInstance().getRankRuleLastUpdate(gameId));
    			req.setMatchUpTime(RankDataAdapter.getInstance().getRankMatchCreditLastUpdate(gameId));
    			req.setGameid(gameId);
    			try
    			{
    				JJServiceInterface.getInstance().askCommonHttpReqForStr(gameId, req.getMsgId(), req.build());
    				CPRankUtil.addWaitMsg(req.getMsgId(), req);
    			}
    			catch(Exception e)
    			{
    				Logger.error(TAG, "updateRankingRuleReq build, msg=" + e.getMessage());
    				e.printStackTrace();
    			}
    		}
    	}
    	else
    	{
    		CPRankRuleReq req = new CPRankRuleReq();
    		req.setRuleUpTime(RankDataAdapter.getInstance().getRankRuleLastUpdate(a_nGameId));
    		req.setMatchUpTime(RankDataAdapter.getInstance().getRankMatchCreditLastUpdate(a_nGameId));
    		req.setGameid(a_nGameId);
    		try
    		{
    			JJServiceInterface.getInstance().askCommonHttpReqForStr(a_nGameId, req.getMsgId(), req.build());
    			CPRankUtil.addWaitMsg(req.getMsgId(), req);
    		}
    		catch(Exception e)
    		{
    			Logger.error(TAG, "updateRankingRuleReq build, msg=" + e.getMessage());
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * 报名结果处理
     */
    private void onSignupResult(SignupResultEvent event)
    {
    	Logger.info(TAG, "onSignupResult IN");
    	// The loading dialog is closed first, whatever the result.
    	askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
    	
    	if(event.isSuccess())
    	{
    		String prompt = m_Context.getString(R.string.signup_success);
    		
    		TourneyProductInfo info = LobbyTourneyData.getInstance().getProductInfoByTourneyId(event.getTourneyID());
    		
    		if(info != null)
    		{
    			int matchType = info.getMatchType();
    			
    			if(Logger.enabled)Logger.info(TAG, "HandleMessage SignupResultEvent success, nMatchType=" + matchType);
    			
    			// For match types other than 0 and 2, the success prompt says how long until the
    			// start. Types 0 and 2 open the game view at once with a type-1 start param.
    			if(matchType != 0 && matchType != 2)
    			{
    				long time = event.getMatchPoint();
    				long now = JJServiceInterface.getInstance().askGetJJTime();
    				
    				// The match point is in seconds and JJ time in milliseconds, hence now/1000. A
    				// non-positive match point or time left adds nothing to the prompt.
    				int leaveSecond = (int)(time - now/1000);
    				
    				if(Logger.enabled)Logger.info(TAG, "SignUp OK, matchpoint=" + time + ", now=" + now + ", time=" + leaveSecond);
    				
    				if(time > 0 && leaveSecond > 0)
    				{
    					int leaveMinute = leaveSecond / 60;
    					
    					if(leaveMinute > 0)
    					{
    						// Example: 93784 s left gives 1563 minutes, 26 hours and 1 day. That
    						// leaves 26 - 24 = 2 hours and 1563 - 1560 = 3 minutes, so the prompt
    						// says 1 day 2 hours 3 minutes. Zero parts are left out, and under 60
    						// s gives the starting-soon text.
    						int leaveHour = leaveMinute / 60;
    						int leaveDay = leaveHour / 24;
    						
    						leaveMinute = leaveMinute - (leaveHour * 60);
    						leaveHour = leaveHour - (leaveDay * 24);
    						
    						prompt = prompt + "比赛将在";
    						
    						if(leaveDay > 0)
    						{
    							prompt = prompt + leaveDay + "天";
    						}
    						
    						if(leaveHour > 0)
    						{
    							prompt = prompt + leaveHour + "小时";
    						}
    						
    						if(leaveMinute > 0)
    						{
    							prompt = prompt + leaveMinute + "分钟";
    						}
    						
    						prompt = prompt + "后开始！";
    					}
    					else
    					{
    						prompt = prompt + "比赛即将开始！";
    					}
    				}
    			}
    			else
    			{
    				// 直接进入比赛界面
    				StartGameParam param = new StartGameParam();
    				// This path starts the game directly, so the start param carries no match id.
    				param.m_nStartType = 1;
    				param.m_nProductId = info.getProductID();
    				param.m_nTourneyId = event.getTourneyID();
    				param.m_nMatchType = matchType;
    				setStartGameParam(param);	
    				
    				askChangeView(ViewDefine.IDENTIFIER_GAME);
    			}
    		}
    		
			Logger.info("promptRecomMatchPost", "siguuped!```to prompt  getRoarActivity() = " + getRoarActivity());
			// Shown through the roar activity when one is open, else as a normal prompt. Failures
			// below follow the same rule with the service's message.
			if(getRoarActivity() == null)
			{
    			JJUtil.prompt(m_Context, prompt);
			}
			else
			{
				Logger.info("promptRecomMatchPost", "siguuped!```prompt,in roar```prompt = " + prompt);
				getRoarActivity().prompt(getRoarActivity().getApplicationContext(), prompt);
			}
    	}
    	else
    	{
    		Logger.info(TAG, "HandleMessage SignupResultEvent failed");
    		if(getRoarActivity() == null)
    		{
    			JJUtil.prompt(m_Context, event.getAttachMsg());
    		}
    		else
    		{
    			getRoarActivity().prompt(getRoarActivity().getApplicationContext(), event.getAttachMsg());
    		}
    	}
		
		// Refreshes the tourney's row through the screen at view 3 when present, else through
		// MatchData.
		ViewController viewController = m_ViewStack.get(3);
		
		if(viewController != null)
		{
			LobbyViewController lobbyVC = (LobbyViewController)viewController;
			lobbyVC.updateMatchDataItem(event.getTourneyID());
		}
		else
		{
			MatchData.getInstance().updateTourneyData(event.getTourneyID());
		}
    }
    
    /**
     * 服务事件的统一分发
     */
    public void onEvent(IJJEvent event)
    {
    	// Dispatches by event class through one if/else chain, so the first matching branch wins.
    	// Events matching none go to the screen at view 100 if present.
    	if(Logger.enabled)Logger.info(TAG, "onEvent IN, e is " + event);
    	
    	if(event instanceof NetStatusEvent)
    	{
    		NetStatusEvent netEvent = (NetStatusEvent)event;
    		// A break during a login with user activity asks for an automatic relogin, unless a
    		// terminate notice came first. The terminate flag is cleared here either way.
    		if(netEvent.getStatus() == NetStatusEvent.STATUS_BREAK)
    		{
    			// 网络断开
    			setNeedPromptNoRegBind(false);
    			if(!isNoAction() && getLoginState() == 2 && !m_bTerminate)
    			{
    				Logger.info(TAG, "!isNoAction() && getLoginState() == JJService.STATE_LOGIN && !m_bTerminate");
    				setNeedAutoRelogin(true);
    			}
    			m_bTerminate = false;
    			setLoginState(0);
    			// m_bConnected still holds the state before this event here. It is only updated at
    			// the end of the branch.
    			if(getConnected())
    			{
    				JJUtil.prompt(m_Context, m_Context.getString(R.string.net_status_break));
    			}
    			else
    			{
    				JJUtil.prompt(m_Context, m_Context.getString(R.string.net_status_timed_out));
    			}
    			finishRoarActivity();
    			finishRankActivity();
    			// Login screens receive the break themselves, and the welcome screen gets nothing.
    			// Otherwise the lobby build hands the event to, or returns to, view 200. A NORMAL
    			// start retries the connection 1 s later unless isSingleMode, and other start
    			// modes exit the app.
    			ViewController vc = m_ViewStack.getTop();
    			if(vc != null && (vc instanceof LoginInputController || vc instanceof JJLoginViewController))
    			{
    				vc.handleEvent(event);
    			}
    			else if(vc == null || !(vc instanceof WelcomeController))
    			{
    				if(JJUtil.isLobby())
    				{
    					if(vc != null && vc.getIdentifier() == 200 || vc.getIdentifier() == 204)
    					{
    						vc.handleEvent(event);
    					}
    					else
    					{
    						onChangeView(200);
    					}
    				}
    				else if(startMode == START_MODE_NORMAL)
    				{
    					if(!isSingleMode())
    					{
    						getHandler().postDelayed(new NetRetryRunnable(this), 1000);
    					}
    				}
    				else
    				{
    					onExitApp();
    				}
    			}
    		}
    		else if(netEvent.getStatus() == NetStatusEvent.STATUS_CONNECTED)
    		{
    			// 网络连接成功
    			getInstance().setRegisterSuc(false);
    			// On connect, the registration and relogin flags are reset, rank data is
    			// initialised for the stored user, ranking rules are requested for the active
    			// game, and register and login screens receive the event.
    			setConnected(netEvent.isConnected());
    			setNeedAutoRelogin(false);
    			RankDataAdapter.getInstance().init(m_Context, 0, AppUtil.getUserId(m_Context), JJUtil.getGameID());
    			updateRankingRuleReq(m_nActiveGameId);
    			getRoarGroupCcpAppConfigReq();
    			getRoarOfflineCloudReq();
    			ViewController vc = m_ViewStack.getTop();
    			if(vc instanceof MobileRegisterViewController || vc instanceof NormalRegisterViewController
    					|| vc instanceof JJLoginViewController)
    			{
    				vc.handleEvent(netEvent);
    			}
    		}
    		else if(netEvent.getStatus() == NetStatusEvent.STATUS_DISCONNECTD)
    		{
    			setLoginState(0);
    			ViewController vc = m_ViewStack.getTop();
    			if(vc instanceof LoginInputController)
    			{
    				vc.handleEvent(netEvent);
    			}
    		}
    		
    		// Any event that reports not connected resets the topic timer, marks each signed-up
    		// match as waiting for data, republishes them in one type-2 ProductInfoChangedEvent
    		// through onEvent, and clears the checked products, match data and task data.
    		if(!netEvent.isConnected())
    		{
    			m_lLastCheckTopic = 0;
    			// 已报名的比赛状态全部重置
    			Map signupedMatchs = MatchDataContainer.getInstance().getSignupedMatchs();
    			if(signupedMatchs != null && signupedMatchs.keySet() != null && signupedMatchs.keySet().size() > 0)
    			{
    				ProductInfoChangedEvent changedEvent = new ProductInfoChangedEvent(2);
    				for(Integer tourneyId : (Set<Integer>)signupedMatchs.keySet())
    				{
    					ProductInfo productInfo = LobbyTourneyData.getInstance().getProductInfoByTourneyId(tourneyId);
    					if(productInfo != null)
    					{
    						productInfo.setStatus(ProductInfo.STATUS_WAITING_DATA);
    					}
    					changedEvent.addTourneyId(tourneyId);
    				}
    				onEvent(changedEvent);
    			}
    			LobbyTourneyData.getInstance().clearCheckedProductInfo();
    			MatchDataContainer.getInstance().reset();
    			JJTaskData.getInstance().reset();
    		}
    		// Stored last, so the break branch above could read the previous value when choosing
    		// its prompt.
    		setConnected(netEvent.isConnected());
    	}
    	else if(event instanceof GetPushEvent)
    	{
            // A push event only has the push manager schedule its next run.
            PushManager.getInstance(m_Context).schedule();
    	}
    	else if(event instanceof AutoUpdateEvent || event instanceof DownloadFileProgressEvent
    			|| event instanceof LoadingStateEvent)
    	{
    		if(event instanceof AutoUpdateEvent)
    		{
    			setUpdateEvent((AutoUpdateEvent)event);
    		}
    		// In the lobby build, loading state 2 refreshes the game and match configs before the
    		// welcome or about screen sees the event.
    		if(JJUtil.isLobby() && event instanceof LoadingStateEvent && ((LoadingStateEvent)event).getState() == 2)
    		{
    			JJGameSpcAPI.hallUpdateGameConfig();
    			JJGameSpcAPI.hallUpdateMatchsConfig();
    		}
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && (vc instanceof WelcomeController || vc instanceof AboutViewController))
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof GetVerifyCodeEvent || event instanceof VerifyLoginnameEvent
    			|| event instanceof VerifyNicknameEvent || event instanceof RegisterEvent
    			|| event instanceof URSSendRegSMSCodeEvent)
    	{
			ViewController vc = m_ViewStack.getTop();
			if(vc != null && (vc instanceof NormalRegisterViewController
					|| vc instanceof MobileRegisterViewController))
			{
				vc.handleEvent(event);
			}
    	}
    	else if(event instanceof LoginResultEvent || event instanceof EnterLobbyEvent
    			|| event instanceof AnonymousBrowseEvent || event instanceof GetAccessTokenEvent
    			|| event instanceof TokenErrEvent)
    	{
    		if(event instanceof LoginResultEvent)
    		{
    			// Builds that are neither collections nor the lobby reinitialise MatchData on each
    			// login result. A successful login has the service record the user with the access
    			// and refresh tokens.
    			if(!JJUtil.isLordCollection() && !JJUtil.isLobby())
    			{
    				MatchData.getInstance().init(JJUtil.getGameID());
    			}
    			LoginResultEvent et = (LoginResultEvent)event;
    			if(et.isSuccess())
    			{
    				// 登录成功后记录用户
    				LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
    				if(param != null)
    				{
    					JJServiceInterface.getInstance().askRecordUser(param.m_strUserName, param.m_strPassword, param.m_bRemPwd,
    							param.m_bAutoLogin, param.m_nMode, et.getAccessToken(), et.getRefreshToken());
    				}
    			}
    		}
    		ViewController vc = m_ViewStack.getTop();
    		// Entering the lobby from JJLoginViewController resets the prompt flags, and every
    		// EnterLobbyEvent starts the prompt chain.
    		if(event instanceof EnterLobbyEvent)
    		{
    			if(vc != null && vc instanceof JJLoginViewController)
    			{
    				resetAllCheckPromptFlag();
    			}
    			showPrompt();
    		}
    		if(vc != null)
    		{
    			if(vc instanceof LoginInputController || vc instanceof JJLoginViewController
    					|| vc instanceof GetBackPasswdViewController)
    			{
    				vc.handleEvent(event);
    			}
    			else if(vc.getIdentifier() == 204)
    			{
    				vc.handleEvent(event);
    			}
    			else if(vc.getIdentifier() == 206)
    			{
    				vc.handleEvent(event);
    			}
    			else if(vc.getIdentifier() == 200)
    			{
    				// At view 200, an anonymous-browse event starts the real login and, in the
    				// lobby build, polls the hall's matches right away.
    				if(event instanceof AnonymousBrowseEvent)
    				{
    					startLogin();
    					if(JJUtil.isLobby())
    					{
    						checkUpdateHallMatchs(JJServiceInterface.getInstance().askGetJJTime());
    					}
    				}
    				else
    				{
    					vc.handleEvent(event);
    				}
    			}
    			else if(vc.getIdentifier() == 202 || vc.getIdentifier() == 201)
    			{
    				vc.handleEvent(event);
    			}
    		}
    		if(event instanceof EnterLobbyEvent && JJUtil.isHao123()
    				&& JJServiceInterface.getInstance().askGetGlobalConfigHao123(JJUtil.getGameID()))
    		{
    			JJUtil.visitHao123();
    		}
    	}
    	else if(event instanceof LcPushAlowSysBoardEvent || event instanceof PlayerAmountChangeEvent
    			|| event instanceof ProductInfoChangedEvent || event instanceof SignoutResultEvent
    			|| event instanceof SignupAlertEvent || event instanceof SignupRequirementEvent
    			|| event instanceof SignupResultEvent || event instanceof MatchTableInfoChangeEvent
    			|| event instanceof MatchTablePlayerInfoChangeEvent || event instanceof MatchConfigChangeEvent
    			|| event instanceof GrowChangedEvent || event instanceof RequirementCheckedEvent)
    	{
    		if(JJUtil.isLobby() && event instanceof PlayerAmountChangeEvent)
    		{
    			ViewController vc = m_ViewStack.get(200);
    			if(vc != null)
    			{
    				vc.handleEvent(event);
    			}
    		}
    		// Each non-null changed product id updates both LobbyTourneyData and MatchData.
    		if(event instanceof MatchConfigChangeEvent)
    		{
    			List changedProductIdList = ((MatchConfigChangeEvent)event).getChangedProductIdList();
    			((MatchConfigChangeEvent)event).getGameId();
    			if(changedProductIdList != null)
    			{
    				if(Logger.enabled)Logger.info(TAG, "changedMatchList size = " + changedProductIdList.size()
    						+ ",changedMatchList = " + changedProductIdList);
    				if(changedProductIdList.size() > 0)
    				{
    					for(Integer productId : (List<Integer>)changedProductIdList)
    					{
    						if(productId != null)
    						{
    							LobbyTourneyData.getInstance().modifyProductList(productId);
    							MatchData.getInstance().updateMatchConfig(productId);
    						}
    					}
    				}
    			}
    		}
    		// The screen with identifier 55 receives table changes and sign-up alerts.
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && vc.getIdentifier() == 55 && (event instanceof MatchTableInfoChangeEvent
    				|| event instanceof MatchTablePlayerInfoChangeEvent))
    		{
    			vc.handleEvent(event);
    		}
    		if(vc != null && vc.getIdentifier() == 55 && event instanceof SignupAlertEvent)
    		{
    			vc.handleEvent(event);
    		}
    		// The chain below sends each event to the first screen that should get it: view 200 in
    		// the lobby build, the top LobbyViewController for anything but sign-up results, and
    		// otherwise a branch per event class.
    		if(JJUtil.isLobby() && vc != null && vc.getIdentifier() == 200
    				&& (event instanceof SignupResultEvent || event instanceof SignupAlertEvent
    				|| event instanceof SignoutResultEvent || event instanceof PlayerAmountChangeEvent
    				|| event instanceof MatchConfigChangeEvent))
    		{
    			vc.handleEvent(event);
    		}
    		else if(vc != null && vc instanceof LobbyViewController && !(event instanceof SignupResultEvent))
    		{
    			vc.handleEvent(event);
    		}
    		else if(event instanceof ProductInfoChangedEvent)
    		{
    			// Without view 3 on the stack, product changes are applied to MatchData directly:
    			// type 1 deletes those tourneys and type 2 refreshes them.
    			ViewController lobbyVc = m_ViewStack.get(3);
    			if(lobbyVc != null)
    			{
    				lobbyVc.handleEvent(event);
    			}
    			else
    			{
    				ProductInfoChangedEvent changedEvent = (ProductInfoChangedEvent)event;
    				List tourneyIdList = changedEvent.getTourneyIdList();
    				switch(changedEvent.getType())
    				{
    				case 1:
    					if(tourneyIdList != null && tourneyIdList.size() > 0)
    					{
    						for(Integer tourneyId : (List<Integer>)tourneyIdList)
    						{
    							MatchData.getInstance().delMatchItem(tourneyId);
    						}
    					}
    					break;
    				case 2:
    					if(tourneyIdList != null && tourneyIdList.size() > 0)
    					{
    						for(Integer tourneyId : (List<Integer>)tourneyIdList)
    						{
    							MatchData.getInstance().updateTourneyData(tourneyId);
    						}
    					}
    					break;
    				default:
    					break;
    				}
    			}
    		}
    		else if(event instanceof SignupResultEvent)
    		{
    			askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
    			if(vc != null && vc instanceof GameViewController || vc instanceof TopicViewController)
    			{
    				vc.handleEvent(event);
    			}
    			// onSignupResult then builds the user prompt and refreshes the tourney's row.
    			onSignupResult((SignupResultEvent)event);
    		}
    		else if(event instanceof SignoutResultEvent)
    		{
    			askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
    			if(vc != null && vc instanceof GameViewController)
    			{
    				vc.handleEvent(event);
    			}
    		}
    		else if(event instanceof SignupAlertEvent)
    		{
    			askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
    			// A selectable alert is kept and shown as the sign-up confirm dialog. Otherwise
    			// its message is only prompted.
    			SignupAlertEvent alertEvent = (SignupAlertEvent)event;
    			if(alertEvent.isSlectable())
    			{
    				m_SignupAlertEvent = alertEvent;
    				askCreateDialog(MainController.DIALOG_ID_SIGNUP);
    			}
    			else
    			{
    				JJUtil.prompt(m_Context, alertEvent.getMessage());
    			}
    		}
    		else if(event instanceof PlayerAmountChangeEvent)
    		{
    			if(vc != null && (vc instanceof LoginInputController || vc instanceof JJLoginViewController))
    			{
    				vc.handleEvent(event);
    			}
    			else if(vc.getIdentifier() == 202 || vc.getIdentifier() == 201)
    			{
    				vc.handleEvent(event);
    			}
    		}
    		else if(event instanceof GrowChangedEvent)
    		{
    			UpdateTourneyDataThread.getInstance().askUpdateByType(2);
    			if(vc != null && vc instanceof LoginInputController || vc instanceof LobbyViewController)
    			{
    				vc.handleEvent(event);
    			}
    		}
    		else if(event instanceof RequirementCheckedEvent && vc != null && vc instanceof LoginInputController)
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof StartGameEvent)
    	{
    		// The game screen (view 100) takes the event when present, else the screen at view
    		// 301.
    		ViewController gameVc = m_ViewStack.get(100);
    		Logger.info(TAG, "StartGameEvent, vc=" + gameVc);
    		if(gameVc != null)
    		{
    			gameVc.handleEvent(event);
    		}
    		else
    		{
    			ViewController singleVc = m_ViewStack.get(301);
    			if(singleVc != null)
    			{
    				singleVc.handleEvent(event);
    			}
    			else
    			{
    				boolean bStartGame;
    				// With view 3 absent, the game only starts now for an anonymous user in the
    				// lobby-and-lord build or in GAME start mode, both of which push view 3 first,
    				// or when not logging in. Login state 1 queues the event for later.
    				if(m_ViewStack.get(3) == null)
    				{
    					UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
    					Logger.info(TAG, "StartGameEvent, startMode=" + getStartMode() + ", state=" + getLoginState());
    					if(JJUtil.isLobbyAndLord())
    					{
    						if(userInfo != null && userInfo.isAnonymouse())
    						{
    							m_ViewStack.remove(201);
    							m_ViewStack.push(m_App.createViewController(3));
    							bStartGame = true;
    						}
    						else
    						{
    							// A lobby-and-lord user who is not anonymous switches the service
    							// to game 1001, enters lobby mode, queues the event for
    							// doReConnect and opens view 201 instead of starting now.
    							JJServiceInterface.getInstance().askRegisterCallback(1001, callback);
    							JJServiceInterface.getInstance().askSetActiveGameId(1001);
    							seAtGameInLobbyMode(true);
    							addStartGameEvent((StartGameEvent)event);
    							onChangeView(201);
    							bStartGame = false;
    						}
    					}
    					else if(getStartMode() == START_MODE_GAME)
    					{
    						m_ViewStack.remove(201);
    						m_ViewStack.push(m_App.createViewController(3));
    						bStartGame = true;
    					}
    					else if(getLoginState() == 1)
    					{
    						// 登录中，等待登录完成后再开始
    						addStartGameEvent((StartGameEvent)event);
    						bStartGame = false;
    					}
    					else
    					{
    						bStartGame = true;
    					}
    				}
    				else
    				{
    					bStartGame = true;
    				}
    				Logger.info(TAG, "StartGameEvent, startGame=" + bStartGame);
    				if(bStartGame)
    				{
    					finishRankActivity();
    					StartGameEvent startEvent = (StartGameEvent)event;
    					TourneyProductInfo info = LobbyTourneyData.getInstance().getProductInfoByTourneyId(startEvent.getTourneyID());
    					Logger.info(TAG, "StartGameEvent, info=" + info);
    					if(info != null)
    					{
    						// The desk comes from the service's product info and is 0 when the
    						// product is unknown. With an unknown tourney no game view opens,
    						// though the background notification below still posts.
    						StartGameParam param = new StartGameParam();
    						param.m_nStartType = 2;
    						param.m_nProductId = startEvent.getProductID();
    						param.m_nTourneyId = startEvent.getTourneyID();
    						param.m_nMatchType = info.getMatchType();
    						param.m_nMatchId = startEvent.getMatchID();
    						LobbyTourneyData.getInstance().getAppGameIdByTourneyId(startEvent.getTourneyID());
    						// 设置Desk
    						ProductInfo productInfo = JJServiceInterface.getInstance().askGetProductInfo(startEvent.getProductID());
    						if(productInfo != null)
    						{
    							param.m_nDesk = productInfo.getDesk();
    							Logger.info(TAG, "Start Game desk=" + param.m_nDesk);
    						}
    						else
    						{
    							Logger.error(TAG, "ERROR: productInfo==null, set desk=0 ");
    							param.m_nDesk = 0;
    						}
    						setStartGameParam(param);
    						onChangeView(100);
    					}
    					// While in the background, notification 1 is posted so the user learns the
    					// game has started.
    					if(getBackground())
    					{
    						JJUtil.notification(m_Context, 1);
    					}
    				}
    			}
    		}
    	}
    	else if(event instanceof UserAccountChangedEvent)
		{
    		// Refreshes tourney data of types 1 and 4.
    		UpdateTourneyDataThread.getInstance().askUpdateByType(1);
    		UpdateTourneyDataThread.getInstance().askUpdateByType(4);

             // After a last login of mode 2 whose gold prompt has not been shown, gold of 2000 or
             // more flags the bind prompt.
             int loginMode=JJServiceInterface.getInstance().askGetLastLoginMode();
             Logger.info(TAG, "init, loginMode=" + loginMode);
             if(loginMode == 2 && !getConfigManage().getNoRegGoldPrompt())
             {
                 UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
                 if(userInfo!=null && userInfo.getGold() >= 2000) {
                     setNeedPromptNoRegBind(true);
                 }
             }
    		
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && (vc instanceof PersonalCenterViewController
    				|| vc instanceof DrawMoneyViewController || vc.getIdentifier() == 200
    				|| vc instanceof LoginInputController || vc instanceof ChargeViewController || vc instanceof ChargeListViewController)) {
				vc.handleEvent(event);
			}

			// View 3 also receives the event whenever it is on the stack, in addition to the top
			// screens listed above.
			if (m_ViewStack.contains(3))
			{
				vc = m_ViewStack.get(3);
				if(vc != null){
					vc.handleEvent(event);
				}
			}
		}
		else if(event instanceof RoarInfoChangedEvent || event instanceof RoarFeedBackEvent
				|| event instanceof RoarGetUserInfoEvent || event instanceof RoarDeleteEvent
				|| event instanceof RoarGroupChangeInfoEvent || event instanceof RoarGroupCommonEvent
				|| event instanceof RoarApplyGroupEvent || event instanceof RoarGroupMemberChangeInfoEvent
				|| event instanceof RoarGroupDetailInfoEvent || event instanceof RoarGroupSdkCloudEvent)
		{
			if(Logger.enabled) Logger.info(TAG, "handleEvent RoarInfoChangedEvent /RoarFeedBackEvent/RoarGetUserInfoEvent/RoarDeleteEvent/RoarGroupChangeInfoEvent/RoarGroupCommonEvent");
			// 话吧对象，处理消息提醒
			if(getRoarActivity() != null)
			{
				// Roar events go only to the roar activity. They are not delivered while it is
				// closed.
				getRoarActivity().handleEvent(event);
			}
		}
    	else if(event instanceof PayCommonOrderEvent)
    	{
    		ViewController vc = m_ViewStack.getTop();
			// Pay screens handle their own orders. On the lobby, the order-wait dialog closes and
			// the order is handled here. Anywhere else PayManager acknowledges it.
			if(vc instanceof AlipayViewController || vc instanceof CmccSMSViewController
					|| vc instanceof WoVACViewController || vc instanceof HuafubaoViewController
					|| vc instanceof UmpayViewController || vc instanceof TelecomSMSViewController)
			{
				vc.handleEvent(event);
			}
			else if(vc instanceof LobbyViewController)
			{
				askDestroyDialog(DIALOG_ID_WAIT_ORDER);
				PayCommonOrderEvent orderEvent = (PayCommonOrderEvent)event;
				// A successful order continues by sub-type: 1401 with pay type 1003 starts the SMS
				// payment, and 1402 goes to WoVACViewController. A failed order shows the charge
				// prompt.
				if(orderEvent.getSuccess())
				{
					switch(orderEvent.getPayTypeSubID())
					{
					case 1401:
						if(orderEvent.getPayTypeID() == 1003)
						{
							Logger.info(TAG, "g10086 Succeed");
							CmccSMSViewController.doPay(orderEvent.getParam());
						}
						break;
					case 1402:
						WoVACViewController.handlResultEvent(orderEvent);
						break;
					default:
						break;
					}
				}
				else
				{
					JJUtil.chargePrompt(orderEvent.getMsgParam());
				}
			}
			else
			{
				PayManager.getInstance().ackOrder((PayCommonOrderEvent)event);
			}
    	}
    	else if(event instanceof ModifyNickNameAckEvent)
		{
			ViewController vc = m_ViewStack.get(14);
			if(vc != null && (vc instanceof ModifyNickNameViewController))
			{
				vc.handleEvent(event);
			}
		}
    	else if(event instanceof NotifyNoteUpdate)
		{
			// The flag lets showPrompt open the note when its conditions hold.
			setNeedShowNote(true);
			showPrompt();
		}
		else if(event instanceof NotifyMsgUpdate)
		{
			ViewController vc = m_ViewStack.getTop();
			if(vc != null && (vc instanceof LobbyViewController
					|| vc instanceof LoginInputController))
			{
				vc.handleEvent(event);
			}
			
			// 话吧对象，处理消息提醒
			if(getRoarActivity() != null)
			{
				getRoarActivity().handleEvent(event);
			}
		}
		else if(event instanceof PurchaseCardOrderEvent)
		{
			// Card purchase results go to the card charge screens, or otherwise show a generic
			// submitted prompt.
			ViewController vc = m_ViewStack.getTop();
			if(vc != null && (vc instanceof SZFChargeCMCCViewController
					|| vc instanceof SZFChargeUnicomViewController))
			{
				vc.handleEvent(event);
			}
			else
			{
				JJUtil.prompt(getContext(), "充值提交完成，稍候到账！");
			}
		}
    	else if(event instanceof WareInfoChangeEvent){
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && (vc instanceof InventoryViewController
    				|| vc instanceof GameViewController)){
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof WareComposeEcaAckResultEvent)
		{
    		Logger.info(TAG, "  app WareComposeEcaAckResultEvent");
			ViewController vc = m_ViewStack.getTop();
			// When no ware screen is on top, a showing lottery dialog gets the result through its
			// LotteryView.
			if(vc != null && (vc instanceof WareComposeViewController || vc instanceof LobbyViewController || vc instanceof ExchangePrizeViewContrller))
			{
				vc.handleEvent(event);
			}else if(m_LotteryDialog!=null && m_LotteryDialog.isShowing() && m_LotteryView!=null){
				m_LotteryView.handleEvent(event);
			}
		}
    	else if(event instanceof TerminateNotifyEvent)
		{
    		// The flag makes the following network break skip the automatic relogin.
    		m_bTerminate = true;
			TerminateNotifyEvent terminateEvent = (TerminateNotifyEvent)event;
			JJUtil.prompt(m_Context, terminateEvent.getResult());
		}
    	else if(event instanceof GetSMSCodeEvent || event instanceof ConvertAwardSubmitEvent)
    	{
    		ViewController vc = m_ViewStack.getTop();
    		// SMS codes and award submissions matter only to the exchange detail screen.
    		if(vc instanceof ExchangePrizeDetailViewController)
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof GetAccountStatementEvent)
		{
			ViewController vc = m_ViewStack.getTop();
			if(vc instanceof AccountListViewController)
			{
				vc.handleEvent(event);
			}
		}
    	else if(event instanceof ExchangeMoneyQueryEvent || event instanceof ExchangeMoneyActionEvent)
		{
    		Logger.info(TAG, "handle event e=" + event);
			ViewController vc = m_ViewStack.getTop();
			Logger.info(TAG, "handle event vc=" + vc);
			if(vc instanceof ExchangePrizeViewContrller || vc instanceof InventoryViewController)
			{
				vc.handleEvent(event);
			}
		}
    	else if(event instanceof CommonDownloadFileProgressEvent)
    	{
    		ViewController vc = m_ViewStack.get(200);
    		if(vc != null)
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof QueryCanStartGameEvent)
    	{
    		ViewController vc = m_ViewStack.get(100);
    		if(vc != null)
    		{
    			vc.handleEvent(event);
    		}
    		else
    		{
    			// Without a game screen, the service is answered with true, and outside the lobby
    			// build the app exits.
    			JJServiceInterface.getInstance().askQueryStartGame(true);
    			if(!JJUtil.isLobby())
    			{
    				Logger.info(TAG, "-----call exit app----");
    				onExitApp();
    			}
    		}
    	}
    	else if(event instanceof InquiryDrawMoneyEvent || event instanceof DrawMoneyEvent)
		{
    		// Draw-money events go to view 45 wherever it sits in the stack.
    		ViewController vc = m_ViewStack.get(45);
    		if(vc != null) {
				vc.handleEvent(event);
			}
		}
    	else if(event instanceof WoRankChangedEvent)
    	{
    		WoManager.getInstance().submitRank();
    	}
    	else if(event instanceof SingleAckEvent)
		{
    		ViewController vc = m_ViewStack.get(301);
    		if(vc != null) {
				vc.handleEvent(event);
			}
		}
    	else if(event instanceof GetHeadImgEvent)
    	{
    		Logger.info(TAG, "  onEvent GetHeadImgEvent");
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && (vc instanceof PersonalCenterViewController || vc instanceof LoginInputController))
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof CommonWebAckEvent)
    	{
    		Logger.info(TAG, "--CommonWebAckEvent--");
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && (vc instanceof GetBackPasswdViewController
    				|| vc instanceof GetJoinMatchCardViewController
    				|| vc instanceof BindMobileViewController))
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof GetRandomPWEvent)
    	{
    		ViewController vc = m_ViewStack.getTop();
    		if(vc instanceof JJLoginViewController) {
				vc.handleEvent(event);
			}
    	}
    	else if(event instanceof TGPDataChangeEvent)
    	{
    		TGPDataChangeEvent dataEvent = (TGPDataChangeEvent)event;

    		// Task data is updated first, then the screen with identifier 52 receives the event.
    		JJTaskData.getInstance().updateTGPDate(dataEvent.getFSMId());

    		ViewController vc = m_ViewStack.get(52);
    		if(vc != null) {
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof TGPnewCompOBJEvent)
    	{
    		if(JJUtil.isLord())
    		{    			
    			TGPnewCompOBJEvent compEvent = (TGPnewCompOBJEvent)event;
        		// Only lord builds prompt task completion. The prompt type and object id are
        		// stored for the completion dialog's content.
        		m_nTaskPromptType = compEvent.getPromptType();
        		m_nCurPromptTaskOBJId = compEvent.getOBJId();
        		
        		Logger.info(TAG,"onEvent,TGPnewCompOBJEvent,m_nTaskPromptType = " + m_nTaskPromptType + 
        				",m_nCurPromptTaskOBJId = " + m_nCurPromptTaskOBJId);

        		TaskConfigItem item = JJServiceInterface.getInstance().askGetTaskConfigItem(compEvent.getOBJId());
        		if(null != item)
        		{
        			// Type 1 bumps the new-completion count for the item's type and shows the
        			// day-login dialog for FSM id 200111000 or the completion dialog otherwise.
        			// Type 2 below reshows the completion dialog.
        			if(m_nTaskPromptType == 1)
        			{
            			askDestroyDialog(DIALOG_ID_TASK_COMP);
        				int tmpTaskNewCompCount =  JJTaskData.getInstance().getTaskNewCompCount(item.getType());
        				JJTaskData.getInstance().setTaskNewCompCount(item.getType(), tmpTaskNewCompCount + 1);
    	        		Logger.info(TAG, "onEvent,TGPnewCompOBJEvent,item FSMId = " + item.getFSMId());
    					if(item.getFSMId() == 200111000)
    					{
    						askCreateDialog(DIALOG_ID_TASK_DAYLOGIN);
    					}
    					else
    				    {
    					    askCreateDialog(DIALOG_ID_TASK_COMP);
    					}
        			}
        			else if(m_nTaskPromptType == 2)
        			{
        				// Destroyed before creating so the content is rebuilt for the new object.
        				askDestroyDialog(DIALOG_ID_TASK_COMP);
        				askCreateDialog(DIALOG_ID_TASK_COMP);
        			}
        		}
    		}
    	}
    	else if(event instanceof TechStatisticsEvent)
    	{
    		Logger.info(TAG, "  onEvent TechStatisticsEvent");
    		// the user's own statistics are kept with his info (the personal centre reads them there)
    		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
    		if(user != null && user.getUserID() == ((TechStatisticsEvent) event).getUserId())
    		{
    			user.setTotalhand(((TechStatisticsEvent) event).getTotalhand());
    			user.setWinhand(((TechStatisticsEvent) event).getWinhand());
    		}
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && (vc instanceof PersonalCenterViewController || vc instanceof GameViewController))
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof ModifyFigureAckEvent)
		{
    		Logger.info(TAG, "  onEvent ModifyFigureAckEvent");
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && vc instanceof PersonalCenterViewController)
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof RankInMatchEvent)
		{
    		Logger.info(TAG, "  onEvent RankInMatchEvent");
    		ViewController vc = m_ViewStack.getTop();
    		if(vc != null && (vc instanceof PersonalCenterViewController || vc instanceof GameViewController))
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof UserWareChangedEvent)
    	{
    		Logger.info(TAG, "  onEvent UserWareChangedEvent");
    		// Refreshes tourney data of type 3 before the ware screens see the event.
    		UpdateTourneyDataThread.getInstance().askUpdateByType(3);
    		ViewController vc = m_ViewStack.getTop();
    		if(vc instanceof InventoryViewController || vc instanceof ExchangePrizeViewContrller
    				|| vc instanceof WareComposeViewController)
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof TopicUpdateEvent)
    	{
    		ViewController vc = m_ViewStack.getTop();
    		if(vc instanceof LobbyViewController || vc instanceof LoginInputController)
    		{
    			vc.handleEvent(event);
    		}
    	}
    	else if(event instanceof ReceiveChargeSMSEvent)
        {
    		ViewController vc = m_ViewStack.getTop();
			if(!(vc instanceof MobileRegisterViewController) && !(vc instanceof BindMobileViewController)
					&& vc instanceof ExchangePrizeDetailViewController)
			{
			}
        }
    	else if(event instanceof CmccSmsLoginResultEvent)
    	{
    		Logger.info(TAG, "  onEvent CmccSmsLoginResultEvent");
    		ViewController viewController= m_ViewStack.getTop();
			if(viewController instanceof CmccSMSViewController)
			{
				viewController.handleEvent(event);
			}
    	}
    	else
    	{
    		// 其他事件交给比赛界面处理
    		ViewController vc = m_ViewStack.get(100);
    		if(vc != null)
    		{
    			vc.handleEvent(event);
    		}
    	}
    }
   
	/**
     * Change View
     * @param a_nViewId
     * @return void
     */    
    public void askChangeView(int a_nViewId)
    {
    	// Any caller changing screens goes through onChangeView and its stack rules.
    	onChangeView(a_nViewId);
    }
    
    /**
     * 返回键处理
     * @return void
     */    
    public void onActiviyBackPressed()
    {
    	Logger.info(TAG, "onActiviyBackPressed IN, m_Activity="+m_Activity);
    	
    	if(m_Activity != null)
    	{
    		Logger.info(TAG, "onActiviyBackPressed IN, m_ViewStack.size()="+m_ViewStack.size());
    		if(m_ViewStack.size() > 0)
        	{
        		ViewController vc = m_ViewStack.getTop();    
        		// The top screen may consume back. Otherwise one screen is popped, or the app
        		// exits if it was the last.
        		if(!vc.onBackPressed()) {
        			askReturnUpper();
        		}
        	}
    	}
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Key, menu and options calls go to the top screen and return false when the stack is
    	// empty.
    	ViewController vc = m_ViewStack.getTop();
    	return vc != null ? vc.onKeyDown(keyCode, event) : false;
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	ViewController vc = m_ViewStack.getTop();
    	return vc != null ? vc.onKeyUp(keyCode, event) : false;
    }
    
    public boolean onMenuItemSelected(int id)
    {
    	ViewController vc = m_ViewStack.getTop();
    	return vc != null ? vc.onMenuItemSelected(id) : false;
    }
    
    public boolean onPrepareOptionsMenu(MenuInflater inflater, Menu menu)
    {
    	ViewController vc = m_ViewStack.getTop();
    	return vc != null ? vc.onPrepareOptionsMenu(inflater, menu) : false;
    }
    
    public void onPackageChanged(String packageName)
    {
    	// Views 200 and 211, when present, refresh their package info for the changed package.
    	ViewController vc = m_ViewStack.get(200);
    	if(vc != null)
    	{
    		JJGameSpcAPI.hallUpdatePackageInfo(vc, packageName);
    	}
    	if(m_ViewStack.contains(211))
    	{
    		JJGameSpcAPI.hallUpdatePackageInfo(m_ViewStack.get(211), packageName);
    	}
    }

	@Override
	public void onOperComplete(int type, int result) {
	}


    /**
     * Hands the bound service's binder to JJServiceInterface, registers the event callback of
     * this game and tells the switch screen; forgets the binder when the service goes away.
     */
    private static class ServiceConnectionHandler implements ServiceConnection
    {
    	private final MainController m_Controller;

    	ServiceConnectionHandler(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onServiceConnected(ComponentName name, IBinder service)
    	{
    		Logger.info(TAG, "onServiceConnected IN, name=" + name);
    		// The binder is stored on the controller first, so unbindService knows there is a
    		// connection to undo.
    		m_Controller.binder = (ServiceBinder) service;
    		JJServiceInterface.getInstance().setServiceBinder(m_Controller.binder);
    		// The service hands a mahjong package's events to the callback of its game (1002 or
    		// 1017); other builds register under their own game id.
    		int nGameId = JJUtil.isFourMahjong() ? 1002 : (JJUtil.isTwoMahjong() ? 1017 : JJUtil.getGameID());
    		JJServiceInterface.getInstance().askRegisterCallback(nGameId, m_Controller.callback);
    		// The active game is the build's own id, even for mahjong builds that registered under
    		// 1002 or 1017.
    		JJServiceInterface.getInstance().askSetActiveGameId(JJUtil.getGameID());
    		// The switch screen (a start by another app) waits for the service to fetch the global
    		// config and start its timer.
    		ViewController top = m_Controller.m_ViewStack.getTop();
    		if (top instanceof SwitchViewController)
    		{
    			((SwitchViewController) top).onServiceConnected();
    		}
    	}

    	public void onServiceDisconnected(ComponentName name)
    	{
    		Logger.info(TAG, "onServiceDisconnected IN, name=" + name);
    		// With the binder gone, unbindService does nothing until the next connect.
    		m_Controller.binder = null;
    		JJServiceInterface.getInstance().setServiceBinder(null);
    	}
    }

    /**
     * Drains the event queue on the main thread. While events are held (askHoldEvent) they stay
     * queued until the hold is released. A raw server message (PBMsgEvent) goes to MsgController,
     * which updates the data and dispatches the typed events; every other event goes to onEvent.
     */
    private static class ServiceMessageCallback implements Handler.Callback
    {
    	private final MainController m_Controller;

    	ServiceMessageCallback(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public boolean handleMessage(Message msg)
    	{
    		// The hold is checked again before each event, so a hold set by an event handler stops
    		// the drain right after that event. The rest wait for the next sendEvent.
    		while(!m_Controller.getHoldGameEvent())
    		{
    			IJJEvent event = m_Controller.getMsg();
    			if(event == null)
    			{
    				break;
    			}
    			// A body that fails to parse is logged and dropped, and draining continues with
    			// the next event.
    			if(event instanceof PBMsgEvent)
    			{
    				try
    				{
    					MsgController.handleMsg(GameMessage.parseFrom(((PBMsgEvent) event).getBody()));
    				}
    				catch(InvalidProtocolBufferException e)
    				{
    					Logger.error(TAG, "ServiceMessageCallback, bad message: " + e.getMessage());
    				}
    			}
    			else
    			{
    				m_Controller.onEvent(event);
    			}
    		}
    		// Returning true marks the message as handled by this callback.
    		return true;
    	}
    }

    /**
     * The service's callback: turns the remote event back into its JJEvent and queues it for the
     * main thread.
     */
    private static class EventCallbackImpl extends EventCallback.Stub
    {
    	private final MainController m_Controller;

    	EventCallbackImpl(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onEvent(JJRemoteEvent a_Event)
    	{
    		// Only the parse, a queue add and a handler message happen here, so onEvent runs on
    		// serviceHandler's thread whatever thread the service calls from. Events that do not
    		// parse are dropped.
    		JJEvent event = EventUtil.parseJJRemoteEvent(a_Event);
    		if(event != null)
    		{
    			m_Controller.sendEvent(event);
    		}
    	}
    }

    /**
     * Posted by onActivityInitialCreate: binds the service and starts watching battery, network
     * and signal.
     */
    private static class StartupRunnable implements Runnable
    {
    	private final MainController m_Controller;

    	StartupRunnable(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void run()
    	{
    		Logger.info(TAG, "StartupRunnable run");
    		// The bind is requested before the receivers are registered. The binder itself arrives
    		// later through ServiceConnectionHandler.
    		m_Controller.bindService();
    		m_Controller.registerBatteryReceiver();
    		m_Controller.registerConnectivity();
    	}
    }

    /**
     * Runs every CHECK_TICK while the app lives: the timed data checks and the idle logout.
     */
    private static class CheckTickRunnable implements Runnable
    {
    	private final MainController m_Controller;

    	CheckTickRunnable(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void run()
    	{
    		// The data polls run only while logged in. The idle check runs whenever the controller
    		// is usable.
    		if(m_Controller.m_bUsable)
    		{
    			long lCurTime = System.currentTimeMillis();
    			if(m_Controller.isLogin())
    			{
    				m_Controller.checkUpdateMatchConfig(lCurTime);
    				m_Controller.checkUpdateMatchPoint(lCurTime);
    				m_Controller.checkUpdateTopic(lCurTime);
    				m_Controller.checkUpdateNote(lCurTime);
    			}
    			m_Controller.checkNoAction(lCurTime);
    		}
    		// Reposts itself after every run, usable or not.
    		getHandler().postDelayed(this, CHECK_TICK);
    	}
    }

    /**
     * Retries the connection after a break (posted 1 s after the NetStatusEvent).
     */
    private static class NetRetryRunnable implements Runnable
    {
    	private final MainController m_Controller;

    	NetRetryRunnable(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void run()
    	{
    		// A result of 0 opens the network settings dialog. Any other result reconnects through
    		// onLogin.
    		if(JJUtil.checkNetwork(m_Controller.getContext()) == 0)
    		{
    			m_Controller.askCreateDialog(DIALOG_ID_NET_CONFIG);
    		}
    		else
    		{
    			m_Controller.onLogin();
    		}
    	}
    }

    /**
     * Keeps the battery level and state and tells the power listeners.
     */
    private static class BatteryReceiver extends BroadcastReceiver
    {
    	private final MainController m_Controller;

    	BatteryReceiver(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onReceive(Context context, Intent intent)
    	{
    		if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
    		{
    			// Missing extras default to level 0 and scale 100.
    			int nLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    			int nScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    			m_Controller.m_nBatteryState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    			if(nScale > 0)
    			{
    				// Integer percentage: level 37 of scale 50 gives 74. A zero or negative scale
    				// keeps the previous percent, but the listeners are still told.
    				m_Controller.m_nBatteryPercent = nLevel * 100 / nScale;
    			}
    			m_Controller.notifyPowerChange(m_Controller.m_nBatteryPercent);
    		}
    	}
    }

    /**
     * Keeps the GSM signal level (0 to 4) and tells the network listeners while on mobile data.
     */
    private static class GsmStrengthListener extends PhoneStateListener
    {
    	private final MainController m_Controller;

    	GsmStrengthListener(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onSignalStrengthsChanged(SignalStrength signalStrength)
    	{
    		super.onSignalStrengthsChanged(signalStrength);
    		// Stored whatever the connection type, so a later switch to mobile data reports a
    		// current value.
    		m_Controller.m_nGsmStrength = signalStrength.getLevel();
    		if(m_Controller.connectType == TYPE_GMS)
    		{
    			m_Controller.notifyNetStateChange(TYPE_GMS, m_Controller.m_nGsmStrength);
    		}
    	}
    }

    /**
     * Keeps the Wi-Fi signal level (0 to 4) and tells the network listeners while on Wi-Fi.
     */
    private static class WifiStrengthReceiver extends BroadcastReceiver
    {
    	private final MainController m_Controller;

    	WifiStrengthReceiver(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onReceive(Context context, Intent intent)
    	{
    		// A missing RSSI extra defaults to -100, which calculateSignalLevel with 5 levels maps
    		// to level 0.
    		int nRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -100);
    		m_Controller.m_nWIFIStrength = WifiManager.calculateSignalLevel(nRssi, 5);
    		if(m_Controller.connectType == TYPE_WIFI)
    		{
    			m_Controller.notifyNetStateChange(TYPE_WIFI, m_Controller.m_nWIFIStrength);
    		}
    	}
    }

    /**
     * The shared ACTION_TIME_TICK receiver: calls every registered tick listener.
     */
    private static class TimeTickReceiver extends BroadcastReceiver
    {
    	private final MainController m_Controller;

    	TimeTickReceiver(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onReceive(Context context, Intent intent)
    	{
    		// Iterates a copy, so a listener can unregister during onTick without breaking the
    		// loop.
    		Object[] listeners = m_Controller.m_TimeTickListen.toArray();
    		for(int i = 0; i < listeners.length; i++)
    		{
    			((MainController$TimeTickListen) listeners[i]).onTick();
    		}
    	}
    }

    /**
     * Passes each received SMS on as a ReceiveChargeSMSEvent.
     */
    private static class SmsReceiver extends BroadcastReceiver
    {
    	private final MainController m_Controller;

    	SmsReceiver(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onReceive(Context context, Intent intent)
    	{
    		// Each message part in the broadcast becomes its own event carrying sender and body.
    		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
    		if(messages == null)
    		{
    			return;
    		}
    		// Each event goes through sendEvent, so onEvent sees it on serviceHandler's thread.
    		for(int i = 0; i < messages.length; i++)
    		{
    			ReceiveChargeSMSEvent event = new ReceiveChargeSMSEvent();
    			event.setOriginalNum(messages[i].getOriginatingAddress());
    			event.setSMSContent(messages[i].getMessageBody());
    			m_Controller.sendEvent(event);
    		}
    	}
    }

    /**
     * What RankActivity asks of the host: ids, user, time, settings and the tunnelled requests.
     */
    private static class RankListener implements RankActivity.rankListen
    {
    	private final MainController m_Controller;

    	RankListener(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public int OnGetGameID()
    	{
    		return m_Controller.getActiveGameId();
    	}

    	public int OnGetRankGameID()
    	{
    		return m_Controller.getRankingGameId();
    	}

    	public int OnGetUserID()
    	{
    		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
    		// 0 when the service has no user info. The nickname below is then null.
    		return user != null ? user.getUserID() : 0;
    	}

    	public String OnGetNickname()
    	{
    		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
    		return user != null ? user.getNickname() : null;
    	}

    	public int OnGetCurVersion()
    	{
    		return m_Controller.getVersionCode();
    	}

    	public int OnGetVersionRecord()
    	{
    		// Both the current version and the version record answer with the same version code.
    		return m_Controller.getVersionCode();
    	}

    	public void OnAskCommonHttpReq(int a_nGameId, int a_nWhat, String msg)
    	{
    		JJServiceInterface.getInstance().askCommonHttpReqForStr(a_nGameId, a_nWhat, msg);
    	}

    	public String OnAskGetWareName(int a_nPrizeCode)
    	{
    		return JJServiceInterface.getInstance().askGetWareName(a_nPrizeCode);
    	}

    	public int OnGetPackageId()
    	{
    		// 1 asks rank data of every game (the hall), 2 of the lord collection, others of one game.
    		return JJUtil.isLobby() ? 1 : (JJUtil.isLordCollection() ? 2 : 0);
    	}

    	public String onGetpakageVersion()
    	{
    		try
    		{
    			Context context = m_Controller.getContext();
    			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    		}
    		catch(PackageManager.NameNotFoundException e)
    		{
    			// Falls back to an empty version name.
    			return "";
    		}
    	}

    	public long OnGetJJTime()
    	{
    		return JJServiceInterface.getInstance().askGetJJTime();
    	}

    	public String OnGetRankSendFlowerDate()
    	{
    		return m_Controller.getConfigManage().getRankSendFlowerDate();
    	}

    	public int OnGetRankSendFlowerCounts()
    	{
    		return m_Controller.getConfigManage().getRankSendFlowerCounts();
    	}

    	public void OnSetRankSendFlowerDate(String a_strSendFlowerDate)
    	{
    		m_Controller.getConfigManage().setRankSendFlowerDate(a_strSendFlowerDate);
    	}

    	public void OnSetRankSendFlowerCounts(int a_nSendFlowerCounts)
    	{
    		m_Controller.getConfigManage().setRankSendFlowerCounts(a_nSendFlowerCounts);
    	}

    	public int OnAskGetRealLoginCount()
    	{
    		return JJServiceInterface.getInstance().askGetRealLoginCount();
    	}

    	public boolean OnAskGetGlobalConfigTopListDetail(int nTopSize)
    	{
    		return JJServiceInterface.getInstance().askGetGlobalConfigTopListDetail(nTopSize);
    	}

    	public void OnInitHeadImageFetcher()
    	{
    		HeadImgData.getInstance().initImageFetcher();
    	}

    	public void OnLoadHeadImage(ImageView imageView)
    	{
    		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
    		if(user != null)
    		{
    			HeadImgData.getInstance().loadImage(user.getFigureID(), imageView);
    		}
    	}

    	public void OnClearHeadImageFetcher()
    	{
    		HeadImgData.getInstance().clearImageFetcher();
    	}

    	public void OnSetRankActivity(RankActivity activity)
    	{
    		m_Controller.setRankActivity(activity);
    	}

    	public void OnAskSendMsgCustom(String msg)
    	{
    		JJServiceInterface.getInstance().askSendCommonHttpMsg(JJUtil.getGameID(), 0,
    				LobbyMessageFactory.createCommonHttpMsg(msg).toByteArray());
    	}
    }

    /**
     * A dialog button or cancel that closes its dialog and then, if asked, goes on with the
     * prompt chain (lottery, note, exchange, recommended match).
     */
    private static class DialogCloser implements CommonAlertDialog$CommonAlertDialogBtnClickListener, DialogInterface.OnCancelListener
    {
    	final MainController m_Controller;
    	/**
    	 * Which dialog id close destroys. It is fixed per subclass.
    	 */
    	private final int m_nDialogId;
    	private final boolean m_bNextPrompt;

    	DialogCloser(MainController a_Controller, int a_nDialogId, boolean a_bNextPrompt)
    	{
    		m_Controller = a_Controller;
    		m_nDialogId = a_nDialogId;
    		m_bNextPrompt = a_bNextPrompt;
    	}

    	public void onClick()
    	{
    		close();
    	}

    	public void onCancel(DialogInterface dialog)
    	{
    		close();
    	}

    	void close()
    	{
    		// Destroys the dialog by id, then runs showPrompt when built with a_bNextPrompt true.
    		// Subclasses that override onClick call close first, so the dialog is gone before
    		// their follow-up action.
    		m_Controller.askDestroyDialog(m_nDialogId);
    		if(m_bNextPrompt)
    		{
    			m_Controller.showPrompt();
    		}
    	}
    }

    private static class RecomMatchSignupListener extends DialogCloser
    {
    	RecomMatchSignupListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_RECOM_MATCH_PROMPT, false);
    	}

    	public void onClick()
    	{
    		close();
    		// Signs up with the tourney and type the prompt stored, passing 0 as the match point.
    		// onSignup prefers the lobby screen's handling.
    		m_Controller.onSignup(m_Controller.m_nRecomTourneyId, m_Controller.m_nRecomSignupType, 0);
    	}
    }

    private static class RecomMatchCancelListener extends DialogCloser
    {
    	RecomMatchCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_RECOM_MATCH_PROMPT, false);
    	}
    }

    private static class RecomMatchDismissListener extends DialogCloser
    {
    	RecomMatchDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_RECOM_MATCH_PROMPT, false);
    	}
    }

    private static class ConfirmSignupListener extends DialogCloser
    {
    	ConfirmSignupListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_COMFIRM_SIGNUP, false);
    	}

    	public void onClick()
    	{
    		close();
    		m_Controller.onSignup(m_Controller.m_nRecomTourneyId, m_Controller.m_nRecomSignupType, 0);
    	}
    }

    private static class ConfirmSignupCancelListener extends DialogCloser
    {
    	ConfirmSignupCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_COMFIRM_SIGNUP, false);
    	}
    }

    private static class ConfirmSignupDismissListener extends DialogCloser
    {
    	ConfirmSignupDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_COMFIRM_SIGNUP, false);
    	}
    }

    private static class ProgressCancelListener extends DialogCloser
    {
    	ProgressCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_PROGRESS, false);
    	}
    }

    private static class NetConfigSettingListener extends DialogCloser
    {
    	NetConfigSettingListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_NET_CONFIG, false);
    	}

    	public void onClick()
    	{
    		close();
    		if(m_Controller.getActivity() != null)
    		{
    			// Opens the system wireless settings only when an activity is set.
    			m_Controller.getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    		}
    	}
    }

    private static class NetConfigCancelListener extends DialogCloser
    {
    	NetConfigCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_NET_CONFIG, false);
    	}
    }

    private static class NetConfigDismissListener extends DialogCloser
    {
    	NetConfigDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_NET_CONFIG, false);
    	}
    }

    private static class RegisterLaterListener extends DialogCloser
    {
    	RegisterLaterListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_GUIDE_TO_BIND_NO_REG, false);
    	}
    }

    /**
     * Opens the mobile register screen, which binds the guest account (bindNoRegMobile).
     */
    private static class RegisterNowListener extends DialogCloser
    {
    	RegisterNowListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_GUIDE_TO_BIND_NO_REG, false);
    	}

    	public void onClick()
    	{
    		close();
    		m_Controller.setBindNoRegMobile(true);
    		m_Controller.askChangeView(ViewDefine.IDENTIFIER_MOBILE_REGISTER);
    	}
    }

    private static class RegisterDismissListener extends DialogCloser
    {
    	RegisterDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_GUIDE_TO_BIND_NO_REG, false);
    	}
    }

    private static class ProgressOrderCancelListener extends DialogCloser
    {
    	ProgressOrderCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_WAIT_ORDER, false);
    	}
    }

    private static class TaskCompListener extends DialogCloser implements JJTaskCompDialogListener
    {
    	TaskCompListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_TASK_COMP, false);
    	}

    	public void onClickTaskCompDialog(View view, int type)
    	{
    		// Any click in the completion view closes it, without continuing the prompt chain.
    		close();
    	}
    }

    private static class TaskCompDismissListener extends DialogCloser
    {
    	TaskCompDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_TASK_COMP, false);
    	}
    }

    private static class TaskDayLoginListener extends DialogCloser implements JJTaskDayLoginOnClickListener
    {
    	TaskDayLoginListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_TASK_DAYLOGIN, false);
    	}

    	public void onClickDayLogin(View view, int type)
    	{
    		// Only the close click type closes the dialog. Other click types leave it open.
    		if(type == JJTaskDayLoginOnClickListener.TASK_DAYLOGIN_ONCLICK_TYPE_CLOSE)
    		{
    			close();
    		}
    	}
    }

    private static class TaskDayLoginDismissListener extends DialogCloser
    {
    	TaskDayLoginDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_TASK_DAYLOGIN, false);
    	}
    }

    private static class LotteryCloseListener extends DialogCloser implements LotteryView.CloseLottery
    {
    	LotteryCloseListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_LOTTERY, true);
    	}

    	public void onClose()
    	{
    		// Closing the lottery continues the prompt chain, as do its cancel and dismiss
    		// listeners.
    		close();
    	}
    }

    private static class LotteryDismissListener extends DialogCloser
    {
    	LotteryDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_LOTTERY, true);
    	}
    }

    private static class LotteryCancelListener extends DialogCloser
    {
    	LotteryCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_LOTTERY, true);
    	}
    }

    private static class ExchangeConfirmListener extends DialogCloser
    {
    	ExchangeConfirmListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_EXCHANGE_PROMPT, false);
    	}

    	public void onClick()
    	{
    		// Confirm opens the exchange screen without continuing the prompt chain. Cancel and
    		// dismiss do continue it.
    		close();
    		m_Controller.askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
    	}
    }

    private static class ExchangeCancelListener extends DialogCloser
    {
    	ExchangeCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_EXCHANGE_PROMPT, true);
    	}
    }

    private static class ExchangeDismissListener extends DialogCloser
    {
    	ExchangeDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_EXCHANGE_PROMPT, true);
    	}
    }

    /**
     * Closing the note or message dialog goes on with the prompt chain.
     */
    private static class NoteDismissListener implements DialogInterface.OnCancelListener
    {
    	private final MainController m_Controller;

    	NoteDismissListener(MainController a_Controller)
    	{
    		m_Controller = a_Controller;
    	}

    	public void onCancel(DialogInterface dialog)
    	{
    		// Both ids are destroyed, since either may have built the shared dialog, and then the
    		// prompt chain continues.
    		m_Controller.askDestroyDialog(DIALOG_ID_NOTE);
    		m_Controller.askDestroyDialog(DIALOG_ID_MSG);
    		m_Controller.sendMsgNoteDialogDismiss();
    	}
    }

    private static class ChangeNameConfirmListener extends DialogCloser
    {
    	ChangeNameConfirmListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_PROMPT_TO_CHANGE_NAME, false);
    	}

    	public void onClick()
    	{
    		// Confirm opens the nickname screen, while cancel and dismiss continue the prompt
    		// chain instead.
    		close();
    		m_Controller.askChangeView(ViewDefine.IDENTIFIER_MODIFY_NICKNAME);
    	}
    }

    private static class ChangeNameCancelListener extends DialogCloser
    {
    	ChangeNameCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_PROMPT_TO_CHANGE_NAME, true);
    	}
    }

    private static class ChangeNameDismissListener extends DialogCloser
    {
    	ChangeNameDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_PROMPT_TO_CHANGE_NAME, true);
    	}
    }

    /**
     * Confirms the sign-up the service asked about (SignupAlertEvent), as the lobby's own alert
     * does.
     */
    private static class SignupAlertOkListener extends DialogCloser
    {
    	SignupAlertOkListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_SIGNUP, false);
    	}

    	public void onClick()
    	{
    		// Read into a local and null-checked before use. Nothing is resent when no alert was
    		// stored.
    		SignupAlertEvent event = m_Controller.m_SignupAlertEvent;
    		close();
    		if(event != null)
    		{
    			m_Controller.askCreateDialog(DIALOG_ID_PROGRESS);
    			// Resends the sign-up with the alert's tourney, type and table id, passing true
    			// where signup passes false, after showing the loading dialog.
    			JJServiceInterface.getInstance().askSignupMatch(event.getTourneyId(), event.getSignupType(), event.getTableId(), true);
    		}
    	}
    }

    private static class SignupAlertCancelListener extends DialogCloser
    {
    	SignupAlertCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_SIGNUP, false);
    	}
    }

    private static class SignupAlertDismissListener extends DialogCloser
    {
    	SignupAlertDismissListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_SIGNUP, false);
    	}
    }

    private static class LoadLibCancelListener extends DialogCloser
    {
    	LoadLibCancelListener(MainController a_Controller)
    	{
    		super(a_Controller, DIALOG_ID_LOAD_PAY_LIB, false);
    	}
    }

}
