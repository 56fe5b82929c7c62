/*
 * Describes a session by its session object, context string, file name, log file name and UID.
 * Equality and ordering come from compareTo, which uses only the file name, context string and
 * UID, while hashing uses the UID alone.
 */
package com.teamcenter.rac.kernel;

import java.util.Comparator;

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
    // Overwritten at once by the argument, so a null argument leaves the UID null, not the
    // null-UID constant.
    this.pieSessionUid = TCComponent.NULLUID;

    this.session = session;
    this.fileName = fileName;
    this.contextString = contextString;
    this.logFileName = logFileName;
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
    // Always returns an empty string.
    String str = "";
    return str;
  }

  @Override
  public int hashCode()
  {
    // Equal sessions compare as 0 and so have equal UIDs, which keeps this consistent with equals.
    return this.pieSessionUid.hashCode();
  }

  @Override
  public boolean equals(Object other)
  {
    return ((other != null) && ((other instanceof PIESession)) ? compareTo(other) == 0 : false);
  }

  /**
   * Orders by file name, then context string, then UID, with null before any text. The session and
   * log file name are ignored, and any object that is not a PIESession makes this return 1.
   */
  @Override
  public int compareTo(Object other)
  {
    int result = 0;
    if (!(other instanceof PIESession))
      result = 1;
    else
    {
      PIESession o = (PIESession) other;
      Comparator<String> comparator = Comparator.nullsFirst(Comparator.<String>naturalOrder());
      result = comparator.compare(this.fileName, o.fileName);
      if (result == 0)
        result = comparator.compare(this.contextString, o.contextString);
      if (result == 0)
        result = comparator.compare(this.pieSessionUid, o.pieSessionUid);
    }
    return result;
  }
}
