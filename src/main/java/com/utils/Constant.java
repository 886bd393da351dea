package com.utils;

import android.os.Environment;

public class Constant {
    /**
     * The content server. It points at this machine, where stubs/server/ContentServer.java
     * listens on its default port.
     */
    public static final String BASE_URL = "http://localhost:8085/";
    public static final String CATEGORY_LIST = BASE_URL + "category_list";
    public static final String LIST_THEME = BASE_URL + "list_theme";

    /**
     * The shared folder that the launcher reads theme.txt from, and the folder of its font.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ThemeLauncher/";
    public static final String FONT_FILE_PATH = PATH + "Font/";
}
