/*
 * After every edit, enables the search button when the box holds at least one character and
 * disables it otherwise.
 */
package com.baidu.smartcalendar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入监听器：有输入时才能点搜索按钮
 */
class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(SearchInterestActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Clearing the box gives length 0, which turns the button off.
        activity.searchButton.setEnabled(s.length() > 0);
    }

    final SearchInterestActivity activity;
}
