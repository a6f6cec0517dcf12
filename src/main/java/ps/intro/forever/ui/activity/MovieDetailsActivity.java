/*
 * Activity with no code beyond AppCompatActivity; a movie card opens it with MOVIE_ID.
 */
package ps.intro.forever.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MovieDetailsActivity extends AppCompatActivity {
}
