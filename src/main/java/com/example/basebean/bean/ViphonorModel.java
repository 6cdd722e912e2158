/*
 * Models a user's current VIP and honor status together with the full tier tables for both, plus
 * recharge amounts tied to them. The top level holds the user's own records (VipBeanX and
 * HonorBeanX), the tier lists inside ViphonorBean, and strings for rechargeMoney, keep and next.
 * Every class here implements Serializable, so an instance can be written out as one object graph.
 * The accessors only read or write fields, with no checks or derived values.
 */
package com.example.basebean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java derives one from each
 * class's shape. Adding, removing or retyping a field changes that value, and instances serialized
 * earlier then fail to load with InvalidClassException.
 */
public class ViphonorModel implements Serializable {
    /**
     * vip : {"vip_level":"2","honor":"1","expire_time":"2321","more_money":"4323"}
     * honor : {"vip_level":"43","honor":"22","expire_time":"2245","more_money":"5566"}
     * viphonor : {"vip":[{"level":"1","img":"===","expiration_time":"12475","upgrade_price":"4322"},{"level":"34","img":"45","expiration_time":"22356","upgrade_price":"1234"}],"honor":[{"level":"1","img":"=========","next":"2334"},{"level":"3","img":"5644","next":"2344"}]}
     */


    private HonorBeanX honor;

    /**
     * The user's current VIP record. Its type, VipBeanX, has the same four fields as HonorBeanX in
     * the honor field above, so the two records are told apart only by which field holds them.
     */
    private VipBeanX vip;


    /**
     * vip : [{"level":"1","img":"===","annually_price":"10000.00","onimg":"/uploads/20190722/5d34f819e1ca822f3e77abbebe533dd4.png","quarterly_price":"250.00","semi_annually_price":"1000.00"},{"level":"2","img":"==","annually_price":"48000.00","onimg":"/uploads/20190722/06a5e4e512341f7f426762a231380982.png","quarterly_price":"1200.00","semi_annually_price":"6000.00"},{"level":"3","img":"===","annually_price":"128000.00","onimg":"/uploads/20190722/06d469ab7463fe7aa6605a239a12b8cd.png","quarterly_price":"20000.00","semi_annually_price":"64000.00"},{"level":"4","img":"======1","annually_price":"388000.00","onimg":"/uploads/20190722/4f52c987ad8efe550fb8bd6469c7048c.png","quarterly_price":"10000.00","semi_annually_price":"188000.00"},{"level":"5","img":"===dfdf","annually_price":"888000.00","onimg":"/uploads/20190722/6ead29d6f530d69b1c65ea37caa293bf.png","quarterly_price":"220000.00","semi_annually_price":"288000.00"}]
     * honor : [{"level":"1","img":"=","onimg":"/uploads/20190814/2f828a4fabf1a1b9a4405707317aa80d.png","base_recharge":"0","more_recharge":"0","honor":"1"},{"level":"2","img":"=","onimg":"/uploads/20190814/2f828a4fabf1a1b9a4405707317aa80d.png","base_recharge":"0","more_recharge":"0","honor":"1"},{"level":"3","img":"===","onimg":"/uploads/20190822/5ef494a0b2230b301bd691cceafe4a77.png","base_recharge":"100","more_recharge":"0","honor":"1"},{"level":"4","img":"===","onimg":"/uploads/20190822/f854ca7c2b8e0a0ebec8fa31b13d0bd1.png","base_recharge":"1000","more_recharge":"0","honor":"1"},{"level":"5","img":"====34564f","onimg":"/uploads/20190822/477fc1428571e95fa903ca7284040dfc.png","base_recharge":"10000","more_recharge":"0","honor":"1"},{"level":"6","img":"=","onimg":"/uploads/20190814/f7db5abf72d1a44bc2e8bd22689b74274343.png","base_recharge":"100000","more_recharge":"0","honor":"1"},{"level":"7","img":"=","onimg":"/uploads/20190814/88042fbb3b1fc0bf2093f6e0ec36bfc34343.png","base_recharge":"300000","more_recharge":"50000","honor":"1"},{"level":"8","img":"=","onimg":"/uploads/20190814/f26f2c0f2508dc769bf7aba2e778b9f34343.png","base_recharge":"800000","more_recharge":"50000","honor":"1"},{"level":"9","img":"===","onimg":"/uploads/20190814/ca80d486a157f02d64359e22f70288574343.png","base_recharge":"1500000","more_recharge":"60000","honor":"1"},{"level":"10","img":"=","onimg":"/uploads/20190814/d4c4c37607154c07d6fbb61aaf84e0d04343.png","base_recharge":"3500000","more_recharge":"60000","honor":"1"},{"level":"11","img":"=","onimg":"/uploads/20190814/9e4318c5a052e4e32b11d3bfe3070af64343.png","base_recharge":"8000000","more_recharge":"88000","honor":"1"},{"level":"12","img":"=","onimg":"/uploads/20190814/d59aeb502935e7f071b154fed221405c4343.png","base_recharge":"20000000","more_recharge":"98000","honor":"1"},{"level":"13","img":"=","onimg":"/uploads/20190814/8976ff72478ce7a32b6677e259cb04a34343.png","base_recharge":"35000000","more_recharge":"100000","honor":"1"},{"level":"14","img":"=","onimg":"/uploads/20190814/1369905168b8f0cb62199edb85f6a0ab4343.png","base_recharge":"70000000","more_recharge":"118000","honor":"1"},{"level":"15","img":"===","onimg":"/uploads/20190814/c20ad4d76fe97759aa27a0c99bff6710/img/top6.png","base_recharge":"120000000","more_recharge":"150000","honor":"1"},{"level":"16","img":"=","onimg":"/uploads/20190814/c20ad4d76fe97759aa27a0c99bff6710/img/top6.png","base_recharge":"180000000","more_recharge":"150000","honor":"1"},{"level":"17","img":"=","onimg":"/uploads/20190814/c20ad4d76fe97759aa27a0c99bff6710/img/top6.png","base_recharge":"250000000","more_recharge":"220000","honor":"1"},{"level":"18","img":"=","onimg":"/uploads/20190814/c20ad4d76fe97759aa27a0c99bff6710/img/top6.png","base_recharge":"330000000","more_recharge":"200000","honor":"1"},{"level":"19","img":"=","onimg":"/uploads/20190814/c20ad4d76fe97759aa27a0c99bff6710/img/top6.png","base_recharge":"430000000","more_recharge":"200000","honor":"1"},{"level":"20","img":"===","onimg":"/uploads/20190814/c20ad4d76fe97759aa27a0c99bff6710/img/top6.png","base_recharge":"550000000","more_recharge":"250000","honor":"1"}]
     */

    private ViphonorBean viphonor;

    /**
     * Money amounts in this class stay Strings, as in the samples where prices look like "250.00".
     * Parse them before comparing, because as text "1000.00" sorts before "250.00".
     */
    private String rechargeMoney;

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    /**
     * Returns the stored object itself rather than a copy, so changes made through it are visible
     * in this model.
     */
    public ViphonorBean getViphonor() {
        return viphonor;
    }

    public void setViphonor(ViphonorBean viphonor) {
        this.viphonor = viphonor;
    }

    public HonorBeanX getHonor() {
        return honor;
    }

    public void setHonor(HonorBeanX honor) {
        this.honor = honor;
    }

    public VipBeanX getVip() {
        return vip;
    }

    public void setVip(VipBeanX vip) {
        this.vip = vip;
    }

    /**
     * 保级需要充值的金额
     */
    private String keep;

    /**
     * 距离下一个等级还需要充值的金额
     */
    private String next;

    /**
     * keep and next are null until set. Neither is computed from the tier tables in viphonor; both
     * are stored exactly as given.
     */
    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    /**
     * The fields match the keys in the vip sample at the top of the class. All four, expire_time
     * and more_money included, are Strings, so any date or amount arithmetic must parse them
     * first.
     */
    public static class VipBeanX implements Serializable{
        /**
         * vip_level : 2
         * honor : 1
         * expire_time : 2321
         * more_money : 4323
         */

        private String vip_level;
        private String honor;
        private String expire_time;
        private String more_money;

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getMore_money() {
            return more_money;
        }

        public void setMore_money(String more_money) {
            this.more_money = more_money;
        }
    }

    /**
     * Has the same field set as VipBeanX but is a separate class. An instance of one cannot be
     * assigned to a field typed as the other, and a change to one class leaves the other
     * untouched.
     */
    public static class HonorBeanX implements Serializable{
        /**
         * vip_level : 43
         * honor : 22
         * expire_time : 2245
         * more_money : 5566
         */

        private String vip_level;
        private String honor;
        private String expire_time;
        private String more_money;

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getMore_money() {
            return more_money;
        }

        public void setMore_money(String more_money) {
            this.more_money = more_money;
        }
    }

    /**
     * Holds the two tier tables as lists. Each list is stored by reference and is null if never
     * set, so iterate only after a null check. Because the enclosing model is Serializable, the
     * list objects set here must themselves be serializable; otherwise writing the model throws
     * NotSerializableException.
     */
    public static class ViphonorBean implements Serializable{
        /**
         * The honor sample lists tiers with level rising from "1" to "20". This class neither
         * sorts the list nor indexes it by level, so finding a tier means scanning for a matching
         * level string.
         */
        private List<HonorBean> honor;

        private List<VipBean> vip;

        public List<VipBean> getVip() {
            return vip;
        }

        public void setVip(List<VipBean> vip) {
            this.vip = vip;
        }

        public List<HonorBean> getHonor() {
            return honor;
        }

        public void setHonor(List<HonorBean> honor) {
            this.honor = honor;
        }

        /**
         * In the honor sample, base_recharge grows with level, for example "100" at level 3 and
         * "1000" at level 4, while more_recharge stays "0" through level 6. Both are held as
         * Strings.
         */
        public static class HonorBean implements Serializable{
            /**
             * level : 1
             * img : =
             * onimg : /uploads/20190814/2f828a4fabf1a1b9a4405707317aa80d.png
             * base_recharge : 0
             * more_recharge : 0
             * honor : 1
             */

            private String level;
            /**
             * honor is a String flag; it is "1" in every sample entry.
             */
            private String honor;
            private String img;
            private String onimg;
            private String base_recharge;
            private String more_recharge;

            /**
             * level is a String, and honor levels in the sample reach "20", so sorting by text
             * puts "10" through "19" before "2". Compare parsed numbers when ordering tiers.
             */
            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getHonor() {
                return honor;
            }

            public void setHonor(String honor) {
                this.honor = honor;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getOnimg() {
                return onimg;
            }

            public void setOnimg(String onimg) {
                this.onimg = onimg;
            }

            public String getBase_recharge() {
                return base_recharge;
            }

            public void setBase_recharge(String base_recharge) {
                this.base_recharge = base_recharge;
            }

            public String getMore_recharge() {
                return more_recharge;
            }

            public void setMore_recharge(String more_recharge) {
                this.more_recharge = more_recharge;
            }
        }
        /**
         * Each VIP tier holds three prices as decimal strings; in the level 1 sample they are
         * "250.00" quarterly, "1000.00" semi-annually and "10000.00" annually. The prices are
         * independent fields, so no per-month figure is derived here.
         */
        public static class VipBean implements Serializable{
            /**
             * level : 1
             * img : ===
             * annually_price : 10000.00
             * onimg : /uploads/20190722/5d34f819e1ca822f3e77abbebe533dd4.png
             * quarterly_price : 250.00
             * semi_annually_price : 1000.00
             */

            private String level;
            private String img;
            /**
             * honor is declared here, but the vip sample entries carry no honor key, and it stays
             * null until set.
             */
            private String honor;
            private String annually_price;
            private String onimg;
            private String quarterly_price;
            private String semi_annually_price;

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getHonor() {
                return honor;
            }

            public void setHonor(String honor) {
                this.honor = honor;
            }

            public String getQuarterly_price() {
                return quarterly_price;
            }

            public void setQuarterly_price(String quarterly_price) {
                this.quarterly_price = quarterly_price;
            }

            public String getSemi_annually_price() {
                return semi_annually_price;
            }

            public void setSemi_annually_price(String semi_annually_price) {
                this.semi_annually_price = semi_annually_price;
            }

            public String getAnnually_price() {
                return annually_price;
            }

            public void setAnnually_price(String annually_price) {
                this.annually_price = annually_price;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getOnimg() {
                return onimg;
            }

            public void setOnimg(String onimg) {
                this.onimg = onimg;
            }
        }

    }
}
