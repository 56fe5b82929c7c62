/*
 * Holds one SQL string for a connection and hands itself to the integration service, which runs
 * the query and returns an ExternalDsQueryResultSet. executeQuery records the SQL before the
 * service call, so getSQLStatement reports it during and after the call. Service failures in close
 * and executeQuery come back as SQLException carrying the original message.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ExternalDsStatement
{
  private ExternalDsConnection conn;
  private TCEintService es;
  private ExternalDsQueryResultSet edrs;
  private String sqlStm;

  public ExternalDsStatement()
  {
  }

  public ExternalDsStatement(ExternalDsConnection providedConn)
  {
    this.conn = providedConn;
    try {
      // A failed lookup is only logged; es then stays unset.
      this.es = this.conn.getAdapter().getSession().getEintService();
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
    }
    if (Debug.isOn("EINT")) {
      Debug.println("Constructed [" + this + "]");
      if (Debug.isOn("traceback"))
        Debug.printStackTrace("Constructor");
    }
  }

  public ExternalDsConnection getConnection()
  {
    return this.conn;
  }

  public String getSQLStatement()
  {
    return this.sqlStm;
  }

  public void close()
    throws SQLException
  {
    try
    {
      // The connection, not this statement, is what the service closes against.
      this.es.closeStatement(this.conn);
    }
    catch (Exception ne) {
      Debug.printStackTrace(ne);
      throw new SQLException(ne.getMessage());
    }
    if (Debug.isOn("EINT")) {
      Debug.println("Closed [" + this + "]");
      if (Debug.isOn("traceback"))
        Debug.printStackTrace("Calling " + this + ".close()");
    }
  }

  public ExternalDsQueryResultSet executeQuery(String sql)
    throws SQLException
  {
    this.sqlStm = sql;
    try {
      if (Debug.isOn("EINT")) {
        Debug.println(this + ".executeQuery [" + sql + "]");
        if (Debug.isOn("traceback"))
          Debug.printStackTrace("Calling " + this + ".executeQuery()");
      }
      // The service is looked up again through the connection rather than taken from es; edrs
      // keeps the latest result for return.
      this.edrs = this.conn.getAdapter().getSession().getEintService().executeQuery(this);
    }
    catch (Exception ne) {
      Debug.printStackTrace(ne);
      throw new SQLException(ne.getMessage());
    }
    return this.edrs;
  }
}
