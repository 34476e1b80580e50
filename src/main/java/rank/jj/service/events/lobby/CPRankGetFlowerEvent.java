/*
 * Carries the result of a ranking get-flower request in an Android Bundle: a success flag, a
 * message, a result code, and today's and total flower counts. toBundle builds on the base bundle,
 * which already holds the message id, and adds these keys. fromBundle reads the same keys back, so
 * both sides must use identical key strings.
 */
package rank.jj.service.events.lobby;

import android.os.Bundle;

public class CPRankGetFlowerEvent extends JJEvent{

	
	private static final String KEY_SUC = "suc";
	private static final String KEY_MSG = "msg";
	private static final String KEY_CODE = "code";
	private static final String KEY_TODAY_FLOWERS = "today_flowers";  
	private static final String KEY_TOTAL_FLOWERS = "total_flowers";
	/**
	 * The default of true lasts only until fromBundle runs. Bundle.getBoolean returns false for a
	 * missing key, so a bundle without "suc" reads back as a failure.
	 */
	private boolean success=true ;
	private String msg;
	private int code;
	private int today_flowers = 0;
	private int total_flowers = 0;
	public CPRankGetFlowerEvent() {
		// Tags the event with id 55, which the base class writes under "msgid".
		super(JJEvent.MSG_ID_RANKING_GET_FLOWER);
	}

	@Override
	public void fromBundle(Bundle input) {
		// The base call restores the message id first. Bundle.getInt yields 0 for either flower
		// count missing from the bundle.
		super.fromBundle(input);
		success = input.getBoolean(KEY_SUC);
		msg = input.getString(KEY_MSG);
		code = input.getInt(KEY_CODE);
		
		today_flowers = input.getInt(KEY_TODAY_FLOWERS);
		total_flowers = input.getInt(KEY_TOTAL_FLOWERS);
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public int getTodayFlowers(){
		return today_flowers;
	}
	public int getTotalFlowers(){
		return total_flowers;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setTodayFlowers(int today_flowers){
		this.today_flowers = today_flowers;
	}
	public void setTotalFlowers(int total_flowers){
		this.total_flowers = total_flowers;
	}
	@Override
	public Bundle toBundle() {
		Bundle output = super.toBundle();
		
		output.putBoolean(KEY_SUC, success);
		output.putString(KEY_MSG, msg);
		output.putInt(KEY_CODE, code);
		
		output.putInt(KEY_TODAY_FLOWERS, today_flowers);
		output.putInt(KEY_TOTAL_FLOWERS, total_flowers);
		return output;
	}
}
