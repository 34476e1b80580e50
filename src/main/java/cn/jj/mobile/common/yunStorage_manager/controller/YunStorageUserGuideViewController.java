/*
 * Controller for the cloud-storage user guide: it builds its view once, sends the upper-level
 * action back to the parent, and switches to the lobby when the view asks.
 */
package cn.jj.mobile.common.yunStorage_manager.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.yunStorage_manager.view.YunStorageUserGuideView;

public class  YunStorageUserGuideViewController extends ViewController {
	public YunStorageUserGuideViewController(Context context, MainController parent){
		super(context, parent, 6);
	}
	
	@Override
	protected void createView(){
		if (m_View == null){
			m_View = new YunStorageUserGuideView(m_Context, this);
		}
	}
	
    @Override
    public void onClickUpper() {
        m_Parent.askReturnUpper();
    }
    
    /**
     * Called by the view's close button; the parent performs the view change.
     */
    public void ChangeToLobby(){
    	m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
	}
}
