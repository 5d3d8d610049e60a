/*
 * Estimates the moon phase for a calendar date: it turns the date into a day number, takes the
 * fraction of a lunar month elapsed since a fixed epoch, and maps the age in days onto four phase
 * names.
 */
package app.valranix.android.ilovesabong.orakulo;

public class OrakuloUtil {

    public static String moon_posit(int year, int month, int day) {
        double lunar_month = 29.530588853;

        double epoch = 2451550.1;

        double ag;
        double ip;

        double yy;
        double mm;
        double k1;
        double k2;
        double k3;
        double jd;

        // Shifts the year so it starts in March. For month 1, floor(11/10) = 1, so yy = year - 1
        // and mm = 10. For month 3, floor(9/10) = 0 and mm = 12 wraps to 0.
        yy = year - Math.floor((double)(12 - month) / 10);
        mm = month + 9;

        if (mm >= 12) mm = mm - 12;

        k1 = Math.floor(365.25 * (yy + 4712));
        k2 = Math.floor(30.6 * mm + 0.5);
        k3 = Math.floor(Math.floor((yy / 100) + 49) * 0.75) - 38;
        jd = k1 + k2 + day + 59;

        // Day numbers above this threshold subtract the century correction k3.
        if (jd > 2299160) jd = jd - k3;

        // Calculate the approximate phase of the moon
        ip = normalize((jd - epoch) / lunar_month);
        // Calculate the approximate age of the moon in days
        ag = ip * 29.53;

        // Map the age onto the four phases
        if (ag < 1.84566) return "new moon";
        else if (ag < 5.53699) return "new moon";
        else if (ag < 9.22831) return "first quarter";
        else if (ag < 12.91963) return "first quarter";
        else if (ag < 16.61096) return "full moon";
        else if (ag < 20.30228) return "full moon";
        else if (ag < 23.99361) return "last quarter";
        else if (ag < 27.68493) return "last quarter";
        // Ages from 27.68493 up to the end of the cycle also count as new moon. For example, ip =
        // 0.5 gives ag = 14.765, which is full moon.
        return "new moon";
    }

    /**
     * Keeps only the fractional part, in [0, 1). For example, -0.25 - floor(-0.25) = -0.25 + 1 =
     * 0.75.
     */
    private static double normalize(double v) {
        v = v - Math.floor(v);
        if (v < 0) v = v + 1;
        return v;
    }
}
