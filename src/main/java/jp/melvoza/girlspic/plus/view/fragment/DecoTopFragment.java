/*
 * Shows a paged list of deco packs under two filter tabs, new-or-event and all, and handles
 * opening and downloading a pack. setAdapter sends the current pack type, page number and server
 * date to the client, then appends the returned packs to the injected adapter. The server date
 * from each reply goes back with the next page, and switching tabs clears the adapter, resets the
 * page to 1 and the date to null. A footer "more" button asks for the next page and is removed
 * once a reply says the list is finished. A download needs a logged-in user and, for an event
 * pack, availability; it fetches the pack zip, then syncs deco info before refreshing the list.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.amebame.android.sdk.common.Amebame;
import com.amebame.android.sdk.common.dto.Result;
import com.amebame.android.sdk.common.exception.AmebameException;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.DecoTopAdapter;
import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.api.dto.DecoPackWrapDto;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.http.RequestCallback;
import jp.melvoza.girlspic.plus.listener.OnDecoImageClickListener;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.manager.GrowthPushTagManager;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.activity.DecoDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.DecoTopActivity;
import jp.melvoza.girlspic.plus.view.fragment.dialog.DecoAuthDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.LoadingDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.MessageDialogFragment;

import org.apache.http.HttpResponse;

public class DecoTopFragment extends MelvozaTrackingFragment {

	/**
	 * Filled by inject(), which onCreateView calls before it touches the list; onViewCreated runs
	 * afterwards and attaches the click listeners to this same adapter.
	 */
	@Inject
	DecoTopAdapter mDecoTopAdapter;

	private GirlspicplusClient.DecoPackType mCurrentDecoPackType;

	private ListView mListView = null;
	private Button mSelectNewEventBtn = null;
	private Button mSelectAllBtn = null;
	private View.OnClickListener mOnClickListener = null;
	private GirlspicplusClient mPlusClient = null;
	/**
	 * Date string from the last page reply, sent back with the next request; null starts a fresh
	 * list.
	 */
	private String mDecoServerDate = null;
	/**
	 * Page number sent with the next request. It starts at 1, the more button increments it before
	 * asking, and a tab switch resets it to 1.
	 */
	private int mCurrentPage = 1;

	private View mFooter = null;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDecoTopAdapter.setOnDecoImageClickListener(new OnDecoImageClickListener() {
			@Override
			public void onDecoImageClick(DecoPackDto decoPackDto) {
				Intent eIntent = new Intent(DecoTopFragment.this.getActivity(), DecoDetailActivity.class);
				eIntent.putExtra("extra_deco_dto", decoPackDto);
				DecoTopFragment.this.getActivity().startActivityForResult(eIntent, 1);
				DecoTopFragment.this.getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_previous);
				mTrackingClient.sendPv("app_action_deco_showhide");
			}
		});

		mDecoTopAdapter.setOnDecoDownloadClickListener(new DecoTopAdapter.OnDecoDownLoadClickListener() {

			@Override
			public void onDownloadClick(final DecoPackDto decoPackDto) {
				// ユーザーが登録されているかを確認
				UserManager userManager = new UserManager(getActivity());
				// A user without a login gets an auth dialog whose OK button starts the login
				// flow. The pack is not downloaded on this tap, whatever the login result.
				if (!userManager.isAvailableLoginUser()) {
					final DecoAuthDialogFragment dialog = new DecoAuthDialogFragment();

					dialog.setOnClickLister(new DecoAuthDialogFragment.OnAuthClickListener() {
						@Override
						public void onOKButton() {
							showAuthDialogInternal();
							dialog.dismiss();
						}

						@Override
						public void onDismiss() {

						}

						@Override
						public void onCancelButton() {

						}
					});
					dialog.show(getFragmentManager(), DecoAuthDialogFragment.class.getSimpleName());
				} else {

					// イベントパックは条件を確認し、可ならダウンロード
					if (decoPackDto.isEvent) {
						// An unavailable event pack never downloads. Its condition text is shown
						// only when non-empty; otherwise the tap has no visible effect.
						if (decoPackDto.isAvailable == false) {

							if (TextUtils.isEmpty(decoPackDto.conditionalSentence) == false) {
								// Dialog表示し、条件文を表示
								MessageDialogFragment dialog =
										MessageDialogFragment.newInstance("", decoPackDto.conditionalSentence, R.string.gen_ok, R.string.label_cancel);
								dialog.setEnableNegativeButton(false);
								dialog.show(getFragmentManager(), "tag");

							}
							return;
						}
					}

					startDownload(decoPackDto);
				}
			}
		});

	}

	private void inject() {
		getApplicationComponent()
				.addSubGraph(new FragmentModule(getActivity()))
				.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inject();
		View view = inflater.inflate(R.layout.fragment_deco_pack_top, null);
		mListView = (ListView) view.findViewById(R.id.decoTopListView);
		mSelectNewEventBtn = (Button) view.findViewById(R.id.selectNewEventBtn);
		mSelectAllBtn = (Button) view.findViewById(R.id.selectAllBtn);
		// getFooter creates the footer once and reuses it, so this listener stays attached after
		// setAdapter removes the footer and adds it back.
		Button mDecoMoreBtn = (Button) getFooter().findViewById(R.id.decoMoreBtn);
		mDecoMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The new page is appended to the current items, and the type and server date
				// carry over from the last request.
				mCurrentPage++;
				setAdapter(getActivity());
				if (mOnClickListener == null) {

				}
			}
		});

		mSelectNewEventBtn.setSelected(true);
		mCurrentDecoPackType = GirlspicplusClient.DecoPackType.NEW_OR_EVENT_PACK;
		mSelectNewEventBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View eView) {

				FragmentActivity context = DecoTopFragment.this.getActivity();
				if (context != null) {
					((DecoTopActivity) DecoTopFragment.this.getActivity()).setLoadingProgressBarEnable(true);
					mSelectNewEventBtn.setSelected(true);
					mSelectAllBtn.setSelected(false);
					mCurrentDecoPackType = GirlspicplusClient.DecoPackType.NEW_OR_EVENT_PACK;
					// Clearing the items, resetting the page to 1 and dropping the server date
					// together make the next request start the list over for the new pack type.
					mDecoTopAdapter.clearItem();
					mCurrentPage = 1;
					mDecoServerDate = null;
					setAdapter(context);
				}
			}
		});

		mSelectAllBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View eView) {
				FragmentActivity context = DecoTopFragment.this.getActivity();
				if (context != null) {

					((DecoTopActivity) DecoTopFragment.this.getActivity()).setLoadingProgressBarEnable(true);

					mSelectNewEventBtn.setSelected(false);
					mSelectAllBtn.setSelected(true);
					mCurrentDecoPackType = GirlspicplusClient.DecoPackType.ALL_PACK;
					mDecoTopAdapter.clearItem();
					mCurrentPage = 1;
					mDecoServerDate = null;
					setAdapter(context);
				}
			}
		});

		mPlusClient = new GirlspicplusClient(getActivity());

		// The footer is added before the adapter is set, since ListView on older platform versions
		// accepts footers only before setAdapter; the first reply may remove it again.
		mListView.addFooterView(getFooter());
		mListView.setAdapter(mDecoTopAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// Loads page 1 of new-or-event packs, the type selected above.
		setAdapter(getActivity());

		return view;
	}

	/**
	 * Inflates the footer on the first call only, so every add and remove refers to the same view;
	 * the first call needs an attached activity.
	 */
	public View getFooter() {
		if (mFooter == null) {
			mFooter = getActivity().getLayoutInflater().inflate(R.layout.component_list_more_button, null);
		}
		return mFooter;
	}

	/**
	 * Requests one page for the current type, page and date and appends its packs to the existing
	 * adapter; the list's adapter itself is never replaced. Both callbacks cast context to
	 * DecoTopActivity, so it must be one.
	 */
	public void setAdapter(final Context context) {
		mPlusClient.getPackList(new RequestListener<DecoPackWrapDto>() {
			@Override
			public void onSuccess(DecoPackWrapDto packWrapDto) {
				LogUtil.mrt("#####SUCCESS getAllPackList");
				mDecoServerDate = packWrapDto.date;

				// A finished list drops the more button. Otherwise the footer is added back only
				// when the footer count is 0, which avoids adding the same view twice.
				if (packWrapDto.isFinish) {
					mListView.removeFooterView(getFooter());
				} else {
					if (mListView.getFooterViewsCount() == 0) {
						mListView.addFooterView(getFooter());
					}
				}

				for (DecoPackDto decoPackDto : packWrapDto.decoPackDtoLst) {
					mDecoTopAdapter.add(decoPackDto);
				}
				((DecoTopActivity) context).setLoadingProgressBarEnable(false);
			}

			@Override
			public void onFailure(Throwable e) {
				LogUtil.mrt("#####FAILURE");
				((DecoTopActivity) context).setLoadingProgressBarEnable(false);
				LogUtil.me(e);
			}
		}, mCurrentDecoPackType, mCurrentPage, mDecoServerDate);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GoogleAnalyticsUtil.sendScreen(getActivity(), "/deco/list");
	}

	/**
	 * Refreshes how the adapter shows packs without a new request.
	 */
	public void packDispUpdate() {
		mDecoTopAdapter.update();
	}

	private void showAuthDialogInternal() {
		Amebame.oAuth()
				.login(this.getFragmentManager(), new com.amebame.android.sdk.common.Amebame.Callback<Result>() {
					@Override
					public void onSuccess(Result result) {
						// The login result can arrive after the screen has started closing, so
						// push tracking runs only while the activity is not finishing.
						if (!DecoTopFragment.this.getActivity().isFinishing()) {
							GrowthPushTagManager.trackEventByGrowthPush("login");
							GrowthPushTagManager.sendTagsToGrowthPush(DecoTopFragment.this.getActivity().getApplicationContext(), null);
						}
					}

					@Override
					public void onFailure(AmebameException e) {
					}
				});
	}

	/**
	 * Shows the loading dialog, downloads the zip from zipUrl under packName, and on completion
	 * syncs deco info with the DOWNLOAD type. Only a successful sync refreshes the list and
	 * dismisses the dialog; a failure at either step switches the dialog to its error state.
	 */
	private void startDownload(final DecoPackDto decoPackDto) {
		LoadingDialogFragment.showDecoDownloadLoading(DecoTopFragment.this.getActivity());

		final DecoDataManager decoDataManager = DecoDataManager.get(getActivity());

		decoDataManager.packageDataExec(new RequestCallback<HttpResponse>() {
			@Override
			public void onComplete(HttpResponse response) {
				LogUtil.mrt("#####SUCCESS DecoPackZipDownload");
				decoDataManager.syncDecoInfoServerAndLocal(new RequestListener<Void>() {
					@Override
					public void onSuccess(Void response) {
						mDecoTopAdapter.notifyDataSetChanged();
						LoadingDialogFragment.dismiss(DecoTopFragment.this.getActivity());
					}

					@Override
					public void onFailure(Throwable e) {
						LoadingDialogFragment.showErrorLoading(DecoTopFragment.this.getActivity());
					}
				}, decoPackDto, GirlspicplusClient.DecoSyncType.DOWNLOAD);
			}

			@Override
			public void onThrowable(Throwable t) {
				LogUtil.mrt("#####FAILURE DecoPackZipDownload");
				LoadingDialogFragment.showErrorLoading(DecoTopFragment.this.getActivity());
				LogUtil.me(t);
			}
		}, decoPackDto.zipUrl, decoPackDto.packName);
	}

}
