/*
 * Base for the child alarm editors held by AlertEditFragment; by default cancel and save are
 * always allowed, and the back and animation hooks do nothing.
 */
package com.baidu.smartcalendar.alert;

import android.support.v4.app.Fragment;

/**
 * 闹钟编辑界面基类
 *
 */
public class BaseAlertEditFragment extends Fragment {
	// 编辑界面
	public AlertEditFragment editFragment;

	public BaseAlertEditFragment() {
	}

	/**
	 * 是否能取消
	 */
	public boolean canCancel() {
		return true;
	}

	/**
	 * 是否可以保存，子类需要设置编辑的内容是否符合保存的要求
	 */
	public boolean canSave(int calIndex) {
		return true;
	}

	public void onBackPressed() {
	}

	/**
	 * 编辑界面切换动画结束
	 */
	public void onAnimationFinished() {
	}

}
