/*
 * Shared intent keys and app-wide settings. The static block runs after the field initializers, so
 * its values replace theirs, including TAG_PUB's.
 */
package com.syviren.galaxys9;

public class Constants {
    public static final String WP_ID_NAME = "wpaperid";
    public static final String WP_LIST = "wpaperlist";
    public static String AD_INTERSTITIAL_ID = null;
    public static String PHOTOS_SAVER_FILE = null;
    public static int PHOTOS_URI_REQUESTCODE = 0;
    public static String TAG_PUB = "https://play.google.com/store/apps/developer?id=Sample+Dev";

    static {
        TAG_PUB="ALeft";
        AD_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        PHOTOS_URI_REQUESTCODE = 111;
        PHOTOS_SAVER_FILE = "iPIC";
    }



}
