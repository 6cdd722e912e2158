/*
 * Holds a words string and a list of selectable gift entries, each with an id, name, image, price,
 * a selection flag and a usage value. Plain getters and setters only, with no Parcel or
 * Serializable support.
 */
package com.example.basebean.bean;

import java.util.ArrayList;

public class GrabPinganBean {

    private String words;
    /**
     * The element type is the nested GrabPinganBean.List, not java.util.List. Code using both in
     * one file has to qualify one of them.
     */
    private ArrayList<List> list;

    public ArrayList<List> getList() {
        return list;
    }

    public void setList(ArrayList<List> list) {
        this.list = list;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public static class List {

        private String id;
        private String grab_name;
        private String img;
        private String grab_price;
        /**
         * Set only through setSelect and starts as false. Nothing in this class links it to
         * is_used.
         */
        private boolean isSelect;
        private int is_used;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Kept as an int, not a boolean, so callers compare it against whatever values they
         * expect.
         */
        public int getIs_used() {
            return is_used;
        }

        public void setIs_used(int is_used) {
            this.is_used = is_used;
        }
    }
}
