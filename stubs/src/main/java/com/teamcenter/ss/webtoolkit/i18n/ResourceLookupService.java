package com.teamcenter.ss.webtoolkit.i18n;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for ResourceLookupService of the sign-on web toolkit, outside code: the localized texts
 * of the application's resource bundles.
 */
public interface ResourceLookupService
{
    String getText(String bundle, Locale locale, String key);

    String getText(String bundle, Locale locale, String key, String param0);

    String getText(String bundle, Locale locale, String key, String param0, String param1);

    String getText(String bundle, Locale locale, String key, String param0, String param1, String param2);

    String getText(String bundle, Locale locale, String key, String param0, String param1, String param2, String param3);

    String getText(String bundle, Locale locale, String key, Object[] params);

    Enumeration<String> getKeys(String bundle, Locale locale);

    Set<String> getResourceNames();
}
