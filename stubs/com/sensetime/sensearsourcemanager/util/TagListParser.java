// Stand-in for the SenseAR material SDK (not served): parses the tag list of a material group
// (a JSON array of strings, or a comma-separated list).
package com.sensetime.sensearsourcemanager.util;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public class TagListParser {
    public static List<String> parse(String tags) {
        List<String> out = new ArrayList<>();
        if (tags == null || tags.trim().isEmpty()) return out;
        try {
            JSONArray array = new JSONArray(tags);
            for (int i = 0; i < array.length(); i++) out.add(array.optString(i));
        } catch (JSONException e) {
            for (String t : tags.split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        }
        return out;
    }
}
