// Stand-in for the SenseAR material SDK (not served): the JSON keys and file names of its material server.
package com.sensetime.sensearsourcemanager.constants;

public interface ApiKeys {
    String TOKEN_FILE = "sensear_token";
    String LICENSE_FILE = "sensear_license.lic";
    String PENDING_URL_FILE = "sensear_pending_url";
    String INSTRUCTION = "instruction";
    String LICENSE_URL = "license_url";
    String NAME = "name";
    String REMOTE_LOG = "remote_log";
    String RESPONSE_EXTRA = "response_extra";
    String TOKEN = "token";
    String AD_CONFIG = "ad_config";
    String AD_DURATION = "ad_duration";
    String AD_FLOW_CONTROL = "ad_flow_control";
    String AD_MAX_COUNT = "ad_max_count";
    String APP = "app";
    String COVER_URL = "cover_url";
    String DATA = "data";
    String DESCRIPTION = "description";
    String EXTRA_INFO = "extra_info";
    String FEATURE_INFO = "feature_info";
    String FLOW_CONTROL = "flow_control";
    String GLOBAL_FLOW_CONTROL = "global_flow_control";
    String GROUP_ID = "group_id";
    String ICON_URL = "icon_url";
    String LINK_URL = "link_url";
    String LISTS = "lists";
    String MATERIAL_ID = "material_id";
    String MATERIAL_NAME = "material_name";
    String MATERIAL_TYPE = "material_type";
    String PREVIEW_URL = "preview_url";
    String REMOTE_CONFIG = "remote_config";
    String RESOURCE_ID = "resource_id";
    String STATUS = "status";
    String TAG = "tag";
    String TAGS = "tags";
    String THUMBNAIL_URL = "thumbnail_url";
    String TRIGGER_ACTION = "trigger_action";
    String TRIGGER_ACTIONS = "trigger_actions";
    String TRIGGER_HINT = "trigger_hint";
    String UPDATE = "update";
}
