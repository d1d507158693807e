/*
 * Keeps the data list and a footer state. The footer state decides both the row count and the type
 * of the last row. The show and hide methods switch the state and redraw only when it really
 * changes.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.adapter.holder.ConnectionErrorViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.ProgressViewHolder;

/**
 * ページング用のフッター(読み込み中/通信エラー)を一覧の末尾に出すアダプタ。
 * フッター以外の行の view type は -1 で、サブクラスが生成とバインドを受け持つ。
 *
 * @param <T> 一覧のClass
 */
public class ProgressAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_PROGRESS = 100;
    protected static final int TYPE_CONNECTION_ERROR = 101;

    @NonNull
    protected List<T> mList = new ArrayList<>();

    /**
     * フッターの view type。フッターを出さないときは -1。
     */
    private int mFooterType = TYPE_PROGRESS;

    @Nullable
    private ConnectionErrorViewHolder.RetryClickListener mRetryClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than TYPE_CONNECTION_ERROR, including -1, gets a progress holder, so
        // subclasses must catch -1 before calling this.
        return viewType == TYPE_CONNECTION_ERROR ? new ConnectionErrorViewHolder(parent) : new ProgressViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The retry listener is attached at bind time, so a listener set later reaches an error
        // footer already on screen only after that footer's next bind.
        if (holder instanceof ConnectionErrorViewHolder) {
            ((ConnectionErrorViewHolder) holder).setOnRetryClickListener(mRetryClickListener);
        }
    }

    /**
     * フッターの位置ならその view type、それ以外は -1 を返す。
     */
    @Override
    public int getItemViewType(int position) {
        // With three items and a footer, positions 0 to 2 give -1 and position 3 gives the footer
        // type; with the footer hidden, no position reaches 3.
        return isAvailableFooter() && position == mList.size() ? mFooterType : -1;
    }

    @Override
    public int getItemCount() {
        return mList.size() + (isAvailableFooter() ? 1 : 0);
    }

    public boolean isAvailableFooter() {
        return mFooterType != -1;
    }

    public void addItems(@NonNull List<T> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 一覧の中の位置。無ければ -1
     */
    public int getItemPosition(@NonNull T item) {
        // Matches by equals, so an equal object finds the first such item.
        return mList.indexOf(item);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 読み込み中のフッターを出す
     */
    public void showProgress() {
        setFooterType(TYPE_PROGRESS);
    }

    /**
     * 通信エラーのフッターを出す
     */
    public void showConnectionError() {
        setFooterType(TYPE_CONNECTION_ERROR);
    }

    /**
     * フッターを消す(最後のページまで読み込んだとき)
     */
    public void hideFooter() {
        setFooterType(-1);
    }

    public void setOnRetryClickListener(@Nullable ConnectionErrorViewHolder.RetryClickListener listener) {
        mRetryClickListener = listener;
    }

    private void setFooterType(int footerType) {
        // Skipping an unchanged type avoids a needless full redraw.
        if (mFooterType != footerType) {
            mFooterType = footerType;
            notifyDataSetChanged();
        }
    }
}
