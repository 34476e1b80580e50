/*
 * Builds a request to the Flower class for one user's flower counts, sending the user id as a
 * string.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CPRankGetFlowerReq extends CPRankReq {
	private String UserId;
	public CPRankGetFlowerReq() {
		super(4);
		setStrClass(CLASS_RANK_FLOWER);
		setMethod(METHOD_RANKGETFLOWER);
	}

	protected JSONObject getParams() throws JSONException {
    	JSONObject params = new JSONObject();
		// If no user id was set, org.json's put with a null value removes the key, so params goes
		// out as an empty object.
		params.put(TAG_USERID, UserId);
		return params;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
}
