/*
 * Wraps the Aliyun VOD player: the constructor creates the SDK player and wires its callbacks,
 * renderView attaches a SurfaceView or TextureView, setPlaySource builds a local source that
 * prepareAsync then loads, and start, pause, stop and replay drive playback. Each SDK callback is
 * logged and passed on to one optional OnMediaPlayListener. Two state fields follow the wrapper's
 * calls and the prepared, completion and error callbacks, and the target state decides whether
 * onResume restarts playback. release, also reached through onDestroy, drops the SDK player, so
 * only init() makes the wrapper usable again.
 */
package com.selralor.dawanjia.sdk.aliyun.vodplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.weldera.androidfk.util.LogUtils;

/**
 * 阿里云视频播放器的封装
 */
public class AliVideoPlayer {

	private Context mContext;

	/**
	 * States held in mCurrentState and mTargetState; onResume acts only when mTargetState is
	 * STATE_PLAYING.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private int mCurrentState = STATE_IDLE;
	/**
	 * Unlike mCurrentState, left untouched by onPause, so it remembers what the caller last asked
	 * for across a pause and resume of the host.
	 */
	private int mTargetState = STATE_IDLE;

	private AliyunLocalSource mLocalSource;

	private OnMediaPlayListener mOnMediaPlayListener;

	private AliyunVodPlayer mMediaPlayer;
	/**
	 * Only the prepared, completion and error callbacks change state; the others just log and
	 * forward.
	 */
	private IAliyunVodPlayer.OnPreparedListener mPreparedListener = new IAliyunVodPlayer.OnPreparedListener() {
		@Override
		public void onPrepared() {
			LogUtils.d("AliyunVodPlayer onPrepared");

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

			// Completion sets the target too, so a later onResume does not restart a finished
			// video.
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
		public void onError(int what, int extra, String msg) {
			LogUtils.d("AliyunVodPlayer onError: what=" + what + ", extra=" + extra + ", msg=" + msg);

			// Error likewise clears the PLAYING target, so onResume will not resume a failed
			// stream.
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;

			if (null != mOnMediaPlayListener) {
				mOnMediaPlayListener.onError(what, extra, msg);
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
	
	public AliVideoPlayer(Context context) {
		this.mContext =  context;

		init();
	}

	public Context getContext() {
		return mContext;
	}
	
	public void init() {
		initMediaPlayer();
	}
	
	/**
	 * Register before the surface exists: a holder callback added later misses surfaceCreated and
	 * the player never gets the display. Surface destruction is not forwarded.
	 */
	public void renderView(SurfaceView displayView) {
		displayView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mMediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mMediaPlayer.surfaceChanged();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}
		});
	}

	public void renderView(TextureView displayView) {
		displayView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			private Surface mSurface;

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// The Surface wrapper is kept so the destroy callback can release it.
				mSurface = new Surface(surface);
				mMediaPlayer.setSurface(mSurface);
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				mMediaPlayer.surfaceChanged();
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				if (mSurface != null) {
					mSurface.release();
					mSurface = null;
				}
				// Returning true lets the TextureView release the SurfaceTexture itself once the
				// Surface wrapper is freed.
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});
	}

	/**
	 * Every listener is attached here, once per SDK player, so a player created by init() after
	 * release gets the same forwarding.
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

	public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
		mMediaPlayer.setPlayingCache(enable, saveDir, maxDuration, maxSize);
	}

	public void setOnMediaPlayListener(OnMediaPlayListener l) {
		this.mOnMediaPlayListener = l;
	}

	public void setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode mode) {
		mMediaPlayer.setVideoScalingMode(mode);
	}

	public void setMute(boolean isMute) {
		mMediaPlayer.setMuteMode(isMute);
	}

	public void setCirclePlay(boolean isCircle) {
		mMediaPlayer.setCirclePlay(isCircle);
	}

	/**
	 * Only builds the source; nothing is loaded until prepareAsync, which must follow this call.
	 */
	public void setPlaySource(String playUrl) {
		AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
		asb.setSource(playUrl);
		mLocalSource = asb.build();
	}

	/**
	 * State flips to PREPARING right after the call; the prepared callback later moves it to
	 * PREPARED.
	 */
	public void prepareAsync() {
		mMediaPlayer.prepareAsync(mLocalSource);
		mCurrentState = STATE_PREPARING;
		mTargetState = STATE_PREPARING;
	}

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
	 * Stops before releasing, then nulls the player; every other method dereferences it, so init()
	 * must run before the wrapper is used again.
	 */
	public void release() {
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mMediaPlayer = null;
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
	}

	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	public long getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	/**
	 * Example: start() then onPause() leaves the target at PLAYING, so this resumes. If pause(),
	 * stop(), completion or an error came first, another target is set and playback stays put.
	 */
	public void onResume() {
		if (mTargetState == STATE_PLAYING) {

			mMediaPlayer.resume();
			mCurrentState = STATE_PLAYING;
		}
	}

	/**
	 * Pauses the player unconditionally but keeps mTargetState, which is what lets onResume tell a
	 * host pause from a user pause.
	 */
	public void onPause() {

		mMediaPlayer.pause();
		mCurrentState = STATE_PAUSED;
	}
	
	public void onDestroy() {
		release();
	}

	/**
	 * 播放器的监听器
	 */
	public interface OnMediaPlayListener {
		void onPrepared();
		void onFirstFrameStart();
		void onBufferingUpdate(int percent);
		void onCompletion();
		void onStopped();
		void onError(int what, int extra, String msg);
		void onSeekComplete();
		void onChangeQualitySuccess(String finalQuality);
		void onChangeQualityFail(int code, String msg);
	}
}
