package com.teamcenter.rac.schedule.common.project;

/*****************************************************************************************************************************************************************************************************************************************
 * It is the responsibility of the implementing portion of the singleton to register itself (via SingletonManager.singleton().register(this))
 * 
 * Best used to clear internal collections used as a read through cache, so as not to accumulate stale data.
 * 
 ****************************************************************************************************************************************************************************************************************************************/
public interface ManagedSingleton {
    /**
     * Called by SingletonManager.destoyContext, latest registration first. The registration is
     * then dropped, so a singleton must register again to be cleared again.
     */
    void destroyContext();
}
