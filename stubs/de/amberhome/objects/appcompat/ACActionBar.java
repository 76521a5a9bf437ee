// Stand-in for the B4A AppCompat library (de.amberhome): ACActionBar, the AppCompat action bar of the activity.
package de.amberhome.objects.appcompat;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.BA;

public class ACActionBar {
    private ActionBar bar;

    /**
     * Takes the activity's action bar. An activity without a window action bar gets the first Toolbar of its
     * layout as its action bar.
     */
    public void Initialize(BA ba) {
        if (!(ba.activity instanceof AppCompatActivity))
            throw new RuntimeException("ACActionBar needs an AppCompatActivity.");
        AppCompatActivity a = (AppCompatActivity) ba.activity;
        if (a.getSupportActionBar() == null) {
            Toolbar t = findToolbar(a.getWindow().getDecorView());
            if (t != null)
                a.setSupportActionBar(t);
        }
        bar = a.getSupportActionBar();
        if (bar == null)
            throw new RuntimeException("The activity has no action bar and its layout has no toolbar.");
    }

    static Toolbar findToolbar(View v) {
        if (v instanceof Toolbar)
            return (Toolbar) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Toolbar t = findToolbar(g.getChildAt(i));
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    public boolean IsInitialized() {
        return bar != null;
    }

    /** Shows or hides the up arrow (the home button). */
    public void setShowUpIndicator(boolean show) {
        bar.setDisplayHomeAsUpEnabled(show);
    }

    public boolean getShowUpIndicator() {
        return (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public CharSequence getTitle() {
        return bar.getTitle();
    }
}
