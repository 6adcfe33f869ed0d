// Stand-in for the SenseTime effect SDK (a renderer is a device: inert here).
package com.sensetime.stmobile;

public class STEffect {

    public static class Effect {

        public void setCameraDir(boolean front) {
        }

        public void release() {
        }
    }
}
