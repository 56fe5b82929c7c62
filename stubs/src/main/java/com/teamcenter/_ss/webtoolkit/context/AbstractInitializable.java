package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;

/**
 * Stand-in for AbstractInitializable of the sign-on web toolkit, outside code: the base of the
 * toolkit's services, which the application initializes with its context.
 */
public abstract class AbstractInitializable
{
    private ApplicationContext applicationContext;

    public void initialize(ApplicationContext context)
    {
        applicationContext = context;
    }

    public boolean isInitialized()
    {
        return applicationContext != null;
    }

    protected ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }
}
