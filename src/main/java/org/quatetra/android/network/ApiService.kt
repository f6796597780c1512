/*
 * Declares the app's Retrofit endpoints for content, timers, questionnaires, comments,
 * subscriptions and user sync. Every path starts with a slash, so Retrofit resolves it against the
 * host of the base URL and drops any path the base URL carries. Functions that return Response
 * hand non-2xx replies back for the caller to inspect instead of throwing; transport errors still
 * throw.
 */
package org.quatetra.android.network

import java.util.HashMap

import org.quatetra.android.model.CommentModel
import org.quatetra.android.model.ConfigModel
import org.quatetra.android.model.PromotionalVideoModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.model.VideoTimerModel
import org.quatetra.android.model.WatchedTimer
import org.quatetra.android.networkmodel.ContentBookResponse
import org.quatetra.android.networkmodel.ContentHolidayResponse
import org.quatetra.android.networkmodel.ContentPlaylistResponse
import org.quatetra.android.networkmodel.ContentSuccessResponse
import org.quatetra.android.networkmodel.ContentVideoResult
import org.quatetra.android.networkmodel.EpisodeDocument
import org.quatetra.android.networkmodel.HomeResponse
import org.quatetra.android.networkmodel.MediaStartModel
import org.quatetra.android.networkmodel.PlaylistProgress
import org.quatetra.android.networkmodel.PlaylistResponse
import org.quatetra.android.networkmodel.PodcastDocument
import org.quatetra.android.networkmodel.TempUserResponse
import org.quatetra.android.networkmodel.TranscriptAccess
import org.quatetra.android.questionnaire.network.AnswerRequest
import org.quatetra.android.questionnaire.network.EmailValidationRequest
import org.quatetra.android.questionnaire.network.EmailValidationResponse
import org.quatetra.android.questionnaire.network.Questionnaire
import org.quatetra.android.questionnaire.network.QuestionnaireEnd
import org.quatetra.android.util.ConfigTimerHelper
import org.quatetra.android.util.ReplyCommentHelper
import org.quatetra.android.util.SaveCommentHelper
import org.quatetra.android.util.SubscriptionHelper

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @GET("/api-v3/config")
    suspend fun getConfig(): Response<ConfigModel>

    @GET("/api-v3/search")
    suspend fun search(@Query("t") text: String): Response<ContentPlaylistResponse>

    /**
     * getParsha, getHoliday and getVideo share this path; the type query selects the kind of item,
     * and each call parses the reply into its own model.
     */
    @GET("/api-v3/content/item")
    suspend fun getParsha(
        @Query("type") type: String, @Query("uid") bookName: String
    ): Response<ContentBookResponse>

    @GET("/api-v3/content/item")
    suspend fun getHoliday(
        @Query("type") type: String, @Query("uid") bookName: String
    ): Response<ContentHolidayResponse>

    /**
     * Same path as getPlaylistById, but keyed by the uid query instead of id.
     */
    @GET("/api-v4/content/playlist")
    suspend fun getPlaylistByUid(@Query("uid") uid: String): Response<PlaylistResponse>

    @GET("/api-v3/content/item")
    suspend fun getVideo(
        @Query("uid") slug: String, @Query("type") type: String
    ): Response<ContentVideoResult>

    @POST("/api-v3/users/register/temporary")
    suspend fun temporaryUser(): Response<TempUserResponse>

    /**
     * startTimer takes a typed model, while the progress and watched calls below take free-form
     * maps.
     */
    @POST("/api-v3/timers/start")
    suspend fun startTimer(@Body body: MediaStartModel): Response<VideoTimerModel>

    /**
     * HashMap bodies are serialized key by key, so the caller owns the field names the server
     * expects.
     */
    @POST("/api-v3/timers/progress")
    suspend fun progressVideoTimer(@Body body: HashMap<String, Any>): Response<VideoTimerModel>

    /**
     * Response<Any> parses the body into generic Gson structures such as maps and lists, not a
     * model class.
     */
    @POST("/api-v4/podcast/episode/progress")
    suspend fun progressPodcastTimer(@Body body: HashMap<String, Any>): Response<Any>

    @POST("/api-v3/timers/watched")
    suspend fun watched(@Body body: HashMap<String, Any>): Response<WatchedTimer>

    @POST("/api-v3/users/transcript-access")
    suspend fun transcriptAccess(
        @Body body: HashMap<String, Any>
    ): Response<TranscriptAccess>

    @GET("/api-v4/questionnaires/questionnaire")
    suspend fun getQuestionnaire(@Query("name") name: String): Response<Questionnaire>

    @POST("/api-v4/questionnaires/questionnaire-end")
    suspend fun completeQuestionnaire(@Body event: QuestionnaireEnd): Response<Any>

    /**
     * With no Response wrapper, a non-2xx reply makes this suspend call throw an HttpException
     * rather than return.
     */
    @POST("/api-v4/questionnaires/answers")
    suspend fun sendQuestionnaireAnswer(@Body answer: AnswerRequest)

    @GET("/api-v3/content/promotion-videos")
    suspend fun getPromoVideo(): Response<List<PromotionalVideoModel>>

    /**
     * Both ids are inserted as URL-encoded path segments.
     */
    @GET("/api-v3/comments/get/{playlistId}/{videoId}")
    suspend fun getComments(
        @Path("playlistId") playlistId: String,
        @Path("videoId") videoId: String
    ): Response<List<CommentModel>>

    /**
     * saveComment and replyComment post to the same path and differ only in the body type sent;
     * both return the comment list.
     */
    @POST("/api-v3/comments/add")
    suspend fun saveComment(@Body comment: SaveCommentHelper): Response<List<CommentModel>>

    @POST("/api-v3/comments/add")
    suspend fun replyComment(@Body comment: ReplyCommentHelper): Response<List<CommentModel>>

    /**
     * Comment ids here are Int, while getComments takes String ids.
     */
    @POST("/api-v3/comments/delete/{commentId}")
    suspend fun deleteComment(
        @Path("commentId") commentId: Int
    ): Response<List<CommentModel>>


    @POST("/api-v3/comments/report/{commentId}")
    suspend fun reportComment(@Path("commentId") commentId: Int): Response<ContentSuccessResponse>

    @GET("/api-v3/users/sync")
    suspend fun sync(): Response<UserModel>

    /**
     * Posts the subscription details and returns the user model from the reply.
     */
    @POST("/api-v4/gplay/subscribe")
    suspend fun validate(@Body subscription: SubscriptionHelper): Response<UserModel>

    @POST("/api-v3/auth/check-username-exists")
    suspend fun checkEmailIsUsed(@Body email: EmailValidationRequest): Response<EmailValidationResponse>

    @GET("/api-v4/timers/config/{videoId}")
    suspend fun configTimer(@Path("videoId") videoId: String): Response<ConfigTimerHelper>

    /**
     * Home content comes from the api-v5 tree, unlike the other calls here.
     */
    @GET("/api-v5/content/home")
    suspend fun getHome(): Response<HomeResponse>

    /**
     * All ids travel in this single string, so the caller must join them in the form the server
     * parses.
     */
    @GET("/api-v3/timers/watching-progress-full")
    suspend fun getProgressTime(@Query("playlistIds") playlistIds: String): Response<PlaylistProgress>

    @GET("/api-v4/podcast")
    suspend fun getPodcastById(@Query("id") id: String): Response<PodcastDocument>

    @GET("/api-v4/content/playlist")
    suspend fun getPlaylistById(@Query("id") id: String): Response<PlaylistResponse>

    @GET("/api-v4/podcast/episode")
    suspend fun getEpisodeById(@Query("id") id: String): Response<EpisodeDocument>
}
