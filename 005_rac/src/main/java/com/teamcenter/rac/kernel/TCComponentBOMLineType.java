/*
 * Client-side access to server BOM line operations. Nearly every method takes the line or lines it
 * works on as arguments, turns them into uid strings, and makes a single call on the ICCTBOMLine
 * stub, with holder objects that receive the outputs. It then turns the uids written into those
 * holders back into components through the component manager. Any failure in the stub call is
 * passed through TCComponent.handleException and rethrown. The four add overloads also switch the
 * property policy off for the length of the call. Several mutators raise change events on the line
 * or its BOM window after a successful call, and the nested classes carry results that have
 * several parts.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTBOMLine;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

/**
 * Works as a type object, not a single line: no method acts on a line of its own. The only
 * instance state used is the stub, the session, the component manager, the server encoding name
 * and this type's own uid.
 */
public class TCComponentBOMLineType extends TCComponentType
{

    /**
     * Narrows the base stub to the BOM line interface so every method below can call line
     * operations on it directly. If the base returns a stub of another interface, the cast throws
     * ClassCastException on the first call.
     */
    protected com.teamcenter.soaictstubs.ICCTBOMLine getStub()
    {
        return (com.teamcenter.soaictstubs.ICCTBOMLine)super.getStub();
    }

    /**
     * Adds a child under a parent line from an item, a revision and another component. Each of
     * these may be null and is then sent as a null uid. The flag and option go to the server
     * unchanged, and the new line is built from the two strings the server writes into the
     * holders.
     */
    TCComponentBOMLine add(TCComponentBOMLine tccomponentbomline, TCComponentItem tccomponentitem, TCComponentItemRevision tccomponentitemrevision, TCComponent tccomponent, boolean flag, String option)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        // The policy service is fetched before the try so the same reference is still in scope for
        // the restore in the finally block.
        IPropertyPolicyService ipropertypolicyservice = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.services.IPropertyPolicyService.class);
        try
        {
            // The property policy is off only around the stub call. The finally block puts it back
            // whether the call returns or throws, so a server error does not leave the policy
            // switched off for later calls.
            ipropertypolicyservice.disablePropertyPolicy();
            // Null arguments are passed as null uids rather than rejected, so the server decides
            // what an absent parent, item, revision or component means.
            String parentUid = tccomponentbomline != null ? tccomponentbomline.getUid() : null;
            String itemUid = tccomponentitem == null ? null : tccomponentitem.getUid();
            String revisionUid = tccomponentitemrevision == null ? null : tccomponentitemrevision.getUid();
            String componentUid = tccomponent == null ? null : tccomponent.getUid();
            getStub().add(parentUid, itemUid, revisionUid, componentUid, flag, option, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            // Wraps every exception raised inside the try, including a NullPointerException from a
            // getUid call, through handleException, so callers get the converted exception rather
            // than the raw stub failure.
            throw TCComponent.handleException(exception);
        } finally
        {
            ipropertypolicyservice.restorePropertyPolicy();
        }
        // The cast assumes the server described a BOM line. If the holders identify a component of
        // another type, a ClassCastException is thrown here after the policy has already been
        // restored.
        return (TCComponentBOMLine)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Adds an existing line under a parent line. Neither line is checked for null. A null line
     * fails inside the try at its getUid call and reaches the caller through the same
     * handleException path as a server error.
     */
    TCComponentBOMLine add(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1, boolean flag, String option, boolean flag1)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        IPropertyPolicyService ipropertypolicyservice = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.services.IPropertyPolicyService.class);
        try
        {
            ipropertypolicyservice.disablePropertyPolicy();
            // The final boolean is placed after the two output holders, following the stub's
            // parameter order, so it must not be swapped with the first flag.
            getStub().addline(tccomponentbomline.getUid(), tccomponentbomline1.getUid(), flag, option, stringholder, stringholder1, flag1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        } finally
        {
            ipropertypolicyservice.restorePropertyPolicy();
        }
        return (TCComponentBOMLine)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Adds a line for a GDE object under a parent line. Only the GDE may be null; the parent's uid
     * is always read.
     */
    TCComponentBOMLine add(TCComponentBOMLine tccomponentbomline, TCComponentGDE tccomponentgde, String option)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        IPropertyPolicyService ipropertypolicyservice = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.services.IPropertyPolicyService.class);
        try
        {
            ipropertypolicyservice.disablePropertyPolicy();
            String gdeUid = tccomponentgde == null ? null : tccomponentgde.getUid();
            getStub().addGDE(tccomponentbomline.getUid(), gdeUid, option, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        } finally
        {
            ipropertypolicyservice.restorePropertyPolicy();
        }
        return (TCComponentBOMLine)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Adds a GDE line under a parent line. The GDE line may be null, and the flag comes after the
     * holders in the stub call.
     */
    TCComponentBOMLine add(TCComponentBOMLine tccomponentbomline, TCComponentGDELine tccomponentgdeline, String option, boolean flag)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        IPropertyPolicyService ipropertypolicyservice = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.services.IPropertyPolicyService.class);
        try
        {
            ipropertypolicyservice.disablePropertyPolicy();
            String gdeLineUid = tccomponentgdeline == null ? null : tccomponentgdeline.getUid();
            getStub().addGDELine(tccomponentbomline.getUid(), gdeLineUid, option, stringholder, stringholder1, flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        } finally
        {
            ipropertypolicyservice.restorePropertyPolicy();
        }
        return (TCComponentBOMLine)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Forwards both uids to the server in the order given. No property policy change and no change
     * event happen here, so any UI refresh is up to the caller.
     */
    void addPredecessor(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().addPredecessor(tccomponentbomline.getUid(), tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Counterpart of addPredecessor with the same argument order and the same lack of events.
     */
    public void removePredecessor(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().removePredecessor(tccomponentbomline.getUid(), tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Links the line to the component's appearance. Both arguments are dereferenced, so neither
     * may be null, and the flag is forwarded as given.
     */
    void linkToAppearance(TCComponentBOMLine tccomponentbomline, TCComponent tccomponent, boolean flag)
        throws TCException
    {
        try
        {
            getStub().linkToAppearance(tccomponentbomline.getUid(), tccomponent.getUid(), flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Counterpart of linkToAppearance, taking the same arguments and flag.
     */
    void removeAppearance(TCComponentBOMLine tccomponentbomline, TCComponent tccomponent, boolean flag)
        throws TCException
    {
        try
        {
            getStub().removeAppearance(tccomponentbomline.getUid(), tccomponent.getUid(), flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns one path node per uid the server lists, in the same order. For example, three uids
     * give a three-element array; zero uids give an empty array, never null.
     */
    TCComponentMEAppearancePathNode[] askLinkedAppearances(TCComponentBOMLine tccomponentbomline, boolean flag)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        try
        {
            getStub().askLinkedAppearance(tccomponentbomline.getUid(), flag, uidseq_tholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        int i = uidseq_tholder.value.length;
        TCComponentMEAppearancePathNode atccomponentmeappearancepathnode[] = new TCComponentMEAppearancePathNode[i];
        for(int j = 0; j < i; j++)
            atccomponentmeappearancepathnode[j] = (TCComponentMEAppearancePathNode)getComponentManager().getTCComponent(uidseq_tholder.value[j]);

        return atccomponentmeappearancepathnode;
    }

    /**
     * True only when the server reports at least one link of the given type. Since
     * getAppearanceLinks builds its array from the holder length, an empty server answer gives
     * false.
     */
    boolean hasAppearanceLinks(TCComponentBOMLine tccomponentbomline, String linkType)
        throws TCException
    {
        TCComponent atccomponent[] = getAppearanceLinks(tccomponentbomline, linkType);
        return atccomponent != null && atccomponent.length > 0;
    }

    /**
     * Like askLinkedAppearances but without a cast, so the links may be components of any type.
     */
    TCComponent[] getAppearanceLinks(TCComponentBOMLine tccomponentbomline, String linkType)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        try
        {
            getStub().askAppearanceLinks(tccomponentbomline.getUid(), linkType, uidseq_tholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        int i = uidseq_tholder.value.length;
        TCComponent atccomponent[] = new TCComponent[i];
        for(int j = 0; j < i; j++)
            atccomponent[j] = getComponentManager().getTCComponent(uidseq_tholder.value[j]);

        return atccomponent;
    }

    /**
     * Works in two steps: the server builds the XML and returns a ticket string, then the ticket
     * is used to download the file to fileName. If the first step fails, no download is attempted.
     */
    public void generateXML(TCComponentBOMLine tccomponentbomline, String options, String fileName)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        try
        {
            getStub().generateXML(tccomponentbomline.getUid(), options, stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        String ticket = stringholder.value;
        // The numeric argument and TicketFileType.TEXT are passed unchanged to the shared dataset
        // download helper, which writes the local file.
        TCComponentDatasetType.getFile(getSession(), ticket, fileName, 4, TicketFileType.TEXT);
    }

    /**
     * Asks the server for the next sequence number for a line, optionally relative to a component
     * that may be null. The value is returned exactly as the server wrote it.
     */
    String getNewSequenceNumber(TCComponentBOMLine tccomponentbomline, TCComponent tccomponent)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        try
        {
            String componentUid = tccomponent == null ? null : tccomponent.getUid();
            getStub().getNewSequenceNumber(tccomponentbomline.getUid(), componentUid, stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return stringholder.value;
    }

    /**
     * Pack, unpack and isPacked each send only the line's uid. Whether a line is packed is server
     * state, so isPacked must be asked again after either change.
     */
    void pack(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        try
        {
            getStub().pack(tccomponentbomline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void unpack(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        try
        {
            getStub().unpack(tccomponentbomline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns the value the server placed in the holder. There is no local caching, so every call
     * is a round trip.
     */
    boolean isPacked(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            getStub().isPacked(tccomponentbomline.getUid(), booleanholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return booleanholder.value;
    }

    /**
     * Forwards the precision flag for the line with no local state change and no event.
     */
    void setPrecision(TCComponentBOMLine tccomponentbomline, boolean flag)
        throws TCException
    {
        try
        {
            getStub().setPrecision(tccomponentbomline.getUid(), flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Substitutes are resolved with getTCComponentGivenUid and this type's own uid as the second
     * argument, unlike askLinkedAppearances, which uses the single-argument lookup.
     */
    TCComponentBOMLine[] listSubstitutes(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        try
        {
            getStub().listSubstitutes(tccomponentbomline.getUid(), uidseq_tholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        int i = uidseq_tholder.value.length;
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[i];
        for(int j = 0; j < i; j++)
            atccomponentbomline[j] = (TCComponentBOMLine)getComponentManager().getTCComponentGivenUid(uidseq_tholder.value[j], getUid());

        return atccomponentbomline;
    }

    /**
     * Reports, straight from the server, whether the line prefers a substitute.
     */
    boolean preferSubstitute(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            getStub().preferSubstitute(tccomponentbomline.getUid(), booleanholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return booleanholder.value;
    }

    /**
     * Reports, straight from the server, whether the line can be replaced; a true answer is the
     * usual guard before replace below.
     */
    boolean isReplaceable(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            getStub().isReplaceable(tccomponentbomline.getUid(), booleanholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return booleanholder.value;
    }

    /**
     * Replaces the line's content with any mix of item, revision and component, each sent as a
     * null uid when absent. Nothing is returned and no event fires.
     */
    void replace(TCComponentBOMLine tccomponentbomline, TCComponentItem tccomponentitem, TCComponentItemRevision tccomponentitemrevision, TCComponent tccomponent)
        throws TCException
    {
        try
        {
            String itemUid = tccomponentitem == null ? null : tccomponentitem.getUid();
            String revisionUid = tccomponentitemrevision == null ? null : tccomponentitemrevision.getUid();
            String componentUid = tccomponent == null ? null : tccomponent.getUid();
            getStub().replace(tccomponentbomline.getUid(), itemUid, revisionUid, componentUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Removes the line on the server. The caller keeps the local object and must not assume it is
     * refreshed.
     */
    void cut(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        try
        {
            getStub().cut(tccomponentbomline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Sets or clears the line's occurrence effectivity; a null effectivity is sent as a null uid.
     */
    void setOccurrenceEffectivity(TCComponentBOMLine tccomponentbomline, TCComponentOccEffectivity tccomponentoccurreffectivity)
        throws TCException
    {
        try
        {
            String effectivityUid = tccomponentoccurreffectivity != null ? tccomponentoccurreffectivity.getUid() : null;
            getStub().setOccurrenceEffectivity(tccomponentbomline.getUid(), effectivityUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The "id" property change fires only after a successful server call. A failure throws
        // first, so listeners are not told about a change that did not happen.
        tccomponentbomline.firePropertyChangeEvent("id");
    }

    /**
     * Builds the effectivity from the two holder strings and casts it. A result of another type
     * throws ClassCastException.
     */
    TCComponentOccEffectivity askOccurrenceEffectivity(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().askOccurrenceEffectivity(tccomponentbomline.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentOccEffectivity)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Asks the server for an add incremental change element on the line and returns it cast from
     * the holder pair.
     */
    TCComponentIncrementalChangeElement createAddIce(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().createAddIce(tccomponentbomline.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentIncrementalChangeElement)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Remove counterpart of createAddIce, with the same result handling.
     */
    TCComponentIncrementalChangeElement createRemoveIce(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().createRemoveIce(tccomponentbomline.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentIncrementalChangeElement)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Loads the line's ancestors on the server, with the flag forwarded unchanged.
     */
    void loadAncestors(TCComponentBOMLine tccomponentbomline, boolean flag)
        throws TCException
    {
        try
        {
            getStub().loadAncestors(tccomponentbomline.getUid(), flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Compares two lines with numeric compare and output modes. The BOM window of the first line
     * is refreshed only when the window exists and the server returned true, so a false result
     * leaves the window untouched.
     */
    public boolean bomCompare(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1, short compareMode, short outputMode)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            getStub().bomCompare(tccomponentbomline.getUid(), tccomponentbomline1.getUid(), compareMode, outputMode, booleanholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The window is looked up through the "bl_window" relation after the compare, so the
        // window fetched is the current one.
        TCComponentBOMWindow tccomponentbomwindow = (TCComponentBOMWindow)tccomponentbomline.getRelatedComponent("bl_window");
        if(tccomponentbomwindow != null && booleanholder.value)
            tccomponentbomwindow.fireComponentChangeEvent();
        return booleanholder.value;
    }

    /**
     * Shorthand that always passes true to the overload below.
     */
    public BOMCompareMode[] bomCompareModes()
        throws TCException
    {
        return bomCompareModes(true);
    }

    /**
     * Builds modes from two parallel sequences. Index i of the first gives the name and index i of
     * the second gives the display name.
     */
    public BOMCompareMode[] bomCompareModes(boolean flag)
        throws TCException
    {
        stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
        stringSeq_tHolder stringseq_tholder1 = new stringSeq_tHolder();
        try
        {
            getStub().bomCompareModes(flag, stringseq_tholder, stringseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The result length follows the first sequence. For example, names of length 2 with
        // display names of length 2 give two modes; a shorter second sequence throws
        // ArrayIndexOutOfBoundsException in the loop.
        BOMCompareMode abomcomparemode[] = new BOMCompareMode[stringseq_tholder.value.length];
        for(int i = 0; i < stringseq_tholder.value.length; i++)
            abomcomparemode[i] = new BOMCompareMode(stringseq_tholder.value[i], stringseq_tholder1.value[i]);

        return abomcomparemode;
    }

    /**
     * Same flow as bomCompare, but the compare mode is chosen by name, for example a name taken
     * from bomCompareModes. The window refresh rule is the same.
     */
    public boolean bomCompareExecute(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1, String modeName, short outputMode)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            getStub().bomCompareExecute(tccomponentbomline.getUid(), tccomponentbomline1.getUid(), modeName, outputMode, booleanholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentBOMWindow tccomponentbomwindow = (TCComponentBOMWindow)tccomponentbomline.getRelatedComponent("bl_window");
        if(tccomponentbomwindow != null && booleanholder.value)
            tccomponentbomwindow.fireComponentChangeEvent();
        return booleanholder.value;
    }

    /**
     * Wraps the report strings and item uids the server returns for the line. The server encoding
     * name is passed along to the result object.
     */
    public BOMCompareReportObject bomCompareReport(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        try
        {
            getStub().bomCompareReport(tccomponentbomline.getUid(), stringseq_tholder, uidseq_tholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return new BOMCompareReportObject(stringseq_tholder, uidseq_tholder, getServerEncodingName());
    }

    /**
     * Resolves remote children with this type's uid as the lookup context, the same way
     * listSubstitutes does.
     */
    public TCComponentBOMLine[] getRemoteChildren(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        try
        {
            getStub().getRemoteChildren(tccomponentbomline.getUid(), uidseq_tholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        int i = uidseq_tholder.value.length;
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[i];
        for(int j = 0; j < i; j++)
            atccomponentbomline[j] = (TCComponentBOMLine)getComponentManager().getTCComponentGivenUid(uidseq_tholder.value[j], getUid());

        return atccomponentbomline;
    }

    /**
     * Sends all the lines' uids in one call and builds the result from the two sequences the
     * server fills.
     */
    public TCComponent[] getRemoteObjectPublicationRecords(TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().askRemoteObjectPublicationRecords(lineUids, uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return componentArray(uidseq_tholder, uidseq_tholder1);
    }

    /**
     * Fills four sequences. The first pair becomes bomLines[0] and the second pair becomes
     * bomLines[1] in the returned object, so the two sides keep their order.
     */
    public BOMCompareListBomlinesObject bomCompareListBomlines(String mode)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder2 = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder3 = new uidSeq_tHolder();
        try
        {
            getStub().bomCompareListBomlines(mode, uidseq_tholder, uidseq_tholder1, uidseq_tholder2, uidseq_tholder3);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponent atccomponent1[] = componentArray(uidseq_tholder2, uidseq_tholder3);
        return new BOMCompareListBomlinesObject(atccomponent, atccomponent1);
    }

    /**
     * Only the first line's uid is sent. An empty or null array fails inside the try and is
     * converted by handleException before any server call.
     */
    public void bomCompareClear(TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        try
        {
            getStub().bomCompareClear(atccomponentbomline[0].getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The window of the first line is refreshed whenever it exists, even if the clear changed
        // nothing.
        TCComponentBOMWindow tccomponentbomwindow = (TCComponentBOMWindow)atccomponentbomline[0].getRelatedComponent("bl_window");
        if(tccomponentbomwindow != null)
            tccomponentbomwindow.fireComponentChangeEvent();
    }

    /**
     * Marks one line as a stop line for compare.
     */
    public void bomCompareSetStopLine(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        try
        {
            getStub().bomCompareSetStopLine(tccomponentbomline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Sends many stop lines under one line in a single call. The uid conversion runs before the
     * try, so a failure there is not passed through handleException.
     */
    public void bomCompareSetStopLines(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().bomCompareSetStopLines(tccomponentbomline.getUid(), lineUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Clears the stop line mark on one line.
     */
    public void bomCompareClearStopLine(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        try
        {
            getStub().bomCompareClearStopLine(tccomponentbomline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Every component built from the first two sequences is cast to a BOM line, and the server's
     * number sequence is stored alongside them unchanged.
     */
    public BOMCompareDiffObject bomCompareListDiffs(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        longSeq_tHolder longseq_tholder = new longSeq_tHolder();
        try
        {
            getStub().bomCompareListDiffs(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1, longseq_tholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return new BOMCompareDiffObject(atccomponentbomline, longseq_tholder);
    }

    /**
     * The second line is optional and is sent as a null uid when absent. Each result is cast to an
     * incremental change element.
     */
    public TCComponentIncrementalChangeElement[] getIncrementalChanges(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1, String option)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            String otherLineUid = tccomponentbomline1 == null ? null : tccomponentbomline1.getUid();
            getStub().getIncrementalChanges(tccomponentbomline.getUid(), otherLineUid, option, uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentIncrementalChangeElement atccomponentincrementalchangeelement[] = new TCComponentIncrementalChangeElement[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentincrementalchangeelement[i] = (TCComponentIncrementalChangeElement)atccomponent[i];

        return atccomponentincrementalchangeelement;
    }

    /**
     * Null id, name and description are replaced by empty strings before the call, but the type
     * value is passed as is, so it may still be null.
     */
    public TCComponentItemRevision createVi(TCComponentBOMLine tccomponentbomline, boolean flag, String idValue, String typeValue, String nameValue, 
            String descriptionValue)
        throws TCException
    {
        String id = idValue == null ? "" : idValue;
        String name = nameValue == null ? "" : nameValue;
        String description = descriptionValue == null ? "" : descriptionValue;
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().createVi(tccomponentbomline.getUid(), flag, id, typeValue, name, description, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Only the second holder is used to build the revision; the first holder's value is not
        // read.
        return (TCComponentItemRevision)getTCComponent(stringholder1);
    }

    /**
     * Configures the line in the given item. Both arguments are dereferenced, so neither may be
     * null.
     */
    public void configureInVi(TCComponentBOMLine tccomponentbomline, TCComponentItem tccomponentitem)
        throws TCException
    {
        try
        {
            getStub().configureInVi(tccomponentbomline.getUid(), tccomponentitem.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns the server's yes/no answer on whether a variant item search can start from the
     * line's parent.
     */
    public boolean askCanSearchForViFromParent(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            getStub().askCanSearchForViFromParent(tccomponentbomline.getUid(), booleanholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return booleanholder.value;
    }

    /**
     * Flattens the criteria into six parallel arrays, so index i of each holds criteria[i]'s item
     * uid, option, operator code, value type code, low value and high value. A null criteria array
     * or a criterion with a null item throws outside the try, so that error is not converted.
     */
    public com.teamcenter.rac.kernel.VariantItemSearch.Criterion[] mapViRequirementsFromParent(TCComponentBOMLine tccomponentbomline, com.teamcenter.rac.kernel.VariantItemSearch.Criterion criteria[])
        throws TCException
    {
        String itemUids[] = new String[criteria.length];
        String options[] = new String[criteria.length];
        int operators[] = new int[criteria.length];
        int valueTypes[] = new int[criteria.length];
        String lowValues[] = new String[criteria.length];
        String highValues[] = new String[criteria.length];
        for(int i = 0; i < criteria.length; i++)
        {
            itemUids[i] = criteria[i].item.getUid();
            options[i] = criteria[i].option;
            operators[i] = criteria[i].operator.serverValue;
            valueTypes[i] = criteria[i].valueType.serverValue;
            lowValues[i] = criteria[i].lowValue;
            highValues[i] = criteria[i].highValue;
        }

        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
        longSeqValue_uHolder longseqvalue_uholder = new longSeqValue_uHolder();
        longSeqValue_uHolder longseqvalue_uholder1 = new longSeqValue_uHolder();
        stringSeqValue_uHolder stringseqvalue_uholder1 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringseqvalue_uholder2 = new stringSeqValue_uHolder();
        try
        {
            getStub().mapViRequirementsFromParent(tccomponentbomline.getUid(), itemUids, options, operators, valueTypes, lowValues, highValues, uidseqvalue_uholder, stringseqvalue_uholder, longseqvalue_uholder, longseqvalue_uholder1, 
                    stringseqvalue_uholder1, stringseqvalue_uholder2);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The mapped results come back as six sequences read by the same index. For example, two
        // mapped uids give two criteria built from element 0 and element 1 of each sequence.
        String mappedItemUids[] = uidseqvalue_uholder.value.seqValue();
        int mappedOperators[] = null;
        int mappedValueTypes[] = null;
        // Operators and value types are used only when both number sequences are present. If
        // either is absent, both stay null and every returned criterion gets a null operator and
        // value type.
        if(longseqvalue_uholder.value.is_seqValue() && longseqvalue_uholder1.value.is_seqValue())
        {
            mappedOperators = longseqvalue_uholder.value.seqValue();
            mappedValueTypes = longseqvalue_uholder1.value.seqValue();
        }
        String mappedOptions[] = stringseqvalue_uholder.value.seqValue();
        String mappedLowValues[] = stringseqvalue_uholder1.value.seqValue();
        String mappedHighValues[] = stringseqvalue_uholder2.value.seqValue();
        // The result length follows the mapped item uids. Shorter option or value sequences throw
        // ArrayIndexOutOfBoundsException inside the loop.
        com.teamcenter.rac.kernel.VariantItemSearch.Criterion mappedCriteria[] = new com.teamcenter.rac.kernel.VariantItemSearch.Criterion[mappedItemUids.length];
        for(int j = 0; j < mappedItemUids.length; j++)
        {
            TCComponentItem tccomponentitem = (TCComponentItem)getComponentManager().getTCComponent(mappedItemUids[j]);
            String option = mappedOptions[j];
            com.teamcenter.rac.kernel.VariantItemSearch.Criterion.Operator operator = mappedOperators == null ? null : com.teamcenter.rac.kernel.VariantItemSearch.Criterion.Operator.getOperator(mappedOperators[j]);
            com.teamcenter.rac.kernel.VariantItemSearch.Criterion.ValueType valuetype = mappedValueTypes == null ? null : com.teamcenter.rac.kernel.VariantItemSearch.Criterion.ValueType.getValueType(mappedValueTypes[j]);
            String lowValue = mappedLowValues[j];
            String highValue = mappedHighValues[j];
            mappedCriteria[j] = new com.teamcenter.rac.kernel.VariantItemSearch.Criterion(tccomponentitem, option, operator, valuetype, lowValue, highValue);
        }

        return mappedCriteria;
    }

    /**
     * A null array is a no-op: no server call and no event. Otherwise the lines are added to the
     * connection represented by the first argument.
     */
    void addToConnection(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        if(atccomponentbomline != null)
        {
            String lineUids[] = componentToUids(atccomponentbomline);
            try
            {
                getStub().addToConnection(tccomponentbomline.getUid(), lineUids);
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
            // The change event fires only after a successful call, because a failure throws before
            // this point.
            if(tccomponentbomline != null)
                tccomponentbomline.fireComponentChangeEvent();
        }
    }

    /**
     * Mirror of addToConnection with the same null-array no-op and event rule.
     */
    void removeFromConnection(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        if(atccomponentbomline != null)
        {
            String lineUids[] = componentToUids(atccomponentbomline);
            try
            {
                getStub().removeFromConnection(tccomponentbomline.getUid(), lineUids);
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
            if(tccomponentbomline != null)
                tccomponentbomline.fireComponentChangeEvent();
        }
    }

    /**
     * Unlike the two methods above, this one has no guard, so a null line fails at getUid inside
     * the try.
     */
    void disconnect(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        try
        {
            getStub().disconnect(tccomponentbomline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        if(tccomponentbomline != null)
            tccomponentbomline.fireComponentChangeEvent();
    }

    /**
     * Casts each returned component to a BOM line, so a port of another type throws
     * ClassCastException.
     */
    TCComponentBOMLine[] listConnectedPorts(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().listConnectedPorts(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    /**
     * Assigns the component as a child of the line and returns the line the server reports for it.
     */
    TCComponentBOMLine assignAsChild(TCComponentBOMLine tccomponentbomline, TCComponent tccomponent, String option)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().assignAsChild(tccomponentbomline.getUid(), tccomponent.getUid(), option, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Unlike addToConnection, there is no null-array guard. The event fires only after a
     * successful server call.
     */
    public void removeImplementedBy(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().removeImplementedBy(tccomponentbomline.getUid(), lineUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        if(tccomponentbomline != null)
            tccomponentbomline.fireComponentChangeEvent();
    }

    /**
     * Realized-by counterpart of removeImplementedBy, with the same ordering of conversion, call
     * and event.
     */
    public void removeRealizedBy(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().removeRealizedBy(tccomponentbomline.getUid(), lineUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        if(tccomponentbomline != null)
            tccomponentbomline.fireComponentChangeEvent();
    }

    /**
     * Links one implementing line and then refreshes listeners of the first line.
     */
    public void setImplementedBy(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().setImplementedBy(tccomponentbomline.getUid(), tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        if(tccomponentbomline != null)
            tccomponentbomline.fireComponentChangeEvent();
    }

    /**
     * Links one realizing line and then refreshes listeners of the first line.
     */
    public void setRealizedBy(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().setRealizedBy(tccomponentbomline.getUid(), tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        if(tccomponentbomline != null)
            tccomponentbomline.fireComponentChangeEvent();
    }

    /**
     * Four queries follow the same pattern: get two sequences, build components, cast each one to
     * a BOM line, and return the result in server order.
     */
    TCComponentBOMLine[] getImplementedBy(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().getImplementedBy(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] getImplementingLines(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().getImplementingLines(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] getRealizedBy(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().getRealizedBy(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] getRealizingLines(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().getRealizingLines(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    /**
     * Sends the numeric value for the signal line as it is, with no range check here.
     */
    void setSignalLineValue(TCComponentBOMLine tccomponentbomline, double value)
        throws TCException
    {
        try
        {
            getStub().setSignalLineValue(tccomponentbomline.getUid(), value);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Sets the second line as the first line's process variable. Unset and askSignalPvariable
     * below read and clear that same link.
     */
    void setSignalPvariable(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().setSignalPvariable(tccomponentbomline.getUid(), tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void unsetSignalPvariable(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        try
        {
            getStub().unsetSignalPvariable(tccomponentbomline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns the process variable line, cast from the holder pair.
     */
    TCComponentBOMLine askSignalPvariable(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().askSignalPvariable(tccomponentbomline.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Reverse lookup of askSignalPvariable: it returns the signal lines that use this process
     * variable.
     */
    TCComponentBOMLine[] askSignalsOfPvariable(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askSignalsOfPvariable(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    /**
     * Links one associated system with a role string. The plural form below sends many lines with
     * one role in a single call.
     */
    void setAssociatedSystem(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1, String role)
        throws TCException
    {
        try
        {
            getStub().setAssociatedSystem(tccomponentbomline.getUid(), tccomponentbomline1.getUid(), role);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void setAssociatedSystems(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[], String role)
        throws TCException
    {
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().setAssociatedSystems(tccomponentbomline.getUid(), lineUids, role);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void unsetAssociatedSystems(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[], String role)
        throws TCException
    {
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().unsetAssociatedSystems(tccomponentbomline.getUid(), lineUids, role);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Unlike unsetAssociatedSystems, this form takes no role and sends only the pair of uids.
     */
    void unsetAssociatedSystem(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().unsetAssociatedSystem(tccomponentbomline.getUid(), tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    TCComponentBOMLine[] askAssociatedSystems(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askAssociatedSystems(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    /**
     * Returns the role the server records for the pair of lines, the same string given to
     * setAssociatedSystem.
     */
    String askAssociatedSystemRole(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        try
        {
            getStub().askAssociatedSystemRole(tccomponentbomline.getUid(), tccomponentbomline1.getUid(), stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return stringholder.value;
    }

    /**
     * The signal and device queries that follow differ only in the stub operation called. Each
     * returns lines cast from the two sequences in server order.
     */
    TCComponentBOMLine[] askSourcesOfSignal(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askSourcesOfSignal(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] askTargetsOfSignal(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askTargetsOfSignal(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] askTransmittersOfSignal(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askTransmittersOfSignal(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] askSourcesOfDevice(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askSourcesOfDevice(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] askTargetsOfDevice(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askTargetsOfDevice(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] askReceivedSignalsOfDevice(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askReceivedSignalsOfDevice(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    TCComponentBOMLine[] askTransmittedSignalsOfDevice(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askTransmittedSignalsOfDevice(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    /**
     * Sends the lines through the stub's setRedundantSignals; the remove method below uses
     * unsetRedundantSignals.
     */
    void addRedundantSignals(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().setRedundantSignals(tccomponentbomline.getUid(), lineUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void removeRedundantSignals(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine atccomponentbomline[])
        throws TCException
    {
        String lineUids[] = componentToUids(atccomponentbomline);
        try
        {
            getStub().unsetRedundantSignals(tccomponentbomline.getUid(), lineUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Lists the redundant signals currently recorded for the line, cast to BOM lines.
     */
    TCComponentBOMLine[] askRedundantSignals(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().askRedundantSignals(tccomponentbomline.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentbomline[i] = (TCComponentBOMLine)atccomponent[i];

        return atccomponentbomline;
    }

    /**
     * A null GDE is sent as a null uid. The GDE line itself is always dereferenced.
     */
    void replaceGDE(TCComponentGDELine tccomponentgdeline, TCComponentGDE tccomponentgde)
        throws TCException
    {
        try
        {
            String gdeUid = tccomponentgde == null ? null : tccomponentgde.getUid();
            getStub().replaceGDE(tccomponentgdeline.getUid(), gdeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Note the argument order: the stub takes the line's uid first and the property name second,
     * the reverse of this method's parameters.
     */
    TCComponentBOMLine askPropertyContext(String propertyName, TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        try
        {
            getStub().askPropertyContext(tccomponentbomline.getUid(), propertyName, stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(stringholder);
    }

    /**
     * Returns a two-element array: index 0 is the context line and index 1 is the assembly
     * arrangement, each built from its own holder.
     */
    public Object[] askPropertyArrangementContext(String propertyName, TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().askPropertyArrangementContext(tccomponentbomline.getUid(), propertyName, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentBOMLine tccomponentbomline1 = (TCComponentBOMLine)getTCComponent(stringholder);
        TCComponentAssemblyArrangement tccomponentassemblyarrangement = (TCComponentAssemblyArrangement)getTCComponent(stringholder1);
        Object result[] = new Object[2];
        result[0] = tccomponentbomline1;
        result[1] = tccomponentassemblyarrangement;
        return result;
    }

    /**
     * Sends the property name between the two uids, in the order the stub expects.
     */
    void deletePropertyContext(String propertyName, TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().deletePropertyContext(tccomponentbomline.getUid(), propertyName, tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Forwards both uids in the order given.
     */
    void changeToReplace(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        try
        {
            getStub().changeToReplace(tccomponentbomline.getUid(), tccomponentbomline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns without a server call when the array is null or empty, so callers may pass an empty
     * result directly.
     */
    void removeIncrementalChanges(TCComponentBOMLine tccomponentbomline, TCComponentIncrementalChangeElement aicomponentincrementalchangeelement[])
        throws TCException
    {
        if(aicomponentincrementalchangeelement == null || aicomponentincrementalchangeelement.length == 0)
            return;
        String changeUids[] = componentToUids(aicomponentincrementalchangeelement);
        try
        {
            getStub().removeBOMLineIncrementalChanges(tccomponentbomline.getUid(), changeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Same early return as removeIncrementalChanges, but it calls the stub's absolute occurrence
     * data variant.
     */
    void removeAbsOccDataIncrementalChanges(TCComponentBOMLine tccomponentbomline, TCComponentIncrementalChangeElement aicomponentincrementalchangeelement[])
        throws TCException
    {
        if(aicomponentincrementalchangeelement == null || aicomponentincrementalchangeelement.length == 0)
            return;
        String changeUids[] = componentToUids(aicomponentincrementalchangeelement);
        try
        {
            getStub().removeAbsOccDataIncrementalChanges(tccomponentbomline.getUid(), changeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Splits each pair into two parallel uid arrays of equal length. For example, three pairs give
     * two three-element arrays. A null array is a no-op; a pair with a null child item or thread
     * throws before the server call.
     */
    public void relateSubstitutes(RelatedSubstituteComp arelatedsubstitutecomp[])
        throws TCException
    {
        if(arelatedsubstitutecomp == null)
            return;
        int i = arelatedsubstitutecomp.length;
        String childItemUids[] = new String[i];
        String occurrenceThreadUids[] = new String[i];
        for(int j = 0; j < i; j++)
        {
            childItemUids[j] = arelatedsubstitutecomp[j].getChildItem().getUid();
            occurrenceThreadUids[j] = arelatedsubstitutecomp[j].getOccurrenceThread().getUid();
        }

        try
        {
            getStub().addRelatedSubstitutes(childItemUids, occurrenceThreadUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Built the same way as relateSubstitutes and sends the same two arrays to the removal call.
     */
    public void removeRelatedSubstitutes(RelatedSubstituteComp arelatedsubstitutecomp[])
        throws TCException
    {
        if(arelatedsubstitutecomp == null)
            return;
        int i = arelatedsubstitutecomp.length;
        String childItemUids[] = new String[i];
        String occurrenceThreadUids[] = new String[i];
        for(int j = 0; j < i; j++)
        {
            childItemUids[j] = arelatedsubstitutecomp[j].getChildItem().getUid();
            occurrenceThreadUids[j] = arelatedsubstitutecomp[j].getOccurrenceThread().getUid();
        }

        try
        {
            getStub().removeRelatedSubstitutes(childItemUids, occurrenceThreadUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns null, not an empty array, for a null line. Otherwise it sends a one-element uid
     * array and gets back two pairs of sequences.
     */
    public RelatedSubstituteComp[] getRelatedSubstitutes(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        if(tccomponentbomline == null)
            return null;
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder2 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder3 = new uidSeqValue_uHolder();
        try
        {
            String lineUids[] = {
                tccomponentbomline.getUid()
            };
            getStub().listRelatedSubstitutes(lineUids, uidseqvalue_uholder, uidseqvalue_uholder1, uidseqvalue_uholder2, uidseqvalue_uholder3);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = getTCComponents(uidseqvalue_uholder, uidseqvalue_uholder1);
        TCComponent atccomponent1[] = getTCComponents(uidseqvalue_uholder2, uidseqvalue_uholder3);
        // The length follows the second pair, and element i pairs the first pair's component i
        // with the second pair's component i cast to an item. If the first pair is shorter, this
        // throws ArrayIndexOutOfBoundsException.
        RelatedSubstituteComp arelatedsubstitutecomp[] = new RelatedSubstituteComp[atccomponent1.length];
        for(int i = 0; i < atccomponent1.length; i++)
            arelatedsubstitutecomp[i] = new RelatedSubstituteComp(atccomponent[i], (TCComponentItem)atccomponent1[i]);

        return arelatedsubstitutecomp;
    }

    /**
     * Returns null for a null line, otherwise the components the server lists as optional.
     */
    public TCComponent[] getOptionalItems(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        if(tccomponentbomline == null)
            return null;
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            getStub().getOptionals(tccomponentbomline.getUid(), uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return getTCComponents(uidseqvalue_uholder, uidseqvalue_uholder1);
    }

    /**
     * Item, revision and component are each optional and sent as null uids when absent.
     * removeOptional below sends the same four uids.
     */
    void addOptional(TCComponentBOMLine tccomponentbomline, TCComponentItem tccomponentitem, TCComponentItemRevision tccomponentitemrevision, TCComponent tccomponent)
        throws TCException
    {
        try
        {
            String itemUid = tccomponentitem == null ? null : tccomponentitem.getUid();
            String revisionUid = tccomponentitemrevision == null ? null : tccomponentitemrevision.getUid();
            String componentUid = tccomponent == null ? null : tccomponent.getUid();
            getStub().addOptional(tccomponentbomline.getUid(), itemUid, revisionUid, componentUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void removeOptional(TCComponentBOMLine tccomponentbomline, TCComponentItem tccomponentitem, TCComponentItemRevision tccomponentitemrevision, TCComponent tccomponent)
        throws TCException
    {
        try
        {
            String itemUid = tccomponentitem == null ? null : tccomponentitem.getUid();
            String revisionUid = tccomponentitemrevision == null ? null : tccomponentitemrevision.getUid();
            String componentUid = tccomponent == null ? null : tccomponent.getUid();
            getStub().removeOptional(tccomponentbomline.getUid(), itemUid, revisionUid, componentUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns a two-element array: index 0 holds the value sequence and index 1 holds the context
     * lines resolved one per uid.
     */
    public Object[] getPropertiesAndContexts(TCComponentBOMLine tccomponentbomline, String propertyNames[])
        throws TCException
    {
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        try
        {
            getStub().getPropertiesAndContexts(tccomponentbomline.getUid(), propertyNames, stringvalueseq_tholder, uidseq_tholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        int i = uidseq_tholder.value.length;
        TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[i];
        for(int j = 0; j < i; j++)
            atccomponentbomline[j] = (TCComponentBOMLine)getComponentManager().getTCComponent(uidseq_tholder.value[j]);

        // Updates the line's local property values before returning, so later reads on the line
        // see what the server just sent. This runs only after a successful call.
        tccomponentbomline.updateProperties(propertyNames, stringvalueseq_tholder.value);
        Object result[] = new Object[2];
        result[0] = stringvalueseq_tholder.value;
        result[1] = atccomponentbomline;
        return result;
    }

    /**
     * The context line is optional and is sent as a null uid when absent. The result is not cast.
     */
    public TCComponent askAppearancePathNode(TCComponentBOMLine tccomponentbomline, TCComponentBOMLine tccomponentbomline1)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            String contextLineUid = tccomponentbomline1 == null ? null : tccomponentbomline1.getUid();
            getStub().askAppearancePathNode(tccomponentbomline.getUid(), contextLineUid, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(stringholder, stringholder1);
    }

    /**
     * The five sequences are handed unchanged to the result object, which resolves them.
     */
    public BOMLineAbsOccIcDataObject getAllAbsOccData(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidValueSeq_tHolder uidvalueseq_tholder = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidvalueseq_tholder1 = new uidValueSeq_tHolder();
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        stringValueSeq_tHolder stringvalueseq_tholder1 = new stringValueSeq_tHolder();
        try
        {
            getStub().getAllAbsOccData(tccomponentbomline.getUid(), uidseq_tholder, uidvalueseq_tholder, uidvalueseq_tholder1, stringvalueseq_tholder, stringvalueseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return new BOMLineAbsOccIcDataObject(uidseq_tholder, uidvalueseq_tholder, uidvalueseq_tholder1, stringvalueseq_tholder, stringvalueseq_tholder1);
    }

    /**
     * An inner (non-static) class because its constructor uses the enclosing type's component
     * manager to resolve uids.
     */
    public class BOMLineAbsOccIcDataObject
    {
        public TCComponent absOccData[];
        public TCComponent absOccIces[];
        public TCComponent qualBvrs[];
        public String propNames[];
        public String propValues[];

        private BOMLineAbsOccIcDataObject(uidSeq_tHolder uidseq_tholder, uidValueSeq_tHolder uidvalueseq_tholder, uidValueSeq_tHolder uidvalueseq_tholder1, stringValueSeq_tHolder stringvalueseq_tholder, stringValueSeq_tHolder stringvalueseq_tholder1)
            throws TCException
        {
            // The three component arrays are all sized and indexed by the first sequence, so
            // position j in each belongs to the same absolute occurrence.
            int i = uidseq_tholder.value.length;
            absOccData = new TCComponent[i];
            // The array's runtime type is TCComponentIncrementalChangeElement[] while the field is
            // declared TCComponent[], so storing any other component type into it throws
            // ArrayStoreException.
            absOccIces = new TCComponentIncrementalChangeElement[i];
            qualBvrs = new TCComponent[i];
            for(int j = 0; j < i; j++)
            {
                absOccData[j] = getComponentManager().getTCComponent(uidseq_tholder.value[j]);
                absOccIces[j] = getComponentManager().getTCComponent(uidvalueseq_tholder.value[j]);
                qualBvrs[j] = getComponentManager().getTCComponent(uidvalueseq_tholder1.value[j]);
            }

            // Names and values are kept as the server sent them, without resolution.
            propNames = stringvalueseq_tholder.value;
            propValues = stringvalueseq_tholder1.value;
        }

    }

    /**
     * Index 0 holds the lines from the first sequence pair and index 1 holds the lines from the
     * second.
     */
    public static class BOMCompareListBomlinesObject
    {

        public TCComponent bomLines[][];

        private BOMCompareListBomlinesObject(TCComponent atccomponent[], TCComponent atccomponent1[])
        {
            bomLines = new TCComponent[][] { null, null };
            bomLines[0] = atccomponent;
            bomLines[1] = atccomponent1;
        }

    }

    /**
     * Holds the diff lines and the server's number sequence as separate arrays.
     */
    public static class BOMCompareDiffObject
    {

        public TCComponentBOMLine diffLines[];
        public int diffFlags[];

        private BOMCompareDiffObject(TCComponentBOMLine atccomponentbomline[], longSeq_tHolder longseq_tholder)
        {
            diffLines = atccomponentbomline;
            diffFlags = longseq_tholder.value;
        }

    }

    /**
     * Stores the report lines and item uid strings as they arrived. The catch passes any failure
     * through handleException.
     */
    public static class BOMCompareReportObject
    {

        public String reportLines[];
        public String compareItems[];

        private BOMCompareReportObject(stringSeq_tHolder stringseq_tholder, uidSeq_tHolder uidseq_tholder, String encoding)
            throws TCException
        {
            try
            {
                reportLines = stringseq_tholder.value;
                compareItems = uidseq_tholder.value;
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
        }

    }

    /**
     * Pairs the mode name passed to bomCompareExecute with the display name for the same mode.
     */
    public static class BOMCompareMode
    {

        public String name;
        public String displayName;

        private BOMCompareMode(String modeName, String modeDisplayName)
        {
            name = modeName;
            displayName = modeDisplayName;
        }

    }

}
