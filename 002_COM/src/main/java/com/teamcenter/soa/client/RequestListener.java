package com.teamcenter.soa.client;

/**
 * Hears of every request sent to the server and of its response.
 */
public interface RequestListener
{
    /**
     * One request or response: its correlation id, service, operation and document.
     */
    public static class Info
    {
        public final String id;
        public final String service;
        public final String operation;
        public final String xmlDocument;
        /** Where the request was made, for a listener that shows call stacks. */
        public final Throwable callStack;

        public Info(String id, String service, String operation, String xmlDocument)
        {
            this.id = id;
            this.service = service;
            this.operation = operation;
            this.xmlDocument = xmlDocument;
            this.callStack = new Throwable();
        }
    }

    /**
     * A listener that may also ask whether responses are to be collected.
     */
    public static interface RequestListener2 extends RequestListener
    {
        public boolean collectResponse();
    }

    public void serviceRequest(Info info);

    public void serviceResponse(Info info);
}
