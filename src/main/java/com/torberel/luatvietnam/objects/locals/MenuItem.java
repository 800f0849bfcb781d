/*
 * Holds a menu label and an icon resource id, and builds two fixed menu lists from string and
 * mipmap resources. Both builders return a new ArrayList on each call and read labels through the
 * given Context, so the labels follow the current resource configuration, such as locale. Entries
 * with an empty name and icon 0 break each list into groups. Any adapter showing these lists must
 * treat them apart from the labelled entries.
 */
package com.torberel.luatvietnam.objects.locals;

import android.content.Context;

import com.torberel.luatvietnam.R;

import java.util.ArrayList;

public class MenuItem {

    private String name;
    private int icon;

    public MenuItem(String name, int icon){
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Builds 19 entries: 5 blank markers and 14 labelled items, ending with a blank and the
     * menu_dang_xuat entry. Code that maps a clicked position to an action depends on this order.
     * For example, index 1 is menu_home, index 3 is menu_tin_phap_luat, indexes 5 to 11 run from
     * menu_tra_cuu to menu_du_thao, and index 18 is menu_dang_xuat. Inserting an entry shifts
     * every later index.
     */
    public static ArrayList<MenuItem> getListMenu(Context context){
        ArrayList<MenuItem> list = new ArrayList<>();
        // An empty name with icon 0 marks a break between groups. Because 0 is never a valid
        // Android resource id, no image can be loaded for this entry.
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_home), R.mipmap.ic_home));
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_tin_phap_luat), R.mipmap.ic_tin_phap_luat));
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_tra_cuu), R.mipmap.ic_tra_cuu_van_ban));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_van_ban_moi), R.mipmap.ic_vanban_moi));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_cong_van_moi), R.mipmap.ic_congvan_moi));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_van_ban_ubnd), R.mipmap.ic_vanban_ubnd));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_van_ban_hop_nhat), R.mipmap.ic_vanban_hopnhat));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_tieu_chuan_vn), R.mipmap.ic_tieuchuan_vn));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_du_thao), R.mipmap.ic_du_thao));
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_gioi_thieu), R.mipmap.ic_gioithieu));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_quy_dinh_chung), R.mipmap.ic_quydinh_chung));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_lien_he), R.mipmap.ic_lienhe));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_gop_y), R.mipmap.ic_gopy));
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_dang_xuat), R.mipmap.ic_dang_xuat));
        return list;
    }

    /**
     * Same sequence as getListMenu for indexes 0 to 16, but it stops there. It drops the trailing
     * blank and the menu_dang_xuat entry, giving 17 entries with 4 blanks. Because the shared
     * prefix keeps its positions, one position-to-action mapping fits both lists up to index 16.
     * An edit to either list must be copied to the other to keep that true.
     */
    public static ArrayList<MenuItem> getListMenuLogout(Context context){
        ArrayList<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_home), R.mipmap.ic_home));
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_tin_phap_luat), R.mipmap.ic_tin_phap_luat));
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_tra_cuu), R.mipmap.ic_tra_cuu_van_ban));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_van_ban_moi), R.mipmap.ic_vanban_moi));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_cong_van_moi), R.mipmap.ic_congvan_moi));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_van_ban_ubnd), R.mipmap.ic_vanban_ubnd));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_van_ban_hop_nhat), R.mipmap.ic_vanban_hopnhat));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_tieu_chuan_vn), R.mipmap.ic_tieuchuan_vn));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_du_thao), R.mipmap.ic_du_thao));
        list.add(new MenuItem("",0));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_gioi_thieu), R.mipmap.ic_gioithieu));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_quy_dinh_chung), R.mipmap.ic_quydinh_chung));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_lien_he), R.mipmap.ic_lienhe));
        list.add(new MenuItem(context.getResources().getString(R.string.menu_gop_y), R.mipmap.ic_gopy));
        return list;
    }

}
