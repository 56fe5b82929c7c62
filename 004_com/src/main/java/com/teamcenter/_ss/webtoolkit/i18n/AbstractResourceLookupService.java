/*
 * Resolves localized text by bundle name and locale. Each loaded ResourceBundle is cached in a map
 * keyed by the bundle name plus the locale, and subclasses do the actual loading through
 * doLoadBundle. Every getText overload first calls the three-argument form, then fills
 * placeholders through MessageFormatter only when a value was found. getBundle, loadBundle and
 * getResourceNames are synchronized on the instance, so all cache access goes through the object's
 * monitor.
 */
package com.teamcenter._ss.webtoolkit.i18n;

import com.teamcenter._ss.webtoolkit.context.AbstractInitializable;
import com.teamcenter._ss.webtoolkit.util.string.MessageFormatter;
import com.teamcenter.ss.webtoolkit.i18n.ResourceLookupService;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * an abstract base implementation of {@link ResourceLookupService} that provides
 * loading and caching of resource bundles, as well as the implementation of
 * {@link ResourceBundle} lookups.
 */
public abstract class AbstractResourceLookupService extends AbstractInitializable implements ResourceLookupService {

    // constants
    public static final int         DEFAULT_CAPACITY = 451;

    // members
    private static final String     UNDERSCORE       = "_";

    /**
     * Holds only bundles that loaded successfully. A load that returns null is never stored, so it
     * is attempted again on every later lookup of the same key.
     */
    private Map<String, ResourceBundle> mBundles         = null;
    
    private Logger	log = null;

    public AbstractResourceLookupService() {
        super();
        // Presized with DEFAULT_CAPACITY so a large number of bundle and locale pairs fit before
        // the map rehashes.
        mBundles = new HashMap<String, ResourceBundle>(DEFAULT_CAPACITY);
        log = LogManager.getLogger();
        log.traceEntry();
    }

    @Override
    public String getText(String bundle, Locale locale, String key) {
        String value = null;
        // A null bundle here means the load failed, and the method then returns null instead of
        // throwing.
        ResourceBundle resources = getBundle(bundle, locale);
        if (resources != null) {
            try {
                // ResourceBundle.getString throws MissingResourceException for an unknown key and
                // NullPointerException for a null key. Both are only logged, so the caller
                // receives null in either case.
                value = resources.getString(key);
            } catch (MissingResourceException e) {
                log.debug(e.getMessage());
            }
            catch(NullPointerException ne)
            {
            	log.debug(ne.getMessage());
            }
        }
        return value;
    }

    @Override
    public String getText(String bundle, Locale locale, String key, String param0) {
        // A null value is passed through unformatted, so callers must treat null as meaning the
        // text was not found.
        String value = getText(bundle, locale, key);
        if (value != null) {
            value = MessageFormatter.format(value, param0);
        }
        return value;
    }

    @Override
    public String getText(String bundle, Locale locale, String key, String param0, String param1) {
        String value = getText(bundle, locale, key);
        if (value != null) {
            value = MessageFormatter.format(value, param0, param1);
        }
        return value;
    }

    @Override
    public String getText(String bundle, Locale locale, String key, String param0, String param1, String param2) {
        String value = getText(bundle, locale, key);
        if (value != null) {
            value = MessageFormatter.format(value, param0, param1, param2);
        }
        return value;
    }

    @Override
    public String getText(String bundle, Locale locale, String key, String param0, String param1, String param2, String param3) {
        String value = getText(bundle, locale, key);
        if (value != null) {
            value = MessageFormatter.format(value, param0, param1, param2, param3);
        }
        return value;
    }

    @Override
    public String getText(String bundle, Locale locale, String key, Object[] params) {
        String value = getText(bundle, locale, key);
        if (value != null) {
            value = MessageFormatter.format(value, params);
        }
        return value;
    }

    @Override
    public Enumeration<String> getKeys(String bundle, Locale locale) {
        Enumeration<String> keys = null;
        ResourceBundle resources = getBundle(bundle, locale);
        if (resources != null) {
            // Returns null rather than an empty enumeration when the bundle cannot be loaded.
            keys = resources.getKeys();
        }
        return keys;
    }

    @Override
    public synchronized Set<String> getResourceNames() {
        // A copy is returned so callers can iterate over it without holding this object's lock.
        return new HashSet<String>(mBundles.keySet());
    }

    protected synchronized ResourceBundle getBundle(String bundle, Locale locale) {
        ResourceBundle resources = null;
        String key = null;
        if (locale != null) {
            // For example, bundle "Text" with Locale.GERMANY gives the key "Text_de_DE".
            key = bundle + UNDERSCORE + locale.toString();
        } else {
            key = bundle;
        }
        if (mBundles.containsKey(key)) {
            resources = mBundles.get(key);
        } else {
            // A null locale is cached under the bare bundle name but loaded with the JVM default
            // locale, so later calls with a null locale keep getting that first bundle.
            resources = loadBundle(key, bundle, (locale != null ? locale : Locale.getDefault()));
        }
        return resources;
    }

    protected synchronized ResourceBundle loadBundle(String key, String bundle, Locale locale) {
        ResourceBundle resources = null;
        // The cache is checked again here because loadBundle is protected and may be called
        // directly, not only from getBundle.
        if (mBundles.containsKey(key)) {
            resources = mBundles.get(key);
        } else {
            log.debug("ResourceLookupService loading bundle " + bundle + ", " + locale);
            resources = doLoadBundle(key, bundle, locale);
            if (resources != null) {
                mBundles.put(key, resources);
            } else {
                log.error("ResourceLookupService ERROR loading bundle " + bundle + ", " + locale);
            }
        }
        return resources;
    }

    /**
     * Implementations return null on failure. The bundle is then logged as an error and not
     * cached. The key argument is the same string used in the cache.
     */
    protected abstract ResourceBundle doLoadBundle(String key, String bundle, Locale locale);
}
