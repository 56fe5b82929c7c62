package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

/**
 * Tests "type". It is true when the component's type name, or any name in its type hierarchy,
 * equals one of the comma-separated expected names.
 */
public class TCComponentTypeTester extends PropertyTester
{
    //Expected value maybe written like "A4,Item" and be evaluated repeated so we're caching it
    //in this map
    //Note the expectedValue is castable to String!
    private final Map<String, String[]> m_expectedValueCache = new HashMap<>();

    @Override
    public boolean test(final Object receiver, final String property, final Object[] args,
            final Object expectedValue)
    {
        try
        {
            final TCComponent component = AdapterUtil.getAdapter(receiver,
                    TCComponent.class);
            // Other properties and non-String expected values answer false without throwing.
            if (component != null && "type".equals(property)
                    && expectedValue instanceof String)
            {
                final String type = component.getType();
                final String expected = (String) expectedValue;
                if (type != null)
                {
                    // The key is the raw expected string, so "A, B" and "A,B" get separate
                    // entries. The cached array is shared by later calls and must stay unchanged.
                    String[] expectedTypes = m_expectedValueCache.get(expectedValue);
                    if (expectedTypes == null)
                    {
                        expectedTypes = expected.split(",");
                        for (int i = 0; i < expectedTypes.length; ++i)
                        {
                            final String expectedType = expectedTypes[i];
                            if (expectedType != null)
                            {
                                expectedTypes[i] = expectedType.trim();
                            }
                        }
                        m_expectedValueCache.put(expected, expectedTypes);
                    }
                    //Try first to match the type without loading the type component
                    boolean result = evaluate(type, expectedTypes);
                    if (!result) {
                        //Also check the type hierarchy
                        final String[] typeHierarchy = component.getTypeComponent().getTypeNameHierarchy();
                        if (typeHierarchy != null && typeHierarchy.length > 0) {
                            // The loop does not stop at a match. The result can only turn from
                            // false to true.
                            for (final String hierarchyName: typeHierarchy) {
                                if (hierarchyName != null ) {
                                    if (evaluate(hierarchyName, expectedTypes)) {
                                        result = true;
                                    }
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        }
        catch (final Throwable e)
        {
            final StringBuilder msg = new StringBuilder("Failure in property tester: ");
            int argIndex = 0;
            msg.append(e.getLocalizedMessage()).append('\n');
            msg.append("\treceiver=").append(receiver).append('\n');
            msg.append("\tproperty=").append(property).append('\n');
            for (final Object arg : args)
            {
                msg.append("\targ[").append(++argIndex).append("]=").append(arg).append('\n');
            }
            msg.append("\texpectedValue=").append(expectedValue);
            // Invalid-tag failures go to debug, every other failure to error. Either way the test
            // answers false.
            if (e instanceof TCException && ((TCException) e).isInvalidTag())
            {
                // display as debug level only
                final Logger logger = Logger.getLogger(getClass());
                logger.debug(msg, e);
            }
            else
            {
                // log any other failure as an error
                final Logger logger = Logger.getLogger(getClass());
                logger.error(msg, e);
            }
        }
        return false;
    }

    /**
     * Utility method that compares the typeName with the expected types.
     *
     * @param typeName The type name of the object
     * @param expectedTypes The expected types to compare with
     * @return true if the type name is in the expected types, false otherwise
     */
    private boolean evaluate(final String typeName, String[] expectedTypes)
    {
        for (String expectedType : expectedTypes)
        {
            if (typeName.equals(expectedType))
            {
                return true;
            }
        }
        return false;
    }
}
