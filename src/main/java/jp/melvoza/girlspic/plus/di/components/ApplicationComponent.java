/*
 * Declares the singleton root graph from the application, JSON, network, GCM, tracking, user-agent
 * and repository modules. Activities and fragments get scoped child graphs through the two
 * addSubGraph overloads, and these share the root singletons.
 */
package jp.melvoza.girlspic.plus.di.components;

import dagger.Component;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.di.modules.ApiModule;
import jp.melvoza.girlspic.plus.di.modules.ApplicationModule;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.di.modules.GcmModule;
import jp.melvoza.girlspic.plus.di.modules.GsonModule;
import jp.melvoza.girlspic.plus.di.modules.JsonMapperModule;
import jp.melvoza.girlspic.plus.di.modules.RepositoryModule;
import jp.melvoza.girlspic.plus.di.modules.TrackingModule;
import jp.melvoza.girlspic.plus.di.modules.UserAgentModule;

/**
 * The component for application module.
 */
@Singleton
@Component(modules = {
	ApplicationModule.class,
	GsonModule.class,
	JsonMapperModule.class,
	ApiModule.class,
	GcmModule.class,
	TrackingModule.class,
	UserAgentModule.class,
	RepositoryModule.class,
})
public interface ApplicationComponent {
	// The overload is picked by argument type: an ActivityModule yields the activity graph, and a
	// FragmentModule yields the fragment graph.
	ActivityComponent addSubGraph(ActivityModule module);

	FragmentComponent addSubGraph(FragmentModule module);
}
