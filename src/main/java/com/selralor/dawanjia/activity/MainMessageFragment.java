/*
 * Runs the message tab: a list with a header holding follow counts, system messages from an HTTP
 * query and recent chat contacts from the NIM SDK. Each time the fragment becomes visible it runs
 * initData, which on the first entry shows a guide overlay and refreshes only after that overlay
 * is tapped. A successful system query chains in order: bind relationships, fill the header, set
 * the system list, query recent contacts, and create the recent-contact observer once. The
 * observer and ignoreAllMessages keep MainActivity's unread badge in step with the list.
 */
package com.selralor.dawanjia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.follow.ConcubineListActivity;
import com.selralor.dawanjia.activity.follow.MasterListActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryMessageListRes;
import com.selralor.dawanjia.sdk.netease.nim.NimChatProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimRecentProxy;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.TouchListView;
import com.selralor.dawanjia.widget.TouchSwipeCallbackImpl;
import com.selralor.dawanjia.widget.TouchSwipeInterceptor;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

import java.util.List;

public class MainMessageFragment extends BaseFragment implements OnPtrRefreshListener, View.OnClickListener {

    private PtrLayout        mPtrLayout;
    private TouchListView    mListView;
    private MessageListAdapter mListAdapter;
    private TextView    mMasterNumView;
    private TextView    mConcubineNumView;

    /**
     * Created only after the first successful system query, so the lifecycle methods check it for
     * null.
     */
    private NimRecentProxy mNimRecentProxy;

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, null, false);
        setRealView(view);

        initView();

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Covered until onVisible first dismisses the blank view.
        showBlank();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNimRecentProxy != null) {
            mNimRecentProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNimRecentProxy != null) {
            mNimRecentProxy.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNimRecentProxy != null) {
            mNimRecentProxy.onDestroy();
        }
    }

    private void initView() {
        setHasHeader(false);
        showBlank();

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (TouchListView) findViewById(R.id.listView);
        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        View listHeaderView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_message_list_for_header, mListView, false);
        // The header occupies list positions, which is why the swipe interceptor subtracts
        // getHeaderViewsCount.
        mListView.addHeaderView(listHeaderView);

        int rightOutWidth = getResources().getDimensionPixelSize(R.dimen.item_swipe_w236);
        TouchSwipeCallbackImpl swipeListViewTouchCallback = new TouchSwipeCallbackImpl(mListView, rightOutWidth);
        swipeListViewTouchCallback.setSwipeInterceptor(new TouchSwipeInterceptor() {
            @Override
            public boolean onIntercept(int position) {
                // Example: with one header, a touch at list position 3 checks adapter row 2, and
                // returning true blocks the swipe when that row cannot swipe. mListAdapter is read
                // at touch time, after it has been assigned below.
                return !mListAdapter.canSwipe(position - mListView.getHeaderViewsCount());
            }
        });
        mListView.setTouchCallback(swipeListViewTouchCallback);

        mListAdapter = new MessageListAdapter((BaseActivity) getActivity());
        mMasterNumView = (TextView) listHeaderView.findViewById(R.id.tv_master_num);
        mConcubineNumView = (TextView) listHeaderView.findViewById(R.id.tv_concubine_num);
        listHeaderView.findViewById(R.id.btn_master).setOnClickListener(this);
        listHeaderView.findViewById(R.id.btn_concubine).setOnClickListener(this);

        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        if (isFirstVisible) {
            dismissBlank();
        }

        // Unlike the home tab, this tab reloads on every show.
        initData();
    }

    private View mGuideView;
    private void initData() {
        // On the first entry the refresh waits until the guide is tapped. The flag is cleared at
        // once, so every later entry refreshes directly.
        if (PreferencesApi.isFirstEnterMainMessage(getContext())) {
            mGuideView = ViewUtils.showGuideView(getActivity(), R.drawable.guide_message);
            mGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.dismissGuideView(getActivity(), mGuideView);
                    onRefresh();
                }
            });
            PreferencesApi.setFirstEnterMainMessage(getContext(), false);
        } else {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        requestSystemMessageList();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestSystemMessageList() {
        HttpApi.queryMessageList(getContext(), Session.getInstance(getContext()).token, new HttpListener<QueryMessageListRes>() {
            @Override
            public void onCompleted(final QueryMessageListRes res) {
                dismissLoading();
                mPtrLayout.completeRefresh();

                if (res.getRetCode() == 0) {
                    mListAdapter.bindRelationship(res);
                    showHeader(res);
                    setSystemMessageList(res);

                    // Recent contacts are fetched and the observer is set up only after a
                    // successful system query, so system rows are set before chat rows are added.
                    requestUserMessageList();
                    initMessageProxy();
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showHeader(QueryMessageListRes res) {
        mMasterNumView.setText(CommonUtils.displayNumWithCnUnit(res.user.master_num));
        mConcubineNumView.setText(CommonUtils.displayNumWithCnUnit(res.user.harem_num));
    }

    private void setSystemMessageList(QueryMessageListRes res) {
        mListAdapter.setSystemMessageList(res.message);
        mListAdapter.notifyDataSetChanged();

        // The first unread system message turns the badge on; the badge is never turned off here.
        for (QueryMessageListRes.Message item : res.message) {
            if (!item.is_read) {
                ((MainActivity) getActivity()).setHasUnreadMessage(true);
                break;
            }
        }
    }

    private void requestUserMessageList() {
        NimRecentProxy.queryRecentContacts(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recentContacts) {
                LogUtils.d("nim queryRecentContacts onSuccess");
                addUserMessageList(recentContacts);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d("nim queryRecentContacts onFailed: code=" + code);
            }

            @Override
            public void onException(Throwable e) {
                LogUtils.e("nim queryRecentContacts onException: " + e.getMessage());
            }
        });
    }

    private void addUserMessageList(List<RecentContact> recentContacts) {
        for (RecentContact recentContact : recentContacts) {
            // The initial load passes true, while the observer's updates pass false.
            mListAdapter.addOrUpdateRecentUser(recentContact, true);
        }
        mListAdapter.notifyDataSetChanged();

        // The empty view is installed once, after the first contact load, so the empty state does
        // not appear before any data has arrived.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(getContext()));
        }
    }

    public void initMessageProxy() {
        // Refreshes and shows repeat this call, and the guard keeps a single proxy and a single
        // registered observer.
        if (mNimRecentProxy == null) {
            mNimRecentProxy = new NimRecentProxy(getContext());
            mNimRecentProxy.registerObserver(new NimRecentProxy.NimRecentObserveCallback() {
                @Override
                public void onRecentUpdatedEvent(List<RecentContact> update) {
                    for (RecentContact recentContact : update) {
                        mListAdapter.addOrUpdateRecentUser(recentContact, false);
                    }
                    mListAdapter.notifyDataSetChanged();
                    MainActivity activity = ((MainActivity) getActivity());
                    // The NIM unread total decides the badge only when there are no unread system
                    // or activity messages; otherwise the badge is left on.
                    if (!activity.mHasUnreadSystemMessage && !activity.mHasUnreadActivityMessage) {
                        final int count = NimChatProxy.getTotalUnreadCount();
                        activity.setHasUnreadMessage(count > 0);
                    }
                }

                @Override
                public void onRecentDeleteEvent(RecentContact recentContact) {
                    MainActivity activity = ((MainActivity) getActivity());
                    if (!activity.mHasUnreadSystemMessage && !activity.mHasUnreadActivityMessage) {
                        final int count = NimChatProxy.getTotalUnreadCount();
                        activity.setHasUnreadMessage(count > 0);
                    }
                }
            });
            // Called directly because the fragment's own onResume may have run before the proxy
            // existed.
            mNimRecentProxy.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_master:
                // The request codes 803 and 804 are matched in onActivityResult.
                startActivityForResult(MasterListActivity.getLaunchIntent(getContext()), 803);
                break;
            case R.id.btn_concubine:
                startActivityForResult(ConcubineListActivity.getLaunchIntent(getContext()), 804);
                break;
        }
    }

    public void ignoreAllMessages() {
        // Only SystemItem rows are cleared in the list; chat unread counts are cleared through
        // NimRecentProxy.clearAllUnreadCount below.
        for (Object item : mListAdapter.getDataList()) {
            if (item instanceof MessageListAdapter.SystemItem) {
                ((MessageListAdapter.SystemItem) item).clearUnreadCount();
            }
        }
        mListAdapter.notifyDataSetChanged();

        // Marks every message read on the server with "all"; no listener is passed, so the result
        // is not handled.
        HttpApi.readMessage(getContext(), Session.getInstance(getContext()).token,
                "all", null);

        NimRecentProxy.clearAllUnreadCount();
        CommonUtils.showMessage(getContext(), "全部消息已读");

        MainActivity activity = ((MainActivity) getActivity());
        // With both flags cleared, later observer events decide the badge from the NIM unread
        // count alone.
        activity.mHasUnreadSystemMessage = false;
        activity.mHasUnreadActivityMessage = false;
        activity.setHasUnreadMessage(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from either follow list refetches the system list, which chains again into
        // the recent-contact query.
        if (requestCode == 803 && resultCode == Activity.RESULT_OK) {
            requestSystemMessageList(); // 直接更新消息列表页
        } else if (requestCode == 804 && resultCode == Activity.RESULT_OK) {
            requestSystemMessageList(); // 直接更新消息列表页
        }
    }
}
