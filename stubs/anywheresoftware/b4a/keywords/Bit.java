// Stand-in for the B4A runtime: the Bit keyword (bitwise operations on ints).
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int Or(int a, int b) {
        return a | b;
    }
}
