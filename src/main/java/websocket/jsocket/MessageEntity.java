/*
 * Holds one outgoing command and turns it into the JSON text that JWebSocketSocketManager sends:
 * an "order" string plus a "params" object built from a ParamEntity. The manager creates the
 * entity with the order name, fills only the ParamEntity fields that command needs, attaches them
 * with setParams and then calls toString.
 */
package websocket.jsocket;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity {
    private String order;
    private ParamEntity params;

    public MessageEntity(String order) {
        this.order = order;
    }

    public ParamEntity getParams() {
        return params;
    }

    public void setParams(ParamEntity params) {
        this.params = params;
    }

    /**
     * Fields are renamed on output (grabId becomes "grabid", orderNum "order_num", sendAuids
     * "send_auids", roomUid "room_uid"), and version is written under both "v" and "apiv".
     * setParams must run first, since params is read without a null check.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order", order);
            // org.json's put removes a key whose value is null, so unset fields are left out. For
            // example, joinRoom("42") yields order "join" with params holding only "auid":"42",
            // and createRoom yields an empty params object.
            JSONObject paramsJson = new JSONObject();
            try {
                paramsJson.put("auid", params.auid);
                paramsJson.put("grabid", params.grabId);
                paramsJson.put("num", params.num);
                paramsJson.put("v", params.version);
                paramsJson.put("apiv", params.version);
                paramsJson.put("order_num", params.orderNum);
                paramsJson.put("ext", params.ext);
                paramsJson.put("uid", params.uid);
                paramsJson.put("camp", params.camp);
                paramsJson.put("send_auids", params.sendAuids);
                paramsJson.put("room_uid", params.roomUid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonObject.put("params", paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Holds the command's string parameters. toString reads the private fields directly, which
     * Java allows inside the enclosing class, so it does not use the getters.
     */
    static class ParamEntity {
        private String auid;
        private String grabId;
        private String num;
        private String version;
        private String orderNum;
        private String ext;
        private String uid;
        private String sendAuids;
        private String camp;
        private String orderKey;
        private String roomUid;

        public String getOrderKey() {
            return orderKey;
        }

        public void setOrderKey(String orderKey) {
            this.orderKey = orderKey;
        }

        public String getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(String roomUid) {
            this.roomUid = roomUid;
        }

        public String getCamp() {
            return camp;
        }

        public void setCamp(String camp) {
            this.camp = camp;
        }

        public String getSendAuids() {
            return sendAuids;
        }

        public void setSendAuids(String sendAuids) {
            this.sendAuids = sendAuids;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getGrabId() {
            return grabId;
        }

        public void setGrabId(String grabId) {
            this.grabId = grabId;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

    }
}
