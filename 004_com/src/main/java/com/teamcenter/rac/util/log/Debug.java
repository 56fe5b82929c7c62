package com.teamcenter.rac.util.log;

import com.teamcenter.rac.util.InterfaceExceptionStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Assert;

/**
 * Static, process-wide debug switch. All state is held in static fields and shared by every caller
 * in the JVM.
 */
public final class Debug {

    private static TcLogger logger = TcLogger.getLogger(Debug.class);

    public static final String CORE_TC_MODULE = "iman";

    public static final String LOGIN_MODULE = "login";

    public static final String GATEWAY_MODULE = "gateway";

    public static final String MULTISITE_MODULE = "multisite";

    /**
     * Master gate checked first by every output path. off() clears only this flag and keeps the
     * enabled module set, so a later on() brings the same modules back.
     */
    private static boolean debug = false;

    /**
     * Guards the one-time setup in on(). off() never resets it, so the property dump and the
     * loadedUids list happen only once per JVM.
     */
    private static boolean initialized = false;

    private static boolean packageInfo = false;

    /**
     * Starts true, so a location prefix built for the direct caller (upN 0) is cut down to the
     * method name.
     */
    private static boolean methodOnly = true;

    private static boolean fileInfo = false;

    private static String theMessage;

    private static final boolean debugDebug = false;

    /**
     * While debug is on, this makes isOn(String) true for every module name, even ones never
     * enabled. Only the "*" and "**" tokens set or clear it.
     */
    private static boolean unconditional = false; // set by on("*") or on("**")

    /**
     * Created by the first on() call. debug can only become true through on(), so this list is
     * non-null whenever addToLoadedUids gets past its debug check.
     */
    private static List<String> loadedUids;

    /**
     * Names are stored lower-cased. The option words fileinfo, packageinfo and methodonly are
     * never stored here.
     */
    private static final Set<String> vEnabledDebugModules = new HashSet<String>();

    /**
     * False after print() until the next println. While false, messages get no location prefix.
     */
    private static boolean startNewLine = true;

    /**
     * Maps a uid to the colon-joined type names it was reported deleted with. Entries are never
     * removed.
     */
    private static final Map<String, String> zMap_Uid2Type = new HashMap<String, String>();

    private static final String delimiter = ".";

    private static final String ug = "com.teamcenter.rac.";

    private static final String md = ",";

    private static final String wildChar = "*";

    /**
     * Hiding the instance creation
     */
    private Debug() {}

    /**
     * Turns on to debug.
     * Normally this method should not be used because we're debugging
     * by modules. Client might want to use:
     * <pre>
     * if (Debug.isOn("artf")) {
     *      ... // do whatever
     * }
     * </pre>
     */
    public static void on() {
        // Set before the initialized check, so calling on() again after off() re-enables output
        // without repeating the setup.
        debug = true;
        if (initialized) {
            return;
        }

        // Debug level is needed for the system property dump below to be written.
        if (!logger.isDebugEnabled()) {
            logger.setDebugLevel();
        }

        loadedUids = new ArrayList<String>();
        listModules("on() -- initialization"); // $NON-NLS-1$

        logger.debug(System.getProperties());

        System.getProperties().put("___debug.use", Debug.class.getName());

        initialized = true;
    }

    /**
     * Turns off to debug.
     */
    public static void off() {
        debug = false;
    }

    /**
     * Method on(String modules).
     * Turns on to make debug statements to be written on log file.
     * Input "modList" contains a string of modules to be debugged.
     * Separate modules by comma, for example: <br>
     * "artf", <br>
     * "  artf, imct  ", <br>
     * "ingr,Files", <br>
     * "ingr,Files,util". <br>
     * "*" means ALL modules, which in turn means:
     * <pre> Debug.on(); </pre>
     * "**" means ALL modules plus [packageinfo, fileinfo], which in turn means:
     * <pre> Debug.on(); Debug.packageInfoOn(); Debug.fileInfoOn(); </pre>
     *
     * @param modList
     *            The list of modules, in string format, separated by comma; such as "imct,artf".
     */
    public static void on(String modList) {
        // A null or empty list changes nothing.
        if (modList == null || modList.length() == 0) {
            return;
        }
        // Lower-cased before splitting, so "Files" and "files" name the same module. Tokens keep
        // surrounding spaces, so " artf" and "artf" are different names.
        StringTokenizer st = new StringTokenizer(modList.toLowerCase(), md);
        while (st.hasMoreTokens()) {
            String module = st.nextToken();
            if (module.length() == 0) {
                continue;
            }
            if (module.equals(wildChar)) // means ALL modules
            {
                // "*" sets unconditional before on(), so isOn(module) holds for every module from
                // here on.
                logger.setDebugLevel();
                unconditional = true;
                on();
            } else if (module.equals(wildChar + wildChar)) // means ALL modules + packageinfo and fileinfo
            {
                // "**" also turns on package and file info. The methodOnly option is left as it
                // was.
                logger.setDebugLevel();
                packageInfoOn();
                fileInfoOn();
                unconditional = true;
                on();
            } else {
                // Any other token is either an option word or a module name; onModule decides
                // which.
                onModule(module);
            }
        }
    }

    /**
     * Turns off to make debug statements to be written on log file.
     * Input "modList" contains a string of modules to be debugged.
     * Separate modules by comma, for example: <br>
     * "artf", <br>
     * "  artf, imct  ", <br>
     * "ingr,Files", <br>
     * "ingr,Files,util", <br>
     * <pre> Debug.on("ingr,Debug"); build(); Debug.off("ingr"); build(); </pre>
     * Only debug statements appeared between Debug.on and before Debug.off will
     * be logged.
     * "*" means ALL modules, which in turn means:
     * <pre> Debug.off(); </pre>
     * "**" means ALL modules plus [packageinfo, fileinfo], which in turn means:
     * <pre> Debug.off(); Debug.packageInfoOff(); Debug.fileInfoOff(); </pre>
     *
     * @param modList the modules to be turn off
     */
    public static void off(String modList) {
        if (modList == null || modList.length() == 0) {
            return;
        }
        StringTokenizer st = new StringTokenizer(modList.toLowerCase(), md);
        while (st.hasMoreTokens()) {
            String module = st.nextToken();
            if (module.length() == 0) {
                continue;
            }
            if (module.equals(wildChar)) // means ALL modules
            {
                // "*" stops debugging and forgets every enabled module. It leaves packageInfo and
                // fileInfo as they were; only "**" resets those.
                unconditional = false;
                off();
                vEnabledDebugModules.clear();
            } else if (module.equals(wildChar + wildChar)) // means ALL modules + packageinfo and fileinfo
            {
                unconditional = false;
                packageInfoOff();
                fileInfoOff();
                off();
                vEnabledDebugModules.clear();
            } else {
                // Removing a single module leaves debug on, so isOn() with no argument stays true
                // even when no modules remain.
                offModule(module);
            }
        }
    }

    /**
     * Logs at info level whether or not debugging is on. The order follows HashSet iteration, so
     * it is unspecified.
     */
    public static void listModules() {
        StringBuilder sb = new StringBuilder();
        int siz = vEnabledDebugModules.size();
        sb.append("Number of debugged modules is ").append(siz).append('\n'); //$NON-NLS-1$

        for (String m : vEnabledDebugModules) {
            sb.append("  [").append(m).append("] debug is ON").append("---------------\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        logger.info(sb);
    }

    /**
     * Tells if we're not debugging
     *
     * @return true if we're not debugging
     */
    public static boolean isOff() {
        return !debug;
    }

    /**
     * Tells if we're debugging
     *
     * @return true if we're debugging
     */
    public static boolean isOn() {
        return debug;
    }

    /**
     * Tells if we're not debugging the given modules
     *
     * @param mods the modules name to check
     * @return true if we're not debugging the given modules
     */
    public static boolean isOff(String mods) {
        return !isOn(mods);
    }

    /**
     * Method isOn(String debuggedModule).
     * Tells if we're debugging certain modules, the input is of a string with modules delimited by comma.
     * You can use:
     * <pre>
     * if (!Debug.isOn("artf")) {
     *      return;
     * }
     * </pre>
     * to check if turned on or not.
     * You can also use:
     * <pre>
     * "cct" equals to ...bom.cct; "cct*" equals to ...bom.cct..., ...bom.cct.ddd...; "*cct*" for including "cct"
     * </pre>
     *
     * @param debuggedModule the module to check, *, * at the begin or end of the input means 'contains' this string
     */
    public static boolean isOn(String debuggedModule) {
        if (!debug) {
            return false;
        }
        if (unconditional) {
            return true;
        }
        // A null or empty module means no module filter. The println family passes null through
        // log(), so its output depends only on debug.
        if (debuggedModule == null || debuggedModule.isEmpty()) {
            return debug; // true
        }
        listModules("isOn(String debuggedModule)"); //$NON-NLS-1$
        // The query is also comma-separated and matches if any one token matches.
        StringTokenizer st = new StringTokenizer(debuggedModule.toLowerCase(), md);
        while (st.hasMoreTokens()) {
            String module = st.nextToken();
            // The wildcard sits in the query, not in the stored names. Each enabled module is
            // tested with matchedPattern, while plain tokens need an exact entry.
            if (module.indexOf(wildChar) > -1) {
                for (String m : vEnabledDebugModules) {
                    if (matchedPattern(module, m)) {
                        return true;
                    }
                }
            } else if (vEnabledDebugModules.contains(module)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the "General Package information" options to on.
     */
    private static void packageInfoOn() {
        packageInfo = true;
    }

    /**
     * Sets the "General Package information" options to off.
     */
    private static void packageInfoOff() {
        packageInfo = false;
    }

    /**
     * Sets the "Method only" option to on.
     * Method only options means only information of the method is shown.
     */
    private static void methodOnlyOn() {
        methodOnly = true;
    }

    /**
     * Sets the "Method only" option to off.
     */
    private static void methodOnlyOff() {
        methodOnly = false;
    }

    /**
     * Sets the "File information" options to on.
     * File information includes file name and number of line in it.
     */
    public static void fileInfoOn() {
        fileInfo = true;
    }

    /**
     * Sets the "File information" options to off.
     */
    public static void fileInfoOff() {
        fileInfo = false;
    }

    /**
     * Prints the stack trace to the log unconditionally
     */
    public static void printStackTrace() {
        // The Throwable is created here so its trace shows the caller's stack. It is logged at
        // info level whether or not debugging is on.
        logger.info("DEBUG(not an exception): PRINT STACK TRACE:", new Throwable("Stack trace")); //$NON-NLS-1$
    }

    /**
     * Prints the stack trace to the log unconditionally
     *
     * @param msg A message to put in front of the stack trace
     */
    public static void printStackTrace(String msg) {
        String message;
        if (msg == null || msg.length() == 0) {
            message = "DEBUG(not an exception): PRINT STACK TRACE:"; //$NON-NLS-1$
        } else {
            message = "DEBUG(not an exception): " + msg; //$NON-NLS-1$
        }
        logger.info(message, new Throwable("Stack trace"));
    }

    /**
     * Prints the stack trace to the log if debugging module {@code reqModule}
     *
     * @param reqModule Name of the module that must be set to debug mode for us to print
     * @param msg A message to put in front of the stack trace
     */
    public static void printStackTrace(String reqModule, String msg) {
        if (debug) {
            if (isOn(reqModule)) {
                printStackTrace(msg);
            }
        }
    }

    /**
     * ec and esv must be at least as long as es, because the loop is sized by es and indexes all
     * three arrays in parallel.
     */
    private static void printErrorStack(InterfaceExceptionStack e) {
        StringBuilder sb = new StringBuilder();
        String errorCode;
        String[] es = e.getErrorStack();
        int[] ec = e.getErrorCodes();
        int[] esv = e.getErrorSeverities();

        int siz = es.length;
        for (int i = 0; i < siz; i++) {
            // Severities 1 to 4 and 100 have names; anything else prints "???". For example, code
            // 42 with severity 3 prints "--> Error code [42], severity [3-Error]".
            if (esv[i] == 1) {
                errorCode = "Information"; //$NON-NLS-1$
            } else if (esv[i] == 2) {
                errorCode = "Warning"; //$NON-NLS-1$
            } else if (esv[i] == 3) {
                errorCode = "Error"; //$NON-NLS-1$
            } else if (esv[i] == 4) {
                errorCode = "User-Error"; //$NON-NLS-1$
            } else if (esv[i] == 100) {
                errorCode = "(protect-mark)"; //$NON-NLS-1$
            } else {
                errorCode = "???"; //$NON-NLS-1$
            }

            sb.append("--> Error code [").append(ec[i]); //$NON-NLS-1$
            sb.append("], severity [").append(esv[i]).append('-').append(errorCode); //$NON-NLS-1$
            sb.append("]\n      error message [").append(es[i]).append("]\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        logger.info(sb);
    }

    /**
     * Prints the stack trace to the log if debugging
     *
     * @param e The Exception object to generate the stack trace from
     */
    public static void printStackTrace(Exception e) {
        // A null exception is ignored even while debugging.
        if (e == null) {
            return;
        }
        if (debug) {
            logger.info("??? EXCEPTION THROWN:", e); //$NON-NLS-1$
            // The exception's own error stack entries are logged after its Java trace.
            if (e instanceof InterfaceExceptionStack) {
                printErrorStack((InterfaceExceptionStack) e);
            }
        }
    }

    /**
     * Prints the stack trace to the log if debugging module {@code reqModule}
     *
     * @param reqModule Name of the module that must be set to debug mode for us to print
     * @param exc The Exception object to generate the stack trace from
     */
    public static void printStackTrace(String reqModule, Exception exc) {
        if (exc == null) {
            return;
        }
        if (debug) {
            if (isOn(reqModule)) {
                printStackTrace(exc);
            }
        }
    }

    /**
     * Prints a message to the log
     *
     * @param msg The message to print
     */
    public static void println(String msg) {
        if (debug) {
            log(msg);
        }
    }

    /**
     * Prints a message to the log
     *
     * @param msg The message to print
     */
    public static void println(Object msg) {
        if (debug) {
            // A null msg throws NullPointerException, but only while debug is on.
            log(msg.toString());
        }
    }

    /**
     * Prints an int value to the log
     *
     * @param i The int value to print
     */
    public static void println(int i) {
        if (debug) {
            log(Integer.toString(i));
        }
    }

    /**
     * Prints a long value to the log
     *
     * @param l The long value to print
     */
    public static void println(long l) {
        if (debug) {
            log(String.valueOf(l));
        }
    }

    /**
     * Prints a boolean value to the log
     *
     * @param b The boolean value to print
     */
    public static void println(boolean b) {
        if (debug) {
            log(String.valueOf(b));
        }
    }

    /**
     * Prints a message to the log
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The message to print
     */
    public static void println(String text, Object msg) {
        if (debug) {
            // A null msg throws NullPointerException, but only while debug is on.
            log(text, msg.toString());
        }
    }

    /**
     * Prints a message to the log
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The message to print
     */
    public static void println(String text, int msg) {
        if (debug) {
            log(text, Integer.toString(msg));
        }
    }

    /**
     * Prints a char to the log
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The char to print
     */
    public static void println(String text, char msg) {
        if (debug) {
            log(text, String.valueOf(msg));
        }
    }

    /**
     * Prints a char array to the log
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The char array to print
     */
    public static void println(String text, char[] msg) {
        if (debug) {
            log(text, String.valueOf(msg));
        }
    }

    /**
     * Prints a boolean to the log
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The value to print
     */
    public static void println(String text, boolean msg) {
        if (debug) {
            log(text, String.valueOf(msg));
        }
    }

    /**
     * Prints a long to the log
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The value to print
     */
    public static void println(String text, long msg) {
        if (debug) {
            log(text, String.valueOf(msg));
        }
    }

    /**
     * Prints a float as string to the log
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The value to print
     */
    public static void println(String text, float msg) {
        if (debug) {
            log(text, String.valueOf(msg));
        }
    }

    /**
     * Prints a message on caller (upper up1) of current method.
     */
    public static void printlnUp(String msg) {
        if (debug) {
            logUp(msg);
        }
    }

    /**
     * Prints a message to the log, on caller (upper up1) of current method.
     *
     * @param text A message to put in front of {@code msg}
     * @param msg The value to print
     */
    public static void printlnUp(String text, String msg) {
        if (debug) {
            logUp(text, msg);
        }
    }

    /**
     * Prints a message to the log without starting a new line afterwards.
     *
     * @param msg The value to print
     */
    public static void print(String msg) {
        if (debug) {
            logPrint(msg);
        }
    }

    /**
     * Prints a message to the log without starting a new line afterwards.
     *
     * @param msg The value to print
     * @param text A message to put in front of {@code msg}
     */
    public static void print(String text, String msg) {
        if (debug) {
            logPrint(text, msg);
        }
    }

    /**
     * Prints a message to the log
     * @param deep
     *            How many levels up the call stack to report.
     * @param msg
     *            The message to print
     */
    public static void println(int deep, String msg) {
        if (debug) {
            // deep is passed as upN. 0 means the direct caller, and printlnUp uses 1.
            log(null, msg, deep, false);
        }
    }

    /**
     * All of these wrappers funnel into the four-argument log. A null module means no module
     * filter, and isPrint true keeps the line open.
     */
    private static void log(String msg) {
        if (debug) {
            log(null, msg, 0, false);
        }
    }

    private static void logPrint(String msg) {
        if (debug) {
            log(null, msg, 0, true);
        }
    }

    private static void logUp(String msg) {
        if (debug) {
            log(null, msg, 1, false);
        }
    }

    private static void log(String module, String msg) {
        if (debug) {
            log(module, msg, 0, false);
        }
    }

    private static void logPrint(String module, String msg) {
        if (debug) {
            log(module, msg, 0, true);
        }
    }

    private static void logUp(String module, String msg) {
        if (debug) {
            log(module, msg, 1, false);
        }
    }

    /**
     * Writes the message at info level, optionally prefixed with "[location] ". Nothing is written
     * unless debug is on and the module passes isOn.
     */
    private static void log(final String module, final String message, final int upN, final boolean isPrint) {
        if (debug) {
            if (isOn(module)) {
                // A print() and every message right after it get no prefix, so a line built from
                // several fragments carries no repeated location tags.
                if (isPrint || !startNewLine) {
                    theMessage = message;
                } else {
                    // The prefix is only computed when package or file info was requested;
                    // otherwise the message passes through unchanged.
                    if (packageInfo || fileInfo) {
                        StringWriter stwr = new StringWriter();
                        new Throwable().printStackTrace(new PrintWriter(stwr));
                        BufferedReader bufRdr = new BufferedReader(new StringReader(stwr.toString()));
                        String line = null;
                        try {
                            bufRdr.readLine(); //skip Log classes
                            search: while (true) {
                                line = bufRdr.readLine();
                                if (line == null) {
                                    theMessage = "[] " + message; //$NON-NLS-1$
                                    break;
                                }
                                if (line.indexOf(Debug.class.getName()) == -1) {
                                    continue;
                                }

                                // skip the remaining frames of this class
                                do {
                                    line = bufRdr.readLine();
                                    if (line == null) {
                                        theMessage = "[] " + message; //$NON-NLS-1$
                                        break search;
                                    }
                                } while (line.indexOf(Debug.class.getName()) > -1);

                                boolean near = false;
                                int idx = 0;
                                for (int i = 0; i < upN; i++) {
                                    line = bufRdr.readLine();
                                    if (line == null) {
                                        theMessage = "[] " + message; //$NON-NLS-1$
                                        break;
                                    }

                                    if (near) {
                                        break;
                                    }
                                }

                                String cn = "com.teamcenter.rac.";  //$NON-NLS-1$
                                int ic = cn.length();

                                Assert.isNotNull(line);
                                int iv = line.indexOf(cn);
                                if (iv == -1) {
                                    iv = line.indexOf("at "); //$NON-NLS-1$
                                    ic = 3;
                                }

                                if (packageInfo && fileInfo) {
                                    line = line.substring(iv + ic);
                                    // now line contains: "Files.Summary.getValue(Summary.java:651)"

                                    // now line is: "Summary.getValue(Summary.java:651)"
                                    if (methodOnly && upN == 0) {
                                        idx = line.lastIndexOf(delimiter);
                                        String tmp = line.substring(0, idx);
                                        idx = tmp.lastIndexOf(delimiter);
                                        line = line.substring(idx + 1);
                                    }
                                } else if (packageInfo) {
                                    line = line.substring(iv + ic, line.indexOf("(")); //$NON-NLS-1$
                                    // now line is: "Files.Summary.getValue"

                                    // now line is: "getValue"
                                    if (methodOnly && upN == 0) {
                                        idx = line.lastIndexOf(delimiter);
                                        line = line.substring(idx + 1);
                                    }
                                } else if (fileInfo) {
                                    // now line is:
                                    // "at com.teamcenter.rac.Files.Summary.getValue(Summary.java:651)"

                                    line = line.substring(line.indexOf("(") + 1, line.indexOf(")")); //$NON-NLS-1$ //$NON-NLS-2$
                                }
                                idx = line.indexOf("(Compiled Code)"); //$NON-NLS-1$
                                if (idx > -1)
                                // line is: "insert(Compiled Code)"
                                {
                                    line = line.substring(0, idx);
                                }

                                theMessage = "[" + line + "] " + message; //$NON-NLS-1$ //$NON-NLS-2$
                                break;
                            } //while
                        }
                        catch (IOException ioException) {
                            theMessage = "[] " + message; //$NON-NLS-1$
                        }
                    } else {
                        theMessage = message;
                    }
                }

                // Records whether the line stays open. print leaves it open so the next call skips
                // the prefix, and println closes it.
                if (isPrint) {
                    printMessage(theMessage, false); //keep a leading "[...] "
                    startNewLine = false;
                } else {
                    printMessage(theMessage, true);
                    startNewLine = true;
                }
            } //if (isOn(module))
        } //if (debug)
    }

    private static void listModules(String module) {
    }

    /**
     * on() runs first, so even an option word such as "fileinfo" switches debugging on.
     */
    private static void onModule(String module) {
        if (module == null || module.length() == 0) {
            return;
        }
        on();
        module = module.toLowerCase();

        // Option words only set a flag and are never stored as modules.
        if (isDebugOption(module, true)) {
            return;
        }

        vEnabledDebugModules.add(module);
        listModules("on(" + module + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns true when the name is one of the three option words, so callers neither store nor
     * remove it. The on flag selects whether the option is set or cleared.
     */
    private static boolean isDebugOption(String module, boolean on) {
        if (on) {
            if (module.equals("fileinfo")) { //$NON-NLS-1$
                logger.info("fileinfo is on"); //$NON-NLS-1$
                fileInfoOn();
            } else if (module.equals("packageinfo")) //$NON-NLS-1$
            {
                packageInfoOn();
            } else if (module.equals("methodonly")) //$NON-NLS-1$
            {
                methodOnlyOn();
            } else {
                return false;
            }
        } else {
            if (module.equals("fileinfo")) //$NON-NLS-1$
            {
                fileInfoOff();
            } else if (module.equals("packageinfo")) //$NON-NLS-1$
            {
                packageInfoOff();
            } else if (module.equals("methodonly")) //$NON-NLS-1$
            {
                methodOnlyOff();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike onModule, this never calls off(), so debug stays on.
     */
    private static void offModule(String module) {
        if (module == null || module.length() == 0) {
            return;
        }
        module = module.toLowerCase();
        if (isDebugOption(module, false)) {
            return;
        }

        vEnabledDebugModules.remove(module);
        listModules("off(" + module + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Matching rules: "*cct*" matches any name containing "cct", "*cct" a name ending in "cct",
     * "cct*" a name starting with "cct", and "cct" only itself.
     */
    private static boolean matchedPattern(String pattern, String toMatchStr) {
        if (pattern == null || toMatchStr == null) {
            return false;
        }

        if (pattern.startsWith("*")) //$NON-NLS-1$
        {
            if (pattern.endsWith("*")) //$NON-NLS-1$
            {
                // A lone "*" matches any name.
                int idx = pattern.length() == 1 ? 0 : toMatchStr.indexOf(pattern.substring(1, pattern.length() - 1));
                if (idx > -1) {
                    return true;
                }
                return false;
            }
            String toMatch = pattern.substring(1);
            // This amounts to an ends-with test. For "*cct" against "bom.cct", idx is 4 and the
            // tail "cct" equals toMatch.
            int idx = toMatchStr.lastIndexOf(toMatch);
            if (idx > -1) {
                return toMatchStr.substring(idx).equals(toMatch);
            }
            return false;
        }
        if (pattern.endsWith("*")) //$NON-NLS-1$
        {
            return toMatchStr.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return pattern.equals(toMatchStr);
    }

    private static void printTheMessage(String msg) {
        printMessage(msg, true);
    }

    /**
     * With removeFirst set and package or file info on, a leading "[...]" and one more character are dropped.
     * For example, "[getValue] hello" becomes "hello". A message with nothing after "] " is kept
     * whole.
     */
    private static void printMessage(String msg, boolean removeFirst) {
        if (removeFirst && (packageInfo || fileInfo)) {
            int idx = msg.indexOf("]"); //$NON-NLS-1$
            if (msg.startsWith("[") && idx > -1 && msg.length() > idx + 2) { //$NON-NLS-1$
                msg = msg.substring(idx + 2);
            }
        }
        logger.info(msg);
    }

    //Add loaded uid to a list to keep track of them.

    /**
     * Adds an uid to the loaded list. If the uid already exists in the list a caution message is logged.
     *
     * @param sUid
     *            the id of the uid
     */
    public static void addToLoadedUids(String sUid) {
        // Tracking happens only while debugging, which is also when loadedUids exists.
        if (!debug) {
            return;
        }
        if (sUid == null) {
            return;
        }

        // A duplicate is reported and not added again. The list only grows.
        if (loadedUids.contains(sUid)) {
            printTheMessage("Caution: Uid " + sUid + " has been loaded"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            loadedUids.add(sUid);
        }
    }

    //Add deleted type of uid to a map to keep track of these uids

    /**
     * Adds an uid to deleted list, associated with type manager.
     *
     * @param sUid
     *            uid whose type manager to be deleted
     * @param sType
     *            type of the uid
     */
    public static void addToDeletedUids(String sUid, String sType) {
        if (!debug) {
            return;
        }
        if (sUid == null) {
            return;
        }
        // A null type is recorded as a placeholder, so the deletion still counts.
        if (sType == null) {
            sType = "[--not specified--]"; //$NON-NLS-1$
        }

        // Each call appends ":" plus the type. For example, deleting as "Item" and then "Dataset"
        // gives "Item:Dataset", which is 2 tokens, so the note is logged. A type name that itself
        // contains ":" adds to the count.
        String theTypeName = zMap_Uid2Type.get(sUid);
        if (theTypeName == null) {
            theTypeName = sType;
        } else {
            theTypeName += ":" + sType; //$NON-NLS-1$
        }
        zMap_Uid2Type.put(sUid, theTypeName);

        StringTokenizer st = new StringTokenizer(theTypeName, ":"); //$NON-NLS-1$
        int nTokens = st.countTokens();
        if (nTokens > 1) {
            printTheMessage("NOTE: Uid [" + sUid + "] has been deleted [" + st.countTokens() //$NON-NLS-1$ //$NON-NLS-2$
                    + "] times, type names are [" + theTypeName + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
