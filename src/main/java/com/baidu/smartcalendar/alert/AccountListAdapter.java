/*
 * Backs the account picker's ListView with the owning AccountSelectDialog's accounts field, which
 * it reads again on every call, so adapter and dialog share one list. Each row shows one
 * ItemInfo's label, and row ids are just positions.
 */
package com.baidu.smartcalendar.alert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.ItemInfo;

/**
 * 日历项列表适配器
 */
class AccountListAdapter extends BaseAdapter {
    final AccountSelectDialog dialog;
    AccountListAdapter(AccountSelectDialog accountselectdialog) {
        dialog = accountselectdialog;
    }

    @Override
    public int getCount() {
        return dialog.accounts == null ? 0 : dialog.accounts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null both when the list is absent and for a position past its end, e.g. position
        // 3 of a 3-item list.
        return dialog.accounts == null || dialog.accounts.size() <= i ? null : dialog.accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled row view is reused as is; otherwise a new one is inflated with the parent's
        // layout params but not attached.
        View view1 = view;
        if (view == null)
            view1 = LayoutInflater.from(viewgroup.getContext()).inflate(
                    R.layout.account_item, viewgroup, false);
        TextView textview = (TextView) view1
                .findViewById(R.id.tv_account_name);
        if (i < dialog.accounts.size()) {
            textview.setText(((ItemInfo) dialog.accounts.get(i)).label);
        }
        return view1;
    }
}
