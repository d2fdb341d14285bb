/*
 * Lets the user pick an alarm sound from device ringtones or external audio, plus four online
 * choices in a fixed header row. The constructor builds the views and starts an
 * AlarmMediaLoadTask, which queries MediaStore off the UI thread and hands the list back to the
 * dialog; refreshChecks then marks the initial selection. Each row is an EventFilter: limit holds
 * the media _ID, keyword the title, sortField the file path or online key, groupId the source,
 * includeHidden whether it matches initialItem, and includeFinished whether it is checked. Tapping
 * a row checks it and previews it through one shared MediaPlayer, and the right button reports the
 * choice to the OnMediaSelectedListener.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.EventFilter;
import com.baidu.smartcalendar.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 闹铃选择界面
 * 
 */
public class AlarmMediaDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Selection passed in by the caller. The queries compare its sortField with each row's path to
	 * pre-check the matching row, and confirm reports it when nothing new was picked.
	 */
	EventFilter initialItem = null;
	int mediaType = 0;//类型，0：系统铃声，1：自选铃声
	/**
	 * List of EventFilter rows. It starts empty and is replaced by the load task's result when
	 * mediaType is 0.
	 */
	ArrayList systemItems;
	/**
	 * List of EventFilter rows. It starts empty and is replaced by the load task's result when
	 * mediaType is anything other than 0.
	 */
	ArrayList externalItems;
	AlarmMediaAdapter adapter;
	ListView listView;
	ProgressBar loadingBar;
	private Button leftButton;
	private Button rightButton;	
	/**
	 * One player is shared by every preview. Each tap resets it, and dismiss, cancel, confirm,
	 * focus changes and state saving all stop it.
	 */
	private MediaPlayer player;
	/**
	 * Full display height in pixels; the load task uses it to cap the list at half the screen.
	 */
	int screenHeight = 0;
	/**
	 * Row the confirm button reports. It is set by a row tap, by an online choice, or by
	 * refreshChecks after loading.
	 */
	EventFilter selectedItem;
	private OnMediaSelectedListener selectionListener;
	
	public AlarmMediaDialog(Context context, int type, EventFilter selection) {
		super(context, R.style.custom_dialog);		
		// Both lists start empty and non-null, so the adapter and header clicks work before the
		// load task finishes.
		systemItems = new ArrayList();
		externalItems = new ArrayList();
		initialItem = selection;
		mediaType = type;
			
		player = new MediaPlayer();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		View currentView = LayoutInflater.from(context).inflate(R.layout.work_alarm_media_dialog_layout, null);
		leftButton = (Button)currentView.findViewById(R.id.button_left);
		rightButton = (Button) currentView.findViewById(R.id.button_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		loadingBar = (ProgressBar)currentView.findViewById(R.id.loading);
		listView = (ListView)currentView.findViewById(R.id.lv_select_alarm_listview);
		// header
		View header = LayoutInflater.from(context).inflate(R.layout.alert_ring_selection_header, null);
		header.findViewById(R.id.rl_online_res_joke).setOnClickListener(this);
		header.findViewById(R.id.rl_online_res_annecdote).setOnClickListener(this);
		header.findViewById(R.id.rl_online_res_song).setOnClickListener(this);
		header.findViewById(R.id.rl_online_res_talk).setOnClickListener(this);
		// The header is added before setAdapter, so ListView wraps the adapter and counts the
		// header as position 0. Passing false for isSelectable keeps the header from firing
		// onItemClick.
		listView.addHeaderView(header, null, false);
		adapter = new AlarmMediaAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		this.setContentView(currentView);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sets the dialog to 95% of the screen width; for example, a 1080 px wide screen gives
		// 1026 px. The height wraps the content, which the load task sizes later.
		p.width = (int) (screenWidth * 0.95);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);

		// Loading starts last, after the adapter and listView exist, because the task's result
		// step writes to both.
		AlarmMediaLoadTask task = new AlarmMediaLoadTask(this);
		task.execute(new String[] {});
	}
	
	/**
	 * 加载手机内置铃声
	 * 
	 * @return
	 */
	final ArrayList queryInternalRingtones() {
		// Called from the load task's background step. Only rows whose IS_ALARM is not 0 are read,
		// in ascending _ID order, and each becomes an EventFilter with groupId 0.
		ArrayList alerts = new ArrayList();
		Cursor cursor = this.getContext().getContentResolver()
				.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, // Search内部的所有铃声
						new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
								MediaStore.Audio.Media.TITLE }, MediaStore.Audio.Media.IS_ALARM
								+ " != ?", new String[] { "0" }, // 0表示非铃声
						MediaStore.Audio.Media._ID + " asc"); // _ID升序排列
		if (cursor != null) {
			while (cursor.moveToNext()) {
				EventFilter item = new EventFilter();
				item.limit = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
				item.keyword = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));
				item.sortField = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				item.groupId = 0;
				// Pre-selects the row whose path equals the initial item's path. includeHidden
				// only records the match; refreshChecks turns it into a check mark later.
				if (initialItem != null && initialItem.sortField != null && initialItem.sortField
						.equals(item.sortField)) {
					item.includeHidden = true;
				}
				alerts.add(item);
			}
			cursor.close();
			// 加入默认选项
			EventFilter defaultfilter = new EventFilter();
			// The default entry has no path and groupId -1. It is inserted at index 0 and is
			// pre-selected when the initial item also has groupId -1. It is added only when the
			// query returned a cursor, so a null cursor yields an empty list.
			defaultfilter.keyword = "默认";
			defaultfilter.groupId = -1;			
			if (initialItem != null
					&& initialItem.groupId == -1) {
				defaultfilter.includeHidden = true;
			}
			alerts.add(0, defaultfilter);
		}
		return alerts;
	}
	
	/**
	 * Handles a tap on one of the four header choices. It clears the check on every system row,
	 * then builds an EventFilter with groupId 2, limit -1 and a fixed sortField key. Finally it
	 * shows that choice's flag icon and makes the new filter selectedItem. Only systemItems is
	 * cleared here.
	 */
	private void selectOnlineResource(int id) {
		for (int i = 0; i < systemItems.size(); i++) {
			((EventFilter) systemItems.get(i)).includeFinished = false;
		}
		adapter.notifyDataSetChanged();

		EventFilter filter = new EventFilter();
		filter.limit = -1;
		filter.includeHidden = false;
		filter.includeFinished = true;
		filter.groupId = 2;
		// An id outside the four cases leaves keyword and sortField null, and updateOnlineIcons
		// then hides every flag.
		switch (id) {
		case R.id.rl_online_res_joke:
			filter.keyword = getContext().getString(R.string.res_joke);
			filter.sortField = "online_joke";
			break;
		case R.id.rl_online_res_song:
			filter.keyword = getContext().getString(R.string.res_song);
			filter.sortField = "online_song";
			break;
		case R.id.rl_online_res_talk:
			filter.keyword = getContext().getString(R.string.res_talk);
			filter.sortField = "online_talk";
			break;
		case R.id.rl_online_res_annecdote:
			filter.keyword = getContext().getString(R.string.res_annecdote);
			filter.sortField = "online_annecdote";
			break;
		}
		updateOnlineIcons(filter.sortField);
		selectedItem = filter;
	}
	
	/**
	 * 更新网络资源选中的小icon旗帜
	 * 
	 * @param url
	 */
	void updateOnlineIcons(String url) {
		// Finds the icons through the dialog's content view, so this must run after
		// setContentView. Exactly one flag is shown when url equals one of the four keys set in
		// selectOnlineResource; null, empty or any other value hides all four.
		ImageView imgJoke = (ImageView) findViewById(R.id.img_online_res_joke);
		ImageView imgTalk = (ImageView) findViewById(R.id.img_online_res_talk);
		ImageView imgSong = (ImageView) findViewById(R.id.img_online_res_song);
		ImageView imgAnnecdote = (ImageView) findViewById(R.id.img_online_res_annecdote);
		if (TextUtils.isEmpty(url)) {
			imgJoke.setVisibility(View.GONE);
			imgTalk.setVisibility(View.GONE);
			imgSong.setVisibility(View.GONE);
			imgAnnecdote.setVisibility(View.GONE);
		} else if (url.equals("online_annecdote")) {
			imgJoke.setVisibility(View.GONE);
			imgTalk.setVisibility(View.GONE);
			imgSong.setVisibility(View.GONE);
			imgAnnecdote.setVisibility(View.VISIBLE);
		} else if (url.equals("online_joke")) {
			imgJoke.setVisibility(View.VISIBLE);
			imgTalk.setVisibility(View.GONE);
			imgSong.setVisibility(View.GONE);
			imgAnnecdote.setVisibility(View.GONE);
		} else if (url.equals("online_song")) {
			imgJoke.setVisibility(View.GONE);
			imgTalk.setVisibility(View.GONE);
			imgSong.setVisibility(View.VISIBLE);
			imgAnnecdote.setVisibility(View.GONE);
		} else if (url.equals("online_talk")) {
			imgJoke.setVisibility(View.GONE);
			imgTalk.setVisibility(View.VISIBLE);
			imgSong.setVisibility(View.GONE);
			imgAnnecdote.setVisibility(View.GONE);
		} else {
			imgJoke.setVisibility(View.GONE);
			imgTalk.setVisibility(View.GONE);
			imgSong.setVisibility(View.GONE);
			imgAnnecdote.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载外部存储中的铃声
	 * 
	 * @return
	 */
	final ArrayList queryExternalRingtones() {
		// Reads every audio row on external storage, with no alarm filter and no default entry.
		// Each row gets groupId 1, and the one whose path matches initialItem is pre-selected.
		ArrayList alerts = new ArrayList();
		Cursor cursor = this.getContext().getContentResolver()
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Search外部的所有铃声
						new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
								MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Media._ID
								+ " asc"); // _ID升序排列
		if (cursor != null) {
			while (cursor.moveToNext()) {
				EventFilter item = new EventFilter();
				item.limit = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
				item.keyword = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));
				item.sortField = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				item.groupId = 1;
				if (initialItem != null && initialItem.sortField != null && initialItem.sortField.equals(item.sortField)) {
					item.includeHidden = true;
				}				
				alerts.add(item);
			}
			cursor.close();
		}
		return alerts;
	}
	
	/**
	 * Turns the includeHidden match flags set during the query into check marks for the current
	 * mode's list. If several rows matched, all are checked and selectedItem ends on the last one.
	 * If none matched, selectedItem keeps its previous value.
	 */
	final void refreshChecks() {
		if(mediaType == 0 )
		{
			for(int i =0;i<systemItems.size();i++){				
				if(true == ((EventFilter)systemItems.get(i)).includeHidden){
					((EventFilter)systemItems.get(i)).includeFinished = true;
					selectedItem = (EventFilter)systemItems.get(i);
				}
				else
					((EventFilter)systemItems.get(i)).includeFinished = false;
			}
		}else{			
			for(int i = 0; i < externalItems.size(); i++){		
				if(true == ((EventFilter)externalItems.get(i)).includeHidden){
					((EventFilter)externalItems.get(i)).includeFinished = true;
					selectedItem = (EventFilter)externalItems.get(i);
				}
				else
					((EventFilter)externalItems.get(i)).includeFinished = false;
			}
		}		
		adapter.notifyDataSetChanged();
	}
	
	public void setSelectionListener(OnMediaSelectedListener listener) {
		selectionListener = listener;
	}

	/**
	 * Stops any preview before closing, so every close that goes through this method ends
	 * playback.
	 */
	public void dismiss() {
    	player.stop();
		super.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_online_res_joke:
		case R.id.rl_online_res_song:
		case R.id.rl_online_res_talk:
		case R.id.rl_online_res_annecdote:// 网络资源的四个选项，只选择其一
			selectOnlineResource(v.getId());
			break;
		// Cancel reports nothing; dismiss also stops the player.
		case R.id.button_left:// 取消
			player.stop();
			dismiss();
			break;
		// Confirm prefers a newly picked selectedItem and falls back to initialItem. With neither,
		// or with no listener set, the dialog just closes.
		case R.id.button_right:// 确定
			player.stop();
			if(selectionListener != null){
				if(selectedItem != null){
					selectionListener.onMediaSelected(selectedItem, mediaType);					
				}
				else
				{			
					if(initialItem != null){
						selectionListener.onMediaSelected(initialItem, mediaType);
					}
				}					
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The list index comes from id rather than pos. pos counts the header row, while
		// ListView's header wrapper passes the adapter's getItemId, which is the list index. For
		// example, the row just below the header has pos 1 and id 0.
		LogUtil.logInfo("ChooseWorkAlarmMediaDialog", "select item "+ id);
		String path = null;
		//遍历ListView
		if(mediaType == 0 ){
			// Clears every check before setting the tapped one, so a tap leaves one row checked in
			// the current list.
			for(int i =0;i<systemItems.size();i++){
				((EventFilter)systemItems.get(i)).includeFinished = false;
			}
			
			((EventFilter)systemItems.get((int)id)).includeFinished = true;
			selectedItem = (EventFilter)systemItems.get((int)id);
			adapter.notifyDataSetChanged();
			path  = ((EventFilter) systemItems.get((int)id)).sortField;
			// A row titled "自定义" is reported right away and closes the dialog without playing.
			// This shortcut needs a listener; without one, the tap falls through to the preview.
			if(((EventFilter) systemItems.get((int)id)).keyword.equals("自定义")) {
				// 自定义铃声：直接回调并关闭
				player.stop();
				if(selectionListener != null) {
					EventFilter selectedItem = (EventFilter)systemItems.get((int)id);
					if(selectedItem != null) {
						selectionListener.onMediaSelected(selectedItem, mediaType);
						dismiss();
						return;
					}
				}
			}
		}else{			
			for(int i =0;i<externalItems.size();i++){
				((EventFilter)externalItems.get(i)).includeFinished = false;
			}
			
			((EventFilter)externalItems.get((int)id)).includeFinished = true;
			selectedItem = (EventFilter)externalItems.get((int)id);
			adapter.notifyDataSetChanged();
			path  = ((EventFilter) externalItems.get((int)id)).sortField;
		}

		// A tapped row's file path hides the header flags unless it equals one of the four online
		// keys, and the default row's null path hides them as well.
		updateOnlineIcons(path);
		// 点击条目自动播放
		if (path != null && !path.equals("")) {
			player.setLooping(false);

			try {
				player.reset();
				player.setDataSource(path);
				player.prepare();
				player.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Stops playback whenever the dialog's state is saved.
	 */
	@Override
	public Bundle onSaveInstanceState() {
		player.stop();
		return super.onSaveInstanceState();
	}
	/**
	 * Any focus change, gained or lost, stops the preview.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		player.stop();
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Stops playback, then applies the cancel-on-outside-touch setting as usual.
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		player.stop();
		super.setCanceledOnTouchOutside(cancel);
	}
	
}
