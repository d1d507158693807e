package jp.melvoza.girlspic.plus.api.dto;

/**
 * APIレスポンスを保持するクラス.
 *
 */
public class ResponseDto {

    /**
     * ステータスコード.
     */
    public int statusCode;

    /**
     * エラーメッセージ.
     */
    public String errorMessage;

    /**
     * レスポンスデータ.
     */
    public Object data;
}
