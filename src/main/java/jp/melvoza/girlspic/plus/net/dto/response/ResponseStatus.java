/*
 * Base envelope. Gson runs this constructor, so statusCode stays -1 and errorMessage "" when the
 * JSON omits them.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

public class ResponseStatus {
    public int statusCode;
    public String errorMessage;

    public ResponseStatus() {
        this.statusCode = -1;
        this.errorMessage = "";
    }
}
