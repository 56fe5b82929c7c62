package com.teamcenter.rac.aifrcp.health;

import org.osgi.framework.BundleException;

/**
 * Starts the embedded Jetty server; startup failure arrives as a checked BundleException.
 */
public interface IJettyServerStarter {
    /**
     * Method to start jetty server
     * @throws BundleException
     */
    void startJetty() throws BundleException;

    /**
     * method to retrieve server protocol like http,https etc.
     * @return String
     */
    String getServerProtocalPrefix();
}
