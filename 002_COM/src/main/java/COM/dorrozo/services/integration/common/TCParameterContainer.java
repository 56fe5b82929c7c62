/*
 * Represents one node of a parameter tree: a key, a value and a type, all strings, plus an array
 * of child nodes of the same class. The two shorter constructors start with an empty child array,
 * while the four-argument one stores whatever array it is given, null included. toString walks the
 * children recursively.
 */
package COM.dorrozo.services.integration.common;

import java.io.Serializable;

public class TCParameterContainer implements Serializable
{
  private String key;
  private String value;
  private String type;

  private TCParameterContainer[] subParameters;

  private final static String CLASS = "TCParameterContainer";

  public TCParameterContainer()
  {
    super();
    // An empty array rather than null lets callers read length 0 without a null check.
    setSubParameters(new TCParameterContainer[0]);
  }

   public TCParameterContainer(String key, String value, String type)
  {
    super();
    setKey(key);
    setValue(value);
    setType(type);
    setSubParameters(new TCParameterContainer[0]);
  }

   public TCParameterContainer(String key, String value, String type,
                               TCParameterContainer[] subParameters)
  {
    super();
    setKey(key);
    setValue(value);
    setType(type);
    // Stored as given, so a null here leaves subParameters null, which toString reports as
    // subParms=null.
    setSubParameters(subParameters);

  }

  public String getKey()
  {
    return key;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public TCParameterContainer[] getSubParameters()
  {
    return subParameters;
  }

  public void setSubParameters(TCParameterContainer[] subParameters)
  {
    this.subParameters = subParameters;
  }


  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    // For key a, value 1, type string and no children, the whole result is ('a'='1' 'string'
    // subParms length=0).
    buf.append("('" + key + "'='" + value + "' '" + type + "'");
    TCParameterContainer[] subParms = getSubParameters();
    if (subParms == null)
      buf.append(" subParms=null");
    else
    {
      buf.append(" subParms length=" + subParms.length);
      for (int i=0; i<subParms.length; i++)
      {
        buf.append(" sub[" + i + "]=" + subParms[i]);
      }
    }

    buf.append(")");
    return buf.toString();


  }

}
