/*
 * Lets the user place image or text stamps on a square layout by tapping, and undo them one at a
 * time. Static methods post messages to a shared Handler. The handler switches the current stamp
 * kind and content, removes the newest stamp, clears focus or releases image resources. A tap then
 * builds a stamp view at the touch point from the current content. onTouchEvent stores the raw
 * touch position, and the click handler converts it to layout coordinates. Each placed stamp is
 * also logged in a static list in the same order as the children, so undo and
 * getUseImageStampIdLst match what is shown.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.ImageEditFragment;

public class SquareStampFrameLayout extends FrameLayout {

    /**
     * Message codes handled by mHandler in initializeEvent.
     */
    private static final int CHANGE_STAMP_MODE = 1;
    private static final int REMOVE_STAMP = 2;
    private static final int CLEAR_BOUNDARY = 4;
    private static final int CHANGE_IMAGE_STAMP = 6;
    private static final int CHANGE_TEXT_STAMP = 8;
    private static final int IMAGE_STAMP_RELEASE = 16;

    public static enum StampMode {
        Image, Text
    }

    /**
     * Static so the static methods can reach it. Every constructor replaces it, so messages go to
     * the most recently built layout. The no-argument Handler runs on the looper of the thread
     * that created the layout.
     */
    private static Handler mHandler;

    /**
     * Set to this in initializeEvent; the handler and the out-of-memory path remove and focus
     * children through it.
     */
    private SquareStampFrameLayout mView;
    private StampMode mCurrentStampMode = StampMode.Image;
    private Bitmap mImageBitmap = null;
    /**
     * Text content used for text stamps until a CHANGE_TEXT_STAMP message replaces it.
     */
    private TextStampDto mTextStampDto = new TextStampDto("ABC", 0, Typeface.DEFAULT);
    /**
     * Holds no id or bitmap until CHANGE_IMAGE_STAMP arrives. While mImageBitmap is still null,
     * taps in image mode place nothing.
     */
    private ImageStampDto mImageStampDto = new ImageStampDto(null, null);
    static class ImageStampDto {
        final String stampId;
        final Bitmap bitmap;
        ImageStampDto(String stampId, Bitmap bitmap) {
            this.stampId = stampId;
            this.bitmap = bitmap;
        }
    }
    static class TextStampDto {
        final String text;
        final int textColor;
        final Typeface typeface;
        TextStampDto(String text, int textColor, Typeface typeface) {
            this.text = text;
            this.textColor = textColor;
            this.typeface = typeface;
        }
    }
    static class UseStampDto {
        final StampMode mode;
        /**
         * Holds the stamp id for Image entries and the boxed text colour for Text entries.
         */
        final Object obj;
        UseStampDto(StampMode mode, Object obj) {
            this.mode = mode;
            this.obj = obj;
        }
    }

    /**
     * Raw screen coordinates of the latest touch, recorded in onTouchEvent and read by
     * clickHandler when the tap becomes a click.
     */
    private float touch_x;
    private float touch_y;
    /**
     * Static, so setEditEnable switches editing on or off for every instance at once.
     */
    private static boolean mIsEnableEdit = false;
    private static Context mContext;

    // 編集中のスタンプがあるかどうか
    private boolean isEditingAnyStamp = false;

    /**
     * One entry per placed stamp, in placement order. REMOVE_STAMP drops the last entry together
     * with the last child, so the two stay aligned. The list is cleared each time a layout is
     * constructed.
     */
    private static List<UseStampDto> mUseStampDtoLst = new ArrayList<SquareStampFrameLayout.UseStampDto>();

    /**
     * Consumes a long press on the empty layout, so that press does not also count as a tap that
     * places a stamp.
     */
    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    /**
     * Installed on each stamp. While editing is enabled and no stamp is being edited, a long press
     * clears focus from all stamps, focuses the pressed one and fires its click. The press is
     * consumed only while editing is enabled.
     */
    private View.OnLongClickListener longClickStampHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(mIsEnableEdit) {
                if(!isEditingAnyStamp) {
                    BaseStampView sv = (BaseStampView)v;
                    resetAllFocus();
                    sv.focus(true, true);
                    sv.performClick();
                }
            }
            return mIsEnableEdit;
        }
    };

    /**
     * Places a new stamp at the last touch point using the current mode and content. The stamp is
     * recorded in mUseStampDtoLst and becomes the focused top child.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsEnableEdit) {
                Rect drect = new Rect();
                SquareStampFrameLayout.this.getGlobalVisibleRect(drect);
                // The touch is converted from screen to layout coordinates. For example, a raw
                // touch at (300, 500) on a layout whose visible rect starts at (0, 200) centres
                // the stamp at (300, 300). The size starts at 0 and is set by the stamp view
                // itself.
                StampParams stampParams = new StampParams(touch_x - drect.left, touch_y - drect.top, 0, 0);
                BaseStampView stampView = null;
                try {
                    if (mCurrentStampMode == StampMode.Image) {
                        if (mImageBitmap == null) {
                            return;
                        }
                        stampView = new ImageStampView(getContext(), stampParams, mImageBitmap);
                        mUseStampDtoLst.add(new UseStampDto(StampMode.Image, mImageStampDto.stampId));
                    } else if (mCurrentStampMode == StampMode.Text) {
                        stampView = new TextStampView(mContext, stampParams, mTextStampDto.text, mTextStampDto.textColor, mTextStampDto.typeface);
                        // Text stamps record their colour rather than an id, so
                        // getUseImageStampIdLst skips them.
                        mUseStampDtoLst.add(new UseStampDto(StampMode.Text, mTextStampDto.textColor));
                    }
                    // Clears focus from existing stamps before the new one is added, so only the
                    // new stamp ends up focused.
                    resetAllFocus();

                    stampView.setOnLongClickListener(longClickStampHandler);
                    stampView.setLongClickable(true);

                    addView(stampView);
                    stampView.newFocus();

                    // Reports the child count after the add, which equals the number of placed
                    // stamps.
                    ImageEditFragment.setStampUndoState(SquareStampFrameLayout.this.getChildCount());
                } catch (OutOfMemoryError e) {
                    LogUtil.me(e);
                    try {
                        mView.removeViewAt(mView.getChildCount() - 1);
                        Toast.makeText(getContext(), "メモリの確保に失敗しました。", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        LogUtil.me(ex);
                    }
                }
            }
        }
    };

    /**
     * Every constructor runs initializeEvent, which resets the shared static list and handler, and
     * stores the context that text stamps are built with.
     */
    public SquareStampFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeEvent();
        mContext = context;
    }

    public SquareStampFrameLayout(Context context) {
        super(context);
        initializeEvent();
        mContext = context;
    }

    public SquareStampFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeEvent();
        mContext = context;
    }

    /**
     * Through the handler, asks each ImageStampView child to release its resources.
     */
    public static void setStampRelease() {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, IMAGE_STAMP_RELEASE, Integer.valueOf(0)));
        }
    }

    /**
     * Switches to image mode with the given bitmap and id once the handler processes the message.
     * The call does nothing until a layout has been constructed.
     */
    public static void changeImageStamp(Bitmap bitmap, String stampId) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, CHANGE_IMAGE_STAMP, new ImageStampDto(stampId, bitmap)));
        }
    }

    /**
     * Switches to text mode with the given content once the handler processes the message.
     */
    public static void changeTextStamp(String text, int textColor, Typeface typeface) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, CHANGE_TEXT_STAMP, new TextStampDto(text, textColor, typeface)));
        }
    }

    /**
     * Undoes the newest stamp after a 50 ms delay, on the handler's thread.
     */
    public static void removeStamp() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(REMOVE_STAMP, 50);
        }
    }

    /**
     * Removes focus from every stamp through the handler.
     */
    public static void clearBoundary() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(CLEAR_BOUNDARY);
        }
    }

    public static void setEditEnable(boolean isEnableEdit) {
        LogUtil.md("set state=[" + isEnableEdit + "]");
        mIsEnableEdit = isEnableEdit;
    }

    /**
     * Collects the ids of placed image stamps in placement order. For example, placements a, b, a
     * give [a, b] with distinct true and [a, b, a] with distinct false.
     */
    public static List<String> getUseImageStampIdLst(boolean distinct) {
        List<String> stampIdLst = new ArrayList<String>();
        for (UseStampDto dto : mUseStampDtoLst) {
            if (StampMode.Image == dto.mode) {
                if (distinct) {
                    if (!isDistinctChk(stampIdLst, dto.obj.toString())) {
                        stampIdLst.add(dto.obj.toString());
                    }
                } else {
                    stampIdLst.add(dto.obj.toString());
                }
            }
        }
        return stampIdLst;
    }

    /**
     * Returns true when target is already in temp; getUseImageStampIdLst uses this to skip
     * repeated ids.
     */
    public static boolean isDistinctChk(List<String> temp, String target) {
        boolean result = false;
        for (String t : temp) {
            if (t.equals(target)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The stamp placing handler runs only after a non-null listener; passing null turns stamp
        // placing off.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(v);
                    clickHandler.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec as the height spec too, so the layout is always measured as a
        // square of the offered width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Resets the shared static state for this instance and makes the empty area clickable and
     * long-clickable. It then installs the handler that carries out the messages posted by the
     * static methods.
     */
    private void initializeEvent() {
        mView = this;
        mUseStampDtoLst.clear();
        setClickable(true);
        setOnLongClickListener(longClickHandler);
        setLongClickable(true);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case CHANGE_STAMP_MODE:
                    mCurrentStampMode = (StampMode) msg.obj;
                    break;
                case REMOVE_STAMP:
                    // Removes the newest child, which is the last stamp placed.
                    if (mView != null && mView.getChildCount() > 0) {
                        mView.removeViewAt(SquareStampFrameLayout.this.getChildCount() - 1);
                    }
                    // Gives focus to the stamp that is now on top, if any remain.
                    if (mView.getChildCount() > 0) {
                        ((BaseStampView)mView.getChildAt(SquareStampFrameLayout.this.getChildCount() - 1)).focus(true, true);
                    }
                    // The undo state is updated only when no stamps remain; after each add it is
                    // set from clickHandler instead.
                    if (mView != null && mView.getChildCount() == 0) {
                        ImageEditFragment.setStampUndoState(0);
                    }
                    if (mUseStampDtoLst.size() > 0) {
                        mUseStampDtoLst.remove(mUseStampDtoLst.size() - 1);
                    }
                    break;
                case CLEAR_BOUNDARY:
                    if (mView != null) {
                        resetAllFocus();
                    }
                    break;
                case CHANGE_IMAGE_STAMP:
                    mCurrentStampMode = StampMode.Image;
                    if (msg.obj instanceof ImageStampDto) {
                        mImageBitmap = ((ImageStampDto) msg.obj).bitmap;
                        mImageStampDto = (ImageStampDto) msg.obj;
                    }
                    break;
                case CHANGE_TEXT_STAMP:
                    mCurrentStampMode = StampMode.Text;
                    if (msg.obj instanceof TextStampDto) {
                        mTextStampDto = (TextStampDto) msg.obj;
                    }
                    break;
                // Children that are not ImageStampView, such as text stamps, throw
                // ClassCastException; the exception is logged and the loop continues with the next
                // child.
                case IMAGE_STAMP_RELEASE:
                    for (int i=0; i < mView.getChildCount(); i++) {
                        try{
                            ImageStampView isv = ((ImageStampView)mView.getChildAt(i));
                            isv.resourceRelease();
                        } catch (ClassCastException ce) {
                            LogUtil.me(ce);
                        }
                    }
                    break;
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        LogUtil.md(String.format("child viewcounts = [%d]", this.getChildCount()));
        boolean result = false;
        // When editing, the layout is made clickable and the raw position is saved so clickHandler
        // can place a stamp there.
        if (mIsEnableEdit) {
            setOnLongClickListener(longClickHandler);
            setLongClickable(true);
            setClickable(true);
            touch_x = motionEvent.getRawX();
            touch_y = motionEvent.getRawY();
            result = super.onTouchEvent(motionEvent);
        } else {
            // When not editing, click and long-click handling is turned off, so super.onTouchEvent
            // fires no click and no stamp is placed.
            setOnLongClickListener(null);
            setLongClickable(false);
            setClickable(false);
            result = super.onTouchEvent(motionEvent);
        }

        return result;
    }

    // スタンプの編集状態を設定
    public void notifyEditingStamp(boolean editing) {
        isEditingAnyStamp = editing;
    }

    /**
     * Every child is treated as a BaseStampView, so only stamp views may be added to this layout.
     */
    private void resetAllFocus() {
        for (int i = 0; i < this.getChildCount(); i++) {
            ((BaseStampView) this.getChildAt(i)).focus(false, false);
        }
    }

}
