/*
 * Stores an object's attributes in a fixed-length Object array, with typed setters and getters
 * addressed by field id. Setters check the index and normalise input: NaN or infinite floats and
 * doubles become 0, a null String becomes "", and null collections, byte arrays or objects are
 * refused. Getters check the index and the runtime type, and throw IllegalArgumentException with
 * the expected type and the actual class on a mismatch. The array can be swapped wholesale through
 * setKernel, and the slot count follows the new array's length.
 */
package com.teamcenter.rac.schedule.common.project;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class Kernel implements Serializable {
    /**
     * A slot's index is its field id. Slots never set stay null, and getObject returns that null.
     */
    private Object[] kernel;

    /**
     * This is the exclusive upper bound used by checkField. It must change whenever the array is
     * replaced, as both setKernel and the array constructor do.
     */
    private int numAttr;

    private static final String CLASS = "Kernel";

    /****************************************************************************************************************************************************************************************************************************************
     * Constructor
     ****************************************************************************************************************************************************************************************************************************************/
    public Kernel(int numAttr) {
        // A negative count raises NegativeArraySizeException. Every slot starts null, so typed
        // getters throw until the slot is set.
        kernel = new Object[numAttr];
        this.numAttr = numAttr;

    }

    /****************************************************************************************************************************************************************************************************************************************
     * Constructor
     ****************************************************************************************************************************************************************************************************************************************/
    public Kernel(Object[] kernel) {
        // The caller's array itself is kept, not a copy, so later writes through either reference
        // are seen by both. A null array fails on the next line with NullPointerException.
        this.kernel = kernel;
        this.numAttr = this.kernel.length;

    }

    /****************************************************************************************************************************************************************************************************************************************
     * Get the number of attributes for this object
     ****************************************************************************************************************************************************************************************************************************************/
    public int getNumAttributes() {
        return this.numAttr;
    }

    /****************************************************************************************************************************************************************************************************************************************
     * Set the Int value for a field
     ****************************************************************************************************************************************************************************************************************************************/
    public void setInt(int fieldID, int value) {
        // checkField throws IllegalArgumentException for any index outside 0..numAttr-1 before
        // anything is written.
        checkField(fieldID);
        this.kernel[fieldID] = Integer.valueOf(value);
    }

    /****************************************************************************************************************************************************************************************************************************************
     * Set the Long value for a field
     ****************************************************************************************************************************************************************************************************************************************/
    public void setLong(int fieldID, long value) {
        checkField(fieldID);
        this.kernel[fieldID] = Long.valueOf(value);
    }

    /****************************************************************************************************************************************************************************************************************************************
     * Set the Float value for a field
     ****************************************************************************************************************************************************************************************************************************************/
    public void setFloat(int fieldID, float value) {
        checkField(fieldID);
        // Non-finite input is stored as zero. For example, setFloat(2, 1f/0f) stores 0.0f, and
        // getFloat(2) then returns 0.0f.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            value = 0;
        }
        this.kernel[fieldID] = Float.valueOf(value);
    }

    /****************************************************************************************************************************************************************************************************************************************
     * Set the Double value for a field
     ****************************************************************************************************************************************************************************************************************************************/
    public void setDouble(int fieldID, double value) {
        checkField(fieldID);
        // Same rule for doubles: setDouble(1, 0.0/0.0) stores 0.0.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        this.kernel[fieldID] = Double.valueOf(value);
    }

    /****************************************************************************************************************************************************************************************************************************************
     * Set the BigDecimal value for a field
     ****************************************************************************************************************************************************************************************************************************************/
    public void setBigDecimal(int fieldID, BigDecimal value) {
        checkField(fieldID);
        // Null is accepted here, unlike in the collection setters. A later getBigDecimal on that
        // slot throws, because null fails the instanceof test.
        this.kernel[fieldID] = value;
    }

    /****************************************************************************************************************************************************************************************************************************************
     * Set the Boolean value for a field
     ****************************************************************************************************************************************************************************************************************************************/
    public void setBoolean(int fieldID, boolean value) {
        checkField(fieldID);
        this.kernel[fieldID] = Boolean.valueOf(value);
    }

    public void setString(int fieldID, String value) {
        checkField(fieldID);
        // A null String is stored as "", so a slot written through setString always passes
        // getString's type check.
        if (value == null) {
            value = "";
        }
        this.kernel[fieldID] = value;
    }

    public void setByteArray(int fieldID, byte[] value) {
        checkField(fieldID);
        // Null is refused here, so a slot written by this setter never holds null.
        if (value == null) {
            throw new IllegalArgumentException("null setByteArray() value encountered");
        }
        this.kernel[fieldID] = value;
    }

    public void setDate(int fieldID, Date value) {
        checkField(fieldID);
        this.kernel[fieldID] = value;
    }

    public void setObject(int fieldID, Object value) {
        // Delegates with allowNull false, so null throws here. Clearing a slot needs the
        // three-argument form with true.
        setObject(fieldID, value, false);
    }

    public void setObject(int fieldID, Object value, boolean allowNull) {
        checkField(fieldID);
        // A slot cleared to null reads as "not updated" in AbstractAggregate.isFieldUpdated when
        // this kernel is the phantom one.
        if (value == null && !allowNull) {
            throw new IllegalArgumentException("null setObject() value encountered, fieldId = " + fieldID);
        }

        this.kernel[fieldID] = value;
    }

    public void setVector(int fieldID, Vector value) {
        checkField(fieldID);
        if (value == null) {
            throw new IllegalArgumentException("null setVector() value encountered");
        }
        this.kernel[fieldID] = value;
    }

    public void setSet(int fieldID, Set value) {
        checkField(fieldID);
        if (value == null) {
            throw new IllegalArgumentException("null setSet() value encountered");
        }
        this.kernel[fieldID] = value;
    }

    public void setHashMap(int fieldID, HashMap value) {
        checkField(fieldID);
        if (value == null) {
            throw new IllegalArgumentException("null setHashMap() value encountered");
        }
        this.kernel[fieldID] = value;
    }

    public void setTreeMap(int fieldID, TreeMap value) {
        checkField(fieldID);
        if (value == null) {
            throw new IllegalArgumentException("null setTreeMap() value encountered");
        }

        this.kernel[fieldID] = value;
    }

    public int getInt(int fieldID) {
        checkField(fieldID);
        // Pattern shared by the checked getters: instanceof fails for null and for any other
        // class, and throwError always throws, so the cast below runs only on a match. Example:
        // slot 3 holding Long 5 gives "fieldID: 3 is not a Integer.  It was java.lang.Long with
        // value 5".
        if (!(this.kernel[fieldID] instanceof Integer)) {
            throwError(fieldID, "Integer", this.kernel[fieldID]);
        }
        return ((Integer) this.kernel[fieldID]).intValue();
    }

    public long getLong(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof Long)) {
            throwError(fieldID, "Long", this.kernel[fieldID]);
        }
        return ((Long) this.kernel[fieldID]).longValue();
    }

    public float getFloat(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof Float)) {
            throwError(fieldID, "Float", this.kernel[fieldID]);
        }
        return ((Float) this.kernel[fieldID]).floatValue();
    }

    public double getDouble(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof Double)) {
            throwError(fieldID, "Double", this.kernel[fieldID]);
        }
        return ((Double) this.kernel[fieldID]).doubleValue();
    }

    public BigDecimal getBigDecimal(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof BigDecimal)) {
            throwError(fieldID, "BigDecimal", this.kernel[fieldID]);
        }
        return (BigDecimal) this.kernel[fieldID];
    }

    public boolean getBoolean(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof Boolean)) {
            throwError(fieldID, "Boolean", this.kernel[fieldID]);
        }
        return ((Boolean) this.kernel[fieldID]).booleanValue();
    }

    public String getString(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof String)) {
            throwError(fieldID, "String", this.kernel[fieldID]);
        }
        return (String) this.kernel[fieldID];
    }

    public Object getObject(int fieldID) {
        checkField(fieldID);
        return this.kernel[fieldID];
    }

    public Vector getVector(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof Vector)) {
            throwError(fieldID, "Vector", this.kernel[fieldID]);
        }
        return (Vector) this.kernel[fieldID];
    }

    public Set getSet(int fieldID) {
        checkField(fieldID);
        // Any Set implementation passes here. getHashMap and getTreeMap, by contrast, require
        // those concrete classes or their subclasses.
        if (!(this.kernel[fieldID] instanceof Set)) {
            throwError(fieldID, "Set", this.kernel[fieldID]);
        }
        return (Set) this.kernel[fieldID];
    }

    public HashMap getHashMap(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof HashMap)) {
            throwError(fieldID, "HashMap", this.kernel[fieldID]);
        }
        return (HashMap) this.kernel[fieldID];
    }

    public TreeMap getTreeMap(int fieldID) {
        checkField(fieldID);
        if (!(this.kernel[fieldID] instanceof TreeMap)) {
            throwError(fieldID, "TreeMap", this.kernel[fieldID]);
        }
        return (TreeMap) this.kernel[fieldID];
    }

    public byte[] getByteArray(int fieldID) {
        // Unlike most getters there is no checkField call here. An index outside the array raises
        // the array's own ArrayIndexOutOfBoundsException.
        if (!(this.kernel[fieldID] instanceof byte[])) {
            throwError(fieldID, "byte[]", this.kernel[fieldID]);
        }
        return (byte[]) this.kernel[fieldID];
    }

    public Date getDate(int fieldID) {
        // A null or non-Date slot yields null instead of an exception, and this getter also skips
        // checkField.
        if (!(this.kernel[fieldID] instanceof Date)) {
            return null;
        }
        return (Date) this.kernel[fieldID];
    }

    public Vector createUpdateVec() {
        Vector updates = new Vector(numAttr);

        Object lastNonnull = null;
        for (int i = 0; i < numAttr; i++) {
            Object test = kernel[i];
        }
        return updates;
    }

    public Object[] getKernel() {
        // Returns the live array, so writes through it bypass the setters' index checks and
        // normalisation.
        return this.kernel;
    }

    public void setKernel(Object[] newKernel) {
        // A null argument is ignored and the old array kept. Otherwise the new array's length
        // becomes the bound, even if it differs from before.
        if (newKernel != null) {
            this.kernel = newKernel;
            this.numAttr = this.kernel.length;
        }
    }

    private void checkField(int fieldID) {
        // With numAttr 4, ids 0 to 3 pass, and fieldID 4 throws "illegal fieldID: 4".
        if (fieldID < 0 || fieldID >= getNumAttr()) {
            throw new IllegalArgumentException("illegal fieldID: " + fieldID);
        }
    }

    /****************************************************************************************************************************************************************************************************************************************
     * Get the number of attributes for this object
     ****************************************************************************************************************************************************************************************************************************************/
    private int getNumAttr() {
        return this.numAttr;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("Kernel:");
        for (int i = 0; i < this.numAttr; i++) {
            // Two slots holding Integer 1 and null render as "Kernel:0:1::1:null::".
            buf.append("" + i + ":" + getObject(i) + "::");
        }

        return buf.toString();
    }

    private void throwError(int fieldID, String clazz, Object value) throws IllegalArgumentException {
        // For a null value the message ends "It was null"; otherwise it gives the class name and
        // the value's toString.
        throw new IllegalArgumentException("fieldID: " + fieldID + " is not a " + clazz + ".  It was " + (value == null ? "null" : value.getClass().getName() + " with value " + value));
    }
}
