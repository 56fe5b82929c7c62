package com.teamcenter.rac.schedule.common.tree;

/**
 * Tree line for a group, identified by a unique id.
 */
public class PVGroupTreeLine extends ScheduleTreeLine
{
  private int uId = 0;

  public PVGroupTreeLine(Object userobject, int uid)
  {
    super(userobject, null);
    uId = uid;
  }

  /**
   * Equality and hash use only uId, so groups with the same id but different user objects are
   * equal.
   */
  @Override
  public int hashCode()
  {
    // The unique id identifies the group.
    return uId;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean retValue = false;
    if (obj instanceof PVGroupTreeLine)
    {
      retValue = uId == ((PVGroupTreeLine) obj).uId;
    }
    return retValue;
  }
}
