/*
 * Defines one batch operation that records utilization readings against a physical part, log book
 * and log entry. Here a reading can be a double, a boolean, a string or a date, and one flag marks
 * it as null. Responses pair each LogEntry with the CharacteristicValue objects it yields.
 */
package com.teamcenter.services.strong.mrocore._2020_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.CharacteristicDefinition;
import com.teamcenter.soa.client.model.strong.CharacteristicValue;
import com.teamcenter.soa.client.model.strong.LogBook;
import com.teamcenter.soa.client.model.strong.LogEntry;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/MROCore/2020-04/MROCore")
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
        /**
         * Callers must use the field name exactly as it is declared here; the 2018_06 record
         * spells the matching field characteristicValue.
         */
        public CharacteristicValue characterisitcValue = null;
        public double doubleValue;
        /**
         * A single flag covers every value field, because the primitive double and boolean cannot
         * hold null themselves.
         */
        public boolean isValueNull;
        public boolean boolValue;
        /**
         * stringValue starts empty, while dateValue has no initializer and starts null.
         */
        public String stringValue = "";
        public Calendar dateValue;
    }
    
    public static class UtilizationInputInfo
    {
        public ModelObject physicalPart = null;
        public LogBook logBook = null;
        public LogEntry logEntry = null;
        public String logEntryDesc = "";
        public Calendar recordedAt;
        public String capturedBy = "";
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
