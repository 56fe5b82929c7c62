/*
 * Mdl0ModelElement subtype that adds one typed reference getter.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Dia0CrossSheetReference extends Mdl0ModelElement
{

    public Dia0CrossSheetReference(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Casts the dia0ConnectionThread reference to Fnd0ObjectThread; a reference of another class
     * raises ClassCastException, while null passes through.
     */
    public Fnd0ObjectThread get_dia0ConnectionThread() throws NotLoadedException
    {
        return (Fnd0ObjectThread)getPropertyObject("dia0ConnectionThread").getModelObjectValue();
    }


}
