package com.teamcenter.rac.cme.mrm.jobs;

import java.util.Vector;

public class MRMExtractHolderDataJob
{
    private Vector vector;

    public MRMExtractHolderDataJob(Vector vector)
    {
        this.vector = vector;
    }

    public void schedule()
    {
    }


}
