package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarGroupRemindItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.RoarGroupItem;
import cn.jj.service.log.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * Lists only group messages of gType 9, 5 or 7, the types for which onClickRoarItem opens a
 * dialog.
 */
public class RoarGroupRemindUntreatedView extends RoarGroupRemindBaseView{
	private static final String TAG = "RoarGroupRemindUntreatedView";

	public RoarGroupRemindUntreatedView(Context context, RoarActivity roarActivity, int nState) {
		super(context, roarActivity, nState);
		this.m_nCurRoarPageType = 0;
        LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated before findViews looks up the title buttons, and setupListen
        // must run after findViews. Both refreshListView and updateRoarInfo reload the data.
        inflater.inflate(R.layout.roar_group_remind_untreated_view, this);
        findViews();
        setLayout();
        setupListen();
        initBackground();
        refreshListView();
        setTitle();
		updateRoarInfo();
	}

	
	@Override
	protected void initData() {
		Logger.log(TAG, "initData()");
		RoarGroupItem noteItem;
		List msgList = JJServiceInterface.getInstance().askGetRoarGroupMessage();
		Logger.log(TAG, "initData(), msgList=" + msgList);
		if(msgList != null){
			Logger.log(TAG, "initData(), msgList != null");
			m_Msg.clear();
			Iterator it = msgList.iterator();
			while (it.hasNext()) {
				noteItem = (RoarGroupItem) it.next();
				Logger.log(TAG, "initData(), noteItem.getGType()=" + noteItem.getGType());
				if(9 == noteItem.getGType() || 5 == noteItem.getGType() || 7 == noteItem.getGType())	{
					Logger.log(TAG, "initData(), m_Msg.add");
					m_Msg.add(new RoarGroupRemindItemData(noteItem));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles refresh; the return button goes to the upper view.
		super.onClick(v);
		if (v.getId() == R.id.roar_remind_title_return) {
			m_Controller.askReturnUpper();
		}
	}
}
