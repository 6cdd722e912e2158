// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    static final V2TIMGroupManager instance = new V2TIMGroupManager();

    /** One result a group: code 0 with its profile, or 10010 when there is no such group. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        IMCloud.post(() -> {
            List<V2TIMGroupInfoResult> out = new ArrayList<>();
            for (String id : groupIDList) {
                V2TIMGroupInfo g = IMCloud.groups.get(id);
                if (g != null) {
                    out.add(new V2TIMGroupInfoResult(0, "", g));
                } else {
                    V2TIMGroupInfo missing = new V2TIMGroupInfo();
                    missing.groupID = id;
                    out.add(new V2TIMGroupInfoResult(IMCloud.ERR_GROUP_NOT_FOUND, "group not found", missing));
                }
            }
            IMCloud.value(callback, out);
        });
    }
}
