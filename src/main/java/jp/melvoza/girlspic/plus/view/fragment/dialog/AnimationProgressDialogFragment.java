/*
 * Shows a non-cancelable dialog that plays the R.anim.anim_loading animation on an image resource
 * chosen by the caller, over a backdrop tinted with an ARGB color. The factories pack the drawable
 * id, color parts and outside-touch flag into the arguments Bundle. onCreateDialog builds the
 * window and starts the animation, and onActivityCreated later reads the color and flag back.
 * showDialog first removes fragments added under earlier tags, then adds the new one under a fresh
 * tag. The static list of tag indexes is shared by all instances in the process.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.util.LogUtil;

public class AnimationProgressDialogFragment extends BaseDialogFragment {
    public static final String TAG = AnimationProgressDialogFragment.class.getSimpleName();

    private Dialog mDialog = null;
    private ImageView mAnimationImageView = null;
    /**
     * Indexes appended to TAG to form the tags of added fragments; shared across instances and
     * only trimmed when removePreviousInstance finds the fragment for an index.
     */
    private static List<Integer> sTagIndexList = new CopyOnWriteArrayList<Integer>();

    /**
     * ProgressDialogFragmentのBuilderクラス
     */
    public static class Builder {
        private final int mAnimResId;
        /**
         * The default color is white at alpha 51 of 255, about 20% opaque; each part goes to
         * Color.argb and should stay in 0 to 255.
         */
        private int mAlpha = 51;
        private int mRed = 255;
        private int mGreen = 255;
        private int mBlue = 255;
        /**
         * Stored under OUTSIDE_CANCEL and applied in onActivityCreated through
         * setCanceledOnTouchOutside.
         */
        private boolean mIsTouchOutSide = true;

        public Builder(final int animResId) {
            mAnimResId = animResId;
        }

        public Builder setAlpha(final int alpha) {
            mAlpha = alpha;
            return this;
        }

        public Builder setRed(final int red) {
            mRed = red;
            return this;
        }

        public Builder setGreen(final int green) {
            mGreen = green;
            return this;
        }

        public Builder setBlue(final int blue) {
            mBlue = blue;
            return this;
        }

        public Builder setCanceledOnTouchOutside(final boolean isTouchOutside) {
            mIsTouchOutSide = isTouchOutside;
            return this;
        }
    }

    /** 引数の種類 */
    public enum ARGS {
        /**
         * The names of these constants are the Bundle keys shared by the factories and the
         * lifecycle callbacks.
         */
        ANIM_DRAWABLE_ID, COLOR_R, COLOR_G, COLOR_B, COLOR_ALPHA, OUTSIDE_CANCEL,
    }

    /**
     * 表示中のインスタンスを削除します。
     * @param fragmentManager the fragment manager
     */
    private static void removePreviousInstance(final FragmentManager fragmentManager) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing an index inside the loop
        // does not disturb it; indexes whose fragment is not found are logged and kept.
        synchronized (sTagIndexList) {
            for (int index : sTagIndexList) {
                final Fragment previousFragment = fragmentManager.findFragmentByTag(TAG + index);
                if (previousFragment != null) {
                    LogUtil.mrt("REMOVE TAG" + index);
                    // commitAllowingStateLoss lets this run even after the activity has saved its
                    // state, where commit would throw.
                    fragmentManager.beginTransaction().remove(previousFragment).commitAllowingStateLoss();
                    sTagIndexList.remove((Integer) index);
                } else {
                    LogUtil.mrt("Unknown index:" + index);
                }
            }
        }
    }

    /**
     * 表示したインスタンスのindexを取得する。
     * @return getTagName
     */
    private static String getTagName() {
        final String tagName;
        // Example: an empty list gives index 0 and tag TAG + 0; with one index kept, size is 1, so
        // the next index is 2 and the tag is TAG + 2. The index is recorded before returning, so a
        // later removePreviousInstance can find the fragment.
        if (sTagIndexList.size() > 0) {
            final int nextIndex = sTagIndexList.size() + 1;
            sTagIndexList.add(nextIndex);
            tagName = TAG + nextIndex;
        } else {
            sTagIndexList.add(0);
            tagName = TAG + 0;
        }

        return tagName;
    }

    /**
     * アニメーションのリソースを指定して、ProgressDnialogFragmentを表示します。
     * @param supportFragmentManager fragmentManager
     * @param animResId リソースId
     */
    public static AnimationProgressDialogFragment showDialog(final FragmentManager supportFragmentManager, final int animResId) {
        final AnimationProgressDialogFragment fragment = newInstance(animResId);
        // Old instances are removed before the new tag is taken, so getTagName works on the
        // trimmed list.
        removePreviousInstance(supportFragmentManager);
        supportFragmentManager.beginTransaction().add(fragment, getTagName()).commitAllowingStateLoss();
        return fragment;
    }

    public static AnimationProgressDialogFragment newInstance(final int animResId) {
        final AnimationProgressDialogFragment fragment = new AnimationProgressDialogFragment();
        // Only the drawable id is stored here, so onActivityCreated finds no color or
        // outside-cancel keys and reads 0 for every color part, giving a fully transparent
        // backdrop, and false for outside cancel.
        fragment.setCancelable(false);

        final Bundle args = new Bundle();
        args.putInt(ARGS.ANIM_DRAWABLE_ID.name(), animResId);
        fragment.setArguments(args);
        return fragment;
    }

    public static AnimationProgressDialogFragment newInstance(final Builder builder) {
        final AnimationProgressDialogFragment fragment = new AnimationProgressDialogFragment();
        fragment.setCancelable(false);

        final Bundle args = new Bundle();
        // Every Builder value is copied into the arguments, so the values survive the fragment
        // being recreated.
        args.putInt(ARGS.ANIM_DRAWABLE_ID.name(), builder.mAnimResId);
        args.putInt(ARGS.COLOR_R.name(), builder.mRed);
        args.putInt(ARGS.COLOR_G.name(), builder.mGreen);
        args.putInt(ARGS.COLOR_B.name(), builder.mBlue);
        args.putInt(ARGS.COLOR_ALPHA.name(), builder.mAlpha);
        args.putBoolean(ARGS.OUTSIDE_CANCEL.name(), builder.mIsTouchOutSide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These fallbacks are used only when there are no arguments at all.
        int colorR = 0;
        int colorG = 0;
        int colorB = 0;
        int colorAlpha = 0;
        boolean outsideCancel = true;

        final Bundle args = getArguments();
        if (args != null) {
            colorR = args.getInt(ARGS.COLOR_R.name());
            colorG = args.getInt(ARGS.COLOR_G.name());
            colorB = args.getInt(ARGS.COLOR_B.name());
            colorAlpha = args.getInt(ARGS.COLOR_ALPHA.name());
            outsideCancel = args.getBoolean(ARGS.OUTSIDE_CANCEL.name());
        }
        // This runs after onCreateDialog, so getDialog returns the dialog built there; the Builder
        // defaults 51, 255, 255, 255 give a faint white wash.
        getDialog().getWindow().getDecorView()
                .setBackgroundColor(
                        Color.argb(colorAlpha, colorR, colorG, colorB)
                );
        getDialog().setCanceledOnTouchOutside(outsideCancel);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The translucent no-title theme lets the tinted decor view show through as the backdrop.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // Cancel is turned off on the Dialog as well, so the back key does not close it.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.fragment_animation_progress_dialog);

        mAnimationImageView = (ImageView) mDialog.findViewById(R.id.loadingImageView);
        mAnimationImageView.setImageResource(getArguments().getInt(ARGS.ANIM_DRAWABLE_ID.name()));
        // Starting the animation is posted to the view's queue so it runs after the view is
        // attached; the activity check skips it if the fragment has been detached by then.
        mAnimationImageView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mAnimationImageView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.anim_loading));
                }
            }
        });
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onReleaseResource();
    }

    private void onReleaseResource() {
        // Stops the running animation before the view reference is dropped.
        mAnimationImageView.clearAnimation();
        mAnimationImageView.destroyDrawingCache();

        mAnimationImageView = null;
    }
}
