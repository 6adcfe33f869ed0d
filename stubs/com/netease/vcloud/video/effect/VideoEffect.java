// Stand-in for the NetEase vcloud video SDK: the effect renderer (a renderer is a device: inert here) and its filters.
package com.netease.vcloud.video.effect;

public class VideoEffect {

    public enum FilterType {
        brooklyn,
        calm,
        clean,
        fairytale,
        nature,
        healthy,
        pixar,
        tender,
        whiten
    }

    public void unInit() {
    }
}
