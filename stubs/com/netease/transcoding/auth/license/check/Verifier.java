// Stand-in for the NetEase transcoding licence check: there is no licence here, so it always refuses.
package com.netease.transcoding.auth.license.check;

import android.content.Context;

public class Verifier {
    public static boolean verified = false;

    public static void init(Context context) {
    }

    public static boolean verify(String apiSecretKey) {
        return verified;
    }
}
