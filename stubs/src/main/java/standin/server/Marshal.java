// Part of the stand-in for the PLM server (a host program, not part of this project): reads the
// requests' objects and builds the replies' objects by reflection, by the names of their fields
// (public fields, getters and setters, or the live lists of wire classes), so one handler serves
// the several versions of an operation's input and output classes.
package standin.server;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;
import com.teamcenter.soa.internal.client.model.PopulateModel;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Marshal
{
    private static final String BASE = "com.teamcenter.schemas.soa._2006_03.base.";

    private final Store store;
    private final PopulateModel model;
    /** The session of the request, whose user a property such as a schedule's privilege is of. */
    Session session;

    Marshal(Store store, PopulateModel model)
    {
        this.store = store;
        this.model = model;
    }

    // ------------------------------------------------------------------ reading

    private static String cap(String name)
    {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * @return the value of the field or property of the name (a dotted path reads nested ones),
     *         null when the object has none
     */
    static Object get(Object obj, String path)
    {
        Object cur = obj;
        for (String name : path.split("\\."))
        {
            if (cur == null)
            {
                return null;
            }
            cur = get1(cur, name);
        }
        return cur;
    }

    private static Object get1(Object obj, String name)
    {
        if (obj instanceof Map)
        {
            return ((Map<?, ?>) obj).get(name);
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers()))
                {
                    f.setAccessible(true);
                    return f.get(obj);
                }
            }
            catch (NoSuchFieldException e)
            {
                // try the next class
            }
            catch (IllegalAccessException e)
            {
                break;
            }
            catch (RuntimeException e)
            {
                break;
            }
        }
        for (String m : new String[] { "get" + cap(name), "is" + cap(name) })
        {
            try
            {
                Method method = obj.getClass().getMethod(m);
                return method.invoke(obj);
            }
            catch (Exception e)
            {
                // no such getter
            }
        }
        return null;
    }

    /**
     * Sets a field of the object as it is (no conversion); does nothing when it has none.
     */
    static void setField(Object obj, String name, Object value)
    {
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(obj, value);
                return;
            }
            catch (NoSuchFieldException e)
            {
                // try the next class
            }
            catch (IllegalAccessException e)
            {
                return;
            }
        }
    }

    static String str(Object obj, String path)
    {
        Object v = get(obj, path);
        if (v instanceof ModelObject)
        {
            return ((ModelObject) v).getUid();
        }
        return v == null ? "" : v.toString();
    }

    static boolean bool(Object obj, String path)
    {
        Object v = get(obj, path);
        return v instanceof Boolean ? (Boolean) v : Property.parseBoolean(v == null ? null : v.toString());
    }

    /**
     * @return the elements of an array or collection value, an empty list for none
     */
    static List<Object> list(Object value)
    {
        List<Object> l = new ArrayList<Object>();
        if (value == null)
        {
            return l;
        }
        if (value.getClass().isArray())
        {
            for (int i = 0; i < Array.getLength(value); i++)
            {
                l.add(Array.get(value, i));
            }
        }
        else if (value instanceof Collection)
        {
            l.addAll((Collection<?>) value);
        }
        else
        {
            l.add(value);
        }
        return l;
    }

    /**
     * @return the store's object for a client object, a UID or a wire reference
     */
    ServerObject object(Object ref)
    {
        if (ref == null)
        {
            return null;
        }
        if (ref instanceof ServerObject)
        {
            return (ServerObject) ref;
        }
        if (ref instanceof ModelObject)
        {
            return store.get(((ModelObject) ref).getUid());
        }
        if (ref instanceof String)
        {
            return store.get((String) ref);
        }
        Object uid = get(ref, "uid");
        return uid instanceof String ? store.get((String) uid) : null;
    }

    // ------------------------------------------------------------------ writing

    /**
     * Sets the field or property of the name, converting the value to its type.
     *
     * @return true when the object has a place for it
     */
    boolean set(Object obj, String name, Object value)
    {
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
                {
                    break;
                }
                f.setAccessible(true);
                Object v = build(f.getGenericType(), value);
                if (v != null || !f.getType().isPrimitive())
                {
                    f.set(obj, v);
                }
                return true;
            }
            catch (NoSuchFieldException e)
            {
                // try the next class
            }
            catch (IllegalAccessException e)
            {
                break;
            }
            catch (RuntimeException e)
            {
                break;
            }
        }
        for (Method m : obj.getClass().getMethods())
        {
            if (m.getName().equals("set" + cap(name)) && m.getParameterTypes().length == 1)
            {
                try
                {
                    m.invoke(obj, build(m.getGenericParameterTypes()[0], value));
                    return true;
                }
                catch (Exception e)
                {
                    // try another setter
                }
            }
        }
        try
        {
            Method getter = obj.getClass().getMethod("get" + cap(name));
            if (List.class.isAssignableFrom(getter.getReturnType()))
            {
                @SuppressWarnings("unchecked")
                List<Object> live = (List<Object>) getter.invoke(obj);
                if (live != null)
                {
                    live.clear();
                    Type el = elementType(getter.getGenericReturnType());
                    for (Object v : list(value))
                    {
                        live.add(build(el, v));
                    }
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            // no list either
        }
        return false;
    }

    private static Type elementType(Type t)
    {
        if (t instanceof ParameterizedType)
        {
            return ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private static Class<?> raw(Type t)
    {
        if (t instanceof Class)
        {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType)
        {
            return (Class<?>) ((ParameterizedType) t).getRawType();
        }
        return Object.class;
    }

    /**
     * @return a new instance of the class (its no-argument constructor, accessible or not)
     */
    static Object instance(Class<?> c)
    {
        try
        {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot build " + c.getName() + ": " + e, e);
        }
    }

    /**
     * Builds the value of the target type from a reply value: a ServerObject (the client's object,
     * or its UID for a string), a Reply.Data (the client's service data), a Map (a structure by
     * field names), a list, a number, a string or a date.
     */
    Object build(Type target, Object value)
    {
        Class<?> t = raw(target);
        if (value == null)
        {
            if (t.isPrimitive())
            {
                return t == boolean.class ? Boolean.FALSE : t == char.class ? Character.valueOf((char) 0) : convertNumber(t, 0);
            }
            if (t == String.class)
            {
                return "";
            }
            return null;
        }
        if (t.isInstance(value) && !(value instanceof Map) && !(value instanceof Collection) && !(value instanceof ServerObject))
        {
            return value;
        }
        if (value instanceof Reply.Data)
        {
            return serviceData(t, (Reply.Data) value);
        }
        if (t == Object.class && (value instanceof Map || value instanceof Collection))
        {
            // an untyped field: its objects still go to the client as the client's objects
            if (value instanceof Collection)
            {
                List<Object> out = new ArrayList<Object>();
                for (Object v : (Collection<?>) value)
                {
                    out.add(build(Object.class, v));
                }
                return out;
            }
            Map<Object, Object> out = new LinkedHashMap<Object, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            {
                out.put(build(Object.class, e.getKey()), build(Object.class, e.getValue()));
            }
            return out;
        }
        if (t.isArray())
        {
            List<Object> items = list(value);
            Object a = Array.newInstance(t.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++)
            {
                Array.set(a, i, build(t.getComponentType(), items.get(i)));
            }
            return a;
        }
        if (List.class.isAssignableFrom(t) || t == Collection.class)
        {
            List<Object> out = new ArrayList<Object>();
            for (Object v : list(value))
            {
                out.add(build(elementType(target), v));
            }
            return out;
        }
        if (Set.class.isAssignableFrom(t))
        {
            Set<Object> out = new LinkedHashSet<Object>();
            for (Object v : list(value))
            {
                out.add(build(elementType(target), v));
            }
            return out;
        }
        if (Map.class.isAssignableFrom(t) && value instanceof Map)
        {
            Type kt = Object.class;
            Type vt = Object.class;
            if (target instanceof ParameterizedType)
            {
                kt = ((ParameterizedType) target).getActualTypeArguments()[0];
                vt = ((ParameterizedType) target).getActualTypeArguments()[1];
            }
            Map<Object, Object> out = t.isInterface() ? new HashMap<Object, Object>() : castMap(instance(t));
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            {
                out.put(build(kt, e.getKey()), build(vt, e.getValue()));
            }
            return out;
        }
        if (value instanceof TypeDef)
        {
            // a type as the client's meta model holds it (TCComponentType)
            Object type = model instanceof ModelManagerImpl ? ((ModelManagerImpl) model).findType(((TypeDef) value).name) : null;
            return t.isInstance(type) ? type : t == String.class ? ((TypeDef) value).name : null;
        }
        if (value instanceof ServerObject)
        {
            ServerObject so = (ServerObject) value;
            if (t == String.class)
            {
                return so.uid;
            }
            if (ModelObject.class.isAssignableFrom(t) || t == Object.class)
            {
                ModelObject mo = clientObject(so);
                return t.isInstance(mo) ? mo : null;
            }
            if (t.getName().equals(BASE + "ModelObject"))
            {
                return wireObject(so);
            }
            if (t.getName().equals(BASE + "RefId"))
            {
                return refId(so.uid);
            }
            return null;
        }
        if (value instanceof Map)
        {
            if (t == Object.class || t.isInterface())
            {
                return value;
            }
            Object o = instance(t);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            {
                if (!set(o, (String) e.getKey(), e.getValue()) && e.getValue() instanceof Reply.Data)
                {
                    // a response that names its service data otherwise (data, svcData ...)
                    for (Field f : fields(t))
                    {
                        if (f.getType().getSimpleName().equals("ServiceData"))
                        {
                            set(o, f.getName(), e.getValue());
                        }
                    }
                }
            }
            return o;
        }
        if (t == String.class)
        {
            return text(value);
        }
        if (t == boolean.class || t == Boolean.class)
        {
            return value instanceof Boolean ? value : Boolean.valueOf(Property.parseBoolean(value.toString()));
        }
        if (t == char.class || t == Character.class)
        {
            return Character.valueOf(Property.parseChar(value.toString()));
        }
        if (t.isPrimitive() || Number.class.isAssignableFrom(t))
        {
            double d = value instanceof Number ? ((Number) value).doubleValue() : Property.parseDouble(value.toString());
            return convertNumber(t, d);
        }
        if (t == Calendar.class)
        {
            return value instanceof Date ? calendar((Date) value) : Property.parseDate(value.toString());
        }
        if (t == Date.class)
        {
            return value instanceof Calendar ? ((Calendar) value).getTime() : Property.parseDate(value.toString()).getTime();
        }
        if (t.isEnum())
        {
            for (Object c : t.getEnumConstants())
            {
                if (c.toString().equalsIgnoreCase(value.toString()))
                {
                    return c;
                }
            }
            return null;
        }
        return t.isInstance(value) ? value : null;
    }

    private static List<Field> fields(Class<?> c)
    {
        List<Field> all = new ArrayList<Field>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
        {
            for (Field f : k.getDeclaredFields())
            {
                if (!Modifier.isStatic(f.getModifiers()))
                {
                    all.add(f);
                }
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> castMap(Object o)
    {
        return (Map<Object, Object>) o;
    }

    private static Calendar calendar(Date d)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    private static Object convertNumber(Class<?> t, double d)
    {
        if (t == int.class || t == Integer.class)
        {
            return Integer.valueOf((int) d);
        }
        if (t == long.class || t == Long.class)
        {
            return Long.valueOf((long) d);
        }
        if (t == short.class || t == Short.class)
        {
            return Short.valueOf((short) d);
        }
        if (t == float.class || t == Float.class)
        {
            return Float.valueOf((float) d);
        }
        if (t == byte.class || t == Byte.class)
        {
            return Byte.valueOf((byte) d);
        }
        if (t == BigInteger.class)
        {
            return BigInteger.valueOf((long) d);
        }
        return Double.valueOf(d);
    }

    /**
     * @return the wire text of a value
     */
    static String text(Object v)
    {
        if (v == null)
        {
            return "";
        }
        if (v instanceof ServerObject)
        {
            return ((ServerObject) v).uid;
        }
        if (v instanceof ModelObject)
        {
            return ((ModelObject) v).getUid();
        }
        if (v instanceof Calendar)
        {
            return Property.toDateString((Calendar) v);
        }
        if (v instanceof Date)
        {
            return Property.toDateString((Date) v);
        }
        if (v instanceof Boolean)
        {
            return Property.toBooleanString((Boolean) v);
        }
        return v.toString();
    }

    /**
     * @return the text a user sees for a value: a referenced object's name
     */
    static String display(Object v)
    {
        if (v instanceof ServerObject)
        {
            ServerObject o = (ServerObject) v;
            for (String p : new String[] { "object_string", "object_name", "user_name", "name", "role_name" })
            {
                String s = o.string(p);
                if (!s.isEmpty())
                {
                    return s;
                }
            }
            return o.uid;
        }
        if (v instanceof Boolean)
        {
            return ((Boolean) v) ? "True" : "False";
        }
        return text(v);
    }

    // ------------------------------------------------------------------ wire data

    private static Object wire(String simpleName)
    {
        try
        {
            return instance(Class.forName(BASE + simpleName));
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException("No wire class " + simpleName, e);
        }
    }

    Object refId(String uid)
    {
        Object r = wire("RefId");
        set(r, "uid", uid);
        return r;
    }

    /**
     * @return the wire form of the object with all its properties
     */
    Object wireObject(ServerObject so)
    {
        Object mo = wire("ModelObject");
        set(mo, "uid", so.uid);
        set(mo, "type", so.type.name);
        set(mo, "className", so.type.name);
        List<Object> props = new ArrayList<Object>();
        Map<String, TypeDef.PropDef> defs = so.type.allProps();
        // a property named by a relation type holds the objects the object relates by it (a task's root
        // attachments: its process's)
        Map<String, List<Object>> all = new LinkedHashMap<String, List<Object>>(so.values);
        for (String name : defs.keySet())
        {
            TypeDef relation = store.type(name);
            if (relation != null && relation.isA("ImanRelation") || so.type.isA("EPMTask") && name.startsWith("root_"))
            {
                all.put(name, new ArrayList<Object>(IcctHandlers.related(store, so, name)));
            }
            else if (name.equals("item_id") && so.type.isA("ItemRevision") && so.first("items_tag") instanceof ServerObject)
            {
                // a revision's item ID is its item's
                all.put(name, new ArrayList<Object>(((ServerObject) so.first("items_tag")).get("item_id")));
            }
            else if (name.equals("fnd0PartIdentifier") && so.type.isA("Item"))
            {
                // an item's part identifier (the command line names of CAD parts) is its ID
                all.put(name, new ArrayList<Object>(so.get("item_id")));
            }
            else if (name.equals("fnd0user_priv") && session != null)
            {
                // the privilege of the session's user on the schedule: that of the user's membership
                all.put(name, new ArrayList<Object>(Collections.singletonList(ScheduleHandlers.privilege(so, session.user))));
            }
            else if (name.equals("user_access") && session != null && so.first("signoff_member") instanceof ServerObject)
            {
                // a signoff is the session's user's to decide when its member is one of the user's memberships
                all.put(name, new ArrayList<Object>(Collections.singletonList(Boolean.valueOf(((ServerObject) so.first("signoff_member")).first("the_user") == session.user))));
            }
            else if (name.equals("current_name"))
            {
                // the object's name as it is now
                all.put(name, new ArrayList<Object>(so.get("object_name")));
            }
            else if (name.equals("current_revision_id"))
            {
                // the revision's ID as it is now
                all.put(name, new ArrayList<Object>(so.get("item_revision_id")));
            }
            else if (name.equals("fnd0IsCheckoutable"))
            {
                // an object can be checked out while no one holds it checked out and it has no release status
                all.put(name, new ArrayList<Object>(Collections.singletonList(Boolean.valueOf(so.string("checked_out").isEmpty() && so.get("release_status_list").isEmpty()))));
            }
            else if (!all.containsKey(name))
            {
                // a property of the type that was never set goes without a value
                all.put(name, new ArrayList<Object>());
            }
        }
        if (so.type.isA("EPMTaskTemplate"))
        {
            // a task template's root is the top of its parent templates, its subtasks the templates it is the parent of
            ServerObject root = so;
            while (root.first("parent_task_template") instanceof ServerObject)
            {
                root = (ServerObject) root.first("parent_task_template");
            }
            List<Object> subtasks = new ArrayList<Object>();
            for (ServerObject t : store.objects.values())
            {
                if (t.first("parent_task_template") == so)
                {
                    subtasks.add(t);
                }
            }
            all.put("root_task_template", new ArrayList<Object>(Collections.singletonList(root)));
            all.put("subtask_template", subtasks);
        }
        // object_string is derived when it was never set: the name by which the object is shown
        boolean derived = defs.containsKey("object_string") && so.string("object_string").isEmpty();
        if (derived)
        {
            all.remove("object_string");
        }
        for (Map.Entry<String, List<Object>> e : all.entrySet())
        {
            Object p = wire("Property");
            set(p, "name", e.getKey());
            List<Object> values = new ArrayList<Object>();
            List<Object> ui = new ArrayList<Object>();
            // a signoff's decision shows as the description its decision set (a list of values) gives the code
            ServerObject lov = e.getKey().equals("decision") && so.first("fnd0DecisionSetLOV") instanceof ServerObject ? (ServerObject) so.first("fnd0DecisionSetLOV") : null;
            for (Object v : e.getValue())
            {
                Object pv = wire("PropertyValue");
                set(pv, "value", text(v));
                set(pv, "isNull", Boolean.valueOf(v == null));
                values.add(pv);
                int at = lov == null ? -1 : lov.get("lov_values").indexOf(text(v));
                ui.add(at >= 0 && at < lov.get("lov_value_descriptions").size() ? lov.get("lov_value_descriptions").get(at) : display(v));
            }
            TypeDef.PropDef def = defs.get(e.getKey());
            if (values.isEmpty() && (def == null || !def.array))
            {
                // a single value that is not set (a reference cleared, a date removed) goes as
                // one null value: the client takes exactly one for a single value
                Object pv = wire("PropertyValue");
                set(pv, "value", "");
                set(pv, "isNull", Boolean.TRUE);
                values.add(pv);
            }
            set(p, "values", values);
            if (def != null && def.array)
            {
                set(p, "uiValues", ui);
            }
            else
            {
                set(p, "uiValue", ui.isEmpty() ? "" : ui.get(0));
            }
            set(p, "modifiable", Boolean.TRUE);
            props.add(p);
        }
        if (derived)
        {
            Object p = wire("Property");
            set(p, "name", "object_string");
            Object pv = wire("PropertyValue");
            set(pv, "value", display(so));
            set(pv, "isNull", Boolean.FALSE);
            set(p, "values", new ArrayList<Object>(Collections.singletonList(pv)));
            set(p, "uiValue", display(so));
            set(p, "modifiable", Boolean.FALSE);
            props.add(p);
        }
        set(mo, "properties", props);
        return mo;
    }

    /**
     * @return the objects to send with the objects: themselves and those they refer to
     */
    private static Set<ServerObject> withReferences(Collection<ServerObject> objects)
    {
        Set<ServerObject> all = new LinkedHashSet<ServerObject>();
        for (ServerObject o : objects)
        {
            if (o == null)
            {
                continue;
            }
            all.add(o);
            for (List<Object> values : o.values.values())
            {
                for (Object v : values)
                {
                    if (v instanceof ServerObject)
                    {
                        all.add((ServerObject) v);
                    }
                }
            }
        }
        return all;
    }

    /**
     * @return the wire service data of the reply's data
     */
    Object wireServiceData(Reply.Data d)
    {
        Object sd = wire("ServiceData");
        List<ServerObject> all = new ArrayList<ServerObject>();
        all.addAll(d.created);
        all.addAll(d.updated);
        all.addAll(d.plain);
        all.addAll(d.childChanged);
        List<Object> data = new ArrayList<Object>();
        for (ServerObject o : withReferences(all))
        {
            data.add(wireObject(o));
        }
        set(sd, "dataObjects", data);
        set(sd, "createdObjs", refs(d.created));
        set(sd, "updatedObjs", refs(d.updated));
        set(sd, "plainObjs", refs(d.plain));
        set(sd, "childChangeObjs", refs(d.childChanged));
        List<Object> deleted = new ArrayList<Object>();
        for (String uid : d.deleted)
        {
            deleted.add(refId(uid));
        }
        set(sd, "deletedObjs", deleted);
        List<Object> errors = new ArrayList<Object>();
        for (Reply.Error e : d.errors)
        {
            Object es = wire("ErrorStack");
            if (e.clientId != null)
            {
                set(es, "clientId", e.clientId);
            }
            if (e.object != null)
            {
                set(es, "uid", e.object.uid);
            }
            Object ev = wire("ErrorValue");
            set(ev, "code", BigInteger.valueOf(e.code));
            set(ev, "level", BigInteger.valueOf(3));
            set(ev, "message", e.message);
            set(es, "errorValues", java.util.Collections.singletonList(ev));
            errors.add(es);
        }
        set(sd, "partialErrors", errors);
        return sd;
    }

    private List<Object> refs(List<ServerObject> objects)
    {
        List<Object> l = new ArrayList<Object>();
        for (ServerObject o : objects)
        {
            l.add(refId(o.uid));
        }
        return l;
    }

    /**
     * @return the service data of the target type: the wire form, or the client's own (built by
     *         the client's model from the wire form)
     */
    private Object serviceData(Class<?> t, Reply.Data d)
    {
        Object wireSd = wireServiceData(d);
        if (t.isInstance(wireSd))
        {
            return wireSd;
        }
        if (model == null)
        {
            return null;
        }
        Object sd = model.loadServiceData((com.teamcenter.schemas.soa._2006_03.base.ServiceData) wireSd);
        return t.isInstance(sd) ? sd : null;
    }

    /**
     * @return the client's object for the store's object, loaded into the client's model
     */
    ModelObject clientObject(ServerObject so)
    {
        if (model == null)
        {
            return null;
        }
        for (ServerObject ref : withReferences(java.util.Collections.singletonList(so)))
        {
            if (ref != so)
            {
                model.loadObjectData((com.teamcenter.schemas.soa._2006_03.base.ModelObject) wireObject(ref));
            }
        }
        return model.loadObjectData((com.teamcenter.schemas.soa._2006_03.base.ModelObject) wireObject(so));
    }

    /**
     * @return a structure description: field names and values
     */
    static Map<String, Object> struct(Object... namesAndValues)
    {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2)
        {
            m.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return m;
    }
}
