/*
 * Wraps the GrowthPush client in static helpers. startGrowthPush records a "run" event and sets
 * device, environment and run-time tags. sendTagsToGrowthPush fetches a tag map from the app's
 * API, turns an "EventRegistered" entry into a registration event and login flag, and sets the
 * remaining entries as tags.
 */
package jp.melvoza.girlspic.plus.manager;

import android.content.Context;

import com.appanalyzerseed.LtvSender;
import com.growthpush.GrowthPush;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.util.ApplicationUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;

/**
 * GrowthPush 設定クラス.
 * 
 */
public class GrowthPushTagManager {
	
    /**
     * 実行
     */
	public static void startGrowthPush(){
		GrowthPush.getInstance().trackEvent("run");
		GrowthPush.getInstance().setDeviceTags();
		// The tag is "production" only when the mode constant equals "product"; any other value
		// gives "development".
		setTagByGrowthPush("Environment", ApplicationConst.Settings.AMEBAME_SDK_MODE.equals("product")? "production" : "development");
		Date date = new Date();
		// Produces a 14-digit year-to-second timestamp in the device's time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPANESE);
		setTagByGrowthPush("RunDate", simpleDateFormat.format(date));
	}
	
	/**
	 * GrowthPush トラック.
	 */
	public static void trackEventByGrowthPush(String event){
		GrowthPush.getInstance().trackEvent(event);
	}
	
	/**
	 * GrowthPush タグ設定.
	 */
	public static void setTagByGrowthPush(String name, String value){
		GrowthPush.getInstance().setTag(name, value);
	}
	
	/**
	 * GrowthPush タグ設定プラス.
	 */
	public static void setTagsByGrowthPush( Map<String, String> tags ){
		// A null or empty map sets no tags.
		if( tags != null ){
			if( tags.size() > 0 ){
				for(Map.Entry<String, String> tag : tags.entrySet()) {
	                setTagByGrowthPush(tag.getKey(), tag.getValue());
	            }
			}
		}
	}
	/**
	 * GrowthPush登録APIの送信.
	 */
	public static void sendTagsToGrowthPush(Context context,  final RequestListener<Void> listener){
		final Context mContext = context;
		RequestListener<Map<String, String>> api = new RequestListener<Map<String, String>>() {
			
			@Override
			public void onSuccess(Map<String, String> result) {
				if( result != null ){
					if( result.size() > 0 ){
						//AMEBAME ID登録済みか否か
						ApplicationUtil.setInitialLoginState(false);
						for(Map.Entry<String, String> tag : result.entrySet()) {
							//初めてのAMEBAME IDログインか否か
							if(tag.getKey().equals("EventRegistered")){
								ApplicationUtil.setInitialLoginState(true);
								//LTVプラグイン起動
								LtvSender.sendLtvRegistration(mContext);
				    			//登録が確定したらイベントを発行.
				    			GrowthPushTagManager.trackEventByGrowthPush("register");
				    			// Removing the key keeps it from being sent as a tag. The break
				    			// right after it stops the loop, so the entry-set iterator never
				    			// advances over the changed map.
				    			result.remove(tag.getKey());
				    			break;
							}
				        }
			    	}
				}
				//GrowthPush タグ設定.
				GrowthPushTagManager.setTagsByGrowthPush(result);
				if (listener != null) {
					listener.onSuccess(null);
				}
			}
			
			@Override
			public void onFailure(Throwable throwable) {
				// A failure is only logged, and the caller's listener receives no call.
				LogUtil.me(throwable);
			}
		};
		GirlspicplusClient client = new GirlspicplusClient(context);
		client.getGrowthPushTags(api);
	}
}
