/*
 * Stores and reads single string values in files whose names come from TrackingConst.FILE_MAP by
 * key, either in the app's bundled assets or in its private internal storage. Reads return only
 * the first line, existence checks open and close the file, and writes replace the file's
 * contents.
 */
package jp.co.cyberagent.camp.util.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import jp.co.cyberagent.camp.constant.TrackingConst;
import jp.co.cyberagent.camp.util.io.exception.ApplicationFileWriteException;

public final class ApplicationFileManager {

	/**
	 * Selectors for getValue and isExistsFile; any value other than FILE_DEST_ASSETS is treated as
	 * internal storage.
	 */
	private static int FILE_DEST_ASSETS  	= 1;
	private static int FILE_DEST_CONTEXT 	= 2;

	private ApplicationFileManager(){}

	public static final String getApplicationContextValue(Context context, String key){
		return getValue(context, key, FILE_DEST_CONTEXT);
	}

	public static final String getAssetsValue(Context context, String key){
		return getValue(context, key, FILE_DEST_ASSETS);
	}

	/**
	 * Opens the mapped file by fileDest and returns its first line without the terminator; an
	 * empty file gives null from readLine, and any exception while opening or reading also yields
	 * null.
	 */
	private static String getValue(Context context, String key, int fileDest){
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			if (fileDest == FILE_DEST_ASSETS){
				is = context.getAssets().open(TrackingConst.FILE_MAP.get(key));
			}else{
				is = context.openFileInput(TrackingConst.FILE_MAP.get(key));
			}
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			String val = br.readLine();
			return val;

		} catch (Exception e) {
			return null;
		} finally{
			// a failed close discards the value read and skips the remaining closes
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					return null;
				}
			}
			if(isr != null){
				try {
					isr.close();
				} catch (IOException e) {
					return null;
				}
			}
			if( is != null ) {
				try {
					is.close();
				} catch (IOException e) {
					return null;
				}
			}
		}
	}

	/**
	 * Goes through the application context, while the assets variant uses the given context
	 * directly.
	 */
	public static final boolean isExistsApplicationContextFile(Context context,String key){
		return isExistsFile(context.getApplicationContext(), key, FILE_DEST_CONTEXT);
	}

	public static final boolean isExistsAssetsFile(Context context,String key){
		return isExistsFile(context, key, FILE_DEST_ASSETS);
	}

	/**
	 * True only when the file both opens and closes; a failed open leaves is null and falls
	 * through to false, as does a failed close.
	 */
	private static final boolean isExistsFile(Context context,String key, int fileDest){
		InputStream is = null;
		try {
			if (fileDest == FILE_DEST_ASSETS){
				is = context.getAssets().open(TrackingConst.FILE_MAP.get(key));
			}else{
				is = context.openFileInput(TrackingConst.FILE_MAP.get(key));
			}
		} catch (IOException ioe) {
		} finally {
			if( is != null ) {
				try {
					is.close();
					return true;
				} catch (IOException ioe) {
				}
			}
		}
		return false;
	}

	public static final void saveApplicationContext(Context context, String key, String val) throws ApplicationFileWriteException{

		saveValue(context, key, val);

	}

	/**
	 * MODE_PRIVATE replaces earlier content, and val is written with no line terminator, so a
	 * value without line breaks reads back whole through getValue. Any failure becomes
	 * ApplicationFileWriteException without its cause.
	 */
	private static void saveValue(Context context, String key, String val) throws ApplicationFileWriteException{
		OutputStreamWriter outputStreamWriter = null;
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			fos = context.openFileOutput(TrackingConst.FILE_MAP.get(key), Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(fos);
			bw = new BufferedWriter(outputStreamWriter);

			bw.write(val);

		} catch (Exception e) {

			throw new ApplicationFileWriteException();

		} finally{

			// Closing the buffered writer first flushes its buffer through the stream writer, so a
			// failure here can mean val never reached the file.
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
					throw new ApplicationFileWriteException();
				}
			}
			if(outputStreamWriter != null){
				try {
					outputStreamWriter.close();
				} catch (IOException e) {
					throw new ApplicationFileWriteException();
				}
			}
			if( fos != null ) {
				try {
					fos.close();
				} catch (IOException e) {
					throw new ApplicationFileWriteException();
				}
			}
		}
	}
}
