package com.teamcenter.rac.util;

import java.text.DecimalFormat;

/**
 * Class to record per-process CPU time, in milliseconds, through a native
 * library. The resolution of System.nanoTime is reported on System.out.
 */
public class HRTime {

    static private boolean usingExternalLibrary = false;

    static private boolean initialized = false;

    /**
     * Return the effective resolution of System.nanoTime, in nanoseconds:
     * the difference between two successive changes of the clock's value.
     */
    static private double resolutionInNanos ()
    {
        // Two passes, so the measured interval runs from one clock change to the next rather than
        // from an arbitrary point in between.
        double last         = System.nanoTime();
        double first        = last;

        /* Wait for two changes, so that the measured interval starts right after a change. */
        for (int pass = 0; pass < 2; pass++) {
            first = last;
            while (last == first)
                last = System.nanoTime();
        }

        return (last - first);
    }

    /**
     * Return the per-process CPU time, in milliseconds; 0 if not supported.
     *
     */
    static public long getProcessCPUTime ()
    {
        // Initialization is lazy. It runs on the first call, and after a failed library load every
        // call returns 0.
        if (! initialized)
            initialize();
        if (usingExternalLibrary)
            return  getProcessCPUTimeMilliseconds();
        else
            return  0L;
    }

    /* Declare the routine implemented in the native operating system library. */
    static private native long getProcessCPUTimeMilliseconds ();

    /**
     * Initialize the module, by reporting the clock resolution, loading the
     * native implementation and calling the native routine for the first time,
     * which initializes things there.
     */
    static private void initialize ()
    {
        if (initialized)
            return;
        // Set before loading, so a failed load is reported once and not retried.
        initialized = true;

        DecimalFormat nf = new DecimalFormat();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(5);

        String resolution = nf.format(resolutionInNanos());

        System.out.println ("HRTIME: Using System.nanoTime() (" + resolution + " ns) internal timing");

        try {
            System.loadLibrary ("jnihrtime"); /* PLEASE: do not localize. */

            // This first call also proves the native symbol links. An UnsatisfiedLinkError lands
            // in the catch and leaves usingExternalLibrary false.
            getProcessCPUTimeMilliseconds (); /* To initialize/start it. */
            usingExternalLibrary = true;
        }
        catch (Throwable err) {
            System.err.println (err);
        }
    }
}
