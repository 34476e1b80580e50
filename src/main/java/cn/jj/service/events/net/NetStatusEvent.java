/*
 * Event that carries an int network status code and copies it to and from an Android Bundle under
 * the key "status", alongside whatever JJEvent itself stores.
 */
package cn.jj.service.events.net;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 网络状态事件
 * 
 */
public class NetStatusEvent extends JJEvent
{
	public static final int STATUS_UNKNOW = 0;
	public static final int STATUS_CONNECTED = 1;
	public static final int STATUS_DISCONNECTD = 2;
	public static final int STATUS_BREAK = 3;

	private static final String KEY_STATUS = "status";

	private int status = STATUS_UNKNOW;

	public NetStatusEvent()
	{
		super(30002);
	}

	public NetStatusEvent(final int status)
	{
		this();
		this.status = status;
	}

	@Override
	public void fromBundle(Bundle bundle)
	{
		super.fromBundle(bundle);
		// getInt returns 0 when the key is missing, which reads back as STATUS_UNKNOW.
		status = bundle.getInt(KEY_STATUS);
	}

	public int getStatus()
	{
		return status;
	}

	public boolean isConnected()
	{
		return status == STATUS_CONNECTED;
	}

	@Override
	public Bundle toBundle()
	{
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_STATUS, status);
		return bundle;
	}
}
