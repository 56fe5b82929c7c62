package com.teamcenter.rac.kernel;

/**
 *  <b>Teamcenter Class</b>: <b>CAEResultItem</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItem</b>
 */ 
public class TCComponentCAEResultItem extends TCComponentCAEItem
{


}
