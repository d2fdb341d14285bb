/*
 * Backs the home-page schedule list. Each list item is a ScheduleItem subclass, and
 * getItemViewType maps its class to one of seven view types. getView inflates a row for that type
 * when nothing is recycled, then binds the item into it through the holder stored as the view's
 * tag. Create and bind methods must agree on the holder class, since each bind method returns
 * silently when the tag is of another type. Date-header rows wire AlertEditClickListener and
 * LinkClickListener to their controls, and free-time rows look at the previous item to decide
 * whether to show their indicator.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Constellation;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LunarCalendar;
import com.baidu.smartcalendar.widget.StarScoreView;
import com.baidu.smartcalendar.widget.schedule.item.AlmanacItem;
import com.baidu.smartcalendar.widget.schedule.item.ConstellationItem;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;
import com.baidu.smartcalendar.widget.schedule.item.FreeTimeItem;
import com.baidu.smartcalendar.widget.schedule.item.ScheduleItem;
import com.baidu.smartcalendar.widget.schedule.item.WeatherItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Items are cast to the concrete class that each view type expects; any item not matched by
 * getItemViewType falls to type 2 and is cast to WeatherItem when bound.
 */
public class ScheduleAdapter extends ArrayAdapter {

	/**
	 * Reused by every bindEventView call instead of allocating a Calendar per row; its value only
	 * matters within a single bind.
	 */
	private Calendar scratchCalendar = Calendar.getInstance();
	/**
	 * 24-hour hours and minutes, for example 14:05, in the default locale; used for event times.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Fallback label only; the constructor replaces it with the all_day string resource, so that
	 * resource decides what all-day events show.
	 */
	private String allDayText = "全天";
	
	/**
	 * Midnight of the day passed to setSelectedDate; it stays null until that method is called.
	 */
	private Calendar selectedDay;
	
	public ScheduleAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		this.allDayText = context.getResources().getString(R.string.all_day);
	}

	/**
	 * Inflates the header layout and caches its date, relative-day, weekday, lunar, festival and
	 * add-alarm views in a PinnedHeaderHolder tag, which bindDateHeaderView requires; used for
	 * view type 6.
	 */
	private View createPinnedHeaderView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.homepage_schedule_header, null);
		TextView dateText = (TextView) view.findViewById(R.id.pinnedheader_schedule_date);
		TextView currentDateText = (TextView) view.findViewById(R.id.pinnedheader_schedule_current);
		TextView weekdayText = (TextView) view.findViewById(R.id.pinnedheader_schedule_weekday);
		TextView lunarText = (TextView) view.findViewById(R.id.pinnedheader_schedule_lunar);
		Button festive1Button = (Button) view.findViewById(R.id.pinnedheader_schedule_festive1);
		Button festive2Button = (Button) view.findViewById(R.id.pinnedheader_schedule_festive2);
		Button festive3Button = (Button) view.findViewById(R.id.pinnedheader_schedule_festive3);
		TextView addAlarmText = (TextView) view.findViewById(R.id.pinnedheader_schedule_addalarm);
		
		PinnedHeaderHolder holder = new PinnedHeaderHolder();
		holder.dateText = dateText;
		holder.currentText = currentDateText;
		holder.weekdayText = weekdayText;
		holder.lunarText = lunarText;
		holder.festival1Button = festive1Button;
		holder.festival2Button = festive2Button;
		holder.festival3Button = festive3Button;
		holder.addAlarmText = addAlarmText;
		view.setTag(holder);
		return view;
	}

    /**
     * Turns the gap between two times into a free-time label of whole hours and minutes, dropping
     * seconds. For 5,430,000 ms, hours = 1 and minutes = 30, giving the hour-and-minute form; for
     * 45,000 ms both are zero, giving the less-than-a-minute text; an end before the start yields
     * an empty string.
     */
    private String formatFreeTime(long startMillis, long endMillis) {
        long duration = endMillis - startMillis;
        if (duration < 0) {
            return "";
        }
        int hours = (int)(duration / DateUtils.HOUR_IN_MILLIS);
        int minutes = (int)((duration % DateUtils.HOUR_IN_MILLIS) /
                DateUtils.MINUTE_IN_MILLIS);
        
        String freeTimeText = "";
        
        // The four cases decide which units appear, so a zero unit is never printed; exactly 2
        // hours gives only the hour part.
        if (hours == 0) {
           if (minutes == 0) {
                freeTimeText = "空闲少于1分钟";
           } else {
                freeTimeText = "空闲" + minutes + "分钟";
           }
        } else {
            if (minutes == 0) {
                freeTimeText = "空闲" + hours + "小时";
            } else {
                freeTimeText = "空闲" + hours + "小时" + minutes + "分钟";
            }
        }
        
        return freeTimeText;
    }
    
	/**
	 * Type-1 rows reuse the schedule layout, so bindEmptyView finds the ScheduleItemHolder it
	 * checks for.
	 */
	private View createEmptyView(int position) {
		return createScheduleView(position);
	}

	/**
	 * Binds a type-6 row from the item's time: the relative-day label, date, weekday, lunar date,
	 * the add-alarm tap target and up to three festival buttons.
	 */
	private void bindDateHeaderView(View v, int position) {
		if (v.getTag() != null && v.getTag() instanceof PinnedHeaderHolder) {
			TextView dateText = ((PinnedHeaderHolder) v.getTag()).dateText;
			TextView currentDateText = ((PinnedHeaderHolder) v.getTag()).currentText;
			TextView weekdayText = ((PinnedHeaderHolder) v.getTag()).weekdayText;
			TextView lunarText = ((PinnedHeaderHolder) v.getTag()).lunarText;
			Button festive1Button = ((PinnedHeaderHolder) v.getTag()).festival1Button;
			Button festive2Button = ((PinnedHeaderHolder) v.getTag()).festival2Button;
			Button festive3Button = ((PinnedHeaderHolder) v.getTag()).festival3Button;
			TextView addAlarmText = ((PinnedHeaderHolder) v.getTag()).addAlarmText;
			
			// Both calendars use the default time zone, so the day difference follows local dates
			// rather than UTC.
			Calendar currCalendar = Calendar.getInstance();
			currCalendar.setTimeInMillis(System.currentTimeMillis());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(((ScheduleItem) getItem(position)).getTime());
			
			// Positive differences are labelled as future days and negative ones as past days;
			// only -2 to 2 get a label, and a difference of 7, for example, hides the label with
			// GONE.
			int diffDays = LunarCalendar.daysBetween(currCalendar, calendar); 
			switch(diffDays) {
			case 2:
				currentDateText.setVisibility(View.VISIBLE);
				currentDateText.setText("后天");
				break;
			case 1:
				currentDateText.setVisibility(View.VISIBLE);
				currentDateText.setText("明天");
				break;
			case 0:
				currentDateText.setVisibility(View.VISIBLE);
				currentDateText.setText("今天");
				break;			
			case -1:
				currentDateText.setVisibility(View.VISIBLE);
				currentDateText.setText("昨天");
				break;	
			case -2:
				currentDateText.setVisibility(View.VISIBLE);
				currentDateText.setText("前天");
				break;		
			default:
				currentDateText.setVisibility(View.GONE);
				break;
			}
			
			// Only today gets the highlight color, and the applied color is also stored as the
			// tag; both branches set it, so a recycled header never keeps another day's color.
			if (diffDays == 0) {
			    currentDateText.setTextColor(getContext().getResources().getColor(R.color.homepage_schedule_text_color_hl));
			    currentDateText.setTag(getContext().getResources().getColor(R.color.homepage_schedule_text_color_hl));
			} else {
                currentDateText.setTextColor(getContext().getResources().getColor(R.color.homepage_schedule_text_color));
                currentDateText.setTag(getContext().getResources().getColor(R.color.homepage_schedule_text_color));
			}
			
			dateText.setText(LunarCalendar.formatDate(calendar));
			weekdayText.setText(LunarCalendar.formatWeekday(calendar));
			lunarText.setText(LunarCalendar.formatLunarDate(calendar));
			
			// A new listener is attached on every bind, so the alert editor opens for this row's
			// day even when the view has been recycled.
			addAlarmText.setOnClickListener(new AlertEditClickListener(this, calendar.getTimeInMillis()));
			
			LunarCalendar lunarCal = new LunarCalendar(calendar);
			List<String> holidays = lunarCal.getFestivals();
			if (holidays != null) {
				Map<String, String> linkMap = MainApplication.getInstance().getHolidays();
				// Each button shows the festival at its index and is set to GONE when the list is
				// shorter; festivals past the third are not shown.
				if (holidays.size() > 0) {
					festive1Button.setVisibility(View.VISIBLE);
					festive1Button.setText(holidays.get(0));
					// A festival is clickable only when its name is non-empty and is a key of the
					// holiday map; the URL then goes into the tag and a LinkClickListener.
					// Otherwise both are cleared, so a recycled button cannot open another day's
					// link.
					if (linkMap != null && !TextUtils.isEmpty(holidays.get(0)) && linkMap.containsKey(holidays.get(0))) {
						festive1Button.setTag(linkMap.get(holidays.get(0)));
						festive1Button.setOnClickListener(new LinkClickListener(this, linkMap.get(holidays.get(0))));
					} else {
						festive1Button.setTag(null);
						festive1Button.setOnClickListener(null);
					}
				} else {
					festive1Button.setVisibility(View.GONE);
				}
				if (holidays.size() > 1) {
					festive2Button.setVisibility(View.VISIBLE);
					festive2Button.setText(holidays.get(1));
					if (linkMap != null && !TextUtils.isEmpty(holidays.get(1)) && linkMap.containsKey(holidays.get(1))) {
						festive2Button.setTag(linkMap.get(holidays.get(1)));
						festive2Button.setOnClickListener(new LinkClickListener(this, linkMap.get(holidays.get(1))));
					} else {
						festive2Button.setTag(null);
						festive2Button.setOnClickListener(null);
					}
				} else {
					festive2Button.setVisibility(View.GONE);
				}
				if (holidays.size() > 2) {
					festive3Button.setVisibility(View.VISIBLE);
					festive3Button.setText(holidays.get(2));					
					if (linkMap != null && !TextUtils.isEmpty(holidays.get(2)) && linkMap.containsKey(holidays.get(2))) {
						festive3Button.setTag(linkMap.get(holidays.get(2)));
						festive3Button.setOnClickListener(new LinkClickListener(this, linkMap.get(holidays.get(2))));
					} else {
						festive3Button.setTag(null);
						festive3Button.setOnClickListener(null);
					}
				} else {
					festive3Button.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shared layout for event, free-time and type-1 rows; the holder keeps the title and time views
	 * and the divider icon that free-time rows toggle.
	 */
	private View createScheduleView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.homepage_schedule_schedule, null);
		TextView scheduletitle = (TextView) view.findViewById(R.id.item_schedule_content);
		TextView scheduledesc = (TextView) view.findViewById(R.id.item_schedule_time);
		
		ScheduleItemHolder holder = new ScheduleItemHolder();
		holder.titleText = scheduletitle;
		holder.detailText = scheduledesc;
		holder.icon = (ImageView) view.findViewById(R.id.item_schedule_indicator);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Type-1 rows show a fixed no-schedule message in the title view and hide the time view.
	 */
	private void bindEmptyView(View v, int position) {
		if (v == null || v.getTag() == null || !(v.getTag() instanceof ScheduleItemHolder)) {
			return;
		}
		
		ScheduleItemHolder holder = (ScheduleItemHolder) v.getTag();
		if (holder == null) {
			return;
		}
		TextView title = holder.titleText;
		TextView desc = holder.detailText;
		
		desc.setVisibility(View.GONE);
		title.setText("还没有日程安排");
	}

	/**
	 * Type-0 rows: the title is the event's title when its type is 0 and its message for any other
	 * type. The time line shows the all-day label only for type -2 events with allDay 1, and
	 * otherwise the HH:mm of the row's time.
	 */
	private void bindEventView(View v, int position) {

        if (v == null || v.getTag() == null || !(v.getTag() instanceof ScheduleItemHolder)) {
            return;
        }
        
        ScheduleItemHolder holder = (ScheduleItemHolder) v.getTag();
        if (holder == null) {
            return;
        }
        
		TextView titleText = holder.titleText;
		TextView detailText = holder.detailText;
		
		if (getItem(position) != null && (((EventItem) getItem(position)).event).getType() == 0) {
            titleText.setText((((EventItem) getItem(position)).event).getTitle());
		} else {
		    titleText.setText((((EventItem) getItem(position)).event).getMessage());
		}

		// The timestamp comes from ScheduleItem.getTime(), not from the event, so the shown
		// time follows the row's position time.
		scratchCalendar.setTimeInMillis(((ScheduleItem) getItem(position)).getTime());
		if ((((EventItem) getItem(position)).event).getType() == -2) {
		    if ((((EventItem) getItem(position)).event).getAllDay() == 1) {
		        detailText.setText(allDayText);
		    } else {
		        detailText.setText(timeFormat.format(new Date(scratchCalendar.getTimeInMillis())));
		    }
		} else {
		    detailText.setText(timeFormat.format(new Date(scratchCalendar.getTimeInMillis())));
		}
	}

	/**
	 * Type-2 rows. The weather text goes in titleText and the PM2.5 line in detailText of a
	 * ScheduleItemLayoutHolder, alongside the no-data and detail containers that bindWeatherView
	 * switches between.
	 */
	private View createWeatherView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.homepage_schedule_weather, null);
		ImageView icon = (ImageView) view.findViewById(R.id.item_schedule_weathericon);
		TextView detailtext = (TextView) view.findViewById(R.id.item_schedule_weatherdetail);
		TextView pmText = (TextView) view.findViewById(R.id.item_schedule_weatherpm);
		RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.item_schedule_weathernone_container);
		RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.item_schedule_weatherdetail_container);
		View topMarginView = view.findViewById(R.id.item_content_margintop_view);
		View bottomMarginView = view.findViewById(R.id.item_content_marginbottom_view);
		
		ScheduleItemLayoutHolder holder = new ScheduleItemLayoutHolder();
		holder.icon = icon;
		holder.titleText = detailtext;
		holder.detailText = pmText;
		holder.leftLayout = leftLayout;
		holder.rightLayout = rightLayout;
		holder.topMarginView = topMarginView;
        holder.bottomMarginView = bottomMarginView;
		view.setTag(holder);
		return view;
	}

	/**
	 * Type-4 rows show the gap between the item event's begin and end times in the disabled text
	 * color, with the time line hidden.
	 */
	private void bindFreeTimeView(View v, int position) {
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ScheduleItemHolder)) {
            return;
        }
		ScheduleItemHolder holder = (ScheduleItemHolder) v.getTag();
		if (holder == null) {
			return;
		}
        TextView titleText = holder.titleText;
        TextView detailText = holder.detailText;
        
        // Depends on the previous item, so binding this row needs position - 1 to be valid
        // whenever position is above 0.
        updateDividerVisibility(holder.icon, position);
        
        titleText.setTextColor(getContext().getResources().getColor(R.color.homepage_schedule_text_color_disable));
    	titleText.setText(formatFreeTime(((FreeTimeItem) getItem(position)).event.getBeginTime(), ((FreeTimeItem) getItem(position)).event.getEndTime()));
    	detailText.setVisibility(View.GONE);
	}
	
	/**
	 * Type-3 rows; the holder keeps the auspicious and inauspicious text views, plus the margin
	 * views that getView toggles.
	 */
	private View createYellowPageView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.homepage_schedule_yellowpage, null);
        TextView ji = (TextView) view.findViewById(R.id.item_schedule_yellowpage_ji);
        TextView xiong = (TextView) view.findViewById(R.id.item_schedule_yellowpage_xiong);
        ImageView indicator = (ImageView) view.findViewById(R.id.item_schedule_indicator);
        View topMarginView = view.findViewById(R.id.item_content_margintop_view);
        View bottomMarginView = view.findViewById(R.id.item_content_marginbottom_view);
        
        YellowPageHolder holder = new YellowPageHolder();
        holder.auspiciousText = ji;
        holder.inauspiciousText = xiong;
        holder.indicator = indicator;
        holder.topMarginView = topMarginView;
        holder.bottomMarginView = bottomMarginView;
        
		view.setTag(holder);
		return view;
	}

	/**
	 * Type-5 rows; the holder carries the four labelled star scores, the no-data text and the
	 * container that bindConstellationView switches between.
	 */
	private View createConstellationView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.homepage_schedule_constellation, null);
		ImageView indicator = (ImageView) view.findViewById(R.id.item_schedule_indicator);
		TextView typeText = (TextView) view.findViewById(R.id.item_schedule_constellation_type);
		TextView overallText = (TextView) view.findViewById(R.id.item_schedule_constellation_overall);
		TextView loveText = (TextView) view.findViewById(R.id.item_schedule_constellation_love);
		TextView careerText = (TextView) view.findViewById(R.id.item_schedule_constellation_career);
		TextView wealthText = (TextView) view.findViewById(R.id.item_schedule_constellation_wealth);
		StarScoreView overallScore = (StarScoreView) view.findViewById(R.id.item_schedule_constellation_overall_score);
		StarScoreView loveScore = (StarScoreView) view.findViewById(R.id.item_schedule_constellation_love_score);
		StarScoreView careerScore = (StarScoreView) view.findViewById(R.id.item_schedule_constellation_career_score);
		StarScoreView wealthScore = (StarScoreView) view.findViewById(R.id.item_schedule_constellation_wealth_score);
		TextView noneText = (TextView) view.findViewById(R.id.item_schedule_constellation_none);
		LinearLayout detailContainer = (LinearLayout) view.findViewById(R.id.item_schedule_constellation_detail_container);
        View topMarginView = view.findViewById(R.id.item_content_margintop_view);
        View bottomMarginView = view.findViewById(R.id.item_content_marginbottom_view);
		
		ConstellationHolder holder = new ConstellationHolder();
		holder.indicator = indicator;
		holder.typeText = typeText;
		holder.overallText = overallText;
		holder.loveText = loveText;
		holder.careerText = careerText;
		holder.wealthText = wealthText;
		holder.overallScore = overallScore;
		holder.loveScore = loveScore;
		holder.careerScore = careerScore;
		holder.wealthScore = wealthScore;
		holder.noneText = noneText;
		holder.detailContainer = detailContainer;
		holder.topMarginView = topMarginView;
        holder.bottomMarginView = bottomMarginView;
		
		view.setTag(holder);
		return view;
	}
	
	// Hides the divider when the previous row is an event on the same day or a free-time row.
	private void updateDividerVisibility(View icon, int position) {
        // The first row has no predecessor, so its indicator is always shown.
        if (position == 0) {
            icon.setVisibility(View.VISIBLE);

        } else {
            Calendar currDay = Calendar.getInstance();
            currDay.setTimeInMillis(((ScheduleItem) getItem(position)).getTime());

            Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeInMillis(((ScheduleItem) getItem(position - 1)).getTime());

            // && binds tighter than ||, so a free-time predecessor hides the indicator whatever
            // its day, while an event predecessor hides it only on the same local day. For
            // example, a row after a header item keeps the indicator visible.
            if (LunarCalendar.isSameDay(currDay, nextDay)
                    && getItem(position - 1) instanceof com.baidu.smartcalendar.widget.schedule.item.EventItem
                    || getItem(position - 1) instanceof com.baidu.smartcalendar.widget.schedule.item.FreeTimeItem) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }
        }
	}

	/**
	 * Type-3 rows copy the almanac item's auspicious and inauspicious strings; the indicator is
	 * left as it was inflated.
	 */
	private void bindYellowPageView(View v, int position) {
	    if (v == null || v.getTag() == null || !(v.getTag() instanceof YellowPageHolder)) {
            return;
        }
	    YellowPageHolder holder = (YellowPageHolder) v.getTag();
        if (holder == null) {
            return;
        }
        
        if (holder.auspiciousText != null) {
        	holder.auspiciousText.setText(((AlmanacItem) getItem(position)).auspicious);
        }
        
        if (holder.inauspiciousText!= null) {
        	holder.inauspiciousText.setText(((AlmanacItem) getItem(position)).inauspicious);
        }
	}

	/**
	 * Type-5 rows: with fortune data, the detail container shows four scores; without it, a
	 * message says whether a constellation was chosen.
	 */
	private void bindConstellationView(View v, int position) {
	    if (v == null || v.getTag() == null || !(v.getTag() instanceof ConstellationHolder)) {
            return;
        }
	    ConstellationHolder holder = (ConstellationHolder) v.getTag();
        if (holder == null) {
            return;
        }
        ConstellationItem item = (ConstellationItem) getItem(position);
        if (item == null) {
        	return;
        }
        if (item.fortune != null) {
    		if (holder.noneText != null) {
    			holder.noneText.setVisibility(View.GONE);
    		}
            if (holder.detailContainer != null) {
            	holder.detailContainer.setVisibility(View.VISIBLE);
            }        	
        	if (holder.typeText != null) {
        		// Constellation.chineseNames turns the fortune's name into its display name, which
        		// is followed by the fortune suffix string.
        		holder.typeText.setText((String) Constellation.chineseNames.get(item.fortune.getName()) + 
        	    		getContext().getResources().getString(R.string.constellation_yunshi));
        	}
        	if (holder.overallText != null) {
        		holder.overallText.setText(getContext().getResources().getString(R.string.constellation_overall));
        		// Scores map the fortune's level to overall, order to love, stage to career and
        		// index to wealth.
        		holder.overallScore.setScore(item.fortune.getLevel());
        	}           	
        	if (holder.loveText != null) {
        		holder.loveText.setText(getContext().getResources().getString(R.string.constellation_love));
        		holder.loveScore.setScore(item.fortune.getOrder());
        	}
        	if (holder.careerText != null) {
        		holder.careerText.setText(getContext().getResources().getString(R.string.constellation_work));
        		holder.careerScore.setScore(item.fortune.getStage());
        	}
        	if (holder.wealthText != null && holder.wealthScore != null) {
        		holder.wealthText.setText(getContext().getResources().getString(R.string.constellation_wealth));
        		holder.wealthScore.setScore(item.fortune.getIndex());
        	}
        } else {
        	// Without fortune data, constellationSelected chooses between the no-data message and
        	// the none-selected message, and the detail container is hidden either way.
        	if (item.constellationSelected) {
                if (holder.noneText != null) {
                	holder.noneText.setText("暂无运势信息");
                	holder.noneText.setVisibility(View.VISIBLE);
        		}        		
        	} else {
        		if (holder.noneText != null) {
                	holder.noneText.setText("未选择星座");
                	holder.noneText.setVisibility(View.VISIBLE);
        		}
        	}
        	if (holder.detailContainer!= null) {
        		holder.detailContainer.setVisibility(View.GONE);
        	}
        }
	}

    /**
     * Type-2 rows: with weather data, the detail container shows update time, condition and
     * temperature plus a PM2.5 line; without it, only the no-data container and the placeholder
     * icon are shown.
     */
    public void bindWeatherView(View v, int position) {
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ScheduleItemLayoutHolder)) {
            return;
        }
        ScheduleItemLayoutHolder holder = (ScheduleItemLayoutHolder) v.getTag();

        WeatherInfo weather = ((WeatherItem) getItem(position)).weather;
        int pm25 = ((WeatherItem) getItem(position)).pm25;
        String updatetime = ((WeatherItem) getItem(position)).updateTime;

        if (weather != null) {
            if (holder.leftLayout != null) {
                holder.leftLayout.setVisibility(View.GONE);
            }
            if (holder.rightLayout != null) {
                holder.rightLayout.setVisibility(View.VISIBLE);
            }
            if (holder.titleText != null) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(updatetime + " " + weather.getWeather() + " " + weather.getTemp());
            }
            if (holder.icon != null) {
                // A result of -1 means no icon matched the condition text, so the placeholder icon
                // is used instead.
                int wid = CalendarUtils.getWeatherIconResId(getContext(), weather.getWeather());
                if (wid != -1) {
                    holder.icon.setImageResource(wid);
                } else {
                    holder.icon.setImageResource(R.drawable.icon_schedule_whether_none);
                }
            }
            if (holder.detailText != null) {
                holder.detailText.setVisibility(View.VISIBLE);

                // A negative pm25 shows the label with the none text; a reading of 75 shows the
                // label, 75 and the level from CalendarUtils.getAirQualityLevel.
                if (pm25 < 0) {
                    holder.detailText.setText(getContext().getResources()
                            .getString(R.string.schedulelist_weather_pm) + "  "
                            + getContext().getResources().getString(R.string.schedulelist_weather_pm_none));
                } else {
                    holder.detailText.setText(getContext().getResources()
                            .getString(R.string.schedulelist_weather_pm) + "  " + pm25 + "  "
                             + CalendarUtils.getAirQualityLevel(pm25));
                }
            }
        } else {
            if (holder.icon != null) {
                holder.icon.setImageResource(R.drawable.icon_schedule_whether_none);
            }
            if (holder.leftLayout != null) {
                holder.leftLayout.setVisibility(View.VISIBLE);
            }
            if (holder.rightLayout != null) {
                holder.rightLayout.setVisibility(View.GONE);
            }
        }
    }
	
	/**
	 * Stores a copy of the given day truncated to local midnight; the caller's Calendar is only
	 * read, so later changes to it don't carry over.
	 */
	public void setSelectedDate(Calendar today) {
		selectedDay = Calendar.getInstance();
		selectedDay.setTimeInMillis(today.getTimeInMillis());
		
		selectedDay.set(Calendar.HOUR_OF_DAY, 0);
		selectedDay.set(Calendar.MINUTE, 0);
		selectedDay.set(Calendar.SECOND, 0);
		selectedDay.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Maps the item's class to a view type, and anything unmatched, such as WeatherItem, gets 2.
	 * Every value must stay within 0 to getViewTypeCount() - 1.
	 */
	@Override
	public int getItemViewType(int position) {
	    if (getItem(position) instanceof com.baidu.smartcalendar.widget.schedule.item.DateHeaderItem) {
            return 1;
	    } else if (getItem(position) instanceof com.baidu.smartcalendar.widget.schedule.item.EventItem) {
	        return 0;
	    } else if (getItem(position) instanceof com.baidu.smartcalendar.widget.schedule.item.AlmanacItem) {
	        return 3;
	    } else if (getItem(position) instanceof com.baidu.smartcalendar.widget.schedule.item.FreeTimeItem) {
            return 4;
        } else if (getItem(position) instanceof com.baidu.smartcalendar.widget.schedule.item.ConstellationItem) {
            return 5;
        } else if (getItem(position) instanceof com.baidu.smartcalendar.widget.schedule.item.PinnedHeaderItem) {
            return 6;
        } else {
	        return 2;
	    }
	}

	/**
	 * Seven types, 0 to 6. ListView recycles convertView only among rows of the same type, so each
	 * type always gets the layout its create method built.
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		int type = getItemViewType(position);
		View v = convertView;
		// Inflates only when nothing is recycled; a recycled view already holds the right holder
		// for this type.
		if (v == null) {
			switch (type) {
			case 1:
				v = createEmptyView(position);
				break;
			case 2:
				v = createWeatherView(position);
				break;
			case 3:
				v = createYellowPageView(position);
				break;
			case 0:
				v = createScheduleView(position);
				break;
			case 4:
                v = createScheduleView(position);
                break;
			case 5:
                v = createConstellationView(position);
                break;
			case 6:
                v = createPinnedHeaderView(position);
                break;
			default:
				break;
			}
		}
		// The cast requires every holder to extend BaseHolder; holders whose margin views were
		// never set leave them null, and they are skipped.
		View topMarginView = ((BaseHolder) v.getTag()).topMarginView;
        View bottomMarginView = ((BaseHolder) v.getTag()).bottomMarginView;
        if (topMarginView != null) {
            // The top margin shows only at position 1 and the bottom margin only on the last row;
            // with 10 rows, for example, the bottom margin shows at position 9. Both are reset
            // otherwise, because views are recycled.
            if (position == 1) {
                topMarginView.setVisibility(View.VISIBLE);
            } else {
                topMarginView.setVisibility(View.GONE);
            }
        }
        if (bottomMarginView != null) {
            if (position == getCount() - 1) {
                bottomMarginView.setVisibility(View.VISIBLE);
            } else {
                bottomMarginView.setVisibility(View.GONE);
            }
        }
		// Binding runs on every call, for new and recycled views alike, so stale content is always
		// overwritten.
		if (v.getTag() != null) {
			switch (type) {
			case 1:
				bindEmptyView(v, position);
				break;
			case 2:
				bindWeatherView(v, position);
				break;
			case 3:
				bindYellowPageView(v, position);
				break;
			case 0:
				bindEventView(v, position);
				break;
			case 4:
				bindFreeTimeView(v, position);
                break;
			case 5:
                bindConstellationView(v, position);
                break;
			case 6:
                bindDateHeaderView(v, position);
                break;
			default:
				break;
			}
		}
		return v;
	}

}
