/*
 * Declares a later version of the read operation, getUIConfigs2, which is marked deprecated, takes
 * the 2014-11 GetUIConfigInput array unchanged and returns a response type defined here. Only the
 * command side is redefined: ClientConfigurations reuses the 2014-11 ColumnConfigData but points
 * at a local CommandConfigData that adds commandCollectionRels, and its CommandCollectionInfo adds
 * childIsVisible. Constructors follow the 2014-11 pattern of empty strings and empty arrays.
 */
package com.ralmeno.services.loose.uiconfig._2015_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://ralmeno.com/Schemas/UiConfig/2015-10/UiConfig")
public interface UiConfig  {
   
    //Service Operations
    @Deprecated
    @InputParam(names={"getUiConfigsIn"})
    public GetUIConfigResponse getUIConfigs2( com.ralmeno.services.loose.uiconfig._2014_11.UiConfig.GetUIConfigInput[] getUiConfigsIn );
    
    
    /**
     * Same shape as the 2014-11 response, but its uiConfigInfo elements are this version's
     * ClientConfigurations, so the two response types cannot be used in place of each other.
     */
    public class GetUIConfigResponse
    {
           public ClientConfigurations[] uiConfigInfo; 
           /**
            * Left null by the constructor until a response fills it.
            */
           public ServiceData serviceData;
           public GetUIConfigResponse()
           {
            super();
            this.uiConfigInfo = new ClientConfigurations[0];
           }

    }
    
    public class ClientConfigurations
    {
           /**
            * Column data is the 2014-11 type, so column handling is shared between both versions
            * while command data is not.
            */
           public com.ralmeno.services.loose.uiconfig._2014_11.UiConfig.ColumnConfigData[] columnConfigurations;
           public String client;
          public CommandConfigData[] commandConfigurations;        
           public ClientConfigurations()
           {
            super();
            this.columnConfigurations = new com.ralmeno.services.loose.uiconfig._2014_11.UiConfig.ColumnConfigData[0];
            this.client = "";
            this.commandConfigurations = new CommandConfigData[0];
           }

    }
    
    
    public class CommandConfigData
    {
           public String scopeName;
           public ModelObject hostingClient;
           public ModelObject clientScope;
           public CommandCollectionInfo[] cmdCollections;
           public int[] cmdCollectionIndex;
           public ModelObject[] commands;
           /**
            * Field absent from the 2014-11 CommandConfigData; it starts as an empty array.
            */
           public ModelObject[] commandCollectionRels;
           public CommandConfigData()
           {
            super();
            this.scopeName  = "";
            this.hostingClient = null;
            this.clientScope = null;
            this.cmdCollections = new CommandCollectionInfo[0];
            this.cmdCollectionIndex = new int[0];
            this.commands = new ModelObject[0];
            this.commandCollectionRels = new ModelObject[0];
           }

    }

    public class CommandCollectionInfo
    {
           public ModelObject commandCollection;
           public boolean[] childIsCollection;  
           /**
            * Added next to childIsCollection and childConfigIndex; nothing here keeps the three
            * arrays the same length.
            */
           public boolean[] childIsVisible;  
           public int[] childConfigIndex;
           public CommandCollectionInfo()
           {
            super();
            this.commandCollection = null;
            this.childIsCollection = new boolean[0]; 
            this.childIsVisible =  new boolean[0];
            this.childConfigIndex = new int[0];
           }

    }

}
