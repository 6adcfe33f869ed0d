/*
 * Lets a newly registered user fill in avatar, nickname, birthday, sex and city, or skip straight
 * to the main screen. Each picker window is built on first use. It writes its choice into a
 * field's text and, for birthday, sex and city, into that view's tag; requestPerfectInfo later
 * reads these tags to build an UpdateUserReq. After a successful update, requestUser reloads the
 * profile with the token from the launch intent, saves it to the session and opens the main
 * screen. Skip, back and every reply to requestUser all finish this screen.
 */
package com.selralor.dawanjia.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.androidfk.impl.AutoFormChecker;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.UpdateUserReq;
import com.selralor.dawanjia.model.http.UpdateUserRes;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.util.FormatUtils;
import com.selralor.dawanjia.view.BottomCityWindow;
import com.selralor.dawanjia.view.BottomDateWindow;
import com.selralor.dawanjia.view.BottomListWindow;
import com.selralor.dawanjia.view.BottomPhotoHelper;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.CityPicker;

import java.util.Date;

/**
 * 完善资料页面
 *
 */
public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Birthday format used for both the label and the request. The tag keeps epoch millis, so the
     * date can be formatted again.
     */
    private static final String BIRTHDAY_PATTERN = "yyyy-MM-dd";
    /**
     * Extra key written by getLaunchIntent and read back in onCreate.
     */
    private static final String EXTRA_TOKEN = "token";

    private ImageView mAvatarView;
    private EditText mNicknameView;
    private TextView mBirthdayView, mSexView, mCityView;

    private BottomPhotoHelper mAvatarHelper;
    private BottomDateWindow mBirthdayWindow;
    private BottomListWindow mSexWindow;
    private BottomCityWindow mCityWindow;

    /**
     * Token from the launch intent, used to reload the profile after an update.
     */
    private String mToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfect_info);

        // 接收参数
        mToken = getIntent().getStringExtra(EXTRA_TOKEN);

        setTranslucentStatus(true);// 修改状态栏的颜色，为透明的状态栏

        // 初始化
        initView();
        initData();
    }

    private void initView() {
        // The back button is hidden. The right text button routes to onClick, whose
        // toolbar_right_button case opens the main screen.
        CustomToolbarHelper.init(this, R.layout.toolbar_back_text)
                .setTitle("完善资料")
                .setRightTextButton("跳过>>", this)
                .hideBackButton();

        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mNicknameView = (EditText) findViewById(R.id.et_nickname);
        mBirthdayView = (TextView) findViewById(R.id.tv_birthday);
        mSexView = (TextView) findViewById(R.id.tv_sex);
        mCityView = (TextView) findViewById(R.id.tv_city);

        findViewById(R.id.iv_avatar).setOnClickListener(this);
        findViewById(R.id.lyt_birthday).setOnClickListener(this);
        findViewById(R.id.lyt_sex).setOnClickListener(this);
        findViewById(R.id.lyt_city).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // City is not added to the checker, and requestPerfectInfo also treats it as optional.
        AutoFormChecker.build(findViewById(R.id.btn_ok))
                .addView(mNicknameView)
                .addView(mBirthdayView)
                .addView(mSexView)
                .check();

        // onActivityResult forwards every result to this helper.
        mAvatarHelper = new BottomPhotoHelper(this, mAvatarView, 202, 201, 203);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button:
                // Skipping saves nothing, so the session keeps the profile loaded at login.
                startActivity(MainActivity.getLaunchIntent(this));
                finish();
                break;
            case R.id.btn_ok:
                requestPerfectInfo();
                break;
            case R.id.iv_avatar:
                ActivityUtils.hideSoftInput(this);
                mAvatarHelper.show();// 设置头像
                break;
            case R.id.lyt_birthday:
                showBirthdayWindow();// 选择出生日期
                break;
            case R.id.lyt_sex:
                showSexWindow();// 选择性别
                break;
            case R.id.lyt_city:
                showCityWindow();// 选择所在城市
                break;
            default:
                break;
        }
    }

    /***
     * 返回时进入首页
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the main screen is then started, so backing out still
        // lands there.
        super.onBackPressed();

        startActivity(MainActivity.getLaunchIntent(this));
        finish();
    }

    /**
     * 出生日期选择
     */
    private void showBirthdayWindow() {
        ActivityUtils.hideSoftInput(this);
        if (mBirthdayWindow == null) {
            mBirthdayWindow = new BottomDateWindow(this);
            mBirthdayWindow.setCallback(new BottomDateWindow.Callback() {

                @Override
                public void onOk(Date date) {
                    // The label shows a date such as 1990-05-01, while the tag keeps the epoch
                    // millis as a string that requestPerfectInfo parses back.
                    mBirthdayView.setText(FormatUtils.formatDate(date, BIRTHDAY_PATTERN));
                    mBirthdayView.setTag(String.valueOf(date.getTime()));
                }

            });
        }
        mBirthdayWindow.show(this);
    }

    /**
     * 性别选择
     */
    private void showSexWindow() {
        // Built once. Each item's value becomes the sex tag.
        if (mSexWindow == null) {
            mSexWindow = new BottomListWindow(this);
            mSexWindow.setData(new BottomListWindow.Item[] {
                    new BottomListWindow.Item("男"),
                    new BottomListWindow.Item("女")});
            mSexWindow.setCallback(new BottomListWindow.Callback() {

                @Override
                public void onItemClick(int postion, BottomListWindow.Item data) {
                    mSexView.setText(data.text);
                    // The tag, not the shown text, is what requestPerfectInfo sends as req.sex.
                    mSexView.setTag(data.value);
                }

                @Override
                public void onCancelClick() {

                }

            });
        }
        mSexWindow.show(this);
    }

    /**
     * 所在城市选择
     */
    private void showCityWindow() {
        if (mCityWindow == null) {
            mCityWindow = new BottomCityWindow(this);
            mCityWindow.setCallback(new BottomCityWindow.Callback() {

                @Override
                public void onOk(CityPicker.AreaBean province, CityPicker.AreaBean city) {
                    mCityView.setText(city.name);
                    // Only the city name is shown, but the tag keeps province and city as a
                    // two-element array that requestPerfectInfo reads back.
                    mCityView.setTag(new String[]{province.name, city.name});
                }

            });
        }
        mCityWindow.show(this);
    }

    /**
     * 完善资料请求
     */
    private void requestPerfectInfo() {
        ActivityUtils.hideSoftInput(this);

        showProgressing();

        UpdateUserReq req = new UpdateUserReq(this);
        req.nickname = mNicknameView.getText().toString();
        // The date is rebuilt from the tag's millis and formatted with the same pattern, so the
        // value sent matches the label.
        req.birthday = FormatUtils.formatDate(new Date(Long.parseLong((String) mBirthdayView.getTag())), BIRTHDAY_PATTERN);
        req.sex = (String) mSexView.getTag();
        // A null tag means no city was picked, and province and city are then left unset.
        String[] area = (String[]) mCityView.getTag();
        // 所在城市为选填项
        if (area != null) {
            req.province = area[0];
            req.city = area[1];
        }
        Bitmap avatarBitmap = mAvatarHelper.getBitmap();
        // If no avatar was chosen, no image bytes are sent.
        if (avatarBitmap != null) {
            req.avatar = BitmapUtils.bitmapToBytes(avatarBitmap);
        }
        // The update uses the session token while requestUser uses the intent token. Both come
        // from the same login, since loginSuccess stores the token in the session before launching
        // this screen.
        HttpApi.updateUser(Session.getInstance(this).token, req, new HttpListener<UpdateUserRes>() {

            @Override
            public void onCompleted(UpdateUserRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {// 成功

                    // The profile is reloaded so the session holds what the server stored rather
                    // than the local form values.
                    requestUser();// 重新获取用户信息
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }

        });
    }

    private void requestUser() {
        HttpApi.getUser(this, mToken, new HttpListener<GetUserRes>() {
            @Override
            public void onCompleted(GetUserRes res) {
                if (res.getRetCode() == 0) {// 成功
                    Session.getInstance(getActivity())
                            .setUserInfo(res)
                            .save();

                    startActivity(MainActivity.getLaunchIntent(getActivity()));
                    finish();
                } else {
                    // On failure, the screen closes without opening the main screen, and the
                    // message asks the user to log in again.
                    App.getApp(getActivity()).showToast("加载数据异常，请退出后重新登录");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mAvatarHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动intent
     */
    public static Intent getLaunchIntent(Context context, String token) {
        Intent intent = new Intent(context, PerfectInfoActivity.class);
        // onCreate reads this token back into mToken.
        intent.putExtra(EXTRA_TOKEN, token);
        return intent;
    }

}
