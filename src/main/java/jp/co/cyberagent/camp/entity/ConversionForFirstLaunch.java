/*
 * Holds the parameters of a first-launch conversion and turns them into one conversion URL. The
 * constructor or the setters fill the fields, and generateCvUrl reads them only when it is called,
 * so any setter call made earlier is reflected in the URL. generateCvUrl puts the encoded i4c into
 * the path. It then appends cv, sbr, i4sa, i4u and rf, the accepted options, ver and method as
 * query parameters, and every string value goes through encodeParameter. A null i4c makes
 * generateCvUrl throw CvUrlGenerateException, while a null in any other string field becomes an
 * empty parameter value.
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

/**
 * Neither the constructor nor the setters check anything; the i4c null check and the option-key
 * filtering happen only inside generateCvUrl, so a bad value shows up when the URL is built.
 */
public final class ConversionForFirstLaunch {

    /** Class名 */
    private final static String CLASS_ID = "ConversionForFirstLaunch";

    /** CVID */
    private int cvid;

    /** 企業ID(必須) */
    private String i4c;

    /** セッションID */
    private String sbr;

    /** advertisingIdentifier算出を元に作成されたID */
    private String i4sa;

    /** IFA算出を元に作成されたID */
    private String i4u;

    /** Intent referrer */
    private String rf;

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
     * @param sbr       セッションID
     * @param i4sa      advertisingIdentifier算出を元に作成されたID
     * @param i4u       IFA算出を元に作成されたID
     * @param rf        Intent referrer
     * @param ver       SDKバージョン
     * @param method    CV測定方法
     * @param options   CVオプション
     */
    public ConversionForFirstLaunch(final int cvid
            , final String i4c
            , final String sbr
            , final String i4sa
            , final String i4u
            , final String rf
            , final String ver
            , final String method
            , final Map<String, String> options) {
        // The options map is stored by reference, not copied, so later changes the caller makes to
        // that map change the next generated URL.
        this.cvid = cvid;
        this.i4c = i4c;
        this.sbr = sbr;
        this.i4sa = i4sa;
        this.i4u = i4u;
        this.rf = rf;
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
                // i4c becomes a path segment rather than a query value, and form encoding turns a
                // space into '+' and a '/' into %2F, so an i4c of "a/b" stays a single segment.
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
        // Options are appended only for a non-null, non-empty map; otherwise cvOptions stays the
        // empty string and the URL goes directly from the rf parameter to ver.
        if (isExistsOptions == true) {

            // 処理用オプション文字列セット
            StringBuffer trueCvOptions = new StringBuffer("");

            // オプションKeyバリデーション
            Set<Entry<String, String>> entries = options.entrySet();
            // Entries are appended in the map's own iteration order, so a HashMap gives no fixed
            // parameter order while a LinkedHashMap keeps insertion order.
            for (Entry<String, String> entry : entries) {
                String key = entry.getKey();
                // Only prc and ex1 to ex10 are accepted, compared case-sensitively; for example
                // {prc=100, PRC=5, foo=x} contributes just "&prc=100", and a null value under an
                // accepted key still adds the key with an empty value, as in "&ex1=".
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
                    // A rejected key never makes generateCvUrl fail; it is only logged as a
                    // warning and left out of the URL.
                    Log.w("CAMP_SDK", "[CAMP:WARN]" + CLASS_ID + ":generateCvUrl; In Valid CV Option Key:key(" + key + "):Ignore");
                }
            }

            // オプション文字列出力
            cvOptions = trueCvOptions.toString();

        }

        // No separator is inserted between CV_SERVER_URL and the encoded i4c, and cvid is appended
        // as a plain int. For example, cvid 5, i4c "ab c", sbr null and options {prc="1 000"} give
        // CV_SERVER_URL + "ab+c/?cv=5&sbr=&i4sa=…&i4u=…&rf=…&prc=1+000&ver=…&method=…".
        String destination = TrackingConst.CV_SERVER_URL + encodeI4c +
                             "/?cv=" + cvid +
                             "&sbr=" + encodeParameter(sbr) +
                             "&i4sa=" + encodeParameter(i4sa) +
                             "&i4u=" + encodeParameter(i4u) +
                             "&rf=" + encodeParameter(rf) +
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
     * IFA算出を元に作成されたIDを取得する
     *
     * @return i4u
     */
    public String getI4u() {
        return i4u;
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
        // Returns the stored map itself, so edits made through it affect later generated URLs.
        return options;
    }

    /**
     * Intent referrerを取得する
     *
     * @return rf
     */
    public String getRf() {
        return rf;
    }

    /**
     * セッションIDを取得する
     *
     * @return sbr
     */
    public String getSbr() {
        return sbr;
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
        // Setting null here is accepted, but the next generateCvUrl call then throws
        // CvUrlGenerateException.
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
     * IFA算出を元に作成されたIDをセットする。
     *
     * @param i4u セットするIFA算出を元に作成されたID
     */
    public void setI4u(final String i4u) {
        this.i4u = i4u;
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
        // Passing null or an empty map removes all options from the next generated URL.
        this.options = options;
    }

    /**
     * Intent referrerをセットする。
     *
     * @param rf セットするIntent referrer
     */
    public void setRf(final String rf) {
        this.rf = rf;
    }

    /**
     * セッションIDをセットする。
     *
     * @param sbr セットするセッションID
     */
    public void setSbr(final String sbr) {
        this.sbr = sbr;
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
                // URLEncoder applies form encoding: letters, digits and ". - * _" stay as they
                // are, a space becomes '+', and every other character becomes %XX bytes of its
                // UTF-8 form, so "a&b" becomes "a%26b" and cannot split the query string.
                encodeValue = URLEncoder.encode(value, char_sets);
            } catch (UnsupportedEncodingException e) {
                // このレベルでの文字エンコードに失敗することは無い。
            }
        }

        // If encoding threw, the exception is swallowed and the initial empty string is returned,
        // which is the same result as for a null value.
        return encodeValue;
    }
}
