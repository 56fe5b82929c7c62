/*
 * Keeps one lazily created, process-wide list of ManagedSingleton instances and clears them on
 * demand. Objects call register and unregister themselves, and destoyContext calls destroyContext
 * on each, then empties the list. Instance methods synchronize on the manager, so a clear cannot
 * interleave with a registration.
 */
package com.teamcenter.rac.schedule.common.project;

import java.util.ArrayList;

/*****************************************************************************************************************************************************************************************************************************************
 * The singleton manager is simply a mechanism to clear the contents of registered singletons. They are all cleared
 * without a specific contract that they will be used again.
 * 
 ****************************************************************************************************************************************************************************************************************************************/
public class SingletonManager {
    private static SingletonManager singleton = null;

    /**
     * Duplicates are allowed, so an object registered twice is destroyed twice. unregister removes
     * only the first match found by equals.
     */
    private ArrayList managedSingletons = new ArrayList();

    public static SingletonManager singleton() {
        SingletonManager instance;
        // Creation and read happen under the class lock, so concurrent first calls still share one
        // instance.
        synchronized (SingletonManager.class) {
            if (SingletonManager.singleton == null) {
                SingletonManager.singleton = new SingletonManager();
            }
            instance = SingletonManager.singleton;
        }

        return instance;
    }

    synchronized public void register(ManagedSingleton managedSingleton) {
        if (managedSingleton != null) {
            this.managedSingletons.add(managedSingleton);
        }

    }

    synchronized public void unregister(ManagedSingleton managedSingleton) {
        if (managedSingleton != null) {
            this.managedSingletons.remove(managedSingleton);
        }
    }

    synchronized public void destoyContext() {
        int s = this.managedSingletons.size();

        // Walks from the last registered to the first, so later registrations are destroyed first.
        while (--s >= 0) {
            ManagedSingleton mngSngltn = (ManagedSingleton) this.managedSingletons.get(s);
            // A failing destroyContext is printed and skipped so the remaining singletons are
            // still cleared.
            try {
                mngSngltn.destroyContext();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // After clearing, objects must register again to be included in the next destoyContext.
        this.managedSingletons.clear();
    }

    private SingletonManager() {
    }
}
