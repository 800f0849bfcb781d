// Replacement API server (stand-in for the real API, which can't be had): in-memory state, seed loading and queries.
package apiserver;

import apiserver.Models.*;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Everything the server knows, for the server's life. Callers lock on the store (the server does
 * for each request); test code may read it and set a customer's {@code roles}.
 */
public class Store {
    /** Generated documents, articles and messages date back from this day. */
    static final LocalDate TODAY = LocalDate.of(2024, 6, 1);
    static final int[] HOME_GROUPS = {1, 2, 3, 5, 6, 10};
    private static final Gson SEED = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

    public List<Language> languages;
    public List<Gender> genders;
    public List<Occupation> occupations;
    public List<Province> provinces;
    public List<Field> fields;
    public List<Organ> organs;
    public List<Signer> signers;
    public List<DocGroup> docGroups;
    public List<DocType> docTypes;
    public List<EffectStatus> effectStatuses;
    public List<RelateType> relateTypes;
    public List<Category> categories;
    public List<DocItemRelate> itemRelates;
    public final Map<Integer, Doc> docs = new LinkedHashMap<>();
    public final Map<Integer, DocItem> docItems = new LinkedHashMap<>();
    public final List<Relation> relations = new ArrayList<>();
    public final Map<Integer, Article> articles = new LinkedHashMap<>();
    public final Map<Integer, Customer> customers = new LinkedHashMap<>();
    /** Saved (RegistTypeId 1) and followed (2) documents, most recently added first. */
    public final List<CustomerDoc> customerDocs = new ArrayList<>();
    public final Map<Integer, Message> messages = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    /** Keyed by "customerId|deviceToken". */
    public final Map<String, NotifySetting> notifySettings = new HashMap<>();
    public final Map<String, JsonObject> deviceTokens = new LinkedHashMap<>();
    public final List<JsonObject> feedbacks = new ArrayList<>(), docErrorFeedbacks = new ArrayList<>(),
            docViewLogs = new ArrayList<>(), docSearchLogs = new ArrayList<>(), articleViewLogs = new ArrayList<>();
    /** Mails the server would have sent (forgot password): To, Subject, Body. */
    public final List<JsonObject> outbox = new ArrayList<>();
    /** Uploaded files (avatars) by their path under the base URL. */
    public final Map<String, byte[]> files = new HashMap<>();

    Store() {
        InputStream in = Store.class.getResourceAsStream("/apiserver/seed.json");
        JsonObject root = JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in, "seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        languages = list(root, "Languages", Language.class);
        genders = list(root, "Genders", Gender.class);
        occupations = list(root, "Occupations", Occupation.class);
        provinces = list(root, "Provinces", Province.class);
        fields = list(root, "Fields", Field.class);
        organs = list(root, "Organs", Organ.class);
        signers = list(root, "Signers", Signer.class);
        docGroups = list(root, "DocGroups", DocGroup.class);
        docTypes = list(root, "DocTypes", DocType.class);
        effectStatuses = list(root, "EffectStatuses", EffectStatus.class);
        relateTypes = list(root, "RelateTypes", RelateType.class);
        categories = list(root, "Categories", Category.class);
        itemRelates = list(root, "DocItemRelates", DocItemRelate.class);
        for (Doc d : list(root, "Docs", Doc.class)) docs.put(d.DocId, d);
        for (JsonElement e : root.getAsJsonArray("DocItems")) {
            JsonArray a = e.getAsJsonArray();
            DocItem it = new DocItem();
            it.DocId = a.get(0).getAsInt();
            it.DocItemId = a.get(1).getAsInt();
            it.DocItemLevelId = a.get(2).getAsInt();
            it.DocItemContent = a.get(3).getAsString();
            docItems.put(it.DocItemId, it);
        }
        for (JsonElement e : root.getAsJsonArray("Relations")) {
            JsonArray a = e.getAsJsonArray();
            relations.add(new Relation(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()));
        }
        generateDocs(root);
        for (Doc d : docs.values()) complete(d);
        for (DocType t : docTypes) t.DocCount = (int) docs.values().stream().filter(d -> d.DocTypeId == t.DocTypeId).count();
        for (EffectStatus s : effectStatuses) s.DocCount = (int) docs.values().stream().filter(d -> d.EffectStatusId == s.EffectStatusId).count();
        for (Article a : list(root, "Articles", Article.class)) articles.put(a.ArticleId, a);
        generateArticles(root);
        for (Customer c : list(root, "Customers", Customer.class)) {
            fillNames(c);
            customers.put(c.CustomerId, c);
        }
        seedCustomerData(root);
    }

    private static <T> List<T> list(JsonObject root, String key, Class<T> cls) {
        return SEED.fromJson(root.get(key), TypeToken.getParameterized(List.class, cls).getType());
    }

    // ---------------------------------------------------------------- generation

    private void generateDocs(JsonObject root) {
        int id = 100;
        Map<Integer, List<Doc>> byGroup = new HashMap<>();
        for (JsonElement ge : root.getAsJsonArray("Generate")) {
            JsonObject g = ge.getAsJsonObject();
            int group = g.get("DocGroupId").getAsInt();
            List<Integer> types = ints(g.get("DocTypeIds")), statuses = ints(g.get("EffectStatusIds"));
            List<Integer> organIds = g.has("OrganIds") ? ints(g.get("OrganIds")) : null;
            JsonArray topics = root.getAsJsonArray(g.has("Tcvn") ? "TcvnTopics" : "Topics");
            List<Doc> made = new ArrayList<>();
            for (int i = 0; i < g.get("Count").getAsInt(); i++) {
                Doc d = new Doc();
                d.DocId = id++;
                d.DocGroupId = group;
                DocType t = docType(types.get(i % types.size()));
                d.DocTypeId = t.DocTypeId;
                List<Integer> os = organIds != null ? organIds : t.OrganIds;
                d.OrganId = os.get((i / types.size()) % os.size());
                JsonArray tp = topics.get((i * 7 + group) % topics.size()).getAsJsonArray();
                d.Topic = tp.get(0).getAsString();
                d.FieldId = tp.get(1).getAsInt();
                d.EffectStatusId = statuses.get(i % statuses.size());
                LocalDate issue = TODAY.minusDays(10 + i * 37L + group);
                d.IssueDate = issue.toString();
                d.EffectDate = issue.plusDays(45).toString();
                String n = String.valueOf(10 + (d.DocId * 37) % 290), y = String.valueOf(issue.getYear());
                d.DocIdentity = fill(g.get("Identity").getAsString(), t, d, n, y, "");
                d.DocName = fill(g.get("Name").getAsString(), t, d, n, y, d.DocIdentity);
                if (group == 3 && d.DocTypeId == 64 && i >= g.get("Count").getAsInt() - types.size()) {
                    d.IssueYear = issue.getYear(); // an old standard known only by its year
                    d.IssueDate = null;
                    d.EffectDate = null;
                }
                docs.put(d.DocId, d);
                made.add(d);
            }
            byGroup.put(group, made);
        }
        List<Doc> g1 = byGroup.get(1), g2 = byGroup.get(2), g3 = byGroup.get(3), g5 = byGroup.get(5);
        for (int i = 0; i < g1.size(); i++) {
            Doc d = g1.get(i);
            if (i < 20) relations.add(new Relation(d.DocId, 1, fold(d.Topic).contains("thue") ? 1 : 3));
            if (i > 0 && d.EffectStatusId == 2) relations.add(new Relation(g1.get(i - 1).DocId, d.DocId, 5));
        }
        for (int i = 0; i < 5; i++) relations.add(new Relation(g2.get(i).DocId, 2, 3));
        for (int i = 0; i < g5.size(); i++) relations.add(new Relation(g5.get(i).DocId, g1.get(i).DocId, 6));
        for (int i = 1; i < 5; i++) relations.add(new Relation(g3.get(i).DocId, g3.get(0).DocId, 7));
        for (int i = 0; i < 8; i += 2) relations.add(new Relation(g3.get(i).DocId, g3.get(i + 4).DocId, 8));
    }

    private String fill(String tpl, DocType t, Doc d, String n, String y, String identity) {
        Organ o = organ(d.OrganId);
        return tpl.replace("{type}", t.DocTypeName).replace("{id}", identity).replace("{topic}", d.Topic)
                .replace("{organ}", o.OrganName).replace("{n}", n).replace("{y}", y).replace("{abbr}", t.Abbr)
                .replace("{code}", o.Code);
    }

    private void complete(Doc d) {
        DocType t = docType(d.DocTypeId);
        Organ o = organ(d.OrganId);
        d.DocTypeName = t.DocTypeName;
        d.OrganName = o.OrganName;
        d.ProvinceId = o.ProvinceId;
        if (d.SignerId == 0) {
            List<Signer> of = signers.stream().filter(s -> s.OrganId == d.OrganId).collect(Collectors.toList());
            if (!of.isEmpty()) d.SignerId = of.get(d.DocId % of.size()).SignerId;
        }
        d.SignerName = signers.stream().filter(s -> s.SignerId == d.SignerId).map(s -> s.SignerName).findFirst().orElse("");
        d.FieldName = fields.stream().filter(f -> f.FieldId == d.FieldId).map(f -> f.FieldName).findFirst().orElse("");
        d.EffectStatusName = effectStatuses.stream().filter(s -> s.EffectStatusId == d.EffectStatusId)
                .map(s -> s.EffectStatusName).findFirst().orElse("");
        LocalDate issue = d.IssueDate != null ? LocalDate.parse(d.IssueDate) : LocalDate.of(d.IssueYear, 1, 1);
        d.IssueYear = issue.getYear();
        d.CrDateTime = issue.plusDays(2) + "T08:30:00";
        d.UpdDateTime = d.CrDateTime;
        if (d.DocGroupId == 10) {
            d.IssueDate = null; // drafts are not issued; they are dated by CrDateTime
            d.EffectDate = null;
        }
        if (d.DocGroupId == 1) {
            d.GazetteNumber = "Từ số " + (100 + d.DocId % 800) + " đến số " + (101 + d.DocId % 800);
            d.GazetteDate = issue.plusDays(12) + "T00:00:00";
        }
        if (d.EffectStatusId == 2 && d.EffectDate != null) d.ExpireDate = LocalDate.parse(d.EffectDate).plusYears(3) + "T00:00:00";
        String eff = d.EffectDate;
        d.DocSummary = "<p>" + d.DocName + " do " + d.OrganName + (d.IssueDate != null ? " ban hành ngày " + vn(d.IssueDate) : "")
                + " quy định về " + d.Topic + (eff != null ? "; có hiệu lực từ ngày " + vn(eff) : "") + ".</p>";
        if (d.IssueDate != null) d.IssueDate += "T00:00:00";
        if (d.EffectDate != null) d.EffectDate += "T00:00:00";
        d.DocUrl = "van-ban/" + slug(d.DocName) + "-" + d.DocId + "-d1.html";
    }

    private void generateArticles(JsonObject root) {
        JsonArray topics = root.getAsJsonArray("Topics"), titles = root.getAsJsonArray("ArticleTitles");
        int id = 1000;
        for (Category c : categories) {
            List<JsonArray> tl = new ArrayList<>();
            for (JsonElement e : topics) if (c.Field == 0 || e.getAsJsonArray().get(1).getAsInt() == c.Field) tl.add(e.getAsJsonArray());
            Article newer = null;
            for (int i = 0; i < c.Count; i++) {
                Article a = new Article();
                a.ArticleId = id++;
                a.CategoryId = c.CategoryId;
                a.Topic = tl.get((i * 5 + c.CategoryId) % tl.size()).get(0).getAsString();
                LocalDateTime time = TODAY.atTime(20, 0).minusHours(i * 31L + c.CategoryId % 29);
                a.PublishTime = iso(time);
                a.Title = titles.get((i + c.CategoryId) % titles.size()).getAsString()
                        .replace("{topic}", a.Topic).replace("{y}", String.valueOf(time.getYear()));
                a.Title = Character.toUpperCase(a.Title.charAt(0)) + a.Title.substring(1);
                a.Summary = "Những nội dung đáng chú ý về " + a.Topic + " mà người dân và doanh nghiệp cần biết.";
                Doc ref = docs.values().stream().filter(d -> d.Topic.equals(a.Topic)).findFirst().orElse(null);
                a.ArticleContent = "<p>" + a.Summary + "</p><p>Bài viết tổng hợp các quy định hiện hành về " + a.Topic
                        + " và hướng dẫn thực hiện.</p>" + (ref == null ? "" : "<p>Xem chi tiết: <a href=\"{base}" + ref.DocUrl
                        + "\">" + ref.DocName + "</a>.</p>");
                if (newer != null) newer.ArticleContent += "<p>Xem thêm: <a href=\"{base}" + articleUrl(a) + "\">" + a.Title + "</a>.</p>";
                newer = a;
                articles.put(a.ArticleId, a);
            }
        }
        for (Article a : articles.values()) {
            a.CategoryName = category(a.CategoryId).CategoryName;
            a.ImagePath = "files/images/" + a.ArticleId + ".png";
            a.ArticleUrl = articleUrl(a);
        }
    }

    /** An article's address: the app's link handler knows an article by "article" in it. */
    private static String articleUrl(Article a) {
        return "tin-tuc/" + slug(a.Title) + "-" + a.ArticleId + "-article.html";
    }

    private void seedCustomerData(JsonObject root) {
        // generated documents only (ids from 100), so the seeded ones listed by id are not met twice
        List<Doc> g1 = generated(1), g5 = generated(5), g10 = generated(10);
        int[][] saved = {{1, 2, 3, g1.get(10).DocId, g1.get(11).DocId, g1.get(12).DocId, 5, g5.get(0).DocId, g5.get(1).DocId,
                g10.get(0).DocId, g10.get(1).DocId, g10.get(2).DocId},
                {1, 2, 4, g1.get(13).DocId, g1.get(14).DocId, g1.get(15).DocId, g1.get(16).DocId, g1.get(17).DocId, 5,
                        g5.get(2).DocId, g5.get(3).DocId, g5.get(4).DocId}};
        for (int type = 1; type <= 2; type++) {
            for (int docId : saved[type - 1]) addCustomerDoc(10, docId, type);
        }
        addCustomerDoc(11, 1, 1);
        // the API test screen's own account (TestActivity's "Văn bản quan tâm")
        for (Doc d : g1.subList(20, 24)) addCustomerDoc(653537, d.DocId, 2);
        JsonArray tpl = root.getAsJsonArray("MessageTemplates"), topics = root.getAsJsonArray("Topics");
        int id = 1;
        for (int[] cust : new int[][]{{10, 25}, {11, 3}}) {
            for (int k = 0; k < cust[1]; k++) {
                Message m = new Message();
                m.MessageId = id++;
                m.CustomerId = cust[0];
                JsonArray t = tpl.get(k % tpl.size()).getAsJsonArray();
                String topic = topics.get(k % topics.size()).getAsJsonArray().get(0).getAsString();
                m.Subject = t.get(0).getAsString().replace("{topic}", topic);
                m.MsgContent = t.get(1).getAsString().replace("{topic}", topic);
                m.HasRead = k % 3 == 0 ? 0 : 1;
                m.CrDateTime = iso(TODAY.atTime(9, 0).minusHours(k * 17L));
                messages.put(m.MessageId, m);
            }
        }
    }

    // ---------------------------------------------------------------- lookups

    public Doc doc(int id) {
        return docs.get(id);
    }

    DocType docType(int id) {
        return docTypes.stream().filter(t -> t.DocTypeId == id).findFirst().orElseThrow();
    }

    Organ organ(int id) {
        return organs.stream().filter(o -> o.OrganId == id).findFirst().orElseThrow();
    }

    Category category(int id) {
        return categories.stream().filter(c -> c.CategoryId == id).findFirst().orElse(null);
    }

    String docGroupName(int id) {
        return docGroups.stream().filter(g -> g.DocGroupId == id).map(g -> g.DocGroupName).findFirst().orElse("");
    }

    private List<Doc> generated(int group) {
        return groupDocs(group).stream().filter(d -> d.DocId >= 100).collect(Collectors.toList());
    }

    /** Documents of a group, newest first. */
    List<Doc> groupDocs(int group) {
        return newest(docs.values().stream().filter(d -> d.DocGroupId == group).collect(Collectors.toList()));
    }

    /** Dictionary items that the documents of a group use, in dictionary order. */
    <T> List<T> used(List<T> all, int group, ToIntFunction<T> id, ToIntFunction<Doc> key) {
        List<Doc> of = groupDocs(group);
        return all.stream().filter(x -> of.stream().anyMatch(d -> key.applyAsInt(d) == id.applyAsInt(x))).collect(Collectors.toList());
    }

    /** The fields of a group's documents (1 = VBPQ, 3 = TCVN). */
    List<Field> fieldsOf(int group) {
        return used(fields, group, f -> f.FieldId, d -> d.FieldId);
    }

    public Customer byName(String name) {
        return customers.values().stream().filter(c -> c.CustomerName != null && c.CustomerName.equalsIgnoreCase(name.trim()))
                .findFirst().orElse(null);
    }

    public Customer byMail(String mail) {
        return customers.values().stream().filter(c -> c.CustomerMail != null && c.CustomerMail.equalsIgnoreCase(mail.trim()))
                .findFirst().orElse(null);
    }

    public Customer byOpenId(String openId, int type) {
        return customers.values().stream().filter(c -> c.OpenAuthTypeId == type && openId.equals(c.OpenId)).findFirst().orElse(null);
    }

    Customer addCustomer(Customer c, String password) {
        c.CustomerId = customers.keySet().stream().mapToInt(i -> i).max().orElse(9) + 1;
        c.password = password;
        c.roles = "";
        fillNames(c);
        customers.put(c.CustomerId, c);
        return c;
    }

    void fillNames(Customer c) {
        genders.stream().filter(g -> g.GenderId == c.GenderId).findFirst().ifPresent(g -> c.GenderName = g.GenderName);
        provinces.stream().filter(p -> p.ProvinceId == c.ProvinceId).findFirst().ifPresent(p -> c.ProvinceName = p.ProvinceDesc);
        occupations.stream().filter(o -> o.OccupationId == c.OccupationId).findFirst().ifPresent(o -> c.OccupationName = o.OccupationName);
    }

    boolean addCustomerDoc(int customerId, int docId, int type) {
        if (findCustomerDoc(customerId, docId, type) != null) return false;
        CustomerDoc cd = new CustomerDoc();
        cd.CustomerId = customerId;
        cd.DocId = docId;
        cd.RegistTypeId = type;
        cd.LanguageId = docs.get(docId).LanguageId;
        customerDocs.add(0, cd);
        return true;
    }

    CustomerDoc findCustomerDoc(int customerId, int docId, int type) {
        return customerDocs.stream().filter(c -> c.CustomerId == customerId && c.DocId == docId && c.RegistTypeId == type)
                .findFirst().orElse(null);
    }

    /** A customer's saved (1) or followed (2) documents, most recently added first. */
    List<Doc> customerDocs(int customerId, int type) {
        return customerDocs.stream().filter(c -> c.CustomerId == customerId && c.RegistTypeId == type)
                .map(c -> docs.get(c.DocId)).collect(Collectors.toList());
    }

    List<DocItem> itemsOf(int docId) {
        return docItems.values().stream().filter(i -> i.DocId == docId).collect(Collectors.toList());
    }

    /** A heading item and the body rows that follow it up to the next heading. */
    List<DocItem> block(int itemId) {
        DocItem head = docItems.get(itemId);
        List<DocItem> out = new ArrayList<>();
        if (head == null) return out;
        out.add(head);
        boolean after = false;
        for (DocItem i : itemsOf(head.DocId)) {
            if (i == head) after = true;
            else if (after && isHeading(i)) break;
            else if (after) out.add(i);
        }
        return out;
    }

    static boolean isHeading(DocItem i) {
        return i.DocItemLevelId > 0 && i.DocItemLevelId <= 5;
    }

    // ---------------------------------------------------------------- search

    static final Comparator<Doc> NEWEST = Comparator.comparing(Store::dateKey).thenComparing(d -> d.DocId).reversed();

    private static String dateKey(Doc d) {
        return d.IssueDate != null ? d.IssueDate : d.CrDateTime;
    }

    static List<Doc> newest(List<Doc> l) {
        l.sort(NEWEST);
        return l;
    }

    /** DocFilter: absent or empty lists don't restrict; all criteria must hold. Newest first. */
    List<Doc> search(ApiServer.J f, Collection<Doc> pool) {
        List<Integer> groups = f.ints("DocGroupId"), types = f.ints("DocTypeId"), statuses = f.ints("EffectStatusId"),
                fieldIds = f.ints("FieldId"), organIds = f.ints("OrganId"), signerIds = f.ints("SignerId"),
                provinceIds = f.ints("ProvinceId"), years = f.ints("IsueYear");
        int lang = f.i("LanguageId");
        String keyword = f.s("SearchKeyword").trim(), signer = fold(f.s("SignerName")).trim(), by = f.s("SearchByDate");
        boolean exact = f.i("IsSearchExact") == 1;
        LocalDate from = parseDate(f.get("DateFrom")), to = parseDate(f.get("DateTo"));
        List<Doc> out = new ArrayList<>();
        for (Doc d : pool) {
            if (!in(groups, d.DocGroupId) || !in(types, d.DocTypeId) || !in(statuses, d.EffectStatusId) || !in(fieldIds, d.FieldId)
                    || !in(organIds, d.OrganId) || !in(signerIds, d.SignerId) || !in(provinceIds, d.ProvinceId) || !in(years, d.IssueYear)) continue;
            if (lang > 0 && d.LanguageId != lang && !(lang == 2 && !d.NameEn.isEmpty())) continue;
            if (!signer.isEmpty() && !fold(d.SignerName).contains(signer)) continue;
            if (!keyword.isEmpty() && !matches(keyword, exact, d.DocName, d.DocIdentity, d.DocSummary)) continue;
            if (from != null || to != null) {
                String v = "effectDate".equalsIgnoreCase(by) ? d.EffectDate : "crDateTime".equalsIgnoreCase(by) ? d.CrDateTime : d.IssueDate;
                if (v == null) continue;
                LocalDate day = LocalDate.parse(v.substring(0, 10));
                if (from != null && day.isBefore(from) || to != null && day.isAfter(to)) continue;
            }
            out.add(d);
        }
        return newest(out);
    }

    /** Articles outside the hidden categories (intro, contact, history), newest first. */
    List<Article> visibleArticles() {
        return articles.values().stream().filter(a -> !category(a.CategoryId).Hidden)
                .sorted(Comparator.comparing((Article a) -> a.PublishTime).thenComparing(a -> a.ArticleId).reversed())
                .collect(Collectors.toList());
    }

    List<Article> searchArticles(String keyword) {
        return visibleArticles().stream().filter(a -> keyword.isBlank() || matches(keyword.trim(), false, a.Title, a.Summary))
                .collect(Collectors.toList());
    }

    private static boolean in(List<Integer> l, int v) {
        return l == null || l.isEmpty() || l.contains(v);
    }

    /** Every word of the keyword, case- and accent-insensitively; exact = the whole phrase, accents kept. */
    static boolean matches(String keyword, boolean exact, String... texts) {
        String all = String.join(" ", texts).replaceAll("<[^>]*>", " ");
        if (exact) return all.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
        String hay = fold(all);
        for (String w : fold(keyword).split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    static String fold(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D')
                .toLowerCase(Locale.ROOT);
    }

    static String slug(String s) {
        String x = fold(s).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return x.length() > 80 ? x.substring(0, 80).replaceAll("-$", "") : x;
    }

    static String iso(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static String vn(String isoDate) {
        return LocalDate.parse(isoDate.substring(0, 10)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    static List<Integer> ints(JsonElement e) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsInt());
        return l;
    }

    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) return new ArrayList<>(all);
        long from = (long) Math.max(pageIndex, 0) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    private static final Pattern GSON_DATE = Pattern.compile("([A-Za-z]{3})[a-z]*\\.? (\\d{1,2}), (\\d{4}).*");
    private static final Pattern DMY = Pattern.compile("(\\d{1,2})[/-](\\d{1,2})[/-](\\d{4}).*");
    private static final List<String> MONTHS = List.of("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec");

    /** Dates as the app's Gson may send them: "MMM d, yyyy[,] h:mm:ss a", ISO, dd/MM/yyyy, dd-MM-yyyy or epoch ms. */
    static LocalDate parseDate(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().replace('\u202f', ' ').replace('\u00a0', ' ').trim();
        if (s.isEmpty()) return null;
        if (s.matches("\\d{9,}")) return Instant.ofEpochMilli(Long.parseLong(s)).atZone(ZoneId.systemDefault()).toLocalDate();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(s.substring(0, 10));
        Matcher m = DMY.matcher(s);
        if (m.matches()) return LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
        m = GSON_DATE.matcher(s);
        if (m.matches() && MONTHS.contains(m.group(1).toLowerCase(Locale.ROOT))) {
            return LocalDate.of(Integer.parseInt(m.group(3)), MONTHS.indexOf(m.group(1).toLowerCase(Locale.ROOT)) + 1, Integer.parseInt(m.group(2)));
        }
        return null;
    }
}
