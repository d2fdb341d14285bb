/*
 * Shows the newer lottery panel, whose list is filled by a load task rather than by calendar day.
 * onCreate captures the database and activity context, and onCreateView wires the list to
 * LotoNewAdapter and LotoNewItemClickListener. Each onResume starts a LotoNewLoadTask and marks
 * type-7 events as checked. The package-visible fields and helpers (channelOf, stripDrawSuffix,
 * stripPrefix, formatDrawTitle) are open to those classes, which each receive this fragment.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;

import java.util.ArrayList;
import java.util.Calendar;

public class LotoNewFragment extends Fragment implements CalendarPanel {

    private BaseFragmentListview listView;
    // 体彩指示图标和文本
    private int[][] tabResources = {{R.drawable.tab_normal_add, },
            {R.string.loto_tab_menu_add, }};
    private MenuItemClickListener tabHelper = new LotoNewActionListener(this);

    // 体彩的listview
    BaseAdapter adapter;
    /**
     * Created in onCreate, so it exists before the view and adapter are built in onCreateView.
     */
    ArrayList items;
    // 按频道分组的彩种编码
    static private final String[] groupOneIds = new String[] {"t7_s0_r1",
            "t7_s0_r2",
            "t7_s0_r6",
            "t7_s0_r7",
    };
    static private final String[] groupTwoIds = new String[] {"t7_s0_r4"};

    static private final String[] groupThreeIds = new String[] {
            "t7_s0_r3",
            "t7_s0_r5"
    };

    /**
     * Maps a lottery code to a channel number by group: group one gives 7, group three gives 3,
     * and any other code, including the group-two code or an unknown one, gives 5. code must be
     * non-null because containsCode calls equals on it.
     */
    int channelOf(String code) {
        if (containsCode(groupOneIds, code)) {
            return 7;
        }
        if (containsCode(groupThreeIds, code)) {
            return 3;
        }
        return 5;
    }

    CalendarDatabase database;
    Context context;
    ProgressBar loadingBar;

    /**
     * Linear exact-match search; an empty array always returns false.
     */
    private boolean containsCode(String[] codes, String code) {
        for (int i = 0; i < codes.length; i++) {
            if (code.equals(codes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去除 开奖 信息
     */
    final String stripDrawSuffix(String item) {
        // null becomes an empty string; otherwise every occurrence of 开奖 is removed, so "今天开奖"
        // becomes "今天".
        String result=null;
        if(item == null ){
            result="";
        }else if(item.contains("开奖")){
            result=item.replace("开奖", "");  // 去除开奖
        }else{
            result=item;
        }
        return result;
    }

    final String stripPrefix(String item){
        // Drops everything up to and including the first space: "a b c" becomes "b c". Text
        // without a space is returned unchanged; item must be non-null.
        if(item.contains(" ")){
            try{
                String result=item.substring(item.indexOf(" ")+1, item.length());
                return result;
            }catch(Exception e){
                return item;
            }
        }else{
            return  item;
        }
    }
    /**
     * 格式化title
     */

    String formatDrawTitle(long currTime){
        // Baseline is the start of the current day. The day length 24*3600*1000 = 86,400,000 fits
        // in an int and is widened when added to the long baseline. Windows are half-open:
        // [baseline, baseline+1 day) is today, [baseline−1 day, baseline) is yesterday, and any
        // other time falls through to the month-day form.
        long toBaseline=CalendarUtils.getDayStartMillis(System.currentTimeMillis());
        // 今天
        if(currTime>=toBaseline && currTime<toBaseline+1*24*3600*1000){
            return "今天开奖";
        }else if(currTime>=(toBaseline-1*24*3600*1000) && currTime<toBaseline){
            return "昨天开奖";
        }else{
            return CalendarUtils.formatChineseMonthDay(currTime) + "开奖";
        }

    }

    /**
     * @see com.baidu.smartcalendar.CalendarPanel#getDayState(int)
     */
    @Override
    public int getDayState(int dayID) {
        return R.string.loto_tab_title_text;
    }

    /**
     * Date changes from the calendar host do nothing here; the list is reloaded on resume instead.
     */
    @Override
    public void setSelectedDate(Calendar date, boolean isSelectedDate) {
    }

    @Override
    public int getSelectedPosition() {
        return 0;
    }

    @Override
    public int[][] getCalendarGrid() {
        return tabResources;
    }

    @Override
    public MenuItemClickListener getActionListener() {
        return tabHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList();
        database = CalendarDatabase.getInstance(getActivity());
        context = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.loto_fragment_layout,
                container, false);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);

        listView = (BaseFragmentListview) rootView
                .findViewById(R.id.loto_detail_listview);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new LotoNewAdapter(this, this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LotoNewItemClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task instance is made on every resume, so the list is reloaded each time the
        // fragment returns to the foreground.
        new LotoNewLoadTask(this).execute();
        database.markCheckedByType(7);
    }

}
