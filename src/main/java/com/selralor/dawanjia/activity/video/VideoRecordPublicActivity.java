/*
 * Previews a locally recorded video in a looping player and lets the user type a title and publish
 * it. Tapping OK hides the edit panel and shrinks the player. A handler message loop then counts a
 * progress overlay from 1 to 99, and only after that does the upload start. On success the
 * progress hits 100, the player shrinks further and slides up, the share panel appears, and the
 * AddVideoRes goes back to the caller as the activity result. On failure returnPublicPanel
 * restores the editing state so OK can be tapped again.
 */
package com.selralor.dawanjia.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.AddVideoRes;
import com.selralor.dawanjia.sdk.aliyun.vodplayer.AliVideoView;
import com.selralor.dawanjia.sdk.aliyun.vodplayer.AliVodPlayerProxy;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.sdk.umeng.share.UShareUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ShadowRectProgressView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class VideoRecordPublicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra key under which the successful AddVideoRes is put in the result intent.
     */
    public static final String RESULT_DATA = "data";
    private static final int HANDLE_MESSAGE_UPDATE_PUBLIC_PROGRESS = 0x01;
    private static final String EXTRA_VIDEOPATH = "videopath";

    /**
     * The player's scale while the progress overlay is shown.
     */
    private static final float PLAYER_ZOOM_OUT_RATIO1 = 0.4f;

    /**
     * The player's final scale once publishing has succeeded.
     */
    private static final float PLAYER_ZOOM_OUT_RATIO2 = 0.35f;

    private String mVideoPath;
    /**
     * Raised by one per handler message up to 99, and reset to 0 by returnPublicPanel so a retry
     * counts from the start.
     */
    private int mPublicProgress = 0;
    /**
     * Half the root's measured height. It is the success panel's top margin and also the line the
     * player's bottom edge slides up to.
     */
    private int mPublicSuccessMarginTop;
    /**
     * Set only on a successful upload; share reads its share fields.
     */
    private AddVideoRes mAddVideoRes;

    private CustomToolbarHelper mToolbarHelper;
    private AliVideoView mVideoView;
    private View mPublicProgressLayout;
    private ShadowRectProgressView mPublicProgressRectView;
    private TextView mPublicProgressTextView;
    private EditText mTitleView;
    private View mPublicSuccessLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_record_public);
        mVideoPath = getIntent().getStringExtra(EXTRA_VIDEOPATH);
        mShareProxy = new UShareProxy(this);

        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        // toolbar
        mToolbarHelper = CustomToolbarHelper.init(this, R.layout.toolbar_back_titleshadow).setRightImageButton(R.drawable.btn_close_shadow, this);
        // The close button starts hidden; onClick finishes the activity when it is tapped.
        mToolbarHelper.getRightButton().setVisibility(View.GONE);

        mVideoView = (AliVideoView) findViewById(R.id.video_view);
        mPublicProgressLayout = findViewById(R.id.lyt_public_progress);
        mPublicProgressRectView = (ShadowRectProgressView) findViewById(R.id.public_progress_rect);
        mPublicProgressTextView = (TextView) findViewById(R.id.public_progress_text);
        mTitleView = (EditText) findViewById(R.id.et_title);
        mPublicSuccessLayout = findViewById(R.id.lyt_public_success);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_share_by_circle).setOnClickListener(this);
        findViewById(R.id.btn_share_by_wx).setOnClickListener(this);
        findViewById(R.id.btn_share_by_sina).setOnClickListener(this);
        findViewById(R.id.btn_share_by_qq).setOnClickListener(this);

        // Posted so the root has been measured; before layout its measured height would be 0.
        // Example: a root 1920 high gives a margin of 960.
        mPublicSuccessLayout.post(new Runnable() {
            @Override
            public void run() {
                mPublicSuccessMarginTop = findViewById(R.id.root).getMeasuredHeight() / 2;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPublicSuccessLayout.getLayoutParams();
                params.topMargin = mPublicSuccessMarginTop;
            }
        });

        // 初始化播放
        AliVodPlayerProxy.setupMediaPlayer(mVideoView);
        mVideoView.setCirclePlay(true);
        mVideoView.setOnMediaPlayListener(new AliVideoView.OnMediaPlayListener() {
            @Override
            public void onPrepared() {
                // OK is enabled only once the video has been prepared, so publishing cannot start
                // before the player is ready.
                AliVodPlayerProxy.setupMediaPlayerAfterPrepared(mVideoView);

                // autostart
                mVideoView.start();

                // enable public button
                findViewById(R.id.btn_ok).setEnabled(true);
            }

            @Override
            public void onFirstFrameStart() {

            }

            @Override
            public void onBufferingUpdate(int position) {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onError(int what, int extra, String msg) {
                App.getApp(getActivity()).showToast("播放错误");
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onChangeQualitySuccess(String finalQuality) {

            }

            @Override
            public void onChangeQualityFail(int code, String msg) {

            }
        });
        // The path comes from the launch intent; prepareAsync leads to onPrepared above.
        mVideoView.setPlaySource(mVideoPath);
        mVideoView.prepareAsync();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                finish();
                break;

            case R.id.btn_ok:
                // The panel is hidden first, then the scale animation runs, and the fake progress
                // starts only when that animation ends.
                hidePublicPanel();
                zoomOutPlayer();
                break;

            case R.id.btn_share_by_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btn_share_by_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_by_sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_share_by_qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void hidePublicPanel() {
        getSupportActionBar().hide();
        findViewById(R.id.lyt_public).setVisibility(View.GONE);
    }

    /**
     * Undoes what OK changed: scale back to 1, zero margins and progress back to 0. translationY
     * is not touched because failure happens before the slide-up.
     */
    private void returnPublicPanel() {
        getSupportActionBar().show();
        findViewById(R.id.lyt_public).setVisibility(View.VISIBLE);
        mPublicProgressLayout.setVisibility(View.INVISIBLE);
        mVideoView.setScaleX(1);
        mVideoView.setScaleY(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;
        mPublicProgress = 0;
    }

    private void zoomOutPlayer() {
        // scale animation
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, PLAYER_ZOOM_OUT_RATIO1);
        scaleAnimator.setDuration(250);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                mVideoView.setScaleX(value);
                mVideoView.setScaleY(value);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Chained to the end so the progress overlay is sized after the shrink has
                // finished.
                simulatePublicProgress();
            }
        });
        scaleAnimator.start();
    }

    private void simulatePublicProgress() {
        // Measured size ignores scale, so it is multiplied by the ratio to match the shrunk
        // player. Example: 1080x1920 gives a 432x768 overlay.
        mPublicProgressLayout.getLayoutParams().width = (int) (mVideoView.getMeasuredWidth() * PLAYER_ZOOM_OUT_RATIO1);
        mPublicProgressLayout.getLayoutParams().height = (int) (mVideoView.getMeasuredHeight() * PLAYER_ZOOM_OUT_RATIO1);
        mPublicProgressLayout.setVisibility(View.VISIBLE);
        // Starts the message loop handled in onHandleMessage.
        getHandler().sendEmptyMessage(HANDLE_MESSAGE_UPDATE_PUBLIC_PROGRESS);
    }

    private void updatePublicProgress(int progress) {
        mPublicProgressRectView.setProgress(progress);
        mPublicProgressTextView.setText(progress + "%");
    }

    private void hidePublicProgress() {
        mPublicProgressLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs only after a successful upload. It swaps the toolbar to a close-only state, hides the
     * progress overlay, then scales and slides the player.
     */
    private void translationUpPlayer() {
        mToolbarHelper.hideBackButton();
        mToolbarHelper.setRightImageButton(R.drawable.btn_close_noshadow);
        getSupportActionBar().show();
        hidePublicProgress();

        // scale animation
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(PLAYER_ZOOM_OUT_RATIO1, PLAYER_ZOOM_OUT_RATIO2);
        scaleAnimator.setDuration(250);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                mVideoView.setScaleX(value);
                mVideoView.setScaleY(value);
            }
        });

        int rootHeight = findViewById(R.id.root).getMeasuredHeight();
        // This finds where the player's bottom edge sits at 0.35 scale, taking the player as
        // centred in the root. Example: root and video both 1920 high gives a scaled height of 672
        // and a bottom at 1920 - (1920 - 672) / 2 = 1296. With a margin of 960 the distance is
        // -336, so the player moves up 336 px.
        float videoViewScaleBottom = rootHeight - (rootHeight - mVideoView.getMeasuredHeight() * PLAYER_ZOOM_OUT_RATIO2) / 2;
        float distance = mPublicSuccessMarginTop - videoViewScaleBottom;

        // translation up animation
        ValueAnimator translationAnimator = ValueAnimator.ofFloat(0, distance);
        translationAnimator.setDuration(250);
        translationAnimator.setInterpolator(new AccelerateInterpolator());
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                mVideoView.setTranslationY(value);
            }
        });

        // set animation set
        AnimatorSet animatorSet = new AnimatorSet();
        // Played one after the other so the slide starts from the 0.35 scale that the distance was
        // computed for.
        animatorSet.playSequentially(scaleAnimator, translationAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The share panel appears only after both animations finish.
                mPublicSuccessLayout.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        if (msg.what == HANDLE_MESSAGE_UPDATE_PUBLIC_PROGRESS) {
            // Each message adds 1 and posts the next one with no delay, so the count moves as fast
            // as the handler processes messages. At 99 no further message is sent, so the upload
            // is requested once.
            if (mPublicProgress < 99) {
                mPublicProgress++;
                updatePublicProgress(mPublicProgress);
                getHandler().sendEmptyMessage(HANDLE_MESSAGE_UPDATE_PUBLIC_PROGRESS);

            } else {
                requestAddVideo();
            }
        }
    }

    private void requestAddVideo() {
        String title = mTitleView.getText().toString();

        // Uploads the file at mVideoPath with the session token and the title as typed, which may
        // be empty.
        HttpApi.addVideo(this, Session.getInstance(this).token, new File(mVideoPath), title, new HttpListener<AddVideoRes>() {
            @Override
            public void onCompleted(AddVideoRes res) {
                if (res.getRetCode() == 0) {
                    mAddVideoRes = res;

                    // The bar reaches 100 only when the server reports success.
                    updatePublicProgress(100);
                    translationUpPlayer();

                    // result for the caller
                    Intent data = new Intent();
                    data.putExtra(RESULT_DATA, res);
                    // The caller gets RESULT_OK with the response under RESULT_DATA.
                    setResult(RESULT_OK, data);

                } else {
                    // On failure the user returns to the edit panel with the player at full size
                    // and progress at 0.
                    returnPublicPanel();
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void share(SHARE_MEDIA shareMedia) {
        // The share title, description and link all come from the AddVideoRes returned by the
        // upload.
        ShareAction shareAction = UShareUtils.newShareAction(mShareProxy.getActivity(), shareMedia);
        UShareUtils.setShareWeb(mShareProxy.getActivity(), shareAction, mAddVideoRes.detail.share_title, mAddVideoRes.detail.share_desc, mAddVideoRes.detail.share_url);
        shareAction.setCallback(mShareProxy.getShareListener());

        mShareProxy.share(shareAction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player's resume, pause and destroy follow the activity's lifecycle.
        mVideoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.onDestroy();
    }

    @Override
    protected void overridePendingTransitionForEnter() {
        // Opens with no transition animation.
        overridePendingTransition(R.anim.activity_noanimate_enter, R.anim.activity_noanimate_exit);
    }

    /**
     * Builds the only intent this activity reads; the local video path is required for playback
     * and upload.
     */
    public static Intent getLaunchIntent(Context context, String videoLocalPath) {
        Intent intent = new Intent(context, VideoRecordPublicActivity.class);
        intent.putExtra(EXTRA_VIDEOPATH, videoLocalPath);
        return intent;
    }
}
