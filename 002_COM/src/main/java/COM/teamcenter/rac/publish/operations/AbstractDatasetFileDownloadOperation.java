package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;

public abstract class AbstractDatasetFileDownloadOperation extends AbstractAIFOperation
{
    private TCComponentDataset dataset;
    private String text;

    public AbstractDatasetFileDownloadOperation(TCComponentDataset dataset, String text)
    {
        this.dataset = dataset;
        this.text = text;
    }


}
