// Stand-in for an ad helper: a() does nothing.
package Nx;

public class P5nrf {
    public static void a() {
    }
}
