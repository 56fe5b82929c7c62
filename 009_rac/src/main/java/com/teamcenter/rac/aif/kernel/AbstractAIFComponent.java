/*
 * Base for client components, with static counters for component cache hits, misses and garbage
 * collections that forward to an optional shared profile. Each counter call does nothing while no
 * profile is installed.
 */
package com.teamcenter.rac.aif.kernel;

/**
 * The basis for the client Teamcenter object.
 */
public abstract class AbstractAIFComponent implements InterfaceAIFComponent
{
    public interface ICacheProfile
    {
        public void componentCacheHitIncr();

        public void componentCacheMissIncr();

        public void componentCacheGCIncr();
    }
    /**
     * Shared by every component, and null disables profiling.
     */
    protected static ICacheProfile m_cacheProfile;

    public static void componentCacheHitIncr()
    {
        if (null != m_cacheProfile)
        {
            m_cacheProfile.componentCacheHitIncr();
        }
    }

    public static void componentCacheMissIncr()
    {
        if (null != m_cacheProfile)
        {
            m_cacheProfile.componentCacheMissIncr();
        }
    }

    public static void componentCacheGCIncr()
    {
        if (null != m_cacheProfile)
        {
            m_cacheProfile.componentCacheGCIncr();
        }
    }
}
