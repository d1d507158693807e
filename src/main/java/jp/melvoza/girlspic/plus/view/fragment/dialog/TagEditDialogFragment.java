/*
 * Shows a nearly full-screen dialog with one text field for entering tags, and hands that field to
 * the caller's listener when the decide button is pressed. The listener and any tag to restore
 * must be set before onCreateDialog, which builds the content. onActivityCreated then sizes the
 * window. Losing focus hides the soft keyboard, and every dismissal sends a close tracking event.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.dto.TagDto;

public class TagEditDialogFragment extends BaseDialogFragment{
	private Dialog mDialog = null;

	private EditText		mEditText			= null;

	private View.OnClickListener mOnClickListener = null;
	private TagDto mRestoreTagyDto = null;

	public static TagEditDialogFragment newInstance() {
		TagEditDialogFragment instance = new TagEditDialogFragment();
		return instance;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		mOnClickListener = clickListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        mDialog = new Dialog(getActivity());

       	initializeDialog();

        return mDialog;
    }

	@Override
	public void onActivityCreated(Bundle bundle){
	    super.onActivityCreated(bundle);
		initializeDialogMetrics();
	}

	public void setRestoreTagDto(TagDto dto) {
		mRestoreTagyDto = dto;
	}

	/**
	 * On a 1080×1920 screen the width is (int)(1080×0.99) = 1069 and the height is
	 * (int)(1920×0.83) = 1593.
	 */
	private void initializeDialogMetrics() {
		//  Dialogの背景設定
		//  黒色で表現されている背景を透過させます。
		getDialog().getWindow().getDecorView().setBackgroundColor(Color.argb(0, 0, 0, 0));

        //  Dialogの大きさを変更
		WindowManager.LayoutParams dialogLayoutParam = mDialog.getWindow().getAttributes();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.style_fragment_dialog_animation;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dialogWidth = metrics.widthPixels;
        int dialogHeight= metrics.heightPixels;

        Bundle args = getArguments();
        double widthPercent = 0.99;
        double heightPercent = 0.83;

        dialogLayoutParam.width  = (int)(dialogWidth * widthPercent);
        dialogLayoutParam.height = (int)(dialogHeight * heightPercent);
        mDialog.getWindow().setAttributes(dialogLayoutParam);

	}

	/**
	 * Appends the name and a space to the text already typed, then moves the cursor to the end.
	 * For example, "cute " with "pink" becomes "cute pink ".
	 */
	private void updateTagContents(String tagName) {
			StringBuilder tagBuilder =
					new StringBuilder(mEditText.getText());
			tagBuilder.append(tagName).append(" ");
			mEditText.setText(tagBuilder.toString());
			mEditText.setSelection(mEditText.getText().length());
	}

	private void initializeDialog()
	{
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_edit_tag);

        mEditText = (EditText)mDialog.findViewById(R.id.tagEditText);

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				 // Hides the keyboard only when focus is lost, using the field's own window token.
				 if (!hasFocus) {
					 	 InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                     imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			            }
			}
		});


        // Applies the tag given to setRestoreTagDto, so that call has to come before
        // onCreateDialog.
        if(mRestoreTagyDto != null) {
        	updateTagContents(mRestoreTagyDto.tagName);
        }

        ImageButton mDecideButton = (ImageButton)mDialog.findViewById(R.id.buttonDecide);

        mDecideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

        		if(mOnClickListener != null) {
			       // The listener gets the EditText itself and reads the typed tags from it.
			       mOnClickListener.onClick(mEditText);
        		}

        		TagEditDialogFragment.this.dismissAllowingStateLoss();
			}
		});

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mTrackingClient.sendPv("app_view_popup_close");
	}
}
