/*
 * Acts as the single factory for the Retrofit service interfaces. Each getter asks
 * APIRetrofitClient for a client bound to one shared base URL, and Retrofit then builds an
 * implementation of the requested interface.
 */
package com.torberel.luatvietnam.apiimps;

import android.content.Context;

import com.torberel.luatvietnam.utils.NDKHelper;

public class APIService {

    /**
     * Read once through NDKHelper when the class is initialised, then used as the base URL for
     * every service below, so all relative endpoint paths resolve against it.
     */
    public static final String baseUrlToken = (new NDKHelper()).getBaseUrlToken();

    public static DictionaryService getDictionaryService(Context context) {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(DictionaryService.class);
    }

    public static CustomerService getCustomerService(Context context) {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(CustomerService.class);
    }

    public static DocService getDocService(Context context) {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(DocService.class);
    }
    public static ArticleService getArticleService(Context context) {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(ArticleService.class);
    }
    public static MessageService getMessageService(Context context) {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(MessageService.class);
    }
}
