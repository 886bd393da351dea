package com.objects;

import java.util.ArrayList;

/**
 * The theme list as the server sends it; Gson fills the fields under their JSON names.
 */
public class ThemeInfo {
    public int status_code;
    public String msg;
    public ArrayList<ListInfo> listInfo;

    public static class ListInfo {
        public String theme_id;
        public String theme_name;
        public String theme_banner;
        public String theme_package_name;
        public String theme_img_zip;
        public String theme_icon;
    }
}
