package com.example.basebean.bean;

import java.util.List;

/**
 * 勋章/特效装扮中心
 */
public class MedalCenterBean {
    private List<CategoryBean> categoryList;
    private List<DressUpBean> datalist;

    public static class CategoryBean {
        private String cate_id;
        private String name;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class DataBean {
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public List<CategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public List<DressUpBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DressUpBean> datalist) {
        this.datalist = datalist;
    }
}
