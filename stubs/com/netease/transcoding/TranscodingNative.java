// Stand-in for the NetEase transcoding SDK's native ffmpeg engine: the engine is not here, so a run fails
// (non-zero result) and the other calls do nothing.
package com.netease.transcoding;

public class TranscodingNative {

    public interface NativeCallBack {
    }

    public static void FfmpegTranscodingInit(NativeCallBack callBack) {
    }

    public static void FfmpegUninitTranscoding() {
    }

    public static void FfmpegTranscodingInterrupt() {
    }

    /**
     * Every argument is ignored and no output file is written; in the SDK this native call runs
     * the ffmpeg job that these arguments describe.
     */
    public static int FfmpegShortVideoProcess(boolean singleFile, String filePath, boolean multiFile,
                                              String[] filePaths, int fileCount, boolean useImage, String imagePath,
                                              boolean useGif, String gifPath, int gifCount,
                                              boolean useAudioVolume, boolean useAudioMerge, String mixAudioPath,
                                              int loopCount, String outFilePath, String inputArg, String formatArg,
                                              String overwriteArg, String filterComplexArg, String filterComplex,
                                              String mapArg, String videoMapLabel, String audioMapLabel,
                                              String codecArg, String encoder, String pixFmtArg, String pixFmt,
                                              String bitrateArg, String bitrate, boolean useTimeCut, String seekArg,
                                              String startTime, String durationFlag, String duration,
                                              int totalDuration, boolean useFilter, boolean useHwEncoder,
                                              boolean useEffect, boolean hasAudio, lsVideoMediaCodec effect) {
        return -1;
    }
}
