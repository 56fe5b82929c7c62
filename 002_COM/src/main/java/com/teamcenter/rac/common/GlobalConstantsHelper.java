package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2011_06.Constants.GlobalConstantValue2;
import com.teamcenter.services.rac.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads the global constants of the business model (such as "Fnd0EnableMultiUnitConfiguration")
 * from the server and keeps them per session, since they do not change while the client runs. A
 * constant has one or more values.
 */
public final class GlobalConstantsHelper
{
    private static final GlobalConstantsHelper INSTANCE = new GlobalConstantsHelper();

    /** The values read, by session and constant name. */
    private final Map<TCSession, Map<String, String[]>> m_values = new WeakHashMap<TCSession, Map<String, String[]>>();

    private GlobalConstantsHelper()
    {
    }

    public static GlobalConstantsHelper getInstance()
    {
        return INSTANCE;
    }

    /**
     * The (first) value of the constant; null when the server knows no such constant.
     */
    public String getGlobalConstantValue(TCSession session, String constantName)
    {
        String[] values = getGlobalConstantValues(session, constantName);
        if (values == null)
        {
            return null;
        }
        return values.length > 0 && values[0] != null ? values[0] : "";
    }

    /**
     * The values of the constant; null when the server knows no such constant.
     */
    public String[] getGlobalConstantValues(TCSession session, String constantName)
    {
        Map<String, String[]> values = getGlobalConstantsValue(session, new String[] { constantName });
        return values.get(constantName);
    }

    /**
     * The values of the constants, by name; a constant the server does not know has no entry.
     */
    public Map<String, String[]> getGlobalConstantsValue(TCSession session, String[] constantNames)
    {
        Map<String, String[]> result = new LinkedHashMap<String, String[]>();
        if (session == null || constantNames == null)
        {
            return result;
        }
        Map<String, String[]> known;
        synchronized (m_values)
        {
            known = m_values.get(session);
            if (known == null)
            {
                known = new HashMap<String, String[]>();
                m_values.put(session, known);
            }
        }
        List<String> toRead = new ArrayList<String>();
        synchronized (known)
        {
            for (String name : constantNames)
            {
                if (name != null && !known.containsKey(name) && !toRead.contains(name))
                {
                    toRead.add(name);
                }
            }
        }
        if (!toRead.isEmpty())
        {
            GlobalConstantValueResponse2 response = ConstantsService.getService(session).getGlobalConstantValues2(
                    toRead.toArray(new String[toRead.size()]));
            GlobalConstantValue2[] values = response != null && response.constantValues != null ? response.constantValues
                    : new GlobalConstantValue2[0];
            synchronized (known)
            {
                for (int i = 0; i < toRead.size(); i++)
                {
                    // A constant the server does not know comes back without values.
                    String[] read = i < values.length && values[i] != null ? values[i].value : null;
                    known.put(toRead.get(i), read != null && read.length > 0 ? read : null);
                }
            }
        }
        synchronized (known)
        {
            for (String name : constantNames)
            {
                String[] values = name == null ? null : known.get(name);
                if (values != null)
                {
                    result.put(name, values.clone());
                }
            }
        }
        return result;
    }

    /**
     * Forgets the values read for the session, so that they are read again.
     */
    public void clear(TCSession session)
    {
        synchronized (m_values)
        {
            m_values.remove(session);
        }
    }
}
