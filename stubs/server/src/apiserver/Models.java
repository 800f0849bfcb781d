// Replacement API server (stand-in for the real API, which can't be had): the data and wire models.
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Public fields carry the wire names; transient fields are server-side only (read from the seed,
 * never sent).
 */
public final class Models {
    private Models() {
    }

    public static class Resp {
        public int Status;
        public String Message;
        public Object Data;
        public String VersionName;
        public int UpgradeRequired;
        public String VersionMessage;
    }

    public static class Doc {
        public int DocId;
        public String DocName, DocIdentity, DocSummary, DocContent;
        public String GazetteNumber, GazetteDate, IssueDate, EffectDate, ExpireDate;
        public int EffectStatusId;
        public String DocUrl;
        public int DocGroupId, DocTypeId, IssueYear;
        public String EffectStatusName, DocTypeName, OrganName, SignerName, FieldName, CrDateTime, UpdDateTime;
        public int LanguageId = 1;
        public List<DocIndex> DocIndexList;
        public List<DocItem> DocItemList;
        public transient int FieldId, OrganId, SignerId, ProvinceId;
        public transient String Topic = "", NameEn = "";
        public transient boolean PdfOnly;
    }

    public static class DocIndex {
        public String Title, Bookmark;

        DocIndex(String title, String bookmark) {
            Title = title;
            Bookmark = bookmark;
        }
    }

    public static class DocItem {
        public int DocId, DocItemId, DocItemLevelId;
        public String DocItemContent, DocItemDetail = "";
    }

    public static class DocItemRelate {
        public int DocItemRelateId, DocItemId, DocItemRefId;
        public String ReferenceName, EffectDateRef;
    }

    public static class Relation {
        public int From, To, TypeId;

        Relation(int from, int to, int typeId) {
            From = from;
            To = to;
            TypeId = typeId;
        }
    }

    public static class RelateType {
        public int RelateTypeId;
        public String RelateTypeName, RevertRelateTypeName;
        public int Count;
        public List<DocRelate> DocRelateList;
        /** "" (plain), "effect" (changes validity), "vbhn" (consolidation) or "tcvn" (standards). */
        public transient String Kind = "";
    }

    public static class DocRelate {
        public int DocId;
        public String DocName;
        public int RelateTypeId;
        public String RelateTypeName, IssueDate, EffectDate;
        public int IssueYear, EffectStatusId;
        public String EffectStatusName;
    }

    public static class DocFile {
        public String FilePath, FileName, LinkDownLoad;
        public int LanguageId;
    }

    public static class DocGroup {
        public Integer DocGroupId;
        public String DocGroupName;
    }

    public static class DocType {
        public Integer DocTypeId;
        public String DocTypeName, DocTypeDesc;
        public int DocCount;
        /** Prefix of the document number ("NĐ-", "TCVN"...) and the organs that issue this type. */
        public transient String Abbr = "";
        public transient List<Integer> OrganIds = new ArrayList<>();
    }

    public static class EffectStatus {
        public Integer EffectStatusId;
        public String EffectStatusName, EffectStatusDesc;
        public int DocCount;
    }

    public static class Field {
        public int FieldId;
        public String FieldName;
        public int IsSelectByUser;
    }

    public static class Province {
        public int ProvinceId;
        public String ProvinceName, ProvinceDesc;
        public int IsSelectByUser;
    }

    public static class Organ {
        public int OrganId;
        public String OrganName;
        public transient String Code = "";
        public transient int ProvinceId;
    }

    public static class Signer {
        public int SignerId;
        public String SignerName;
        public transient int OrganId;
    }

    public static class Language {
        public int LanguageId;
        public String LanguageName, LanguageDesc;
    }

    public static class Gender {
        public int GenderId;
        public String GenderName;
    }

    public static class Occupation {
        public int OccupationId;
        public String OccupationName, OccupationDesc;
    }

    public static class Category {
        public int CategoryId;
        public String CategoryName;
        public int ParentCategoryId;
        public List<Article> ArticleList;
        public int ArticleRowCount;
        /** Top = a news tab; Hidden = fixed pages (intro, contact, history), left out of menus and lists. */
        public transient boolean Top, Hidden;
        /** How many articles to generate, and the field whose topics they take (0 = any). */
        public transient int Count, Field;
    }

    public static class Article {
        public int ArticleId;
        public String Title, Summary, ArticleContent, ImagePath = "", PublishTime;
        public int CategoryId;
        public String CategoryName, ArticleUrl;
        public List<Article> ArticleListOther;
        public transient String Topic = "";
    }

    public static class Customer {
        public int CustomerId;
        public String CustomerName, CustomerFullName, CustomerMail, CustomerMobile = "";
        public int OpenAuthTypeId;
        public String OpenId = "", Avatar = "";
        public int DocFavoriteCount, DocFollowEffectCount;
        public String ServiceUsingStatus = "Tài khoản miễn phí";
        public String DateOfBirth = "0001-01-01T00:00:00";
        public int GenderId;
        public String GenderName = "";
        public int ProvinceId;
        public String ProvinceName = "";
        public int OccupationId;
        public String OccupationName = "";
        /** Paid role codes; always "" from this server (only test code may set a role). */
        public transient String roles = "";
        public transient String password;
        public transient Set<Integer> fieldIds = new LinkedHashSet<>(), tcvnFieldIds = new LinkedHashSet<>(),
                provinceIds = new LinkedHashSet<>();
    }

    public static class CustomerDoc {
        public int CustomerId, DocId, RegistTypeId, LanguageId;
    }

    public static class Message {
        public int MessageId, CustomerId;
        public String Subject, MsgContent;
        public int HasRead;
        public String CrDateTime;
    }

    public static class NotifySetting {
        public int CustomerId;
        public String DeviceToken = "", Application = "", PlatformName = "";
        public int NotifyOnOff = 1, NotifyHotNews = 1, NotifyDocEffect = 1, NotifyServiceRenewal = 1;
    }

    public static class Token {
        public int customerId;
        public String userName;
        public long expiresAt;
    }
}
