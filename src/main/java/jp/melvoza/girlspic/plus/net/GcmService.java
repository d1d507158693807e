/*
 * Feign interface for the push device endpoint: one form-encoded POST whose six parameters become
 * form fields, with the raw Response returned for the caller to check.
 */
package jp.melvoza.girlspic.plus.net;

import android.support.annotation.NonNull;

import feign.Response;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;

public interface GcmService {

	@POST
	@Path("/girlspic_plus_api/push/device")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	Response pushDevice(
		@FormParam("userId") @NonNull Long userId,
		@FormParam("sessionId") @NonNull String sessionId,
		@FormParam("trackSessionId") @NonNull String trackSessionId,
		@FormParam("deviceId") @NonNull String deviceId,
		@FormParam("locale") @NonNull String locale,
		@FormParam("type") @NonNull String type
	);
}
