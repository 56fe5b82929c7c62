package com.teamcenter.rac.viewer.hostinterop;

/**
 * Constants for Active Workspace related locations.
 */
public interface IAWConstants 
{
    /**
     * Active Workspace location for the 'show object' page
     */
    public static final String AW_LOC_SHOW_OBJECT  = "com.siemens.splm.clientfx.tcui.xrt.showObject";

    /**
     * Active Workspace location for the 'my tasks' page
     */
    public static final String AW_LOC_SHOW_INBOX   = "myTasks";

    /**
     * Active Workspace location for the 'gateway' page
     */
    public static final String AW_LOC_SHOW_GATEWAY = "showGateway";
}
