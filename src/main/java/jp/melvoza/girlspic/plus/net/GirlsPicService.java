/*
 * Declares the app's HTTP API as a Feign client interface written with JAX-RS annotations, so
 * Feign can build the implementation at runtime. In each GET method, every @PathParam name fills
 * the matching {placeholder} in the @Path, query string included. Each POST method sends its
 * @FormParam arguments as an application/x-www-form-urlencoded body. Every method returns the raw
 * feign.Response, so callers read and parse the body themselves. Most calls carry a sessionId and
 * trackSessionId pair.
 */
package jp.melvoza.girlspic.plus.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import feign.Response;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

/**
 * Arguments bind to placeholders and form fields by annotation name, not position, so argument
 * order need not follow the query order. Adding a query argument needs both the annotated
 * parameter and its {placeholder} in the path.
 */
public interface GirlsPicService {

    /**
     * Takes no category or paging argument, only the two session identifiers, and both may be
     * null.
     */
    @GET
    @Path("/girlspic_plus_api/category/flickList?sessionId={sessionId}&trackSessionId={trackSessionId}")
    Response categoryList(@PathParam("sessionId") @Nullable String sessionId,
                          @PathParam("trackSessionId") @Nullable String trackSessionId);

    /**
     * Unlike categoryHotList, this takes a nullable Long nextGlobalId instead of an int page. The
     * Java argument loginUserId fills the userId placeholder. nextGlobalId is declared second but
     * sits fourth in the query, which works because binding is by name.
     */
    @GET
    @Path("/girlspic_plus_api/category/newList?categoryId={categoryId}&sessionId={sessionId}&trackSessionId={trackSessionId}&nextGlobalId={nextGlobalId}&userId={userId}&savedGlobalIds={savedGlobalIds}&likedGlobalIds={likedGlobalIds}")
    Response categoryNewList(@PathParam("categoryId") @Nullable Integer categoryId,
                             @PathParam("nextGlobalId") @Nullable Long nextGlobalId,
                             @PathParam("sessionId") @Nullable String sessionId,
                             @PathParam("trackSessionId") @Nullable String trackSessionId,
                             @PathParam("userId") @Nullable Long loginUserId,
                             @PathParam("likedGlobalIds") @Nullable String likedGlobalIds,
                             @PathParam("savedGlobalIds") @Nullable String savedGlobalIds);

    /**
     * page is a primitive int, so a caller must always give a value, while every other argument is
     * a nullable wrapper.
     */
    @GET
    @Path("/girlspic_plus_api/category/hotList?categoryId={categoryId}&sessionId={sessionId}&trackSessionId={trackSessionId}&page={page}&userId={userId}&savedGlobalIds={savedGlobalIds}&likedGlobalIds={likedGlobalIds}")
    Response categoryHotList(@PathParam("categoryId") @Nullable Integer categoryId,
                             @PathParam("page") int page,
                             @PathParam("sessionId") @Nullable String sessionId,
                             @PathParam("trackSessionId") @Nullable String trackSessionId,
                             @PathParam("userId") @Nullable Long loginUserId,
                             @PathParam("likedGlobalIds") @Nullable String likedGlobalIds,
                             @PathParam("savedGlobalIds") @Nullable String savedGlobalIds);

    /**
     * globalId is a primitive long and so is always in the form body, along with the caller's
     * likedGlobalIds string. likeDelete takes the same arguments.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/like/add")
    Response likeAdd(@FormParam("globalId") long globalId,
                     @FormParam("userId") @Nullable Long userId,
                     @FormParam("sessionId") @Nullable String sessionId,
                     @FormParam("trackSessionId") @Nullable String trackSessionId,
                     @FormParam("likedGlobalIds") @Nullable String likedGlobalIds);

    /**
     * Same argument list as likeAdd, posted to the delete path.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/like/delete")
    Response likeDelete(@FormParam("globalId") long globalId,
                        @FormParam("userId") @Nullable Long userId,
                        @FormParam("sessionId") @Nullable String sessionId,
                        @FormParam("trackSessionId") @Nullable String trackSessionId,
                        @FormParam("likedGlobalIds") @Nullable String likedGlobalIds);

    /**
     * Like likeAdd, but it carries savedGlobalIds instead of likedGlobalIds, matching the
     * savedGlobalIds argument of the list and detail calls.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/plus/add")
    Response plusAdd(@FormParam("globalId") long globalId,
                     @FormParam("userId") @Nullable Long userId,
                     @FormParam("sessionId") @Nullable String sessionId,
                     @FormParam("trackSessionId") @Nullable String trackSessionId,
                     @FormParam("savedGlobalIds") @Nullable String savedGlobalIds);

    /**
     * Same arguments as plusAdd, posted to the delete path.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/plus/delete")
    Response plusDelete(@FormParam("globalId") long globalId,
                        @FormParam("userId") @Nullable Long userId,
                        @FormParam("sessionId") @Nullable String sessionId,
                        @FormParam("trackSessionId") @Nullable String trackSessionId,
                        @FormParam("savedGlobalIds") @Nullable String savedGlobalIds);

    /**
     * Looks up one article by its primitive globalId. It takes no user id, only the session pair
     * and both id-list strings.
     */
    @GET
    @Path("/girlspic_plus_api/contents/detail?globalId={globalId}&sessionId={sessionId}&trackSessionId={trackSessionId}&likedGlobalIds={likedGlobalIds}&savedGlobalIds={savedGlobalIds}")
    Response getArticleDetailById(@PathParam("globalId") long globalId,
                                  @PathParam("sessionId") @Nullable String sessionId,
                                  @PathParam("trackSessionId") @Nullable String trackSessionId,
                                  @PathParam("likedGlobalIds") @Nullable String likedGlobalIds,
                                  @PathParam("savedGlobalIds") @Nullable String savedGlobalIds);

    /**
     * Pages comments with a primitive int page for one globalId; no user id or id-list strings are
     * sent.
     */
    @GET
    @Path("/girlspic_plus_api/comment/list?globalId={globalId}&sessionId={sessionId}&trackSessionId={trackSessionId}&page={page}")
    Response getCommentList(@PathParam("globalId") long globalId,
                            @PathParam("page") int page,
                            @PathParam("sessionId") @Nullable String sessionId,
                            @PathParam("trackSessionId") @Nullable String trackSessionId);

    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/comment/add")
    Response addComment(@FormParam("globalId") long globalId,
                        @FormParam("userId") Long userId,
                        @FormParam("message") String message,
                        @FormParam("replyUserId") @Nullable Long replyUserId,
                        @FormParam("sessionId") String sessionId,
                        @FormParam("trackSessionId") String trackSessionId);

    /**
     * Names the comment by a String commentId next to the primitive globalId; only userId is
     * marked nullable.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/comment/delete")
    Response deleteComment(@FormParam("globalId") long globalId,
                           @FormParam("userId") @Nullable Long userId,
                           @FormParam("commentId") String commentId,
                           @FormParam("sessionId") String sessionId,
                           @FormParam("trackSessionId") String trackSessionId);

    /**
     * loginUserId is a primitive long sent as the userId form field, so a user id must always be
     * given.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/contents/delete")
    Response deletePhotoArticle(@FormParam("globalId") long globalId,
                                @FormParam("sessionId") String sessionId,
                                @FormParam("trackSessionId") String trackSessionId,
                                @FormParam("userId") long loginUserId);

    @GET
    @Path("/girlspic_plus_api/photo/flickList?categoryId={categoryId}&nextGlobalId={nextGlobalId}&trackSessionId={trackSessionId}&type={type}&referer={referer}&offset={offset}&limit={limit}&loginUserId={loginUserId}&isDetailedInfo={isDetailedInfo}")
    Response photoFlickList(@PathParam("referer") @NonNull String referer,
                            @PathParam("type") @NonNull String type,
                            @PathParam("limit") int limit,
                            @PathParam("categoryId") @Nullable Integer categoryId,
                            @PathParam("nextGlobalId") @Nullable Long nextGlobalId,
                            @PathParam("offset") @Nullable Integer offset,
                            @PathParam("trackSessionId") @Nullable String trackSessionId,
                            @PathParam("loginUserId") @Nullable Long loginUserId,
                            @PathParam("isDetailedInfo") @Nullable Boolean isDetailedInfo);


    /**
     * Posts to the same track/log path as TrackingService.track, but with only action and the
     * session pair, with no option or categoryId fields.
     */
    @Consumes("application/x-www-form-urlencoded")
    @POST
    @Path("/girlspic_plus_api/track/log")
    Response tracking(@FormParam("action") @NonNull String action,
                      @FormParam("sessionId") @Nullable String sessionId,
                      @FormParam("trackSessionId") @Nullable String trackSessionId);

    @GET
    @Path("/girlspic_plus_api/user/info?userId={userId}&sessionId={sessionId}")
    Response getUserInfo(@PathParam("sessionId") @NonNull String sessionId,
                         @PathParam("userId") @Nullable Long userId);

    /**
     * Same query shape as getUserInfo, at a different path.
     */
    @GET
    @Path("/girlspic_plus_api/user/isMelvozaLogin?userId={userId}&sessionId={sessionId}")
    Response getMelvozaLoginStatus(@PathParam("sessionId") @NonNull String sessionId,
                                 @PathParam("userId") @Nullable Long userId);

    /**
     * Besides page and hotPostOffset, this takes eventEntryUserId, sinceEventId and startGlobalId.
     * FeedTimelineInfo and FeedList.Data have fields with similar names. Every argument except
     * trackSessionId is marked nullable.
     */
    @GET
    @Path("/girlspic_plus_api/feed/postList?eventEntryUserId={eventEntryUserId}&hotPostOffset={hotPostOffset}&isNoPost={isNoPost}&page={page}&sinceEventId={sinceEventId}&startGlobalId={startGlobalId}&sessionId={sessionId}&trackSessionId={trackSessionId}&userId={userId}&savedGlobalIds={savedGlobalIds}&likedGlobalIds={likedGlobalIds}")
    Response feedList(@PathParam("eventEntryUserId") @Nullable Long eventEntryUserId,
                      @PathParam("hotPostOffset") @Nullable Integer hotPostOffset,
                      @PathParam("isNoPost") @Nullable Boolean isNoPost,
                      @PathParam("sinceEventId") @Nullable String sinceEventId,
                      @PathParam("startGlobalId") @Nullable Long startGlobalId,
                      @PathParam("sessionId") @Nullable String sessionId,
                      @PathParam("trackSessionId") String trackSessionId,
                      @PathParam("userId") @Nullable Long userId,
                      @PathParam("page") @Nullable Integer page,
                      @PathParam("likedGlobalIds") @Nullable String likedGlobalIds,
                      @PathParam("savedGlobalIds") @Nullable String savedGlobalIds);

    /**
     * Takes the same globalId and session pair as getArticleDetailById, but no id-list strings.
     */
    @GET
    @Path("/girlspic_plus_api/contents/detailModules?globalId={globalId}&sessionId={sessionId}&trackSessionId={trackSessionId}")
    Response getMovieArticleModuleList(@PathParam("globalId") long globalId,
                                       @PathParam("sessionId") @Nullable String sessionId,
                                       @PathParam("trackSessionId") @Nullable String trackSessionId);
}
