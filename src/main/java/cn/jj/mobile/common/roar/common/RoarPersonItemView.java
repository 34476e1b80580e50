package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.jj.mahjong.R;

/**
 * A row of a player's profile tabs: a roar row whose nickname may be hidden and which shows its
 * agree and disagree counts.
 */
public class RoarPersonItemView extends RoarItemView {

	public RoarPersonItemView(Context context, int state) {
		super(context, state);
	}

	/**
	 * bShow false hides the nickname, e.g. on the rows of the player's own posts.
	 */
	public void setNickName(String strNickName, int index, boolean bShow) {
		setNickName(strNickName, 0);
		View v = findViewById(R.id.roaritem_nickname);
		if (v != null) {
			v.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setAgreeNum(int nNum, boolean bShow) {
		setCount(R.id.roaritem_agree_num, "顶 " + nNum, bShow);
	}

	public void setDisagreeNum(int nNum, boolean bShow) {
		setCount(R.id.roaritem_disagree_num, "踩 " + nNum, bShow);
	}

	/**
	 * The profile tabs' name for the roar row listener.
	 */
	public interface OnClickRoarItemListener extends RoarItemView.OnClickRoarItemListener {
	}

	private void setCount(int nId, String strText, boolean bShow) {
		TextView tv = (TextView) findViewById(nId);
		if (tv != null) {
			tv.setText(strText);
			tv.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
	}
}
