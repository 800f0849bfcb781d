/*
 * Declares the Retrofit calls that fetch lookup lists: provinces, genders, languages, occupations,
 * issuing organs, document groups, document types, effect statuses and fields. Several of these
 * also come in suffixed variants, plus there is a signer autocomplete. Every call except the
 * signer lookup is an argument-free GET that returns a list inside ResponseObj.
 */
package com.torberel.luatvietnam.apiimps;

import com.torberel.luatvietnam.objects.DocGroup;
import com.torberel.luatvietnam.objects.DocType;
import com.torberel.luatvietnam.objects.EffectStatus;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.Gender;
import com.torberel.luatvietnam.objects.Language;
import com.torberel.luatvietnam.objects.Occupation;
import com.torberel.luatvietnam.objects.Organ;
import com.torberel.luatvietnam.objects.Province;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.Signer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DictionaryService {
    @GET("api/dictionary/GetProvinces")
    Call<ResponseObj<List<Province>>> GetProvinces();

    @GET("api/dictionary/GetGenders")
    Call<ResponseObj<List<Gender>>> GetGenders();

    @GET("api/dictionary/GetLanguages")
    Call<ResponseObj<List<Language>>> GetLanguages();

    @GET("api/dictionary/GetOccupations")
    Call<ResponseObj<List<Occupation>>> GetOccupations();

    @GET("api/dictionary/GetOrgans")
    Call<ResponseObj<List<Organ>>> GetOrgans();

    /**
     * Suffixed methods such as this one call their own endpoint but return the same element type
     * as the unsuffixed version, so callers choose the variant only by the method.
     */
    @GET("api/dictionary/GetOrgans_UBNDTinh")
    Call<ResponseObj<List<Organ>>> GetOrgans_UBNDTinh();

    @GET("api/dictionary/GetDocGroups")
    Call<ResponseObj<List<DocGroup>>> GetDocGroups();

    @GET("api/dictionary/GetDocTypes")
    Call<ResponseObj<List<DocType>>> GetDocTypes();

    @GET("api/dictionary/GetDocTypes_VBPQ")
    Call<ResponseObj<List<DocType>>> GetDocTypes_VBPQ();

    @GET("api/dictionary/GetDocTypes_DuThao")
    Call<ResponseObj<List<DocType>>> GetDocTypes_DuThao();

    @GET("api/dictionary/GetDocTypes_VBUBND")
    Call<ResponseObj<List<DocType>>> GetDocTypes_VBUBND();

    @GET("api/dictionary/GetDocTypes_TCVN")
    Call<ResponseObj<List<DocType>>> GetDocTypes_TCVN();

    @GET("api/dictionary/GetDocTypes_CongVan")
    Call<ResponseObj<List<DocType>>> GetDocTypes_CongVan();

    @GET("api/dictionary/GetEffectStatus")
    Call<ResponseObj<List<EffectStatus>>> GetEffectStatus();

    @GET("api/dictionary/GetEffectStatus_VBPQ")
    Call<ResponseObj<List<EffectStatus>>> GetEffectStatus_VBPQ();

    @GET("api/dictionary/GetEffectStatus_DuThao")
    Call<ResponseObj<List<EffectStatus>>> GetEffectStatus_DuThao();

    @GET("api/dictionary/GetFields_VBPQ")
    Call<ResponseObj<List<Field>>> GetFields_VBPQ();

    /**
     * This is the only POST here: the keyword string itself is the request body, serialised by the
     * client's converter, and the result is typed as an ArrayList rather than a List.
     */
    @POST("api/dictionary/GetSignerAutoComplete")
    Call<ResponseObj<ArrayList<Signer>>> GetSignerAutoComplete(
            @Body String keyword);
}
