/*
 * Wires the app's object graph: a root component built once from modules, plus activity and
 * fragment subcomponents created on demand. The Builder collects module instances, requiring only
 * ApplicationModule and defaulting the rest. The constructor's initialize step then creates every
 * application-wide provider in dependency order, most wrapped in ScopedProvider so each yields one
 * shared instance. addSubGraph returns a fresh ActivityComponentImpl or FragmentComponentImpl
 * whose own initialize reads the outer component's providers, so app-wide singletons are shared
 * while activity- or fragment-level objects belong to that subcomponent. Each inject method hands
 * its target to a MembersInjector chained to the injector of the target's supertype.
 */
package jp.melvoza.girlspic.plus.di.components;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.adapter.DecoEditAdapter;
import jp.melvoza.girlspic.plus.adapter.DecoEditAdapter_Factory;
import jp.melvoza.girlspic.plus.adapter.DecoTopAdapter;
import jp.melvoza.girlspic.plus.adapter.DecoTopAdapter_Factory;
import jp.melvoza.girlspic.plus.adapter.NavigationLoginAdapter;
import jp.melvoza.girlspic.plus.adapter.NavigationLoginAdapter_Factory;
import jp.melvoza.girlspic.plus.adapter.NavigationNoLoginAdapter;
import jp.melvoza.girlspic.plus.adapter.NavigationNoLoginAdapter_Factory;
import jp.melvoza.girlspic.plus.adapter.PhotoArticleDetailAdapter;
import jp.melvoza.girlspic.plus.adapter.PhotoArticleDetailAdapter_Factory;
import jp.melvoza.girlspic.plus.adapter.PhotoPagerAdapter;
import jp.melvoza.girlspic.plus.adapter.PhotoPagerAdapter_Factory;
import jp.melvoza.girlspic.plus.decoration.ThreeColumnDecoration;
import jp.melvoza.girlspic.plus.decoration.ThreeColumnDecoration_Factory;
import jp.melvoza.girlspic.plus.decoration.TwoColumnDecoration;
import jp.melvoza.girlspic.plus.decoration.TwoColumnDecoration_Factory;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule_ProvideActivityContextFactory;
import jp.melvoza.girlspic.plus.di.modules.ApiModule;
import jp.melvoza.girlspic.plus.di.modules.ApiModule_ProvideApiClientFactory;
import jp.melvoza.girlspic.plus.di.modules.ApplicationModule;
import jp.melvoza.girlspic.plus.di.modules.ApplicationModule_GetApplicationContextFactory;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule_ProvideActivityContextFactory;
import jp.melvoza.girlspic.plus.di.modules.GcmModule;
import jp.melvoza.girlspic.plus.di.modules.GcmModule_ProvideGcmClientFactory;
import jp.melvoza.girlspic.plus.di.modules.GsonModule;
import jp.melvoza.girlspic.plus.di.modules.GsonModule_GetGsonFactory;
import jp.melvoza.girlspic.plus.di.modules.JsonMapperModule;
import jp.melvoza.girlspic.plus.di.modules.JsonMapperModule_GetResponseJsonMapperFactory;
import jp.melvoza.girlspic.plus.di.modules.RepositoryModule;
import jp.melvoza.girlspic.plus.di.modules.RepositoryModule_GetCategoryColumnRepositoryFactory;
import jp.melvoza.girlspic.plus.di.modules.RepositoryModule_GetUserRepositoryFactory;
import jp.melvoza.girlspic.plus.di.modules.TrackingModule;
import jp.melvoza.girlspic.plus.di.modules.TrackingModule_GetTrackingClientFactory;
import jp.melvoza.girlspic.plus.di.modules.UserAgentModule;
import jp.melvoza.girlspic.plus.di.modules.UserAgentModule_GetUserAgentInterceptorFactory;
import jp.melvoza.girlspic.plus.logic.UrlHookLogic;
import jp.melvoza.girlspic.plus.logic.UrlHookLogic_Factory;
import jp.melvoza.girlspic.plus.model.MainWebViewClient;
import jp.melvoza.girlspic.plus.model.MainWebViewClient_Factory;
import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.GcmClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;
import jp.melvoza.girlspic.plus.presenter.CategorizedArticleListPresenter;
import jp.melvoza.girlspic.plus.presenter.CategorizedArticleListPresenter_Factory;
import jp.melvoza.girlspic.plus.presenter.CategoryListPresenter;
import jp.melvoza.girlspic.plus.presenter.CategoryListPresenter_Factory;
import jp.melvoza.girlspic.plus.presenter.FeedPresenter;
import jp.melvoza.girlspic.plus.presenter.FeedPresenter_Factory;
import jp.melvoza.girlspic.plus.presenter.MainPresenter;
import jp.melvoza.girlspic.plus.presenter.MainPresenter_Factory;
import jp.melvoza.girlspic.plus.presenter.MovieArticleDetailPresenter;
import jp.melvoza.girlspic.plus.presenter.MovieArticleDetailPresenter_Factory;
import jp.melvoza.girlspic.plus.presenter.PhotoArticleDetailPresenter;
import jp.melvoza.girlspic.plus.presenter.PhotoArticleDetailPresenter_Factory;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepositoryImpl;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepositoryImpl_Factory;
import jp.melvoza.girlspic.plus.repository.UserRepository;
import jp.melvoza.girlspic.plus.repository.UserRepositoryImpl;
import jp.melvoza.girlspic.plus.repository.UserRepositoryImpl_Factory;
import jp.melvoza.girlspic.plus.view.activity.MelvozaTrackingActivity;
import jp.melvoza.girlspic.plus.view.activity.MelvozaTrackingActivity_MembersInjector;
import jp.melvoza.girlspic.plus.view.activity.FoxAnalyticsActivity;
import jp.melvoza.girlspic.plus.view.activity.LoginBroadcastActivity;
import jp.melvoza.girlspic.plus.view.activity.LoginBroadcastActivity_MembersInjector;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.MainActivity_MembersInjector;
import jp.melvoza.girlspic.plus.view.activity.ModalWebViewActivity;
import jp.melvoza.girlspic.plus.view.activity.ModalWebViewActivity_MembersInjector;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity_MembersInjector;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.MelvozaTrackingFragment;
import jp.melvoza.girlspic.plus.view.fragment.MelvozaTrackingFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.BaseDaggerFragment;
import jp.melvoza.girlspic.plus.view.fragment.CategorizedArticleListFragment;
import jp.melvoza.girlspic.plus.view.fragment.CategorizedArticleListFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.CategoryPagerFragment;
import jp.melvoza.girlspic.plus.view.fragment.CategoryPagerFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.DecoEditFragment;
import jp.melvoza.girlspic.plus.view.fragment.DecoEditFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.DecoTopFragment;
import jp.melvoza.girlspic.plus.view.fragment.DecoTopFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.FeedTimelineFragment;
import jp.melvoza.girlspic.plus.view.fragment.FeedTimelineFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.MultiColumnCategorizedArticleListFragment;
import jp.melvoza.girlspic.plus.view.fragment.MultiColumnCategorizedArticleListFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.SingleColumnCategorizedArticleListFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.MelvozaTrackingDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.MelvozaTrackingDialogFragment_MembersInjector;
import jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment_MembersInjector;

/**
 * Root component: holds the application-wide providers, which both inner subcomponent classes read
 * through the outer instance, so each scoped object here is shared by every activity and fragment
 * injected through any subcomponent.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Scoped provider of the application Context; most other root providers depend on it, so
     * initialize assigns it first.
     */
    private Provider<Context> getApplicationContextProvider;
    private Provider<CategoryColumnRepositoryImpl> categoryColumnRepositoryImplProvider;
    private Provider<CategoryColumnRepository> getCategoryColumnRepositoryProvider;
    private Provider<Gson> getGsonProvider;
    private Provider<ResponseJsonMapper> getResponseJsonMapperProvider;
    private Provider<UserAgentInterceptor> getUserAgentInterceptorProvider;
    private Provider<ApiClient> provideApiClientProvider;
    /**
     * The only root provider not wrapped in ScopedProvider; in the shown code it is read solely by
     * the scoped user repository binding.
     */
    private Provider<UserRepositoryImpl> userRepositoryImplProvider;
    private Provider<UserRepository> getUserRepositoryProvider;
    private Provider<TrackingClient> getTrackingClientProvider;
    private Provider<GcmClient> provideGcmClientProvider;

    /**
     * Private so a component can only come from Builder.build(), which has already filled every
     * module field; the assert is checked only when assertions are enabled.
     */
    private DaggerApplicationComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Returns an empty Builder; applicationModule must be set on it before build(), or build()
     * throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each factory captures the provider objects it is given at create time, so a field must be
     * assigned before it is passed on; moving a line above the one that assigns its dependency
     * would hand a null provider to the factory. ScopedProvider caches the first instance it
     * obtains and returns it from every later get(), so these objects are single per component.
     */
    private void initialize(final Builder builder) {

        // Every later provider that needs a Context gets this one instance: the category
        // repository, the user agent interceptor, the API client, the user repository and the GCM
        // client.
        this.getApplicationContextProvider = ScopedProvider.create(ApplicationModule_GetApplicationContextFactory.create(builder.applicationModule));

        // The implementation is scoped here and the interface binding on the next line is scoped
        // again, so both the Impl and the module's result are created once and then reused.
        this.categoryColumnRepositoryImplProvider = ScopedProvider.create(CategoryColumnRepositoryImpl_Factory.create(getApplicationContextProvider));

        // Binds the CategoryColumnRepository interface through RepositoryModule; the subcomponents
        // use this provider, never the Impl provider above.
        this.getCategoryColumnRepositoryProvider = ScopedProvider.create(RepositoryModule_GetCategoryColumnRepositoryFactory.create(builder.repositoryModule, categoryColumnRepositoryImplProvider));

        // Gson is created once and shared by the response mapper, which in turn is shared by the
        // API and GCM clients.
        this.getGsonProvider = ScopedProvider.create(GsonModule_GetGsonFactory.create(builder.gsonModule));

        this.getResponseJsonMapperProvider = ScopedProvider.create(JsonMapperModule_GetResponseJsonMapperFactory.create(builder.jsonMapperModule, getGsonProvider));

        // One interceptor, built from the application Context, is passed to the API, tracking and
        // GCM clients so they share it.
        this.getUserAgentInterceptorProvider = ScopedProvider.create(UserAgentModule_GetUserAgentInterceptorFactory.create(builder.userAgentModule, getApplicationContextProvider));

        // Depends on three providers assigned above (Context, response mapper and interceptor), so
        // it must stay after all of them.
        this.provideApiClientProvider = ScopedProvider.create(ApiModule_ProvideApiClientFactory.create(builder.apiModule, getApplicationContextProvider, getResponseJsonMapperProvider, getUserAgentInterceptorProvider));

        // Unscoped: each get() constructs a new UserRepositoryImpl from the Context and the single
        // ApiClient.
        this.userRepositoryImplProvider = UserRepositoryImpl_Factory.create(getApplicationContextProvider, provideApiClientProvider);

        // Scoping the interface binding means the module's result is obtained once and reused for
        // every later request, even though the Impl provider beneath it is unscoped.
        this.getUserRepositoryProvider = ScopedProvider.create(RepositoryModule_GetUserRepositoryFactory.create(builder.repositoryModule, userRepositoryImplProvider));

        // The tracking client needs only the shared interceptor, not a Context.
        this.getTrackingClientProvider = ScopedProvider.create(TrackingModule_GetTrackingClientFactory.create(builder.trackingModule, getUserAgentInterceptorProvider));

        // Placed last because it needs the Context, interceptor and response mapper providers, all
        // assigned earlier.
        this.provideGcmClientProvider = ScopedProvider.create(GcmModule_ProvideGcmClientFactory.create(builder.gcmModule, getApplicationContextProvider, getUserAgentInterceptorProvider, getResponseJsonMapperProvider));
    }

    /**
     * Each call builds a new FragmentComponentImpl; its scoped providers, such as the Context from
     * the given module, live only as long as that subcomponent, while root providers stay shared.
     */
    @Override
    public FragmentComponent addSubGraph(FragmentModule fragmentModule) {
        return new FragmentComponentImpl(fragmentModule);
    }

    /**
     * Each call builds a new ActivityComponentImpl, so activity-scoped objects like the photo
     * detail presenter are not shared between two calls, even for the same module.
     */
    @Override
    public ActivityComponent addSubGraph(ActivityModule activityModule) {
        return new ActivityComponentImpl(activityModule);
    }

    /**
     * Collects module instances for the root component; each setter rejects null at once and
     * returns the builder for chaining, and calling a setter twice keeps the last module given.
     */
    public static final class Builder {
        private GsonModule gsonModule;
        private JsonMapperModule jsonMapperModule;
        private ApiModule apiModule;
        private GcmModule gcmModule;
        /**
         * The only module with no default; build() fails without it.
         */
        private ApplicationModule applicationModule;
        private TrackingModule trackingModule;
        private UserAgentModule userAgentModule;
        private RepositoryModule repositoryModule;

        private Builder() {
        }

        /**
         * Fails fast when applicationModule is missing, then fills each other unset module with a
         * new default instance so the component never sees a null module. For example, a builder
         * given only applicationModule ends up with seven default modules.
         */
        public ApplicationComponent build() {
            if (applicationModule == null) {
                throw new IllegalStateException("applicationModule must be set");
            }
            if (gsonModule == null) {
                this.gsonModule = new GsonModule();
            }
            if (jsonMapperModule == null) {
                this.jsonMapperModule = new JsonMapperModule();
            }
            if (apiModule == null) {
                this.apiModule = new ApiModule();
            }
            if (gcmModule == null) {
                this.gcmModule = new GcmModule();
            }
            if (trackingModule == null) {
                this.trackingModule = new TrackingModule();
            }
            if (userAgentModule == null) {
                this.userAgentModule = new UserAgentModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            // Construction runs initialize, which creates the providers; the objects they supply
            // are built later, on first get().
            return new DaggerApplicationComponent(this);
        }

        /**
         * Required module: passing null here throws NullPointerException right away, unlike
         * build(), which throws IllegalStateException when it was never set.
         */
        public Builder applicationModule(ApplicationModule applicationModule) {
            if (applicationModule == null) {
                throw new NullPointerException("applicationModule");
            }
            this.applicationModule = applicationModule;
            return this;
        }

        /**
         * Optional: build() creates a default GsonModule when this is never called, and the same
         * rule holds for every setter below.
         */
        public Builder gsonModule(GsonModule gsonModule) {
            if (gsonModule == null) {
                throw new NullPointerException("gsonModule");
            }
            this.gsonModule = gsonModule;
            return this;
        }

        public Builder jsonMapperModule(JsonMapperModule jsonMapperModule) {
            if (jsonMapperModule == null) {
                throw new NullPointerException("jsonMapperModule");
            }
            this.jsonMapperModule = jsonMapperModule;
            return this;
        }

        public Builder apiModule(ApiModule apiModule) {
            if (apiModule == null) {
                throw new NullPointerException("apiModule");
            }
            this.apiModule = apiModule;
            return this;
        }

        public Builder gcmModule(GcmModule gcmModule) {
            if (gcmModule == null) {
                throw new NullPointerException("gcmModule");
            }
            this.gcmModule = gcmModule;
            return this;
        }

        public Builder trackingModule(TrackingModule trackingModule) {
            if (trackingModule == null) {
                throw new NullPointerException("trackingModule");
            }
            this.trackingModule = trackingModule;
            return this;
        }

        public Builder userAgentModule(UserAgentModule userAgentModule) {
            if (userAgentModule == null) {
                throw new NullPointerException("userAgentModule");
            }
            this.userAgentModule = userAgentModule;
            return this;
        }

        /**
         * The same RepositoryModule instance backs both repository bindings in initialize.
         */
        public Builder repositoryModule(RepositoryModule repositoryModule) {
            if (repositoryModule == null) {
                throw new NullPointerException("repositoryModule");
            }
            this.repositoryModule = repositoryModule;
            return this;
        }
    }

    /**
     * Activity-level subcomponent: holds the activity Context from its ActivityModule and builds
     * injectors for the activity classes, reusing the root component's providers for app-wide
     * services.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        /**
         * Scoped per subcomponent, so objects built here that ask for it get the Context from this
         * component's module, not the application Context.
         */
        private Provider<Context> provideActivityContextProvider;
        private Provider<MovieArticleDetailPresenter> movieArticleDetailPresenterProvider;
        private Provider<PhotoPagerAdapter> photoPagerAdapterProvider;
        private Provider<PhotoArticleDetailPresenter> photoArticleDetailPresenterProvider;
        private Provider<PhotoArticleDetailAdapter> photoArticleDetailAdapterProvider;
        private Provider<NavigationLoginAdapter> navigationLoginAdapterProvider;
        private Provider<NavigationNoLoginAdapter> navigationNoLoginAdapterProvider;
        private Provider<MainPresenter> mainPresenterProvider;
        private Provider<UrlHookLogic> urlHookLogicProvider;
        private MembersInjector<MelvozaTrackingActivity> melvozaTrackingActivityMembersInjector;
        private MembersInjector<FoxAnalyticsActivity> foxAnalyticsActivityMembersInjector;
        private MembersInjector<LoginBroadcastActivity> loginBroadcastActivityMembersInjector;
        private MembersInjector<PhotoArticleDetailActivity> photoArticleDetailActivityMembersInjector;
        private MembersInjector<MovieArticleDetailActivity> movieArticleDetailActivityMembersInjector;
        private MembersInjector<MainActivity> mainActivityMembersInjector;
        private MembersInjector<ModalWebViewActivity> modalWebViewActivityMembersInjector;
        /**
         * Kept because initialize reads it to build the activity Context provider.
         */
        private final ActivityModule activityModule;

        /**
         * Rejects a null module at once, before initialize wraps it in the activity Context
         * provider.
         */
        private ActivityComponentImpl(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException();
            }
            this.activityModule = activityModule;
            initialize();
        }

        /**
         * Injectors are built parent first: each activity injector takes the injector of its
         * superclass, giving the chain MelvozaTrackingActivity, FoxAnalyticsActivity,
         * LoginBroadcastActivity, then the detail and main activities, with the modal web view
         * activity branching off at FoxAnalyticsActivity. A parent must be assigned before its
         * child is created.
         */
        private void initialize() {

            // noOp() is passed as the supertype injector, so nothing above MelvozaTrackingActivity
            // is injected. Only the tracking client is set.
            this.melvozaTrackingActivityMembersInjector = MelvozaTrackingActivity_MembersInjector.create(MembersInjectors.noOp(), DaggerApplicationComponent.this.getTrackingClientProvider);

            // FoxAnalyticsActivity adds no injected fields of its own. Its injector simply
            // forwards to the MelvozaTrackingActivity injector, so it injects exactly the same
            // members.
            this.foxAnalyticsActivityMembersInjector = MembersInjectors.delegatingTo(melvozaTrackingActivityMembersInjector);

            // Adds the user repository and GCM client on top of the tracking client set by the
            // parent injector; the detail and main activity injectors below chain onto this one.
            this.loginBroadcastActivityMembersInjector = LoginBroadcastActivity_MembersInjector.create(foxAnalyticsActivityMembersInjector, DaggerApplicationComponent.this.getUserRepositoryProvider, DaggerApplicationComponent.this.provideGcmClientProvider);

            // Scoped inside this subcomponent, so repeated get() calls on the same
            // ActivityComponent share one presenter, while another addSubGraph call gets its own.
            // It takes the application Context, not the activity one.
            this.photoArticleDetailPresenterProvider = ScopedProvider.create(PhotoArticleDetailPresenter_Factory.create(DaggerApplicationComponent.this.getApplicationContextProvider, DaggerApplicationComponent.this.provideApiClientProvider, DaggerApplicationComponent.this.getTrackingClientProvider));

            // Unscoped with no dependencies: each get() yields a new adapter.
            this.photoPagerAdapterProvider = PhotoPagerAdapter_Factory.create(MembersInjectors.<PhotoPagerAdapter>noOp());

            // The detail adapter is given the pager adapter provider above and the shared category
            // repository.
            this.photoArticleDetailAdapterProvider = PhotoArticleDetailAdapter_Factory.create(MembersInjectors.<PhotoArticleDetailAdapter>noOp(), DaggerApplicationComponent.this.getCategoryColumnRepositoryProvider, photoPagerAdapterProvider);

            // Chains onto the login broadcast injector, so a photo detail activity also gets the
            // user repository, GCM client and tracking client set.
            this.photoArticleDetailActivityMembersInjector = PhotoArticleDetailActivity_MembersInjector.create(loginBroadcastActivityMembersInjector, photoArticleDetailPresenterProvider, photoArticleDetailAdapterProvider, DaggerApplicationComponent.this.getCategoryColumnRepositoryProvider);

            // Must precede the movie presenter and URL hook providers below, which capture it at
            // create time.
            this.provideActivityContextProvider = ScopedProvider.create(ActivityModule_ProvideActivityContextFactory.create(activityModule));

            // Unlike the photo presenter, not scoped: each get() builds a new presenter, and it
            // takes the activity Context.
            this.movieArticleDetailPresenterProvider = MovieArticleDetailPresenter_Factory.create(MembersInjectors.<MovieArticleDetailPresenter>noOp(), provideActivityContextProvider, DaggerApplicationComponent.this.provideApiClientProvider, DaggerApplicationComponent.this.getTrackingClientProvider);

            // Receives the unscoped presenter provider above together with the shared category
            // repository.
            this.movieArticleDetailActivityMembersInjector = MovieArticleDetailActivity_MembersInjector.create(loginBroadcastActivityMembersInjector, movieArticleDetailPresenterProvider, DaggerApplicationComponent.this.getCategoryColumnRepositoryProvider);

            // Two navigation adapters are provided side by side; only the logged-in variant needs
            // the user repository.
            this.navigationLoginAdapterProvider = NavigationLoginAdapter_Factory.create(MembersInjectors.<NavigationLoginAdapter>noOp(), DaggerApplicationComponent.this.getUserRepositoryProvider);

            this.navigationNoLoginAdapterProvider = NavigationNoLoginAdapter_Factory.create(MembersInjectors.<NavigationNoLoginAdapter>noOp());

            // Unscoped presenter built from five root providers; each get() creates a new one with
            // the application Context.
            this.mainPresenterProvider = MainPresenter_Factory.create(DaggerApplicationComponent.this.getApplicationContextProvider, DaggerApplicationComponent.this.provideApiClientProvider, DaggerApplicationComponent.this.getCategoryColumnRepositoryProvider, DaggerApplicationComponent.this.getUserRepositoryProvider, DaggerApplicationComponent.this.getTrackingClientProvider);

            // Main activity receives both navigation adapters and the presenter, in addition to
            // the fields its login broadcast parent sets.
            this.mainActivityMembersInjector = MainActivity_MembersInjector.create(loginBroadcastActivityMembersInjector, navigationLoginAdapterProvider, navigationNoLoginAdapterProvider, mainPresenterProvider);

            // Built with the activity Context; the fragment subcomponent defines its own URL hook
            // provider the same way but with its module's Context.
            this.urlHookLogicProvider = UrlHookLogic_Factory.create(provideActivityContextProvider, DaggerApplicationComponent.this.getCategoryColumnRepositoryProvider, DaggerApplicationComponent.this.getUserRepositoryProvider);

            // Chains onto the FoxAnalyticsActivity injector, skipping the login broadcast level,
            // so the parent chain sets no user repository or GCM client; the tracking client is
            // passed again at this level.
            this.modalWebViewActivityMembersInjector = ModalWebViewActivity_MembersInjector.create(foxAnalyticsActivityMembersInjector, DaggerApplicationComponent.this.getTrackingClientProvider, urlHookLogicProvider);
        }

        /**
         * Runs only the tracking-level injector, so a subclass instance passed here gets none of
         * its own fields set.
         */
        @Override
        public void inject(MelvozaTrackingActivity activity) {
            melvozaTrackingActivityMembersInjector.injectMembers(activity);
        }

        /**
         * Java picks the overload from the static type, so a MainActivity held as a
         * LoginBroadcastActivity reference gets only the fields down to this level.
         */
        @Override
        public void inject(LoginBroadcastActivity loginBroadcastActivity) {
            loginBroadcastActivityMembersInjector.injectMembers(loginBroadcastActivity);
        }

        /**
         * Sets the presenter, detail adapter and category repository after the login broadcast
         * chain.
         */
        @Override
        public void inject(PhotoArticleDetailActivity photoArticleDetailActivity) {
            photoArticleDetailActivityMembersInjector.injectMembers(photoArticleDetailActivity);
        }

        @Override
        public void inject(MovieArticleDetailActivity movieArticleDetailActivity) {
            movieArticleDetailActivityMembersInjector.injectMembers(movieArticleDetailActivity);
        }

        @Override
        public void inject(MainActivity mainActivity) {
            mainActivityMembersInjector.injectMembers(mainActivity);
        }

        @Override
        public void inject(ModalWebViewActivity modalWebViewActivity) {
            modalWebViewActivityMembersInjector.injectMembers(modalWebViewActivity);
        }
    }

    /**
     * Fragment-level subcomponent: takes its Context from a FragmentModule and builds injectors
     * for the fragment classes, most rooted at a no-op BaseDaggerFragment injector.
     */
    private final class FragmentComponentImpl implements FragmentComponent {
        private Provider<DecoTopAdapter> decoTopAdapterProvider;
        private Provider<DecoEditAdapter> decoEditAdapterProvider;
        private Provider<CategorizedArticleListPresenter> categorizedArticleListPresenterProvider;
        private Provider<TwoColumnDecoration> twoColumnDecorationProvider;
        private Provider<ThreeColumnDecoration> threeColumnDecorationProvider;
        private Provider<FeedPresenter> feedPresenterProvider;
        private Provider<CategoryListPresenter> categoryListPresenterProvider;
        private MembersInjector<MelvozaTrackingFragment> melvozaTrackingFragmentMembersInjector;
        private MembersInjector<WebFragment> webFragmentMembersInjector;
        private MembersInjector<DecoTopFragment> decoTopFragmentMembersInjector;
        private MembersInjector<DecoEditFragment> decoEditFragmentMembersInjector;
        private MembersInjector<CategorizedArticleListFragment> categorizedArticleListFragmentMembersInjector;
        private MembersInjector<MultiColumnCategorizedArticleListFragment> multiColumnCategorizedArticleListFragmentMembersInjector;
        private MembersInjector<SingleColumnCategorizedArticleListFragment> singleColumnCategorizedArticleListFragmentMembersInjector;
        private MembersInjector<FeedTimelineFragment> feedTimelineFragmentMembersInjector;
        private MembersInjector<CategoryPagerFragment> categoryPagerFragmentMembersInjector;
        private MembersInjector<MelvozaTrackingDialogFragment> melvozaTrackingDialogFragmentMembersInjector;
        private final FragmentModule fragmentModule;
        /**
         * Scoped per fragment subcomponent; the Context comes from the fragment module.
         */
        private Provider<Context> provideActivityContextProvider;
        private Provider<UrlHookLogic> urlHookLogicProvider;
        private Provider<MainWebViewClient> mainWebViewClientProvider;

        /**
         * Rejects a null module before initialize wraps it in the Context provider.
         */
        private FragmentComponentImpl(FragmentModule fragmentModule) {
            if (fragmentModule == null) {
                throw new NullPointerException();
            }
            this.fragmentModule = fragmentModule;
            initialize();
        }

        /**
         * Order matters as in the activity subcomponent: the Context provider comes first, then
         * the URL hook logic and web view client that depend on it, and each parent injector
         * before the fragment injectors that chain onto it.
         */
        private void initialize() {

            this.provideActivityContextProvider = ScopedProvider.create(FragmentModule_ProvideActivityContextFactory.create(fragmentModule));

            // Separate from the activity subcomponent's URL hook provider and unscoped, so each
            // get() builds a new one with this component's Context.
            this.urlHookLogicProvider = UrlHookLogic_Factory.create(provideActivityContextProvider, DaggerApplicationComponent.this.getCategoryColumnRepositoryProvider, DaggerApplicationComponent.this.getUserRepositoryProvider);

            this.mainWebViewClientProvider = MainWebViewClient_Factory.create(MembersInjectors.<MainWebViewClient>noOp(), urlHookLogicProvider);

            // WebFragment starts from a no-op BaseDaggerFragment injector, so only its web view
            // client field is set.
            this.webFragmentMembersInjector = WebFragment_MembersInjector.create(MembersInjectors.<BaseDaggerFragment>noOp(), mainWebViewClientProvider);

            // Parent for the deco fragment injectors below; it sets the tracking client and
            // nothing from BaseDaggerFragment.
            this.melvozaTrackingFragmentMembersInjector = MelvozaTrackingFragment_MembersInjector.create(MembersInjectors.<BaseDaggerFragment>noOp(), DaggerApplicationComponent.this.getTrackingClientProvider);

            this.decoTopAdapterProvider = DecoTopAdapter_Factory.create(MembersInjectors.<DecoTopAdapter>noOp(), DaggerApplicationComponent.this.getApplicationContextProvider);

            // Chains onto the tracking fragment injector, so a DecoTopFragment gets the tracking
            // client plus its adapter.
            this.decoTopFragmentMembersInjector = DecoTopFragment_MembersInjector.create(melvozaTrackingFragmentMembersInjector, decoTopAdapterProvider);

            // The edit adapter takes the tracking client directly in addition to the application
            // Context.
            this.decoEditAdapterProvider = DecoEditAdapter_Factory.create(MembersInjectors.<DecoEditAdapter>noOp(), DaggerApplicationComponent.this.getApplicationContextProvider, DaggerApplicationComponent.this.getTrackingClientProvider);

            this.decoEditFragmentMembersInjector = DecoEditFragment_MembersInjector.create(melvozaTrackingFragmentMembersInjector, decoEditAdapterProvider);

            // Unscoped presenter built from root providers; each get() creates a new one.
            this.categorizedArticleListPresenterProvider = CategorizedArticleListPresenter_Factory.create(DaggerApplicationComponent.this.getApplicationContextProvider, DaggerApplicationComponent.this.provideApiClientProvider, DaggerApplicationComponent.this.getTrackingClientProvider);

            // Parent of both the multi-column and single-column list injectors below, so it must
            // be assigned before them.
            this.categorizedArticleListFragmentMembersInjector = CategorizedArticleListFragment_MembersInjector.create(MembersInjectors.<BaseDaggerFragment>noOp(), categorizedArticleListPresenterProvider);

            // Both decoration providers are unscoped and handed to the multi-column injector; each
            // get() makes a new decoration from the application Context.
            this.twoColumnDecorationProvider = TwoColumnDecoration_Factory.create(MembersInjectors.<TwoColumnDecoration>noOp(), DaggerApplicationComponent.this.getApplicationContextProvider);

            this.threeColumnDecorationProvider = ThreeColumnDecoration_Factory.create(MembersInjectors.<ThreeColumnDecoration>noOp(), DaggerApplicationComponent.this.getApplicationContextProvider);

            this.multiColumnCategorizedArticleListFragmentMembersInjector = MultiColumnCategorizedArticleListFragment_MembersInjector.create(categorizedArticleListFragmentMembersInjector, twoColumnDecorationProvider, threeColumnDecorationProvider);

            // The single-column fragment reuses the list injector unchanged, so it receives only
            // the presenter.
            this.singleColumnCategorizedArticleListFragmentMembersInjector = MembersInjectors.delegatingTo(categorizedArticleListFragmentMembersInjector);

            // The feed presenter needs only the API client.
            this.feedPresenterProvider = FeedPresenter_Factory.create(DaggerApplicationComponent.this.provideApiClientProvider);

            // The feed timeline fragment also receives the application Context directly, besides
            // its presenter.
            this.feedTimelineFragmentMembersInjector = FeedTimelineFragment_MembersInjector.create(MembersInjectors.<BaseDaggerFragment>noOp(), feedPresenterProvider, DaggerApplicationComponent.this.getApplicationContextProvider);

            // The category list presenter reads only the category repository.
            this.categoryListPresenterProvider = CategoryListPresenter_Factory.create(DaggerApplicationComponent.this.getCategoryColumnRepositoryProvider);

            this.categoryPagerFragmentMembersInjector = CategoryPagerFragment_MembersInjector.create(MembersInjectors.<BaseDaggerFragment>noOp(), categoryListPresenterProvider);

            // The dialog fragment injector starts from noOp(), not from the tracking fragment
            // injector, because the dialog does not inherit from MelvozaTrackingFragment. It sets
            // the tracking client itself.
            this.melvozaTrackingDialogFragmentMembersInjector = MelvozaTrackingDialogFragment_MembersInjector.create(MembersInjectors.<DialogFragment>noOp(), DaggerApplicationComponent.this.getTrackingClientProvider);
        }

        @Override
        public void inject(WebFragment webFragment) {
            webFragmentMembersInjector.injectMembers(webFragment);
        }

        @Override
        public void inject(DecoTopFragment decoTopFragment) {
            decoTopFragmentMembersInjector.injectMembers(decoTopFragment);
        }

        @Override
        public void inject(DecoEditFragment decoEditFragment) {
            decoEditFragmentMembersInjector.injectMembers(decoEditFragment);
        }

        /**
         * Sets only the list presenter; a multi-column fragment passed through this overload gets
         * no decorations.
         */
        @Override
        public void inject(CategorizedArticleListFragment categorizedArticleListFragment) {
            categorizedArticleListFragmentMembersInjector.injectMembers(categorizedArticleListFragment);
        }

        /**
         * Sets the presenter through the parent injector, then both decoration providers.
         */
        @Override
        public void inject(MultiColumnCategorizedArticleListFragment multiColumnCategorizedArticleListFragment) {
            multiColumnCategorizedArticleListFragmentMembersInjector.injectMembers(multiColumnCategorizedArticleListFragment);
        }

        @Override
        public void inject(SingleColumnCategorizedArticleListFragment singleColumnCategorizedArticleListFragment) {
            singleColumnCategorizedArticleListFragmentMembersInjector.injectMembers(singleColumnCategorizedArticleListFragment);
        }

        @Override
        public void inject(FeedTimelineFragment feedTimelineFragment) {
            feedTimelineFragmentMembersInjector.injectMembers(feedTimelineFragment);
        }

        @Override
        public void inject(CategoryPagerFragment categoryPagerFragment) {
            categoryPagerFragmentMembersInjector.injectMembers(categoryPagerFragment);
        }

        /**
         * Uses the DialogFragment-rooted injector, which is independent of the tracking fragment
         * chain.
         */
        @Override
        public void inject(MelvozaTrackingDialogFragment melvozaTrackingDialogFragment) {
            melvozaTrackingDialogFragmentMembersInjector.injectMembers(melvozaTrackingDialogFragment);
        }

        /**
         * Sets only the tracking client; a DecoTopFragment passed through a
         * MelvozaTrackingFragment reference gets no adapter.
         */
        @Override
        public void inject(MelvozaTrackingFragment melvozaTrackingFragment) {
            melvozaTrackingFragmentMembersInjector.injectMembers(melvozaTrackingFragment);
        }
    }
}
