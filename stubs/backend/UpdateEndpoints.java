// App update of the backend stand-in (area A): live/version answers the newest published version. The seed's
// "appVersion" object (code, version, url, destxt, publish_time, update_type, update_users) publishes one; without
// it nothing is published, and the answer's code "0" is never newer than the installed app.
package backend;

import com.google.gson.JsonObject;

final class UpdateEndpoints {
    private UpdateEndpoints() {
    }

    static void register(BackendServer s) {
        s.route("live/version", r -> {
            if (s.seed.has("appVersion")) return s.seed.getAsJsonObject("appVersion");
            JsonObject none = new JsonObject();
            none.addProperty("code", "0");
            none.addProperty("version", "");
            none.addProperty("url", "");
            none.addProperty("destxt", "");
            none.addProperty("publish_time", "");
            none.addProperty("update_type", "3");
            none.addProperty("update_users", "");
            return none;
        });
    }
}
