/*
 * Reads the raw area file once into nested ordered maps (province to city to counties), then
 * builds three equal-width single-choice lists. A click on the province list refills both the city
 * and county lists; a click on the city list refills only the counties. The getters read whichever
 * row each list has checked.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarilia.mit_atrade.xs.E323.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 省市区选择器: three lists side by side (province, city, county) from res/raw/city_data, one
 * city a line as "province|city|county,county,...". Picking a province lists its cities, picking
 * a city its counties; each list starts at its first entry.
 */
public class CityPicker extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Province to (city to counties). LinkedHashMap keeps file order, so every list shows its rows
     * in the order of the file.
     */
    private final Map<String, Map<String, String[]>> provinces = new LinkedHashMap<>();

    private final ListView provinceList;
    private final ListView cityList;
    private final ListView countyList;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.city_data), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // split takes a regex, so the bar is escaped. A line with fewer than three fields
                // throws out of the constructor.
                String[] parts = line.split("\\|");
                // Lines with the same province merge into one entry. A city repeated under the
                // same province replaces its earlier counties.
                provinces.computeIfAbsent(parts[0], k -> new LinkedHashMap<>())
                        .put(parts[1], parts[2].split(","));
            }
        } catch (IOException e) {
            // A read failure ends construction, so the view cannot be inflated.
            throw new IllegalStateException(e);
        }
        provinceList = addList();
        cityList = addList();
        countyList = addList();
        show(provinceList, provinces.keySet());
        // Acts as a click on the first province, so the city and county lists are filled before
        // first display. The null view is never read.
        onItemClick(provinceList, null, 0, 0);
    }

    private ListView addList() {
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(this);
        addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private void show(ListView list, Collection<String> names) {
        list.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_activated_1, new ArrayList<>(names)));
        // Checks the first row, so picked() has a position even before any tap.
        list.setItemChecked(0, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView checks the tapped row before calling this, so getProvinceName already returns
        // the new pick. Cities are refilled first, so the county lookup below reads the fresh
        // first city.
        if (parent == provinceList) {
            show(cityList, provinces.get(getProvinceName()).keySet());
        }
        // Province and city clicks both reach this; a county click changes no list.
        if (parent != countyList) {
            show(countyList, Arrays.asList(provinces.get(getProvinceName()).get(getCityName())));
        }
    }

    private static String picked(ListView list) {
        return (String) list.getItemAtPosition(list.getCheckedItemPosition());
    }

    public String getProvinceName() {
        return picked(provinceList);
    }

    public String getCityName() {
        return picked(cityList);
    }

    public String getCountyName() {
        return picked(countyList);
    }

    /**
     * The picked area with no spaces: the address is stored as "area detail" and split on the
     * space.
     */
    public String getAddressText() {
        // For example, 广东省, 广州市 and 天河区 join to 广东省广州市天河区.
        return getProvinceName() + getCityName() + getCountyName();
    }
}
