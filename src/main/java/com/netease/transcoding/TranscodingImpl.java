/*
 * Turns a transcode request into FFmpeg-style command pieces and a filter graph, then runs the job
 * through TranscodingNative; it also offers media probing and snapshot entry points gated by the
 * license Verifier. VODProcess validates the request, clears and reseeds the shared StringBuilder
 * fields, and then calls processShortVideo. processShortVideo probes every source with
 * MediaMetadata, clamps the crop, scale, time cut, speed, fade and mix options, builds a video
 * graph and an audio graph, derives a bitrate and hands everything to FfmpegShortVideoProcess.
 * Colour filters and watermarks go through an lsVideoMediaCodec held in videoEffectPipeline, which
 * VODProcess releases in a finally block together with the native uninit. The volatile transcoding
 * flag and outputFilePath are shared with stopVODProcess, which can interrupt a running job and
 * delete its partial output.
 */
package com.netease.transcoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.netease.transcoding.MediaMetadata.MetaData;
import com.netease.transcoding.util.LogUtil;
import com.netease.transcoding.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One instance keeps all command-building state in fields, so only one VODProcess run at a time
 * may use it; the transcoding flag is what turns away a second request while one is running.
 */
public final class TranscodingImpl extends TranscodingAPI {
    private final String logTag = "TranscodingImpl";
    private int audioFilterCount;
    private String outputFilePath;
    /**
     * Volatile because stopVODProcess reads it from another thread while VODProcess is blocked
     * inside the native call.
     */
    private volatile boolean transcoding = false;
    private int videoFilterCount;
    /**
     * Created only when colour filtering or a watermark is requested; it is passed to the native
     * call as the effect processor and cleared again in VODProcess's finally block.
     */
    private lsVideoMediaCodec videoEffectPipeline;

    /**
     * Delegates straight to MediaMetadata.parse; callers elsewhere in this class treat a null
     * result as a file that could not be parsed.
     */
    @Override
    public final MediaMetadata.MetaData getMediaInfo(final String filePath) throws IOException {
        MediaMetadata mediaMetaData = new MediaMetadata();
        return mediaMetaData.parse(filePath);
    }

    /**
     * Return codes: 1 means the license is not verified, 5 means a required path is missing, 7
     * means a job is already running, 6 means the output directory could not be created, and
     * otherwise processShortVideo's code is returned (0 on success, 8 to 11 on failure).
     */
    @Override
    public final int VODProcess(final TranscodePara transcodePara) throws IOException {
        LogUtil.instance().i(logTag, "---------------   VODProcess   ------------------ ");
        if (!com.netease.transcoding.auth.license.check.Verifier.verified) {
            LogUtil.instance().e(logTag, "VODProcess but not verify : ");
            return 1;
        } else if (transcodePara == null || transcodePara.getSource() == null
                || transcodePara.getSource().getFilePaths() == null
                || transcodePara.getSource().getFilePaths().length == 0 || transcodePara.getOut() == null
                || transcodePara.getOut().getFilePath() == null) {
            LogUtil.instance()
                    .e(logTag, "VODProcess transcodePara == null or source file == null or out file == null ");
            return 5;
        } else if (transcoding) {
            LogUtil.instance().e(logTag, "VODProcess request cancel,transcoding now ");
            return 7;
        } else {
            LogUtil.instance().i(logTag, transcodePara.toString());
            // Every builder is emptied first, because the previous run left its arguments and
            // graph text in them and later steps only append.
            inputArgs.delete(0, inputArgs.length());
            formatArgs.delete(0, formatArgs.length());
            overwriteArg.delete(0, overwriteArg.length());
            filterComplexArg.delete(0, filterComplexArg.length());
            mapArg.delete(0, mapArg.length());
            videoMapLabel.delete(0, videoMapLabel.length());
            audioMapLabel.delete(0, audioMapLabel.length());
            audioOutLabel.delete(0, audioOutLabel.length());
            overlayName.delete(0, overlayName.length());
            cropName.delete(0, cropName.length());
            setptsPrefix.delete(0, setptsPrefix.length());
            atempoPrefix.delete(0, atempoPrefix.length());
            seekArgs.delete(0, seekArgs.length());
            startTimeArg.delete(0, startTimeArg.length());
            durationFlagArg.delete(0, durationFlagArg.length());
            durationArg.delete(0, durationArg.length());
            scaleFilter.delete(0, scaleFilter.length());
            cropFilter.delete(0, cropFilter.length());
            padFilter.delete(0, padFilter.length());
            fullFilterComplex.delete(0, fullFilterComplex.length());
            audioFilterComplex.delete(0, audioFilterComplex.length());
            videoFilterComplex.delete(0, videoFilterComplex.length());
            loopLabel.delete(0, loopLabel.length());
            outLabel.delete(0, outLabel.length());
            audioFadeFilters.delete(0, audioFadeFilters.length());
            audioTempoFilters.delete(0, audioTempoFilters.length());
            videoFilterGraph.delete(0, videoFilterGraph.length());
            videoConcatLabels.delete(0, videoConcatLabels.length());
            audioConcatLabels.delete(0, audioConcatLabels.length());
            codecArg.delete(0, codecArg.length());
            encoderName.delete(0, encoderName.length());
            pixelFormatArg.delete(0, pixelFormatArg.length());
            pixelFormatValue.delete(0, pixelFormatValue.length());
            bitrateFlagArg.delete(0, bitrateFlagArg.length());
            bitrateArg.delete(0, bitrateArg.length());

            // Refills the fixed option tokens; builders left empty here (filter graphs, start
            // time, duration, bitrate) are filled by processShortVideo only when the matching
            // feature is used.
            inputArgs.append(INPUT);
            formatArgs.append(FORMAT);
            overwriteArg.append(OVERWRITE);
            filterComplexArg.append(FILTERCOMPLEX);
            mapArg.append(MAPTOOL);
            videoMapLabel.append(VIDEO_MAP_PARAM);
            audioMapLabel.append(AUDIO_MAP_PARAM);
            audioOutLabel.append(AUDIO_MAP_OUT);
            overlayName.append(FILTEROVERLAY);
            cropName.append(FFMMPEG_CROP);
            setptsPrefix.append(FILTERSETPTS2);
            atempoPrefix.append(FILTERATEMPO2);
            seekArgs.append(SEEKARGS);
            durationFlagArg.append(DURATIONFLAG);
            scaleFilter.append(FFMMPEG_FILTER_SCALE);
            cropFilter.append(FFMMPEG_FILTER_CROP);
            padFilter.append(FFMPEG_FIXEDPIC_PAD);
            loopLabel.append(LOOP_LABEL);
            outLabel.append(LOOP_OUT);
            codecArg.append(VCODEC);
            encoderName.append(MEDIACODEC);
            pixelFormatArg.append(PIXFMT);
            pixelFormatValue.append(I420);
            bitrateFlagArg.append(BITRATE_LABEL);

            // These counts decide which stage is last in each chain and so gets the final [v] or
            // [aout] label; they must start at zero on every run.
            videoFilterCount = 0;
            audioFilterCount = 0;
            int ret_value;

            // PathUtil.createFilePath prepares the output location; the flag is not set on this
            // path, so a failure here leaves the instance free for the next call.
            if (!PathUtil.createFilePath(null, transcodePara.getOut().getFilePath())) {
                LogUtil.instance()
                        .e(logTag, "VODProcess create out file path failed : " + transcodePara.getOut().getFilePath());
                ret_value = 6;
            } else {
                // Set only after validation, so stopVODProcess can interrupt only a job that is
                // actually about to reach the native layer.
                transcoding = true;
                // The clean-up below also runs when processShortVideo throws, so the flag, the
                // native state and the pipeline never stay behind a failed run.
                try {
                    ret_value = processShortVideo(transcodePara);
                } finally {
                    // Cleared first so a late stopVODProcess call cannot delete a file that now
                    // belongs to the caller.
                    outputFilePath = null;
                    LogUtil.instance().i(logTag, "FfmpegUninitTranscoding");
                    // Native uninit runs after every run, including failed and thrown ones, so the
                    // next FfmpegTranscodingInit starts from a released state.
                    TranscodingNative.FfmpegUninitTranscoding();

                    // 释放视频滤镜资源
                    if (videoEffectPipeline != null) {
                        lsVideoMediaCodec codec = videoEffectPipeline;
                        if (codec.effectRenderer != null) {
                            // The renderer's unInit is called only above API level 20; on older
                            // levels the reference is just dropped.
                            if (Build.VERSION.SDK_INT > 20) {
                                codec.effectRenderer.unInit();
                            }
                            codec.effectRenderer = null;
                        }
                        // A close failure is printed and swallowed, so it cannot replace
                        // processShortVideo's result or exception, and the pipeline is still
                        // cleared below.
                        try {
                            if (codec.inputResource != null) {
                                codec.inputResource.close();
                                codec.inputResource = null;
                            }
                            if (codec.outputResource != null) {
                                codec.outputResource.close();
                                codec.outputResource = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoEffectPipeline = null;
                    }

                    transcoding = false;
                }
            }
            return ret_value;
        }
    }

    /**
     * Works only while a job runs: it asks the native layer to stop, then deletes the output file
     * if outputFilePath has already been set. Before processShortVideo reaches the native call
     * that path is still null, so nothing is deleted.
     */
    @Override
    public final void stopVODProcess() {
        LogUtil.instance().i(logTag, "---------------   stopVODProcess   ------------------ ");
        if (!com.netease.transcoding.auth.license.check.Verifier.verified) {
            LogUtil.instance().e(logTag, "stopVODProcess but not verify : ");
        } else if (transcoding) {
            LogUtil.instance().i(logTag, "FfmpegTranscodingInterrupt");
            TranscodingNative.FfmpegTranscodingInterrupt();

            if (outputFilePath != null) {
                final File file = new File(outputFilePath);
                // The delete can race with the native writer still holding the file; a failure is
                // only logged, and processShortVideo tries the delete again after a failed native
                // result.
                if (!file.delete()) {
                    LogUtil.instance().w(logTag, "delete " + outputFilePath + " failed");
                }
            }
        }
    }

    /**
     * Stored by init and needed to initialise the effect pipeline; after unInit no pipeline is
     * initialised, though one may still be created.
     */
    private Context context;

    /**
     * Sets up file logging at INFO level before anything else logs, initialises the license
     * Verifier with the Context and returns whatever the key check reports.
     */
    @Override
    public final boolean init(final Context context, final String apiSecretKey) {
        LogUtil.instance().initLogFile(context, LogUtil.LogLevel.INFO);
        LogUtil.instance().i(logTag, "---------------   init   ------------------ ");
        com.netease.transcoding.auth.license.check.Verifier.init(context);
        this.context = context;
        return com.netease.transcoding.auth.license.check.Verifier.verify(apiSecretKey);
    }

    /**
     * Only drops the Context; license state and logging are left as they are.
     */
    @Override
    public final void unInit() {
        LogUtil.instance().i(logTag, "---------------   unInit   ------------------ ");
        context = null;
    }

    /**
     * Return codes: 1 means not verified, 2 means no parameters or no file, 3 means the file does
     * not exist, 4 means SnapshotGenerator.generate reported failure, and 0 means success.
     */
    @Override
    public final int snapShot(final SnapshotPara para) {
        LogUtil.instance().i(logTag, "---------------   snapShot   ------------------ ");
        if (!com.netease.transcoding.auth.license.check.Verifier.verified) {
            LogUtil.instance().e(logTag, "snapShot but not verify : ");
            return 1;
        }
        if (para == null || para.getFile() == null) {
            return 2;
        } else {
            final File file = new File(para.getFile());
            if (!file.exists()) {
                return 3;
            } else {
                LogUtil.instance().i(logTag, para.toString());
                new SnapshotGenerator();
                // All timing, size, recording mode and callback settings are passed through as
                // given; no range checks are made here.
                if (!SnapshotGenerator.generate(para.getFile(), para.getStart(), para.getInterval(), para.getDuration(), para.getOutWidth(), para.getOutHeight(), para.isSdk_record(), para.getCallBack())) {
                    return 4;
                }
                return 0;
            }
        }
    }

    /**
     * Runs the whole job on the cleared builders. Early returns: 10 when the music file will not
     * parse, 8 when a source will not parse, 9 when a source lacks video or audio, and 11 when the
     * output is too small or the native call fails. It may change fields of transcodePara while
     * clamping options.
     */
    private int processShortVideo(final TranscodePara transcodePara) throws IOException {
        final TranSource source = transcodePara.getSource();
        // More than one source path switches to merge mode, where every clip is fitted to a common
        // size and the clips are concatenated.
        final boolean multiFile = source.getFilePaths().length > 1 ? true : false;
        int ret_value = 0;
        int outWidth;
        int outHeight;
        int totalDuration = 0;
        int maxFps = 0;
        boolean isUseVideoFade = false;
        boolean isUseAudioVolume;
        boolean isUseAudioMerge = false;
        boolean isUseCrop = false;
        boolean isUseScale = false;
        boolean isUseTimeCut = false;
        boolean isUseFilter = false;
        // A negative fade is treated as no fade; the request object itself is updated.
        if (source.getVideoFadeDuration() < 0) {
            source.setVideoFadeDuration(0);
        }

        // Music mixing is enabled only when the music file parses, has an audio track and has a
        // positive mix volume; a music file without audio is ignored, not rejected.
        final TranMixAudio mixAudio = transcodePara.getMixAudio();
        if (mixAudio != null) {
            String musicFilePath = mixAudio.getFilePath();

            if (!TextUtils.isEmpty(musicFilePath)) {
                MetaData audioMetaData = new MediaMetadata().parse(musicFilePath);
                if (audioMetaData == null) {
                    LogUtil.instance()
                            .e(logTag, "doShortVideoProcess tranMixAudio source file : " + musicFilePath
                                    + "  parse error");
                    return 10;
                }

                if (mixAudio.getMixVolume() > 0 && audioMetaData.hasAudio) {
                    LogUtil.instance().i(logTag, "doShortVideoProcess useAudioMerge ");
                    isUseAudioMerge = true;
                }
            }
        }

        // The whole-output speed must lie between 0.5 and 2.0. Outside that range it falls back to
        // 1.0, and a missing object becomes a default TranSpeedRate so the setpts and atempo
        // stages below can always be built.
        TranSpeedRate tranSpeedRate = transcodePara.getChangeSpeed();
        if (tranSpeedRate != null) {
            float speedRate = tranSpeedRate.getSpeedRate();
            if (speedRate < 0.5 || speedRate > 2) {
                LogUtil.instance()
                        .w(logTag, "speed rate: " + speedRate + " < 0.5 or  > 2.0   so cancel tranSpeedRate");
                tranSpeedRate.setSpeedRate(1.0f);
            }
        } else {
            tranSpeedRate = new TranSpeedRate();
        }

        // Holds one MetaData per source in path order; the fitting loop later reads it by the same
        // index.
        final List<MetaData> metaDataList = new ArrayList<>();

        // In merge mode every file must parse and carry both video and audio. One failing file
        // aborts the whole job before any graph text is written.
        if (multiFile) {
            for (int i = 0; i < source.getFilePaths().length; i++) {
                MetaData metaData = new MediaMetadata().parse(source.getFilePaths()[i]);
                if (metaData == null) {
                    LogUtil.instance()
                            .e(logTag, "doShortVideoProcess multiFile file : " + source.getFilePaths()[i]
                                    + "  parse error");
                    return 8;
                }
                LogUtil.instance().i(logTag, "parse multiFile " + i + " file: " + source.getFilePaths()[i]);
                LogUtil.instance().i(logTag, metaData.toString());
                if (!metaData.hasVideo || !metaData.hasAudio) {
                    LogUtil.instance()
                            .e(logTag, "doShortVideoProcess multiFile " + i + " no video or audio" + source.getFilePaths()[i]);
                    return 9;
                }

                // A per-file rate in range shortens or lengthens that clip's effective duration;
                // for example 9000 ms at 1.5 gives 6000 ms. originDuration keeps the value before
                // the change.
                if (source.getChangeSpeedRates() != null) {
                    float speed = source.getChangeSpeedRates()[i];
                    if (speed >= 0.5 && speed <= 2) {
                        metaData.duration = (int) (metaData.duration * 1.0 / speed);
                        LogUtil.instance()
                                .w(logTag, "change speed rate " + speed + " so reset duration: " + metaData.duration
                                        + " originDuration is: " + metaData.originDuration);
                    } else {
                        LogUtil.instance().w(logTag, "change speed rate " + i + " is error: " + speed);
                    }
                }

                // The total is the sum of the adjusted clip durations, and the highest frame rate
                // among the clips is later used for the bitrate.
                totalDuration += metaData.duration;
                if (metaData.fps > maxFps) {
                    maxFps = metaData.fps;
                }
                int swap;
                // A rotation of 90 or 270 means the displayed frame is turned, so width and height
                // are swapped before any size maths; for example 1920x1080 becomes 1080x1920.
                if (metaData.rotation == 90 || metaData.rotation == 270) {
                    LogUtil.instance()
                            .w(logTag, "metaData.rotation == 90 || metaData.rotation == 270  so change width and height");
                    swap = metaData.width;
                    metaData.width = metaData.height;
                    metaData.height = swap;
                }
                metaDataList.add(metaData);
            }
            // With no usable merge size, the first clip's displayed size becomes the target for
            // every clip, written back into the source object.
            if (source.getMergeWidth() <= 0 || source.getMergeHeight() <= 0) {
                source.setMergeWidth(metaDataList.get(0).width);
                source.setMergeHeight(metaDataList.get(0).height);
            }
            outWidth = source.getMergeWidth();
            outHeight = source.getMergeHeight();
            // Source volume adjustment is only offered for a single file; in merge mode the audio
            // goes through concat and tempo only.
            isUseAudioVolume = false;
        } else {
            // Single-file mode works with input 0, and its video chain starts with the [0:v] label
            // added below.
            MetaData metaData = new MediaMetadata().parse(source.getFilePaths()[0]);
            if (metaData == null) {
                LogUtil.instance()
                        .e(logTag, "doShortVideoProcess single source file : " + source.getFilePaths()[0]
                                + "  parse error");
                return 8;
            }
            LogUtil.instance().i(logTag, "parse source file: " + source.getFilePaths()[0]);
            LogUtil.instance().i(logTag, metaData.toString());
            if (!metaData.hasVideo || !metaData.hasAudio) {
                LogUtil.instance().e(logTag, "doShortVideoProcess single source file no video or audio " + source.getFilePaths()[0]);
                return 9;
            }
            outWidth = metaData.width;
            outHeight = metaData.height;
            if (metaData.rotation == 90 || metaData.rotation == 270) {
                LogUtil.instance()
                        .w(logTag, "metaData.rotation == 90 || metaData.rotation == 270  so change width and height");
                outWidth = metaData.height;
                outHeight = metaData.width;
            }
            totalDuration = metaData.duration;
            maxFps = metaData.fps;
            // Volume is applied here only when music mixing is off; with mixing on, the source
            // volume is applied in the mix stage instead.
            isUseAudioVolume = (metaData.hasAudio && source.getAudioVolume() > 0 && !isUseAudioMerge);

            videoFilterComplex.append("[0:v]");
            // The fade is used only when it is shorter than the clip; for example a 1000 ms fade
            // on a 10000 ms clip qualifies, and a 12000 ms fade does not.
            if (source.getVideoFadeDuration() > 0 && source.getVideoFadeDuration() < totalDuration) {
                isUseVideoFade = true;
            }
        }

        // Negative offsets are raised to zero before the bounds checks.
        TranCrop tranCrop = transcodePara.getCrop();
        if (tranCrop != null) {
            if (tranCrop.getX() < 0) {
                tranCrop.setX(0);
            }
            if (tranCrop.getY() < 0) {
                tranCrop.setY(0);
            }

            // A crop as large as or larger than the frame in either dimension is dropped entirely,
            // and so is a crop with a zero size.
            if (tranCrop.getWidth() >= outWidth || tranCrop.getHeight() >= outHeight) {
                LogUtil.instance()
                        .e(logTag, "tranCrop width: " + tranCrop.getWidth() + " >= outWidth: " + outWidth
                                + " or tranCrop height: " + tranCrop.getHeight() + " >= outHeight: " + outHeight
                                + "  so cancel tranCrop");
            } else if (tranCrop.getWidth() > 0 && tranCrop.getHeight() > 0) {
                // The offset is pulled back so the crop box stays inside the frame; for example
                // width 400 at x 1000 in a 1280 frame moves x to 880.
                if (tranCrop.getX() + tranCrop.getWidth() > outWidth) {
                    tranCrop.setX(outWidth - tranCrop.getWidth());
                }
                if (tranCrop.getY() + tranCrop.getHeight() > outHeight) {
                    tranCrop.setY(outHeight - tranCrop.getHeight());
                }
                isUseCrop = true;
                LogUtil.instance().i(logTag, "doShortVideoProcess useCrop  " + tranCrop.toString());
            }
        }

        final TranScale tranScale = transcodePara.getScale();
        if (tranScale != null) {
            // Only a ratio strictly between 0 and 1 is accepted, so scaling can only shrink the
            // frame.
            if (tranScale.getRatio() <= 0 || tranScale.getRatio() >= 1) {
                LogUtil.instance().w(logTag, "tranScale ratio = " + tranScale.getRatio() + " so cancel tranScale");
            } else {
                int lastWidth;
                int lastHeight;
                if (isUseCrop) {
                    lastWidth = tranCrop.getWidth();
                    lastHeight = tranCrop.getHeight();
                } else {
                    lastWidth = outWidth;
                    lastHeight = outHeight;
                }
                // The scale applies after any crop; for example a 400x300 crop with ratio 0.5
                // gives 200x150, truncated toward zero.
                tranScale.width = (int) (lastWidth * tranScale.getRatio());
                tranScale.height = (int) (lastHeight * tranScale.getRatio());
                isUseScale = true;
                LogUtil.instance()
                        .i(logTag, "tranScale ratio = " + tranScale.getRatio() + " so set width = " + tranScale.width
                                + " height = " + tranScale.height);
            }
        }

        TranTimeCut timeCut = transcodePara.getTimeCut();
        if (timeCut != null) {
            // Out-of-range start or duration values fall back to 0, and the duration is then
            // trimmed so the cut ends at the total. For example, with a total of 10000 ms, start
            // 8000 and duration 5000 give duration 2000.
            if (timeCut.getStart() < 0 || timeCut.getStart() > totalDuration) {
                timeCut.setStart(0);
            }
            if (timeCut.getDuration() < 0 || timeCut.getDuration() > totalDuration) {
                timeCut.setDuration(0);
            }
            if (timeCut.getStart() + timeCut.getDuration() > totalDuration) {
                timeCut.setDuration(totalDuration - timeCut.getStart());
            }

            // A zero duration leaves the cut off. When the cut is used, its duration becomes the
            // total that the fade and bitrate steps below work from.
            if (timeCut.getStart() >= 0 && timeCut.getDuration() > 0) {
                totalDuration = timeCut.getDuration();
                isUseTimeCut = true;
                LogUtil.instance().i(logTag, "doShortVideoProcess useTimeCut  " + timeCut.toString());
            }
        }

        final TranFilter filter = transcodePara.getFilter();
        // The filter counts as active only when some value differs from its neutral setting: 0 for
        // brightness, hue and sharpness, 1 for contrast and saturation.
        if (filter != null &&
                (filter.getBrightness() != 0.0f ||
                        filter.getContrast() != 1.0f ||
                        filter.getHue() != 0.0f ||
                        filter.getSaturation() != 1.0f ||
                        filter.getSharpenness() != 0.0f)) {
            isUseFilter = true;

            LogUtil.instance().i(logTag, "doShortVideoProcess useFilter  " + filter.toString());
        }


        // The final encoded size is the scale result if scaling is used, otherwise the crop size,
        // otherwise the source or merge size.
        if (isUseScale) {
            outWidth = tranScale.width;
            outHeight = tranScale.height;
        } else if (isUseCrop) {
            outWidth = tranCrop.getWidth();
            outHeight = tranCrop.getHeight();
        }
        LogUtil.instance().i(logTag, "finally outWidth = " + outWidth + " outHeight = " + outHeight);

        // Anything below a 176 by 144 pixel area is refused; for example 160x120 gives 19200,
        // below 25344, and returns 11.
        if (outWidth * outHeight < 176 * 144) {
            LogUtil.instance().e(logTag, "outWidth * outHeight < 176*144 so cancel transcode");
            return 11;
        }

        boolean isUseWaterMark = false;
        int waterMarkCount = 0;
        final TranWaterMark[] tranWaterMarks = transcodePara.getWaterMarks();
        if (tranWaterMarks != null && tranWaterMarks.length > 0) {
            for (TranWaterMark tranWaterMark : tranWaterMarks) {
                Bitmap bitmap = tranWaterMark.getBitmap();
                // Reading stops at the first entry with a null bitmap, a negative start or a
                // non-positive duration; entries before it are still used.
                if (bitmap == null || tranWaterMark.getStart() < 0 || tranWaterMark.getDuration() <= 0) {
                    LogUtil.instance()
                            .e(logTag, "WaterMark para error bitmap:" + bitmap + " start: " + tranWaterMark.getStart()
                                    + " duration: " + tranWaterMark.getDuration());
                    break;
                }

                isUseWaterMark = true;

                // An oversized watermark is scaled to half the output width with its aspect kept;
                // for example an 800x200 bitmap on a 640-wide output becomes 320x80.
                if (bitmap.getWidth() > outWidth || bitmap.getHeight() > outHeight) {
                    LogUtil.instance().w(logTag, "WaterMark size is bigger than video size so scale WaterMark");
                    int x = outWidth / 2;
                    bitmap = Bitmap.createScaledBitmap(bitmap, x, x * bitmap.getHeight() / bitmap.getWidth(), false);
                    tranWaterMark.setBitmap(bitmap);
                }

                // 准备水印数据
                ByteBuffer dst = ByteBuffer.allocate(bitmap.getByteCount());
                // The raw pixel bytes are copied into a heap buffer sized by getByteCount, for
                // example 320*80*4 = 102400 bytes for a 4-byte-per-pixel bitmap; the effect
                // pipeline receives the watermark objects holding these buffers.
                bitmap.copyPixelsToBuffer(dst);
                tranWaterMark.bitmapBuffer = dst.array();
                waterMarkCount++;
            }
        }
        // Only the valid entries before the first invalid one are handed on and released.
        final TranWaterMark[] usedWaterMarks = isUseWaterMark ? Arrays.copyOf(tranWaterMarks, waterMarkCount) : null;

        boolean isUseDynamicWater = false;
        final TranDynamicWater tranDynamicWater = transcodePara.getDynamicWater();
        // Dynamic watermarks need at least one bitmap, a non-negative start and a positive
        // duration; otherwise they are skipped without an error.
        if (tranDynamicWater != null && tranDynamicWater.getBitmapArray() != null
                && tranDynamicWater.getBitmapArray().length > 0 && tranDynamicWater.getStart() >= 0
                && tranDynamicWater.getDuration() > 0) {
            isUseDynamicWater = true;
            tranDynamicWater.bufferArray = new ArrayList<>(tranDynamicWater.getBitmapArray().length);
            for (int i=0;i<tranDynamicWater.getBitmapArray().length;i++) {
                Bitmap bitmap = tranDynamicWater.getBitmapArray()[i];
                // Unlike the static watermark, an oversized frame is scaled to exactly half the
                // output width and half the output height, without keeping its aspect, and the
                // scaled bitmap replaces the original in the array.
                if (bitmap.getWidth() > outWidth || bitmap.getHeight() > outHeight) {
                    LogUtil.instance().w(logTag, "TranDynamicWater size is bigger than video size so scale TranDynamicWater");
                    bitmap = Bitmap.createScaledBitmap(bitmap, outWidth/2, outHeight/2, false);
                    tranDynamicWater.getBitmapArray()[i] = bitmap;
                    LogUtil.instance().w(logTag, "TranDynamicWater reset size width: "+bitmap.getWidth()+" height: "+bitmap.getHeight());
                }
                // 准备水印数据
                ByteBuffer dst = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(dst);
                tranDynamicWater.bufferArray.add(dst.array());
            }
        }

        // The pipeline exists only when some per-frame effect is needed; its presence is what the
        // native call receives as the effect flag.
        if (isUseFilter || isUseWaterMark || isUseDynamicWater) {
            videoEffectPipeline = new lsVideoMediaCodec();
        }
        // It is configured for the final output size, so it works on frames after crop and scale;
        // without a Context it is created but not initialised.
        if (videoEffectPipeline != null && context != null) {
            videoEffectPipeline.init(context, outWidth, outHeight, isUseFilter);
            if (isUseFilter) {
                videoEffectPipeline.setFilterParams(filter.getBrightness(), filter.getContrast(), filter.getSaturation(), filter.getHue(), filter.getSharpenness());
            }
            if (isUseWaterMark) {
                videoEffectPipeline.setWaterMarks(usedWaterMarks);
            }
            if (isUseDynamicWater) {
                videoEffectPipeline.setDynamicWater(tranDynamicWater);
            }
        }

        // Stage counts per chain: the merge concat counts once for each chain, setpts and atempo
        // are always present, and crop, scale, fade, volume and music mix add one each when used.
        if (multiFile) {
            videoFilterCount++;
            audioFilterCount++;
        }
        if (isUseCrop) {
            videoFilterCount++;
        }
        // Because setpts is always counted, the video chain always has at least one stage.
        videoFilterCount++; //speed change
        if (isUseScale) {
            videoFilterCount++;
        }
        if (isUseVideoFade) {
            videoFilterCount++;
        }
        // The mix stage applies the source volume itself, so the plain volume stage is turned off
        // to avoid adjusting the source twice.
        if (isUseAudioMerge) {
            isUseAudioVolume = false;
            audioFilterCount++;
        }
        if (isUseAudioVolume) {
            audioFilterCount++;
        }
        audioFilterCount++; //speed change

        // These indexes number the intermediate labels [vN] and [aN]; the stage whose index equals
        // count minus one writes the final [v] or [aout] label instead.
        int videoFilterIndex = 0;
        int audioFilterIndex = 0;
        // ffmpeg input index: source files first, the single source file takes input 0
        int multiFileInputIndex = multiFile ? 0 : 1;

        // Merge mode first writes one fitting chain per file, labelled [vout i], and then
        // concatenates them into the start of the main video chain.
        if (multiFile) {
            boolean hasSpeedChanged = false;

            // Any non-empty per-file rate array adds a setpts stage to every clip's chain and an
            // atempo stage to every clip's audio.
            if (source.getChangeSpeedRates() != null && source.getChangeSpeedRates().length > 0) {
                hasSpeedChanged = true;
            }

            for (int i = 0; i < source.getFilePaths().length; i++) {
                boolean need_scale = false;
                boolean need_crop = false;
                boolean need_pad = false;
                int cropWidth = 0;
                int cropHeight = 0;
                int scaleWidth = 0;
                int scaleHeight = 0;
                int cropX = 0;
                int cropY = 0;
                int multiFileFilterSpecIndex = 0;

                // Each clip is fitted to the merge size by scaling it to touch one side,
                // optionally cropping to reach exact integer dimensions, and padding the rest with
                // black.
                int toWidth = source.getMergeWidth();
                int toHeight = source.getMergeHeight();
                int extendWidth;
                int extendHeight;
                final MetaData metaData = metaDataList.get(i);
                // Case for a clip wider than the target: its width is fitted, and the height
                // follows from the aspect ratio.
                if (1.0 * metaData.width / metaData.height > 1.0 * toWidth / toHeight) { //裁剪左右
                    if ((metaData.height * toWidth) % metaData.width != 0) {
                        extendWidth = 0;
                        // The width is grown until the scaled height comes out as a whole number.
                        // For a 1280x720 clip and a 500x500 target, the extension is 12: scale
                        // 512x288, crop 500:288:6:0, then pad to 500x500 at 0:106.
                        while (((toWidth + extendWidth) * metaData.height) % metaData.width != 0) {
                            extendWidth++;
                        }
                        scaleWidth = toWidth + extendWidth;
                        need_crop = true;
                        // Half the extra width is trimmed from the left, so the crop stays
                        // centred.
                        cropX = extendWidth / 2;
                        cropWidth = toWidth;
                        cropHeight = (toWidth + extendWidth) * metaData.height / metaData.width;
                        scaleHeight = cropHeight;
                    } else {
                        scaleWidth = toWidth;
                        scaleHeight = metaData.height * scaleWidth / metaData.width;
                    }
                    if (scaleWidth != metaData.width) {
                        need_scale = true;
                    }
                    need_pad = true;
                } else if (1.0 * metaData.width / metaData.height < 1.0 * toWidth / toHeight) { //裁剪上下
                    if (metaData.width * toHeight % metaData.height != 0) {
                        extendHeight = 0;
                        while (((toHeight + extendHeight) * metaData.width) % metaData.height != 0) {
                            extendHeight++;
                        }
                        need_crop = true;
                        cropY = extendHeight / 2;
                        cropWidth = (toHeight + extendHeight) * metaData.width / metaData.height;
                        cropHeight = toHeight;
                        scaleWidth = cropWidth;
                        scaleHeight = toHeight + extendHeight;
                    } else {
                        scaleHeight = toHeight;
                        scaleWidth = metaData.width * scaleHeight / metaData.height;
                    }
                    if (scaleHeight != metaData.height) {
                        need_scale = true;
                    }
                    need_pad = true;
                } else if ((metaData.width * toHeight) == (metaData.height * toWidth)) {
                    if (metaData.width != toWidth) {
                        cropX = cropY = 0;
                        cropWidth = cropHeight = 0;
                        scaleWidth = toWidth;
                        scaleHeight = toHeight;
                        need_scale = true;
                    }
                }

                // The reset changes the source setting itself, so this file and every later file
                // are built without a fade.
                if (source.getVideoFadeDuration() >= metaData.duration) {
                    LogUtil.instance().w(logTag, "VideoFadeDuration >= source file duration so reset 0");
                    source.setVideoFadeDuration(0);
                }
                // This counts the stages in this clip's chain, so the last one can write [vout i]
                // and the earlier ones write [vinner i_step].
                if (source.getVideoFadeDuration() > 0) {
                    multiFileFilterSpecIndex++;
                }

                if (need_scale) {
                    multiFileFilterSpecIndex++;
                }
                if (need_crop) {
                    multiFileFilterSpecIndex++;
                }
                if (need_pad) {
                    multiFileFilterSpecIndex++;
                }
                if (hasSpeedChanged) {
                    multiFileFilterSpecIndex++;
                }

                // number of filters already chained for this file
                int filterStep = 0;
                // The fade comes first in the clip chain, before setpts, so its out-point uses
                // originDuration, the clip's timing before any speed change. Times are whole
                // seconds.
                if (source.getVideoFadeDuration() > 0) {
                    //[0:v]fade=t=in:st=0:d=1:alpha=0,fade=t=out:st=8:d=1:alpha=0[vout0];
                    videoFilterGraph.append("[")
                            .append(multiFileInputIndex)
                            .append(":v]");
                    videoFilterGraph.append("fade=t=in:st=0:d=")
                            .append(source.getVideoFadeDuration() / 1000)
                            .append(":alpha=0,fade=t=out:st=")
                            .append((metaData.originDuration - source.getVideoFadeDuration()) / 1000)
                            .append(":d=")
                            .append(source.getVideoFadeDuration() / 1000)
                            .append(":alpha=0");
                    // When the fade is the only stage in the chain, it writes [vout i] directly.
                    if (multiFileFilterSpecIndex - 1 > 0) {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(0);
                    } else {
                        videoFilterGraph.append("[vout")
                                .append(i);
                    }
                    videoFilterGraph.append("];");
                    filterStep = 1;
                }
                //[0:v]scale=1024x768[vout0];
                if (need_scale) {
                    // The first stage in the chain reads the raw input stream, and later stages
                    // read the previous stage's [vinner i_step] label. The crop, pad and setpts
                    // blocks below follow the same rule.
                    if (filterStep == 0) {
                        videoFilterGraph.append("[")
                                .append(multiFileInputIndex)
                                .append(":v]");
                    } else {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep - 1)
                                .append("]");
                    }

                    videoFilterGraph.append(scaleFilter)
                            .append(scaleWidth)
                            .append("x")
                            .append(scaleHeight);
                    // The label written here is numbered with the current step, which is the
                    // number the next stage reads as filterStep minus one.
                    if (filterStep < multiFileFilterSpecIndex - 1) {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep);
                    } else {
                        videoFilterGraph.append("[vout")
                                .append(i);
                    }
                    videoFilterGraph.append("];");
                    filterStep++;
                }
                //[0:v]crop=640:480:320:240[vout0];
                if (need_crop) {
                    if (filterStep == 0) {
                        videoFilterGraph.append("[")
                                .append(multiFileInputIndex)
                                .append(":v]");
                    } else {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep - 1)
                                .append("]");
                    }

                    videoFilterGraph.append(cropFilter)
                            .append(cropWidth)
                            .append(":")
                            .append(cropHeight)
                            .append(":")
                            .append(cropX)
                            .append(":")
                            .append(cropY);
                    if (filterStep < multiFileFilterSpecIndex - 1) {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep);
                    } else {
                        videoFilterGraph.append("[vout")
                                .append(i);
                    }
                    videoFilterGraph.append("];");
                    filterStep++;
                }
                //[0:v]pad=1280:720:0:40:black[vout0];
                if (need_pad) {
                    if (filterStep == 0) {
                        videoFilterGraph.append("[")
                                .append(multiFileInputIndex)
                                .append(":v]");
                    } else {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep - 1)
                                .append("]");
                    }

                    // The pad centres the fitted picture on a canvas of the merge size, using the
                    // crop size when a crop ran and the scale size otherwise.
                    videoFilterGraph.append(padFilter)
                            .append(source.getMergeWidth())
                            .append(":")
                            .append(source.getMergeHeight())
                            .append(":");
                    if (need_crop) {
                        videoFilterGraph.append((source.getMergeWidth() - cropWidth) / 2)
                                .append(":")
                                .append((source.getMergeHeight() - cropHeight) / 2);
                    } else {
                        videoFilterGraph.append((source.getMergeWidth() - scaleWidth) / 2)
                                .append(":")
                                .append((source.getMergeHeight() - scaleHeight) / 2);
                    }
                    videoFilterGraph.append(":black");
                    if (filterStep < multiFileFilterSpecIndex - 1) {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep);
                    } else {
                        videoFilterGraph.append("[vout")
                                .append(i);
                    }
                    videoFilterGraph.append("];");
                    filterStep++;
                }
                //[0:v]setpts=0.5*PTS[vout0];
                if (hasSpeedChanged) {
                    if (filterStep == 0) {
                        videoFilterGraph.append("[")
                                .append(multiFileInputIndex)
                                .append(":v]");
                    } else {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep - 1)
                                .append("]");
                    }
                    // The speed enters the graph as the inverse of the rate, so 2.0 gives
                    // setpts=0.5*PTS; this stage is always last in the chain, so filterStep is not
                    // advanced.
                    videoFilterGraph.append("setpts=")
                            .append(1 / source.getChangeSpeedRates()[i]);
                    videoFilterGraph.append("*PTS");
                    if (filterStep < multiFileFilterSpecIndex - 1) {
                        videoFilterGraph.append("[vinner")
                                .append(i)
                                .append("_")
                                .append(filterStep);
                    } else {
                        videoFilterGraph.append("[vout")
                                .append(i);
                    }
                    videoFilterGraph.append("];");
                }


                // The concat reads the chain's [vout] label when one was written; when no fitting
                // stage ran, it reads the raw input stream.
                if (source.getVideoFadeDuration() > 0 || need_scale || need_pad || hasSpeedChanged) {
                    videoConcatLabels.append("[vout")
                            .append(multiFileInputIndex)
                            .append("]");
                } else {
                    videoConcatLabels.append("[")
                            .append(multiFileInputIndex)
                            .append(":v]");
                }

                // Without per-file speed changes, each clip's raw audio goes straight into the
                // concat; otherwise atempo labels are added in the loop below.
                if (!hasSpeedChanged) { //change speed
                    audioConcatLabels.append("[")
                            .append(i)
                            .append(":a]");
                }
                multiFileInputIndex++;
            }

            // In the concat, n is the number of files; the output label is [v0] because the stage
            // count in merge mode is always at least two.
            videoConcatLabels.append("concat=n=")
                    .append(source.getFilePaths().length);
            videoFilterComplex.append(videoFilterGraph)
                    .append(videoConcatLabels)
                    .append(":v=1:a=0[v")
                    .append((videoFilterCount - 1) > 0 ? videoFilterIndex + "" : "")
                    .append("]");
            videoFilterIndex++;

            if (!hasSpeedChanged) { //change speed
                audioConcatLabels.append("concat=n=")
                        .append(source.getFilePaths().length);
            }

            // Each clip's audio is retimed with atempo by the same per-file rate as its video, so
            // the concatenated audio stays in step with it.
            for (int i = 0; i < source.getFilePaths().length; i++) {
                if (hasSpeedChanged) { //change speed
                    float speed = source.getChangeSpeedRates()[i];
                    audioTempoFilters.append("[")
                            .append(i)
                            .append(":a]")
                            .append("atempo=")
                            .append(speed)
                            .append("[aout")
                            .append(i)
                            .append("];");
                    audioConcatLabels.append("[aout")
                            .append(i)
                            .append("]");

                }
            }
            audioFilterComplex.append(audioTempoFilters);
            if (hasSpeedChanged) { //change speed
                audioConcatLabels.append("concat=n=")
                        .append(source.getFilePaths().length);
            }

            // The audio concat writes [a0], which the always-present atempo stage reads below;
            // merge mode counts at least two audio stages, so [aout] is not chosen here.
            audioFilterComplex.append(audioConcatLabels)
                    .append(":v=0:a=1[a")
                    .append((audioFilterCount - 1) > 0 ? audioFilterIndex + "]" : "out]");

            audioFilterIndex++;
        }


        // The crop writes its own label, and in merge mode it reads the previous stage's [vN]
        // label with a leading ';'. In single-file mode it follows the [0:v] prefix directly.
        if (isUseCrop) {
            StringBuilder cropSpecBuilder = new StringBuilder();
            cropSpecBuilder.append(cropName)
                    .append("=")
                    .append(tranCrop.getWidth())
                    .append(":").append(tranCrop.getHeight())
                    .append(":").append(tranCrop.getX())
                    .append(":").append(tranCrop.getY())
                    .append("[v").append(videoFilterIndex < videoFilterCount - 1 ? videoFilterIndex : "");
            if (videoFilterIndex > 0) {
                videoFilterComplex.append(";[v")
                        .append(videoFilterIndex - 1)
                        .append("]");
            }
            videoFilterComplex.append(cropSpecBuilder)
                    .append("]");
            videoFilterIndex++;
        }

        //Setpts
        StringBuilder setptsSpecBuilder = new StringBuilder();
        // The global speed rate becomes setpts at the inverse of the rate, for example 0.5 gives
        // 2.0*PTS, and it reads the previous stage's label when one exists.
        setptsSpecBuilder.append(setptsPrefix)
                .append(1.0 / tranSpeedRate.getSpeedRate())
                .append("*PTS")
                .append("[v").append(videoFilterIndex < videoFilterCount - 1 ? videoFilterIndex : "");
        if (videoFilterIndex > 0) {
            videoFilterComplex.append(";[v")
                    .append(videoFilterIndex - 1)
                    .append("]");
        }
        // In multi-file mode the video part ends with ';', because the audio graph that follows
        // starts directly with its concat or atempo text. In single-file mode each audio stage
        // supplies its own leading ';'. A scale stage after this one ends the video part instead.
        videoFilterComplex.append(setptsSpecBuilder)
                .append((multiFile && !isUseScale) ? "];" : "]");
        videoFilterIndex++;

        // The length after the speed change, in milliseconds; for example 10000 ms at 2.0 gives
        // 5000. Fade timing, music looping and the value passed to the native layer all use it.
        int durationAfterProcess = (int) (totalDuration * 1.0 / tranSpeedRate.getSpeedRate());
        //Scale
        if (isUseScale) {
            StringBuilder scaleSpecBuilder = new StringBuilder();
            scaleSpecBuilder.append(scaleFilter)
                    .append(tranScale.width)
                    .append("x")
                    .append(tranScale.height)
                    .append("[v").append(videoFilterIndex < videoFilterCount - 1 ? videoFilterIndex : "");
            if (videoFilterIndex > 0) {
                videoFilterComplex.append(";[v")
                        .append(videoFilterIndex - 1)
                        .append("]");
            }
            videoFilterComplex.append(scaleSpecBuilder)
                    .append((multiFile) ? "];" : "]");
            videoFilterIndex++;
        }

        //Fade
        if (isUseVideoFade) {
            //[v0]fade=t=in:st=0:d=1,fade=t=out:st=8:d=1[v]
            StringBuilder fadeSpecBuilder = new StringBuilder();
            // The fade-out starts one fade length before the end of the processed length, offset
            // by the cut start when a time cut is used. For example, a 5000 ms length with a 1000
            // ms fade starts the fade-out at 4 s.
            fadeSpecBuilder.append("fade=t=in:st=")
                    .append(isUseTimeCut ? (timeCut.getStart() / 1000) : "0")
                    .append(":d=")
                    .append(source.getVideoFadeDuration() / 1000)
                    .append(",")
                    .append("fade=t=out:st=")
                    .append(isUseTimeCut ? ((timeCut.getStart() + durationAfterProcess - source.getVideoFadeDuration()) / 1000) : ((durationAfterProcess - source.getVideoFadeDuration()) / 1000))
                    .append(":d=")
                    .append(source.getVideoFadeDuration() / 1000)
                    .append("[v").append(videoFilterIndex < videoFilterCount - 1 ? videoFilterIndex : "");

            if (videoFilterIndex > 0) {
                videoFilterComplex.append(";[v")
                        .append(videoFilterIndex - 1)
                        .append("]");
            }
            videoFilterComplex.append(fadeSpecBuilder)
                    .append("]");
        }

        if (videoFilterCount == 0) {
            videoFilterComplex.append("concat=n=1:v=1:a=0[v]");
        } else {
            // The video graph is included in the final filter text only while isUseFilter is true,
            // so it is forced true once any video stage exists.
            isUseFilter = true;
        }

        if (isUseAudioVolume) {
            StringBuilder volumeSpecBuilder = new StringBuilder();
            // Volume is limited to the range 0 to 2; values outside it reset to 1.0 on the source
            // object.
            if (source.getAudioVolume() < 0 || source.getAudioVolume() > 2) {
                source.setAudioVolume(1.0f);
            }
            volumeSpecBuilder.append("volume=")
                    .append(source.getAudioVolume())
                    .append("[a")
                    .append(audioFilterIndex < audioFilterCount - 1 ? audioFilterIndex + "]" : "out]");
            // The first audio stage reads [0:a] with a leading ';' that separates it from the
            // video graph before it.
            if (audioFilterIndex > 0) {
                audioFilterComplex.append(";[a")
                        .append(audioFilterIndex - 1)
                        .append("]");
            } else {
                audioFilterComplex.append(";[0:a]");
            }
            audioFilterComplex.append(volumeSpecBuilder);
            audioFilterIndex++;
        }
        StringBuilder tempoSpecBuilder = new StringBuilder();
        // The atempo stage always runs at the global rate. It writes [aout] unless a mix stage
        // follows, and in that case it writes [aN] for the mix to read.
        tempoSpecBuilder.append(atempoPrefix)
                .append(tranSpeedRate.getSpeedRate())
                .append("[a").append(audioFilterIndex < audioFilterCount - 1 ? audioFilterIndex + "]" : "out]");
        if (audioFilterIndex > 0) {
            audioFilterComplex.append(";[a")
                    .append(audioFilterIndex - 1)
                    .append("]");
        } else {
            audioFilterComplex.append(";[0:a]");
        }
        audioFilterComplex.append(tempoSpecBuilder);
        audioFilterIndex++;

        // This is reported to the native layer as the number of times the music is repeated; it
        // stays 0 when no music is mixed.
        int loopCount = 0;

        // The mix feeds the processed source audio and the faded, looped music into amix, and the
        // result is written as [aout].
        if (isUseAudioMerge) {
            if (source.getAudioVolume() < 0 || source.getAudioVolume() > 2) {
                source.setAudioVolume(1.0f);
            }
            if (mixAudio.getMixVolume() < 0 || mixAudio.getMixVolume() > 2) {
                mixAudio.setMixVolume(1.0f);
            }

            // Always reads the atempo output here, because atempo has run and raised the index
            // above zero.
            if (audioFilterIndex > 0) {
                audioFilterComplex.append(";[a")
                        .append(audioFilterIndex - 1)
                        .append("]");
            } else {
                audioFilterComplex.append(";[0:a]");
            }
            // The source audio is resampled to 44100 Hz, and the music below gets the same
            // treatment, so both amix inputs share one sample rate.
            audioFilterComplex.append("aformat=sample_rates=44100,");
            audioFilterComplex.append("volume=");
            audioFilterComplex.append(source.getAudioVolume());
            audioFilterComplex.append("[ainner0];");

            boolean needLoop = false;
            // A fade longer than the processed length, or a negative fade, becomes zero.
            if (mixAudio.getFadeDuration() < 0 || mixAudio.getFadeDuration() > durationAfterProcess) {
                mixAudio.setFadeDuration(0);
            }

            // The music file is parsed again here; its duration decides whether it must repeat.
            MetaData metaData = new MediaMetadata().parse(mixAudio.getFilePath());
            if (durationAfterProcess > metaData.duration) {
                needLoop = true;
                // The music repeats enough times to cover the processed length; for example 25000
                // ms over a 10000 ms track gives 25000/10000 + 1 = 3 repeats.
                loopCount = durationAfterProcess / metaData.duration + 1;
                if (mixAudio.getFadeDuration() >= 0) {
                    audioFadeFilters.append("afade=t=in:st=0:d=")
                            .append((mixAudio.getFadeDuration() / 1000))
                            .append(",afade=t=out:st=")
                            .append((metaData.duration - mixAudio.getFadeDuration()) / 1000)
                            .append(":d=")
                            .append(mixAudio.getFadeDuration() / 1000)
                            .append(",aformat=sample_rates=44100,volume=")
                            .append(mixAudio.getMixVolume());

                } else {
                    mixAudio.setFadeDuration(0);
                }
                StringBuilder audioLoopStringBuilder = new StringBuilder();
                for (int i = 0; i < loopCount; i++) {
                    String label = "[ainner" + (i + 1) + "]";
                    audioLoopStringBuilder.append(label)
                            .append(" ");
                    // Each repetition reads its own input index, starting right after the source
                    // inputs (1 in single-file mode, the file count in merge mode), and gets the
                    // same fade, resample and volume chain.
                    String currentLabel = "[" + (i + multiFileInputIndex) + ":a]";
                    audioFilterComplex.append(currentLabel)
                            .append(" ")
                            .append(audioFadeFilters.toString())
                            .append(label)
                            .append(";");
                }
                // The repeated pieces are concatenated into the [aloop] label, which the amix
                // stage reads.
                audioFilterComplex.append(audioLoopStringBuilder.toString())
                        .append(" concat=n=")
                        .append(loopCount)
                        .append(":v=0:a=1")
                        .append(loopLabel);
            } else {
                // Music at least as long as the output is used once, still through a one-input
                // concat, so the amix stage reads the same [aloop] label in both branches.
                loopCount = 1;
                if (mixAudio.getFadeDuration() >= 0) {
                    audioFadeFilters.append("afade=t=in:st=0:d=")
                            .append((mixAudio.getFadeDuration() / 1000))
                            .append(",afade=t=out:st=")
                            .append((metaData.duration - mixAudio.getFadeDuration()) / 1000)
                            .append(":d=")
                            .append(mixAudio.getFadeDuration() / 1000)
                            .append(",aformat=sample_rates=44100,volume=")
                            .append(mixAudio.getMixVolume());

                }
                String label = "[ainner" + (1) + "]";
                String currentLabel = "[" + multiFileInputIndex + ":a]";
                audioFilterComplex.append(currentLabel)
                        .append(" ")
                        .append(audioFadeFilters.toString())
                        .append(label)
                        .append(";")
                        .append(label + " ")
                        .append(" concat=n=")
                        .append(1)
                        .append(":v=0:a=1")
                        .append(loopLabel);
            }

            // duration=first makes the mix end with the source audio, so extra music from rounding
            // up the repeats is cut off.
            if (needLoop) {
                audioFilterComplex.append(";[ainner0]")
                        .append(loopLabel.toString())
                        .append("amix=inputs=2:duration=first:dropout_transition=2")
                        .append(outLabel);
            } else {
                audioFilterComplex.append(";[ainner0]")
                        .append(LOOP_LABEL)
                        .append("amix=inputs=2:duration=first:dropout_transition=2")
                        .append(AUDIO_MAP_OUT);
            }

        } else {
            if (audioFilterIndex == 0) {
                audioFilterComplex.append(";[0:a]concat=n=1:v=0:a=1[aout]");
            }
        }

        // The complete graph is the video part followed by the audio part; the separators written
        // above join them.
        if (isUseFilter) {
            fullFilterComplex.append(videoFilterComplex);
        }
        fullFilterComplex.append(audioFilterComplex);

        if (isUseTimeCut) {
            // The cut start in milliseconds becomes an HH:MM:SS string with the hours fixed at 00;
            // for example 75000 ms gives 00:01:15.
            int startMinute = timeCut.getStart() / 1000 / 60;
            int startSecond = timeCut.getStart() / 1000 % 60;
            StringBuilder minuteBuilder = new StringBuilder();
            StringBuilder secondBuilder = new StringBuilder();
            if (startMinute < 10) {
                minuteBuilder.append("0")
                        .append(startMinute);
            } else {
                minuteBuilder.append(startMinute);
            }

            if (startSecond < 10) {
                secondBuilder.append("0")
                        .append(startSecond);
            } else {
                secondBuilder.append(startSecond);
            }

            startTimeArg.append("00").append(":")
                    .append(minuteBuilder.toString()).append(":")
                    .append(secondBuilder.toString());

            // The cut length is passed in whole seconds, so any part below one second is dropped.
            durationArg.append(timeCut.getDuration() / 1000);
        }

        // Sources that report no frame rate are treated as 30 fps for the bitrate.
        if (maxFps <= 0) {
            maxFps = 30;
        }
        // The bitrate is 0.11 bits per pixel per frame; for example 1280*720*30*11/100 = 3041280.
        int bitrate = outWidth * outHeight * maxFps * 11 / 100;

        LogUtil.instance().i(logTag, "outWidth = " + outWidth + " outHeight = " + outHeight + "  set bitrate = " + bitrate);

        bitrateArg.append(bitrate);

        // The progress callback is registered with the native layer only when the caller supplied
        // one.
        TranscodingNative.NativeCallBack callBack = transcodePara.getOut().getCallBack();
        if (callBack != null) {
            TranscodingNative.FfmpegTranscodingInit(callBack);
        }

        // Published just before the native run, so stopVODProcess can delete the partial file
        // while the run is in progress.
        outputFilePath = transcodePara.getOut().getFilePath();

        LogUtil.instance().i(logTag, String.format(Locale.getDefault(),
                "FfmpegShortVideoProcess \nsingle file = %b \nfile name = %s \nmultiFile = %b \nmultiFile len = %d \nuseAudioVolume = %b \nuseAudioMerge = %b \nmixAudio path = %s \nloopCount = %d \nmOutFilePath = %s \nstrArgNSStringI = %s \nstrArgNSStringF = %s \nstrArgNSStringY = %s \nstrArgNSStringFilter = %s \nstrArgFileterComplexTotalFile = %s \nstrArgNSStringMAP = %s \nstrArgNSStringBVB = %s \nstrArgMergeAudioFileMapAout = %s \nstrArgNSStringCV = %s \nstrArgNSStringH264 = %s \nstrArgNSStringPIXFMT = %s \nstrArgNSStringI420 = %s \nstrArgNSStringBV = %s \nstrArgNSStringBitrate = %s\nuseTimeCut = %b \nstrArgNSStringSS = %s \nstrArgNSStringBeginTS = %s \nstrArgNSStringT = %s \nstrArgNSStringDurationS = %s \ntotalDuration = %d \nneedTranscode = %b \nm_useHwEnc = %b \nm_useColourAdjust = %b \nhas_audio = %b \nmYUVCallBack = %s",
                !multiFile, !multiFile ? source.getFilePaths()[0] : null, multiFile, source.getFilePaths().length, isUseAudioVolume, isUseAudioMerge, mixAudio != null ? mixAudio.getFilePath() : null, loopCount, outputFilePath, inputArgs, FORMAT, OVERWRITE, filterComplexArg, fullFilterComplex, mapArg,
                videoMapLabel, outLabel, codecArg, encoderName, pixelFormatArg, pixelFormatValue, bitrateFlagArg, bitrateArg, isUseTimeCut, seekArgs, startTimeArg, durationFlagArg, durationArg, durationAfterProcess / 1000, isUseFilter, false, videoEffectPipeline != null,
                true, videoEffectPipeline));

        // Passes every command piece as a string, together with the processed length in seconds,
        // the filter flag and the effect pipeline; the result is 0 on success, as checked below.
        ret_value = TranscodingNative.FfmpegShortVideoProcess(!multiFile, !multiFile ? source.getFilePaths()[0] : null, multiFile,
                source.getFilePaths(), source.getFilePaths().length, false, null, false, null, 0, isUseAudioVolume, isUseAudioMerge, mixAudio != null ? mixAudio.getFilePath() : null, loopCount, outputFilePath, inputArgs.toString(), FORMAT, OVERWRITE, filterComplexArg.toString(), fullFilterComplex.toString(), mapArg.toString(),
                videoMapLabel.toString(), outLabel.toString(), codecArg.toString(), encoderName.toString(), pixelFormatArg.toString(), pixelFormatValue.toString(), bitrateFlagArg.toString(), bitrateArg.toString(), isUseTimeCut, seekArgs.toString(), startTimeArg.toString(), durationFlagArg.toString(), durationArg.toString(), durationAfterProcess / 1000, isUseFilter, false, videoEffectPipeline != null,
                true, videoEffectPipeline);
        // The callback is removed from the request after the run, so reusing the request does not
        // register it again.
        if (callBack != null) {
            transcodePara.getOut().setCallBack(null);
        }

        // 释放水印资源
        if (isUseWaterMark) {
            // Only the watermarks actually handed to the pipeline are recycled and have their
            // buffers dropped; the caller cannot use these bitmaps again afterwards.
            for (TranWaterMark tranWaterMark : usedWaterMarks) {
                Bitmap bitmap = tranWaterMark.getBitmap();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                tranWaterMark.bitmapBuffer = null;
            }
        }
        // 释放动态水印资源
        if (isUseDynamicWater) {
            // Every dynamic-watermark bitmap, including scaled replacements stored in the array,
            // is recycled, and the pixel buffers are dropped.
            for (Bitmap bitmap : tranDynamicWater.getBitmapArray()) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            tranDynamicWater.bufferArray = null;
        }

        // Any non-zero native result is reported to the caller as 11, and a partial output file is
        // deleted.
        if (ret_value == 0) {
            LogUtil.instance().i(logTag, "doShortVideoProcess success");
            ret_value = 0;
        } else {
            final File file = new File(outputFilePath);
            if (file.exists()) {
                if (!file.delete()) {
                    LogUtil.instance().w(logTag, "delete " + outputFilePath + " failed");
                }
            }
            LogUtil.instance().i(logTag, "doShortVideoProcess failed ret = " + ret_value);
            ret_value = 11;
        }
        return ret_value;
    }


    /**
     * Reusable builders for command pieces, emptied and reseeded by VODProcess at the start of
     * every run and filled by processShortVideo.
     */
    private StringBuilder inputArgs = new StringBuilder();
    private StringBuilder formatArgs = new StringBuilder();
    private StringBuilder overwriteArg = new StringBuilder();
    private StringBuilder seekArgs = new StringBuilder();
    private StringBuilder startTimeArg = new StringBuilder();
    private StringBuilder durationFlagArg = new StringBuilder();
    private StringBuilder durationArg = new StringBuilder();
    private StringBuilder codecArg = new StringBuilder();
    private StringBuilder encoderName = new StringBuilder();
    private StringBuilder pixelFormatArg = new StringBuilder();
    private StringBuilder pixelFormatValue = new StringBuilder();

    /**
     * Filter name prefixes; the numeric arguments are appended after them while the graph is
     * built.
     */
    private StringBuilder scaleFilter = new StringBuilder();
    private StringBuilder cropFilter = new StringBuilder();
    private StringBuilder padFilter = new StringBuilder();

    private StringBuilder bitrateFlagArg = new StringBuilder();
    private StringBuilder bitrateArg = new StringBuilder();
    private StringBuilder mapArg = new StringBuilder();
    private StringBuilder filterComplexArg = new StringBuilder();
    private StringBuilder loopLabel = new StringBuilder();
    private StringBuilder outLabel = new StringBuilder();
    private StringBuilder videoFilterGraph = new StringBuilder();
    private StringBuilder audioFadeFilters = new StringBuilder();
    private StringBuilder audioTempoFilters = new StringBuilder();
    private StringBuilder videoMapLabel = new StringBuilder();
    private StringBuilder audioMapLabel = new StringBuilder();
    private StringBuilder audioOutLabel = new StringBuilder();
    private StringBuilder videoConcatLabels = new StringBuilder();
    private StringBuilder audioConcatLabels = new StringBuilder();
    private StringBuilder overlayName = new StringBuilder();
    private StringBuilder cropName = new StringBuilder();
    private StringBuilder setptsPrefix = new StringBuilder();
    private StringBuilder atempoPrefix = new StringBuilder();

    /**
     * The video and audio graphs are built separately, and the full graph is their concatenation
     * in that order.
     */
    private StringBuilder videoFilterComplex = new StringBuilder();
    private StringBuilder audioFilterComplex = new StringBuilder();
    private StringBuilder fullFilterComplex = new StringBuilder();

    /**
     * FFmpeg option flags, filter names and fixed stream labels used to seed the builders.
     */
    private static final String INPUT = "-i";
    private static final String FORMAT = "-f";
    private static final String OVERWRITE = "-y";
    private static final String FILTERCOMPLEX = "-filter_complex";
    private static final String MAPTOOL = "-map";
    /**
     * The last video stage always writes [v], matching this map label.
     */
    private static final String VIDEO_MAP_PARAM = "[v]";
    private static final String AUDIO_MAP_PARAM = "[a]";
    private static final String AUDIO_MAP_OUT = "[aout]";
    private static final String FILTEROVERLAY = "overlay";
    private static final String FFMMPEG_CROP = "crop";
    private static final String FILTERSETPTS2 = "setpts=";
    private static final String FILTERATEMPO2 = "atempo=";
    private static final String SEEKARGS = "-ss";
    private static final String DURATIONFLAG = "-t";
    private static final String FFMMPEG_FILTER_SCALE = "scale=";
    private static final String FFMMPEG_FILTER_CROP = "crop=";
    private static final String FFMPEG_FIXEDPIC_PAD = "pad=";
    /**
     * The concatenated music is labelled [aloop]; the final audio label [aout] is used both as the
     * end of the plain audio chain and as the amix output.
     */
    private static final String LOOP_LABEL = "[aloop]";
    private static final String LOOP_OUT = "[aout]";
    private static final String VCODEC = "-c:v";
    /**
     * The encoder name and pixel format are passed to the native layer as fixed values for every
     * run.
     */
    private static final String MEDIACODEC = "libopenh264";
    private static final String PIXFMT = "-pix_fmt";
    private static final String I420 = "yuv420p";
    private static final String BITRATE_LABEL = "-b:v";
}
