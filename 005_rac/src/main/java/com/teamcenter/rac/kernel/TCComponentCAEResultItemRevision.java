package com.teamcenter.rac.kernel;

/**
 *  <b>Teamcenter Class</b>: <b>CAEResultItemRevision</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemRevision</b>
 */ 
public class TCComponentCAEResultItemRevision extends TCComponentCAEItemRevision
{


}
