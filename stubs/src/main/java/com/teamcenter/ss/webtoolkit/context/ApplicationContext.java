package com.teamcenter.ss.webtoolkit.context;

import java.util.Locale;

/**
 * Stand-in for ApplicationContext of the sign-on web toolkit, outside code: what one web
 * application of the toolkit shares, its services and the locale of its system messages.
 */
public class ApplicationContext
{
    private final ServiceBroker serviceBroker = new ServiceBroker();
    private Locale systemLocale = Locale.getDefault();

    public ServiceBroker getServiceBroker()
    {
        return serviceBroker;
    }

    public Locale getSystemLocale()
    {
        return systemLocale;
    }

    public void setSystemLocale(Locale locale)
    {
        systemLocale = locale;
    }
}
