// Stand-in for the B4X library class B4XFormatter: formats numbers (minimum integer digits, fraction
// digits) for b4xplusminus.
package eu.garrilia.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Uses only the default format: rounds half up to MaximumFractions, strips trailing zeros down to
 * MinimumFractions and pads the integer part with zeros, so 2.345 gives "2.35" and -0.001 gives
 * "0".
 */
public class b4xformatter extends B4AClass.ImplB4AClass {
    /** How numbers are written. */
    public static class _b4xformatdata {
        public boolean IsInitialized = true;
        public int MinimumIntegers = 1;
        public int MinimumFractions = 0;
        public int MaximumFractions = 2;
        public String Prefix = "";
        public String Postfix = "";
    }

    private _b4xformatdata defaultFormat;

    public String _initialize(BA _ba) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.b4xformatter");
        defaultFormat = new _b4xformatdata();
        return "";
    }

    public _b4xformatdata _getdefaultformat() {
        return defaultFormat;
    }

    /** The number written with the default format, e.g. 5 with MinimumIntegers 2 gives "05". */
    public String _format(double number) {
        _b4xformatdata f = defaultFormat;
        BigDecimal d = new BigDecimal(Double.toString(number)).setScale(f.MaximumFractions, RoundingMode.HALF_UP)
                .stripTrailingZeros();
        if (d.scale() < f.MinimumFractions)
            d = d.setScale(f.MinimumFractions);
        if (d.scale() < 0)
            d = d.setScale(0);
        String s = d.abs().toPlainString();
        int dot = s.indexOf('.');
        String ints = dot < 0 ? s : s.substring(0, dot);
        String fr = dot < 0 ? "" : s.substring(dot);
        StringBuilder sb = new StringBuilder();
        for (int i = ints.length(); i < f.MinimumIntegers; i++)
            sb.append('0');
        sb.append(ints).append(fr);
        return f.Prefix + (d.signum() < 0 ? "-" : "") + sb + f.Postfix;
    }
}
