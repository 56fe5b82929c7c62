package com.teamcenter.rac.workflow.common;

import javax.swing.JPanel;

/** The invoker the popup menu of a flow line is built for. */
public class FlowLineView extends JPanel
{
    private static final long serialVersionUID = 1L;
}
