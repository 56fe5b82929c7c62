package com.teamcenter.rac.kernel;

/**
 *  <b>Teamcenter Class</b>: <b>CAEModelItemRevision</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemRevision</b>
 */ 
public class TCComponentCAEModelItemRevision extends TCComponentCAEItemRevision
{


}
