package optional.reactnative;

public class RnConfig {
    /**
     * Where the common bundle is copied and unpacked; set by RnHost under the app's files dir.
     */
    public static String filesRootDir;
}
