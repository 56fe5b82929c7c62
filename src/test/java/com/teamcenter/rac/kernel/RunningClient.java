package com.teamcenter.rac.kernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The client's bundle running in an Equinox framework inside the test JVM, laid out as start.sh lays it
 * out: the Eclipse bundles of the test class path as they are, the plain jars wrapped as bundles, and
 * the project's classes (target/classes, which carry the bundle's manifest, plugin.xml and component
 * XML); the registry database is built first by the RegistryLoader application in a JVM of its own.
 * The bundle's classes live in the framework, so a test reaches them by name (type, service, call).
 * The framework starts once per test JVM and all test classes share it and its logged-in session.
 */
public final class RunningClient
{
    /** Plain jars that Eclipse bundles require by bundle name (as in start.sh). */
    private static final Map<String, String> NAMES = new HashMap<>();
    static
    {
        NAMES.put("batik-css", "org.apache.batik.css");
        NAMES.put("batik-util", "org.apache.batik.util");
        NAMES.put("batik-i18n", "org.apache.batik.i18n");
        NAMES.put("batik-constants", "org.apache.batik.constants");
        NAMES.put("xmlgraphics-commons", "org.apache.xmlgraphics");
        NAMES.put("jakarta.annotation-api", "javax.annotation");
        NAMES.put("javax.inject", "javax.inject");
        NAMES.put("commons-jxpath", "org.apache.commons.jxpath");
    }

    /** The bundles started with the client's bundle, by start level (as in start.sh). */
    private static final Map<String, String> STARTED = new HashMap<>();
    static
    {
        STARTED.put("org.eclipse.equinox.common", "@2:start");
        STARTED.put("org.apache.felix.scr", "@2:start");
        STARTED.put("org.eclipse.equinox.event", "@2:start");
        STARTED.put("org.eclipse.core.runtime", "@start");
        STARTED.put("com.teamcenter.rac.aifrcp", "@start");
    }

    /** The parts' former bundle ids that the code looks resources up by (as start.sh lays them out). */
    private static final String[] FORMER = { "com.teamcenter.rac.imm", "com.teamcenter.rac.imm.io.core", "com.teamcenter.rac.common", "com.teamcenter.rac.pse" };

    private static final Pattern JAR = Pattern.compile("(.+?)-(\\d[\\w.\\-]*)\\.jar");

    private static BundleContext s_context;

    /** The install area and the framework properties the registry database was built with. */
    private static File s_area;
    private static Map<String, String> s_registryProps;

    private RunningClient()
    {
    }

    /** @return whether there is a display for the client (without one its tests are skipped) */
    public static boolean hasDisplay()
    {
        return System.getenv("DISPLAY") != null;
    }

    public static synchronized void start() throws Exception
    {
        // The client's operations report their status on the SWT display, which blocks for good where there is no
        // X display: the tests that start the client are skipped there (CI runs them under Xvfb).
        org.junit.Assume.assumeTrue("the client needs a display", hasDisplay());
        if (s_context != null)
        {
            return;
        }
        File area = Files.createTempDirectory("client").toFile();
        List<String> bundles = new ArrayList<>();
        for (String entry : classPath().split(File.pathSeparator))
        {
            File f = new File(entry).getAbsoluteFile();
            Manifest mf = manifest(f);
            String bsn = mf == null ? null : mf.getMainAttributes().getValue("Bundle-SymbolicName");
            Matcher m = JAR.matcher(f.getName());
            if (f.isFile() && (bsn == null || (m.matches() && NAMES.containsKey(m.group(1)))))
            {
                bsn = NAMES.getOrDefault(m.matches() ? m.group(1) : "", m.matches() ? m.group(1) : f.getName());
                f = wrap(f, bsn, m.matches() ? m.group(2) : "0", new File(area, "wrapped"));
            }
            else if (bsn == null || bsn.startsWith("org.eclipse.osgi;") || bsn.equals("org.eclipse.osgi"))
            {
                continue;
            }
            bundles.add("reference:file:" + f.getPath() + STARTED.getOrDefault(bsn.split(";")[0].trim(), ""));
            if (f.isDirectory() && bsn.split(";")[0].trim().equals("com.teamcenter.rac.aifrcp"))
            {
                for (String former : FORMER)
                {
                    bundles.add("reference:file:" + resources(f, former, new File(area, "former")).getPath());
                }
            }
        }
        Map<String, String> props = new HashMap<>();
        props.put("osgi.install.area", area.toURI().toString());
        props.put("osgi.instance.area", new File(area, "workspace").toURI().toString());
        props.put("osgi.bundles", String.join(",", bundles));
        props.put("osgi.bundles.defaultStartLevel", "4");

        buildRegistry(area, props);
        s_area = area;
        s_registryProps = new HashMap<>(props);

        props.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
        props.put("eclipse.ignoreApp", "true");
        // as start.sh: the client's product (its name titles the health page)
        props.put("eclipse.product", "com.teamcenter.rac.aifrcp.product");
        // as start.sh: without the native file client cache
        System.setProperty("SKIP_FCC", "true");
        // as start.sh: the file client cache's native library (its stand-in) in the client's bundle, there before
        // the first login loads the cache's proxy class (the file transfer test enables the cache)
        File lib = new File("target/classes/libFCCJavaClientProxy64.so");
        String jdk = System.getProperty("java.home");
        if (!lib.exists())
        {
            new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include", "-I" + jdk + "/include/linux", "-o",
                    lib.getPath(), "stubs/src/main/c/FCCJavaClientProxy.c").inheritIO().start().waitFor();
        }
        EclipseStarter.setInitialProperties(props);
        s_context = EclipseStarter.startup(new String[0], null);
    }

    private static Bundle client()
    {
        for (Bundle b : s_context.getBundles())
        {
            if ("com.teamcenter.rac.aifrcp".equals(b.getSymbolicName()))
            {
                return b;
            }
        }
        throw new IllegalStateException("the client's bundle is not installed");
    }

    /** A class of the client's bundle. */
    public static Class<?> type(String name) throws ClassNotFoundException
    {
        return client().loadClass(name);
    }

    /** An instance of the type made without running a constructor: a test sets the fields its call reads. */
    public static Object allocate(Class<?> type) throws Exception
    {
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        return unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), type);
    }

    /**
     * The test's own class (a subclass of a client class, in that class's package) defined beside the client's class,
     * in the client's class loader, so that it extends the client's type and not the test class path's copy.
     */
    public static Class<?> defineBeside(Class<?> local, Class<?> beside) throws Exception
    {
        try (InputStream in = local.getResourceAsStream("/" + local.getName().replace('.', '/') + ".class"))
        {
            return MethodHandles.privateLookupIn(beside, MethodHandles.lookup()).defineClass(in.readAllBytes());
        }
    }

    /** The OSGi service registered under the interface, as the client's bundle sees it. */
    public static Object service(String name)
    {
        BundleContext context = client().getBundleContext();
        return context.getService(context.getServiceReference(name));
    }

    /**
     * Runs all that the display holds: the runnables that earlier tests' operations posted (status line, contexts)
     * wait there ahead of what a test waits for. One left that asks for the workbench, which the test framework does
     * not start, throws and is gone past.
     */
    public static void dispatchAll(Object display) throws Exception
    {
        boolean more = true;
        while (more)
        {
            try
            {
                more = (Boolean) call(display, "readAndDispatch");
            }
            catch (InvocationTargetException e)
            {
                more = true;
            }
        }
    }

    /** Calls the public method of that name that takes as many arguments. */
    public static Object call(Object target, String name, Object... args) throws Exception
    {
        for (Method m : target.getClass().getMethods())
        {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && takes(m.getParameterTypes(), args))
            {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + '.' + name + Arrays.toString(args));
    }

    private static boolean takes(Class<?>[] types, Object[] args)
    {
        for (int i = 0; i < types.length; i++)
        {
            Class<?> t = types[i] == boolean.class ? Boolean.class : types[i];
            if (!t.isInstance(args[i]))
            {
                return false;
            }
        }
        return true;
    }

    /** The session service of the client (ISessionService). */
    public static Object sessions()
    {
        return service("com.teamcenter.rac.services.ISessionService");
    }

    /** Logs in with the credentials, as the login dialog does with the typed ones; returns the status it gets. */
    public static Object logIn(String user, String password, String group, String role) throws Exception
    {
        Object credentials = type("com.teamcenter.rac.aif.kernel.TCSessionCredentials").getConstructor().newInstance();
        call(credentials, "setUserName", user);
        call(credentials, "setPassword", password);
        call(credentials, "setGroup", group);
        call(credentials, "setRole", role);
        call(credentials, "setServerConnection", "Local");

        Object[] status = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        Class<?> type = type("com.teamcenter.rac.aif.kernel.ILoginAuthenticator");
        Object authenticator = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (method.getName().equals("initiateLogin"))
            {
                call(args[0], "performLogin", credentials);
                if (!done.await(2, TimeUnit.MINUTES))
                {
                    throw new IllegalStateException("the login job did not end");
                }
            }
            else if (method.getName().equals("loginPerformed"))
            {
                status[0] = args[0];
                done.countDown();
            }
            else if (method.getName().equals("hashCode"))
            {
                return System.identityHashCode(proxy);
            }
            else if (method.getName().equals("equals"))
            {
                return proxy == args[0];
            }
            else if (method.getName().equals("toString"))
            {
                return "the test's login";
            }
            return null;
        });
        call(sessions(), "addLoginAuthenticator", "com.teamcenter.rac.kernel.TCSession", authenticator);
        call(sessions(), "getSession", "com.teamcenter.rac.kernel.TCSession", true);
        return status[0];
    }

    /** The default session, logged in as the seeded engineer (Engineering, Designer) unless it is already. */
    public static Object session() throws Exception
    {
        Object session = call(sessions(), "getDefaultSession");
        if (session == null || !(Boolean) call(session, "isLoggedIn"))
        {
            Object status = logIn("engineer", "engineer", "Engineering", "Designer");
            if ((Integer) call(status, "getSeverity") != 0)
            {
                throw new IllegalStateException((String) call(status, "getMessage"));
            }
            session = call(sessions(), "getDefaultSession");
        }
        return session;
    }

    /** Logs the default session out if it is logged in, so that the next test class starts from the login. */
    public static void logOut() throws Exception
    {
        if (s_context == null)
        {
            return;
        }
        Object session = call(sessions(), "getDefaultSession");
        if (session != null && (Boolean) call(session, "isLoggedIn"))
        {
            call(session, "logout");
        }
    }

    /** The folder of the registry database in the install area. */
    public static File registryFolder()
    {
        return new File(s_area, "registry");
    }

    /** Runs the RegistryLoader application again over the database it built. */
    public static void rebuildRegistry() throws Exception
    {
        buildRegistry(s_area, s_registryProps);
    }

    /** Runs the RegistryLoader application on the same bundles, as start.sh does before the start. */
    private static void buildRegistry(File area, Map<String, String> props) throws Exception
    {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        for (Map.Entry<String, String> p : props.entrySet())
        {
            cmd.add("-D" + p.getKey() + "=" + p.getValue());
        }
        cmd.add("-cp");
        cmd.add(classPath());
        cmd.add(RunningClient.class.getName());
        cmd.add("-configuration");
        cmd.add(new File(area, "loader-configuration").getPath());
        cmd.add("-application");
        cmd.add("com.teamcenter.rac.util.RegistryLoader");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File(area, "registry-loader.log")).start();
        if (!p.waitFor(5, TimeUnit.MINUTES))
        {
            p.destroyForcibly();
            throw new IllegalStateException("the RegistryLoader application did not end");
        }
    }

    /** The RegistryLoader's JVM: runs the application given in the arguments and ends. */
    public static void main(String[] args) throws Exception
    {
        EclipseStarter.run(args, null);
        System.exit(0);
    }

    /** The test class path (surefire names it apart when it starts the JVM from a manifest-only jar). */
    private static String classPath()
    {
        return System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    }

    private static Manifest manifest(File f) throws IOException
    {
        if (f.isDirectory())
        {
            File mf = new File(f, "META-INF/MANIFEST.MF");
            if (!mf.isFile())
            {
                return null;
            }
            try (InputStream in = new FileInputStream(mf))
            {
                return new Manifest(in);
            }
        }
        if (!f.isFile())
        {
            return null;
        }
        try (JarFile jar = new JarFile(f))
        {
            return jar.getManifest();
        }
    }

    /** A bundle of the former id that holds the client's resources (no classes, manifest or components), as start.sh's. */
    private static File resources(File classes, String bsn, File dir) throws IOException
    {
        dir.mkdirs();
        File bundle = new File(dir, bsn + ".jar");
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
        mf.getMainAttributes().putValue("Bundle-SymbolicName", bsn);
        mf.getMainAttributes().putValue("Bundle-Version", "1.0.0");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(bundle), mf);
                java.util.stream.Stream<java.nio.file.Path> files = Files.walk(classes.toPath()))
        {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files::iterator)
            {
                String name = classes.toPath().relativize(p).toString().replace(File.separatorChar, '/');
                if (Files.isRegularFile(p) && !name.endsWith(".class") && !name.matches("(META-INF|OSGI-INF)/.*|plugin\\.xml"))
                {
                    out.putNextEntry(new JarEntry(name));
                    Files.copy(p, out);
                    out.closeEntry();
                }
            }
        }
        return bundle;
    }

    /** The plain jar as a bundle that exports its packages (as start.sh wraps it). */
    private static File wrap(File jar, String bsn, String jarVersion, File dir) throws IOException
    {
        List<String> digits = new ArrayList<>();
        Matcher d = Pattern.compile("\\d+").matcher(jarVersion);
        while (d.find() && digits.size() < 3)
        {
            digits.add(String.valueOf(Long.parseLong(d.group().length() > 9 ? d.group().substring(0, 9) : d.group())));
        }
        while (digits.size() < 3)
        {
            digits.add("0");
        }
        String version = String.join(".", digits);
        dir.mkdirs();
        File bundle = new File(dir, jar.getName());
        try (JarFile in = new JarFile(jar))
        {
            TreeSet<String> packages = new TreeSet<>();
            for (JarEntry e : Collections.list(in.entries()))
            {
                String n = e.getName();
                if (n.endsWith(".class") && n.indexOf('/') > 0 && !n.startsWith("META-INF"))
                {
                    packages.add(n.substring(0, n.lastIndexOf('/')).replace('/', '.'));
                }
            }
            // packages of the JDK's own modules (javax.xml ... in old API jars) stay the JDK's
            for (Module module : ModuleLayer.boot().modules())
            {
                packages.removeAll(module.getPackages());
            }
            Manifest mf = new Manifest();
            Attributes a = mf.getMainAttributes();
            a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            a.putValue("Bundle-ManifestVersion", "2");
            a.putValue("Bundle-SymbolicName", bsn);
            a.putValue("Bundle-Version", version);
            a.putValue("DynamicImport-Package", "*");
            if (!packages.isEmpty())
            {
                List<String> exports = new ArrayList<>();
                for (String p : packages)
                {
                    exports.add(p + ";version=\"" + version + "\"");
                }
                a.putValue("Export-Package", String.join(",", exports));
            }
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(bundle), mf))
            {
                for (JarEntry e : Collections.list(in.entries()))
                {
                    String n = e.getName();
                    if (n.equalsIgnoreCase("META-INF/MANIFEST.MF") || n.matches("(?i)META-INF/.*\\.(SF|RSA|DSA)"))
                    {
                        continue;
                    }
                    out.putNextEntry(new JarEntry(n));
                    in.getInputStream(e).transferTo(out);
                    out.closeEntry();
                }
            }
        }
        return bundle;
    }
}
