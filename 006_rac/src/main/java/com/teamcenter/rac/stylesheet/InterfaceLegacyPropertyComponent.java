package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

/**
 * A property widget that can tell whether its value differs from the value it loaded (true) or
 * from the value the property now holds (false).
 */
public interface InterfaceLegacyPropertyComponent
{
    boolean isPropertyModified(TCComponent component, boolean useLoadedValue) throws Exception;

    boolean isPropertyModified(TCProperty property, boolean useLoadedValue) throws Exception;
}
