// Part of the stand-in for the PLM server (a host program, not part of this project): the
// classification application objects of the object interface (ICT-Service, ICT-ICCSApplicationObject).
// Classes (type ICSClass) hold their attributes; a classification object (type icm0) classifies a
// workspace object in a class and keeps one row per attribute value. An application object is the
// server's state of one client application: the instance it edits, or the one it read last.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.ExtendedProperty_s;
import com.teamcenter.soaictstubs.ICSAdminAttr_s;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.ICSViewAttribute_s;
import com.teamcenter.soaictstubs.ICSViewHeader_s;
import com.teamcenter.soaictstubs.ico_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassificationHandlers
{
    /** The system property ids of an instance. */
    private static final int UID = -591, ID = -599, CLASS = -611, VIEW = -699, CLASS_NAME = -607, CLASSIFIED = -589, UNIT_SYSTEM = -630, ICO_TYPE = -732;

    /** The system property of an instance mapped from another: the source instance's id (Map ICO). */
    private static final int MAPPED_FROM = -40930;

    private ClassificationHandlers()
    {
    }

    /** The state of one application object: the instance's system values and its attribute values. */
    private static final class App
    {
        ServerObject ico;
        final Map<Integer, String> system = new HashMap<Integer, String>();
        final Map<Integer, String[]> values = new LinkedHashMap<Integer, String[]>();
    }

    private static App app(Map<String, App> apps, Object uid) throws ServiceException
    {
        App a = apps.get(Marshal.text(uid));
        if (a == null)
        {
            throw new ServiceException("The classification application " + uid + " does not exist.", DataHandlers.NOT_FOUND, 3);
        }
        return a;
    }

    /** @return the class id of a class or view id ("class::view") */
    private static String classId(String id)
    {
        int i = id == null ? -1 : id.indexOf("::");
        return i < 0 ? id : id.substring(0, i);
    }

    private static ServerObject classOf(Store store, String cid) throws ServiceException
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("ICSClass") && o.string("cid").equals(cid))
            {
                return o;
            }
        }
        throw new ServiceException("The class " + cid + " does not exist.", DataHandlers.NOT_FOUND, 3);
    }

    /** Fills the application's state from a stored classification object. */
    private static void load(Store store, App a, ServerObject ico) throws ServiceException
    {
        a.ico = ico;
        a.system.clear();
        a.values.clear();
        a.system.put(UID, ico.uid);
        a.system.put(ID, ico.string("ico_id"));
        a.system.put(CLASS, ico.string("cid"));
        a.system.put(CLASS_NAME, classOf(store, ico.string("cid")).string("class_name"));
        Object wso = ico.first("classified_object");
        if (wso instanceof ServerObject)
        {
            // a standalone instance names no classified object
            a.system.put(CLASSIFIED, ((ServerObject) wso).uid);
        }
        a.system.put(UNIT_SYSTEM, Marshal.text(ico.first("unit_system") == null ? 0 : ico.first("unit_system")));
        a.system.put(ICO_TYPE, "Default");
        a.system.put(MAPPED_FROM, ico.string("source_ico_id"));
        List<Object> ids = ico.get("attribute_ids");
        List<Object> vals = ico.get("attribute_values");
        Map<Integer, List<String>> grouped = new LinkedHashMap<Integer, List<String>>();
        for (int i = 0; i < ids.size(); i++)
        {
            Integer id = Integer.valueOf(Marshal.text(ids.get(i)));
            if (!grouped.containsKey(id))
            {
                grouped.put(id, new ArrayList<String>());
            }
            grouped.get(id).add(Marshal.text(vals.get(i)));
        }
        for (Map.Entry<Integer, List<String>> e : grouped.entrySet())
        {
            a.values.put(e.getKey(), e.getValue().toArray(new String[0]));
        }
    }

    private static ICSProperty_s property(App a, int id)
    {
        if (a.system.containsKey(id))
        {
            return new ICSProperty_s(id, new String[] { a.system.get(id) });
        }
        String[] v = a.values.get(id);
        return new ICSProperty_s(id, v == null ? new String[0] : v);
    }

    private static void setSystem(App a, int id, String value)
    {
        a.system.put(id == VIEW ? CLASS : id, id == CLASS || id == VIEW ? classId(value) : value);
    }

    private static ICSViewAttribute_s attribute(int id, String name)
    {
        ICSViewAttribute_s s = new ICSViewAttribute_s();
        s.classAttrUnct = id;
        s.classAttrName = name;
        s.classAttrShortName = name;
        s.classAttrAnnotation = s.classAttrDefaultAnnotation = s.classAttrExt1 = s.classAttrExt2 = "";
        s.classAttrMin = s.classAttrMax = s.classAttrMin2 = s.classAttrMax2 = "";
        s.classAttrRefObjectType = s.classAttrRefOptions = s.classAttrRefType = "";
        s.classAttrUnit = s.classAttrUnit2 = s.defaultValue = s.defaultValue2 = s.description = "";
        s.fnd0DependencyAttribute = s.fnd0DependencyConfiguration = s.text = s.text1 = s.text2 = "";
        s.displayableAttProperties = new ExtendedProperty_s[0];
        return s;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        final Map<String, App> apps = new HashMap<String, App>();
        final int[] next = { 0 };
        server.register("ICT-Service", "newICCSApplication", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (service, application name, its uid)
                synchronized (apps)
                {
                    String uid = "cls-app-" + (++next[0]);
                    apps.put(uid, new App());
                    IcctHandlers.hold(r, 2, uid);
                }
                return new Reply();
            }
        });
        server.register("ICT-ICCSApplicationObject", "newInstance", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (application, instance id, uid of the object to classify): a new instance, stored
                // on save under the uid it gets now
                App a = app(apps, r.args[0]);
                a.ico = null;
                a.system.clear();
                a.values.clear();
                String uid;
                do
                {
                    uid = "cls-ico-" + (++next[0]);
                }
                while (store.objects.containsKey(uid));
                a.system.put(UID, uid);
                a.system.put(ID, Marshal.text(r.args[1]));
                a.system.put(CLASSIFIED, Marshal.text(r.args[2]));
                a.system.put(ICO_TYPE, "Default");
                return new Reply();
            }
        });
        StandInServer.Handler ask = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // askProperty(application, context, id, holder) or askPropertyValue(application, id, holder)
                int at = r.operation.equals("askProperty") ? 2 : 1;
                IcctHandlers.hold(r, at + 1, property(app(apps, r.args[0]), Integer.parseInt(Marshal.text(r.args[at]))));
                return new Reply();
            }
        };
        server.register("ICT-ICCSApplicationObject", "askProperty", ask);
        server.register("ICT-ICCSApplicationObject", "askPropertyValue", ask);
        server.register("ICT-ICCSApplicationObject", "setPropertyVal", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                App a = app(apps, r.args[0]);
                int id = Integer.parseInt(Marshal.text(r.args[1]));
                if (id < 0)
                {
                    setSystem(a, id, Marshal.text(r.args[2]));
                }
                else
                {
                    a.values.put(id, new String[] { Marshal.text(r.args[2]) });
                }
                return new Reply();
            }
        });
        server.register("ICT-ICCSApplicationObject", "setAllPropertyValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                App a = app(apps, r.args[0]);
                a.values.clear();
                if (r.args[1] != null)
                {
                    for (ICSProperty_s p : (ICSProperty_s[]) r.args[1])
                    {
                        a.values.put(p.iccs_ddid, p.values);
                    }
                }
                return new Reply();
            }
        });
        server.register("ICT-ICCSApplicationObject", "askView", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (application, view name, header, attributes): the view of the instance's class
                App a = app(apps, r.args[0]);
                ServerObject c = classOf(store, a.system.get(CLASS));
                ICSViewHeader_s h = new ICSViewHeader_s();
                h.classId = c.string("cid");
                h.className = h.classShortname = c.string("class_name");
                h.classGraphic = h.classExt1 = h.classExt2 = h.viewExt1 = h.viewExt2 = h.viewGFile = h.viewSNname = "";
                h.viewId = "";
                h.viewName = c.string("class_name");
                h.viewType = 1;
                h.writable = 1;
                // the attributes the class inherits from its parents, then its own, as the administration lists them
                ICSAdminAttr_s[] chain = ClassificationAdminHandlers.classAttributes(store, c);
                ICSViewAttribute_s[] attributes = new ICSViewAttribute_s[chain.length];
                for (int i = 0; i < attributes.length; i++)
                {
                    attributes[i] = attribute(chain[i].unct, chain[i].name);
                    // its format (type * 10000 + size, see icsFormatValue), in both unit systems
                    attributes[i].classAttrFormat = attributes[i].classAttrFormat2 = chain[i].format.isEmpty() ? 0 : Integer.parseInt(chain[i].format);
                }
                IcctHandlers.hold(r, 2, h);
                IcctHandlers.hold(r, 3, attributes);
                return new Reply();
            }
        });
        server.register("ICT-ICCSApplicationObject", "saveInstance", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // stores the instance: new under the uid it got, or over the one read
                App a = app(apps, r.args[0]);
                ServerObject c = classOf(store, a.system.get(CLASS));
                ServerObject ico = a.ico;
                if (ico == null)
                {
                    ico = new ServerObject(a.system.get(UID), store.type("icm0"));
                    ico.set("object_type", "icm0");
                    ico.set("owning_user", r.session.user);
                    ico.set("owning_group", r.session.group);
                    ico.set("creation_date", java.util.Calendar.getInstance());
                    store.objects.put(ico.uid, ico);
                }
                String wso = a.system.get(CLASSIFIED);
                ico.set("ico_id", a.system.get(ID));
                ico.set("cid", c.string("cid"));
                ico.set("object_string", a.system.get(ID));
                ico.set("classified_object", wso == null || wso.isEmpty() ? new ArrayList<Object>() : java.util.Collections.<Object> singletonList(IcctHandlers.existing(store, wso)));
                ico.set("unit_system", Integer.valueOf(a.system.containsKey(UNIT_SYSTEM) ? a.system.get(UNIT_SYSTEM) : "0"));
                List<Object> ids = new ArrayList<Object>();
                List<Object> vals = new ArrayList<Object>();
                for (Map.Entry<Integer, String[]> e : a.values.entrySet())
                {
                    for (String v : e.getValue())
                    {
                        ids.add(e.getKey());
                        vals.add(v == null ? "" : v);
                    }
                }
                ico.set("attribute_ids", ids);
                ico.set("attribute_values", vals);
                ico.set("last_mod_date", java.util.Calendar.getInstance());
                load(store, a, ico);
                return new Reply();
            }
        });
        // Map ICO: the classes an instance of a class maps into (askClassMappingTargets: service,
        // class id, view type, target ids, target names), by the store's ICSClassMapping objects; mapICO (application,
        // item id, name, type, revision id, description, target class, copy datasets, new instance's uid) makes the
        // item (or a new revision of an existing one) and classifies it in the target class with the values of the
        // attributes both classes hold, noting the source instance (MAPPED_FROM)
        server.register("ICT-Service", "askClassMappingTargets", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                List<String> ids = new ArrayList<String>(), names = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("ICSClassMapping") && o.string("source_cid").equals(Marshal.text(r.args[1])))
                    {
                        ids.add(o.string("target_cid"));
                        names.add(classOf(store, o.string("target_cid")).string("class_name"));
                    }
                }
                List<List<String>> both = java.util.Arrays.asList(ids, names);
                for (int i = 0; i < 2; i++)
                {
                    stringSeqValue_u v = new stringSeqValue_u();
                    v.seqValue(both.get(i).toArray(new String[0]));
                    IcctHandlers.hold(r, 3 + i, v);
                }
                return new Reply();
            }
        });
        server.register("ICT-ICCSApplicationObject", "mapICO", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                App a = app(apps, r.args[0]);
                if (a.ico == null)
                {
                    throw new ServiceException("No stored instance is read to map.", DataHandlers.NOT_FOUND, 3);
                }
                String[] t = new String[6];
                for (int i = 0; i < t.length; i++)
                {
                    t[i] = Marshal.text(r.args[i + 1]).trim();
                }
                ServerObject ico = mapInstance(store, r.session, a.ico, t[5], t[0], t[3], t[1], t[2], t[4]);
                IcctHandlers.hold(r, 8, ico.uid);
                return new Reply();
            }
        });
        server.register("ICT-ICCSApplicationObject", "loadProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (application, instance uid, class id, attribute values, system values)
                App a = app(apps, r.args[0]);
                ServerObject ico = IcctHandlers.existing(store, r.args[1]);
                load(store, a, ico);
                ICSProperty_s[] values = new ICSProperty_s[a.values.size()];
                int i = 0;
                for (Integer id : a.values.keySet())
                {
                    values[i++] = property(a, id);
                }
                ICSProperty_s[] system = new ICSProperty_s[a.system.size()];
                i = 0;
                for (Integer id : a.system.keySet())
                {
                    system[i++] = property(a, id);
                }
                IcctHandlers.hold(r, 3, values);
                IcctHandlers.hold(r, 4, system);
                return new Reply();
            }
        });
        server.register("ICT-ICCSApplicationObject", "searchById", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (application, instance id, classified object's uid, option, count, ids, names,
                // uids, class ids): the instances of the id, or those classifying the object
                String id = Marshal.text(r.args[1]);
                String wso = Marshal.text(r.args[2]);
                List<String> ids = new ArrayList<String>(), names = new ArrayList<String>(), uids = new ArrayList<String>(), classes = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    Object c = o.first("classified_object");
                    if (o.type.isA("icm0") && (wso.isEmpty() ? o.string("ico_id").equals(id) : c instanceof ServerObject && ((ServerObject) c).uid.equals(wso)))
                    {
                        ids.add(o.string("ico_id"));
                        names.add(classOf(store, o.string("cid")).string("class_name"));
                        uids.add(o.uid);
                        classes.add(o.string("cid"));
                    }
                }
                IcctHandlers.hold(r, 4, Integer.valueOf(ids.size()));
                stringSeqValue_u i = new stringSeqValue_u();
                i.seqValue(ids.toArray(new String[0]));
                stringSeqValue_u n = new stringSeqValue_u();
                n.seqValue(names.toArray(new String[0]));
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids.toArray(new String[0]));
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(classes.toArray(new String[0]));
                IcctHandlers.hold(r, 5, i);
                IcctHandlers.hold(r, 6, n);
                IcctHandlers.hold(r, 7, u);
                IcctHandlers.hold(r, 8, t);
                return new Reply();
            }
        });
        // the classification search (TCClassificationService.searchICOs): (service,
        // class or view id, search values, most hits, count, ICO ids, class ids, ICO uids, classified
        // objects' uids): the instances of the class and its subclasses (all for none or the root)
        // whose ID, class or attribute values match every search value (* and ? as wildcards)
        server.register("ICT-Service", "searchICOs", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                String cid = classId(Marshal.text(r.args[1]));
                ICSProperty_s[] criteria = r.args[2] == null ? new ICSProperty_s[0] : (ICSProperty_s[]) r.args[2];
                int most = r.args[3] instanceof Integer ? ((Integer) r.args[3]).intValue() : 0;
                List<String> ids = new ArrayList<String>(), classes = new ArrayList<String>(), uids = new ArrayList<String>(), wsos = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (!o.type.isA("icm0") || !under(store, o.string("cid"), cid) || (most > 0 && ids.size() >= most))
                    {
                        continue;
                    }
                    App a = new App();
                    load(store, a, o);
                    boolean match = true;
                    for (ICSProperty_s c : criteria)
                    {
                        // a system value the store does not keep (revision rule, object type) is not compared
                        String[] have = property(a, c.iccs_ddid).values;
                        for (String want : c.values == null || (c.iccs_ddid < 0 && have.length == 0) ? new String[0] : c.values)
                        {
                            match &= want == null || want.isEmpty() || matches(have, want);
                        }
                    }
                    if (match)
                    {
                        ids.add(o.string("ico_id"));
                        classes.add(o.string("cid"));
                        uids.add(o.uid);
                        Object wso = o.first("classified_object");
                        wsos.add(wso instanceof ServerObject ? ((ServerObject) wso).uid : "");
                    }
                }
                IcctHandlers.hold(r, 4, Integer.valueOf(ids.size()));
                List<List<String>> all = java.util.Arrays.asList(ids, classes, uids, wsos);
                for (int i = 0; i < 4; i++)
                {
                    stringSeqValue_u v = new stringSeqValue_u();
                    v.seqValue(all.get(i).toArray(new String[0]));
                    IcctHandlers.hold(r, 5 + i, v);
                }
                return new Reply();
            }
        });
        // the values of an attribute (TCClassificationService.findValues: service, criteria ids,
        // criteria values, flags, attribute id, values, counts): over the instances of the class (-600) and its
        // subclasses that match the other criteria, each value of the attribute with the number of instances holding it
        server.register("ICT-Service", "findValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                int[] ids = r.args[1] == null ? new int[0] : (int[]) r.args[1];
                String[] wanted = r.args[2] == null ? new String[0] : (String[]) r.args[2];
                int attribute = ((Integer) r.args[4]).intValue();
                Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
                for (ServerObject o : store.objects.values())
                {
                    boolean match = o.type.isA("icm0");
                    App a = new App();
                    for (int i = 0; match && i < ids.length; i++)
                    {
                        load(store, a, o);
                        String[] have = property(a, ids[i]).values;
                        match = ids[i] == -600 ? under(store, o.string("cid"), wanted[i])
                                : wanted[i] == null || wanted[i].isEmpty() || (ids[i] < 0 && have.length == 0) || matches(have, wanted[i]);
                    }
                    if (match)
                    {
                        load(store, a, o);
                        for (String v : property(a, attribute).values)
                        {
                            counts.put(v, counts.containsKey(v) ? counts.get(v) + 1 : 1);
                        }
                    }
                }
                stringSeqValue_u values = new stringSeqValue_u();
                values.seqValue(counts.keySet().toArray(new String[0]));
                int[] numbers = new int[counts.size()];
                int i = 0;
                for (Integer n : counts.values())
                {
                    numbers[i++] = n.intValue();
                }
                com.teamcenter.soaictstubs.longSeqValue_u found = new com.teamcenter.soaictstubs.longSeqValue_u();
                found.seqValue(numbers);
                IcctHandlers.hold(r, 5, values);
                IcctHandlers.hold(r, 6, found);
                return new Reply();
            }
        });
        registerNodeUid(server);
        // a value entered in a form field (TCClassificationService.formatValue: service,
        // mode, format, two unused texts, value, holder) in its attribute's format: type = format / 10000,
        // size = the last two digits (0: any), decimals = the hundreds digit; a value that does not
        // fit is refused. Search values with operators (*, ?, |, <, >) pass unchanged.
        server.register("ICT-Service", "icsFormatValue", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                int format = ((Integer) r.args[2]).intValue();
                String value = Marshal.text(r.args[5]).trim();
                int type = format < 0 ? -1 : format / 10000, size = format % 100, decimals = format % 1000 / 100;
                String formatted = value;
                try
                {
                    if (type == 1 && !value.matches(".*[*?|<>].*"))
                    {
                        formatted = String.valueOf(Long.parseLong(value));
                    }
                    else if (type == 2 && !value.matches(".*[*?|<>].*"))
                    {
                        formatted = String.format(java.util.Locale.ROOT, "%." + decimals + "f", Double.valueOf(value));
                    }
                }
                catch (NumberFormatException e)
                {
                    throw new ServiceException("The value " + value + " is not a number of the format " + format + ".", 71061, 3);
                }
                if (type >= 0 && type <= 2 && size > 0 && formatted.length() > size)
                {
                    throw new ServiceException("The value " + value + " is longer than " + size + " characters.", 71061, 3);
                }
                IcctHandlers.hold(r, 6, formatted);
                return new Reply();
            }
        });
        // the classes above a class (TCClassificationService.getParents: service, class id,
        // holder), from the top down, joined by "::" (the root ICM's parent SAM is no stored class)
        server.register("ICT-Service", "askParent", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                StringBuilder path = new StringBuilder();
                for (String p = classOf(store, classId(Marshal.text(r.args[1]))).string("parent_cid"); !p.isEmpty(); p = p.equals("SAM") ? "" : classOf(store, p).string("parent_cid"))
                {
                    path.insert(0, path.length() == 0 ? p : p + "::");
                }
                IcctHandlers.hold(r, 2, path.toString());
                return new Reply();
            }
        });
        // the instances of a search result page (TCClassificationService.loadICOs: service,
        // ICO uids, class id loaded as, ICOs, failure per uid): each ICO's id, class, classified object,
        // system values (with the classified object's type, -570) and attribute values
        server.register("ICT-Service", "loadICOs", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                List<Object> uids = Marshal.list(r.args[1]);
                ico_s[] icos = new ico_s[uids.size()];
                int[] failures = new int[uids.size()];
                for (int i = 0; i < icos.length; i++)
                {
                    icos[i] = new ico_s();
                    ServerObject o = store.get(Marshal.text(uids.get(i)));
                    if (o == null || !o.type.isA("icm0"))
                    {
                        failures[i] = DataHandlers.NOT_FOUND;
                        icos[i].uid = icos[i].id = icos[i].cid = icos[i].wso = "";
                        icos[i].systemProperties = icos[i].userProperties = new ICSProperty_s[0];
                        continue;
                    }
                    App a = new App();
                    load(store, a, o);
                    Object wso = o.first("classified_object");
                    if (wso instanceof ServerObject)
                    {
                        // its type, name, item id and revision id, each also as the current one (the table's Name and ID)
                        ServerObject w = (ServerObject) wso;
                        Object item = w.first("items_tag");
                        String itemId = item instanceof ServerObject ? ((ServerObject) item).string("item_id") : w.string("item_id");
                        a.system.put(-570, w.type.name);
                        a.system.put(-572, w.string("object_name"));
                        a.system.put(-573, w.string("object_name"));
                        a.system.put(-575, itemId);
                        a.system.put(-576, itemId);
                        a.system.put(-577, w.string("item_revision_id"));
                        a.system.put(-578, w.string("item_revision_id"));
                    }
                    icos[i].uid = o.uid;
                    icos[i].id = o.string("ico_id");
                    icos[i].cid = o.string("cid");
                    icos[i].wso = a.system.containsKey(CLASSIFIED) ? a.system.get(CLASSIFIED) : "";
                    List<ICSProperty_s> system = new ArrayList<ICSProperty_s>(), values = new ArrayList<ICSProperty_s>();
                    for (Integer id : a.system.keySet())
                    {
                        system.add(property(a, id));
                    }
                    for (Integer id : a.values.keySet())
                    {
                        values.add(property(a, id));
                    }
                    icos[i].systemProperties = system.toArray(new ICSProperty_s[0]);
                    icos[i].userProperties = values.toArray(new ICSProperty_s[0]);
                }
                IcctHandlers.hold(r, 3, icos);
                IcctHandlers.hold(r, 4, failures);
                return new Reply();
            }
        });
    }

    /**
     * Classifies the item of the id (made with its first revision, an id assigned when none is given, or revised when it
     * exists) in the target class with the source instance's values of the attributes the target class holds; the
     * item's id is the new instance's id.
     */
    static ServerObject mapInstance(Store store, Session session, ServerObject source, String targetCid, String itemId, String revId, String name,
            String type, String description) throws ServiceException
    {
        ServerObject target = classOf(store, targetCid);
        ServerObject item = itemId.isEmpty() ? null : DataHandlers.findItem(store, itemId);
        TypeDef itemType = store.type(type.isEmpty() ? "Item" : type);
        if (item == null)
        {
            item = DataHandlers.createItem(store, session, itemType == null ? store.type("Item") : itemType, itemId, revId, name, description);
        }
        else
        {
            DataHandlers.revise(store, session, item, revId);
        }
        ServerObject ico = store.create(store.type("icm0"), session.user, session.group);
        ico.set("ico_id", item.string("item_id"));
        ico.set("object_string", item.string("item_id"));
        ico.set("cid", targetCid);
        ico.set("classified_object", item);
        ico.set("unit_system", source.first("unit_system") == null ? Integer.valueOf(0) : source.first("unit_system"));
        ico.set("source_ico_id", source.string("ico_id"));
        List<Object> ids = new ArrayList<Object>(), values = new ArrayList<Object>(), sourceIds = source.get("attribute_ids"), sourceValues = source.get("attribute_values");
        List<Object> held = new ArrayList<Object>();
        for (ICSAdminAttr_s a : ClassificationAdminHandlers.classAttributes(store, target))
        {
            held.add(Integer.valueOf(a.unct));
        }
        for (int i = 0; i < sourceIds.size() && i < sourceValues.size(); i++)
        {
            if (held.contains(Integer.valueOf(Marshal.text(sourceIds.get(i)))))
            {
                ids.add(sourceIds.get(i));
                values.add(sourceValues.get(i));
            }
        }
        ico.set("attribute_ids", ids);
        ico.set("attribute_values", values);
        return ico;
    }

    /** The node's object (askNodeUid: service, class id, holder): the class of the id; whether a class holds instances. */
    private static void registerNodeUid(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-Service", "askNodeUid", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.hold(r, 2, classOf(store, Marshal.text(r.args[1])).uid);
                return new Reply();
            }
        });
        server.register("ICT-Service", "isNodeClassified", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (service, class id, holder): whether an instance is stored in the class
                String cid = Marshal.text(r.args[1]);
                boolean classified = false;
                for (ServerObject o : store.objects.values())
                {
                    classified |= o.type.isA("icm0") && o.string("cid").equals(cid);
                }
                IcctHandlers.hold(r, 2, Boolean.valueOf(classified));
                return new Reply();
            }
        });
    }

    /** Whether the class is the given one or below it; every class is below none or the root (ICM). */
    private static boolean under(Store store, String cid, String top) throws ServiceException
    {
        for (String c = cid; c != null && !c.isEmpty(); c = classOf(store, c).string("parent_cid"))
        {
            if (top == null || top.isEmpty() || top.equals("ICM") || c.equals(top))
            {
                return true;
            }
            if (c.equals("ICM") || c.equals("SAM"))
            {
                break;
            }
        }
        return top == null || top.isEmpty();
    }

    /** Whether a value matches one of the alternatives of the search value ("a | b"). */
    private static boolean matches(String[] have, String want)
    {
        for (String alternative : want.split(" \\| "))
        {
            String pattern = java.util.regex.Pattern.quote(alternative.trim()).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
            for (String h : have)
            {
                if (h != null && h.matches(pattern))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
