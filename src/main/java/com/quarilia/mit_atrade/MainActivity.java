package com.quarilia.mit_atrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarilia.mit_atrade.xs.E323.R;

/**
 * The launcher: an entry for each screen, the entry's tag naming the screen's class.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * An entry's click (android:onClick): opens the screen its tag names.
     */
    public void open(View entry) {
        startActivity(new Intent().setClassName(this, (String) entry.getTag()));
    }
}
