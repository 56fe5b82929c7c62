package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.Map;

/**
 * Gives the property values an object's context wants set on its copies: the values put into the
 * save-as or revise input of the object (they replace the values entered for the same
 * properties). Objects are adapted to it.
 */
public interface IContextInputProvider
{
    /**
     * @return the values for the save-as copy of the object, by property; null or empty for none
     */
    Map<TCPropertyDescriptor, Object> getInputMapForSaveAs(TCComponent object);

    /**
     * @return the values for the new revision of the object, by property; null or empty for none
     */
    Map<TCPropertyDescriptor, Object> getInputMapForRevise(TCComponent object);
}
