package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves type names to QueryableType objects through the active session's type service and
 * keeps each resolved type, so the whole query builder shares one object per type. The cache is
 * dropped when the active session changes.
 */
public class TypeManager
{
    private static TypeManager s_instance;

    private final Map<String, QueryableType> m_types = new HashMap<String, QueryableType>();
    private TCSession m_session;

    public static synchronized TypeManager getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new TypeManager();
        }
        return s_instance;
    }

    private TypeManager()
    {
    }

    /**
     * The type with this internal name, or null when the name is empty or the server knows no
     * such type.
     */
    public synchronized QueryableType getType(String typeName)
    {
        if (typeName == null || typeName.length() == 0)
        {
            return null;
        }
        TCSession session = currentSession();
        if (session == null)
        {
            return null;
        }
        QueryableType type = m_types.get(typeName);
        if (type == null)
        {
            try
            {
                TCComponentType typeComponent = session.getTypeService().getTypeComponent(typeName);
                if (typeComponent != null)
                {
                    type = new QueryableType(typeComponent);
                    m_types.put(typeName, type);
                }
            }
            catch (Exception e)
            {
                type = null;
            }
        }
        return type;
    }

    /**
     * The types for these names, position for position; a name that cannot be resolved gives null.
     */
    public QueryableType[] getTypes(String[] typeNames)
    {
        QueryableType[] types = new QueryableType[typeNames == null ? 0 : typeNames.length];
        for (int i = 0; i < types.length; i++)
        {
            types[i] = getType(typeNames[i]);
        }
        return types;
    }

    private TCSession currentSession()
    {
        AbstractAIFSession session = AIFUtility.getDefaultSession();
        if (!(session instanceof TCSession))
        {
            return null;
        }
        if (session != m_session)
        {
            m_types.clear();
            m_session = (TCSession) session;
        }
        return m_session;
    }
}
