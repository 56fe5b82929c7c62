/*
 * Makes properties through TCProperty's constructor unchanged, and only classes in this package
 * can create them.
 */
package com.teamcenter.rac.kernel;

import java.util.List;

public class TCFormProperty extends TCProperty
{

    TCFormProperty(TCComponent component, TCPropertyDescriptor tcpropertydescriptor, List<String> list, boolean flag, String[] as)
    {
        super(component, tcpropertydescriptor, list, flag, as);
    }
}
