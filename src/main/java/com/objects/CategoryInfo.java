package com.objects;

import java.util.ArrayList;

/**
 * The category list as the server sends it; Gson fills the fields under their JSON names.
 */
public class CategoryInfo {
    public int status_code;
    public String msg;
    public ArrayList<ListInfo> listInfo;

    public static class ListInfo {
        public String tc_id;
        public String tc_name;
        public String tc_image;
        public String tc_created;
    }
}
