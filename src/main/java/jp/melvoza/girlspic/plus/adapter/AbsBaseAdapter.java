/*
 * Declares a list adapter contract that also requires Parcelable: the usual BaseAdapter methods,
 * plus tracking a single selected index and a hook for releasing resources, all left to
 * subclasses.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AbsBaseAdapter extends BaseAdapter implements Parcelable {

    @Override
    public abstract int getCount();

    @Override
    public abstract Object getItem(int pPosition);

    @Override
    public abstract long getItemId(int pPosition);

    @Override
    public abstract View getView(int pPosition, View pConvertView, ViewGroup pParent);

    public abstract void selectItem(int pSelect);

    public abstract int getSelectedIndex();

    public abstract void onReleaseResouce();
}
