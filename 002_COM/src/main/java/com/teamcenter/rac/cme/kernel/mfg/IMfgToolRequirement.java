package com.teamcenter.rac.cme.kernel.mfg;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

/**
 * A tool requirement of a process or operation line.
 */
public interface IMfgToolRequirement
{
    /** The line that requires the tool. */
    TCComponent getParent() throws TCException;
}
