/*
 * Connects the connector's Java API to a native RFC library through JNI native methods. The static
 * initializer finds and loads the bridge library. It rejects the library unless its reported
 * version matches exactly and the RFC library meets a minimum, then runs the native setup and
 * records the middleware properties. Client and Server are created per call by getClientInterface
 * and getServerInterface. Each turns the caller's Properties into a parameter string handed to
 * setConnParams, then forwards connect, listen, execute and teardown to native methods, several of
 * them on the parent instance. setProperty maintains static state shared by every instance: the
 * request wait time, the startup delay and a reference-counted monitoring bit sent to
 * nativeSetMode.
 */
package com.sap.mw.jco.rfc;

import com.sap.mw.jco.IMiddleware;
import com.sap.mw.jco.JCO;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *  Implements <code>IMiddleware</code> using the SAP RFC library.
 *  Allows execution of RFCs and qRFCs and implements an RFC server.
 */
public final class MiddlewareRFC extends IMiddleware {

  /**
   * The bridge library must report exactly this string through nativeGetVersion, otherwise class
   * initialization fails; it is also published as jco.middleware.version.
   */
  private static final String VERSION  = "2.1.7 (2006-06-12)";
  /**
   * Lowest accepted RFC library version, checked token by token with compareVersions. For example
   * "640.0.130" passes, while "620.0.200" fails because 620 is below 640 at the first token.
   */
  private static final String REQUIRED_RFC_VERSION = "640.0.129";

  /**
   * Set once during class initialization from nativeGetVersion; the null test in the static block
   * relies on its default of null.
   */
  private static String libjrfc_version;
  /**
   * Read after nativeInitialize and reduced by extractRFCLibraryVersion. A null value becomes
   * "N/A", which makes compareVersions throw NumberFormatException, so the minimum-version check
   * is skipped.
   */
  private static String librfc_version;
  /**
   * Dotted numeric form such as "640.0.129" derived from librfc_version, or "N/A" when it cannot
   * be extracted.
   */
  private static String librfc_numversion;
  /**
   * These three start empty and are published under their property keys during class
   * initialization.
   */
  private static String librfc_sap_codepage = "";
  private static String librfc_rfc_trace    = "";
  private static String librfc_cpic_trace   = "";

  /**
   * Seconds, kept by setProperty for jco.middleware.wait_for_request_time. Negative or null input
   * resets it to 2, the same default the static block publishes.
   */
  private static int wait_for_request_time  = 2;

  /**
   * Taken from the system property jco.cpc.default_mode at class initialization; a missing or
   * non-numeric value leaves 0.
   */
  private static int default_cpc_mode = 0;
  /**
   * Bit mask passed to nativeSetMode whenever a bit changes; this class sets and clears only the
   * monitoring bit.
   */
  private static int middleware_mode = 0;
  private static final int JCO_MONITORING_ON = 0x1;

  /**
   * Seconds returned by getMaxStartupDelay; setProperty resets negative or null input to 3600.
   */
  private static int mw_max_startup_delay = 3600;

  // known property keys
  private static final String JCO_LIBJRFC_VERSION = "jco.middleware.libjrfc_version";
  private static final String JCO_LIBJRFC_PATH = "jco.middleware.libjrfc_path";
  private static final String JCO_LIBRFC_VERSION = "jco.middleware.librfc_version";
  private static final String JCO_LIBRFC_NUMVERSION = "jco.middleware.librfc_numversion";
  private static final String JCO_LIBRFC_PATH = "jco.middleware.librfc_path";
  private static final String JCO_LIBRFC_SAP_CODEPAGE = "jco.middleware.librfc_sap_codepage";
  private static final String JCO_LIBRFC_RFC_TRACE = "jco.middleware.librfc_rfc_trace";
  private static final String JCO_LIBRFC_CPIC_TRACE = "jco.middleware.librfc_cpic_trace";
  /**
   * The default published for this key is a fixed library file name. Client and Server fall back
   * to it when SNC is requested without their own snc_lib.
   */
  private static final String JCO_SNC_LIB = "jco.middleware.snc_lib";
  private static final String JCO_WAIT_FOR_REQUEST_TIME = "jco.middleware.wait_for_request_time";
  private static final String JCO_MW_MAX_STARTUP_DELAY = "jco.middleware.max_startup_delay";
  /**
   * Its value goes unparsed to nativeAllowStartOfPrograms whenever it is set.
   */
  private static final String JCO_ALLOW_START_OF_PROGRAMS = "jco.middleware.allow_start_of_programs";
  /**
   * setProperty stores a counter under this key, not the raw 0 or 1 that callers pass.
   */
  private static final String JCO_MONITORING_MODE = "jco.middleware.monitoring";
  private static final String JCO_CPC_DEFAULT_MODE = "jco.cpc.default_mode";

  /**
   * Key and description pairs returned by getPropertyInfo; the values themselves live in the
   * inherited properties table.
   */
  private static final String[][] pinfo = new String[][]
  {
    { "jco.middleware.name", "Name of the middleware implementation"},
    { "jco.middleware.version", "Version of the middleware implementation"},
    { JCO_LIBJRFC_VERSION, "Version of the sapjcorfc library"},
    { JCO_LIBJRFC_PATH, "Path to loaded sapjcorfc library"},
    { JCO_LIBRFC_VERSION, "Version of the RFC library as descriptive string"},
    { JCO_LIBRFC_NUMVERSION, "Version of the RFC library as numerical string"},
    { JCO_LIBRFC_PATH, "Path to loaded RFC library"},
    { JCO_LIBRFC_SAP_CODEPAGE, "SAP_CODEPAGE environment variable"},
    { JCO_LIBRFC_RFC_TRACE, "RFC_TRACE environment variable"},
    { JCO_LIBRFC_CPIC_TRACE, "CPIC_TRACE environment variable"},
    { JCO_SNC_LIB, "Path to SNC library"},
    { JCO_WAIT_FOR_REQUEST_TIME, "Time in seconds to wait incessantly for incoming requests"},
    { JCO_MW_MAX_STARTUP_DELAY, "Maximum server startup delay time in seconds"},
    { JCO_ALLOW_START_OF_PROGRAMS, "List of programs that are allowed to be started by the RFC library"},
    { JCO_MONITORING_MODE, "Turns on reporting performance data for each call"},
  };


  static {
    // An ordinary exception below, such as a NullPointerException from a missing java.version, is
    // rewrapped as ExceptionInInitializerError by the final catch. The errors thrown explicitly
    // are not Exceptions and pass through unchanged.
    try
    {
      // Check required java version
      String version = System.getProperty("java.version");
      int index = version.indexOf("1.1");
      if (index == 0 || (index > 0 && version.charAt(index - 1) != '.'))
        throw new ExceptionInInitializerError("JCO.nativeInit(): SAP Java Connector runs with java version 1.2.2 or higher only");

      try
      {
        // When the property is absent, parseInt(null) throws NumberFormatException, which the
        // catch turns into mode 0.
        default_cpc_mode = Integer.parseInt(System.getProperty(JCO_CPC_DEFAULT_MODE));
      }
      catch (Exception ex)
      {
        default_cpc_mode = 0;
      }

      String jcolibname = null;
      String libjrfcpath = null;

      // True on first initialization because the field starts null; the block then fills both the
      // library path and its version.
      if (libjrfc_version == null) {
        try {
          jcolibname = System.getProperty("jco.middleware_library",
                                          "sapjcorfc");
          // loadLibrary returns only after a successful load, so a null libjrfcpath in the handler
          // below means loading itself failed.
          libjrfcpath = loadLibrary(jcolibname);
          // An UnsatisfiedLinkError here, with libjrfcpath already set, means the library loaded
          // but this native method could not be bound; the second message reports that case.
          libjrfc_version = nativeGetVersion();
        } catch (UnsatisfiedLinkError error) {
          // Separates two failures: the library could not be found or loaded, where the message
          // lists java.library.path or "empty" when unset, and a library that loaded without a
          // usable version entry point.
          if (libjrfcpath == null) {
            throw
              new ExceptionInInitializerError("JCO.nativeInit(): "
                                              + "Could not initialize dynamic link library "
                                              + jcolibname + " [" + error.getMessage()
                                              + "]. java.library.path ["
                                              + System.getProperty("java.library.path",
                                                                   "empty") + "]");
          } else if (libjrfc_version == null) {
            throw new ExceptionInInitializerError("JCO.nativeInit(): "
                                                  + "Could not initialize dynamic link library "
                                                  + jcolibname + " [" + libjrfcpath
                                                  + "]. Required version \""
                                                  + VERSION + "\".");
          }
        }
      }

      // Exact string comparison, so any difference in the reported text rejects the library, not
      // just a lower number.
      if (!libjrfc_version.equals(VERSION)) {
        throw new ExceptionInInitializerError("JCO.nativeInit(): "
                                              + "Could not initialize dynamic link library "
                                              + jcolibname + ". Found version \""
                                              + libjrfc_version + "\" but required version \""
                                              + VERSION + "\".");
      }

      // A non-zero return from the native setup aborts class initialization; the RFC library
      // version is examined only after this step.
      if (nativeInitialize() != 0) {
        throw new ExceptionInInitializerError("JCO.nativeInit(): "
                                              + "Could not initialize dynamic link library "
                                              + jcolibname + ".");
      }

      // Version text that cannot be parsed, for example "N/A", raises NumberFormatException. The
      // empty handler swallows it, so an unreadable RFC version never blocks loading.
      try
      {
        // Example: a descriptive string carrying "*** 640,0,129 ***" becomes "640.0.129", which
        // compares equal to the minimum and passes.
        librfc_numversion = extractRFCLibraryVersion(librfc_version);
        if (compareVersions(librfc_numversion, REQUIRED_RFC_VERSION) < 0) {
          throw new ExceptionInInitializerError("JCO.nativeInit(): "
                          + "Could not initialize dynamic link library librfc. Found version \""
                          + librfc_numversion + "\" but required at least version \""
                          + REQUIRED_RFC_VERSION + "\".");
        }
      }
      catch (NumberFormatException  nfex)
        // Ignore not analyseable rfc lib version
      {
      }

      // Publishes the gathered values into the inherited properties table. The last two defaults
      // match the initial values of wait_for_request_time and mw_max_startup_delay, so reads made
      // before any setProperty call agree with the fields.
      properties.put("jco.middleware.name", jcolibname);
      properties.put("jco.middleware.version", VERSION);
      properties.put(JCO_LIBJRFC_VERSION, libjrfc_version);
      properties.put(JCO_LIBJRFC_PATH, libjrfcpath);
      properties.put(JCO_LIBRFC_VERSION, librfc_version);
      properties.put(JCO_LIBRFC_NUMVERSION, librfc_numversion);
      properties.put(JCO_LIBRFC_SAP_CODEPAGE, librfc_sap_codepage);
      properties.put(JCO_LIBRFC_RFC_TRACE, librfc_rfc_trace);
      properties.put(JCO_LIBRFC_CPIC_TRACE, librfc_cpic_trace);
      properties.put(JCO_SNC_LIB, "SECUDE.dll");
      properties.put(JCO_WAIT_FOR_REQUEST_TIME, "2");
      properties.put(JCO_MW_MAX_STARTUP_DELAY, "3600");
    }
    catch (Exception ex)
    {
      // Only the message is carried over, not the original exception's type or stack.
      throw new ExceptionInInitializerError(ex.getMessage());
    }
  }

  /**
   * Compares dotted numeric versions and returns -1, 0 or 1. Null and empty strings count as
   * undefined: null ranks below the empty string, both rank below "0", and against any other
   * version they are compared as "0".
   */
  protected static int compareVersions (final String version1, final String version2)
    throws NumberFormatException
  {
    String v1 = version1;
    String v2 = version2;
    // Null against null gives 0, against "" or "0" gives -1, and against "7" compares "0" with
    // "7", giving -1.
    if (v1 == null)
    {
      if (v2 == null)
        return 0;                   //Undefined versions are always equal
      else if (v2.length () == 0)
        return -1;                  //Undefined version is lower than defined version
      else if (v2.equals ("0"))
        return -1;                  //Undefined version is lower than "0"
      else
        v1 = "0";                   //define version1
    }

    if (v2 == null)
    {
      if (v1.length () == 0)
        return 1;                   //Defined version is higher than undefined
      else if (v1.equals ("0"))
        return 1;                   //Defined version is higher than undefined
      else
        v2 = "0";                   //define version2
    }

    // The same rules apply to the empty string, which ranks below "0" and equal to another empty
    // string.
    if (v1.length () == 0)
    {
      if (v2.length () == 0)
        return 0;                   //Undefined versions are always equal
      else if (v2.equals ("0"))
        return -1;                  //Undefined version is lower than "0"
      else
        v1 = "0";                   //define version1
    }

    if (v2.length () == 0)
    {
      if (v1.equals ("0"))
        return 1;                   //Defined version is higher than undefined
      else
        v2 = "0";                   //define version2
    }

    // e1 and e2 mark the end of the current token in each string; starting at -1 makes the first
    // token begin at index 0.
    int e1 = -1;
    int e2 = -1;
    int v1n = 0;
    int v2n = 0;
    do
    {
      int s1 = e1+1;
      int s2 = e2+1;
      e1 = v1.indexOf ('.', s1);
      e2 = v2.indexOf ('.', s2);

      if (e1 == -1)
        e1 = v1.length ();
      if (e2 == -1)
        e2 = v2.length ();

      // A non-numeric or empty token, as in "N/A" or "1..2", throws NumberFormatException to the
      // caller.
      v1n = Integer.parseInt (v1.substring (s1, e1));
      v2n = Integer.parseInt (v2.substring (s2, e2));

      // The first differing token decides. For "640.0.129" against "640.1", the second token gives
      // -1.
      if (v1n > v2n)
        return 1;
      else if (v1n < v2n)
        return -1;
      else
        //Proceed with next tokens
        continue;
    } while (e1 < v1.length () && e2 < v2.length ());

    // When one version is a prefix of the other, the longer one is higher: "640.0" against
    // "640.0.129" returns -1 because only v1 ran out.
    if (e1 == v1.length () && e2 == v2.length ())
      return 0;
    else if (e1 == v1.length ())
          return -1;                  //Undefined version is lower than defined version
    else
      return 1;                   //Defined version is higher than undefined
  }

  /**
   * Takes the text between the first "***" and the next "***", trims spaces at both ends and turns
   * commas into dots. Null input, a missing opening marker or a missing closing marker all give
   * "N/A".
   */
  protected static String extractRFCLibraryVersion (final String version)
  {
    if (version == null)
      return "N/A";

    int start = version.indexOf ("***");
    if (start > -1)
    {
      start += 3;
      // The bound length()-1 keeps start inside the string even when only spaces follow the
      // marker.
      while (start < version.length ()-1
             && version.charAt (start) == ' ')
        ++start;

      // Example: "abc ***  640,0,129 *** x" trims to "640,0,129" and returns "640.0.129".
      int end = version.indexOf ("***", start);
      if (end == -1)
        return "N/A";

      // end never moves below start, so "*** ***" yields an empty string rather than failing.
      while (end > start
             && version.charAt (end-1) == ' ')
        --end;

      StringBuffer numVersion = new StringBuffer (version.substring (start, end));
      for (int i = 0; i < numVersion.length (); i++)
      {
        if (numVersion.charAt (i) == ',')
          numVersion.setCharAt (i, '.');
      }

      return numVersion.toString ();
    }
    else
      return "N/A";
  }

  protected native static void nativeSetTraceLevel(int trace_level);

  protected static native void nativeTestCodepage (byte[] bytes_in,
                                                   char[] chars_out,
                                                   char[] chars_in,
                                                   byte[] bytes_out,
                                                   String codepage,
                                                   int mode);

  /**
   * Wrapped by the synchronized checkRegisteredServers, which passes the gateway host, service and
   * program ID through unchanged.
   */
  protected static native int[] nativeCheckRegisteredServers (String gwhost,
                                                              String gwserv,
                                                              String tpname);

  protected static native int[] nativeRemoveRegisteredServers (String gwhost,
                                                               String gwserv,
                                                               String tpname);

  /**
   * Loads the native library in three stages and returns the path it loaded, or a descriptive text
   * when the JVM's own search was used. It first tries the directory holding this class file or
   * its jar, then checks each java.library.path entry by hand, and last calls System.loadLibrary,
   * whose UnsatisfiedLinkError reaches the caller when nothing is found.
   */
  protected static String loadLibrary (String libname) {

    String userPath = null;
    String otherPath = null;

    // mapLibraryName gives the platform file name, for example "libsapjcorfc.so" on Linux or
    // "sapjcorfc.dll" on Windows; "lib<name>.so" is used if it returns nothing.
    String syslib = System.mapLibraryName (libname);
    if (syslib == null
        || syslib.length () == 0)
      syslib = "lib" + libname + ".so";

    String platform = System.getProperty ("os.name", "unknown").toLowerCase ();
    // Sets a second file name on platforms whose loadable name can differ from mapLibraryName's
    // answer. It is dropped below when identical, so the same file is not checked twice.
    if (platform.startsWith ("aix"))
      otherPath = "lib" + libname + ".o";
    else if (platform.startsWith ("os/390") || platform.startsWith ("z/os"))
      otherPath = "lib" + libname + ".dll";
    else if (platform.startsWith ("os/400"))
      otherPath = libname;

    if (syslib.equals (otherPath))
      otherPath = null;

    //First try to load the library from the directory of the jar file or class path entry
    //in which this class is located
    try {
      // Class objects are looked up once by name and cached in static fields. classForName turns a
      // missing class into NoClassDefFoundError, which the surrounding catch absorbs.
      Class myClass = (middlewareRFCClass == null) ? (middlewareRFCClass = classForName("com.sap.mw.jco.rfc.MiddlewareRFC")) : middlewareRFCClass;
      String myResourceName = myClass.getName ().replace ('.', '/') + ".class";
      // The class file's own URL shows where the class came from. A null URL or another protocol
      // skips straight to the library path search.
      URL myUrl = myClass.getClassLoader ().getResource(myResourceName);
      String myUrlProtocol = (myUrl != null) ? myUrl.getProtocol () : null;

      // If the Platform class or its resolve method is absent, the exception ends this stage and
      // the java.library.path search follows.
      if ("bundleresource".equals(myUrlProtocol)) {
        // In an OSGi environment the bundle URL is resolved with
        // org.eclipse.core.runtime.Platform.resolve(...), called by reflection.
        Class platformClass = myClass.getClassLoader().loadClass("org.eclipse.core.runtime.Platform");
        Method methodResolve = platformClass.getDeclaredMethod("resolve", (urlClass == null) ? (urlClass = classForName("java.net.URL")) : urlClass);
        myUrl = (URL) methodResolve.invoke(platformClass, myUrl);
        myUrlProtocol = (myUrl != null) ? myUrl.getProtocol () : null;
      }

      if ("jar".equals(myUrlProtocol) || "file".equals(myUrlProtocol)) {
        try {
          // URLDecoder.decode(String, String) is reached by reflection. When it cannot be invoked,
          // the undecoded file part is used, so escapes such as %20 stay in the path.
          Method urlDecode =
            ((urlDecoderClass == null) ? (urlDecoderClass = classForName("java.net.URLDecoder")) : urlDecoderClass)
              .getMethod("decode", (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
          userPath = (String) urlDecode.invoke(null, new String[] { myUrl.getFile(), "UTF-8" });
        } catch (Throwable ex) {
          // Ignore. If decode method is not available - use the raw string as fall back
        }

        if (userPath == null)
          userPath = myUrl.getFile ();
        // Removes the resource name plus the character before it.
        // "/opt/app/com/sap/mw/jco/rfc/MiddlewareRFC.class" becomes "/opt/app", and
        // "file:/opt/lib/x.jar!/com/.../MiddlewareRFC.class" becomes "file:/opt/lib/x.jar!".
        userPath = userPath.substring (0, userPath.length () - myResourceName.length () - 1);  //Cut-off resource name
        if (userPath.startsWith ("jar:"))
          userPath = userPath.substring ("jar:".length ());
        if (userPath.startsWith ("file:"))
          userPath = userPath.substring ("file:".length ());
        if (java.io.File.separatorChar != '/')
          userPath = userPath.replace (java.io.File.separatorChar, '/');

        // For a jar, the last segment is the jar file itself, so "/opt/lib/x.jar!" becomes
        // "/opt/lib". A jar at the root gives "", and the library is then looked for as "/" plus
        // its name.
        if ("jar".equals(myUrlProtocol)) {
          int index = userPath.lastIndexOf ('/');                               //Cut-off jar filename
          if (index > 0)
            userPath = userPath.substring (0, index);
          else
            userPath = "";
        }

        java.io.File file = new java.io.File (userPath + '/' + syslib);
        // On OS/400 an existing entry is enough even if it is not a regular file; elsewhere it
        // must be a readable regular file. The canonical path is what gets loaded and returned.
        if (((file.isFile ()) || (platform.startsWith ("os/400") && file.exists()))
            && (file.canRead ()))                                                        //Use system library name
          userPath = file.getCanonicalPath ();
        else if (otherPath != null)
        {
          file = new java.io.File (userPath + '/' + otherPath);
          if (((file.isFile ()) || (platform.startsWith ("os/400") && file.exists()))
              && (file.canRead ()))                                                      //Check secondary library name
            userPath = file.getCanonicalPath ();
          else
            userPath = null;
        }
        else
          userPath = null;

        // A failure inside System.load here is swallowed by the outer catch, so the search
        // continues along java.library.path.
        if (userPath != null)                                                    //The library exists
        {
          System.load (userPath);
          return userPath;
        }
      }
    } catch (Throwable ex) {
    }

    // Repeats the same two-name check in each java.library.path directory in order. The first
    // match is loaded, and an error for one entry only moves on to the next.
    try {
      userPath = System.getProperty("java.library.path", "");
      StringTokenizer tokenizer = new StringTokenizer (userPath, java.io.File.pathSeparator);
      while (tokenizer.hasMoreTokens ())
        try {
          userPath = tokenizer.nextToken ();
          if (userPath != null
              && userPath.length () != 0)
          {
            java.io.File file = new java.io.File (userPath + java.io.File.separator + syslib);
            if ((file.isFile ()) && (file.canRead ()))                           //Use system library name
              userPath = file.getCanonicalPath ();
            else if (otherPath != null)
            {
              file = new java.io.File (userPath + java.io.File.separator + otherPath);
              if ((file.isFile ()) && (file.canRead ()))                         //Check secondary library name
                userPath = file.getCanonicalPath ();
              else
                continue;                                                        //Proceed with next directory
            }
            else
              continue;                                                          //Proceed with next directory

            System.load (userPath);
            return userPath;
          }
        } catch (Throwable ex) {
        }
    } catch (Throwable ex) {
    }

    // The last resort lets the JVM resolve the name itself; the returned text names the file but
    // is not a real path.
    System.loadLibrary(libname);  // fail if we don't find the library
    return "System-defined path to " + syslib;
  }

  // put string in double quotes (with backslashes where neccesary)
  // quote ("a\"b") ---> "a\"b"
  protected final String quote (String s) {
    // Null and empty input both give two quote characters; otherwise a backslash is placed before
    // each double quote and no other character changes.
    String result;
    if (s != null && s.length() != 0) {
      int len = s.length();
      StringBuffer buffer = new StringBuffer(len + 2);
      buffer.append('\"');
      for (int i = 0; i< len; i++) {
        char c = s.charAt(i);
        if (c == '\"')
          buffer.append('\\');
        buffer.append(c);
      }
      buffer.append('\"');
      result = buffer.toString();
    } else
      result = "\"\"";
    return result;
  }

  /**
   * Returns the static array itself, so every caller receives the same instance.
   */
  public String[][] getPropertyInfo() {
    return pinfo;
  }

  public int getMaxStartupDelay ()
  {
    return mw_max_startup_delay;
  }

  public void setMaxStartupDelay ( final int maxStartupDelay )
  {
    // Routes through setProperty, so the field is parsed and the property table updated in the
    // same step.
    setProperty(JCO_MW_MAX_STARTUP_DELAY, Integer.toString(maxStartupDelay));
  }

  public void setTraceLevel (int trace_level)
  {
    // Passes the level straight to the native side without range checks.
    nativeSetTraceLevel(trace_level);
  }

  /**
   * Each call builds a new Client bound to this instance, which supplies the property helpers and
   * the native disconnect, abort and alive calls.
   */
  public IMiddleware.IClient getClientInterface() {
    return new MiddlewareRFC.Client(this);
  }

  public IMiddleware.IServer getServerInterface() {
    return new MiddlewareRFC.Server(this);
  }

  // protected methods to be used by the client and server implementations:
  // ----------------------------------------------------------------------

  protected void setConnParams(JCO.Connection conn, String conn_params) {
    super.setConnParams(conn, conn_params);
  }

  protected boolean toBoolean(String value) {
    return super.toBoolean(value);
  }

  protected String getProperty(String key, Properties props) {
    return super.findProperty(key, props);
  }

  /**
   * Whitespace-only values count as absent, so callers only ever see null or a non-empty trimmed
   * string.
   */
  protected String getTrimmedProperty(String key, Properties props) {
    String value = super.findProperty(key, props);
    if (value != null) {
      value = value.trim();
      return (value.length() > 0) ? value : null;
    }
    return null;
  }

  /**
   * Like getTrimmedProperty, but trims through the inherited rightTrim instead of trim; Client
   * uses it for user and password.
   */
  protected String getRightTrimmedProperty(String key, Properties props) {
    String value = super.findProperty(key, props);
    if (value != null) {
      value = super.rightTrim(value);
      return (value.length() > 0) ? value : null;
    }
    return null;
  }

  /**
   * Normalizes flags: "1", "true" or "yes" in any case give "1", any other non-blank text such as
   * "on" gives "0", and a missing or blank value gives null, so callers can tell unset from false.
   */
  protected String getBinaryProperty(String key, Properties props) {
    String value = getTrimmedProperty(key, props);
    if (value != null && value.length() > 0) {
      if (value.equals("1") || value.equalsIgnoreCase("true")
          || value.equalsIgnoreCase("yes"))
        value = "1";
      else
        value = "0";
      return value;
    } else
      return null;
  }

  /**
   * Handles four keys specially before storing. Every key, including unknown ones and null, still
   * reaches the inherited setProperty, with the monitoring value replaced by its counter.
   */
  public void setProperty(String key, String value) {
    JCO.fireTrace (1, "MiddlewareRFC.setProperty("+key+", "+value+") ");
    if (key != null)
    {
      if (key.equals(JCO_WAIT_FOR_REQUEST_TIME))
      {
        if (value != null)
        {
          try
          {
            // "-5" resets the field to 2, "abc" raises JCO.Exception with code 122, and null
            // resets it to 2 without error.
            wait_for_request_time = Integer.parseInt(value);
            if (wait_for_request_time < 0)
              wait_for_request_time = 2;
          }
          catch (Exception ex)
          {
            throw new JCO.Exception(122, "JCO_ERROR_CONVERSION", "Value of property " + JCO_WAIT_FOR_REQUEST_TIME + " is not an integer.");
          }
        }
        else
          wait_for_request_time = 2;
      }

      else if (key.equals(JCO_MW_MAX_STARTUP_DELAY))
      {
        if (value != null)
        {
          try
          {
            // Same pattern as the wait time, with 3600 as the reset value for negative or null
            // input.
            mw_max_startup_delay = Integer.parseInt(value);
            if (mw_max_startup_delay < 0)
              mw_max_startup_delay = 3600;
          }
          catch (Exception ex)
          {
            throw new JCO.Exception(122, "JCO_ERROR_CONVERSION", "Value of property " + JCO_MW_MAX_STARTUP_DELAY + " is not an integer.");
          }
        }
        else
          mw_max_startup_delay = 3600;
      }

      else if (key.equals(JCO_ALLOW_START_OF_PROGRAMS))
      {
        // The list goes to the native side unparsed; a null value is passed along as well.
        nativeAllowStartOfPrograms (value);
      }

      else if (key.equals(JCO_MONITORING_MODE))
      {
        // Monitoring is reference counted: the stored value counts enables minus disables, and the
        // native mode bit changes only on the 0 to 1 and 1 to 0 transitions. Example: 1, 1, 0
        // stores 1 and keeps monitoring on; a further 0 stores 0 and clears the bit; more 0s stay
        // at 0.
        try
        {
          int iv = Integer.parseInt(value);
          // The previous counter is read back from the property table. A null new value or a
          // non-numeric old entry ends in JCO.Exception 122.
          String old_value = getProperty(JCO_MONITORING_MODE);
          int mode = (old_value == null) ? 0 : Integer.parseInt (old_value);

          if (iv == 0) {
            if (mode == 1) {
              middleware_mode &= ~JCO_MONITORING_ON;
              nativeSetMode (middleware_mode);
            }
            mode = Math.max (0, mode-1);
          }
          else if (iv == 1)
          {
            if (mode == 0){
              middleware_mode |= JCO_MONITORING_ON;
              nativeSetMode (middleware_mode);
            }
            mode++;
          }
          else
            throw new JCO.Exception(131, "JCO_ERROR_ILLEGAL_ARGUMENT", "Value of property " + JCO_MONITORING_MODE + " must be 1 or 0.");

          value = String.valueOf (mode);
        }
        catch (JCO.Exception ex)
        {
          // Rethrown unchanged, so the 131 error for values other than 0 and 1 is not turned into
          // a conversion error by the next handler.
          throw ex;
        }
        catch (Exception ex)
        {
          throw new JCO.Exception(122, "JCO_ERROR_CONVERSION", "Value of property " + JCO_MONITORING_MODE + " is not an integer.");
        }
      }
    }
    super.setProperty(key, value);
  }

  protected void removeProperty(String key, Properties props) {
    super.removeProperty(key, props);
  }

  /**
   * Synchronized on the class, so checks and removals of registered servers never run at the same
   * time as each other.
   */
  public static synchronized int[] checkRegisteredServers (String gwhost, String gwserv, String tpname) {

    return nativeCheckRegisteredServers (gwhost, gwserv, tpname);
  }

  public static synchronized int[] removeRegisteredServers (String gwhost, String gwserv, String tpname) {

    return nativeRemoveRegisteredServers (gwhost, gwserv, tpname);
  }

  public static void testCodepage (byte bytes_in[], char chars_out[], char chars_in[], byte bytes_out[], String codepage, int mode) {
    // Passes all arrays, the codepage and the mode straight to the native routine without checks.
    nativeTestCodepage (bytes_in, chars_out, chars_in, bytes_out, codepage, mode);
  }

  // methods are implemented in the native library
  // ---------------------------------------------------------------------------

  protected native static int nativeInitialize();
  protected native static void nativeSetMode (int mode);
  protected native static String nativeGetVersion();
  protected native static void nativeSetRfcTrace(JCO.Connection connection, boolean with_trace);
  protected native void nativeGetAttributes(JCO.Connection connection);
  protected native void nativeDisconnect(JCO.Connection connection);
  protected native void nativeAbort(JCO.Connection connection, String comment);
  protected native boolean nativeIsAlive(JCO.Connection connection);
  protected native static void nativeAllowStartOfPrograms (String programs_list);

  /**
   * Filled lazily by loadLibrary's reflective lookups and left null until first needed.
   */
  static Class middlewareRFCClass = null;
  static Class urlClass = null;
  static Class stringClass = null;
  static Class urlDecoderClass = null;

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, an Error that the catch Throwable
   * blocks in loadLibrary still handle.
   */
  static Class classForName(String className) {
    Class returnClass = null;
    try {
      returnClass = Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return returnClass;
  }

  // C L I E N T - S I D E   I M P L E M E N T A T I O N
  // ----------------------------------------------------

  public final static class Client implements IClient {

    /**
     * Supplies property lookup, quoting, setConnParams and the shared native disconnect, abort,
     * alive and attribute calls.
     */
    private MiddlewareRFC parent;

    private static final String JCO_CLIENT = "jco.client.client";
    private static final String JCO_USER = "jco.client.user";
    private static final String JCO_ALIAS_USER = "jco.client.alias_user";
    private static final String JCO_PASSWD = "jco.client.passwd";
    private static final String JCO_LANG = "jco.client.lang";
    private static final String JCO_SYSNR = "jco.client.sysnr";
    private static final String JCO_ASHOST = "jco.client.ashost";
    private static final String JCO_MSHOST = "jco.client.mshost";
    private static final String JCO_GWHOST = "jco.client.gwhost";
    private static final String JCO_GWSERV = "jco.client.gwserv";
    private static final String JCO_R3NAME = "jco.client.r3name";
    private static final String JCO_GROUP = "jco.client.group";
    private static final String JCO_TPHOST = "jco.client.tphost";
    private static final String JCO_TPNAME = "jco.client.tpname";
    private static final String JCO_TYPE = "jco.client.type";
    private static final String JCO_TRACE = "jco.client.trace";
    private static final String JCO_CODEPAGE = "jco.client.codepage";
    private static final String JCO_ABAP_DEBUG = "jco.client.abap_debug";
    private static final String JCO_MYSAPSSO2 = "jco.client.mysapsso2";
    private static final String JCO_GETSSO2 = "jco.client.getsso2";
    private static final String JCO_X509CERT = "jco.client.x509cert";
    private static final String JCO_EXTIDDATA = "jco.client.extiddata";
    private static final String JCO_EXTIDTYPE = "jco.client.extidtype";
    private static final String JCO_LCHECK = "jco.client.lcheck";
    private static final String JCO_GRT_DATA = "jco.client.grt_data";
    private static final String JCO_USE_SAPGUI = "jco.client.use_sapgui";
    private static final String JCO_GUISERV = "jco.client.use_guiserv";
    private static final String JCO_GUIHOST = "jco.client.use_guihost";
    private static final String JCO_GUIPROGID = "jco.client.use_guiprogid";
    private static final String JCO_SNC_PARTNERNAME = "jco.client.snc_partnername";
    private static final String JCO_SNC_QOP = "jco.client.snc_qop";
    private static final String JCO_SNC_MYNAME = "jco.client.snc_myname";
    private static final String JCO_SNC_MODE = "jco.client.snc_mode";
    private static final String JCO_SNC_LIBRARY = "jco.client.snc_lib";
    private static final String JCO_DEST = "jco.client.dest";
    private static final String JCO_SAPLOGON_ID = "jco.client.saplogon_id";
    private static final String JCO_MSSERV = "jco.client.msserv";
    private static final String JCO_ICCE = "jco.client.icce";
    private static final String JCO_PROFILE_NAME = "jco.client.profile_name";
    private static final String JCO_IDLE_TIMEOUT = "jco.client.idle_timeout";
    private static final String JCO_TOUPPER = "jco.client.toupper";

    /**
     * Order matters: initialize passes the first 34 entries as text and every entry from ICCE on
     * as a 1 or 0 flag, so a new text property belongs before ICCE and a new flag after it.
     */
    private static final String[][] pinfo = new String[][]
    {
      { JCO_CLIENT, "Logon client"},
      { JCO_USER, "Logon user"},
      { JCO_ALIAS_USER, "Alias user name"},
      { JCO_PASSWD, "Logon password"},
      { JCO_LANG, "Logon language"},
      { JCO_SYSNR, "R/3 system number"},
      { JCO_ASHOST, "R/3 application server"},
      { JCO_MSHOST, "R/3 message server"},
      { JCO_GWHOST, "Gateway host"},
      { JCO_GWSERV, "Gateway service"},
      { JCO_R3NAME, "R/3 name"},
      { JCO_GROUP, "Group of application servers"},
      { JCO_TPNAME, "Program ID of external server program"},
      { JCO_TPHOST, "Host of external server program"},
      { JCO_TYPE,   "Type of remote host 3 = R/3, E = External"},
      { JCO_CODEPAGE, "Initial codepage for logon"},
      { JCO_USE_SAPGUI, "Use remote SAP graphical user interface (0/1/2)"},
      { JCO_MYSAPSSO2, "Use the specified SAP Cookie Version 2 as logon ticket"},
      { JCO_GRT_DATA, "Additional data for GUI"},
      { JCO_GUIHOST, "Host to which to redirect the remote GUI"},
      { JCO_GUISERV, "Service to which to redirect of the remote GUI"},
      { JCO_GUIPROGID, "Progid of the server which starts the remote GUI"},
      { JCO_SNC_PARTNERNAME, "SNC partner name (e.g. \"p:CN=B20, O=Example-Org, C=DE\")"},
      { JCO_SNC_QOP, "SNC level of security (1 to 9)"},
      { JCO_SNC_MYNAME, "SNC name. Overrides default SNC partner"},
      { JCO_SNC_LIBRARY, "Path to library"},
      { JCO_DEST, "R/2 destination"},
      { JCO_SAPLOGON_ID, "String defined for SAPLOGON on 32-bit Windows"},
      {  JCO_EXTIDDATA, "Data for external authentication (PAS)"},
      {  JCO_EXTIDTYPE, "Type of external authentication (PAS)"},
      {  JCO_X509CERT, "Use the specified X509-certificate as logon ticket"},
      {  JCO_MSSERV, "R/3 port number of message server"},
      {  JCO_PROFILE_NAME, "Profile name used for shared memory communication"},
      {  JCO_IDLE_TIMEOUT, "Idle timeout for the connection"},
      {  JCO_ICCE, "Ignore RFC library character conversion errors (1 or 0)"},
      {  JCO_LCHECK, "Enable/Disable logon check at open time (1 or 0)"},
      {  JCO_TRACE, "Enable/disable RFC trace (1 or 0)"},
      {  JCO_ABAP_DEBUG, "Enable ABAP debugging (1 or 0)"},
      {  JCO_GETSSO2, "Get/Don't get a SSO ticket after logon (1 or 0)"},
      {  JCO_SNC_MODE, "SNC mode (0 or 1)"},
      {  JCO_TOUPPER, "Enable/Disable uppercase character conversions for logon" },
    };

    // entries of pinfo from this index on are passed as binary (1 or 0) values
    private static int pinfo_binary_properties = 34;

    protected Client(MiddlewareRFC parent) {
      this.parent = parent;
    }

    public String[][] getPropertyInfo() {
      return pinfo;
    }

    /**
     * Turns the caller's Properties into one string of NAME="value" pairs separated by spaces and
     * hands it to the parent's setConnParams. For example, client 100, user me and ashost h1 give
     * CLIENT="100" USER="ME" ASHOST="h1" TOUPPER="0".
     */
    public void initialize(JCO.Client connection, Properties params) {
      // Works on a copy, so the placeholder and default rewrites below never alter the caller's
      // Properties.
      Properties props = (Properties)params.clone();
      StringBuffer conn_params = new StringBuffer();
      String name, value;

      // if the user is a ticket placeholder, pass the password as mysapsso2 or x509cert ticket
      value = parent.getTrimmedProperty(JCO_USER, props);
      // A user of "$MYSAPSSO2$" in any case means the password holds a logon ticket: user and
      // password are dropped and the ticket replaces any existing mysapsso2 entry. Without a
      // password, only the user is dropped.
      if (value != null && value.equalsIgnoreCase("$MYSAPSSO2$"))
      {
        parent.removeProperty(JCO_USER, props);
        value = parent.getTrimmedProperty(JCO_PASSWD, props);
        if (value != null) {
          parent.removeProperty(JCO_PASSWD, props);
          parent.removeProperty(JCO_MYSAPSSO2, props);
          props.put(JCO_MYSAPSSO2, value);
        }
      }
      else if (value != null && value.equalsIgnoreCase("$X509CERT$"))
      {
        // Same handling for "$X509CERT$", moving the password into x509cert.
        parent.removeProperty(JCO_USER, props);
        value = parent.getTrimmedProperty(JCO_PASSWD, props);
        if (value != null)
        {
          parent.removeProperty(JCO_PASSWD, props);
          parent.removeProperty(JCO_X509CERT, props);
          props.put(JCO_X509CERT, value);
        }
      }

      // With SNC mode on and no client snc_lib, the middleware-wide jco.middleware.snc_lib value
      // is copied in.
      value = parent.getBinaryProperty(JCO_SNC_MODE, props);
      if (value != null && parent.toBoolean(value))
      {
        if (parent.getProperty (JCO_SNC_LIBRARY, props) == null)
        {
          value = parent.getProperty (JCO_SNC_LIB);
          if (value != null)
            props.put (JCO_SNC_LIBRARY, value);
        }
      }

      // An unset toupper defaults to "0", which also guarantees that the flag loop appends at
      // least one pair.
      value = parent.getBinaryProperty(JCO_TOUPPER, props);
      if (value == null)
        props.put(JCO_TOUPPER, "0");

      // Text properties: each one is skipped when absent or blank, otherwise quoted and named by
      // the last dotted segment of its key in upper case.
      for (int i = 0; i < pinfo_binary_properties; i++) {
        name = pinfo[i][0];
        if (name.equals(JCO_USER)) {
          // The user is right-trimmed and upper-cased, so "me " becomes "ME"; the password below
          // is only right-trimmed and keeps its case.
          value = parent.getRightTrimmedProperty(name, props);
          if (value != null) {
            int strlen = value.length();
            StringBuffer strBuf = new StringBuffer(strlen);
            for (int c = 0; c < strlen; c++)
              strBuf.append(Character.toUpperCase(value.charAt(c)));
            value = strBuf.toString();
          }
        } else if (name.equals(JCO_PASSWD)) {
          value = parent.getRightTrimmedProperty(name, props);

        } else if (name.equals(JCO_CODEPAGE)) {
          value = parent.getTrimmedProperty(name, props);
          // A four-character codepage also adds a PCS pair ahead of CODEPAGE: "4103" gives
          // PCS="2", while "4110" or "1100" give PCS="1"; other lengths add none.
          if (value != null && value.length() == 4) {
            if (value.charAt(0) == '4' && !value.equals("4110"))
              conn_params.append("PCS=\"2\" "); // 2-Double Byte Mode 
            else
              conn_params.append("PCS=\"1\" "); // 1-Single Byte Mode
          }

        } else {
          value = parent.getTrimmedProperty(name, props);
        }
        if (value != null) {
          value = parent.quote(value);
          conn_params.append(name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.ENGLISH));
          conn_params.append('=');
          conn_params.append(value);
          conn_params.append(' ');
        }
      }

      // Flag properties from ICCE on are normalized by getBinaryProperty before quoting, so "yes"
      // becomes "1" and "off" becomes "0".
      for (int i = pinfo_binary_properties; i < pinfo.length; i++) {
        name = pinfo[i][0];
        value = parent.getBinaryProperty(name, props);
        if (value != null) {
          value = parent.quote(value);
          conn_params.append(name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.ENGLISH));
          conn_params.append('=');
          conn_params.append(value);
          conn_params.append(' ');
        }
      }
      // Drops the trailing space; the buffer is never empty here because TOUPPER is always
      // appended.
      conn_params.setLength(conn_params.length() - 1);
      parent.setConnParams(connection, conn_params.toString());
    }

    // methods are implemented in the native library
    // ---------------------------------------------------------------------------

    private native void nativeConnect(JCO.Client connection, String conn_params);
    private native void nativeReset(JCO.Client connection);
    private native void nativeConfirmTID(JCO.Client connection, String tid);
    private native String nativeCreateTID(JCO.Client connection);
    private native void nativeExecute(JCO.Client connection, String name,
                                      JCO.ParameterList importParams,
                                      JCO.ParameterList tableParams,
                                      JCO.ParameterList exportParams,
                                      JCO.ParameterList importTableParams,
                                      String tid, String queueName,
                                      int action);

    // methods calling the native library
    // ---------------------------------------------------------------------------

    public void connect(JCO.Client connection, String conn_params) {
      nativeConnect(connection, conn_params);
    }

    /**
     * Disconnect, abort, alive checks and attribute reads use the parent's native methods, shared
     * with the server side.
     */
    public void disconnect(JCO.Client connection) {
      parent.nativeDisconnect(connection);
    }

    public void abort(JCO.Client connection, String comment) {
      parent.nativeAbort(connection, comment);
    }

    public void reset(JCO.Client connection) {
      // A session with ABAP debugging on or a positive getSapGui value is closed with disconnect
      // rather than reset natively.
      if (!connection.getAbapDebug() && connection.getSapGui() <= 0)
        nativeReset(connection);
      else
        connection.disconnect();
    }

    public boolean isAlive(JCO.Client connection) {
      return parent.nativeIsAlive(connection);
    }

    public void getAttributes(JCO.Client connection) {
      parent.nativeGetAttributes(connection);
    }

    public void execute(JCO.Client connection, String RFCName, JCO.ParameterList importParams, JCO.ParameterList tableParams, JCO.ParameterList exportParams, JCO.ParameterList importTableParams, String TID, String queueName, int action) {
      // Forwards every argument in the same order, including the import table list, TID, queue
      // name and action.
      nativeExecute(connection, RFCName, importParams, tableParams,
                    exportParams, importTableParams,
                    TID, queueName, action);
    }

    public void confirmTID(JCO.Client connection, String TID) {
      nativeConfirmTID(connection, TID);
    }

    public String createTID(JCO.Client connection) {
      return nativeCreateTID(connection);
    }
  }

  // S E R V E R - S I D E   I M P L E M E N T A T I O N
  // ----------------------------------------------------
  public final static class Server implements IServer {

    private MiddlewareRFC parent;

    private static final String JCO_GWHOST = "jco.server.gwhost";
    private static final String JCO_GWSERV = "jco.server.gwserv";
    private static final String JCO_PROGID = "jco.server.progid";
    private static final String JCO_TRACE = "jco.server.trace";
    private static final String JCO_PARAMS = "jco.server.params";
    private static final String JCO_SNC_MYNAME = "jco.server.snc_myname";
    private static final String JCO_SNC_QOP = "jco.server.snc_qop";
    private static final String JCO_SNC_LIBRARY = "jco.server.snc_lib";
    private static final String JCO_PROFILE_NAME = "jco.server.profile_name";
    private static final String JCO_UNICODE = "jco.server.unicode";
    private static final String JCO_MAX_STARTUP_DELAY = "jco.server.max_startup_delay";

    /**
     * Key and description pairs returned by getPropertyInfo for the server side.
     */
    private static final String[][] pinfo = new String[][]
    {
      { JCO_GWHOST, "Gateway host"},
      { JCO_GWSERV, "Gateway service"},
      { JCO_PROGID, "Program ID of the server"},
      { JCO_TRACE, "Enable/disable RFC trace (1 or 0)"},
      { JCO_PARAMS, "Arbitrary parameters for RFC library"},
      { JCO_SNC_MYNAME, "SNC name"},
      { JCO_SNC_QOP, "SNC level of security, 1 to 9"},
      { JCO_SNC_LIBRARY, "Path to the SNC library"},
      { JCO_PROFILE_NAME, "Name of profile file used during startup"},
      { JCO_UNICODE, "Flags whether to connect in unicode mode (1 or 0)"},
      { JCO_MAX_STARTUP_DELAY, "Maximum server startup delay time in seconds"},
    };

    private native void nativeListen(JCO.Server server, String progID);
    private native void nativeExecute(JCO.Server server, String function_name, JCO.ParameterList imp, JCO.ParameterList tab,
                                      JCO.ParameterList exp, JCO.ParameterList exptab, String tid, String queuename, int action);

    protected Server(MiddlewareRFC parentLayer) {
      this.parent = parentLayer;
    }

    public String[][] getPropertyInfo() {
      return pinfo;
    }

    /**
     * Builds a command-line style option string rather than NAME=value pairs: gateway host gw1,
     * service 3300 and program ID P1 give -g"gw1" -x"3300" -a"P1". Unlike Client.initialize, it
     * reads the caller's Properties directly and changes nothing in them.
     */
    public void initialize(JCO.Server server, Properties params) {
      StringBuffer conn_params = new StringBuffer();
      String value;

      // Only this first option lacks a leading space, so when no gateway host is set the string
      // begins with a space.
      value = parent.getTrimmedProperty(JCO_GWHOST, params);
      if (value != null)
        conn_params.append("-g" + parent.quote(value));

      value = parent.getTrimmedProperty(JCO_GWSERV, params);
      if (value != null)
        conn_params.append(" -x" + parent.quote(value));

      value = parent.getTrimmedProperty(JCO_PROGID, params);
      if (value != null)
        conn_params.append(" -a" + parent.quote(value));

      value = parent.getTrimmedProperty(JCO_PROFILE_NAME, params);
      if (value != null)
        conn_params.append(" -F" + parent.quote(value));

      // jco.server.params is appended verbatim after a separating space, so it stays apart from
      // the previous option.
      value = parent.getTrimmedProperty(JCO_PARAMS, params);
      // Unlike the options above, this value is not quoted, so its own options and quoting pass
      // through as written.
      if (value != null)
        conn_params.append(" " + value);

      // The SNC library and quality-of-protection options are added only when an SNC name is set.
      // Without jco.server.snc_lib, the middleware-wide jco.middleware.snc_lib value is used.
      value = parent.getTrimmedProperty(JCO_SNC_MYNAME, params);
      if (value != null) {
        conn_params.append(" -S" + parent.quote(value));
        value = parent.getTrimmedProperty(JCO_SNC_LIBRARY, params);
        if (value == null)
        {
          value = parent.getProperty (JCO_SNC_LIB);
        }
        if (value != null)
          conn_params.append(" -L" + parent.quote(value));

        value = parent.getTrimmedProperty(JCO_SNC_QOP, params);
        if (value != null)
          conn_params.append(" -Q" + parent.quote(value));
      }

      // Flags add bare switches: trace "yes" adds -t and unicode "1" adds -unicode, while "0",
      // "no" or unset add nothing.
      value = parent.getBinaryProperty(JCO_TRACE, params);
      if (value != null && parent.toBoolean(value))
        conn_params.append(" -t");

      value = parent.getBinaryProperty(JCO_UNICODE, params);
      if (value != null && parent.toBoolean(value))
        conn_params.append(" -unicode");

      // An empty string is stored when none of the properties are set.
      parent.setConnParams(server, conn_params.toString());
    }

    public void listen(JCO.Server server, String param_string) {
      nativeListen(server, param_string);
    }

    public void disconnect(JCO.Server server) {
      parent.nativeDisconnect(server);
    }

    public void abort(JCO.Server server, String reason) {
      parent.nativeAbort(server, reason);
    }

    public boolean isAlive(JCO.Server server) {
      return parent.nativeIsAlive(server);
    }

    public void getAttributes(JCO.Server server) {
      parent.nativeGetAttributes(server);
    }

    /**
     * Runs a function with no TID, no queue and action 0, passing its import, export and table
     * lists in the order the overload below expects.
     */
    public void execute(JCO.Server server, JCO.Function function) {
      this.execute(server, function.getName(),
                   function.getImportParameterList(),
                   function.getExportParameterList(),
                   function.getTableParameterList(),
                   null, // tid
                   null, // queueName
                   0);
    }

    public void execute(
      JCO.Server server, String RFCName,
      JCO.ParameterList importParams, JCO.ParameterList exportParams,
      JCO.ParameterList tableParams, String TID,
      String queueName, int action) {

      // The native routine takes tables before exports, so those two lists swap places here, and
      // the import table slot is always null on the server side.
      nativeExecute(server, RFCName, importParams,
                    tableParams, exportParams, null,
                    TID, queueName, action);
    }

    public void setRfcTrace(JCO.Server server, boolean with_trace) {

      // Skips the native call while the connection handle is 0, so trace changes before a handle
      // exists have no effect.
      if (server.getConnectionHandle() != 0)
      {
        MiddlewareRFC.nativeSetRfcTrace (server, with_trace);
      }
    }
  }
}
