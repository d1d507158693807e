/*
 * Feign client for the track/log endpoint, visible only inside this package.
 */
package jp.melvoza.girlspic.plus.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import feign.Response;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

interface TrackingService {
    /**
     * Sends the same action and session pair as GirlsPicService.tracking, plus nullable option and
     * categoryId form fields.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/track/log")
    Response track(@FormParam("action") @NonNull String action,
                   @FormParam("option") @Nullable String option,
                   @FormParam("categoryId") @Nullable Integer categoryId,
                   @FormParam("sessionId") @Nullable String sessionId,
                   @FormParam("trackSessionId") @Nullable String trackSessionId);
}
