/*
 * Channel of a package, built either from a stored row or from a server JSON object.
 */
package ps.intro.forever.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelData {
    public int id;
    public int packageId;
    public String name;
    public String url;

    public ChannelData(int id, int packageId, String name, String url) {
        this.id = id;
        this.packageId = packageId;
        this.name = name;
        this.url = url;
    }

    public ChannelData(JSONObject json) throws JSONException {
        // Every key is required; the server sends packageId, which is stored in the package_id
        // column.
        this(json.getInt("id"), json.getInt("packageId"), json.getString("name"), json.getString("url"));
    }
}
