package com.quararen.frame.theme;

import java.util.HashMap;
import java.util.Map;

/**
 * 按style名查找主题资源id,结果按包名+名称缓存
 */
public class ThemeHelper {
    private static final ThemeHelper INSTANCE = new ThemeHelper();
    private final Map<String, Integer> themeIds = new HashMap<>();

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 从 packageName.R$style 中读取名为name的主题id,找不到时返回0
     */
    public synchronized int getThemeId(String name, String packageName) {
        String key = packageName + ":" + name;
        Integer id = themeIds.get(key);
        if (id == null) {
            try {
                id = Class.forName(packageName + ".R$style").getField(name.replace('.', '_')).getInt(null);
            } catch (Exception e) {
                id = 0;
            }
            themeIds.put(key, id);
        }
        return id;
    }
}
