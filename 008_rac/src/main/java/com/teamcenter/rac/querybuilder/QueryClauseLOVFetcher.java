package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the values of the list of values attached to the property a clause attribute path ends
 * at, for the type being searched. Paths are written as the property tree writes them:
 * "prop.prop", "Type:relation.prop" and "Type&lt;-prop.prop". Values are kept per path.
 */
public class QueryClauseLOVFetcher
{
    private final String m_typeName;
    private final Map<String, String[]> m_values = new HashMap<String, String[]>();

    public QueryClauseLOVFetcher(Object session, String typeName, Object query)
    {
        m_typeName = typeName == null ? "" : typeName.trim();
    }

    /**
     * The values of the LOV attached to the path's last property; empty when it has none or the
     * path cannot be resolved.
     */
    public String[] getValues(String attributePath)
    {
        if (attributePath == null)
        {
            return new String[0];
        }
        String[] values = m_values.get(attributePath);
        if (values == null)
        {
            values = fetchValues(attributePath);
            m_values.put(attributePath, values);
        }
        return values;
    }

    private String[] fetchValues(String attributePath)
    {
        try
        {
            QueryableType type = TypeManager.getInstance().getType(m_typeName);
            String[] segments = attributePath.split("\\.");
            for (int i = 0; type != null && i < segments.length; i++)
            {
                String segment = segments[i];
                String propertyName = segment;
                int refIndex = segment.indexOf(':');
                int refByIndex = segment.indexOf("<-");
                if (refIndex > 0)
                {
                    // "Type:relation": the next segment belongs to Type
                    propertyName = segment.substring(refIndex + 1);
                }
                else if (refByIndex > 0)
                {
                    propertyName = segment.substring(refByIndex + 2);
                }
                if (i + 1 < segments.length)
                {
                    if (refIndex > 0 || refByIndex > 0)
                    {
                        type = TypeManager.getInstance().getType(segment.substring(0, refIndex > 0 ? refIndex : refByIndex));
                    }
                    else
                    {
                        QueryableProperty property = type.getProperty(propertyName);
                        type = property == null ? null : property.getPropertyLogicalReferencedType();
                    }
                    continue;
                }
                QueryableProperty property = type.getProperty(propertyName);
                TCPropertyDescriptor descriptor = property == null ? null : property.getTCPropertyDescriptor();
                TCComponentListOfValues lov = descriptor == null ? null : descriptor.getLOV();
                if (lov != null)
                {
                    ListOfValuesInfo info = lov.getListOfValues();
                    Object[] lovValues = info == null ? null : info.getListOfValues();
                    if (lovValues != null)
                    {
                        String[] values = new String[lovValues.length];
                        for (int v = 0; v < lovValues.length; v++)
                        {
                            values[v] = lovValues[v] == null ? "" : lovValues[v].toString();
                        }
                        return values;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // an LOV that cannot be read leaves the plain text field
        }
        return new String[0];
    }
}
