// Part of the stand-in for the PLM server (a host program, not part of this project): what an
// operation answers, before it is built into the operation's output class.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply
{
    /**
     * What goes into a service data: the objects an operation created, updated, returned plainly
     * or changed the children of, the UIDs it deleted, and its partial errors.
     */
    static final class Data
    {
        final List<ServerObject> created = new ArrayList<ServerObject>();
        final List<ServerObject> updated = new ArrayList<ServerObject>();
        final List<ServerObject> plain = new ArrayList<ServerObject>();
        final List<ServerObject> childChanged = new ArrayList<ServerObject>();
        final List<String> deleted = new ArrayList<String>();
        final List<Error> errors = new ArrayList<Error>();

        Data plain(ServerObject o)
        {
            if (o != null && !plain.contains(o))
            {
                plain.add(o);
            }
            return this;
        }

        Data error(int code, String message, String clientId, ServerObject object)
        {
            errors.add(new Error(code, message, clientId, object));
            return this;
        }
    }

    /**
     * A partial error: code, message, the input it belongs to (client id) and object.
     */
    static final class Error
    {
        final int code;
        final String message;
        final String clientId;
        final ServerObject object;

        Error(int code, String message, String clientId, ServerObject object)
        {
            this.code = code;
            this.message = message;
            this.clientId = clientId;
            this.object = object;
        }
    }

    /** The output's fields by name; "serviceData" holds a Data. */
    final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    /** The reply's service data (also under the field "serviceData"). */
    final Data data = new Data();

    /** A value that is the whole output (an operation returning a string, a list ...), or null. */
    Object value;

    Reply()
    {
        fields.put("serviceData", data);
    }

    Reply put(String field, Object v)
    {
        fields.put(field, v);
        return this;
    }

    static Reply of(Object value)
    {
        Reply r = new Reply();
        r.value = value;
        return r;
    }
}
