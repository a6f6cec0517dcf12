/*
 * Builds the home screen of a TV-style app: a navigation bar, a grid of menu tiles and four
 * horizontal rows of movie and series posters. onCreate wires every tile to this activity's click
 * and focus handlers and gives each row an adapter over a list that the activity keeps. onStart
 * fills those lists from DataManager callbacks and then notifies the adapters; the latest rows and
 * the channel download run only once per instance, while the most-watched rows reload on every
 * start. The live tile reads channelsState, which loadChannels sets, to decide whether to open the
 * player, ask the user to wait or retry the download.
 */
package ps.intro.forever.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.intro.forever.AppUtils;
import app.intro.forever.R;
import ps.intro.forever.data.DataManager;
import ps.intro.forever.data.DatabaseHelper;
import ps.intro.forever.data.model.ChannelData;
import ps.intro.forever.data.model.MovieData;
import ps.intro.forever.data.model.PackageData;
import ps.intro.forever.data.model.PopularItem;
import ps.intro.forever.data.model.SeriesData;

/**
 * One instance serves as both the click listener and the focus listener for all nav-bar and menu
 * tiles, so onClick tells them apart only by view id.
 */
public class NMasterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener{
    private LinearLayout popularMoviesSep;
    private LinearLayout popularMoviesList;

    private LinearLayout popularSeriesSep;
    private LinearLayout popularSeriesList;

    /**
     * Holds the subscription expiry text read once in onCreate; it is not refreshed when
     * preferences change later.
     */
    private TextView expireDate;

    //Nav Bar

    private FrameLayout resetItem;
    private FrameLayout restartItem;
    private FrameLayout refreshItem;
    private FrameLayout settingsItem;
    private FrameLayout exitItem;

    //end

    //Main Menu

    private FrameLayout radioItem;
    private FrameLayout liveItem;
    private FrameLayout moviesItem;
    private FrameLayout seriesItem;
    private FrameLayout theatersItem;
    private FrameLayout moviesSeriesItem;
    private FrameLayout netflixMoviesItem;
    private FrameLayout netflixSeriesItem;
    private FrameLayout wrestlingItem;
    private FrameLayout shahidItem;
    private FrameLayout youtubeItem;

    //End

    private RecyclerView latestMoviesList;
    /**
     * Each adapter keeps a reference to the matching list field below, so the lists must be filled
     * in place and never replaced by new list objects, or the row keeps showing the old one.
     */
    private ItemAdapter latestMoviesAdapter;

    private RecyclerView latestSeriesList;
    private ItemAdapter latestSeriesAdapter;

    private RecyclerView mostWatchedMoviesList;
    private ItemAdapter mostWatchedMoviesAdapter;

    private RecyclerView mostWatchedSeriesList;
    private ItemAdapter mostWatchedSeriesAdapter;

    /**
     * Created empty in onCreate and filled by the onStart callbacks, which clear each list, add to
     * it and then call notifyDataSetChanged on its adapter.
     */
    private List<ListItem> latestMovies;
    private List<ListItem> latestSeries;
    private List<ListItem> mostWatchedSeries;
    private List<ListItem> mostWatchedMovies;

    /**
     * Shows a titled alert through AppUtils; the title always comes from the error string resource
     * and only the body varies.
     */
    private void showError(String desc) {
        AppUtils.showAlertDialog(this, getResources().getString(R.string.txt_error), desc);
    }

    //0 still downloading
    //1 success
    //2 error
    private int channelsState = 0;

    /**
     * Loads packages first and starts the channel load only from inside the packages success
     * callback. A failure at either step sets channelsState to 2, and only a channel success sets
     * it to 1. For example, if packages succeed and channels fail, the state ends at 2, and the
     * next live click calls this method again.
     */
    private void loadChannels() {
        DataManager.getInstance().loadPackages(new DataManager.PackagesCallback() {
            @Override
            public void onError(Exception e) {
                channelsState = 2;
            }

            @Override
            public void onSuccess(List<PackageData> data) {
                // Runs only after packages have loaded, so channels are never requested while the
                // package load is still pending or has failed.
                DataManager.getInstance().loadChannels(new DataManager.ChannelsCallback() {
                    @Override
                    public void onError(Exception e) {
                        channelsState = 2;
                    }

                    @Override
                    public void onSuccess(List<ChannelData> data) {
                        channelsState = 1;
                    }
                }, false);
            }
        }, false);
    }

    /**
     * Asks for confirmation, then wipes the stored packages and channels and downloads the
     * packages again, reporting the outcome by toast.
     */
    private void confirmRefresh() {
        AppUtils.showConfirmDialog(NMasterActivity.this, getResources().getString(R.string.txt_refresh_packages),
                getResources().getString(R.string.txt_refresh_packages_desc), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(NMasterActivity.this, R.string.txt_updating_packages, Toast.LENGTH_SHORT).show();

                        // The tables are cleared before the load starts, so the fresh download
                        // does not mix with rows left over from the old data.
                        DatabaseHelper db = new DatabaseHelper(NMasterActivity.this);
                        db.clearPackages();
                        db.clearChannels();

                        // The boolean flag is passed as it stands. This path loads packages only
                        // and never changes channelsState, so the live tile keeps acting on the
                        // result of the earlier channel load.
                        DataManager.getInstance().loadPackages(new DataManager.PackagesCallback() {
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(NMasterActivity.this, R.string.txt_packages_updated_failed, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(List<PackageData> data) {
                                Toast.makeText(NMasterActivity.this, R.string.txt_packages_updated_successfully, Toast.LENGTH_SHORT).show();
                            }
                        }, true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Cases that act at once return from inside the
        // switch. Only reset and exit fill title, desc and the two listeners and then break out to
        // the shared confirmation dialog at the end.
        int id = v.getId();
        String title;
        String desc;

        // These start as null and are set only by the cases that break, so the dialog call after
        // the switch never sees listeners left unset.
        DialogInterface.OnClickListener okListener = null;
        DialogInterface.OnClickListener cancelListener = null;

        Intent intent;

        switch (id) {
            case R.id.nav_bar_item_settings:
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                return;
            case R.id.nav_bar_item_refresh:
                confirmRefresh();
                return;
            case R.id.nav_bar_item_reset:
                title = getResources().getString(R.string.txt_are_you_sure);
                desc = getResources().getString(R.string.txt_reset_desc);
                okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset wipes every stored preference, including the expiry date shown
                        // here, and then the package and channel tables, before it sends the user
                        // to the login screen.
                        AppUtils.getPreferences(NMasterActivity.this)
                                .edit()
                                .clear()
                                .apply();

                        //Clear old stored data
                        DatabaseHelper db = new DatabaseHelper(NMasterActivity.this);
                        db.clearPackages();
                        db.clearChannels();

                        startActivity(new Intent(NMasterActivity.this, LoginActivity.class));
                        // Finishing removes this screen from the back stack, so pressing Back on
                        // the login screen does not return to a home screen whose data has been
                        // cleared.
                        finish();
                    }
                };
                cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                break;
            case R.id.nav_bar_item_restart:
                intent = new Intent(getApplicationContext(), SplashActivity.class);
                // The splash screen receives this extra to mark a restart; this activity finishes
                // so only the new instance stays open.
                intent.putExtra("IS_RESTARTED", true);

                startActivity(intent);
                finish();
                return;
            case R.id.nav_bar_item_exit:
                title = "Exit";
                desc = "Are you sure you want to exit?";
                okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.main_menu_item_radio:
                intent = new Intent(this, ChannelsActivity.class);
                // The category value is passed to ChannelsActivity as it stands.
                intent.putExtra("PARENT_CATEGORY", 193);
                startActivity(intent);
                return;
            case R.id.main_menu_item_live:
                // Uses channelsState to choose a branch. At 0 a download is still running, so it
                // shows a wait message. At 1 it opens the player. At any other value it shows a
                // message and starts the download again.
                if (channelsState == 0) {
                    Toast.makeText(this, "Please wait, the app is downloading the channels list.", Toast.LENGTH_LONG).show();
                } else if (channelsState == 1) {
                    intent = new Intent(this, PlayerActivity.class);
                    intent.putExtra("ACTIVITY_MODE", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "The app failed to download the channels list, trying again...", Toast.LENGTH_LONG).show();
                    // The state stays 2 until a callback of this retry arrives, so each click in
                    // that window shows the same message and starts another load.
                    loadChannels();
                }
                return;
            case R.id.main_menu_item_movies:
                // The movie, series, combined, shahid and wrestling tiles all open LiveActivity
                // and differ only in the ACTIVITY_MODE value they pass.
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 2);
                startActivity(intent);
                return;
            case R.id.main_menu_item_series:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 3);
                startActivity(intent);
                return;
            case R.id.main_menu_item_movies_series:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 4);
                startActivity(intent);
                return;
            case R.id.main_menu_item_wrestling:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 7);
                startActivity(intent);
                return;
            case R.id.main_menu_item_shahid:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 6);
                startActivity(intent);
                return;
            case R.id.main_menu_item_youtube:
                // getLaunchIntentForPackage returns null when the app is not installed; then, as on an
                // ActivityNotFoundException, the site opens in a browser, and any other failure shows
                // the error dialog.
                Intent youtubeIntent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                // The browser intent is built before the try so that both the null case and the
                // catch branch can use it.
                Intent youtubeTVIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/"));
                try {
                    startActivity(youtubeIntent != null ? youtubeIntent : youtubeTVIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(youtubeTVIntent);
                } catch (Exception ex) {
                    showError("Youtube is not installed, install it and try again");
                }
                return;
            // Any id without a case here, including tiles registered in onCreate that have none,
            // returns without doing anything.
            default:
                return;
        }

        // Reached only from the reset and exit cases, with the title, text and listeners that
        // those cases set.
        AppUtils.showConfirmDialog(this, title, desc, okListener, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_nmaster);

        popularMoviesSep = findViewById(R.id.popular_movies_section_sep);
        popularMoviesList = findViewById(R.id.popular_movies_list);

        popularSeriesSep = findViewById(R.id.popular_series_section_sep);
        popularSeriesList = findViewById(R.id.popular_series_list);

        expireDate = findViewById(R.id.txt_expire_date);
        // An empty string is used when the expiry key is missing, for example right after a reset
        // cleared the preferences.
        expireDate.setText(AppUtils.getPreferences(NMasterActivity.this).getString("SP_VAR_SUBSCRIPTION_EXPIRE_DATE", ""));

        resetItem = findViewById(R.id.nav_bar_item_reset);
        restartItem = findViewById(R.id.nav_bar_item_restart);
        refreshItem = findViewById(R.id.nav_bar_item_refresh);
        settingsItem = findViewById(R.id.nav_bar_item_settings);
        exitItem = findViewById(R.id.nav_bar_item_exit);

        radioItem = findViewById(R.id.main_menu_item_radio);
        liveItem = findViewById(R.id.main_menu_item_live);
        moviesItem = findViewById(R.id.main_menu_item_movies);
        seriesItem = findViewById(R.id.main_menu_item_series);
        theatersItem = findViewById(R.id.main_menu_item_theaters);
        moviesSeriesItem = findViewById(R.id.main_menu_item_movies_series);
        netflixMoviesItem = findViewById(R.id.main_menu_item_netflix_movies);
        netflixSeriesItem = findViewById(R.id.main_menu_item_netflix_series);
        wrestlingItem = findViewById(R.id.main_menu_item_wrestling);
        shahidItem = findViewById(R.id.main_menu_item_shahid);
        youtubeItem = findViewById(R.id.main_menu_item_youtube);

        // Every tile routes to the single onClick above, so a new tile needs both this
        // registration and a case in that switch.
        refreshItem.setOnClickListener(this);
        resetItem.setOnClickListener(this);
        restartItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        exitItem.setOnClickListener(this);

        radioItem.setOnClickListener(this);
        liveItem.setOnClickListener(this);
        moviesItem.setOnClickListener(this);
        seriesItem.setOnClickListener(this);
        theatersItem.setOnClickListener(this);
        moviesSeriesItem.setOnClickListener(this);
        netflixMoviesItem.setOnClickListener(this);
        netflixSeriesItem.setOnClickListener(this);
        wrestlingItem.setOnClickListener(this);
        shahidItem.setOnClickListener(this);
        youtubeItem.setOnClickListener(this);

        // Registers the same focus handler on the same sixteen tiles that receive the click
        // listener, so every one of them scales when focused.
        for (View item : new View[]{refreshItem, resetItem, restartItem, settingsItem, exitItem, radioItem, liveItem,
                moviesItem, seriesItem, theatersItem, moviesSeriesItem, netflixMoviesItem, netflixSeriesItem,
                wrestlingItem, shahidItem, youtubeItem}) {
            item.setOnFocusChangeListener(this);
        }


        latestMoviesList = findViewById(R.id.rv_latest_movies);
        // Each row is a horizontal, non-reversed list. Its list is created before the adapter so
        // that the adapter holds the same instance that the onStart callbacks later fill.
        latestMoviesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        latestMovies = new ArrayList<>();
        latestMoviesAdapter = new ItemAdapter(latestMovies);
        latestMoviesList.setAdapter(latestMoviesAdapter);


        latestSeriesList = findViewById(R.id.rv_latest_series);
        latestSeriesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        latestSeries = new ArrayList<>();
        latestSeriesAdapter = new ItemAdapter(latestSeries);
        latestSeriesList.setAdapter(latestSeriesAdapter);


        mostWatchedMoviesList = findViewById(R.id.rv_most_watched_movies);
        mostWatchedMoviesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mostWatchedMovies = new ArrayList<>();
        mostWatchedMoviesAdapter = new ItemAdapter(mostWatchedMovies);
        mostWatchedMoviesList.setAdapter(mostWatchedMoviesAdapter);

        mostWatchedSeriesList = findViewById(R.id.rv_most_watched_series);
        mostWatchedSeriesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mostWatchedSeries = new ArrayList<>();
        mostWatchedSeriesAdapter = new ItemAdapter(mostWatchedSeries);
        mostWatchedSeriesList.setAdapter(mostWatchedSeriesAdapter);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Raising Z above the neighbouring tiles keeps the enlarged tile drawn on top of them.
            // A 200-pixel-wide tile is drawn 240 pixels wide, growing around its centre, which is
            // the default pivot.
            v.setZ(100);
            v.setScaleX(1.2f);
            v.setScaleY(1.2f);
        } else {
            v.setZ(0);
            v.setScaleX(1f);
            v.setScaleY(1f);
        }
    }

    /**
     * A row entry shared by all four rows. The type value selects the detail screen in
     * ItemHolder.onClick, where 2 opens movie details and 3 opens series details. The data field
     * keeps the source model object and is set only by the latest-items loaders.
     */
    class ListItem {
        public int id;
        public String title;
        public String image;
        public int type;
        public Object data;
    }

    /**
     * Binds one poster tile. Clicks and focus are handled on the inner holder view, while the
     * scale and Z changes apply to the whole item view.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        private ListItem item;
        private FrameLayout holder;
        private ImageView image;
        private TextView title;

        public ItemHolder(View itemView) {
            super(itemView);

            holder = itemView.findViewById(R.id.holder);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);

            holder.setOnClickListener(this);

            // The title stays hidden unless the tile has focus. Whatever visibility the layout
            // gives it, the first focus change sets it, and the text is set in bind on every
            // rebind.
            holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemView.setZ(100);
                        itemView.setScaleX(1.2f);
                        itemView.setScaleY(1.2f);
                        title.setVisibility(View.VISIBLE);
                    } else {
                        itemView.setZ(0);
                        itemView.setScaleX(1f);
                        itemView.setScaleY(1f);
                        title.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Called for every reuse of the holder, so it must overwrite both the title and the image.
         * Otherwise a recycled tile would keep the previous poster.
         */
        public void bind(int position, ListItem item) {
            this.position = position;
            this.item = item;

            title.setText(item.title);

            // A missing or empty URL clears the image, because resource id 0 sets no drawable.
            if (item.image != null && item.image.length() > 0) {
                Picasso.get().load(item.image).into(image);
            } else {
                image.setImageResource(0);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent;

            // Only types 2 and 3 start an activity. Any other value returns without navigating.
            switch (item.type){
                case 2:
                    intent = new Intent(NMasterActivity.this, MovieDetailsActivity.class);
                    intent.putExtra("MOVIE_ID", item.id);
                    break;
                case 3:
                    intent = new Intent(getApplicationContext(), SeriesDetailsActivity.class);
                    intent.putExtra("SERIES_ID", item.id);
                    break;
                default:
                    return;
            }

            startActivity(intent);
        }
    }

    /**
     * Adapter over a list owned by the activity. It reads the list live on every call, so changes
     * made in the onStart callbacks appear only after notifyDataSetChanged is called.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        private List<ListItem> items;

        public ItemAdapter(List<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // An empty list gives zero rows, which leaves the row blank rather than failing.
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) NMasterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed so the item's layout parameters are resolved against the
            // RecyclerView, and attachToRoot is false because RecyclerView attaches the view
            // itself.
            View view = inflater.inflate(R.layout.list_item_nmaster_activity_items, parent, false);

            return new ItemHolder(view);
        }
    }

    /**
     * Guards the one-time loads in onStart. It lives on this instance, so a new instance, for
     * example after a restart, loads everything again.
     */
    boolean fetched = false;

    @Override
    protected void onStart() {
        super.onStart();

        // onStart also runs when the user comes back from a detail screen. This guard keeps the
        // latest rows and the channel download from repeating each time.
        if (!fetched) {
            fetched = true;

            //Load latest movies
            DataManager.getInstance().loadMovies(-2, new DataManager.MoviesCallback() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(List<MovieData> movies) {
                    // Clearing first means a repeated success replaces the row instead of
                    // appending duplicates to it.
                    latestMovies.clear();
                    if (movies.size() == 0) Toast.makeText(NMasterActivity.this, "This category is empty.", Toast.LENGTH_SHORT).show();

                    //Load each movie
                    for (MovieData movie : movies) {
                        // Logs each movie id at error level as the items are added.
                        Log.e("MOVIE_ID", "" + movie.id);
                        ListItem nmovie = new ListItem();

                        nmovie.id = movie.id;
                        nmovie.title = movie.title;
                        nmovie.image = movie.image;
                        // Type 2 makes a tap open MovieDetailsActivity with this id.
                        nmovie.type = 2;
                        nmovie.data = movie;

                        latestMovies.add(nmovie);
                    }

                    latestMoviesAdapter.notifyDataSetChanged();
                }
            });

            //Load latest series
            DataManager.getInstance().loadSeries(-2, new DataManager.SeriesCallback() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(List<SeriesData> series) {
                    latestSeries.clear();
                    // An empty result leaves the row empty and shows a toast, as the movie loader
                    // above does.
                    if (series.size() == 0) Toast.makeText(NMasterActivity.this, "This category is empty.", Toast.LENGTH_SHORT).show();

                    for (SeriesData serie : series) {
                        ListItem nseries = new ListItem();

                        nseries.id = serie.id;
                        nseries.title = serie.title;
                        nseries.image = serie.image;
                        // Type 3 makes a tap open SeriesDetailsActivity with this id.
                        nseries.type = 3;
                        nseries.data = serie;

                        latestSeries.add(nseries);
                    }

                    latestSeriesAdapter.notifyDataSetChanged();
                }
            });

            // The channel download starts together with the latest-item loads, so the live tile
            // reports a wait until a callback sets channelsState.
            loadChannels();
        }


        //Load most watched movies
        DataManager.getInstance().loadPopularItems(2, new DataManager.PopularItemsCallback() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(List<PopularItem> popularItems) {
                // This load sits outside the fetched guard, so it runs on every onStart; clearing
                // first keeps each reload from stacking on the previous one.
                mostWatchedMovies.clear();

                for (PopularItem popularItem : popularItems) {
                    ListItem nitem = new ListItem();

                    // The popular entry's mediaId becomes the id passed to the detail screen when
                    // the tile is tapped.
                    nitem.id = popularItem.mediaId;
                    nitem.title = popularItem.title;
                    nitem.image = popularItem.image;
                    nitem.type = 2;

                    mostWatchedMovies.add(nitem);
                }

                mostWatchedMoviesAdapter.notifyDataSetChanged();
            }
        });

        //Load most watched series
        DataManager.getInstance().loadPopularItems(3, new DataManager.PopularItemsCallback() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(List<PopularItem> popularItems) {
                // Cleared on every start for the same reason as the most-watched movie row.
                mostWatchedSeries.clear();

                for (PopularItem popularItem : popularItems) {
                    ListItem nitem = new ListItem();

                    nitem.id = popularItem.mediaId;
                    nitem.title = popularItem.title;
                    nitem.image = popularItem.image;
                    // Type 3 routes taps on this row to SeriesDetailsActivity.
                    nitem.type = 3;

                    mostWatchedSeries.add(nitem);
                }

                // The adapter redraws only after this notify call, because the list was changed in
                // place.
                mostWatchedSeriesAdapter.notifyDataSetChanged();
            }
        });
    }
}
