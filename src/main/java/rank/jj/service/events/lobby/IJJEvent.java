package rank.jj.service.events.lobby;

import android.os.Bundle;

/**
 * Contract for sending a rank event as a Bundle. fromBundle(toBundle()) on a fresh instance
 * restores the same state.
 */
public interface IJJEvent {

	public Bundle toBundle();
	public void fromBundle(Bundle b);
}
