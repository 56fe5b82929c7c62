/*
 * Reads the rows of a query from the external-data integration service in batches of delimited
 * strings, and pulls single column values out of the current row. getNextRow fetches another batch
 * only when the current one is used up and the previous batch was full; an empty, null or short
 * batch ends the result. getColumnDataAsString reads the row that getNextRow last moved to, so
 * getNextRow must have returned true first. It also needs the column types cached by getMetaData,
 * so getMetaData must run before any column is read.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;
import java.util.regex.Pattern;

public class ExternalDsQueryResultSet
{
  private ExternalDsStatement stm;
  private TCEintService es;
  private String[] data;
  /**
   * Index of the next unread row in the current batch; after getNextRow it sits one past the
   * current row.
   */
  private int counter = 0;
  /**
   * Running total of rows fetched over all batches; it only feeds the debug output.
   */
  private int currentCount = 0;
  private ExternalDsQrsMetaData edmd;
  /**
   * Batch size expected from the server, shared by every instance; a batch shorter than this is
   * treated as the last one.
   */
  public static int loadLimit = 30;
  /**
   * Guards the one-time preference read, so the limit is loaded once per JVM and not per result
   * set.
   */
  private static boolean inited = false;
  private static final String delimiter = "!@#";
  private static final String spa = "|S|";
  private static final String emp = "|N|";

  public ExternalDsQueryResultSet()
  {
  }

  public ExternalDsQueryResultSet(ExternalDsStatement providedStm)
  {
    this.stm = providedStm;
    try {
      this.es = this.stm.getConnection().getAdapter().getSession().getEintService();
      // Only the first construction reads the preference; a missing value falls back to 30, and
      // any failure is logged and leaves es unset.
      if (!inited) {
        Integer intVal = this.stm.getConnection().getAdapter().getSession().getPreferenceService()
            .getIntegerValue("EINT_max_num_rows");
        loadLimit = intVal != null ? intVal.intValue() : 30;
        inited = true;
      }
    }
    catch (Exception e) {
      Debug.printStackTrace(e);
    }

    if (Debug.isOn("EINT"))
      Debug.println("Constructed [" + this + "] for[" + this.stm + "]");
  }

  public void close()
    throws SQLException
  {
    try
    {
      // The service closes the server-side query for this statement; on failure the batch is kept
      // and the error comes back as an SQLException.
      this.es.closeQueryResultSet(this.stm);
    }
    catch (Exception ne) {
      Debug.printStackTrace(ne);
      throw new SQLException(ne.getMessage());
    }
    this.data = null;
    if (Debug.isOn("EINT")) {
      Debug.println("Closed [" + this + "]");
    }
  }

  public boolean getNextRow()
    throws SQLException
  {
    try
    {
      // Example with loadLimit 30: a first batch of 30 rows triggers another fetch after its 30th
      // row, while a batch of 12 rows ends the result without a call to the server.
      if ((this.data == null) || (this.counter >= this.data.length))
      {
        // A batch smaller than loadLimit means the server has no further rows
        if ((this.data == null) || (this.data.length >= loadLimit))
        {
          this.data = this.es.getRowDataAsString(this.stm);
        } else {
          if (Debug.isOn("EINT")) {
            Debug.println("No more data [" + this + "]");
          }
          return false;
        }
        if ((this.data == null) || (this.data.length == 0)) {
          if (Debug.isOn("EINT")) {
            Debug.println("No more data [" + this + "]");
          }
          return false;
        }
        if (Debug.isOn("EINT"))
        {
          for (int i = 0; i < this.data.length; i++) {
            Debug.println("  row[" + i + "] [" + this.data[i] + "]");
          }
        }
        // Resetting counter makes the next step read the first row of the new batch.
        this.currentCount += this.data.length;
        this.counter = 0;
        if (Debug.isOn("EINT")) {
          Debug.println("Retrieved " + this.data.length + " rows, currentTotal " + this.currentCount);
        }
      }

      if (Debug.isOn("EINT")) {
        Debug.println("row[" + this.counter + "] [" + this.data[this.counter] + "]");
      }

      // After this step the current row is data[counter - 1], which getColumnDataAsString relies
      // on.
      this.counter += 1;
    }
    catch (Exception ne)
    {
      Debug.printStackTrace(ne);
      throw new SQLException(ne.getMessage());
    }
    return true;
  }

  public String getColumnDataAsString(int colIdx)
    throws SQLException
  {
    String colVal = null;
    String rowData = this.data[(this.counter - 1)];
    try {
      // The row is split on the whole "!@#" sequence and empty tokens are skipped. An empty field
      // therefore cannot appear directly, which is why the "|N|" and "|S|" markers stand for
      // empty and single space.
      String[] tokens = rowData.split(Pattern.quote(delimiter));
      // Columns are numbered from 1; for the row "A!@#!@#B" the tokens are "A", "" and "B", the
      // empty one is skipped, and column 2 is "B".
      int cnt = 1;
      for (int t = 0; t < tokens.length; t++) {
        String dt = tokens[t];
        if (dt.length() == 0) {
          continue;
        }
        if (cnt == colIdx)
        {
          // Pad timestamp (93) and date (91) values to a full timestamp with nanoseconds
          if (this.edmd.getColumnType(cnt) == 93)
          {
            // A value shaped like "yyyy-MM-dd HH:mm:ss" has both dashes and both colons but no dot
            // at or after index 18, so it gains ".000000000".
            if ((dt.indexOf("-", 3) != -1) && (dt.indexOf("-", 6) != -1) && (dt.indexOf(":", 12) != -1) && (dt.indexOf(":", 15) != -1) && (dt.indexOf(".", 18) == -1))
            {
              dt = dt + ".000000000";
            }
          }
          else if ((this.edmd.getColumnType(cnt) == 91) && (dt.indexOf("-", 3) != -1) && (dt.indexOf("-", 6) != -1))
          {
            // With fewer than two colons after index 6 the value is taken as date-only and gets a
            // zero time; with a time but no fraction only the nanoseconds are added.
            if ((dt.indexOf(":", 6) == -1) || (dt.indexOf(":", dt.indexOf(":", 6) + 1) == -1))
            {
              dt = dt + " 00:00:00.000000000";
            }
            else if (dt.indexOf(".", 18) == -1) {
              dt = dt + ".000000000";
            }
          }
          // The markers are checked after padding and without regard to case.
          if (dt.equalsIgnoreCase("|S|")) {
            colVal = " ";
          }
          else if (dt.equalsIgnoreCase("|N|")) {
            colVal = "";
          }
          else {
            colVal = dt;
          }
          break;
        }
        cnt++;
      }
    }
    catch (Exception ne) {
      Debug.printStackTrace(ne);
      throw new SQLException(ne.getMessage());
    }
    if (Debug.isOn("EINT")) {
      Debug.println("Column[" + colIdx + "] [" + colVal + "]");
    }

    // Stays null when colIdx is below 1 or beyond the number of non-empty tokens.
    return colVal;
  }

  public ExternalDsQrsMetaData getMetaData()
    throws SQLException
  {
    try
    {
      // Metadata is fetched from the server once per result set and reused by every later call.
      if (this.edmd == null) {
        this.edmd = new ExternalDsQrsMetaData(this.stm);
        this.edmd.getQrsMetaData();
      }
    }
    catch (Exception ne) {
      Debug.printStackTrace(ne);
      throw new SQLException(ne.getMessage());
    }
    return this.edmd;
  }
}
