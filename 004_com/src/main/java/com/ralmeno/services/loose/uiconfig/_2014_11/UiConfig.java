/*
 * Declares a versioned remote service contract with one read operation and one write operation,
 * plus the plain data classes that travel through them. A read request is an array of
 * GetUIConfigInput, each naming a scope, a client and client scope URIs. The answer is a
 * GetUIConfigResponse whose ClientConfigurations nest column and command data. A write request is
 * one SaveUiConfigurations bundling the column and command settings to save, and the answer is
 * only a ServiceData. Each constructor sets its String fields to "" and its array fields to empty
 * arrays, so callers can read lengths without null checks.
 */
package com.ralmeno.services.loose.uiconfig._2014_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The annotation gives the schema namespace for this interface's messages; the 2015-10 contract
 * declares a namespace of its own.
 */
@XMLNamespace("http://ralmeno.com/Schemas/UiConfig/2014-11/UiConfig")
public interface UiConfig  {
   
    //Service Operations
    @InputParam(names={"getUiConfigsIn"})
    public GetUIConfigResponse getUIConfigs( GetUIConfigInput[] getUiConfigsIn );
    
    /**
     * Takes a single bundle rather than an array, unlike getUIConfigs, and returns only a
     * ServiceData with no configuration payload.
     */
    @InputParam(names={"saveUiConfigsIn"})
    public ServiceData saveUiConfigs( SaveUiConfigurations saveUiConfigsIn );
    
    /**
     * Nested classes of an interface are implicitly static, so these can be built with a plain new
     * without any instance of UiConfig. The constructor allocates empty ScopeInput and ClientInput
     * objects, so a caller can set scope.scopeName or client.clientName directly without
     * allocating them first.
     */
    public class GetUIConfigInput
    {
        public ScopeInput scope;
        public ClientInput client;
        public String[] clientScopeURIs;
        public GetUIConfigInput()
        {
            super();
            this.clientScopeURIs = new String[]{  };
            this.scope = new ScopeInput();
            this.client = new ClientInput();
        }
    }
    public class ScopeInput
    {
        public String scopeName;
        public String scopeQueryParam;
        public ScopeInput()
        {
            super();
            this.scopeName = "";
            this.scopeQueryParam = "";
        }
        
    }
    
    public class ClientInput
    {
        public String clientName;
        public String hostingClientName;
        public ClientInput()
        {
            super();
            this.clientName = "";
            this.hostingClientName = "";
        }
    }
    
    /**
     * Save-side counterpart of ScopeInput: it keeps scopeName but carries saveScopeParam in place
     * of scopeQueryParam.
     */
    public class SaveScopeInput
    {
        public String scopeName;
        public String saveScopeParam;
        public SaveScopeInput()
        {
            super();
            this.scopeName = "";
            this.saveScopeParam = "";
        }
    }
    
    
    /**
     * One entry of GetUIConfigResponse.uiConfigInfo, pairing a client string with its column and
     * command configuration arrays.
     */
    public class ClientConfigurations
    {
           public ColumnConfigData[] columnConfigurations;
           public String client;
           public CommandConfigData[] commandConfigurations;
           public ClientConfigurations()
           {
            super();
            this.columnConfigurations = new ColumnConfigData[0];
            this.client = "";
            this.commandConfigurations = new CommandConfigData[0];
           }
    }
    
    
    /**
     * Column settings keyed by scope, hosting client and client scope URI, holding an array of
     * ColumnConfig that each carry their own column list.
     */
    public class ColumnConfigData
    {
           public ColumnConfig[] columnConfigurations;
           public String scope;
           public String hostingClient;
           public String clientScopeURI;
           public ColumnConfigData()
           {
            super();
            this.columnConfigurations = new ColumnConfig[0];
            this.scope = "";
            this.hostingClient = "";
            this.clientScopeURI = "";
           }
    }
    
    
    public class ColumnConfig
    {
           public String columnConfigId;
           public ColumnDefInfo[] columns;
           public String sortDirection;
           public ColumnConfig()
           {
            super();
            this.columnConfigId = "";
            this.columns = new ColumnDefInfo[0];
            this.sortDirection = "";
           }
    }
    
    
    public class ColumnDefInfo
    {
           /**
            * pixelWidth and sortByFlag are not set by the constructor, so a new ColumnDefInfo
            * starts with the Java defaults 0 and false.
            */
           public int pixelWidth;
           public String propertyName;
           public boolean sortByFlag;
           public String typeName;
           public ColumnDefInfo()
           {
            super();
            this.typeName = "";
            this.propertyName = "";
           }
    }
    
    
    /**
     * On the read side the hosting client, client scope and commands are ModelObject references
     * rather than strings; the constructor leaves the two single references null, so they stay
     * null until set.
     */
    public class CommandConfigData
    {
           public String scopeName;
           public ModelObject hostingClient;
           public ModelObject clientScope;
           public CommandCollectionInfo[] cmdCollections;
           /**
            * Nothing in this class ties the length of cmdCollectionIndex to that of cmdCollections
            * or commands; all three start empty, and any link between their positions rests on
            * whoever fills them.
            */
           public int[] cmdCollectionIndex;
           public ModelObject[] commands;
           public CommandConfigData()
           {
            super();
            this.scopeName = "";
            this.hostingClient = null;
            this.clientScope = null;
            this.cmdCollections = new CommandCollectionInfo[0];
            this.cmdCollectionIndex = new int[0];
            this.commands = new ModelObject[0];
           }
    }
    
    
    
    public class CommandCollectionInfo
    {
           public ModelObject commandCollection;
           /**
            * childIsCollection and childConfigIndex are separate arrays whose lengths are not kept
            * in step here; both start empty.
            */
           public boolean[] childIsCollection;
           public int[] childConfigIndex;
           public CommandCollectionInfo()
           {
            super();
            this.commandCollection = null;
            this.childIsCollection = new boolean[0];
            this.childConfigIndex = new int[0];
           }
    }
    
    public class GetUIConfigResponse
    {
           public ClientConfigurations[] uiConfigInfo;
           /**
            * Not set by the constructor, so it stays null until filled, whereas uiConfigInfo
            * starts as an empty array.
            */
           public ServiceData serviceData;
           public GetUIConfigResponse()
           {
            super();
            this.uiConfigInfo = new ClientConfigurations[0];
           }
    }

    
    /**
     * Save-side column settings: columns reuse ColumnDefInfo from the read side, while scope is a
     * SaveScopeInput object built by the constructor rather than the plain scope string used by
     * ColumnConfigData.
     */
    public class SaveColumnConfigData
    {
           public ColumnDefInfo[] columns;
           public String clientScopeURI;
           public SaveScopeInput scope;
           public String sortDirection;
           public String columnConfigId;
           public SaveColumnConfigData()
           {
            super();
            this.columns = new ColumnDefInfo[0];
            this.clientScopeURI = "";
            this.scope = new SaveScopeInput();
            this.sortDirection = "";
              this.columnConfigId = "";
           }
    }

    
    
    /**
     * Groups SaveCommandConfigInfo entries under one collectionId string.
     */
    public class SaveCommandCollectionInfo
    {
           public SaveCommandConfigInfo[] configInfo;
           public String collectionId;
           public SaveCommandCollectionInfo()
           {
            super();
            this.configInfo = new SaveCommandConfigInfo[0];
            this.collectionId = "";
           }
    }

    
    
    public class SaveCommandConfigData
    {
           public SaveCommandCollectionInfo[] saveCommandCollectionInfo;
           public SaveScopeInput[] scopes;
           public SaveCommandConfigData()
           {
            super();
            this.saveCommandCollectionInfo = new SaveCommandCollectionInfo[0];
            this.scopes = new SaveScopeInput[0];
           }
    }

    
    
    /**
     * hidden and isCollection are not set in the constructor, so each new entry starts with both
     * false and only id initialised.
     */
    public class SaveCommandConfigInfo
    {
           public String id;
           public boolean hidden;
           public boolean isCollection;
           public SaveCommandConfigInfo()
           {
            super();
            this.id = "";
           }
    }

    /**
     * Top-level argument of saveUiConfigs; either array may be sent empty, as the constructor
     * leaves them.
     */
    public class SaveUiConfigurations    {
           public SaveColumnConfigData[] columnConfigurations;
           public SaveCommandConfigData[] commandConfigurations;   
           public SaveUiConfigurations()
        {
            super();
            this.columnConfigurations = new SaveColumnConfigData[0];
            this.commandConfigurations = new SaveCommandConfigData[0];
        }
    }   
}
