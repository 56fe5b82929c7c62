/*
 * Stand-in for the Neva COM bridge's COMIUnknown (outside code, see COMHResult): a reference to a
 * COM object. In this stand-in the objects are the ones the ActiveX host stand-in (AXContainer)
 * makes in Java; a reference holds the object and a non-zero pointer while it is valid.
 */
package com.neva;

public class COMIUnknown
{
    private static int s_nextPointer = 1;

    private int m_ifPtr;
    /** The host object this reference stands for, or null. */
    Object m_target;

    public COMIUnknown()
    {
    }

    /**
     * A reference to the host object.
     */
    protected COMIUnknown(Object target)
    {
        attach(target);
    }

    /**
     * A new reference to the object that the other one refers to (a cast of the interface).
     */
    protected COMIUnknown(COMIUnknown other)
    {
        if (other != null && other.m_ifPtr != 0)
            attach(other.m_target);
    }

    final synchronized void attach(Object target)
    {
        m_target = target;
        m_ifPtr = target == null ? 0 : s_nextPointer++;
    }

    /**
     * The identifier of the interface this reference stands for.
     */
    public String IID()
    {
        return "{00000000-0000-0000-C000-000000000046}";
    }

    public int ifPtr()
    {
        return m_ifPtr;
    }

    public void setIfPtr(int ifPtr)
    {
        m_ifPtr = ifPtr;
        if (ifPtr == 0)
            m_target = null;
    }

    /**
     * Gives up the reference.
     */
    public void Release()
    {
        setIfPtr(0);
    }

    /**
     * Makes the target reference refer to this object when the object offers the interface the
     * target stands for.
     */
    public COMHResult QueryInterface(COMIUnknown target) throws COMException
    {
        return QueryInterface(target.IID(), target);
    }

    /**
     * As above, with the interface given by its identifier.
     */
    public COMHResult QueryInterface(Object iid, COMIUnknown target) throws COMException
    {
        if (m_ifPtr == 0)
            throw new COMException(COMHResult.E_FAIL, "the reference is released");
        if (m_target instanceof COMObject && ((COMObject) m_target).supports(String.valueOf(iid)))
        {
            target.attach(m_target);
            return new COMHResult(COMHResult.S_OK);
        }
        return new COMHResult(COMHResult.E_NOINTERFACE);
    }

    /**
     * The host object as the given type.
     *
     * @throws COMException when the reference is released or the object is of another kind
     */
    protected <T> T target(Class<T> type) throws COMException
    {
        if (m_ifPtr == 0 || !type.isInstance(m_target))
            throw new COMException(COMHResult.E_NOINTERFACE, "no " + type.getSimpleName() + " behind this reference");
        return type.cast(m_target);
    }

    /**
     * A host object: it tells which interfaces it offers.
     */
    public interface COMObject
    {
        boolean supports(String iid);
    }
}
