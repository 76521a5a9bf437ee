/*
 * Scales every view of this layout through LayoutBuilder at a single rate, with no view sized or
 * placed by hand.
 */
package eu.garrilia.app.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_viewfrmschueleronline {

public static void LS_general(BA ba, View v, LayoutValues lv, Map otherLayouts, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception
{
if (true){
// Must run before scaleAll, which applies this 0.3 rate.
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(props);
return;
}
}
}
