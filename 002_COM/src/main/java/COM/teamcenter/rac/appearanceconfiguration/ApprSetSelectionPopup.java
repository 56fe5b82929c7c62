package com.teamcenter.rac.appearanceconfiguration;

import java.awt.event.MouseEvent;

public class ApprSetSelectionPopup
{
    private MouseEvent mouseEvent;

    public ApprSetSelectionPopup(MouseEvent mouseEvent)
    {
        this.mouseEvent = mouseEvent;
    }

    public void run()
    {
    }
}
