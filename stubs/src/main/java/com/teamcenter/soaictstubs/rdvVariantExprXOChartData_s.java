package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvVariantExprXOChartData_s of the server's client library, outside code.
 */
public class rdvVariantExprXOChartData_s
{
    public Object colHeaderExprStrs;
    public String[] colHeaderExprTypes;
    public String[] colHeaderExprs;
    public int noOfColHeaders;
    public Object noOfCols;
    public Object noOfRows;
    public Object noOfTableChars;
    public Object tableChars;
}
