/*
 * Holds a search text together with its property values, both as given to the constructor.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.kernel.ics.ICSProperty;

public class G4MLastSearch
{
    private String text;
    private ICSProperty[] iCSPropertys;

    public G4MLastSearch(String text, ICSProperty[] iCSPropertys)
    {
        this.text = text;
        this.iCSPropertys = iCSPropertys;
    }
}
