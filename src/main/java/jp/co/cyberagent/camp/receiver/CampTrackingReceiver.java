/*
 * Receives a broadcast carrying a "referrer" string extra and, when its decoded value begins with
 * "camp", stores the parsed parameters as JSON in an application file under the key
 * KEY_CV_PARAMETER. The value is decoded, trimmed and prefix-checked, then parsed by
 * IntentReferrerParser, encoded by JSONConverter and saved through ApplicationFileManager, in that
 * order. Any failure along the way ends onReceive without saving anything, and once a value is
 * stored, later broadcasts do not replace it.
 */
package jp.co.cyberagent.camp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import jp.co.cyberagent.camp.util.IntentReferrerParser;
import jp.co.cyberagent.camp.util.exception.IntentReferrerParseException;
import jp.co.cyberagent.camp.util.format.json.JSONConverter;
import jp.co.cyberagent.camp.util.format.json.exception.JSONEncodeException;
import jp.co.cyberagent.camp.util.io.ApplicationFileManager;
import jp.co.cyberagent.camp.util.io.exception.ApplicationFileWriteException;

/**
 * CAMP Install Referrer Receiverクラス
 */
public class CampTrackingReceiver extends BroadcastReceiver {

    /**
     * onReceive
     *
     * Intent referrer tokenの取得を試みる。
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // getStringExtra gives null when the extra is absent; both null and empty values skip all
        // further work.
        String referrerRaw = intent.getStringExtra("referrer");

        // NULLチェック
        if (referrerRaw != null && referrerRaw.length() != 0) {
            String referrer = null;

            // referrerデコード
            try {
                // The extra arrives URL-encoded, so it is decoded once before the prefix check; a
                // malformed escape throws IllegalArgumentException, and the referrer is then ignored.
                referrer = URLDecoder.decode(referrerRaw, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // もし文字コードの指定が不正な場合は取得処理を行わないため、例外処理しない（このブロックでのエラーは発生しない）。
                return;
            } catch (IllegalArgumentException e) {
                // 不正なエスケープを含むreferrerは取得処理を行わない。
                return;
            }

            // Trimming before the prefix check lets " campX" pass. The length guard keeps
            // substring(0, 4) in bounds, and the case-sensitive match means "CAMPX" is ignored.
            referrer = referrer.trim();

            // referrerがcampから始まるかチェック
            if (referrer.length() > 3 && referrer.substring(0, 4).equals("camp")) {
                // referrerをparseしパラメータマップを生成
                Map<String, String> parameters = null;
                try {
                    parameters = IntentReferrerParser.parse(referrer);
                } catch (IntentReferrerParseException e) {
                    // referrer parse時にエラーが発生した場合は、後続処理を行わない。
                    return;
                }

                // referrerから生成したパラメータをJSONエンコード
                String jsonEncodeParameters = null;
                try {
                    // The JSON string is built before the existence check, so it is produced even
                    // when the save step is then skipped.
                    jsonEncodeParameters = JSONConverter.encode(parameters);
                } catch (JSONEncodeException e) {
                    // JSONエンコード時にエラーが発生した場合は、後続処理を行わない。
                    return;
                }

                // Intentから取得したJSONエンコード後のパラメータを保存する。
                try {
                    // Parameters are written only when no file exists yet for the key, so the
                    // first accepted referrer is kept and later ones never overwrite it.
                    if (ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_CV_PARAMETER") == false) {
                        // CVパラメータを保存
                        ApplicationFileManager.saveApplicationContext(context, "KEY_CV_PARAMETER", jsonEncodeParameters);
                    }
                } catch (ApplicationFileWriteException e) {
                    // エラー発生時は後続処理を行わない。
                    return;
                }
            }
        }
    }
}
