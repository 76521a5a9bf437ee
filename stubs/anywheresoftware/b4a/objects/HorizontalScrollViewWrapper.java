// Stand-in for the B4A runtime: HorizontalScrollView with an inner Panel of the given width.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    @Override
    protected HorizontalScrollView createView(Context context) {
        HorizontalScrollView sv = new HorizontalScrollView(context);
        sv.setFillViewport(true);
        return sv;
    }

    /** Makes the scroll view with an inner panel width pixels wide. */
    public void Initialize(BA ba, int width, String eventName) {
        super.Initialize(ba, eventName);
        getObject().getChildAt(0).getLayoutParams().width = width;
    }

    /** The inner panel: a BALayout as wide as its set width, whatever width the scroll view offers. */
    private void addPanel(Context context, int width) {
        BALayout inner = new BALayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null && lp.width >= 0)
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        getObject().addView(inner, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        if (getObject().getChildCount() == 0)
            addPanel(ba.context, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject((ViewGroup) getObject().getChildAt(0));
        return p;
    }
}
