package com.teamcenter.ss.webtoolkit.i18n;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;

import java.util.Locale;

/**
 * Stand-in for ResourceLookup of the sign-on web toolkit, outside code: looks a text up through
 * the application's resource lookup service; without one, or for an unknown key, the key itself
 * is the text.
 */
public final class ResourceLookup
{
    private ResourceLookup()
    {
    }

    public static String getText(ApplicationContext context, String bundle, Locale locale, String key)
    {
        Object service = context == null ? null : context.getServiceBroker().getService(ResourceLookupService.class);
        String text = service == null ? null : ((ResourceLookupService) service).getText(bundle, locale, key);
        return text != null ? text : key;
    }
}
