// Stand-in for the SDK's sign-in state: the player that the host (or a test) signs in, and the
// role the game reports.
package com.bytedance.ttgame.sdk.module.core.internal;

public class GameSdkConfig {
    public static String roleId;
    public static String serverID;
    public static String roleName;
    private static String uniqueId;
    private static String accessToken;

    public static void signIn(String playerId, String token) {
        uniqueId = playerId;
        accessToken = token;
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
