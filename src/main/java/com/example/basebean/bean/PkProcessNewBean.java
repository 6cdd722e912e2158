/*
 * Groups one PK progress update: a String pk_id, send and receive values of type PKValueNewBean, a
 * ResultBean of four uids, and a PkstageBean with a stage number and a long time. Plain getters
 * and setters only, with no checks, so each nested object stays null until it is set.
 */
package com.example.basebean.bean;

public class PkProcessNewBean {

    private String pk_id;



    private PKValueNewBean send;
    private PKValueNewBean receive;
    private ResultBean result;
    private PkstageBean pkstage;

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public PKValueNewBean getSend() {
        return send;
    }

    public void setSend(PKValueNewBean send) {
        this.send = send;
    }

    public PKValueNewBean getReceive() {
        return receive;
    }

    public void setReceive(PKValueNewBean receive) {
        this.receive = receive;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public PkstageBean getPkstage() {
        return pkstage;
    }

    public void setPkstage(PkstageBean pkstage) {
        this.pkstage = pkstage;
    }

    /**
     * All four uid fields start as empty strings. A new ResultBean therefore returns "" instead of
     * null from its getters until a setter stores another value, which may itself be null.
     */
    public static class ResultBean {

        private String winUid = "";
        private String loseUid = "";
        private String sendUid = "";
        private String receiveUid = "";


        public String getWinUid() {
            return winUid;
        }

        public void setWinUid(String winUid) {
            this.winUid = winUid;
        }

        public String getLoseUid() {
            return loseUid;
        }

        public void setLoseUid(String loseUid) {
            this.loseUid = loseUid;
        }


        public String getSendUid() {
            return sendUid;
        }

        public void setSendUid(String sendUid) {
            this.sendUid = sendUid;
        }

        public String getReceiveUid() {
            return receiveUid;
        }

        public void setReceiveUid(String receiveUid) {
            this.receiveUid = receiveUid;
        }
    }

    /**
     * Both fields start at 0. time is a long, so values beyond int range fit without overflow.
     */
    public static class PkstageBean {

        private int stage;
        private long time;

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
