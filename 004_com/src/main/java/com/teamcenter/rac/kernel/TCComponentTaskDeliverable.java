package com.teamcenter.rac.kernel;

/**
 * The <code>TCComponentTaskDeliverable</code> class is the access point for all
 * aspects of Teamcenter <code>TaskDeliverable objects</code>.
 */
public class TCComponentTaskDeliverable 
        extends TCComponent
{
}
