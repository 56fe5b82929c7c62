/*
 * Runs an anonymous AbstractRequestProcessor through processRequest, with one dynamic proxy
 * standing in for both the servlet request and the response. Both proxies share a single handler
 * and its map, so the request's parameters come from that map and the headers the response is
 * given go into it too. The test then reads the CORS header back from that map. The request URL is
 * fixed at plm.example:8080, and the agent URL decides whether an origin comes back.
 */
package com.teamcenter._ss.webtoolkit.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.servlet.RequestReader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * A session agent's request to the sign-on server: the agent's origin is sent back as the allowed CORS origin
 * (with credentials) when it is the server's own.
 */
public class AbstractRequestProcessorTest
{
    @Test
    public void onlyTheServersOwnOriginIsAllowed()
    {
        // The agent page has the same scheme, host and port as the request URL, so the origin
        // comes back without the agent page's path.
        assertEquals("http://plm.example:8080", allowedOrigin("http://plm.example:8080/sso/agent.html"));
        // The host and port differ from the request's, so the header is never set and the map
        // lookup gives null.
        assertNull(allowedOrigin("http://web.example:3000/agent.html"));
    }

    /** The allowed origin that a logged-on session agent's request with that agent URL gets back. */
    private static String allowedOrigin(String agentUrl)
    {
        Map<String, String> values = new HashMap<>();
        values.put("session_agent_id", "agent-1");
        values.put("session_agent_url", agentUrl);
        // One handler serves both proxies: getParameter reads the map, and addHeader or setHeader
        // writes into the same map.
        InvocationHandler handler = (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getParameter":
                return values.get(args[0]);
            case "getRequestURL":
                return new StringBuffer("http://plm.example:8080/sso/login");
            case "addHeader":
            case "setHeader":
                values.put((String) args[0], (String) args[1]);
                return null;
            default:
                // A proxy may not return null for a primitive return type without a
                // NullPointerException, so boolean and int methods get false and 0. Other methods
                // get null.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
            }
        };
        ClassLoader loader = AbstractRequestProcessorTest.class.getClassLoader();
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(loader, new Class<?>[] { HttpServletRequest.class }, handler);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(loader, new Class<?>[] { HttpServletResponse.class }, handler);
        AbstractRequestProcessor processor = new AbstractRequestProcessor()
        {
            @Override
            protected String doProcessRequest(ExecutionContext context, RequestReader requestReader, HttpServletResponse r)
            {
                // The page name is returned but displayPage does nothing, so no page is rendered
                // and only the headers matter.
                return "/sso/agent/status.jsp";
            }

            @Override
            protected void displayPage(ExecutionContext context, String page, RequestReader requestReader, HttpServletResponse r)
            {
            }
        };
        processor.initialize(new ApplicationContext());
        processor.processRequest(new ExecutionContext(new ExecutionContext.UserContext(), new ExecutionContext.GlobalContext(), Locale.ENGLISH),
                new RequestReader(request), response);
        // This is null when no Access-Control-Allow-Origin header was written, because the map
        // holds no such key.
        return values.get("Access-Control-Allow-Origin");
    }
}
