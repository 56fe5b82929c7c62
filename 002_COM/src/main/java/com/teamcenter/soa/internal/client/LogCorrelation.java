package com.teamcenter.soa.internal.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * The correlation id of the current thread's request, written into log lines so the lines of
 * one request can be found: a stack of parts (connection, user, request number, retry markers)
 * joined by dots, e.g. 01.user1.00042.
 */
public final class LogCorrelation
{
    private static final ThreadLocal<Deque<String>> parts = new ThreadLocal<Deque<String>>()
    {
        @Override
        protected Deque<String> initialValue()
        {
            return new ArrayDeque<String>();
        }
    };

    private LogCorrelation()
    {
    }

    public static void push(String part)
    {
        parts.get().addLast(part == null ? "" : part);
    }

    /**
     * Removes the last part pushed; does nothing on an empty stack.
     */
    public static void pop()
    {
        Deque<String> d = parts.get();
        if (!d.isEmpty())
        {
            d.removeLast();
        }
    }

    public static String getId()
    {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = parts.get().iterator(); it.hasNext();)
        {
            sb.append(it.next());
            if (it.hasNext())
            {
                sb.append('.');
            }
        }
        return sb.toString();
    }
}
