/*
 * Hands log4j2 one fixed logger context named "Teamcenter" for every request, whatever the caller
 * class, class loader or configuration location.
 */
package com.teamcenter.rac.util.log;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.selector.ContextSelector;

/**
 * Selects and creates logger contexts for a logger.
 */
public class TcContextSelector implements ContextSelector
{
    private final LoggerContext CONTEXT = new TcLoggerContext("Teamcenter");

    @Override
    public LoggerContext getContext(final String fqcn, final ClassLoader loader, final boolean currentContext)
    {
        return CONTEXT;
    }

    @Override
    public LoggerContext getContext(final String fqcn, final ClassLoader loader, final boolean currentContext, final URI configLocation)
    {
        return CONTEXT;
    }

    @Override
    public List<LoggerContext> getLoggerContexts()
    {
        return Arrays.asList(CONTEXT);
    }

    /**
     * Nothing is removed, so later calls keep returning the same context even after a caller asks
     * to remove it.
     */
    @Override
    public void removeContext(final LoggerContext context)
    {
        // intentionally left blank
    }
}
