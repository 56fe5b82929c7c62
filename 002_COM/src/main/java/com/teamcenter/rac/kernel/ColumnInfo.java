/*
 * Holds per-column result metadata (table names, column names, type codes and sizes) in parallel
 * arrays that callers read with 1-based column indexes, as JDBC does. The constructor converts
 * incoming type codes through ODBC2JDBCSQLType, so every stored type is either a listed
 * java.sql.Types value or -99999. getColumnType also looks up a readable name through
 * getDataTypeString, for a debug trace only. Two static fields are shared by all instances: a
 * scratch result for the conversion and a name table that is filled on first use.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ColumnInfo
{
  /**
   * Can be null when the three-argument constructor is used; getTableName then throws instead of
   * reading it.
   */
  private String tableNames[];
  private String columnNames[];
  private int columnTypes[];
  private int columnSizes[];
  /**
   * Set once getDataTypeString has filled dataTypeString, so the table is built only on the first
   * lookup.
   */
  private static boolean inited = false;
  /**
   * Scratch result of ODBC2JDBCSQLType; -99999 marks a code with no mapping.
   */
  private static int jdbcDataType = -99999;
  /**
   * Holds 28 type names plus the fallback text at index 28 for unmapped codes.
   */
  private static String dataTypeString[] = new String[29];

  /**
   * Column names, types and sizes must have equal lengths or an SQLException is thrown; table
   * names are not length-checked. Names and sizes are kept as passed, while types go into a new
   * converted array, e.g. input types {9, 12} are stored as {91, 12}.
   */
  ColumnInfo(String as[], String as1[], int ai[], int ai1[])
  throws SQLException
  {
    tableNames = as;
    columnNames = as1;
    columnSizes = ai1;
    // The check runs before any conversion, so mismatched input fails with no partly built type
    // array.
    if(columnNames.length != ai.length || columnNames.length != columnSizes.length || ai.length != columnSizes.length)
      throw new SQLException("Invalid column data");
    // An unknown source code is stored as -99999, which getDataTypeString reports as "Unsupported
    // data types".
    columnTypes = new int[ai.length];
    for(int i = 0; i < ai.length; i++)
      columnTypes[i] = ODBC2JDBCSQLType(ai[i]);

  }

  ColumnInfo(String as[], int ai[], int ai1[])
  throws SQLException
  {
    this(null, as, ai, ai1);
  }

  int getColumnCount()
  throws SQLException
  {
    if(columnNames != null)
      return columnNames.length;
    else
      throw new SQLException("Invalid column data");
  }

  String getTableName(int i)
  throws SQLException
  {
    // i is 1-based, so i = 1 reads element 0; i = 0 or i above the array length throws
    // ArrayIndexOutOfBoundsException rather than SQLException.
    if(tableNames != null)
      return tableNames[i - 1];
    else
      throw new SQLException("Invalid table names");
  }

  String[] getTableNames(int i)
  {
    return tableNames;
  }

  String getColumnName(int i)
  throws SQLException
  {
    if(columnNames != null)
    {
      String columnName = columnNames[i - 1];
      return columnName;
    } else
    {
      throw new SQLException("Invalid column names");
    }
  }

  int getColumnType(int i)
  throws SQLException
  {
    if(columnTypes != null)
    {
      // The name only feeds the trace written when the EINT debug flag is on; the return value is
      // the stored code itself.
      String typeName = getDataTypeString(columnTypes[i - 1]);
      if(Debug.isOn("EINT"))
        Debug.println("  colType[" + i + "] " + typeName);
      return columnTypes[i - 1];
    } else
    {
      throw new SQLException("Invalid column types");
    }
  }

  int getColumnSize(int i)
  throws SQLException
  {
    if(columnSizes != null)
      return columnSizes[i - 1];
    else
      throw new SQLException("Invalid column types");
  }

  String[] getColumnNames()
  {
    return columnNames;
  }

  int[] getColumnTypes()
  {
    return columnTypes;
  }

  int[] getColumnSizes()
  {
    return columnSizes;
  }

  /**
   * Codes 9, 10 and 11 become 91, 92 and 93; every other listed code, including 91 to 93, passes
   * through unchanged, and anything else yields -99999. Example: 10 becomes 92, which
   * getDataTypeString names "java.sql.Types.TIME".
   */
  private static int ODBC2JDBCSQLType(int i)
  {
    // The static field still holds the previous call's result, so it must be reset; otherwise an
    // unmatched code would return the last mapped value instead of -99999.
    jdbcDataType = -99999;
    switch(i)
    {
    case 9:
      jdbcDataType = 91;
      break;

    case 91:
      jdbcDataType = 91;
      break;

    case 10:
      jdbcDataType = 92;
      break;

    case 92:
      jdbcDataType = 92;
      break;

    case 11:
      jdbcDataType = 93;
      break;

    case 93:
      jdbcDataType = 93;
      break;

    case -7:
      jdbcDataType = -7;
      break;

    case -6:
      jdbcDataType = -6;
      break;

    case 5:
      jdbcDataType = 5;
      break;

    case 4:
      jdbcDataType = 4;
      break;

    case -5:
      jdbcDataType = -5;
      break;

    case 7:
      jdbcDataType = 7;
      break;

    case 6:
      jdbcDataType = 6;
      break;

    case 2:
      jdbcDataType = 2;
      break;

    case 3:
      jdbcDataType = 3;
      break;

    case 8:
      jdbcDataType = 8;
      break;

    case 1:
      jdbcDataType = 1;
      break;

    case 12:
      jdbcDataType = 12;
      break;

    case -1:
      jdbcDataType = -1;
      break;

    case -2:
      jdbcDataType = -2;
      break;

    case -3:
      jdbcDataType = -3;
      break;

    case -4:
      jdbcDataType = -4;
      break;

    case 0:
      jdbcDataType = 0;
      break;

    case 1111:
      jdbcDataType = 1111;
      break;

    case 2000:
      jdbcDataType = 2000;
      break;

    case 2001:
      jdbcDataType = 2001;
      break;

    case 2002:
      jdbcDataType = 2002;
      break;

    case 2003:
      jdbcDataType = 2003;
      break;

    case 2004:
      jdbcDataType = 2004;
      break;

    case 2005:
      jdbcDataType = 2005;
      break;

    case 2006:
      jdbcDataType = 2006;
      break;
    }
    return jdbcDataType;
  }

  /**
   * Maps a type code to an index in dataTypeString and returns the name stored there. Example: 12
   * picks index 27, giving "java.sql.Types.VARCHAR"; -99999 falls to the default and gives
   * "Unsupported data types". The result is never null once the table is filled.
   */
  public static String getDataTypeString(int i)
  {
    String dataTypeName = null;
    if(!inited)
    {
      dataTypeString[0] = "java.sql.Types.ARRAY";
      dataTypeString[1] = "java.sql.Types.BIGINT";
      dataTypeString[2] = "java.sql.Types.BINARY";
      dataTypeString[3] = "java.sql.Types.BIT";
      dataTypeString[4] = "java.sql.Types.BLOB";
      dataTypeString[5] = "java.sql.Types.CHAR";
      dataTypeString[6] = "java.sql.Types.CLOB";
      dataTypeString[7] = "java.sql.Types.DATE";
      dataTypeString[8] = "java.sql.Types.DECIMAL";
      dataTypeString[9] = "java.sql.Types.DISTINCT";
      dataTypeString[10] = "java.sql.Types.DOUBLE";
      dataTypeString[11] = "java.sql.Types.FLOAT";
      dataTypeString[12] = "java.sql.Types.INTEGER";
      dataTypeString[13] = "java.sql.Types.JAVA_OBJECT";
      dataTypeString[14] = "java.sql.Types.LONGVARBINARY";
      dataTypeString[15] = "java.sql.Types.LONGVARCHAR";
      dataTypeString[16] = "java.sql.Types.NULL";
      dataTypeString[17] = "java.sql.Types.NUMERIC ";
      dataTypeString[18] = "java.sql.Types.OTHER";
      dataTypeString[19] = "java.sql.Types.REAL";
      dataTypeString[20] = "java.sql.Types.REF";
      dataTypeString[21] = "java.sql.Types.SMALLINT";
      dataTypeString[22] = "java.sql.Types.STRUCT";
      dataTypeString[23] = "java.sql.Types.TIME";
      dataTypeString[24] = "java.sql.Types.TIMESTAMP";
      dataTypeString[25] = "java.sql.Types.TINYINT";
      dataTypeString[26] = "java.sql.Types.VARBINARY";
      dataTypeString[27] = "java.sql.Types.VARCHAR";
      dataTypeString[28] = "Unsupported data types";
      inited = true;
    }
    switch(i)
    {
    // Any code without its own case, including the -99999 produced for unmapped source codes,
    // resolves to the fallback entry.
    default:
      dataTypeName = dataTypeString[28];
      break;

    case 91:
      dataTypeName = dataTypeString[7];
      break;

    case 92:
      dataTypeName = dataTypeString[23];
      break;

    case 93:
      dataTypeName = dataTypeString[24];
      break;

    case -7:
      dataTypeName = dataTypeString[3];
      break;

    case -6:
      dataTypeName = dataTypeString[25];
      break;

    case 5:
      dataTypeName = dataTypeString[21];
      break;

    case 4:
      dataTypeName = dataTypeString[12];
      break;

    case -5:
      dataTypeName = dataTypeString[1];
      break;

    case 7:
      dataTypeName = dataTypeString[19];
      break;

    case 6:
      dataTypeName = dataTypeString[11];
      break;

    case 2:
      dataTypeName = dataTypeString[17];
      break;

    case 3:
      dataTypeName = dataTypeString[8];
      break;

    case 8:
      dataTypeName = dataTypeString[10];
      break;

    case 1:
      dataTypeName = dataTypeString[5];
      break;

    case 12:
      dataTypeName = dataTypeString[27];
      break;

    case -1:
      dataTypeName = dataTypeString[15];
      break;

    case -2:
      dataTypeName = dataTypeString[2];
      break;

    case -3:
      dataTypeName = dataTypeString[26];
      break;

    case -4:
      dataTypeName = dataTypeString[14];
      break;

    case 0:
      dataTypeName = dataTypeString[16];
      break;

    case 1111:
      dataTypeName = dataTypeString[18];
      break;

    case 2000:
      dataTypeName = dataTypeString[13];
      break;

    case 2001:
      dataTypeName = dataTypeString[9];
      break;

    case 2002:
      dataTypeName = dataTypeString[22];
      break;

    case 2003:
      dataTypeName = dataTypeString[0];
      break;

    case 2004:
      dataTypeName = dataTypeString[4];
      break;

    case 2005:
      dataTypeName = dataTypeString[6];
      break;

    case 2006:
      dataTypeName = dataTypeString[20];
      break;
    }
    return dataTypeName;
  }

}
