// Part of the stand-in for the PLM server (a host program, not part of this project): the server's
// own display strings (its text values), its global constants and its information about itself.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SystemHandlers
{
    private SystemHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("TcSystemService", "cacheTextValues", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The texts of the ids come back with the response; the client caches them.
                List<Object> texts = new ArrayList<Object>();
                for (Object a : Marshal.list(Marshal.get(r.input, "args")))
                {
                    if ("ids".equals(Marshal.str(a, "name")))
                    {
                        for (Object e : Marshal.list(Marshal.get(a, "array.entries")))
                        {
                            String id = Marshal.str(e, "val");
                            texts.add(Marshal.struct("id", id, "value", text(store, id)));
                        }
                    }
                }
                return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse").put("tcTexts", texts);
            }
        });
        server.register("Core-Session", "getDisplayStrings", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                List<Object> output = new ArrayList<Object>();
                for (Object key : Marshal.list(r.in(0, "info")))
                {
                    output.add(Marshal.struct("key", Marshal.text(key), "value", text(store, Marshal.text(key))));
                }
                return new Reply().put("output", output);
            }
        });
        StandInServer.Handler constants = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // One value list per name asked, in order; a constant the server does not know
                // has no values.
                List<Object> values = new ArrayList<Object>();
                for (Object name : Marshal.list(r.in(0, "keys")))
                {
                    List<String> v = store.constants.get(Marshal.text(name));
                    values.add(Marshal.struct("key", Marshal.text(name), "value", v == null ? new ArrayList<String>() : v));
                }
                return new Reply().put("constantValues", values);
            }
        };
        server.register("Businessmodeler-Constants", "getGlobalConstantValues", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the earlier release: one value per name asked, several joined by commas
                List<Object> values = new ArrayList<Object>();
                for (Object name : Marshal.list(r.in(0, "keys")))
                {
                    List<String> v = store.constants.get(Marshal.text(name));
                    values.add(Marshal.struct("value", v == null ? "" : String.join(",", v)));
                }
                return new Reply().put("constantValues", values);
            }
        });
        server.register("Businessmodeler-Constants", "getGlobalConstantValues2", constants);
        server.register("Businessmodeler-Constants", "getGlobalConstantValues", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the older form: one value per name asked, the constant's first; empty when the server does not know it
                List<Object> values = new ArrayList<Object>();
                for (Object name : Marshal.list(r.in(0, "keys")))
                {
                    List<String> v = store.constants.get(Marshal.text(name));
                    values.add(Marshal.struct("value", v == null || v.isEmpty() ? "" : v.get(0)));
                }
                return new Reply().put("constantValues", values);
            }
        });
        server.register("BusinessModeler-Constants", "getGlobalConstantValues2", constants);
        server.register("Businessmodeler-Constants", "getTypeConstantValues", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // One value per type and constant asked: the type's own, else its nearest parent
                // type's; an item type's ItemRevision is its revision type ("<type>Revision");
                // empty when none has it
                List<Object> values = new ArrayList<Object>();
                for (Object key : Marshal.list(r.in(0, "keys")))
                {
                    String value = null;
                    String name = Marshal.str(key, "constantName");
                    for (TypeDef t = store.type(Marshal.str(key, "typeName")); value == null && t != null; t = t.parent)
                    {
                        value = t.constants.get(name);
                        if (value == null && name.equals("ItemRevision") && store.type(t.name + "Revision") != null)
                        {
                            value = t.name + "Revision";
                        }
                    }
                    values.add(Marshal.struct("key", key, "value", value == null ? "" : value));
                }
                return new Reply().put("constantValues", values);
            }
        });
        server.register("TcLoginService", "getServerInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The server's host and the files it logs the session to (it keeps none).
                List<Object> props = new ArrayList<Object>();
                props.add(Marshal.struct("name", "hostName", "value", "localhost"));
                props.add(Marshal.struct("name", "logFile", "value", ""));
                props.add(Marshal.struct("name", "journalFile", "value", ""));
                return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse").put("tcNonBizObjs",
                        Marshal.struct("tcPseudoObjs", java.util.Arrays.asList(
                                Marshal.struct("id", "standin-" + r.session.clientId, "type", "ServerInfo", "tcPseudoProps", props))));
            }
        });
    }

    /**
     * @return the server's text of the id: its own text value, else the display name of the type
     *         or property of that name, else the id itself (the answer for an id it cannot
     *         translate)
     */
    static String text(Store store, String id)
    {
        String text = store.texts.get(id);
        if (text != null)
        {
            return text;
        }
        TypeDef type = store.types.get(id);
        if (type != null)
        {
            return type.displayName;
        }
        for (TypeDef t : store.types.values())
        {
            for (Map.Entry<String, TypeDef.PropDef> p : t.props.entrySet())
            {
                if (p.getKey().equals(id))
                {
                    return p.getValue().displayName;
                }
            }
        }
        return id;
    }
}
