/*
 * Gson envelope; the JSON data value is read as a String into commentId.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import com.google.gson.annotations.SerializedName;

public class CommentAdd extends ResponseStatus {
    @SerializedName("data")
    public String commentId;
}
