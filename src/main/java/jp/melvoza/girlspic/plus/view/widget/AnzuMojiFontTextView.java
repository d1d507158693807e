/*
 * A TextView that always draws in a typeface loaded from the bundled Anzumoji asset. The typeface
 * is loaded once into a static field and reused by every instance, and each constructor reapplies
 * the view's current text size in pixels.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import jp.melvoza.girlspic.plus.util.LogUtil;

public class AnzuMojiFontTextView extends TextView {

    /**
     * Shared by all instances; it stays null until a load succeeds, so a failed load is retried by
     * the next view constructed.
     */
    public static Typeface sTypeface = null;


    public AnzuMojiFontTextView(Context context) {
        super(context);
        setFont(context, getTextSize());
    }

    public AnzuMojiFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.md("#####CHECK_FONTSIZE " + getTextSize());
        setFont(context, getTextSize());
    }

    public AnzuMojiFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtil.md("#####CHECK_FONTSIZE " + getTextSize());
        setFont(context, getTextSize());
    }

    /**
     * fontSize is the value of getTextSize(), which is already in pixels, so setting it again with
     * COMPLEX_UNIT_PX keeps the size unchanged, for example 42px stays 42px.
     */
    private void setFont(Context context, float fontSize) {

        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Anzumoji.ttf");
            } catch (Exception e) {
                // A failed load is only logged, and the typeface is still applied with whatever
                // sTypeface holds.
                LogUtil.me(e);
            }
        }
        setTypeface(sTypeface, Typeface.NORMAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
    }
}
