/*
 * Answers the "registryentry" property by looking up a named registry and comparing one of its
 * string values with the expected value, ignoring case. Any other property name, or any exception,
 * yields false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class TCRegistryValueTester extends PropertyTester
{

    private static final Logger logger = Logger.getLogger(TCRegistryValueTester.class);

    public TCRegistryValueTester()
    {
        super();
    }

    @Override
    public boolean test(final Object object, final String property, final Object[] args,
            final Object expectedValue) {
        boolean result = false;

        // args[0] names the registry and args[1] names the key. Too few arguments raise an
        // exception, which is caught below.
        if ("registryentry".equals(property)) {
            Registry registry = null;
            try {
                final String registryEntry = (String) args[0];
                if (registryEntry != null && registryEntry.length() > 0) {
                    registry = Registry.getRegistry(registryEntry);
                }

                final String registryValueName = (String) args[1];
                if (registry != null && registryValueName != null
                        && registryValueName.length() > 0) {
                    final String defaultValue = null;
                    // The key is trimmed before the lookup. For the comparison the expected value
                    // is trimmed, but the stored value is not.
                    final String value = registry.getString(registryValueName.trim(), "false");
                    if (value != null && value.equalsIgnoreCase(expectedValue.toString().trim())) {
                        result = true;
                    }
                }
            }
            catch (final Exception e) {
                // Failures are logged only at debug level.
                result = false;
                logger.debug(e.getClass().getName(), e);
            }
        }
        return result;
    }
}
