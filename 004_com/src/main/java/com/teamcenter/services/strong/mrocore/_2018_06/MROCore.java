/*
 * Defines one batch operation that records utilization readings against a physical part, log book
 * and log entry. Each input carries an array of CharacteristicValueInfo readings, and each output
 * pairs a LogEntry with its array of CharacteristicValue objects.
 */
package com.teamcenter.services.strong.mrocore._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.CharacteristicDefinition;
import com.teamcenter.soa.client.model.strong.CharacteristicValue;
import com.teamcenter.soa.client.model.strong.LogBook;
import com.teamcenter.soa.client.model.strong.LogEntry;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/MROCore/2018-06/MROCore")
public interface MROCore
{
    /**
     * The wire name is "info" while the Java parameter is called input; the annotation value is
     * the one that has to match the schema.
     */
    @InputParam( names = { "info" } )
    public UtilizationResponse recordAndInvalidateUtilization( UtilizationInputInfo[] input );
    
    public static class CharacteristicValueInfo
    {
        public CharacteristicDefinition characteristicDefinition = null;
        public CharacteristicValue characteristicValue = null;
        public String capturedBy = "";
        /**
         * A primitive double cannot be null, so isDoubleValueNull marks a missing reading; with
         * the flag false, a doubleValue of 0.0 stands for a real zero.
         */
        public double doubleValue;
        public boolean isDoubleValueNull;
        public Calendar dateValue;
    }
    
    public static class UtilizationInputInfo
    {
        /**
         * Typed as plain ModelObject, so the compiler accepts any model object here.
         */
        public ModelObject physicalPart = null;
        public LogBook logBook = null;
        public LogEntry logEntry = null;
        public String logEntryDesc = "";
        public Calendar recordedAt;
        public String capturedBy = "";
        /**
         * propagate holds false unless it is set.
         */
        public boolean propagate;
        public CharacteristicValueInfo[] valueInput = new CharacteristicValueInfo[0];
    }
    
    public static class UtilizationLogEntry
    {
        public LogEntry logEntry = null;
        public CharacteristicValue[] valueOutput = new CharacteristicValue[0];
    }
    
    public static class UtilizationResponse
    {
        public UtilizationLogEntry[] outputInfo = new UtilizationLogEntry[0];
        public ServiceData serviceData;
    }
}
