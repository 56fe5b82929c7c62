package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCICSClass;

import java.util.ArrayList;
import java.util.List;

/**
 * A classification class standing where the query builder expects a type: clauses on its
 * attributes are written as "&lt;classId&gt;:attribute".
 */
public class QueryableICSClass extends QueryableType
{
    private final TCICSClass m_icsClass;

    public QueryableICSClass(TCICSClass icsClass)
    {
        m_icsClass = icsClass;
        String classId;
        try
        {
            classId = icsClass.getClassName();
        }
        catch (Exception e)
        {
            classId = icsClass.toString();
        }
        setNames(classId, icsClass.toString());
    }

    /**
     * The attribute of the class (or one of its superclasses) with this name, or null.
     */
    @Override
    public QueryableProperty getProperty(String name)
    {
        try
        {
            // Loads the class's own attributes on first use; the lookup below then finds them.
            m_icsClass.getTCAttributes();
            TCAttribute attribute = m_icsClass.getTCAttribute(name);
            if (attribute == null)
            {
                return null;
            }
            return new QueryableProperty(this, attribute.getAttributeName(), attribute.getAttributeDisplayName(),
                    attribute.getAttributeType(), null, null);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public String[] getImmediateChildren()
    {
        List<String> names = new ArrayList<String>();
        for (QueryableType sub : getImmediateSubTypes())
        {
            names.add(sub.getInternalName());
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public QueryableType[] getImmediateSubTypes()
    {
        List<QueryableType> subs = new ArrayList<QueryableType>();
        try
        {
            TCClass[] subClasses = m_icsClass.getSubClasses();
            for (int i = 0; subClasses != null && i < subClasses.length; i++)
            {
                if (subClasses[i] instanceof TCICSClass)
                {
                    subs.add(new QueryableICSClass((TCICSClass) subClasses[i]));
                }
            }
        }
        catch (Exception e)
        {
            // no subclasses can be read: the class counts as a leaf
        }
        return subs.toArray(new QueryableType[subs.size()]);
    }

    @Override
    public QueryableType getParent()
    {
        try
        {
            TCClass superClass = m_icsClass.getSuperClass();
            return superClass instanceof TCICSClass ? new QueryableICSClass((TCICSClass) superClass) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
