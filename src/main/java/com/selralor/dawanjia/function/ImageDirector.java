/*
 * Hands out a new Glide-backed proxy on each call, so callers never share proxy state.
 */
package com.selralor.dawanjia.function;

public class ImageDirector {

    public static IImageProxy getProxy() {
        return new GlideProxy();
    }
}
