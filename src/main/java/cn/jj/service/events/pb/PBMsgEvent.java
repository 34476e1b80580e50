/*
 * Event that carries a raw byte payload and writes it to or reads it from an Android Bundle under
 * the key "body", after the fields JJEvent handles.
 */
package cn.jj.service.events.pb;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class PBMsgEvent extends JJEvent
{
	private static final String KEY_BODY = "body";

	private byte[] body = null;

	public PBMsgEvent()
	{
		super(40001);
	}

	public PBMsgEvent(byte[] body)
	{
		this();
		this.body = body;
	}

	@Override
	public void fromBundle(Bundle bundle)
	{
		super.fromBundle(bundle);
		// A Bundle without the key leaves body null.
		body = bundle.getByteArray(KEY_BODY);
	}

	public byte[] getBody()
	{
		return body;
	}

	@Override
	public Bundle toBundle()
	{
		Bundle bundle = super.toBundle();
		bundle.putByteArray(KEY_BODY, body);
		return bundle;
	}
}
