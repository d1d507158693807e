/*
 * Provides the shared Gson, configured so that each Article in parsed JSON is built by
 * ArticleDeserializer.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.net.mapper.deserialize.ArticleDeserializer;

/**
 * The dependencies for gson component.
 */
@dagger.Module
public class GsonModule {
	@Provides
	@Singleton
	@NonNull Gson getGson() {
		// Other types keep Gson's default field mapping.
		return new GsonBuilder()
			.registerTypeAdapter(Article.class, new ArticleDeserializer())
			.create();
	}
}
