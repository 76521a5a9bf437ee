// Stand-in for the B4A runtime: TabHost, a real android.widget.TabHost whose pages are panels holding a
// loaded layout; raises TabChanged when the current tab changes.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class TabHostWrapper extends ViewWrapper<TabHost> {
    private boolean adding;

    @Override
    protected TabHost createView(Context context) {
        return new TabHost(context, null);
    }

    /** Gives the TabHost its tab strip and page frame (also to one from a layout, which has none). */
    @Override
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        TabHost th = getObject();
        if (th.findViewById(android.R.id.tabs) == null) {
            Context c = th.getContext();
            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            TabWidget tw = new TabWidget(c);
            tw.setId(android.R.id.tabs);
            ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout content = new FrameLayout(c);
            content.setId(android.R.id.tabcontent);
            ll.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            th.addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            th.setup();
        }
        final String en = this.eventName;
        th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                showCurrentPage();
                if (!adding)
                    ba.raiseEvent(getObject(), en + "_tabchanged");
            }
        });
    }

    /** Adds a tab titled title whose page holds the layout layoutFile, bound to the module of ba. */
    public void AddTab(BA ba, String title, String layoutFile) throws Exception {
        TabHost th = getObject();
        FrameLayout content = th.getTabContentView();
        BALayout page = new BALayout(th.getContext());
        page.setId(View.generateViewId());
        content.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutBuilder.loadLayout(page, layoutFile, ba);
        adding = true;
        try {
            th.addTab(th.newTabSpec("tab" + th.getTabWidget().getTabCount()).setIndicator(title).setContent(page.getId()));
        } finally {
            adding = false;
        }
        showCurrentPage();
    }

    /** Shows the current tab's page only (Robolectric's TabHost leaves every page visible). */
    private void showCurrentPage() {
        FrameLayout content = getObject().getTabContentView();
        for (int i = 0; i < content.getChildCount(); i++)
            content.getChildAt(i).setVisibility(i == getObject().getCurrentTab() ? View.VISIBLE : View.GONE);
    }

    public int getCurrentTab() {
        return getObject().getCurrentTab();
    }

    public void setCurrentTab(int index) {
        getObject().setCurrentTab(index);
    }
}
