package com.sap.conn.jco;

import java.math.BigDecimal;

/**
 * Stand-in for a table parameter of SAP's Java Connector 3 (outside code): rows of named fields
 * with a current row. Called members only.
 */
public interface JCoTable
{
    void appendRow();

    void setValue(String name, Object value);

    int getNumRows();

    void setRow(int row);

    String getString(String name);

    BigDecimal getBigDecimal(String name);
}
