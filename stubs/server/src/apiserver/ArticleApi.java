// Replacement API server (stand-in for the real API, which can't be had): api/article/*.
package apiserver;

import apiserver.ApiServer.HttpError;
import apiserver.ApiServer.Req;
import apiserver.Models.Article;
import apiserver.Models.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static apiserver.ApiServer.abs;
import static apiserver.ApiServer.copy;
import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;

class ArticleApi {
    static final int INTRO = 545, CONTACT = 527, HISTORY_CATEGORY = 672, NEWEST_CATEGORY = 512;
    private final Store s;

    ArticleApi(Store s) {
        this.s = s;
    }

    Object handle(String name, Req r) {
        switch (name) {
            case "getgioithieu":
                return fixed(INTRO, r.base);
            case "getlienhe":
                return fixed(CONTACT, r.base);
            case "getmenucatetop":
                return ok(s.categories.stream().filter(c -> c.Top).map(ApiServer::copy).collect(Collectors.toList()));
            case "getmenucatepopup": {
                // each root directly followed by its children
                List<Category> out = new ArrayList<>();
                for (Category c : s.categories) {
                    if (c.Hidden || c.ParentCategoryId > 0) continue;
                    out.add(copy(c));
                    s.categories.stream().filter(ch -> ch.ParentCategoryId == c.CategoryId).forEach(ch -> out.add(copy(ch)));
                }
                return ok(out);
            }
            case "gethistory":
                return ok(rows(s.articles.values().stream().filter(a -> a.CategoryId == HISTORY_CATEGORY)
                        .sorted((a, b) -> b.PublishTime.compareTo(a.PublishTime)).collect(Collectors.toList()), r.base));
            case "getbycateid": {
                // 0 and 512 = every category; a parent includes its children's articles
                int id = r.arg(0);
                Category c = s.category(id == 0 ? NEWEST_CATEGORY : id);
                if (c == null || c.Hidden) return fail("Không tìm thấy chuyên mục");
                List<Article> all = s.visibleArticles().stream().filter(a -> c.CategoryId == NEWEST_CATEGORY
                        || a.CategoryId == c.CategoryId || s.category(a.CategoryId).ParentCategoryId == c.CategoryId).collect(Collectors.toList());
                return ok(category(c, all, r.arg(1), r.arg(2), r.base));
            }
            case "getdetailbyid": {
                Article a = s.articles.get(r.arg(0));
                if (a == null) throw new HttpError(404, fail("Không tìm thấy bài viết"));
                Article c = full(a, r.base);
                c.ArticleListOther = rows(Store.page(s.visibleArticles().stream().filter(o -> o.CategoryId == a.CategoryId && o != a)
                        .collect(Collectors.toList()), 0, Math.max(r.arg(1), 0)), r.base);
                return ok(c);
            }
            case "searchbykeyword":
                return ok(searchResult(s, r.q("keyword"), r.arg(0), r.arg(1), r.base));
            case "insertlogview":
                return DocApi.log(s.articleViewLogs, r);
            default:
                return null;
        }
    }

    private Object fixed(int id, String base) {
        Article a = s.articles.get(id);
        return a == null ? fail("Không tìm thấy bài viết") : ok(full(a, base));
    }

    static Category category(Category c, List<Article> all, int pageIndex, int pageSize, String base) {
        Category x = copy(c);
        x.ArticleList = rows(Store.page(all, pageIndex, pageSize), base);
        x.ArticleRowCount = all.size();
        return x;
    }

    static Category searchResult(Store s, String keyword, int pageIndex, int pageSize, String base) {
        Category c = new Category();
        c.CategoryName = "Kết quả tìm kiếm";
        return category(c, s.searchArticles(keyword), pageIndex, pageSize, base);
    }

    static Article full(Article a, String base) {
        Article c = copy(a);
        c.ImagePath = abs(base, a.ImagePath);
        c.ArticleUrl = abs(base, a.ArticleUrl);
        c.ArticleContent = a.ArticleContent.replace("{base}", base);
        return c;
    }

    static List<Article> rows(List<Article> l, String base) {
        return l.stream().map(a -> {
            Article c = full(a, base);
            c.ArticleContent = null;
            return c;
        }).collect(Collectors.toList());
    }
}
