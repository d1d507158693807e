/*
 * Builds an intent for the system crop action that writes a square JPEG to one fixed file, and
 * later reports whether that file holds a result. The file is set once and reused:
 * callImageCroppingSquare clears it before each request, and getCroppedImageUri checks it after
 * the crop screen returns, so the calls must come in that order.
 */
package jp.melvoza.girlspic.plus.manager;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 端末の画像トリミングアプリの呼び出しを管理するクラス
 * トリミング結果は生成時に渡したファイルへ書き出させる
 */
public class GalleryManager {

    /** トリミングアプリのアクション */
    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    /** トリミング結果の出力先 */
    private File mCroppedFile = null;

    /**
     * @param croppedImagePath トリミング結果を書き出すファイルのフルパス
     */
    public GalleryManager(String croppedImagePath) {
        // The path must include a directory, since getParentFile() is null for a bare file name
        // and the mkdirs call below would then throw.
        mCroppedFile = new File(croppedImagePath);
        // The crop app writes into this folder and does not create it.
        mCroppedFile.getParentFile().mkdirs();
    }

    /**
     * 正方形トリミング画面を呼び出すインテントを作成する
     *
     * @param imageUri トリミングする画像
     * @param size     出力する一辺のピクセル数
     * @return トリミングアプリへのインテント
     */
    public Intent callImageCroppingSquare(Uri imageUri, int size) {
        // A result from an earlier crop must not be taken for this one.
        mCroppedFile.delete();

        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // With no inline bitmap requested, the image arrives only through the output file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCroppedFile));
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }

    /**
     * トリミング結果の画像URIを取得する
     *
     * @return トリミング結果のファイルが無ければnull
     */
    public Uri getCroppedImageUri() {
        // A file of length 0 counts as no result, the same as a missing file.
        return (mCroppedFile.exists() && mCroppedFile.length() > 0) ? Uri.fromFile(mCroppedFile) : null;
    }
}
