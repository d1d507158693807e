/*
 * Queries MediaStore's external images for id, path, orientation, size and bucket id, newest
 * DATE_TAKEN first, and copies each row, in that order, into a new PhotoItem list.
 */
package jp.melvoza.girlspic.plus.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.adapter.item.PhotoItem;

/**
 * 端末に保存されている画像取得クラス
 */
public class GalleryImageProvider {

    /**
     * 端末に保存されている画像を撮影日時の新しい順に取得する
     */
    public static List<PhotoItem> getAlbumImages(Context context) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID};
        Cursor cursor =
                context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // The list is sized from the row count up front, so adding the rows does not grow it.
        List<PhotoItem> result = new ArrayList<PhotoItem>(cursor.getCount());
        // The column indexes are looked up once before the loop because they are the same for
        // every row. All five columns are in the projection.
        int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
        int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

        // moveToFirst is false for an empty result, and the method then returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                PhotoItem photoItem = new PhotoItem();
                photoItem.contentId = cursor.getInt(idIndex);
                photoItem.path = cursor.getString(pathIndex);
                // The orientation in degrees is stored as a float in rotate.
                photoItem.rotate = cursor.getFloat(orientationIndex);
                photoItem.size = cursor.getLong(sizeIndex);
                photoItem.bucketId = cursor.getString(bucketIdIndex);
                result.add(photoItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }
}
