package com.teamcenter.rac.print;

/**
 * Tabular data for printing: column names plus rows fetched by index. The header row is not
 * counted in getRowCount.
 */
public interface ITableInfo {

  /**
   * Get the Row Count of the table. Does not include the column
   * header as a row, just returns the table count of data.
   * @return int
   */  
  public int getRowCount();

  /**
   * Get the name of the columns
   * 
   * @return array of Strings containing column names. 
   */                                                          
  public String[] getColumnNames();  

  /** 
   * Get the contents of row at index
   *
   * @param index 
   * @return array of <code>Strings</code> containing contents of each cell in the row.
   * @exception ArrayIndexOutOfBoundsException if <code>index</code> is out of range
   */                             
  public String[] getRowInfo(int index) throws ArrayIndexOutOfBoundsException;

  
  
}
