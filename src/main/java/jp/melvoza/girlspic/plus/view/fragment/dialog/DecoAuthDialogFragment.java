/*
 * A MessageDialogFragment whose message is always the deco login prompt from resources. It keeps
 * the title, buttons and listener handling of its parent.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import jp.melvoza.girlspic.plus.R;

/**
 * デコのダウンロードにログインが必要なことを伝え、ログインするかを尋ねるダイアログ.
 * OK starts nothing by itself: the caller's onOKButton starts the login.
 */
public class DecoAuthDialogFragment extends MessageDialogFragment {

    /**
     * ボタン押下とダイアログ終了の通知先
     */
    public interface OnAuthClickListener extends MessageDialogFragment.OnClickListener {
    }

    /**
     * onCreateDialog calls this method, so any message given to newInstance is ignored.
     */
    @Override
    protected String getMessage() {
        return getString(R.string.label_deco_auth_message);
    }
}
