/*
 * Carries an int result id and an int return value through a Bundle under keys "id" and "value".
 * Maps the return value to a Chinese prompt for display. Passes 45 to JJEvent.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class WareComposeEcaAckResultEvent extends JJEvent {

	private static final String KEY_ID = "id";
	private static final String KEY_VALUE = "value";
	
	private int resultid;
	private int retvalue;
	
	public WareComposeEcaAckResultEvent() {
		super(45);

	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		retvalue = b.getInt(KEY_VALUE);
		resultid = b.getInt(KEY_ID);

	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putInt(KEY_VALUE,retvalue);
		b.putInt(KEY_ID,resultid);
		return b;
	}

	public int getECAretvalue() {
		return retvalue;
	}

	public void setECAretvalue(int retvalue) {
		this.retvalue = retvalue;
	}

	public int getECAresultid() {
		return resultid;
	}

	public void setECAresultid(int resultid) {
		this.resultid = resultid;
	}
	
	/**
	 * Codes 0, 8, 10, 11, 14, 17 and 18 each get a specific text. Any other value falls to the
	 * generic failure text. For example, 10 gives the insufficient-gold message and 9 gives the
	 * generic failure.
	 */
	public String getPrompt() {
		String prompt="";
		switch(retvalue) {
		case 0:
			prompt = "合成成功";
			break;
		case 8:
			prompt = "与服务器通讯失败，请稍后重试";
			break;
		case 10:
			prompt = "金币不足";
			break;
		case 11:
			prompt = "物品不足";
			break;
		case 14:
			prompt = "用户已经有足够多的该物品";
			break;
		case 17:
			prompt = "库存不足";
			break;
		case 18:
			prompt = "您的账号存在风险，请修改密码后合成";
			break;
		default:
			prompt = "合成失败";
		}
		return prompt;
	}

}
