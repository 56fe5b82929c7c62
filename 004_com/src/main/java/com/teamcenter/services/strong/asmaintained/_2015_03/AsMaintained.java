package com.teamcenter.services.strong.asmaintained._2015_03;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.CharacteristicDefinition;
import com.teamcenter.soa.client.model.strong.LogBook;
import com.teamcenter.soa.client.model.strong.LogEntry;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
            <br>AsMaintained Service provides operations to create the Log entry and update the usage information
        of an As-Maintained part during its entire life cycle. As-Maintained is the term used to describe multiple
        physical instances of a part which is purchased and installed into a physical structure referred to as the
        As-Maintained structure.
         <br/>
     
 */
@XMLNamespace("http://teamcenter.com/Schemas/AsMaintained/2015-03/AsMaintained")
public interface AsMaintained
{

    /**
                <br>This operation lets users enter maintenance information in the log entry and update the runtime(s),
            start(s), cycle(s) and date in the Actual Usage Keeper data of the Part of a subassembly identified by the
            PhysicalPartRevision.
             <br/>
         
     <br><b>Input:</b>
           <br>recordUtilizationInfo: 
                <br>Input Parameter which indicates the sub assembly and  the As-Maintained part in that subassembly with that
                assembly
                 <br/>
            
         
                    
     <br><b>Return:</b>
     <br>RecordUtilizationResponse: 
                <br>It contains Partial Error details which may occur while this operation is executing.If such errors exists,
                then that error information is returned.i.e This is information is additional information in addition to the
                Error Stack.
                 <br/>
            
         
     * @param recordUtilizationInfo <br/><b>Type:</b><br/>RecordUtilizationInputInfo[]<br/>
     * @return an object of type <code>RecordUtilizationResponse</code>
     */
     
     
    @InputParam(names={"recordUtilizationInfo"})
    public RecordUtilizationResponse recordUtilization(RecordUtilizationInputInfo[] recordUtilizationInfo);


    /* ***************************************************
    * This class input for characteristic value.
    */
    public static class CharacteristicValueInputInfo
    {
            
            
            /**
                        <br>The Characteristic Definition which is to be stored with value.
                         <br/>
                     
             <br><b>Type:</b><br/>CharacteristicDefinition<br/>
             */
             public CharacteristicDefinition charDef = null;
            
            
            /**
                        <br>Value of characteristic defined in charDef
                         <br/>
                     
             <br><b>Type:</b><br/>double<br/>
             */
             public double value = 0.0;
            
            
            /**
                        <br>Date value of characteristic if charDef is date type.
                         <br/>
                     
             <br><b>Type:</b><br/>Calendar<br/>
             */
             public java.util.Calendar dateValue = null;
            
     }
     /* ***************************************************
    * This is used as input parameter to the RecordUtilization operation.
    */
    public static class RecordUtilizationInputInfo
    {
            
            
            /**
                        <br>Unique identifier for the input item assemblyPart. Identifier is used to uniquely identify mapping
                    between output list and the input item.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String clientId = "";
            
            
            /**
                        <br>PhysicalPartRevision of SubAssembly clause of AssemblyPart for which Log Entry and Actual Usage Keeper
                    is to be recorded.
                     <br/>
                 
             <br><b>Type:</b><br/>PhysicalPartRevision<br/>
             */
             public PhysicalPartRevision asmPhyPartRev = null;
            
            
            /**
                        <br>LogBook of an assembly Part of a subassembly.
                     <br/>
                 
             <br><b>Type:</b><br/>LogBook<br/>
             */
             public LogBook logbook = null;
            
            
            /**
                        <br>Text to be stored as log entry text for the particular Record Utilization.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String logEntryDesc = "";
            
            
            /**
                        <br>Date and time at which this record utilization to be recorded.If no date is input, then that is replaced
                    with current date and time of the server.
                     <br/>
                 
             <br><b>Type:</b><br/>Calendar<br/>
             */
             public java.util.Calendar recordedAt = null;
            
            
            /**
                        <br>User Identification information, i.e User Name, UserId etc.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String capturedBy = "";
            
            
            /**
                        <br>This flag indicates whether to propagate the As-Maintained Info to the whole assembly tree for structure
                    rolled up data.
                     <br/>
                 
             <br><b>Type:</b><br/>boolean<br/>
             */
             public boolean propagate = false;
            
            
             /**
              * Characteristic values to record with this utilization. Each entry pairs a charDef
              * with either value or dateValue, depending on the characteristic's type. The default
              * is an empty array rather than null, so callers with no characteristics can leave it
              * as it is.
              */
             public CharacteristicValueInputInfo[] valueInput = new CharacteristicValueInputInfo[0];
            
     }
     /* ***************************************************
    * Output of RecordUtilization operation  which contains  the new log entry
    */
    public static class RecordUtilizationOutput
    {
            
            
            /**
                        <br>clientId to be used for error recovery purpose.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String clientId = "";
            
            
            /**
                        <br>When Log Entry is successfully created this output returns the same.
                     <br/>
                 
             <br><b>Type:</b><br/>LogEntry<br/>
             */
             public LogEntry logEntry = null;
            
     }
     /* ***************************************************
    * Response structure 
    */
    public static class RecordUtilizationResponse
    {
            
            
             /**
              * Holds one entry per created log entry. Match each entry to its request by clientId
              * rather than by array position, since clientId is the documented mapping between
              * input and output. Inputs that fail are reported as partial errors in serviceData.
              */
             public RecordUtilizationOutput[] output = new RecordUtilizationOutput[0];
            
            /**
                        <br>Structure containing Model Objects affected during different phases of a Service Operation execution
                    along with the partial errors if any occurred during the operation.
                     <br/>
                 
             <br><b>Type:</b><br/>ServiceData<br/>
             */
             public ServiceData serviceData = null;
            
     }
}
