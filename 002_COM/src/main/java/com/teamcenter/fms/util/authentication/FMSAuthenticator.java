package com.teamcenter.fms.util.authentication;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class FMSAuthenticator extends Authenticator 
{
    private ProxyCredentialsStore credentials = null;
    private boolean firstCall = true;
    
    public FMSAuthenticator()
    {
        credentials = ProxyCredentialsStore.getInstance();
    }
    
    /**
     *  Callback method called when a forward proxy server is challenging the HTTP client. 
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        ProxyCredentials ret = null;
        
        // The scheme is not known here, so the literal "http(s)" prefix becomes part of the lookup
        // key.
        String proxyURL = "http(s)://" + this.getRequestingHost() + ":" + this.getRequestingPort();
        
        ProxyConfiguration proxy = ProxyConfiguration.getInstance();
        
        String userid = proxy.getProxyUserid();
        
        ProxyCredentials req = 
            new ProxyCredentials(proxyURL, this.getRequestingPrompt(), userid);
      
        // The lookup and the clearing of firstCall happen together under the shared store's lock.
        // Only the first challenge on this authenticator passes true.
        synchronized (this.credentials)
        {
            ret = this.credentials.getForwardProxy(req, this.firstCall);
            this.firstCall = false;
        }
        
        if (ret != null)
        {
            // If the userid returned is valid and 
            // differs from the userid passed in
            if (!userid.equals(ret.getUserid()))
            {
                proxy.setProxyUserid(ret.getUserid());
            }
            
             // It is the responsibility of the Authenticator to set the preemptive flag 
            if (!proxy.isPreemptiveAuthentication())
            {
                // Once credentials have been found, later requests authenticate preemptively.
                proxy.setPreemptiveAuthentication(true);
            }

            return new PasswordAuthentication(ret.getUserid(), ret.getPassword().toCharArray()); 
        }
        
        // null tells java.net that no credentials are available, so the proxy challenge goes
        // unanswered.
        return null;
    }
}
