/*
 * Contract for converting an event to and from an Android Bundle.
 */
package cn.jj.service.events;

import android.os.Bundle;

public interface IJJEvent {

	public Bundle toBundle();
	public void fromBundle(Bundle b);
}
