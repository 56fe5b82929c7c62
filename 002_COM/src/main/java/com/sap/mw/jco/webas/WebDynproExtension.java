package com.sap.mw.jco.webas;

import com.sap.mw.jco.JCO;

import java.util.Properties;

/**
	* Class which provides client pool management to be used within Web Dynpro
	*/

public class WebDynproExtension
{

	/**
	 * Adds a new client pool to the client pool manager. The definition of a client
	 * is inspired by JCO.addClientPool() but with the addition of fallback languages.
	 * <p>
	 * The system tries to open a new client connection with the
	 * <tt>java.util.Properties</tt> and the maximum number of connections specified.
	 * If it fails to connect because of wrong logon data, it tries each of the
	 * fallback languages in turn. If none of them work (and if the specified
	 * language is not empty) connect with the empty string. If this fails as well,
	 * re throw the original exception caught with the specified language.
	 * <p>
	 * @see JCO.getClient(String poolName)
	  * @see JCO.addClientPool(String poolName,
	  *                       			int maxConnections,
	  *                       			Properties properties)
	 * @param poolName          the unique pool name.
	 * @param maxConnections    the maximum number of connections that can be opened
	 *                          at any given time by this pool.
	 * @param properties		the properties from which the client ID will be made.
	 * @param languages			fallback languages with which to try to log on.
	 * @exception JCO.Exception
	 *                  if failed to add the client pool.
	 */
	public static JCO.Pool addClientPool (
		String poolName,
		int maxConnections,
		Properties properties,
		String[] languages)
	{
		JCO.Pool pool = null;

		/*============================================================*/
		// Get the language setting from Properties to construct list to try
		/*============================================================*/
		boolean tryDefLang = true;
		// The language is looked up as "jco.client.lang", then "LANG", then "lang". A missing
		// value becomes "", so the code below never sees null.
		String lang  = properties.getProperty ("jco.client.lang");
		if (lang == null) {
			  lang  = properties.getProperty ("LANG"); // there is an upper case
			  if (lang == null)
			  	lang  = properties.getProperty ("lang"); // there is a lower case
			  if (lang == null)
			      lang  = "";
		}
		// tryDefLang says whether "" still needs a last attempt. When the requested language is
		// already empty, retrying with "" would only repeat the first attempt.
		if (lang.equals(""))
			tryDefLang = false;

		/*============================================================*/
		// Retrieve Trace level
		/*============================================================*/
		int traceLevel = com.sap.mw.jco.JCO.getTraceLevel();

		// The language list is built only when tracing is on, so the normal path builds no
		// strings. Null and empty arrays are shown differently, and {"RU","JA"} prints as {RU,JA}.
		if (traceLevel > 0) {
			StringBuffer langListStr = new StringBuffer();
			// just for the trace: convert list of languages to string
			if (languages == null) {
            langListStr.append("null");
			} else if (languages.length == 0) {
                langListStr.append("{empty}");
			} else {
				langListStr.append("{");
				for (int count = 0; count < languages.length; count++) {
					if (count > 0) {
						langListStr.append(",");
					}
					langListStr.append(languages[count]);
				}
				langListStr.append("}");
			}
            String str   = new StringBuffer()
               .append("[WD JCO API] WebDynproExtension")
               .append(".addClientPool(")
               .append(poolName)
               .append(") with lang '")
               .append(lang)
               .append("' and languages vector ")
               .append(langListStr.toString())
               .toString();

            if (traceLevel > 0) {
                com.sap.mw.jco.JCO.fireTrace (1, str) ;
            }
		}
		/*============================================================*/
		// Add the pool and fallback on exception
		/*============================================================*/
		JCO.Exception firstException;
		// The first attempt uses the caller's properties unchanged. Only a group 103 exception is
		// kept and lets the fallbacks run; any other JCO.Exception leaves at once.
		try {
			// Try to get a connection with the desire language first
		    pool = addClientPool(poolName, maxConnections, properties );
		    return pool;
        }
        catch ( JCO.Exception ex ) {
        	// only logon failures (group 103) lead to a fallback
        	if (ex.getGroup() != 103)
            	throw ex;
            firstException = ex;
        }
        // If it fail, try to fallback to the various languages list
        int i;
        // Fallbacks work on a clone, so the caller's Properties keep the requested language. The
        // one clone is reused, and each attempt overwrites "jco.client.lang".
        Properties fallBackProp = (Properties) properties.clone();
		if (languages != null) {
        	for (i = 0; i < languages.length; i++) {
        		fallBackProp.setProperty ( "jco.client.lang", languages[i]);
        		// An empty entry counts as the default language, so it is not tried again after
        		// the loop. A null entry throws NullPointerException here.
        		if (tryDefLang && languages[i].equals("")) {
					tryDefLang = false;
				}
				try {
		     	   return addClientPool ( poolName, maxConnections, fallBackProp );
				}
  				catch ( JCO.Exception ex ) {
  					if (ex.getGroup() != 103)
  			        	throw ex;
  					// Else try the next
				}
        	} // for
        }// if
        // For lang "KO" and languages {"RU","JA"}, the attempts run KO, RU, JA, then "". With lang
        // "" or an empty entry in the list, the "" step is skipped.
        if (tryDefLang) { // if default language was not tried and is not empty
        	// If all the fallback fails, fall back to default language if it has not yet been tried
  			fallBackProp.setProperty ( "jco.client.lang", "");
			try {
	 	       return addClientPool ( poolName, maxConnections, fallBackProp );
			}
  			catch ( JCO.Exception ex ) {
  				if (ex.getGroup() != 103)
  		        	throw ex;
  				// Else rethrow the first exception below
			}
        } // if
		// When every attempt fails with group 103, the caller gets the exception from the
		// requested language, not one from a fallback.
		throw firstException;
	}

	//-----------------------------------------------------------------
	// private method to use getClient to test connection
	//-----------------------------------------------------------------
	private static JCO.Pool addClientPool (
		String poolName,
		int maxConnections,
		Properties properties )
		{
			JCO.Client testClient = null; // see if this pool is good!
			// Adding the pool opens no connection. One client is taken and released at once so
			// that bad logon data fails here.
			JCO.addClientPool(poolName, maxConnections, properties);
			// If taking the client fails, the pool is removed again so the next attempt can add a
			// pool under the same name. The exception is rethrown so the caller can check its
			// group.
			try {
				testClient  = JCO.getClient(poolName);
				// A failure in releasing the test client is only traced; the pool stays registered
				// and is returned.
				try {
					JCO.releaseClient ( testClient );
				}
				catch ( JCO.Exception ex ) {
					int traceLevel = com.sap.mw.jco.JCO.getTraceLevel();
					if (traceLevel > 0) {
            			String str   = new StringBuffer()
               				.append("[WD JCO API] Warning")
               				.append(": WebDynproExtension")
               				.append(".addClientPool(")
               				.append(poolName)
               				.append(") in releaseClient throws ")
               				.append(ex.toString())
               				.toString();

            			if (JCO.getTraceLevel() > 0) {
                			JCO.fireTrace (1, str) ;
            			}
					}
				}
			}
			catch (JCO.Exception ex) {
					int traceLevel = com.sap.mw.jco.JCO.getTraceLevel();
					if (traceLevel > 0) {
            			String str   = new StringBuffer()
               				.append("[WD JCO API] Warning")
               				.append(": WebDynproExtension")
               				.append(".addClientPool(")
               				.append(poolName)
               				.append(") throws ")
               				.append(ex.toString())
               				.toString();

            			if (JCO.getTraceLevel() > 0) {
			                JCO.fireTrace (1, str) ;
            			}
				}
				JCO.removeClientPool(poolName);
				//Re-throw the exception
				throw ex;
			}

			return JCO.getClientPoolManager().getPool(poolName);
		}

	    /*
	    		Test program
		*/
	    public static void main (String[] args)
	    {
	    Properties p = new Properties();


    	// SYS_ID picks one of the three property sets and is also used as the pool name.
    	String SYS_ID = "bce";
	    if (SYS_ID.equals("h9c")) {
		System.out.println ("connect to h9c");
        	p.put("jco.client.client", "800");
        	p.put("jco.client.lang", "EN");
          	p.put("jco.client.ashost", "appserver.example");
          	p.put("jco.client.sysnr", "03");
        	p.put("jco.client.user", "testuser1");
        	p.put("jco.client.passwd", "<PASSWORD>");
    	    } else if (SYS_ID.equals("bin")) {
    	    	System.out.println ("connect to bin");
        	p.put("jco.client.client", "000");
        	p.put("jco.client.lang", "");
        	p.put("jco.client.r3name", "BIN");
        	p.put("jco.client.mshost", "msghost-a.example");
	        p.put("jco.client.group", "PUBLIC");
    	    	p.put ( "jco.client.user","testuser2");
    	    	p.put ( "jco.client.passwd","<PASSWORD>");
    	   }  else if (SYS_ID.equals("bce")) {
    	    	System.out.println ("connect to bce");
		        p.put("jco.client.client", "000");
		        p.put("jco.client.lang", "");
		        p.put("jco.client.r3name", "BCE");
		        p.put("jco.client.mshost", "msghost-b.example");
		        p.put("jco.client.msserv", "7168");
		        p.put("jco.client.group", "PUBLIC");
		        p.put ( "jco.client.user","testuser2");
	    	    p.put ( "jco.client.passwd","<PASSWORD>");
	    	    p.put ( "jco.client.trace", "1");
	    	        	
    	   }

    	  JCO.setTraceLevel(1);

  		// Each case removes the pool before the next one adds a pool under the same name.
  		System.out.println( "Connect with EN:");
  		WebDynproExtension.addClientPool(SYS_ID, 10, p, null);
			JCO.Client c = JCO.getClient (SYS_ID);
			System.out.println( c.getAttributes() );
			JCO.releaseClient (c);
        JCO.removeClientPool (SYS_ID);
    	 System.out.println( "Connect with KO + {RU, JA}:");
	  p.setProperty("jco.client.lang", "KO");
  		WebDynproExtension.addClientPool(SYS_ID, 10, p, new String [] {"RU", "JA"});
			c = JCO.getClient (SYS_ID);
			System.out.println( c.getAttributes() );
			JCO.releaseClient (c);
        JCO.removeClientPool (SYS_ID);
      System.out.println( "Connect with KO + null:");
  		WebDynproExtension.addClientPool(SYS_ID, 10, p, null);
			c = JCO.getClient (SYS_ID);
			System.out.println( c.getAttributes() );
			JCO.releaseClient (c);
        JCO.removeClientPool (SYS_ID);
      System.out.println( "Connect with KO + {RO, LT}:");
	    WebDynproExtension.addClientPool(SYS_ID, 10, p, new String [] {"RO", "LT"});
        JCO.removeClientPool (SYS_ID);
			WebDynproExtension.addClientPool(SYS_ID, 10, p, new String [] {"RO", "LT"});
			c = JCO.getClient (SYS_ID);
			System.out.println( c.getAttributes() );
			JCO.releaseClient (c);
        JCO.removeClientPool (SYS_ID);

		}
}
