package com.teamcenter.rac.util;

import java.text.NumberFormat;

/**
 * Instances of this final class can be used to measure time. They are typically used like this:
 * 1) StopWatch sw = new StopWatch
 * 2) sw.start()
 * 3) sw.stop()
 * 4) sw.toString() ( or sw.getInterval())
 */
public final class StopWatch {
    /**
     * This is shared by all instances, built on first use with the default locale, and fixed at
     * two fraction digits.
     */
    private static NumberFormat m_numFormat = null;
    private long m_lTimeStart = 0;
    private long m_lTimeStop = 0;
    private long m_nTimeStart;
    private long m_nTimeStop;
    public String formatInterval(int iDigits, long lInterval, String sUnit){
        if (m_numFormat == null) {
            m_numFormat = NumberFormat.getInstance();
            m_numFormat.setMinimumFractionDigits(2);
            m_numFormat.setMaximumFractionDigits(2);
        }
        StringBuilder sbWork = new StringBuilder();
        // Milliseconds shown as seconds: 1234 gives "1.23" in an English locale.
        String sTime = m_numFormat.format(((double) lInterval)/1000d);
        if (iDigits > 0) {
            int iLen = sTime.length();
            if (iLen < iDigits) {
                // Adds iDigits - length spaces: iDigits 6 and "1.23" give two.
                for (int ii=iLen; ii<iDigits; ii++) {
                    sbWork.append(' ');
                }
            }
        }
        sbWork.append(sTime);
        if ((sUnit != null) && (sUnit.length() > 0))  {
            sbWork.append(' ').append(sUnit);
        }
        return sbWork.toString();
    }
    /**
     * Wall-clock milliseconds, negative before stop(). Only the nano interval ignores system clock
     * changes.
     */
    public long getInterval() {
        return m_lTimeStop - m_lTimeStart;
    }
    public long getNanoInterval() {
        return m_nTimeStop - m_nTimeStart;
    }
    /**
     * Records the starting time
     */
    public void start() {
        m_lTimeStart = System.currentTimeMillis();
        m_nTimeStart = System.nanoTime();
    }
    /**
     * Records the stopping time
     */
    public void stop() {
        m_lTimeStop = System.currentTimeMillis();
        m_nTimeStop = System.nanoTime();
    }
    /**
     * @return the measured interval in milliseconds and in nanoseconds.
     */
    public String toString(){
        return new StringBuilder().append(m_lTimeStop - m_lTimeStart).append("ms. ").append(m_nTimeStop - m_nTimeStart).append("nanoSec.").toString();
    }
}
