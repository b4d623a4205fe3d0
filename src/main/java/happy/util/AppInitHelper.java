package happy.util;

import happy.application.AppStatus;

/**
 * The start-up work AppStatus.onCreate hands over: the device's brand type and language.
 */
public class AppInitHelper {
    public static void init(AppStatus app) {
        Utility.detectPhoneType();
        Utility.detectLanguage();
    }
}
