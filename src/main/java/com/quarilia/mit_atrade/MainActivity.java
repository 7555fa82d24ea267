/*
 * Hosts one trade fragment at a time in trade_container. Each tab's tag is a fragment class name,
 * and show switches to that fragment. It creates each fragment once and hides the previous one, so
 * every fragment keeps its state. The visible-hint calls tell the fragments when to refresh or
 * pause. Entries open other activities by the class name in their tag.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarilia.mit_atrade.xs.E323.R;

/**
 * The launcher: hosts the trade fragments, one shown at a time under its tab, and has an entry
 * for each other screen, the entry's tag naming the screen's class.
 */
public class MainActivity extends Activity {

    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        show(findViewById(R.id.tab_sale_gp_trade));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the hint here makes the current fragment reload each time the activity comes
        // back.
        shown.setUserVisibleHint(true);
    }

    /**
     * A tab's click (android:onClick): shows the trade fragment its tag names in place of the one
     * shown, and makes it visible.
     */
    public void show(View tab) {
        // The tag serves as both the fragment's class name and its tag in the fragment manager, so
        // each tab maps to at most one instance.
        String name = (String) tab.getTag();
        Fragment fragment = getFragmentManager().findFragmentByTag(name);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (shown != null) {
            shown.setUserVisibleHint(false);
            transaction.hide(shown);
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(this, name);
            transaction.add(R.id.trade_container, fragment, name);
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the change before the hint below, so the fragment is already added
        // when it is told it is visible.
        transaction.commitNow();
        shown = fragment;
        shown.setUserVisibleHint(true);
    }

    /**
     * An entry's click (android:onClick): opens the screen its tag names.
     */
    public void open(View entry) {
        startActivity(new Intent().setClassName(this, (String) entry.getTag()));
    }
}
