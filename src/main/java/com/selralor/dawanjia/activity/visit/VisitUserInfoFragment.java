/*
 * Shows a visited user's profile fields (uid, sex, age, xingz, city, last login note) in text
 * views, and copies the uid to the clipboard when the lyt_no row is tapped. The user comes from
 * setUser or, if that was never called, from the hosting VisitUserActivity through
 * getmGetPersonRes. onVisible and notifyRefresh both lead to initData, and mRefreshPending carries
 * a refresh asked for while hidden over to the next onVisible call.
 */
package com.selralor.dawanjia.activity.visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.util.ApplicationUtils;
import com.selralor.dawanjia.util.CommonUtils;

public class VisitUserInfoFragment extends BaseFragment implements View.OnClickListener {

    private GetPersonRes mGetPersonRes;

    /**
     * Set by notifyRefresh when the fragment is not visible, then cleared and acted on by
     * onVisible.
     */
    private boolean mRefreshPending;

  public void setUser(GetPersonRes res) {
    mGetPersonRes = res;
  }

    /**
     * Casts the host to VisitUserActivity the first time the field is null and caches the result,
     * so a host of any other class throws ClassCastException.
     */
    public GetPersonRes getmGetPersonRes() {
        if (mGetPersonRes == null) {
            mGetPersonRes = ((VisitUserActivity)getActivity()).getGetPersonRes();
        }
        return mGetPersonRes;
    }

    @Override
  public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_visit_user_info, null, false);
    setRealView(view);
    initView();
    return view;
  }

  private void initView() {
    findViewById(R.id.lyt_no).setOnClickListener(this);
  }

  @Override
  public void onVisible(boolean isFirstVisible) {
    super.onVisible(isFirstVisible);
    // Fields are filled the first time this becomes visible, and again when a refresh was
    // deferred while hidden. Later updates go through notifyRefresh.
    if (isFirstVisible || mRefreshPending) {
      // Cleared before initData, so a later refresh while hidden sets it again.
      mRefreshPending = false;
      initData();
    }
  }

  /**
   * Every field reads through getmGetPersonRes, so the user is taken from the activity if setUser
   * was never called.
   */
  private void initData() {
    ((TextView) findViewById(R.id.tv_no)).setText(getmGetPersonRes().user.uid);
    int sex = getmGetPersonRes().user.sex;
    ((TextView) findViewById(R.id.tv_sex)).setText(CommonUtils.getSexCN(getmGetPersonRes().user.sex));
    ((TextView) findViewById(R.id.tv_age)).setText(getmGetPersonRes().user.age);
    ((TextView) findViewById(R.id.tv_zodiac)).setText(getmGetPersonRes().user.xingz);
    ((TextView) findViewById(R.id.tv_city)).setText(getmGetPersonRes().user.city);
    ((TextView) findViewById(R.id.tv_last_login_time)).setText(getmGetPersonRes().user.last_login_note);
  }

  /**
   * Deferred while hidden until it next becomes visible. A fragment that has never been shown
   * fills its fields from onVisible instead.
   */
  public void notifyRefresh() {
    if (isVisible()) {
      initData();
    } else {
      mRefreshPending = true;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lyt_no:
        // Copies the uid and shows a toast confirming the copy.
        ApplicationUtils.copy(getContext(), getmGetPersonRes().user.uid);
        App.getApp(getContext()).showToast("已复制到剪切板");
        break;
    }
  }

}
