package com.selralor.dawanjia;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * The device's part: on a phone, MediaRecorder.prepare() opens (creates) the output file that the
 * recording then goes into; Robolectric's recorder keeps only the path. This creates the file, so
 * a recorded voice note exists to be sent. Registered for all tests in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        try {
            new File(getOutputPath()).createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
