/*
 * Plain holder pairing two int fields named as colours with two strings. The no-argument
 * constructor leaves both strings empty rather than null, while the four-argument one stores
 * whatever it is given, null included.
 */
package com.torberel.luatvietnam.objects.docdetail.exts;

public class ChuThichMauItem {

    public int color;
    public String chuThich = "";

    public String textStyle = "";
    public int textColor;

    public ChuThichMauItem() {
    }

    public ChuThichMauItem(int _color,String _chuThich,String _textStyle,int _textColor) {
        color = _color;
        chuThich =_chuThich;
        textStyle = _textStyle;
        textColor=_textColor;
    }

}
