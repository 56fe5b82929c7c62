// Part of the stand-in for the PLM server (a host program, not part of this project): one request
// as a handler sees it.
package standin.server;

import java.lang.reflect.Method;
import java.util.Map;

final class Request
{
    final Session session;
    /** The service port, e.g. Core-2011-06-Session. */
    final String port;
    final String operation;
    /** The wire input of a service stub's request, or null. */
    final Object input;
    /** The arguments of a typed operation, or null. */
    final Object[] args;
    /** The typed operation's method, or null. */
    final Method method;
    final Map<String, ?> state;
    final Marshal marshal;

    Request(Session session, String port, String operation, Object input, Object[] args, Method method, Map<String, ?> state, Marshal marshal)
    {
        this.session = session;
        this.port = port;
        this.operation = operation;
        this.input = input;
        this.args = args;
        this.method = method;
        this.state = state;
        this.marshal = marshal;
        marshal.session = session;
    }

    /**
     * @return the argument of the typed operation at the index, or the wire input's field of the
     *         name
     */
    Object in(int index, String name)
    {
        if (args != null)
        {
            return index < args.length ? args[index] : null;
        }
        return Marshal.get(input, name);
    }

    /**
     * @return the named parameter: of the typed operation (by its InputParam names), else the wire
     *         input's field
     */
    Object param(String name)
    {
        if (args != null && method != null)
        {
            com.teamcenter.soa.internal.client.parse.InputParam ip = method.getAnnotation(com.teamcenter.soa.internal.client.parse.InputParam.class);
            if (ip != null)
            {
                String[] names = ip.names();
                for (int i = 0; i < names.length && i < args.length; i++)
                {
                    if (names[i].equals(name))
                    {
                        return args[i];
                    }
                }
            }
            return null;
        }
        return Marshal.get(input, name);
    }
}
