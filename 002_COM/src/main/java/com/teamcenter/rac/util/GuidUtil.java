package com.teamcenter.rac.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * GuidUtil generates unique identifier strings using a combination of a random hexadecimal number,
 * the time of generation, the hashcode of the Internet address of the current host and a region hashcode.
 * 
 * GUID = G lobally U nique Id
 **/
public final class GuidUtil
{
    /**
     * One buffer is shared by every generator. All methods that touch it are static synchronized,
     * so they lock the class.
     */
    private final static StringBuilder m_scBuffer = new StringBuilder(36);
    
    private static String m_scHostAddress;
    private static Random m_zRandom;
    private static String m_scHashCode;
    private static long m_lLastTime;

    /**
     * Constant representing default length GUID to generate
     */
    public static int DEFAULT_GUID_LENGTH = 32;
    
    public static void main(String[] args)
    {
        for(int i = 0; i < 10; i++)
        {
            System.out.println("GuidUtil.main: GUID=" + GuidUtil.generateGUID());
        }

        for(int i = 0; i < 10; i++)
        {
            System.out.println("GuidUtil.main: GUID36=" + GuidUtil.generateGUID36());
        }
        for (int i = 0; i < 10; i++)
        {
            System.out.println("GuidUtil.main: OBID=" + GuidUtil.generateOBID());
        }

        String[] guids = new String[20000];
        for (int i = 0; i < guids.length; i++)
        {
            guids[i] = GuidUtil.generateGUID();
        }
        
        for(int i = 0; i < guids.length; i++)
        {
            guids[i] = GuidUtil.generateGUID();
        }        
    }
    
    // =================================================================================================
    // METHODS: all are synchronized for thread safety in cases where guid is created by multiple concurrent
    // threads.
    // =================================================================================================

    /**
     * Generates a GUID string of the default length composed of a random hexadecimal number, the current
     * creation time in milliseconds, the host address hashcode and a region hashcode. The separators are
     * underscores.
     * 
     * @return the GUID string
     */
    synchronized public static String generateGUID()
    {
        return generateGUID(DEFAULT_GUID_LENGTH);
    }

    /**
     * Generates a 36(32+4 separators)-character hexadecimal GUID string composed of a random hexadecimal
     * number, the current creation time in milliseconds, the host address hashcode and a region hashcode.
     * The separators are '-'(minus).
     *
     * @return the 36-character hexadecimal GUID string
     */
    synchronized public static String generateGUID36()
    {
        return generateGUID(36);
    }
    
    /**
     * Generates a 24-character hexadecimal GUID string composed of a random hexadecimal number, the current
     * creation time in milliseconds, the host address hashcode and a region hashcode. The separators are
     * underscores.
     * 
     * @return the 24-character hexadecimal GUID string
     */
    synchronized public static String generateOBID()
    {
        return generateGUID(24);
    }

    /** creates a non-rfc compliant id string that contains the hex
    the system time.  increments after each run such that each time
    you call generateTimeStampId it is guaranteed to have a unique id.

     @return generated id
    */
    synchronized public static String generateTimeStampId()
    {
        m_scBuffer.delete(0, m_scBuffer.length());

        long lTime;
        lTime = System.currentTimeMillis();
        // If the clock has not advanced or has gone back, the last value plus one is used, so
        // values strictly increase. This counter is shared with generateGUID.
        if(lTime <= m_lLastTime)
        {
            // ensure that all subsequent batches
            // of guids are unique if they occur
            // within the same ms
            lTime = m_lLastTime + 1;
        }
        m_lLastTime = lTime;

        m_scBuffer.append(Long.toHexString(m_lLastTime));

        return m_scBuffer.toString();
    }

    synchronized private static String generateGUID(int len)
    {
        String scId = null, scRandom;

        // Host hash, random generator and region hash are set up once, on first use.
        if (m_scHostAddress == null)
        {
            try
            {
                InetAddress hostIP = InetAddress.getLocalHost();
                m_scHostAddress = Integer.toHexString(hostIP.hashCode());
            }
            catch(UnknownHostException e)
            {
                // If this happens at all, its probably because the user
                // has no hosts file or its not set up correctly. There isn't much
                // we can do other than fake something here since we are still
                // within the same JVM any ID's we produce should still be unique.
                m_scHostAddress = Integer.toHexString(new Object().hashCode());
            }

            m_zRandom = new Random(System.currentTimeMillis());
            String locationPrefix = System.getProperty("user.region");
            int iLocation;
            if(locationPrefix != null)
            {
                iLocation = locationPrefix.hashCode();
            }
            else
            {
                // Without a user.region property, the region part is a random number from 0 to
                // 999.
                iLocation = m_zRandom.nextInt(1000);
            }

            m_scHashCode = Integer.toHexString(iLocation);
        }

        long lTime;
        lTime = System.currentTimeMillis();
        if(lTime <= m_lLastTime)
        {
            // ensure that all subsequent batches
            // of guids are unique if they occur
            // within the same ms
            lTime = m_lLastTime + 1;
        }
        m_lLastTime = lTime;

        m_scBuffer.delete(0, m_scBuffer.length());

        scRandom = Integer.toHexString(m_zRandom.nextInt());
        // Random hex, time hex, host hash and region hash. These parts have no fixed width,
        // because hex strings drop leading zeros.
        m_scBuffer.append(scRandom).append(Long.toHexString(m_lLastTime)).append(m_scHostAddress).append(m_scHashCode);

        // now force out to required length by "appending" random hex (padding)
        while (m_scBuffer.length() < len - 4)
        {
            m_scBuffer.append(scRandom);
        }

        // Each insert shifts what follows, so the final layout is 8, 4, 4 and 4 characters between
        // separators, with the rest after the last one.
        if(len==36)
        {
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
        // now append random hex after a separator up to the target length
        int guidDiff = len - m_scBuffer.length();
        if (guidDiff > 0)
        {
            m_scBuffer.append('_');
        }

        int iCurrLen = m_scBuffer.length();
        // When the content is already longer, the tail is cut; for short lengths the host and
        // region parts may be lost.
        if (iCurrLen > len)
        {
            m_scBuffer.setLength(len);
            scId = m_scBuffer.toString();
        }
        else if(iCurrLen < len)
        {
            int iLength = m_scBuffer.length();
            // Random hex is appended and the last piece trimmed so the result has exactly len
            // characters.
            while (iLength < len)
            {
                int iDiff = len - iLength;
                String tg = Integer.toHexString(m_zRandom.nextInt());
                if (tg.length() <= iDiff)
                {
                    m_scBuffer.append(tg);
                }
                else
                {
                    m_scBuffer.append(tg.substring(0, iDiff));
                }

                iLength = m_scBuffer.length();
            }

            scId = m_scBuffer.toString();
        }
        else
        {
            //Already at target length, accept.
            scId = m_scBuffer.toString();
        }

        return scId;
    }
}
