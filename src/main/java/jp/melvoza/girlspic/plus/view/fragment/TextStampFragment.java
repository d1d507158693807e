/*
 * Lets the user type text, pick a colour and a font, and apply the result as a text stamp. Colour
 * swatches and font samples are found by walking two TableLayouts for leaf ImageViews and
 * TextViews. Each tap clears the previous choice in its group, then copies the colour or typeface
 * onto the EditText. Apply reads the text, text colour and typeface back from that EditText,
 * passes them to SquareStampFrameLayout, and hides the stamp view through ImageEditFragment. Each
 * selection group sends its tracking page view only on its first tap per fragment instance.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.view.widget.SquareStampFrameLayout;

/**
 * テキストスタンプフラグメント
 *
 */
public class TextStampFragment extends MelvozaTrackingFragment {

	/** 自身のView */
	private View mView;
	/** 入力テキスト表示 */
	private EditText mStampText;
	/** 適用ボタン */
	private ImageButton mApplyButton;
	/** フォント色選択 */
	private TableLayout mFontColorTablelayout;
    /** フォント種選択 */
    private TableLayout mFontTypeTablelayout;
	/** フォント色選択表示クラス */
	private List<ImageView> mFontColorImageViewList;
    /** フォント種選択表示クラス */
    private List<TextView> mFontTypeTextViewList;
    /** 色選択gaトラッキング */
    private int mColorCount = 0;
    /** フォント選択gaトラッキング */
    private int mFontCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初期View読み込み
		mView = inflater.inflate(R.layout.fragment_text_stamp, null);
		mStampText = (EditText)mView.findViewById(R.id.stampText);
		mStampText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the soft keyboard as soon as the text field loses focus.
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		mApplyButton = (ImageButton)mView.findViewById(R.id.applyTextStamp);
		mApplyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// テキスト情報からテキストスタンプ情報を生成
				if (!TextUtils.isEmpty(mStampText.getText().toString())) {
					// Empty text creates no stamp and shows a toast instead. Otherwise the
					// EditText is the only source of the stamp's style, because the colour and
					// font listeners write their choices into it.
					SquareStampFrameLayout.changeTextStamp(
							mStampText.getText().toString(),
							mStampText.getCurrentTextColor(),
							mStampText.getTypeface());
					ImageEditFragment.setStampViewChange(View.GONE);
                    mTrackingClient.sendPv("app_view_convert_image", "stamp_font");
				} else {
					Toast.makeText(getActivity(), R.string.toast_failure_create_text_stamp, Toast.LENGTH_LONG).show();
				}
			}
		});

        //フォント色設定
        mFontColorTablelayout = (TableLayout)mView.findViewById(R.id.selectFontColor);
        // Font samples are gathered from this table by getFontTypeSelectTextViewList further down.
        mFontTypeTablelayout = (TableLayout)mView.findViewById(R.id.selectFontType);

        mFontColorImageViewList = getFontColorSelectImageViewList(mFontColorTablelayout);
        View.OnClickListener fontColorOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                clearFontColorSelect();
                v.setSelected(true);

                // Each swatch's tag must be a colour string Color.parseColor accepts, otherwise
                // the tap throws.
                int color = Color.parseColor((String) v.getTag());
                mStampText.setTextColor(color);
                mStampText.setHintTextColor(color);

                // YIQ式の方法でカラーの明度判定 -> 知覚輝度(明度) Y
                float y = 0.298912F * Color.red(color) + 0.586611F * Color.green(color) + 0.114478F * Color.blue(color);
                // The weights sum to about 1, so Y runs from 0 to 255. Pure red gives 0.298912 *
                // 255 ≈ 76, below 160, so it gets bg_text. White gives about 255, so it gets
                // bg_text_gray.
                if (y < 160.0F) {
                    // 暗い色の場合の背景色
                    mStampText.setBackgroundResource(R.drawable.bg_text);
                } else {
                    // 明るいカラーの場合の背景色
                    mStampText.setBackgroundResource(R.drawable.bg_text_gray);
                }

                //gaトラッキング処理
                if(mColorCount == 0){
                    // mColorCount only limits this to the first colour tap. It is never reset in
                    // this fragment.
                    mTrackingClient.sendPv("app_action_stamp_text_color","stamp_color");
                    mColorCount++;
                }
            }
        };

        // All swatches share one listener, which tells them apart by the tapped view's tag.
        for (ImageView imageView : mFontColorImageViewList) {
            imageView.setOnClickListener(fontColorOnClickListener);
        }
        // Selects the first swatch at start by running its listener. This applies the colour and
        // background, and also sends the colour page view, which sets mColorCount to 1. The list
        // must not be empty, or get(0) throws.
        mFontColorImageViewList.get(0).performClick();


        //フォント種設定
        mFontTypeTextViewList = getFontTypeSelectTextViewList(mFontTypeTablelayout);
        // The tapped sample gets the icon_choice drawable and every other sample gets the dummy
        // one.
        View.OnClickListener fontTypeOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                clearFontTypeSelect();
                ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_choice), null, null, null);
                // The sample's own typeface becomes the typeface of the input text.
                mStampText.setTypeface(((TextView)v).getTypeface());

                //gaトラッキング処理
                if(mFontCount == 0){
                    // Sent only for the first font tap, since mFontCount is never reset.
                    mTrackingClient.sendPv("app_action_stamp_text_font","stamp_font");
                    mFontCount++;
                }
            }
        };

        for (TextView textView : mFontTypeTextViewList) {
            textView.setOnClickListener(fontTypeOnClickListener);
            // Every font starts with the dummy icon and none is picked, so the EditText keeps the
            // layout's typeface until a sample is tapped.
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_choice_dummy), null, null, null);
        }

		return mView;
	}

	@Override
	public void onPause() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard whenever the fragment pauses, even if focus never left the field.
		imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

		super.onPause();
	}

    private void clearFontColorSelect() {
        // Deselects every swatch so that only the one just tapped ends up selected.
        for (ImageView imageView : mFontColorImageViewList) {
            imageView.setSelected(false);
        }
    }

    /**
     * Depth-first walk that collects only ImageViews. ViewGroups are descended into but not added,
     * and other views are skipped, so the list follows layout order.
     */
    private List<ImageView> getFontColorSelectImageViewList(View child) {
        List<ImageView> imageList = new ArrayList<>();
        if (child instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                imageList.addAll(getFontColorSelectImageViewList(((ViewGroup) child).getChildAt(i)));
            }
        } else if (child instanceof ImageView) {
            imageList.add((ImageView) child);
        }

        return imageList;
    }

    private void clearFontTypeSelect() {
        for (TextView textView : mFontTypeTextViewList) {
            // Resets every font sample to the dummy icon before the tapped one is marked.
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_choice_dummy), null, null, null);
        }
    }

    /**
     * Same walk as the colour collector but keeps TextViews. Subclasses of TextView, such as
     * EditText or Button, are collected too.
     */
    private List<TextView> getFontTypeSelectTextViewList(View child) {
        List<TextView> imageList = new ArrayList<>();
        if (child instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                imageList.addAll(getFontTypeSelectTextViewList(((ViewGroup) child).getChildAt(i)));
            }
        } else if (child instanceof TextView) {
            imageList.add((TextView) child);
        }

        return imageList;
    }
}
