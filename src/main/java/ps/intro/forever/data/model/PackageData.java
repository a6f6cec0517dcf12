/*
 * Package as an id and a name, built from a stored row or from a server JSON object where both
 * keys are required.
 */
package ps.intro.forever.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageData {
    public int id;
    public String name;

    public PackageData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public PackageData(JSONObject json) throws JSONException {
        this(json.getInt("id"), json.getString("name"));
    }
}
