/*
 * Declares the backend endpoints as a Retrofit interface. ZalrovexClientApi turns it into a
 * working implementation, and its Gson converter encodes the @Body objects and decodes each
 * response type. Every method only builds a Call, and nothing is sent until the caller runs it,
 * typically by enqueueing it with a RetrofitCallback. Methods marked @Url take the whole address
 * from the caller. Methods with a path in the annotation resolve it against the client's base URL.
 * Headers are passed per call through @HeaderMap rather than set on the client.
 */
package com.solvarex.appmodules.remote

import com.solvarex.appmodules.home.model.DeviceDetails
import com.solvarex.appmodules.home.model.LoginResponse
import com.solvarex.appmodules.jobs.JobDetail.model.JobClosedRequest
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.appmodules.jobs.JobDetail.model.JobRescheduleRequest
import com.solvarex.appmodules.jobs.JobDetail.model.JobStartRequest
import com.solvarex.appmodules.jobs.JobDetail.model.JobStartResponse
import com.solvarex.appmodules.jobs.JobDetail.model.SyncApiRequest
import com.solvarex.appmodules.jobs.JobType.model.AcceptJobRequest
import com.solvarex.appmodules.jobs.JobType.model.JobTypeResponse
import com.solvarex.appmodules.login.model.LoginRequestDTO
import com.solvarex.appmodules.profile.model.UserProfile
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.appmodules.report.model.SyncReportRequest
import com.solvarex.appmodules.report.reportitems.model.UploadPhotoResponse
import com.solvarex.fcm.RedirectionHandler.model.NotificationViewResponse
import com.solvarex.utils.ResponseModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {

    /**
     * If the callback is a RetrofitCallback built with isLogInProcess set, the _hash header of a
     * successful response is saved as the token.
     */
    @POST
    fun Login(@Url url:String,@Body loginRequest: LoginRequestDTO): Call<LoginResponse>

    /**
     * Retrofit leaves out any query parameter whose value is null. It repeats include once per
     * array element, so an includeArray of two items yields two include parameters. limit and
     * offset are always sent.
     */
    @GET
    fun getJobs(@HeaderMap headerMap:Map<String,String>,
                @Url url:String,
                @Query("limit") limit: Int,
                @Query("offset") offset: Int,
                @Query("minimumStartDatetime") minimumStartDatetime: String?,
                @Query("maximumStartDatetime") maximumStartDatetime: String?,
                @Query("state") state: String?,
                @Query("isAcknowledged") isAcknowledged: Int?,
                @Query("acknowledgementStatus") acknowledgementStatus: String?,
                @Query("include") includeArray: Array<String>?,
                @Query("order") order: String?
                ):Call<JobTypeResponse>

    /**
     * The id is URL-encoded into the {id} segment, and the relative path is appended to the base
     * URL.
     */
    @PATCH("ps/assignments/{id}/markAcknowledgementStatus")
    fun changeAcknowledgementStatus(@HeaderMap headerMap: Map<String, String>, @Path("id") id: Int, @Body acceptJobRequestDTO: AcceptJobRequest): Call<ResponseModel>

    @PATCH("ps/jobs/markExecutionStart")
    fun markExecutionStart(@HeaderMap headerMap: Map<String, String>, @Body jobStartRequest: JobStartRequest): Call<JobStartResponse>

    @PATCH("ps/jobs/markTerminalStatus")
    fun markTerminalStatus(@HeaderMap headerMap: Map<String, String>, @Body jobClosedRequest: JobClosedRequest): Call<ResponseModel>

    @PATCH("ps/jobs/reschedule")
    fun jobReschedule(@HeaderMap headerMap: Map<String, String>, @Body jobRescheduleRequest: JobRescheduleRequest): Call<ResponseModel>

    /**
     * Retrofit refuses a header map that holds a null value, so the nullable value type does not
     * let a caller drop a header this way.
     */
    @GET
    fun getJobDetail(@Url url: String,@HeaderMap csHeader: Map<String, String?>, @Query("jobId") jobId: Int): Call<JobDetailResponse>

    /**
     * Sends the same kind of GET as getJobDetail; only the URL passed in decides which endpoint
     * answers.
     */
    @GET
    fun saveJobDetail(@Url url: String,@HeaderMap csHeader: Map<String, String?>, @Query("jobId") jobId: Int): Call<JobDetailResponse>

    @POST
    fun syncApiReport(@Url url: String,
                      @HeaderMap csHeader: Map<String, String>,
                      @Body syncApiRequest: SyncApiRequest?): Call<ResponseModel>

    @GET
    fun getReport(@Url url: String,
                  @HeaderMap csHeader: Map<String, String?>,
                  @Query("reportId") reportId: Int,
                  @Query("reportType") reportType: String?): Call<CreateReportResponse>

    @POST
    fun syncReport(@Url url: String,
                   @HeaderMap csHeader: Map<String, String>,
                   @Body syncReportRequest: SyncReportRequest?): Call<CreateReportResponse>

    /**
     * Each map entry becomes one multipart part named by its key, carrying that RequestBody's
     * content and content type.
     */
    @Multipart
    @POST
    fun updateCreateReportPhoto(@Url url: String,
                                @HeaderMap csHeader: Map<String, String>,
                                @PartMap req: HashMap<String, RequestBody>): Call<UploadPhotoResponse>

    @GET
    fun getUserProfile(@Url url: String,@HeaderMap csHeader: Map<String, String?>,@Query("include") includeArray: Array<String>?): Call<UserProfile>

    // log out api
    @POST
    fun callLogOutApi(@Url url: String, @HeaderMap csHeader: Map<String, String>, @Body body: DeviceDetails?): Call<ResponseModel>

    // device Sync API
    @POST
    fun callDeviceSyncDetailsApi(@Url url: String, @HeaderMap csHeader: Map<String, String>, @Body body: DeviceDetails?): Call<ResponseModel>

    /**
     * The notification id is URL-encoded into the {notificationid} path segment.
     */
    @PATCH("customer/notifications/{notificationid}/markChecked")
    fun notificationSeen(@HeaderMap headerMap: Map<String, String>, @Path("notificationid") notificationid: Int): Call<NotificationViewResponse>

}
