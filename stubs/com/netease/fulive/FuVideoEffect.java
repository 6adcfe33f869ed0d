// Stand-in for the FaceUnity effect of the NetEase recorder (a renderer is a device: inert here).
package com.netease.fulive;

public class FuVideoEffect {

    public void filterUnInit() {
    }
}
