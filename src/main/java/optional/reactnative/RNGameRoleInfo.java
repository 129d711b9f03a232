package optional.reactnative;

/**
 * The player's role, set when the game's home screen loads, and the inviter's details, set by an
 * invite link.
 */
public class RNGameRoleInfo {
    public static String roleId;
    public static String serverId;
    public static String roleName;

    public static String openId;
    public static String hostRoleId;
    public static String hostServerId;
    public static String activityId;
    public static String sharePageType;
}
