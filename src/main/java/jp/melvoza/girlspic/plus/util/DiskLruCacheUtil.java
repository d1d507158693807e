/*
 * Wraps DiskLruCache so the rest of the app uses its own Snapshot and Editor types. Instances come
 * only from open(), because the constructor is private. get() returns a readable snapshot for one
 * key, and edit() returns a writer whose output becomes visible once commit() is called. A null
 * from the library in either lookup is passed on as null instead of being wrapped.
 */
package jp.melvoza.girlspic.plus.util;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ディスクの LRU キャッシュ。キャッシュの処理は com.jakewharton.disklrucache.DiskLruCache が行う。
 */
public class DiskLruCacheUtil {

    private final DiskLruCache mCache;

    private DiskLruCacheUtil(DiskLruCache cache) {
        mCache = cache;
    }

    /**
     * @param directory  キャッシュのディレクトリ
     * @param appVersion アプリのバージョン。変わるとキャッシュは消える
     * @param valueCount 1件あたりの値の数
     * @param maxSize    最大バイト数
     */
    public static DiskLruCacheUtil open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Any IOException from opening the directory propagates, and no wrapper is built unless
        // the library's open succeeds.
        return new DiskLruCacheUtil(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * @return 読み取れる値。無ければ null
     */
    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = mCache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * @return 書き込み用。別の書き込み中なら null
     */
    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = mCache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public boolean isClosed() {
        return mCache.isClosed();
    }

    public void close() throws IOException {
        mCache.close();
    }

    /**
     * キャッシュの1件の値
     */
    public static class Snapshot {
        private final DiskLruCache.Snapshot mSnapshot;

        private Snapshot(DiskLruCache.Snapshot snapshot) {
            mSnapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            // index selects one of the valueCount values given to open, so it must be below that
            // count.
            return mSnapshot.getInputStream(index);
        }
    }

    /**
     * キャッシュの1件の書き込み。commit で確定する
     */
    public static class Editor {
        private final DiskLruCache.Editor mEditor;

        private Editor(DiskLruCache.Editor editor) {
            mEditor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return mEditor.newOutputStream(index);
        }

        public void commit() throws IOException {
            mEditor.commit();
        }
    }
}
