package com.teamcenter.rac.kernel;

/**
  * Represents a full text dataset
*/
public class TCComponentFullText extends TCComponentDataset
{

  /**
   * Default constructor
   */
public TCComponentFullText()
{

}

}
