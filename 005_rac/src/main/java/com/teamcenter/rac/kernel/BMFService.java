package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.tc.kernel.icctstubs.BooleanHolder;
import com.teamcenter.tc.kernel.icctstubs.ICCTBMFService;
import com.teamcenter.tc.kernel.icctstubs.ICCTBMFServiceHelper;
import com.teamcenter.tc.kernel.icctstubs.IntHolder;
import com.teamcenter.tc.kernel.icctstubs.ObjectReference;
import com.teamcenter.tc.kernel.icctstubs.bmfExtensionDescDetailSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.bmfExtensionDescDetail_s;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.longSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.stringSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.uidSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.uidValue_u;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * BMFService can be used to get BandManager operations
 */
public class BMFService extends AbstractTCService
{

    static final String KEY = "BMF_SERVICE";

    private static final Logger logger = Logger.getLogger(BMFService.class);

    static
    {
        // This only ever raises the level to DEBUG when the "bmf" debug switch is on. It never
        // lowers a level that log4j configuration has already set.
        if (!logger.isDebugEnabled() && Debug.isOn("bmf"))
            logger.setLevel(Level.DEBUG);
    }

    @Override
    protected Object fetchStub()
    {
        ICCTBMFService bmfStub = null;

        TCSession ssn = getSession();
        // The stub reference is cached on the session under KEY. When nothing is cached, fetchStub
        // returns null and no narrowing is attempted.
        ObjectReference objRef = ssn.getCachedServiceStub(KEY);

        if (objRef != null)
        {
            bmfStub = (ICCTBMFServiceHelper.narrow(ssn, objRef));
        }

        return (Object) bmfStub;
    }

    /** protected method to return the stub. */
    @Override
    protected ICCTBMFService getStub()

    {
        // The cast holds because fetchStub only ever yields an ICCTBMFService or null.
        return (ICCTBMFService) super.getStub();
    }

    /**
     * Returns all the band manager operations available for the model-object type passed as argument.
     * 
     * @param type
     *            The name of the model-object type for which operations are required.This is a required argument.
     * @return BMFOperation[ ] An array of BMFOperation objects.
     */
    public BMFOperation[] getBMOperationsForType(String type) throws TCException
    {

        BMFOperation[] operations = null;
        uidSeqValue_uHolder opUids = null;
        stringSeqValue_uHolder opNames = null;
        stringSeqValue_uHolder messageNames = null;
        String[] uids = null;
        String[] names = null;
        String[] Types = null;

        try
        {
            opUids = new uidSeqValue_uHolder();
            opNames = new stringSeqValue_uHolder();
            messageNames = new stringSeqValue_uHolder();

            String encoding = getEncodingName();

            // Strings are sent as bytes in the session's encoding name. A null type throws before
            // the call and is reported through handleException.
            getStub().getBMOperationsForType(type.getBytes(encoding), opUids, opNames, messageNames);

            uids = SequenceHelper.toUidArray(opUids);
            names = SequenceHelper.toStringArray(opNames);
            Types = SequenceHelper.toStringArray(messageNames);

            // When the uid conversion yields null, the method returns null, not an empty array, so
            // callers must check for both.
            if (uids != null)
            {
                int siz = uids.length;
                operations = new BMFOperation[siz];

                for (int ii = 0; ii < siz; ii++)
                {
                    // names and Types are indexed by the uid position and must be at least as long
                    // as the uid array.
                    operations[ii] = new BMFOperation(uids[ii], names[ii], Types[ii]);
                    operations[ii].setUid(uids[ii]);
                    operations[ii].setMsgName(names[ii]);
                }
            }

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            // handleException returns the exception to throw. The throw keeps the compiler from
            // requiring a return after the catch.
            throw handleException(ex);
        }

        return operations;
    }

    /**
     * Returns all the band manager operations available for a property of a model-object type. Returns a list of zero or more
     * BMOperation objects.
     * 
     * @param type
     *            The name of the model-object type whose property operations are required.This is a required argument.
     * @param macro
     *            The name of the property whose operations are required.This is a required argument.
     * @return BMFOperation[ ] An array of BMFOperation objects [ ].
     */
    public BMFOperation[] getBMOperationsForProperty(String type, String macro) throws TCException
    {
        BMFOperation[] operations = null;
        uidSeqValue_uHolder opUids = null;
        stringSeqValue_uHolder opNames = null;
        stringSeqValue_uHolder messageNames = null;
        String[] uids = null;
        String[] names = null;
        String[] messageTypes = null;

        try
        {
            opUids = new uidSeqValue_uHolder();
            opNames = new stringSeqValue_uHolder();
            messageNames = new stringSeqValue_uHolder();

            String encoding = getEncodingName();

            getStub().getBMOperationsForProperty(type.getBytes(encoding), macro.getBytes(encoding), opUids, opNames,
                    messageNames);

            uids = SequenceHelper.toUidArray(opUids);
            names = SequenceHelper.toStringArray(opNames);
            messageTypes = SequenceHelper.toStringArray(messageNames);

            // When the uid conversion yields null, the method returns null, not an empty array.
            if (uids != null)
            {
                int siz = uids.length;
                operations = new BMFOperation[siz];

                for (int ii = 0; ii < siz; ii++)
                {
                    // Every returned operation carries the property name passed in, in addition to
                    // the server's uid, name and message type.
                    operations[ii] = new BMFOperation(uids[ii], names[ii], messageTypes[ii], macro);
                    operations[ii].setUid(uids[ii]);
                    operations[ii].setMsgName(names[ii]);

                }
            }

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {

            throw handleException(ex);
        }
        return operations;
    }

    /**
     * Returns all the Extension Points for a band manager operation.
     * 
     * @param operation
     *            The name of the operation.
     * @return BMFExtensionPoint[ ] An array of objects of class BMFExtensionPoint.
     */
    public BMFExtensionPoint[] getExtensionPointsForOperation(String operation) throws TCException
    {
        BMFExtensionPoint[] extensionPoints = null;
        uidSeqValue_uHolder extensionuids = null;
        stringSeqValue_uHolder extensionNames = null;
        longSeqValue_uHolder extensionTypes = null;
        stringSeqValue_uHolder extensionDerivedFromTypenames = null;
        String[] exuids = null;
        String[] exextensionNames = null;
        int[] exextensionTypes = null;
        String[] derivedFromTypeNames = null;

        try
        {
            extensionuids = new uidSeqValue_uHolder();
            extensionNames = new stringSeqValue_uHolder();
            extensionTypes = new longSeqValue_uHolder();
            extensionDerivedFromTypenames = new stringSeqValue_uHolder();
            String encoding = getEncodingName();

            // The holders follow the stub's parameter order: derived-from type names come ahead of
            // the long type sequence, not in the order the locals are declared.
            getStub().getExtensionPointsForOperation(operation.getBytes(encoding), extensionuids, extensionNames,
                    extensionDerivedFromTypenames, extensionTypes);

            exuids = SequenceHelper.toUidArray(extensionuids);
            exextensionNames = SequenceHelper.toStringArray(extensionNames);
            // The type sequence is read straight from the holder value rather than through
            // SequenceHelper. A null value throws here and is reported through handleException
            // like any other failure.
            exextensionTypes = extensionTypes.value.seqValue();
            derivedFromTypeNames = SequenceHelper.toStringArray(extensionDerivedFromTypenames);

            if (exuids != null)
            {
                int siz = exuids.length;
                extensionPoints = new BMFExtensionPoint[siz];
                for (int ii = 0; ii < siz; ii++)
                {
                    // The four result arrays are indexed in parallel by position. Each must hold
                    // at least as many entries as the uid array, or the loop throws and the whole
                    // call fails.
                    extensionPoints[ii] = new BMFExtensionPoint(exuids[ii], exextensionNames[ii]);
                    extensionPoints[ii].setUid(exuids[ii]);
                    extensionPoints[ii].setName(exextensionNames[ii]);
                    extensionPoints[ii].setType(exextensionTypes[ii]);
                    extensionPoints[ii].setDerievedFromTypeName(derivedFromTypeNames[ii]);

                }
            }

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }
        return extensionPoints;
    }

    /**
     * Returns the details of the current extension-descriptor list available at the specified extension point.
     * 
     * @param uid
     *            The uid of the extension point whose details are required
     * 
     * @return BMFExtensionPoint The extension point whose details are required
     */
    public BMFExtensionPoint getExtensionPointDetails(String uid) throws TCException
    {
        BMFExtensionPoint extensionPoint = new BMFExtensionPoint();
        bmfExtensionDescDetailSeq_tHolder desptnhoder = null;
        try
        {
            stringValue_uHolder name = new stringValue_uHolder();
            IntHolder type = new IntHolder();
            BooleanHolder overridable = new BooleanHolder();
            stringValue_uHolder macroClass = new stringValue_uHolder();
            desptnhoder = new bmfExtensionDescDetailSeq_tHolder();
            BooleanHolder external = new BooleanHolder();
            bmfExtensionDescDetail_s[] descriptions = null;

            if (logger.isDebugEnabled())
            {
                logger.debug("Getting extension point details for uid " + uid);
            }

            String encoding = getEncodingName();

            getStub().getExtensionPointDetails(uid.getBytes(encoding), name, type, overridable, macroClass, desptnhoder,
                    external);

            extensionPoint.setName(SequenceHelper.toString(name));
            extensionPoint.setType(type.value);
            extensionPoint.setOverridable(overridable.value);
            extensionPoint.setTypeName(SequenceHelper.toString(macroClass));

            descriptions = desptnhoder.value;
            // The descriptor list is sized from the holder. A null holder value throws and fails
            // the call through handleException.
            BMFExtensionDescriptor[] extensions = new BMFExtensionDescriptor[descriptions.length];

            for (int ii = 0; ii < descriptions.length; ii++)
            {
                extensions[ii] = new BMFExtensionDescriptor();

                String condition = SequenceHelper.toString(descriptions[ii].condition);
                String extnTag = SequenceHelper.toString(descriptions[ii].extntag);
                String[] params = SequenceHelper.toStringArray(descriptions[ii].params);
                String parentClassTag = SequenceHelper.toString(descriptions[ii].parentClasstag);
                String desctag = SequenceHelper.toString(descriptions[ii].desctag);

                // Each descriptor costs a further server round trip to fetch its extension, keyed
                // by the descriptor's extension tag. One failed lookup fails the whole call, and
                // no partly filled extension point is returned.
                BMFExtension extension = getExtensionDetails(extnTag);

                // The descriptor's own uid comes from desctag. The extension tag is used only for
                // the lookup above.
                extensions[ii].setUid(desctag);
                extensions[ii].setBmfExtension(extension);
                extensions[ii].setArgs(params);
                extensions[ii].setPriority(descriptions[ii].priority);
                extensions[ii].setParentClassUid(parentClassTag);
                extensions[ii].setCondition(condition);
            }

            extensionPoint.setExtnDescriptorList(extensions);

            return extensionPoint;

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }
    }

    /**
     * Removes an extension and its extension-descriptor from the specified operation and the specified extension point.
     * 
     * @param op
     *            The name of the operation
     * @param xtnPt
     *            The extension point from which the extension is removed
     * @param xtnDesc
     *            The extension descriptor to be removed
     */

    public void removeExtensionFromExtenPnt(String op, BMFExtensionPoint xtnPt, BMFExtensionDescriptor xtnDesc)
            throws TCException
    {
        try
        {
            bmfExtensionDescDetail_s desc = convertDescToStruct(xtnDesc);

            String encoding = getEncodingName();

            // The extension point is identified to the server by its uid, not its name, so xtnPt
            // must already carry a uid.
            getStub().removeExtensionFromExtenPnt(op.getBytes(encoding), xtnPt.getUid().getBytes(encoding), desc);

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }

    }

    /**
     * Inserts an extension and its extension-descriptor into the specified extension point of the specified operation.
     * 
     * @param String
     *            op The name of the operation
     * @param BMFExtensionPoint
     *            xtnPt The extension point where the extension has to be added
     * @param BMFExtensionDescriptor
     *            xtnDesc The extension descriptor to be inserted
     * @param int pos
     *            The position where the extensionDescriptor has to be added
     */
    public void insertExtension(String op, BMFExtensionPoint xtnPt, BMFExtensionDescriptor xtnDesc, int pos)
            throws TCException
    {

        try
        {
            bmfExtensionDescDetail_s desc = convertDescToStruct(xtnDesc);

            String encoding = getEncodingName();

            stringSeqValue_u params = new stringSeqValue_u();
            params.seqValue(SequenceHelper.toByteSequenceArray(xtnDesc.getArgs()));

            if (logger.isDebugEnabled())
                logger.debug("ExtensionPoint to server is  " + xtnPt.getUid());

            // pos is passed to the server unchanged. Its valid range is enforced there, not here.
            getStub().insertExtension(op.getBytes(encoding), xtnPt.getUid().getBytes(encoding), desc, pos);

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }

    }

    /**
     * Updates an extension descriptor by changing the values of its arguments.
     * 
     * @param String
     *            type The name of the type to which the extension is attached
     * @param String
     *            macro The macro of the extension point
     * @param BMFExtensionDescriptor
     *            extensionDescriptor The modified value of the extension decriptor
     */

    public void updateExtensionPointDesc(String type, String macro, BMFExtensionDescriptor extensionDescriptor)
            throws TCException
    {

        try
        {
            // The descriptor is identified on the server by its uid within the struct. type and
            // macro locate the extension point.
            bmfExtensionDescDetail_s desc = convertDescToStruct(extensionDescriptor);

            String encoding = getEncodingName();

            getStub().updateExtensionPointDesc(type.getBytes(encoding), macro.getBytes(encoding), desc);

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }
    }

    /**
     * Returns extensions available to be attached to the extension point of operations associated with type objects and its
     * subtypes.
     * 
     * @param String
     *            type The name of type
     * @param String
     *            op The name of the operation
     * @param int position The position in the list to which the extension is to be added
     * 
     * @return BMFExtension[ ] An array of extensions.
     */
    public BMFExtension[] getAvailableExtensForType(String type, String operation, int position) throws TCException
    {
        BMFExtension[] extensions = null;
        uidSeqValue_uHolder uids = null;
        stringSeqValue_uHolder names = null;
        String[] extnl_uids = null;
        String[] extnl_names = null;

        try
        {
            uids = new uidSeqValue_uHolder();
            names = new stringSeqValue_uHolder();
            String encoding = getEncodingName();

            // position is passed to the server unchanged. The result can depend on where in the
            // descriptor list the extension would go.
            getStub().getAvailableExtensForType(type.getBytes(encoding), operation.getBytes(encoding), position, uids,
                    names);

            extnl_uids = SequenceHelper.toUidArray(uids);
            extnl_names = SequenceHelper.toStringArray(names);

            // When the uid conversion yields null, null is returned, not an empty array. Names are
            // matched to uids by index.
            if (extnl_uids != null)
            {
                int siz = extnl_uids.length;
                extensions = new BMFExtension[siz];

                for (int ii = 0; ii < siz; ii++)
                {
                    extensions[ii] = new BMFExtension();

                    extensions[ii].setUid(extnl_uids[ii]);
                    extensions[ii].setName(extnl_names[ii]);

                }
            }

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }

        return extensions;
    }

    /**
     * Returns extensions available to be attached to a macro extension point of operations associated with properties of type
     * objects and its subtypes.
     * 
     * @param String
     *            type The name of the type
     * @param String
     *            op The name of the operation
     * @param String
     *            macro The macro of the extension point
     * @param int position The position in the list to which the extension is to be added
     * 
     * @return BMFExtension[ ] An array of extensions.
     */
    public BMFExtension[] getAvailableExtensForProperty(String type, String operation, String macro, int position)
            throws TCException
    {
        BMFExtension[] extensions = null;
        uidSeqValue_uHolder uids = null;
        stringSeqValue_uHolder names = null;
        String[] extnl_uids = null;
        String[] extnl_names = null;
        try
        {
            uids = new uidSeqValue_uHolder();
            names = new stringSeqValue_uHolder();
            String encoding = getEncodingName();

            getStub().getAvailableExtensForProperty(type.getBytes(encoding), operation.getBytes(encoding),
                    macro.getBytes(encoding), position, uids, names);
            extnl_uids = SequenceHelper.toUidArray(uids);
            extnl_names = SequenceHelper.toStringArray(names);
            // When the uid conversion yields null, null is returned, not an empty array. Names are
            // matched to uids by index.
            if (extnl_uids != null)
            {
                int siz = extnl_uids.length;
                extensions = new BMFExtension[siz];

                for (int ii = 0; ii < siz; ii++)
                {
                    extensions[ii] = new BMFExtension();

                    extensions[ii].setUid(extnl_uids[ii]);
                    extensions[ii].setName(extnl_names[ii]);

                }
            }

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }

        return extensions;
    }

    /**
     * Deletes an extension.
     * 
     * @param String
     *            uid The uid of the extension
     */

    public void deleteExtension(String uid) throws TCException
    {
        try
        {
            String encoding = getEncodingName();
            getStub().deleteExtension(uid.getBytes(encoding));

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }
    }

    /**
     * Returns information relating to an extension.
     * 
     * @param String
     *            uid The uid of the extension
     * 
     * @return BMFExtension extension The extension
     */
    public BMFExtension getExtensionDetails(String uid) throws TCException
    {
        BMFExtension extension = null;

        try
        {
            stringSeqValue_uHolder params = new stringSeqValue_uHolder();
            stringSeqValue_uHolder languages = new stringSeqValue_uHolder();
            stringValue_uHolder name = new stringValue_uHolder();
            stringValue_uHolder libname = new stringValue_uHolder();
            IntHolder ltypeHolder = new IntHolder();
            BooleanHolder external = new BooleanHolder();
            String encoding = getEncodingName();

            getStub().getExtensionDetails(uid.getBytes(encoding), name, libname, ltypeHolder, external, params, languages);

            String[] ltypes = SequenceHelper.toStringArray(languages);
            String[] prms = SequenceHelper.toStringArray(params);
            String nme = SequenceHelper.toString(name.value);
            String lname = SequenceHelper.toString(libname.value);

            extension = new BMFExtension();

            // The uid passed in is stored as given. The server does not echo it back.
            extension.setUid(uid);
            extension.setName(nme);
            extension.setLibName(lname);
            extension.setLangType(ltypeHolder.value);
            extension.setArgDefs(prms);
            extension.setValidity(ltypes);
            extension.setExternal(external.value);

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }
        return extension;
    }

    /**
     * Creates an extension that may be attached at extension points of the specified operation associated with objects of the
     * specified type and its subtypes.
     * 
     * @param String
     *            op The name of the operation
     * @param String
     *            extnName The name of the extension
     * @param int langType The language type of the extension
     * @param String[] langTypeStrings The language types for which the extension is valid
     * @param String [ ] paramDefinitions The arguments of the extension
     * 
     * @return String The uid of the extension
     */

    public String createExtension(String op, String extnName, int langType, String[] langTypeStrings, String[] paramDefinitions)
            throws TCException
    {
        String uid = null;
        try
        {
            String encoding = getEncodingName();
            stringSeqValue_u seqvalue = new stringSeqValue_u();
            // Parameter definitions and language types are sent as separate string sequences. The
            // stub takes the language types first.
            SequenceHelper.setStringArray(seqvalue, paramDefinitions);

            stringSeqValue_u types = new stringSeqValue_u();
            SequenceHelper.setStringArray(types, langTypeStrings);

            byteSeq_tHolder uuid = new byteSeq_tHolder();
            getStub().createExtension(op.getBytes(encoding), extnName.getBytes(encoding), langType, types, seqvalue, uuid);

            // The new extension's uid comes back as raw bytes in the holder and is turned into a
            // String here.
            uid = SequenceHelper.toString(uuid.value);

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }
        return uid;
    }

    /**
     * Returns all extensions available for use in BMF user-exit extension points.
     * 
     * @param int xtntype The type of extension; not used, type 3 is always requested
     * 
     * @return BMFExtension[ ] An array of extensions, or null if none are available
     */
    public BMFExtension[] getAllExtensions(int xtntype) throws TCException
    {
        BMFExtension[] extensions = null;
        uidSeqValue_uHolder uids = null;
        stringSeqValue_uHolder names = null;
        String[] exuids = null;
        String[] exnames = null;

        try
        {
            uids = new uidSeqValue_uHolder();
            names = new stringSeqValue_uHolder();
            // The xtntype argument is ignored. The constant 3 is always sent to the server.
            getStub().getAllExtensions(3, uids, names);

            exuids = SequenceHelper.toUidArray(uids);
            exnames = SequenceHelper.toStringArray(names);

            // When the uid conversion yields null, the method returns null, not an empty array.
            if (exuids != null)
            {
                int siz = exuids.length;
                extensions = new BMFExtension[siz];

                for (int ii = 0; ii < siz; ii++)
                {
                    extensions[ii] = new BMFExtension();

                    extensions[ii].setUid(exuids[ii]);
                    extensions[ii].setName(exnames[ii]);

                }
            }

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }

        return extensions;
    }

    /**
     * Updates the details of an extension.
     * 
     * @param String
     *            uid The uid of the extension
     * @param String
     *            type The type to which the extension is attached
     * @param String
     *            extnName The name of the extension
     * @param int langType The language type of the extension
     * @param String[ ] extnArgDefs The arguments of the extension
     * @param int xtnLangType Not used
     * @param String[ ] validTypes The language types for which the extension is valid
     */

    public void updateExtensionDetails(String uid, String type, String extnName, int langType, String[] extnArgDefs,
            int xtnLangType, String[] validTypes) throws TCException
    {
        try
        {
            String encoding = getEncodingName();
            stringSeqValue_u argDefs = new stringSeqValue_u();
            // A null or empty array leaves the sequence value unset instead of setting an empty
            // one. xtnLangType is not sent to the server.
            if (extnArgDefs != null && extnArgDefs.length > 0)
                argDefs.seqValue(SequenceHelper.toByteSequenceArray(extnArgDefs));

            stringSeqValue_u langtypes = new stringSeqValue_u();
            if (validTypes != null && validTypes.length > 0)
                langtypes.seqValue(SequenceHelper.toByteSequenceArray(validTypes));

            getStub().updateExtensionDetails(uid.getBytes(encoding), type.getBytes(encoding), extnName.getBytes(encoding),
                    langType, langtypes, argDefs);

        } catch (Exception ex) // call the super-class's exception handler
                                // method
        {
            throw handleException(ex);
        }
    }

    /**
     * Builds the stub struct for one descriptor. desc and its BMF extension must be non-null. No
     * try block is used, so a failure here surfaces through the caller's own catch: rethrown in
     * some callers, only logged in the create operations.
     */
    public bmfExtensionDescDetail_s convertDescToStruct(BMFExtensionDescriptor desc)
    {
        bmfExtensionDescDetail_s handle = new bmfExtensionDescDetail_s();

        // Convert bmfExtensionDescriptor to a struct-type

        // convert relevant attributes of extension-descriptor class to uid, int
        // and string sequences
        uidValue_u extuid = SequenceHelper.toUidValue(desc.getBmfExtension().getUid());

        stringSeqValue_u params = new stringSeqValue_u();
        // The arguments are sent as a sequence of byte sequences, one per argument string, in the
        // descriptor's order.
        params.seqValue(SequenceHelper.toByteSequenceArray(desc.getArgs()));

        uidValue_u descuid = SequenceHelper.toUidValue(desc.getUid());
        stringValue_u condition = SequenceHelper.toStringValue(desc.getCondition());

        handle.extntag = extuid;
        handle.params = params;
        handle.condition = condition;
        handle.parentClasstag = SequenceHelper.toUidValue(desc.getParentClassUid());
        // Priority is read from the descriptor field directly, not through a getter.
        handle.priority = desc.priority;
        handle.desctag = descuid;

        return handle;
    }

    /**
     * Creates an operation to attach at extension-points associated with objects of the specified type, which may have
     * associated subtypes. An operation has a name and a list of extension-descriptor objects.
     * 
     * @param String
     *            type - The business-modeler type to associate with.
     * @param String
     *            opName -The band-manager operation to associate with.
     * @param int langType - The language type to associate with.
     * @param BMFExtensionDescriptor[
     *            ] extensionDescriptors The extension-descriptors available at the extension-points of the operation.
     * 
     * @return BMFOperation
     */

    public BMFOperation createBMOperationsForType(String type, String opName, int langType,
            BMFExtensionDescriptor[] extensionDescriptors)
    {
        BMFOperation operation = new BMFOperation();

        // The descriptor array must be non-null. Its length is read before the try, so a null
        // array throws straight to the caller instead of being logged.
        bmfExtensionDescDetail_s[] descriptorStruct = new bmfExtensionDescDetail_s[extensionDescriptors.length];
        byteSeq_tHolder holder = new byteSeq_tHolder();
        try
        {
            // Convert the bmfExtensionDescriptorclass to struct
            for (int jj = 0; jj < extensionDescriptors.length; jj++)
            {
                descriptorStruct[jj] = convertDescToStruct(extensionDescriptors[jj]);
            }

            String encoding = getEncodingName();
            getStub().createBMOperationsForType(type.getBytes(encoding), opName.getBytes(encoding), langType,
                    descriptorStruct, holder);

            // The returned operation carries only the uid the server created. Name and descriptors
            // are not copied onto it.
            operation.setUid(SequenceHelper.toString(holder.value));
        } catch (Exception ex)
        {
            // Failures are logged and swallowed, so the caller gets an operation whose uid was
            // never set rather than an exception.
            logger.error(ex.getClass().getName(), ex);
        }

        return operation;
    }

    /**
     * Creates an operation to attach at extension-points associated with properties of objects of the specified type, which
     * may have associated subtypes. An operation has a name and a list of extension-descriptor objects.
     * 
     * @param String
     *            type The business-modeler type to associate with.
     * @param String
     *            property The property to associate with.
     * @param String
     *            opName The band-manager operation to associate with.
     * @param int langType The language type to associate with.
     * @param BMFExtensionDescriptor[
     *            ] The extension-descriptors available at the extension-points of the operation.
     * 
     * @return BMFOperation The operation created.
     */

    public BMFOperation createBMOperationsForProperty(String type, String property, String opName, int langType,
            BMFExtensionDescriptor[] extensionDescriptors)
    {
        BMFOperation operation = new BMFOperation();

        // The descriptor array must be non-null. Its length is read before the try, so a null
        // array throws straight to the caller instead of being logged.
        bmfExtensionDescDetail_s[] descriptorStruct = new bmfExtensionDescDetail_s[extensionDescriptors.length];
        byteSeq_tHolder holder = new byteSeq_tHolder();
        try
        {
            for (int jj = 0; jj < extensionDescriptors.length; jj++)
            {
                descriptorStruct[jj] = convertDescToStruct(extensionDescriptors[jj]);
            }
            String encoding = getEncodingName();
            getStub().createBMOperationsForProperty(type.getBytes(encoding), property.getBytes(encoding),
                    opName.getBytes(encoding), langType, descriptorStruct, holder);

            operation.setUid(SequenceHelper.toString(holder.value));

        } catch (Exception ex)
        {
            // Failures are logged and swallowed, so the caller gets an operation whose uid was
            // never set rather than an exception.
            logger.error(ex.getClass().getName(), ex);
        }

        return operation;
    }

    /**
     * Deletes a band manager operation.
     * 
     * @param String
     *            op The operation to delete
     */

    public void deleteBMOperation(String op)
    {

        try
        {
            String encoding = getEncodingName();

            getStub().deleteBMOperation(op.getBytes(encoding));
        } catch (Exception ex)
        {
            // Failures are logged and swallowed. The caller cannot tell whether the delete took
            // place.
            logger.error(ex.getClass().getName(), ex);
        }

    }

    /**
     * Looks up the types from which the extension-descriptors are inherited and stores each one on the corresponding
     * descriptor as its inherited type (an empty string when there is none).
     * 
     * @param String
     *            type The type of the operation to which the extension-descriptors belong.
     * @param String
     *            macro The macro of the extension point to which the extension-descriptors belong.
     * @param String
     *            op The name of the operation to which the extension-descriptors belong.
     * @param int lType The language type to associate
     * @param BMFExtensionDescriptor[ ] extensionDescriptors The extension-descriptors to update.
     */
    public void getDescOwners(String type, String macro, String op, int lType,
            BMFExtensionDescriptor[] extensionDescriptors)
    {
        String[] owners = null;
        try
        {
            stringSeqValue_uHolder inheritedOwners = new stringSeqValue_uHolder();
            // A null descriptor array throws inside the try and is logged. The loop below then
            // dereferences it again outside the try and throws to the caller.
            bmfExtensionDescDetail_s[] descriptorStruct = new bmfExtensionDescDetail_s[extensionDescriptors.length];
            for (int jj = 0; jj < extensionDescriptors.length; jj++)
            {
                descriptorStruct[jj] = convertDescToStruct(extensionDescriptors[jj]);
            }

            String encoding = getEncodingName();
            getStub().getDescsOwners(type.getBytes(encoding), macro.getBytes(encoding), op.getBytes(encoding), lType,
                    descriptorStruct, inheritedOwners);
            // Owners come back in descriptor order, one per descriptor sent.
            owners = SequenceHelper.toStringArray(inheritedOwners);
        } catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }

        // This loop runs outside the try, so every descriptor gets an inherited type even when the
        // server call failed. In that case owners stays null and each one gets the empty string.
        // owners is matched to descriptors by index and needs at least as many entries as there
        // are descriptors.
        for (int ii = 0; ii < extensionDescriptors.length; ii++)
        {
            // A null entry is stored as the empty string, so callers can test for "" rather than
            // for null.
            if (owners != null && owners[ii] != null)
                extensionDescriptors[ii].setInHeritedType(owners[ii]);
            else
                extensionDescriptors[ii].setInHeritedType("");
        }

    }

    /**
     * Returns sub-types of the specified type for which overrides exist.
     * 
     * @param String
     *            type The type whose subtypes for which overrides exist.
     * @param String
     *            macro The macro of the extension point whose subtypes for which overrides exist.
     * @param String
     *            op The operation whose subtypes for which overrides exist
     * @param int lang The language id of the operation whose subtypes for which overrides exist
     * @return String[ ] The subtypes for which the extension points have been over-ridden, or null on failure.
     */

    public String[] getOverriddenSubTypes(String type, String macro, String op, int lang)
    {
        String[] subtypes = null;
        stringSeqValue_uHolder sTypes = new stringSeqValue_uHolder();
        try
        {
            String encoding = getEncodingName();
            getStub().getOverriddenSubTypes(type.getBytes(encoding), macro.getBytes(encoding), op.getBytes(encoding), lang,
                    sTypes);
            subtypes = SequenceHelper.toStringArray(sTypes);
        } catch (Exception ex)
        {
            // On failure the error is logged and null is returned, so callers must handle null as
            // well as an empty array.
            logger.error(ex.getClass().getName(), ex);
        }

        return subtypes;
    }

    /**
     * Returns extensions information.
     * 
     * @param uid
     *            of a Operation for which the extension name details is to be obtained
     * 
     * @return an String[] indicating the extension names
     * 
     */
    public String[] getExtensionNameDetails(String uid) throws TCException
    {
        String[] extensionNames = null;
        try
        {
            bmfExtensionDescDetail_s[] descriptions = null;
            String encoding = getEncodingName();
            stringValue_uHolder name = new stringValue_uHolder();
            IntHolder type = new IntHolder();
            BooleanHolder overridable = new BooleanHolder();
            stringValue_uHolder macroClass = new stringValue_uHolder();
            bmfExtensionDescDetailSeq_tHolder desptnhoder = new bmfExtensionDescDetailSeq_tHolder();
            BooleanHolder external = new BooleanHolder();
            getStub().getExtensionPointDetails(uid.getBytes(encoding), name, type, overridable, macroClass, desptnhoder,
                    external);
            descriptions = desptnhoder.value;
            // Each position in the result matches the descriptor at the same position.
            extensionNames = new String[descriptions.length];

            for (int ii = 0; ii < descriptions.length; ii++)
            {

                String extnTag = SequenceHelper.toString(descriptions[ii].extntag);
                stringSeqValue_uHolder extnnames = new stringSeqValue_uHolder();
                stringSeqValue_uHolder extndescription = new stringSeqValue_uHolder();
                stringValue_uHolder macro = new stringValue_uHolder();
                stringValue_uHolder macro1 = new stringValue_uHolder();
                IntHolder type1 = new IntHolder();
                BooleanHolder descptnhoder1 = new BooleanHolder();
                getStub().getExtensionDetails(extnTag.getBytes(encoding), macro, macro1, type1, descptnhoder1, extnnames,
                        extndescription);
                // One getExtensionDetails round trip is made per descriptor. Only the first string
                // holder is kept as the result for that position. The other holders are filled and
                // then discarded.
                extensionNames[ii] = ((SequenceHelper.toString(macro.value)));

            }

        } catch (Exception ex)
        {
            // Failures are wrapped in a new TCException here, not passed through handleException
            // as in the other throwing methods.
            throw new TCException(ex);
        }
        return extensionNames;
    }

    /**
     * Returns extensions information.
     * 
     * @param uid
     *            of a Operation for which the extension name details is to be obtained
     * 
     * @return a Map from each extension name to its condition
     * 
     */
    public Map getExtensionNameAndConditionDetails(String uid) throws TCException
    {
        Map descMap = new HashMap();
        String[] extensionNames = null;
        String[] conditions = null;
        try
        {
            bmfExtensionDescDetail_s[] descriptions = null;
            String encoding = getEncodingName();
            stringValue_uHolder name = new stringValue_uHolder();
            IntHolder type = new IntHolder();
            BooleanHolder overridable = new BooleanHolder();
            stringValue_uHolder macroClass = new stringValue_uHolder();
            bmfExtensionDescDetailSeq_tHolder desptnhoder = new bmfExtensionDescDetailSeq_tHolder();
            BooleanHolder external = new BooleanHolder();
            getStub().getExtensionPointDetails(uid.getBytes(encoding), name, type, overridable, macroClass, desptnhoder,
                    external);
            descriptions = desptnhoder.value;

            for (int ii = 0; ii < descriptions.length; ii++)
            {

                String extnTag = SequenceHelper.toString(descriptions[ii].extntag);
                stringSeqValue_uHolder extnnames = new stringSeqValue_uHolder();
                stringSeqValue_uHolder extndescription = new stringSeqValue_uHolder();
                stringValue_uHolder macro = new stringValue_uHolder();
                stringValue_uHolder macro1 = new stringValue_uHolder();
                IntHolder type1 = new IntHolder();
                BooleanHolder descptnhoder1 = new BooleanHolder();
                getStub().getExtensionDetails(extnTag.getBytes(encoding), macro, macro1, type1, descptnhoder1, extnnames,
                        extndescription);
                // The map is keyed by extension name. If two descriptors resolve to the same name,
                // the later descriptor's condition replaces the earlier one. Descriptor order is
                // not kept.
                descMap.put(SequenceHelper.toString(macro.value), SequenceHelper.toString(descriptions[ii].condition));

            }
        } catch (Exception ex)
        {
            // Failures are wrapped in a new TCException directly. Entries added before the failure
            // are lost along with the map.
            throw new TCException(ex);
        }
        return descMap;
    }

    /**
     * get extension conditions
     * 
     * 
     */
    public String[] getExtensionConditionDetails(String uid) throws TCException
    {
        String[] extensionNames = null;
        try
        {
            bmfExtensionDescDetail_s[] descriptions = null;
            String encoding = getEncodingName();
            stringValue_uHolder name = new stringValue_uHolder();
            IntHolder type = new IntHolder();
            BooleanHolder overridable = new BooleanHolder();
            stringValue_uHolder macroClass = new stringValue_uHolder();
            bmfExtensionDescDetailSeq_tHolder desptnhoder = new bmfExtensionDescDetailSeq_tHolder();
            BooleanHolder external = new BooleanHolder();
            getStub().getExtensionPointDetails(uid.getBytes(encoding), name, type, overridable, macroClass, desptnhoder,
                    external);
            descriptions = desptnhoder.value;
            extensionNames = new String[descriptions.length];
            for (int ii = 0; ii < descriptions.length; ii++)
            {
                // The result holds one condition per descriptor, in the server's order. It is an
                // empty array when the extension point has no descriptors.
                extensionNames[ii] = SequenceHelper.toString(descriptions[ii].condition);

            }
        } catch (Exception ex)
        {
            // Failures are wrapped in a new TCException directly, not passed through
            // handleException.
            throw new TCException(ex);
        }
        return extensionNames;
    }

}
