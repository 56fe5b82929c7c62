package com.teamcenter.rac.officeliveservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to (or notification from) the live-document service, as {@link ServiceProtocol}
 * processes it: the command, the objects by client id (uid, or BOM line id) with their property
 * map (name to String or ArrayList of Strings), the property edits of set/ask commands, the
 * document's export time stamps, and the messages, overwrite reports and flags that shape the
 * reply. Objects keep the order they were added in.
 */
public class Command
{
    private CommandLine command = CommandLine.getObject;

    @SuppressWarnings( "rawtypes" )
    private final LinkedHashMap<String, HashMap> objects = new LinkedHashMap<String, HashMap>();

    private final LinkedHashMap<String, List<PropertyData>> propertyData = new LinkedHashMap<String, List<PropertyData>>();

    private final HashMap<String, String> timeStamps = new HashMap<String, String>();

    @SuppressWarnings( "rawtypes" )
    private final HashMap messages = new HashMap();

    @SuppressWarnings( "rawtypes" )
    private HashMap overwriteMap;

    private boolean askUser;
    private boolean queryAllPref;
    private boolean lastModifiedUser;

    public CommandLine getCommand()
    {
        return command;
    }

    public void setCommand( CommandLine command )
    {
        this.command = command;
    }

    /** Client id to property map; a HashMap so callers may treat it as one. */
    @SuppressWarnings( "rawtypes" )
    public Map<String, HashMap> getMap()
    {
        return objects;
    }

    /** Adds (or replaces) an object with its property map; a null map counts as empty. */
    @SuppressWarnings( "rawtypes" )
    public void addObject( String clientId, HashMap properties )
    {
        objects.put( clientId, properties == null ? new HashMap() : properties );
    }

    public Map<String, List<PropertyData>> getPropertyDataMap()
    {
        return propertyData;
    }

    public void addPropertyData( String clientId, PropertyData data )
    {
        List<PropertyData> list = propertyData.get( clientId );
        if( list == null )
        {
            list = new ArrayList<PropertyData>();
            propertyData.put( clientId, list );
        }
        list.add( data );
    }

    /** Messages for the reply, keyed by client id or "clientId_property". */
    @SuppressWarnings( "rawtypes" )
    public HashMap getMessageMap()
    {
        return messages;
    }

    @SuppressWarnings( "unchecked" )
    public void addMessage( String key, Exception message )
    {
        messages.put( key, message );
    }

    /** Client id to the (display) names of properties changed on the server; null when none. */
    @SuppressWarnings( "rawtypes" )
    public HashMap getOverwriteMap()
    {
        return overwriteMap;
    }

    @SuppressWarnings( "rawtypes" )
    public void setOverrwiteMap( HashMap overwriteMap )
    {
        this.overwriteMap = overwriteMap;
    }

    /**
     * The time stamp ("yyyy:MM:dd:HH:mm:ss") of the object's values in the document; a BOM line
     * id is found with or without its "BOM::" prefix. Null when the document sent none.
     */
    public String getExcelObjTimeStamp( String clientId )
    {
        if( clientId == null )
        {
            return null;
        }
        String stamp = timeStamps.get( clientId );
        if( stamp == null && clientId.startsWith( "BOM::" ) )
        {
            stamp = timeStamps.get( clientId.substring( 5 ) );
        }
        return stamp;
    }

    public void setExcelObjTimeStamp( String clientId, String timeStamp )
    {
        timeStamps.put( clientId, timeStamp );
    }

    public boolean getAskUserFlag()
    {
        return askUser;
    }

    public void setAskUserFlag( boolean askUser )
    {
        this.askUser = askUser;
    }

    public boolean getQueryAllPrefFlag()
    {
        return queryAllPref;
    }

    public void setQueryAllPrefFlag( boolean queryAllPref )
    {
        this.queryAllPref = queryAllPref;
    }

    public boolean getLastModifiedUserFlag()
    {
        return lastModifiedUser;
    }

    public void setLastModifiedUserFlag( boolean lastModifiedUser )
    {
        this.lastModifiedUser = lastModifiedUser;
    }
}
