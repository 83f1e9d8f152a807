// Stand-in for the push SDK's notification payload under the shrunk build's name c.c.t0.
package c.c;

import org.json.JSONException;
import org.json.JSONObject;

public class t0 {
    /** Title. */
    public String d;
    /** Body. */
    public String e;
    /** Custom data. */
    public JSONObject f;

    /** The payload as JSON. */
    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", d);
            json.put("body", e);
            json.put("additionalData", f);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
