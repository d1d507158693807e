/*
 * Provides two disk caches in the app's external cache directory. add, exists, get and remove
 * store raw byte arrays as plain files named by the hex digest that Sha1DigestUtil gives for the
 * identifier. addAlphaBitmapToCache and getAlphaBitmapFromDiskCache keep PNG-encoded bitmaps in a
 * DiskLruCacheUtil keyed by the MD5 hex string from hashKeyForDisk. The constructor checks the
 * Context and the directory, then opens the LRU cache. Every use of that cache synchronizes on
 * mDiskCacheLock, and close() releases it so that initDiskCache can open it again.
 */
package jp.melvoza.girlspic.plus.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.melvoza.girlspic.plus.util.DiskLruCacheUtil;
import jp.melvoza.girlspic.plus.util.ExternalStorageUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.Sha1DigestUtil;

public class ExternalCacheManager {
	
	/**
	 * Guards mDiskLruCache. Open, read, write and close all synchronize on it, so one thread
	 * cannot use the cache while another closes or replaces it.
	 */
	private final Object mDiskCacheLock = new Object();
	/**
	 * The cache is opened with one value per entry, so index 0 is each entry's only stream.
	 */
	private static final int DISK_CACHE_INDEX = 0;
	
	/**
	 * Directory for the plain-file store; exists, get and remove fetch it again from the Context
	 * if it is null.
	 */
	protected File mCacheDir = null;
	private DiskLruCacheUtil mDiskLruCache;
	
	protected final WeakReference<Context> mContext;
	
	public ExternalCacheManager(final Context context) throws IllegalStateException {
		mContext = new WeakReference<Context>(context);
		// context 保持チェック
		if(mContext.get() == null) 
		{
			throw new IllegalStateException("Context is null");
		}
		if( mContext.get().getExternalCacheDir() == null )
		{
			throw new IllegalStateException("ExternalCacheDir() is null");
		}
		// Externalメモリチェック
		if( (ExternalStorageUtil.isAvailable() == false)
		&&(mContext.get().getExternalCacheDir().canWrite())&&(mContext.get().getExternalCacheDir().canRead())
		)
		{
			throw new IllegalStateException("External Storage is unavailable.");
		}
		
		mCacheDir = mContext.get().getExternalCacheDir();
		
		// DiskLruCache 初期化
		File file = new File(mContext.get().getExternalCacheDir().getAbsolutePath() + File.separator);
		// The LRU cache is opened on the same directory that holds the plain files, and the two
		// stores are told apart only by their different digest names.
		initDiskCache(file);
	}
	
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // MD5 yields 16 bytes, which bytesToHexString turns into a 32-character lowercase hex
            // key.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the key falls back to the decimal String.hashCode, which can
            // start with a minus sign.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }
    
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // The 0xFF mask turns the signed byte into 0..255. Byte -1 gives "ff", and byte 10
            // gives "a", which the next step pads to "0a" so every byte takes exactly two
            // characters.
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
	
	/**
	 * キャッシュ情報の追加
	 * @param identifer キー
	 * @param data バイト形式のデータ
	 * @throws IOException 例外
	 * @note 既にデータが存在する場合は削除してから書き込みます。
	 */
	public void add(String identifer, byte[] data) throws IOException
	{
		// Any existing file for the identifier is deleted first, so the new data fully replaces
		// it.
		if( exists(identifer) ){
			remove(identifer);
		}

		String digesAstHexString = Sha1DigestUtil.getDigesAstHexString(identifer.getBytes());
		// If no digest is produced, nothing is written and no error is raised, so a later exists()
		// still reports false.
		if( digesAstHexString != null ){
			FileOutputStream fileops = new FileOutputStream(mCacheDir.getAbsolutePath() + File.separator + digesAstHexString);
			try{
				fileops.write(data);
			}finally {
				fileops.flush();
				fileops.close();
			}
		}
	}
	
	/**
	 * キャッシュ情報の存在確認
	 * @param identifer キー
	 * @return true ( キャッシュデータが存在する )
	 * @return false ( キャッシュデータが存在しない )
	 */
	public boolean exists(String identifer)
	{
		if( (mCacheDir == null) && (mContext.get() != null))
		{
			mCacheDir = mContext.get().getExternalCacheDir();
		}
		
		String digesAstHexString = Sha1DigestUtil.getDigesAstHexString(identifer.getBytes());
		boolean result = false;
		if( digesAstHexString != null ){
			// The file name is the digest alone, with no extension.
			File file = new File(mCacheDir.getAbsolutePath() + File.separator + digesAstHexString);
			result = file.exists();
		}
		
		return result;
	}

	/**
	 * キャッシュ情報の取得
	 * @param identifer キー
	 * @return byte バイナリーデータ
	 * @return null キャッシュデータなし
	 * @throws IOException 例外
	 */
	public byte[] get(String identifer) throws IOException
	{
		if( (mCacheDir == null) && (mContext.get() != null))
		{
			mCacheDir = mContext.get().getExternalCacheDir();
		}
		
		ByteArrayOutputStream byteos = new ByteArrayOutputStream();
		int buff;
		byte[] returnValue = null;
		FileInputStream fileips;
		
		String digesAstHexString = Sha1DigestUtil.getDigesAstHexString(identifer.getBytes());
		if( digesAstHexString != null ){
			// A missing file makes the FileInputStream constructor throw FileNotFoundException to
			// the caller, so exists() is the way to test for a hit first.
			fileips = new FileInputStream(mCacheDir.getAbsolutePath() + File.separator + digesAstHexString);
			// An empty file yields null rather than an empty array.
			if( fileips.available() > 0 )
			{
				try{
					// Copies one byte per read() call until read() returns -1.
					while((buff = fileips.read()) != -1)
					{
						byteos.write(buff);
					}
				}finally {
					byteos.flush();
					byteos.close();
					fileips.close();
				}
				returnValue = byteos.toByteArray();
			}
		}
		return returnValue;
	}
	

	
	/**
	 * キャッシュ情報の削除
	 * @param identifer キー
	 */
	public void remove(String identifer)
	{
		if( (mCacheDir == null) && (mContext.get() != null))
		{
			mCacheDir = mContext.get().getExternalCacheDir();
		}
		
		String digesAstHexString = Sha1DigestUtil.getDigesAstHexString(identifer.getBytes());
		if( digesAstHexString != null ){
			File file = new File(mCacheDir.getAbsolutePath() + File.separator + digesAstHexString);
			// Deletion is immediate, so exists() returns false afterwards and add() writes a new
			// file.
			file.delete();
		}
	}

	public void initDiskCache(File diskCacheDir) 
	{
		synchronized (mDiskCacheLock) 
		{
			// Opens a cache only when none is open or the previous one was closed, and only if a
			// directory is given. A call while the cache is open only reaches notifyAll.
			if ((mDiskLruCache == null || mDiskLruCache.isClosed()) && diskCacheDir != null) 
			{
			    if (!diskCacheDir.exists()) 
			    {
			        diskCacheDir.mkdirs();
			    }
			    
			    try 
			    {
			    	// Arguments are app version 1, one value per entry, and a maximum size of 100
			    	// * 1024 * 1024 = 104,857,600 bytes.
			    	mDiskLruCache = DiskLruCacheUtil.open(diskCacheDir, 1, 1, 100* 1024 * 1024);
			    } 
			    catch (IOException e) 
			    {
			    	// When opening fails, mDiskLruCache keeps its old null or closed value, and
			    	// the bitmap methods skip their work or fail inside their try blocks.
			    	LogUtil.me(e);
			    }
			}
			mDiskCacheLock.notifyAll();
		}
	}
	
	public void addAlphaBitmapToCache(String data, Bitmap value) 
	{
	    // Null key or bitmap is ignored without writing anything.
	    if (data == null || value == null) {
	        return;
	    }

	    // Add to disk cache
	    synchronized (mDiskCacheLock) 
	    {
	        if (mDiskLruCache != null) 
	        {
	            final String key = hashKeyForDisk(data);
	            OutputStream out = null;
	            try 
	            {
	                // Existing entries are never overwritten. On a hit the snapshot's stream is
	                // just opened and closed, so the first bitmap stored under a key stays.
	                DiskLruCacheUtil.Snapshot snapshot = mDiskLruCache.get(key);
	                if (snapshot == null) 
	                {
	                    final DiskLruCacheUtil.Editor editor = mDiskLruCache.edit(key);
	                    if (editor != null) 
	                    {
	                        out = editor.newOutputStream(DISK_CACHE_INDEX);
	                        // PNG keeps the alpha channel. Because PNG is lossless, the quality
	                        // value 100 has no effect.
	                        value.compress(Bitmap.CompressFormat.PNG, 100, out);
	                        editor.commit();
	                        out.close();
	                    }
	                } 
	                else 
	                {
	                    snapshot.getInputStream(DISK_CACHE_INDEX).close();
	                }
	            } 
	            catch (final IOException e) 
	            {
	                LogUtil.me(e);
	            } 
	            catch (Exception e) 
	            {
	            	LogUtil.me(e);
	            } 
	            finally 
	            {
	                try 
	                {
	                    if (out != null) 
	                    {
	                        out.close();
	                    }
	                } 
	                catch (IOException e) 
	                {
	                	LogUtil.me(e);
	                }
	            }
	        }
	    }
	}
	
	public Bitmap getAlphaBitmapFromDiskCache(String data) {
		// The key is computed before the lock is taken, so a null data throws NullPointerException
		// here.
		final String key = hashKeyForDisk(data);
	    Bitmap bitmap = null;
	    
	    synchronized (mDiskCacheLock) 
	    {
	        if (mDiskLruCache != null) 
	        {
	            InputStream inputStream = null;
	            try 
	            {
	                final DiskLruCacheUtil.Snapshot snapshot = mDiskLruCache.get(key);
	                if (snapshot != null) 
	                {
	                    inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
	                    if (inputStream != null) 
	                    {
	                        
	                    	final BitmapFactory.Options options = new BitmapFactory.Options();
	                    	options.inSampleSize = 1;
	                    	// ARGB_4444 keeps transparency at 16 bits per pixel, half the memory
	                    	// of ARGB_8888, at the cost of colour depth.
	                    	options.inPreferredConfig = Bitmap.Config.ARGB_4444;
	                    	options.inPurgeable = true;
	                    	// A 16 KB scratch buffer for the decoder, allocated on every call.
	                    	options.inTempStorage = new byte[16 * 1024];
	                    	bitmap = BitmapFactory.decodeStream(inputStream, null, options);
	                    }
	                }
	            } 
	            catch (final IOException e) 
	            {
	            	LogUtil.me(e);
	            } 
	            catch (final OutOfMemoryError e) 
	            {
	            	// The decode assigns bitmap only on success, so after OutOfMemoryError the
	            	// method returns null.
	            	if (bitmap != null && !bitmap.isRecycled()) 
	            	{
	            		bitmap.recycle();
	            	}
	            } 
	            finally 
	            {
	                try 
	                {
	                    if (inputStream != null) 
	                    {
	                        inputStream.close();
	                    }
	                } 
	                catch (final IOException e) 
	                {
	                	LogUtil.me(e);
	                }
	            }
	        }
	        // Returns null on a cache miss, when no cache is open, or after any caught error.
	        return bitmap;
	    }
	}
	
	public void close()
	{
	    synchronized (mDiskCacheLock) 
	    {
	        if (mDiskLruCache != null) 
	        {
	            try 
	            {
	                if (!mDiskLruCache.isClosed()) 
	                {
	                	mDiskLruCache.close();
	                    // The field is cleared only after a successful close, which lets
	                    // initDiskCache open a new cache on its next call.
	                    mDiskLruCache = null;
	                }
	            } catch (IOException e) 
	            {
	            	LogUtil.me(e);
	            }
	        }
	    }
	}
}
