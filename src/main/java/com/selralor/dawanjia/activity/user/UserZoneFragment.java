/*
 * Shows a menu of five rows, each opening another screen, plus a level icon. Every time the
 * fragment becomes visible, the icon image is reloaded from the session's grade_img, so changes
 * saved to the session elsewhere show up when the user returns.
 */
package com.selralor.dawanjia.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.settings.SettingsActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.util.CommonUtils;

// 我的专区
public class UserZoneFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent; setRealView hands the view to BaseFragment, whose
        // findViewById is used below.
        View view = inflater.inflate(R.layout.fragment_user_zone, null, false);
        setRealView(view);
        initView();
        return view;
    }

    private void initView() {
        // All five rows share this fragment as listener, and onClick dispatches on the view id.
        findViewById(R.id.lyt_level).setOnClickListener(this);
        findViewById(R.id.lyt_account).setOnClickListener(this);
        findViewById(R.id.lyt_vip).setOnClickListener(this);
        findViewById(R.id.lyt_prize).setOnClickListener(this);
        findViewById(R.id.lyt_settings).setOnClickListener(this);
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // This runs on every visibility, not only the first, so the icon follows later session
        // changes.
        initData();
    }

    private void initData() {
        // The icon comes only from the cached session value; no request is made here.
        CommonUtils.loadIconImage((ImageView) findViewById(R.id.iv_level), Session.getInstance(getContext()).grade_img);
    }

    @Override
    public void onClick(View v) {
        // Each matched row starts its screen without waiting for a result; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.lyt_level:
                startActivity(LevelActivity.getLaunchIntent(getContext()));
                break;
            case R.id.lyt_account:
                startActivity(FundActivity.getLaunchIntent(getContext()));
                break;
            case R.id.lyt_vip:
                startActivity(VipActivity.getLaunchIntent(getContext()));
                break;
            case R.id.lyt_prize:
                startActivity(PrizeListActivity.getLaunchIntent(getContext()));
                break;
            case R.id.lyt_settings:
                startActivity(SettingsActivity.getLaunchIntent(getContext()));
                break;
            default:
                break;
        }
    }
}
