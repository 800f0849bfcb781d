/*
 * Declares the Retrofit calls for a customer's messages: unread count, single and bulk delete,
 * marking as read, detail and paged listing, each returning a ResponseObj. The three POSTs carry
 * no body; their id travels as a query parameter.
 */
package com.torberel.luatvietnam.apiimps;

import com.torberel.luatvietnam.objects.Message;
import com.torberel.luatvietnam.objects.ResponseObj;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageService {
    @GET("api/message/CountUnRead/{customerId}")
    Call<ResponseObj<String>> CountUnRead(@Path("customerId") int customerId);

    @POST("api/message/Delete")
    Call<ResponseObj<String>> Delete(@Query("messageId") int messageId);

    @POST("api/message/DeleteAll")
    Call<ResponseObj<String>> DeleteAll(@Query("customerId") int customerId);

    @POST("api/message/UpdateHasRead")
    Call<ResponseObj<String>> UpdateHasRead(@Query("messageId") int messageId);

    @GET("api/message/GetDetail/{messageId}")
    Call<ResponseObj<Message>> GetDetail(@Path("messageId") int messageId);

    /**
     * Here the path puts pageSize before pageIndex, so customer 7, size 20 and page 2 request
     * api/message/GetPage/7/20/2.
     */
    @GET("api/message/GetPage/{customerId}/{pageSize}/{pageIndex}")
    Call<ResponseObj<List<Message>>> GetPage(@Path("customerId") int customerId, @Path("pageSize") int pageSize, @Path("pageIndex") int pageIndex);
}
