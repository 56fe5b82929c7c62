package com.teamcenter.services.internal.rac.rdv._2009_01;

/**
 * Stand-in for VariantManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VariantManagement
{
    public class XOChartData
    {
        public String[] colHeaderExprStrs = new String[0];
        public int noOfColumns;
        public int noOfRows;
        public int[] tableChars = new int[0];
    }
}
