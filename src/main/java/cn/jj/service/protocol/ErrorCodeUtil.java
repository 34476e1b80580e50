/*
 * Maps the five known server error codes to fixed user-facing messages. Any other code falls
 * through to a generic failure message with the number appended, so 404 gives "操作失败(404)".
 */
package cn.jj.service.protocol;

/**
 * The text shown for an error code the server returns in GameMessage.errorCode.
 */
public class ErrorCodeUtil {
	public static final int NO_SUCH_TOURNEY = 201;
	public static final int ALREADY_SIGNED_UP = 202;
	public static final int NOT_SIGNED_UP = 203;
	public static final int WRONG_PASSWORD = 301;
	public static final int NO_SUCH_USER = 302;

	public static String getErrorMessage(int code) {
		switch (code) {
		case NO_SUCH_TOURNEY:
			return "比赛不存在";
		case ALREADY_SIGNED_UP:
			return "您已报名该比赛";
		case NOT_SIGNED_UP:
			return "您未报名该比赛";
		case WRONG_PASSWORD:
			return "密码错误";
		case NO_SUCH_USER:
			return "用户不存在";
		// Unknown codes, including 0 and negatives, land here, so the result is never null.
		default:
			return "操作失败(" + code + ")";
		}
	}
}
