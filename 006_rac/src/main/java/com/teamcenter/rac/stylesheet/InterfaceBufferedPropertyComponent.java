package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

/**
 * A property widget that saves in a buffered way: it puts the edited value into the property and
 * hands the property back (null when nothing is to be saved), so the caller saves several
 * properties at once.
 */
public interface InterfaceBufferedPropertyComponent
{
    TCProperty saveProperty(TCComponent component) throws Exception;

    TCProperty saveProperty(TCProperty property) throws Exception;
}
