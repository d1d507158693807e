/*
 * Base screen for article details. It sets the shared layout, and a subclass hands it an adapter
 * through setUpArticleDetail. After that, the adapter's taps come back into listener methods that
 * the subclass implements, and presenter callbacks for comments, like and plus counts and
 * scrolling are forwarded to the adapter and the list. The send button calls the abstract
 * addComment with the current text. The three fields stay null until setUpArticleDetail runs, so a
 * subclass must call it in onCreate before any presenter callback can arrive.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.ArticleDetailAdapter;
import jp.melvoza.girlspic.plus.adapter.holder.CommentModuleViewHolder;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.CategoryClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.TagClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Comment;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.view.CommentView;
import jp.melvoza.girlspic.plus.view.NeedAuthorizeView;
import jp.melvoza.girlspic.plus.view.NetworkStateView;

/**
 * 画像記事・動画記事の詳細 Activity に共通する部分。
 * 記事の詳細を並べる一覧とコメント入力欄、メニューを用意し、一覧の好き/加えるとコメントを更新する。
 * ユーザとタグは Web の画面で開き、通信できないときは知らせ、ログインが要るときはログインを始める。
 * 注入するフィールドは持たないので、サブクラスの注入は LoginBroadcastActivity の注入から続く。
 */
public abstract class ArticleDetailActivity extends LoginBroadcastActivity implements CommentView, NetworkStateView,
        NeedAuthorizeView, LikeClickListener, PlusClickListener, UserClickListener, TagClickListener, CategoryClickListener,
        ArticleClickListener, jp.melvoza.girlspic.plus.view.widget.CommentView.CommentDeleteListener,
        CommentModuleViewHolder.CommentReadMoreListener {

    /**
     * This is set once in setUpArticleDetail, and every update and render method below goes
     * through it.
     */
    private ArticleDetailAdapter<?> mDetailAdapter;
    private RecyclerView mRecyclerView;
    private EditText mCommentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here in the base class so that subclasses can look up its views right
        // after super.onCreate.
        setContentView(R.layout.activity_article_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 一覧にアダプタを付け、そのタップとコメントの送信をこの画面で受ける
     */
    protected void setUpArticleDetail(@NonNull ArticleDetailAdapter<?> adapter) {
        // This activity becomes every listener, so all taps in the list reach the click handlers
        // that the subclass implements.
        mDetailAdapter = adapter;
        adapter.setOnLikeClickListener(this);
        adapter.setOnPlusClickListener(this);
        adapter.setOnUserClickListener(this);
        adapter.setOnTagClickListener(this);
        adapter.setOnCategoryClickListener(this);
        adapter.setOnArticleModuleClickListener(this);
        adapter.setOnCommentDeleteClickListener(this);
        adapter.setOnCommentReadMoreClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.article_detail_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        mCommentEditText = (EditText) findViewById(R.id.comment_edit_text);
        findViewById(R.id.comment_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and passed on as it is, including an empty
                // string, and clearing the field is left to clearInputComment.
                addComment(mCommentEditText.getText().toString());
            }
        });
    }

    /**
     * 表示中の記事に入力したコメントを送る
     */
    protected abstract void addComment(@NonNull String comment);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen rather than starting a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updatePlus(int count, boolean isPlused) {
        mDetailAdapter.updatePlus(count, isPlused);
    }

    public void updateLike(int count, boolean isLiked) {
        mDetailAdapter.updateLike(count, isLiked);
    }

    @Override
    public void renderCommentList(int totalSize, @NonNull List<Comment> data) {
        mDetailAdapter.setComment(new ArticleDetailAdapter.CommentModule(totalSize, data));
    }

    @Override
    public void renderReadMoreCommentList(int totalSize, @NonNull List<Comment> data) {
        // 古いコメントは上に足す
        mDetailAdapter.addFirstComment(new ArticleDetailAdapter.CommentModule(totalSize, data));
    }

    @Override
    public void deleteComment(String commentId) {
        mDetailAdapter.deleteComment(commentId);
    }

    @Override
    public void clearInputComment() {
        mCommentEditText.setText("");
    }

    @Override
    public void moveToLatestComment() {
        // This jumps to the adapter's last position, because older comments are added at the top
        // and the newest comments sit at the end.
        mRecyclerView.scrollToPosition(mDetailAdapter.getItemCount() - 1);
    }

    @Override
    public void onNotConnected() {
        Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnAuthorized() {
        // An unauthorized response starts the login flow instead of showing an error.
        onLogin();
    }

    @Override
    public void onUserClick(@NonNull User user) {
        WebViewActivity.startActivity(this, String.format(ApplicationConst.WebView.URL_MYPAGE_FORMAT, user.id));
    }

    @Override
    public void onTagClick(@NonNull String tagName) throws UnsupportedEncodingException {
        // The tag is URL-encoded as UTF-8, so a tag such as "a b" becomes search?q=a+b, and every
        // Java platform must support UTF-8.
        WebViewActivity.startActivity(this, ApplicationConst.WebView.URL_BASE + "search?q=" + URLEncoder.encode(tagName, "UTF-8"));
    }

    @Override
    public void onLoginFailure(Throwable throwable) {
    }

    @Override
    public void onLogoutFailure(Throwable throwable) {
    }
}
