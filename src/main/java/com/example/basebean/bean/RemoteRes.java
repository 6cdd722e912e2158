/*
 * Groups a module name with a list of ResourceEntity items, each giving a last_time, key, type and
 * url. It only stores values; the list stays null until set.
 */
package com.example.basebean.bean;

import java.util.List;

/***
 * 远程资源
 */
public class RemoteRes {

    private List<ResourceEntity> resource;
    private String module;

    public void setResource(List<ResourceEntity> resource) {
        this.resource = resource;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List<ResourceEntity> getResource() {
        return resource;
    }

    public String getModule() {
        return module;
    }

    /**
     * A non-static inner class, so creating one outside RemoteRes needs an enclosing instance, as
     * in remote.new ResourceEntity(). Any tool that builds it reflectively must also supply that
     * instance.
     */
    public class ResourceEntity {

        private long last_time;
        private String resKey;
        private String resType;
        private String url;

        public long getLast_time() {
            return last_time;
        }

        public void setLast_time(long last_time) {
            this.last_time = last_time;
        }

        public void setResKey(String resKey) {
            this.resKey = resKey;
        }

        public void setResType(String resType) {
            this.resType = resType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getResKey() {
            return resKey;
        }

        public String getResType() {
            return resType;
        }

        public String getUrl() {
            return url;
        }
    }
}
