package com.teamcenter.rac.schedule.common.project.hashkeys;

import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;

/**
 * Unique ID for task on a parent assign to a resource
 */
public class GTHashKey implements HashKey
{
  
  private String taskUid;
  private String resourceUid;
  private String parentUid;
  
  private static String invalidUid = "-1";

  private int hc;
  private String nodeKey = null;
  
  /**
   * A null node is stored as "", which marks the key as having no node.
   */
  public GTHashKey( String taskUid, String resourceUid, String parentUid, ScheduleTreeLine node )
  {
    this.taskUid     = taskUid;
    this.resourceUid = resourceUid;
    this.parentUid   = parentUid;
    
    if( node != null )
    {
      nodeKey = node.generateKey();
    }
    else
    {
      nodeKey = "";
    }
  }
  
  /**
   * Constructor with no parent
   */
  public GTHashKey( String taskUid, String resourceUid, ScheduleTreeLine node )
  {
    // invalidUid marks a missing parent, so this only matches keys that also have no parent.
    this( taskUid, resourceUid, invalidUid, node );
  }
  
  /**
   * Constructor with no resource and no parent
   */
  public GTHashKey( String taskUid, ScheduleTreeLine node )
  {
    this( taskUid, invalidUid, invalidUid, node );
  }
  
  
  @Override
  public boolean equals( Object o )
  {
    if( o instanceof GTHashKey )
    {      
      boolean ret   =          false;
      GTHashKey tsk = (GTHashKey)o;
      
      // All three uids must be non-null on both keys, or this throws.
      ret = (   tsk.taskUid.equals( taskUid )         )
           && ( tsk.resourceUid.equals( resourceUid )   )
           && ( tsk.parentUid.equals( parentUid )   );
      
      // The node keys are only compared when both are set
      if(    ret 
          && tsk.nodeKey != null 
          && nodeKey     != null
          && !tsk.nodeKey.equals("")
          && !nodeKey.equals("") )
      {
        ret = this.nodeKey.equals( tsk.nodeKey );
      }
      
      return ret;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    return hc;
  }
  
  /**
   * Gets the Resource OID in the GTHashKey
   * @return Resource OID
   */
  public String getResourceOid() 
  {
    return resourceUid;
  }

  
  /**
   * Gets the Parent OID in the GTHashKey
   * @return Parent OID
   */
  public String getParentOid() 
  {
    return parentUid;
  }

  
  /**
   * Gets the Task OID in the GTHashKey
   * @return Task OID
   */
  public String getTaskOid()
  {
    return taskUid;
  }

  /**
   * Gets the Node Key in the GTHashKey
   * @return Node Key
   */
  public String getNodeKey() 
  {
    return nodeKey;
  }
}
