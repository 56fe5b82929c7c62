package com.teamcenter.rac.schedule.project.scheduling;

/**
 * Implemented by singletons whose held context can be torn down through destroyContext.
 */
public interface ManagedSingleton {
    /**
     * Destroys the context held by this singleton.
     */
    void destroyContext();
}
