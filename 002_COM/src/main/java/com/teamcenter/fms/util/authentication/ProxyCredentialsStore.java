/*
 * Caches proxy credentials obtained from the SSO client and decides, per challenge, whether to
 * reuse the cached entry or ask SSO, possibly twice. getForwardProxy and isClassesLoaded lock the
 * store itself, the same monitor FMSHttpState takes around its call. Holding it makes the
 * multi-step check-then-update atomic, while the Hashtable alone guards only single operations.
 */
package com.teamcenter.fms.util.authentication;

import java.util.Hashtable;

/** FMS thread-safe local Proxy credentials cache
 * 
*/
public final class ProxyCredentialsStore 
{
    private static final boolean VERBOSE = false;

    private static final class CredentialsCache
    {
        private Hashtable<String, ProxyCredentials> table = null;

        public CredentialsCache()
        {
            table = new Hashtable<>();
        }

        public void put(ProxyCredentials creds)
        {
            // Each entry is stored under three keys, so host H with realm R is saved as "H,R",
            // ",R" and "H,"; a later put for the same host or realm overwrites the partial keys.
            table.put(key  (creds), creds);
            table.put(keyNoHost (creds), creds);
            table.put(keyNoRealm(creds), creds);
        }

        public ProxyCredentials get(ProxyCredentials creds)
        {
            // Lookup uses only the full key, so a partial key is hit only when the challenge lacks
            // host or realm: a challenge with host H and an empty realm finds the last entry
            // stored for H.
            return table.get(key(creds));
        }

        private String key(ProxyCredentials creds)
        {
            return creds.getHost() + "," + creds.getRealm();
        }

        private String keyNoHost(ProxyCredentials creds)
        {
            return "," + creds.getRealm();
        }

        private String keyNoRealm(ProxyCredentials creds)
        {
            return creds.getHost() + ",";
        }
    }

    private static ProxyCredentialsStore instance = null;
    private CredentialsCache cache = null;
    private SSOProxyClient ssoProxyClient = null;

    private ProxyCredentialsStore()
    {
        cache = new CredentialsCache();
        ssoProxyClient = SSOProxyClient.factoryMethod();
    }

    public static synchronized ProxyCredentialsStore getInstance()
    {
        if( instance == null )
        {
            instance = new ProxyCredentialsStore();
        }
        return instance;
    }

    public synchronized ProxyCredentials getForwardProxy( ProxyCredentials challengeCreds, boolean firstCall )
    {
        if( !ssoProxyClient.isClassesLoaded() )
        {
            // no SSO classes: return null instead of an empty set of credentials
            return null;
        }

        ProxyCredentials fmsLocalCreds = cache.get( challengeCreds );

        if( (fmsLocalCreds!=null) && (challengeCreds.timespan(fmsLocalCreds)<=0) )
        {
            // cached credentials are not older than the challenge, use them
            return fmsLocalCreds;
        }

        // The second argument is false here and true on the retries below.
        ProxyCredentials ssoCreds = ssoProxyClient.getForwardProxy( challengeCreds, false );

        // On the caller's first call any result is accepted without a retry, the cached one taking
        // priority.
        if( firstCall && ((fmsLocalCreds!=null) || (ssoCreds!=null)) )
        {
            if( fmsLocalCreds!=null )
            {
                // no 2nd lookup, cached local copy might still be good
                return fmsLocalCreds;
            }
            else
            {
                cache.put( ssoCreds );
                return ssoCreds;
            }
        }

        if( ssoCreds==null )
        {
            // first SSO lookup returned nothing, try again
            ssoCreds = ssoProxyClient.getForwardProxy( challengeCreds, true );
        }
        else
        if( ssoCreds.equals(fmsLocalCreds) )
        {
            // SSO returned the cached credentials again, try again
            ssoCreds = ssoProxyClient.getForwardProxy( challengeCreds, true );
        }

        // A new SSO result with nothing cached is stored; a result equal to the cache refreshes
        // the cached timestamp and returns the cached object; a different result replaces the
        // cache; no result falls back to the cached entry, which may be null.
        if( ssoCreds!=null )
        {
            if( fmsLocalCreds==null )
            {
                cache.put( ssoCreds );
                return ssoCreds;
            }
            else
            if( ssoCreds.equals(fmsLocalCreds) )
            {
                fmsLocalCreds.updateTimestamp();
                return fmsLocalCreds;
            }
            else
            {
                cache.put( ssoCreds );
                return ssoCreds;
            }
        }
        else
        {
            return fmsLocalCreds;
        }
    }

    public boolean isClassesLoaded()
    {
        // true if the SSO proxy client classes were loaded
        synchronized( this ) {
            return ssoProxyClient.isClassesLoaded();
        }
    }
}
