// Stand-in for the Facebook SDK's AccessToken: the token of a login, its user id and the profile the Graph API stand-in answers /me with.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;
    final String profile;

    public AccessToken(String token, String userId, String profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public String getUserId() {
        return userId;
    }
}
