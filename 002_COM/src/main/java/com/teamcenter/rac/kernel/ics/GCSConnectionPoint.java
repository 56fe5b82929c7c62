/*
 * Plain data holder for one connection point: uids, two indices, a direction, a shape and arrays
 * of attribute ids and values. The full constructor logs its arguments and then fills every field
 * through the public setters, so construction and later updates go through the same methods. The
 * no-argument constructor leaves the strings and arrays null and both indices 0.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.util.log.Debug;

import java.util.Arrays;

public class GCSConnectionPoint {
    protected String m_CPUid;
    protected String m_ComponentUid;
    protected String m_CPDUid;
    protected String m_CTUid;
    protected int m_CPDIndex = 0;
    protected int m_CPIndex = 0;
    protected String m_Direction;
    protected String m_Shape;
    protected int[] m_AttributeIds;
    protected String[] m_AttributeValues;

    public GCSConnectionPoint() {
        Debug.println("GCS", "GCSConnectionPoint.GCSConnectionPoint()");
    }

    /**
     * Arrays.toString prints null for a null array, so logging does not fail when an attribute
     * array is missing.
     */
    public GCSConnectionPoint(String cpUid, String componentUid, String cpdUid, String ctUid, int cpdIndex, int cpIndex,
            String direction, String shape, int[] attributeIds, String[] attributeValues) {
        Debug.println("GCS", "GCSConnectionPoint.GCSConnectionPoint( " + cpUid + ", " + componentUid + ", " + cpdUid
                + ", " + ctUid + ", " + cpdIndex + ", " + cpIndex + ", " + direction + ", " + shape + ", "
                + Arrays.toString(attributeIds) + ", " + Arrays.toString(attributeValues) + " )");
        // Calls the overridable setters instead of assigning fields, so a subclass override of any
        // setter runs here, before the subclass constructor body.
        setCPUid(cpUid);
        setComponentUid(componentUid);
        setCPDUid(cpdUid);
        setCTUid(ctUid);
        setCPDIndex(cpdIndex);
        setCPIndex(cpIndex);
        setDirection(direction);
        setShape(shape);
        // Nothing here checks that attributeIds and attributeValues are non-null or of equal
        // length.
        setAttributeIds(attributeIds);
        setAttributeValues(attributeValues);
    }

    public String getCPUid() {
        return m_CPUid;
    }

    public String getComponentUid() {
        return m_ComponentUid;
    }

    public String getCPDUid() {
        return m_CPDUid;
    }

    public String getCTUid() {
        return m_CTUid;
    }

    public int getCPDIndex() {
        return m_CPDIndex;
    }

    public int getCPIndex() {
        return m_CPIndex;
    }

    public String getDirection() {
        return m_Direction;
    }

    public String getShape() {
        return m_Shape;
    }

    public int[] getAttributeIds() {
        return m_AttributeIds;
    }

    public String[] getAttributeValues() {
        return m_AttributeValues;
    }

    public void setCPUid(String xi_CPUid) {
        m_CPUid = xi_CPUid;
    }

    public void setComponentUid(String xi_ComponentUid) {
        m_ComponentUid = xi_ComponentUid;
    }

    public void setCPDUid(String xi_CPDUid) {
        m_CPDUid = xi_CPDUid;
    }

    public void setCTUid(String xi_CTUid) {
        m_CTUid = xi_CTUid;
    }

    public void setCPDIndex(int xi_CPDIndex) {
        m_CPDIndex = xi_CPDIndex;
    }

    public void setCPIndex(int xi_CPIndex) {
        m_CPIndex = xi_CPIndex;
    }

    public void setDirection(String xi_Direction) {
        m_Direction = xi_Direction;
    }

    public void setShape(String xi_Shape) {
        m_Shape = xi_Shape;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show through
     * getAttributeIds, which hands out the same array.
     */
    public void setAttributeIds(int[] xi_AttributeIds) {
        m_AttributeIds = xi_AttributeIds;
    }

    public void setAttributeValues(String[] xi_AttributeValues) {
        m_AttributeValues = xi_AttributeValues;
    }
}
