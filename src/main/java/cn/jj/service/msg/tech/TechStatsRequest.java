package cn.jj.service.msg.tech;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class TechStatsRequest extends CommonHttpRequest {
	private int gameId;
	private int userId;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
