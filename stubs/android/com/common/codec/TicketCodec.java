package com.common.codec;

import android.util.Base64;

/**
 * Stand-in for the maker's private ticket codec, which turns a match ticket into the text the
 * exit-match request carries. This one writes the ticket bytes as Base64 (no line breaks); an
 * absent ticket gives "".
 */
public class TicketCodec {
	public static String encode(byte[] ticket) {
		if (ticket == null) {
			return "";
		}
		return Base64.encodeToString(ticket, Base64.NO_WRAP);
	}
}
