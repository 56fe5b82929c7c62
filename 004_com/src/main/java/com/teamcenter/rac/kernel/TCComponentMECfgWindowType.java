/*
 * Client-side type object that forwards window operations on MECfgWindow components to the server
 * stub from getStub, cast to ICCTMECfgWindow. Each method turns its component arguments into UIDs
 * and makes one stub call. It then turns the result holders back into components through
 * getTCComponent or the component manager. A failure inside the stub call is converted by
 * TCComponent.handleException into the TCException the method throws. The window is passed in on
 * each call, so the type object keeps no per-window state; its only field caches the UID of the
 * MECfgLine type.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMECfgWindow;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Date;

public class TCComponentMECfgWindowType extends TCComponentType
{
    /**
     * Cached UID of the MECfgLine type; null until getMECfgLineType first looks it up, then reused
     * for the life of this type object.
     */
    private String meCfgLineType;

    /**
     * Asks the server to create the top line of the given window for itemrev. The server fills
     * mline with the new line's UID and type with its type name, and getTCComponent turns the pair
     * into the line component.
     */
    public TCComponentMECfgLine createTopLine(TCComponentMECfgWindow config, TCComponent itemrev)
        throws TCException
    {
        try
        {
            com.teamcenter.soaictstubs.StringHolder mline = new com.teamcenter.soaictstubs.StringHolder();
            com.teamcenter.soaictstubs.StringHolder type = new com.teamcenter.soaictstubs.StringHolder();
            // A null argument is sent as a null UID instead of failing here; every method except
            // showUnconfiguredChanges follows this pattern.
            String config_uid = config == null ? null : config.getUid();
            String itemrev_uid = itemrev == null ? null : itemrev.getUid();
            ((ICCTMECfgWindow)getStub()).createTopLine(config_uid, itemrev_uid, mline, type);
            // The cast assumes the server answers with a line whose class is TCComponentMECfgLine;
            // any other class raises a ClassCastException, which the catch below turns into a
            // TCException.
            return (TCComponentMECfgLine)getTCComponent(mline, type);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Sends a pack-all request for the window's UID; nothing is returned, and the outcome lives
     * only in server state.
     */
    public void packAll(TCComponentMECfgWindow config)
        throws TCException
    {
        try
        {
            String config_uid = config == null ? null : config.getUid();
            ((ICCTMECfgWindow)getStub()).packAll(config_uid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Counterpart of packAll, with the same null handling and error conversion.
     */
    public void unpackAll(TCComponentMECfgWindow config)
        throws TCException
    {
        try
        {
            String config_uid = config == null ? null : config.getUid();
            ((ICCTMECfgWindow)getStub()).unpackAll(config_uid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Loads one object into the window and returns the single line the server reports for it,
     * resolved from the UID and type-name holders as in createTopLine.
     */
    public TCComponentMECfgLine loadObjectToWindow(TCComponentMECfgWindow config, TCComponent object)
        throws TCException
    {
        try
        {
            com.teamcenter.soaictstubs.StringHolder mline = new com.teamcenter.soaictstubs.StringHolder();
            com.teamcenter.soaictstubs.StringHolder type = new com.teamcenter.soaictstubs.StringHolder();
            String config_uid = config == null ? null : config.getUid();
            String object_uid = object == null ? null : object.getUid();
            ((ICCTMECfgWindow)getStub()).loadObjectToWindow(config_uid, object_uid, mline, type);
            return (TCComponentMECfgLine)getTCComponent(mline, type);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Returns one line per UID that the server puts in uidHolder, in the server's order; no UIDs
     * give an empty array.
     */
    public TCComponentMECfgLine[] loadAllObjectsToWindow(TCComponentMECfgWindow config, TCComponent object)
        throws TCException
    {
        uidSeq_tHolder uidHolder = new uidSeq_tHolder();
        uidSeq_tHolder uidSeqHolder = new uidSeq_tHolder();
        try
        {
            String config_uid = config == null ? null : config.getUid();
            String object_uid = object == null ? null : object.getUid();
            ((ICCTMECfgWindow)getStub()).loadAllObjectsToWindow(config_uid, object_uid, uidHolder, uidSeqHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Resolution runs outside the try, so a TCException from the manager here is thrown as is
        // rather than passed through handleException. For example, three returned UIDs give a
        // three-element array, each entry cast to TCComponentMECfgLine.
        TCComponentManager manager = getComponentManager();
        TCComponentMECfgLine cfgLine[] = new TCComponentMECfgLine[uidHolder.value.length];
        for(int i = 0; i < uidHolder.value.length; i++)
            cfgLine[i] = (TCComponentMECfgLine)manager.getTCComponent(uidHolder.value[i]);

        return cfgLine;
    }

    /**
     * Encodes date with TCDateEncoder into the string form the stub takes, then sends it with unit
     * and the item's UID to set the window's effectivity.
     */
    public void setEffectivity(TCComponentMECfgWindow config, Date date, int unit, TCComponentItem item)
        throws TCException
    {
        try
        {
            String date_str = TCDateEncoder.getDateString(date);
            String config_uid = config == null ? null : config.getUid();
            String item_uid = item == null ? null : item.getUid();
            ((ICCTMECfgWindow)getStub()).setEffectivity(config_uid, date_str, unit, item_uid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Fetches events from the server as three parallel sequences: event codes, source line UIDs
     * and additional source line UIDs. Entries are paired by index, so event i is built from
     * events[i], sources[i] and additionalSources[i]. The result has one event per source.
     */
    MEEvent[] getBulletinBoardEvents()
        throws TCException
    {
        try
        {
            longSeq_tHolder eventHolder = new longSeq_tHolder();
            uidSeq_tHolder uidHolder = new uidSeq_tHolder();
            uidSeq_tHolder uidSeqHolder = new uidSeq_tHolder();
            ((ICCTMECfgWindow)getStub()).getBulletinBoardEvents(eventHolder, uidHolder, uidSeqHolder);
            int events[] = eventHolder.value;
            TCComponent additionalSources[] = getTCComponents(uidSeqHolder);
            TCComponent sources[] = getTCComponents(uidHolder);
            com.teamcenter.rac.kernel.MEEvent evts[] = new com.teamcenter.rac.kernel.MEEvent[sources.length];
            for(int i = 0; i < sources.length; i++)
                evts[i] = com.teamcenter.rac.kernel.MEEvent.createEvent(events[i], (TCComponentMECfgLine)sources[i], (TCComponentMECfgLine)additionalSources[i]);

            return evts;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Looks up the MECfgLine type through the session on the first call and keeps its UID. Later
     * calls return the kept value without asking the session again.
     */
    protected String getMECfgLineType()
        throws TCException
    {
        if(meCfgLineType == null)
        {
            TCComponentType type = getSession().getTypeComponent("MECfgLine");
            meCfgLineType = type.getUid();
        }
        return meCfgLineType;
    }

    /**
     * Asks the server to close the window with this UID.
     */
    public void closeWindow(TCComponentMECfgWindow config)
        throws TCException
    {
        try
        {
            String config_uid = config == null ? null : config.getUid();
            ((ICCTMECfgWindow)getStub()).closeWindow(config_uid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Unlike the other methods, config must not be null, because getUid is called on it directly.
     * The resulting NullPointerException is converted by handleException into a TCException.
     * revisionsOnly is passed to the server unchanged.
     */
    public void showUnconfiguredChanges(TCComponentMECfgWindow config, boolean revisionsOnly)
        throws TCException
    {
        try
        {
            ((ICCTMECfgWindow)getStub()).showUnconfiguredChanges(config.getUid(), revisionsOnly);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
