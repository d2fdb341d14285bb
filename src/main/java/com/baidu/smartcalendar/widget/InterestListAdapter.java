/*
 * Shows the user's interests as rows with a name, logo, subtitle and a follow button, and lets
 * that button toggle following. The adapter itself listens to every row's button, and the row's
 * UserInterest travels in the button's tag. Unfollowing an interest that has related entries in
 * CalendarDatabase first asks for confirmation, which is handled by ConfirmCancelClickListener or
 * CancelDialogClickListener. Otherwise the change is written straight to the database, and
 * bindFollowButton redraws the button from the interest's state.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;

import java.util.List;

public class InterestListAdapter extends BaseAdapter implements View.OnClickListener {
	private List items;
	/**
	 * Package-visible so the confirmation listeners can reach the database with the same context.
	 */
	Context context;

	public InterestListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Derives the button's look from the interest. Enabled means already followed, and the button
	 * can be tapped to cancel. Disabled with a count of 1 shows the ended text and cannot be
	 * tapped. Any other disabled state offers a tappable follow button. Callers change isEnabled
	 * first, then call this to redraw.
	 */
	final void bindFollowButton(Button btnFollow, final UserInterest interest) {
		if (interest.isEnabled()) {
			btnFollow.setText(R.string.has_follow);
			btnFollow.setTextColor(context.getResources().getColor(
					R.color.follow_btn_cancel));
			btnFollow.setBackgroundResource(R.drawable.tv_cancel);
			btnFollow.setEnabled(true);
		} else {
			if (interest.getCount() == 1) {
				btnFollow.setText(R.string.tv_end);
				btnFollow.setTextColor(context.getResources().getColor(
						R.color.follow_btn_cancel));
				btnFollow.setBackgroundResource(R.drawable.tv_cancel);
				btnFollow.setEnabled(false);
			} else {
				btnFollow.setText(R.string.follow);
				btnFollow.setTextColor(context.getResources().getColor(
						R.color.pure_white));
				btnFollow.setBackgroundResource(R.drawable.tv_follow);
				btnFollow.setEnabled(true);
			}
		}
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A new row is inflated only when no recycled view is given. Its child views are cached in
		// an InterestViewHolder tag, so recycled rows skip the lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.my_interest_item,
					null);

			final InterestViewHolder holder = new InterestViewHolder();

			holder.nameView = (TextView) view
					.findViewById(R.id.interest_name_textview);
			holder.logoView = (NetworkImageView) view
					.findViewById(R.id.logo_imageview);
			holder.logoView.setDefaultImageResId(R.drawable.default_round);
			holder.logoView.setErrorImageResId(R.drawable.default_round);
			holder.addButton = (Button) view
					.findViewById(R.id.channel_detail_add_btn);
			holder.titleView = (TextView) view
					.findViewById(R.id.interest_title_textview);
			view.setTag(holder);
		}

		final InterestViewHolder holder = (InterestViewHolder) view.getTag();
		// Every field below is rebound on each call, because a recycled row may still show another
		// interest.
		final UserInterest interest = (UserInterest) getItem(position);
		holder.nameView.setText(interest.getName());
		if (9 == interest.getType()) {
			holder.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			holder.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		holder.logoView.setImageUrl(interest.getUrlIcon(),
				MainApplication.getInstance().getImageLoader());
		holder.addButton.setOnClickListener(this);
		// The tag is replaced on each bind, so onClick acts on this row's interest and not the one
		// the recycled view last showed.
		holder.addButton.setTag(interest);

		bindFollowButton(holder.addButton, interest);
		holder.titleView.setText(interest.getExtra());
		// The button is hidden only for the interest with position 0 and type 9.
		if (interest.getPosition() == 0
				&& 9 == interest.getType()) {
			holder.addButton.setVisibility(View.GONE);
		} else {
			holder.addButton.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();

		if (obj instanceof UserInterest) {
			final UserInterest interest = (UserInterest) obj;
			if (interest.isEnabled()) {
				// cancel
				// 有关联内容时弹出确认取消dialog
				CalendarDatabase database = CalendarDatabase
						.getInstance(context);
				// An interest with at least one related id needs confirmation before it is
				// cancelled; the dialog's yes and no listeners finish or drop the change.
				if (database.getRelateIdList(interest.getId()).size() > 0) {
					final CustomDialog customDialog = new CustomDialog(context,
							1);
					customDialog
							.setContentText(context
									.getString(R.string.confirm_cancel_interest));
					customDialog.setRightButton(
							context.getString(R.string.confirm_yes),
							new ConfirmCancelClickListener(this, interest, v, customDialog));
					customDialog.setLeftButton(
							context.getString(R.string.confirm_no),
							new CancelDialogClickListener(this, customDialog));
					customDialog.show();
				} else {
					// With nothing related, the interest is cancelled at once. Only the tapped
					// button is redrawn, and the list is not notified.
					interest.setEnabled(false);
					// delete from database
					CalendarDatabase.getInstance(context).deleteUserInterest(
							interest.getType(), interest.getId());
					bindFollowButton((Button) v, interest);
				}
			} else {
				// add to my interest
				interest.setEnabled(true);
				// Following stores the already enabled interest through addUserInterest, then
				// redraws the button.
				CalendarDatabase.getInstance(context).addUserInterest(
						interest, true);
				bindFollowButton((Button) v, interest);
			}
		}
	}

}
