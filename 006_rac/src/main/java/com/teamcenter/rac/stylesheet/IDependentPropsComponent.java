package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;

/**
 * A property widget whose values depend on other properties of the same form: it is told the
 * form, which gives the current values of those properties.
 */
public interface IDependentPropsComponent
{
    void setFormIdentifier(ILOVFormIdentifier formIdentifier);
}
