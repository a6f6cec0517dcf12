package ps.intro.forever.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.intro.forever.AppUtils;
import app.intro.forever.R;
import ps.intro.forever.data.model.ChannelData;
import ps.intro.forever.data.model.MovieData;
import ps.intro.forever.data.model.PackageData;
import ps.intro.forever.data.model.PopularItem;
import ps.intro.forever.data.model.SeriesData;

/**
 * Loads the app's data from its server, one request at a time off the main thread, and answers each
 * callback on the main thread. Packages and channels are kept in DatabaseHelper's tables.
 */
public class DataManager {
    public interface Callback<T> {
        void onError(Exception e);

        void onSuccess(List<T> data);
    }

    public interface PackagesCallback extends Callback<PackageData> {
    }

    public interface ChannelsCallback extends Callback<ChannelData> {
    }

    public interface MoviesCallback extends Callback<MovieData> {
    }

    public interface SeriesCallback extends Callback<SeriesData> {
    }

    public interface PopularItemsCallback extends Callback<PopularItem> {
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private static DataManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private DatabaseHelper db;

    public static DataManager getInstance() {
        if (instance == null) instance = new DataManager();
        return instance;
    }

    /**
     * getInstance takes no context, so the program's start hands one in here; a restart hands in the
     * same one and keeps the open database.
     */
    public void init(Context context) {
        if (this.context == context.getApplicationContext()) return;
        this.context = context.getApplicationContext();
        db = new DatabaseHelper(this.context);
    }

    /**
     * Answers the stored packages when there are some, unless forceDownload is set; else downloads
     * and stores them.
     */
    public void loadPackages(PackagesCallback callback, boolean forceDownload) {
        run(callback, () -> {
            List<PackageData> packages = db.getPackages();
            if (forceDownload || packages.isEmpty()) {
                packages = download("packages", PackageData::new);
                db.savePackages(packages);
            }
            return packages;
        });
    }

    /**
     * Like loadPackages, for the channels of the stored packages.
     */
    public void loadChannels(ChannelsCallback callback, boolean forceDownload) {
        run(callback, () -> {
            List<ChannelData> channels = db.getChannels();
            if (forceDownload || channels.isEmpty()) {
                channels = new ArrayList<>();
                for (PackageData item : db.getPackages()) {
                    channels.addAll(download("channels?package=" + item.id, ChannelData::new));
                }
                db.saveChannels(channels);
            }
            return channels;
        });
    }

    /**
     * Category -2 asks for the latest movies.
     */
    public void loadMovies(int category, MoviesCallback callback) {
        run(callback, () -> download("movies?category=" + category, MovieData::new));
    }

    public void loadSeries(int category, SeriesCallback callback) {
        run(callback, () -> download("series?category=" + category, SeriesData::new));
    }

    /**
     * Type 2 asks for the most watched movies, 3 for the most watched series.
     */
    public void loadPopularItems(int type, PopularItemsCallback callback) {
        run(callback, () -> download("popular?type=" + type, PopularItem::new));
    }

    private <T> void run(Callback<T> callback, Callable<List<T>> job) {
        executor.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                List<T> data = job.call();
                main.post(() -> callback.onSuccess(data));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }

    private <T> List<T> download(String path, Parser<T> parser) throws Exception {
        String server = AppUtils.getPreferences(context).getString("SP_VAR_SERVER_URL", context.getString(R.string.server_url));
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            List<T> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) items.add(parser.parse(array.getJSONObject(i)));
            return items;
        } finally {
            connection.disconnect();
        }
    }
}
