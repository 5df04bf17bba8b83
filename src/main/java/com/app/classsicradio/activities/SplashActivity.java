/*
 * Shows the splash layout and posts a NavigationRunnable, built with 1 and this activity, to run
 * 2000 ms later on the thread that created the Handler, which is the main thread during onCreate.
 */
package com.app.classsicradio.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.app.classicradio.R;

import unnamed.BaseActivity;
import unnamed.ContentPadding;
import unnamed.EdgeToEdge;
import unnamed.NavigationRunnable;
import unnamed.ViewInsets;

public class SplashActivity extends BaseActivity {

    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.apply(getWindow());

        setContentView(R.layout.activity_splash);

        View root = findViewById(R.id.main);
        ViewInsets.setInsetsListener(root, new ContentPadding());

        new Handler().postDelayed(new NavigationRunnable(1, this), 2000L);
    }
}
