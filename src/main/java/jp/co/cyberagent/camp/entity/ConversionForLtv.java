/*
 * Builds a conversion URL from a smaller parameter set than the first-launch entity: cvid, i4c,
 * i4sa, ver, method and options, with no sbr, i4u or rf. The fields are filled through the
 * constructor or the setters and are read when generateCvUrl runs. The method puts the encoded i4c
 * into the path, adds cv and i4sa, then the accepted options, then ver and method. A null i4c
 * makes generateCvUrl throw CvUrlGenerateException, and any other null string field becomes an
 * empty value through encodeParameter.
 */
package jp.co.cyberagent.camp.entity;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jp.co.cyberagent.camp.constant.TrackingConst;
import jp.co.cyberagent.camp.util.exception.CvUrlGenerateException;

public final class ConversionForLtv {

    /** Class名 */
    private final static String CLASS_ID = "Conversion";

    /** CVID */
    private int cvid;

    /** 企業ID(必須) */
    private String i4c;

    /** advertisingIdentifier算出を元に作成されたID */
    private String i4sa;

    /** SDKバージョン */
    private String ver;

    /** CV測定方法 */
    private String method;

    /** CVオプション */
    private Map<String, String> options;

    /**
     * コンストラクタ
     *
     * @param cvid      CVID
     * @param i4c       企業ID(必須)
     * @param i4sa      advertisingIdentifier算出を元に作成されたID
     * @param ver       SDKバージョン
     * @param method    CV測定方法
     * @param options   CVオプション
     */
    public ConversionForLtv(final int cvid
            , final String i4c
            , final String i4sa
            , final String ver
            , final String method
            , final Map<String, String> options) {
        // The options map is kept by reference, so later changes to the caller's map show up in
        // the next generated URL.
        this.cvid = cvid;
        this.i4c = i4c;
        this.i4sa = i4sa;
        this.ver = ver;
        this.method = method;
        this.options = options;
    }

    /**
     * CV URLを生成する。
     *
     * @return 生成したCV URL
     *
     * @throws CvUrlGenerateException encodeに失敗しCV URLが生成出来ない場合
     */
    public String generateCvUrl() throws CvUrlGenerateException {

        // 文字列エンコード後のi4c
        String encodeI4c;

        // i4cのnullチェック
        if (i4c == null) {
            // I4cがnullであるため例外を返す
            throw new CvUrlGenerateException();
        } else {
            // URLエンコード
            try {
                // i4c is placed in the URL path, and form encoding keeps characters such as '/' or
                // '?' from changing the URL's structure.
                encodeI4c = URLEncoder.encode(i4c, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // 詳細例外指定でCvUrlGenerateExceptionで例外を返す
                throw new CvUrlGenerateException(e);
            }
        }

        // CVオプション存在フラグ
        boolean isExistsOptions = options != null && !options.isEmpty();

        // CVオプションセット
        String cvOptions = new String();
        // With a null or empty map, cvOptions stays empty and ver follows i4sa directly.
        if (isExistsOptions == true) {

            // 処理用オプション文字列セット
            StringBuffer trueCvOptions = new StringBuffer("");

            // オプションKeyバリデーション
            Set<Entry<String, String>> entries = options.entrySet();
            // The order of the option parameters follows the map's iteration order.
            for (Entry<String, String> entry : entries) {
                String key = entry.getKey();
                // Only prc and ex1 to ex10 pass, case-sensitively, so {ex10=a, ex11=b} yields only
                // "&ex10=a" and logs a warning for ex11.
                if (key.equals("prc") ||
                    key.equals("ex1") ||
                    key.equals("ex2") ||
                    key.equals("ex3") ||
                    key.equals("ex4") ||
                    key.equals("ex5") ||
                    key.equals("ex6") ||
                    key.equals("ex7") ||
                    key.equals("ex8") ||
                    key.equals("ex9") ||
                    key.equals("ex10")) {

                    // エンコードした値をセット
                    trueCvOptions.append("&" + key + "=" + encodeParameter(entry.getValue()));

                } else {
                    // An unknown key only produces a warning, and URL generation continues without
                    // it.
                    Log.w("CAMP_SDK", "[CAMP:WARN]" + CLASS_ID + ":generateCvUrl; In Valid CV Option Key:key(" + key + "):Ignore");
                }
            }

            // オプション文字列出力
            cvOptions = trueCvOptions.toString();

        }

        // For example, cvid 7, i4c "x", i4sa "id", no options and null ver and method give
        // CV_SERVER_URL + "x/?cv=7&i4sa=id&ver=&method=". A null field still emits its key, with
        // an empty value.
        String destination = TrackingConst.CV_SERVER_URL + encodeI4c +
                             "/?cv=" + cvid +
                             "&i4sa=" + encodeParameter(i4sa) +
                             cvOptions +
                             "&ver=" + encodeParameter(ver) +
                             "&method=" + encodeParameter(method);

        return destination;

    }

    /**
     * CVIDを取得する
     *
     * @return cvid
     */
    public int getCvid() {
        return cvid;
    }

    /**
     * 企業IDを取得する
     *
     * @return i4c
     */
    public String getI4c() {
        return i4c;
    }

    /**
     * advertisingIdentifier算出を元に作成されたIDを取得する
     *
     * @return i4sa
     */
    public String getI4sa() {
        return i4sa;
    }

    /**
     * CV測定方法を取得する
     *
     * @return method
     */
    public String getMethod() {
        return method;
    }

    /**
     * CVオプションを取得する
     *
     * @return options
     */
    public Map<String, String> getOptions() {
        // The returned map is the stored instance, so modifying it changes what generateCvUrl
        // appends.
        return options;
    }

    /**
     * SDKバージョンを取得する
     *
     * @return ver
     */
    public String getVer() {
        return ver;
    }

    /**
     * CVIDをセットする。
     *
     * @param cvid セットするCVID
     */
    public void setCvid(final int cvid) {
        this.cvid = cvid;
    }

    /**
     * 企業IDをセットする。
     *
     * @param i4c セットする企業ID
     */
    public void setI4c(final String i4c) {
        // A null i4c is accepted here, but generateCvUrl then throws.
        this.i4c = i4c;
    }

    /**
     * advertisingIdentifier算出を元に作成されたIDをセットする。
     *
     * @param i4sa セットするadvertisingIdentifier算出を元に作成されたID
     */
    public void setI4sa(final String i4sa) {
        this.i4sa = i4sa;
    }

    /**
     * CV測定方法をセットする。
     *
     * @param method セットするCV測定方法
     */
    public void setMethod(final String method) {
        this.method = method;
    }

    /**
     * CVオプションをセットする。
     *
     * @param options セットするCVオプション
     */
    public void setOptions(final Map<String, String> options) {
        // Replacing the map with null or an empty map drops every option parameter from the URL.
        this.options = options;
    }

    /**
     * SDKバージョンをセットする。
     *
     * @param ver SDKバージョン。
     */
    public void setVer(final String ver) {
        this.ver = ver;
    }

    /**
     * URIパラメータのエンコード処理。
     *
     * @param value エンコード対象パラメータ
     *
     * @return エンコードしたパラメータ
     *         NULLが渡された場合、長さ0の文字列が生成される。
     */
    private static final String encodeParameter(final String value) {
        // エンコードした値を入れるための変数
        String encodeValue = "";

        // nullチェック
        if (value != null) {
            // 取り扱い文字セット
            String char_sets = "UTF-8";

            // UTF-8でエンコードする。
            try {
                // Form encoding with UTF-8 turns a space into '+' and "=" into %3D, so a value
                // cannot inject an extra parameter.
                encodeValue = URLEncoder.encode(value, char_sets);
            } catch (UnsupportedEncodingException e) {
                // このレベルでの文字エンコードに失敗することは無い。
            }
        }

        // Both a null input and a swallowed encoding exception leave the initial empty string as
        // the result.
        return encodeValue;
    }
}
