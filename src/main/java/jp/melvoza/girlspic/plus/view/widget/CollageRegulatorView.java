/*
 * Hosts an editing bar for a collage with four tabs: two swap between horizontal lists of
 * arrangements and background colors, and two slide up a panel holding a seek bar with cancel and
 * done buttons for corner roundness and picture size. User actions go to one
 * OnCollageRegulateListener: list taps and seek bar moves arrive as live changes, and the panel
 * buttons arrive as commit or cancel. A ready flag set from outside must be true before tabs and
 * list taps react, and setArrangementList fills the arrangement list after construction. An
 * indicator is animated under the arrangement or color tab.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.ArrangementAdapter;
import jp.melvoza.girlspic.plus.adapter.BackgroundColorAdapter;
import jp.melvoza.girlspic.plus.adapter.item.Arrangement;
import jp.melvoza.girlspic.plus.listener.OnRecyclerViewItemClickListener;
import jp.melvoza.girlspic.plus.util.ImageUtil;
import jp.melvoza.girlspic.plus.view.DividerItemDecoration;

public class CollageRegulatorView extends RelativeLayout {
    /**
     * Mode ids passed to onModeChanged and to moveIndicator, where only ARRANGEMENT and COLOR move
     * the indicator.
     */
    public static final int ARRANGEMENT = 0;
    public static final int COLOR = 1;
    public static final int ROUNDNESS = 2;
    public static final int SIZE = 3;
    /**
     * Initial progress of the size seek bar, which is also taken as the first committed size.
     */
    public static final int DEFAULT_PICTURE_SIZE = 15;

    RecyclerView mArrangementList;
    RecyclerView mColorList;
    View mBtnArrangement, mBtnColor, mBtnRoundness, mBtnPictureSize;
    ViewGroup mPictureSizeRegulator;
    ViewGroup mRoundnessRegulator;
    View mIndicator;
    /**
     * Gates tab clicks and list item clicks until setIsReady(true) is called. The seek bars and
     * their cancel and done buttons ignore this flag.
     */
    boolean mIsReady = false;
    private OnCollageRegulateListener mRegulateListener;
    /**
     * Last committed seek bar value. Cancel restores the bar to it and done replaces it, but each
     * does so only when a listener is set.
     */
    private int mRoundnessValue;
    private ArrangementAdapter mArrangementAdapter;
    private int mSizeValue;

    public CollageRegulatorView(Context context) {
        super(context);
        init(context);
    }

    public CollageRegulatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private static void showView(final View view) {
        view.setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_up);
        anim.setDuration(150);
        view.startAnimation(anim);
    }

    private static void hideView(final View view) {
        view.setVisibility(GONE);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_down);
        anim.setDuration(150);
        view.startAnimation(anim);
    }

    /**
     * Nudges a horizontal list when an edge item is tapped. A tapped first or last visible child
     * scrolls the list by its full width, and the second or second-to-last child scrolls it by
     * half. For example, a 120 px wide second child scrolls the list 60 px back. The indexes count
     * only the children laid out on screen, not adapter positions.
     */
    private static void autoIncrementalScroll(final RecyclerView recyclerView, final View tapped) {
        int childCount = recyclerView.getChildCount();
        if (childCount < 2) {
            return;
        }
        int delta = tapped.getWidth();

        View firstView = recyclerView.getChildAt(0);
        View lastView = recyclerView.getChildAt(childCount - 1);
        if (tapped == firstView) {
            recyclerView.smoothScrollBy(-delta, 0);
        } else if (tapped == lastView) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            View secondView = recyclerView.getChildAt(1);
            // These checks stop a half scroll when the second and second-to-last children are not
            // distinct from the ends and from each other. For example, with three visible children
            // the second child is also the second-to-last, so nothing scrolls.
            if (secondView == null || lastView == secondView) {
                return;
            }
            View preLastView = recyclerView.getChildAt(childCount - 2);
            if (preLastView == null || firstView == preLastView || secondView == preLastView) {
                return;
            }
            if (tapped == secondView) {
                recyclerView.smoothScrollBy(-delta / 2, 0);
            }
            if (tapped == preLastView) {
                recyclerView.smoothScrollBy(delta / 2, 0);
            }
        }

    }

    public void setRegulateListener(OnCollageRegulateListener regulateListener) {
        this.mRegulateListener = regulateListener;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_collage_regulator, this, true);

        mBtnArrangement = findViewById(R.id.button_arrangement);
        mBtnColor = findViewById(R.id.button_bg_color);
        mBtnRoundness = findViewById(R.id.button_roundness);
        mBtnPictureSize = findViewById(R.id.button_picture_size);

        mArrangementList = (RecyclerView) findViewById(R.id.arrangement_recycler);
        mColorList = (RecyclerView) findViewById(R.id.background_color_recycler);
        mRoundnessRegulator = (ViewGroup) findViewById(R.id.roundness_regulator);
        mPictureSizeRegulator = (ViewGroup) findViewById(R.id.picture_size_regulator);

        mIndicator = findViewById(R.id.tab_indicator);

        // Tab selection lives in this listener's own fields and starts on the arrangement tab.
        // Arrangement and color swap both the selected button and the visible list. Roundness and
        // size only slide their panel up over the current list and leave the selection as it was.
        final OnClickListener tabButtonListener = new OnClickListener() {

            View selectedButton = mBtnArrangement;
            ViewGroup selectedPane = mArrangementList;

            @Override
            public void onClick(View v) {
                // A listener must be set before mIsReady becomes true, because the calls below use
                // it without a null check.
                if (!mIsReady) {
                    return;
                }
                // Tapping the current tab does nothing, and no onModeChanged call is made.
                if (v == selectedButton) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.button_arrangement:
                        mRegulateListener.onModeChanged(ARRANGEMENT);
                        moveIndicator(ARRANGEMENT);
                        selectedButton.setSelected(false);
                        selectedPane.setVisibility(View.GONE);
                        selectedButton = mBtnArrangement;
                        selectedPane = mArrangementList;
                        selectedButton.setSelected(true);
                        break;
                    case R.id.button_bg_color:
                        mRegulateListener.onModeChanged(COLOR);
                        moveIndicator(COLOR);
                        selectedButton.setSelected(false);
                        selectedPane.setVisibility(View.GONE);
                        selectedButton = mBtnColor;
                        selectedPane = mColorList;
                        selectedButton.setSelected(true);
                        break;
                    case R.id.button_roundness:
                        mRegulateListener.onModeChanged(ROUNDNESS);
                        showView(mRoundnessRegulator);
                        break;
                    case R.id.button_picture_size:
                        mRegulateListener.onModeChanged(SIZE);
                        showView(mPictureSizeRegulator);
                        break;
                }
                // Re-shows whichever list is now selected. For roundness and size, this is the
                // list that was already showing.
                selectedPane.setVisibility(View.VISIBLE);
            }
        };

        mBtnArrangement.setOnClickListener(tabButtonListener);
        mBtnColor.setOnClickListener(tabButtonListener);
        mBtnRoundness.setOnClickListener(tabButtonListener);
        mBtnPictureSize.setOnClickListener(tabButtonListener);

        // mIsReady is still false here, so the handler returns early. No mode callback fires
        // during construction, and only the selected state set just above takes effect.
        mBtnArrangement.setSelected(true);
        mBtnArrangement.performClick();

        // Arrangement List
        mArrangementAdapter = new ArrangementAdapter();
        mArrangementList.setAdapter(mArrangementAdapter);
        mArrangementList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mArrangementList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL));

        mArrangementAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<Arrangement>() {
            @Override
            public void onItemClick(View view, Arrangement arrangement, int position) {
                if (!mIsReady) {
                    return;
                }
                mArrangementAdapter.setSelectedItem(position);
                autoIncrementalScroll(mArrangementList, view);
                if (mRegulateListener != null) {
                    mRegulateListener.onArrangementChanged(arrangement);
                }
            }
        });

        // BG Color List
        final BackgroundColorAdapter colorAdapter = new BackgroundColorAdapter();
        mColorList.setAdapter(colorAdapter);
        mColorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        colorAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<Integer>() {
            @Override
            public void onItemClick(View view, Integer resourceId, int position) {
                if (!mIsReady) {
                    return;
                }
                autoIncrementalScroll(mColorList, view);
                if (mRegulateListener != null) {
                    // Items carry a color resource id, which is resolved to a color int here
                    // before it reaches the listener.
                    int color = view.getContext().getResources().getColor(resourceId);
                    mRegulateListener.onColorChanged(color);
                }
            }
        });

        final SeekBar roundnessSeekBar = (SeekBar) mRoundnessRegulator.findViewById(R.id.seek_bar);
        final SeekBar sizeSeekBar = (SeekBar) mPictureSizeRegulator.findViewById(R.id.seek_bar);

        // Default Value
        sizeSeekBar.setProgress(DEFAULT_PICTURE_SIZE);

        mRoundnessValue = roundnessSeekBar.getProgress();
        mSizeValue = sizeSeekBar.getProgress();

        // Reports every progress change live. This includes setProgress calls in the cancel
        // handler, which send the restored value back to the listener whenever it differs from the
        // current one.
        roundnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mRegulateListener != null) {
                    mRegulateListener.onRoundnessChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mRegulateListener != null) {
                    mRegulateListener.onPictureSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Cancel rolls the bar back to the last committed value and reports onRoundnessSet(false).
        // Done makes the current progress the new committed value and reports true. Either way,
        // the panel slides down.
        mRoundnessRegulator.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegulateListener != null) {
                    roundnessSeekBar.setProgress(mRoundnessValue);
                    mRegulateListener.onRoundnessSet(false);
                }
                hideView(mRoundnessRegulator);
            }
        });
        mRoundnessRegulator.findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegulateListener != null) {
                    mRoundnessValue = roundnessSeekBar.getProgress();
                    mRegulateListener.onRoundnessSet(true);
                }
                hideView(mRoundnessRegulator);
            }
        });

        // Follows the same commit-or-restore rule as the roundness panel, using mSizeValue.
        mPictureSizeRegulator.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegulateListener != null) {
                    sizeSeekBar.setProgress(mSizeValue);
                    mRegulateListener.onPictureSizeSet(false);
                }
                hideView(mPictureSizeRegulator);
            }
        });
        mPictureSizeRegulator.findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegulateListener != null) {
                    mSizeValue = sizeSeekBar.getProgress();
                    mRegulateListener.onPictureSizeSet(true);
                }
                hideView(mPictureSizeRegulator);
            }
        });

        // Places the indicator under the arrangement tab, since the earlier performClick returned
        // before reaching moveIndicator.
        moveIndicator(0);
    }

    public void setArrangementList(List<Arrangement> arrangementList) {
        mArrangementAdapter.setArrangementList(arrangementList);
    }

    public void setIsReady(boolean isReady) {
        this.mIsReady = isReady;
    }

    /**
     * Slides the indicator with a 300 ms translationX animation from its current x to a target
     * under the tab. Any id other than ARRANGEMENT or COLOR returns before the indicator is made
     * visible.
     */
    private void moveIndicator(int id) {
        if (mIndicator == null) {
            return;
        }

        float dest;
        switch (id) {
            case ARRANGEMENT:
                // Requires the view's context to be an Activity, because any other context throws
                // ClassCastException on this cast.
                int screenWidht = ImageUtil.getScreenWidth((Activity) getContext());
                // The target is an eighth of the screen width, using integer division, minus 11
                // dp. On a 1080 px screen at 480 dpi, that is 135 - 33 = 102 px.
                dest = screenWidht / 8 - convertDpToPixel(11);
                break;
            case COLOR:
                // Centers the indicator under the color button by lining up their midpoints. getX
                // and getWidth return 0 until both views have been laid out.
                dest = mBtnColor.getX() - (mIndicator.getWidth() / 2) + (mBtnColor.getWidth() / 2);
                break;
            default:
                return;
        }

        mIndicator.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mIndicator, "translationX", mIndicator.getX(), dest);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Scales dp by densityDpi / 160 and truncates toward zero. For example, 11 dp gives 33 px at
     * 480 dpi and 16 px at 240 dpi.
     */
    private int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * The Changed methods report live edits and mode switches. The two Set methods report whether
     * a roundness or size edit was committed (true) or cancelled (false).
     */
    public interface OnCollageRegulateListener {

        void onArrangementChanged(Arrangement arrangement);

        void onColorChanged(int color);

        void onRoundnessChanged(int roundness);

        void onPictureSizeChanged(int size);

        void onModeChanged(int mode);

        void onRoundnessSet(boolean isSet);

        void onPictureSizeSet(boolean isSet);

    }
}
