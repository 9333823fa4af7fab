// Stand-in for an ad gate: a() is always false, so no interstitial ever shows.
package unnamed;

public class fx {
    public static boolean a() {
        return false;
    }
}
