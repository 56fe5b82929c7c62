package com.teamcenter.rac.mechatronics.dialogs;

public class CreateNewPSSignalDialog
{
    public Object operation;

    public void disposeDialog()
    {
    }

    public void startCommandOperation()
    {
    }
}
