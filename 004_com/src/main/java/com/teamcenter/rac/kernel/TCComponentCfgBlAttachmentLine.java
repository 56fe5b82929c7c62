package com.teamcenter.rac.kernel;

/*
 * BlAttachmentLine class.
 *
 */
public class TCComponentCfgBlAttachmentLine extends TCComponentCfgAttachmentLine
{
    
}
