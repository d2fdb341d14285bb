/*
 * Draws lottery numbers as a row of circular balls into bitmaps. createResultBitmap parses a
 * result string into red and blue numbers and sizes a bitmap one ball width per number;
 * createBlankBitmap fills a bitmap with placeholder balls. Both draw through drawBall, the result
 * path by way of drawBalls. The static outlineMode flag is shared by every call: each factory sets
 * it before drawing, and drawBall reads it to choose stroked or filled circles. As a View, onDraw
 * renders a fixed two-red, one-blue row.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.smartcalendar.R;

public class LotteryResult extends View {

    /**
     * Shared by all callers; drawBalls called directly, as onDraw does, draws in whatever mode the
     * last factory call left.
     */
    private static boolean outlineMode = true;

    public LotteryResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ballAmount   好球数量
     */
    public static Bitmap createBlankBitmap(Context context, int ballAmount) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // Blank balls are always drawn in outline mode, which also keeps their grey text colour
        // intact for the offset check in drawBall.
        outlineMode = true;

        int ballWidth = (int) context.getResources().getDimension(R.dimen.lotto_width);
        Bitmap bitmap = Bitmap.createBitmap(ballWidth * ballAmount,
                ballWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Ball i is centred at (2i+1)·width/2, that is 0.5, 1.5, 2.5 widths, so neighbouring balls
        // touch edge to edge.
        for (int i = 0; i < ballAmount; i++) {
            drawBall(canvas, context, ballWidth, mPaint, 0xFFCCCCCC, "..",
                    (context.getResources().getDimension(R.dimen.lotto_width)) * (i * 2 + 1) / 2);
        }
        return bitmap;
    }
    public static Bitmap createResultBitmap(Context context,
            String results,boolean isOutlineMode) {
        String[] red = null;
        String[] blue = null;
        outlineMode = isOutlineMode;
        if (!TextUtils.isEmpty(results)) {
            // Expected form "r1,r2,...|b1,...": "03,15,22|07" yields three red and one blue number
            // and a bitmap four ball widths wide. Blue numbers are read only when there are
            // exactly two parts.
            String[] split = results.split("\\|");
            if (split.length > 0) {
                red = split[0].split(",");
                if (split.length == 2) {
                    blue = split[1].split(",");
                }
            }
        }
        int width = (int) context.getResources().getDimension(R.dimen.lotto_width);
        int redWidth = (red != null ? red.length * width : 0);
        int blueWidth = (blue != null ? blue.length * width : 0);
        Bitmap bitmap = Bitmap.createBitmap(redWidth + blueWidth, width,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawBalls(red, blue, canvas, context, width);
        return bitmap;
    }

    private static void drawBall(Canvas canvas, Context context, int width,
            Paint mPaint, int color, String text, float leftBlank) {

        mPaint.setColor(color);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.lotto_textsize));
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (outlineMode) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.lotto_stroke_width));
        } else {
            mPaint.setStyle(Paint.Style.FILL);
        }

        // Radius comes from circle_out, independent of width; the vertical centre is width/2.
        canvas.drawCircle(leftBlank, width / 2,
                (context.getResources().getDimension(R.dimen.circle_out)), mPaint);

        // Filled balls get white text, while outline balls reuse the ball colour for their text.
        if (!outlineMode) {
            color = 0xFFFFFFFF;
        }
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);

        // Only grey placeholder text uses the smaller baseline offset of textsize/6; numbers are
        // lowered by textsize/3.
        if (color ==  0xFFCCCCCC) {

            canvas.drawText(text, leftBlank, width / 2
                    + (context.getResources().getDimension(R.dimen.lotto_textsize)) / 6, mPaint);
        } else {

            canvas.drawText(text, leftBlank, width / 2
                    + (context.getResources().getDimension(R.dimen.lotto_textsize)) / 3, mPaint);
        }
    }

    /**
     * @param red     红球
     * @param blue    篮球
     * @param ballWidth 球宽度
     */
    public static void drawBalls(String[] red,
            String[] blue, Canvas canvas, Context context,  int ballWidth) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);

        // k counts only drawn balls, so empty entries leave no gap and blue balls continue right
        // after the last red one: with 2 red and 1 blue, centres fall at 0.5, 1.5 and 2.5 widths.
        int k = 0;
        if (red != null) {
            for (String num : red) {
                if (!TextUtils.isEmpty(num)) {
                    drawBall(canvas, context, ballWidth, mPaint, 0xFFF97E76, num,
                            (k * 2 + 1) * (context.getResources().getDimension(R.dimen.lotto_width)) / 2f);
                    k++;
                }
            }
        }

        if (blue != null) {
            for (String num : blue) {
                if (!TextUtils.isEmpty(num)) {
                    drawBall(canvas, context, ballWidth, mPaint, 0xFF4987D0, num,
                            (k * 2 + 1) * (context.getResources().getDimension(R.dimen.lotto_width)) / 2f);
                    k++;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] red = new String[] {"17", "23",};
        String[] blue = new String[] {"30", };
        // The view's height is passed as ballWidth, so it sets the vertical centre, while
        // horizontal spacing still comes from the lotto_width dimension.
        LotteryResult.drawBalls(red, blue, canvas, getContext(), getHeight());
    }
}
