package com.teamcenter.fms.util;

import java.io.File;

public final class RuntimeChecker
{

    /** True if we are running on MS-Windows */
    private static final boolean OS_WINDOWS;

    /** True if we are running on MS-Windows XP */
    private static final boolean OS_WINDOWS_XP;

    /** True if we are running on MS-Windows 98 */
    private static final boolean OS_WINDOWS_98;

    /** True if we are running on Unix/Linux/MacOS/AIX/HP/Other UNIX */
    private static final boolean OS_UNIX;

    /** True if we are running on the Macintosh */
    private static final boolean OS_MAC;

    /** True if we are running under the IBM Java Virtual Machine */
    private static final boolean IBM_JAVA;

    /** True if we are running under a 64bit Virtual Machine */
    private static final boolean JAVA_64BIT;

    /**
     * These properties are dereferenced in the static block, so both must be non-null or class
     * initialization fails.
     */
    private static final String vmVendor=System.getProperty("java.vm.vendor");
    private static final String osName=System.getProperty("os.name");
    private static final String dataModel;
    private static final String userHome;

    /**
     * Everything here runs once, on first use of the class. That use also rewrites the tmpdir and
     * library-path properties for the whole JVM.
     */
    static
    {
        // Determine the OS by looking at the File path separator. MS-Windows
        // uses a semicolon while all other OS use a colon.
        OS_WINDOWS = File.pathSeparator.equals(";");
        OS_UNIX = !OS_WINDOWS;

        System.out.println("OS name is "+osName);
        // The test is "> 0", so a name that starts with "XP" or "98" does not match. "Windows XP"
        // matches at index 8.
        OS_WINDOWS_XP = OS_WINDOWS && (osName.indexOf("XP") > 0);
        OS_WINDOWS_98 = OS_WINDOWS && (osName.indexOf("98") > 0);
        OS_MAC = (osName.indexOf("Mac")>=0);

        // Determine the JVM vendor.
        System.out.println("JVM vendor is "+vmVendor);
        IBM_JAVA = (vmVendor.indexOf("IBM")>=0);

        // Determine if the JVM is 64 Bit.
        String tempDataModel=System.getProperty("sun.arch.data.model");
        // A missing or empty data-model property counts as 64-bit, since "64 assumed" contains
        // "64".
        if( (tempDataModel==null) || (tempDataModel.length()<=0) )
        {
            tempDataModel="64 assumed";
        }
        dataModel=tempDataModel;
        System.out.println("Data model is "+dataModel);
        JAVA_64BIT = (dataModel.indexOf("64")>=0);

        // Compare the JVM java.io.tmpdir property with the TMP environment
        // variable and if they are inconsistent, force the JVM one to TMP.
        String javaIoTmpDir = System.getProperty("java.io.tmpdir");
        String getEnvTmp = System.getenv("TMP");

        // A trailing separator is added to both values before comparing, so "/tmp" and "/tmp/"
        // count as equal.
        if(javaIoTmpDir!=null && !javaIoTmpDir.endsWith(File.separator))
        {
            javaIoTmpDir=javaIoTmpDir+File.separatorChar;
        }
        if(getEnvTmp!=null && !getEnvTmp.endsWith(File.separator))
        {
            getEnvTmp=getEnvTmp+File.separatorChar;
        }
        if ( javaIoTmpDir==null && getEnvTmp!=null )
        {
            System.setProperty("java.io.tmpdir", getEnvTmp);
        }
        else if(getEnvTmp!=null && getEnvTmp.compareTo(javaIoTmpDir)!=0)
        {
            System.setProperty("java.io.tmpdir", getEnvTmp);
        }

        // We need to do the same thing with the Java Library Path.
        javaIoTmpDir=System.getProperty("java.library.path");
        // JL_PATH is compared without separator normalization; any difference makes it replace
        // java.library.path.
        getEnvTmp=System.getenv("JL_PATH");
        if(javaIoTmpDir==null && getEnvTmp!=null)
        {
            System.setProperty("java.library.path",getEnvTmp);
        }
        else if(getEnvTmp!=null && getEnvTmp.compareTo(javaIoTmpDir)!=0)
        {
            System.setProperty("java.library.path",getEnvTmp);
        }

        // Clear any assertion status set on the system class loader
        ClassLoader.getSystemClassLoader().clearAssertionStatus();

        // Determine the user's home directory
        String tempUserHome = null;

        // we set up a special handler for windows
        if (OS_WINDOWS)
        {
            // On Windows, USERPROFILE takes precedence; user.home is used only when it is unset or
            // on other systems.
            tempUserHome = System.getenv("USERPROFILE");
        }
        // otherwise default to use the property
        if (tempUserHome==null)
        {
            tempUserHome = System.getProperty("user.home");
        }
        userHome = tempUserHome;
    }

    /**
     * Returns the string followed by the hex value of each of its characters
     *
     * @param value
     *            String
     * @return a hex dump of the input string
     */
    public static String hexDump(String value)
    {
        // Handle the null case
        if (value == null) return "<null>";

        StringBuilder sb = new StringBuilder(value);
        sb.append("  ");
        for (int i = 0; i < value.length(); i++)
        {
            // Each char is printed as four hex digits. For example, hexDump("AB") returns "AB
            // 0041 0042 ".
            sb.append(String.format("%1$04x", (short)value.charAt(i)));
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Returns whether the OS is MS Windows.
     *
     * @return true if we are running on MS-Windows
     */
    public static boolean isWindows()
    {
        return OS_WINDOWS;
    }

    /**
     * Returns whether the OS is MS Windows XP platform.
     *
     * @return true if running on MS-Windows XP
     */
    public static boolean isWindowsXP()
    {
        return OS_WINDOWS_XP;
    }

    /**
     * Returns whether the OS is MS Windows 98 platform.
     *
     * @return true if running on MS-Windows 98
     */
    public static boolean isWindows98()
    {
        return OS_WINDOWS_98;
    }

    /**
     * Returns whether the OS is a UNIX platform.
     *
     * @return true if we are running on Unix/Linux/MacOS/AIX/HP/Other UNIX
     */
    public static boolean isUnix()
    {
        return OS_UNIX;
    }

    /**
     * Returns whether the JVM is IBM.
     *
     * @return true if we are running under the IBM Java Virtual Machine
     */
    public static boolean isIBMJava()
    {
        return IBM_JAVA;
    }

    /**
     * Returns whether the machine is MacOS
     *
     * @return true if we are running on the Macintosh
     */
    public static boolean isMacOS()
    {
        return OS_MAC;
    }

    /**
     * Returns true if the JVM is 64bit
     *
     * @return true if we are running under a 64bit Virtual Machine
     */
    public static boolean is64Bit()
    {
        return JAVA_64BIT;
    }

    /**
     * Create a configuration summary of this machine and return it in a string
     * @return A configuration summary of this machine
     */
    public static String configSummary()
    {
       // For example, a vendor "V" on os "Linux" with data model "64" gives "V JVM for Linux-64.".
       return vmVendor+" JVM for "+osName+"-"+dataModel+".";
    }

    /**
     * Gets the current user's home directory
     *
     * @return user's home directory
     */
    public static String getUserHome()
    {
        return userHome;
    }
}
