package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's recognition result (not served by any registry): one
 * piece of recognized text.
 */
public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
