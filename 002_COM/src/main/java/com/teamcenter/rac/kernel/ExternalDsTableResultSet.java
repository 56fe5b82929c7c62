/*
 * Presents a fixed array of table names, given at construction, as a forward-only cursor. The
 * position starts at -1, so getNextRow must return true before getTableName is called; close
 * clears the names and the count, and after that getNextRow returns false.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ExternalDsTableResultSet
{
  private int currentRow = -1;

  private int row = 0;
  private String[] tableNames;
  private ExternalDsMetaData edm;

  public ExternalDsTableResultSet()
  {
  }

  public ExternalDsTableResultSet(ExternalDsMetaData ex, String[] providedNames)
  {
    this.edm = ex;
    this.tableNames = providedNames;
    if (this.tableNames != null) {
      // A null array leaves row at 0, so the first getNextRow returns false.
      this.row = this.tableNames.length;
    }
    this.currentRow = -1;
    if (Debug.isOn("EINT"))
      Debug.println("Constructed [" + this + "]");
  }

  public ExternalDsMetaData getMetaData()
  {
    return this.edm;
  }

  public void close()
    throws SQLException
  {
    this.row = 0;
    this.currentRow = -1;
    this.tableNames = null;
    if (Debug.isOn("EINT"))
      Debug.println("Closed [" + this + "]");
  }

  public boolean getNextRow()
    throws SQLException
  {
    // Example with 3 names: calls move currentRow to 0, 1 and 2 returning true, then 2 >= 2
    // returns false.
    if (this.currentRow >= this.row - 1) {
      return false;
    }
    this.currentRow += 1;
    return true;
  }

  public String getTableName()
    throws SQLException
  {
    if (Debug.isOn("EINT")) {
      Debug.println("tableName[" + this.currentRow + "] [" + this.tableNames[this.currentRow] + "]");
    }
    return this.tableNames[this.currentRow];
  }
}
