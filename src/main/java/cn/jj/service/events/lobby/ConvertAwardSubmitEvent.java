/*
 * Result event carrying a success flag and a prompt string, copied into a Bundle under "suc" and
 * "prompt" and restored by fromBundle.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class ConvertAwardSubmitEvent extends JJEvent {
	private boolean success = false;
	private String prompt = null;
	
	public ConvertAwardSubmitEvent(){
		super(4);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing keys leave success false and prompt null, the same as on a new instance.
		success = bundle.getBoolean(KEY_SUCCESS);
		prompt = bundle.getString(KEY_PROMPT);
	}

	public String getPrompt() {
		return prompt;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUCCESS, success);
		bundle.putString(KEY_PROMPT, prompt);
		return bundle;
	}
	
	private static final String KEY_SUCCESS = "suc";
	private static final String KEY_PROMPT = "prompt";

}
