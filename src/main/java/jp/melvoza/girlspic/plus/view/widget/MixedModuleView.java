/*
 * An article tile for either a photo or a movie. setArticle picks the thumbnail and title
 * according to the article type, and shows the movie icon only when the article is not an image.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.MovieArticle;

public class MixedModuleView extends ArticleModuleView {

    @Bind(R.id.article_module_movie_icon)
    ImageView mMovieIconImageView;

    public MixedModuleView(Context context) {

        super(context,false);

        // After the parent constructor runs, this view inflates component_mixed_module, adds it
        // and binds to it, so the fields come from this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.component_mixed_module, null, false);
        addView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setArticle(Article article) {

        super.setArticle(article);

        // Any type other than IMAGE is cast to MovieArticle, so such an article must be a
        // MovieArticle or a ClassCastException is thrown.
        boolean isPhoto = article.articleType.equals(ArticleType.IMAGE);

        // Photos use imageUrl and description; movies use thumbnailUrl and title.
        String thumbnailUrl = isPhoto ? article.imageUrl : ((MovieArticle) article).thumbnailUrl;
        String title = isPhoto ? article.description : ((MovieArticle)article).title;

        setThumbnail(thumbnailUrl);
        setTitle(title);

        mMovieIconImageView.setVisibility(isPhoto ? GONE : VISIBLE);

    }

}
