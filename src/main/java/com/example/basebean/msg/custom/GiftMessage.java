/*
 * Gift message whose image, name, svga and animation fields round-trip through the keys image,
 * grab_name, svga and animation. The preview is worded as sent or received depending on whether
 * the current user is the sender.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessage extends BaseCustomMessage {


    public String image;
    public String grabName;
    /**
     * These empty defaults matter only for locally built messages. parseData overwrites them, with
     * empty strings when a key is missing.
     */
    public String svga = "";
    public String animation = "";


    public GiftMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    public GiftMessage(String grabName, String image, String svga, String animation) {
        // The caller supplies every field, and the message is tagged TYPE_GIFT.
        super(UserAction.TYPE_GIFT);
        this.grabName = grabName;
        this.image = image;
        this.svga = svga;
        this.animation = animation;
    }


    @Override
    protected void parseData(JSONObject msgobj) {
        image = msgobj.optString("image");
        grabName = msgobj.optString("grab_name");
        svga = msgobj.optString("svga");
        animation = msgobj.optString("animation");
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        json.put("image", image)
                .put("grab_name", grabName)
                .put("svga", svga)
                .put("animation", animation);
        return json;

    }

    @Override
    public String getConvShowContent() {
        // String concatenation turns a null grabName into the literal text null.
        if (isSelf()) {
            return "[送出" + grabName + "]";
        } else {
            return "[送你" + grabName + "]";
        }
    }
}
