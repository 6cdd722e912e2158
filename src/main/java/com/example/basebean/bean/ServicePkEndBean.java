package com.example.basebean.bean;

/**
 * 服务端下发的 PK 结束
 */
public class ServicePkEndBean {
    private DataBean data;

    public static class DataBean {
        private String suid;
        private int sendUid;
        private int receiveUid;
        private long timeout;
        private int sWinTimes;
        private int rWinTimes;
        private ShellOneBean shellOne;
        private ShellTwoBean shellTwo;

        public static class ShellOneBean {
            private String uid;
            private double shell;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public double getShell() {
                return shell;
            }

            public void setShell(double shell) {
                this.shell = shell;
            }
        }

        public static class ShellTwoBean {
            private String uid;
            private double shell;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public double getShell() {
                return shell;
            }

            public void setShell(double shell) {
                this.shell = shell;
            }
        }

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public int getSendUid() {
            return sendUid;
        }

        public void setSendUid(int sendUid) {
            this.sendUid = sendUid;
        }

        public int getReceiveUid() {
            return receiveUid;
        }

        public void setReceiveUid(int receiveUid) {
            this.receiveUid = receiveUid;
        }

        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public int getsWinTimes() {
            return sWinTimes;
        }

        public void setsWinTimes(int sWinTimes) {
            this.sWinTimes = sWinTimes;
        }

        public int getrWinTimes() {
            return rWinTimes;
        }

        public void setrWinTimes(int rWinTimes) {
            this.rWinTimes = rWinTimes;
        }

        public ShellOneBean getShellOne() {
            return shellOne;
        }

        public void setShellOne(ShellOneBean shellOne) {
            this.shellOne = shellOne;
        }

        public ShellTwoBean getShellTwo() {
            return shellTwo;
        }

        public void setShellTwo(ShellTwoBean shellTwo) {
            this.shellTwo = shellTwo;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
