/*
 * Builds an AlertDialog with an optional icon, title, message and up to three buttons from text
 * packed into the arguments Bundle. The Builder collects strings, either given directly or looked
 * up as resources through a weakly held Context, and build or newInstance copies them into the
 * Bundle. Button listeners are kept only in fields set before showing, and onCreateDialog adds a
 * button only when its listener is set. showDialog dismisses any dialog already under TAG before
 * adding the new one.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

import jp.melvoza.girlspic.plus.R;

/**
 * 項目数が最大3個までのAlertDialogFragment.
 */
public class BranchDialogFragment extends BaseDialogFragment {

    /** 主要な引数の種類 */
    private enum ARGS {
        /**
         * The names of these constants are the Bundle keys written by newInstance and read by
         * onCreateDialog.
         */
        TITLE_IMAGE_RES_ID,
        TITLE_TEXT,
        MESSAGE_TEXT,
        POSITIVE_TEXT, NEGATIVE_TEXT, NEUTRAL_TEXT,
        DIALOG_STYLE;
    }

    /**
     * Builderクラス
     */
    public static class Builder {

        /**
         * 表示するdialogの種類
         */
        public static enum DialogStyle {
            POSITIVE, NEGATIVE, NEUTRAL;
        }

        /**
         * Held weakly so a Builder kept around does not keep the Context alive; the resource
         * setters read through it.
         */
        private final WeakReference<Context> mContext;
        /**
         * An empty string means not set: onCreateDialog skips an empty title or message and uses
         * default labels for empty positive and negative text.
         */
        private String mMessageText = "";
        private String mTitleText = "";
        private String mPositiveText = "";
        private String mNegativeText = "";
        private String mNeutralText = "";
        /** タイトル画像のリソースID . 0の場合は非表示 */
        private int mTitleImageResId = 0;
        /**
         * EnumSet is Serializable, so the style set goes into the Bundle whole under DIALOG_STYLE.
         */
        private EnumSet<DialogStyle> mDialogStyle = EnumSet.of(DialogStyle.POSITIVE, DialogStyle.NEGATIVE);

        /**
         * コンストラクタ
         * @param context Context
         */
        public Builder(final Context context) {
            mContext = new WeakReference<Context>(context);
        }

        public Builder setMessageText(final String messageText) {
            mMessageText = messageText;
            return this;
        }

        public Builder setMessageText(final int messageTextResId) {
            // The resource is resolved at call time through the Context.
            mMessageText = mContext.get().getString(messageTextResId);
            return this;
        }

        public Builder setTitleText(final int titleTextResId) {
            mTitleText = mContext.get().getString(titleTextResId);
            return this;
        }

        public Builder setTitleText(final String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setTextPositive(final int positiveTextResId) {
            // If the Context has been collected, the call leaves the earlier text as it is.
            if (mContext.get() != null) {
                mPositiveText = mContext.get().getString(positiveTextResId);
            }
            return this;
        }

        public Builder setTextPositive(final String positiveText) {
            mPositiveText = positiveText;
            return this;
        }

        public Builder setTextNegative(final int negativeTextResId) {
            if (mContext.get() != null) {
                mNegativeText = mContext.get().getString(negativeTextResId);
            }
            return this;
        }

        public Builder setTextNegative(final String negativeText) {
            mNegativeText = negativeText;
            return this;
        }

        public Builder setTextNeutral(final int neutralTextResId) {
            if (mContext.get() != null) {
                mNeutralText = mContext.get().getString(neutralTextResId);
            }
            return this;
        }

        public Builder setTextNeutral(final String neutralText) {
            mNeutralText = neutralText;
            return this;
        }

        public Builder setImageTitle(final int titleImageResId) {
            mTitleImageResId = titleImageResId;
            return this;
        }

        public BranchDialogFragment build() {
            // Same as newInstance with this Builder; listeners still have to be set on the result
            // before it is shown.
            return newInstance(this);
        }
    }

    public static final String TAG = BranchDialogFragment.class.getSimpleName();

    /**
     * Listeners live only in these fields, not in the arguments, so a fragment recreated by the
     * system starts with all three null and gets no buttons.
     */
    protected DialogInterface.OnClickListener mPositiveListener = null;
    protected DialogInterface.OnClickListener mNegativeListener = null;

    protected DialogInterface.OnClickListener mNeutralListener = null;

    public static BranchDialogFragment newInstance(final Builder builder) {
        final Bundle args = new Bundle();
        args.putString(ARGS.TITLE_TEXT.name(), builder.mTitleText);
        args.putString(ARGS.MESSAGE_TEXT.name(), builder.mMessageText);

        args.putString(ARGS.POSITIVE_TEXT.name(), builder.mPositiveText);
        args.putString(ARGS.NEGATIVE_TEXT.name(), builder.mNegativeText);
        args.putString(ARGS.NEUTRAL_TEXT.name(), builder.mNeutralText);

        args.putInt(ARGS.TITLE_IMAGE_RES_ID.name(), builder.mTitleImageResId);
        args.putSerializable(ARGS.DIALOG_STYLE.name(), builder.mDialogStyle);
        return newInstance(args);
    }

    private static BranchDialogFragment newInstance(final Bundle args) {
        final BranchDialogFragment fragment = newInstance();
        fragment.setArguments(args);
        return fragment;
    }

    public static BranchDialogFragment newInstance() {
        return new BranchDialogFragment();
    }

    public static BranchDialogFragment showDialog(final FragmentManager manager, final Builder builder, final DialogInterface.OnClickListener positiveListenr,
            final DialogInterface.OnClickListener negativeListener, final DialogInterface.OnClickListener neutralClickListener) {
        // An earlier dialog under the same tag is closed before the new one appears.
        dismissDialog(manager);
        final BranchDialogFragment fragment = newInstance(builder);
        // Listeners are set before show because onCreateDialog reads them when it builds the
        // dialog.
        fragment.setOnPositiveClickListenr(positiveListenr);
        fragment.setOnNegativeClickListener(negativeListener);
        fragment.setOnNeutralClickListener(neutralClickListener);
        // This is the BaseDialogFragment override, which commits with state loss allowed.
        fragment.show(manager, TAG);
        return fragment;
    }

    /**
     * {@link #TAG}の付いたfragmentを削除します.
     * @param supportFragmentManager ダイアログを表示するfragmentManager
     */
    public static FragmentTransaction dismissDialog(final FragmentManager supportFragmentManager) {
        // The returned transaction holds no operations; the dismissal happens through
        // dismissAllowingStateLoss on the found fragment.
        final FragmentTransaction fragmentTrans = supportFragmentManager.beginTransaction();
        final Fragment prevFragment = supportFragmentManager.findFragmentByTag(TAG);
        if (prevFragment != null && prevFragment instanceof DialogFragment) {
            ((DialogFragment) prevFragment).dismissAllowingStateLoss();
        }
        return fragmentTrans;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // With no arguments the builder gets no content and an empty AlertDialog is returned.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args != null) {
            final int titleImageResId = args.getInt(ARGS.TITLE_IMAGE_RES_ID.name());
            final String titleText = args.getString(ARGS.TITLE_TEXT.name());
            final String messageText = args.getString(ARGS.MESSAGE_TEXT.name());
            final String positiveText = args.getString(ARGS.POSITIVE_TEXT.name());
            final String negativeText = args.getString(ARGS.NEGATIVE_TEXT.name());
            final String neutralText = args.getString(ARGS.NEUTRAL_TEXT.name());

            // 0, the Builder default, means no icon.
            if (titleImageResId > 0) {
                builder.setIcon(titleImageResId);
            }
            if (!TextUtils.isEmpty(messageText)) {
                builder.setMessage(messageText);
            }

            if (!TextUtils.isEmpty(titleText)) {
                builder.setTitle(titleText);
            }

            // A button is added only when its listener is set; positive and negative fall back to
            // the gen_ok and gen_cancel strings when their text is empty.
            if (mPositiveListener != null) {
                if (!TextUtils.isEmpty(positiveText)) {
                    builder.setPositiveButton(positiveText, mPositiveListener);
                } else {
                    builder.setPositiveButton(R.string.gen_ok, mPositiveListener);
                }
            }
            if (mNegativeListener != null) {
                if (!TextUtils.isEmpty(negativeText)) {
                    builder.setNegativeButton(negativeText, mNegativeListener);
                } else {
                    builder.setNegativeButton(R.string.gen_cancel, mNegativeListener);
                }
            }
            // The neutral button has no fallback label, so it needs both a listener and non-empty
            // text.
            if (mNeutralListener != null) {
                if (!TextUtils.isEmpty(neutralText)) {
                    builder.setNeutralButton(neutralText, mNeutralListener);
                }
            }
        }
        return builder.create();
    }

    public void setOnPositiveClickListenr(final DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setOnNegativeClickListener(final DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void setOnNeutralClickListener(final DialogInterface.OnClickListener listener) {
        mNeutralListener = listener;
    }
}
