/*
 * Shows two linked wheels for choosing a province and then one of its cities, filled from a JSON
 * string resource that is parsed once at construction. loadAreaList must run before init, because
 * init builds both wheel adapters from mAreaArray: provinces from every entry, and cities from the
 * first province. Moving the province wheel rebuilds the city wheel and resets it to the first
 * city, but waits until a scroll ends. setCurrentCity selects both wheels by name, and the getters
 * map the current wheel positions back to AreaBean items.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityPicker extends FrameLayout {

    private JSONArray mAreaArray;

    private AbstractWheel mProvinceWheel;
    private AbstractWheel mCityWheel;
    /**
     * True from scroll start to scroll finish on the province wheel, so the per-item change events
     * of a fling do not rebuild the city list at every step.
     */
    private boolean mScrolling;

    private List<AreaBean> mProvinceList;
    private List<AreaBean> mCityList;

    public CityPicker(Context context) {
        super(context);
        loadAreaList();
        init();
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAreaList();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_city_picker, this, false);
        addView(view);
        mProvinceWheel = (AbstractWheel) findViewById(R.id.province);
        mCityWheel = (AbstractWheel) findViewById(R.id.city);
        mProvinceList = getProvinceList();
        // The city wheel first shows the first province's cities, which matches the province
        // wheel's default position.
        mCityList = getCityList(0);
        mProvinceWheel.setViewAdapter(new CustomAreaWheelAdapter(getContext(), mProvinceList));
        mProvinceWheel.setCyclic(false);
        mCityWheel.setViewAdapter(new CustomAreaWheelAdapter(getContext(), mCityList));
        mCityWheel.setCyclic(false);
        mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // While scrolling, cities are refreshed once the scroll finishes
                if(!mScrolling) {
                    updateCities();
                }
            }
        });
        mProvinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                mScrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                mScrolling = false;
                updateCities();
            }
        });
    }

    /**
     * A new adapter is set rather than changing the old one. The position goes back to 0 because
     * the old index may not exist in the new, possibly shorter, city list.
     */
    private void updateCities() {
        int provinceIndex = mProvinceWheel.getCurrentItem();
        mCityList = getCityList(provinceIndex);
        mCityWheel.setViewAdapter(new CustomAreaWheelAdapter(getContext(), mCityList));
        mCityWheel.setCurrentItem(0);
    }

    public void setCurrentCity(String provinceName, String cityName) {
        int provinceCount = mProvinceList.size();
        for(int i = 0; i < provinceCount; i++) {
            AreaBean province = mProvinceList.get(i);
            if(TextUtils.equals(province.name, provinceName)) {
                mProvinceWheel.setCurrentItem(i);
                // Called directly so that mCityList belongs to the chosen province before the city
                // search below. If no province matches, neither wheel moves; if the province
                // matches but the city does not, the city wheel stays on the first city.
                updateCities();
                int cityCount = mCityList.size();
                for(int j = 0; j < cityCount; j++) {
                    AreaBean city = mCityList.get(j);
                    if(TextUtils.equals(city.name, cityName)) {
                        mCityWheel.setCurrentItem(j);
                        break;
                    }
                }
                break;
            }
        }
    }

    public AreaBean getProvince() {
        // Returns null whenever the current province has no cities, even though the province
        // exists, because the check is on the city list size.
        return mCityList.size() > 0 ? mProvinceList.get(mProvinceWheel.getCurrentItem()) : null;
    }

    public AreaBean getCity() {
        return mCityList.size() > 0 ? mCityList.get(mCityWheel.getCurrentItem()) : null;
    }

    /**
     * Expects an object whose "areas" array holds objects with "province", "code" and a "citys"
     * array of objects with "city" and "code". A parse failure is only logged, leaving mAreaArray
     * null.
     */
    private void loadAreaList() {
        try {
            String areasString = getContext().getResources().getString(R.string.areas);

            JSONObject result = new JSONObject(areasString);
            mAreaArray = result.getJSONArray("areas");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * If mAreaArray is null the loop throws inside the try, so the result is an empty list. A
     * malformed entry ends the loop, keeping only the provinces read before it.
     */
    private List<AreaBean> getProvinceList() {
        List<AreaBean> provinceList = new ArrayList<>();
        try {
            for(int i = 0; i < mAreaArray.length(); i++) {
                JSONObject item = mAreaArray.getJSONObject(i);
                AreaBean province = new AreaBean();
                province.name = item.getString("province");
                province.code = item.getString("code");
                // Only provinces record their position; city beans leave index at 0.
                province.index = i;
                provinceList.add(province);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return provinceList;
    }

    /**
     * provinceIndex is the province wheel position, which equals the array index because
     * getProvinceList adds entries in array order.
     */
    private List<AreaBean> getCityList(int provinceIndex) {
        List<AreaBean> cityList = new ArrayList<>();
        try {
            JSONArray cityArray = mAreaArray.getJSONObject(provinceIndex).getJSONArray("citys");
            for(int i = 0; i < cityArray.length(); i++) {
                JSONObject item = cityArray.getJSONObject(i);
                AreaBean city = new AreaBean();
                city.name = item.getString("city");
                city.code = item.getString("code");
                cityList.add(city);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return cityList;
    }

    public class AreaBean {

        public int index;
        public String name;
        public String code;

    }

    class CustomAreaWheelAdapter extends AbstractWheelTextAdapter {

        private List<AreaBean> mDataList;

        public CustomAreaWheelAdapter(Context context, List<AreaBean> dataList) {
            super(context);
            mDataList = dataList;
            setItemResource(R.layout.widget_city_picker_spinnerwheel_item);
            setItemTextResource(R.id.text);
        }

        @Override
        public int getItemsCount() {
            // Guards against a null list; getItemText still assumes the index is inside the list.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mDataList.get(index).name;
        }

    }

}
