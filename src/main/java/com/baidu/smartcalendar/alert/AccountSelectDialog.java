/*
 * Shows the accounts list in a dialog through AccountListAdapter, with the list sized to at most
 * four rows and the window 95% of the screen width. A row tap passes that row's ItemInfo to the
 * callback set via setAccountSelectListener, then closes the dialog; with no callback set, a tap
 * only closes it.
 */
package com.baidu.smartcalendar.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.ItemInfo;

import java.util.ArrayList;

/**
 * 闹钟日历列表选择对话框
 */
public class AccountSelectDialog extends Dialog implements android.widget.AdapterView.OnItemClickListener {
    private final int maxVisible = 4;
    ArrayList accounts;
    private ListView listView;
    private AccountListAdapter adapter;
    private AccountSelectCallback listener;

    public AccountSelectDialog(Context context, ArrayList arraylist) {
        super(context, R.style.custom_dialog);
        accounts = arraylist;
        android.view.WindowManager windowmanager = (android.view.WindowManager)context.getSystemService("window");
        int i = windowmanager.getDefaultDisplay().getWidth();
        windowmanager.getDefaultDisplay().getHeight();
        View view = LayoutInflater.from(context).inflate(R.layout.select_account_dialog, null);
        listView = (ListView)view.findViewById(R.id.lv_select_account_listview);
        adapter = new AccountListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The adapter must already exist here, because refreshListHeight returns early while
        // adapter is null.
        refreshListHeight();
        setContentView(view);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.width = (int)((double)i * 0.94999999999999996D);
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the dialog height follows its content.
        layoutparams.height = -2;
        getWindow().setAttributes(layoutparams);
    }

    public void refreshListHeight(){
        if(accounts == null || adapter == null){
            return;
        }
        int i = 0;
        // Each of the first rows, up to four, is built fresh and measured with an unspecified spec
        // (0) to get its natural height.
        for(int j = 0; j < Math.min(adapter.getCount(), 4); j++){
            View view2 = adapter.getView(j, null, listView);
            view2.measure(0, 0);
            i += view2.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams layoutparams = listView.getLayoutParams();
        // Dividers count only between measured rows: three 48-pixel rows with 2-pixel dividers
        // give 144 + 2 * 2 = 148; an empty list gives 0, since the divider count is clamped at
        // zero.
        layoutparams.height = i + listView.getDividerHeight() * Math.max(Math.min(adapter.getCount(), 4) - 1, 0);
        listView.setLayoutParams(layoutparams);
    }

    public void setAccountSelectListener(
            AccountSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int index,
            long l) {
        // An index beyond the list's size skips the callback, but the dialog still closes.
        if (listener != null && index < accounts.size())
            listener.onAccountPicked((ItemInfo)accounts.get(index));
        dismiss();
    }
}
