/*
 * Generic callback that receives the result entity on success, or the Throwable on failure.
 */
package jp.melvoza.girlspic.plus.listener;

public interface RequestListener<T> {
    void onSuccess(T entity);
    void onFailure(Throwable e);
}
