// Replacement API server (stand-in for the real API, which can't be had): api/customer/* and api/message/*.
package apiserver;

import apiserver.ApiServer.J;
import apiserver.ApiServer.Req;
import apiserver.Models.*;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static apiserver.ApiServer.abs;
import static apiserver.ApiServer.copy;
import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;

class CustomerApi {
    private static final String NO_CUSTOMER = "Không tìm thấy tài khoản", NO_MESSAGE = "Không tìm thấy tin nhắn";
    private static final String MAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private final Store s;

    CustomerApi(Store s) {
        this.s = s;
    }

    Object customer(String name, Req r) {
        switch (name) {
            case "register":
                return register(r.json(), false);
            case "registeropenauth":
                return register(r.json(), true);
            case "changepass":
                return changePass(r.json());
            case "forgotpassword":
                return forgotPassword(r.q("customerName").trim());
            case "updateprofile":
                return updateProfile(r.json());
            case "getprofilebyid": {
                Customer c = s.customers.get(r.arg(0));
                return c == null ? fail(NO_CUSTOMER) : ok(profile(c, r.base));
            }
            case "getprofilebyname": {
                // availability check: a free name answers CustomerId 0
                Customer c = s.byName(r.q("customerName"));
                if (c != null) return ok(profile(c, r.base), "Tên đăng nhập đã được sử dụng");
                Customer free = new Customer();
                free.CustomerName = r.q("customerName").trim();
                return ok(free, "Có thể sử dụng");
            }
            case "getfield":
                return chosen(r.arg(0), r.arg(1), s.fieldsOf(1), f -> f.FieldId, c -> c.fieldIds, (f, sel) -> f.IsSelectByUser = sel);
            case "getfield_tcvn":
                return chosen(r.arg(0), r.arg(1), s.fieldsOf(3), f -> f.FieldId, c -> c.tcvnFieldIds, (f, sel) -> f.IsSelectByUser = sel);
            case "getprovince":
                return chosen(r.arg(0), r.arg(1), s.provinces, p -> p.ProvinceId, c -> c.provinceIds, (p, sel) -> p.IsSelectByUser = sel);
            case "fieldsave":
                return saveIds(r.json(), "ListFieldId", ids(s.fieldsOf(1), f -> f.FieldId), c -> c.fieldIds, "lĩnh vực quan tâm");
            case "fieldsavetcvn":
                return saveIds(r.json(), "ListFieldId", ids(s.fieldsOf(3), f -> f.FieldId), c -> c.tcvnFieldIds, "lĩnh vực tiêu chuẩn quan tâm");
            case "provincesave":
                return saveIds(r.json(), "ListProvinceId", ids(s.provinces, p -> p.ProvinceId), c -> c.provinceIds, "tỉnh thành quan tâm");
            case "docsave":
                return customerDoc(r.json(), true);
            case "docdelete":
                return customerDoc(r.json(), false);
            case "customerdevicetokensinsert":
            case "customerdevicetokenslogout": {
                J b = r.json();
                String token = b.s("DeviceToken").trim();
                if (token.isEmpty()) return fail("Thiếu mã thiết bị");
                if (name.endsWith("logout")) {
                    return s.deviceTokens.remove(token) == null ? fail("Thiết bị chưa đăng ký nhận thông báo") : done("Đã hủy đăng ký thiết bị");
                }
                JsonObject o = b.raw.deepCopy();
                o.addProperty("CrDateTime", Store.iso(LocalDateTime.now()));
                s.deviceTokens.put(token, o);
                return done("Đã đăng ký thiết bị nhận thông báo");
            }
            case "sendfeedbackdocerror":
                return feedback(s.docErrorFeedbacks, r, "Cảm ơn bạn đã báo lỗi văn bản");
            case "sendfeedback":
                return feedback(s.feedbacks, r, "Cảm ơn bạn đã gửi thông tin liên hệ");
            case "uploadavatar":
                return uploadAvatar(r);
            case "getdoceffect":
                return customerDocs(r.arg(0), 2, 0, r.arg(1), r.arg(2), r.base);
            case "getdocfavorite":
                return customerDocs(r.arg(0), 1, r.arg(1), r.arg(2), r.arg(3), r.base);
            case "searchdoceffect":
            case "searchdocfavorite": {
                int cid = r.arg(0);
                if (!s.customers.containsKey(cid)) return fail(NO_CUSTOMER);
                J f = r.json();
                List<Doc> pool = s.customerDocs(cid, name.equals("searchdoceffect") ? 2 : 1);
                return ok(DocApi.result(s.search(f, pool), f.i("PageIndex"), f.i("RowAmount"), r.base));
            }
            case "getnotifysettings":
                return notifySettings(r.json(), false);
            case "customernotifysettingupdate":
                return notifySettings(r.json(), true);
            default:
                return null;
        }
    }

    Object message(String name, Req r) {
        switch (name) {
            case "countunread": {
                int cid = r.arg(0);
                return ok(String.valueOf(s.messages.values().stream().filter(m -> m.CustomerId == cid && m.HasRead != 1).count()));
            }
            case "delete":
                return s.messages.remove(r.qi("messageId")) == null ? fail(NO_MESSAGE) : done("Đã xóa tin nhắn");
            case "deleteall": {
                int cid = r.qi("customerId"), before = s.messages.size();
                s.messages.values().removeIf(m -> m.CustomerId == cid);
                return done("Đã xóa " + (before - s.messages.size()) + " tin nhắn");
            }
            case "updatehasread": {
                Message m = s.messages.get(r.qi("messageId"));
                if (m == null) return fail(NO_MESSAGE);
                m.HasRead = 1;
                return done("Đã đánh dấu đã đọc");
            }
            case "getdetail": {
                Message m = s.messages.get(r.arg(0));
                return m == null ? fail(NO_MESSAGE) : ok(copy(m));
            }
            case "getpage": {
                // size before index; list rows leave MsgContent empty (GetDetail gives it)
                int cid = r.arg(0);
                List<Message> all = s.messages.values().stream().filter(m -> m.CustomerId == cid)
                        .sorted(Comparator.comparing((Message m) -> m.CrDateTime).thenComparing(m -> m.MessageId).reversed())
                        .collect(Collectors.toList());
                return ok(Store.page(all, r.arg(2), r.arg(1)).stream().map(m -> {
                    Message c = copy(m);
                    c.MsgContent = "";
                    return c;
                }).collect(Collectors.toList()));
            }
            default:
                return null;
        }
    }

    private static Models.Resp done(String message) {
        return ok(message, message);
    }

    private static Models.Resp refused(String message) {
        return fail(message, message);
    }

    // ---------------------------------------------------------------- account

    /** The reply's Data is never null: the app shows ActionMessage whatever the status. */
    private Object register(J b, boolean social) {
        String name = b.s("CustomerName").trim(), mail = b.s("CustomerMail").trim(), pass = b.s("CustomerPass"),
                openId = b.s("OpenId").trim();
        int type = b.i("OpenAuthTypeId");
        String err = null;
        if (name.isEmpty() || name.contains(" ")) err = "Tên đăng nhập không hợp lệ";
        else if (s.byName(name) != null) err = "Tên đăng nhập " + name + " đã được sử dụng";
        else if (social && (openId.isEmpty() || type < 1 || type > 3)) err = "Thiếu thông tin tài khoản mạng xã hội";
        else if (social && s.byOpenId(openId, type) != null) err = "Tài khoản mạng xã hội này đã được đăng ký";
        else if (!(social && mail.isEmpty()) && !mail.matches(MAIL)) err = "Email không hợp lệ";
        else if (!mail.isEmpty() && s.byMail(mail) != null) err = "Email " + mail + " đã được sử dụng";
        else if (!social && pass.length() < 6) err = "Mật khẩu phải có ít nhất 6 ký tự";
        Map<String, Object> res = new LinkedHashMap<>();
        if (err != null) {
            res.put("CustomerId", 0);
            res.put("RegisterCode", "");
            res.put("ActionStatus", "0");
            res.put("ActionMessage", err);
            return fail(err, res);
        }
        Customer c = new Customer();
        c.CustomerName = name;
        c.CustomerFullName = b.s("CustomerFullName").trim();
        c.CustomerMail = mail;
        c.CustomerMobile = b.s("CustomerMobile").trim();
        if (social) {
            c.OpenId = openId;
            c.OpenAuthTypeId = type;
        }
        s.addCustomer(c, social && pass.length() < 6 ? ApiServer.randomToken() : pass);
        res.put("CustomerId", c.CustomerId);
        res.put("RegisterCode", String.valueOf(100000 + (int) (Math.random() * 900000)));
        res.put("ActionStatus", "1");
        res.put("ActionMessage", "Đăng ký tài khoản " + name + " thành công. Bạn có thể đăng nhập ngay.");
        return ok(res, "Đăng ký thành công");
    }

    private Object changePass(J b) {
        Customer c = s.byName(b.s("CustomerName"));
        if (c == null) return refused(NO_CUSTOMER);
        if (!b.s("CustomerPassOld").equals(c.password)) return refused("Mật khẩu cũ không đúng");
        if (b.s("CustomerPass").length() < 6) return refused("Mật khẩu mới phải có ít nhất 6 ký tự");
        c.password = b.s("CustomerPass");
        return done("Đổi mật khẩu thành công");
    }

    /** Looks the customer up by mail (else user name), sets a new password and puts the mail in the outbox. */
    private Object forgotPassword(String key) {
        Customer c = key.isEmpty() ? null : s.byMail(key);
        if (c == null && !key.isEmpty()) c = s.byName(key);
        if (c == null) return fail("Email không tồn tại trong hệ thống");
        c.password = ApiServer.randomToken().substring(0, 8);
        JsonObject mail = new JsonObject();
        mail.addProperty("To", c.CustomerMail);
        mail.addProperty("CustomerName", c.CustomerName);
        mail.addProperty("Subject", "Cấp lại mật khẩu");
        mail.addProperty("Body", "Xin chào " + c.CustomerFullName + ", mật khẩu mới của tài khoản " + c.CustomerName + " là: " + c.password);
        mail.addProperty("CrDateTime", Store.iso(LocalDateTime.now()));
        s.outbox.add(mail);
        return ok("Mật khẩu mới đã được gửi tới email " + c.CustomerMail, "Đã gửi mật khẩu mới");
    }

    private Object updateProfile(J b) {
        Customer c = s.customers.get(b.i("CustomerId"));
        if (c == null) return refused(NO_CUSTOMER);
        String mail = b.s("CustomerMail").trim();
        if (!mail.isEmpty() && !mail.equalsIgnoreCase(c.CustomerMail)) {
            if (!mail.matches(MAIL)) return refused("Email không hợp lệ");
            if (s.byMail(mail) != null) return refused("Email " + mail + " đã được sử dụng");
            c.CustomerMail = mail;
        }
        if (b.has("DateOfBirth")) {
            LocalDate day = Store.parseDate(b.get("DateOfBirth"));
            if (day == null && !b.s("DateOfBirth").isBlank()) return refused("Ngày sinh không hợp lệ");
            c.DateOfBirth = day == null ? "0001-01-01T00:00:00" : day + "T00:00:00";
        }
        if (b.has("CustomerFullName")) c.CustomerFullName = b.s("CustomerFullName").trim();
        if (b.has("CustomerMobile")) c.CustomerMobile = b.s("CustomerMobile").trim();
        if (b.has("GenderId")) c.GenderId = b.i("GenderId");
        if (b.has("ProvinceId")) c.ProvinceId = b.i("ProvinceId");
        if (b.has("OccupationId")) c.OccupationId = b.i("OccupationId");
        if (b.has("GenderName")) c.GenderName = b.s("GenderName");
        if (b.has("ProvinceName")) c.ProvinceName = b.s("ProvinceName");
        if (b.has("OccupationName")) c.OccupationName = b.s("OccupationName");
        s.fillNames(c); // names of the server's own dictionaries win
        return done("Cập nhật thông tin thành công");
    }

    private Customer profile(Customer c, String base) {
        Customer x = copy(c);
        x.Avatar = abs(base, c.Avatar);
        x.DocFavoriteCount = s.customerDocs(c.CustomerId, 1).size();
        x.DocFollowEffectCount = s.customerDocs(c.CustomerId, 2).size();
        x.ServiceUsingStatus = c.roles == null || c.roles.isBlank() ? "Tài khoản miễn phí" : "Gói dịch vụ: " + c.roles;
        return x;
    }

    // ---------------------------------------------------------------- choices (fields, provinces)

    interface Mark<T> {
        void set(T item, int selected);
    }

    /** selectedOnly 1 = the customer's choices; 0 = every item, flagged IsSelectByUser. */
    private <T> Object chosen(int customerId, int selectedOnly, List<T> all, Function<T, Integer> id,
                              Function<Customer, Set<Integer>> set, Mark<T> mark) {
        Customer c = s.customers.get(customerId);
        Set<Integer> picked = c == null ? Set.of() : set.apply(c);
        List<T> out = new ArrayList<>();
        for (T item : all) {
            boolean sel = picked.contains(id.apply(item));
            if (selectedOnly == 1 && !sel) continue;
            T x = copy(item);
            mark.set(x, sel ? 1 : 0);
            out.add(x);
        }
        return c == null ? fail(NO_CUSTOMER, out) : ok(out);
    }

    private static <T> Set<Integer> ids(List<T> l, Function<T, Integer> id) {
        return l.stream().map(id).collect(Collectors.toSet());
    }

    /** Replaces a customer's choices with the ids of a comma-separated list ("" clears them). */
    private Object saveIds(J b, String key, Set<Integer> valid, Function<Customer, Set<Integer>> set, String what) {
        Customer c = s.customers.get(b.i("CustomerId"));
        if (c == null) return refused(NO_CUSTOMER);
        Set<Integer> picked = new LinkedHashSet<>();
        for (String p : b.s(key).split(",")) {
            if (p.isBlank()) continue;
            int id = Integer.parseInt(p.trim());
            if (!valid.contains(id)) return refused("Mã không hợp lệ: " + id);
            picked.add(id);
        }
        set.apply(c).clear();
        set.apply(c).addAll(picked);
        return done("Đã cập nhật " + what);
    }

    // ---------------------------------------------------------------- saved and followed documents

    private Object customerDoc(J b, boolean save) {
        int cid = b.i("CustomerId"), docId = b.i("DocId"), type = b.i("RegistTypeId");
        if (!s.customers.containsKey(cid)) return fail(NO_CUSTOMER);
        if (s.doc(docId) == null) return fail("Không tìm thấy văn bản");
        if (type != 1 && type != 2) return fail("Loại đăng ký không hợp lệ");
        String what = type == 1 ? "văn bản đã lưu" : "văn bản theo dõi hiệu lực";
        if (save) return done(s.addCustomerDoc(cid, docId, type) ? "Đã thêm vào " + what : "Văn bản đã có trong " + what);
        CustomerDoc cd = s.findCustomerDoc(cid, docId, type);
        if (cd == null) return fail("Văn bản không có trong " + what);
        s.customerDocs.remove(cd);
        return done("Đã xóa khỏi " + what);
    }

    /** A plain page, most recently added first; past the end an empty page (the app stops on it). */
    private Object customerDocs(int cid, int type, int group, int pageIndex, int pageSize, String base) {
        if (!s.customers.containsKey(cid)) return fail(NO_CUSTOMER, new ArrayList<>());
        List<Doc> all = s.customerDocs(cid, type).stream().filter(d -> group == 0 || d.DocGroupId == group).collect(Collectors.toList());
        return ok(DocApi.rows(Store.page(all, pageIndex, pageSize), base));
    }

    // ---------------------------------------------------------------- notifications, feedback, avatar

    private Object notifySettings(J b, boolean update) {
        String key = b.i("CustomerId") + "|" + b.s("DeviceToken");
        NotifySetting n = s.notifySettings.get(key);
        if (n == null) {
            n = new NotifySetting();
            n.CustomerId = b.i("CustomerId");
            n.DeviceToken = b.s("DeviceToken");
        }
        n = copy(n);
        if (b.has("Application")) n.Application = b.s("Application");
        if (b.has("PlatformName")) n.PlatformName = b.s("PlatformName");
        if (!update) return ok(n);
        if (b.has("NotifyOnOff")) n.NotifyOnOff = b.i("NotifyOnOff");
        if (b.has("NotifyHotNews")) n.NotifyHotNews = b.i("NotifyHotNews");
        if (b.has("NotifyDocEffect")) n.NotifyDocEffect = b.i("NotifyDocEffect");
        if (b.has("NotifyServiceRenewal")) n.NotifyServiceRenewal = b.i("NotifyServiceRenewal");
        s.notifySettings.put(key, n);
        return done("Đã cập nhật cài đặt thông báo");
    }

    private Object feedback(List<JsonObject> into, Req r, String thanks) {
        if (r.json().s("Comment").isBlank()) return fail("Vui lòng nhập nội dung");
        DocApi.log(into, r);
        return done(thanks);
    }

    private Object uploadAvatar(Req r) {
        int cid = r.qi("customerId");
        Customer c = s.customers.get(cid);
        if (c == null) return fail(NO_CUSTOMER);
        FilePart part = filePart(r);
        if (part == null || part.data.length == 0) return fail("Không nhận được tệp ảnh");
        String file = part.name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!file.toLowerCase().matches(".*\\.(jpe?g|png)")) file += ".jpg";
        String path = "files/avatars/" + cid + "/" + file;
        s.files.put(path, part.data);
        c.Avatar = path;
        return ok(r.base + path, "Cập nhật ảnh đại diện thành công");
    }

    private record FilePart(String name, byte[] data) {
    }

    /** The first part of a multipart/form-data body that carries a file. */
    private static FilePart filePart(Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
        if (!m.find()) return null;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(r.body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2, next = indexOf(r.body, delim, start), headEnd = indexOf(r.body, crlf2, start);
            if (next < 0) break;
            if (headEnd > 0 && headEnd < next) {
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(r.body, start, headEnd - start, StandardCharsets.UTF_8));
                if (f.find()) return new FilePart(f.group(1), Arrays.copyOfRange(r.body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
