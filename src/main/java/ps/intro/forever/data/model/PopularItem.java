/*
 * Entry of a most-watched row: mediaId carries the movie or series id, title is required, and a
 * missing image becomes empty.
 */
package ps.intro.forever.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularItem {
    public int mediaId;
    public String title;
    public String image;

    public PopularItem(JSONObject json) throws JSONException {
        mediaId = json.getInt("mediaId");
        title = json.getString("title");
        image = json.optString("image");
    }
}
