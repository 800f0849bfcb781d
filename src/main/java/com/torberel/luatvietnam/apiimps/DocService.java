/*
 * Declares the Retrofit calls for legal documents: home-screen data, paged lists, filtered and
 * keyword search, relations and diagrams, content in several renderings, properties, files,
 * item-level content and references, and view and search logging. Every call returns a ResponseObj
 * wrapper, and its inputs travel as path segments, query parameters or a request body.
 */
package com.torberel.luatvietnam.apiimps;

import com.torberel.luatvietnam.objects.DocByGroup;
import com.torberel.luatvietnam.objects.DocFile;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocItemRelate;
import com.torberel.luatvietnam.objects.DocNewsSearchResult;
import com.torberel.luatvietnam.objects.DocRelateData;
import com.torberel.luatvietnam.objects.DocRelateDiagramData;
import com.torberel.luatvietnam.objects.DocRelateEffectData;
import com.torberel.luatvietnam.objects.DocSearchLog;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.DocViewLog;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.HomeData;
import com.torberel.luatvietnam.objects.ResponseObj;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DocService {
    @GET("api/docs/GetDataHome")
    Call<ResponseObj<List<DocByGroup>>> GetDataHome();

    /**
     * Home data comes in three forms: one with no arguments, and two with the platform and version
     * names placed in the path. GetDataHomeWithVersion2 returns a single HomeData instead of a
     * list of DocByGroup.
     */
    @GET("api/docs/GetDataHomeWithVersion/{platformName}/{versionName}")
    Call<ResponseObj<List<DocByGroup>>> GetDataHomeWithVersion(@Path("platformName") String platformName, @Path("versionName") String versionName);

    @GET("api/docs/GetDataHomeWithVersion2/{platformName}/{versionName}")
    Call<ResponseObj<HomeData>> GetDataHomeWithVersion2(@Path("platformName") String platformName, @Path("versionName") String versionName);

    /**
     * The three paged lists share the shape id, pageIndex, pageSize in the path, and each returns
     * one DocByGroup for the requested page.
     */
    @GET("api/docs/GetByDocGroup/{docGroupId}/{pageIndex}/{pageSize}")
    Call<ResponseObj<DocByGroup>> GetByDocGroup(@Path("docGroupId") int docGroupId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize);

    @GET("api/docs/GetDuThaoByEffectStatus/{effectStatusId}/{pageIndex}/{pageSize}")
    Call<ResponseObj<DocByGroup>> GetDuThaoByEffectStatus(@Path("effectStatusId") int effectStatusId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize);

    @GET("api/docs/GetTCVNByDocType/{docTypeId}/{pageIndex}/{pageSize}")
    Call<ResponseObj<DocByGroup>> GetTCVNByDocType(@Path("docTypeId") int docTypeId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize);

    /**
     * Full search posts a DocFilter body, while the two keyword searches below send the keyword as
     * a URL-encoded query parameter after the paging segments.
     */
    @POST("api/docs/Search")
    Call<ResponseObj<DocSearchResult>> Search(@Body DocFilter docFilter);

    @GET("api/docs/SearchByKeyword/{pageIndex}/{pageSize}")
    Call<ResponseObj<DocSearchResult>> SearchByKeyword(@Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Query("keyword") String keyword);

    @GET("api/docs/SearchDocAndNewsByKeyword/{pageIndex}/{pageSize}")
    Call<ResponseObj<DocNewsSearchResult>> SearchDocAndNewsByKeyword(@Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Query("keyword") String keyword);

    /**
     * relateTypeId picks the relation kind and the page is cut by pageIndex and pageSize, so docId
     * 12, type 3, page 1 and size 20 request api/docs/GetDocRelate/12/3/1/20.
     */
    @GET("api/docs/GetDocRelate/{docId}/{relateTypeId}/{pageIndex}/{pageSize}")
    Call<ResponseObj<DocRelateData>> GetDocRelate(@Path("docId") int docId, @Path("relateTypeId") int relateTypeId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize);

    @GET("api/docs/GetDocRelateEffect/{docId}")
    Call<ResponseObj<DocRelateEffectData>> GetDocRelateEffect(@Path("docId") int docId);

    @GET("api/docs/GetDocRelateDiagram/{docId}")
    Call<ResponseObj<DocRelateDiagramData>> GetDocRelateDiagram(@Path("docId") int docId);

    @GET("api/docs/GetDocRelateDiagramVBHN/{docId}")
    Call<ResponseObj<DocRelateDiagramData>> GetDocRelateDiagramVBHN(@Path("docId") int docId);

    @GET("api/docs/GetDocRelateDiagramTCVN/{docId}")
    Call<ResponseObj<DocRelateDiagramData>> GetDocRelateDiagramTCVN(@Path("docId") int docId);

    /**
     * The content calls from here through GetDocProperty all take only the document id and each
     * returns a Docs object from its own endpoint.
     */
    @GET("api/docs/GetDocContent/{docId}")
    Call<ResponseObj<Docs>> GetDocContent(@Path("docId") int docId);

    @GET("api/docs/GetDocContentMarkChange/{docId}")
    Call<ResponseObj<Docs>> GetDocContentMarkChange(@Path("docId") int docId);

    @GET("api/docs/GetDocContentEn/{docId}")
    Call<ResponseObj<Docs>> GetDocContentEn(@Path("docId") int docId);

    @GET("api/docs/GetDocContentMix/{docId}")
    Call<ResponseObj<Docs>> GetDocContentMix(@Path("docId") int docId);

    @GET("api/docs/GetDocProperty/{docId}")
    Call<ResponseObj<Docs>> GetDocProperty(@Path("docId") int docId);

    @GET("api/docs/GetDocFile/{docId}")
    Call<ResponseObj<List<DocFile>>> GetDocFile(@Path("docId") int docId);

    @GET("api/docs/GetListDocItemReference/{docItemId}")
    Call<ResponseObj<List<DocItemRelate>>> getListDocItemReference(@Path("docItemId") int docItemId);

    @POST("api/docs/InsertLogView")
    Call<ResponseObj<String>> insertLogView(@Body DocViewLog docViewLog);

    @POST("api/docs/InsertLogSearch")
    Call<ResponseObj<String>> insertLogSearch(@Body DocSearchLog docSearchLog);

    /**
     * Mixes a path id with a query parameter: docItemId 9 and viewType 2 request
     * api/docs/GetDocItemContent/9?viewType=2.
     */
    @GET("api/docs/GetDocItemContent/{docItemId}")
    Call<ResponseObj<Docs>> getDocItemContent(@Path("docItemId") int docItemId,@Query("viewType") int viewType);

    /**
     * The Java parameter type is sent under the query name itemType, so the argument name and the
     * name on the wire differ.
     */
    @GET("api/docs/GetDocItemContentByDocItemRelateId/{docItemRelateId}")
    Call<ResponseObj<Docs>> getDocItemContentByDocItemRelateId(@Path("docItemRelateId") int docItemRelateId, @Query("itemType") int type, @Query("viewType") int viewType);
}
