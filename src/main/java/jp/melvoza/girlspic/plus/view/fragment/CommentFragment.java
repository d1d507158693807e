package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.util.LogUtil;

/**
 * Text input pane whose maximum length comes from its arguments. When there are no arguments, the
 * limit is 100.
 */
public class CommentFragment extends Fragment {

	/**
	 * フラグメントで使用するの引数のキー定義
	 */
	private enum ARGS {
		URI
		,MAX_TEXT_LENGTH
		,TEXT
	}

	/**
	 * Stays null until onCreateView runs. initializeTextViews depends on it being set.
	 */
	protected View mView = null;
	protected EditText mEditText = null;

	public CommentFragment() {
		LogUtil.mrt("min-mout");
	}

	/**
	 * newInstance with a text length limit for EditText
 	 * @param maxTextLength limit for EditText
	 * @return generated instance
	 */
	public static CommentFragment newInstance(int maxTextLength) {
		CommentFragment fragment = new CommentFragment();
		Bundle args = new Bundle();
		args.putInt(ARGS.MAX_TEXT_LENGTH.name(), maxTextLength);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * newInstance with a text length limit and a text to be displayed in text view
	 * @param text text to be displayed in text view
	 * @param maxTextLength max length for EditText
	 * @return generated istance
	 */
	public static CommentFragment newInstance(String text, int maxTextLength) {
		// Builds on the length-only factory, so the bundle always carries MAX_TEXT_LENGTH as well.
		CommentFragment fragment = newInstance(maxTextLength);
		fragment.getArguments().putString(ARGS.TEXT.name(), text);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mView = inflater.inflate(R.layout.fragment_comment, container, false);

		// taking the args
		Bundle args = getArguments();
		if (args != null) {
			// if maxTextLength is implemented
			initializeTextViews(args.getInt(ARGS.MAX_TEXT_LENGTH.name()));

			// if text is implemented
			if (!TextUtils.isEmpty(args.getString(ARGS.TEXT.name()))) {
				setInputText(args.getString(ARGS.TEXT.name()));
			}
		} else {
			initializeTextViews(100);
		}

		return mView;
	}

	/**
	 * Retrieve the input comment
	 * @return input text
	 */
	public String getInputText() {
		LogUtil.mrt("min-mout");
		// Throws if this is called before onCreateView, because mEditText is still null at that
		// point.
		return mEditText.getText().toString();
	}

	/**
	 * set the text to TextView
	 * @param text input text string
	 */
	public void setInputText(String text) {
		// Calls made before the view exists are ignored. They are not saved to be applied later.
		if (mEditText != null) {
			mEditText.setText(text);
		}
	}

	/**
	 * initialize text views like maxtengthfilters..
	 * @param maxLength max length for EditText
	 */
	public void initializeTextViews(int maxLength) {
		// Must run after mView is inflated.
		mEditText = (EditText) mView.findViewById(R.id.commentEditText);
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}
}
