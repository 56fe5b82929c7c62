/*
 * Allocation component in which every public method other than the constructor delegates to its
 * TCComponentAllocationType, passing itself as the first argument. The type component holds the
 * stub logic, and this class only forwards arguments and returns results. The reason, the source
 * and target BOM lines and the condition each have an ask and a set method. Configuration checks
 * take a revision rule and are answered by the type.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAllocation extends TCComponent
{

    public TCComponentAllocation()
    {
    }

    /**
     * Casts the type component on each call; a type component of another class throws
     * ClassCastException.
     */
    public void setReason(String reason)
        throws TCException
    {
        ((TCComponentAllocationType)getTypeComponent()).setReason(this, reason);
    }

    public String askReason()
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).askReason(this);
    }

    /**
     * The window is forwarded unchanged to the type, which returns the source as a BOM line;
     * setSource takes a BOM line in the same form.
     */
    public TCComponentBOMLine askSource(TCComponentBOMWindow bomWindow)
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).askSource(this, bomWindow);
    }

    public void setSource(TCComponentBOMLine source)
        throws TCException
    {
        ((TCComponentAllocationType)getTypeComponent()).setSource(this, source);
    }

    /**
     * Mirrors askSource for the target end, again forwarding the window as given.
     */
    public TCComponentBOMLine askTarget(TCComponentBOMWindow bomWindow)
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).askTarget(this, bomWindow);
    }

    public void setTarget(TCComponentBOMLine target)
        throws TCException
    {
        ((TCComponentAllocationType)getTypeComponent()).setTarget(this, target);
    }

    public TCComponentAllocationMapRev askAllocationMapRev()
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).askAllocationMapRev(this);
    }

    /**
     * Both the target line and the new revision go to the type unchanged; this class fires no
     * event itself.
     */
    public void changeTargetUsingIC(TCComponentBOMLine targetBomLine, TCComponentItemRevision newTargetRev)
        throws TCException
    {
        ((TCComponentAllocationType)getTypeComponent()).changeTargetUsingIC(this, targetBomLine, newTargetRev);
    }

    public void changeConditionUsingIC(TCComponentBOMLine targetBomLine, TCComponentItemRevision newCondition)
        throws TCException
    {
        ((TCComponentAllocationType)getTypeComponent()).changeConditionUsingIC(this, targetBomLine, newCondition);
    }

    /**
     * The revision rule and bomWinow are forwarded as given; the result is whatever BOM line the
     * type returns.
     */
    public TCComponentBOMLine askConfiguredTarget(TCComponentRevisionRule revisionRule, TCComponentBOMWindow bomWinow)
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).askConfiguredTarget(this, revisionRule, bomWinow);
    }

    /**
     * Both configuration checks pass only the rule, and the type decides the boolean.
     */
    public boolean isConfiguredByEffectivity(TCComponentRevisionRule revisionRule)
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).isConfiguredByEffectivity(this, revisionRule);
    }

    public boolean isConfigured(TCComponentRevisionRule revisionRule)
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).isConfigured(this, revisionRule);
    }

    /**
     * Returns a plain TCComponent, since the condition is not narrowed to a subtype here.
     */
    public TCComponent askCondition()
        throws TCException
    {
        return ((TCComponentAllocationType)getTypeComponent()).askCondition(this);
    }

    public void setCondition(TCComponent targetCondition)
        throws TCException
    {
        ((TCComponentAllocationType)getTypeComponent()).setCondition(this, targetCondition);
    }
}
