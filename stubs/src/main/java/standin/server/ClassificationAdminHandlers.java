// Part of the stand-in for the PLM server (a host program, not part of this project): the classification
// administration objects of the object interface (ICT-ICCSClass, ICT-ICCSView, ICT-ICCSDictionary, ICT-ICCSKeyLov).
// Each administration object the client makes (ICT-Service newICCS...) is a cursor over the store: it loads a class
// (type ICSClass), a dictionary attribute (type ICSAttribute) or a key-LOV (type ICSKeyLOV) by its id, or searches
// them and reads one of the hits. Members of the dba group may change them; the XML import (ICT-Service xmlImport)
// makes or updates them from a file of this stand-in's plain format:
//   <classification>
//     <keylov id="-30002" name="Finishes"><entry key="ZN" value="Zinc plated"/></keylov>
//     <attribute id="1003" name="Head height" shortName="HeadH" format="10005" unit="mm" keylov=""/>
//     <class id="cls-SCREWS" name="Screws" parent="cls-STD" attributes="1001 1003"/>
//   </classification>
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.ExtendedProperty_s;
import com.teamcenter.soaictstubs.ICSAdminAttr_s;
import com.teamcenter.soaictstubs.ICSAdminHeader_s;
import com.teamcenter.soaictstubs.ICSAttr_s;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.icsLabel_s;
import com.teamcenter.soaictstubs.pftMappingId_t;
import com.teamcenter.soaictstubs.pftMappingN_t;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.transientTicketInfo_s;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ClassificationAdminHandlers
{
    /** The header properties searched for: a dictionary attribute's id, name, short name; a key-LOV's id and name. */
    private static final int ATTRIBUTE_ID = -400, ATTRIBUTE_NAME = -401, ATTRIBUTE_SHORTNAME = -402, KEYLOV_ID = -439, KEYLOV_NAME = -440;

    private ClassificationAdminHandlers()
    {
    }

    /** An administration object: the stored object it works on and the hits of its last search. */
    private static final class Cursor
    {
        final String type;
        ServerObject object;
        List<ServerObject> hits = new ArrayList<ServerObject>();

        Cursor(String type)
        {
            this.type = type;
        }
    }

    /** @return a structure of the class, its text fields empty, its text sequences empty */
    static <T> T blank(Class<T> c)
    {
        T o = c.cast(Marshal.instance(c));
        for (Field f : c.getFields())
        {
            try
            {
                if (f.getType() == String.class)
                {
                    f.set(o, "");
                }
                else if (f.getType() == stringSeqValue_u.class)
                {
                    f.set(o, seq(new ArrayList<String>()));
                }
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    private static stringSeqValue_u seq(List<String> values)
    {
        stringSeqValue_u s = new stringSeqValue_u();
        s.seqValue(values.toArray(new String[0]));
        return s;
    }

    private static List<String> texts(ServerObject o, String property)
    {
        List<String> out = new ArrayList<String>();
        for (Object v : o.get(property))
        {
            out.add(Marshal.text(v));
        }
        return out;
    }

    private static ServerObject find(Store store, String type, String idProperty, String id)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA(type) && o.string(idProperty).equals(id))
            {
                return o;
            }
        }
        return null;
    }

    private static ServerObject existing(Store store, String type, String idProperty, String id) throws ServiceException
    {
        ServerObject o = find(store, type, idProperty, id);
        if (o == null)
        {
            throw new ServiceException("There is no " + type + " " + id + ".", DataHandlers.NOT_FOUND, 3);
        }
        return o;
    }

    private static Cursor cursor(Map<String, Cursor> cursors, Request r) throws ServiceException
    {
        Cursor c = cursors.get(Marshal.text(r.args[0]));
        if (c == null)
        {
            throw new ServiceException("There is no classification administration object " + r.args[0] + ".", DataHandlers.NOT_FOUND, 3);
        }
        return c;
    }

    /** @return the object the administration object loaded or read */
    private static ServerObject loaded(Map<String, Cursor> cursors, Request r) throws ServiceException
    {
        ServerObject o = cursor(cursors, r).object;
        if (o == null)
        {
            throw new ServiceException("No classification object is loaded.", DataHandlers.NOT_FOUND, 3);
        }
        return o;
    }

    /** Whether a value matches a search value (* and ? as wildcards, case ignored). */
    private static boolean matches(String value, String wanted)
    {
        String pattern = java.util.regex.Pattern.quote(wanted.trim()).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
        return java.util.regex.Pattern.compile(pattern, java.util.regex.Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    static boolean isDba(Request r)
    {
        return r.session.group != null && r.session.group.string("name").equals("dba");
    }

    /**
     * Whether a node of the hierarchy is a group: as the administration saved it (the group flag of its header); a
     * node it never saved (seeded, imported) is a group when it holds other nodes and has no attributes of its own.
     */
    static boolean isGroup(Store store, ServerObject c)
    {
        Object saved = c.first("group");
        return saved != null ? Boolean.TRUE.equals(saved)
                : c.get("attribute_ids").isEmpty() && !ProjectHandlers.classNodes(store, c.string("cid"), true).isEmpty();
    }

    /** The administration header of a class or group: its children are counted, its instances and attributes. */
    private static ICSAdminHeader_s header(Store store, ServerObject c)
    {
        ICSAdminHeader_s h = blank(ICSAdminHeader_s.class);
        h.pomUID = c.uid;
        h.classId = c.string("cid");
        h.parent = c.string("parent_cid");
        h.name = c.string("class_name");
        h.shortName = c.string("name");
        h.subclassCount = ProjectHandlers.classNodes(store, h.classId, true).size();
        boolean group = isGroup(store, c);
        h.type = group ? "Group" : "StorageClass";
        // a group (0x2); a class that holds instances is not abstract (0x10)
        h.flags = group ? 0x2 : 0x10;
        h.nAttr = classAttributes(store, c).length;
        for (ServerObject o : store.objects.values())
        {
            h.instanceCount += o.type.isA("icm0") && o.string("cid").equals(h.classId) ? 1 : 0;
        }
        return h;
    }

    /**
     * The class's attributes with their dictionary definitions: first those its parents define, each with the id of
     * the class that defines it, then its own, with no class id.
     */
    static ICSAdminAttr_s[] classAttributes(Store store, ServerObject c)
    {
        List<ICSAdminAttr_s> out = new ArrayList<ICSAdminAttr_s>();
        ServerObject parent = find(store, "ICSClass", "cid", c.string("parent_cid"));
        for (ICSAdminAttr_s a : parent == null ? new ICSAdminAttr_s[0] : classAttributes(store, parent))
        {
            a.cid = a.cid.isEmpty() ? parent.string("cid") : a.cid;
            a.smindex = out.size() + 1;
            out.add(a);
        }
        List<String> ids = texts(c, "attribute_ids"), names = texts(c, "attribute_names"), formats = texts(c, "attribute_formats");
        for (int i = 0; i < ids.size(); i++)
        {
            ServerObject d = find(store, "ICSAttribute", "attr_id", ids.get(i));
            ICSAdminAttr_s a = blank(ICSAdminAttr_s.class);
            a.unct = Integer.parseInt(ids.get(i));
            a.smindex = out.size() + 1;
            a.name = d != null ? d.string("attr_name") : i < names.size() ? names.get(i) : "";
            a.sname = d != null ? d.string("short_name") : a.name;
            a.format = a.format2 = d != null ? d.string("format") : i < formats.size() ? formats.get(i) : "0";
            a.unit = a.unit2 = d != null ? d.string("unit") : "";
            a.pomUID = d != null ? d.uid : "";
            out.add(a);
        }
        return out.toArray(new ICSAdminAttr_s[0]);
    }

    /** The dictionary definition of an attribute. */
    private static ICSAttr_s definition(Store store, ServerObject d)
    {
        ICSAttr_s a = blank(ICSAttr_s.class);
        a.pomUID = d.uid;
        a.unctNr = Integer.parseInt(d.string("attr_id"));
        a.name = d.string("attr_name");
        a.sName = d.string("short_name");
        a.unit1 = a.unit2 = d.string("unit");
        a.format1 = a.format2 = Integer.parseInt(d.string("format").isEmpty() ? "0" : d.string("format"));
        a.annotation = d.string("annotation");
        a.extendedProperties = new ExtendedProperty_s[0];
        int used = 0;
        for (ServerObject o : store.objects.values())
        {
            used += o.type.isA("ICSClass") && texts(o, "attribute_ids").contains(d.string("attr_id")) ? 1 : 0;
        }
        a.refCount = String.valueOf(used);
        a.isFormatChangeable = used == 0 ? 1 : 0;
        return a;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        final Map<String, Cursor> cursors = new HashMap<String, Cursor>();
        final int[] next = { 0 };
        for (final String kind : new String[] { "Class", "View", "Dictionary", "KeyLov" })
        {
            server.register("ICT-Service", "newICCS" + kind, new StandInServer.Handler()
            {
                public Reply handle(Request r)
                {
                    // (service, uid of the new administration object)
                    String uid = "cls-adm-" + (++next[0]);
                    cursors.put(uid, new Cursor(kind));
                    IcctHandlers.hold(r, 1, uid);
                    return new Reply();
                }
            });
            String port = "ICT-ICCS" + kind;
            server.register(port, "checkPrivileges", new StandInServer.Handler()
            {
                public Reply handle(Request r)
                {
                    // (object, privilege names, granted): the administrators (dba) may change and delete it
                    String[] names = (String[]) r.args[1];
                    boolean[] granted = new boolean[names.length];
                    for (int i = 0; i < names.length; i++)
                    {
                        granted[i] = isDba(r) && !names[i].equals("TRANSFER_IN") && !names[i].equals("PUBLISH");
                    }
                    IcctHandlers.hold(r, 2, granted);
                    return new Reply();
                }
            });
            server.register(port, "read", new StandInServer.Handler()
            {
                public Reply handle(Request r) throws ServiceException
                {
                    // (object, position from 1): the hit of the last search
                    Cursor c = cursor(cursors, r);
                    int position = ((Number) r.args[1]).intValue();
                    if (position < 1 || position > c.hits.size())
                    {
                        throw new ServiceException("There is no hit " + position + ".", DataHandlers.NOT_FOUND, 3);
                    }
                    c.object = c.hits.get(position - 1);
                    return new Reply();
                }
            });
            server.register(port, "askAvailableSites", new StandInServer.Handler()
            {
                public Reply handle(Request r)
                {
                    // (object, sites it may be shared with): this site has no other sites
                    IcctHandlers.hold(r, 1, seq(new ArrayList<String>()));
                    return new Reply();
                }
            });
            for (String op : new String[] { "edit", "cancel" })
            {
                server.register(port, op, new StandInServer.Handler()
                {
                    public Reply handle(Request r) throws ServiceException
                    {
                        cursor(cursors, r);
                        return new Reply();
                    }
                });
            }
        }
        server.register("ICT-ICCSClass", "load", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, class id)
                cursor(cursors, r).object = existing(store, "ICSClass", "cid", Marshal.text(r.args[1]));
                return new Reply();
            }
        });
        // a new class (Add Class): create (object, class id, parent id) makes it under the parent,
        // named by its id; setAdminValues (object, header, labels, sites, template, attributes) takes its name, short
        // name, its group flag and its own attributes; save stores it. The administrators (dba) may, and the id must be new.
        server.register("ICT-ICCSClass", "create", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Cursor c = cursor(cursors, r);
                String cid = Marshal.text(r.args[1]).trim();
                if (!isDba(r))
                {
                    throw new ServiceException("Only administrators may add classes.", DataHandlers.NOT_FOUND, 3);
                }
                if (cid.isEmpty() || find(store, "ICSClass", "cid", cid) != null)
                {
                    throw new ServiceException("A class with the ID \"" + cid + "\" exists already.", 71011, 3);
                }
                existing(store, "ICSClass", "cid", Marshal.text(r.args[2]));
                c.object = store.create(store.type("ICSClass"), r.session.user, r.session.group);
                store.objects.remove(c.object.uid);
                for (String p : new String[] { "cid", "class_name", "name", "object_string" })
                {
                    c.object.set(p, cid);
                }
                c.object.set("parent_cid", Marshal.text(r.args[2]));
                return new Reply();
            }
        });
        server.register("ICT-ICCSClass", "setAdminValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject c = loaded(cursors, r);
                ICSAdminHeader_s h = (ICSAdminHeader_s) r.args[1];
                c.set("class_name", h.name == null || h.name.isEmpty() ? c.string("class_name") : h.name);
                c.set("name", h.shortName == null || h.shortName.isEmpty() ? c.string("class_name") : h.shortName);
                c.set("object_string", c.string("class_name"));
                c.set("group", Boolean.valueOf((h.flags & 0x2) != 0));
                List<Object> ids = new ArrayList<Object>(), names = new ArrayList<Object>(), formats = new ArrayList<Object>();
                for (ICSAdminAttr_s a : r.args[5] == null ? new ICSAdminAttr_s[0] : (ICSAdminAttr_s[]) r.args[5])
                {
                    // the class keeps its own attributes; those it inherits name the class that defines them
                    if (a.cid != null && !a.cid.isEmpty())
                    {
                        continue;
                    }
                    ids.add(Integer.valueOf(a.unct));
                    names.add(a.name);
                    formats.add(Integer.valueOf(a.format == null || a.format.isEmpty() ? "0" : a.format));
                }
                c.set("attribute_ids", ids);
                c.set("attribute_names", names);
                c.set("attribute_formats", formats);
                return new Reply();
            }
        });
        server.register("ICT-ICCSClass", "setPFTMappings", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, mappings): the store keeps no part family templates
                loaded(cursors, r);
                return new Reply();
            }
        });
        server.register("ICT-ICCSClass", "save", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject c = loaded(cursors, r);
                if (!isDba(r))
                {
                    throw new ServiceException("Only administrators may change classes.", DataHandlers.NOT_FOUND, 3);
                }
                c.set("last_mod_date", java.util.Calendar.getInstance());
                store.objects.put(c.uid, c);
                return new Reply();
            }
        });
        server.register("ICT-ICCSClass", "askAdminValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, header, labels, access flags, shared sites, default template, attributes)
                ServerObject c = loaded(cursors, r);
                IcctHandlers.hold(r, 1, header(store, c));
                IcctHandlers.hold(r, 2, new icsLabel_s[0]);
                IcctHandlers.hold(r, 3, Integer.valueOf(0));
                IcctHandlers.hold(r, 4, new String[0]);
                IcctHandlers.hold(r, 5, blank(pftMappingId_t.class));
                IcctHandlers.hold(r, 6, classAttributes(store, c));
                return new Reply();
            }
        });
        StandInServer.Handler noTemplates = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (object, mappings): the store keeps no part family templates
                IcctHandlers.hold(r, 1, new pftMappingN_t[0]);
                return new Reply();
            }
        };
        server.register("ICT-ICCSClass", "loadPFTMappings", noTemplates);
        server.register("ICT-ICCSView", "loadPFTMappings", noTemplates);
        server.register("ICT-ICCSClass", "askClassUid", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.hold(r, 2, existing(store, "ICSClass", "cid", Marshal.text(r.args[1])).uid);
                return new Reply();
            }
        });
        server.register("ICT-ICCSView", "getICSAdminClass", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (view, uid of its class object): a class object of its own
                String uid = "cls-adm-" + (++next[0]);
                cursors.put(uid, new Cursor("Class"));
                IcctHandlers.hold(r, 1, uid);
                return new Reply();
            }
        });
        server.register("ICT-Service", "askTclDefaultSettings", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (service, template flags, access control used): no templates; access control as the site's preference says
                IcctHandlers.hold(r, 1, Integer.valueOf(0));
                IcctHandlers.hold(r, 2, Boolean.valueOf(String.valueOf(store.preferences("site").get("ICS_use_access_control")).equals("[1]")));
                return new Reply();
            }
        });
        server.register("ICT-GCSService", "ct_ask", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (service, connection types): the store keeps no connection types
                uidSeqValue_u none = new uidSeqValue_u();
                none.seqValue(new String[0]);
                IcctHandlers.hold(r, 1, none);
                return new Reply();
            }
        });
        // the connection point definitions of a class (GCS CPDs tab): cpd_ask (service, class uid,
        // CPD uids) lists those of type GCSConnectionPointDefinition whose class_tag is the class; cpd_describe (service,
        // CPD uid, class uid, connection type uid, index, quantity, direction, shape, attribute ids, attribute mappings)
        server.register("ICT-GCSService", "cpd_ask", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                List<String> uids = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    Object c = o.first("class_tag");
                    if (o.type.isA("GCSConnectionPointDefinition") && c instanceof ServerObject && ((ServerObject) c).uid.equals(Marshal.text(r.args[1])))
                    {
                        uids.add(o.uid);
                    }
                }
                uidSeqValue_u seq = new uidSeqValue_u();
                seq.seqValue(uids.toArray(new String[0]));
                IcctHandlers.hold(r, 2, seq);
                return new Reply();
            }
        });
        server.register("ICT-GCSService", "cpd_describe", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject d = IcctHandlers.existing(store, r.args[1]);
                Object c = d.first("class_tag");
                IcctHandlers.hold(r, 2, c instanceof ServerObject ? ((ServerObject) c).uid : "");
                IcctHandlers.hold(r, 3, d.string("ct_uid"));
                IcctHandlers.hold(r, 4, Integer.valueOf(Marshal.text(d.first("cpd_index") == null ? 0 : d.first("cpd_index"))));
                IcctHandlers.hold(r, 5, d.string("cp_quantity"));
                IcctHandlers.hold(r, 6, d.string("direction"));
                IcctHandlers.hold(r, 7, d.string("shape"));
                List<String> ids = texts(d, "attribute_ids");
                int[] attributes = new int[ids.size()];
                for (int i = 0; i < attributes.length; i++)
                {
                    attributes[i] = Integer.parseInt(ids.get(i));
                }
                IcctHandlers.hold(r, 8, attributes);
                IcctHandlers.hold(r, 9, texts(d, "attribute_mappings").toArray(new String[0]));
                return new Reply();
            }
        });
        registerDictionary(server, cursors);
        registerKeyLov(server, cursors);
        registerImport(server);
    }

    private static void search(Store store, Map<String, Cursor> cursors, Request r, String type, int[] ids, String[] properties) throws ServiceException
    {
        // (object, search values, hits counted): the objects whose properties match every search value
        Cursor c = cursor(cursors, r);
        c.hits.clear();
        ICSProperty_s[] criteria = r.args[1] == null ? new ICSProperty_s[0] : (ICSProperty_s[]) r.args[1];
        for (ServerObject o : store.objects.values())
        {
            boolean match = o.type.isA(type);
            for (ICSProperty_s p : criteria)
            {
                for (int i = 0; i < ids.length; i++)
                {
                    match &= p.iccs_ddid != ids[i] || p.values == null || p.values.length == 0 || matches(o.string(properties[i]), p.values[0]);
                }
            }
            if (match)
            {
                c.hits.add(o);
            }
        }
        IcctHandlers.hold(r, 2, Integer.valueOf(c.hits.size()));
    }

    private static void registerDictionary(StandInServer server, final Map<String, Cursor> cursors)
    {
        final Store store = server.store;
        server.register("ICT-ICCSDictionary", "search", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                search(store, cursors, r, "ICSAttribute", new int[] { ATTRIBUTE_ID, ATTRIBUTE_NAME, ATTRIBUTE_SHORTNAME },
                        new String[] { "attr_id", "attr_name", "short_name" });
                return new Reply();
            }
        });
        server.register("ICT-ICCSDictionary", "load", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                cursor(cursors, r).object = existing(store, "ICSAttribute", "attr_id", Marshal.text(r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-ICCSDictionary", "askDefinition", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, definition, access flags, shared sites)
                IcctHandlers.hold(r, 1, definition(store, loaded(cursors, r)));
                IcctHandlers.hold(r, 2, Integer.valueOf(0));
                IcctHandlers.hold(r, 3, seq(new ArrayList<String>()));
                return new Reply();
            }
        });
    }

    private static void registerKeyLov(StandInServer server, final Map<String, Cursor> cursors)
    {
        final Store store = server.store;
        server.register("ICT-Service", "searchHeaderObject", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (service, property searched, kind, hits): the key-LOVs as "id::name"; for "<property> = <value>" the
                // classes whose id (-600) or name (-606, -607) match the value, as "id;name"
                List<String> hits = new ArrayList<String>();
                String[] query = Marshal.text(r.args[1]).split(" = ", 2);
                for (ServerObject o : store.objects.values())
                {
                    if (Marshal.text(r.args[1]).equals(String.valueOf(KEYLOV_ID)) && o.type.isA("ICSKeyLOV"))
                    {
                        hits.add(o.string("keylov_id") + "::" + o.string("keylov_name"));
                    }
                    else if (query.length == 2 && o.type.isA("ICSClass") && query[0].matches("-60[067]")
                            && matches(o.string(query[0].equals("-600") ? "cid" : "class_name"), query[1]))
                    {
                        hits.add(o.string("cid") + ";" + o.string("class_name"));
                    }
                }
                IcctHandlers.hold(r, 3, hits.toArray(new String[0]));
                return new Reply();
            }
        });
        server.register("ICT-ICCSKeyLov", "search", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                search(store, cursors, r, "ICSKeyLOV", new int[] { KEYLOV_ID, KEYLOV_NAME }, new String[] { "keylov_id", "keylov_name" });
                return new Reply();
            }
        });
        server.register("ICT-ICCSKeyLov", "load", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                cursor(cursors, r).object = existing(store, "ICSKeyLOV", "keylov_id", Marshal.text(r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-ICCSKeyLov", "loadValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, uid, id, name, access flags, shared sites, flags, usage, keys, values, owning site)
                ServerObject k = loaded(cursors, r);
                IcctHandlers.hold(r, 1, k.uid);
                IcctHandlers.hold(r, 2, k.string("keylov_id"));
                IcctHandlers.hold(r, 3, k.string("keylov_name"));
                IcctHandlers.hold(r, 4, Integer.valueOf(0));
                IcctHandlers.hold(r, 5, seq(new ArrayList<String>()));
                IcctHandlers.hold(r, 6, Integer.valueOf(0));
                IcctHandlers.hold(r, 7, Integer.valueOf(0));
                IcctHandlers.hold(r, 8, seq(texts(k, "keys")));
                IcctHandlers.hold(r, 9, seq(texts(k, "key_values")));
                IcctHandlers.hold(r, 10, "");
                return new Reply();
            }
        });
    }

    private static void registerImport(StandInServer server)
    {
        final Store store = server.store;
        // the files a client puts into a temporary import directory: by directory, the volume file of each file name
        final Map<String, Map<String, File>> directories = new HashMap<String, Map<String, File>>();
        server.register("ICT-ImportExportService", "stepMakeTempDir", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                String uid = "ies-dir-" + (directories.size() + 1);
                directories.put(uid, new HashMap<String, File>());
                IcctHandlers.hold(r, 1, uid);
                return new Reply();
            }
        });
        server.register("ICT-ImportExportService", "stepGetNewFile", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (service, file name, directory, path of the new file the client uploads to)
                Map<String, File> files = directories.get(Marshal.text(r.args[2]));
                if (files == null)
                {
                    throw new ServiceException("There is no import directory " + r.args[2] + ".", DataHandlers.NOT_FOUND, 3);
                }
                File f = store.volumeFile(Marshal.text(r.args[1]));
                files.put(Marshal.text(r.args[1]), f);
                IcctHandlers.hold(r, 3, f.getAbsolutePath());
                return new Reply();
            }
        });
        server.register("ICT-ImanFile", "getTransientFileTickets", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (file type, application, ticket infos, failures, errors, tickets): a ticket for the
                // file of each info's path, the one the client uploads to
                List<String> tickets = new ArrayList<String>();
                List<Object> infos = Marshal.list(r.args[2]);
                for (Object info : infos)
                {
                    tickets.add(store.ticket(new File(Marshal.text(((transientTicketInfo_s) info).absolute_file_path))));
                }
                IcctHandlers.hold(r, 3, new int[infos.size()]);
                IcctHandlers.hold(r, 4, seq(new ArrayList<String>()));
                IcctHandlers.hold(r, 5, seq(tickets));
                return new Reply();
            }
        });
        server.register("ICT-ImportExportService", "stepRemoveTempDir", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                directories.remove(Marshal.text(r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-Service", "xmlImport", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (service, temporary directory, file name, mode, check only, task id): the key-LOVs,
                // attributes and classes of the file; an existing one is updated only in the update
                // mode (32), else refused
                if (!isDba(r))
                {
                    throw new ServiceException("Only administrators may import classification data.", DataHandlers.NOT_FOUND, 3);
                }
                Map<String, File> files = directories.get(Marshal.text(r.args[1]));
                File file = files == null ? null : files.get(Marshal.text(r.args[2]));
                if (file == null || !file.isFile())
                {
                    throw new ServiceException("The file " + r.args[2] + " was not put into the import directory.", DataHandlers.NOT_FOUND, 3);
                }
                boolean update = (((Number) r.args[3]).intValue() & 32) != 0;
                Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
                String[][] kinds = { { "keylov", "ICSKeyLOV", "keylov_id" }, { "attribute", "ICSAttribute", "attr_id" }, { "class", "ICSClass", "cid" } };
                for (String[] kind : kinds)
                {
                    NodeList nodes = root.getElementsByTagName(kind[0]);
                    for (int i = 0; i < nodes.getLength(); i++)
                    {
                        Element e = (Element) nodes.item(i);
                        ServerObject o = find(store, kind[1], kind[2], e.getAttribute("id"));
                        if (o != null && !update)
                        {
                            throw new ServiceException("The " + kind[0] + " " + e.getAttribute("id") + " exists already.", 71011, 3);
                        }
                        boolean created = o == null;
                        if (created)
                        {
                            o = store.create(store.type(kind[1]), r.session.user, r.session.group);
                            o.set(kind[2], e.getAttribute("id"));
                        }
                        try
                        {
                            fill(store, o, kind[0], e);
                        }
                        catch (ServiceException x)
                        {
                            // a class whose parent or attribute is unknown is not kept half made
                            if (created)
                            {
                                store.objects.remove(o.uid);
                            }
                            throw x;
                        }
                    }
                }
                return new Reply();
            }
        });
    }

    /** Sets the object's properties from the element of the import file. */
    private static void fill(Store store, ServerObject o, String kind, Element e) throws ServiceException
    {
        String name = e.getAttribute("name");
        o.set("object_string", name);
        if (kind.equals("keylov"))
        {
            o.set("keylov_name", name);
            List<Object> keys = new ArrayList<Object>(), values = new ArrayList<Object>();
            NodeList entries = e.getElementsByTagName("entry");
            for (int i = 0; i < entries.getLength(); i++)
            {
                keys.add(((Element) entries.item(i)).getAttribute("key"));
                values.add(((Element) entries.item(i)).getAttribute("value"));
            }
            o.set("keys", keys);
            o.set("key_values", values);
        }
        else if (kind.equals("attribute"))
        {
            o.set("attr_name", name);
            o.set("short_name", e.getAttribute("shortName"));
            o.set("format", e.getAttribute("format"));
            o.set("unit", e.getAttribute("unit"));
        }
        else
        {
            String parent = e.getAttribute("parent");
            existing(store, "ICSClass", "cid", parent);
            o.set("class_name", name);
            o.set("name", name);
            o.set("parent_cid", parent);
            List<Object> ids = new ArrayList<Object>(), names = new ArrayList<Object>(), formats = new ArrayList<Object>();
            for (String id : e.getAttribute("attributes").trim().split("\\s+"))
            {
                if (!id.isEmpty())
                {
                    ServerObject d = existing(store, "ICSAttribute", "attr_id", id);
                    ids.add(Integer.valueOf(id));
                    names.add(d.string("attr_name"));
                    formats.add(Integer.valueOf(d.string("format")));
                }
            }
            o.set("attribute_ids", ids);
            o.set("attribute_names", names);
            o.set("attribute_formats", formats);
        }
    }
}
