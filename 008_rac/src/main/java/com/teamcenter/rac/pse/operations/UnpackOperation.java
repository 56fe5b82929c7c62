package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Unpacks packed BOM lines, so each occurrence they stand for shows as a line of its own.
 */
public class UnpackOperation extends AbstractAIFOperation
{
    private final TCComponentBOMLine[] lines;

    public UnpackOperation(TCComponentBOMLine line)
    {
        this(new TCComponentBOMLine[] { line });
    }

    public UnpackOperation(TCComponentBOMLine[] lines)
    {
        this.lines = lines;
    }

    @Override
    public void executeOperation() throws Exception
    {
        for (TCComponentBOMLine line : lines)
            line.unpack();
        if (lines.length > 0)
            lines[0].window().fireComponentChangeEvent();
    }
}
