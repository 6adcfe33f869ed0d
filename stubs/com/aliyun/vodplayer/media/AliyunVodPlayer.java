// Stand-in for the Aliyun VOD player SDK (AliyunVodPlayer): a player over android.media.MediaPlayer that keeps
// its own state, so calls the MediaPlayer would refuse in that state are skipped, and reports to the listeners.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_ERROR = 7;
    private static final int STATE_RELEASED = 8;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private int mState = STATE_IDLE;
    private boolean mMute;
    private boolean mCirclePlay;
    private SurfaceHolder mHolder;
    private Surface mSurface;

    private OnPreparedListener mOnPreparedListener;
    private OnFirstFrameStartListener mOnFirstFrameStartListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnStoppedListener mOnStoppedListener;
    private OnErrorListener mOnErrorListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnChangeQualityListener mOnChangeQualityListener;

    public AliyunVodPlayer(Context context) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mState = STATE_PREPARED;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mOnFirstFrameStartListener != null) {
                    mOnFirstFrameStartListener.onFirstFrameStart();
                }
                return false;
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mState = STATE_COMPLETED;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The what and extra passed on are MediaPlayer's own codes, while the SDK player
                // reports its own error codes.
                reportError(what, extra, "MediaPlayer error");
                return true;
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    private void reportError(int what, int extra, String msg) {
        mState = STATE_ERROR;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(what, extra, msg);
        }
    }

    private boolean isPrepared() {
        return mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED
                || mState == STATE_COMPLETED;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        mOnFirstFrameStartListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnStoppedListner(OnStoppedListener l) {
        mOnStoppedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    /**
     * A local source has one quality, so no quality change is ever reported.
     */
    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        mOnChangeQualityListener = l;
    }

    /**
     * The native player's log; MediaPlayer has none.
     */
    public void enableNativeLog() {
    }

    /**
     * Cache of played network streams; this player plays without one.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
        mSurface = null;
        if (mState != STATE_RELEASED) {
            mPlayer.setDisplay(holder);
        }
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        mHolder = null;
        if (mState != STATE_RELEASED) {
            mPlayer.setSurface(surface);
        }
    }

    /**
     * MediaPlayer follows surface size changes by itself.
     */
    public void surfaceChanged() {
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        if (isPrepared()) {
            mPlayer.setVideoScalingMode(mode.mediaPlayerMode);
        }
    }

    public void setMuteMode(boolean mute) {
        mMute = mute;
        if (mState != STATE_RELEASED && mState != STATE_ERROR) {
            mPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setCirclePlay(boolean circle) {
        mCirclePlay = circle;
        if (mState != STATE_RELEASED && mState != STATE_ERROR) {
            mPlayer.setLooping(circle);
        }
    }

    public void prepareAsync(AliyunLocalSource source) {
        if (mState == STATE_RELEASED) {
            return;
        }
        mPlayer.reset();
        mState = STATE_IDLE;
        try {
            mPlayer.setDataSource(source.getSource());
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            } else if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mPlayer.setLooping(mCirclePlay);
            mPlayer.setVolume(mMute ? 0f : 1f, mMute ? 0f : 1f);
            mPlayer.prepareAsync();
            mState = STATE_PREPARING;
        } catch (Exception e) {
            // A source that fails to open is reported with MediaPlayer's unknown and IO codes and
            // the exception's message, not with an SDK error code.
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, String.valueOf(e.getMessage()));
        }
    }

    public void start() {
        if (isPrepared()) {
            mPlayer.start();
            mState = STATE_STARTED;
        }
    }

    public void pause() {
        if (mState == STATE_STARTED) {
            mPlayer.pause();
            mState = STATE_PAUSED;
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mPlayer.start();
            mState = STATE_STARTED;
        }
    }

    public void stop() {
        if (isPrepared()) {
            mPlayer.stop();
            mState = STATE_STOPPED;
            if (mOnStoppedListener != null) {
                mOnStoppedListener.onStopped();
            }
        }
    }

    /**
     * Plays the prepared source again from the start.
     */
    public void replay() {
        if (isPrepared()) {
            mPlayer.seekTo(0);
            mPlayer.start();
            mState = STATE_STARTED;
        }
    }

    public void release() {
        if (mState != STATE_RELEASED) {
            mPlayer.release();
            mState = STATE_RELEASED;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    public long getCurrentPosition() {
        return isPrepared() || mState == STATE_STOPPED ? mPlayer.getCurrentPosition() : 0;
    }
}
