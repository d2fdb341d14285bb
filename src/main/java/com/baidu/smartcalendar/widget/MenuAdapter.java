package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

/**
 * Rows come from two parallel arrays of resource ids, titles and icons, indexed by position.
 */
class MenuAdapter extends BaseAdapter
{
	final MenuPopupWindow popup;
	int[] menuTitles;
	int[] menuIcons;
	Context context;

	public MenuAdapter(MenuPopupWindow paramMenuPopupWindow,
			Context paramContext)
	{
		// Five-entry arrays until setData replaces them; the row count follows menuTitles.length.
		this.menuTitles = new int[5];
		this.menuIcons = new int[5];
	    this.popup = paramMenuPopupWindow;
	    this.context = paramContext;
	}

	/**
	 * Titles come first and icons second; MenuPopupWindow passes row 1, then row 0.
	 */
	public void setData(int[] paramArrayOfInt1, int[] paramArrayOfInt2)
	{
		this.menuTitles = paramArrayOfInt1;
		this.menuIcons = paramArrayOfInt2;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		// Null titles give an empty list, which setMenuData(null) relies on.
		if (this.menuTitles == null) return 0;
		return this.menuTitles.length;
	}

	public Object getItem(int paramInt)
	{
		return null;
	}

	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		MenuViewHolder pHolder;
		if (paramView == null)
		{
			pHolder = new MenuViewHolder(this);
			paramView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_popup_title, null);
			pHolder.title = ((TextView)paramView.findViewById(R.id.tv_menu_popup_title));
			pHolder.icon = ((ImageView)paramView.findViewById(R.id.img_menu_popup_icon));
			pHolder.newIcon = ((ImageView)paramView.findViewById(R.id.img_menu_popup_icon_new));
			paramView.setTag(pHolder);
		}
		else
		{
			pHolder = (MenuViewHolder)paramView.getTag();
		}	
		// The "new" badge is hidden on every bind, recycled rows included.
		pHolder.newIcon.setVisibility(8);
		pHolder.title.setText(this.menuTitles[paramInt]);
		pHolder.icon.setImageResource(this.menuIcons[paramInt]);	
		return paramView;
	}
}
