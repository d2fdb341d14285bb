/*
 * Looks up a color resource by name in the app's own package and returns its value, or 0 when no
 * resource has that name; class-level locking serializes calls.
 */
package com.baidu.smartcalendar.color;

import android.content.Context;

public class ColorResolver {

	/**
	 * 根据颜色的命名字符取得该颜色的色值
	 * 
	 * @param context
	 *            应用程序环境接口
	 * @param colorName
	 *            颜色命名字符
	 * @return 该颜色的色值
	 */
	public synchronized static int getColorByName(Context context,
			String colorName) {
		int id = context.getResources().getIdentifier(colorName, "color",
				context.getPackageName());
		if (id != 0) {
			return context.getResources().getColor(id);
		} else {
			return id;
		}
	}

}
