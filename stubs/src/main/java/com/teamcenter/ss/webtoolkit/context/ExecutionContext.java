package com.teamcenter.ss.webtoolkit.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for ExecutionContext of the sign-on web toolkit, outside code: the values of one
 * request, the errors it collected, and the user's and the application's contexts it belongs to.
 */
public class ExecutionContext
{
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    private final List<Object> errors = new ArrayList<Object>();
    private final UserContext userContext;
    private final GlobalContext globalContext;
    private final Locale locale;

    public ExecutionContext(UserContext userContext, GlobalContext globalContext, Locale locale)
    {
        this.userContext = userContext;
        this.globalContext = globalContext;
        this.locale = locale;
    }

    public Object getAttrValue(String name)
    {
        return attributes.get(name);
    }

    /**
     * Keeps the value under the name; a null value removes it.
     */
    public void setAttrValue(String name, Object value)
    {
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }

    public synchronized void addError(String message)
    {
        errors.add(message);
    }

    public synchronized void addError(Throwable error)
    {
        errors.add(error);
    }

    public synchronized boolean hasErrors()
    {
        return !errors.isEmpty();
    }

    public synchronized List<Object> getErrors()
    {
        return new ArrayList<Object>(errors);
    }

    public Locale getLocale()
    {
        return locale;
    }

    public UserContext getUserContext()
    {
        return userContext;
    }

    public GlobalContext getGlobalContext()
    {
        return globalContext;
    }

    /**
     * The values kept for one user across the user's requests.
     */
    public static class UserContext
    {
        private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

        public Object getAttrValue(String name)
        {
            return attributes.get(name);
        }

        public void setAttrValue(String name, Object value)
        {
            if (value == null)
                attributes.remove(name);
            else
                attributes.put(name, value);
        }
    }

    /**
     * The settings of the application, shared by all its users.
     */
    public static class GlobalContext
    {
        private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

        public Object getAttrValue(String name)
        {
            return attributes.get(name);
        }

        public void setAttrValue(String name, Object value)
        {
            if (value == null)
                attributes.remove(name);
            else
                attributes.put(name, value);
        }
    }
}
