/*
 * Declares the Retrofit calls for news: static pages, category menus, history, paged article
 * lists, article detail, keyword search and view logging. Each method returns an unexecuted Call
 * whose body is parsed into the ResponseObj wrapper, and callers run it with execute or enqueue.
 */
package com.torberel.luatvietnam.apiimps;

import com.torberel.luatvietnam.fragments.ArticleViewLog;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.ResponseObj;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ArticleService {
    @GET("api/article/GetGioiThieu")
    Call<ResponseObj<Article>> GetGioiThieu();
    @GET("api/article/GetLienHe")
    Call<ResponseObj<Article>> GetLienHe();
    @GET("api/article/GetMenuCateTop")
    Call<ResponseObj<List<Category>>> GetMenuCateTop();
    @GET("api/article/GetMenuCatePopup")
    Call<ResponseObj<List<Category>>> GetMenuCatePopup();
    @GET("api/article/GetHistory")
    Call<ResponseObj<List<Article>>> GetHistory();
    /**
     * Path segments are filled from the arguments, so cateId 5, pageIndex 1 and pageSize 20
     * request api/article/GetByCateId/5/1/20 relative to the base URL.
     */
    @GET("api/article/GetByCateId/{cateId}/{pageIndex}/{pageSize}")
    Call<ResponseObj<Category>> GetPagingByCateId(@Path("cateId") int cateId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize);
    @GET("api/article/GetDetailById/{articleId}/{pageSizeOther}")
    Call<ResponseObj<Article>> getDetailById(@Path("articleId") int articleId, @Path("pageSizeOther") int pageSizeOther);
    @GET(" api/article/SearchByKeyword/{pageIndex}/{pageSize}")
    Call<ResponseObj<Category>> SearchByKeyword(@Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Query("keyword") String keyword);
    /**
     * The ArticleViewLog is serialised as the request body by the client's converter.
     */
    @POST("api/article/InsertLogView")
    Call<ResponseObj<String>> insertLogView(@Body ArticleViewLog articleViewLog);
}
