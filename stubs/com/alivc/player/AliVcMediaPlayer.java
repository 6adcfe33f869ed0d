// Stand-in for the Aliyun player SDK (AliVcMediaPlayer): init loads the native player, which a player over
// android.media.MediaPlayer does not need.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {

    public static void init(Context context) {
    }
}
