package com.teamcenter.rac.util;

import java.text.DecimalFormat;

/**
 * High resolution timer class.
 * <P>
 * On initialization the resolution of System.nanoTime() is reported, then the jnihrtime library
 * is loaded, if it is available.
 * <p>
 * For getProcessCPUTime(), if jnihrtime is not available, zero will be returned.
 * <P>
 */
public class HRTime
{
    private static boolean usingExternalLibrary = false;
    private static boolean initialized = false;

    /**
     * Determine the smallest resolvable time by System.nanoTime() within this JVM.
     * 
     * @return time in 10^-9 S
     */
    private static double resolutionInNanos()
    {
        // The first tick change only lines the start up with a tick edge. The second full step is
        // the one returned.
        double prev, t1 = System.nanoTime(), t0 = t1;
        for (int i = 0; i < 2; ++i)
        {
            prev = t1;
            while (true)
            {
                if (t1 != prev)
                    break;
                t1 = System.nanoTime();
            }
            t0 = prev;
        }
        return t1 - t0;
    }

    /**
     * Get the accumulated CPU time.
     * 
     */
    public static long getProcessCPUTime()
    {
        // The library load is tried only on the first use.
        if (!initialized)
            initialize();

        // Returns 0 when jnihrtime is not loaded.
        if (usingExternalLibrary)
            return getProcessCPUTimeMilliseconds();
        else
            return 0L;
    }

    /**
     * Get the accumulated CPU time in milliseconds (JNI)
     * 
     */
    native private static long getProcessCPUTimeMilliseconds();

    /**
     * Initialize the timer library
     */
    private static void initialize()
    {
        if (initialized)
            return;

        // Set before the load is tried, so a failed load is not tried again.
        initialized = true;

        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(5);
        String resolutionText = decimalFormat.format(resolutionInNanos());
        System.out.println("HRTIME: Using System.nanoTime() (" + resolutionText +
                           " ns) internal timing");

        // try loading the JNI library last
        try
        {
            // Link failures are Errors, not Exceptions, which is why Throwable is caught.
            System.loadLibrary("jnihrtime");
            // Calling the native method once here makes a missing or unlinked symbol fail now, not
            // in getProcessCPUTime. The flag is set only after this call succeeds.
            getProcessCPUTimeMilliseconds();
            usingExternalLibrary = true;
        }
        catch (Throwable e)
        {
            // if we can not load this library, it's ok. Use system timer as fall back
            System.err.println(e);
        }
    }
}
