/*
 * Shows a category list in a custom, nearly full-screen dialog and reports the user's choice to
 * one View.OnClickListener. newInstance stores the list in the arguments. The caller may then
 * preset the selection by index or by DTO and register the listener, all before the dialog is
 * built, because onCreateDialog reads them once in initializeDialog. onActivityCreated then sizes
 * and styles the window. Both a row tap and the close button pass a row view to the listener, send
 * a tracking event and dismiss the dialog.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.CategoryListAdapter;
import jp.melvoza.girlspic.plus.api.dto.CategoryDto;
import jp.melvoza.girlspic.plus.view.widget.CategoryView;

public class CategorySelectDialogFragment extends BaseDialogFragment{
	private enum ARGS {
		CATEGORY_LIST
	}

	private Dialog mDialog = null;

	private ListView		mListView			= null;
	private CategoryListAdapter	mCategoryListAdapter 	= null;
	private List<CategoryDto> mCategoryDtoList = null;
	private int mSelectedIndex = 0;
	private CategoryDto mSelectedCategoryDto = null;

	private View.OnClickListener mOnClickListener = null;

	public static CategorySelectDialogFragment newInstance(List<CategoryDto> list) {
		CategorySelectDialogFragment instance = new CategorySelectDialogFragment();

		//  Fragment Arguments
		Bundle args = new Bundle();
		// The cast needs an ArrayList or null; any other List type fails here with
		// ClassCastException.
		args.putSerializable(ARGS.CATEGORY_LIST.name(), (ArrayList<CategoryDto>) list );
		instance.setArguments(args);

		return instance;
	}

	public void setOnItemClickListener(View.OnClickListener clickListener) {
		mOnClickListener = clickListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();

        mDialog = new Dialog(getActivity());

        // With no arguments the dialog is returned empty, and no layout, list or buttons are set
        // up.
        if (args != null) {
        	initializeDialog(args);
        }

        return mDialog;
    }

	@Override
	public void onActivityCreated(Bundle bundle){
	    super.onActivityCreated(bundle);
		initializeDialogMetrics();
	}

	/**
	 * Runs after the dialog exists, so getDialog() and mDialog refer to the same window. On a
	 * 1080×1920 screen the width is (int)(1080×0.99) = 1069 and the height is (int)(1920×0.8) =
	 * 1536.
	 */
	private void initializeDialogMetrics() {
		//  Dialogの背景設定
		//  黒色で表現されている背景を透過させます。
		getDialog().getWindow().getDecorView().setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Dialogのアニメーション
        getDialog().getWindow().getAttributes().windowAnimations = R.style.style_fragment_dialog_animation;

        //  Dialogの大きさを変更
		WindowManager.LayoutParams dialogLayoutParam = mDialog.getWindow().getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dialogWidth = metrics.widthPixels;
        int dialogHeight= metrics.heightPixels;

        Bundle args = getArguments();
        double widthPercent = 0.99;
        double heightPercent = 0.8;

        dialogLayoutParam.width  = (int)(dialogWidth * widthPercent);
        dialogLayoutParam.height = (int)(dialogHeight * heightPercent);
        mDialog.getWindow().setAttributes(dialogLayoutParam);

	}

	public void setSelection(int position) {
		mSelectedIndex = position;
	}

	/**
	 * Has effect only if called before onCreateDialog. A DTO whose categoryId matches no row
	 * leaves the index from setSelection(int), or 0.
	 */
	public void setSelection(CategoryDto dto) {
		mSelectedCategoryDto = dto;
	}

	private void initializeDialog(final Bundle args)
	{
        // requestFeature must come before setContentView, or Android throws.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_select_category);

        mListView = (ListView)mDialog.findViewById(R.id.categoryListView);

        mCategoryDtoList = (List<CategoryDto>)args.getSerializable(ARGS.CATEGORY_LIST.name());

        mCategoryListAdapter = new CategoryListAdapter(getActivity(),
													  0,
													  mCategoryDtoList);

        // Turns the preset DTO into a row index by categoryId. When several rows share an id, the
        // last matching row wins.
        if(mSelectedCategoryDto != null && mCategoryDtoList != null) {
        	for(int i = 0; i < mCategoryDtoList.size(); i++) {
        		if(mCategoryDtoList.get(i).categoryId == mSelectedCategoryDto.categoryId) {
        			mSelectedIndex = i;
        		}
        	}
        }

        mCategoryListAdapter.setSelection(mSelectedIndex);
        mListView.setAdapter(mCategoryListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The listener receives the tapped row view itself.
				mSelectedIndex = position;
				mListView.setSelection(mSelectedIndex);
        		if(mOnClickListener != null) {
        			mOnClickListener.onClick(view);
        		}

        		mTrackingClient.sendPv("app_action_select_category");

        		CategorySelectDialogFragment.this.dismissAllowingStateLoss();
			}
		});

        ImageButton mCloseButton = (ImageButton)mDialog.findViewById(R.id.buttonClose);

        mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

        		if(mOnClickListener != null) {
        		   // Builds a fresh row view for the current index through the adapter, so closing
        		   // still gives the listener the view of the selected or preset category.
        		   CategoryView categoryView = (CategoryView)mCategoryListAdapter.getView(mSelectedIndex, new CategoryView(getActivity()), null);
			       mOnClickListener.onClick(categoryView);
        		}

        		mTrackingClient.sendPv("app_view_popup_close");

        		// dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
        		// activity has saved its state.
        		CategorySelectDialogFragment.this.dismissAllowingStateLoss();
			}
		});

	}
}
