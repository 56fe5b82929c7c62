package com.teamcenter.rac.cme.kernel.mfg;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

/**
 * A logical assignment of product parts to a process or operation line.
 */
public interface IMfgProductLogicalAssignment
{
    /** The line the assignment belongs to. */
    TCComponent getParent() throws TCException;
}
