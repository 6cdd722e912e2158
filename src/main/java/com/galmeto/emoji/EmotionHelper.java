/*
 * Holds the app's emoji configuration in a lazily created singleton. init starts a background load
 * that parses the faceconfig XML raw resource into face groups keyed by kind name, and fills a map
 * from face name to raw resource id. The group map is published on the UI thread when the load
 * finishes, so getFaceMap and getFaces return empty results until then. replaceEmoticons uses the
 * id map to turn bracketed Chinese-character tokens in text into image spans.
 */
package com.galmeto.emoji;

import com.calrovel.world.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Xml;

import com.quararen.ut.AppCache;
import com.quararen.ut.ViewUtil;
import com.galmeto.emoji.bean.FaceModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class EmotionHelper {
    private static EmotionHelper instance;
    /**
     * Face Map
     */
    private Map<String, List<FaceModel>> faceMap;

    /**
     * Written on the background thread in loadFaceConfig and read from the UI thread, with access
     * synchronized on the map itself.
     */
    private HashMap<String, Integer> faceResIds = new HashMap<>();

    private EmotionHelper() {}

    /**
     * Creation and return both happen under the class lock, so concurrent first calls share one
     * instance.
     */
    public static EmotionHelper getInstance() {
        synchronized( EmotionHelper.class ) {
            if(instance == null) {
                instance = new EmotionHelper();
            }
            return instance;
        }
    }

    public void init() {
        loadFaceConfig();
    }

    /**
     * Faces and Icons mapping.<br>
     *
     * @return faces mapping
     */
    public Map<String, List<FaceModel>> getFaceMap() {
        // Until loading has published a result, this returns a new empty map that is not stored.
        return faceMap == null ? new HashMap<String, List<FaceModel>>() : faceMap;
    }

    /**
     * Get faces in section
     *
     * @param key Section Name
     * @return Face collection.
     */
    public List<FaceModel> getFaces(String key) {
        // Once loaded, an unknown key gives null, which getFaceCount turns into 0.
        if( faceMap != null ) {
            return faceMap.get(key);
        }
        return new ArrayList<>();
    }

    /**
     * Get the face count
     *
     * @param key the key of section
     * @return the count of this group
     */
    public final int getFaceCount( String key ) {
        List<FaceModel> faceList = getFaces( key );
        return faceList != null ? faceList.size() : 0;
    }



    /**
     * Reads the map under its own lock. The id is 0 when the face's file had no matching raw
     * resource.
     */
    public int getResId( String name){
        if(faceResIds == null){
            return 0;
        }
        synchronized (faceResIds) {
            return faceResIds.get( name );
        }
    }

    /**
     * 加载faceconfig表情配置
     */
    private void loadFaceConfig() {
        // Parsing and id lookups run in doInBackground, and any exception makes it return null.
        // onPostExecute stores whatever comes back, so a failed load leaves faceMap null and the
        // getters fall back to empty results.
        new AsyncTask<Void, Integer, Map<String, List<FaceModel>>>() {
            @Override
            protected Map<String, List<FaceModel>> doInBackground( Void... params ){
                InputStream in = null;
                try {
                    Resources res = AppCache.getContext().getResources();
                    in = res.openRawResource( R.raw.faceconfig_mr);
                    Map<String, List<FaceModel>> faceMap = parseFaces( in );
                    for( String kindKey : faceMap.keySet() ) {
                        List<FaceModel> faceGroup = faceMap.get(kindKey);
                        //去掉文件扩展名后在raw中查找资源
                        for (FaceModel face : faceGroup) {
                            // Drops the last four characters of the file name, such as a .png
                            // extension, and looks up a raw resource of that name, so abc.png
                            // looks up raw/abc.
                            int resId = res.getIdentifier(face.getFile().substring(0, face.getFile().length() - 4), "raw", AppCache.getContext().getPackageName());
                            synchronized (faceResIds) {
                                // Keyed by face name, so a repeated name in any group overwrites
                                // the earlier id.
                                faceResIds.put(face.getName(),resId);
                            }
                        }
                    }

                    return faceMap;

                } catch (Exception e) {
                    // 加载失败返回null
                } finally {
                    if( in != null ) {
                        try {
                            in.close();

                        } catch (IOException e) {
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute( Map<String, List<FaceModel>> faceConfig ) {
                super.onPostExecute( faceConfig );
                setFaceMap( faceConfig );
            }

            protected void setFaceMap( Map<String, List<FaceModel>> faceConfig ){
                faceMap = faceConfig;
            }

        }.execute();
    }

    /**
     * 解析Faceconfig.xml文件
     *
     * @param in the inputStream
     * @return HashMap
     * @throws Exception
     */
    private Map<String, List<FaceModel>> parseFaces(InputStream in) throws Exception {
        // Walks the pull events once. A facekind start tag opens a new list under its name
        // attribute, and a face start tag creates a model that its file, name and mrf children
        // fill. The matching end tags append the face and store the list, and a repeated kind name
        // replaces the earlier list. A file, name or mrf tag outside a face throws, and the loader
        // turns that into a null result.
        Map<String, List<FaceModel>> map = new HashMap<String, List<FaceModel>>();
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(in, "utf-8");
        int event = pullParser.getEventType();
        List<FaceModel> faces = null;
        FaceModel face = null;
        String kindKey = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("facekind".equals(pullParser.getName())) {
                        kindKey = pullParser.getAttributeValue( null, "name" );
                        faces = new ArrayList<FaceModel>();
                    } else if ("face".equals(pullParser.getName())) {
                        face = new FaceModel();
                    } else if ("file".equals(pullParser.getName())) {
                        face.setFile(pullParser.nextText());
                    } else if ("name".equals(pullParser.getName())) {
                        face.setName(pullParser.nextText());
                    } else if ("mrf".equals(pullParser.getName())) {
                        face.setMrf(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("face".equals(pullParser.getName())) {
                        faces.add(face);
                    } else if ("facekind".equals(pullParser.getName())) {
                        map.put(kindKey, faces);
                    }
                    break;
            }
            event = pullParser.next();
        }
        return map;
    }

    public static SpannableStringBuilder replaceEmoticons( Context context, SpannableStringBuilder
            ssb ) {
        // Matches one or more CJK characters inside square brackets; the whole bracketed token,
        // brackets included, is the lookup key.
        Pattern pattern = Pattern.compile( "\\[([\\u4e00-\\u9fa5])+]", Pattern.CASE_INSENSITIVE );
        try {
            replaceEmoticonsFrom( context, ssb, pattern, 0);

        } catch (Exception e) {
            // The error is logged, and the builder is returned with whatever spans were set before
            // the failure.
            Log.e( "dealExpression", e.getMessage() );
        }
        return ssb;
    }

    /**
     * Finds the first match at or after startIndex that has a nonzero id and spans it with a 20 dp
     * image. It then recurses from the end of that match with a fresh matcher and stops this loop,
     * so each recognised token adds one level of recursion. Tokens with no id are skipped without
     * a span.
     */
    private static void replaceEmoticonsFrom( Context context, SpannableStringBuilder ssb, Pattern
            pattern, int startIndex ) throws Exception {
        if(getInstance().faceResIds == null){
            return;
        }
        Matcher matcher = pattern.matcher( ssb );
        while( matcher.find() ) {
            String group = matcher.group();
            // Matches before startIndex were already handled by an outer call.
            if( matcher.start() < startIndex ) {
                continue;
            }
            Integer resId;
            synchronized (getInstance().faceResIds) {
                resId = getInstance().faceResIds.get(group);
            }
            if( resId == null || resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            int emojiSize = ViewUtil.dp2px( 20 );
            drawable.setBounds(0, 0, emojiSize, emojiSize);
            ImageSpan imageSpan = new ImageSpan( drawable );

            int endIndex = matcher.start() + group.length();
            // Setting a span leaves the text unchanged, so the indices found here stay valid for
            // the recursive call.
            ssb.setSpan( imageSpan, matcher.start(), endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
            if( endIndex < ssb.length() ) {
                replaceEmoticonsFrom( context, ssb, pattern, endIndex );
            }
            break;
        }
    }
}
