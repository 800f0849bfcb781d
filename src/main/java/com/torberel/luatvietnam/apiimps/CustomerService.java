/*
 * Declares the Retrofit calls for customer accounts: registration, password and profile changes,
 * field and province preferences, saved documents, device tokens, feedback, avatar upload,
 * document listings and notification settings. Every call except getToken wraps its result in
 * ResponseObj, while getToken returns a bare TokenAuth.
 */
package com.torberel.luatvietnam.apiimps;

import com.torberel.luatvietnam.objects.ChangePass;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.CustomerDeviceToken;
import com.torberel.luatvietnam.objects.CustomerDoc;
import com.torberel.luatvietnam.objects.CustomerField;
import com.torberel.luatvietnam.objects.CustomerNotifySetting;
import com.torberel.luatvietnam.objects.CustomerProvince;
import com.torberel.luatvietnam.objects.CustomerRegisterResult;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.FeedBack;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.Province;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.TokenAuth;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CustomerService {
    @POST("api/customer/register")
    Call<ResponseObj<CustomerRegisterResult>> register(@Body Customer requestModel);

    /**
     * Sends the same Customer body as register but to the registerOpenAuth endpoint.
     */
    @POST("api/customer/registerOpenAuth")
    Call<ResponseObj<CustomerRegisterResult>> registerOpenAuth(@Body Customer requestModel);

    @POST("api/customer/ChangePass")
    Call<ResponseObj<String>> changePass(@Body ChangePass requestModel);

    @GET("api/customer/ForgotPassword")
    Call<ResponseObj<String>> forgotPassword(@Query("customerName") String customerName);

    @POST("api/customer/UpdateProfile")
    Call<ResponseObj<String>> updateProfile(@Body Customer requestModel);

    /**
     * A profile can be fetched by numeric id in the path, or by name through the customerName
     * query parameter below, which Retrofit URL-encodes.
     */
    @GET("api/customer/GetProfileById/{customerId}")
    Call<ResponseObj<Customer>> getProfileById(@Path("customerId") int customerId);

    @GET("api/customer/GetProfileByName")
    Call<ResponseObj<Customer>> getProfileByName(@Query("customerName") String customerName);

    /**
     * IsSelectByUser is an int path segment, not a boolean, and the TCVN variant below takes the
     * same arguments against its own endpoint.
     */
    @GET("api/customer/GetField/{CustomerId}/{IsSelectByUser}")
    Call<ResponseObj<List<Field>>> getField(@Path("CustomerId") int customerId, @Path("IsSelectByUser") int isSelectByUser);

    @GET("api/customer/GetField_TCVN/{CustomerId}/{IsSelectByUser}")
    Call<ResponseObj<List<Field>>> getFieldTCVN(@Path("CustomerId") int customerId, @Path("IsSelectByUser") int isSelectByUser);

    @POST("api/customer/FieldSave")
    Call<ResponseObj<String>> fieldSave(@Body CustomerField requestModel);

    @POST("api/customer/FieldSaveTCVN")
    Call<ResponseObj<String>> fieldSaveTCVN(@Body CustomerField requestModel);

    @GET("api/customer/GetProvince/{CustomerId}/{IsSelectByUser}")
    Call<ResponseObj<List<Province>>> getProvince(@Path("CustomerId") int customerId, @Path("IsSelectByUser") int isSelectByUser);

    @POST("api/customer/ProvinceSave")
    Call<ResponseObj<String>> provinceSave(@Body CustomerProvince requestModel);


    /**
     * DocSave and DocDelete post the same CustomerDoc body, so only the endpoint decides the
     * action.
     */
    @POST("api/customer/DocSave")
    Call<ResponseObj<String>> docSave(@Body CustomerDoc requestModel);

    @POST("api/customer/DocDelete")
    Call<ResponseObj<String>> docDelete(@Body CustomerDoc requestModel);

    @POST("api/customer/CustomerDeviceTokensInsert")
    Call<ResponseObj<String>> insertTockenFCM(@Body CustomerDeviceToken requestModel);

    @POST("api/customer/CustomerDeviceTokensLogout")
    Call<ResponseObj<String>> logoutTockenFCM(@Body CustomerDeviceToken requestModel);

    @POST("api/customer/SendFeedBackDocError")
    Call<ResponseObj<String>> sendFeedBackDocError(@Body FeedBack requestModel);

    /**
     * Form-encoded POST to the token path: the three arguments become the grant_type, username and
     * password form fields, and the response is read straight into TokenAuth.
     */
    @POST("token")
    @FormUrlEncoded
    Call<TokenAuth> getToken(@retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Field("username") String username, @retrofit2.http.Field("password") String password);

    /**
     * The caller builds the MultipartBody.Part holding the file, while customerId travels as a
     * query parameter rather than as a part.
     */
    @Multipart
    @POST("api/customer/UploadAvatar")
    Call<ResponseObj<String>> uploadAvatar(@Part MultipartBody.Part body, @Query("customerId") int customerId);

    @POST("api/customer/SendFeedBack")
    Call<ResponseObj<String>> sendFeedBack(@Body FeedBack requestModel);

    /**
     * Paged listings put customerId first, then docGroupId for favourites, then pageIndex and
     * pageSize; customer 7, page 1, size 10 gives api/customer/GetDocEffect/7/1/10.
     */
    @GET("api/customer/GetDocEffect/{customerId}/{pageIndex}/{pageSize}")
    Call<ResponseObj<List<Docs>>> getDocEffect(@Path("customerId") int customerId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize);

    /**
     * Search variants post a DocFilter body with the customer id in the path and return a
     * DocSearchResult instead of a bare list.
     */
    @POST("api/customer/SearchDocEffect/{customerId}")
    Call<ResponseObj<DocSearchResult>> searchDocEffect(@Path("customerId") int customerId, @Body DocFilter docFilter);

    @GET("api/customer/GetDocFavorite/{customerId}/{docGroupId}/{pageIndex}/{pageSize}")
    Call<ResponseObj<List<Docs>>> getDocFavorite(@Path("customerId") int customerId, @Path("docGroupId") int docGroupId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize);

    @POST("api/customer/SearchDocFavorite/{customerId}")
    Call<ResponseObj<DocSearchResult>> searchDocFavorite(@Path("customerId") int customerId, @Body DocFilter docFilter);

    //----------Notify Settings----------------------
    @POST("api/customer/GetNotifySettings")
    Call<ResponseObj<CustomerNotifySetting>> notifySettingGet(@Body CustomerNotifySetting requestModel);

    /**
     * Like notifySettingGet above, which is also a POST carrying a CustomerNotifySetting body,
     * this sends the whole settings model and gets back only a string result.
     */
    @POST("api/customer/CustomerNotifySettingUpdate")
    Call<ResponseObj<String>> notifySettingUpdate(@Body CustomerNotifySetting requestModel);
}
