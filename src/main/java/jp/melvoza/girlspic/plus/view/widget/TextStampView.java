/*
 * Draws a text stamp, possibly on several lines, sized to fit half the display width.
 * adjustsFontSize picks a font size from the longest line and writes the resulting width and
 * height into the shared StampParams. drawContent then uses that height to space the lines. Each
 * constructor in the chain calls adjustsFontSize again after setting its own fields, so the size
 * that is finally kept matches the last typeface set.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.Display;
import android.view.WindowManager;

import jp.melvoza.girlspic.plus.R;

public class TextStampView extends BaseStampView {
    private String mText = "";
    /**
     * Stays transparent when only the text-only constructor is used.
     */
    private int mTextColor = Color.TRANSPARENT;
    private float mFontSize = 0;
    private float mAscent = 0;
    private Typeface mFontTypeface;

    /**
     * Collects text, colour and typeface for the Builder constructor. It defaults to opaque white
     * and the normal default typeface, and can only be created from this package.
     */
    public static class Builder {

        private final String mText;
        private int mTextColor = Color.argb(255, 255, 255, 255);
        private Typeface mTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

        Builder(final String text) {
            mText = text;
        }

        public Builder setTextColor(final int textColor) {
            mTextColor = textColor;
            return this;
        }

        public Builder setFontTypeface(final Typeface typeface) {
            mTypeface = typeface;
            return this;
        }

    }


    public TextStampView(Context context, StampParams stampParams, String text) {
        super(context, stampParams, R.drawable.btn_fitting);
        mText = text;
        adjustsFontSize(context);
    }

    public TextStampView(Context context, StampParams stampParams, String text, int textColor) {
        this(context, stampParams, text);
        mText = text;
        mTextColor = textColor;
        adjustsFontSize(context);
    }

    public TextStampView(Context context, StampParams stampParams, String text, int textColor, Typeface fontTypeface) {
        this(context, stampParams, text, textColor);
        mFontTypeface = fontTypeface;
        adjustsFontSize(context);
    }

    /**
     * Copies the builder's text, colour and typeface, then recomputes the size with the chosen
     * typeface.
     */
    public TextStampView(final Context context, final StampParams stampParams, final Builder builder) {
        this(context, stampParams, builder.mText);
        mText = builder.mText;
        mTextColor = builder.mTextColor;
        mFontTypeface = builder.mTypeface;
        adjustsFontSize(context);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // A null mFontTypeface is passed as is, which Paint treats as the default typeface.
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setTypeface(mFontTypeface);
        paint.setColor(mTextColor);
        paint.setTextSize(mFontSize);

        final String[] strs = mText.split("\n");
        for (int i = 0; i < strs.length; i++) {
            // x is 0 because transformCanvas puts the local origin at the stamp's top-left. Height
            // is line height times line count, so each step down is one line height, and the first
            // baseline sits one ascent below the top.
            canvas.drawText(strs[i], 0.f, mAscent + (mStampParams.height / strs.length) * i, paint);
        }
    }

    @Override
    protected void onContentResized() {
    }

    @Override
    protected void onContentMoved() {
    }

    /**
     * Shrinks the font from 250 until the longest line, by character count, measures no wider than
     * half the display width. The stamp's width and height are then set from that measure and the
     * font metrics.
     */
    public void adjustsFontSize(final Context context) {
        final PointF initSize = new PointF();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display disp = wm.getDefaultDisplay();
        initSize.x = (float) (disp.getWidth() / 2.0);
        initSize.y = (float) (disp.getWidth() / 2.0);

        float fsize = 250.f;    // TODO Magic Number

        // 最も文字数が多い行を取得
        final String[] strs = mText.split("\n");
        // split returns one element for empty text but none for text made only of line breaks.
        String maxText = strs.length > 0 ? strs[0] : "";
        for (int i = 1; i < strs.length; i++) {
            if (maxText.length() < strs[i].length()) {
                maxText = strs[i];
            }
        }
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (mFontTypeface != null) {
            paint.setTypeface(mFontTypeface);
        }
        // Each step removes about 5 percent, rounded up. For example, 250 becomes 237 (minus 13)
        // and then 225 (minus 12). The loop stops once the line fits or the size falls below 4.
        while (fsize >= 4.f) {  // TODO Magic Number
            paint.setTextSize(fsize);
            if (paint.measureText(maxText) > initSize.x) {
                fsize -= Math.ceil(fsize / 20.0);  // TODO Magic Number
            } else {
                break;
            }
        }
        mFontSize = fsize;
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        mStampParams.width = paint.measureText(maxText);
        // The total height is the height of one line (ascent plus descent) multiplied by the
        // number of lines.
        mStampParams.height = (-fontMetrics.ascent + fontMetrics.descent) * strs.length;
        mAscent = -fontMetrics.ascent;
    }
}
