/*
 * Sets a 0.3 scale rate, then places three buttons side by side, each 30% of the layout width;
 * scaleAll is never called here.
 */
package eu.garrilia.app.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_viewdlgtermindaten {

public static void LS_general(BA ba, View v, LayoutValues lv, Map otherLayouts, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception
{
if (true){
LayoutBuilder.setScaleRate(0.3d);
// At width 1000, each button is 300 wide and the lefts are 0, 330 and 660, leaving 30-pixel gaps.
// props must hold all three keys.
double widthnew=0.3 * width;
props.get("swiftbutton1").vw.setWidth((int)(widthnew));
props.get("swiftbutton2").vw.setWidth((int)(widthnew));
props.get("swiftbutton3").vw.setWidth((int)(widthnew));
props.get("swiftbutton1").vw.setLeft((int)(0));
props.get("swiftbutton2").vw.setLeft((int)(0.33 * width));
props.get("swiftbutton3").vw.setLeft((int)(0.66 * width));
return;
}
}
}
