package com.teamcenter.rac.schedule.common.project.hashkeys;

/**
 * Key for a drawn item, made of two GTHashKey objects.
 * The two keys match in either order.
 */
public class GTDHashKey implements HashKey
{
  
  private GTHashKey key1;
  private GTHashKey key2;

  private int hc;
  
  public GTDHashKey( GTHashKey a, GTHashKey b )
  {
    key1 = a;
    key2 = b;
    
    // XOR does not depend on order, so keys built as (a, b) and (b, a) hash the same, as equals
    // requires. Neither key may be null.
    hc = a.hashCode() ^ b.hashCode();
  }
  
  @Override
  public boolean equals( Object o )
  {
    if( o instanceof GTDHashKey )
    {
      boolean ret   = false;
      GTDHashKey tk = (GTDHashKey)o;
      
      // The keys may come in either order, so test both directions
      if(   key1.equals( tk.key1 )
         && key2.equals( tk.key2 ) )
      {
        ret = true;
      }
      else if(   key1.equals( tk.key2 )
              && key2.equals( tk.key1 ) )
      {
        ret = true;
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
}
