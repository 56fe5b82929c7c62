/*
 * Exposes BOM line operations as calls on an ICCTBOMLine stub. Most methods turn component
 * arguments into uid strings and call the stub, which fills holder objects. Any exception is
 * rethrown through TCComponent.handleException, and returned uids, with their type names where the
 * stub gives them, are resolved back into components. Some mutators then fire change events on the
 * line, its connection or its "bl_window" window. Variant item creation and pending-cut saves go
 * through service calls rather than the stub, and the one static field caches the property policy
 * used for pending-cut saves. Nested classes carry multi-array results back to callers.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.loose.core.OperationDescriptorService;
import com.teamcenter.services.loose.core._2012_02.OperationDescriptor;
import com.teamcenter.services.loose.structuremanagement.VariantManagementService;
import com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TCComponentBOMLineType extends TCComponentType {
    /**
     * Policy id returned by the policy service. It is null until getPendingCutObjectPolicy first
     * runs. Because the field is static, every instance reuses that one id for every later
     * setPendingCut save.
     */
    private static String policyForPendingCut = null;

    /**
     * Narrows the inherited stub so each wrapper can call the line-specific operations. The cast
     * throws ClassCastException if the inherited stub is not an ICCTBOMLine.
     */
    protected ICCTBOMLine getStub()
    {
        return (ICCTBOMLine)super.getStub();
    }

    /**
     * Every component argument here is optional: a null argument is sent as a null uid instead of
     * being dereferenced. The stub writes the new line's uid and type name into the two holders,
     * and getTCComponent turns them back into a component cast to TCComponentBOMLine. Failures
     * inside the call reach the caller as the TCException built by handleException.
     */
    TCComponentBOMLine add(TCComponentBOMLine parentComponentbomline, TCComponentItem item, TCComponentItemRevision itemrevision, TCComponent occThread, boolean flag, String s)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            String parentUid = parentComponentbomline == null ? null : parentComponentbomline.getUid();
            String itemUid = item == null ? null : item.getUid();
            String itemRevisionUid = itemrevision == null ? null : itemrevision.getUid();
            String occThreadUid = occThread == null ? null : occThread.getUid();

            getStub().add(parentUid, itemUid, itemRevisionUid, occThreadUid, flag, s, uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // The holders are read only after the stub returns normally. On failure the rethrow leaves
        // the method before this line, so a partly filled holder is never resolved.
        return (TCComponentBOMLine)getTCComponent(uid, type);
    }

    /**
     * Unlike the item overload, both lines are dereferenced for their uids, so neither may be
     * null. The trailing flag1 goes after the two output holders, matching the addline parameter
     * order.
     */
    TCComponentBOMLine add(TCComponentBOMLine parentComponentbomline, TCComponentBOMLine componentbomline, boolean flag, String s, boolean flag1)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try
        {
            getStub().addline(parentComponentbomline.getUid(), componentbomline.getUid(), flag, s, uid, type, flag1);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(uid, type);
    }

    /**
     * The GDE may be null and is then sent as a null uid. The parent line is dereferenced and must
     * be non-null.
     */
    TCComponentBOMLine add(TCComponentBOMLine parentComponentbomline, TCComponentGDE gde, String s)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            String gdeUid = gde == null ? null : gde.getUid();

            getStub().addGDE(parentComponentbomline.getUid(), gdeUid, s, uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(uid, type);
    }

    /**
     * Same shape as the GDE overload: a null GDELine becomes a null uid, the parent must be
     * non-null, and flag follows the output holders in the addGDELine call.
     */
    TCComponentBOMLine add(TCComponentBOMLine parentComponentbomline, TCComponentGDELine gdeline, String s, boolean flag)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            String gdelineUid = gdeline == null ? null : gdeline.getUid();

            getStub().addGDELine(parentComponentbomline.getUid(), gdelineUid, s, uid, type, flag);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(uid, type);
    }

    /**
     * Both lines must be non-null. The link is made on the server only, and no change event fires
     * here, so open views of the flow line are not told about it by this method.
     */
    void addPredecessor(TCComponentBOMLine flowbomline, TCComponentBOMLine predbomline)
      throws TCException
    {
        try {
            getStub().addPredecessor(flowbomline.getUid(), predbomline.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Counterpart of addPredecessor with the same non-null rule and the same absence of local
     * events.
     */
    public void removePredecessor(TCComponentBOMLine flowbomline, TCComponentBOMLine predbomline)
      throws TCException
    {
        try {
            getStub().removePredecessor(flowbomline.getUid(), predbomline.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Passes the element's uid and the flag straight through. Nothing is returned and no event
     * fires, so callers that show appearances must refresh them themselves.
     */
    void linkToAppearance(TCComponentBOMLine bomline, TCComponent thependElement, boolean flag)
      throws TCException
    {
        try {
            getStub().linkToAppearance(bomline.getUid(), thependElement.getUid(), flag);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Mirror of linkToAppearance, taking the same three arguments and also firing nothing locally.
     */
    void removeAppearance(TCComponentBOMLine bomline, TCComponent thependElement, boolean flag)
      throws TCException
    {
        try {
            getStub().removeAppearance(bomline.getUid(), thependElement.getUid(), flag);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The stub returns bare uids, so each is resolved without a type hint and cast to
     * TCComponentMEAppearancePathNode. The array has exactly one entry per uid, so an empty server
     * answer gives an empty array rather than null.
     */
    TCComponentMEAppearancePathNode[] askLinkedAppearances(TCComponentBOMLine bomline, boolean flag)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        try {
            getStub().askLinkedAppearance(bomline.getUid(), flag, uids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // The length comes from the holder, so the array is sized to exactly what the server
        // returned.
        int nAppearances = uids.value.length;
        TCComponentMEAppearancePathNode[] aptn = new TCComponentMEAppearancePathNode[nAppearances];
        for (int i=0; i<nAppearances; i++) {
            aptn[i] = (TCComponentMEAppearancePathNode)this.getComponentManager().getTCComponent(uids.value[i]);
        }
        return aptn;
    }

    /**
     * Gets its answer by fetching the whole link list through getAppearanceLinks, so it costs the
     * same round trip. It returns true exactly when at least one component comes back; for
     * example, two links give true and zero links give false.
     */
    boolean hasAppearanceLinks(TCComponentBOMLine bomline, String type)
        throws TCException
    {
        TCComponent comps[] = getAppearanceLinks(bomline, type);
        if( comps != null && comps.length > 0 ) {
            return true;
        }
        return false;
    }
    
    /**
     * type goes to askAppearanceLinks unchanged. The uids come back without types and are resolved
     * one by one into plain TCComponent values with no narrowing cast.
     */
    TCComponent[] getAppearanceLinks(TCComponentBOMLine bomline, String type)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        try {
            getStub().askAppearanceLinks(bomline.getUid(), type, uids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        int nLinks = uids.value.length;
        TCComponent tcc[] = new TCComponent[nLinks];
        for (int i=0; i<nLinks; i++) {
            tcc[i] = this.getComponentManager().getTCComponent(uids.value[i]);
        }
        return tcc;
    }

    /**
     * Works in two steps. The stub first writes the XML for the line and hands back a ticket
     * string. getFile then uses that ticket to fetch the result as a text file at s1. The argument
     * s goes only to the server call and s1 only to the download, so a failure in the first step
     * means no file is fetched.
     */
    public void generateXML(TCComponentBOMLine bomline, String s, String s1)
      throws TCException
    {
        StringHolder ticket = new StringHolder();
        try {
            getStub().generateXML(bomline.getUid(), s, ticket);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // The ticket is read only after generateXML has returned normally, and it is the sole link
        // between the two calls.
        String ticket_s = ticket.value;
        TCComponentDatasetType.getFile(getSession(), ticket_s, s1, 4, TicketFileType.TEXT);
    }

    /**
     * newparent is optional and is sent as a null uid when absent. The result is whatever string
     * the stub wrote into the holder, with no parsing or checking here.
     */
    String getNewSequenceNumber(TCComponentBOMLine bomline, TCComponent newparent)
      throws TCException
    {
        StringHolder seq = new StringHolder();
        try {
            String newparentUid = newparent == null ? null : newparent.getUid();
            getStub().getNewSequenceNumber(bomline.getUid(), newparentUid, seq);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return seq.value;
    }

    /**
     * Changes the packed state on the server only. No event fires, and isPacked is the way to read
     * the state back.
     */
    void pack(TCComponentBOMLine bomline)
      throws TCException
    {
        try {
            getStub().pack(bomline.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Reverse of pack with the same server-only effect and no local event.
     */
    void unpack(TCComponentBOMLine bomline)
      throws TCException
    {
        try {
            getStub().unpack(bomline.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Each call is a fresh round trip. Nothing is cached, so the answer reflects the server state
     * after any earlier pack or unpack.
     */
    boolean isPacked(TCComponentBOMLine bomline)
      throws TCException
    {
        BooleanHolder val = new BooleanHolder();
        try {
            getStub().isPacked(bomline.getUid(), val);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return val.value;
    }

    /**
     * The flag goes straight to the stub, and no event fires after the change.
     */
    void setPrecision(TCComponentBOMLine bomline, boolean flag)
      throws TCException
    {
        try {
            getStub().setPrecision(bomline.getUid(), flag);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Each uid is resolved with getTCComponentGivenUid, passing this type object's own uid as the
     * second argument, rather than pairing uids with returned type names as the
     * componentArray-based methods do. The result holds one line per uid.
     */
    TCComponentBOMLine[] listSubstitutes(TCComponentBOMLine bomline)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        try {
            getStub().listSubstitutes(bomline.getUid(), uids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        int nSubstitutes = uids.value.length;
        TCComponentBOMLine substitutes[] = new TCComponentBOMLine[nSubstitutes];
        for (int i=0; i<nSubstitutes; i++) {
            substitutes[i] = (TCComponentBOMLine)this.getComponentManager().getTCComponentGivenUid(uids.value[i], this.getUid());
        }
        return substitutes;
    }

    /**
     * Returns the server's boolean for the line, read from the holder after the call.
     */
    boolean preferSubstitute(TCComponentBOMLine bomline)
      throws TCException
    {
        BooleanHolder bool = new BooleanHolder();
        try {
            getStub().preferSubstitute(bomline.getUid(), bool);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return bool.value;
    }

    /**
     * Like preferSubstitute, this is a single boolean round trip with nothing cached.
     */
    boolean isReplaceable(TCComponentBOMLine bomline)
      throws TCException
    {
        BooleanHolder bool = new BooleanHolder();
        try {
            getStub().isReplaceable(bomline.getUid(), bool);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return bool.value;
    }

    /**
     * Only the line itself must be non-null. The item, revision and occurrence thread are each
     * optional and sent as null uids when absent. No event fires after the replace.
     */
    void replace(TCComponentBOMLine bomline, TCComponentItem item, TCComponentItemRevision itemrevision, TCComponent occThread)
      throws TCException
    {
        try {
            String itemUid = item == null ? null : item.getUid();
            String itemRevisionUid = itemrevision == null ? null : itemrevision.getUid();
            String occThreadUid = occThread == null ? null : occThread.getUid();

            getStub().replace(bomline.getUid(), itemUid, itemRevisionUid, occThreadUid);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Cuts the line on the server at once. setPendingCut differs: it saves the bl_is_pending_cut
     * property instead of calling the stub.
     */
    void cut(TCComponentBOMLine bomline)
      throws TCException
    {
        try {
            getStub().cut(bomline.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * A null effectivity is sent as a null uid rather than rejected.
     */
    void setOccurrenceEffectivity(TCComponentBOMLine bomline, TCComponentOccEffectivity occEffectivity)
      throws TCException
    {
        try {
            String occEffectivityUid = occEffectivity == null ? null : occEffectivity.getUid();

            getStub().setOccurrenceEffectivity(bomline.getUid(), occEffectivityUid);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // The "id" property change fires only after the server call succeeds. If the call fails,
        // the rethrow skips it and listeners are not notified.
        bomline.firePropertyChangeEvent("id");
    }

    /**
     * Resolves the uid and type the stub returns and casts the result to
     * TCComponentOccEffectivity.
     */
    TCComponentOccEffectivity askOccurrenceEffectivity(TCComponentBOMLine bomline)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            getStub().askOccurrenceEffectivity(bomline.getUid(), uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentOccEffectivity)getTCComponent(uid, type);
    }

    /**
     * The stub creates the element and returns its uid and type name. These are resolved and cast
     * to TCComponentIncrementalChangeElement.
     */
    TCComponentIncrementalChangeElement createAddIce(TCComponentBOMLine bomline)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            getStub().createAddIce(bomline.getUid(), uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentIncrementalChangeElement)getTCComponent(uid, type);
    }

    /**
     * Same flow as createAddIce, through the stub's createRemoveIce operation.
     */
    TCComponentIncrementalChangeElement createRemoveIce(TCComponentBOMLine bomline)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            getStub().createRemoveIce(bomline.getUid(), uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentIncrementalChangeElement)getTCComponent(uid, type);
    }

    /**
     * The flag goes straight to the stub. Nothing is returned, and no event fires.
     */
    void loadAncestors(TCComponentBOMLine bomline, boolean flag)
      throws TCException
    {
        try {
            getStub().loadAncestors(bomline.getUid(), flag);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * configMode and promptInterval pass through unchanged. Afterwards the window is taken from
     * the source line's "bl_window" relation, and it gets a change event only when the result
     * holder is true. If the source has no window the event is skipped, but the result is still
     * returned.
     */
    public boolean bomCompare(TCComponentBOMLine source, TCComponentBOMLine target, short configMode, short promptInterval)
      throws TCException
    {
        BooleanHolder result = new BooleanHolder();
        try
        {
            getStub().bomCompare(source.getUid(), target.getUid(), configMode,
                    promptInterval, result);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        // The window comes from the source line, not the target, so only the source line's window
        // is refreshed.
        TCComponentBOMWindow target_bvr = (TCComponentBOMWindow)source.getRelatedComponent("bl_window");
        if (target_bvr != null && result.value == true) {
            target_bvr.fireComponentChangeEvent();
        }
        return result.value;
    }

    /**
     * Shorthand for bomCompareModes(true).
     */
    public BOMCompareMode[] bomCompareModes()
      throws TCException
    {
        return bomCompareModes(true);
    }

    /**
     * Builds one BOMCompareMode per returned name, pairing names[i] with descrips[i] by index. The
     * description sequence must therefore be at least as long as the name sequence. For example,
     * names {"a","b"} with descriptions {"A","B"} give two modes, a/A and b/B.
     */
    public BOMCompareMode[] bomCompareModes(boolean flag)
      throws TCException
    {
        stringSeq_tHolder names = new stringSeq_tHolder();
        stringSeq_tHolder descrips = new stringSeq_tHolder();
        try
        {
            getStub().bomCompareModes(flag, names, descrips);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        BOMCompareMode[] retval = new BOMCompareMode[names.value.length];
        for (int i = 0; i < names.value.length; i++) {
            retval[i] = new BOMCompareMode(names.value[i], descrips.value[i]);
        }
        return retval;
    }

    /**
     * Same post-step as bomCompare, but the comparison is chosen by the mode string rather than by
     * a configMode number. The window event again fires only on a true result.
     */
    public boolean bomCompareExecute(TCComponentBOMLine source, TCComponentBOMLine target, String mode, short promptInterval)
        throws TCException
    {
        BooleanHolder result = new BooleanHolder();

        try
        {
            getStub().bomCompareExecute(source.getUid(), target.getUid(), mode, promptInterval, result);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentBOMWindow target_bvr = (TCComponentBOMWindow)source.getRelatedComponent("bl_window");
        if( target_bvr != null && result.value == true ) {
            target_bvr.fireComponentChangeEvent();
        }
        return result.value;
    }

    /**
     * The report lines, the uids and the server encoding name are handed to
     * BOMCompareReportObject, which keeps the line and uid arrays as returned.
     */
    public BOMCompareReportObject bomCompareReport(TCComponentBOMLine bomline)
        throws TCException
    {
        stringSeq_tHolder reportLines = new stringSeq_tHolder();
        uidSeq_tHolder uids = new uidSeq_tHolder();
        try
        {
            getStub().bomCompareReport(bomline.getUid(), reportLines, uids);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        return new BOMCompareReportObject(reportLines, uids, getServerEncodingName());
    }

    /**
     * Resolves children the same way listSubstitutes does, passing this type's own uid with each
     * returned uid. The array holds one entry per uid.
     */
    public TCComponentBOMLine[] getRemoteChildren(TCComponentBOMLine parentComponent)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        try
        {
            getStub().getRemoteChildren(parentComponent.getUid(), uids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        int nChildren = uids.value.length;
        TCComponentBOMLine children[] = new TCComponentBOMLine[nChildren];
        for (int i=0; i<nChildren; i++){
            children[i] = (TCComponentBOMLine)this.getComponentManager().getTCComponentGivenUid(uids.value[i], this.getUid());
        }
        return children;
    }

    /**
     * Sends all line uids in one call. componentArray then pairs each returned uid with the type
     * name at the same index.
     */
    public TCComponent[] getRemoteObjectPublicationRecords(TCComponentBOMLine objs[])
        throws TCException
    {
        uidSeq_tHolder boms_uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();

        String ToolsInputs[] = componentToUids(objs);
        try
        {
            getStub().askRemoteObjectPublicationRecords(ToolsInputs, boms_uids, types);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return componentArray(boms_uids, types);
    }

    /**
     * windowUIF goes to the stub as is. The two componentArray results become index 0 (source
     * lines) and index 1 (target lines) of the returned object.
     */
    public BOMCompareListBomlinesObject bomCompareListBomlines(String windowUIF)
        throws TCException
    {
        uidSeq_tHolder sourceuids = new uidSeq_tHolder();
        uidSeq_tHolder sourcetypes = new uidSeq_tHolder();
        uidSeq_tHolder targetuids = new uidSeq_tHolder();
        uidSeq_tHolder targettypes = new uidSeq_tHolder();
        try
        {
            getStub().bomCompareListBomlines(windowUIF, sourceuids, sourcetypes, targetuids, targettypes);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        TCComponent[] sources = componentArray(sourceuids, sourcetypes);
        TCComponent[] targets = componentArray(targetuids, targettypes);
        return new BOMCompareListBomlinesObject(sources, targets);
    }

    /**
     * Only the first element's uid goes to the stub and only its window is refreshed, so the array
     * must hold at least one line. A missing window just skips the change event.
     */
    public void bomCompareClear(TCComponentBOMLine[] bomlines)
      throws TCException
    {
        try {
            getStub().bomCompareClear(bomlines[0].getUid());
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        TCComponentBOMWindow target = (TCComponentBOMWindow)bomlines[0].getRelatedComponent("bl_window");

        if (target != null)
            target.fireComponentChangeEvent();
    }

    /**
     * Sets the stop line on the server, with no local event.
     */
    public void bomCompareSetStopLine(TCComponentBOMLine bomline)
      throws TCException
    {
        try {
            getStub().bomCompareSetStopLine(bomline.getUid());
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Sends the parent's uid and all stop-line uids in a single call.
     */
    public void bomCompareSetStopLines(TCComponentBOMLine parent, TCComponentBOMLine[] stopLines)
      throws TCException
    {
        String[] sUids = componentToUids(stopLines);
        try {
            getStub().bomCompareSetStopLines(parent.getUid(), sUids);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Counterpart of bomCompareSetStopLine, also without a local event.
     */
    public void bomCompareClearStopLine(TCComponentBOMLine bomline)
      throws TCException
    {
        try {
            getStub().bomCompareClearStopLine(bomline.getUid());
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Each resolved component is cast to TCComponentBOMLine, so every entry must be a line. The
     * raw flag holder is passed on, and BOMCompareDiffObject stores its value next to the line
     * array.
     */
    public BOMCompareDiffObject bomCompareListDiffs(TCComponentBOMLine bomline)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        longSeq_tHolder flags = new longSeq_tHolder();
        try
        {
            getStub().bomCompareListDiffs(bomline.getUid(), uids, types, flags);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        TCComponent[] comps = componentArray(uids, types);
        TCComponentBOMLine[] lines = new TCComponentBOMLine[comps.length];
        for (int i = 0; i < comps.length; i++) {
            lines[i] = ((TCComponentBOMLine)comps[i]);
        }
        return new BOMCompareDiffObject(lines, flags);
    }

    /**
     * bomline2 is optional and goes as a null uid, while bomline1 must be non-null. change_type
     * passes through unchanged, and every resolved component is cast to
     * TCComponentIncrementalChangeElement.
     */
    public TCComponentIncrementalChangeElement[] getIncrementalChanges(TCComponentBOMLine bomline1, TCComponentBOMLine bomline2, String change_type)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try {
            String parentUid = bomline2 == null ? null : bomline2.getUid();

            getStub().getIncrementalChanges(bomline1.getUid(), parentUid, change_type, uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] changes = componentArray(uids, types);
        TCComponentIncrementalChangeElement[] result = new TCComponentIncrementalChangeElement[changes.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((TCComponentIncrementalChangeElement)changes[i]);
        }
        return result;
    }

    /**
     * A null name, revision id or item id is replaced by "" before the call, so the stub never
     * receives null for these three. itemType is passed as given. The new revision is resolved
     * from the returned uid and type.
     */
    public TCComponentItemRevision createVi(TCComponentBOMLine bomline, boolean substitute, String itemId, String itemType, String itemName, String itemRevId)
      throws TCException
    {
        if (itemName == null){
            itemName = "";
        }
        if (itemRevId == null){
            itemRevId = "";
        }
        if (itemId == null){
            itemId = "";
        }

        StringHolder newItemUid = new StringHolder();
        StringHolder newItemType = new StringHolder();
        try {
            getStub().createVi(bomline.getUid(), substitute, itemId, itemType, itemName,
                    itemRevId, newItemUid, newItemType);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentItemRevision)getTCComponent(newItemUid, newItemType);
    }

    /**
     * Both the line and the item must be non-null, since both are dereferenced for their uids.
     */
    public void configureInVi(TCComponentBOMLine bomline, TCComponentItem tcitem)
      throws TCException
    {
        try {
            getStub().configureInVi(bomline.getUid(), tcitem.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * One round trip that returns the server's boolean for the line.
     */
    public boolean askCanSearchForViFromParent(TCComponentBOMLine bomline)
      throws TCException
    {
        BooleanHolder cansearch = new BooleanHolder();
        try {
            getStub().askCanSearchForViFromParent(bomline.getUid(), cansearch);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return cansearch.value;
    }

    /**
     * Flattens the criteria into six parallel arrays, where criterion i sits at index i in each.
     * It sends them with the line's uid and rebuilds Criterion objects from the mapped sequences.
     * The item, operator and valueType of each input are dereferenced, so none of them may be
     * null.
     */
    public VariantItemSearch.Criterion[] mapViRequirementsFromParent(TCComponentBOMLine cl, VariantItemSearch.Criterion[] reqs)
      throws TCException
    {
        String[] item_uids = new String[reqs.length];
        String[] options = new String[reqs.length];
        int[] operators = new int[reqs.length];
        int[] value_types = new int[reqs.length];
        String[] low_values = new String[reqs.length];
        String[] high_values = new String[reqs.length];

        for (int i = 0; i < reqs.length; i++) {
            item_uids[i] = reqs[i].item.getUid();
            options[i] = reqs[i].option;
            operators[i] = reqs[i].operator.serverValue;
            value_types[i] = reqs[i].valueType.serverValue;
            low_values[i] = reqs[i].lowValue;
            high_values[i] = reqs[i].highValue;
        }

        // The outputs are union holders. A union that does not hold a sequence has to be checked
        // with is_seqValue before its seqValue is read.
        uidSeqValue_uHolder mapped_item_uids = new uidSeqValue_uHolder();
        stringSeqValue_uHolder mapped_options = new stringSeqValue_uHolder();
        longSeqValue_uHolder mapped_operators = new longSeqValue_uHolder();
        longSeqValue_uHolder mapped_value_types = new longSeqValue_uHolder();
        stringSeqValue_uHolder mapped_low_values = new stringSeqValue_uHolder();
        stringSeqValue_uHolder mapped_high_values = new stringSeqValue_uHolder();
        try
        {
            getStub().mapViRequirementsFromParent(cl.getUid(), item_uids,
                    options, operators, value_types, low_values, high_values,
                    mapped_item_uids, mapped_options, mapped_operators,
                    mapped_value_types, mapped_low_values, mapped_high_values);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        // The count of rebuilt criteria comes from the item uid sequence. The option, bound and
        // other sequences are read at the same indexes, so the server must return them at least
        // that long.
        String[] ret_uids = mapped_item_uids.value.seqValue();
        int[] ret_op = null;
        int[] ret_vt = null;
        // Operators and value types are used only when both unions hold sequences. Otherwise every
        // rebuilt criterion gets a null operator and null value type, while item, option and
        // bounds still come through. For example, two mapped items with no operator sequence give
        // two criteria whose operator and valueType are null.
        if (mapped_operators.value.is_seqValue() && mapped_value_types.value.is_seqValue()) {
            ret_op = mapped_operators.value.seqValue();
            ret_vt = mapped_value_types.value.seqValue();
        }
        String[] ret_opt = mapped_options.value.seqValue();
        String[] ret_low = mapped_low_values.value.seqValue();
        String[] ret_high = mapped_high_values.value.seqValue();
        VariantItemSearch.Criterion[] criteria = new VariantItemSearch.Criterion[ret_uids.length];
        for (int i = 0; i < ret_uids.length; i++) {
            // Item uids come back without types, so each is resolved by uid alone and cast to
            // TCComponentItem.
            TCComponentItem item = (TCComponentItem)getComponentManager().getTCComponent(ret_uids[i]);
            String option = ret_opt[i];
            VariantItemSearch.Criterion.Operator operator = ret_op == null ? null : VariantItemSearch.Criterion.Operator.getOperator(ret_op[i]);
            VariantItemSearch.Criterion.ValueType valueType = ret_vt == null ? null : VariantItemSearch.Criterion.ValueType.getValueType(ret_vt[i]);
            String lowValue = ret_low[i];
            String highValue = ret_high[i];
            VariantItemSearch.Criterion criterion = new VariantItemSearch.Criterion(item, option, operator, valueType, lowValue, highValue);
            criteria[i] = criterion;
        }
        return criteria;
    }

    /**
     * A null ends array is a no-op: no server call and no event. Otherwise the connection fires a
     * change event, but only after the stub succeeds.
     */
    void addToConnection(TCComponentBOMLine connection, TCComponentBOMLine[] ends)
      throws TCException
    {
        if (ends != null)
        {
            String[] end_uids = componentToUids(ends);

            try {
                getStub().addToConnection(connection.getUid(), end_uids); } catch (Exception exception) {
                throw TCComponent.handleException(exception);
            }
            connection.fireComponentChangeEvent();
        }
    }

    /**
     * Same rules as addToConnection: null ends does nothing, and the event follows a successful
     * call.
     */
    void removeFromConnection(TCComponentBOMLine connection, TCComponentBOMLine[] ends)
      throws TCException
    {
        if (ends != null)
        {
            String[] end_uids = componentToUids(ends);
            try {
                getStub().removeFromConnection(connection.getUid(), end_uids); } catch (Exception exception) {
                throw TCComponent.handleException(exception);
            }
            connection.fireComponentChangeEvent();
        }
    }

    /**
     * Unconditionally calls the stub and then fires a change event on the connection. The event is
     * skipped if the call fails.
     */
    void disconnect(TCComponentBOMLine connection) throws TCException
    {
        try {
            getStub().disconnect(connection.getUid());
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        connection.fireComponentChangeEvent();
    }

    /**
     * Every returned component is cast to TCComponentBOMLine, keeping the order componentArray
     * produced.
     */
    TCComponentBOMLine[] listConnectedPorts(TCComponentBOMLine connection)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().listConnectedPorts(connection.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] ends = componentArray(uids, types);
        TCComponentBOMLine[] bomline_ends = new TCComponentBOMLine[ends.length];
        for (int i = 0; i < ends.length; i++) {
            bomline_ends[i] = ((TCComponentBOMLine)ends[i]);
        }
        return bomline_ends;
    }

    /**
     * clientId passes straight through. The child line the server creates or assigns comes back as
     * a uid and type, and is resolved into a TCComponentBOMLine.
     */
    TCComponentBOMLine assignAsChild(TCComponentBOMLine parent, TCComponent child, String clientId)
      throws TCException
    {
        StringHolder childUID = new StringHolder();
        StringHolder childType = new StringHolder();
        try
        {
            getStub().assignAsChild(parent.getUid(), child.getUid(), clientId,
                    childUID, childType);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(childUID, childType);
    }

    /**
     * Removes all listed implementations in one call, then fires a change event on the view.
     */
    public void removeImplementedBy(TCComponentBOMLine view, TCComponentBOMLine[] implementations)
      throws TCException
    {
        String[] implUids = componentToUids(implementations);
        try {
            getStub().removeImplementedBy(view.getUid(), implUids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        view.fireComponentChangeEvent();
    }

    /**
     * Same shape as removeImplementedBy, but for realizations and with the event on the object.
     */
    public void removeRealizedBy(TCComponentBOMLine object, TCComponentBOMLine[] realizations)
      throws TCException
    {
        String[] reaUids = componentToUids(realizations);
        try {
            getStub().removeRealizedBy(object.getUid(), reaUids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        object.fireComponentChangeEvent();
    }

    /**
     * Single-link form: it sends one implementation uid and refreshes the view afterwards.
     */
    public void setImplementedBy(TCComponentBOMLine view, TCComponentBOMLine implementation)
      throws TCException
    {
        try {
            getStub().setImplementedBy(view.getUid(), implementation.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        view.fireComponentChangeEvent();
    }

    /**
     * Single-link form for realizations, with the event fired on the object after success.
     */
    public void setRealizedBy(TCComponentBOMLine object, TCComponentBOMLine realization)
      throws TCException
    {
        try {
            getStub().setRealizedBy(object.getUid(), realization.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        object.fireComponentChangeEvent();
    }

    /**
     * Converts the stub's uid and type lists into lines, one per entry in server order.
     * getImplementingLines below differs only in the stub operation it calls.
     */
    TCComponentBOMLine[] getImplementedBy(TCComponentBOMLine connection)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().getImplementedBy(connection.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] implementations = componentArray(uids, types);
        TCComponentBOMLine[] bomline_implementations = new TCComponentBOMLine[implementations.length];
        for (int i = 0; i < implementations.length; i++) {
            bomline_implementations[i] = ((TCComponentBOMLine)implementations[i]);
        }
        return bomline_implementations;
    }

    /**
     * Same conversion as getImplementedBy, but through getImplementingLines on the stub.
     */
    TCComponentBOMLine[] getImplementingLines(TCComponentBOMLine connection)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().getImplementingLines(connection.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] implementations = componentArray(uids, types);
        TCComponentBOMLine[] bomline_implementations = new TCComponentBOMLine[implementations.length];
        for (int i = 0; i < implementations.length; i++) {
            bomline_implementations[i] = ((TCComponentBOMLine)implementations[i]);
        }
        return bomline_implementations;
    }

    /**
     * Realization query built like getImplementedBy: parallel uid and type lists are resolved and
     * cast to lines.
     */
    TCComponentBOMLine[] getRealizedBy(TCComponentBOMLine connection) throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().getRealizedBy(connection.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] realizations = componentArray(uids, types);
        TCComponentBOMLine[] bomline_realizations = new TCComponentBOMLine[realizations.length];
        for (int i = 0; i < realizations.length; i++) {
            bomline_realizations[i] = ((TCComponentBOMLine)realizations[i]);
        }
        return bomline_realizations;
    }

    /**
     * Same conversion through the stub's getRealizingLines.
     */
    TCComponentBOMLine[] getRealizingLines(TCComponentBOMLine connection)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().getRealizingLines(connection.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] realizations = componentArray(uids, types);
        TCComponentBOMLine[] bomline_realizations = new TCComponentBOMLine[realizations.length];
        for (int i = 0; i < realizations.length; i++) {
            bomline_realizations[i] = ((TCComponentBOMLine)realizations[i]);
        }
        return bomline_realizations;
    }

    /**
     * The double is sent unchanged, and no event fires.
     */
    void setSignalLineValue(TCComponentBOMLine signal, double value)
      throws TCException
    {
        try {
            getStub().setSignalLineValue(signal.getUid(), value);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Both the signal and the variable line must be non-null.
     */
    void setSignalPvariable(TCComponentBOMLine signal, TCComponentBOMLine pvar)
      throws TCException
    {
        try {
            getStub().setSignalPvariable(signal.getUid(), pvar.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Clears the link on the server. askSignalPvariable reads the current link back.
     */
    void unsetSignalPvariable(TCComponentBOMLine signal)
      throws TCException
    {
        try {
            getStub().unsetSignalPvariable(signal.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Resolves the single uid and type the stub returns into a line.
     */
    TCComponentBOMLine askSignalPvariable(TCComponentBOMLine signal)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try
        {
            getStub().askSignalPvariable(signal.getUid(), uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(uid, type);
    }

    /**
     * Reverse lookup of askSignalPvariable: it returns every signal line the server lists for the
     * variable line.
     */
    TCComponentBOMLine[] askSignalsOfPvariable(TCComponentBOMLine pvar)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askSignalsOfPvariable(pvar.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_signals = componentArray(uids, types);
        TCComponentBOMLine[] bomline_signals = new TCComponentBOMLine[t_signals.length];
        for (int i = 0; i < t_signals.length; i++) {
            bomline_signals[i] = ((TCComponentBOMLine)t_signals[i]);
        }
        return bomline_signals;
    }

    /**
     * The role string is passed on under the spelling descipline used throughout these methods.
     */
    void setAssociatedSystem(TCComponentBOMLine signal, TCComponentBOMLine architecture, String descipline)
      throws TCException
    {
        try
        {
            getStub().setAssociatedSystem(signal.getUid(), architecture.getUid(), descipline);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Sends every architecture uid with the one discipline in a single call.
     */
    void setAssociatedSystems(TCComponentBOMLine signal, TCComponentBOMLine[] architecture, String descipline)
      throws TCException
    {
        String[] archUids = componentToUids(architecture);
        try
        {
            getStub().setAssociatedSystems(signal.getUid(), archUids, descipline);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Bulk counterpart of setAssociatedSystems, with the same argument shape.
     */
    void unsetAssociatedSystems(TCComponentBOMLine signal, TCComponentBOMLine[] architecture, String discipline)
      throws TCException
    {
        String[] archUids = componentToUids(architecture);
        try
        {
            getStub().unsetAssociatedSystems(signal.getUid(), archUids, discipline);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Single-system removal, which takes no discipline argument.
     */
    void unsetAssociatedSystem(TCComponentBOMLine signal, TCComponentBOMLine system)
      throws TCException
    {
        try {
            getStub().unsetAssociatedSystem(signal.getUid(), system.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns the system lines linked to the signal, one per returned uid and type pair.
     */
    TCComponentBOMLine[] askAssociatedSystems(TCComponentBOMLine signal)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askAssociatedSystems(signal.getUid(), uids, types);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_systems = componentArray(uids, types);
        TCComponentBOMLine[] bomline_systems = new TCComponentBOMLine[t_systems.length];
        for (int i = 0; i < t_systems.length; i++)
        {
            bomline_systems[i] = ((TCComponentBOMLine)t_systems[i]);
        }
        return bomline_systems;
    }

    /**
     * Returns the discipline string the server holds for this signal and system pair.
     */
    String askAssociatedSystemRole(TCComponentBOMLine signal, TCComponentBOMLine system)
      throws TCException
    {
        StringHolder descipline = new StringHolder();
        try
        {
            getStub().askAssociatedSystemRole(signal.getUid(), system.getUid(), descipline);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return descipline.value;
    }

    /**
     * This and the signal and device queries after it share one pattern. They send one uid, get
     * parallel uid and type lists back, and cast every resolved component to TCComponentBOMLine in
     * server order.
     */
    TCComponentBOMLine[] askSourcesOfSignal(TCComponentBOMLine signal)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askSourcesOfSignal(signal.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_sources = componentArray(uids, types);
        TCComponentBOMLine[] bomline_sources = new TCComponentBOMLine[t_sources.length];
        for (int i = 0; i < t_sources.length; i++) {
            bomline_sources[i] = ((TCComponentBOMLine)t_sources[i]);
        }
        return bomline_sources;
    }

    /**
     * Targets of a signal, built the same way as askSourcesOfSignal.
     */
    TCComponentBOMLine[] askTargetsOfSignal(TCComponentBOMLine signal)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askTargetsOfSignal(signal.getUid(), uids, types);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_targets = componentArray(uids, types);
        TCComponentBOMLine[] bomline_targets = new TCComponentBOMLine[t_targets.length];
        for (int i = 0; i < t_targets.length; i++)
        {
            bomline_targets[i] = ((TCComponentBOMLine)t_targets[i]);
        }
        return bomline_targets;
    }

    /**
     * Transmitters of a signal, converted with the same uid and type pairing.
     */
    TCComponentBOMLine[] askTransmittersOfSignal(TCComponentBOMLine signal)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askTransmittersOfSignal(signal.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_transmitters = componentArray(uids, types);
        TCComponentBOMLine[] bomline_transmitters = new TCComponentBOMLine[t_transmitters.length];
        for (int i = 0; i < t_transmitters.length; i++) {
            bomline_transmitters[i] = ((TCComponentBOMLine)t_transmitters[i]);
        }
        return bomline_transmitters;
    }

    /**
     * Device-side query: it sends the device line's uid and returns its source lines.
     */
    TCComponentBOMLine[] askSourcesOfDevice(TCComponentBOMLine object)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askSourcesOfDevice(object.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_sources = componentArray(uids, types);
        TCComponentBOMLine[] bomline_sources = new TCComponentBOMLine[t_sources.length];
        for (int i = 0; i < t_sources.length; i++) {
            bomline_sources[i] = ((TCComponentBOMLine)t_sources[i]);
        }
        return bomline_sources;
    }

    /**
     * Device targets, resolved as in askSourcesOfDevice.
     */
    TCComponentBOMLine[] askTargetsOfDevice(TCComponentBOMLine object)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askTargetsOfDevice(object.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_targets = componentArray(uids, types);
        TCComponentBOMLine[] bomline_targets = new TCComponentBOMLine[t_targets.length];
        for (int i = 0; i < t_targets.length; i++) {
            bomline_targets[i] = ((TCComponentBOMLine)t_targets[i]);
        }
        return bomline_targets;
    }

    /**
     * Signals received by the device, converted into lines in server order.
     */
    TCComponentBOMLine[] askReceivedSignalsOfDevice(TCComponentBOMLine object)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askReceivedSignalsOfDevice(object.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_receivedsignals = componentArray(uids, types);
        TCComponentBOMLine[] bomline_receivedsignals = new TCComponentBOMLine[t_receivedsignals.length];
        for (int i = 0; i < t_receivedsignals.length; i++) {
            bomline_receivedsignals[i] = ((TCComponentBOMLine)t_receivedsignals[i]);
        }
        return bomline_receivedsignals;
    }

    /**
     * Signals transmitted by the device, converted the same way.
     */
    TCComponentBOMLine[] askTransmittedSignalsOfDevice(TCComponentBOMLine object)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askTransmittedSignalsOfDevice(object.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_transmittedsignals = componentArray(uids, types);
        TCComponentBOMLine[] bomline_transmittedsignals = new TCComponentBOMLine[t_transmittedsignals.length];
        for (int i = 0; i < t_transmittedsignals.length; i++) {
            bomline_transmittedsignals[i] = ((TCComponentBOMLine)t_transmittedsignals[i]);
        }
        return bomline_transmittedsignals;
    }

    /**
     * Adding is done through the stub's setRedundantSignals operation, with all listed uids sent
     * in one call.
     */
    void addRedundantSignals(TCComponentBOMLine signal, TCComponentBOMLine[] redundantSignals)
      throws TCException
    {
        String[] reUids = componentToUids(redundantSignals);
        try
        {
            getStub().setRedundantSignals(signal.getUid(), reUids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Removal uses unsetRedundantSignals with the same argument shape as addRedundantSignals.
     */
    void removeRedundantSignals(TCComponentBOMLine signal, TCComponentBOMLine[] redundantSignals)
      throws TCException
    {
        String[] reUids = componentToUids(redundantSignals);
        try
        {
            getStub().unsetRedundantSignals(signal.getUid(), reUids);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Reads the redundant signals back as lines, in the order the server lists them.
     */
    TCComponentBOMLine[] askRedundantSignals(TCComponentBOMLine signal)
      throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder types = new uidSeq_tHolder();
        try
        {
            getStub().askRedundantSignals(signal.getUid(), uids, types);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCComponent[] t_redundantSignals = componentArray(uids, types);
        TCComponentBOMLine[] bomline_redundatSignals = new TCComponentBOMLine[t_redundantSignals.length];
        for (int i = 0; i < t_redundantSignals.length; i++) {
            bomline_redundatSignals[i] = ((TCComponentBOMLine)t_redundantSignals[i]);
        }
        return bomline_redundatSignals;
    }

    /**
     * gde is optional and is sent as a null uid. The GDE line must be non-null.
     */
    void replaceGDE(TCComponentGDELine gdeLine, TCComponentGDE gde)
      throws TCException
    {
        try {
            String gdeUid = gde == null ? null : gde.getUid();

            getStub().replaceGDE(gdeLine.getUid(), gdeUid);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The stub takes the parent uid before the context string, the reverse of this method's
     * parameter order. Only a uid comes back, so the line is resolved without a type name.
     */
    TCComponentBOMLine askPropertyContext(String modelContext, TCComponentBOMLine parent)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        try {
            getStub().askPropertyContext(parent.getUid(), modelContext, uid);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMLine)getTCComponent(uid);
    }

    /**
     * Returns a two-element array. Index 0 is the line resolved from the uid holder. Index 1 is
     * the component resolved from the second holder and cast to TCComponentAssemblyArrangement.
     */
    public Object[] askPropertyArrangementContext(String modelContext, TCComponentBOMLine parent)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            getStub().askPropertyArrangementContext(parent.getUid(), modelContext, uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return new Object[] { (TCComponentBOMLine)getTCComponent(uid), (TCComponentAssemblyArrangement)getTCComponent(type) };
    }

    /**
     * The parent and the context line must both be non-null. The context string goes between them,
     * as in askPropertyContext.
     */
    void deletePropertyContext(String modelContext, TCComponentBOMLine parent, TCComponentBOMLine contextBomline)
      throws TCException
    {
        try {
            getStub().deletePropertyContext(parent.getUid(), modelContext, contextBomline.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Both the line and its substitute are dereferenced, so neither may be null.
     */
    void changeToReplace(TCComponentBOMLine bomline, TCComponentBOMLine substitute)
      throws TCException
    {
        try {
            getStub().changeToReplace(bomline.getUid(), substitute.getUid());
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * A null or empty array returns at once with no server call. Otherwise all element uids go in
     * one call.
     */
    void removeIncrementalChanges(TCComponentBOMLine bomline, TCComponentIncrementalChangeElement[] ices)
      throws TCException
    {
        if ((ices != null) && (ices.length != 0))
        {
            String[] ice_uids = componentToUids(ices);
            try
            {
                getStub().removeBOMLineIncrementalChanges(bomline.getUid(), ice_uids);
            } catch (Exception exception) {
                throw TCComponent.handleException(exception);
            }
        }
    }

    /**
     * Same null and empty guard as removeIncrementalChanges, through the stub's absolute
     * occurrence data variant.
     */
    void removeAbsOccDataIncrementalChanges(TCComponentBOMLine bomline, TCComponentIncrementalChangeElement[] ices)
      throws TCException
    {
        if ((ices != null) && (ices.length != 0))
        {
            String[] ice_uids = componentToUids(ices);
            try
            {
                getStub().removeAbsOccDataIncrementalChanges(bomline.getUid(), ice_uids);
            } catch (Exception exception) {
                throw TCComponent.handleException(exception);
            }
        }
    }

    /**
     * A null array returns at once. An empty array still calls the stub with two empty arrays.
     * Each entry must give a non-null child item and occurrence thread, which go into parallel
     * arrays where entry i sits at index i.
     */
    public void relateSubstitutes(RelatedSubstituteComp[] relSubComp)
      throws TCException
    {
        if (relSubComp == null)
        {
            return;
        }

        int len = relSubComp.length;
        String[] child_item_uids = new String[len];
        String[] occurrence_threads_uids = new String[len];
        for (int index = 0; index < len; index++)
        {
            child_item_uids[index] = relSubComp[index].getChildItem().getUid();
            occurrence_threads_uids[index] = relSubComp[index].getOccurrenceThread().getUid();
        }
        try
        {
            getStub().addRelatedSubstitutes(child_item_uids, occurrence_threads_uids);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Same flattening and null handling as relateSubstitutes, through removeRelatedSubstitutes.
     */
    public void removeRelatedSubstitutes(RelatedSubstituteComp[] relSubComp)
      throws TCException
    {
        if (relSubComp == null)
        {
            return;
        }

        int len = relSubComp.length;
        String[] child_item_uids = new String[len];
        String[] occurrence_threads_uids = new String[len];
        for (int index = 0; index < len; index++)
        {
            child_item_uids[index] = relSubComp[index].getChildItem().getUid();
            occurrence_threads_uids[index] = relSubComp[index].getOccurrenceThread().getUid();
        }
        try
        {
            getStub().removeRelatedSubstitutes(child_item_uids, occurrence_threads_uids);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * A null line gives null, not an empty array. The line's uid is wrapped in a one-element array
     * because listRelatedSubstitutes takes a list.
     */
    public RelatedSubstituteComp[] getRelatedSubstitutes(TCComponentBOMLine bomLine)
      throws TCException
    {
        if (bomLine == null)
        {
            return null;
        }

        uidSeqValue_uHolder pList = new uidSeqValue_uHolder();
        uidSeqValue_uHolder pTypes = new uidSeqValue_uHolder();
        uidSeqValue_uHolder rList = new uidSeqValue_uHolder();
        uidSeqValue_uHolder rTypes = new uidSeqValue_uHolder();
        try
        {
            String[] bomLines = { bomLine.getUid() };
            getStub().listRelatedSubstitutes(bomLines, pList, pTypes, rList, rTypes);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        // Parents and substitutes are paired by position. The parent list must be at least as long
        // as the substitute list, and every substitute must resolve to a TCComponentItem.
        TCComponent[] pParents = getTCComponents(pList, pTypes);
        TCComponent[] rRelatedSub = getTCComponents(rList, rTypes);

        RelatedSubstituteComp[] relSubComp = new RelatedSubstituteComp[rRelatedSub.length];
        for (int index = 0; index < rRelatedSub.length; index++)
        {
            relSubComp[index] = new RelatedSubstituteComp(pParents[index], (TCComponentItem)rRelatedSub[index]);
        }
        return relSubComp;
    }

    /**
     * A null line gives null. Otherwise the stub's getOptionals result is resolved from the uid
     * and type unions and returned uncast.
     */
    public TCComponent[] getOptionalItems(TCComponentBOMLine bomLine)
      throws TCException
    {
        if (bomLine == null)
        {
            return null;
        }

        uidSeqValue_uHolder rList = new uidSeqValue_uHolder();
        uidSeqValue_uHolder rTypes = new uidSeqValue_uHolder();

        try
        {
            getStub().getOptionals(bomLine.getUid(), rList, rTypes);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        TCComponent[] rRelatedSub = getTCComponents(rList, rTypes);
        return rRelatedSub;
    }

    /**
     * Only the line is required. The item, revision and occurrence thread are each sent as a null
     * uid when absent.
     */
    void addOptional(TCComponentBOMLine bomline, TCComponentItem optionalitem, TCComponentItemRevision optionalitemrevision, TCComponent occThread)
      throws TCException
    {
        try
        {
            String itemUid = optionalitem == null ? null : optionalitem.getUid();
            String itemRevisionUid = optionalitemrevision == null ? null : optionalitemrevision.getUid();
            String occThreadUid = occThread == null ? null : occThread.getUid();

            getStub().addOptional(bomline.getUid(), itemUid, itemRevisionUid, occThreadUid);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Mirror of addOptional, with the same optional arguments.
     */
    void removeOptional(TCComponentBOMLine bomline, TCComponentItem optionalitem, TCComponentItemRevision optionalitemrevision, TCComponent occThread)
      throws TCException
    {
        try
        {
            String itemUid = optionalitem == null ? null : optionalitem.getUid();
            String itemRevisionUid = optionalitemrevision == null ? null : optionalitemrevision.getUid();
            String occThreadUid = occThread == null ? null : occThread.getUid();

            getStub().removeOptional(bomline.getUid(), itemUid, itemRevisionUid, occThreadUid);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns a two-element array: index 0 is the raw value array from the stub, and index 1 is
     * the context lines resolved from their uids. Before returning, it passes the requested names
     * and returned values to bomline.updateProperties.
     */
    public Object[] getPropertiesAndContexts(TCComponentBOMLine bomline, String[] props)
      throws TCException
    {
        stringValueSeq_tHolder values = new stringValueSeq_tHolder();
        uidSeq_tHolder contextBvrs = new uidSeq_tHolder();
        try {
            getStub().getPropertiesAndContexts(bomline.getUid(), props, values, contextBvrs);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        int len = contextBvrs.value.length;
        TCComponentBOMLine[] boms = new TCComponentBOMLine[len];
        for (int i=0; i<len; i++) {
            boms[i] = (TCComponentBOMLine)this.getComponentManager().getTCComponent(contextBvrs.value[i]);
        }
        bomline.updateProperties(props, values.value);
        return new Object[] { values.value, boms };
    }

    /**
     * thePart is optional and is sent as a null uid. The appearance line must be non-null, and the
     * result is resolved from the returned uid and type without a narrowing cast.
     */
    public TCComponent askAppearancePathNode(TCComponentBOMLine appearance, TCComponentBOMLine thePart)
      throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try
        {
            String partUid;
            if( thePart == null ) {
                partUid = null;
            } else {
                partUid = thePart.getUid();
            }
            getStub().askAppearancePathNode(appearance.getUid(), partUid, uid, type);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(uid, type);
    }

    // Lazily created policy that only asks for the line colour when pending-cut flags are saved
    private static String getPendingCutObjectPolicy()
    {
        // The service is looked up and the policy built only while the field is null. After that
        // the stored id is returned without contacting the service.
        if (policyForPendingCut == null)
        {
            IPropertyPolicyService policyService = OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);

            ObjectPropertyPolicy opp = new ObjectPropertyPolicy();
            opp.addType("BOMLine", new String[] { "bl_fg_colour_int_as_str" });
            policyForPendingCut = policyService.createPropertyPolicy(opp);
        }
        return policyForPendingCut;
    }

    /**
     * Saves the logical bl_is_pending_cut property for every line whose current value differs from
     * isPendingCut. The save runs under the narrow pending-cut policy, and each affected window is
     * refreshed once. Lines whose property is missing or already equal are skipped.
     */
    public void setPendingCut(TCComponentBOMLine[] bomlines, boolean isPendingCut)
            throws TCException
    {
        ArrayList boms = new ArrayList();
        ArrayList props = new ArrayList();
        HashSet bmvList = new HashSet();
        // The property is set locally before the save. Later, each changed line is paired with a
        // one-element property array at the same list index.
        for (TCComponentBOMLine bomline : bomlines) {
            TCProperty tcProp = bomline.getTCProperty("bl_is_pending_cut");
            if ((tcProp != null) && (tcProp.getLogicalValue() != isPendingCut))
            {
                boms.add(bomline);
                tcProp.setLogicalValueData(isPendingCut);
                props.add(new TCProperty[] { tcProp });
                // The HashSet keeps one entry per window. For example, three changed lines in two
                // windows give two change events, not three.
                bmvList.add(bomline.window());
            }
        }
        // When nothing differs, there is no server call, no policy change and no event.
        if (boms.isEmpty())
            return;
        IPropertyPolicyService policyService = OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
        try
        {
            // The policy is set right before the save and restored in finally, even when the save
            // throws. The narrowed policy therefore does not outlive this call.
            policyService.setPropertyPolicy(getPendingCutObjectPolicy());
            // The toArray calls keep boms[i] aligned with props[i]. The trailing false passes to
            // setPropertiesSet unchanged.
            setPropertiesSet((TCComponent[])boms.toArray(new TCComponent[boms.size()]), (TCProperty[][])props.toArray(new TCProperty[boms.size()][]), false);
        }
        catch (TCException e)
        {
            throw TCComponent.handleException(e);
        }
        finally
        {
            policyService.restorePropertyPolicy();
        }
        // Events fire only after the save and the policy restore, so listeners read the saved
        // state.
        for (TCComponentBOMWindow bvr : (HashSet<TCComponentBOMWindow>)bmvList)
            bvr.fireComponentChangeEvent();
    }

    /**
     * The five holders are passed as filled to BOMLineAbsOccIcDataObject, which resolves the uids
     * using this type's component manager.
     */
    public BOMLineAbsOccIcDataObject getAllAbsOccData(TCComponentBOMLine bomline)
      throws TCException
    {
        uidSeq_tHolder absOccData = new uidSeq_tHolder();
        uidValueSeq_tHolder absOccIces = new uidValueSeq_tHolder();
        uidValueSeq_tHolder qualBvrs = new uidValueSeq_tHolder();
        stringValueSeq_tHolder propNames = new stringValueSeq_tHolder();
        stringValueSeq_tHolder propValues = new stringValueSeq_tHolder();
        try
        {
            getStub().getAllAbsOccData(bomline.getUid(), absOccData, absOccIces, qualBvrs, propNames, propValues);
        }
        catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return new BOMLineAbsOccIcDataObject(absOccData, absOccIces, qualBvrs, propNames, propValues);
    }

    /**
     * Takes the variant management service path for one helper. A null helper, or one with no
     * generic line, returns null without a call. Any partial error becomes a TCException built by
     * SoaUtil. The new revision is returned, and also stored on the helper, only when exactly one
     * output comes back; otherwise the result is null.
     */
    public TCComponentItemRevision createVi(BOMLineCreateVIHelperObject createVIHelperObject)
            throws TCException {
        if ((createVIHelperObject != null) && (createVIHelperObject.genericBomLine != null)) {
            VariantManagement.CreateVIInput[] inputs = new VariantManagement.CreateVIInput[1];
            inputs[0] = new VariantManagement.CreateVIInput();
            inputs[0].genericBOMLine = createVIHelperObject.genericBomLine;
            inputs[0].linkVIToGenericItem = createVIHelperObject.isLinkedToGenericComponent;
            inputs[0].createOrSaveAsDescriptor = constructDescriptor(createVIHelperObject);

            VariantManagementService vmService = VariantManagementService.getService(this.getSession().getSoaConnection());
            VariantManagement.CreateVIResponse response = vmService.createVariantItem(inputs);

            // Partial errors are checked before any output is read, so a failed creation never
            // touches the helper.
            if (response.serviceData.sizeOfPartialErrors() > 0) {
                throw new TCException(SoaUtil.buildErrorMessage(response.serviceData));
            }

            if ((response.createVariantItemOutput != null) && (response.createVariantItemOutput.length == 1)) {
                createVIHelperObject.newVariantItemRevision = ((TCComponentItemRevision)response.createVariantItemOutput[0].newVariantItemRevision);
                return (TCComponentItemRevision)response.createVariantItemOutput[0].newVariantItemRevision;
            }
        }

        return null;
    }

    /**
     * Also needs viBomLine to be non-null. On a single output it records both the revision and
     * whether an existing variant item was found, ifFoundExistingVI, on the helper.
     */
    public TCComponentItemRevision createAndSubstitueVi(BOMLineCreateVIHelperObject createVIAndSubHelperObject) throws TCException {
        if ((createVIAndSubHelperObject != null) && (createVIAndSubHelperObject.genericBomLine != null) && (createVIAndSubHelperObject.viBomLine != null)) {
            VariantManagement.CreateAndSubsVIInput[] inputs = new VariantManagement.CreateAndSubsVIInput[1];
            inputs[0] = new VariantManagement.CreateAndSubsVIInput();
            inputs[0].genericBOMLine = createVIAndSubHelperObject.genericBomLine;
            inputs[0].viBOMLine = createVIAndSubHelperObject.viBomLine;
            inputs[0].linkVIToGenericItem = createVIAndSubHelperObject.isLinkedToGenericComponent;
            inputs[0].createOrSaveAsDescriptor = constructDescriptor(createVIAndSubHelperObject);
            inputs[0].findVIBeforeCreate = createVIAndSubHelperObject.findExistingVIBeforeCreate;

            VariantManagementService vmService = VariantManagementService.getService(this.getSession().getSoaConnection());
            VariantManagement.CreateAndSubsVIResponse response = vmService.createAndSubstituteVariantItem(inputs);

            if (response.serviceData.sizeOfPartialErrors() > 0) {
                throw new TCException(SoaUtil.buildErrorMessage(response.serviceData));
            }

            if ((response.createAndSubsOutputs != null) && (response.createAndSubsOutputs.length == 1)) {
                createVIAndSubHelperObject.ifFoundExistingVI = response.createAndSubsOutputs[0].isExistingVIFound;
                createVIAndSubHelperObject.newVariantItemRevision = ((TCComponentItemRevision)response.createAndSubsOutputs[0].newVariantItemRevision);
                return (TCComponentItemRevision)response.createAndSubsOutputs[0].newVariantItemRevision;
            }
        }
        return null;
    }

    /**
     * Batch form: it builds one input per helper in array order and sends them all in one service
     * call. The map, keyed by generic line, routes each output back to its helper. Two helpers
     * with the same generic line leave only the later one in the map, so both outputs land on it.
     * It returns true when at least one output arrives.
     */
    public boolean createVi(BOMLineCreateVIHelperObject[] helpers) throws TCException {
        HashMap map = new HashMap();

        VariantManagement.CreateVIInput[] inputs = new VariantManagement.CreateVIInput[helpers.length];
        // index starts at -1 and is pre-incremented, so the first helper fills inputs[0] and the
        // last fills inputs[helpers.length - 1].
        int index = -1;
        for (BOMLineCreateVIHelperObject helper : helpers) {
            inputs[(++index)] = new VariantManagement.CreateVIInput();
            inputs[index].genericBOMLine = helper.genericBomLine;
            inputs[index].linkVIToGenericItem = helper.isLinkedToGenericComponent;
            inputs[index].createOrSaveAsDescriptor = constructDescriptor(helper);
            map.put(helper.genericBomLine, helper);
        }
        VariantManagementService vmService = VariantManagementService.getService(this.getSession().getSoaConnection());
        VariantManagement.CreateVIResponse response = vmService.createVariantItem(inputs);

        if ((response.createVariantItemOutput != null) && (response.createVariantItemOutput.length > 0)) {
            for (VariantManagement.CreateVIOutput output : response.createVariantItemOutput) {
                BOMLineCreateVIHelperObject helper = (BOMLineCreateVIHelperObject)map.get(output.genericBOMLine);
                helper.newVariantItemRevision = ((TCComponentItemRevision)output.newVariantItemRevision);
            }
            return true;
        }
        return false;
    }

    /**
     * Batch create-and-substitute, routed like the createVi batch. Each output's found flag and
     * revision are written to the helper keyed by its generic line.
     */
    public boolean createAndSubstitueVi(BOMLineCreateVIHelperObject[] helpers) throws TCException {
        HashMap map = new HashMap();

        VariantManagement.CreateAndSubsVIInput[] inputs = new VariantManagement.CreateAndSubsVIInput[helpers.length];
        int index = -1;
        for (BOMLineCreateVIHelperObject item : helpers) {
            inputs[(++index)] = new VariantManagement.CreateAndSubsVIInput();
            inputs[index].genericBOMLine = item.genericBomLine;
            inputs[index].viBOMLine = item.viBomLine;
            inputs[index].linkVIToGenericItem = item.isLinkedToGenericComponent;
            inputs[index].findVIBeforeCreate = item.findExistingVIBeforeCreate;
            inputs[index].createOrSaveAsDescriptor = constructDescriptor(item);
            map.put(item.genericBomLine, item);
        }

        VariantManagementService vmService = VariantManagementService.getService(this.getSession().getSoaConnection());
        VariantManagement.CreateAndSubsVIResponse response = vmService.createAndSubstituteVariantItem(inputs);

        if ((response.createAndSubsOutputs != null) && (response.createAndSubsOutputs.length > 0)) {
            for (VariantManagement.CreateAndSubsVIOutput output : response.createAndSubsOutputs) {
                BOMLineCreateVIHelperObject helper = (BOMLineCreateVIHelperObject)map.get(output.genericBOMLine);
                helper.ifFoundExistingVI = output.isExistingVIFound;
                helper.newVariantItemRevision = ((TCComponentItemRevision)output.newVariantItemRevision);
            }
            return true;
        }
        return false;
    }

    /**
     * Chooses between two descriptor forms by the logical preference "PSECreateVISameType". When
     * it is true, the descriptor copies the generic line's revision with deep copy data and
     * overrides name, revision id and description. When it is false, it holds a single
     * ItemProperties built from the helper's own fields. A null helper gives null.
     */
    private VariantManagement.CreateOrSaveAsDescriptor constructDescriptor(BOMLineCreateVIHelperObject createVIHelperObject) throws TCException {
        if (createVIHelperObject != null) {
            VariantManagement.CreateOrSaveAsDescriptor descriptor = new VariantManagement.CreateOrSaveAsDescriptor();

            // The preference is read on every call, so changing it affects the next creation
            // without any reset.
            boolean addAsChild = this.getSession().getPreferenceService().getLogicalValue("PSECreateVISameType");
            if (addAsChild) {
                descriptor.bCreateOrSaveAsFlag = true;
                descriptor.saveAsIn = new VariantManagement.SaveAsIn();
                populateSaveAs(createVIHelperObject.genericBomLine, descriptor);
                // The revision-level description comes from the generic line's revision, while
                // name and revision id come from the helper.
                descriptor.saveAsIn.saveAsInput.stringProps.put("object_desc", createVIHelperObject.genericBomLine.getItemRevision()
                        .getProperty("object_desc"));
                descriptor.saveAsIn.saveAsInput.stringProps.put("object_name", createVIHelperObject.itemName);
                descriptor.saveAsIn.saveAsInput.stringProps.put("item_revision_id", createVIHelperObject.revisionId);

                // Only the first deep copy entry whose boName equals the generic item's type gets
                // the item id, name and description. The break stops at that match, and if no
                // entry matches, none is set.
                String itemType = createVIHelperObject.genericBomLine.getItem().getType();
                for (VariantManagement.DeepCopyData deepDataChild : descriptor.saveAsIn.deepCopyDatas) {
                    if (itemType.equals(deepDataChild.saveAsInput.boName)) {
                        deepDataChild.saveAsInput.stringProps.put("item_id", createVIHelperObject.itemId);
                        deepDataChild.saveAsInput.stringProps.put("object_name", createVIHelperObject.itemName);
                        deepDataChild.saveAsInput.stringProps.put("object_desc", createVIHelperObject.itemDesc);
                        break;
                    }
                }
            } else {
                // With the preference false, no deep copy data is built and the server receives
                // plain item properties instead.
                descriptor.bCreateOrSaveAsFlag = false;
                VariantManagement.ItemProperties[] itemProps = new VariantManagement.ItemProperties[1];
                itemProps[0] = new VariantManagement.ItemProperties();
                itemProps[0].clientId = createVIHelperObject.clientId;
                itemProps[0].description = createVIHelperObject.itemDesc;
                itemProps[0].itemId = createVIHelperObject.itemId;
                itemProps[0].name = createVIHelperObject.itemName;
                itemProps[0].revId = createVIHelperObject.revisionId;
                itemProps[0].type = createVIHelperObject.itemType;
                // A null unit of measure is sent as "". Otherwise the component's toString text is
                // used.
                itemProps[0].uom = (createVIHelperObject.uomComponent != null ? createVIHelperObject.uomComponent.toString() : "");

                // Extended attributes are copied only when the list is non-null and non-empty.
                // Otherwise the field keeps the value ItemProperties was constructed with.
                if ((createVIHelperObject.extAttribs != null) && (createVIHelperObject.extAttribs.size() != 0))
                    itemProps[0].extendedAttributes = ((VariantManagement.ExtendedAttributes[])createVIHelperObject.extAttribs.toArray(itemProps[0].extendedAttributes));

                descriptor.properties = new VariantManagement.ItemProperties[1];
                descriptor.properties[0] = new VariantManagement.ItemProperties();
                descriptor.properties[0] = itemProps[0];
            }

            return descriptor;
        }

        return null;
    }

    /**
     * Targets the generic line's item revision and names its type as the save-as type. It asks the
     * operation descriptor service for "SaveAs" deep copy data on that revision. The entries are
     * converted only when the response map holds exactly one key and that key is the target;
     * otherwise deepCopyDatas is left as constructed.
     */
    private void populateSaveAs(TCComponentBOMLine object, VariantManagement.CreateOrSaveAsDescriptor descriptor) throws TCException {
        descriptor.saveAsIn.targetObject = object.getItemRevision();
        descriptor.saveAsIn.saveAsInput.boName = object.getItemRevision().getType();

        OperationDescriptor.DeepCopyDataInput deepCopyDataIn = new OperationDescriptor.DeepCopyDataInput();
        deepCopyDataIn.operation = "SaveAs";
        deepCopyDataIn.object = descriptor.saveAsIn.targetObject;
        OperationDescriptor.DeepCopyDataInput[] deepCopyDataIns = { deepCopyDataIn };
        OperationDescriptorService ods = OperationDescriptorService.getService(this.getSession().getSoaConnection());
        OperationDescriptor.GetDeepCopyDataResponse deepCopyDataResponse = ods.getDeepCopyData(deepCopyDataIns);

        if ((deepCopyDataResponse.deepCopyInfoMap.size() == 1) && (deepCopyDataResponse.deepCopyInfoMap.containsKey(descriptor.saveAsIn.targetObject))) {
            com.teamcenter.services.loose.core._2011_06.OperationDescriptor.DeepCopyData[] deepCopyDatas = deepCopyDataResponse.deepCopyInfoMap.get(descriptor.saveAsIn.targetObject);
            descriptor.saveAsIn.deepCopyDatas = extractDeepCopyData(deepCopyDatas);
        }
    }

    /**
     * Converts each entry into the variant management form, keeping length and order. Children are
     * converted recursively, depth first. After the save-as input is copied, its boName is
     * overwritten with the attached object's type, so an entry's name follows the object rather
     * than the source input.
     */
    private VariantManagement.DeepCopyData[] extractDeepCopyData(com.teamcenter.services.loose.core._2011_06.OperationDescriptor.DeepCopyData[] deepCopyDatas)
    {
        VariantManagement.DeepCopyData[] deepCopyDatasRet = new VariantManagement.DeepCopyData[deepCopyDatas.length];
        int j = 0;
        for (com.teamcenter.services.loose.core._2011_06.OperationDescriptor.DeepCopyData relatedDataObj : deepCopyDatas) {
            VariantManagement.DeepCopyData input = new VariantManagement.DeepCopyData();
            input.attachedObject = relatedDataObj.attachedObject;
            input.copyAction = relatedDataObj.copyAction;
            input.copyRelations = relatedDataObj.copyRelations;
            input.isRequired = relatedDataObj.isRequired;
            input.isTargetPrimary = relatedDataObj.isTargetPrimary;
            input.propertyName = relatedDataObj.propertyName;
            input.propertyType = relatedDataObj.propertyType;
            input.saveAsInputTypeName = relatedDataObj.saveAsInputTypeName;
            input.saveAsInput = extractSaveAsInput(relatedDataObj.saveAsInput);
            input.saveAsInput.boName = ((TCComponent)relatedDataObj.attachedObject).getType();
            input.childDeepCopyData = extractDeepCopyData(relatedDataObj.childDeepCopyData);
            deepCopyDatasRet[(j++)] = input;
        }
        return deepCopyDatasRet;
    }

    /**
     * Copies each field by plain assignment, so the property maps and arrays are shared, not
     * duplicated. The string puts made in constructDescriptor therefore also change the maps
     * inside the getDeepCopyData response.
     */
    private VariantManagement.SaveAsInput extractSaveAsInput(com.teamcenter.services.loose.core._2011_06.OperationDescriptor.SaveAsInput saveAsInput) {
        VariantManagement.SaveAsInput saveAsInputRet = new VariantManagement.SaveAsInput();

        saveAsInputRet.boName = saveAsInput.boName;
        saveAsInputRet.boolArrayProps = saveAsInput.boolArrayProps;
        saveAsInputRet.boolProps = saveAsInput.boolProps;
        saveAsInputRet.dateArrayProps = saveAsInput.dateArrayProps;
        saveAsInputRet.dateProps = saveAsInput.dateProps;
        saveAsInputRet.intArrayProps = saveAsInput.intArrayProps;
        saveAsInputRet.intProps = saveAsInput.intProps;
        saveAsInputRet.stringArrayProps = saveAsInput.stringArrayProps;
        saveAsInputRet.stringProps = saveAsInput.stringProps;
        saveAsInputRet.doubleArrayProps = saveAsInput.doubleArrayProps;
        saveAsInputRet.doubleProps = saveAsInput.doubleProps;
        saveAsInputRet.floatArrayProps = saveAsInput.floatArrayProps;
        saveAsInputRet.floatProps = saveAsInput.floatProps;
        saveAsInputRet.tagArrayProps = saveAsInput.tagArrayProps;
        saveAsInputRet.tagProps = saveAsInput.tagProps;

        return saveAsInputRet;
    }

    /**
     * Holds lines that differ, with the flag array exactly as the stub returned it. The private
     * constructor means only the outer type builds it.
     */
    public static class BOMCompareDiffObject
    {
        public TCComponentBOMLine[] diffLines;
        public int[] diffFlags;

        private BOMCompareDiffObject(TCComponentBOMLine[] sourceLines, longSeq_tHolder diffFlags)
        {
            this.diffLines = sourceLines;
            this.diffFlags = diffFlags.value;
        }
    }

    /**
     * A two-slot array: index 0 holds source lines and index 1 target lines, as filled by
     * bomCompareListBomlines.
     */
    public static class BOMCompareListBomlinesObject
    {
        public TCComponent[][] bomLines = new TCComponent[2][];

        private BOMCompareListBomlinesObject(TCComponent[] sourceLines, TCComponent[] targetLines)
        {
            this.bomLines[0] = sourceLines;
            this.bomLines[1] = targetLines;
        }
    }

    /**
     * name comes from the stub's names sequence and displayName from the matching description at
     * the same index.
     */
    public static class BOMCompareMode
    {
        public String name;
        public String displayName;

        private BOMCompareMode(String name, String displayName)
        {
            this.name = name;
            this.displayName = displayName;
        }
    }

    /**
     * Keeps the report lines and the compared uids exactly as the stub returned them. compareItems
     * stays as raw uid strings rather than components.
     */
    public static class BOMCompareReportObject
    {
        public String[] reportLines;
        public String[] compareItems;

        private BOMCompareReportObject(stringSeq_tHolder reportLines, uidSeq_tHolder uids, String encoding)
          throws TCException
        {
            try
            {
                this.reportLines = reportLines.value;
                this.compareItems = uids.value;
            }
            catch (Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
        }
    }

    /**
     * A non-static inner class, because its constructor resolves uids through the enclosing type's
     * component manager. The entry count comes from absOccData, and the other two holders are read
     * at the same indexes. The absOccIces array has the runtime type
     * TCComponentIncrementalChangeElement[], so each resolved entry must be one or the store
     * throws ArrayStoreException.
     */
    public class BOMLineAbsOccIcDataObject
    {
        public TCComponent[] absOccData;
        public TCComponent[] absOccIces;
        public TCComponent[] qualBvrs;
        public String[] propNames;
        public String[] propValues;

        private BOMLineAbsOccIcDataObject(uidSeq_tHolder absOccDataHolder, uidValueSeq_tHolder absOccIcesHolder, uidValueSeq_tHolder qualBvrsHolder, stringValueSeq_tHolder propNamesHolder, stringValueSeq_tHolder propValuesHolder)
          throws TCException
        {
            int len = absOccDataHolder.value.length;
            this.absOccData = new TCComponent[len];
            this.absOccIces = new TCComponentIncrementalChangeElement[len];
            this.qualBvrs = new TCComponent[len];

            for (int i = 0; i < len; i++) {
                this.absOccData[i] = TCComponentBOMLineType.this.getComponentManager().getTCComponent(absOccDataHolder.value[i]);
                this.absOccIces[i] = TCComponentBOMLineType.this.getComponentManager().getTCComponent(absOccIcesHolder.value[i]);
                this.qualBvrs[i] = TCComponentBOMLineType.this.getComponentManager().getTCComponent(qualBvrsHolder.value[i]);
            }
            this.propNames = propNamesHolder.value;
            this.propValues = propValuesHolder.value;
        }
    }

    /**
     * Carries the inputs for the variant item creation methods. constructDescriptor and the
     * service inputs read genericBomLine, viBomLine and the item fields. newVariantItemRevision
     * and ifFoundExistingVI are written back after a successful call.
     */
    public static class BOMLineCreateVIHelperObject
    {
        public TCComponentBOMLine genericBomLine;
        public String itemId;
        public ArrayList extAttribs;
        public TCComponent uomComponent;
        public String clientId;
        public String itemDesc;
        public String itemName;
        public String revisionId;
        public String itemType;
        public boolean isLinkedToGenericComponent;
        public TCComponentBOMLine viBomLine;
        public boolean findExistingVIBeforeCreate;
        public TCComponentItemRevision newVariantItemRevision;
        public boolean ifFoundExistingVI;
    }
}
