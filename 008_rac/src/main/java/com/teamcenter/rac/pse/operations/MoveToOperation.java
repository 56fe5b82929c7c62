package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Moves lines that are pending cut under a new parent line: each is added below the target and
 * then cut from where it was.
 */
public class MoveToOperation extends AbstractAIFOperation
{
    private final TCComponentBOMLine target;
    private final TCComponentBOMLine[] sources;

    public MoveToOperation(TCComponentBOMLine target, TCComponentBOMLine[] sources)
    {
        this.target = target;
        this.sources = sources;
    }

    @Override
    public void executeOperation() throws Exception
    {
        for (TCComponentBOMLine source : sources)
        {
            target.add(source, false);
            source.cut();
        }
        target.window().fireComponentChangeEvent();
    }
}
