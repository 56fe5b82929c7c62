/*
 * Holds the named reference, format, template, file name and MIME type for a dataset file. It
 * exposes them through getters and prints them in detail only while debug output is enabled.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

public class NamedReferenceContext
{
  private String aNamedReference;
  private String aFormat;
  private String aTemplate;
  private String aFileName;
  private String aMimetype;

  /**
   * A null argument leaves its field null; nothing is stored in its place.
   */
  public NamedReferenceContext(String namedReference, String format, String template, String fileName, String mimetype)
  {
    if (namedReference != null)
      this.aNamedReference = namedReference;
    if (format != null)
      this.aFormat = format;
    if (template != null)
      this.aTemplate = template;
    if (fileName != null)
      this.aFileName = fileName;
    if (mimetype != null)
      this.aMimetype = mimetype;
  }

  @Override
  public String toString()
  {
    String str;
    // The detailed form appears only when debug output is enabled for the listed categories. It
    // puts each field on its own line in brackets, for example "    aFormat [null]".
    if (Debug.isOn("dataset,aeshell,ae"))
    {
      str = super.toString();
      str = new StringBuilder(String.valueOf(getClass().getName())).append("\n    aNamedReference [").append(this.aNamedReference).append("]\n").toString();
      str = new StringBuilder(String.valueOf(str)).append("    aFormat [").append(this.aFormat).append("]\n").toString();
      str = new StringBuilder(String.valueOf(str)).append("    aTemplate [").append(this.aTemplate).append("]\n").toString();
      str = new StringBuilder(String.valueOf(str)).append("    aFileName [").append(this.aFileName).append("]\n").toString();
      str = new StringBuilder(String.valueOf(str)).append("    aMimetype [").append(this.aMimetype).append("]").toString();
    }
    else
    {
      // Without debug output, this is the inherited Object text of class name and hash.
      str = super.toString();
    }
    return str;
  }

  public String getNamedReference()
  {
    return this.aNamedReference;
  }

  public String getFileFormat()
  {
    return this.aFormat;
  }

  public String getFileTemplate()
  {
    return this.aTemplate;
  }

  public String getFileName()
  {
    return this.aFileName;
  }

  public String getMimeType()
  {
    return this.aMimetype;
  }
}
