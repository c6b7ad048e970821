// Stand-in for AndroidPicker (not served): province, city and county columns from the parsed city.json.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the provinces, their cities and the chosen city's counties as NumberPicker columns; a new
 * province selects its first city and refills the city and county columns, and a new city refills
 * the counties from the first. On submit, an index past the end of its list gives null, and a
 * hidden county column always gives null. With the province column hidden, the province index
 * stays at 0.
 */
public class AddressPicker extends WheelPicker {
    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private float provinceWeight = 1, cityWeight = 1, countyWeight = 1;
    private int province, city, county;
    private NumberPicker cityView, countyView;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /** Hidden, the first province's cities are shown. */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setColumnWeight(float provinceWeight, float cityWeight, float countyWeight) {
        this.provinceWeight = provinceWeight;
        this.cityWeight = cityWeight;
        this.countyWeight = countyWeight;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    private static <T> T at(List<T> list, int index) {
        return index < list.size() ? list.get(index) : null;
    }

    private List<City> cities() {
        Province p = at(provinces, province);
        return p == null || p.getCities() == null ? Collections.<City>emptyList() : p.getCities();
    }

    private List<County> counties() {
        City c = at(cities(), city);
        return c == null || c.getCounties() == null ? Collections.<County>emptyList() : c.getCounties();
    }

    @Override
    protected void makeColumns(LinearLayout row) {
        if (!hideProvince) {
            NumberPicker provinceView = addColumn(row, provinceWeight, null, null);
            fill(provinceView, names(provinces), province);
            provinceView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    province = newVal;
                    city = 0;
                    fill(cityView, names(cities()), city);
                    fillCounties();
                }
            });
        }
        cityView = addColumn(row, cityWeight, null, null);
        fill(cityView, names(cities()), city);
        cityView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                city = newVal;
                fillCounties();
            }
        });
        if (!hideCounty) {
            countyView = addColumn(row, countyWeight, null, null);
            fillCounties();
            countyView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    county = newVal;
                }
            });
        }
    }

    private void fillCounties() {
        county = 0;
        if (countyView != null) {
            fill(countyView, names(counties()), county);
        }
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onAddressPicked(at(provinces, province), at(cities(), city),
                    hideCounty ? null : at(counties(), county));
        }
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
