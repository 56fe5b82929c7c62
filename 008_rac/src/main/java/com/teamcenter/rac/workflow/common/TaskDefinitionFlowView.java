package com.teamcenter.rac.workflow.common;

import javax.swing.JPanel;

/** The invoker the popup menu of the task flow view is built for. */
public class TaskDefinitionFlowView extends JPanel
{
    private static final long serialVersionUID = 1L;
}
