/*
 * Movie parsed from a server JSON object: id and title are required, and a missing image becomes
 * an empty string.
 */
package ps.intro.forever.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieData {
    public int id;
    public String title;
    public String image;

    public MovieData(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        image = json.optString("image");
    }
}
