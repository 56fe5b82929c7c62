package com.teamcenter.rac.cme.mrm.jobs;

import java.util.Vector;

public class MRMCreateSetupSheetsJob
{
    private Vector vector;

    public MRMCreateSetupSheetsJob(Vector vector)
    {
        this.vector = vector;
    }

    public void schedule()
    {
    }
}
