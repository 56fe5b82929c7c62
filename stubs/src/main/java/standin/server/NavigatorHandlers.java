// Part of the stand-in for the PLM server (a host program, not part of this project): the children
// of objects as the navigator's trees ask for them.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NavigatorHandlers
{
    private NavigatorHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        // getChildren({obj, propertyNames}[]): the objects each named property (a reference or a
        // relation) holds; without names, those of the properties the preference
        // <type>_DefaultChildProperties lists for the object's type or its nearest parent type
        server.register("Core-DataManagement", "getChildren", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                Map<Object, Object> objectWithChildren = new LinkedHashMap<Object, Object>();
                for (Object in : Marshal.list(r.in(0, "inputData")))
                {
                    ServerObject o = r.marshal.object(Marshal.get(in, "obj"));
                    if (o == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The object " + Marshal.text(Marshal.get(in, "obj")) + " does not exist.", null, null);
                        continue;
                    }
                    List<String> names = new ArrayList<String>();
                    for (Object name : Marshal.list(Marshal.get(in, "propertyNames")))
                    {
                        names.add(Marshal.text(name));
                    }
                    if (names.isEmpty())
                    {
                        names = defaultChildProperties(store, o.type);
                    }
                    List<Object> outputs = new ArrayList<Object>();
                    for (String name : names)
                    {
                        List<ServerObject> children = IcctHandlers.related(store, o, name);
                        for (ServerObject child : children)
                        {
                            reply.data.plain(child);
                        }
                        outputs.add(Marshal.struct("propertyName", name, "children", children));
                    }
                    reply.data.plain(o);
                    objectWithChildren.put(o, outputs);
                }
                return reply.put("objectWithChildren", objectWithChildren);
            }
        });
    }

    private static List<String> defaultChildProperties(Store store, TypeDef type)
    {
        for (TypeDef t = type; t != null; t = t.parent)
        {
            List<String> names = store.preferences("site").get(t.name + "_DefaultChildProperties");
            if (names != null)
            {
                return names;
            }
        }
        return new ArrayList<String>();
    }
}
