/*
 * Runs the main screen: a toolbar with a navigation drawer, plus one content area in
 * R.id.content_fragment that holds a feed timeline, a category pager or a web page. Launch
 * intents, drawer taps, login changes and the back key all decide which of these is shown.
 * onCreate binds the views, then injects dependencies, then passes itself to MainPresenter as the
 * view. The MainView overrides then build the drawer items and choose the first content. The
 * drawer's RecyclerView holds either the login adapter or the no-login adapter, and other methods
 * reach it by casting getAdapter() to NavigationAdapter. mWebFragment is the only content fragment
 * kept in a field, because back handling and social-connection results act on it directly.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.NavigationAdapter;
import jp.melvoza.girlspic.plus.adapter.NavigationLoginAdapter;
import jp.melvoza.girlspic.plus.adapter.NavigationNoLoginAdapter;
import jp.melvoza.girlspic.plus.adapter.holder.NavigationItemViewHolder;
import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.listener.CameraClickListener;
import jp.melvoza.girlspic.plus.listener.NavigationHeaderClickListener;
import jp.melvoza.girlspic.plus.listener.WebViewTitleListener;
import jp.melvoza.girlspic.plus.manager.PersistentManager;
import jp.melvoza.girlspic.plus.manager.PlusNotificationManager;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.NavigationItem;
import jp.melvoza.girlspic.plus.model.Notification;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.presenter.MainPresenter;
import jp.melvoza.girlspic.plus.view.MainView;
import jp.melvoza.girlspic.plus.view.NeedAuthorizeView;
import jp.melvoza.girlspic.plus.view.fragment.CategoryPagerFragment;
import jp.melvoza.girlspic.plus.view.fragment.FeedTimelineFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.BranchDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.CameraSelectDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.LoadingDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment;

/**
 * メインActivity
 */
public class MainActivity extends LoginBroadcastActivity implements
        MainView,
        NeedAuthorizeView,
        CameraClickListener,
        NavigationItemViewHolder.NavigationItemClickListener,
        NavigationHeaderClickListener {

    /**
     * Keys for the intent extras that startActivity writes and changeState reads back; both values
     * travel as Serializable extras.
     */
    private static final String BUNDLE_CATEGORY_TYPE = "bundle.category.type";
    private static final String BUNDLE_REFERER = "bundle.referer";

    /**
     * Filled by ButterKnife.bind in onCreate; the logo view is shown or hidden in place of the
     * toolbar title text.
     */
    @Bind(R.id.navigation_drawer_layout) DrawerLayout mDrawerLayout;
    @Bind(R.id.navigation_recycler_view) RecyclerView mNavigationRecyclerView;
    @Bind(R.id.app_toolbar) Toolbar mToolbar;
    @Bind(R.id.toolbar_logo) View mToolbarLogo;

    /**
     * Both adapters are injected up front, and onInitializeNavigationDrawerByUser installs one of
     * them for the current login state; the casts elsewhere require both to be NavigationAdapter
     * instances.
     */
    @Inject NavigationLoginAdapter mNavigationLoginAdapter;
    @Inject NavigationNoLoginAdapter mNavigationNoLoginAdapter;
    @Inject MainPresenter mPresenter;

    /**
     * Set by showWebFragment and read by onKeyDown and onActivityResult; it stays null until the
     * first web page is shown and keeps its last value when another fragment replaces the content.
     */
    @Nullable
    private WebFragment mWebFragment;

    /**
     * Because the category extra is non-null, changeState shows the category pager for this type
     * and referer.
     */
    public static void startActivity(@NonNull final Context context, @NonNull final CategoryType categoryType, @NonNull final Referer referer) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(BUNDLE_CATEGORY_TYPE, categoryType);
        intent.putExtra(BUNDLE_REFERER, referer);
        context.startActivity(intent);
    }

    private void inject() {
        getApplicationComponent()
                .addSubGraph(new ActivityModule(this))
                .inject(this);
    }

    /**
     * Order matters here: the views must be bound before the toolbar is configured, and injection
     * must finish before mPresenter is used.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //ButterKnife
        ButterKnife.bind(this);

        //DI
        inject();

        //Toolbarアイコン
        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        // An empty title keeps the toolbar text blank until a screen sets a title or shows the
        // logo.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // init runs before setView, so the presenter already holds this view when getCategoryList
        // and setNavigationDrawer are called.
        mPresenter.init();
        mPresenter.setView(this);
        mPresenter.getCategoryList();
        mPresenter.setNavigationDrawer();

        //状態を遷移する
        changeState(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // android.R.id.home is the toolbar navigation icon set in onCreate, so tapping the
            // menu icon opens the left drawer.
            case android.R.id.home: {
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            }
            case R.id.action_search:
                // Search opens in a separate WebViewActivity on URL_BASE with "search" appended;
                // the content fragment does not change.
                WebViewActivity.startActivity(this, ApplicationConst.WebView.URL_BASE + "search");
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy creates a new client and unregisters the device through it.
        new GirlspicplusClient(this).unRegistDevice();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered again goes through the same routing as the launch intent.
        changeState(intent);
    }

    /**
     * IntentのURLをロードします
     *
     * @param intent Intent
     */
    private void changeState(final Intent intent) {
        //カテゴリ
        final CategoryType categoryType = (CategoryType) intent.getSerializableExtra(BUNDLE_CATEGORY_TYPE);
        final Referer referer = (Referer) intent.getSerializableExtra(BUNDLE_REFERER);

        // Routing priority: a category extra wins. Otherwise the code checks a data URI, then a
        // non-empty action, then a login URL extra. An intent that matches none of these leaves
        // the screen unchanged.
        if (categoryType != null) {
            showCategoryFragment(categoryType, referer);
        } else {
            //プッシュ通知からのロード
            if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().toString()) && !intent.getData().toString().contains("jpgirlspicplus://")) {
                //HTTP
                startSubWebViewActivity(intent.getData().toString());
                // A pushed link that is not the app scheme opens in a separate web view. It clears
                // the stored notification count and reports the push action, the same as the
                // in-app notification branch.
                new PlusNotificationManager(MainActivity.this).clearCount();
                //プッシュ通知ラベル計測
                mTrackingClient.sendPushAction();
            } else if (!TextUtils.isEmpty(intent.getAction())) {
                //アプリ内通知
                final String action = intent.getAction();

                // All four notification actions open the notification page in a separate web view.
                // Among other actions, only ACTION_LOAD_URL is handled.
                if (action.equals("jp.girlspic.plus.notifications.check")
                        || action.equals("jp.girlspic.plus.notifications.plus")
                        || action.equals("jp.girlspic.plus.notifications.comment")
                        || action.equals("jp.girlspic.plus.notifications.comment.reply")) {

                    startSubWebViewActivity(ApplicationConst.WebView.URL_NOTIFICATION);
                    new PlusNotificationManager(this).clearCount();
                    //プッシュ通知ラベル計測
                    mTrackingClient.sendPushAction();
                } else if (action.equals("ACTION_LOAD_URL")) {
                    // The URL is carried in an extra that has the same name as the action.
                    String url = intent.getStringExtra("ACTION_LOAD_URL");
                    // The feed URL rebuilds the feed fragment, with isReCreateInstance set to
                    // true. Any other URL is not loaded here; it can only trigger the review
                    // prompt, and only when show_review_flag is true.
                    if (url.equals(ApplicationConst.WebView.URL_FEED)) {
                        showFeedFragment(R.string.label_navigation_feed, true);
                    } else {
                        //レビューインセンティブ
                        final boolean isShow = intent.getBooleanExtra("show_review_flag", false);
                        if (isShow) {
                            showAppReviewPopup();
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("ACTION_LOGIN_URL"))) {
                //アプリ内通知(ログイン後のURLロード)
                showWebFragment(ApplicationConst.WebView.URL_MYPAGE);
            }
        }
    }

    /**
     * SubWebViewを表示
     *
     * @param url ロードするURL
     */
    public void startSubWebViewActivity(final String url) {
        WebViewActivity.startActivity(this, url);
    }

    /**
     * Shows a three-button review dialog. Choosing review or give up stores is_reviewed_reset as
     * true. Choosing later only dismisses the dialog and leaves the flag as it was.
     */
    public void showAppReviewPopup() {
        // When the activity is finishing, no dialog is attached.
        if (isFinishing()) return;

        final BranchDialogFragment.Builder builder = new BranchDialogFragment.Builder(this);
        builder.setTitleText(R.string.label_review_title)
                .setMessageText(getString(R.string.label_review_message))
                .setTextPositive(R.string.btn_review)
                .setTextNegative(R.string.btn_review_give_up)
                .setTextNeutral(R.string.btn_review_later);

        // Each of the three listeners dismisses the dialog itself before it does its own work.
        BranchDialogFragment.showDialog(getSupportFragmentManager(), builder, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //アプリレビューへ
                BranchDialogFragment.dismissDialog(getSupportFragmentManager());
                //レビューリセットチェックを入れる
                PersistentManager.saveBooleanToPreferences(MainActivity.this, "is_reviewed_reset", true);
                // After the flag is saved, an ACTION_VIEW intent on a market URI opens the store
                // listing.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.melvoza.girlspic.plus"));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //レビューを行わない
                BranchDialogFragment.dismissDialog(getSupportFragmentManager());
                //レビューリセットチェックを入れる
                PersistentManager.saveBooleanToPreferences(MainActivity.this, "is_reviewed_reset", true);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //後で更新
                BranchDialogFragment.dismissDialog(getSupportFragmentManager());
            }
        });
    }

    /**
     * Losing the connection shows nothing on this screen.
     */
    @Override
    public void onNotConnected() {
    }

    /**
     * The deco download feedback is handed to the static helpers of LoadingDialogFragment.
     */
    @Override
    public void showDecoDownloadError() {
        LoadingDialogFragment.showErrorLoading(this);
    }

    @Override
    public void showDecoDownloading() {
        LoadingDialogFragment.showDecoDownloadLoading(this);
    }

    @Override
    public void dismissDecoDownloading() {
        LoadingDialogFragment.dismiss(this);
    }

    @Override
    public void showPhotoSelector() {
        if (isFinishing()) return;
        // The picker is shown under its class's simple name as the tag, so finding a fragment
        // under that tag means one is already showing and a second is not added.
        if (getSupportFragmentManager().findFragmentByTag(CameraSelectDialogFragment.class.getSimpleName()) != null) return;

        CameraSelectDialogFragment.newInstance().show(getSupportFragmentManager(), CameraSelectDialogFragment.class.getSimpleName());
    }

    /**
     * A null user means logged out, so the TOP category pager is shown. A logged-in user starts on
     * the feed and reuses any existing feed fragment.
     */
    @Override
    public void onInitializeContentFragment(@Nullable final User currentUser) {
        if (currentUser == null) {
            //UN_AUTHORIZED
            showCategoryFragment(CategoryType.TOP, null);
        } else {
            //AUTHORIZED
            showFeedFragment(R.string.label_navigation_feed, false);
        }
    }

    /**
     * Rebuilds the drawer for the given login state. Logged-out users get feed, find and my clip;
     * logged-in users get feed, find, notification and setting. Feed and find carry no web URL
     * because they open native fragments.
     */
    @Override
    public void onInitializeNavigationDrawerByUser(@Nullable final User currentUser) {
        final ArrayList<NavigationItem> navigationItems = new ArrayList<>();
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be installed before the items are added, because the code below reads
        // it back through getAdapter().
        mNavigationRecyclerView.setAdapter(currentUser == null ? mNavigationNoLoginAdapter : mNavigationLoginAdapter);

        // setCurrentNavigationSelected later passes 1 for the feed and 2 for the category pager,
        // so those indices depend on how the adapter maps positions to these items.
        navigationItems.add(new NavigationItem(R.drawable.ic_feed, R.string.label_navigation_feed, false, null));
        navigationItems.add(new NavigationItem(R.drawable.ic_top, R.string.label_navigation_find, false, null));
        navigationItems.add(currentUser == null
                ? new NavigationItem(R.drawable.ic_clip_none, R.string.label_navigation_my_clip, false, ApplicationConst.WebView.URL_MY_CLIP)
                : new NavigationItem(R.drawable.ic_noti, R.string.label_navigation_notification, false, ApplicationConst.WebView.URL_NOTIFICATION));


        if (currentUser != null) {
            navigationItems.add(new NavigationItem(R.drawable.ic_setting, R.string.label_navigation_setting, false, ApplicationConst.WebView.URL_SETTING));
        }

        //アダプターに項目とリスナーを設定する
        final NavigationAdapter adapter = ((NavigationAdapter) mNavigationRecyclerView.getAdapter());
        adapter.setItems(navigationItems);
        adapter.setOnNavigationItemClickListener(this);
        adapter.setOnCameraClickListener(this);
        adapter.setOnHeaderClickListener(this);
    }

    @Override
    public void onUpdateNavigationNewIcon(@NonNull final Notification notification) {
        //最新を通知するアイコンを更新する
        final NavigationAdapter adapter = ((NavigationAdapter) mNavigationRecyclerView.getAdapter());
        // Each call passes a whole new item whose third argument marks new content when its count
        // is above zero. For example, feedCount 3 marks the feed, and notificationCount 0 clears
        // the notification mark.
        adapter.replaceItem(new NavigationItem(R.drawable.ic_feed, R.string.label_navigation_feed, notification.feedCount > 0, null));
        adapter.replaceItem(new NavigationItem(R.drawable.ic_noti, R.string.label_navigation_notification, notification.notificationCount > 0, ApplicationConst.WebView.URL_NOTIFICATION));
    }

    /**
     * Feedを表示します
     *
     * @param titleResourceId    タイトルのString
     * @param isReCreateInstance trueの場合は新しいインスタンスを作成する
     */
    private void showFeedFragment(@StringRes int titleResourceId, boolean isReCreateInstance) {
        // Reuses the feed fragment already registered under its tag unless isReCreateInstance
        // forces a new one. The drawer passes false; the ACTION_LOAD_URL feed route passes true.
        FeedTimelineFragment fragment = (FeedTimelineFragment) getSupportFragmentManager().findFragmentByTag(FeedTimelineFragment.TAG);

        if (fragment == null || isReCreateInstance) {
            fragment = new FeedTimelineFragment();
        }

        // The feed title resource makes setToolbarTitle show the logo instead of text.
        setToolbarTitle(titleResourceId);
        replaceContentFragment(fragment, FeedTimelineFragment.TAG);
        setCurrentNavigationSelected(1);
    }

    /**
     * Navigationのカレントタブを選択する
     */
    private void setCurrentNavigationSelected(final int index) {
        // The drawer adapter must already be installed by onInitializeNavigationDrawerByUser;
        // until then getAdapter() returns null.
        final NavigationAdapter adapter = ((NavigationAdapter) mNavigationRecyclerView.getAdapter());
        adapter.setCurrentSelected(index);
    }

    /**
     * カテゴリーのFragmentを表示
     *
     * @param categoryType カテゴリー種別
     */
    private void showCategoryFragment(@NonNull final CategoryType categoryType, @Nullable final Referer referer) {
        // Unlike the feed, an existing pager is always reused. A new pager gets categoryType and
        // referer through newInstance; a reused one gets them from the setters after the replace
        // below.
        CategoryPagerFragment fragment = (CategoryPagerFragment) getSupportFragmentManager().findFragmentByTag(CategoryPagerFragment.TAG);

        if (fragment == null) {
            fragment = CategoryPagerFragment.newInstance(categoryType, referer);
        }

        showToolbarLogo();
        replaceContentFragment(fragment, CategoryPagerFragment.TAG);
        //既存のFragmentでも毎回設定する
        fragment.setSelection(categoryType);
        fragment.setCurrentTab(referer);
        setCurrentNavigationSelected(2);
    }

    /**
     * タイトルを設定します
     *
     * @param titleResourceId 文字列
     */
    public void setToolbarTitle(@StringRes int titleResourceId) {
        //TOPやフォローしたユーザーの時はLogoを表示
        if (titleResourceId == R.string.label_navigation_feed || titleResourceId == R.string.label_navigation_find) {
            // Feed and find show the logo. Any other resource, such as label_navigation_setting,
            // becomes the toolbar text and hides the logo.
            showToolbarLogo();
        } else {
            mToolbar.setTitle(titleResourceId);
            mToolbarLogo.setVisibility(View.GONE);
        }
    }

    /**
     * ロゴを表示します
     */
    public void showToolbarLogo() {
        mToolbar.setTitle("");
        mToolbarLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Webのfragmentを表示
     *
     * @param url String
     */
    private void showWebFragment(@NonNull final String url) {
        // Looks for a fragment already registered under WebFragment.TAG. A new fragment gets the
        // URL when it is created; an existing one is told to load the URL.
        mWebFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(WebFragment.TAG);

        if (mWebFragment == null) {
            mWebFragment = WebFragment.newInstance(url);
        } else {
            //url遷移
            mWebFragment.loadUrl(url);
        }

        // The listener is set again on every call, so once a page title arrives it replaces any
        // text that setToolbarTitle set.
        mWebFragment.setOnWebViewTitleListener(new WebViewTitleListener() {
            @Override
            public void onRecieveTitle(final String title) {
                //WebViewのタイトルを取得し、セットします
                mToolbar.setTitle(title);
            }
        });
        replaceContentFragment(mWebFragment, WebFragment.TAG);
    }

    /**
     * Fragmentを置き換える
     *
     * @param fragment Fragment
     * @param tag      Tag
     */
    private void replaceContentFragment(@NonNull final Fragment fragment, @NonNull final String tag) {
        // commitAllowingStateLoss lets the replace run even after the instance state has been
        // saved, for example from onNewIntent or a login callback. Such a change can be lost if
        // the activity is later recreated from that saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * ソーシャル連携に成功したら、Webのページ（設定）を表示し直す
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the social-connection activity reports success and a web fragment has
        // been shown at least once.
        if (SocialModalWebViewActivity.isConnected(requestCode, resultCode) && mWebFragment != null) {
            mWebFragment.reload();
        }
    }

    /**
     * 認証されていなかった場合
     */
    @Override
    public void onUnAuthorized() {
        // An unauthorized result starts the login flow by calling onLogin.
        onLogin();
    }

    /**
     * ログイン成功時
     */
    @Override
    public void onLoginSuccess() {
        // Credentials are synced before the drawer is rebuilt for the logged-in user.
        mPresenter.syncCredentials();
        mPresenter.setNavigationDrawer();
    }


    /**
     * ログイン失敗時
     *
     * @param e Throwable
     */
    @Override
    public void onLoginFailure(final Throwable e) {

    }

    @Override
    public void onLogoutSuccess() {
        // After logout the drawer is rebuilt, and the content falls back to the TOP category
        // pager.
        mPresenter.setNavigationDrawer();
        showCategoryFragment(CategoryType.TOP, null);
    }

    @Override
    public void onLogoutFailure(final Throwable throwable) {
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = true;

        // Back is handled in three steps: first the history of the cached web fragment, then the
        // category pager's own history, then finishing the activity. Other keys return false
        // without calling the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebFragment != null && mWebFragment.canGoBack()) {
                    mWebFragment.goBack();
                    return result;
                } else {
                    final Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
                    // The pager is consulted only when it is what R.id.content_fragment currently
                    // holds.
                    if (mainFragment != null && mainFragment instanceof CategoryPagerFragment) {
                        final CategoryPagerFragment categoryPagerFragment = (CategoryPagerFragment) mainFragment;
                        if (categoryPagerFragment.canGoBack()) {
                            categoryPagerFragment.goBack();
                            return result;
                        }
                    }
                }
                // Reached when neither fragment can go back. result stays true, so the key event
                // counts as consumed.
                finish();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onCameraButtonClick() {
        // The drawer closes before the presenter handles the camera press.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        mPresenter.pushCameraButton();
    }

    @Override
    public void onHeaderClick(@Nullable final User currentUser) {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        // A logged-out header tap starts login. A logged-in tap opens the my page URL with the my
        // page title.
        if (currentUser == null) {
            onUnAuthorized();
        } else {
            setToolbarTitle(R.string.label_navigation_my_page);
            showWebFragment(ApplicationConst.WebView.URL_MYPAGE);
        }
    }

    @Override
    public void onNavigationItemClick(@Nullable final NavigationItem item) {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        // The drawer closes even for a null item, which is then ignored.
        if (item == null) return;

        // Dispatch is on the item's text resource id, so each label must be unique among the
        // items. My clip, notification and setting open the web URL stored in the item, and an
        // unmatched id does nothing.
        switch (item.getTextResourceId()) {
            case R.string.label_navigation_feed:
                showFeedFragment(item.getTextResourceId(), false);
                break;
            case R.string.label_navigation_find:
                showCategoryFragment(CategoryType.TOP, null);
                break;
            case R.string.label_navigation_my_clip:
            case R.string.label_navigation_notification:
            case R.string.label_navigation_setting:
                setToolbarTitle(item.getTextResourceId());
                showWebFragment(item.getWebViewUrl());
                break;
        }
    }

}
