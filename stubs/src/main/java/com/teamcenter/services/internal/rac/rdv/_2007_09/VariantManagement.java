package com.teamcenter.services.internal.rac.rdv._2007_09;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;

/**
 * Stand-in for VariantManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VariantManagement
{
    public class GetVariantExprAllDataResponse
    {
        public VariantManagement.VariantExprAllData nveData;
    }

    public class VariantExprAllData
    {
        public VariantManagement.VariantExprCodeDescData[] codeDescData = new VariantManagement.VariantExprCodeDescData[0];
        public VariantManagement.VariantExprXOChartData varExprXOData;
    }

    public class VariantExprCodeDescData
    {
        public TCComponentNamedVariantExpression nve;
        public String code = "";
        public String desc = "";
    }

    public class VariantExprXOChartData
    {
        public TCComponent[] colHeaderExprs = new TCComponent[0];
        public String[] colHeaderExprStrs = new String[0];
        public int noOfColHeaders;
        public int noOfRows;
        public int noOfCols;
        public int noOfTableChars;
        public String tableChars = "";
    }
}
