/*
 * This screen posts an edited image, passed in by URI, together with a comment, tags and a
 * required category. onCreate shows the image and connects each text field to its editor:
 * CommentActivity for the comment, read back in onActivityResult, and dialogs for the tags and the
 * category. It also starts fetching the category list in the background. The choices are kept in
 * mTagDto, mCategoryDto and mCategoryList. The post button calls postImage, which sends everything
 * plus a SHA-1 upload key through GirlspicplusClient and returns to MainActivity on success; an
 * unauthorized failure broadcasts the login intent instead.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.api.dto.CategoryDto;
import jp.melvoza.girlspic.plus.api.dto.PostImageResultDto;
import jp.melvoza.girlspic.plus.api.dto.TagDto;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.manager.PersistentManager;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.net.exception.UnAuthorizedException;
import jp.melvoza.girlspic.plus.util.ContentImageUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.Sha1DigestUtil;
import jp.melvoza.girlspic.plus.view.fragment.dialog.CategorySelectDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.ProgressDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.TagEditDialogFragment;
import jp.melvoza.girlspic.plus.view.widget.CategoryView;

import org.apache.commons.io.IOUtils;

/**
 * 編集済み画像の投稿画面
 * コメント(CommentActivity)、タグ(TagEditDialogFragment)、カテゴリ(CategorySelectDialogFragment)を付けて投稿し、
 * 投稿後はメイン画面に戻る
 */
public class PostActivity extends ImageBaseActivity {

    /** 画面間で受け渡す値のキー */
    public enum INTENT_FLAG { URI, COMMENT }

    /**
     * The request code that onActivityResult matches to recognise the comment screen's result.
     */
    private static final int REQUEST_COMMENT = 1;

    private Uri mImageUri = null;
    private TextView mCommentText = null;
    private TextView mTagText = null;
    private TextView mCategoryText = null;
    private CheckBox mMelvozaShareCheckBox = null;
    private GirlspicplusClient mPlusClient = null;
    /** サーバーから取得したカテゴリ一覧、取得前はnull */
    private ArrayList<CategoryDto> mCategoryList = null;
    /**
     * The chosen category; it stays null until the user picks one, and postImage refuses to post
     * while it is null.
     */
    private CategoryDto mCategoryDto = null;
    /**
     * The tags as confirmed in the dialog; null if the dialog was never confirmed, in which case
     * an empty tag string is posted.
     */
    private TagDto mTagDto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ImageEditActivity passes null when the edited image could not be saved.
        mImageUri = getIntent().getParcelableExtra(INTENT_FLAG.URI.name());
        // Returning right after finish() skips setContentView, so none of the view fields below
        // are set for this instance.
        if (mImageUri == null) {
            Toast.makeText(this, R.string.exception_bad_image, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_post);
        setTitle(R.string.label_post_title);
        // A failed bitmap load is only logged and leaves the preview empty; posting and the upload
        // key read the image from mImageUri again.
        try {
            ((ImageView) findViewById(R.id.postImageView)).setImageBitmap(
                    ContentImageUtil.loadBitmapFromContentsProvider(getContentResolver(), mImageUri));
        } catch (Exception e) {
            LogUtil.me(e);
        }
        mPlusClient = new GirlspicplusClient(this);

        mCommentText = (TextView) findViewById(R.id.commentText);
        mCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostActivity.this, CommentActivity.class);
                // Passes the current comment under the same COMMENT key that onActivityResult
                // reads back.
                intent.putExtra(INTENT_FLAG.COMMENT.name(), mCommentText.getText().toString());
                startActivityForResult(intent, REQUEST_COMMENT);
            }
        });

        mTagText = (TextView) findViewById(R.id.tagText);
        mTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagEditDialogFragment dialog = TagEditDialogFragment.newInstance();
                // Hands the previous TagDto, possibly null, to the dialog so an earlier entry can
                // be restored.
                dialog.setRestoreTagDto(mTagDto);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The decide button hands over its EditText: tags separated by spaces.
                        mTagDto = new TagDto();
                        mTagDto.tagName = ((EditText) v).getText().toString().trim();
                        mTagText.setText(mTagDto.tagName);
                    }
                });
                dialog.show(getSupportFragmentManager(), TagEditDialogFragment.class.getSimpleName());
            }
        });

        mCategoryText = (TextView) findViewById(R.id.categoryText);
        mCategoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to choose from until the category list has arrived.
                if (mCategoryList == null) {
                    return;
                }
                // The dialog is built from the same list object this activity holds, so the index
                // a CategoryView reports maps straight back into mCategoryList.
                CategorySelectDialogFragment dialog = CategorySelectDialogFragment.newInstance(mCategoryList);
                if (mCategoryDto != null) {
                    dialog.setSelection(mCategoryDto);
                }
                dialog.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCategoryDto = mCategoryList.get(((CategoryView) v).getListIndex());
                        mCategoryText.setText(mCategoryDto.name);
                    }
                });
                dialog.show(getSupportFragmentManager(), CategorySelectDialogFragment.class.getSimpleName());
            }
        });
        // The request runs in the background; taps on the category field do nothing until
        // onSuccess stores the list, and a failure is only logged.
        mPlusClient.getPhotoCategoryList(new RequestListener<List<CategoryDto>>() {
            @Override
            public void onSuccess(List<CategoryDto> categoryList) {
                // Copied into a new ArrayList, the field's declared type.
                mCategoryList = new ArrayList<>(categoryList);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.me(e);
            }
        });

        mMelvozaShareCheckBox = (CheckBox) findViewById(R.id.melvozaShareCheckBox);
        // The check box is made visible only for users that isMelvozaLoginUser reports; its
        // checked state is posted either way.
        if (new UserManager(this).isMelvozaLoginUser()) {
            mMelvozaShareCheckBox.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.postButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled comment screen or a missing Intent leaves the current comment unchanged.
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK && data != null) {
            mCommentText.setText(data.getStringExtra(INTENT_FLAG.COMMENT.name()));
        }
    }

    /**
     * 画像を投稿する
     * 未ログインの場合はログインを始め、投稿はやり直してもらう
     */
    private void postImage() {
        // Checked before the progress dialog opens, so a missing category only shows a toast.
        if (mCategoryDto == null) {
            Toast.makeText(this, R.string.toast_select_category, Toast.LENGTH_LONG).show();
            return;
        }
        // Both callbacks dismiss this dialog with dismissAllowingStateLoss, which also works if
        // the activity state was saved while the request ran.
        final ProgressDialogFragment progress = ProgressDialogFragment.showDialog(getSupportFragmentManager(), R.string.label_posting);

        // The arguments after the listener are the image URI, the comment text, the category id as
        // a decimal string, the tag text or "", the upload key, the share flag and two false
        // flags.
        mPlusClient.postImage(new RequestListener<PostImageResultDto>() {
            @Override
            public void onSuccess(PostImageResultDto result) {
                progress.dismissAllowingStateLoss();
                Toast.makeText(PostActivity.this, R.string.toast_success_post, Toast.LENGTH_LONG).show();
                // MainActivity is singleTask, so the editing screens above it close. It is told the
                // posted image's URL, and asks a core user who has not been asked yet for a review.
                final Intent intent = new Intent(PostActivity.this, MainActivity.class)
                        .setAction(ApplicationConst.WebView.ACTION_LOAD_URL)
                        .putExtra(ApplicationConst.WebView.ACTION_LOAD_URL, result.getImageUrl())
                        .putExtra(ApplicationConst.Review.SHOW_REVIEW_FLAG, result.getIsCoreUse()
                                && !PersistentManager.getBooleanFromPreferences(PostActivity.this, ApplicationConst.Review.IS_REVIEWED));
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.me(e);
                progress.dismissAllowingStateLoss();
                // Only UnAuthorizedException triggers the login broadcast; every other error,
                // including network ones, gets the generic failure toast.
                if (e instanceof UnAuthorizedException) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(getLoginBroadcastIntent());
                } else {
                    Toast.makeText(PostActivity.this, R.string.toast_failure_post, Toast.LENGTH_LONG).show();
                }
            }
        }, mImageUri, mCommentText.getText().toString(), String.valueOf(mCategoryDto.categoryId),
                (mTagDto != null) ? mTagDto.tagName : "", getUploadKey(this, mImageUri),
                mMelvozaShareCheckBox.isChecked(), false, false);
    }

    /**
     * アップロードキー: 画像データのSHA-1、同じ画像の二重投稿をサーバーが見分けるのに使う
     *
     * @return 画像が読めなければ空文字
     */
    static String getUploadKey(Context context, Uri uri) {
        // The stream is read fully into memory and hashed. closeQuietly in finally closes it on
        // every path, and it gets null when openInputStream itself throws.
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            // Identical bytes give an identical hex SHA-1, so posting the same image twice yields
            // the same key.
            return Sha1DigestUtil.getDigesAstHexString(IOUtils.toByteArray(is));
        } catch (IOException e) {
            LogUtil.me(e);
            return "";
        } finally {
            IOUtils.closeQuietly(is);
        }
    }
}
