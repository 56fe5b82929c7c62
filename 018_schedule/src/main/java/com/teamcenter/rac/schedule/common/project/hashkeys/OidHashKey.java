/*
 * Hash key over a numeric object id plus an optional type, where a type of -1 acts as a wildcard
 * in equals. hashCode uses only the id, so keys that differ only in type share a hash and the
 * wildcard match can still find them in hashed collections.
 */
package com.teamcenter.rac.schedule.common.project.hashkeys;

import com.teamcenter.rac.schedule.common.project.Aggregate;

/**
 * General OID Hash Keys
 */
public class OidHashKey implements HashKey
{
  private Long id = null;
  private int type        = -1;
  
  private static final String CLASS = "OidHashKey";

  public OidHashKey( long id )
  {
    this( Long.valueOf(id), -1 );
  }

  public OidHashKey( long id, int type )
  {
    this( Long.valueOf(id), type );
  }


  public OidHashKey( Long id, int type )
  {
    init( id, type );
  }

  /**
   * Changing the id changes hashCode, so a key already stored in a hashed collection would no
   * longer be found under its old hash.
   */
  public void setOid( long id )
  {
    this.id      = id;
  }

  public OidHashKey( Aggregate agg )
  {
    this( agg.getOid(), agg.getAssociatableType() );
  }

  @Override
  public int hashCode()
  {
    return id.hashCode();
  }

  public long getOid()
  {
	  if( id != null )
	  {
		  return id;
	  }
	 
	  return 0; 
  }

  @Override
  public boolean equals( Object o )
  {
    // Matching is not transitive: (5, 1) and (5, 2) each equal (5, -1) but not each other.
    if( o instanceof OidHashKey )
    {
      OidHashKey k = (OidHashKey)o;
      
      // A type of -1 matches any type
      if(   ( id.equals( k.getId() ) )
         && (    ( type == k.getType() )
              || ( type == -1 )
              || ( k.getType() == -1 ) )
        )
      { 
        return true;
      }
    }
    
    return false;
  }
  
  private Long getId()
  {
    return id;
  }

  private int getType()
  {
    return type;
  }

  @Override
  public String toString()
  {
    // For id 42 and no type this gives "OidHashKey: id=42, hashCode=42, type=-1".
    StringBuffer sb = new StringBuffer( CLASS );
    sb.append( ": id=" );
    sb.append( id );
    sb.append( ", hashCode=" );
    sb.append( hashCode() );
    sb.append( ", type=" );
    sb.append( type );
    
    return sb.toString();
  }

  private void init( Long id, int type )
  {
    this.id   = id;
    this.type = type;
  }
}
