/*
 * Declares the Retrofit service contract for the patient backend. Each method maps one HTTP
 * endpoint relative to the Retrofit base URL and returns an unexecuted Call, which the caller must
 * execute or enqueue. The annotations decide how arguments travel: as form fields, multipart
 * parts, converter-serialized JSON bodies, path segments or query parameters. The endpoints cover
 * account linking and OTP, the cart and coupons, medicine orders and their payments, profile
 * editing, appointments, and diagnostic-test browsing and ordering. Responses are decoded into the
 * listed types by the converter configured on the Retrofit instance.
 */
package com.calrador.daktar.daktarbondhu.retrofit;

import com.calrador.daktar.daktarbondhu.model.OrderMedicine;
import com.calrador.daktar.daktarbondhu.model.OrderMedicineFinal;
import com.calrador.daktar.daktarbondhu.retrofit.TMASliderResponse.TMASliderResponse;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.AmarLabResponce;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.myTest.MyDiagnosticsTestResponce;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest.MyDiagnosticsTestResponse;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrder.DiagnosticsOrderPlace;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrderResponce.DiagnosticsOrderPlaceResponce;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.AppointmentHistoryResponse;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProductResponse;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.SearchMedicineResponse;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.SeeAllMedicineResponse;
import com.calrador.daktar.daktarbondhu.retrofit.bookAppointment.BookAppointmentResponse;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CartDetailsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsListResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.department.DepartmentResponse;
import com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor.DepartmentDoctorResponse;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.DoctorDetailsResponse;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.AllAddressResponse;
import com.calrador.daktar.daktarbondhu.retrofit.investigation.InvestigationResponse;
import com.calrador.daktar.daktarbondhu.retrofit.logIn.LogInResponce;
import com.calrador.daktar.daktarbondhu.retrofit.medicineCart.CartSend;
import com.calrador.daktar.daktarbondhu.retrofit.medicineCart.MedicineDelete;
import com.calrador.daktar.daktarbondhu.retrofit.medicineDetails.MedicineDetailsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.medicinePopup.MedicinePopupResponse;
import com.calrador.daktar.daktarbondhu.retrofit.notification.NotoficationResponse;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.MedicineId;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.MedicineOrderResponse;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.MedicineRequest;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.PaymentSucessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.PrescriptionResponse;
import com.calrador.daktar.daktarbondhu.retrofit.profileResponce.ProfileResponce;
import com.calrador.daktar.daktarbondhu.retrofit.referral.ReferResponse;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.SliderResponse;
import com.calrador.daktar.daktarbondhu.retrofit.survey.AnswerSend;
import com.calrador.daktar.daktarbondhu.retrofit.survey.SurveyResponce;
import com.calrador.daktar.daktarbondhu.retrofit.teleMedicinePopup.TeleMedicinePopupResponse;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.PointHistoryResponce;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.ProgramResponce;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.WalletResponse;
import com.calrador.daktar.daktarbondhu.view.healthRecord.InvestigationProfile;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations alone, so editing an
 * annotation or a parameter's annotation changes the request sent on the wire. Renaming a Java
 * parameter changes nothing.
 */
public interface ApiInterface {

    /**
     * Form encoding sends the argument as the token field in an application/x-www-form-urlencoded
     * body, and the Accept header asks the server for a JSON reply.
     */
    @Headers("Accept: application/json")
    @POST("patient/profile/link/")
    @FormUrlEncoded
    Call<SuccessResponse> linkAccount(
            @Field("token") String accessToken
    );

    /**
     * The argument goes out under the field name unlink_type; the Java parameter name has no
     * effect on the request.
     */
    @Headers("Accept: application/json")
    @POST("patient/profile/unlink/")
    @FormUrlEncoded
    Call<SuccessResponse> unlinkAccount(
            @Field("unlink_type") String phone
    );

    /**
     * Posts the same phone and code fields as verifyOTP but to the account-link path. The Integer
     * code is written as its decimal string.
     */
    @Headers("Accept: application/json")
    @POST("patient/profile/ada_phone_link/")
    @FormUrlEncoded
    Call<SuccessResponse> verifyOTPConnectAccount(
            @Field("phone") String phone,
            @Field("code") Integer otp
    );

    /**
     * No form encoding here, so the AnswerSend object is serialized whole by the converter into
     * the request body.
     */
    @Headers("Accept: application/json")
    @POST("customer-survey/")
    Call<SuccessResponse> sendSurvey(
            @Body AnswerSend answerSend
    );

    @Headers("Accept: application/json")
    @POST("verify-otp/")
    @FormUrlEncoded
    Call<SuccessResponse> verifyOTP(
            @Field("phone") String phone,
            @Field("code") Integer otp
    );

    /**
     * The number is URL-encoded and substituted into the path segment. A null argument makes
     * Retrofit throw when the request is built instead of sending a request.
     */
    @GET("send-otp/{number}/")
    @Headers("Accept: application/json")
    Call<SuccessResponse> sendSms(
            @Path("number") String number
    );

    /**
     * Unlike most calls here, no Accept header is set, so the server chooses the response format.
     */
    @GET("patient/notifications/")
    Call<NotoficationResponse> getNotification();

    @Headers("Accept: application/json")
    @POST("patient/medicine-requests/")
    Call<SuccessResponse> sendMedicineRequest(
            @Body MedicineRequest medicineRequest
    );

    @Headers("Accept: application/json")
    @POST("firebase/")
    @FormUrlEncoded
    Call<SuccessResponse> sendFCMToken(
            @Field("token") String token
    );

    /**
     * The note is sent as a part named name, and the image part carries its own name and filename.
     * This is why it is declared without a part name, which Retrofit requires for
     * MultipartBody.Part.
     */
    @Multipart
    @POST("patient/investigation-report/")
    Call<SuccessResponse> saveReport(
            @Part("name") RequestBody note,
            @Part MultipartBody.Part image
    );

    /**
     * The name fills the whole relative path. Because the path value is encoded, a slash inside
     * name becomes %2F, so nested paths need downloadPDF instead.
     */
    @GET("{name}")
    Call<ResponseBody> downloadImage(
            @Path("name") String name
    );

    /**
     * The second argument is sent as the status field; only the field annotations decide the wire
     * names.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("admin/dashboard/medicine-orders/")
    Call<SuccessResponse> changeOrderStatus(
            @Field("order_id") Integer orderId,
            @Field("status") String drug_interaction,
            @Field("remarks") String remarks
    );

    @GET
    Call<ResponseBody> downloadPDF(
            @Url String name
    );

    @DELETE("patient/investigation-report/{id}/")
    Call<SuccessResponse> deleteRepost(
            @Path("id") Integer id
    );

    @Headers("Accept: application/json")
    @POST("patient/cart/")
    Call<SuccessResponse> sendCartMedicine(
            @Body CartSend cartSend
    );

    /**
     * Shares its Java name with the GET overload below. This variant posts the MedicineId body to
     * a separate details path.
     */
    @Headers("Accept: application/json")
    @POST("patient/medicine-cart-details/")
    Call<CartDetailsResponce> cart_details(
            @Body MedicineId medicineId
    );

    /**
     * The no-argument overload reads the stored server-side cart, whereas the overload above sends
     * specific medicine ids.
     */
    @GET("patient/cart/")
    @Headers("Accept: application/json")
    Call<CartDetailsResponce> cart_details();


    @HTTP(method = "DELETE", path = "patient/cart/{id}/", hasBody = true)
    Call<SuccessResponse> deleteCartMedicine(
            @Path("id") Integer id,
            @Body MedicineDelete medicineDelete
    );


    /**
     * PUT to the id-specific path updates an existing address. The overload without an id posts to
     * the collection path to create one.
     */
    @PUT("patient/address/{id}/")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<SuccessResponse> addAddress(
            @Path("id") String id,
            @Field("address_name") String addressName,
            @Field("address") String address,
            @Field("phone") String phone,
            @Field("alternative_phone") String alternativePhone
    );

    @POST("patient/address/")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<SuccessResponse> addAddress(
            @Field("address_name") String addressName,
            @Field("address") String address,
            @Field("phone") String phone,
            @Field("alternative_phone") String alternativePhone
    );

    /**
     * Deletion is addressed by the Integer id in the path, whereas the update overload above takes
     * the id as a String.
     */
    @DELETE("patient/address/{id}/")
    Call<SuccessResponse> deleteAddress(
            @Path("id") Integer id
    );

    //coupons
    @GET("patient/coupons/")
    Call<CouponsListResponce> getCoupon();

    /**
     * Posts the coupon code as a form field to the same path that getCoupon reads with GET.
     */
    @FormUrlEncoded
    @POST("patient/coupons/")
    @Headers("Accept: application/json")
    Call<CouponsResponce> applyCoupon(
            @Field("coupon") String coupon
    );

    /**
     * Sends the coupon as a query parameter on a GET. A null coupon drops the parameter entirely
     * rather than sending an empty value.
     */
    @GET("patient/apply-coupon-for-cart/")
    Call<CouponsResponce> getDiscount(
            @Query("coupon") String coupon
    );




    @GET("patient/my-wallet/")
    Call<WalletResponse> myWallet();

    @GET("patient/my-wallet-transaction-history/")
    Call<PointHistoryResponce> myWalletHistory();

    /**
     * Returns the same list type as getCoupon but from the applied-coupons path.
     */
    @GET("patient/coupons/applied/")
    Call<CouponsListResponce> getCouponList();

    //refer
    @GET("patient/refer-a-friend/")
    Call<ReferResponse> getMyRefer(@Query("lang") String lang);

    @GET("loyalty-programs/")
    Call<ProgramResponce> getProgram();

    /**
     * The referral code is posted as the code field; the outcome comes back only as a
     * SuccessResponse.
     */
    @POST("patient/use-referral/")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<SuccessResponse> applyReferral(
            @Field("code") String code
    );

    /**
     * doctor_id is typed as an InvestigationProfile. Retrofit's string conversion, which by
     * default calls toString, produces the field text. postFeedback posts to the same path with an
     * Integer id.
     */
    @Headers("Accept: application/json")
    @POST("patient/feedback/")
    @FormUrlEncoded
    Call<SuccessResponse> sentFeedback(
            @Field("rating") Integer rating,
            @Field("doctor_id") InvestigationProfile doctor_id
    );

    /**
     * Date and time are plain strings, so their format is whatever the caller builds. The doctor
     * is identified by its Integer id.
     */
    @POST("patient/appointment/")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<BookAppointmentResponse> saveAppointment(
            @Field("date") String date,
            @Field("time") String time,
            @Field("doctor_id") Integer doctorId
    );

    @POST("patient/feedback/")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<SuccessResponse> postFeedback(
            @Field("rating") Integer rating,
            @Field("doctor_id") Integer doctorId
    );

    /**
     * The order id goes in the path and the cancellation remarks in the form body of a PUT.
     */
    @PUT("patient/medicine-orders/{id}/cancel/")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<SuccessResponse> cancelOrder(
            @Path("id") Integer id,
            @Field("remarks") String remarks
    );

    /**
     * This four-part overload and the six-part one below post to the same path. Any part whose
     * RequestBody is null is left out of the multipart body by Retrofit.
     */
    @Multipart
    @POST("patient/medicine-orders/")
    Call<SuccessResponse> order_medicine_prescriptionR(
            @Part MultipartBody.Part image,
            @Part("address_id") RequestBody address,
            @Part("delivery_fee") RequestBody delivery,
            @Part("payment_method") RequestBody payment_method
    );

    @Multipart
    @POST("patient/medicine-orders/")
    Call<SuccessResponse> order_medicine_prescriptionR(
            @Part MultipartBody.Part image,
            @Part("remarks") RequestBody remarks,
            @Part("address_id") RequestBody address,
            @Part("delivery_fee") RequestBody delivery,
            @Part("payment_method") RequestBody payment_method,
            @Part("needs_reminder") RequestBody needs_reminder
    );

    /**
     * Sends the order list as a JSON array body, whereas orderMedicine below sends a single
     * OrderMedicineFinal to the same path and decodes a different response type.
     */
    @Headers("Accept: application/json")
    @POST("patient/medicine-orders/")
    Call<SuccessResponse> order_medicine(
            @Body List<OrderMedicine> orderList
    );

    @Headers("Accept: application/json")
    @POST("patient/medicine-orders/")
    Call<SuccessResponseMedicineOrder> orderMedicine(
            @Body OrderMedicineFinal orderList
    );

    /**
     * This and the next several GETs take no arguments and fetch home-screen content: popups,
     * sliders and featured products.
     */
    @GET("patient/telemedicine-home-popup/")
    Call<TeleMedicinePopupResponse> getTeleMedicinePopup();

    @GET("patient/telemedicine-appointment-slider/")
    Call<TMASliderResponse> getTMASliderResponse();

    @GET("patient/medicine-page-top-slider/")
    Call<SliderResponse> getSlider();

    @GET("patient/medicine-homepage-products/")
    Call<BestSellingProductResponse> getbestSellingProduct();

    @GET("patient/medicine-home-popup/")
    Call<MedicinePopupResponse> getMedicinePopup();

    /**
     * Posts the token as the same token field that linkAccount uses, but receives a LogInResponce.
     */
    @POST("patient/login/")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<LogInResponce> login(
            @Field("token") String fcmToken
    );

    @GET("customer-survey/")
    Call<SurveyResponce> getSurvey();


    /**
     * Retrofit omits null query values, so passing a null strength sends the same query string as
     * the four-argument overload below.
     */
    @GET("patient/medicine-details/")
    Call<MedicineDetailsResponce> getMedicineDetails(
            @Query("generic_name") String generic_name,
            @Query("category_name") String category_name,
            @Query("id") String id,
            @Query("strength") String strength,
            @Query("lang") String lang
    );

    @GET("patient/medicine-details/")
    Call<MedicineDetailsResponce> getMedicineDetails(
            @Query("generic_name") String generic_name,
            @Query("category_name") String category_name,
            @Query("id") String id,
            @Query("lang") String lang
    );

    /**
     * Paging uses from and to indexes here. The diagnostic-test calls further down page with limit
     * and offset instead.
     */
    @GET("patient/generic-products/")
    Call<MedicineDetailsResponce> getAllGenericMedicine(
            @Query("generic_name") String generic_name,
            @Query("from") Integer from,
            @Query("to") Integer to
    );

    /**
     * The first argument is sent as category_name regardless of its Java name.
     */
    @GET("patient/category-products/")
    Call<SeeAllMedicineResponse> getAllMedicine(
            @Query("category_name") String generic_name,
            @Query("from") Integer from,
            @Query("to") Integer to
    );

    /**
     * The search text is sent as the q parameter, with the same from and to range paging as the
     * listing calls.
     */
    @GET("patient/search-medicines/")
    Call<SearchMedicineResponse> getSearchMedicine(
            @Query("q") String generic_name,
            @Query("from") Integer from,
            @Query("to") Integer to
            );

    @GET("patient/medicine-orders/")
    Call<MedicineOrderResponse> getMyOrder(
            @Query("from") Integer from,
            @Query("to") Integer to
    );

    /**
     * Forwards the payment result fields one by one as form data. This path has no trailing slash
     * and the call sets no Accept header, unlike most POSTs here.
     */
    @POST("appointment-bkash-payment")
    @FormUrlEncoded
    Call<SuccessResponse> ApiRequests(
            @Field("paymentID") String paymentId,
            @Field("createTime") String createTime,
            @Field("updateTime") String updateTime,
            @Field("trxID") String trxID,
            @Field("transactionStatus") String transactionStatus,
            @Field("amount") String amount,
            @Field("currency") String currency,
            @Field("intent") String intent,
            @Field("merchantInvoiceNumber") String merchantInvoiceNumber,
            @Field("customerMsisdn") String customerMsisdn
    );

    /**
     * The Accept header carries a charset parameter. The Double amounts go out through their
     * string form, for example 500.0 becomes "500.0".
     */
    @FormUrlEncoded
    @Headers("Accept: application/json ;charset=utf-8")
    @POST("patient/payment/")
    Call<PaymentSucessResponse> saveAppointmentPayment(
            @Field("appointment_id") Integer appointment_id,
            @Field("status") String status,
            @Field("tran_date") String tran_date,
            @Field("tran_id") String tran_id,
            @Field("val_id") String val_id,
            @Field("amount") Double amount,
            @Field("store_amount") Double store_amount,
            @Field("card_type") String card_type,
            @Field("value_a") String value_a
    );

    /**
     * The test order id travels in the path of a PUT rather than as a field, and unlike the two
     * other payment calls no value_a field is sent.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json ;charset=utf-8")
    @PUT("patient/diagnostic-test/{id}/")
    Call<SuccessResponse> savePORderPayment(
            @Path("id") Integer id,
            @Field("status") String status,
            @Field("tran_date") String tran_date,
            @Field("tran_id") String tran_id,
            @Field("val_id") String val_id,
            @Field("amount") Double amount,
            @Field("store_amount") Double store_amount,
            @Field("card_type") String card_type
    );

    @GET("patient/appointment/")
    Call<AppointmentHistoryResponse> getmyAppointment();

    /**
     * Passing null for past omits the parameter, which makes the request identical to the
     * no-argument overload above.
     */
    @GET("patient/appointment/")
    Call<AppointmentHistoryResponse> getmyAppointment(
            @Query("past") String past
    );

    /**
     * The remarks argument is sent under the field name value_a, matching the extra field posted
     * by saveAppointmentPayment.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json ;charset=utf-8")
    @POST("patient/medicine-order-payment/")
    Call<SuccessResponse> saveMedicinePayment(
            @Field("order_id") Integer order_id,
            @Field("status") String status,
            @Field("tran_date") String tran_date,
            @Field("tran_id") String tran_id,
            @Field("val_id") String val_id,
            @Field("amount") Double amount,
            @Field("store_amount") Double store_amount,
            @Field("card_type") String card_type,
            @Field("value_a") String remarks
    );


    @GET("patient/profile/")
    Call<ProfileResponce> getProfile();

    /**
     * All four profile-editing methods post multipart to the same path. They differ only in which
     * parts they include, and any null RequestBody part is skipped.
     */
    @Multipart
    @POST("patient/profile/")
    Call<SuccessResponse> saveEditProfileWithImage(
            @Part("name") RequestBody name,
            @Part("age") RequestBody age,
            @Part("gender") RequestBody gender,
            @Part("address") RequestBody address,
            @Part MultipartBody.Part image
    );

    /**
     * Sends only the image part, so just the picture is submitted without other profile parts.
     */
    @Multipart
    @POST("patient/profile/")
    Call<SuccessResponse> saveEditProfileWithImage(
            @Part MultipartBody.Part image
    );

    /**
     * Carries a phone part but no image, unlike the other profile-editing variants.
     */
    @Multipart
    @POST("patient/profile/")
    Call<SuccessResponse> saveEditProfile(
            @Part("name") RequestBody name,
            @Part("age") RequestBody age,
            @Part("gender") RequestBody gender,
            @Part("address") RequestBody address,
            @Part("phone") RequestBody phone
    );

    /**
     * Adds parent_referral_code alongside the profile fields and image when the profile is
     * created.
     */
    @Multipart
    @POST("patient/profile/")
    Call<SuccessResponse> saveCreateEditProfile(
            @Part("name") RequestBody name,
            @Part("age") RequestBody age,
            @Part("gender") RequestBody gender,
            @Part("address") RequestBody address,
            @Part("parent_referral_code") RequestBody parent_referral_code,
            @Part MultipartBody.Part image
    );

    @GET("patient/investigation-report/")
    Call<InvestigationResponse> getInvestigationReport();

    @GET("patient/prescription/")
    Call<PrescriptionResponse> getPrescription();

    @GET("patient/address/")
    Call<AllAddressResponse> getAddressList();

    @GET("patient/department/")
    Call<DepartmentResponse> getDepartment();

    /**
     * The department name is encoded into the final path segment, and no trailing slash is
     * appended.
     */
    @GET("patient/department/{name}")
    Call<DepartmentDoctorResponse> getDepartmentDoctor(
            @Path("name") String department
    );

    /**
     * Fetches doctor details from an appointment path keyed by the Integer id.
     */
    @GET("patient/appointment/{id}")
    Call<DoctorDetailsResponse> getDoctorDetails(
            @Path("id") Integer id
    );

    /**
     * Pages with limit and offset. For example, limit 20 with offset 40 requests items 41 to 60 if
     * the server counts from zero.
     */
    @GET("patient/diagnostic-tests/")
    Call<AmarLabResponce> getAllTest(
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    @GET("patient/diagnostic-tests/")
    Call<AmarLabResponce> getSearchTest(
            @Query("q") String test_name,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * This and the three filters below query the same item path, each with a different
     * Django-style lookup parameter, and all decode into AmarLabResponce.
     */
    @GET("diagnostic/diagnostic-test-item/")
    Call<AmarLabResponce> getCategoryTest(
            @Query("category_test__category__slug") String category,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    @GET("diagnostic/diagnostic-test-item/")
    Call<AmarLabResponce> getBranchLocationTest(
            @Query("testitem__branch__location__name") String branch_location,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * encoded set to true makes Retrofit insert the value without re-escaping, so an already
     * escaped %26 stays %26 instead of becoming %2526. The caller must supply the escaping.
     */
    @GET("diagnostic/diagnostic-test-item/")
    Call<AmarLabResponce> getBranchLabTest(
            @Query(value = "testitem__branch__lab__name", encoded = true) String lab_location,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * The ordering value is passed through unchanged as the sort key the server applies.
     */
    @GET("diagnostic/diagnostic-test-item/")
    Call<AmarLabResponce> getOrderingTest(
            @Query("ordering") String ordering,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * The order is sent as a converter-serialized JSON body, and the reply decodes into its own
     * response type.
     */
    @POST("patient/diagnostic-tests/orders/")
    @Headers("Accept: application/json")
    Call<DiagnosticsOrderPlaceResponce> dOrderPlace(
            @Body DiagnosticsOrderPlace diagnosticsOrder
    );

    /**
     * Reads from the singular diagnostic-test path; the method below reads placed orders from
     * diagnostic-tests/orders into a separately named response type.
     */
    @GET("patient/diagnostic-test/")
    Call<MyDiagnosticsTestResponce> geMyTest();

    @GET("patient/diagnostic-tests/orders/")
    Call<MyDiagnosticsTestResponse> geMyTestAmarLab();
}
