package com.cyvidex.services.internal.loose.fourdplanning._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service is used for performing data management operations required by
 * 4D Planning application.
 * 
 */
@XMLNamespace("http://cyvidex.com/Schemas/Internal/FourDPlanning/2013-05/DataManagement")
public interface DataManagement
    {
    /**
     * This operation is used to create processes based on a list of source
     * tasks.
     * 
     */
    @InputParam(names = {"input"})
    public AutomaticProcessCreationResponse automaticProcessCreation(
            AutomaticProcessCreationInfo automaticProcessCreationInput);

    /**
     * This struct holds the input for the operation.
     * 
     */
    public class AutomaticProcessCreationInfo
        {
        /**
         * List of source task from which processes need to be created
         * 
         */
        public ModelObject[] sourceTasks;

        /**
         * Indicates whether the process will be created in the filterd list of
         * scope of source task structure.
         * 
         */
        public boolean considerNewRoot;

        /**
         * Target Process structure. May be null.
         * 
         */
        public ModelObject target;

        /**
         * New Object type to create
         * 
         */
        public String newObjectType;

        /**
         * New process naming input.
         * 
         */
        public NamingInput namingInput;

        /**
         * This is the constructor for DataManagement AutomaticProcessCreationInfo
         * struct.
         * 
         */
        public AutomaticProcessCreationInfo()
            {
            // Every array and string starts empty rather than null, and target starts null, which
            // its own comment allows. considerNewRoot is left at the Java default of false.
            sourceTasks = new ModelObject[0];
            target = null;
            newObjectType = "";
            // A NamingInput is already attached, so a caller can set naming fields without
            // allocating one first.
            namingInput = new NamingInput();
            }
        }

    /**
     * This struct holds the naming rule .
     * 
     */
    public class NamingInput
        {
        /**
         * Determines if newly created process names should match the source
         * task names.
         * 
         */
        public boolean matchSourceName;

        /**
         * Determines the starting number to suffixed in the process name.
         * 
         */
        public int startNum;

        /**
         * What should be the prefix used in the process name
         * 
         */
        public String prefix;

        /**
         * What should be the suffix used in the process name
         * 
         */
        public String suffix;

        /**
         * This is the constructor for DataManagement NamingInput struct.
         * 
         */
        public NamingInput()
            {
            // Only the strings get values here. matchSourceName defaults to false and startNum to
            // 0 unless a caller sets them.
            prefix = "";
            suffix = "";
            }
        }

    /**
     * Holds the final result on process creation.
     * 
     */
    public class AutomaticProcessCreationResponse
        {
        /**
         * This is the ticket that can be used to download the log file.
         * 
         */
        public String logFileTicket;

        /**
         * The name of a log file containing information about this operation's
         * results.
         * 
         */
        public String logFileName;

        /**
         * Not set by the constructor, so it stays null until a response fills it.
         */
        public ServiceData serviceData;

        /**
         * This is the constructor for DataManagement
         * AutomaticProcessCreationResponse struct.
         * 
         */
        public AutomaticProcessCreationResponse()
            {
            // The ticket and the file name start empty rather than null.
            logFileTicket = "";
            logFileName = "";
            }
        }
    }
