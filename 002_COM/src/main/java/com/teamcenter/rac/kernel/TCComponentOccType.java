/*
 * Occurrence-type component whose rename and remove calls hand themselves to the type component,
 * cast to TCComponentOccTypeType, which does the work.
 */
package com.teamcenter.rac.kernel;

public class TCComponentOccType extends TCComponent
{
    public TCComponentOccType()
    {
    }

    public void setName(String s)
        throws TCException
    {
        ((TCComponentOccTypeType)getTypeComponent()).setName(this, s);
    }

    public void remove()
        throws TCException
    {
        ((TCComponentOccTypeType)getTypeComponent()).remove(this);
    }
}
