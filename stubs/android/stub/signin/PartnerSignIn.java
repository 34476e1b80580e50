/*
 * Stand-in for the partner login's sign-in service (the partner's SDK and its token server, which
 * the app's service asks for the access and refresh tokens of a partner account). That service is
 * not here: it knows no account and answers every request with no tokens.
 */
package stub.signin;

public final class PartnerSignIn {
	private PartnerSignIn() {
	}

	/**
	 * The access and refresh tokens for a grant ("authorization_code" with the partner's code, or
	 * "refresh_token" with the refresh token) and the app's key; null: refused.
	 */
	public static String[] getAccessToken(String grantType, String code, String appKey) {
		return null;
	}
}
