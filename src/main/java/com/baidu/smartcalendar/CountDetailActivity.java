/*
 * Detail page for one countdown item that can be followed. onCreate reads the URL, id, name, icon,
 * web link, title and flags from the launching Intent. It embeds a SimpleBrowserFragment showing
 * the URL and styles the follow button from CalendarDatabase. Clicking the button adds or deletes
 * a UserInterest for the id. If other items relate to that id, removal first asks for confirmation
 * in a dialog. The optional header share entry opens a share popup for the web link. Key presses
 * go to the browser fragment before the activity.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.SharePopupWindow;

/**
 * 
 * 倒数日详情页
 *
 */
public class CountDetailActivity extends FragmentActivity implements View.OnClickListener{

	private final String logTag = "CountDetailActivity";

	private SimpleBrowserFragment browserFragment;
	/**
	 * Key used for every interest lookup, relation query, add and delete on this page.
	 */
	String id;
	private String name;
	private String icon;
	private String webUrl;
	private String title;
	/**
	 * Interest category passed to add and delete. It defaults to 0 when the Intent lacks "type".
	 */
	int contentType;
	private Button addButton;
	private int screenWidth;
	private SharePopupWindow sharePopup;
	private boolean shareEnabled;
	/**
	 * Defaults to true both here and when the "newpage" extra is absent. It is forwarded to the
	 * fragment as show_in_new_page.
	 */
	private boolean newPage = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count_activity_layout);
		String url = getIntent().getStringExtra("url");
		contentType = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		icon = getIntent().getStringExtra("icon");
		webUrl = getIntent().getStringExtra("web");
		title = getIntent().getStringExtra("title");
		shareEnabled = getIntent().getBooleanExtra("share", false);
		newPage = getIntent().getBooleanExtra("newpage", true);
		browserFragment = new SimpleBrowserFragment();
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putBoolean("show_error", true);
		b.putBoolean("show_tool_bar", false);
		b.putString("error_message", getString(R.string.error_url));
		b.putBoolean("show_in_new_page", newPage);
		browserFragment.setArguments(b);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.framelayout_count_activity, browserFragment,
				"CountActivityFragment");
		transaction.commit();
		
		addButton = (Button)findViewById(R.id.count_add);
	
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		// The width is 40 pixels less than the screen width.
		addButton.setWidth(screenWidth - 40);
		
		/* 根据关注状态刷新按钮样式  */
		if (CalendarDatabase.getInstance(this).isUserInterestExist(id)) {
			addButton.setText(getResources().getString(R.string.count_detail_btn_cancel));
			addButton.setTextColor(getResources().getColor(R.color.follow_btn_cancel));
			addButton.setBackgroundResource(R.drawable.big_button_bg_pressed);
		} else {
			addButton.setText(getResources().getString(R.string.count_detail_btn_add));
			addButton.setTextColor(getResources().getColor(R.color.pure_white));
			addButton.setBackgroundResource(R.drawable.big_button_bg);
		}
		
		findViewById(R.id.tv_count_back).setOnClickListener(this);
		TextView mainTitle = (TextView)findViewById(R.id.tv_count_select);
		mainTitle.setText(title);
		
		
		TextView nextView = (TextView) findViewById(R.id.tv_count_next);
		nextView.setOnClickListener(this);
		
		// The share entry is shown only when the Intent sets "share" to true, and it is hidden by
		// default.
		if (shareEnabled) {
			nextView.setVisibility(View.VISIBLE);
		} else {
			nextView.setVisibility(View.GONE);
		}
		
		addButton.setOnClickListener(this);

	}
	
	/**
	 * An empty URL shows a toast and opens nothing. Otherwise is_share=1 is appended, adding a "?"
	 * first if none exists. For example, "page" becomes "page?&is_share=1" and "page?a=1" becomes
	 * "page?a=1&is_share=1". The popup is created once and reused.
	 */
	private void showSharePopup(Bitmap image, String text, String title, String url) {
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, R.string.share_url_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!url.contains("?")) {
			url = url + "?";
		}
		url = url + "&is_share=1";
		if (sharePopup == null) {
			sharePopup = new SharePopupWindow(this);
		}
		sharePopup.setImage(image);
		sharePopup.setText(text);
		sharePopup.setTitle(title);
		sharePopup.setUrl(url);
		sharePopup.showAtLocation((View) findViewById(R.id.rl_count_container), Gravity.BOTTOM, 0, 0);
		// Focus and outside-touch dismissal are set after showing. update() then applies them to
		// the visible popup.
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		sharePopup.update();
	}
	
	@Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);

    }
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The fragment gets the key first. If it reports the key as handled, for example by
    	// stepping back in its page history, the activity's default handling is skipped.
    	if (browserFragment != null) {
    		boolean result = browserFragment.handleBackKey(keyCode, event);
    		if (result) {
    			return result;
    		}
    	}
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_count_back:
			finish();
			overridePendingTransition(R.anim.stay_in,
					R.anim.slide_out_right);
			break;
		case R.id.tv_count_next:
			// Shares the app icon, two fixed share strings and the web link from the Intent. A
			// missing link ends in the toast.
			showSharePopup(BitmapFactory.decodeResource(
					getResources(), R.drawable.icon_96), getString(R.string.share_title_shop),
					getString(R.string.share_content_shop), webUrl);
			
			break;
		case R.id.count_add:
			/* 如果在关注列表中 -> 存在，则删除关注 */
			if (CalendarDatabase.getInstance(this).isUserInterestExist(id)) {
				// Counts other entries related to this id. Any count above zero requires
				// confirmation before deletion.
				int count = CalendarDatabase.getInstance(this).getRelateIdList(id).size();
				if (count > 0) {
					/* 弹出询问框 */
					CustomDialog dialog = new CustomDialog(this, 1);
					dialog.setContentText(getString(R.string.confirm_cancel_interest));
					dialog.setRightButton(getString(R.string.confirm_yes), 
							new CountDetailAddClickListener(this, v, dialog));
					dialog.setLeftButton(getString(R.string.confirm_no), new CountDetailDismissClickListener(this, dialog));
					dialog.show();
					
				} else {
					// With no related entries, the interest is deleted at once and the button
					// returns to the add style.
					CalendarDatabase.getInstance(this)
						.deleteUserInterest(contentType, id);
					
					/* 更新关注按钮 */
					((Button)v).setText(getResources().getString(R.string.count_detail_btn_add));
					((Button)v).setTextColor(getResources().getColor(R.color.pure_white));
					v.setBackgroundResource(R.drawable.big_button_bg);
				}
			} else {
				/* 添加关注 */
				CalendarDatabase.getInstance(this).addUserInterest(
						new UserInterest(contentType, id, name, 
								0L, icon, webUrl), true);
				
				/* 更新关注按钮 */
				((Button)v).setText(getResources().getString(R.string.count_detail_btn_cancel));
				((Button)v).setTextColor(getResources().getColor(R.color.follow_btn_cancel));
				v.setBackgroundResource(R.drawable.big_button_bg_pressed);
				
			}
			break;
		default:
			break;
		}
	}
}
