/*
 * Activity with no code beyond AppCompatActivity; a series card opens it with SERIES_ID.
 */
package ps.intro.forever.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SeriesDetailsActivity extends AppCompatActivity {
}
