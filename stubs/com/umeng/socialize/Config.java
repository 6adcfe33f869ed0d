// Stand-in for the Umeng share SDK: global settings.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
