package com.teamcenter.rac.kernel;

public class PIESession
  implements Comparable
{
  private TCSession session;
  private String contextString;
  private String fileName;
  private String logFileName;
  private String pieSessionUid;

  public PIESession(TCSession session, String contextString, String fileName, String logFileName, String pieSessionUid)
  {
    this.pieSessionUid = TCComponent.NULLUID;

    this.session = session;
    this.fileName = fileName;
    this.contextString = contextString;
    this.logFileName = logFileName;
    // The given uid replaces the NULLUID default even when it is null; hashCode would then throw.
    this.pieSessionUid = pieSessionUid;
  }

  public TCSession getSession()
  {
    return this.session;
  }

  public String getFileName()
  {
    return this.fileName;
  }

  public String getLogFileName()
  {
    return this.logFileName;
  }

  public String getContextString()
  {
    return this.contextString;
  }

  public String getPIESessionUid()
  {
    return this.pieSessionUid;
  }

  public void setSession(TCSession session)
  {
    this.session = session;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public void setContextString(String contextString)
  {
    this.contextString = contextString;
  }

  public void setPIESessionUid(String pieSessionUid)
  {
    this.pieSessionUid = pieSessionUid;
  }

  @Override
  public String toString()
  {
    String str = "";
    return str;
  }

  /**
   * Depends only on the uid, so changing it with setPIESessionUid while the session sits in a
   * hash-based collection strands the entry.
   */
  @Override
  public int hashCode()
  {
    return this.pieSessionUid.hashCode();
  }

  @Override
  public boolean equals(Object other)
  {
    return ((other != null) && ((other instanceof PIESession)) ? compareTo(other) == 0 : false);
  }

  @Override
  public int compareTo(Object other)
  {
    int result = 0;
    if (!(other instanceof PIESession))
      result = 1;
    else
    {
      PIESession o = (PIESession) other;
      result = compareStrings(this.fileName, o.fileName);
      if (result == 0)
        result = compareStrings(this.contextString, o.contextString);
      if (result == 0)
        result = compareStrings(this.pieSessionUid, o.pieSessionUid);
    }
    return result;
  }

  private static int compareStrings(String a, String b)
  {
    if (a == null)
      return (b == null) ? 0 : -1;
    if (b == null)
      return 1;
    return a.compareTo(b);
  }
}
