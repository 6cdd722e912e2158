/*
 * Wraps one TsTicketBean, which holds eight strings: four values and four matching rate strings,
 * each with a getter and setter. Nothing here parses the rates, checks them or computes anything
 * from them. tsTicket stays null until it is set.
 */
package com.example.basebean.bean;

public class TsBean {

    private TsTicketBean tsTicket;

    public TsTicketBean getTsTicket() {
        return tsTicket;
    }

    public void setTsTicket(TsTicketBean tsTicket) {
        this.tsTicket = tsTicket;
    }

    /**
     * A static nested class, so it can be built without a TsBean instance.
     */
    public static class TsTicketBean {
        /**
         * TX : 天线   First(方程送物)
         * TF : 天仿   Port.(第二狂欢-周期老天线)
         * TB : 天神兽 Sport（第三狂欢）
         * TL : 天恋    Love（全主播claim送物诈宝箱）
         * TLRate : 0.1
         * TFRate : 0.3
         * TXRate : 0.4
         * TBRate : 0.2
         */

        private String TX;
        private String TF;
        private String TB;
        private String TL;
        /**
         * Rates are stored as strings such as 0.1 from the sample. The sample rates 0.1, 0.3, 0.4
         * and 0.2 add up to 1.0, but the class enforces no sum or range.
         */
        private String TLRate;
        private String TFRate;
        private String TXRate;
        private String TBRate;

        /**
         * The accessors keep the upper-case field names as they are, as getTX, getTLRate and so
         * on.
         */
        public String getTX() {
            return TX;
        }

        public void setTX(String TX) {
            this.TX = TX;
        }

        public String getTF() {
            return TF;
        }

        public void setTF(String TF) {
            this.TF = TF;
        }

        public String getTB() {
            return TB;
        }

        public void setTB(String TB) {
            this.TB = TB;
        }

        public String getTL() {
            return TL;
        }

        public void setTL(String TL) {
            this.TL = TL;
        }

        public String getTLRate() {
            return TLRate;
        }

        public void setTLRate(String TLRate) {
            this.TLRate = TLRate;
        }

        public String getTFRate() {
            return TFRate;
        }

        public void setTFRate(String TFRate) {
            this.TFRate = TFRate;
        }

        public String getTXRate() {
            return TXRate;
        }

        public void setTXRate(String TXRate) {
            this.TXRate = TXRate;
        }

        public String getTBRate() {
            return TBRate;
        }

        public void setTBRate(String TBRate) {
            this.TBRate = TBRate;
        }
    }
}
