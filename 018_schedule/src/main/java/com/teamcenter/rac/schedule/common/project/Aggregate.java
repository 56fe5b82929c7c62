/*
 * Marks objects whose attributes live in a Kernel, an object array indexed by field id, with the
 * object id in slot 0. Implementations must say how many slots they hold, what Associatable type
 * code they carry, and which fields changed. AbstractAggregate pairs the live kernel with an
 * optional phantom kernel, and isFieldUpdated and isFieldChanged compare the two.
 */
package com.teamcenter.rac.schedule.common.project;

import java.io.Serializable;
import java.util.Vector;

/*****************************************************************************************************************************************************************************************************************************************
 * An interface that identifies the abstraction of an aggregate. For persistent objects this means that attributes of an aggregate represent
 * 1-1 columns in a database variable.
 * 
 ****************************************************************************************************************************************************************************************************************************************/

public interface Aggregate extends Serializable {

    /**
     * Slot 0 holds the oid as a Long. AbstractAggregate.setOid writes it there and throws
     * OidBrokerException if the slot already holds a value other than OidBroker.NULLOID. All four
     * constants here equal 0.
     */
    public final static int OID_FIELD_ID = 0;
    public final static int OID_ATTR = 0;
    public final static int NON_PERSISTANT_TYPE = 0;
    public final static int TABLE_NAME_STORAGE_ATTRIBUTE = 0;

    public Object[] getKernel();

    /**
     * In AbstractAggregate, a null array or one shorter than getNumAttr() is refused with
     * IllegalArgumentException; a longer array is accepted.
     */
    public void init(Object[] values);

    public Kernel getObjectKernel();

    public Kernel getPhantomKernel();

    /*----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Get an object id, which is stored in the Object kernel
     *      
     ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------*/
    public long getOid();

    public String getName();

    public void setOid(long oid) throws OidBrokerException;

    public int getNumAttr();

    abstract public Object getStorageAttribute(int fieldID);

    abstract public int getAssociatableType();

    abstract public Vector getUpdateVec();

    abstract public Vector updateKernel(Vector updateVec);

    /**
     * In AbstractAggregate this is true only when the phantom kernel holds a non-null value for
     * the field and that value is not equal to the live one. isFieldUpdated needs only the
     * non-null phantom value.
     */
    abstract public boolean isFieldChanged(int fieldID);

    abstract public boolean isFieldUpdated(int fieldID);
}
