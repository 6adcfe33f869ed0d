/*
 * Full screen short video player, opened with a list of videos, a starting index and a mode that
 * tells the list how it was reached. onCreate reads all launch extras and keeps the screen on. It
 * then builds a two page pager: a VideoPlayerListFragment with the videos and a
 * VideoPlayerPersonFragment for the video owner, both given the pager and a share proxy. Pulling
 * past either edge of the pager closes the screen. On first use a tip overlay is inflated from a
 * ViewStub and hidden after five seconds or on tap, and finishing the activity stores the time in
 * preferences.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.view.SimpleFragmentPagerAdapter;
import com.selralor.dawanjia.widget.VideoViewPager;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends BaseActivity {

    private static final String EXTRA_DATALIST = "datalist";
    private static final String EXTRA_CURRENT_POSITION = "current_position";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_TOTAL = "total";
    private static final String EXTRA_VIDEO_USER_ID = "video_user_id";

    /**
     * These are the values passed as mode in getLaunchIntent and forwarded unchanged to the list
     * fragment's setListMode; a missing extra gives 0, which matches none of them.
     */
    public static final int MODE_BY_TYPE = 1;
    public static final int MODE_BY_VISIT = 2;
    public static final int MODE_BY_ME = 3;
    public static final int MODE_BY_BROWSE = 4;
    public static final int MODE_BY_HOME = 5;

    private ArrayList<ShortVideoBean> mDataList;
    private List<BaseFragment> mFragmentList;
    private SimpleFragmentPagerAdapter mViewAdapter;
    private VideoPlayerListFragment mListFragment;
    private int mCurrentPosition;
    private int mMode;
    private String mType;
    private String mUserId;
    private int mTotal;
    private String mVideoUserId;

    private VideoViewPager mViewPager;

    private View mFirstTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        // The cast expects the extra that getLaunchIntent put as an ArrayList; a missing extra
        // gives null.
        mDataList = (ArrayList<ShortVideoBean>) getIntent().getSerializableExtra(EXTRA_DATALIST);
        mCurrentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        mMode = getIntent().getIntExtra(EXTRA_MODE, 0);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        mTotal = getIntent().getIntExtra(EXTRA_TOTAL, 0);
        mVideoUserId = getIntent().getStringExtra(EXTRA_VIDEO_USER_ID);

        // Created before initData, which hands it to the list fragment; the person fragment gets a
        // separate proxy of its own.
        mShareProxy = new UShareProxy(this);

        ActivityUtils.setKeepScreenOn(this, true);
        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        mViewPager = (VideoViewPager) findViewById(R.id.viewPager);
    }

    private void initData() {
        // The pager holds the list fragment and, beside it, the uploader's profile page. Both are
        // handed the pager itself.
        mFragmentList = new ArrayList<BaseFragment>();

        mListFragment = new VideoPlayerListFragment();
        mListFragment.setDataList(mDataList);
        mListFragment.setListMode(mMode, mType, mUserId, mTotal, mVideoUserId);
        // Index 0 of the pager is the list fragment and index 1 is the person page, and
        // onBackPressed relies on this order.
        mListFragment.setSelection(mCurrentPosition);
        mListFragment.setViewPager(mViewPager);
        mListFragment.setShareProxy(mShareProxy);
        mFragmentList.add(mListFragment);
        VideoPlayerPersonFragment personFragment = new VideoPlayerPersonFragment();
        personFragment.setUserid(mVideoUserId);
        personFragment.setViewPager(mViewPager);
        personFragment.setShareProxy(new UShareProxy(this));
        personFragment.setListFragment(mListFragment);
        mFragmentList.add(personFragment);

        mViewAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        mViewAdapter.setFragmentList(mFragmentList);

        mViewPager.setAdapter(mViewAdapter);
        mViewPager.setCallback(new VideoViewPager.Callback() {

            @Override
            public void onPullLeftUtilLeft() {
                finish();
            }

            // Both edges behave the same way: pulling past either end finishes the activity.
            @Override
            public void onPullRightUtilRight() {
                onPullLeftUtilLeft();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        //显示提示界面
        if (PreferencesApi.isFirstPlayVideo(this)) {
            showFirstTipView();
            PreferencesApi.setFirstPlayVideo(this, false);

            // Hides the tip after 5000 ms; if the user already tapped it away, hiding it again
            // changes nothing.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissFirstTipView();
                }
            }, 5000L);
        }
    }

    private void showFirstTipView() {
        // Inflating the ViewStub replaces it in the layout, and onAttachedToWindow calls this only
        // while the first play flag is set.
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
    public void onBackPressed() {
        int currentItem = mViewPager.getCurrentItem();
        // From the person page (index 1), back first returns to the list page (index 0) with
        // animation; only after that does it close the tip or leave.
        if (currentItem != 0) {
            mViewPager.setCurrentItem(currentItem - 1, true);
        } else if (mFirstTipView != null && mFirstTipView.getVisibility() == View.VISIBLE) {
            dismissFirstTipView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish, so every exit path, edge pulls included, stores the current
        // time.
        PreferencesApi.setLastTimeForShowVideoLikeTip(this, System.currentTimeMillis());
    }

    /**
     * video_user_id goes both to the list fragment's list mode and to the person page's user id.
     */
    public static Intent getLaunchIntent(Context context, ArrayList<ShortVideoBean> datalist,
                                         int currentPosition, int mode, String type, String userId, int total, String video_user_id) {
        Intent result = new Intent(context, VideoPlayerActivity.class);
        result.putExtra(EXTRA_DATALIST, datalist);
        result.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        result.putExtra(EXTRA_MODE, mode);
        result.putExtra(EXTRA_TYPE, type);
        result.putExtra(EXTRA_USER_ID, userId);
        result.putExtra(EXTRA_TOTAL, total);
        result.putExtra(EXTRA_VIDEO_USER_ID, video_user_id);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
