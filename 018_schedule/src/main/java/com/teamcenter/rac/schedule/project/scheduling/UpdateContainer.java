package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

/**
 * Instances of this class hold data about a modified object.
 */
public class UpdateContainer {
    /**
     * There is no constructor. Except for masterScheduleID, every field starts null or false until
     * its setter runs.
     */
    private String updatedObjectID;
    /** ID of the schedule to which the object belongs. */
    private String masterScheduleID = "";
    /**
     * Starts false, so a container that never had setDelete called does not describe a deletion.
     */
    private boolean delete;
    /**
     * The three pair collections are independent and each may stay null. Readers must null-check
     * each one separately.
     */
    private Collection<IntValuePair> definedObjectsIntValuePairs;
    private Collection<StringValuePair> extendObjectKeyValuePairs;
    private Collection<TypedStringValuePair> extendedTypedKeyValuePairs;

    /**
     * Gets int property value pairs
     *
     * @return int Properties
     */
    public Collection<IntValuePair> getDefinedObjectsIntValuePairs()
    {
        return definedObjectsIntValuePairs;
    }

    /**
     * Sets int property value pairs
     *
     * @param definedObjectsIntValuePairs
     *            int Properties
     */
    public void setDefinedObjectsIntValuePairs( Collection<IntValuePair> definedObjectsIntValuePairs )
    {
        this.definedObjectsIntValuePairs = definedObjectsIntValuePairs;
    }

    /**
     * Gets the <code> String </code> property value pairs
     *
     * @return collection of property objects which has the string properties
     */
    public Collection<StringValuePair> getExtendObjectKeyValuePairs()
    {
        return extendObjectKeyValuePairs;
    }

    /**
     * Sets the <code> String </code> property value pairs
     *
     * @param extendObjectKeyValuePairs
     *            Collection of property objects which has the string properties
     */
    public void setExtendObjectKeyValuePairs( Collection<StringValuePair> extendObjectKeyValuePairs )
    {
        this.extendObjectKeyValuePairs = extendObjectKeyValuePairs;
    }

    /**
     * Gets the extended typed <code> String </code> Value pairs.
     *
     * @return typed string property value pairs
     */
    public Collection<TypedStringValuePair> getExtendedTypedKeyValuePairs() {
        return extendedTypedKeyValuePairs;
    }

    /**
     * Sets the extended typed <code> String </code> Value pairs.
     *
     * @param extendedTypedKeyValuePairs
     *            - Typed property value pairs
     */
    public void setExtendedTypedKeyValuePairs( Collection<TypedStringValuePair> extendedTypedKeyValuePairs ) {
        this.extendedTypedKeyValuePairs = extendedTypedKeyValuePairs;
    }

    /**
     * Gets object id
     * @return object id String
     */
    public String getUpdatedObjectID()
    {
        return updatedObjectID;
    }

    /**
     * set object id.
     * @param updatedObjectID String.
     */
    public void setUpdatedObjectID( String updatedObjectID )
    {
        this.updatedObjectID = updatedObjectID;
    }

    /**
     * Gets if is deleted
     * @return is deleted
     */
    public boolean isDelete()
    {
        return delete;
    }

    /**
     * Sets if it's deleted
     * @param delete
     */
    public void setDelete( boolean delete )
    {
        this.delete = delete;
    }

    /**
     * Sets the ID of the schedule to which the object belongs.
     * @param masterScheduleID
     */
    public void setMasterScheduleID( String masterScheduleID )
    {
        // Null is accepted here and replaces the non-null initial value. After that,
        // getMasterScheduleID can return null.
        this.masterScheduleID = masterScheduleID;
    }

    /**
     * Gets the ID of the schedule to which the object belongs.
     *
     * @return Schedule ID
     */
    public String getMasterScheduleID()
    {
        return masterScheduleID;
    }

}
