/*
 * Drives the main screen by passing MainView actions to the API, repositories and managers, and
 * sending results back to the view. Network calls return Rx observables subscribed with
 * CheckNetworkSubscriber, which turns an offline error into onNotConnected on the view. The camera
 * button opens the photo selector when deco pack data is present, and otherwise runs
 * defaultDecoPackDownload. That method fetches the pack list and downloads every pack. Once the
 * shared counter reaches the list size, it registers the packs locally on a worker thread and
 * posts the outcome to the main looper. setView must be called before any request whose callback
 * reaches the view.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.api.dto.DecoPackWrapDto;
import jp.melvoza.girlspic.plus.http.RequestCallback;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.manager.GrowthPushTagManager;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.model.CategoryColumn;
import jp.melvoza.girlspic.plus.model.Notification;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.net.exception.OfflineException;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.repository.UserRepository;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.MainView;

import org.apache.http.HttpResponse;

import rx.Subscriber;

public class MainPresenter implements Presenter<MainView> {

    private static final String TAG = MainPresenter.class.getSimpleName();
    /**
     * Set by setView and null before that; success callbacks call it directly, so setView has to
     * run before requests are started.
     */
    private MainView mView;

    @NonNull
    private final Context mContext;
    @NonNull
    private final ApiClient mApiClient;
    @NonNull
    private final CategoryColumnRepository mCategoryRepository;
    @NonNull
    private final UserRepository mUserRepository;
    @NonNull
    private TrackingClient mTrackingClient;
    /**
     * Number of pack downloads finished in the current defaultDecoPackDownload run; reset to 0
     * when the pack list arrives and compared against the list size in each download callback.
     */
    public int mDecoPackDownloadCount;

    /**
     * MainPresenter_Factory builds this, passing one value from each of its providers.
     */
    @Inject
    public MainPresenter(@NonNull Context context, @NonNull ApiClient apiClient,
                         @NonNull CategoryColumnRepository categoryRepository,
                         @NonNull UserRepository userRepository,
                         @NonNull TrackingClient trackingClient) {
        this.mContext = context;
        this.mApiClient = apiClient;
        this.mCategoryRepository = categoryRepository;
        this.mUserRepository = userRepository;
        this.mTrackingClient = trackingClient;
    }

    public void init() {
        GrowthPushTagManager.startGrowthPush();
    }

    @Override
    public void setView(MainView view) {
        this.mView = view;
    }

    public void syncCredentials() {
        mApiClient.syncCredential();
    }

    public void getCategoryList() {
        // toList gathers every CategoryColumn the source emits into one list, delivered once when
        // the source completes, so the repository gets a single save call with the whole set; an
        // empty source yields an empty list.
        mApiClient.categoryList().toList().subscribe(new CheckNetworkSubscriber<List<CategoryColumn>>() {
            @Override
            public void onNext(List<CategoryColumn> categoryColumns) {
                // The base onNext does nothing, so the repository save is the only effect.
                super.onNext(categoryColumns);
                mCategoryRepository.save(categoryColumns);
            }
        });
    }

    public void pushCameraButton() {
        // The camera flow opens only when the deco pack data is present; otherwise this tap starts
        // the default pack download instead of opening the selector.
        if (DecoDataManager.get(mContext).isDownloadDecopaackData()) {
            mView.showPhotoSelector();
            mTrackingClient.sendPv("app_action_tap_camera");
            // Refreshes the stored login flag each time the photo selector is opened.
            syncMelvozaLoginStatus();
        } else {
            defaultDecoPackDownload();
        }
    }

    /**
     * The unread counts are asked for once the drawer is built for the user, so that they mark the
     * drawer's items.
     */
    public void setNavigationDrawer() {
        // If loading the user fails, the view is not initialised and no notification request is
        // sent.
        mUserRepository.getCurrentUser().subscribe(new CheckNetworkSubscriber<User>() {
                                                       @Override
                                                       public void onNext(User user) {
                                                           mView.onInitializeNavigationDrawerByUser(user);
                                                           mView.onInitializeContentFragment(user);

                                                           mApiClient.getNotification().subscribe(new CheckNetworkSubscriber<Notification>() {
                                                               @Override
                                                               public void onNext(Notification notification) {
                                                                   mView.onUpdateNavigationNewIcon(notification);
                                                               }
                                                           });
                                                       }
                                                   });
    }

    public void syncMelvozaLoginStatus() {
        mApiClient.getMelvozaLoginStatus().subscribe(new CheckNetworkSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isMelvozaLogin) {
                // Each result is written through a new UserManager bound to the presenter's
                // context.
                final UserManager userManager = new UserManager(mContext);
                userManager.setIsMelvozaLogin(isMelvozaLogin);
            }
        });
    }

    public void defaultDecoPackDownload() {
        // The downloading indicator is shown first; dismissDecoDownloading clears it on full
        // success, and each failure path calls showDecoDownloadError instead.
        mView.showDecoDownloading();

        final DecoDataManager controller = DecoDataManager.get(mContext);
        final GirlspicplusClient girlspicplusClient = new GirlspicplusClient(mContext);
        // Requests the pack list of type DEFAULT_PACK; onSuccess starts the per-pack downloads and
        // onFailure clears local packs and shows the error.
        girlspicplusClient.getPackList(new RequestListener<DecoPackWrapDto>() {
            @Override
            public void onSuccess(final DecoPackWrapDto result) {
                LogUtil.mrt("#####SUCCESS GetDefaultDecoPackList");
                // Reset before the loop so that a count left from an earlier run cannot complete
                // this one early.
                mDecoPackDownloadCount = 0;
                for (final DecoPackDto decoPackDto : result.decoPackDtoLst) {
                    // One download per pack, each given the pack's zip URL and name; completion is
                    // tracked only by the shared count, not by which pack finished.
                    controller.packageDataExec(
                            new RequestCallback<HttpResponse>(new HttpResponse[0]) {
                                @Override
                                public void onComplete(HttpResponse arg) {
                                    LogUtil.mrt("#####SUCCESS DefaultDecoPackZipDownload");
                                    ++mDecoPackDownloadCount;
                                    // デフォルトデコパックすべてダウンロード完了時
                                    if (mDecoPackDownloadCount == result.decoPackDtoLst.size()) {
                                        // Local registration runs on a new thread so the callback
                                        // returns at once; its outcome is posted to the main
                                        // looper because Android views may only be touched on the
                                        // main thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (controller.setPackageAddToLocal(result.decoPackDtoLst)) {
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mView.dismissDecoDownloading();
                                                        }
                                                    });
                                                } else {
                                                    // When registration returns false,
                                                    // setPackageAllDeleteToLocal runs before the error
                                                    // is shown, the same cleanup used by both failure
                                                    // callbacks.
                                                    controller.setPackageAllDeleteToLocal();

                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mView.showDecoDownloadError();
                                                        }
                                                    });
                                                }
                                            }
                                        }).start();
                                    }
                                }

                                @Override
                                public void onThrowable(Throwable throwable) {
                                    LogUtil.mrt("#####FAILURE DefaultDecoPackZipDownload");
                                    // Runs for each pack whose download fails, with the same
                                    // cleanup and error as a failed pack list.
                                    controller.setPackageAllDeleteToLocal();
                                    mView.showDecoDownloadError();
                                    LogUtil.me(throwable);
                                }
                            }, decoPackDto.zipUrl, decoPackDto.packName);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.mrt("#####FAILURE GetDefaultDecoPackList");
                controller.setPackageAllDeleteToLocal();
                mView.showDecoDownloadError();
                LogUtil.me(throwable);
            }
        }, GirlspicplusClient.DecoPackType.DEFAULT_PACK, 0, null);
    }

    /**
     * Base subscriber for this presenter: onNext and onCompleted do nothing, and onError maps only
     * OfflineException to onNotConnected; other errors reach no view method.
     */
    private class CheckNetworkSubscriber<T> extends Subscriber<T> {

        @Override
        public void onNext(T obj) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof OfflineException) {
                if (mView != null) {
                    mView.onNotConnected();
                }
            }
        }
    }
}
