/*
 * Orders objects by toString() ignoring case, and a null sorts before any non-null value. The type
 * parameter named TCComponent is a plain type variable, so any type is accepted.
 */
package com.teamcenter.rac.schedule.common.util;

import java.io.Serializable;
import java.util.Comparator;

public class TCComponentComparator<TCComponent>
    implements Comparator<TCComponent>, Serializable
{

    private static final long serialVersionUID = 1523246734L;

    public TCComponentComparator()
    {
    }

    public int compare(TCComponent tccomponent, TCComponent tccomponent1)
    {
        if(tccomponent != null && tccomponent1 != null)
            return tccomponent.toString().compareToIgnoreCase(tccomponent1.toString());
        return tccomponent != null || tccomponent1 != null ? tccomponent != null ? 1 : -1 : 0;
    }

}
