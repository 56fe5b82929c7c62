/*
 * Answers global and per-type constant lookups for the current session, caching the per-type
 * values. The session arrives through `handleEvent` on a login topic, and a logout topic drops it
 * and clears the cache. Each per-type lookup ends in the array form. That form sends the uncached
 * type/constant pairs in one service request, caches what comes back, then reads every requested
 * pair from the cache in input order.
 */
package com.teamcenter.rac.common.services;

import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class CoreConstantService implements ICoreConstantService, EventHandler
{
    /**
     * Keys have the form "type:constant". A null value means the pair was already requested and no
     * value came back, so it is not requested again.
     */
    private final Map<String, String> m_typeCache;
    private TCSession m_session;

    public CoreConstantService()
    {
        m_typeCache = new HashMap<String, String>();
    }

    public String getGlobalConstant(String constantName)
    {
        return GlobalConstantsHelper.getInstance().getGlobalConstantValue(m_session, constantName);
    }

    public String getTypeConstant(String typeName, String constantName)
    {
        String[] typesConstant = getTypesConstant(new String[] { typeName }, constantName);
        // Unwraps the single result of the one-element batch; returns null when that value is
        // null.
        return typesConstant != null && typesConstant.length == 1 ? typesConstant[0] : null;
    }

    /**
     * Pairs one constant name with every type. For example, types {"A","B"} with constant "X"
     * become the pairs (A,X) and (B,X).
     */
    public String[] getTypesConstant(String[] typeName, String constantName)
    {
        int length = typeName.length;
        String[] array = new String[length];
        for (int i = 0; i < length; ++i)
        {
            array[i] = constantName;
        }

        return getTypesConstant(typeName, array);
    }

    /**
     * Reads `constantNames` at the same indices as `typeNames`, so it needs at least as many
     * entries. The result has one entry per type name, in input order.
     */
    public String[] getTypesConstant(final String[] typeNames, final String[] constantNames)
    {
        // Collect the keys that are not cached yet
        final List<Constants.TypeConstantKey> missingKeys = new ArrayList<Constants.TypeConstantKey>();
        // `n` and `i` start equal and step together, so both are the current index.
        for (int length = typeNames.length, n = 0, i = n; i < length; ++i, ++n)
        {
            final String typeName = typeNames[n];
            final String constantName = constantNames[n];
            if (!this.m_typeCache.containsKey(this.getKey(typeName, constantName)))
            {
                final Constants.TypeConstantKey constantKey = new Constants.TypeConstantKey();
                constantKey.constantName = constantName;
                constantKey.typeName = typeName;
                missingKeys.add(constantKey);
            }
        }
        if (!missingKeys.isEmpty())
        {
            final Constants.TypeConstantValueResponse typeConstantValues = ConstantsService.getService(this.m_session).getTypeConstantValues(missingKeys.toArray(new Constants.TypeConstantKey[missingKeys.size()]));
            // Partial errors are only logged. Values the response did return are still cached
            // below.
            final TCException partialError = SoaUtil.checkPartialErrorsNoThrow(typeConstantValues.serviceData);
            if (partialError != null)
            {
                Logger.getLogger(CoreConstantService.class).error(partialError.getLocalizedMessage(), (Throwable)partialError);
            }
            for (final Constants.TypeConstantValue typeConstantValue : typeConstantValues.constantValues)
            {
                this.m_typeCache.put(this.getKey(typeConstantValue.key.typeName, typeConstantValue.key.constantName), typeConstantValue.value);
            }
        }
        final List<String> values = new ArrayList<String>();
        for (int j = 0; j < typeNames.length; ++j)
        {
            final String key = this.getKey(typeNames[j], constantNames[j]);
            if (this.m_typeCache.containsKey(key))
            {
                values.add(this.m_typeCache.get(key));
            }
            else
            {
                // Pairs the server did not answer are cached as null, so later calls treat them as
                // known and skip the request.
                this.m_typeCache.put(key, null);
                values.add(null);
            }
        }
        return values.toArray(new String[values.size()]);
    }

    private String getKey(final String s, final String str)
    {
        // Null parts become "null" in the key, so a null type name with constant "X" maps to
        // "null:X".
        return String.valueOf(s) + ":" + str;
    }

    public void handleEvent(final Event event)
    {
        final String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre"))
        {
            this.m_session = (TCSession)event.getProperty(TCSession.class.getName());
        }
        else
        {
            if (!topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post"))
            {
                // Only the login-pre and logout-post topics are accepted; any other topic throws.
                throw new IllegalArgumentException("Unexcepted event: " + event);
            }
            this.m_session = null;
            this.m_typeCache.clear();
        }
    }
}
