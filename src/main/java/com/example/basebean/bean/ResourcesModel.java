package com.example.basebean.bean;

import java.util.List;

/**
 * 远程资源：进场特效与美颜证书
 */
public class ResourcesModel {
    private JinchangtexiaoBean jinchangtexiao;
    private SensearlicBean sensearlic;

    public static class JinchangtexiaoBean {
        private String version;
        private List<DataBean> data;

        public static class DataBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
    }

    public static class SensearlicBean {
        private String version;
        private String androidUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }
    }

    public JinchangtexiaoBean getJinchangtexiao() {
        return jinchangtexiao;
    }

    public void setJinchangtexiao(JinchangtexiaoBean jinchangtexiao) {
        this.jinchangtexiao = jinchangtexiao;
    }

    public SensearlicBean getSensearlic() {
        return sensearlic;
    }

    public void setSensearlic(SensearlicBean sensearlic) {
        this.sensearlic = sensearlic;
    }
}
