package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

/**
 * Stand-in for the iFlytek speech SDK's voice input dialog (not served by any registry). There
 * is no speech engine here: the dialog says so and ends recognition with an error, so the
 * caller keeps its text as typed.
 */
public class RecognizerDialog extends Dialog {
	/** The engine's error when nothing was recognized. */
	public static final int ERROR_NO_ENGINE = 20001;

	private RecognizerDialogListener listener;
	private String engine;
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;

	public RecognizerDialog(Context context, String initParams) {
		super(context);
		TextView text = new TextView(context);
		text.setText("语音输入不可用");
		text.setPadding(24, 24, 24, 24);
		setContentView(text);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		this.sampleRate = rate;
	}

	@Override
	public void show() {
		super.show();
		if (listener != null) {
			listener.onEnd(new SpeechError(ERROR_NO_ENGINE, "no speech engine for " + engine + " at " + sampleRate));
		}
	}
}
