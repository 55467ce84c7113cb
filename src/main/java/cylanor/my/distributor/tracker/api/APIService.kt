/*
 * Declares the HTTP endpoints as a Retrofit interface, and APIService builds one shared
 * implementation of it. GET calls put their arguments in the query string and POST calls put them
 * in a form body, and Retrofit leaves out any argument that is null. Every method returns a cold
 * Observable, so nothing is sent until a caller subscribes. Setting baseUrl rebuilds employeeApi,
 * so code that reads APIService.employeeApi at call time follows the new server.
 */
package cylanor.my.distributor.tracker.api

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import cylanor.my.distributor.tracker.models.ApiResponse
import cylanor.my.distributor.tracker.models.Allowance
import cylanor.my.distributor.tracker.models.Attendence
import cylanor.my.distributor.tracker.models.GetDistributorModel
import cylanor.my.distributor.tracker.models.GroupProduct
import cylanor.my.distributor.tracker.models.GroupProductList
import cylanor.my.distributor.tracker.models.Leaves
import cylanor.my.distributor.tracker.models.Model
import cylanor.my.distributor.tracker.models.ProductListResponse
import cylanor.my.distributor.tracker.models.Technical
import cylanor.my.distributor.tracker.models.completeLists.TaskDetail

/**
 * The app's HTTP API. Every list call takes the page (from 1) and its size; every answer carries
 * success ("1" or not), message and data.
 */
interface EmployeeApi {
    /**
     * Beats come back as GroupProduct rather than ApiResponse. It has the same success and
     * message, with its list mapped from data.
     */
    @GET("beats")
    fun getOutletBeats(@Query("user_id") userId: String?, @Query("search") query: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<GroupProduct>

    /**
     * Groups take only paging, with no user filter.
     */
    @GET("groups")
    fun getGroups(@Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<GroupProductList>>

    @GET("technicals")
    fun getTechnicals(@Query("user_id") userId: String?, @Query("search") query: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<Technical>>

    /**
     * Attendance is filtered by admin id, not by user id.
     */
    @GET("attendance")
    fun getAttendance(@Query("start") start: String?, @Query("end") end: String?, @Query("admin_id") adminId: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<Attendence>>

    @GET("allowances")
    fun getAllowances(@Query("user_id") userId: String?, @Query("start") start: String?, @Query("end") end: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<Allowance.Allowance_list>>

    @GET("leaves")
    fun getLeaves(@Query("user_id") userId: String?, @Query("start") start: String?, @Query("end") end: String?, @Query("type") type: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<Leaves>>

    @GET("tasks")
    fun getTasks(@Query("user_id") userId: String?, @Query("start") start: String?, @Query("end") end: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<TaskDetail>>

    @GET("enquiries")
    fun getEnquiries(@Query("user_id") userId: String?, @Query("start") start: String?, @Query("end") end: String?, @Query("table") table: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<Model>>

    /**
     * Every filter is optional: a null lat, lon, radius, type or search is left out of the URL
     * rather than sent empty.
     */
    @GET("distributors")
    fun getDistributors(@Query("user_id") uID: String?, @Query("user_type") uType: String?, @Query("lat") lat: String?, @Query("lon") lon: String?, @Query("radius") radius: String?, @Query("type") fragmentType: String?, @Query("search") query: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<GetDistributorModel>>

    @GET("products")
    fun getProducts(@Query("user_id") userId: String?, @Query("search") query: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<ProductListResponse.ProductListModel>>

    /**
     * Returns the same record type as getDistributors, so HomeActivity shows route outlets with
     * the same adapter.
     */
    @GET("route_outlets")
    fun getRouteOutlets(@Query("plan_id") planId: String?, @Query("status") status: String?, @Query("lat") lat: String?, @Query("lon") lon: String?, @Query("radius") radius: String?, @Query("user_id") uID: String?, @Query("created") created: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<GetDistributorModel>>

    @GET("today_tasks")
    fun getTodayTasks(@Query("user_id") userId: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<TaskDetail>>

    @FormUrlEncoded
    @POST("delete_distributor")
    fun deleteDistributor(@Field("id") id: String, @Field("response") response: String): Observable<ApiResponse<Any>>

    /**
     * A null lat or lon is left out of the form; HomeActivity passes null when no location could
     * be read.
     */
    @FormUrlEncoded
    @POST("tag_location")
    fun tagLocation(@Field("id") id: String, @Field("response") response: String, @Field("lat") lat: String?, @Field("lon") lon: String?): Observable<ApiResponse<Any>>

    /**
     * Unlike the two calls above, the id may be null and is then left out.
     */
    @FormUrlEncoded
    @POST("delete_route_plan")
    fun deleteRoutePlan(@Field("id") id: String?): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("delete_super_stockist")
    fun deleteSuperStockist(@Field("id") id: String?): Observable<ApiResponse<Any>>
}

object APIService {
    /** The server's address: the system property api.url, else the stand-in server on this machine. */
    var baseUrl: String = System.getProperty("api.url", "http://localhost:8765/")
        set(value) {
            // Setting a new address rebuilds the client. An EmployeeApi reference taken earlier
            // keeps using the old server.
            field = value
            employeeApi = create(value)
        }

    /**
     * Declared after baseUrl because object properties initialize in declaration order, and
     * baseUrl's initializer does not run its setter.
     */
    var employeeApi: EmployeeApi = create(baseUrl)
        private set

    /**
     * Retrofit rejects a url that does not end with a slash. Gson maps JSON onto the models by
     * field name, and the RxJava2 adapter lets the methods return Observable.
     */
    private fun create(url: String): EmployeeApi = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(EmployeeApi::class.java)
}
