// Stand-in for the SenseAR material SDK (not served): one material group of the material server.
package com.sensetime.sensearsourcemanager;

import java.util.List;

public class SenseArMaterialGroupId {
    public String groupId;
    public String name;
    public String iconUrl;
    public List<String> tags;
}
