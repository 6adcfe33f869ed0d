/*
 * Lets the signed-in user edit their avatar, nickname, sex, birthday, city and signature,
 * prefilled from Session in initData. Sex, birthday and city are picked in bottom windows, each
 * built once when first needed, and a real change sends an UpdateUserReq holding only that field.
 * The avatar goes through BottomPhotoHelper, and request code 203 triggers its upload. Nickname
 * and signature are edited in other screens (codes 501 and 502), and only their returned text is
 * shown here. A successful update stores the returned user in Session and sets RESULT_OK; a
 * failure reloads the Session values, undoing the on-screen change.
 */
package com.selralor.dawanjia.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.function.ImageDirector;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.UpdateUserReq;
import com.selralor.dawanjia.model.http.UpdateUserRes;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.DateUtils;
import com.selralor.dawanjia.util.FormatUtils;
import com.selralor.dawanjia.view.BottomCityWindow;
import com.selralor.dawanjia.view.BottomDateWindow;
import com.selralor.dawanjia.view.BottomListWindow;
import com.selralor.dawanjia.view.BottomPhotoHelper;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.CityPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 编辑资料
 */
public class UserEditActivity extends BaseActivity implements OnClickListener {

    /**
     * Used both to format a picked date and to parse the stored session.birthday, so the two must
     * share this layout.
     */
    private static final String BIRTHDAY_PATTERN = "yyyy-MM-dd";

    private BottomPhotoHelper mAvatarHelper;
    private ImageView mAvatarView;
    private TextView mNicknameView, mSexView, mBirthdayView, mCityView, mSignatureView;
    /**
     * Holds the most recent avatar or sex request; birthday and city updates build local requests
     * instead.
     */
    private UpdateUserReq mReq;
    private BottomListWindow mSexWindow;
    private BottomDateWindow mBirthdayWindow;
    private BottomCityWindow mCityWindow;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        setTranslucentStatus(true);
        initView();
        initData();
    }

	private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("编辑资料");

        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mNicknameView = (TextView) findViewById(R.id.tv_nickname);
        mSexView = (TextView) findViewById(R.id.tv_sex);
        mBirthdayView = (TextView) findViewById(R.id.tv_birthday);
        mCityView = (TextView) findViewById(R.id.tv_city);
        mSignatureView = (TextView) findViewById(R.id.tv_signature);

        findViewById(R.id.iv_avatar).setOnClickListener(this);
        findViewById(R.id.lyt_nickname).setOnClickListener(this);
        findViewById(R.id.lyt_sex).setOnClickListener(this);
        findViewById(R.id.lyt_birthday).setOnClickListener(this);
        findViewById(R.id.lyt_city).setOnClickListener(this);
        findViewById(R.id.lyt_signature).setOnClickListener(this);
        // The helper is given request codes 201, 202 and 203. onActivityResult treats 203 as its
        // final step, so these must not clash with 501 and 502.
        mAvatarHelper = new BottomPhotoHelper(this, mAvatarView, 201, 202, 203);
	}

    private void initData() {
        Session session = Session.getInstance(this);
        // An empty stored avatar falls back to the bundled placeholder image.
        if (TextUtils.isEmpty(session.avatar)) {
            ImageDirector.getProxy().setViewAndSource(mAvatarView, R.drawable.avatar_rect_default).load();
        } else {
            CommonUtils.loadAvatarImage(mAvatarView, session.avatar);
        }
        mNicknameView.setText(session.nickname);
        mSexView.setText(session.sex);
        mBirthdayView.setText(session.birthday);
        mCityView.setText(session.city);
        // The tag always holds {province, city}. showCityWindow reads and compares both entries,
        // so the tag must stay a two-element String array.
        mCityView.setTag(new String[] { session.province, session.city });
        mSignatureView.setText(session.signature);
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.toolbar_right_button:
                startActivity(MainActivity.getLaunchIntent(this));
                finish();
                break;

			case R.id.iv_avatar:
				mAvatarHelper.show();
				break;

            case R.id.lyt_birthday:
                showBirthdayWindow();
                break;

            case R.id.lyt_sex:
                showSexWindow();
                break;

            case R.id.lyt_city:
                showCityWindow();
                break;

			case R.id.lyt_nickname:
				// Passes the current nickname; the edited text returns in the "text" extra under
				// request code 501.
				startActivityForResult(UserEditNicknameActivity.getLaunchIntent(this, Session.getInstance(this).nickname), 501);
				break;

			case R.id.lyt_signature:
                startActivityForResult(UserEditSignatureActivity.getLaunchIntent(this, Session.getInstance(this).signature), 502);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper sees every result first, so it can handle its own codes and have the bitmap
		// ready before the 203 check below.
		mAvatarHelper.onActivityResult(requestCode, resultCode, data);
		// If the helper yields no bitmap, the request is still sent, just without avatar bytes.
		if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            mReq = new UpdateUserReq(this);
            Bitmap bitmap = mAvatarHelper.getBitmap();
			if (bitmap != null) {
				mReq.avatar = BitmapUtils.bitmapToBytes(bitmap);
			}
			requestUpdateUser(mReq);
		} else if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
			String nickname = data.getStringExtra("text");
			mNicknameView.setText(nickname);
            // No update request is sent from here; this only marks the profile as changed for the
            // caller.
            setResult(Activity.RESULT_OK);
		} else if (requestCode == 502 && resultCode == Activity.RESULT_OK) {
			String signature = data.getStringExtra("text");
			mSignatureView.setText(signature);
            setResult(Activity.RESULT_OK);
		}
	}

    private void showSexWindow() {
        if (mSexWindow == null) {
            mSexWindow = new BottomListWindow(this);
            // Item values 1 and 2 are the sex codes that UserActivity maps to the male and female
            // icons.
            mSexWindow.setData(new BottomListWindow.Item[] { new BottomListWindow.Item("男", 1), new BottomListWindow.Item("女", 2) });
            mSexWindow.setCallback(new BottomListWindow.Callback() {
                @Override
                public void onItemClick(int postion, BottomListWindow.Item data) {
                    // Choosing the sex already shown sends nothing. Otherwise the text changes
                    // before the request, and a failed update restores it through initData.
                    if (!mSexView.getText().toString().equals(data.text)) {
                        mSexView.setText(data.text);
                        mReq = new UpdateUserReq(getActivity());
                        // The code is sent as text, for example "2" for 女.
                        mReq.sex = String.valueOf(data.value);
                        requestUpdateUser(mReq);
                    }
                }
                @Override
                public void onCancelClick() { }
            });
        }

        mSexWindow.show(this);
    }

    private void showBirthdayWindow() {
        if (mBirthdayWindow == null) {
            mBirthdayWindow = new BottomDateWindow(this);
            mBirthdayWindow.setCallback(new BottomDateWindow.Callback() {
                @Override
                public void onOk(Date date) {
                    String birthday = FormatUtils.formatDate(date, BIRTHDAY_PATTERN);
                    // Compares the formatted string, so picking the same day again sends no
                    // request.
                    if (!mBirthdayView.getText().toString().equals(birthday)) {
                        mBirthdayView.setText(birthday);
                        UpdateUserReq req = new UpdateUserReq(getActivity());
                        req.birthday = birthday;
                        requestUpdateUser(req);
                    }
                }
            });

            // The start date is set only when the window is first built. Later openings keep
            // whatever the window last showed.
            Session session = Session.getInstance(this);
            Date birthday;
            if (!TextUtils.isEmpty(session.birthday)) {
                birthday = DateUtils.parseDate(session.birthday, BIRTHDAY_PATTERN);
            } else {
                birthday = new Date();
            }
            Calendar c = Calendar.getInstance();
            c.setTime(birthday);
            // Calendar.MONTH is zero-based and is passed unchanged, so the window receives 0 to
            // 11.
            mBirthdayWindow.setCurrentDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }

        mBirthdayWindow.show(this);
    }

    private void showCityWindow() {
        if (mCityWindow == null) {
            mCityWindow = new BottomCityWindow(this);
            mCityWindow.setCallback(new BottomCityWindow.Callback() {
                @Override
                public void onOk(CityPicker.AreaBean province, CityPicker.AreaBean city) {
                    String[] tagData = (String[]) mCityView.getTag();
                    // A change in either part counts. The same city name under a different
                    // province still sends an update.
                    if (!TextUtils.equals(tagData[0], province.name) || !TextUtils.equals(tagData[1], city.name)) {
                        mCityView.setText(city.name);
                        mCityView.setTag(new String[] { province.name, city.name });
                        UpdateUserReq req = new UpdateUserReq(getActivity());
                        req.province = province.name;
                        req.city = city.name;
                        requestUpdateUser(req);
                    }
                }
            });

            // The first selection comes from the tag set in initData. Later openings reuse the
            // window's own state.
            String[] tagData = (String[]) mCityView.getTag();
            mCityWindow.setCurrentCity(tagData[0], tagData[1]);
        }

        mCityWindow.show(this);
    }

	private void requestUpdateUser(UpdateUserReq req) {
		// When not logged in, nothing is sent and no progress is shown, and the changed text stays
		// on screen.
		if (Session.getInstance(this).isLogin()) {
			showProgressing();
            HttpApi.updateUser(Session.getInstance(this).token, req, new HttpListener<UpdateUserRes>() {
				@Override
				public void onCompleted(UpdateUserRes res) {
					dismissProgressing();
					if (res.getRetCode() == 0) {
                        Session session = Session.getInstance(getActivity());
                        session.setUserInfo(res);
                        session.save();
                        setResult(Activity.RESULT_OK);
					} else {
                        // Re-reads Session, which this failed call did not update, so the
                        // displayed values and the city tag revert to the last saved profile.
                        initData();
						res.showToastRetMsg(getActivity());
					}
				}
			});
		}
	}

    /**
     * Carries no extras; every field is read from Session.
     */
    public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent(context, UserEditActivity.class);
		return intent;
	}
}
