/*
 * Backs the popup menu's list with two parallel arrays of string and drawable resource ids, one
 * row per title. setData swaps both arrays and refreshes the list. Each row shows the title and
 * icon at its position and always hides the "new" badge.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

class MenuAdapter extends BaseAdapter
{
	final MenuPopupWindow popup;
	int[] menuTitles;
	int[] menuIcons;
	Context context;

	public MenuAdapter(MenuPopupWindow popup,
			Context context)
	{
		// Both arrays start with five entries, so getCount is 5 before any setData call.
		this.menuTitles = new int[5];
		this.menuIcons = new int[5];
	    this.popup = popup;
	    this.context = context;
	}

	public void setData(int[] titles, int[] icons)
	{
		// The arrays are kept by reference. Icons must be at least as long as titles because the
		// count comes from titles alone.
		this.menuTitles = titles;
		this.menuIcons = icons;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		// A null title array, as passed by setMenuData(null), empties the menu.
		if (this.menuTitles == null) return 0;
		return this.menuTitles.length;
	}

	public Object getItem(int position)
	{
		// Rows carry no item object, so the click handler works from the position.
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		MenuViewHolder holder;
		if (convertView == null)
		{
			holder = new MenuViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_popup_title, null);
			holder.title = ((TextView)convertView.findViewById(R.id.tv_menu_popup_title));
			holder.icon = ((ImageView)convertView.findViewById(R.id.img_menu_popup_icon));
			holder.newIcon = ((ImageView)convertView.findViewById(R.id.img_menu_popup_icon_new));
			convertView.setTag(holder);
		}
		else
		{
			holder = (MenuViewHolder)convertView.getTag();
		}	
		// The badge is hidden on every bind, so a recycled row never keeps it.
		holder.newIcon.setVisibility(View.GONE);
		// An int passed to setText is read as a string resource id.
		holder.title.setText(this.menuTitles[position]);
		holder.icon.setImageResource(this.menuIcons[position]);	
		return convertView;
	}
}
