package com.torberel.luatvietnam.objects.docdetail.exts;

/**
 * A guidance entry; HuongDanPopupActivity only keeps a list of them and reads no member.
 */
public class HuongDanItem {
}
