// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: log switch.
package com.easefun.polyv.foundationsdk.log;

public class PolyvCommonLog {
    private static boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

}
