/*
 * Property tester that treats the property name as a global constant, reads its values through
 * GlobalConstantsHelper for the current session, and compares them with expectedValue. A single
 * value is matched exactly, or is read as a boolean flag when no expected value is given. With
 * several values, the test passes if any of them equals one of the comma-separated expected
 * entries. Constants found to have no value are recorded in a static map, so later tests for them
 * return false without querying again.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class GlobalConstantTester extends PropertyTester
{
    /**
     * Shared by all instances. It only ever holds property names mapped to null, which marks
     * constants that returned no values.
     */
    private static final Map<String, String[]> m_propertyValueMap = new HashMap<>();

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        if (property != null)
        {
            GlobalConstantsHelper grmConstaHelper = GlobalConstantsHelper.getInstance();
            try
            {
                String globalConstValue[] = null;

                // A recorded name short-circuits to false for as long as the class stays loaded,
                // even if the constant gains a value later.
                if (m_propertyValueMap.containsKey(property))
                {
                    return false;
                }

                globalConstValue = grmConstaHelper
                        .getGlobalConstantValues((TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName()), property);
                
                if (globalConstValue == null)
                {
                    m_propertyValueMap.put(property, null);
                    return false;
                }

                // Single value: with no expected value it acts as a flag and is true only for
                // "true" in any case; otherwise it must equal expectedValue exactly.
                if (globalConstValue.length == 1)
                {
                    if (expectedValue == null)
                    {
                        return "true".equalsIgnoreCase(globalConstValue[0]);
                    }
                    else
                    {
                        return expectedValue.equals(globalConstValue[0]);
                    }
                }
                else
                {
                    // Several values, or an empty array, which gives false. For example, expected
                    // "A,B" against values [C, B] returns true when the inner loop reaches B.
                    // Entries are not trimmed, so " B" would not match.
                    if (expectedValue != null)
                    {
                        for (String val : globalConstValue)
                        {
                            for (String values : expectedValue.toString().split(","))
                            {
                                if (val.equals(values))
                                {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            }
            catch (Exception e)
            {
                Logger.getLogger(GlobalConstantTester.class).error(e.getLocalizedMessage(), e);
            }
        }
        return false;
    }
}
