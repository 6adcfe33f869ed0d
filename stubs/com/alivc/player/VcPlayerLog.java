// Stand-in for the Aliyun player SDK: switch for the native player's log, which is not here.
package com.alivc.player;

public class VcPlayerLog {

    public static void enableLog() {
    }
}
