// Stand-in for the Tencent COS SDK (not served): region and options of the COS client.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder b) {
        region = b.region;
        debuggable = b.debuggable;
    }

    public String getRegion() { return region; }

    public boolean isDebuggable() { return debuggable; }

    public static class Builder {
        private String region;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
