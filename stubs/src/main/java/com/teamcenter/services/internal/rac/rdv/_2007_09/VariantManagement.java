package com.teamcenter.services.internal.rac.rdv._2007_09;

/**
 * Stand-in for VariantManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VariantManagement
{
    public class GetVariantExprAllDataResponse
    {
        public Object nveData;
    }

    public class VariantExprCodeDescData
    {
        public String code = "";
        public String desc = "";
    }
}
