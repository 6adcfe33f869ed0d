/*
 * Plays a local video file through the Aliyun VOD player inside a RelativeLayout, drawing frames
 * onto a centered TextureView. Construction creates the TextureView and the player, and the
 * texture listener hands the player a new Surface whenever the texture becomes available. Callers
 * set a file with setPlaySource, then call prepareAsync, then start. SDK callbacks update
 * mCurrentState and are passed on to one OnMediaPlayListener. The playback calls and the lifecycle
 * hooks onResume, onPause and onDestroy move the current and target states, and onDestroy leaves
 * mMediaPlayer null, so it must be the last call made on the view.
 */
package com.selralor.dawanjia.sdk.aliyun.vodplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.weldera.androidfk.util.LogUtils;

public class AliVideoView extends RelativeLayout {

    /**
     * These playback states are held in mCurrentState and mTargetState, and only the player calls
     * and SDK callbacks in this class assign them.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private TextureView mTextureView;
    private SurfaceView mSurfaceView;
    /**
     * This wraps the TextureView's current SurfaceTexture; it is null until the texture first
     * becomes available and again after the texture is destroyed.
     */
    private Surface mSurface;

    private AliyunVodPlayer mMediaPlayer;
    /**
     * mCurrentState follows what the player is doing, while mTargetState keeps what the caller
     * last asked for; onResume reads mTargetState to decide whether to resume.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * prepareAsync passes whatever source was last built here, or null if setPlaySource was never
     * called.
     */
    private AliyunLocalSource mLocalSource;

    public AliVideoView(Context context) {
        super(context);
        init();
    }

    public AliVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The render view is built before the player exists; the texture callbacks that use
     * mMediaPlayer only fire once the view is attached and drawn, which is after the constructor
     * has returned.
     */
    private void init() {
        initRenderView();
        initMediaPlayer();
    }

    private void initRenderView() {
        mTextureView = new TextureView(getContext());
        // WRAP_CONTENT with CENTER_IN_PARENT keeps the texture centered inside this layout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTextureView, params);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Any earlier wrapper is released before the new one is made, so only one Surface
                // is held at a time.
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = new Surface(surface);
                mMediaPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // This tells the player that the surface size changed so it can adjust how it
                // renders.
                mMediaPlayer.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The Surface is released here, and returning true lets TextureView release the SurfaceTexture itself.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Every SDK callback is registered here at construction, before any source is prepared, so
     * events from prepareAsync onward reach the forwarding listeners below.
     */
    private void initMediaPlayer() {
        mMediaPlayer = new AliyunVodPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnFirstFrameStartListener(mFirstFrameStartListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnStoppedListner(mStoppedListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mMediaPlayer.setOnChangeQualityListener(mChangeQualityListener);
        mMediaPlayer.enableNativeLog();
    }

    /**
     * The cache settings are passed to the player unchanged.
     */
    public void setPlayingCache(boolean isCached, String savePath, int duration, long maxSize) {
        mMediaPlayer.setPlayingCache(isCached, savePath, duration, maxSize);
    }


    /**
     * Each SDK listener below logs its event, updates state where needed, and forwards to
     * mOnMediaPlayListener only when one is set; with no listener set, the event is dropped after
     * logging.
     */
    private IAliyunVodPlayer.OnPreparedListener mPreparedListener = new IAliyunVodPlayer.OnPreparedListener() {

        @Override
        public void onPrepared() {
            LogUtils.d("AliyunVodPlayer onPrepared");
            // Only the current state changes here, so mTargetState stays PREPARING until start is
            // called.
            mCurrentState = STATE_PREPARED;
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onPrepared();
            }
        }
    };
    private IAliyunVodPlayer.OnFirstFrameStartListener mFirstFrameStartListener = new IAliyunVodPlayer.OnFirstFrameStartListener() {

        @Override
        public void onFirstFrameStart() {
            LogUtils.d("AliyunVodPlayer onFirstFrameStart");
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onFirstFrameStart();
            }
        }
    };
    private IAliyunVodPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IAliyunVodPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(int percent) {
            LogUtils.d("AliyunVodPlayer onBufferingUpdate");
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onBufferingUpdate(percent);
            }
        }
    };
    private IAliyunVodPlayer.OnCompletionListener mCompletionListener = new IAliyunVodPlayer.OnCompletionListener() {

        @Override
        public void onCompletion() {
            LogUtils.d("AliyunVodPlayer onCompletion");
            // Both states are set so that a later onResume does not resume a clip that has
            // finished.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onCompletion();
            }
        }
    };
    private IAliyunVodPlayer.OnStoppedListener mStoppedListener = new IAliyunVodPlayer.OnStoppedListener() {

        @Override
        public void onStopped() {
            LogUtils.d("AliyunVodPlayer onStopped");
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onStopped();
            }
        }
    };
    private IAliyunVodPlayer.OnErrorListener mErrorListener = new IAliyunVodPlayer.OnErrorListener() {

        @Override
        public void onError(int what, int extra, String description) {
            LogUtils.d("AliyunVodPlayer onError: what=" + what + ", extra=" + extra + ", msg=" + description);
            // Both states become ERROR, so onResume will not try to resume after a failure.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onError(what, extra, description);
            }
        }
    };
    private IAliyunVodPlayer.OnSeekCompleteListener mSeekCompleteListener = new IAliyunVodPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete() {
            LogUtils.d("AliyunVodPlayer onSeekComplete");
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onSeekComplete();
            }
        }
    };

    private IAliyunVodPlayer.OnChangeQualityListener mChangeQualityListener = new IAliyunVodPlayer.OnChangeQualityListener() {
        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            LogUtils.d("AliyunVodPlayer onChangeQualitySuccess: finalQuality=" + finalQuality);
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            LogUtils.d("AliyunVodPlayer onChangeQualityFail: code=" + code + ", msg=" + msg);
            if (null != mOnMediaPlayListener) {
                mOnMediaPlayListener.onChangeQualityFail(code, msg);
            }
        }
    };

    /**
     * Only one listener is held: setting a new one replaces the old, and setting null stops the
     * forwarding.
     */
    private OnMediaPlayListener mOnMediaPlayListener;

    public void setOnMediaPlayListener(OnMediaPlayListener listener) {
        mOnMediaPlayListener = listener;
    }

    public void setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode scalingMode) {
        mMediaPlayer.setVideoScalingMode(scalingMode);
    }

    public void setMute(boolean isMute) {
        mMediaPlayer.setMuteMode(isMute);
    }

    public void setCirclePlay(boolean isCircle) {
        mMediaPlayer.setCirclePlay(isCircle);
    }

    /**
     * 设置播放源
     *
     * @param filePath filePath
     */
    public void setPlaySource(String filePath) {
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(filePath);
        mLocalSource = asb.build();
    }

    /**
     * The states are set as soon as the async call returns; readiness is reported later through
     * onPrepared, which moves mCurrentState to PREPARED.
     */
    public void prepareAsync() {
        mMediaPlayer.prepareAsync(mLocalSource);
        mCurrentState = STATE_PREPARING;
        mTargetState = STATE_PREPARING;
    }

    /**
     * The state is set to PLAYING at once, without waiting for the player to report it.
     */
    public void start() {
        mMediaPlayer.start();
        mCurrentState = STATE_PLAYING;
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        mMediaPlayer.pause();
        mCurrentState = STATE_PAUSED;
        mTargetState = STATE_PAUSED;
    }

    public void stop() {
        mMediaPlayer.stop();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    public void replay() {
        mMediaPlayer.replay();
        mCurrentState = STATE_PLAYING;
        mTargetState = STATE_PLAYING;
    }

    /**
     * The answer comes from the player itself, not from mCurrentState.
     */
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * This resumes only if the caller's last request was playback. For example, start, then
     * onPause, then onResume resumes the video; but pause, then onPause, then onResume leaves it
     * paused, because mTargetState is PAUSED.
     */
    public void onResume() {
        if (mTargetState == STATE_PLAYING) {
            mMediaPlayer.resume();
            mCurrentState = STATE_PLAYING;
        }
    }

    /**
     * mTargetState is left alone here, which is how onResume tells a lifecycle pause apart from a
     * pause the caller asked for.
     */
    public void onPause() {
        mMediaPlayer.pause();
        mCurrentState = STATE_PAUSED;
    }

    /**
     * The player is stopped, released and dropped; both states return to IDLE.
     */
    public void onDestroy() {
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * This receives the forwarded player events, each called from the matching SDK listener with
     * its arguments unchanged.
     */
    public interface OnMediaPlayListener {
        void onPrepared();

        void onFirstFrameStart();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onCompletion();

        void onStopped();

        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);

        void onError(int what, int extra, String msg);
    }
}
