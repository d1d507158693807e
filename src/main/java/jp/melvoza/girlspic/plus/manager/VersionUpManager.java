/*
 * Asks a remote endpoint whether this build should be updated and reports the answer to a listener
 * on the main thread. checkVersionUp sends an asynchronous GET. toVersionUpData and parse turn the
 * JSON body into VerUpData entries. onVersionUp compares each entry's inclusive version-code range
 * with the installed version code. Any network, empty-body or parse error ends in a single
 * onFailure, posted through onFailureUIThread. Each callback is posted to the main Looper because
 * the HTTP callbacks may run on another thread.
 */
package jp.melvoza.girlspic.plus.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.http.AsyncHttpClient;
import jp.melvoza.girlspic.plus.http.RequestCallback;
import jp.melvoza.girlspic.plus.model.PlusApplication;
import jp.melvoza.girlspic.plus.util.LogUtil;

import net.arnx.jsonic.JSON;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class VersionUpManager {

    /**
     * Passed to setTimeout for the version check request.
     */
    private static final int TIME_OUT_BY_START = 5000;

    /**
     * バージョンアップの有無を確認する
     *
     * @param listener リスナー
     */
    public void checkVersionUp(final VersionUpListener listener) {

        AsyncHttpClient<HttpResponse> httpClient = new AsyncHttpClient<HttpResponse>();
        httpClient.setTimeout(TIME_OUT_BY_START);
        httpClient.httpGet(new RequestCallback<HttpResponse>(new HttpResponse[0]) {
            @Override
            public void onThrowable(Throwable e) {
                LogUtil.me(e);
                onFailureUIThread(listener, e);
            }

            @Override
            public void onComplete(HttpResponse arg) {
                // Conversion or parse errors are routed to the same failure path as network
                // errors.
                try {
                    VerUpData[] data = toVersionUpData(arg);
                    onVersionUp(listener, data);
                } catch (Exception e) {
                    LogUtil.me(e);
                    onFailureUIThread(listener, e);
                }
            }

            // Each item posts its own callback, so a response with several items calls the
            // listener once per item, in list order. An empty items list calls it not at all.
            private void onVersionUp(final VersionUpListener listener, VerUpData[] data) {
                final int currentVerCode = PlusApplication.getApplicationVersionCode();

                for (final VerUpData verUpData : data) {
                    LogUtil.mrt("#####CHECK is_active = [" + verUpData.isActive + "]");
                    LogUtil.mrt("#####CHECK is_force = [" + verUpData.isForce + "]");

                    // An active item reports a forced or optional update if the version code is in
                    // range, otherwise onNoVersionUp. An inactive item always reports
                    // onNoVersionUp.
                    if (verUpData.isActive) {
                        //アップデートが有効の場合
                        Runnable runnable = verUpData.isForce ?
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isVersionUp(currentVerCode, verUpData)) {
                                            listener.onForceVersionUp(verUpData);
                                        } else {
                                            listener.onNoVersionUp();
                                        }
                                    }
                                } :
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isVersionUp(currentVerCode, verUpData)) {
                                            listener.onVersionUp(verUpData);
                                        } else {
                                            listener.onNoVersionUp();
                                        }
                                    }
                                };

                        if (runnable != null) {
                            // Posting to the main Looper lets listeners touch UI directly.
                            new android.os.Handler(Looper.getMainLooper()).post(runnable);
                        }
                    } else {
                        //アップデートが無効の場合
                        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onNoVersionUp();
                            }
                        });
                    }
                }
            }

            // Both bounds are inclusive. For example, with start 10 and end 20, codes 10, 15 and
            // 20 match and 21 does not. Missing bounds become MIN_VALUE and MAX_VALUE, so an item
            // with neither bound matches every version.
            private boolean isVersionUp(int currentVerCode, VerUpData verUpData) {
                LogUtil.mrt("#####CHECK targetVerCodeStart = [" + verUpData.targetVerCodeStart + "]");
                LogUtil.mrt("#####CHECK targetVerCodeEnd = [" + verUpData.targetVerCodeEnd + "]");
                LogUtil.mrt("#####CHECK currentVerCode = [" + currentVerCode + "]");
                return verUpData.targetVerCodeStart <= currentVerCode && currentVerCode <= verUpData.targetVerCodeEnd;
            }
        }, ApplicationConst.Settings.VERSIONUP_URL);
    }

    /**
     * Used for every error path so listeners always receive onFailure on the main thread.
     */
    private void onFailureUIThread(final VersionUpListener listener, final Throwable e) {
        new android.os.Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e);
                    }
                }
        );
    }

    /**
     * HttpResponse を VerUpDataに変換する、エラーの場合はthrowする
     *
     * @param res httpResponse
     * @return versionUpData
     * @throws Exception
     */
    private VerUpData[] toVersionUpData(HttpResponse res) throws Exception {
        // A response with no entity or an empty body is treated as an API error and thrown, ending
        // in onFailure.
        HttpEntity entity = res.getEntity();

        //entryが空の場合はAPIの異常
        if (entity == null) {
            throw new NullPointerException("HttpEntity is null.");
        }

        // The body is always decoded as UTF-8, whatever the response headers declare.
        final String response = EntityUtils.toString(entity, "UTF-8");

        if (TextUtils.isEmpty(response)) {
            throw new NullPointerException("ResponseBody is null.");
        }

        LogUtil.md("response=[" + response + "]");

        VerUpData[] resultData = parse(response);

        if (resultData != null) {
            return resultData;
        } else {
            //念のためnullの場合の対策を取っておく
            throw new ParseException("Cannot pase");
        }
    }

    @SuppressWarnings("all")
    private VerUpData[] parse(final String json) throws Exception {
        try {
            // Expected shape: {"item":{"versionup":{"items":[{"android":{...}}, ...]}}}. A missing
            // level causes a NullPointerException or ClassCastException, which is logged and
            // rethrown.
            final Map<String, Object> jsonMap = (Map<String, Object>) JSON.decode(json);

            final Map<String, Map<String, Object>> jsonResponse = (Map<String, Map<String, Object>>) jsonMap.get("item");

            final Map<String, Object> res = jsonResponse.get("versionup");

            final List<Map<String, Map<String, String>>> items = (List<Map<String, Map<String, String>>>) res.get("items");

            // The result keeps the same length and order as the JSON items list.
            final VerUpData[] result = new VerUpData[items.size()];

            int i = 0;
            for (final Map<String, Map<String, String>> ositem : items) {

                // Only the "android" object of each item is read; other platform keys are ignored.
                Map<String, String> option = ositem.get("android");

                result[i] = new VerUpData();
                // A missing flag defaults to the string "0", which Boolean.valueOf turns into
                // false.
                result[i].isActive = Boolean.valueOf(option.containsKey("is_active") ?
                        option.get("is_active") : "0");
                result[i].isForce = Boolean.valueOf(option.containsKey("is_force") ?
                        option.get("is_force") : "0");
                result[i].title = option.get("title");
                result[i].description = option.get("description");
                result[i].marketUrl = option.get("url");
                // A non-numeric code throws NumberFormatException, which fails the whole parse.
                result[i].targetVerCodeStart = TextUtils.isEmpty(option.get("target_ver_code_start")) ?
                        Integer.MIN_VALUE : Integer.valueOf(option.get("target_ver_code_start"));
                result[i].targetVerCodeEnd = TextUtils.isEmpty(option.get("target_ver_code_end")) ?
                        Integer.MAX_VALUE : Integer.valueOf(option.get("target_ver_code_end"));

                i++;

            }
            return result;
        } catch (Exception e) {
            LogUtil.me(e);
            // Rethrown so toVersionUpData's caller sends the error to onFailure.
            throw e;
        }
    }

    /**
     * リスナー
     */
    public interface VersionUpListener {
        /**
         * バージョンアップする場合
         *
         * @param verUpData VersionUpData
         */
        public void onVersionUp(final VerUpData verUpData);

        /**
         * 強制バージョンアップする場合
         *
         * @param verUpData VersionUpData
         */
        public void onForceVersionUp(final VerUpData verUpData);

        /**
         * バージョンアップしない場合
         */
        public void onNoVersionUp();

        /**
         * エラーの場合
         *
         * @param throwable エラー
         */
        public void onFailure(final Throwable throwable);

    }


    /**
     * One parsed update entry. marketUrl comes from the "url" key, and the target range is
     * inclusive on both ends.
     */
    public class VerUpData {
        public boolean isActive;
        public boolean isForce;
        public String title;
        public String description;
        public String marketUrl;
        public int targetVerCodeStart;
        public int targetVerCodeEnd;
    }

}
