// Stand-in for the Aliyun VOD player SDK: a play source by path or URL.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private String mSource;

    private AliyunLocalSource(String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public static class AliyunLocalSourceBuilder {
        private String mSource;

        public void setSource(String source) {
            mSource = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(mSource);
        }
    }
}
