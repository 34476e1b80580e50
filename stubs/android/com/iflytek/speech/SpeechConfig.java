package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's settings (not served by any registry): the sample rates
 * a recognizer dialog accepts.
 */
public class SpeechConfig {
	public enum RATE {
		rate8k, rate11k, rate16k, rate22k
	}
}
