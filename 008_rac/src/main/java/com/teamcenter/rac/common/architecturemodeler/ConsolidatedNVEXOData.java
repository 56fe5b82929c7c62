package com.teamcenter.rac.common.architecturemodeler;

import java.util.Vector;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * The XO chart of a set of named variant expressions: the rows of all expressions (this vector,
 * one Vector of cells per row), the data per expression (NVEXOData) and the totals of the chart
 * as the server reported them (column headers as objects and as text, counts of headers, rows,
 * columns and encoded table characters).
 */
public class ConsolidatedNVEXOData extends Vector
{
    private static final long serialVersionUID = 1L;

    private NVEXOData[] nveData = new NVEXOData[0];
    private TCComponent[] totalColumnHeaderComponents = new TCComponent[0];
    private String[] totalColumnHeaderStrings = new String[0];
    private int totalNumberOfColumnHeaders;
    private int totalNumberOfRows;
    private int totalNumberOfColumns;
    private int totalNumberOfTableChars;

    public NVEXOData[] getNVEData()
    {
        return nveData;
    }

    public void setNVEData(NVEXOData[] nveData)
    {
        this.nveData = nveData == null ? new NVEXOData[0] : nveData;
    }

    public TCComponent[] getTotalColumnHeaderComponents()
    {
        return totalColumnHeaderComponents;
    }

    public void setTotalColumnHeaderComponents(TCComponent[] components)
    {
        this.totalColumnHeaderComponents = components == null ? new TCComponent[0] : components;
    }

    public String[] getTotalColumnHeaderStrings()
    {
        return totalColumnHeaderStrings;
    }

    public void setTotalColumnHeaderStrings(String[] strings)
    {
        this.totalColumnHeaderStrings = strings == null ? new String[0] : strings;
    }

    public int getTotalNumberOfColumnHeaders()
    {
        return totalNumberOfColumnHeaders;
    }

    public void setTotalNumberOfColumnHeaders(int count)
    {
        this.totalNumberOfColumnHeaders = count;
    }

    public int getTotalNumberOfRows()
    {
        return totalNumberOfRows;
    }

    public void setTotalNumberOfRows(int count)
    {
        this.totalNumberOfRows = count;
    }

    public int getTotalNumberOfColumns()
    {
        return totalNumberOfColumns;
    }

    public void setTotalNumberOfColumns(int count)
    {
        this.totalNumberOfColumns = count;
    }

    public int getTotalNumberOfTableChars()
    {
        return totalNumberOfTableChars;
    }

    public void setTotalNumberOfTableChars(int count)
    {
        this.totalNumberOfTableChars = count;
    }

    /** The data of the expression with the given code, or null. */
    public NVEXOData getNVEData(String code)
    {
        for (NVEXOData data : nveData)
            if (data != null && data.getCode() != null && data.getCode().equals(code))
                return data;
        return null;
    }
}
