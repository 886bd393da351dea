package com.objects;

/**
 * One row of a theme list: type 5 is the header row, type 1 a theme.
 */
public class ThemeData {
    private int type;
    private String theme_id;
    private String theme_name;
    private String theme_banner;
    private String theme_package_name;
    private String theme_img_zip;
    private String theme_icon;
    private boolean is_download;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public void setTheme_name(String theme_name) {
        this.theme_name = theme_name;
    }

    public void setTheme_banner(String theme_banner) {
        this.theme_banner = theme_banner;
    }

    public String getTheme_package_name() {
        return theme_package_name;
    }

    public void setTheme_package_name(String theme_package_name) {
        this.theme_package_name = theme_package_name;
    }

    public void setTheme_img_zip(String theme_img_zip) {
        this.theme_img_zip = theme_img_zip;
    }

    public void setTheme_icon(String theme_icon) {
        this.theme_icon = theme_icon;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }
}
