// Stand-in for the SenseAR material SDK (not served): one material as the material server describes it.
package com.sensetime.sensearsourcemanager;

public class SenseArMaterial {
    public static class TriggerAction {
        public int action;
        public String hint;
    }

    public String id;
    public String resourceId;
    public String groupId;
    public String app;
    public String name;
    public String description;
    public String coverUrl;
    public int materialType;
    public TriggerAction[] triggerActions;
    public String linkUrl;
    public String previewUrl;
    public String thumbnailUrl;
    public String tag;
    public String extraInfo;
    public String instruction;
}
