/*
 * Reuses the whole gallery-pick and upload flow of UploadProfileImageActivity and overrides only
 * the final request, so the same file and upload key go to postCoverImage.
 */
package jp.melvoza.girlspic.plus.view.activity;

import java.io.File;

import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.api.dto.ResponseDto;
import jp.melvoza.girlspic.plus.listener.RequestListener;

/**
 * Started from the web page's "#changeCoverImage" link; picks and uploads like the profile image
 * screen, as the cover image.
 */
public class UploadCoverImageActivity extends UploadProfileImageActivity {

    @Override
    protected void postImage(RequestListener<ResponseDto> listener, File file, String uploadKey) {
        new GirlspicplusClient(this).postCoverImage(listener, file, uploadKey);
    }
}
