/*
 * Shows an almanac page for one day. The time comes from the intent or the clock, and
 * buildAlmanacData turns it into lunar text, suitable and unsuitable activity lists, and two
 * digit-image indexes. initData then puts these on the views. onCreate must run readTime and
 * bindViews before populateViews, because populateViews reads the time and views those two set.
 * When the day matches one fixed date, populateViews also wires a tap on the day area and builds
 * the shared fade animations. The first tap starts music on a new thread and posts message 1 to
 * the handler, while animateMessage and formatDateFlip animate the text and heart image.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AlmanacHelper;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;

public class AlmanacActivity extends FragmentActivity implements View.OnClickListener
{

    /**
     * Epoch milliseconds of the day shown; readTime never leaves it at zero.
     */
    private long timeMillis;
    private TextView dateUsView;
    private TextView dateCnView;

    private TextView yiView;
    private TextView jiView;
    private TextView backView;
    TextView msgView;
    ImageView heartImage;
    
    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;
    /**
     * Set by the first tap on the day area so the music and handler sequence start only once per
     * instance.
     */
    boolean started = false;
    MediaPlayer mediaPlayer;

    /**
     * Lines shown one at a time by animateMessage, indexed by its step argument.
     */
    final String[] messages = new String[]{
            "++,I like you,always",
            "I can't forget",
            "I can wait",
            "let's start as normal friend",
            "I may lose the job for doing this without telling anyone",
            "but I don't care",
            "I can find another job",
            "but I can't find another ++"};
    /**
     * Images for the tens digit of the lunar day, indexed 0 to 3 by the first index
     * buildAlmanacData returns.
     */
    private final int[] tensImages = new int[]{
            R.drawable.almanac_0, R.drawable.almanac_10,
            R.drawable.almanac_20, R.drawable.almanac_3};
    /**
     * Images for the ones digit, indexed 0 to 9 by the second index, which is the digit minus one
     * with zero mapped to the last entry.
     */
    private final int[] onesImages = new int[]{
            R.drawable.almanac_1, R.drawable.almanac_2,
            R.drawable.almanac_3, R.drawable.almanac_4,
            R.drawable.almanac_5, R.drawable.almanac_6,
            R.drawable.almanac_7, R.drawable.almanac_8,
            R.drawable.almanac_9, R.drawable.almanac_10};
    
    private void readTime()
    {
        // Reset first so that a null intent and a missing "time" extra both reach the current-time
        // fallback below.
        timeMillis = 0;
        Intent intent = getIntent();
        if (intent != null)
        {
            timeMillis = intent.getLongExtra("time", 0);
        }
        /*
         * 如果获取不到值，则用当前系统时间
         */
        if (timeMillis == 0)
        {
            timeMillis = System.currentTimeMillis();
        }
    }
    
    int maxStep;
    int step;
    
    /**
     * With nolove true it sets msgView to messages[step] and animates the text; otherwise it
     * animates heartImage. effect 1 makes the view visible and fades it in, effect 2 fades it out,
     * and any other value only sets the text. A step at or past messages.length does nothing.
     * fadeIn and fadeOut exist only after populateViews took the matching-date branch, so this
     * must only be reached after that.
     */
    final void animateMessage(int step, int effect, boolean nolove)
    {
        if (nolove)
        {
            if (step < messages.length)
            {
                msgView.setText(messages[step]);
                // Each call sets both shared animations to 1000 ms, replacing the 1500 ms given
                // when they were built.
                fadeIn.setDuration(1000);
                fadeOut.setDuration(1000);
                if (effect == 1)
                {
                    msgView.setVisibility(View.VISIBLE);
                    msgView.startAnimation(fadeIn);
                }
                if (effect == 2)
                {
                    msgView.startAnimation(fadeOut);
                }
            }
        }
        else
        {
            fadeIn.setDuration(1000);
            fadeOut.setDuration(1000);
            if (effect == 1)
            {
                heartImage.setVisibility(View.VISIBLE);
                heartImage.startAnimation(fadeIn);
            }
            if (effect == 2)
            {
                heartImage.startAnimation(fadeOut);
            }
        }
    }
    
    /**
     * Must follow setContentView, or findViewById finds none of these ids.
     */
    private void bindViews()
    {
        dateUsView = (TextView) findViewById(R.id.tv_yellow_page_date_us);
        dateCnView = (TextView) findViewById(R.id.tv_yellow_page_date_cn);
        yiView = (TextView) findViewById(R.id.tv_yellow_page_yi);
        jiView = (TextView) findViewById(R.id.tv_yellow_page_ji);
        backView = (TextView) findViewById(R.id.tv_yellow_page_back);
        msgView = (TextView) findViewById(R.id.xx_msg);
        heartImage = (ImageView) findViewById(R.id.xx_img_heart);
    }
    
    private void populateViews()
    {
    	
        // Reads timeMillis from readTime and the views from bindViews.
        initData();

        backView.setOnClickListener(this);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to compare with a 1-based month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        
        // Only on this one day does the page become interactive; on any other day the fade
        // animations stay null and the day area gets no click listener.
        if (year == 1989 && month == 12 && date == 21)
        {
            started = false;
            step = 1;
            maxStep = 10;

            // A tap here reaches the ll_almanac_day case in onClick.
            findViewById(R.id.ll_almanac_day).setOnClickListener(this);

            // Both animations are fields reused by animateMessage, each with a listener that
            // receives this activity.
            fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(1500);
            fadeIn.setFillAfter(false);

            fadeIn.setAnimationListener(new AlmanacFlipStartListener(this));

            fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(1500);
            fadeIn.setFillAfter(false);

            fadeOut.setAnimationListener(new AlmanacFlipEndListener(this));
        }
    }

    /**
     * Gregorian date of timeMillis, formatted for the device locale by CalendarUtils.
     */
    private String formatDate()
    {
        // 公历日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        CharSequence gg_dates = CalendarUtils.formatDateLocalized(calendar, this);
        return gg_dates.toString();
    }

    /**
     * Returns four rows. Row 0 is one string with the ganzhi year, month and day plus the lunar
     * date text. Rows 1 and 2 are the suitable and unsuitable lists from AlmanacHelper. Row 3
     * holds the tens and ones image indexes as decimal strings.
     */
    private String[][] buildAlmanacData()
    {
        // 0,1,2,3 行的数据分别对应农历,宜, 忌, 10位数字图片的索引
        String almanac[][] = new String[4][];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        LunarCalendar lunar = new LunarCalendar(calendar);
        int year = calendar.get(Calendar.YEAR);
        
        // getGanZhiIndexes takes a 1-based month, so one is added to Calendar.MONTH.
        int month_ganzhi = calendar.get(Calendar.MONTH) + 1;
        // mydate 为干支的年、月、日序号
        int mydate[] = LunarCalendar.getGanZhiIndexes(year, month_ganzhi,
                calendar.get(Calendar.DAY_OF_MONTH));

        // 农历
        StringBuffer nongli_dates = new StringBuffer()
                .append(lunar.getGanZhiName(mydate[0]))
                .append(getString(R.string.yellow_page_year))
                .append("【" + LunarCalendar.getYearName(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))).append(getString(R.string.yellow_page_year) + "】")
                .append(lunar.getGanZhiName(mydate[1]))
                .append(getString(R.string.yellow_page_month))
                .append(lunar.getGanZhiName(mydate[2]))
                .append(getString(R.string.yellow_page_day) + "\n").append(" 农历" + lunar.getLunarDateText());
        almanac[0] = new String[]{
            nongli_dates.toString()
        };
        // The getYiJi inputs come from the ganzhi indexes: for example, month index 5 and day
        // index 20 give month 3 and lunday (20 - 3) % 12 = 5.
        int month = mydate[1] - 2;
        int udate =  mydate[2];
        int lunday = (udate - (month % 12)) % 12;
        int lunyear = (mydate[2]) % 60;
        // 调用宜忌算法
        AlmanacHelper ah = new AlmanacHelper();
        String[][] yiji = ah.getYiJi(lunday, lunyear);
        almanac[1] = yiji[0];
        almanac[2] = yiji[1];
        // 农历日的十位和个位，作为数字图片的索引
        int day = lunar.lunarDay;
        // Lunar day 15 gives tens 1 and ones 5, so almanac_10 and onesImages[4]; day 20 gives tens
        // 2 and ones 0, which becomes 10 and then index 9.
        int tens = day / 10;
        int ones = day % 10;

        // 初十：十位取0，个位取第10张图片
        if (day == 10)
        {
            // Without this, day 10 would give tens 1 and ones 0, pairing tensImages[1] with the
            // last ones image.
            tens = 0; ones = 10;
        }
        // A zero ones digit, as on days 20 and 30, becomes 10 so that ones - 1 below gives index 9
        // rather than -1.
        ones = ones == 0 ? 10 : ones;

        // Subtracting one turns the 1..10 ones value into a 0..9 index into onesImages.
        almanac[3] = new String[]{"" + tens, "" + (ones - 1)};
        return almanac;
    }
    
    /**
     * Plays a 1500 ms fade from opaque to transparent together with a threefold zoom about the
     * heart image's centre. The set shares one interpolator, and its listener is given this
     * activity.
     */
    final void formatDateFlip()
    {
        // This local animation shadows the field and runs from alpha 1 to 0.
        AlphaAnimation fadeIn = new AlphaAnimation(1, 0);
        fadeIn.setDuration(1500);
        
        ScaleAnimation zoomOut = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        zoomOut.setDuration(1500);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(zoomOut);
        
        animationSet.setAnimationListener(new AlmanacResetAnimationListener(this));
        heartImage.startAnimation(animationSet);
    }
    
    /**
     * Creates the player only when the field is null and hands the work to a
     * BackgroundMusicRunnable on a new thread. onStop releases the player and nulls the field, so
     * a later call builds a fresh one.
     */
    private void startMusic()
    {
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
        }
        
        Thread thread = new Thread(new BackgroundMusicRunnable(this));
        thread.start();
    }
    
    /**
     * Receives the message 1 that onClick sends on the first tap.
     */
    Handler handler = new AlmanacHandler(this);
    
    @Override
    public void onBackPressed()
    {
        // The default handling already finishes; the calls after it add the slide-out transition.
        super.onBackPressed();
        
        finish();
        overridePendingTransition(R.anim.stay_in,
                R.anim.slide_out_right);
    }
    
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_yellow_page_back:
                finish();
                overridePendingTransition(R.anim.stay_in,
                        R.anim.slide_out_right);
                
                break;
            case R.id.ll_almanac_day:
                
                // Repeated taps start the music and post message 1 only once, since started stays
                // true afterwards.
                if (!started)
                {
                    startMusic();
                    started = true;
                    handler.sendEmptyMessage(1);
                }
                
                break;
            default:
                break;
        }
    }
    
    /**
     * Parses the row-3 strings back to ints to pick the digit images, so those indexes must stay
     * within tensImages and onesImages.
     */
    private void initData()
    {
        String[][] almanac = buildAlmanacData();
        
        dateCnView.setText(almanac[0][0]);
        dateUsView.setText(formatDate());
        
        String[] rand = almanac[3];
        ImageView imageViewShiwei = (ImageView) this
                .findViewById(R.id.img_almanac_shiwei);
        imageViewShiwei.setImageResource(tensImages[Integer
                .parseInt(rand[0])]);
        ImageView imageViewGewei = (ImageView) this
                .findViewById(R.id.img_almanac_gewei);
        imageViewGewei.setImageResource(onesImages[Integer
                .parseInt(rand[1])]);
        
        // 宜忌多行显示
        String yiStr = "";
        // Empty entries are skipped and each kept entry is followed by two spaces, so {"A", "",
        // "B"} becomes "A  B  ".
        for (int i = 0; i < almanac[1].length; i++)
        {
            
            if (!TextUtils.isEmpty(almanac[1][i]))
            {
                yiStr += almanac[1][i] + "  ";
            }
            
        }
        String jiStr = "";
        for (int i = 0; i < almanac[2].length; i++)
        {
            
            if (!TextUtils.isEmpty(almanac[2][i]))
            {
                jiStr += almanac[2][i] + "  ";
            }
        }
        jiView.setText(jiStr);
        yiView.setText(yiStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before bindViews looks up its ids.
        setContentView(R.layout.yellow_page_activity);
        readTime();
        bindViews();
        populateViews();
    }
    
    protected void onStop()
    {
        super.onStop();
        
        // Stops only if playing, then releases the native player; the null marks it for
        // re-creation in startMusic.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
}
