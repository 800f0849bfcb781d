/*
 * Reads and writes articles in the default Realm, storing each one as an ArticleObj row whose JSON
 * column holds the whole Article serialized by Gson. getArticleById queries by ArticleId and
 * rebuilds the Article from the first match. saveArticle builds a row and inserts it inside a
 * transaction. Each method opens and closes its own Realm instance, so calls share no state, and
 * failures are only printed.
 */
package com.torberel.luatvietnam.realm.Helper;

import android.content.Context;

import com.google.gson.Gson;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.realm.RealmObject.ArticleObj;

import io.realm.Realm;
import io.realm.RealmResults;

public class LawRealmHelper {
    /**
     * Returns null when no row has the id or when anything throws.
     */
    public static com.torberel.luatvietnam.objects.Article getArticleById(Context context, int articleId) {
        try {

            // Opened here and closed once the lookup has finished.
            Realm realm = Realm.getDefaultInstance();
            try {
            RealmResults<ArticleObj> rl = realm.where(ArticleObj.class)
                    .equalTo("ArticleId",articleId).findAll();
            if (rl != null && rl.size() > 0) {
                // Several rows could carry the same ArticleId, and only the first one is used.
                ArticleObj obj = rl.first();
                return obj.getDataArticle();
            }
            } finally {
                // The return expression runs before this finally block, so the Article is
                // deserialized while the Realm is still open.
                realm.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 whether the insert succeeds or fails.
     */
    public static int saveArticle(Context context, com.torberel.luatvietnam.objects.Article article) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The article id fills both the primary key and ArticleId, so saving an id that is
            // already stored makes Realm's insert throw, and that is handled below.
            ArticleObj obj = new ArticleObj(
                    article.getArticleId(),
                    article.getArticleId(),
                    article.getTitle(),
                    article.getArticleUrl(),
                    new Gson().toJson(article)
            );
            realm.beginTransaction();
            realm.insert(obj);
            realm.commitTransaction();
        } catch (Exception ex) {
            // A failure in getDefaultInstance leaves realm null, and a failure before
            // beginTransaction leaves no transaction, so the cancel runs only when one is open.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            ex.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return 0;
    }
}
