package com.teamcenter.fms.util.authentication;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCookieStore;

/** singleton that wraps an HttpClientContext
  * 
  * a HttpClientContext is a bean that contains the typical user state information.
  * 
*/

public final class FMSHttpState extends HttpClientContext 
{
    private static FMSHttpState instance = null;

    private ProxyCredentialsStore credentials = null;
    private boolean preemptive = false;

    private FMSHttpState()
    {
        CookieStore cookieStore = new BasicCookieStore();
        setCookieStore( cookieStore );

        credentials = ProxyCredentialsStore.getInstance();
        ProxyConfiguration proxy = ProxyConfiguration.getInstance();
        // The preemptive flag starts as the proxy configuration's value. The provider switches it
        // on at its first real lookup.
        setAuthenticationPreemptive(proxy.isPreemptiveAuthentication());

        CredentialsProvider credentialsProvider = new SSOCredentialsProvider();
        setCredentialsProvider( credentialsProvider );
    }

    public static synchronized FMSHttpState getInstance()
    {
        if( instance == null )
        {
            instance = new FMSHttpState();
        }
        return instance;
    }

    public void setAuthenticationPreemptive(boolean value) {
        preemptive = value;
    }

    public boolean isAuthenticationPreemptive() {
        return preemptive;
    }

    /**
     * Inner class so it shares the outer instance's preemptive flag and credentials store.
     */
    public class SSOCredentialsProvider implements CredentialsProvider
    {
        /**
         * Only the first lookup through this provider reaches the store as a first call.
         */
        private boolean firstCall = true;

        @Override
        public void setCredentials( AuthScope authscope, Credentials credentials )
        {
            // nop - we don't use this functionality
        }

        @Override
        public Credentials getCredentials( AuthScope authscope )
        {
            // A scope without an auth scheme gets no credentials.
            if( authscope.getScheme() == null )
            {
                return null;
            }

            ProxyConfiguration proxy = ProxyConfiguration.getInstance();

            // make sure the preemptive flag is on, because we're definitely using it
            if(!isAuthenticationPreemptive()) {
                // Both this context and ProxyConfiguration are switched, so each of them reports
                // preemptive use from now on.
                setAuthenticationPreemptive(true);
                proxy.setPreemptiveAuthentication(true);
            }

            // the currently known proxy user is part of the lookup
            String userid = proxy.getProxyUserid();

            // host key in the form "http(s)://host:port"
            String hostURL = "http(s)://"+authscope.getHost()+":"+authscope.getPort();

            ProxyCredentials requestCreds = new ProxyCredentials(hostURL, authscope.getRealm(), userid);

            ProxyCredentials replyCreds = null;

            // Holding the store's lock makes the lookup and the firstCall reset one step, so two
            // concurrent callers cannot both pass firstCall as true.
            synchronized( credentials )
            {
                replyCreds = credentials.getForwardProxy( requestCreds, firstCall );
                firstCall = false;
            }

            if( replyCreds == null )
            {
                // no credentials available; return null instead of an empty set of credentials
                return null;
            }

            // make sure we're using who the SSO code really returned for us
            if( !userid.equals(replyCreds.getUserid()) ) {
                // The configured proxy user is part of the next lookup, so it follows the user the
                // store answered for.
                proxy.setProxyUserid( replyCreds.getUserid() );
            }

            // return the real SSO credentials to be used by the HTTP invocation
            Credentials newCreds = new UsernamePasswordCredentials( replyCreds.getUserid(), replyCreds.getPassword() );
            return newCreds;
        }

        @Override
        public void clear()
        {
            // nop - we don't use this functionality
        }
    }
}
