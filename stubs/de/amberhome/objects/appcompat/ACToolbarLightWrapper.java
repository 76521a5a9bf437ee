// Stand-in for the B4A AppCompat library (de.amberhome): ACToolbarLight, an AppCompat Toolbar view whose up
// arrow (navigation button) raises eventName_NavigationItemClick.
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.objects.ViewWrapper;

public class ACToolbarLightWrapper extends ViewWrapper<Toolbar> {
    @Override
    protected Toolbar createView(Context context) {
        return new Toolbar(context);
    }

    /** From now on a click on the navigation button raises eventName_navigationitemclick. */
    public void InitMenuListener() {
        final String event = eventName + "_navigationitemclick";
        getObject().setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ba.raiseEventFromUI(getObject(), event);
            }
        });
    }

    public void setTitle(CharSequence title) {
        getObject().setTitle(title);
    }

    public CharSequence getTitle() {
        return getObject().getTitle();
    }
}
