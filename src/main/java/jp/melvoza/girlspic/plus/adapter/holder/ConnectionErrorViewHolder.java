/*
 * Shows an inflated connection error row whose retry button, when tapped, notifies the retry
 * listener if one is set.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.melvoza.girlspic.plus.R;

/**
 * 通信エラー表示用のViewHolderクラス.
 */
public class ConnectionErrorViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    RetryClickListener mRetryClickListener;

    public ConnectionErrorViewHolder(@NonNull ViewGroup parent) {
        // Inflated without attaching to the parent, since RecyclerView adds the item view itself;
        // bind then wires the retry button.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_connection_error, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setOnRetryClickListener(@Nullable RetryClickListener listener) {
        mRetryClickListener = listener;
    }

    @OnClick(R.id.connection_error_retry_button)
    void onRetryClick() {
        // Taps made before a listener is set, or after it is cleared with null, are ignored.
        if (mRetryClickListener != null) {
            mRetryClickListener.onRetryClick();
        }
    }

    public interface RetryClickListener {
        void onRetryClick();
    }

}
