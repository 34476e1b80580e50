/*
 * Shows a nickname-change screen: an input prefilled from the controller, an HTML-formatted rules
 * text, the user's gold balance, and a submit button that passes the typed text to the controller.
 * Every edit is copied into the controller by NicknameTextWatcher, so the typed name outlives the
 * view. The constructor calls findViews before initData, because initData and the text watcher
 * rely on the widget fields findViews assigns. The soft keyboard is hidden whenever the window
 * becomes invisible or gone.
 */
package cn.jj.mobile.games.view;

import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.ModifyNickNameViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

public class ModifyNickNameView extends MainFrameView{

    private static final String TAG = "GameOperationDesView";
    
    ModifyNickNameViewController m_Controller = null;
    
    public ModifyNickNameView(Context context,ModifyNickNameViewController controller) {
        super(context);
        m_Controller = controller;
        completeView();
		findViews();
		initData();
		setContent();
		updateUserInfo();
	}
    
    private void completeView() {
    }
    
    /**
     * Needs m_etNameInput to be set, since its window token tells the input manager which keyboard
     * to hide.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) MainController
                .getInstance().getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_etNameInput.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	private void initData() {
		if (m_etNameInput != null && m_Controller != null) {
			// The watcher is already attached, so this setText also writes the same name back into
			// the controller.
			m_etNameInput.setText(m_Controller.getNickName());
		}
		
	}

	private void setContent() {
		TextView tv = (TextView) findViewById(R.id.modifyname_content);
		String content = "<span>" 
				           +"1.系统推荐昵称【mjj+数字】/【新手+数字】/【来宾+数字】的玩家可以免费修改昵称一次,360来宾用户也可以修改！"
				           +"<br/>"
				           +"<br/>"
				           +"2.其他非系统推荐昵称每次修改昵称需消耗20000金币。"
				           +"<br/>"
				           +"<br/>"
				           +"3.白金vip修改昵称享受5折优惠（10000金币）。"
				           +"<br/>"
				           +"<br/>"
				           +"郑重声明：由于用户昵称是示例平台中的唯一标识，所以示例平台并不支持和希望玩家改名，只是在众多玩家的要求下，才开放此功能。如果您选择改变昵称，我们视为您放弃以前昵称的使用权，您之前使用的昵称将可被再次注册，示例平台特此提示广大玩家“慎重修改，珍惜帐号”。"
				   +"</span>";
    	if (tv != null) {
    		// Html.fromHtml turns each <br/> into a line break, so the paired breaks give a blank
    		// line between rules.
    		tv.setText(Html.fromHtml(content));
    	}
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		m_etNameInput = (EditText) findViewById(R.id.modifyname_et_input);
		// The watcher is attached only when a controller exists, because every edit is written
		// into it.
		if (m_etNameInput != null && m_Controller != null) {
			m_etNameInput.addTextChangedListener(new NicknameTextWatcher(this));
		}
		m_tvPrompt = (TextView) findViewById(R.id.modifyname_tv_prompt);
		m_tvCost = (TextView) findViewById(R.id.modifyname_tv_cost);
		m_btnSubmit= (Button) findViewById(R.id.modifyname_btn_submit);
		
	}

    /**
     * Null until findViews runs; the constructor calls findViews before any method that reads
     * them.
     */
    TextView m_tvPrompt;
    TextView m_tvCost;
    EditText m_etNameInput;
    Button m_btnSubmit;
    
    @Override
	protected int getLayoutId() {
		return R.layout.modifyname;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.modifyname_title;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (Logger.debugEnabled) {
			Logger.log(TAG, "onClick IN, id=" + view.getId());
		}
		
		int id = view.getId();
		// The raw text is submitted without any local check; the controller decides whether the
		// name is acceptable.
		if (id == R.id.modifyname_btn_submit && m_etNameInput != null) {
		    String nickName =  m_etNameInput.getText().toString();
			m_Controller.submit(nickName);
		} 
		
	}
	
	@Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding on both INVISIBLE and GONE keeps the keyboard from staying open over the next
        // screen.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            hideSoftInputFromWindow();
        }
    }
	
	public void setCost(String costValue) {
		m_tvCost.setText(costValue);
	}

	@Override
	protected void setupListen() {
		super.setupListen();
		
		if (m_btnSubmit != null) {
			m_btnSubmit.setOnClickListener(this);
		}
		
	}
	
	public void updatePrompt(String text) {
		m_tvPrompt.setText(text);
	}

	public void updateUserInfo() {
		// Shows the balance as the gold amount followed by the gold-coin label; nothing changes
		// when no user info is returned.
		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
		if (user != null) {
			TextView tv = (TextView) findViewById(R.id.modifyname_user_gold);
			if (tv != null) {
				tv.setText(user.getGold() + "金币");
			}
		}
		
	}
	

	/**
	 * Keeps the typed nickname in the controller, so it survives the view being rebuilt.
	 */
	private static class NicknameTextWatcher implements TextWatcher {
		private final ModifyNickNameView m_Owner;

		NicknameTextWatcher(ModifyNickNameView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// Runs after each edit, including the setText in initData.
			m_Owner.m_Controller.setNickName(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
