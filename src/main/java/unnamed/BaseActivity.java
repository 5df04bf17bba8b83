package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/* The base of the splash and recordings screens: an AppCompat activity, nothing added. */
public class BaseActivity extends AppCompatActivity {
}
