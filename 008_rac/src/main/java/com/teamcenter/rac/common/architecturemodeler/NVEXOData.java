package com.teamcenter.rac.common.architecturemodeler;

import java.util.Vector;

import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;

/**
 * The XO chart rows of one named variant expression: the expression, its code and description
 * (shown in the first two columns of the chart) and its rows of markers, one cell per column
 * header.
 */
public class NVEXOData
{
    /** The unique name (code) of the expression. */
    public String code = "";

    /** The description of the expression. */
    public String desc = "";

    private TCComponentNamedVariantExpression nve;
    private int numberOfRows;
    private Vector rowData = new Vector();

    public TCComponentNamedVariantExpression getNVE()
    {
        return nve;
    }

    public void setNVE(TCComponentNamedVariantExpression nve)
    {
        this.nve = nve;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public int getNumberOfRows()
    {
        return numberOfRows;
    }

    public void setNumberOfRows(int numberOfRows)
    {
        this.numberOfRows = numberOfRows;
    }

    /** The rows of the expression: each a Vector of the cells under the column headers. */
    public Vector getRowData()
    {
        return rowData;
    }

    public void setRowData(Vector rowData)
    {
        this.rowData = rowData == null ? new Vector() : rowData;
    }

    public String toString()
    {
        return code;
    }
}
