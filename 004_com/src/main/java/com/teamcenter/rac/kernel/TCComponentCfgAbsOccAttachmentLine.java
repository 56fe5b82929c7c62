package com.teamcenter.rac.kernel;

/*
 * AbsOccAttachmentLine class.
 *
 */
public class TCComponentCfgAbsOccAttachmentLine extends TCComponentCfgAttachmentLine
{
    
}
