/*
 * Holds one menu entry as an int id, a title and an int icon id. The only constructor requires all
 * three values, and the setters can change them later with no checks.
 */
package com.torberel.luatvietnam.objects.docdetail.exts;

public class MenuBottom {

    private int MenuId;
    private String Title;
    private int IconId;

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int menuId) {
        MenuId = menuId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getIconId() {
        return IconId;
    }

    public void setIconId(int iconId) {
        IconId = iconId;
    }

    public MenuBottom(int _menuId, String _title, int _IconId) {
        this.MenuId = _menuId;
        this.Title = _title;
        this.IconId = _IconId;
    }

}
