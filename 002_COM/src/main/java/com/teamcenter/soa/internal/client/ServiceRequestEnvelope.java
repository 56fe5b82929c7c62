/*
 * Collects session headers as name/value pairs and one request text, then writes them as an XML
 * envelope with the headers as pair elements and the request in a CDATA body.
 */
package com.teamcenter.soa.internal.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request document wrapped with the client's session state as headers.
 */
public class ServiceRequestEnvelope
{
    private static final String NAMESPACE = "http://teamcenter.com/Schemas/Soa/2006-09/ClientContext";

    /**
     * Insertion-ordered; adding an existing name replaces its value in place, and
     * getSessionHeaders returns this map itself.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String request = "";

    public void addSessionHeader(String name, String value)
    {
        headers.put(name, value == null ? "" : value);
    }

    public void addSessionHeader(String name, boolean value)
    {
        headers.put(name, Boolean.toString(value));
    }

    public void addSessionHeader(String name, int value)
    {
        headers.put(name, Integer.toString(value));
    }

    public void addServiceRequest(String request)
    {
        this.request = request == null ? "" : request;
    }

    public Map<String, String> getSessionHeaders()
    {
        return headers;
    }

    public String toXMLString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<RequestEnvelope xmlns=\"").append(NAMESPACE).append("\"><header>");
        for (Map.Entry<String, String> e : headers.entrySet())
        {
            sb.append("<pair name=\"").append(escape(e.getKey())).append("\" value=\"").append(escape(e.getValue())).append("\"/>");
        }
        // Each "]]>" closes the CDATA section after "]]" and opens a new one for ">": "a]]>b"
        // becomes "a]]]]><![CDATA[>b", which reads back as "a]]>b".
        sb.append("</header><body><![CDATA[").append(request.replace("]]>", "]]]]><![CDATA[>")).append("]]></body></RequestEnvelope>");
        return sb.toString();
    }

    private static String escape(String s)
    {
        // & is replaced first so the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
