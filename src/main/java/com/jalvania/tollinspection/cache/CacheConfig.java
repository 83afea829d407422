/*
 * Holds the colour choices for plates and cars, and builds the path of the image cache folder
 * inside the app's internal files directory.
 */
package com.jalvania.tollinspection.cache;

import android.content.Context;

import java.io.File;

/**
 * Cache设置文件
 */

public class CacheConfig {

    public static final String[] plateColors = new String[]{"蓝","黄","黑","白"};
    public static final String[] carColors = new String[]{"黑","绿","棕","红","蓝","白","银","黄","紫","灰","粉","橙","青"};


    /**
     * 获取Cache主文件夹路径
     */
    public static final String getCacheFolderPath(Context context){
        return context.getFilesDir().getAbsolutePath() + File.separator + "imageCahce";
    }
}
