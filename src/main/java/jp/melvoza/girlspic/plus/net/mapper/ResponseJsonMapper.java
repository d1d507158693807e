/*
 * Parses a JSON response string with Gson into a ResponseStatus subtype and turns error status
 * codes found in the body into unchecked exceptions. transformResponse deserializes first and then
 * checks the parsed statusCode, so a caller gets an object back only when the status is not one of
 * the error cases.
 */
package jp.melvoza.girlspic.plus.net.mapper;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.net.dto.response.ResponseStatus;
import jp.melvoza.girlspic.plus.net.exception.MaintenanceException;
import jp.melvoza.girlspic.plus.net.exception.ServerException;
import jp.melvoza.girlspic.plus.net.exception.UnAuthorizedException;

public class ResponseJsonMapper {
    private final Gson mGson;

    @Inject
    public ResponseJsonMapper(@NonNull Gson gson) {
        mGson = gson;
    }

    public <T extends ResponseStatus> T transformResponse(@NonNull String response, Class<T> classz) {
        T status = mGson.fromJson(response, classz);
        assertStatusCode(status);
        return status;
    }

    /**
     * 503 is tested before the 500-and-above range so that maintenance gets its own exception: 503
     * gives MaintenanceException, 502 gives ServerException with the body's errorMessage, and 401
     * gives UnAuthorizedException. Any other code, such as 200 or 404, passes through.
     */
    private static <T extends ResponseStatus> void assertStatusCode(T status) {
        if (status.statusCode == 503) {
            throw new MaintenanceException();
        } else if (status.statusCode >= 500) {
            throw new ServerException(status.statusCode, status.errorMessage);
        } else if (status.statusCode == 401) {
            throw new UnAuthorizedException();
        }
    }
}
