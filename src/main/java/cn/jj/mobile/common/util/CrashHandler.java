/*
 * Installs itself as the process-wide default uncaught exception handler and, on the first crash,
 * builds a stack trace string from the deepest cause and logs it. It then posts that string to a
 * server as a form, along with device model, OS release, build time, app version, game ID and the
 * user's nickname. Afterwards it sleeps three seconds and kills the process. A single instance
 * comes from getInstance, and init must run first to supply the Context and game ID that the
 * report uses.
 */
package cn.jj.mobile.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.util.PackageChecker;
import cn.jj.service.util.BuildInfo;
import cn.jj.service.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * UncaughtException处理类，当程序发生Uncaught异常的时候，有该类来接管程序，并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	// 单例
	private static CrashHandler m_Instance = null;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler m_DefaultHandler = null;

	/**
	 * Set by init; report sending reads the telephony service, package info and build info through
	 * it.
	 */
	Context m_Context = null;

	/**
	 * Cleared on the first handled exception, so a second exception (for example one thrown while
	 * reporting) skips the report.
	 */
	private boolean m_bHandler = true;
	
	private int m_nGameId = 0; // 游戏ID;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	public static CrashHandler getInstance() {
		// Created on the first call and returned on every later call.
		if (m_Instance == null)
			m_Instance = new CrashHandler();

		return m_Instance;
	}

	// / Handling caught exceptions
	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return 总是返回true
	 */
	private boolean handleException(Throwable ex) {
		// A null exception or a re-entry returns without building or sending a report.
		if (null == ex || !m_bHandler) // 非异常返回|重复进入返回
			return true;
		m_bHandler = false;

		String nExmessage = ex.getLocalizedMessage();
		new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(3000);
			};
		}.start();

		// The trace is built and posted synchronously on the crashing thread, so the network call
		// finishes or fails before the process is killed.
		String strCrashReport = saveCrashInfoToFile(m_Context, ex);

		// 发送给服务器
		sendCrashReportsToServer(m_Context, strCrashReport);

		return true;
	}

	/**
	 * 初始化设置
	 * 
	 * @param context
	 * @param nGameId 游戏ID
	 */
	public void init(  Context context, int nGameId) {
		m_Context = context;
		m_nGameId = nGameId;
		// The previous default handler is kept before this instance replaces it.
		m_DefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
	}

	/**
	 * 获取异常的堆栈信息(有嵌套原因时取最底层的原因)
	 * 
	 * @param ex
	 * @return 堆栈信息字符串
	 */
	public String saveCrashInfoToFile(Context context, Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);

		// Walks the cause chain down to the last link. For example, with A caused by B caused by
		// C, only C's trace is printed; an exception with no cause prints its own trace.
		Throwable cause = ex.getCause();

		if (cause == null) {
			ex.printStackTrace(printWriter);
		} else {
			for (Throwable curThr = cause; null != curThr; curThr = curThr
					.getCause()) {
				cause = curThr;
			}
			cause.printStackTrace(printWriter);
		}

		String result = stringWriter.toString();
		
		Logger.e("Exception Stack", result);

		printWriter.close();
		return result;
	}

	/**
	 * 提交Crash Report到服务器
	 */
	public void sendCrashReportsToServer(Context ctx, String sMessage) {
		String CRASH_REPORTER_URL = "http://update.m.gamehub.example/mobile/android/error_log.php";

		HttpPost post = new HttpPost(CRASH_REPORTER_URL);
		List<NameValuePair> lpParams = new ArrayList();

		TelephonyManager telephonemanager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The imei field is added only when the telephony service is available.
		if (telephonemanager != null) {
			lpParams.add(new BasicNameValuePair("imei", telephonemanager
					.getDeviceId()));
		}
		lpParams.add(new BasicNameValuePair("model", Build.MODEL));
		lpParams.add(new BasicNameValuePair("sys_ver", Build.VERSION.RELEASE));
		lpParams.add(new BasicNameValuePair("compiletime", BuildInfo.getCompileTime(ctx)));
		lpParams.add(new BasicNameValuePair("platform", "android"));
		
		lpParams.add(new BasicNameValuePair("gameid", String.valueOf(m_nGameId)));
		// 版本号
		PackageInfo pi;
		// The version name comes from the package manager; any failure puts "Not Found" instead.
		try {
			pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			lpParams.add(new BasicNameValuePair("app_ver", pi.versionName));
		} catch (Exception e) {
			lpParams.add(new BasicNameValuePair("app_ver", "Not Found"));
		}
		// 昵称
		UserInfoBean userInfo = JJServiceInterface.getInstance()
				.askGetUserInfo();
		// Without user info, the nickname is sent as an empty string.
		if (userInfo != null)
			lpParams.add(new BasicNameValuePair("nickname", userInfo
					.getNickname()));
		else
			lpParams.add(new BasicNameValuePair("nickname", ""));

		lpParams.add(new BasicNameValuePair("log", sMessage));

		// Channel packages also send a fixed appid field.
		if (PackageChecker.isChannelPackage(ctx)) {
			lpParams.add(new BasicNameValuePair("appid", Integer.toString(1017)));
		}
		try {
			// Fields are form-encoded as UTF-8. Any encoding or network exception is logged and
			// swallowed, so the crash path still goes on to exit.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(lpParams,
					HTTP.UTF_8);
			post.setEntity(entity);
			DefaultHttpClient defaultClient = new DefaultHttpClient();

			HttpResponse respond = defaultClient.execute(post);
			if(Logger.isDebug)
				Logger.debug(TAG, "Pose result=" + respond.getStatusLine().getStatusCode());
		} catch (Exception err) {
			Logger.e(TAG, "Pose Failed!!!");
			err.printStackTrace();
		}
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true on every path, so control reaches the else branch: print
		// the trace, wait three seconds, then kill the process and exit.
		if (m_bHandler && !handleException(ex) && m_DefaultHandler != null) {
			// 如果自定义错误处理失败，则使用系统默认错误处理
			m_DefaultHandler.uncaughtException(thread, ex);
		} else {
			// 让程序继续运行3秒再退出
			ex.printStackTrace();
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
				Log.e(TAG, "Error : " + e);
			}
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}
	
}
