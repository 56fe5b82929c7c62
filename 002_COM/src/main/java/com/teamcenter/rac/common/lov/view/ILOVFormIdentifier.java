package com.teamcenter.rac.common.lov.view;

import com.teamcenter.rac.kernel.TCComponentType;

import java.util.HashMap;

/**
 * A form whose list-of-values widgets depend on the values of other properties: it gives the
 * current values of the properties of the form, by property name.
 */
public interface ILOVFormIdentifier
{
    HashMap<String, String[]> getPropertiesMap(TCComponentType type);
}
