// Replacement API server (stand-in for the real API, which can't be had): api/docs/* and api/dictionary/*.
package apiserver;

import apiserver.ApiServer.J;
import apiserver.ApiServer.Req;
import apiserver.Models.*;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static apiserver.ApiServer.abs;
import static apiserver.ApiServer.copy;
import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;

class DocApi {
    private static final int ORIGIN = 0, MARK = 1, MIX = 2;
    private static final String NO_DOC = "Không tìm thấy văn bản";
    private final Store s;

    DocApi(Store s) {
        this.s = s;
    }

    Object docs(String name, Req r) {
        switch (name) {
            case "getdatahome":
            case "getdatahomewithversion":
                return ok(homeBlocks(r.base));
            case "getdatahomewithversion2": {
                Map<String, Object> home = new LinkedHashMap<>();
                home.put("ArticleNewest", ArticleApi.category(s.category(512), s.visibleArticles(), 0, 10, r.base));
                home.put("DocData", homeBlocks(r.base));
                return ok(home);
            }
            case "getbydocgroup":
                return ok(byGroup(r.arg(0), s.groupDocs(r.arg(0)), r.arg(1), r.arg(2), r.base));
            case "getduthaobyeffectstatus": {
                int st = r.arg(0);
                return ok(byGroup(10, filter(s.groupDocs(10), d -> st == 0 || d.EffectStatusId == st), r.arg(1), r.arg(2), r.base));
            }
            case "gettcvnbydoctype": {
                int type = r.arg(0);
                return ok(byGroup(3, filter(s.groupDocs(3), d -> type == 0 || d.DocTypeId == type), r.arg(1), r.arg(2), r.base));
            }
            case "search": {
                J f = r.json();
                return ok(result(s.search(f, s.docs.values()), f.i("PageIndex"), f.i("RowAmount"), r.base));
            }
            case "searchbykeyword":
                return ok(result(byKeyword(r.q("keyword")), r.arg(0), r.arg(1), r.base));
            case "searchdocandnewsbykeyword": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("DocResult", result(byKeyword(r.q("keyword")), r.arg(0), r.arg(1), r.base));
                m.put("NewsResult", ArticleApi.searchResult(s, r.q("keyword"), r.arg(0), r.arg(1), r.base));
                return ok(m);
            }
            case "getdocrelate":
                return relate(s.doc(r.arg(0)), r.arg(1), r.arg(2), r.arg(3), r.base);
            case "getdocrelateeffect": {
                Doc d = s.doc(r.arg(0));
                if (d == null) return fail(NO_DOC);
                List<DocRelate> eff = relates(d.DocId, k -> k.equals("effect"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Doc", full(d, r.base));
                m.put("DocRelateList", eff);
                m.put("DocRelateTypeList", types(eff, true));
                m.put("RowCount", eff.size());
                return ok(m);
            }
            case "getdocrelatediagram":
                return diagram(s.doc(r.arg(0)), k -> !k.equals("vbhn") && !k.equals("tcvn"), r.base);
            case "getdocrelatediagramvbhn":
                return diagram(s.doc(r.arg(0)), k -> k.equals("vbhn"), r.base);
            case "getdocrelatediagramtcvn":
                return diagram(s.doc(r.arg(0)), k -> k.equals("tcvn"), r.base);
            case "getdoccontent":
                return content(s.doc(r.arg(0)), ORIGIN, r.base);
            case "getdoccontentmarkchange":
                return content(s.doc(r.arg(0)), MARK, r.base);
            case "getdoccontentmix":
                return content(s.doc(r.arg(0)), MIX, r.base);
            case "getdoccontenten":
                return english(s.doc(r.arg(0)), r.base);
            case "getdocproperty": {
                Doc d = s.doc(r.arg(0));
                return d == null ? fail(NO_DOC) : ok(full(d, r.base));
            }
            case "getdocfile": {
                Doc d = s.doc(r.arg(0));
                return d == null ? fail(NO_DOC, new ArrayList<>()) : ok(files(d, r.base));
            }
            case "getlistdocitemreference":
                return itemReferences(r.arg(0));
            case "getdocitemcontent":
                return itemContent(r.arg(0));
            case "getdocitemcontentbydocitemrelateid":
                return itemContentByRelate(r.arg(0), r.qi("itemType"), r.qi("viewType"));
            case "insertlogview":
                return log(s.docViewLogs, r);
            case "insertlogsearch":
                return log(s.docSearchLogs, r);
            default:
                return null;
        }
    }

    Object dictionary(String name, Req r) {
        switch (name) {
            case "getprovinces": return ok(s.provinces);
            case "getgenders": return ok(s.genders);
            case "getlanguages": return ok(s.languages);
            case "getoccupations": return ok(s.occupations);
            case "getorgans": return ok(s.organs);
            case "getorgans_ubndtinh": return ok(s.used(s.organs, 2, o -> o.OrganId, d -> d.OrganId));
            case "getdocgroups": return ok(s.docGroups);
            case "getdoctypes": return ok(s.docTypes);
            case "getdoctypes_vbpq": return ok(s.used(s.docTypes, 1, t -> t.DocTypeId, d -> d.DocTypeId));
            case "getdoctypes_vbubnd": return ok(s.used(s.docTypes, 2, t -> t.DocTypeId, d -> d.DocTypeId));
            case "getdoctypes_tcvn": return ok(s.used(s.docTypes, 3, t -> t.DocTypeId, d -> d.DocTypeId));
            case "getdoctypes_congvan": return ok(s.used(s.docTypes, 6, t -> t.DocTypeId, d -> d.DocTypeId));
            case "getdoctypes_duthao": return ok(s.used(s.docTypes, 10, t -> t.DocTypeId, d -> d.DocTypeId));
            case "geteffectstatus": return ok(s.effectStatuses);
            case "geteffectstatus_vbpq": return ok(s.used(s.effectStatuses, 1, e -> e.EffectStatusId, d -> d.EffectStatusId));
            case "geteffectstatus_duthao": return ok(s.used(s.effectStatuses, 10, e -> e.EffectStatusId, d -> d.EffectStatusId));
            case "getfields_vbpq": return ok(s.fieldsOf(1));
            case "getsignerautocomplete": {
                // the keyword is the whole body: a JSON string literal (Gson converter) or plain text
                String kw = r.text().trim();
                try {
                    JsonElement e = JsonParser.parseString(kw);
                    if (e.isJsonPrimitive()) kw = e.getAsString();
                } catch (Exception ignored) {
                    // plain text
                }
                String k = Store.fold(kw).trim();
                return ok(s.signers.stream().filter(x -> Store.fold(x.SignerName).contains(k)).limit(20).collect(Collectors.toList()));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- lists

    private List<Doc> filter(List<Doc> l, Predicate<Doc> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private List<Doc> byKeyword(String keyword) {
        JsonObject o = new JsonObject();
        o.addProperty("SearchKeyword", keyword);
        return s.search(new J(o), s.docs.values());
    }

    static Doc row(Doc d, String base) {
        Doc c = full(d, base);
        c.DocSummary = null;
        return c;
    }

    static Doc full(Doc d, String base) {
        Doc c = copy(d);
        c.DocUrl = abs(base, d.DocUrl);
        return c;
    }

    static List<Doc> rows(List<Doc> l, String base) {
        return l.stream().map(d -> row(d, base)).collect(Collectors.toList());
    }

    static Map<String, Object> result(List<Doc> all, int pageIndex, int pageSize, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RowCount", all.size());
        m.put("DocList", rows(Store.page(all, pageIndex, pageSize), base));
        return m;
    }

    private Map<String, Object> byGroup(int group, List<Doc> all, int pageIndex, int pageSize, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("DocGroupId", group);
        m.put("DocGroupName", s.docGroupName(group));
        m.put("DocList", rows(Store.page(all, pageIndex, pageSize), base));
        return m;
    }

    private List<Map<String, Object>> homeBlocks(String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int g : Store.HOME_GROUPS) out.add(byGroup(g, s.groupDocs(g), 0, 5, base));
        return out;
    }

    // ---------------------------------------------------------------- relations

    private RelateType relateType(int id) {
        return s.relateTypes.stream().filter(t -> t.RelateTypeId == id).findFirst().orElseThrow();
    }

    /** A document's relations seen from it: outgoing ones keep the type id, incoming ones get id + 100 and the reverse name. */
    private List<DocRelate> relates(int docId, Predicate<String> kind) {
        List<DocRelate> out = new ArrayList<>();
        for (Relation rel : s.relations) {
            boolean outgoing = rel.From == docId;
            RelateType t = relateType(rel.TypeId);
            if (!outgoing && rel.To != docId || !kind.test(t.Kind)) continue;
            Doc o = s.doc(outgoing ? rel.To : rel.From);
            DocRelate dr = new DocRelate();
            dr.DocId = o.DocId;
            dr.DocName = o.DocName;
            dr.RelateTypeId = outgoing ? t.RelateTypeId : t.RelateTypeId + 100;
            dr.RelateTypeName = outgoing ? t.RelateTypeName : t.RevertRelateTypeName;
            dr.IssueDate = o.IssueDate;
            dr.EffectDate = o.EffectDate;
            dr.IssueYear = o.IssueYear;
            dr.EffectStatusId = o.EffectStatusId;
            dr.EffectStatusName = o.EffectStatusName;
            out.add(dr);
        }
        out.sort(Comparator.comparing((DocRelate dr) -> s.doc(dr.DocId), Store.NEWEST));
        return out;
    }

    private List<RelateType> types(List<DocRelate> rels, boolean withLists) {
        Map<Integer, RelateType> m = new TreeMap<>();
        for (DocRelate dr : rels) {
            RelateType t = m.computeIfAbsent(dr.RelateTypeId, id -> {
                RelateType b = relateType(id % 100), x = new RelateType();
                x.RelateTypeId = id;
                x.RelateTypeName = id > 100 ? b.RevertRelateTypeName : b.RelateTypeName;
                x.RevertRelateTypeName = id > 100 ? b.RelateTypeName : b.RevertRelateTypeName;
                x.DocRelateList = new ArrayList<>();
                return x;
            });
            t.Count++;
            t.DocRelateList.add(dr);
        }
        if (!withLists) m.values().forEach(t -> t.DocRelateList = null);
        return new ArrayList<>(m.values());
    }

    private Object relate(Doc d, int typeId, int pageIndex, int pageSize, String base) {
        List<DocRelate> all = d == null ? new ArrayList<>() : relates(d.DocId, k -> true);
        List<DocRelate> sel = all.stream().filter(x -> typeId == 0 || x.RelateTypeId == typeId).collect(Collectors.toList());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RowCount", sel.size());
        m.put("DocRelateList", Store.page(sel, pageIndex, pageSize));
        m.put("DocRelateTypeList", types(all, false));
        return d == null ? fail(NO_DOC, m) : ok(m);
    }

    private Object diagram(Doc d, Predicate<String> kind, String base) {
        if (d == null) return fail(NO_DOC);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Doc", row(d, base));
        m.put("DocRelateTypeList", types(relates(d.DocId, kind), true));
        return ok(m);
    }

    // ---------------------------------------------------------------- content

    private Object content(Doc d, int mode, String base) {
        if (d == null) return fail(NO_DOC);
        Doc c = full(d, base);
        List<DocIndex> index = new ArrayList<>();
        List<DocItem> items = s.itemsOf(d.DocId);
        c.DocContent = d.PdfOnly ? "" : preamble(d, base) + html(items.isEmpty() ? generic(d) : items, mode, index, base);
        c.DocIndexList = index;
        return ok(c);
    }

    private Object english(Doc d, String base) {
        if (d == null || d.NameEn.isEmpty()) return fail("Văn bản chưa có bản tiếng Anh");
        Doc c = full(d, base);
        c.DocName = d.NameEn;
        c.LanguageId = 2;
        c.DocIndexList = new ArrayList<>();
        c.DocContent = html(items(new String[][]{{"1", "Chapter I<br/>GENERAL PROVISIONS"}, {"5", "Article 1. Scope"},
                {"0", "This document, " + d.DocIdentity + ", provides for " + d.NameEn + "."}, {"5", "Article 2. Entry into force"},
                {"0", "This document takes effect on " + Store.vn(d.EffectDate != null ? d.EffectDate : d.CrDateTime) + "."}}),
                ORIGIN, c.DocIndexList, base);
        return ok(c);
    }

    private String preamble(Doc d, String base) {
        StringBuilder sb = new StringBuilder();
        for (Relation rel : s.relations) {
            if (rel.From != d.DocId || rel.TypeId != 3) continue;
            Doc o = s.doc(rel.To);
            sb.append("<p><i>Căn cứ <a href=\"").append(base).append(o.DocUrl).append("\">").append(o.DocName).append("</a>;</i></p>");
        }
        return sb.toString();
    }

    /** Headings get a bookmark and an index entry; guided/amended items get their popupRelate links (and, in MARK/MIX, the text). */
    private String html(List<DocItem> items, int mode, List<DocIndex> index, String base) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (DocItem it : items) {
            if (!Store.isHeading(it)) {
                sb.append("<p>").append(it.DocItemContent).append("</p>");
                continue;
            }
            String bm = it.DocItemId > 0 ? "item-" + it.DocItemId : "muc-" + (++n);
            index.add(new DocIndex(it.DocItemContent.replace("<br/>", " - "), bm));
            sb.append(it.DocItemLevelId <= 3
                    ? "<div class=\"docitem-" + it.DocItemLevelId + "\" id=\"" + bm + "\">" + it.DocItemContent + "</div>"
                    : "<p class=\"docitem-5\" id=\"" + bm + "\"><b>" + it.DocItemContent + "</b></p>");
            if (it.DocItemId == 0) continue;
            for (DocItemRelate rel : s.itemRelates) {
                if (rel.DocItemRefId != it.DocItemId) continue;
                boolean amend = amends(rel);
                sb.append("<a class=\"").append(amend ? "popupRelate" : "popupRelate2").append("\" data-title=\"").append(rel.ReferenceName)
                        .append("\" data-href=\"").append(base).append("van-ban/lien-quan?docitemid=").append(it.DocItemId)
                        .append("&docitemrelateid=").append(rel.DocItemRelateId).append("\">").append(amend ? "Sửa đổi" : "Hướng dẫn").append("</a>");
                if (mode == MARK && amend || mode == MIX && !amend) {
                    sb.append("<div class=\"").append(amend ? "docitemadd" : "docitem-binhluan").append("\"><p><b>").append(rel.ReferenceName).append("</b></p>");
                    for (DocItem x : s.block(rel.DocItemId)) sb.append("<p>").append(x.DocItemContent).append("</p>");
                    sb.append("</div>");
                }
            }
        }
        return sb.toString();
    }

    private static boolean amends(DocItemRelate rel) {
        return Store.fold(rel.ReferenceName).contains("sua doi");
    }

    private static List<DocItem> items(String[][] rows) {
        List<DocItem> out = new ArrayList<>();
        for (String[] row : rows) {
            DocItem it = new DocItem();
            it.DocItemLevelId = Integer.parseInt(row[0]);
            it.DocItemContent = row[1];
            out.add(it);
        }
        return out;
    }

    /** Body of a document that has no items of its own, made from its properties. */
    private static List<DocItem> generic(Doc d) {
        if (d.DocGroupId == 3) {
            String topic = Character.toLowerCase(d.Topic.charAt(0)) + d.Topic.substring(1);
            return items(new String[][]{{"5", "1. Phạm vi áp dụng"}, {"0", "Tiêu chuẩn này quy định yêu cầu kỹ thuật về " + topic + "."},
                    {"5", "2. Tài liệu viện dẫn"}, {"0", "Các tài liệu viện dẫn sau là cần thiết khi áp dụng tiêu chuẩn này."},
                    {"5", "3. Yêu cầu kỹ thuật"}, {"0", "Sản phẩm phải đáp ứng các chỉ tiêu nêu trong tiêu chuẩn " + d.DocIdentity + "."}});
        }
        String what = d.DocTypeName + " này";
        return items(new String[][]{{"1", "Chương I<br/>QUY ĐỊNH CHUNG"}, {"5", "Điều 1. Phạm vi điều chỉnh"},
                {"0", what + " quy định về " + d.Topic + "."}, {"5", "Điều 2. Đối tượng áp dụng"},
                {"0", what + " áp dụng đối với cơ quan, tổ chức, cá nhân có liên quan đến " + d.Topic + "."},
                {"1", "Chương II<br/>ĐIỀU KHOẢN THI HÀNH"}, {"5", "Điều 3. Hiệu lực thi hành"},
                {"0", what + (d.EffectDate != null ? " có hiệu lực thi hành từ ngày " + Store.vn(d.EffectDate) : " có hiệu lực kể từ ngày được thông qua") + "."}});
    }

    // ---------------------------------------------------------------- files

    private static List<DocFile> files(Doc d, String base) {
        List<DocFile> out = new ArrayList<>();
        String dir = base + "files/docs/" + d.DocId + "/vanban-" + d.DocId;
        out.add(file(dir + ".pdf", 1));
        if (!d.PdfOnly) out.add(file(dir + ".doc", 1));
        if (!d.NameEn.isEmpty()) out.add(file(dir + "-en.pdf", 2));
        return out;
    }

    private static DocFile file(String url, int languageId) {
        DocFile f = new DocFile();
        f.FilePath = url;
        f.LinkDownLoad = url;
        f.FileName = url.substring(url.lastIndexOf('/') + 1);
        f.LanguageId = languageId;
        return f;
    }

    /** The bytes of one of a document's files (as listed by GetDocFile), or null. */
    byte[] fileBytes(int docId, String name) {
        Doc d = s.doc(docId);
        if (d == null || files(d, "").stream().noneMatch(f -> f.FileName.equals(name))) return null;
        boolean en = name.endsWith("-en.pdf");
        List<String> lines = List.of(d.DocIdentity, en ? d.NameEn : d.DocName, d.OrganName, d.DocSummary);
        return name.endsWith(".doc") ? Blobs.rtf(lines) : Blobs.pdf(lines);
    }

    // ---------------------------------------------------------------- guidance and amendments

    /** The item relations linked to an item, and those linked to them in turn (one tree). */
    private Object itemReferences(int itemId) {
        List<Integer> ids = new ArrayList<>(List.of(itemId));
        List<DocItemRelate> out = new ArrayList<>();
        for (boolean grew = true; grew; ) {
            grew = false;
            for (DocItemRelate rel : s.itemRelates) {
                if (out.contains(rel) || !ids.contains(rel.DocItemId) && !ids.contains(rel.DocItemRefId)) continue;
                out.add(rel);
                ids.add(rel.DocItemId);
                if (rel.DocItemRefId != 0) ids.add(rel.DocItemRefId);
                grew = true;
            }
        }
        List<DocItemRelate> ordered = s.itemRelates.stream().filter(out::contains).map(ApiServer::copy).collect(Collectors.toList());
        return ordered.isEmpty() ? fail("Điều khoản chưa có văn bản hướng dẫn, sửa đổi", ordered) : ok(ordered);
    }

    private Object itemContent(int itemId) {
        DocItem head = s.docItems.get(itemId);
        if (head == null) return fail("Không tìm thấy điều khoản");
        Doc c = full(s.doc(head.DocId), "");
        StringBuilder sb = new StringBuilder();
        for (DocItem x : s.block(itemId)) sb.append(Store.isHeading(x) ? "<p><b>" + x.DocItemContent + "</b></p>" : "<p>" + x.DocItemContent + "</p>");
        for (DocItemRelate rel : s.itemRelates) {
            if (rel.DocItemRefId != itemId) continue;
            sb.append("<div class=\"docitemadd\"><p class=\"docitem-53\">").append(rel.ReferenceName).append(" (Hiệu lực: ")
                    .append(rel.EffectDateRef).append(")</p>");
            for (DocItem x : s.block(rel.DocItemId)) sb.append("<p>").append(x.DocItemContent).append("</p>");
            sb.append("</div>");
        }
        c.DocUrl = null;
        c.DocContent = sb.toString();
        return ok(c);
    }

    /**
     * itemType 1 = the guided/amended item, 2 = the guiding/amending item(s); viewType 3 = consolidated:
     * the guided item followed by every item of its tree.
     */
    private Object itemContentByRelate(int relateId, int itemType, int viewType) {
        DocItemRelate rel = s.itemRelates.stream().filter(x -> x.DocItemRelateId == relateId).findFirst().orElse(null);
        if (rel == null) return fail("Không tìm thấy nội dung hướng dẫn");
        int guided = rel.DocItemRefId != 0 ? rel.DocItemRefId : rel.DocItemId;
        List<Integer> ids = new ArrayList<>();
        if (viewType == 3) {
            ids.add(guided);
            for (int i = 0; i < ids.size(); i++) {
                int cur = ids.get(i);
                s.itemRelates.stream().filter(x -> x.DocItemRefId == cur).forEach(x -> ids.add(x.DocItemId));
            }
        } else if (itemType == 1) {
            ids.add(guided);
        } else if (rel.DocItemRefId != 0) {
            ids.add(rel.DocItemId);
        } else {
            s.itemRelates.stream().filter(x -> x.DocItemRefId == guided).forEach(x -> ids.add(x.DocItemId));
        }
        if (ids.isEmpty()) return fail("Không tìm thấy nội dung hướng dẫn");
        Doc c = full(s.doc(s.docItems.get(ids.get(0)).DocId), "");
        c.DocUrl = null;
        c.DocItemList = new ArrayList<>();
        for (int id : ids) for (DocItem x : s.block(id)) c.DocItemList.add(copy(x));
        return ok(c);
    }

    /** Stores the request body, stamped with the time, in a log list. */
    static Object log(List<JsonObject> into, Req r) {
        JsonObject o = r.json().raw.deepCopy();
        o.addProperty("CrDateTime", Store.iso(LocalDateTime.now()));
        into.add(o);
        return ok("Đã ghi nhận", "Đã ghi nhận");
    }
}
