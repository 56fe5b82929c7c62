/*
 * Defines one batch operation whose input pairs a physical part with a tillDate and a clientId.
 * The response nests two arrays: its output holds one entry per clientId, and each entry's own
 * output array holds Utilization objects.
 */
package com.teamcenter.services.strong.mrocore._2012_02;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.PhysicalPart;
import com.teamcenter.soa.client.model.strong.Utilization;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/MROCore/2012-02/MROCore")
public interface MROCore
{
    @InputParam( names = { "inputInfo" } )
    public DisplayUtilizationResponse displayUtilization( DisplayUtilizationInfo[] inputInfo );
    
    public static class DisplayUtilizationInfo
    {
        public String clientId = "";
        public PhysicalPart physicalPart = null;
        /**
         * tillDate has no initializer and starts null, unlike clientId, which starts empty.
         */
        public Calendar tillDate;
    }
    
    public static class DisplayUtilizationOutput
    {
        public String clientId = "";
        public Utilization[] output = new Utilization[0];
    }
    
    public static class DisplayUtilizationResponse
    {
        public DisplayUtilizationOutput[] output = new DisplayUtilizationOutput[0];
        public ServiceData serviceData;
    }
}
