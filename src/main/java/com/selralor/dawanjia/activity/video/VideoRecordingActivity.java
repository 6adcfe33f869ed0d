/*
 * Runs a camera recording screen. Pressing start hides the controls and plays a four-frame
 * countdown driven by handler messages; after the last frame the recording proxy starts recording
 * and reports its progress back through a callback. The progress ring and stop button fade in over
 * the first three seconds and stay disabled until then. When recording stops, a clip of at least
 * three seconds goes to the publish screen and a shorter one is deleted. While idle, swipes cycle
 * through the filters and briefly show the filter's name in the title, and a delayed message then
 * fades the name out.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.sdk.netease.transcode.LiveRecordingProxy;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.FileUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制视频
 */
public class VideoRecordingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shortest recording, in milliseconds, that is kept; it also sets how long the stop controls
	 * take to fade in.
	 */
	private static final long MIN_TIME = 3000;
	/**
	 * Pause in milliseconds after each countdown frame's animation ends, before the next frame is
	 * shown.
	 */
	private static final long COUNTDOWN_INTERVAL = 500;
	private static final int HANDLE_COUNTDOWN = 0;
	private static final int HANDLE_HIDE_FILTERVIEW = 1;// 隐藏滤镜View

	/**
	 * Pairs of the label shown in the title and the filter type passed to the proxy; a filter
	 * position indexes this array.
	 */
	private static final Object[][] FILTERS = {
			{"怀旧", VideoEffect.FilterType.brooklyn },
			{"平静", VideoEffect.FilterType.calm },
			{"干净",	VideoEffect.FilterType.clean },
			{"童话", VideoEffect.FilterType.fairytale },
			{ "自然", VideoEffect.FilterType.nature  },
			{"健康", VideoEffect.FilterType.healthy },
			{"复古", VideoEffect.FilterType.pixar },
			{"温柔", VideoEffect.FilterType.tender },
			{"美白", VideoEffect.FilterType.whiten } };
	/**
	 * Countdown frames in the order they are shown; the last one triggers the recording start.
	 */
	private static final int[] COUNTDOWNS = { R.drawable.countdown_3,
			R.drawable.countdown_2, R.drawable.countdown_1,
			R.drawable.countdown_go };
	private List<Bitmap> mSnapshotBitmapList = new ArrayList<Bitmap>();
	private Animation mStartCountdownAnimation;
	private Animation mFilterDismissAnimation;
	private NeteaseView mVideoView;
	private LiveRecordingProxy mLiveRecordingProxy;
	private ImageView mStartCountdownView;
	private File mOutFile;
	/**
	 * Index into FILTERS; gestures keep it in the range 0 to FILTERS.length - 1.
	 */
	private int mFilterPosition;
	private TextView mTitleView;
	private ImageButton mStopButton;
	private CircleProgressBar mProgressBar;
	private View mFirstTipView;
	/**
	 * True while the countdown runs, so back presses are ignored until recording has started.
	 */
	private boolean mForbidBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_recording);
		ActivityUtils.setKeepScreenOn(this, true);
		setTranslucentStatus(true);
		initView();
		initData();
	}

	private void initView() {
		CustomToolbarHelper toolbarHelper = CustomToolbarHelper.init(this,
				R.layout.toolbar_noback_titleshadow)
				.setLeftImageButton(R.drawable.btn_upload, this)
				.setRightImageButton(R.drawable.btn_close_shadow, this);
		mTitleView = toolbarHelper.getTitleView();

		mVideoView = (NeteaseView) findViewById(R.id.video_view);
		mProgressBar = (CircleProgressBar) findViewById(R.id.progressbar);
		mStopButton = (ImageButton) findViewById(R.id.stop_button);
		mStartCountdownView = (ImageView) findViewById(R.id.start_countdown);

		mProgressBar.setMax(100);

		mStopButton.setOnClickListener(this);
		findViewById(R.id.start_button).setOnClickListener(this);
		findViewById(R.id.beauty_button).setOnClickListener(this);
		findViewById(R.id.switch_button).setOnClickListener(this);
		((ToggleButton) findViewById(R.id.beauty_button)).setChecked(true);
		initLiveRecording();
	}

	private void initLiveRecording() {
		mLiveRecordingProxy = new LiveRecordingProxy(this, mVideoView,
				getHandler());
		mLiveRecordingProxy.setCallback(new LiveRecordingProxy.Callback() {

			@Override
			public void onRecordStart() {
				// The ring and stop button are made visible but fully transparent and disabled, so
				// the user cannot stop before MIN_TIME.
				mProgressBar.setProgress(0);
				mProgressBar.setEnabled(false);
				mProgressBar.setAlpha(0);
				mProgressBar.setVisibility(View.VISIBLE);

				mStopButton.setEnabled(false);
				mStopButton.setAlpha(0);
				mStopButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onRecording(long progressTime) {
				// 进度按最长 10 秒计算
				int progress = (int) (progressTime
						/ 10000.0F * mProgressBar
						.getMax());
				mProgressBar.setProgress(progress);

				if (progressTime < MIN_TIME) {
					// Example: at 1500 ms the alpha is 1500 / 3000 = 0.5, so the controls fade in
					// linearly.
					float alpha = progressTime / (float) MIN_TIME;
					mProgressBar.setAlpha(alpha);
					mStopButton.setAlpha(alpha);
				} else if (!mProgressBar.isEnabled()) {
					mProgressBar.setEnabled(true);
					mStopButton.setEnabled(true);
					mProgressBar.setAlpha(1);
					mStopButton.setAlpha(1);
				}
			}

			@Override
			public void onRecordStop(File outFile) {
				mOutFile = outFile;
				mProgressBar.setVisibility(View.INVISIBLE);
				mStopButton.setVisibility(View.INVISIBLE);
                showActionBar();
				findViewById(R.id.start_button).setVisibility(View.VISIBLE);
				findViewById(R.id.beauty_button).setVisibility(View.VISIBLE);
				findViewById(R.id.switch_button).setVisibility(View.VISIBLE);
				mTitleView.setVisibility(View.VISIBLE);

				// The length is rebuilt from the integer progress, so it has 100 ms steps: 2999 ms
				// gives progress 29, which becomes 2900 ms and the clip is deleted, while 3050 ms
				// gives 30, which becomes 3000 ms and the clip is kept.
				float progress = mProgressBar.getProgress();
				int max = mProgressBar.getMax();
				long recordTime = (long) (progress / (float) max * 10000.0F);
				if (recordTime >= MIN_TIME) {
					// Request code 602 is matched in onActivityResult.
					startActivityForResult(
							VideoRecordPublicActivity.getLaunchIntent(getActivity(), outFile.getAbsolutePath()),
							602);
				} else {
					// 如果时间太短，删除视频
					FileUtils.deleteFileOrDir(mOutFile);
					mOutFile = null;
				}
			}

			@Override
			public void onCameraZoomEnd() {
			}

			@Override
			public void onGesture(LiveRecordingProxy.GestureDirection direction) {
				// Filters change only while not recording; a left swipe moves forward and a right
				// swipe moves back.
				if (!mLiveRecordingProxy.isRecording()) {
					switch(direction){
						case LEFT:
							mFilterPosition ++;
							break;
                        case RIGHT:
							mFilterPosition --;
                            break;
                        default:
                            break;
					}
					// Wraps at both ends: from 0 a right swipe gives 8, the last of nine entries,
					// and from 8 a left swipe gives 9, which becomes 0.
					if (mFilterPosition < 0) {
						mFilterPosition = FILTERS.length - 1;
					} else if (mFilterPosition == FILTERS.length) {
						mFilterPosition = 0;
					}
					setFilterType(mFilterPosition);
				}
			}

		});
		mLiveRecordingProxy.initVideoRecording();

		// Starts on entry 2 without showing its name, so nothing appears in the title on launch.
		mFilterPosition = 2;
		setFilterType(mFilterPosition, false);
		mLiveRecordingProxy.toggleBeauty();
	}

	private void initData() {
		// The tip is inflated only on the first visit, and the flag is cleared at once, so it
		// never shows again.
		if (PreferencesApi.isFirstRecordVideo(this)) {
			showFirstTipView();
			PreferencesApi.setFirstRecordVideo(this, false);
		}
	}

	private void showFirstTipView() {
		mFirstTipView = ((ViewStub) findViewById(R.id.viewstub_tip)).inflate();
		mFirstTipView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissFirstTipView();
			}
		});
	}

	private void dismissFirstTipView() {
		mFirstTipView.setVisibility(View.GONE);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Schedules the first fade of the title, and also auto-dismisses the first-visit tip after
		// three seconds if it was inflated.
		hideFilterViewDelay();
		if (mFirstTipView != null) {
			getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissFirstTipView();
				}
			}, 3000);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the proxy, which reports swipes back through onGesture.
		return mLiveRecordingProxy.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_left_button:
			startActivity(UploadLocalVideoListActivity.getLaunchIntent(this));
			// The recording screen closes after opening the upload list; finish also deletes any
			// kept output file.
			finish();
			break;
		case R.id.toolbar_right_button:
			finish();
			break;
		case R.id.stop_button:
			mLiveRecordingProxy.stopRecord();
			break;
		case R.id.start_button:
			prepareStartRecord();
			break;
		case R.id.beauty_button:
			mLiveRecordingProxy.toggleBeauty();
			break;
		case R.id.switch_button:
			mLiveRecordingProxy.switchCamera();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the publish screen is passed on to this screen's caller,
		// which then closes; on any other result the user stays here and can record again.
		if (requestCode == 602 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Each countdown message shows the frame at arg1 and animates it; when that animation
		// ends, the next index is posted after COUNTDOWN_INTERVAL.
		if (msg.what == HANDLE_COUNTDOWN) {
			mForbidBack = true;
			final int position = msg.arg1;
			if (mStartCountdownAnimation == null) {
				mStartCountdownAnimation = AnimationUtils.loadAnimation(this,
						R.anim.start_countdown);
			}
			// The listener is replaced on each frame, so it captures the current position; the
			// single Animation object is reused.
			mStartCountdownAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (position < COUNTDOWNS.length - 1) {
								Message msg = getHandler().obtainMessage();
								msg.what = HANDLE_COUNTDOWN;
								msg.arg1 = position + 1;
								getHandler().sendMessageDelayed(msg,
										COUNTDOWN_INTERVAL);
							} else {
								mForbidBack = false;
								mStartCountdownView.setVisibility(View.GONE);
								mLiveRecordingProxy.startRecord();
							}
						}
					});
			mStartCountdownView.setImageResource(COUNTDOWNS[position]);
			mStartCountdownView.setVisibility(View.VISIBLE);
			mStartCountdownView.startAnimation(mStartCountdownAnimation);
		} else if (msg.what == HANDLE_HIDE_FILTERVIEW) {
			// The fade animation and its listener are created once, and its end makes the title
			// invisible.
			if (mFilterDismissAnimation == null) {
				mFilterDismissAnimation = AnimationUtils.loadAnimation(this,
						R.anim.alpha_out);
				mFilterDismissAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mTitleView
										.setVisibility(View.INVISIBLE);
							}
						});
			}
			mTitleView.startAnimation(mFilterDismissAnimation);
		}
	}

	private void setFilterType(int filterPosition) {
		setFilterType(filterPosition, true);
	}

	/**
	 * Only user-driven changes show the name; the name is then hidden again after three seconds,
	 * and any earlier pending hide is cancelled first.
	 */
	private void setFilterType(int filterPosition, boolean showFilterName) {
		Object[] filter = FILTERS[filterPosition];
		mLiveRecordingProxy.setFilterType((VideoEffect.FilterType) filter[1]);
		if (showFilterName) {
			mTitleView.setText((String) filter[0]);
			cancelHideFilterView();
			mTitleView.setVisibility(View.VISIBLE);
			hideFilterViewDelay();
		}
	}

	private void hideFilterViewDelay() {
		Message msg = getHandler().obtainMessage();
		msg.what = HANDLE_HIDE_FILTERVIEW;
		getHandler().sendMessageDelayed(msg, 3000);
	}

	private void cancelHideFilterView() {
		// Dropping the pending message and stopping any fade in progress keeps a newly shown name
		// from disappearing early.
		getHandler().removeMessages(HANDLE_HIDE_FILTERVIEW);
		mTitleView.clearAnimation();
	}

	private void prepareStartRecord() {
	    hideActionBar();
		findViewById(R.id.start_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.beauty_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.switch_button).setVisibility(View.INVISIBLE);
		// Cancels any pending fade of the title before hiding it, then starts the countdown at
		// frame 0.
		cancelHideFilterView();
		mTitleView.setVisibility(View.INVISIBLE);
		Message msg = getHandler().obtainMessage();
		msg.what = HANDLE_COUNTDOWN;
		msg.arg1 = 0;
		getHandler().sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLiveRecordingProxy.onDestroy();
		// Each bitmap in the list is recycled before the list is cleared.
		if (mSnapshotBitmapList != null) {
			for (Bitmap bm : mSnapshotBitmapList) {
				bm.recycle();
			}
			mSnapshotBitmapList.clear();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Any output file still referenced is removed when the screen closes.
		if (mOutFile != null) {
			FileUtils.deleteFileOrDir(mOutFile);
		}
	}

	@Override
	public void onBackPressed() {
		// During the countdown back does nothing; otherwise a visible tip is dismissed first, and
		// only a later press closes the screen.
		if (!mForbidBack) {
			if (mFirstTipView != null && mFirstTipView.getVisibility() == View.VISIBLE) {
				dismissFirstTipView();
			} else {
				super.onBackPressed();
			}
		}
	}

	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent(context, VideoRecordingActivity.class);
		return intent;
	}
}
