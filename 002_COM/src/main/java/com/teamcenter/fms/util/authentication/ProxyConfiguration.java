/*
 * Builds the proxy settings FMS uses, once, on the first getInstance(). If the suppress property
 * is "true", proxy handling is turned off. Otherwise the settings are read through reflection from
 * the TSS SSO admin classes when tss.proxy.home is set and those classes load, and from the
 * standard http(s).proxyHost/Port and http.nonProxyHosts system properties in every other case.
 * The result is written back to those properties, or they are cleared when no proxy is used, so
 * java.net connections follow the same choice. isProxyUsed(host) tests hosts against a regex built
 * from the non-proxy list.
 */
package com.teamcenter.fms.util.authentication;

import com.teamcenter.fms.config.FMSEnvVarsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** singleton holding the FMS web proxy configuration
 *
*/

public final class ProxyConfiguration 
{
    public static final String SUPPRESS_PROXYCONFIGURATION_PROPERTY = "com.teamcenter.fms.util.authentication.ProxyConfiguration.suppressProxyConfiguration";

    private static ProxyConfiguration instance = null;

    /**
     * Reflection handles filled by loadTssClasses; every use of them sits inside a catch of
     * Throwable, so absent TSS classes give defaults instead of errors.
     */
    private Class<?> SSOAdminInfo = null;
    private Class<?> SSOProxyAdmin = null;
    private Object ssoProxyAdmin = null;
    private Method getSSOProxyInfoMethod = null;
    private Method getSSOAdminInfoMethod = null;
    private String proxyUserid;
    private boolean proxyUsed;
    private String httpProxyHost;
    private int httpProxyPort;
    private String httpsProxyHost;
    private int httpsProxyPort;
    private String httpNonProxyHosts;
    /**
     * Shared compiled non-proxy pattern, reused via reset(); null means every host goes through
     * the proxy whenever proxyUsed is true.
     */
    private Matcher nonProxyHostsMatcher;
    /**
     * Starts false on each configuration read; FMSHttpState switches it on once it is asked for
     * credentials.
     */
    private boolean usePreemptiveAuthentication;

    private ProxyConfiguration()
    {
        getConfiguration();
    }

    public static synchronized ProxyConfiguration getInstance()
    {
        if( instance == null )
        {
            instance = new ProxyConfiguration();
        }
        return instance;
    }

    /** checks to see if this JVM is setup (launched) to use TSS
     *
     *  @return true if the TssProxy appears to be available.
    */

    public static boolean isTssProxyHomePropOK() {
        final String tssProxyHome = System.getProperty("tss.proxy.home");
        if ((null != tssProxyHome) && tssProxyHome.length() > 0) {
            return true;
        }
        return false;
    }

    private boolean loadTssClasses() {
        boolean result = true;

        try {
            SSOAdminInfo = Class.forName("com.teamcenter._ss.util.SSOAdminInfo");

            SSOProxyAdmin = Class.forName("com.teamcenter.ss.client.SSOProxyAdmin");
            // newInstance needs a public no-argument constructor; any failure here, including a
            // missing class, is caught below and makes the method return false.
            ssoProxyAdmin = SSOProxyAdmin.newInstance();

            getSSOProxyInfoMethod = SSOProxyAdmin.getMethod("getSSOProxyInfo", (Class[]) null);

            Class<?>[] params = new Class[1];
            params[0] = Object.class;
            getSSOAdminInfoMethod = SSOAdminInfo.getMethod("get", params);
        }
        catch( Throwable e ) {
            result = false;
        }

        return result;
    }

    private Object getProxyAdminConfigData() {
        Object configData;

        try {
            // Returns null when the reflective call fails, which getConfiguration treats as no
            // proxy in use.
            configData = getSSOProxyInfoMethod.invoke(ssoProxyAdmin, (Object[])null);
        }
        catch( Throwable e ) {
            configData = null;
        }

        return configData;
    }

    /** uses reflection to read the value of the named SSOAdminInfo key
      * from the given SSO admin info object; returns defaultvalue if the
      * value is missing, empty or cannot be read.
      *
    */

    private String getSSOAdminInfoValue(Object adminInfo, String key, String defaultvalue) {
        String value;

        try {
            // The named public field holds the actual lookup key, so the value comes from two
            // reflective steps: read the field from adminInfo, then pass its value to get.
            Field classField = SSOAdminInfo.getField(key);
            final String objectField = (String) classField.get(adminInfo);

            Object[] args = new Object[1];
            args[0] = objectField;
            final String objectFieldValue = (String) getSSOAdminInfoMethod.invoke(adminInfo, args);

            if ((null == objectFieldValue) || (objectFieldValue.length() == 0)) {
                value = defaultvalue;
            }
            else {
                value = objectFieldValue;
            }
        }
        catch( Throwable e ) {
            value = defaultvalue;
        }

        return value;
    }

    /** writes parsed proxy settings into fields, and uses them to set the
      * java proxy system properties.
      *
    */

    private void getConfiguration()
    {
        FMSEnvVarsManager.init();

        final String suppressProxyConfiguration = System.getProperty(SUPPRESS_PROXYCONFIGURATION_PROPERTY);
        // With suppression on, tss.proxy.home is cleared too, so later isTssProxyHomePropOK calls
        // report false; the proxy fields keep their defaults, and no system property is written or
        // cleared.
        if ("true".equalsIgnoreCase(suppressProxyConfiguration)) {
            System.clearProperty("tss.proxy.home");
            System.out.println ("*** FMS internal proxy configuration suppressed ***");
            proxyUsed = false;
            return;
        }

        proxyUserid = "";
        usePreemptiveAuthentication = false;

        boolean useTSSProxyConfig;
        // TSS is used only when tss.proxy.home is non-empty and all reflection handles load;
        // otherwise the system-property branch below runs.
        if (!isTssProxyHomePropOK()) {
            useTSSProxyConfig = false;
        }
        else {
            if (!loadTssClasses()) {
                useTSSProxyConfig = false;
            }
            else {
                useTSSProxyConfig = true;
            }
        }

        if (useTSSProxyConfig) {
            // proxyUsed stays false unless the admin data exists and USE_PROXY reads "true" in any
            // letter case.
            proxyUsed = false;

            Object ssoAdminInfo = getProxyAdminConfigData();

            if (null != ssoAdminInfo) {
                final String proxyUsedStr = getSSOAdminInfoValue(ssoAdminInfo, "USE_PROXY", "false");
                if ("true".equalsIgnoreCase(proxyUsedStr)) {
                    proxyUsed = true;
                }
            }

            if (proxyUsed) {
                final String httpProxy1Str = getSSOAdminInfoValue(ssoAdminInfo, "PRIMARY_HTTP_STRING", "");
                // The HTTPS string falls back to the HTTP one, so one primary entry serves both
                // schemes; e.g. "proxy:8080" yields host "proxy" and port 8080 for each.
                final String httpsProxy1Str = getSSOAdminInfoValue(ssoAdminInfo, "PRIMARY_HTTPS_STRING", httpProxy1Str);

                httpProxyHost = parseHost(httpProxy1Str);
                httpProxyPort = parsePort(httpProxy1Str);

                httpsProxyHost = parseHost(httpsProxy1Str);
                httpsProxyPort = parsePort(httpsProxy1Str);

                Pattern nonProxyHostsPattern = null;
                nonProxyHostsMatcher = null;
                httpNonProxyHosts = getSSOAdminInfoValue(ssoAdminInfo, "NON_PROXY_STRING", "");

                if (httpNonProxyHosts.length() != 0) {
                    // turn the non-proxy host list into a case-insensitive regex:
                    // whitespace is removed, "." is escaped and "*" becomes ".*"

                    httpNonProxyHosts = httpNonProxyHosts.replaceAll("[ \t\n\f\r]", "");
                    // replace handles single-character targets only, and the dot pass must come
                    // first, or the dot inserted by the star pass would be escaped too;
                    // "*.lan|localhost" becomes .*\.lan|localhost, with "|" acting as regex
                    // alternation.
                    String tempStr = replace(httpNonProxyHosts, ".", "\\.");
                    tempStr = replace(tempStr, "*", ".*");

                    try {
                        nonProxyHostsPattern = Pattern.compile(tempStr, Pattern.CASE_INSENSITIVE);
                        nonProxyHostsMatcher = nonProxyHostsPattern.matcher("");
                    }
                    catch (PatternSyntaxException e) {
                        // An invalid pattern leaves the matcher null, which makes isProxyUsed send
                        // every host through the proxy.
                        nonProxyHostsMatcher = null;
                    }
                }

                ProxyCredentialsStore creds = ProxyCredentialsStore.getInstance();
                if (creds.isClassesLoaded()) {
                    // FMSAuthenticator becomes the JVM-wide default java.net authenticator only
                    // when the credentials store reports its SSO classes loaded.
                    Authenticator.setDefault(new FMSAuthenticator());
                }
            }
            else {
                // USE_PROXY false or admin data missing: every setting is zeroed, and since
                // proxyUsed is false the properties are cleared at the end.
                proxyUserid = "";
                httpProxyHost = "";
                httpProxyPort = 0;
                httpsProxyHost = "";
                httpsProxyPort = 0;
                httpNonProxyHosts = "";
                nonProxyHostsMatcher = null;
                usePreemptiveAuthentication = false;
            }
        }

        if (!useTSSProxyConfig) {
            // fall back to the java proxy system properties
            httpProxyHost  = System.getProperty("http.proxyHost", "");
            proxyUsed      = (httpProxyHost.length() != 0);
            // A proxy host with no port property gets 8080; with no host the port defaults to 0. A
            // non-numeric port property makes Integer.parseInt throw NumberFormatException out of
            // the constructor.
            String defaultPort = (proxyUsed) ? "8080" : "0";
            httpProxyPort  = Integer.parseInt(System.getProperty("http.proxyPort", defaultPort));

            // https properties default to the http properties
            httpsProxyHost = System.getProperty("https.proxyHost", httpProxyHost);
            // Chained defaults: with only http.proxyHost=gw set, the HTTPS side also becomes
            // gw:8080.
            httpsProxyPort = Integer.parseInt(System.getProperty("https.proxyPort", "" + httpProxyPort));

            httpNonProxyHosts = System.getProperty("http.nonProxyHosts", "");

            nonProxyHostsMatcher = null;
            if (httpNonProxyHosts.length() != 0) {
                // Same whitespace stripping and escaping as the TSS branch, but here
                // httpNonProxyHosts keeps its original spacing, while the TSS branch stores the
                // stripped form.
                String tempStr = replace(httpNonProxyHosts.replaceAll("[ \t\n\f\r]", ""), ".", "\\.");
                tempStr = replace(tempStr, "*", ".*");
                try {
                    nonProxyHostsMatcher = Pattern.compile(tempStr, Pattern.CASE_INSENSITIVE).matcher("");
                }
                catch (PatternSyntaxException e) {
                    nonProxyHostsMatcher = null;
                }
            }
        }

        // publish the non-empty proxy settings as system properties,
        // or clear them when no proxy is used
        if (proxyUsed) {
            // Only non-empty hosts and non-zero ports are written, so a parse failure never
            // overwrites an existing property with an empty value or 0.
            if ((null != httpProxyHost) && httpProxyHost.length() > 0) {
                System.setProperty("http.proxyHost", httpProxyHost);
            }
            if (httpProxyPort != 0) {
                System.setProperty("http.proxyPort", "" + httpProxyPort);
            }
            if ((null != httpsProxyHost) && httpsProxyHost.length() > 0) {
                System.setProperty("https.proxyHost", httpsProxyHost);
            }
            if (httpsProxyPort != 0) {
                System.setProperty("https.proxyPort", "" + httpsProxyPort);
            }
            if ((null != httpNonProxyHosts) && httpNonProxyHosts.length() > 0) {
                System.setProperty("http.nonProxyHosts", httpNonProxyHosts);
            }
        }
        else {
            try {
                // disassociate ourselves from any globals set by other users of the JVM
                System.clearProperty("http.proxyHost");
                // Also runs on the TSS path when USE_PROXY is false, so proxy properties already
                // present in the JVM are removed.
                System.clearProperty("http.proxyPort");
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
                System.clearProperty("http.nonProxyHosts");
            }
            catch (SecurityException se ) {
                // if we don't have permission, the existing system properties stay in effect
            }
        }
    }

    /**
     * Synchronized because the single Matcher is stateful, and reset and matches must not
     * interleave across threads. Matching is whole-string and case-insensitive: with the list
     * "*.lan", host "build.LAN" bypasses the proxy, while "lan" alone does not.
     */
    public synchronized boolean isProxyUsed(String host)
    {
        if (!proxyUsed) {
            return false;
        }

        if (null == nonProxyHostsMatcher) {
            return true;
        }

        nonProxyHostsMatcher.reset(host);
        return !nonProxyHostsMatcher.matches();
    }

    public boolean isProxyUsed() {
        return proxyUsed;
    }

    public String getProxyUserid() {
        return proxyUserid;
    }

    /**
     * Called by FMSHttpState when SSO answers with a different user than the one requested.
     */
    public void setProxyUserid(String userid) {
        proxyUserid = userid;
    }

    public String getProxyHost() {
        return httpProxyHost;
    }

    public int getProxyPort() {
        return httpProxyPort;
    }

    public String getProxyURL() {
        return getHttpProxyURL();
    }

    public String getHttpProxyHost() {
        return getProxyHost();
    }

    public int getHttpProxyPort() {
        return getProxyPort();
    }

    public String getHttpProxyURL() {
        String url = "";
        if ((null != httpProxyHost) && httpProxyHost.length() > 0 && (httpProxyPort != 0)) {
            url = "http://" + httpProxyHost + ":" + httpProxyPort;
        }
        return url;
    }

    public String getHttpsProxyHost() {
        return httpsProxyHost;
    }

    public int getHttpsProxyPort() {
        return httpsProxyPort;
    }

    public String getHttpsProxyURL() {
        String url = "";
        // Same rule as the HTTP form, with an https scheme prefix.
        if ((null != httpsProxyHost) && httpsProxyHost.length() > 0 && (httpsProxyPort != 0)) {
            url = "https://" + httpsProxyHost + ":" + httpsProxyPort;
        }
        return url;
    }

    public boolean isPreemptiveAuthentication() {
        return usePreemptiveAuthentication;
    }

    public void setPreemptiveAuthentication(boolean torf) {
        usePreemptiveAuthentication = torf;
    }

    private String replace(String src, String from, String to)
    {
        // Scanning backwards from each hit means the inserted text, which starts at that index, is
        // not rescanned as long as its first character differs from from.
        StringBuilder sbuf = new StringBuilder(src);
        int n = sbuf.length();
        while ((n = sbuf.lastIndexOf(from, n)) != -1) {
            sbuf.deleteCharAt(n);
            sbuf.insert(n, to);
        }
        return sbuf.toString();
    }

    private String parseHost(String urlStr)
    {
        String host = null;
        host = urlStr;
        int n = -1;

        // Example: "proxy:8080" gives "proxy"; a string without a colon is returned whole, so ""
        // stays "".
        n = host.indexOf(":");          // keep the part before the first colon
        if (n >= 0) host = host.substring(0,n);

        return host;
    }

    private int parsePort(String urlStr)
    {
        String tmp = urlStr;
        int port   = 0;
        int n = -1;

        // Example: "proxy:8080" gives 8080; "proxy" or "" fails to parse and gives 0, which
        // getConfiguration never publishes and the URL getters treat as unset.
        n = tmp.lastIndexOf(":");       // keep the part after the last colon
        if (n >= 0) tmp = tmp.substring(n + 1);
        try {
            port = Integer.parseInt(tmp);   // get the port number
        }
        catch (NumberFormatException e) {
            port = 0;                       // set the default port number
        }

        return port;
    }
}
