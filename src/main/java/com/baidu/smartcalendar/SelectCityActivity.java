/*
 * Lets the user pick a city from a list built from two asset files, with the hot-city file's
 * entries placed ahead of the sorted full list and a header row showing the GPS-located city.
 * onCreate reads the current city code, calls loadCities to fill cities, and gives the adapter a
 * copy of that list. Each edit in the search box reaches afterTextChanged, which refills the
 * adapter from either the full list or filterCities. The shown code does not change currentCity
 * after onCreate; notifyLocationChanged compares against it before starting the calendar service.
 */
package com.baidu.smartcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.PinyinToken;
import com.baidu.smartcalendar.widget.IndexablePinnedHeaderListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 *    城市选择Activity
 *    显示热门城市
 *    及其他所有城市列表
 *    提供关键字筛选功能
 */
public class SelectCityActivity extends Activity implements TextWatcher {
    IndexablePinnedHeaderListView cityListView;
    SelectCityAdapter cityAdapter;

    private EditText searchInput;
    private View headerView;
    private View headerContentView;

    /**
     * Master list: hot-city entries first, then every city entry sorted. Filtering always reads
     * from here, never from the adapter.
     */
    private ArrayList cities;
    /**
     * True while the search box is empty; it switches fast scroll and pinned headers on or off in
     * the list view.
     */
    boolean showingAll;
    //当前城市Code
    private String currentCity;

    //读取城市索引文件
    private void loadCities()
    {
        // Each file is read one line at a time. A line must split on single spaces into exactly
        // two parts, name then code. If opening or reading fails, the error is only logged, and
        // the entries read so far are kept.
        InputStream is = null;
        BufferedReader reader = null;
        String line, segments[];
        try {
            //加载可选城市列表
            is = getResources().getAssets().open("city.dat");
            if (is != null) {
                reader = new BufferedReader(new InputStreamReader(is));
            }
            if (reader != null) {
                while ((line = reader.readLine()) != null) {

                    // Strips a byte-order mark at the start of a line, so the first name in the
                    // file does not carry it and still sorts and matches normally.
                    if(line!=null && line.charAt(0) == '\ufeff'){
                        line = line.substring(1);
                    }

                    // Example: "a b" and "a b " both give two segments, because split drops
                    // trailing empty strings. "a  b" with a double space gives three segments, so
                    // that line is skipped.
                    segments = line.split(" ");
                    if(segments.length == 2){
                        CityEntry entry = new CityEntry(segments[0], segments[1], false);
                        cities.add(entry);
                    }
                }
            }
        // 已经捕捉了该异常不需要抛出
        } catch (IOException e1) {
            Log.e("61445", "IOException -- " + e1.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 对列表进行排序
        Collections.sort(cities);
        // The full list is sorted before the hot cities are read, so the hot cities keep their
        // file order.
        ArrayList hot_cities = new ArrayList();
        try {
            //加载热点城市列表
            is = getResources().getAssets().open("hotcity.dat");
            if (is != null) {
                reader = new BufferedReader(new InputStreamReader(is));
            }
            if (reader != null) {
                while (true) {
                    line = reader.readLine();
                    if (line == null)
                        break;

                    if(line!=null && line.charAt(0) == '\ufeff'){
                        line = line.substring(1);
                    }

                    segments = line.split(" ");
                    if(segments.length == 2){
                        CityEntry entry = new CityEntry(segments[0], segments[1], true);
                        hot_cities.add(entry);
                    }
                }
            }
        // 已经捕捉了该异常不需要抛出
        } catch (IOException e) {
            Log.e("61445", "IOException -- " + e.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Putting the hot cities at index 0 keeps them at the top of the list. A city listed in
        // both files appears twice.
        cities.addAll(0, hot_cities);
    }

    /**
     * The service is started only for a non-empty code that differs from the one read from
     * preferences in onCreate. Picking the same city again, or an empty code, sends nothing.
     */
    final void notifyLocationChanged(String cityCode){
        //切换城市
        if(!TextUtils.isEmpty(cityCode) && !cityCode.equals(currentCity)){
            //通知日历服务城市已更改
            Intent intent = new Intent(this, SmartCalendarService.class);
            intent.setAction("action_location_changed");
            startService(intent);
        }
    }

    /**
     * Returns an empty list for an empty filter. A non-hot entry whose name starts with the
     * lowercased filter is matched directly; the name itself is not lowercased. Any other entry is
     * matched against its tokens. Example: for tokens "bei" and "jing", cityName becomes "beijing"
     * and py becomes "bj", so both "bei" and "bj" match.
     */
    private ArrayList filterCities(String filter){
        ArrayList filtered = new ArrayList();

        if(!TextUtils.isEmpty(filter)){
            String filterString = filter.toLowerCase();
            for(int i=0;i<cities.size();i++){
                CityEntry entry = (CityEntry)cities.get(i);
                String cityName = null;
                String py = null;

                if(entry != null){
                    // Entries whose first letter is '☆' skip the direct name check and can match
                    // only through their tokens.
                    if(entry.getFirstLetter() != '☆' && entry.name.startsWith(filterString)){
                        filtered.add(entry);
                        continue;
                    }else{
                        cityName = "";
                        py = "";
                        for(int j=0;j<entry.tokens.size();++j){
                            cityName += entry.tokens.get(j).text;
                            py += entry.tokens.get(j).text.charAt(0);
                        }

                        if(cityName.toLowerCase().startsWith(filterString) || py.toLowerCase().startsWith(filterString)){
                            filtered.add(entry);
                        }
                    }
                }
            }
        }

        return filtered;
    }

    //TextWatch 成员函数
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String ss = s.toString();
        // The adapter holds its own list, so clearing it leaves cities untouched for the next
        // refill.
        cityAdapter.clear();

        if(TextUtils.isEmpty(ss)){

            showingAll = true;
            Iterator<CityEntry> it = cities.iterator();
            while(it.hasNext()){
                cityAdapter.add(it.next());
            }

            // The GPS header row is shown only with the full list; filtered results hide it.
            headerContentView.setVisibility(View.VISIBLE);
        }else{
            showingAll = false;

            Iterator<CityEntry> it = filterCities(ss).iterator();
            while(it.hasNext()){
                cityAdapter.add(it.next());
            }

            headerContentView.setVisibility(View.GONE);
        }

        // Fast scroll and pinned section headers are turned on only for the complete list.
        cityListView.setFastScrollEnabled(showingAll);
        cityListView.setPinnedEnabled(showingAll);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    //生命周期回调
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_layout);

        showingAll = true;

        currentCity = AppPreferences.getInstance(getApplicationContext()).getCityCode();

        ((TextView)findViewById(R.id.tv_title)).setText(R.string.selectcity_activity_title);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new SelectCityCloseListener(this));

        Button btnNext = ((Button) findViewById(R.id.btn_next));
        btnNext.setVisibility(View.GONE);

        // 从文件加载所有可选城市列表
        // 文件中每一行用空格分隔,分别为城市中文名,城市Code
        cities = new ArrayList();
        loadCities();

        // Given a copy of cities, so the adapter's list and the master list are separate objects.
        cityAdapter = new SelectCityAdapter(this, this, R.layout.select_city_item, 
                new ArrayList(cities));

        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_city_header, null);
        headerContentView = headerView.findViewById(R.id.ll_city_header_view);
        searchInput = ((EditText)findViewById(R.id.et_select_city_search));

        // With no stored GPS city name, the placeholder text is shown and also stored in the
        // header's tag entry, together with the stored GPS city code.
        String gpsCity = AppPreferences.getInstance(getApplicationContext()).getGpsCityName();
        if(TextUtils.isEmpty(gpsCity)){
            gpsCity = getResources().getString(R.string.selectcity_activity_header_nolocale);
        }
        String selectedCity = String.format(getResources().getString(R.string.selectcity_activity_header_indicator), gpsCity);
        String city_code = AppPreferences.getInstance(getApplicationContext()).getGpsCityCode();

        TextView tv = (TextView)headerView.findViewById(R.id.header_selectcity_locale);
        if(tv != null)
        {
            tv.setText(selectedCity);
            // The header row carries its own CityEntry as a tag; the item click listener gets this
            // as the activity.
            headerView.setTag(new CityEntry(gpsCity, city_code, false));
        }

        searchInput.addTextChangedListener(this);

        // 设置城市列表
        cityListView = (IndexablePinnedHeaderListView) findViewById(R.id.select_city_listview);
        View pinnedView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_city_pinnedheader, cityListView, false);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        cityListView.addHeaderView(headerView);
        cityListView.setFastScrollEnabled(showingAll);
        cityListView.setHeaderView(pinnedView);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new SelectCityItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the master list when the activity is destroyed.
        if(cities != null){
            cities.clear();
            cities = null;
        }
    }
}
