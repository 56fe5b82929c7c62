/*
 * Builds and sends requests for seven remote login-service operations over the SOA connection of a
 * given TCSession. Each static method gets a fresh TcRequest from the shared factory, sets the
 * service and method names, and appends named string arguments in a fixed order. It then prepares
 * the connection's exception handler, invokes the connection's sender, and passes the response to
 * the session's TcResponseHandler. Finally it returns the response wrapped with the session in a
 * TcResponseHelper. The only shared state is the static factory; the call order is setup, then
 * invoke, then handleThis.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

public class TcLoginService {

    /**
     * One factory serves every method, and each call draws new request and argument objects from
     * it, so no request data carries over from one call to the next.
     */
    private static com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory objFactory = new com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory();

    /**
     * Sends four arguments named user, password, group and role, in that order, each holding the
     * caller's string as given. Any exception thrown by the cast, the invoke or handleThis is not
     * caught here and reaches the caller.
     */
    public static TcResponseHelper authenticate(TCSession session, String user, String password, String group,
            String role) throws Exception
    {
        TcRequest req = objFactory.createTcRequest();
        req.setService("TcLoginService");
        req.setMethod("authenticate");

        // The single variable is reassigned for each argument, but every createArgType call yields
        // a new object before it is added. Entries already in the request's list are therefore not
        // changed by later assignments.
        ArgType arg;
        arg = objFactory.createArgType();
        arg.setName("user");
        arg.setVal(user);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("password");
        arg.setVal(password);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("group");
        arg.setVal(group);
        req.getArgs().add(arg);
                
        arg = objFactory.createArgType();
        arg.setName("role");
        arg.setVal(role);
        req.getArgs().add(arg);
        
        // The cast throws ClassCastException if the connection's exception handler is not a
        // ResponseExceptionHandler. Setup runs before invoke so that the handler is prepared for
        // anything raised during the call.
        Connection connection = session.getSoaConnection();
        // Initialize exception handler:
        ((ResponseExceptionHandler) connection.getExceptionHandler()).setup();
        // The service and method names are passed again here, apart from the values set on req. A
        // copied or renamed method has to change both places to the same name.
        TcResponse response = (TcResponse) connection.getSender().invoke(
            "TcLoginService",
            "authenticate",
            req,
            "com.ugsplm.tc.codegen.parser.newreqresp",
            "com.ugsplm.tc.codegen.parser.newreqresp");
        
        // The response goes to the session's handler before it is wrapped. A helper is returned
        // only if handleThis returns without throwing.
        TcResponseHandler.instance(session).handleThis(response);
        
        // The helper keeps both the raw response and the session so callers can read results in
        // the session's context.
        return new TcResponseHelper(response, session);

    }

    /**
     * Matches authenticate, with a fifth argument named locale appended after role. That gives the
     * order user, password, group, role, locale.
     */
    public static TcResponseHelper authenticateWithLocale(TCSession session, String user, String password, String group,
            String role, String locale) throws Exception
    {
        TcRequest req = objFactory.createTcRequest();
        req.setService("TcLoginService");
        req.setMethod("authenticateWithLocale");

        ArgType arg;
        arg = objFactory.createArgType();
        arg.setName("user");
        arg.setVal(user);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("password");
        arg.setVal(password);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("group");
        arg.setVal(group);
        req.getArgs().add(arg);
                
        arg = objFactory.createArgType();
        arg.setName("role");
        arg.setVal(role);
        req.getArgs().add(arg);
        
        // The locale string is sent unchanged, with no check or normalisation on this side.
        arg = objFactory.createArgType();
        arg.setName("locale");
        arg.setVal(locale);
        req.getArgs().add(arg);
        
        Connection connection = session.getSoaConnection();
        // Initialize exception handler:
        ((ResponseExceptionHandler) connection.getExceptionHandler()).setup();
        TcResponse response = (TcResponse) connection.getSender().invoke(
            "TcLoginService",
            "authenticateWithLocale",
            req,
            "com.ugsplm.tc.codegen.parser.newreqresp",
            "com.ugsplm.tc.codegen.parser.newreqresp");
        
        TcResponseHandler.instance(session).handleThis(response);
        
        return new TcResponseHelper(response, session);

    }
    
    /**
     * Sends the same four credential arguments as authenticate plus autoLoginAllowed, which is the
     * only argument of this method that is not passed in as a string.
     */
    public static TcResponseHelper login(TCSession session, String user, String password, String group,
            String role, int autoLoginAllowed) throws Exception
    {
        TcRequest req = objFactory.createTcRequest();
        req.setService("TcLoginService");
        req.setMethod("login");

        ArgType arg;
        arg = objFactory.createArgType();
        arg.setName("user");
        arg.setVal(user);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("password");
        arg.setVal(password);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("group");
        arg.setVal(group);
        req.getArgs().add(arg);
                
        arg = objFactory.createArgType();
        arg.setName("role");
        arg.setVal(role);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("autoLoginAllowed");
        // The int is turned into its decimal text before sending. For example, 1 becomes "1" and
        // -1 becomes "-1", so the server receives a string and never a number.
        arg.setVal(String.valueOf(autoLoginAllowed));
        req.getArgs().add(arg);
        
        Connection connection = session.getSoaConnection();
        // Initialize exception handler:
        ((ResponseExceptionHandler) connection.getExceptionHandler()).setup();
        TcResponse response = (TcResponse) connection.getSender().invoke(
            "TcLoginService",
            "login",
            req,
            "com.ugsplm.tc.codegen.parser.newreqresp",
            "com.ugsplm.tc.codegen.parser.newreqresp");
        
        TcResponseHandler.instance(session).handleThis(response);
        
        return new TcResponseHelper(response, session);

    }
    
    /**
     * Sends six arguments in the order user, password, group, role, locale, autoLoginAllowed. Here
     * locale comes before the converted flag, unlike login, where the flag is fifth.
     */
    public static TcResponseHelper loginWithLocale(TCSession session, String user, String password, String group,
            String role, String locale, int autoLoginAllowed) throws Exception
    {
        TcRequest req = objFactory.createTcRequest();
        req.setService("TcLoginService");
        req.setMethod("loginWithLocale");

        ArgType arg;
        arg = objFactory.createArgType();
        arg.setName("user");
        arg.setVal(user);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("password");
        arg.setVal(password);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("group");
        arg.setVal(group);
        req.getArgs().add(arg);
                
        arg = objFactory.createArgType();
        arg.setName("role");
        arg.setVal(role);
        req.getArgs().add(arg);
        
        arg = objFactory.createArgType();
        arg.setName("locale");
        arg.setVal(locale);
        req.getArgs().add(arg);
        
        // Converted the same way as in login: an int value of 0 is sent as the text "0".
        arg = objFactory.createArgType();
        arg.setName("autoLoginAllowed");
        arg.setVal(String.valueOf(autoLoginAllowed));
        req.getArgs().add(arg);
        
        Connection connection = session.getSoaConnection();
        // Initialize exception handler:
        ((ResponseExceptionHandler) connection.getExceptionHandler()).setup();
        TcResponse response = (TcResponse) connection.getSender().invoke(
            "TcLoginService",
            "loginWithLocale",
            req,
            "com.ugsplm.tc.codegen.parser.newreqresp",
            "com.ugsplm.tc.codegen.parser.newreqresp");
        
        TcResponseHandler.instance(session).handleThis(response);
        
        return new TcResponseHelper(response, session);

    }

    /**
     * Sends one argument, named exactly "i", carrying the int parameter as decimal text. For
     * example, passing 2 produces an argument i with value "2".
     */
    public static TcResponseHelper logout(TCSession session, int i) throws Exception
    {
        TcRequest req = objFactory.createTcRequest();
        req.setService("TcLoginService");
        req.setMethod("logout");

        ArgType arg;
        arg = objFactory.createArgType();
        arg.setName("i");
        // The argument name matches the parameter name as written, so a renamed parameter does not
        // change what is sent unless this string is changed too.
        arg.setVal(String.valueOf(i));
        req.getArgs().add(arg);
        
        Connection connection = session.getSoaConnection();
        // Initialize exception handler:
        ((ResponseExceptionHandler) connection.getExceptionHandler()).setup();
        TcResponse response = (TcResponse) connection.getSender().invoke(
            "TcLoginService",
            "logout",
            req,
            "com.ugsplm.tc.codegen.parser.newreqresp",
            "com.ugsplm.tc.codegen.parser.newreqresp");
        
        TcResponseHandler.instance(session).handleThis(response);
        
        return new TcResponseHelper(response, session);

    }

    /**
     * Sends no arguments, so the request carries only its service and method names. The rest of
     * the flow (setup, invoke, handleThis, wrap) is the same as in the other methods.
     */
    public static TcResponseHelper heartbeat(TCSession session) throws Exception
    {
        TcRequest req = objFactory.createTcRequest();
        req.setService("TcLoginService");
        req.setMethod("heartbeat");

        
        Connection connection = session.getSoaConnection();
        // Initialize exception handler:
        ((ResponseExceptionHandler) connection.getExceptionHandler()).setup();
        // Even with an empty argument list, the request object is still passed to invoke in the
        // same way as for the other operations.
        TcResponse response = (TcResponse) connection.getSender().invoke(
            "TcLoginService",
            "heartbeat",
            req,
            "com.ugsplm.tc.codegen.parser.newreqresp",
            "com.ugsplm.tc.codegen.parser.newreqresp");
        
        TcResponseHandler.instance(session).handleThis(response);
        
        return new TcResponseHelper(response, session);

    }

    /**
     * Has the same shape as heartbeat, an argument-free request, and differs only in the method
     * name set on the request and passed to invoke.
     */
    public static TcResponseHelper getServerInfo(TCSession session) throws Exception
    {
        TcRequest req = objFactory.createTcRequest();
        req.setService("TcLoginService");
        req.setMethod("getServerInfo");

        
        Connection connection = session.getSoaConnection();
        // Initialize exception handler:
        ((ResponseExceptionHandler) connection.getExceptionHandler()).setup();
        TcResponse response = (TcResponse) connection.getSender().invoke(
            "TcLoginService",
            "getServerInfo",
            req,
            "com.ugsplm.tc.codegen.parser.newreqresp",
            "com.ugsplm.tc.codegen.parser.newreqresp");
        
        // As in every method here, the helper is built only after the session's handler has
        // processed this response.
        TcResponseHandler.instance(session).handleThis(response);
        
        return new TcResponseHelper(response, session);

    }

}
