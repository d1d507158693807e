/*
 * Builds a list cell that inflates a layout holding a name label and an image, and adds that
 * layout as its only child. It also stores a category id and a list index for the caller to read
 * back. Selection set on the cell is pushed down to the inflated layout and both inner views, so
 * their selectors change together. The touch handler marks a view selected on press, clears the
 * selection on cancel and fires the view's click on release.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.melvoza.girlspic.plus.R;

public class CategoryView extends LinearLayout implements View.OnTouchListener {
    /**
     * Only createView reads this, and both constructors call it right after setting the reference,
     * so get() still returns the context there.
     */
    private WeakReference<Context> mContext = null;
    private RelativeLayout mView = null;
    private TextView mCategoryName = null;
    private ImageView mCategoryImage = null;
    private int mCategoryId = 0;
    private int mListIndex = 0;

    public CategoryView(Context context) {
        super(context);

        mContext = new WeakReference<Context>(context);

        createView();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = new WeakReference<Context>(context);

        createView();
    }

    /**
     * Forwards the state to the inner views but does not call the superclass, so this
     * LinearLayout's own selected state is left unchanged.
     */
    public void setSelected(boolean selected) {
        if(mCategoryImage != null){
            mCategoryImage.setSelected(selected);
        }

        if(mCategoryName != null){
            mCategoryName.setSelected(selected);
        }

        if(mView != null){
            mView.setSelected(selected);
        }
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int mSelectedCategoryId) {
        this.mCategoryId = mSelectedCategoryId;
    }

    public int getListIndex() {
        return mListIndex;
    }

    public void setListIndex(int index) {
        mListIndex = index;
    }

    private void createView() {
        if(mView == null){
            // The layout is inflated with no parent and added below, and the two lookups rely on
            // these ids existing in it.
            mView = (RelativeLayout) LayoutInflater.from(mContext.get()).inflate(R.layout.component_category_view, null);

            mCategoryName = (TextView) mView.findViewById(R.id.categoryName);
            mCategoryImage = (ImageView) mView.findViewById(R.id.categoryImageView);
        }

        addView(mView);
    }

    public void setCategoryName(String categoryName) {
        mCategoryName.setText(categoryName);
    }

    public void setCategoryImage(Bitmap bitmap) {
        mCategoryImage.setImageBitmap(bitmap);
    }

    public void clearCategoryImage() {
        mCategoryImage.setImageResource(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        // ACTION_UP clicks without clearing the selection, so the view stays selected until
        // something else changes it. Any other action returns false and is not consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setSelected(true);
                ret = true;
                break;

            case MotionEvent.ACTION_UP:
                v.performClick();
                ret = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                v.setSelected(false);
                ret = true;
                break;
        }
        return ret;
    }

}
