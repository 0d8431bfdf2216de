/*
 * Converts dp and sp to whole pixels using the display density, rounded to nearest; for example,
 * 10 dp at density 1.5 gives 15. AppSetup.init must run first.
 */
package Oi;

public class Dimens {

    public static int dp(float value) {
        return Math.round(value * AppSetup.getContext().getResources().getDisplayMetrics().density);
    }

    public static int sp(float value) {
        return Math.round(value * AppSetup.getContext().getResources().getDisplayMetrics().scaledDensity);
    }
}
