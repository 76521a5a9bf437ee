/*
 * Scales all views at a 0.3 rate, then splits the width between two buttons, each 45% wide.
 */
package eu.garrilia.app.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_viewfrmkalplan {

public static void LS_general(BA ba, View v, LayoutValues lv, Map otherLayouts, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception
{
if (true){
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(props);
// These overrides come after scaleAll, so scaling cannot undo them. At width 1000, btnspeedule
// keeps its scaled left and is 450 wide, and btneintrag spans 550 to 1000.
double widthnew=0.45 * width;
props.get("btnspeedule").vw.setWidth((int)(widthnew));
props.get("btneintrag").vw.setLeft((int)(0.55 * width));
props.get("btneintrag").vw.setWidth((int)(widthnew));
return;
}
}
}
