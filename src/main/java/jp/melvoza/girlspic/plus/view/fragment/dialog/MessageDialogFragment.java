/*
 * An AlertDialog in a DialogFragment whose title, message and button labels come from the fragment
 * arguments, keyed by the ARGS names. The listener and the cancel-button switch are plain fields,
 * so they have to be set before the dialog is created. The positive and negative buttons call
 * onOKButton and onCancelButton. Every way of closing the dialog then ends in onDismiss, which
 * also calls the listener. Subclasses change only the message by overriding getMessage.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import jp.melvoza.girlspic.plus.R;

/**
 * タイトルとメッセージ、OKとキャンセルのボタンを持つダイアログ.
 * The listener is not kept in the arguments, so after re-creation by the system the buttons only
 * close the dialog.
 */
public class MessageDialogFragment extends BaseDialogFragment {

    /** 引数の種類 */
    private enum ARGS {
        /**
         * Each constant's name() is used as its Bundle key, so renaming a constant changes the
         * stored key.
         */
        TITLE_TEXT,
        MESSAGE_TEXT,
        POSITIVE_TEXT_RES_ID,
        NEGATIVE_TEXT_RES_ID
    }

    /**
     * ボタン押下とダイアログ終了の通知先
     */
    public interface OnClickListener {
        void onOKButton();

        void onCancelButton();

        void onDismiss();
    }

    /**
     * Stays null unless setOnClickLister is called. All three callbacks are skipped while it is
     * null.
     */
    private OnClickListener mOnClickListener = null;
    /**
     * Read only in onCreateDialog, so changing it after the dialog is built has no effect. It
     * defaults to showing the button.
     */
    private boolean mEnableNegativeButton = true;

    public static MessageDialogFragment newInstance(String title, String message) {
        // Uses the generic OK and Cancel strings as button labels.
        return newInstance(title, message, R.string.gen_ok, R.string.gen_cancel);
    }

    /**
     * The labels are passed as string resource ids and are resolved only when the dialog is built.
     */
    public static MessageDialogFragment newInstance(String title, String message, int positiveTextResId,
            int negativeTextResId) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARGS.TITLE_TEXT.name(), title);
        args.putString(ARGS.MESSAGE_TEXT.name(), message);
        args.putInt(ARGS.POSITIVE_TEXT_RES_ID.name(), positiveTextResId);
        args.putInt(ARGS.NEGATIVE_TEXT_RES_ID.name(), negativeTextResId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickLister(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * falseならキャンセルボタンを出さない
     */
    public void setEnableNegativeButton(boolean enable) {
        mEnableNegativeButton = enable;
    }

    /**
     * Without arguments the dialog has no title or message and the generic OK and Cancel labels.
     */
    protected String getMessage() {
        return (getArguments() != null) ? getArguments().getString(ARGS.MESSAGE_TEXT.name()) : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty Bundle stands in for missing arguments, so each getString returns null and each
        // getInt falls back to its default.
        Bundle args = (getArguments() != null) ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String title = args.getString(ARGS.TITLE_TEXT.name());
        // TextUtils.isEmpty treats both null and empty text as absent. In that case no title area
        // is set.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // When the key is missing, the label falls back to gen_ok.
        builder.setPositiveButton(args.getInt(ARGS.POSITIVE_TEXT_RES_ID.name(), R.string.gen_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after a button click. A tap on OK therefore
                        // calls onOKButton first and then onDismiss.
                        if (mOnClickListener != null) {
                            mOnClickListener.onOKButton();
                        }
                    }
                });
        // If this is false, the dialog gets no negative button at all and can only be closed with
        // OK, back or a tap outside.
        if (mEnableNegativeButton) {
            builder.setNegativeButton(args.getInt(ARGS.NEGATIVE_TEXT_RES_ID.name(), R.string.gen_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onCancelButton();
                            }
                        }
                    });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every close, including back and outside taps. onDismiss is the only callback
        // that always fires.
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss();
        }
    }
}
