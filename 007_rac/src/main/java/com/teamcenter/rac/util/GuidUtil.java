package com.teamcenter.rac.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * Builds id strings from a random int, a timestamp, a host hash and a region hash. All state is
 * static and shared, and every method that touches it is static synchronized on the class.
 */
public final class GuidUtil
{
    /* Handy main for testing */
    public static void main(String[] args)
    {
        for (int i = 0; i < 10; ++i)
            System.out.println("GuidUtil.main: GUID=" + generateGUID());
        for (int i = 0; i < 10; ++i)
            System.out.println("GuidUtil.main: GUID36=" + generateGUID36());
        for (int i = 0; i < 10; ++i)
            System.out.println("GuidUtil.main: OBID=" + generateOBID());

        // Some performance testing
        String[] ids = new String[20000];
        for (int i = 0; i < ids.length; ++i)
            ids[i] = generateGUID();
        for (int i = 0; i < ids.length; ++i)
            ids[i] = generateGUID();
    }

    /**
     * Generate a DEFAULT_GUID_LENGTH character guid string
     */
    public static synchronized String generateGUID()
    {
        return generateGUID(DEFAULT_GUID_LENGTH);
    }

    /**
     * Generate a guid of format xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
     */
    public static synchronized String generateGUID36()
    {
        return generateGUID(36);
    }

    /**
     * Generate a 24 character Object Id
     */
    public static synchronized String generateOBID()
    {
        return generateGUID(24);
    }

    /**
     * Generate a time stamped id. This should not be used as a guid; its purpose is simply to
     * generate unique names within the application. It is based on the current timestamp and never
     * repeats the last value handed out, so every call returns a different name.
     */
    public static synchronized String generateTimeStampId()
    {
        // The buffer is shared with generateGUID. Both methods lock the class, so they never write
        // to it at the same time.
        m_scBuffer.delete(0, m_scBuffer.length());

        long zTime = System.currentTimeMillis();
        // If the clock has not moved or has gone back, use the last value plus one. For example,
        // two calls in millisecond 1000 give 1000 and then 1001, so the ids keep rising.
        if (zTime <= m_lLastTime)
            zTime = m_lLastTime + 1;

        m_lLastTime = zTime;
        m_scBuffer.append(Long.toHexString(m_lLastTime));

        return m_scBuffer.toString();
    }

    /**
     * this method returns a unique string. This is synchronized to make sure that we don't have to
     * create a new buffer each time the method is called. By synchronizing this method, this will
     * prevent two toString operations on the same buffer executing during the same time.
     */
    private static synchronized String generateGUID(int nGUIDLength)
    {
        // This runs once, on the first call. It sets up the host hash, the seeded Random and the
        // region hash, and later calls reuse them.
        if (m_scHostAddress == null)
        {

            try
            {
                m_scHostAddress = Integer.toHexString(InetAddress.getLocalHost().hashCode());
            }
            catch (UnknownHostException e)
            {
                // If the local host can't be resolved, fall back to the identity hash of a fresh
                // object.
                m_scHostAddress = Integer.toHexString(new Object().hashCode());
            }

            m_zRandom = new Random(System.currentTimeMillis());

            String scUserRegion = System.getProperty("user.region");
            // Without user.region, a random value from 0 to 999 takes its place.
            int hashCode = (scUserRegion != null) ? scUserRegion.hashCode()
                                                  : m_zRandom.nextInt(1000);

            m_scHashCode = Integer.toHexString(hashCode);
        }

        // This is the same rising-time rule as in generateTimeStampId, and both methods share
        // m_lLastTime.
        long zTime = System.currentTimeMillis();
        if (zTime <= m_lLastTime)
            zTime = m_lLastTime + 1;

        m_lLastTime = zTime;

        m_scBuffer.delete(0, m_scBuffer.length());

        String ranInt = Integer.toHexString(m_zRandom.nextInt());

        m_scBuffer.append(ranInt);
        m_scBuffer.append(Long.toHexString(m_lLastTime));
        m_scBuffer.append(m_scHostAddress);
        m_scBuffer.append(m_scHashCode);

        // make sure we have enough letters
        while (m_scBuffer.length() < (nGUIDLength - 4))
            m_scBuffer.append(ranInt);

        if (nGUIDLength == 36)
        {
            // Each insert shifts the later characters, so the offsets 8, 13, 18 and 23 already
            // count the earlier inserts. This gives the 8-4-4-4-12 layout.
            m_scBuffer.insert(8, '-');
            m_scBuffer.insert(13, '-');
            m_scBuffer.insert(18, '-');
            m_scBuffer.insert(23, '-');
        }
        else
        {
            m_scBuffer.insert(8, '_');
            m_scBuffer.insert(13, '_');
            m_scBuffer.insert(18, '_');
            m_scBuffer.insert(23, '_');
        }

        // Make sure the buffer has exactly nGUIDLength characters
        int iLength = m_scBuffer.length();
        // Cut to the exact length, or else add '_' and random hex, with the last piece trimmed to
        // fit.
        if (iLength > nGUIDLength)
        {
            m_scBuffer.setLength(nGUIDLength);
        }
        else if (iLength < nGUIDLength)
        {
            m_scBuffer.append('_');

            int iRemainCharToFill = nGUIDLength - m_scBuffer.length();
            while (iRemainCharToFill > 0)
            {
                String ranTxt = Integer.toHexString(m_zRandom.nextInt());
                if (ranTxt.length() <= iRemainCharToFill)
                {
                    m_scBuffer.append(ranTxt);
                }
                else
                {
                    m_scBuffer.append(ranTxt.substring(0, iRemainCharToFill));
                }
                iRemainCharToFill = nGUIDLength - m_scBuffer.length();
            }
        }

        return m_scBuffer.toString();
    }

    /* Variables */
    private static String m_scHostAddress;
    private static Random m_zRandom;
    private static String m_scHashCode;
    private static long m_lLastTime;
    private static StringBuilder m_scBuffer = new StringBuilder(36);

    /**
     * generateGUID() reads this value at each call.
     */
    public static int DEFAULT_GUID_LENGTH = 32;
}
