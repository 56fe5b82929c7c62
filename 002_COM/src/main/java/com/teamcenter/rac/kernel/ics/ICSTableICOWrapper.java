package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;

/**
 * Class wraps ICOs to display them in the MCO-window. This wrapping-object enables the ICO to be en: - displayed with an ICSMessageCodes error-code, - transferred
 * into the ICS-Table-Model.
 * 
 */
public class ICSTableICOWrapper
{
    private TCComponentICO m_icoComponent;
    /**
     * Shared by all instances. Each constructor with arguments takes the current value as its row
     * number and then increments it, so wrappers built after a reset are numbered 0, 1, 2 in the
     * order they are created.
     */
    private static int m_icoRowNumberCount = 0;
    private int m_icoRowNumber;
    private int m_icoErrorCode;
    private String m_classifiedCompDisplayId = null;

    /**
     * Constructor.
     */
    public ICSTableICOWrapper()
    {
    }

    /**
     * Constructor.
     * 
     * @param icoComponent
     *            The TCComponentICO-object which shall be displayed and wrapped.
     * @param classifiedCompDisplayId
     *            The displayable Object-String, which will be displayed behind the Object-Name in the MCW table.
     * @param icoErrorCode
     *            The error-code, which will be displayed in front of the Class-Id in the MCW table.
     */
    public ICSTableICOWrapper(TCComponentICO icoComponent, String classifiedCompDisplayId, int icoErrorCode)
    {
        m_icoComponent = icoComponent;
        m_classifiedCompDisplayId = classifiedCompDisplayId;
        m_icoErrorCode = icoErrorCode;
        m_icoRowNumber = m_icoRowNumberCount;
        m_icoRowNumberCount++;
    }

    /**
     * Returns the instance of the TCComponent-ICO, which was wrapped together with this object.
     * 
     * @return the teamcenter-component ICO.
     */
    public TCComponentICO getTCComponentICO()
    {
        return m_icoComponent;
    }

    /**
     * Returns the internal classification-manager error-code of this object. This number can be: - zero for 'valid object', or - one of ICSMessageCodes, representing
     * different states
     * 
     * @return The internal classification-manager error-code.
     */
    public int getICOErrorCode()
    {
        return m_icoErrorCode;
    }

    /**
     * Returns the row number of the ICO-object in the MCO-window.
     * 
     * @return the row number in the MCO-table.
     */
    public int getRowNumber()
    {
        return m_icoRowNumber;
    }

    /**
     * Resets the ICO-row-number count.
     */
    public static void resetRowNumberCount()
    {
        // Call this before building the wrappers for a new table so its first row is 0 again.
        // Wrappers that already exist keep their numbers.
        m_icoRowNumberCount = 0;
    }

    /**
     * Returns the distinct-displayable classified-object-string, which shall be displayed in the MCW table behind the Object-Name.
     * 
     * @return The distinct-displayable Object-String.
     */
    public String getClassifiedCompDisplayId()
    {
        return m_classifiedCompDisplayId;
    }

    /**
     * Returns the Teamcenter-Component, which is classified with this ICO.
     * 
     * @return The classified-Teamcenter-Component.
     */
    public TCComponent getClassifiedComponent()
    {
        // Both this method and isClassifying need a wrapped ICO. The no-argument constructor
        // leaves m_icoComponent null and the row number 0.
        return m_icoComponent.getClassifiedObject();
    }

    /**
     * Returns whether the ICO is still busy classifying the input-object with an Item-Master-Record.
     * 
     * @return true, if the ICO is still busy with the classification-process.
     */
    public boolean isClassifying()
    {
        return m_icoComponent.isClassifying();
    }
}
