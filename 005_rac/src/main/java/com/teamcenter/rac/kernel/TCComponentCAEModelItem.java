package com.teamcenter.rac.kernel;

/**
 *  <b>Teamcenter Class</b>: <b>CAEModelItem</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItem</b>
 */ 
public class TCComponentCAEModelItem extends TCComponentCAEItem
{


}
