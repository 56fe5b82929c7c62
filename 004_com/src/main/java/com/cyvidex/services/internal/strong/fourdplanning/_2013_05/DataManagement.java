/*
 * Declares the types and the single call for automatic process creation in the internal 2013-05
 * four-D planning data management interface, bound to its schema namespace by annotation. A caller
 * fills an AutomaticProcessCreationInfo, including its nested NamingInput, passes it to
 * automaticProcessCreation, and reads back a log file ticket, a file name and the service data.
 */
package com.cyvidex.services.internal.strong.fourdplanning._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://cyvidex.com/Schemas/Internal/FourDPlanning/2013-05/DataManagement")
public interface DataManagement
{
    public static class NamingInput
    {
        public boolean matchSourceName;
        public String prefix = "";
        public String suffix = "";
        public int startNum;
    }

    public static class AutomaticProcessCreationInfo
    {
        public ModelObject[] sourceTasks = new ModelObject[0];
        public boolean considerNewRoot;
        public ModelObject target = null;
        public String newObjectType = "";
        /**
         * Starts as a fresh NamingInput, so prefix and suffix are empty and startNum is 0 unless a
         * caller sets them.
         */
        public DataManagement.NamingInput namingInput = new DataManagement.NamingInput();
    }

    public static class AutomaticProcessCreationResponse
    {
        public String logFileTicket = "";
        public String logFileName = "";
        public ServiceData serviceData;
    }

    @InputParam(names =
        { "input" })
    public DataManagement.AutomaticProcessCreationResponse automaticProcessCreation(
        DataManagement.AutomaticProcessCreationInfo input);
}
