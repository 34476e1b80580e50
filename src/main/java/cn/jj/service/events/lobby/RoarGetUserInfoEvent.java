/*
 * Snapshot of a user's roar, glory, qiushi, office and group values as plain ints. toBundle writes
 * four of them under fixed string keys on top of JJEvent's data, and fromBundle reads them back
 * under those keys.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RoarGetUserInfoEvent extends JJEvent
{
	private static final String KEY_GLORY = "glory";
	private static final String KEY_OFFICE = "office";
	private static final String KEY_QIUSHI = "qiushi";
	private static final String KEY_ROAR = "roar";
	
	/**
	 * Package-private, so other classes in this package can read or write the fields directly
	 * without the accessors; each starts at 0.
	 */
	int roar = 0;
	int glory = 0;
	int qiushi = 0;
	int office = 0;
	int group =0;

	public RoarGetUserInfoEvent()
	{
		super(32);
	}

	public void fromBundle(Bundle data)
	{
		super.fromBundle(data);
		// Each missing key yields 0, which is also the constructor's starting value, so an absent
		// entry cannot be told apart from a real 0.
		roar = data.getInt(KEY_ROAR);
		glory = data.getInt(KEY_GLORY);
		qiushi = data.getInt(KEY_QIUSHI);
		office = data.getInt(KEY_OFFICE);
	}

	public int getGlory()
	{
		return glory;
	}
	public int getGroup()
	{
		return group;
	}
	

	public int getOffice()
	{
		return office;
	}

	public int getQiushi()
	{
		return qiushi;
	}

	public int getRoar()
	{
		return roar;
	}

	public void setGlory(int glory2)
	{
		glory = glory2;
	}

	public void setGroup(int groupid)
	{
		group = groupid;
	}
	
	public void setOffice(int office2)
	{
		office = office2;
	}

	public void setQiushi(int qiushi2)
	{
		qiushi = qiushi2;
	}

	public void setRoar(int roar2)
	{
		roar = roar2;
	}

	public Bundle toBundle()
	{
		Bundle data = super.toBundle();
		data.putInt(KEY_ROAR, roar);
		data.putInt(KEY_GLORY, glory);
		data.putInt(KEY_QIUSHI, qiushi);
		data.putInt(KEY_OFFICE, office);
		return data;
	}
	
}
