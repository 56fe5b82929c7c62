// Stand-in for the PLM server, a host program that is not part of this project: a plain in-process
// server that the client's Transport hands its requests to. It keeps users, groups, roles,
// objects with their properties and relations, preferences and file tickets in memory (Store),
// seeded from standin/server/seed.txt; it answers login for its users and refuses a wrong
// password, creates, reads, updates and deletes objects for real, hands out tickets to local
// files, and refuses every licence check.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.internal.client.model.PopulateModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class StandInServer
{
    /**
     * An operation of the server.
     */
    interface Handler
    {
        Reply handle(Request request) throws Exception;
    }

    /** The code of the error that a licence check answers. */
    static final int NO_LICENCE = 515126;

    private static final Pattern LICENCE_CHECK = Pattern.compile("(?i)(check|checkout|request|acquire|consume|reserve)\\w*licen[cs]e\\w*");

    private static StandInServer instance;

    final Store store = new Store();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    /**
     * @return the server, seeded at the first call
     */
    public static synchronized StandInServer getInstance()
    {
        if (instance == null)
        {
            instance = new StandInServer();
        }
        return instance;
    }

    /**
     * Whether the secret is the password of the user of the id (the sign-on stand-in checks its prompt by it).
     */
    public boolean isPassword(String userId, String secret)
    {
        String password = store.passwords.get(userId);
        return password != null && password.equals(secret);
    }

    private StandInServer()
    {
        InputStream in = StandInServer.class.getResourceAsStream("seed.txt");
        if (in == null)
        {
            throw new IllegalStateException("The seed standin/server/seed.txt is not on the class path.");
        }
        try
        {
            try
            {
                store.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("The seed cannot be read: " + e.getMessage(), e);
        }
        SessionHandlers.register(this);
        DataHandlers.register(this);
        IcctHandlers.register(this);
        ApplicationHandlers.register(this);
        WorkflowHandlers.register(this);
        ConfigurationHandlers.register(this);
        BomHandlers.register(this);
        ClassificationHandlers.register(this);
        ClassificationAdminHandlers.register(this);
        NotificationHandlers.register(this);
        StructureEditHandlers.register(this);
        VendorHandlers.register(this);
        MaterialHandlers.register(this);
        ProjectHandlers.register(this);
        SystemHandlers.register(this);
        AdministrationHandlers.register(this);
        ScheduleHandlers.register(this);
        SearchHandlers.register(this);
        ImportExportHandlers.register(this);
        EngineeringHandlers.register(this);
        ChangeHandlers.register(this);
        CommonCommandHandlers.register(this);
        CommonJobHandlers.register(this);
        DatasetHandlers.register(this);
        ApplicationInterfaceHandlers.register(this);
        ResourceManagerHandlers.register(this);
        ReportHandlers.register(this);
    }

    /**
     * @param service the service's library and name (e.g. Core-Session) or an ICT- port
     */
    void register(String service, String operation, Handler handler)
    {
        handlers.put(service + "." + operation, handler);
    }

    /**
     * @return the handler registered for the operation, or null
     */
    Handler handler(String service, String operation)
    {
        return handlers.get(service + "." + operation);
    }

    /**
     * @return the port without its version: Core-2011-06-Session gives Core-Session
     */
    static String serviceOf(String port)
    {
        return port.replaceFirst("-\\d{4}-\\d{2}-", "-");
    }

    private synchronized Session session(String clientId)
    {
        Session s = sessions.get(clientId);
        if (s == null)
        {
            s = new Session(clientId);
            sessions.put(clientId, s);
        }
        return s;
    }

    synchronized void endSession(Session s)
    {
        sessions.remove(s.clientId);
    }

    /**
     * A request of a service stub: its wire input object; returns the wire output object.
     */
    public Object invoke(String clientId, Map<String, ?> state, String serviceName, String operationName, Object input, PopulateModel model)
            throws InternalServerException, InvalidUserException, InvalidCredentialsException, ServiceException
    {
        Marshal marshal = new Marshal(store, model);
        Request request = new Request(session(clientId), serviceName, operationName, input, null, null, state, marshal);
        Reply reply = dispatch(request);
        Class<?> out = outputClass(input, reply);
        if (out == null)
        {
            return reply.value;
        }
        if (reply.value == null && out.getSimpleName().equals("ServiceData"))
        {
            // an output that is the service data itself
            return marshal.build(out, reply.data);
        }
        return reply.value != null ? marshal.build(out, reply.value) : marshal.build(out, reply.fields);
    }

    /**
     * A typed operation with its arguments; returns the operation's result, built into the
     * declared return type of the operation's method.
     */
    public Object invoke3(String clientId, Map<String, ?> state, String portName, String operationName, Object[] args, Class<?> serviceInterface,
            PopulateModel model) throws InternalServerException, InvalidUserException, InvalidCredentialsException, ServiceException
    {
        Method method = operation(serviceInterface, operationName, args);
        if (method == null && serviceInterface.getPackage().getName().matches(".*\\._\\d{4}_\\d{2}"))
        {
            // A release's interface holds only the structures: the operation is declared by the
            // service class of the package above (pkg._2010_04.DataManagement: pkg.DataManagementService).
            String pkg = serviceInterface.getPackage().getName();
            try
            {
                method = operation(Class.forName(pkg.substring(0, pkg.lastIndexOf('.')) + "." + serviceInterface.getSimpleName() + "Service"), operationName, args);
            }
            catch (ClassNotFoundException e)
            {
                // no service class: the result stays untyped
            }
        }
        Marshal marshal = new Marshal(store, model);
        Request request = new Request(session(clientId), portName, operationName, null, args, method, state, marshal);
        Reply reply;
        try
        {
            reply = dispatch(request);
        }
        catch (ServiceException e)
        {
            if (portName.startsWith("ICT-"))
            {
                // The object interface reports an error as its own exception, returned as the result.
                return icctException(e);
            }
            throw e;
        }
        if (method == null || method.getReturnType() == void.class)
        {
            return null;
        }
        Type target = method.getGenericReturnType();
        if (reply.value != null)
        {
            return marshal.build(target, reply.value);
        }
        Class<?> rt = method.getReturnType();
        if (com.teamcenter.soa.client.model.ServiceData.class.isAssignableFrom(rt))
        {
            return marshal.build(target, reply.data);
        }
        return marshal.build(target, reply.fields);
    }

    /**
     * @return the method of the operation in the service class, or null
     */
    private static Method operation(Class<?> service, String operationName, Object[] args)
    {
        Method first = null;
        for (Method m : service.getMethods())
        {
            if (m.getName().equals(operationName))
            {
                if (args != null && accepts(m.getParameterTypes(), args))
                {
                    return m;
                }
                first = first == null ? m : first;
            }
        }
        return first;
    }

    /**
     * @return true when the arguments fit the parameter types (an overload of the operation)
     */
    private static boolean accepts(Class<?>[] types, Object[] args)
    {
        if (types.length != args.length)
        {
            return false;
        }
        for (int i = 0; i < types.length; i++)
        {
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
            {
                return false;
            }
        }
        return true;
    }

    private static Object icctException(ServiceException e)
    {
        try
        {
            Object x = Class.forName("com.teamcenter.soaictstubs.ICCTException").getConstructor(String.class).newInstance(e.getMessage());
            Marshal.setField(x, "errorCodeCount", Integer.valueOf(1));
            Marshal.setField(x, "errorCodes", new int[] { e.getErrors().length > 0 ? e.getErrors()[0].code : 0 });
            Marshal.setField(x, "errorSeverities", new int[] { 3 });
            Marshal.setField(x, "errorStrings", new String[] { e.getMessage() });
            return x;
        }
        catch (Exception ex)
        {
            return e;
        }
    }

    /**
     * The output class of a wire request: the one the handler names ("@class"), else the input's
     * class with Input changed to Response or Output.
     */
    private static Class<?> outputClass(Object input, Reply reply)
    {
        Object named = reply.fields.get("@class");
        reply.fields.remove("@class");
        try
        {
            if (named instanceof String)
            {
                return Class.forName((String) named);
            }
            if (input == null)
            {
                return null;
            }
            String in = input.getClass().getName();
            if (in.endsWith("Input"))
            {
                String base = in.substring(0, in.length() - "Input".length());
                for (String suffix : new String[] { "Response", "Output" })
                {
                    Class<?> c = inVersions(base + suffix);
                    if (c != null)
                    {
                        return c;
                    }
                }
            }
            return Class.forName("com.teamcenter.schemas.soa._2006_03.base.ServiceData");
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    private static final Pattern VERSION = Pattern.compile("\\._(\\d{4})_(\\d{2})\\.");

    /**
     * @return the class of the name, else the class of its simple name in the newest earlier
     *         version of its package (a later input may keep an earlier output), or null
     */
    private static Class<?> inVersions(String name)
    {
        java.util.regex.Matcher m = VERSION.matcher(name);
        if (!m.find())
        {
            m = null;
        }
        int first = m == null ? 0 : Integer.parseInt(m.group(1)) * 12 + Integer.parseInt(m.group(2)) - 1;
        for (int v = first; v >= (m == null ? 0 : 2006 * 12); v--)
        {
            try
            {
                return Class.forName(m == null ? name
                        : name.substring(0, m.start()) + String.format("._%04d_%02d.", v / 12, v % 12 + 1) + name.substring(m.end()));
            }
            catch (ClassNotFoundException e)
            {
                // try the version before
            }
        }
        return null;
    }

    private Reply dispatch(Request request) throws InternalServerException, InvalidUserException, InvalidCredentialsException, ServiceException
    {
        String op = request.operation;
        // the licence service (FlexLM) answers nothing but licence requests: each is refused
        if (LICENCE_CHECK.matcher(op).matches() || serviceOf(request.port).contains("FlexLM"))
        {
            throw new ServiceException("No licence is available for " + op + ".", NO_LICENCE, 3);
        }
        Handler h = handlers.get(serviceOf(request.port) + "." + op);
        if (h == null && request.port.startsWith("ICT-"))
        {
            h = handlers.get("ICT-*." + op);
        }
        if (h == null)
        {
            throw new InternalServerException("The operation " + request.port + "." + op + " is not served.");
        }
        if (!request.session.loggedIn() && !SessionHandlers.OPEN.contains(op))
        {
            throw new InvalidUserException("The session is not logged in.");
        }
        try
        {
            synchronized (this)
            {
                return h.handle(request);
            }
        }
        catch (InternalServerException e)
        {
            throw e;
        }
        catch (InvalidUserException e)
        {
            throw e;
        }
        catch (InvalidCredentialsException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new InternalServerException("The operation " + request.port + "." + op + " failed: " + e);
        }
    }

    /**
     * @return the local file that a file ticket this server handed out stands for, null for an
     *         unknown ticket
     */
    public synchronized File getTicketFile(String ticket)
    {
        return store.tickets.get(ticket);
    }

    /**
     * A request written as a JSON document (its body is the operation's input); returns the reply
     * as a JSON document. A refused login or a service error comes back as an error document.
     */
    public String invokeDocument(String clientId, String serviceName, String operationName, String document, String servicesPath)
            throws InternalServerException
    {
        Object input;
        try
        {
            input = JsonDocuments.input(document);
        }
        catch (RuntimeException e)
        {
            throw new InternalServerException("The request of " + serviceName + "." + operationName + " is no JSON document: " + e.getMessage());
        }
        Request request = new Request(session(clientId), serviceName, operationName, input, null, null, null, new Marshal(store, null));
        try
        {
            return JsonDocuments.reply(dispatch(request));
        }
        catch (ServiceException e)
        {
            return JsonDocuments.error("ServiceException", e.getErrors().length > 0 ? e.getErrors()[0].code : 0, e.getMessage());
        }
        catch (InvalidCredentialsException e)
        {
            return JsonDocuments.error("InvalidCredentialsException", SessionHandlers.LOGIN_REFUSED, e.getMessage());
        }
        catch (InvalidUserException e)
        {
            return JsonDocuments.error("InvalidUserException", 0, e.getMessage());
        }
    }
}
