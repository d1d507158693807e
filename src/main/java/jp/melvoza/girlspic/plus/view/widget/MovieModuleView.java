/*
 * An article tile for movies. After the base class has handled the article, it shows the movie's
 * thumbnail, its title and a formatted view count. Its layout, component_movie_module, is inflated
 * and bound in the constructor.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.util.StringUtil;

public class MovieModuleView extends ArticleModuleView {

    @Bind(R.id.movie_module_view_count_text)
    TextView mMovieViewCountTextView;

    public MovieModuleView(Context context) {

        super(context,false);

        View view = LayoutInflater.from(context).inflate(R.layout.component_movie_module, null, false);
        addView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setArticle(Article article) {

        super.setArticle(article);

        // The article must be a MovieArticle; any other subtype throws ClassCastException here.
        MovieArticle movieArticle = (MovieArticle) article;

        setThumbnail(movieArticle.thumbnailUrl);
        setTitle(movieArticle.title);
        setMovieViewCount(movieArticle.viewCnt);

    }

    private void setMovieViewCount(int viewCount) {
        // StringUtil.delimitDigits formats viewCnt, and the result fills the placeholder in the
        // label_movie_view_count string resource.
        mMovieViewCountTextView.setText(getContext().getString(R.string.label_movie_view_count , StringUtil.delimitDigits(viewCount)));
    }

}
