package jp.melvoza.girlspic.plus.presenter;

/**
 * A presenter receives its view after construction and keeps it as its render target.
 */
public interface Presenter<T> {

    /**
     * 描画対象のViewコンポーネントをセットします。
     *
     * @param view 描画対象Viewコンポーネント。
     */
    void setView(T view);
}
