/*
 * Holds the group, role, server connection, user name and password used for a session login. The
 * password is stored as the bytes returned by CipherUtil.encoding and turned back into a string by
 * CipherUtil.decoding on every read. All other fields are kept exactly as given.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.CipherUtil;

public class TCSessionCredentials
  implements ITCSessionCredentials
{
  private String m_group;
  /**
   * Written only by setPassword and read only through getPassword.
   */
  private byte[] m_password;
  private String m_role;
  private String m_serverConnection;
  private String m_userName;

  public String getGroup()
  {
    return this.m_group;
  }

  public String getPassword()
  {
    return CipherUtil.decoding(this.m_password);
  }

  public String getRole()
  {
    return this.m_role;
  }

  public String getServerConnection()
  {
    return this.m_serverConnection;
  }

  public String getUserName()
  {
    return this.m_userName;
  }

  public void setGroup(String group)
  {
    this.m_group = group;
  }

  public void setPassword(String password)
  {
    this.m_password = CipherUtil.encoding(password);
  }

  public void setRole(String role)
  {
    this.m_role = role;
  }

  public void setServerConnection(String serverConnection)
  {
    this.m_serverConnection = serverConnection;
  }

  public void setUserName(String userName)
  {
    this.m_userName = userName;
  }
}
