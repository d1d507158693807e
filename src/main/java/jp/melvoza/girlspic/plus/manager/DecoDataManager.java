/*
 * Manages downloaded decoration packs. It fetches a pack's zip over HTTP and unpacks it into the
 * app's files directory, keeps the local pack database in step with a server sync call, and
 * answers lookups of stamps, frames, thumbnails, use history and per-pack show flags from that
 * database. One shared instance, built by get(), holds the files-directory path and the
 * DecopackDatabase that nearly every method reads or writes. packageDataExec only places files on
 * disk. Database rows are added or removed by syncDecoInfoServerAndLocal once the server reports
 * success, or directly through setPackageAddToLocal and setPackageAllDeleteToLocal.
 */
package jp.melvoza.girlspic.plus.manager;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.database.DecopackDatabase;
import jp.melvoza.girlspic.plus.http.AsyncHttpClient;
import jp.melvoza.girlspic.plus.http.RequestCallback;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.util.ArchiveUtil;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 製モジュールクラス
 * 
 */
public class DecoDataManager {
	
    /** インスタンス。 */
    private static DecoDataManager    mInstance = null;
	
    /**
     * Absolute path of the app's internal files directory. Pack zips, unpacked pack folders and
     * the folders handed to the database are all built as this path plus "/" plus a name.
     */
    private String mStrageDir = null;
    
    /**
     * Opened once in the constructor; every query and update in this class goes through this one
     * database object.
     */
    private DecopackDatabase mDatabase = null;
	
	
	/**
	 * Held weakly, so the shared instance does not by itself keep a Context alive. The constructor
	 * and the sync method dereference it, so they need the Context to still be reachable.
	 */
	protected WeakReference<Context> mContext;
	
    /** シングルトンにする為、コンストラクタは呼ばれないようにする */
    @SuppressWarnings("unused")
	private DecoDataManager() {
        // Throws so that no instance can exist without a storage path and a database.
        throw new UnsupportedOperationException();
    }
    
    /**
     * コンストラクタ.
     * @param context
     */
    private DecoDataManager(final Context context) {
        mContext = new WeakReference<Context>(context);
        // The files directory is resolved once here, so every later path uses the directory of the
        // first Context passed to get().
        mStrageDir = mContext.get().getFilesDir().getAbsolutePath();
        mDatabase = new DecopackDatabase(mContext.get());
    }
    
    /**
     * 作成.
     * @param context
     * @return
     */
    protected static DecoDataManager create(final Context context){
        return new DecoDataManager(context);
    }
    
    /**
     * インスタンス作成
     * 
     * @return インスタンス。
     */
    public synchronized static DecoDataManager get(final Context context) {
        // Only the first caller's Context is used; later calls return the same instance whatever
        // Context they pass. synchronized stops two threads from each creating one.
        if (null == mInstance) {
            mInstance = DecoDataManager.create(context);
        }
        return mInstance;
    }
    
	/**
	 * データの削除を行う。
	 */
	public boolean packageDeleteExec(String localFileName) {
		boolean result = false;
		try {
			String dir = this.mStrageDir + "/" + localFileName;
			Runtime localRuntime = Runtime.getRuntime();
			try{
				// rm -R runs as a separate process, and its completion and exit status are not
				// awaited. An IOException from exec is absorbed by the inner catch, so the method
				// still reaches result = true.
				localRuntime.exec(new String[]{"rm", "-R", dir});
			}catch(IOException e){
				e.printStackTrace();
			}
			result = true;
		}catch (Exception e) {
			result = false;
		}
		return result;
	}
    
	/**
	 * データの解凍を行う。
	 */
	public void packageDataExec(RequestCallback<HttpResponse> listener,  String zipFilePath, String localFileName) {

		LogUtil.mrt("#####CHECK download path = [" + zipFilePath + "]");
		//データノダウンロード。
		final RequestCallback<HttpResponse> mRequestListener = listener;
		// Wraps the caller's callback. The HTTP body is written and unpacked inside onComplete,
		// and only after that is the caller told, through its UI-thread methods.
		RequestCallback<HttpResponse> requestListener = new RequestCallback<HttpResponse>() {
			@Override
			public void onThrowable(Throwable throwable) {
				LogUtil.me(throwable);
				if (mRequestListener != null) {
					mRequestListener.onThrowableUIThread(mRequestListener, throwable);
				}
			}
			
			@Override
			public void onComplete(HttpResponse response) {
				File localFile = null;
				try {
					//データのダウンロード.
					byte[] fileBytes = EntityUtils.toByteArray(response.getEntity());
					
					// When the body is null, nothing is written and the caller receives no
					// callback at all.
					if( fileBytes != null ) {
						// For localFileName "pack01" this gives "<files>/pack01.zip" for the
						// download and "<files>/pack01" as the folder to unpack into.
						String localFilePath = DecoDataManager.this.mStrageDir + "/" + localFileName + ".zip";
						String localOutputFileDir = DecoDataManager.this.mStrageDir + "/" + localFileName;
		    			
						localFile = new File(localFilePath);
						FileUtils.writeByteArrayToFile(localFile, fileBytes);
		    			
						// The target folder is created before expanding. mkdir just returns false
						// if the folder already exists, so a repeat download reuses it.
						new File(localOutputFileDir).mkdir();
		    			
						// The zip is deleted whether or not expansion succeeds, so on success only
						// the unpacked folder remains.
						if( ArchiveUtil.zipArchiveExpand(localFilePath, localOutputFileDir) ) {
							LogUtil.mrt("#####SUCCESS DecoPackZipExpand");
							//zipファイルの削除。
							new File(localFilePath).delete();
							if (mRequestListener != null) {
								mRequestListener.onCompleteUIThread(mRequestListener, response);
							}
						}else{
							LogUtil.mrt("#####FAILURE DecoPackZipExpand");
							//zipファイルの削除。
							new File(localFilePath).delete();
							if (mRequestListener != null) {
								mRequestListener.onThrowableUIThread(mRequestListener, new Throwable("failure zip expand"));
							}
						}
					}
				}catch (IOException e) {
					//失敗した場合は、削除。
					if (localFile != null) {
						// Only the zip file is removed here; an output folder that was already
						// created stays on disk.
						localFile.delete();
					}
					// onThrowable logs the error and forwards it to the caller on the UI thread,
					// so both failure kinds are reported the same way.
					this.onThrowable(e);
				} catch (OutOfMemoryError e) {
					//失敗した場合は、削除。
					if (localFile != null) {
						localFile.delete();
					}
					// EntityUtils.toByteArray holds the whole body in one array, so a large pack
					// can run out of memory; that case is cleaned up and reported like an
					// IOException.
					this.onThrowable(e);
				}
			}
		};
	      
		AsyncHttpClient<HttpResponse> client;
		client = new AsyncHttpClient<HttpResponse>();
		// Uses the same timeout constant as the API client.
		client.setTimeout(GirlspicplusClient.API_TIMEOUT);
		client.httpGet(requestListener, zipFilePath);
	}
	
	/**
	 * サーバー同期処理。
	 */
	public void syncDecoInfoServerAndLocal(RequestListener<Void> listener, final DecoPackDto dto, final GirlspicplusClient.DecoSyncType type){
		final RequestListener<Void> mRequestListener = listener;
		final GirlspicplusClient.DecoSyncType mSyncType = type;
		final DecoPackDto mDecoDto = dto;
		
		GirlspicplusClient client = new GirlspicplusClient(mContext.get());
		// The request carries the sync type and the pack id as a decimal string. The local
		// database changes only in onSuccess, so a failed sync leaves the local rows untouched.
		client.postDecoPackServerSync(new RequestListener<Void>() {
			@Override
			public void onSuccess(Void arg) {
				LogUtil.mrt("#####SUCCESS decopack download server sync ");
				// ここでローカルの情報も変更する.
				if( mSyncType == GirlspicplusClient.DecoSyncType.DOWNLOAD ){
					DecoDataManager.this.setPackageAddToLocal(mDecoDto);
				}else if( mSyncType == GirlspicplusClient.DecoSyncType.DELETE ){
					DecoDataManager.this.setPackageDeleteToLocal(mDecoDto.packId);
				}
				// listener must not be null: it is called without a check on both success and
				// failure.
				mRequestListener.onSuccess(null);
			}
			@Override
			public void onFailure(Throwable throwable) {
				LogUtil.mrt("#####FAILURE decopack download server sync");
				mRequestListener.onFailure(throwable);
				LogUtil.me(throwable);
			}
		},type, String.valueOf(dto.packId) );
		
		// The analytics event is sent as soon as the request is issued, whatever the server
		// replies, and only for DOWNLOAD.
		if( mSyncType == GirlspicplusClient.DecoSyncType.DOWNLOAD ){
			GoogleAnalyticsUtil.sendEvent(mContext.get(), "deco", "download", mDecoDto.packName, mDecoDto.packId);
		}
		
	}
	
	/**
	 * ローカルデータ追加.
	 */
	public boolean setPackageAddToLocal(DecoPackDto dto){
		// The single dto goes into one-element arrays. Its folder is mStrageDir plus "/" plus
		// packName, and the database's result for that one element is returned.
		return this.mDatabase.addDecopackData(new File[]{ new File(this.mStrageDir + "/" + dto.packName)}, new DecoPackDto[]{ dto })[0];
	}

	/**
	 * ローカルデータ追加.
	 */
	public boolean setPackageAddToLocal(List<DecoPackDto> dtoLst){
		int size = dtoLst.size();
		File[] fileLst = new File[size];
		DecoPackDto[] decoPackDtoLst = new DecoPackDto[size];
		for(int i = 0; i < size; i++){
			// The File and dto arrays are index-aligned, so the database pairs entry i of each.
			fileLst[i] = new File(this.mStrageDir + "/" + dtoLst.get(i).packName);
			decoPackDtoLst[i] = dtoLst.get(i);
		}
		boolean[] relstLst = this.mDatabase.addDecopackData(fileLst,decoPackDtoLst);
		
		// The result is true only when every entry the database returns is true. The first false
		// ends the scan.
		boolean result = true;
		for(boolean r: relstLst){
			if( !r ){
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * ローカルデータ削除.
	 */
	public void setPackageAllDeleteToLocal(){
		// Deletes every id that getAllId(true) lists; that is the same id set that
		// getAllDataToDecopackDtoArray and isDownloadDecopaackData read.
		this.mDatabase.deleteDecopackData(this.mDatabase.getAllId(true));
	}
	
	/**
	 * ローカルデータ削除.
	 */
	private boolean setPackageDeleteToLocal(int packId){
		return this.mDatabase.deleteDecopackData(new int[]{packId})[0];
	}
	
	/**
	 * ローカルでパッケージがダウンロードされているか。
	 */
	public boolean isPackageDownload(int packId){
		// Returns the database's answer for this one pack id.
		return this.mDatabase.isDataById(new int[]{packId})[0];
	}
	
	/**
	 * ローカルデータ一覧取得.
	 */
	public DecoPackDto[] getAllDataToDecopackDtoArray(){
		return this.mDatabase.getDataToDecopackDto(this.mDatabase.getAllId(true));
	}
	
	/**
	 * 製モジュールがダウンロードされているかチェック.
	 */
	public boolean isDownloadDecopaackData(){
		return (this.mDatabase.getAllId(true).length > 0);
	}
	
	/**
	 * DecopackDto設定.
	 */
	public void switchIsShow(int packId) {
		// The read and the write are two separate database calls, not a single step. Calling it
		// twice restores the original flag.
		boolean flg = this.getIsShow(packId);
		this.setIsShow(packId, !flg);
	}

	/**
	 * DecopackDto取得.
	 */
	public boolean getIsShow(int packId) {
		return mDatabase.getShowFlag(new int[] {packId})[0];
	}
	/**
	 * DecopackDto設定.
	 */
	public void setIsShow(int packId, boolean flg) {
		mDatabase.updateShowFlag(new int[]{packId},new boolean[]{flg});
	}

	public enum DecoStampSectionType {
		HELLO,
		ILLUST
	}
	
	public enum DecoType {
		STAMP,
		FRAME
	};
	
	/**
	 * 製モジュールからスタンプまたは枠の画像を取得
	 */
	public Bitmap getDecoItem(DecoType type, String id){
		// A null type matches neither branch, so the method returns null.
		if( type == DecoType.STAMP){
			return mDatabase.getDataFromStampTable(String.valueOf(id));
		}else if( type == DecoType.FRAME){
			return mDatabase.getDataFromFrameTable(String.valueOf(id));
		}
		return null;
	}
	
	/**
	 * 製モジュールからサムネイル画像を取得.
	 */
	public Bitmap getDecoThumbnailItem(DecoType type, String id){
		if( type == DecoType.STAMP){
			return mDatabase.getThumbnailDataFromStampTable(id);
		}else if( type == DecoType.FRAME){
			return mDatabase.getThumbnailDataFromFrameTable(id);
		}
		return null;
	}
	
	/**
	 * スタンプリストID取得.
	 */
	public String[] getStampIdLst(int packId, DecoStampSectionType type){
		// The database holds a pack's stamp ids as one string, and splitFrameOrStampIdList turns
		// it into an array. Only element 0 is used because exactly one pack id was asked for.
		String[] strLst = this.mDatabase.getStampIdList(new int[] {packId});
		String[] lst = this.mDatabase.splitFrameOrStampIdList(strLst[0]);
		
		// An empty first element is taken as "no stamps", and the split array is then returned
		// without filtering.
		if (!StringUtils.isEmpty(lst[0])){
			List<String> tmpIdLst = new ArrayList<String>();
			
			for(String id : lst ){
				
				// Each id costs one section lookup in the database. Only one of the two conditions
				// can be true for a given type, so no id is added twice.
				if ((type == DecoStampSectionType.HELLO) && (DecoStampSectionType.HELLO == getStampSectionType(id))){
					tmpIdLst.add(id);
				}
				if ((type == DecoStampSectionType.ILLUST) && (DecoStampSectionType.ILLUST == getStampSectionType(id))){
					tmpIdLst.add(id);
				}
			}
			
			String[] temp = new String[tmpIdLst.size()];
			for (int i = 0; i < tmpIdLst.size(); i++) {
				temp[i] = tmpIdLst.get(i);
			}
			lst = temp;
		}

		return lst;
	}
	/**
	 * 枠リストID取得.
	 */
	public String[] getFrameIdLst(int packId){
		String[] strLst = this.mDatabase.getFrameIdList(new int[] {packId});
		// Unlike getStampIdLst, frames have no sections, so the split list is returned as is.
		return this.mDatabase.splitFrameOrStampIdList(strLst[0]);
	}
	
	/**
	 * スタンプまたは枠の使用履歴を追加.
	 * @param type
	 * @param id
	 */
	public void addHistoryContentItem(DecoType type,String id){
		if( type == DecoType.STAMP){
			mDatabase.addHistoryDataToStampUseHistoryTable(id);
		}else if( type == DecoType.FRAME){
			mDatabase.addHistoryDataToFrameUseHistoryTable(id);
		}
	}
	
	/**
	 * スタンプのセクション種別を取得.
	 * @param stampId
	 * @return
	 */
	public DecoStampSectionType getStampSectionType(String stampId){
		// Section 0 maps to ILLUST, and any other value, for example 1 or 2, maps to HELLO.
		int type = this.mDatabase.getSectionFromStampTable(new String[]{String.valueOf(stampId)})[0];
		return (type == 0 ? DecoStampSectionType.ILLUST : DecoStampSectionType.HELLO);
	}

	/**
	 * 履歴IDリスト取得
	 * @param type
	 * @return
	 */
	public String[] getHistoryIdLst(DecoType type){
		if( type == DecoType.STAMP){
			return mDatabase.getNewestIdListFromStampUseHistoryTable();
		}else if( type == DecoType.FRAME){
			return mDatabase.getNewestIdListFromFrameUseHistoryTable();
		}
		return null;
	}
	
	/**
	 * スタンプセクションがあるかないか.
	 * @param type
	 * @return
	 */
	public boolean isStampSectionData(DecoStampSectionType type){
		// Only packs whose showFlag is true are checked. The scan stops at the first pack with at
		// least one non-empty stamp id of the requested section.
		DecoPackDto[] dtoLst = getAllDataToDecopackDtoArray();
		boolean result = false;
		for(DecoPackDto dto : dtoLst ){
			if( dto.showFlag == true ){
				//スタンプは有るか？
				String[] temp = this.getStampIdLst(dto.packId, type);
				int count = 0;
				for(String aTemp : temp){
					if( !StringUtils.isEmpty(aTemp)){
						count++; 
					}
				}
				if( count > 0 ){ result = true; break;}
			}
		}
		return result;
	}
	
	/**
	 * フレームセクションがあるかないか.
	 * @return
	 */
	public boolean isFrameSectionData(){
		// Same scan as isStampSectionData, but it counts frame ids, which have no section filter.
		DecoPackDto[] dtoLst = getAllDataToDecopackDtoArray();
		boolean result = false;
		for(DecoPackDto dto : dtoLst ){
			if( dto.showFlag == true ){
				//枠は有るか？
				String[] temp = this.getFrameIdLst(dto.packId);
				int count = 0;
				for(String aTemp : temp){
					if( !StringUtils.isEmpty(aTemp)){
						count++; 
					}
				}
				if( count > 0 ){ result = true; break;}
			}
		}
		return result;
	}
	
	/**
	 * 履歴項目があるかないか.
	 * @param type
	 * @return
	 */
	public boolean isHistoryData(DecoType type){
		// type must be STAMP or FRAME; for anything else getHistoryIdLst returns null and reading
		// .length throws.
		return ( (this.getHistoryIdLst(type).length) > 0);
	}
	
	/**
	 * 枠パーツデータの取得.
	 */
	public Bitmap getFramePartsData(String frameId, byte index){
		return mDatabase.getPartsDataFromFrameTable(frameId, index);
	}
	
	/**
	 * アナリティクス名を取得。
	 * @param type
	 * @param id
	 * @return
	 */
	public String getAnaliticsById(DecoType type, String id){
		// Looks up one id and returns the first element of the database's result; returns null
		// when type is neither STAMP nor FRAME.
		if( type == DecoType.STAMP ){
			return this.mDatabase.getAnalyticsNameFromStampTable( new String[]{ id })[0];
		}else if( type == DecoType.FRAME ){
			return this.mDatabase.getAnalyticsNameFromFrameTable( new String[]{ id})[0];
		}
		return null;
	}
	
}
