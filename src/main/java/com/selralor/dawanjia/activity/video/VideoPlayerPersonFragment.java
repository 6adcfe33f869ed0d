/*
 * Shows one user's profile as a page of the video player's parent pager, with a collapsing header,
 * two child pages and a footer of actions. setUserid must be called before the fragment first
 * becomes visible, because initData compares mUserid with equals; the action handlers also use
 * mParentViewPager, mListFragment and mShareProxy. requestUser fetches the profile into
 * mGetPersonRes, which showUser draws into the toolbar, header and footer, and which showViewPager
 * passes to the info and video pages. Follow, harem and blacklist actions each call HttpApi, then
 * update mGetPersonRes, this page's buttons and the player view in mListFragment.
 */
package com.selralor.dawanjia.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldera.androidfk.task.Cancelable;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.common.LookImageActivity;
import com.selralor.dawanjia.activity.harem.HaremBringWindow;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.harem.VisitHaremListActivity;
import com.selralor.dawanjia.activity.user.UserEditActivity;
import com.selralor.dawanjia.activity.visit.VisitFansListActivity;
import com.selralor.dawanjia.activity.visit.VisitFollowListActivity;
import com.selralor.dawanjia.activity.visit.VisitUserInfoFragment;
import com.selralor.dawanjia.activity.visit.VisitUserVideoListFragment;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.DismissConcubineRes;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.model.http.PullIntoBlacklistRes;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.SimpleFragmentPagerAdapter;
import com.selralor.dawanjia.view.VisitHaremNeedFollowDialog;
import com.selralor.dawanjia.widget.ViewPagerIndicator;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerPersonFragment extends BaseFragment implements View.OnClickListener, OnPtrRefreshListener {

	/**
	 * Sibling list fragment whose mPlayViewHolder view is told about follow and harem changes made
	 * on this page.
	 */
	private VideoPlayerListFragment mListFragment;
	private ViewPager mParentViewPager;
	private Toolbar mToolbar;
	private PtrLayout mPtrLayout;
	private View mTopView;
	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private SimpleFragmentPagerAdapter mViewAdapter;
	private VisitUserInfoFragment mVisitUserInfoFragment;
	private VisitUserVideoListFragment mVisitUserVideoListFragment;
	private ViewGroup mFooterView;
	private ToggleButton mFollowButton;
	private CheckedTextView mHaremButton;
	/**
	 * Id of the user to show. mOldUserid holds the id of the last load that succeeded, so initData
	 * can skip reloading the same user.
	 */
	private String mUserid;
	private String mOldUserid;
	/**
	 * Request started by requestUser and not yet answered. The callback sets it back to null, and
	 * initData cancels it before loading a different user.
	 */
	private Cancelable mTask;
	/**
	 * Last successful profile response. It stays null until the first load completes, and most
	 * click handlers read it without a null check, so the page's actions assume a load has
	 * finished.
	 */
	public GetPersonRes mGetPersonRes;
	private ConfirmDialog mHaremDialog;
	/**
	 * Measured height of the lyt_info header block. It stays 0 until showUser measures it after
	 * layout, and while it is 0 the toolbar titles are never swapped.
	 */
	private int mChangeTitleScrollY;
	private View mHaremTipView;
	private UShareProxy mShareProxy;
	private HaremBringWindow mHaremWindow;

	public VideoPlayerPersonFragment() {
	}

	public void setUserid(String userid) {
		mUserid = userid;
	}
	
	public void setViewPager(ViewPager viewPager) {
		mParentViewPager = viewPager;
	}
	
	public void setShareProxy(UShareProxy shareProxy) {
		mShareProxy = shareProxy;
	}

	public void setListFragment(VideoPlayerListFragment fragment) {
		mListFragment = fragment;
	}
	
	@Override
	public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// The layout is inflated without a parent. setRealView then hands it to BaseFragment, and
		// initView reads views back through findViewById, so the view must be set first.
		View view = inflater.inflate(R.layout.fragment_video_player_person, null, false);
		setRealView(view);
		setTranslucentStatus(true);
		initView();
		
		return view;
	}

	private void initView() {
		setHasHeader(true);
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		title.setText("个人资料");
		mToolbar.findViewById(R.id.toolbar_back_button).setOnClickListener(this);
		mToolbar.findViewById(R.id.toolbar_share_button).setOnClickListener(this);
		mToolbar.findViewById(R.id.toolbar_edit_button).setOnClickListener(this);
		mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
		
        findViewById(R.id.lyt_follow).setOnClickListener(this);
        findViewById(R.id.lyt_fans).setOnClickListener(this);
        findViewById(R.id.lyt_praise).setOnClickListener(this);
        findViewById(R.id.lyt_worth).setOnClickListener(this);
        findViewById(R.id.lyt_harem).setOnClickListener(this);
        findViewById(R.id.tab_info).setOnClickListener(this);
        findViewById(R.id.tab_video_list).setOnClickListener(this);
        
        mFooterView = (ViewGroup) findViewById(R.id.footer);
        mFollowButton = (ToggleButton) findViewById(R.id.btn_follow);
        mHaremButton = (CheckedTextView) findViewById(R.id.btn_bringinto_harem);
        mTopView = findViewById(R.id.top);
        mTopView.findViewById(R.id.iv_avatar).setOnClickListener(this);
        mHaremTipView = mTopView.findViewById(R.id.iv_harem_tip);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps the tab indicator in step with the pager. The indicator slides along with the
		// swipe offset, and the selected page's child is checked when the swipe settles.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int pos, float off, int offPix) {
				mIndicator.scroll(pos, off);
			}

			@Override
			public void onPageSelected(int pos) {
				((Checkable) mIndicator.getChildAt(pos)).setChecked(true);
			}
			
		});
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is 0 when the app bar is fully expanded and grows more negative
				// as it collapses. Pull to refresh is allowed only at 0, so a downward drag first
				// expands the header.
				mPtrLayout.setEnabled(verticalOffset >= 0);
				
				// Example with a measured height of 300: an offset of -301 shows toolbar_title2 in
				// place of toolbar_title, and scrolling back to -300 or above restores
				// toolbar_title.
				if (mChangeTitleScrollY > 0) {
					if (verticalOffset < -mChangeTitleScrollY) {
						mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
						mToolbar.findViewById(R.id.toolbar_title2).setVisibility(View.VISIBLE);
					} else {
						mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
						mToolbar.findViewById(R.id.toolbar_title2).setVisibility(View.GONE);
					}
				}
			}
		});
		mPtrLayout.setOnPtrRefreshListener(this);
		// The pull gesture is tracked on the child pager, so a drag on either page can start a
		// refresh.
		mPtrLayout.setRefreshView(mViewPager);
		
		mFollowButton.setOnClickListener(this);
		mHaremButton.setOnClickListener(this);
		findViewById(R.id.btn_chat).setOnClickListener(this);
		findViewById(R.id.btn_remove_blacklist).setOnClickListener(this);
	}
	
	@Override
	public void onVisible(boolean first) {
		// Each return to this page re-fetches the profile without the loading view. The first
		// visit goes through initData, which shows loading and may skip the request.
		super.onVisible(first);
		ActivityUtils.setFullScreen(getActivity(), false);
		if (first) {
			initData();
		} else {
			requestUser();
		}
	}
	
	public void initData() {
		// A user whose last load failed is fetched again, because mOldUserid is updated only on
		// success. Calling initData again for the user already shown does nothing.
		if (!mUserid.equals(mOldUserid)) {
			if (mTask != null) {
				mTask.cancel();
			}
			showLoading();
			// No cancel is needed on the else path of onVisible or in onRefresh; requestUser
			// replaces mTask without cancelling a request already in flight.
			requestUser();
		}
	}

	@Override
	public void onRefresh() {
		requestUser();
	}
	
	@Override
	public void onReload() {
		super.onReload();
		initData();
	}
	
	private void requestUser() {
		// Results are handled by return code. 0 stores the response, records the user id and
		// redraws the page. -1 shows the load-failed view. Any other code keeps the old content
		// and shows the server's message. The refresh spinner is stopped here only on failure; on
		// success it is left to the video list page's listener.
		mTask = HttpApi.getPerson(getContext(), mUserid, new HttpListener<GetPersonRes>() {
			@Override
			public void onCompleted(GetPersonRes res) {
				dismissLoading();
				mTask = null;
				if (res.getRetCode() == 0) {
					mGetPersonRes = res;
					mOldUserid = mUserid;
					showUser(res);
					showViewPager(res);
				} else if (res.getRetCode() == -1) {
					mPtrLayout.completeRefresh();
					showLoadFailed();
				} else {
					mPtrLayout.completeRefresh();
					res.showToastRetMsg(getContext());
				}
			}
		});
	}

	private void showUser(GetPersonRes res) {
		TextView nicknameView = (TextView) mToolbar.findViewById(R.id.toolbar_nickname);
		nicknameView.setText(CommonUtils.getDislplayName(res.user.nickname, res.user.remark));
		CommonUtils.loadAvatarImage((ImageView) mToolbar.findViewById(R.id.toolbar_avatar), res.user.avatar);
		// On the viewer's own profile the share button is replaced by the edit button. The same
		// check at the footer hides all follow, harem and chat actions.
		boolean self = CommonUtils.isMyself(getContext(), res.user.uid);
		if (self) {
			mToolbar.findViewById(R.id.toolbar_share_button).setVisibility(View.GONE);
			mToolbar.findViewById(R.id.toolbar_edit_button).setVisibility(View.VISIBLE);
		} else {
			mToolbar.findViewById(R.id.toolbar_share_button).setVisibility(View.VISIBLE);
			mToolbar.findViewById(R.id.toolbar_edit_button).setVisibility(View.GONE);
		}
		
		CommonUtils.loadAvatarImage((ImageView) mTopView.findViewById(R.id.iv_avatar), res.user.avatar);
		// 昵称
		TextView nicknameView2 = (TextView) mTopView.findViewById(R.id.tv_nickname);
		nicknameView2.setText(CommonUtils.getDislplayName(res.user.nickname, res.user.remark));
		// 签名
		TextView signatureView = (TextView) mTopView.findViewById(R.id.tv_signature);
		signatureView.setText(res.user.signature);
		// 等级
		CommonUtils.loadIconImage((ImageView) mTopView.findViewById(R.id.iv_level), res.user.grade);
		// vip
		ImageView vipView = (ImageView) mTopView.findViewById(R.id.iv_vip);
		// The image is cleared when the user is not a VIP, so a badge from a user shown earlier
		// does not linger.
		if (res.user.is_vip) {
			vipView.setVisibility(View.VISIBLE);
			CommonUtils.loadIconImage(vipView, res.user.vip_img);
		} else {
			vipView.setVisibility(View.GONE);
			vipView.setImageDrawable(null);
		}
		
		// 数量
		TextView followNumView = (TextView) mTopView.findViewById(R.id.tv_follow_num);
		followNumView.setText(CommonUtils.displayNumWithPinyinUnit(res.user.follow_num));
		TextView fansNumView = (TextView) mTopView.findViewById(R.id.tv_fans_num);
		fansNumView.setText(CommonUtils.displayNumWithPinyinUnit(res.user.fans_num));
		TextView praiseView = (TextView) mTopView.findViewById(R.id.tv_praise_num);
		praiseView.setText(CommonUtils.displayNumWithPinyinUnit(res.user.praise_num));
		TextView worthNumView = (TextView) mTopView.findViewById(R.id.tv_worth_num);
		worthNumView.setText(CommonUtils.displayNumWithPinyinUnit(res.user.worth));
		TextView haremNumView = (TextView) mTopView.findViewById(R.id.tv_harem_num);
		haremNumView.setText("后宫人数：" + res.user.harem_num);
		TextView masterOpvView = (TextView) mTopView.findViewById(R.id.tv_master_opv);
		masterOpvView.setText("产出：" + res.user.opv + "玩豆/时");
		TextView haremOpvView = (TextView) mTopView.findViewById(R.id.tv_harem_opv);
		haremOpvView.setText("收成：" + res.user.harem_opv + "玩豆/时");
		
		// INVISIBLE rather than GONE keeps the tip's space in the header, so the layout does not
		// shift when pending harvest appears or is cleared.
		mHaremTipView.setVisibility(res.harem_opv_waiting > 0 ? View.VISIBLE : View.INVISIBLE);
		
		RadioButton button = (RadioButton) findViewById(R.id.tab_video_list);
		button.setText("视频 " + res.user.sv_num);
		// Posted because the header block has no measured height until the next layout pass, which
		// runs after this new data has been set.
		mTopView.post(new Runnable() {
			
			@Override
			public void run() {
				mChangeTitleScrollY = mTopView.findViewById(R.id.lyt_info).getMeasuredHeight();
			}
		});
		
		if (CommonUtils.isMyself(getContext(), res.user.uid)) {
			mFooterView.setVisibility(View.GONE);
		} else {
			mFooterView.setVisibility(View.VISIBLE);
			
			showBlacklistFooter(true);
			// A blacklisted user gets the footer with the remove-from-blacklist button in place of
			// the follow, harem and chat buttons.
			if (res.user.is_black) {
				showBlacklistFooter(true);
			} else {
				showBlacklistFooter(false);
			}
			// These buttons are set from the server state on every load, which also resets any
			// change made by a click that was never confirmed.
			mFollowButton.setChecked(res.user.is_follow);
			setHaremButtonStatus(res.user.is_harem);
		}
	}
	
	private void showViewPager(GetPersonRes res) {
		// The pages and the adapter are created only once. Later loads pass the new response to
		// the existing pages through setUser and then call notifyRefresh on them.
		if (mViewPager.getAdapter() == null) {
			List<BaseFragment> fragmentList = new ArrayList<>();
			
			// 个人信息
			mVisitUserInfoFragment = new VisitUserInfoFragment();
			mVisitUserInfoFragment.setUser(res);
			fragmentList.add(mVisitUserInfoFragment);
			// 视频列表
			mVisitUserVideoListFragment = new VisitUserVideoListFragment();
			mVisitUserVideoListFragment.setUser(res);
			// The video list page reports when its own loading ends, and that closes the
			// pull-to-refresh spinner started on this page.
			mVisitUserVideoListFragment.setOnCompleteRefreshListener(new BaseFragment.OnCompleteRefreshListener() {
				
				@Override
				public void onCompleteRefresh() {
					if (mPtrLayout != null) {
						mPtrLayout.completeRefresh();
					}
				}
			});
			fragmentList.add(mVisitUserVideoListFragment);
			
			mViewAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
			mViewAdapter.setFragmentList(fragmentList);
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
	
				@Override
				public void onPageScrolled(int pos, float off, int offPix) {
					mIndicator.scroll(pos, off);
				}
	
				@Override
				public void onPageSelected(int pos) {
					((Checkable) mIndicator.getChildAt(pos)).setChecked(true);
				}
				
			});
			mViewPager.setAdapter(mViewAdapter);
		} else {
			mVisitUserInfoFragment.setUser(res);
			mVisitUserVideoListFragment.setUser(res);
			mVisitUserInfoFragment.notifyRefresh();
			mVisitUserVideoListFragment.notifyRefresh();
		}
	}

	/**
	 * The checked state also drives the click handler: a checked button means the user is already
	 * in the harem, so the next click offers dismissal.
	 */
	private void setHaremButtonStatus(boolean isHarem) {
		mHaremButton.setChecked(isHarem);
		mHaremButton.setText(isHarem ? "遣散出宫" : "纳入后宫");
	}
	
	public void updateFollowStatus(boolean status) {
		// Follow state is kept in two places in the response, user.is_follow and the top-level
		// is_follow, and both are written. A successful load must have happened first, or
		// mGetPersonRes is null.
		mGetPersonRes.user.is_follow = status;
		mGetPersonRes.is_follow = status;
		mFollowButton.setChecked(status);
	}
	
	public void updateHaremStatus(boolean status) {
		mGetPersonRes.user.is_harem = status;
		setHaremButtonStatus(status);
	}
	
	/**
	 * Only the flag in the cached response changes. The video list page then re-reads it through
	 * notifyRefresh; the harem button is not touched.
	 */
	public void updateVideoList(boolean status) {
		mGetPersonRes.user.is_harem = status;
		mVisitUserVideoListFragment.notifyRefresh();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toolbar_back_button:
			// Moves the parent pager to its first page with a smooth scroll, without finishing the
			// activity.
			mParentViewPager.setCurrentItem(0, true);
			break;
		case R.id.iv_avatar:
			startActivity(LookImageActivity.getLaunchIntent(getActivity(), mGetPersonRes.user.avatar));
			break;
		case R.id.tab_video_list:
			// Page 1, the video list, opens only for a user in the harem. Otherwise the purchase
			// dialog is shown. Its message is set each time it is shown, with the current worth
			// value.
			if (mGetPersonRes.user.is_harem) {
				mViewPager.setCurrentItem(1, true);
			} else {
				if (mHaremDialog == null) {
					mHaremDialog = new ConfirmDialog(getContext());
					mHaremDialog.setLeftButton("取消");
					mHaremDialog.setRightButton("纳入后宫");
					mHaremDialog.setCallback(new ConfirmDialog.Callback() {
						
						@Override
						public void onRightButtonClick() {
							showHaremWindow();
						}
						
						@Override
						public void onLeftButtonClick() {
							
						}
					});
				}
				// Example: with a worth of 500 the message quotes a cost of 500. Confirming opens
				// the same bring-into-harem window as the footer button.
				mHaremDialog.setMessage("纳入后宫才能查看，需花费" + mGetPersonRes.user.worth + "玩币");
				mHaremDialog.show();
			}
			break;
		case R.id.tab_info:
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.btn_follow:
			requestFollowUser();
			break;
		case R.id.btn_bringinto_harem:
			// The checked state is read before any request, and setHaremButtonStatus keeps it
			// equal to the harem state.
			boolean isBringIntoHarem = mHaremButton.isChecked();
			if (isBringIntoHarem) {
				showKickOutHaremDialog();
			} else {
				showHaremWindow();
			}
			break;
    	case R.id.btn_chat:
    		startActivity(ChatActivity.getLaunchIntent(getContext(), mUserid));
        	break;
    	case R.id.btn_remove_blacklist:
    		removeOutBlacklist();
        	break;
    	case R.id.lyt_follow:
    		startActivity(VisitFollowListActivity.getLaunchIntent(getActivity(), mUserid));
    		break;
    	case R.id.lyt_fans:
    		startActivity(VisitFansListActivity.getLaunchIntent(getContext(), mUserid));
    		break;
    	case R.id.lyt_praise:
    		CommonUtils.enterHelpActivity((BaseActivity) getActivity());
    		break;
    	case R.id.lyt_worth:
    		CommonUtils.enterHelpActivity((BaseActivity) getActivity());
    		break;
    	case R.id.lyt_harem:
    		// On the viewer's own profile the harem tip is cleared and their own harem list opens.
    		// For anyone else, canVisitHarem decides from the blacklist and follow flags and may
    		// offer to follow first through the callback.
    		if (Session.getInstance(getContext()).isLogin()
    				&& TextUtils.equals(Session.getInstance(getContext()).userid, mUserid)) {
    			mHaremTipView.setVisibility(View.INVISIBLE);
    			startActivity(HaremListActivity.getLaunchIntent(getContext()));
    		} else {
    			VisitHaremNeedFollowDialog.Callback callback = new VisitHaremNeedFollowDialog.Callback() {
					
					@Override
					public void onFollowUserSuccess() {
						mFollowButton.setChecked(true);
						// Called after a follow made from the harem dialog. The top-level flag is
						// flipped and then pushed to the player view so both screens show the same
						// state.
						mGetPersonRes.is_follow = !mGetPersonRes.is_follow;
						mListFragment.mPlayViewHolder.getView().updateFollowStatus(mGetPersonRes.is_follow);
						mHaremTipView.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void onFollowUserStart() {
						showProgressing();
					}
					
					@Override
					public void onFollowUserComplete() {
						dismissProgressing();
					}
				};
    			if (CommonUtils.canVisitHarem(getContext(), mGetPersonRes.user.is_black, mGetPersonRes.is_follow, mGetPersonRes.user.uid, callback)) {
    				mHaremTipView.setVisibility(View.INVISIBLE);
    				startActivity(VisitHaremListActivity.getLaunchIntent(getContext(), mUserid));
    			}
    		}
    		break;
        case R.id.toolbar_share_button:
        	showShareWindow();
        	break;
        case R.id.toolbar_edit_button:
        	// Request code 701 is handled in onActivityResult, which reloads the profile after a
        	// successful edit.
        	startActivityForResult(UserEditActivity.getLaunchIntent(getActivity()), 701);
        	break;
		}
	}

	private void showShareWindow() {
		// Sharing does nothing before the first successful load, since all share text and the link
		// come from the response.
		if (mGetPersonRes != null) {
			mShareProxy.setAudienceCustomShare(mGetPersonRes.user.share_title, mGetPersonRes.user.share_desc, mGetPersonRes.user.share_url, mGetPersonRes.user.uid, "user");
			mShareProxy.setShareCallback(null);
			mShareProxy.open();
		}
	}

	// 关注或取消关注
    private void requestFollowUser() {
        // The ToggleButton has already flipped its checked state when this runs. A failed or
        // skipped request therefore sets it back from is_follow, and a success leaves it as
        // clicked.
        if (Session.getInstance(getContext()).isLogin()) {
        	// Clicks are blocked until the reply arrives, so a second tap cannot send a request
        	// built from the same, not yet updated, is_follow.
        	mFollowButton.setClickable(false);
            // The flag sent is the opposite of the current follow state: true to follow, false to
            // unfollow.
            HttpApi.followUser(getContext(), Session.getInstance(getContext()).token,
            		mGetPersonRes.user.uid, !mGetPersonRes.is_follow, new HttpListener<FollowUserRes>() {

						@Override
						public void onCompleted(FollowUserRes res) {
							mFollowButton.setClickable(true);
							if (res.getRetCode() == 0) {
								mGetPersonRes.is_follow = !mGetPersonRes.is_follow;
								mListFragment.mPlayViewHolder.getView().updateFollowStatus(mGetPersonRes.is_follow);
								CommonUtils.showMessage(getActivity(), mGetPersonRes.is_follow
										? getContext().getString(R.string.message_follow_success)
												: getContext().getString(R.string.message_follow_cancel_success));
							} else {
								mFollowButton.setChecked(mGetPersonRes.is_follow);
								CommonUtils.handleBusinessError(getContext(), res, null);
							}
						}
					});
        } else {
        	mFollowButton.setChecked(mGetPersonRes.is_follow);
        }
    }

	private void removeOutBlacklist() {
		// The request is sent only when the user confirms. Cancelling the dialog changes nothing.
		CommonUtils.showPullOutBlacklistConfirmDialog(getContext(), mGetPersonRes.user.nickname, new ConfirmDialog.Callback() {
			
			@Override
			public void onRightButtonClick() {
				requestRemoveOutBlacklist();
			}
			
			@Override
			public void onLeftButtonClick() {
				
			}
		});
	}

	private void requestRemoveOutBlacklist() {
		showProgressing();
		// The false argument asks the server to take the user out of the blacklist. On success the
		// cached flag is cleared and the footer goes back to the normal buttons without a reload.
		HttpApi.pullIntoBlacklist(getContext(), Session.getInstance(getContext()).token, mGetPersonRes.user.uid, false, new HttpListener<PullIntoBlacklistRes>() {
			
			@Override
			public void onCompleted(PullIntoBlacklistRes res) {
				dismissProgressing();
				if (res.getRetCode() == 0) {
					mGetPersonRes.user.is_black = false;
					showBlacklistFooter(false);
					CommonUtils.showMessage(getActivity(), getString(R.string.message_pull_out_blacklist_success));
				} else {
					CommonUtils.handleBusinessError(getActivity(), res, null);
				}
			}
		});
	}
	/**
	 * The two footers are exclusive: showing one always hides the other.
	 */
	private void showBlacklistFooter(boolean show) {
		if (show) {
			findViewById(R.id.footer_blacklist).setVisibility(View.VISIBLE);
			findViewById(R.id.footer_normal).setVisibility(View.GONE);
		} else {
			findViewById(R.id.footer_normal).setVisibility(View.VISIBLE);
			findViewById(R.id.footer_blacklist).setVisibility(View.GONE);
		}
	}
    
	private void showHaremWindow() {
    	// The window is built once, and its parameter is copied from the current response each
    	// time it is shown.
    	if (mHaremWindow == null) {
    		mHaremWindow = new HaremBringWindow(getActivity());
    		mHaremWindow.setCallback(new HaremBringWindow.Callback() {
				
				@Override
				public void onBringIntoHaremClick(HaremBringParameter parameter) {
					requestBringIntoHarem();
				}
			});
    	}
    	// A new parameter is built for each show, so the window reflects the latest response,
    	// including a reload after a dismissal.
    	HaremBringParameter parameter = new HaremBringParameter();
    	parameter.from(mGetPersonRes);
    	mHaremWindow.setParameter(parameter);
    	mHaremWindow.show(getActivity());
    }
    
    // 纳入后宫
    private void requestBringIntoHarem() {
    	// The request is sent only when logged in; otherwise the click in the window does nothing.
    	if (Session.getInstance(getActivity()).isLogin()) {
    		HttpApi.bringIntoHarem(getActivity(), Session.getInstance(getActivity()).token, mGetPersonRes.user.uid, new HttpListener<BringIntoHaremRes>() {

				@Override
				public void onCompleted(BringIntoHaremRes res) {
					if (res.getRetCode() == 0) {
						CommonUtils.showBringIntoHaremSuccessDialog(getActivity());
						// After a successful bring, the cached response, the video list page, the
						// harem button and the follow state are all updated locally, because being
						// in the harem also counts as a follow here. The player view gets the same
						// follow update.
						mGetPersonRes.user.is_harem = true;
						mVisitUserVideoListFragment.notifyRefresh();
						setHaremButtonStatus(true);
						updateFollowStatus(true);
						mListFragment.mPlayViewHolder.getView().updateFollowStatus(true);
					} else {
						CommonUtils.handleBusinessError(getActivity(), res, null);
					}
				}
    		});
    	}
    }

	private void showKickOutHaremDialog() {
		CommonUtils.showKickOutHaremConfirmDialog(getActivity(), new ConfirmDialog.Callback() {
			
			@Override
			public void onRightButtonClick() {
				requestKickOutHarem();
			}
			
			@Override
			public void onLeftButtonClick() {
				
			}
		});
	}

	private void requestKickOutHarem() {
		showProgressing();
		HttpApi.dismissConcubine(getContext(), Session.getInstance(getContext()).token, mGetPersonRes.user.uid, new HttpListener<DismissConcubineRes>() {
			
			@Override
			public void onCompleted(DismissConcubineRes res) {
				dismissProgressing();
				if (res.getRetCode() == 0) {
					// Only the button and the player view are updated directly. requestUser then
					// reloads the whole profile, which replaces mGetPersonRes with fresh harem and
					// follow flags.
					setHaremButtonStatus(false);
					mListFragment.mPlayViewHolder.getView().updateHaremStatus(false);
					CommonUtils.showKickOutHaremSuccessDialog(getActivity(), getHandler(), mGetPersonRes.user.avatar, mGetPersonRes.user.nickname);
					requestUser();
				} else {
					res.showToastRetMsg(getActivity());
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reload the page: 701 from the edit screen opened above, or 601
		// from a screen this code does not open. In debug builds a toast confirms the reload.
		if ((requestCode == 601
				|| requestCode == 701)
				&& resultCode == Activity.RESULT_OK) {
			onRefresh();
			if (App.getApp(getContext()).mDebug) {
				App.getApp(getContext()).showToast("正在更新页面");
			}
		}
	}

}
