/*
 * Parcelable holder for one Bundle that carries an event's Bundle form through a Parcel.
 * writeToParcel writes only that Bundle, and the Parcel constructor, reached through CREATOR,
 * reads it back in the same order.
 */
package cn.jj.service.events;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.jj.service.log.Logger;

public class JJRemoteEvent implements Parcelable {
	
	private static final String TAG = "JJRemoteEvent";
	
	private Bundle data = null;

	public JJRemoteEvent() {
		
	}
	
	public JJRemoteEvent(Parcel in) {
		this.data = in.readBundle();
	}
	
	@Override
	public int describeContents() {
		// Declares no special contents such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeBundle(this.data);
	}

	public static Parcelable.Creator CREATOR = new JJRemoteEventCreator();

	public Bundle getData() {
		return this.data;
	}

	public void setData(Bundle data) {
		Logger.debug(TAG, "setData, data=" + data);
		this.data = data;
	}

	private static class JJRemoteEventCreator implements Parcelable.Creator<JJRemoteEvent> {
		public JJRemoteEvent createFromParcel(Parcel in) {
			return new JJRemoteEvent(in);
		}

		public JJRemoteEvent[] newArray(int size) {
			return new JJRemoteEvent[size];
		}
	}
}
