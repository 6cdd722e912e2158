/*
 * Models a user's achievement state: a medal list, a VIP honor record, entry-effect lists and
 * string markers for what is in use. Data enters only through setters and leaves through getters,
 * and no method derives or validates anything, so strings and lists stay null and numbers 0 or
 * false until set. The nested beans hang off the root as plain references and are reached by
 * chaining getters, such as getMedalsItems().getItems(). No class here declares a
 * serialVersionUID, so Java computes one from each class's shape and changing its fields stops
 * older serialized data from loading.
 */
package com.example.basebean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean for achievement data; the nested bean classes implement Serializable as well,
 * so an instance with them set can be serialized.
 */
public class AchievementModel implements Serializable {
    /**
     * Wrapper around the medal list; null until setMedalsItems is called.
     */
    private MedalsItemsBean medalsItems;
    /**
     * Kept as a raw string; nothing in this class ties it to an entry in medalsItems.
     */
    private String onuse;
    private String onuse_vip_level;
    private VipHonorBean vipHonor;
    /**
     * The field shares its name with the nested class entryEffectList, and the accessors below
     * spell the type out fully qualified.
     */
    private entryEffectList entryEffectList;

    public String getOnuse_vip_level() {
        return onuse_vip_level;
    }

    public void setOnuse_vip_level(String onuse_vip_level) {
        this.onuse_vip_level = onuse_vip_level;
    }

    public VipHonorBean getVipHonor() {
        return vipHonor;
    }

    public void setVipHonor(VipHonorBean vipHonor) {
        this.vipHonor = vipHonor;
    }

    public MedalsItemsBean getMedalsItems() {
        return medalsItems;
    }

    public void setMedalsItems(MedalsItemsBean medalsItems) {
        this.medalsItems = medalsItems;
    }

    public String getOnuse() {
        return onuse;
    }

    public void setOnuse(String onuse) {
        this.onuse = onuse;
    }

    public com.example.basebean.bean.AchievementModel.entryEffectList getEntryEffectList() {
        return entryEffectList;
    }

    public void setEntryEffectList(com.example.basebean.bean.AchievementModel.entryEffectList entryEffectList) {
        this.entryEffectList = entryEffectList;
    }

    /**
     * Holds only the items list; a null list and an empty list are kept exactly as given.
     */
    public static class MedalsItemsBean implements Serializable {

        /**
         * The setter stores the caller's list reference, not a copy, so later edits to that list
         * show through here; serializing this bean also needs the concrete List to be
         * serializable, as ArrayList is.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One medal entry: img and onimg are two separate image strings, and process is text here,
         * not a number.
         */
        public static class ItemsBean implements Serializable {
            private String img;
            private String onimg;
            private String process;
            private String medals;
            private String desctxt;
            private String new_category;
            private String field;

            /**
             * Starts false until setOnWeared changes it; the getter keeps the is prefix
             * (isOnWeared) while the setter drops it.
             */
            private boolean isOnWeared = false;

            public boolean isOnWeared() {
                return isOnWeared;
            }

            public void setOnWeared(boolean onWeared) {
                isOnWeared = onWeared;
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

            public String getProcess() {
                return process;
            }

            public void setProcess(String process) {
                this.process = process;
            }

            public String getMedals() {
                return medals;
            }

            public void setMedals(String medals) {
                this.medals = medals;
            }

            public String getDesctxt() {
                return desctxt;
            }

            public void setDesctxt(String desctxt) {
                this.desctxt = desctxt;
            }

            public String getNew_category() {
                return new_category;
            }

            public void setNew_category(String new_category) {
                this.new_category = new_category;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }
        }
    }

    /**
     * VIP honor record; only quarterly_price and base_recharge are numeric and read 0 when unset,
     * while level, expire_time and the rest stay strings that callers must parse themselves.
     */
    public static class VipHonorBean implements Serializable {
        private String level;
        private String honor;
        private int quarterly_price;
        private int base_recharge;
        private String img;
        private String onimg;
        private String expire_time;
        private String keep;
        private String next;
        private String field;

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

        public int getQuarterly_price() {
            return quarterly_price;
        }

        public void setQuarterly_price(int quarterly_price) {
            this.quarterly_price = quarterly_price;
        }

        public int getBase_recharge() {
            return base_recharge;
        }

        public void setBase_recharge(int base_recharge) {
            this.base_recharge = base_recharge;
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

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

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

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }
    }

    /**
     * Groups two effect lists of the same item type, vip_effects and activ_effects, with three int
     * values; the class name starts lowercase and matches the root's field name.
     */
    public static class entryEffectList implements Serializable {

        /**
         * Plain ints that are 0 when unset; nothing here checks them against the ids or sizes of
         * the lists.
         */
        private int onuse_activ_effects;
        private int onuse_effects_vip_effects;
        private int switch_fans_effects;
        /**
         * Both lists are stored by reference, as with the medal items, so a caller's later changes
         * show through.
         */
        private List<EntryEffectItem> vip_effects;
        private List<EntryEffectItem> activ_effects;

        public List<EntryEffectItem> getActiv_effects() {
            return activ_effects;
        }

        public void setActiv_effects(List<EntryEffectItem> activ_effects) {
            this.activ_effects = activ_effects;
        }

        public List<EntryEffectItem> getVip_effects() {
            return vip_effects;
        }

        public void setVip_effects(List<EntryEffectItem> vip_effects) {
            this.vip_effects = vip_effects;
        }

        public int getOnuse_activ_effects() {
            return onuse_activ_effects;
        }

        public void setOnuse_activ_effects(int onuse_activ_effects) {
            this.onuse_activ_effects = onuse_activ_effects;
        }

        public int getOnuse_effects_vip_effects() {
            return onuse_effects_vip_effects;
        }

        public void setOnuse_effects_vip_effects(int onuse_effects_vip_effects) {
            this.onuse_effects_vip_effects = onuse_effects_vip_effects;
        }

        public int getSwitch_fans_effects() {
            return switch_fans_effects;
        }

        public void setSwitch_fans_effects(int switch_fans_effects) {
            this.switch_fans_effects = switch_fans_effects;
        }
    }

    /**
     * One entry effect; img, mp4 and svga are independent strings, and nothing requires any of
     * them to be present.
     */
    public static class EntryEffectItem implements Serializable {
        private String id;
        private String effects_name;
        private String img;
        private String mp4;
        private String svga;
        private String get_type;
        private String status;
        private String last_time;
        /**
         * An int here, unlike the String process of ItemsBean.
         */
        private int process;
        /**
         * Defaults to false; the accessors are isWear and setWear.
         */
        private boolean isWear;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEffects_name() {
            return effects_name;
        }

        public void setEffects_name(String effects_name) {
            this.effects_name = effects_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getMp4() {
            return mp4;
        }

        public void setMp4(String mp4) {
            this.mp4 = mp4;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getGet_type() {
            return get_type;
        }

        public void setGet_type(String get_type) {
            this.get_type = get_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public boolean isWear() {
            return isWear;
        }

        public void setWear(boolean wear) {
            isWear = wear;
        }
    }
}
