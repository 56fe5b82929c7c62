// Part of the stand-in for the PLM server (a host program, not part of this project): an object
// the stand-in keeps, with its type and its property values.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object of the store: UID, type and properties. A property's value is a list (one element
 * for a single value): strings, Boolean, Integer, Double, Calendar, or ServerObject for a
 * reference.
 */
public final class ServerObject
{
    final String uid;
    TypeDef type;
    final Map<String, List<Object>> values = new LinkedHashMap<String, List<Object>>();

    ServerObject(String uid, TypeDef type)
    {
        this.uid = uid;
        this.type = type;
    }

    public String getUid()
    {
        return uid;
    }

    public TypeDef getType()
    {
        return type;
    }

    public List<Object> get(String property)
    {
        List<Object> v = values.get(property);
        return v == null ? new ArrayList<Object>() : v;
    }

    public Object first(String property)
    {
        List<Object> v = values.get(property);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String string(String property)
    {
        Object o = first(property);
        return o == null ? "" : o instanceof ServerObject ? ((ServerObject) o).uid : o.toString();
    }

    public void set(String property, List<Object> value)
    {
        values.put(property, new ArrayList<Object>(value));
    }

    public void set(String property, Object single)
    {
        List<Object> v = new ArrayList<Object>();
        if (single != null)
        {
            v.add(single);
        }
        values.put(property, v);
    }

    public String toString()
    {
        return type.name + ":" + uid;
    }
}
