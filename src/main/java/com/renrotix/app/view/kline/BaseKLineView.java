/*
 * Base Android view for K-line charts: it holds shared colours, touch coordinates, and the
 * indicator-line, long-press and full-screen flags, and gives subclasses drawing and formatting
 * helpers. Rectangle helpers reuse one lazily created mPaint through getMPaint, while text helpers
 * build a fresh Paint on each call. Date helpers parse yyyyMMddHHmmss strings and, after reporting
 * a parse failure, return either the input unchanged or "--". Number helpers round to two decimal
 * places, and getTextWidth sums rounded-up character widths.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseKLineView extends View {
    protected Context mContext;
    /**
     * Shared paint created on first use by getMPaint or drawImage; settings left by one helper
     * stay on it for the next.
     */
    protected Paint mPaint;
    //上涨  红
    protected int colorRise = 0xffe93535;
    // 下跌  绿
    protected int colorFall = 0xff00b000;
    //坐标轴
    protected int colorCoordinates = 0xffbbbbbb;
    //指示线
    protected int indexLineColor = 0xffAAAAAA;

    //最高最低点标示
    protected int identificationColor = 0xff888888;

    //是否显示指示线
    protected boolean isShowIndicateLine = false;
    /*
     * 长按事件
     * */
    protected boolean isLongPress = false;
    protected float priceWeight = 1f;
    //画布宽
    protected float canvasWidth;
    //画布高
    protected float canvasHeight;
    //X轴长按坐标
    protected float touchX = 0;
    //Y轴长按坐标
    protected float touchY = 0;
    // 上次x坐标,滑动用
    protected float lastX = 0.0f;
    protected boolean isScreen = false;

    public BaseKLineView(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseKLineView(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    public BaseKLineView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Resets only stroke width, text size and path effect on each call; style, colour and alpha
     * keep whatever the previous user set, so callers set those themselves.
     */
    public Paint getMPaint() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(sp2px(1));
        mPaint.setPathEffect(null);
        return mPaint;
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3dp at density 2.75 is 8.25 + 0.5
        // = 8.75, giving 8.
        return (int) (dpValue * scale + 0.5f);
    }

    protected int sp2px(float spValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }

    protected void setText(String content, float x, float y, Canvas canvas, Paint.Align align, int color, int fontSize) {
        // A new Paint on each call keeps text drawing from changing the shared mPaint; fontSize
        // goes through sp2px first.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sp2px(fontSize));
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(content, x, y, paint);
    }

    protected void drawRect(float left, float top, float right, float bottom, Canvas canvas, Paint.Style style, int strokeWidth, int color) {
        Paint paint = getMPaint();
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    protected void drawRect(float left, float top, float right, float bottom, Canvas canvas, Paint.Style style, int strokeWidth, int color, int alpha) {
        Paint paint = getMPaint();
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        // Alpha is set after setColor because setColor replaces the alpha with the colour's own;
        // it stays on the shared paint until the next setColor.
        paint.setAlpha(alpha);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 判断是否为同一年
     */
    protected boolean isSameYear(Date date1, Date date2) {
        // Compares only the YEAR field in the default time zone, so any two dates in one year
        // match.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        //判断实际年份是否相同
        if (year1 == year2) {
            return true;
        }
        return false;
    }

    /**
     * 获取前一天
     */
    protected static String getPreviousDay(String sDate) {
        // Calendar.add rolls the month or year back when the day goes below 1; if parsing fails,
        // the exception is reported and the input string is returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf.parse(sDate);

            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            ca.add(Calendar.DATE, -1);// 前一天

            sDate = sdf.format(ca.getTime());
        } catch (Exception ex) {
            BizCollectMain.getInstance().getpControlApp().catchException(ex, "BaseKLineView-getNextDay");
        }
        return sDate;
    }

    /**
     * 按指定格式返回时间
     */
    protected static String getMinutes(String date,String fomat) {
        String res = "--";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date d = sdf.parse(date);

            // An invalid fomat pattern throws from the SimpleDateFormat constructor and, like a
            // parse failure, yields "--".
            SimpleDateFormat sdf1 = new SimpleDateFormat(fomat);
            res = sdf1.format(d);
        } catch (Exception ex) {
            BizCollectMain.getInstance().getpControlApp().catchException(ex, "BaseKLineView-getMinutes");
        }
        return res;
    }

    protected void drawImage(Canvas canvas, int top, int bottom, int left, int right, int imageId, int dbColor) {
        // Decodes the resource on every call, scales it to the rect without filtering, lays it
        // over a solid dbColor background and draws it at the rect's top-left; a zero or negative
        // width or height makes createScaledBitmap throw.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageId);
        Rect rect = new Rect();
        rect.top = top;
        rect.bottom = bottom;
        rect.right = right;
        rect.left = left;
        // 按目标区域缩放图片后绘制
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(drawBg4Bitmap(dbColor, Bitmap.createScaledBitmap(bitmap, rect.width(), rect.height(), false)), rect.left, rect.top, mPaint);
    }

    /**
     * 给定一个Bitmap，画布的颜色
     */
    protected Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        // Fills a new bitmap of the same size and config with color, then draws the original on
        // top so transparent pixels show that colour; the same paint serves both draws, so the
        // colour's alpha also fades the original.
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(),
                orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(),
                paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    protected String getTwoStep(double pNum) {
        String mStp;
        try {
            DecimalFormat df = new DecimalFormat("######0.00");
            // Math.round to cents comes first, then the pattern forces two decimals and at least
            // one integer digit without grouping, e.g. 3.14159 gives 314 and "3.14", and 5 gives
            // "5.00".
            mStp = df.format(Math.round(pNum * 100) / 100.00);
        } catch (Exception ex) {
            BizCollectMain.getInstance().getpControlApp().catchException(ex, "BaseKLineView-getTwoStep");
            // The fallback concatenates a float, so trailing zeros are dropped, e.g. 5 gives
            // "5.0".
            mStp = Math.round((pNum) * 100) / 100f + "";
        }
        return mStp;
    }

    protected float getTwoStepFloat(double pNum) {
        return Math.round(pNum * 100) / 100f;
    }

    /**
     * 返回该控件是否为全屏
     */
    public boolean isScreen() {
        return isScreen;
    }

    /**
     * 设置该控件是否为全屏
     */
    public void setScreen(boolean screen) {
        this.isScreen = screen;
    }

    /**
     * 测量字符串渲染在文本时的宽度。
     */
    public static int getTextWidth(Paint p,String text){
        // Each character's width is rounded up before summing, so the total can exceed
        // Paint.measureText by almost one pixel per character; null or empty text gives 0.
        int r = 0;
        if(text!=null && text.length()>0){
            int len = text.length();
            float[] width = new float[len];
            p.getTextWidths(text, width);
            for(int j = 0;j<len;j++){
                r += (int)Math.ceil(width[j]);
            }
        }
        return r;
    }
}
