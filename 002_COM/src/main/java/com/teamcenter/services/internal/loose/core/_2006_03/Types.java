package com.teamcenter.services.internal.loose.core._2006_03;

import com.teamcenter.schemas.soa._2006_03.base.ModelSchema;

/**
 * <p>
 * Teamcenter contains objects of different types; or as an object-oriented
 * programmer would describe it, Teamcenter contains objects which are instances
 * of different classes.
 * <P>
 * This service provides two operations for returning descriptions of objects'
 * types.
 */
@SuppressWarnings("unused")
public interface Types
{
    /**
     * <p>
     * This operation accepts a list of zero or more fully-qualified
     * type names and returns a description of these types.
     */
    public ModelSchema initTypeByNames(String[] typeName);

    /**
     * <p>
     * This operation accepts a list of zero or more type ids and returns a
     * description of these types.
     */
    public ModelSchema initTypeByUids(String[] typeId);

}
