/*
 * Opens the gallery picker once and turns the picked image into a file path. It then uploads the
 * file through postImage while a progress dialog shows, and closes on success, failure or cancel.
 * The upload key comes from PostActivity.getUploadKey, computed on the same URI. postImage is the
 * one step subclasses override to send the file elsewhere, as UploadCoverImageActivity does.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.api.dto.ResponseDto;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.util.ContentImageUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.dialog.ProgressDialogFragment;

/**
 * Invisible hop started from the web page's "#changeProfileImage" link: lets the user pick a
 * picture in the gallery, uploads it as the profile image and closes.
 */
public class UploadProfileImageActivity extends ImageBaseActivity {

    private static final int REQUEST_GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_proxy);

        // A recreated screen is already waiting for the gallery's answer.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isAvailableImageUri and getImageUri come from ImageBaseActivity; any other request, a
        // cancel or an unusable result closes the screen with no message.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && isAvailableImageUri(data)) {
            upload(getImageUri(data));
        } else {
            finish();
        }
    }

    private void upload(Uri imageUri) {
        // A file: URI already carries its path; any other scheme, such as content:, is resolved
        // through ContentImageUtil, whose null result is handled below.
        String path = ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())
                ? imageUri.getPath() : ContentImageUtil.getFilePath(this, imageUri);
        // Without a path there is nothing to upload, so the bad-image toast shows and the screen
        // closes.
        if (path == null) {
            Toast.makeText(this, R.string.exception_bad_image, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        final ProgressDialogFragment progress = ProgressDialogFragment.showDialog(getSupportFragmentManager(), R.string.label_uploading);
        // Both callbacks dismiss the progress dialog with state loss allowed and then finish, so
        // the screen never stays open after the request ends.
        postImage(new RequestListener<ResponseDto>() {
            @Override
            public void onSuccess(ResponseDto result) {
                progress.dismissAllowingStateLoss();
                Toast.makeText(UploadProfileImageActivity.this, R.string.toast_success_upload, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.me(e);
                progress.dismissAllowingStateLoss();
                Toast.makeText(UploadProfileImageActivity.this, R.string.toast_failure_upload, Toast.LENGTH_LONG).show();
                finish();
            }
        }, new File(path), PostActivity.getUploadKey(this, imageUri));
    }

    /**
     * 画像をプロフィール画像としてアップロードする
     */
    protected void postImage(RequestListener<ResponseDto> listener, File file, String uploadKey) {
        new GirlspicplusClient(this).postProfileImage(listener, file, uploadKey);
    }
}
