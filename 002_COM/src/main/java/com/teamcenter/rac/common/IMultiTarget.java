package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Map;

/**
 * An operation on several targets that goes on when some of them fail: it tells its targets and
 * which of them failed, with the error of each.
 */
public interface IMultiTarget
{
    /**
     * The targets of the operation.
     */
    AIFComponentContext[] getTargetContexts();

    /**
     * The targets that failed, with their errors; empty when none failed.
     */
    Map<TCComponent, TCException> getPartialFailedTargets();
}
