/*
 * Declares the Retrofit HTTP endpoints the app calls for one brand's members, login and
 * verification, course schedules and bookings, passcards, wallet history, access gates,
 * notifications and gifts. Each method only describes a request and returns an unexecuted Call
 * that the caller runs with execute or enqueue. Retrofit reads the annotations: each @Path
 * argument is URL-encoded into its braced segment, each @Query argument becomes a query parameter
 * in declaration order, and each @Body object is serialized by the converter the Retrofit instance
 * was built with. Paths with a leading slash resolve from the host root, and the others append to
 * the base URL's path, so the two styles reach the same place only when the base URL has no path.
 * Every endpoint except sendTokenToFCM, getSystemTime and CheckStaffID is scoped by a brandId
 * segment, spelled "brand" in some routes and "brands" in others.
 */
package com.galdetia.doraemon.command;

import com.galdetia.doraemon.data.SearchResponse;
import com.galdetia.doraemon.data.response.BannerPictureResponse;
import com.galdetia.doraemon.data.response.about.InfoCourseResponse;
import com.galdetia.doraemon.data.response.about.InfoStoreResponse;
import com.galdetia.doraemon.data.response.about.InfoTeacherResponse;
import com.galdetia.doraemon.data.response.basic.ErrorResponse;
import com.galdetia.doraemon.data.response.course.BookingOrderInfoResponse;
import com.galdetia.doraemon.data.response.course.CheckAvailablePaymentResponse;
import com.galdetia.doraemon.data.response.gift.GiftListResponse;
import com.galdetia.doraemon.data.response.gift.GiftPopupResponse;
import com.galdetia.doraemon.data.response.my.BookingOrderListResponse;
import com.galdetia.doraemon.data.response.my.MyWalletInvalidResponse;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;

import java.util.ArrayList;

import o8.AddBookingBody;
import o8.AvailablePaymentBody;
import o8.CancelBookingBody;
import o8.CancelReservationBody;
import o8.ChangePasswordBody;
import o8.CheckInBody;
import o8.EmailVerifyBody;
import o8.ForgetPasswordCheckBody;
import o8.ForgetPasswordSetBody;
import o8.ForgetPasswordPhoneBody;
import o8.DepositBookingBody;
import o8.LoginBody;
import o8.MemberCreateBody;
import o8.MemberEditBody;
import o8.PushSettingBody;
import o8.ReservationBody;
import o8.StaffIdBody;
import o8.SubscribeCancelBody;
import o8.UserInfoFormatBody;
import o8.AuthCodeBody;
import o8.ForgetPasswordConfirmBody;
import o8.PnIdBody;
import o8.VerifyCodeConfirmBody;
import o8.VerifyPasswordBody;
import o8.VerifyPhoneBody;
import o8.ShareMaskInfoBody;
import o8.OverduePaymentVerifyBody;
import o8.EntryBody;
import o8.ExitBody;
import o8.PasswordResetBody;
import o8.PasscardAccessBody;
import o8.FcmTokenBody;
import o8.ForgetPasswordCodeBody;
import o8.VerifyCodeBody;
import o8.UserInfoBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import s8.BaseSettingResponse;
import s8.CancelReservationResponse;
import s8.QrCodeAccessResponse;
import s8.ScheduleItem;
import s8.HomeResponse;
import s8.PromoteSetting;
import s8.BrandNotification;
import s8.PersonalNotification;
import s8.RepaasNotification;
import s8.FreeSeatNotificationResponse;
import s8.AccessTokenResponse;

import v8.AccountInfoResponse;

import y8.CapacityItem;
import y8.StoreNoticeResponse;

/**
 * Retrofit.create builds the implementation from these annotations. The methods keep no state, so
 * one instance can serve the whole app, but each returned Call can be executed only once and must
 * be cloned to retry.
 */
public interface API_command {

    @GET("api/v3/app/brands/{brandId}/users/{userId}")
    Call<v8.UserInfoResponse> getUserInfo(@Path("brandId") String brandId,   // {brand-id}
                                          @Path("userId") String userId);        // {user-id}

    /**
     * Takes only the brand, so the rule it returns is brand-wide, not per user.
     */
    @GET("api/v3/app/brands/{brandId}/user-suspend/rule")
    Call<v8.SuspendRuleResponse> getBrandSuspendRule(@Path("brandId") String brandId);

    @GET("api/v3/app/brands/{brandId}/counting-passcard/charging-setting")
    Call<z8.ChargeSettingResponse> getChargeSetting(@Path("brandId") String brandId);

    /**
     * With the leading slash, a base URL whose path is "/gw/" would lose "/gw" here, while the
     * relative getBrandSuspendRule keeps it.
     */
    @GET("/api/v3/app/brands/{brandId}/public/base-setting")
    Call<s8.BaseSettingV3Response> getBaseSettingV3(@Path("brandId") String brandId);

    /**
     * Puts the userId in the path. SetFreeSeatNotification and cancelFreeSeatNotification take
     * only brand and schedule ids.
     */
    @GET("api/v3/app/brands/{brandId}/schedule/{scheduleId}/freeSeat/{userId}")
    Call<s8.FreeSeatStatus> getFreeSeatStatus(@Path("brandId") String brandId,
                                              @Path("scheduleId") String scheduleId,
                                              @Path("userId") String userId);

    /**
     * The body is decoded straight into a list, with no wrapper object around it.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/partners")
    Call<ArrayList<v8.UserPartner>> getUserPartnerList(@Path("brandId") String brandId,
                                                       @Path("userId") String userId);

    /**
     * Uses the singular "brand/…/user" route and a different response type from getUserInfo, so
     * the two are not interchangeable.
     */
    @GET("api/v3/app/brand/{brandId}/user/{userId}")
    Call<v8.MemberInfoResponse> getMemberInfo(@Path("brandId") String brandId,
                                              @Path("userId") String userId);

    /**
     * A v2 capacity route keyed by gate id rather than store id, returning the store that gate
     * belongs to.
     */
    @GET("api/v2/app/brands/{brandId}/capacity/{gateId}/currentStore")
    Call<y8.CurrentStoreResponse> getCurrentStoreID(@Path("brandId") String brandId,
                                                    @Path("gateId") String gateId);

    @GET("api/v3/app/brand/{brandId}/public/index/searchCondition")
    Call<s8.SearchFilterResponse> getSearchFilter(@Path("brandId") String brandId);

    @GET("api/v3/app/brands/{brandId}/public/stores")
    Call<ArrayList<q8.StoreInfo>> getStoreInfo(@Path("brandId") String brandId,
                                               @Query("storeId") String storeId);

    /**
     * Any of the seven query strings may be null and is then left out. For example, passing only
     * startDate and endDate yields "?startDate=…&endDate=…". The strings are sent as given, so
     * their date and time format is the caller's contract with the server.
     */
    @GET("api/v3/app/brands/{brandId}/public/schedules")
    Call<ArrayList<ScheduleItem>> getCourseScheduleByDate(@Path(value = "brandId") String brandId,      // {brand-id}
                                                          @Query("startDate") String startDate,         // startDate
                                                          @Query("endDate") String endDate,             // endDate
                                                          @Query("storeId") String storeId,             // storeId
                                                          @Query("courseId") String courseId,           // courseId
                                                          @Query("teacherId") String teacherId,         // teacherId
                                                          @Query("startTime") String startTime,         // startTime
                                                          @Query("endTime") String endTime);            // endTime

    /**
     * The per-user counterpart to the public schedule query: bookings of one user between
     * startDate and endDate, with no store, course or teacher filters.
     */
    @GET("api/v3/app/brands/{brandId}/users/{userId}/bookings")
    Call<s8.UserBookingsResponse> getCourseScheduleByDate_userInfo(@Path(value = "brandId") String brandId,      // {brand-id}
                                                                   @Path(value = "userId") String userId,        // {user-id}
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);

    /**
     * Both ids are query parameters, and either may be null to leave it out, so a schedule can be
     * looked up by scheduleId, termScheduleId, or both.
     */
    @GET("api/v3/app/brands/{brandId}/public/schedule")
    Call<s8.CourseScheduleDetail> getCourseDetailInfo(@Path(value = "brandId") String brandId,
                                                      @Query("scheduleId") String scheduleId,
                                                      @Query("termScheduleId") String termScheduleId);

    /**
     * Returns a list even though it is scoped to one schedule, so a user can hold several booking
     * entries on it.
     */
    @GET("api/v3/app/brands/{brandId}/users/{userId}/schedules/{scheduleId}/bookings/simple-info")
    Call<ArrayList<s8.BookingSimpleInfo>> getCourseDetailInfo_userInfo(@Path(value = "brandId") String brandId,
                                                                       @Path(value = "userId") String userId,
                                                                       @Path(value = "scheduleId") String scheduleId);

    /**
     * The v3 booking route takes the schedule and other details in the body. The v2
     * ReservationCourse and DepositAndBooking2 put scheduleId in the path instead.
     */
    @POST("/api/v3/app/brands/{brandId}/booking")
    Call<s8.AddBookingResponse> addBooking(@Path(value = "brandId") String brandId,
                                           @Body AddBookingBody addBookingBody);

    /**
     * Asks about one schedule only, with no user, unlike getUserAvailablePayments.
     */
    @GET("/api/v3/app/brands/{brandId}/schedule/usable-booking-way")
    Call<s8.AvailablePayWayResponse> getCourseAvailablePayWay(@Path(value = "brandId") String brandId,
                                                              @Query("scheduleId") String scheduleId);

    /**
     * howManyBooking is a primitive int, so it is always sent: 0 goes out as "howManyBooking=0"
     * and is never left out the way a null string would be.
     */
    @GET("/api/v3/app/brands/{brandId}/booking/available-payments")
    Call<v8.AvailablePaymentsResponse> getUserAvailablePayments(@Path(value = "brandId") String brandId,
                                                                @Query("scheduleId") String scheduleId,
                                                                @Query("userId") String userId,
                                                                @Query("howManyBooking") int howManyBooking);

    /**
     * Cancels through PUT with a CancelBookingBody. This differs from CancelReservationCourse,
     * which POSTs a CancelReservationBody to a v2 path.
     */
    @PUT("/api/v3/app/brands/{brandId}/booking/cancel/{bookingOrderId}")
    Call<s8.CancelBookingResponse> cancelBooking(@Path(value = "brandId") String brandId,
                                                 @Path(value = "bookingOrderId") String bookingOrderId,
                                                 @Body CancelBookingBody cancelBookingBody);

    /**
     * type is a free string passed straight through, and null leaves it out of the query.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/project/detail")
    Call<w8.PasscardProgramDetail> getPasscardProgramDetail(@Path(value = "brandId") String brandId,
                                                            @Path(value = "userId") String userId,
                                                            @Path(value = "passcardId") String passcardId,
                                                            @Query("type") String type);

    /**
     * pageNumber and pageSize are ints and always sent. Whether pages count from 0 or 1 is not
     * fixed by this interface.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/deposit/log")
    Call<w8.PasscardPurchaseRecord> getPasscardPurchaseRecord(@Path(value = "brandId") String brandId,
                                                              @Path(value = "userId") String userId,
                                                              @Path(value = "passcardId") String passcardId,
                                                              @Query("type") String type,
                                                              @Query("pageNumber") int pageNumber,
                                                              @Query("pageSize") int pageSize);

    /**
     * Has no brand and a leading slash, so it posts to "/fcm/send" at the root of whatever host
     * the Retrofit instance is built for. The reply is decoded into an untyped Object.
     */
    @POST("/fcm/send")
    Call<Object> sendTokenToFCM(@Body FcmTokenBody fcmBody);

    /**
     * Both ids are path segments on a v2 route, so a null id throws before any request is sent.
     */
    @GET("api/v2/app/brands/{brandId}/course/{courseId}")
    Call<q8.CourseDetailResponse> CourseDetails(@Path("brandId") String strBrandID,
                                @Path("courseId") String strCourseID);

    /**
     * Looks up one teacher by path id, while TeacherInformations filters the teacher list by
     * query.
     */
    @GET("api/v2/app/brands/{brandId}/teacher/{teacherId}")
    Call<q8.TeacherDetailResponse> TeacherDetails(@Path("brandId") String strBrandID,
                                @Path("teacherId") String strTeacherID);

    /**
     * Overloaded with the next method on the same URL. This form sends only teacherType, which as
     * an int is always present.
     */
    @GET("api/v2/app/brands/{brandId}/teachers")
    Call<InfoTeacherResponse> TeacherInformations(@Path(value = "brandId") String brandId,
                                                  @Query("teacherType") int teacherType);

    /**
     * Adds teacherId to the query. Passing null for it builds the same request as the two-argument
     * overload.
     */
    @GET("api/v2/app/brands/{brandId}/teachers")
    Call<InfoTeacherResponse> TeacherInformations(@Path("brandId") String brandId,
                                                  @Query("teacherId") String teacherId,
                                                  @Query("teacherType") int teacherType);

    /**
     * The response is a bare list of course beans, and offset as an int is always sent, even when
     * it is 0.
     */
    @GET("api/v2/app/brands/{brandId}/term/course/get")
    Call<ArrayList<InfoCourseResponse.CourseBean>> CourseInformation(@Path(value = "brandId") String brandId,
                                                @Query("offset") int offset);

    /**
     * Three v2 store reads: the singular "store" route returns one object, "stores" returns a
     * list, and "stores/{storeId}" returns one store by id.
     */
    @GET("api/v2/app/brands/{brandId}/store")
    Call<InfoStoreResponse> StoreInformation(@Path(value = "brandId") String brandId);

    @GET("api/v2/app/brands/{brandId}/stores")
    Call<ArrayList<InfoStoreResponse>> StoreListInformation(@Path(value = "brandId") String brandId);

    @GET("api/v2/app/brands/{brandId}/stores/{storeId}")
    Call<InfoStoreResponse> StoreInformations(@Path(value = "brandId") String brandId,
                                                         @Path("storeId") String storeId);


    /**
     * Of the three pull-to-refresh feeds only the personal one takes a language. The brand and
     * repaas feeds send just the brand.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/pullToRefresh/personal")
    Call<ArrayList<PersonalNotification>> PullToRefreshPersonal(@Path(value = "brandId") String brandId,        // brand-id
                                                                @Query("language") String language);            // language
    @GET("api/v2/app/brands/{brandId}/notificationCenter/pullToRefresh/brand")
    Call<ArrayList<BrandNotification>> PullToRefreshBrand(@Path(value = "brandId") String brandId);        // brand-id
    @GET("api/v2/app/brands/{brandId}/notificationCenter/pullToRefresh/repaas")
    Call<ArrayList<RepaasNotification>> PullToRefreshRepaas(@Path(value = "brandId") String brandId);        // brand-id

    /**
     * startFrom is an int and always sent. Its meaning (index, offset or id) is left to the
     * server.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/loadMore/personal")
    Call<ArrayList<PersonalNotification>> LoadMorePersonal(@Path(value = "brandId") String brandId,        // brand-id
                                                           @Query("language") String language,            // language
                                                           @Query("startFrom") int startfrom);        // startfrom
    /**
     * Same shape as LoadMorePersonal but without a language, matching PullToRefreshBrand.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/loadMore/brand")
    Call<ArrayList<BrandNotification>> LoadMoreBrand(@Path(value = "brandId") String brandId,        // brand-id
                                                           @Query("startFrom") int startfrom);
    @GET("api/v2/app/brands/{brandId}/notificationCenter/loadMore/repaas")
    Call<ArrayList<RepaasNotification>> LoadMoreRepaas(@Path(value = "brandId") String brandId,        // brand-id
                                                     @Query("startFrom") int startfrom);

    /**
     * The request carries only the brand in its path, with no user argument.
     */
    @GET("api/v2/app/brands/{brandId}/home/homeAfterLogin")
    Call<HomeResponse> HomeAfterLogin(@Path("brandId") String brandId);                // brand-id

    /**
     * One of the three endpoints with no brand segment, and it takes no arguments at all.
     */
    @GET("api/v3/common/server-time")
    Call<r8.ServerTimeResponse> getSystemTime();

    /**
     * Reads "appOutlook/data" into a typed response. AppOutlook reads the shorter "appOutlook"
     * route into an untyped Object.
     */
    @GET("/api/v2/app/brands/{brandId}/home/appOutlook/data")
    Call<ThemeInfoResponse> getThemeInfo(@Path("brandId") String brandId);

    @GET("api/v2/app/brands/{brandId}/home/appOutlook")
    Call<Object> AppOutlook(@Path("brandId") String brandId);                // brand-id

    @GET("api/v2/app/brands/{brandId}/home/banner")
    Call<BannerPictureResponse> BannerPicture(@Path("brandId") String brandId);        // brand-id

    /**
     * A v2 route decoded into an untyped Object. getSearchFilter is the typed v3 route and takes
     * no storeId.
     */
    @GET("api/v2/app/brands/{brandId}/home/searchFilter")
    Call<Object> SearchFilter(@Path(value = "brandId") String brandId,
                              @Query("storeId") String storeId);

    /**
     * Returns the v2 base settings. getBaseSettingV3 reads a separate v3 public route into a
     * different type.
     */
    @GET("api/v2/app/brands/{brandId}/home/baseSettingsImmediate")
    Call<BaseSettingResponse> BaseSettingImmediate(@Path("brandId") String brandId);

    /**
     * queryMonth is sent exactly as the caller formats it, and null leaves it out.
     */
    @GET("api/v2/app/brands/{brandId}/bookingOrderWithoutDateMap")
    Call<BookingOrderListResponse> BookingOrderListWithoutDateMap(@Path(value = "brandId") String brandId,      // brand-id
                                                                  @Query(value = "queryMonth") String queryMonth);

    @GET("api/v2/app/brands/{brandId}/bookingOrder/{bookingOrderId}")
    Call<BookingOrderInfoResponse> BookingOrderInfo(@Path(value = "brandId") String brandId,           // brand-id
                                                    @Path(value = "bookingOrderId") String bookingOrderId);     // bookingOrder-id

    /**
     * Takes the same filters as getCourseScheduleByDate except the date range. Each null filter is
     * left out of the query.
     */
    @GET("api/v2/app/brands/{brandId}/schedule")
    Call<SearchResponse> Search(@Path(value = "brandId") String brandId,
                                @Query("storeId") String storeId,
                                @Query("courseId") String courseId,
                                @Query("teacherId") String teacherId,
                                @Query("startTime") String startTime,
                                @Query("endTime") String endTime);

    /**
     * A GET whose reply is decoded as ErrorResponse, so callers read the confirmation result from
     * that shape.
     */
    @GET("api/v2/app/brands/{brandId}/schedule/{scheduleId}/startTimeConfirm")
    Call<ErrorResponse> RedsunPayConfirm(@Path(value = "brandId") String brandId,         // brand-id
                                         @Path(value = "scheduleId") String scheduleId);  // schedule-id

    /**
     * Shares its URL and body type with forceReservationCourse. Only the HTTP method, POST here
     * and PATCH there, tells the server which action is meant.
     */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/addBooking")
    Call<Object> ReservationCourse(@Path(value = "brandId") String brandId,               // brand-id
                                           @Path(value = "scheduleId") String scheduleId, // schedule-id
                                           @Body ReservationBody reservationBody);

    /**
     * The PATCH twin of ReservationCourse on the same path with the same ReservationBody type.
     */
    @PATCH("api/v2/app/brands/{brandId}/schedule/{scheduleId}/addBooking")
    Call<Object> forceReservationCourse(@Path(value = "brandId") String brandId,               // brand-id
                                   @Path(value = "scheduleId") String scheduleId, // schedule-id
                                   @Body ReservationBody forceReservationBody);

    /**
     * Same URL and DepositBookingBody as forceOnlineBooking. POST here and PATCH there are the
     * only difference in the request.
     */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/depositAndBooking2")
    Call<Object> DepositAndBooking2(@Path(value = "brandId") String brandId,              // brand-id
                                   @Path(value = "scheduleId") String scheduleId,         // schedule-id
                                   @Body DepositBookingBody depositAndBookingBody);

    @PATCH("api/v2/app/brands/{brandId}/schedule/{scheduleId}/depositAndBooking2")
    Call<Object> forceOnlineBooking(@Path(value = "brandId") String brandId,
                                    @Path(value = "scheduleId") String scheduleId,
                                    @Body DepositBookingBody depositBookingBody);

    /**
     * A v2 route whose only per-user data travels in the body, since the path holds just the
     * brand.
     */
    @POST("api/v2/app/brands/{brandId}/user/changePassword")
    Call<v8.ChangePasswordResponse> ChangePassword(@Path(value = "brandId") String brandId,         // brand-id
                                                   @Body ChangePasswordBody changePasswordBody);

    /**
     * os and version are plain strings. A null for either leaves that parameter out.
     */
    @GET("api/v2/app/brands/{brandId}/checkVersion")
    Call<p8.VersionResponse> CheckVersion(@Path("brandId") String brandId,                // brand-id
                                            @Query("os") String os,
                                            @Query("version") String version);

    /**
     * Credentials travel only in the LoginBody, and the path carries just the brand.
     */
    @POST("api/v2/app/brands/{brandId}/login")
    Call<u8.LoginResponse> Login(@Path(value = "brandId") String brandId,        // brand-id
                                      @Body LoginBody loginBody);

    /**
     * Part of the v3 public auth routes, which use the singular "brand" segment like
     * getAccountStatus below.
     */
    @POST("api/v3/app/brand/{brandId}/public/auth/code/confirm")
    Call<Object> confirmCode(@Path(value = "brandId") String brandId,        // brand-id
                             @Body AuthCodeBody authCodeBody);

    /**
     * The account string is URL-encoded into a single path segment, and null throws before
     * sending. deleteAccount addresses the user by this account value too, not by userId.
     */
    @GET("api/v3/app/brand/{brandId}/public/auth/status/{account}")
    Call<u8.AccountStatusResponse> getAccountStatus(@Path(value = "brandId") String brandId,        // brand-id
                                                    @Path(value = "account") String account);

    /**
     * Uses PUT with the user data in the body, while QRCodeEntry and QRCodeExit POST with userId
     * in the path. All three decode to QrCodeAccessResponse.
     */
    @PUT("api/v2/app/brands/{brandId}/bookingOrder/qrcodeCheckIn")
    Call<QrCodeAccessResponse> QRCodeCheckIn(@Path(value = "brandId") String brandId,        // brand-id
                                                @Body CheckInBody checkInBody);

    /**
     * A GET keyed by user in the path on the v2 singular "user" route.
     */
    @GET("api/v2/app/brands/{brandId}/user/{userId}/coverRemind")
    Call<u8.CoverRemindResponse> CheckCoverRemind(@Path(value = "brandId") String brandId,   // brand-id
                                           @Path(value = "userId") String userId); // user-id

    /**
     * Entry and exit share the URL shape and response type but take different body types, so each
     * needs its own body built.
     */
    @POST("api/v2/app/brands/{brandId}/passcard/{userId}/entry")
    Call<QrCodeAccessResponse> QRCodeEntry(@Path(value = "brandId") String brandId,   // brand-id
                                           @Path(value = "userId") String userId, // user-id
                                           @Body EntryBody entryBody);

    @POST("api/v2/app/brands/{brandId}/passcard/{userId}/exit")
    Call<QrCodeAccessResponse> QRCodeExit(@Path(value = "brandId") String brandId,   // brand-id
                                           @Path(value = "userId") String userId, // user-id
                                           @Body ExitBody exitBody);

    /**
     * Has no time parameters. The add and sub variants below take a startTime/endTime range and
     * return bare lists of HistoryEntry.
     */
    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/history/range")
    Call<v8.HistoryResponse> MyPasscardHistory(@Path("brandId") String brandId,   // brand-id
                                                @Path("userId") String userId);   // user-id

    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/history/add")
    Call<ArrayList<v8.HistoryEntry>> MyPasscardHistoryAdd(@Path("brandId") String brandId,   // brand-id
                                                          @Path("userId") String userId,
                                                          @Query("startTime") String startTime,
                                                          @Query("endTime") String endTime);

    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/history/sub")
    Call<ArrayList<v8.HistoryEntry>> MyPasscardHistorySub(@Path("brandId") String brandId,   // brand-id
                                                          @Path("userId") String userId,
                                                          @Query("startTime") String startTime,
                                                          @Query("endTime") String endTime);

    /**
     * The wallet summary comes from the "new" route and is decoded into AccountInfoResponse.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/new")
    Call<AccountInfoResponse> MyAccountInfo(@Path("brandId") String brandId,   // brand-id
                                             @Path("userId") String userId);  // user-id

    /**
     * Mirrors MyPasscardHistory, using the same HistoryResponse and HistoryEntry types, on the
     * wallet path.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/history")
    Call<v8.HistoryResponse> MyWalletHistory(@Path("brandId") String brandId,   // brand-id
                                                @Path("userId") String userId);   // user-id

    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/history/add")
    Call<ArrayList<v8.HistoryEntry>> MyWalletHistoryAdd(@Path("brandId") String brandId,
                                                        @Path("userId") String userId,
                                                        @Query("startTime") String startTime,
                                                        @Query("endTime") String endTime);

    /**
     * A null startTime or endTime leaves that bound out of the query, so the range is one-sided or
     * absent.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/history/sub")
    Call<ArrayList<v8.HistoryEntry>> MyWalletHistorySub(@Path("brandId") String brandId,   // brand-id
                                                        @Path("userId") String userId,   // user-id
                                                        @Query("startTime") String startTime,
                                                        @Query("endTime") String endTime);

    /**
     * The body is a bare list decoded into MyWalletInvalidResponse items.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/invalid")
    Call<ArrayList<MyWalletInvalidResponse>> MyWalletInvalid(@Path("brandId") String brandId,   // brand-id
                                                     @Path("userId") String userId);   // user-id


    /**
     * Looks up a passcard by id under "passcards", while MyTicketProjectContent looks up by a
     * pointId under "points".
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/passcards/{passcardId}")
    Call<x8.PasscardProjectContent> MyPasscardProjectContent(@Path("brandId") String brandId,   // brand-id
                                 @Path("userId") String userId,
                                 @Path("passcardId") String passcardId);


    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/points/{pointId}")
    Call<x8.TicketProjectContent> MyTicketProjectContent(@Path("brandId") String brandId,   // brand-id
                                                         @Path("userId") String userId,
                                                         @Path("pointId") String pointId);

    /**
     * Same URL as QRCodeTokenV3New but with no query parameters, decoded into AccessTokenResponse.
     */
    @GET("api/v3/app/brands/{brandId}/access-gate/{userId}/token")
    Call<AccessTokenResponse> QRCodeToken(@Path("brandId") String brandId,   // brand-id
                                          @Path("userId") String userId);  // user-id

    /**
     * All eight filters are optional strings, and each null is left out. With all eight null the
     * request equals QRCodeToken's, but the reply is decoded as an untyped Object.
     */
    @GET("api/v3/app/brands/{brandId}/access-gate/{userId}/token")
    Call<Object> QRCodeTokenV3New(@Path(value = "brandId") String brandId,
                                   @Path(value = "userId") String userId,
                                   @Query("accessType") String accessType,
                                   @Query("passcardId") String passcardId,
                                   @Query("scheduleId") String scheduleId,
                                   @Query("bookingOrderId") String bookingOrderId,
                                   @Query("bookingId") String bookingId,
                                   @Query("countingPasscardStoreId") String countingPasscardStoreId,
                                   @Query("countingPasscardId") String countingPasscardId,
                                   @Query("countingPasscardDetailId") String countingPasscardDetailId);

    /**
     * Sits under the v3 "common" routes rather than "app", and the path holds just the brand, so
     * all access details travel in the PasscardAccessBody.
     */
    @POST("/api/v3/common/brands/{brandId}/passcard/access")
    Call<QrCodeAccessResponse> scanQRCodeInNOut(@Path("brandId") String brandId, @Body PasscardAccessBody approveAccessBody);

    /**
     * A POST with no body: the path alone names the gift to take.
     */
    @POST("api/v2/app/brands/{brandId}/gift/take/{giftMemberId}")
    Call<t8.GiftTakeResponse> GiftTake(@Path(value = "brandId") String brandId,         // brand-id
                                    @Path(value = "giftMemberId") String giftMemberId);   // gift-member-id

    @GET("api/v2/app/brands/{brandId}/gift/list")
    Call<GiftListResponse> GiftList(@Path(value = "brandId") String brandId);         // brand-id

    @GET("api/v2/app/brands/{brandId}/gift/popup")
    Call<GiftPopupResponse> GiftPopup(@Path(value = "brandId") String brandId);         // brand-id

    /**
     * Also a bodiless POST. It names no popup, so the whole request is the brand id.
     */
    @POST("api/v2/app/brands/{brandId}/gift/popup/markAsRead")
    Call<Object> GiftPopupRead(@Path(value = "brandId") String brandId);         // brand-id

    /**
     * The pnId travels in the body, and the typed reply is decoded into PnIdResponse.
     */
    @POST("api/v2/app/brands/{brandId}/userInfo/pnId")
    Call<m8.PnIdResponse> UserInfoPnId(@Path(value = "brandId") String brandId,         // brand-id
                                       @Body PnIdBody pnIdBody);

    /**
     * The first of three v2 phone-verification calls: send code, confirm code, set password. The
     * interface keeps no state between them, so callers must run them in order.
     */
    @POST("api/v2/app/brands/{brandId}/user/verify")
    Call<Object> VerifyPhone(@Path(value = "brandId") String brandId,         // brand-id
                                           @Body VerifyPhoneBody verifyPhoneBody);    // verifyPhone-body

    @POST("api/v2/app/brands/{brandId}/user/verify/confirm")
    Call<Object> VerifyCheck(@Path(value = "brandId") String brandId,         // brand-id
                                           @Body VerifyCodeConfirmBody verifyCodeBody);    // verifyCode-body

    @POST("api/v2/app/brands/{brandId}/user/verify/setPassword")
    Call<Object> VerifyPasswd(@Path(value = "brandId") String brandId,         // brand-id
                                           @Body VerifyPasswordBody verifyPasswordBody);    // password-body

    /**
     * A single v2 schedule read into an untyped Object, unlike the typed v3 getCourseDetailInfo.
     */
    @GET("api/v2/app/brands/{brandId}/schedule/{scheduleId}")
    Call<Object> EveryWeekCourseInfo(@Path(value = "brandId") String brandId,         // brand-id
                                   @Path(value = "scheduleId") String scheduleId);    // scheduleId

    /**
     * A null storeId leaves the filter out of the query.
     */
    @GET("api/v2/app/brands/{brandId}/scheduleWithoutDateMap")
    Call<Object> EveryWeekCourseWithoutDateMap(@Path(value = "brandId") String brandId,          // brand-id
                                           @Query(value = "storeId") String storeId);            // storeId

    /**
     * POSTs to a bookingOrder route with a CancelReservationBody, separate from the v3 PUT
     * cancelBooking.
     */
    @POST("api/v2/app/brands/{brandId}/bookingOrder/{bookingOrderId}/cancelBooking")
    Call<CancelReservationResponse> CancelReservationCourse(@Path(value = "brandId") String brandId,          // brand-id
                                               @Path(value = "bookingOrderId") String bookingOrderId,            // bookingOrderId
                                               @Body CancelReservationBody cancelReservationBody);

    /**
     * Relative and without a brand, so it resolves under the base URL's path, with only the body
     * identifying the staff member.
     */
    @POST("employee/checkStaffId")
    Call<Object> CheckStaffID(@Body StaffIdBody staffIdBody);

    /**
     * Current head counts for every capacity entry of the brand, returned as a bare list.
     */
    @GET("api/v2/app/brands/{brandId}/capacity/currentCount")
    Call<ArrayList<CapacityItem>> CheckCurrentPopulation(@Path(value = "brandId") String brandId);          // brand-id

    @GET("api/v2/app/brands/{brandId}/capacity/admission")
    Call<StoreNoticeResponse> CheckStoreNotice(@Path(value = "brandId") String brandId);          // brand-id

    /**
     * A POST whose reply is decoded as ErrorResponse, the same shape RedsunPayConfirm uses.
     */
    @POST("api/v2/app/brands/{brandId}/userInfoApp/checkFormat")
    Call<ErrorResponse> CheckUserInfoFormat(@Path("brandId") String brandId,
                                            @Body UserInfoFormatBody userInfoFormatBody);

    /**
     * The v2 forget-password flow runs through this call, ForgetPasswordCheck and
     * ForgetPasswordPasswd, each with its own body type.
     */
    @POST("api/v2/app/brands/{brandId}/user/forgetPassword")
    Call<Object> ForgetPasswordPhone(@Path(value = "brandId") String brandId,
                                                   @Body ForgetPasswordPhoneBody forgetPasswordPhoneBody);

    /**
     * The v3 forget-password flow runs through this call, confirmCodeForMember and resetPassword,
     * all under "public/auth/forget/password".
     */
    @POST("api/v3/app/brand/{brandId}/public/auth/forget/password")
    Call<Object> sendVerifyCodeForMember(@Path(value = "brandId") String brandId,
                                         @Body ForgetPasswordCodeBody forgetPasswordCodeBody);

    @POST("api/v3/app/brand/{brandId}/public/auth/forget/password/confirm")
    Call<Object> confirmCodeForMember(@Path(value = "brandId") String brandId,
                                      @Body ForgetPasswordConfirmBody forgetPasswordConfirmBody);

    @POST("api/v2/app/brands/{brandId}/user/forgetPassword/confirm")
    Call<Object> ForgetPasswordCheck(@Path(value = "brandId") String brandId,
                                   @Body ForgetPasswordCheckBody forgetPasswordCheckBody);

    @POST("api/v2/app/brands/{brandId}/user/forgetPassword/setPassword")
    Call<Object> ForgetPasswordPasswd(@Path(value = "brandId") String brandId,
                                     @Body ForgetPasswordSetBody forgetPasswordSetBody);

    /**
     * Creation uses a public route, while setMemberInfo posts to a non-public "user/edit" route on
     * the same singular "brand" segment.
     */
    @POST("api/v3/app/brand/{brandId}/public/user/add")
    Call<Object> createMemberInfo(@Path(value = "brandId") String brandId,
                                         @Body MemberCreateBody memberCreateBody);

    @POST("api/v3/app/brand/{brandId}/user/edit")
    Call<Object> setMemberInfo(@Path(value = "brandId") String brandId,
                                         @Body MemberEditBody memberEditBody);

    /**
     * Writes settings for a user. getPushNotificationSetting reads them back per device, with the
     * extra imei segment.
     */
    @POST("api/v3/app/brands/{brandId}/userInfo/{userId}/parameter")
    Call<Object> postPushNotificationSetting(@Path(value = "brandId") String brandId,
                                             @Path(value = "userId") String userId,
                                          @Body PushSettingBody pushSettingBody);

    @GET("api/v3/app/brands/{brandId}/userInfo/{userId}/parameter/{imei}")
    Call<Object> getPushNotificationSetting(@Path(value = "brandId") String brandId,
                                          @Path(value = "userId") String userId,
                                          @Path(value = "imei") String imei);


    /**
     * Neither free-seat call carries a user id in its arguments, only brand and schedule.
     */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/setFreeSeatNotification")
    Call<FreeSeatNotificationResponse> SetFreeSeatNotification(@Path(value = "brandId") String brandId,
                                   @Path(value = "scheduleId") String scheduleId);

    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/cancelFreeSeatNotification")
    Call<s8.CancelFreeSeatResponse> cancelFreeSeatNotification(@Path(value = "brandId") String brandId,
                                                               @Path(value = "scheduleId") String scheduleId);

    /**
     * Another "common" route, but with the singular "brand" segment and a leading slash.
     */
    @POST("/api/v3/common/brand/{brandId}/public/emailVerify/user/send")
    Call<Object> sendEmailToVerify(@Path(value = "brandId") String brandId,
                                                 @Body EmailVerifyBody emailVerifyBody);

    /**
     * Register and resend take the same VerifyCodeBody type and differ only in the final path
     * segment.
     */
    @POST("api/v3/app/brand/{brandId}/public/auth/register")
    Call<Object> sendVerifyCode_new(@Path(value = "brandId") String brandId,
                                   @Body VerifyCodeBody verifyCodeBody);

    @POST("api/v3/app/brand/{brandId}/public/auth/resend")
    Call<Object> sendVerifyCode_verify(@Path(value = "brandId") String brandId,
                                                 @Body VerifyCodeBody verifyCodeBody);

    /**
     * setPassword and resetPassword take the same PasswordResetBody but post to different paths,
     * "auth/password/reset" and "auth/forget/password/reset".
     */
    @POST("api/v3/app/brand/{brandId}/public/auth/password/reset")
    Call<Object> setPassword(@Path(value = "brandId") String brandId,
                                         @Body PasswordResetBody passwordResetBody);

    @POST("api/v3/app/brand/{brandId}/public/auth/forget/password/reset")
    Call<Object> resetPassword(@Path(value = "brandId") String brandId,
                             @Body PasswordResetBody passwordResetBody);

    /**
     * A POST to the same path getUserInfo reads with GET.
     */
    @POST("api/v3/app/brands/{brandId}/users/{userId}")
    Call<Object> setUserInfo(@Path(value = "brandId") String brandId,
                                         @Path(value = "userId") String userId,
                                         @Body UserInfoBody userInfoBody);

    /**
     * A DELETE addressed by account and the singular "user" segment, not by userId.
     */
    @DELETE("/api/v3/app/brand/{brandId}/user/{account}")
    Call<Object> deleteAccount(@Path(value = "brandId") String brandId,
                                         @Path(value = "account") String account);

    /**
     * Same paging and type parameters as getPasscardPurchaseRecord, but on "use/logs", decoded
     * into PasscardUsageRecord.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/use/logs")
    Call<w8.PasscardUsageRecord> getPasscardUsageRecord(@Path(value = "brandId") String brandId,
                                                        @Path(value = "userId") String userId,
                                                        @Path(value = "passcardId") String passcardId,
                                                        @Query("type") String type,
                                                        @Query("pageNumber") int pageNumber,
                                                        @Query("pageSize") int pageSize);

    /**
     * Reads the "exit/passcards" route for one user and decodes it into PasscardUsageResponse.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/exit/passcards")
    Call<w8.PasscardUsageResponse> getPasscardUsing(@Path(value = "brandId") String brandId,
                                                             @Path(value = "userId") String userId);

    /**
     * The v3 passcard list, keyed by user in the path.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/list")
    Call<w8.PasscardListResponse> PassCardInfo_v3(@Path(value = "brandId") String brandId,          // brand-id
                                                  @Path(value = "userId") String userId);             // user-id

    /**
     * A "webUser" public route rather than an "app" one, returning a bare list of PromoteSetting.
     */
    @GET("/api/v3/webUser/brand/{brandId}/public/promoteSetting/setting/index")
    Call<ArrayList<PromoteSetting>> getPromoteInfo(@Path(value = "brandId") String brandId);

    /**
     * A POST that reads data: the body selects what to fetch, and the reply is a list of
     * ShareMaskInfo.
     */
    @POST("/api/v3/webUser/brands/{brandId}/users/point/share/mask-info")
    Call<ArrayList<v8.ShareMaskInfo>> getShareMaskInfo(@Path(value = "brandId") String brandId,
                                                       @Body ShareMaskInfoBody info);

    /**
     * startTimeStr is sent as given, and null leaves it out. The reply is untyped.
     */
    @GET("api/v3/app/brands/{brandId}/counting-passcard/access-log/{countingPasscardAccessLogId}/overdue/payment-info")
    Call<Object> getOverduePaymentInfo(@Path(value = "brandId") String brandId,          // brand-id
                                       @Path(value = "countingPasscardAccessLogId") String countingPasscardAccessLogId,   // countingPasscardAccessLogId
                                       @Query("startTimeStr") String startTimeStr);    // startTimeStr

    /**
     * Same access-log path prefix as getOverduePaymentInfo, ending in "payable-info", and decoded
     * into a typed list.
     */
    @GET("api/v3/app/brands/{brandId}/counting-passcard/access-log/{countingPasscardAccessLogId}/overdue/payable-info")
    Call<ArrayList<w8.OvertimePaymentInfo>> getOvertimePaymentUserAdditionalPaymentInfo(@Path(value = "brandId") String brandId,          // brand-id
                                                                                        @Path(value = "countingPasscardAccessLogId") String countingPasscardAccessLogId);   // countingPasscardAccessLogId

    /**
     * Under "webUser" rather than "app", with all payment details in the body.
     */
    @POST("api/v3/webUser/brands/{brandId}/counting-passcard/overdue/purchase/verify")
    Call<Object> payCountingPasscardOverduePayment(@Path(value = "brandId") String brandId,          // brand-id
                                                                    @Body OverduePaymentVerifyBody overduePaymentVerifyBody);

    /**
     * Lists the schedules this user can use at the access gate, keyed by brand and user only.
     */
    @GET("api/v3/app/brands/{brandId}/access-gate/users/{userId}/schedules")
    Call<ArrayList<w8.CourseItem>> getCourseAccessList(@Path(value = "brandId") String brandId,          // brand-id
                                                       @Path(value = "userId") String userId);

    /**
     * The raw ArrayList declares no element type, so callers must check whatever element objects
     * the converter produces before using them.
     */
    @GET("/api/v3/app/brands/{brandId}/fcm-token")
    Call<ArrayList> getRangerToken(@Path("brandId") String brandId);

    /**
     * The passcard and ticket cancellations share SubscribeCancelBody and differ only in the
     * "passcard" or "point" segment and id.
     */
    @PUT("/api/v3/app/brands/{brandId}/passcard/{passcardId}/subscribe/cancel")
    Call<Object> cancelSubscribe_passcard(@Path(value = "brandId") String brandId,   // brand-id
                                          @Path(value = "passcardId") String passcardId, // passcard-id
                                          @Body SubscribeCancelBody subscribeCancelBody);

    @PUT("/api/v3/app/brands/{brandId}/point/{pointId}/subscribe/cancel")
    Call<Object> cancelSubscribe_ticket(@Path(value = "brandId") String brandId,   // brand-id
                                          @Path(value = "pointId") String pointId, // point-id
                                          @Body SubscribeCancelBody subscribeCancelBody);

    /**
     * A v2 POST keyed by memberId rather than userId. The reply is a bare list of
     * CheckAvailablePaymentResponse.DataBean.
     */
    @POST("api/v2/app/brands/{brandId}/course/{courseId}/user/{memberId}/availablePayment/check")
    Call<ArrayList<CheckAvailablePaymentResponse.DataBean>> checkAvailablePayment(  @Path(value = "brandId") String brandId,
                                                                                    @Path(value = "courseId") String courseId,
                                                                                    @Path(value = "memberId") String memberId,
                                                                                    @Body AvailablePaymentBody availablePaymentBody);
}
