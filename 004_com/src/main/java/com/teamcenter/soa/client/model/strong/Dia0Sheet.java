/*
 * Rlz0Composition subtype that exposes two reference-array properties.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Dia0Sheet extends Rlz0Composition
{

    public Dia0Sheet(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * The property name Dia0CrossSheetLink is capitalized, unlike dia0ConnectedSheets; both
     * getters return uncast ModelObject arrays, so each element needs a class check before it is
     * cast.
     */
    public ModelObject[] get_Dia0CrossSheetLink() throws NotLoadedException
    {
        return getPropertyObject("Dia0CrossSheetLink").getModelObjectArrayValue();
    }


    public ModelObject[] get_dia0ConnectedSheets() throws NotLoadedException
    {
        return getPropertyObject("dia0ConnectedSheets").getModelObjectArrayValue();
    }


}
