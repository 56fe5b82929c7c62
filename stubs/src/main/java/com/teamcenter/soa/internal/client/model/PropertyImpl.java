// Stand-in for com.teamcenter.soa.internal.client.model.PropertyImpl, outside code: the client library's
// property of a model object: its description, its values (typed or in their wire string form) and
// its display values.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.PropertyDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PropertyImpl extends Property
{
    private final PropertyDescription description;
    private final List<Object> values;
    private final String[] uiValues;
    private final boolean modifiable;
    private final ClientDataModel dataModel;

    /**
     * @param values the values: strings in their wire form, or values of the property's type
     *        (String, Boolean, Number, Character, Calendar, Date, ModelObject); null for an unset value
     * @param dataModel where references given by UID are looked up, may be null
     */
    public PropertyImpl(PropertyDescription description, List<Object> values, String[] uiValues, boolean modifiable, ClientDataModel dataModel)
    {
        this.description = description;
        this.values = values == null ? new ArrayList<Object>() : values;
        this.uiValues = uiValues == null ? new String[0] : uiValues;
        this.modifiable = modifiable;
        this.dataModel = dataModel;
    }

    /**
     * A property with one value, or with the values of a list or array.
     */
    public static Property createPropertyObject(List<?> messages, Object value, PropertyDescription description)
    {
        List<Object> values = new ArrayList<Object>();
        if (value instanceof List)
        {
            values.addAll((List<?>) value);
        }
        else if (value instanceof Object[])
        {
            values.addAll(Arrays.asList((Object[]) value));
        }
        else
        {
            values.add(value);
        }
        String[] ui = new String[values.size()];
        for (int i = 0; i < ui.length; i++)
        {
            ui[i] = toText(values.get(i));
        }
        return new PropertyImpl(description, values, ui, description != null && description.isModifiable(), null);
    }

    /**
     * @return the property's values as text, comma separated
     */
    public static String retrievePropertyValue(Property property)
    {
        StringBuilder sb = new StringBuilder();
        for (String v : property.getStringArrayValue())
        {
            if (sb.length() > 0)
            {
                sb.append(",");
            }
            sb.append(v);
        }
        return sb.toString();
    }

    private static String toText(Object v)
    {
        if (v == null)
        {
            return "";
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

    public String getName()
    {
        return description == null ? null : description.getName();
    }

    /**
     * @return the values as they came (wire strings or typed values), null for an unset one
     */
    public List<Object> getRawValues()
    {
        return values;
    }

    private Object first()
    {
        return values.isEmpty() ? null : values.get(0);
    }

    public PropertyDescription getPropertyDescription()
    {
        return description;
    }

    public boolean isModifiable()
    {
        return modifiable;
    }

    public boolean isNull()
    {
        return first() == null;
    }

    public String getDisplayableValue()
    {
        StringBuilder sb = new StringBuilder();
        for (String v : getDisplayableValues())
        {
            if (sb.length() > 0)
            {
                sb.append(",");
            }
            sb.append(v);
        }
        return sb.toString();
    }

    public List<String> getDisplayableValues()
    {
        if (uiValues.length > 0 || values.isEmpty())
        {
            return Arrays.asList(uiValues);
        }
        List<String> list = new ArrayList<String>();
        for (Object v : values)
        {
            list.add(toText(v));
        }
        return list;
    }

    public String getDisplayValue()
    {
        return getDisplayableValue();
    }

    private static String str(Object v)
    {
        return v == null ? "" : toText(v);
    }

    public String getStringValue()
    {
        return str(first());
    }

    public String[] getStringArrayValue()
    {
        String[] a = new String[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = str(values.get(i));
        }
        return a;
    }

    private static char chr(Object v)
    {
        if (v instanceof Character)
        {
            return (Character) v;
        }
        return Property.parseChar(v == null ? null : v.toString());
    }

    public char getCharValue()
    {
        return chr(first());
    }

    public char[] getCharArrayValue()
    {
        char[] a = new char[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = chr(values.get(i));
        }
        return a;
    }

    private static boolean bool(Object v)
    {
        if (v instanceof Boolean)
        {
            return (Boolean) v;
        }
        return Property.parseBoolean(v == null ? null : v.toString());
    }

    public boolean getBoolValue()
    {
        return bool(first());
    }

    public boolean[] getBoolArrayValue()
    {
        boolean[] a = new boolean[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = bool(values.get(i));
        }
        return a;
    }

    private static double num(Object v)
    {
        if (v instanceof Number)
        {
            return ((Number) v).doubleValue();
        }
        return Property.parseDouble(v == null ? null : v.toString());
    }

    private static int integer(Object v)
    {
        if (v instanceof Number)
        {
            return ((Number) v).intValue();
        }
        return Property.parseInt(v == null ? null : v.toString());
    }

    public short getShortValue()
    {
        return (short) integer(first());
    }

    public short[] getShortArrayValue()
    {
        short[] a = new short[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = (short) integer(values.get(i));
        }
        return a;
    }

    public int getIntValue()
    {
        return integer(first());
    }

    public int[] getIntArrayValue()
    {
        int[] a = new int[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = integer(values.get(i));
        }
        return a;
    }

    public float getFloatValue()
    {
        return (float) num(first());
    }

    public float[] getFloatArrayValue()
    {
        float[] a = new float[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = (float) num(values.get(i));
        }
        return a;
    }

    public double getFloatValueAsDouble()
    {
        return num(first());
    }

    public double[] getFloatArrayValueAsDoubles()
    {
        return getDoubleArrayValue();
    }

    public double getDoubleValue()
    {
        return num(first());
    }

    public double[] getDoubleArrayValue()
    {
        double[] a = new double[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = num(values.get(i));
        }
        return a;
    }

    private static Calendar cal(Object v)
    {
        if (v instanceof Calendar)
        {
            return (Calendar) v;
        }
        if (v instanceof Date)
        {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) v);
            return c;
        }
        return Property.parseDate(v == null ? null : v.toString());
    }

    public Calendar getCalendarValue()
    {
        return cal(first());
    }

    public Calendar[] getCalendarArrayValue()
    {
        Calendar[] a = new Calendar[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = cal(values.get(i));
        }
        return a;
    }

    private ModelObject ref(Object v)
    {
        if (v == null || v instanceof ModelObject)
        {
            return (ModelObject) v;
        }
        String uid = v.toString();
        if (uid.isEmpty() || dataModel == null)
        {
            return null;
        }
        return dataModel.getObject(uid);
    }

    public ModelObject getModelObjectValue()
    {
        return ref(first());
    }

    public ModelObject[] getModelObjectArrayValue()
    {
        List<ModelObject> list = getModelObjectListValue();
        return list.toArray(new ModelObject[list.size()]);
    }

    public List<ModelObject> getModelObjectListValue()
    {
        List<ModelObject> list = new ArrayList<ModelObject>(values.size());
        for (Object v : values)
        {
            list.add(ref(v));
        }
        return list;
    }

    public String toString()
    {
        return getDisplayableValue();
    }
}
