package buildinfo;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.belvaren.zqzx";

    public static final String BUILD_TYPE = "release";

    /**app的版本号*/
    public static final int VERSION_CODE = 50130;

    /**app的版本名称*/
    public static final String VERSION_NAME = "5.1.3";

    /**app的版本描述*/
    public static final String VERSION_DESCRIPTION ="EXAMPLEAPP Android Version"+VERSION_CODE;

    /**app的渠道号码*/
    public static final String CHANNEL ="39";
}
