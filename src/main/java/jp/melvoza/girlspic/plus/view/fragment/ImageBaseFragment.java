/*
 * Abstract base that gives image fragments a shared root view and a required resource-release
 * hook.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.view.View;

public abstract class ImageBaseFragment extends MelvozaTrackingFragment{
	protected View mView = null;
	
	protected abstract void onReleaseResouce();
}
