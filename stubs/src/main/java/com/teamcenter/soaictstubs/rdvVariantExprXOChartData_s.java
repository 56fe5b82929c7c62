package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvVariantExprXOChartData_s of the server's client library, outside code.
 */
public class rdvVariantExprXOChartData_s
{
    public stringSeqValue_u colHeaderExprStrs;
    public String[] colHeaderExprTypes;
    public String[] colHeaderExprs;
    public int noOfColHeaders;
    public int noOfCols;
    public int noOfRows;
    public int noOfTableChars;
    public int[] tableChars;
}
