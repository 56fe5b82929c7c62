/*
 * Forwards each operation of the global multi-site ImportExport service to the server through the
 * Sender held by a Connection, with one Java method per remote operation. Every method follows the
 * same sequence: push a request id, mark a monitor start, pack the parameters into an Object array
 * in declaration order, call invoke3 with a port name and the interface class of the release that
 * defines the operation, then cast the result to its response type and return it. Methods whose
 * signature declares ServiceException first rethrow a ServiceException that comes back as the
 * result. Unless the connection's OPT_CACHE_MODEL_OBJECTS option is exactly "true", each call that
 * returns normally empties the client data model first, and a finally block pops the request id on
 * every path.
 */
package com.teamcenter.services.loose.globalmultisite;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Concrete ImportExportService bound to a single Connection; every overridden operation reads the
 * sender and options of that one connection, so a second server connection needs its own instance.
 */
public class ImportExportRestBindingStub extends ImportExportService {

    /**
     * Sender taken from the connection once, in the constructor, and shared by every call; it
     * carries both the request-id stack and the invoke3 transport used below.
     */
    private Sender restSender;
    /**
     * Kept beside the sender because each call reads the OPT_CACHE_MODEL_OBJECTS option and the
     * client data model from it after the transport returns.
     */
    private Connection localConnection;

    /**
     * Port names passed as the first invoke3 argument; each is paired in the methods below with
     * the ImportExport interface class of the same release, for example the 2007-12 port with the
     * _2007_12 class, and each of the six constants is used by at least one method.
     */
    static final String IMPORTEXPORT_200706_PORT_NAME = "GlobalMultiSite-2007-06-ImportExport";
    static final String IMPORTEXPORT_200712_PORT_NAME = "GlobalMultiSite-2007-12-ImportExport";
    static final String IMPORTEXPORT_200806_PORT_NAME = "GlobalMultiSite-2008-06-ImportExport";
    static final String IMPORTEXPORT_201004_PORT_NAME = "GlobalMultiSite-2010-04-ImportExport";
    static final String IMPORTEXPORT_201106_PORT_NAME = "GlobalMultiSite-2011-06-ImportExport";
    static final String IMPORTEXPORT_202004_PORT_NAME = "GlobalMultiSite-2020-04-ImportExport";

    /**
     * Stores the connection and reads its sender straight away, so cx must be non-null and already
     * able to supply a sender when the stub is built; later changes to the connection's sender are
     * not picked up.
     */
    public ImportExportRestBindingStub(Connection cx) {
        super();

        this.localConnection = cx;
        this.restSender = cx.getSender();
    }

    /**
     * Sends an array of action-rule inputs on the 2007-06 port; a ServiceException is thrown to
     * the caller instead of being returned, and any other result is cast to the create-or-update
     * response.
     */
    @Override
    public ImportExport.CreateOrUpdateActionRuleResponse createOrUpdateActionRules(ImportExport.CreateOrUpdateActionRuleInputData[] updateActionRuleInputs) throws ServiceException {
        Object val__;
        try {
            // Pushed before anything else so the request id is in place while invoke3 runs; the
            // matching pop sits in the finally block, keeping pushes and pops paired even when
            // invoke3 or the cast throws.
            this.restSender.pushRequestId();
            // The monitor key is the fully qualified class name plus the method name; markEnd
            // below must use the same string for the start and end marks to match.
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateActionRules");
            // The whole input array becomes the single element of the argument array, so the
            // server sees one parameter, not one per rule; an empty input array is still sent as
            // that one element.
            Object args[] = new Object[] { updateActionRuleInputs };
            // The result is held as Object because the sender can hand back either the response or
            // a ServiceException, and the next test decides which one it is.
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "createOrUpdateActionRules", args, ImportExport.class);
            // Rethrowing here turns a fault returned as a value into the checked exception the
            // method declares; the cache step and markEnd are then skipped, while finally still
            // pops the request id.
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                // Only the exact, case-sensitive string "true" keeps cached objects; any other
                // value, such as "TRUE" or "false", clears the model. The option must have a
                // value, since equals is called on what getOption returns.
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    // Empties the connection's client data model after the reply has been
                    // received; the response object itself is already in val__ and is still
                    // returned to the caller.
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                // Placed after the cache step so the measured span includes clearing the model;
                // because it sits on the normal path only, a thrown exception leaves this call
                // without an end mark.
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateActionRules");
                // The cast trusts that a non-exception result is this operation's response type;
                // an object of any other class would raise ClassCastException here, inside the
                // try, so the request id is still popped.
                return ((ImportExport.CreateOrUpdateActionRuleResponse) val__);
            }
        }
        finally
        {
            // Runs on every exit path, including the rethrown ServiceException, so the sender's
            // request-id stack returns to the depth it had before the call.
            this.restSender.popRequestId();
        }

    }

    /**
     * Same sequence as the action-rule call, on the 2007-06 port, but carries closure-rule inputs
     * and returns the closure-rule response.
     */
    @Override
    public ImportExport.CreateOrUpdateClosureRuleResponse createOrUpdateClosureRules(ImportExport.CreateOrUpdateClosureRuleInputData[] updateClosureRuleInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateClosureRules");
            // One array parameter again, so the whole closure-rule input array is wrapped as a
            // single argument.
            Object args[] = new Object[] { updateClosureRuleInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "createOrUpdateClosureRules", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                // A fault from the closure-rule operation leaves here without clearing the client
                // data model.
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateClosureRules");
                return ((ImportExport.CreateOrUpdateClosureRuleResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Filter-rule variant of the create-or-update calls on the 2007-06 port; the flow and error
     * handling match the action-rule method step for step.
     */
    @Override
    public ImportExport.CreateOrUpdateFilterRuleResponse createOrUpdateFilterRules(ImportExport.CreateOrUpdateFilterRuleInputData[] updateFilterRuleInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateFilterRules");
            Object args[] = new Object[] { updateFilterRuleInputs };
            // The operation name string passed to invoke3 must match the remote operation exactly;
            // here it is the same as the Java method name.
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "createOrUpdateFilterRules", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateFilterRules");
                return ((ImportExport.CreateOrUpdateFilterRuleResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Creates or updates property sets on the 2007-06 port; its response type is named
     * PropertySetRule although the operation name ends in PropertySets.
     */
    @Override
    public ImportExport.CreateOrUpdatePropertySetRuleResponse createOrUpdatePropertySets(ImportExport.CreateOrUpdatePropertySetInputData[] updatePropertySetInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdatePropertySets");
            Object args[] = new Object[] { updatePropertySetInputs };
            // Response class and interface class are chosen separately; the interface class
            // argument stays ImportExport from the 2007-06 package for every operation on this
            // port.
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "createOrUpdatePropertySets", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdatePropertySets");
                return ((ImportExport.CreateOrUpdatePropertySetRuleResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Transfer-mode variant of the 2007-06 create-or-update calls, sending the mode inputs as one
     * array argument.
     */
    @Override
    public ImportExport.CreateOrUpdateTransferModeResponse createOrUpdateTransferModes(ImportExport.CreateOrUpdateTransferModeInputData[] updateTransferModeInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateTransferModes");
            Object args[] = new Object[] { updateTransferModeInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "createOrUpdateTransferModes", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                // Same cache rule as every other call: any value other than exactly "true" empties
                // the model once the reply is in.
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateTransferModes");
                return ((ImportExport.CreateOrUpdateTransferModeResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Last of the 2007-06 create-or-update calls, for transfer option sets; it differs from the
     * others only in names and types.
     */
    @Override
    public ImportExport.CreateOrUpdateTransferOptionSetResponse createOrUpdateTransferOptionSets(ImportExport.CreateOrUpdateTransferOptionSetInputData[] updateTransferOptionSetInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateTransferOptionSets");
            Object args[] = new Object[] { updateTransferOptionSetInputs };
            // The call spans two lines here, but its arguments follow the same pattern: port,
            // operation name, packed arguments, interface class.
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "createOrUpdateTransferOptionSets", args,
                    ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createOrUpdateTransferOptionSets");
                return ((ImportExport.CreateOrUpdateTransferOptionSetResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * First of the 2007-06 read calls; it takes a single GetPLMXMLRuleInputData object rather than
     * an array, and the closure, filter, property-set and transfer-mode reads take the same input
     * type.
     */
    @Override
    public ImportExport.GetActionRulesResponse getActionRules(ImportExport.GetPLMXMLRuleInputData getActionRuleInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getActionRules");
            // A single input object, not an array, is wrapped as the only argument.
            Object args[] = new Object[] { getActionRuleInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "getActionRules", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getActionRules");
                return ((ImportExport.GetActionRulesResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Takes no parameters; it still follows the full push, mark, invoke, cache and pop sequence.
     */
    @Override
    public ImportExport.GetAllTransferOptionSetsResponse getAllTransferOptionSets() throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getAllTransferOptionSets");
            // A zero-length argument array tells the sender the operation has no parameters; it is
            // passed rather than null.
            Object args[] = new Object[] {};
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "getAllTransferOptionSets", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getAllTransferOptionSets");
                return ((ImportExport.GetAllTransferOptionSetsResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Reads the transfer option sets available for the given input object on the 2007-06 port,
     * returning the matching response type or throwing a returned ServiceException.
     */
    @Override
    public ImportExport.GetAvailableTransferOptionSetsResponse getAvailableTransferOptionSets(ImportExport.GetAvailableTransferOptionSetsInputData getAvailableTransferOptionSetsInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getAvailableTransferOptionSets");
            // The single input object is sent as the only argument.
            Object args[] = new Object[] { getAvailableTransferOptionSetsInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "getAvailableTransferOptionSets", args,
                    ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getAvailableTransferOptionSets");
                return ((ImportExport.GetAvailableTransferOptionSetsResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Reads closure rules with the shared PLMXML rule input type; apart from operation name and
     * response type it is identical to getActionRules.
     */
    @Override
    public ImportExport.GetClosureRulesResponse getClosureRules(ImportExport.GetPLMXMLRuleInputData getClosureRuleInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getClosureRules");
            Object args[] = new Object[] { getClosureRuleInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "getClosureRules", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getClosureRules");
                return ((ImportExport.GetClosureRulesResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Reads filter rules on the 2007-06 port using the shared rule input type.
     */
    @Override
    public ImportExport.GetFilterRulesResponse getFilterRules(ImportExport.GetPLMXMLRuleInputData getFilterRuleInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getFilterRules");
            Object args[] = new Object[] { getFilterRuleInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "getFilterRules", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getFilterRules");
                // Cast to the filter-rule response; a mismatched result would raise
                // ClassCastException while finally still pops the request id.
                return ((ImportExport.GetFilterRulesResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Reads property sets with the shared rule input type on the 2007-06 port.
     */
    @Override
    public ImportExport.GetPropertySetsResponse getPropertySets(ImportExport.GetPLMXMLRuleInputData getPropertySetInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getPropertySets");
            Object args[] = new Object[] { getPropertySetInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "getPropertySets", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getPropertySets");
                return ((ImportExport.GetPropertySetsResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Reads transfer modes with the shared rule input type; it is the last read on the 2007-06
     * port.
     */
    @Override
    public ImportExport.GetTransferModesResponse getTransferModes(ImportExport.GetPLMXMLRuleInputData getTransferModeInputs) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getTransferModes");
            Object args[] = new Object[] { getTransferModeInputs };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "getTransferModes", args, ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getTransferModes");
                return ((ImportExport.GetTransferModesResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Requests an import from an offline package on the 2007-06 port; it sends four separate
     * arguments instead of one wrapped array.
     */
    @Override
    public ImportExport.RequestImportFromOfflinePackageResponse requestImportFromOfflinePackage(String sourceSite, ModelObject packageInfo, ImportExport.NamesAndValue[] options,
            ImportExport.NamesAndValue[] processFilterAndRuleOptions) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.requestImportFromOfflinePackage");
            // Arguments are placed in parameter order: source site, package, options, then process
            // filter and rule options; the two option arrays are distinct elements, so swapping
            // them would send each to the other's slot.
            Object args[] = new Object[] { sourceSite, packageInfo, options, processFilterAndRuleOptions };
            val__ = this.restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "requestImportFromOfflinePackage", args,
                    ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.requestImportFromOfflinePackage");
                return ((ImportExport.RequestImportFromOfflinePackageResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Lists remote sites for a local site name on the 2007-12 port; it declares no
     * ServiceException and returns the ServiceData directly, so there is no instanceof test.
     */
    @Override
    public ServiceData getRemoteSites(String localSiteName) {
        ServiceData val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getRemoteSites");
            Object args[] = new Object[] { localSiteName };
            // The result is cast to ServiceData at once, so a non-ServiceData result raises
            // ClassCastException here, before the cache step and markEnd, with the request id
            // still popped by finally.
            val__ = (ServiceData) this.restSender.invoke3(IMPORTEXPORT_200712_PORT_NAME, "getRemoteSites", args, com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getRemoteSites");
            return val__;
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Asks the server to export objects to a remote site on the 2007-12 port; it takes 2007-12
     * NamesAndValues options and returns the call-to-remote-site response without an exception
     * check.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse requestExportToRemoteSites(String destSite, ModelObject[] owningItemRevisions, ModelObject[] targetObjects, ModelObject packageInfo,
            com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] options,
            com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] processFilterAndRuleOpts) {
        com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.requestExportToRemoteSites");
            // Six arguments in parameter order; the two ModelObject arrays stay separate elements,
            // so owning item revisions and target objects are never merged.
            Object args[] = new Object[] { destSite, owningItemRevisions, targetObjects, packageInfo, options, processFilterAndRuleOpts };
            // Cast inline on the invoke3 result; with no ServiceException in the signature, the
            // value must already be the response type.
            val__ = (com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse) this.restSender.invoke3(IMPORTEXPORT_200712_PORT_NAME, "requestExportToRemoteSites", args,
                    com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.requestExportToRemoteSites");
            return val__;
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Import counterpart of requestExportToRemoteSites on the 2007-12 port, grouping source
     * objects by owning site through OwningSiteAndObjs entries, and returning the same response
     * type.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse requestImportFromRemoteSites(String sourceSite,
            com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.OwningSiteAndObjs[] owningSiteAndObj, ModelObject packageInfo,
            com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] options,
            com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] importFilterAndRuleNameOpts) {
        com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.requestImportFromRemoteSites");
            // Five arguments: source site, site-and-objects array, package, options and import
            // filter options, in that order.
            Object args[] = new Object[] { sourceSite, owningSiteAndObj, packageInfo, options, importFilterAndRuleNameOpts };
            val__ = (com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse) this.restSender.invoke3(IMPORTEXPORT_200712_PORT_NAME, "requestImportFromRemoteSites", args,
                    com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.requestImportFromRemoteSites");
            return val__;
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Exports objects to an offline package on the 2008-06 port; its options use the 2007-06
     * NamesAndValue type imported at the top, while the response type comes from the 2008-06
     * interface.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.ExportObjectsToOfflinePackageResponse exportObjectsToOfflinePackage(String destSiteName, ModelObject[] owningItemRevisions, ModelObject[] targetObjects, ModelObject packageInfo, ImportExport.NamesAndValue[] options,
            ImportExport.NamesAndValue[] processFilterAndRuleOpts) {
        com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.ExportObjectsToOfflinePackageResponse val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.exportObjectsToOfflinePackage");
            // Argument order mirrors requestExportToRemoteSites, with the destination site name
            // first and the two option arrays last.
            Object args[] = new Object[] { destSiteName, owningItemRevisions, targetObjects, packageInfo, options, processFilterAndRuleOpts };
            // The interface class passed is the 2008-06 one, matching the 2008-06 port constant,
            // even though the option element type is from 2007-06.
            val__ = (com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.ExportObjectsToOfflinePackageResponse) this.restSender.invoke3(IMPORTEXPORT_200806_PORT_NAME, "exportObjectsToOfflinePackage", args,
                    com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.exportObjectsToOfflinePackage");
            return val__;
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Imports objects from an offline package on the 2008-06 port; unlike
     * requestImportFromOfflinePackage it declares no ServiceException and casts the result
     * directly.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.ImportObjectsFromOfflinePackageResponse importObjectsFromOfflinePackage(String sourceSiteName, ModelObject packageInfo, ImportExport.NamesAndValue[] options, ImportExport.NamesAndValue[] importFilterAndRuleNameOpts) {
        com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.ImportObjectsFromOfflinePackageResponse val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.importObjectsFromOfflinePackage");
            // Four arguments: source site name, package, options and import filter options.
            Object args[] = new Object[] { sourceSiteName, packageInfo, options, importFilterAndRuleNameOpts };
            val__ = (com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.ImportObjectsFromOfflinePackageResponse) this.restSender.invoke3(IMPORTEXPORT_200806_PORT_NAME, "importObjectsFromOfflinePackage", args,
                    com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.importObjectsFromOfflinePackage");
            return val__;
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Exports objects to PLMXML on the 2010-04 port; its options use the 2007-12 NamesAndValues
     * type, and it goes back to the Object-then-instanceof pattern because it declares
     * ServiceException.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2010_04.ImportExport.ExportObjectsToPLMXMLResponse exportObjectsToPLMXML(ModelObject[] exportObjects, ModelObject packageInfo, ModelObject plmxmlAndRuleInfo, String[] processDatasetNames,
            String destFilename, com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] options) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.exportObjectsToPLMXML");
            // Six arguments, with processDatasetNames as one String array and destFilename as a
            // single string; a null destFilename is passed through as a null element.
            Object args[] = new Object[] { exportObjects, packageInfo, plmxmlAndRuleInfo, processDatasetNames, destFilename, options };
            val__ = this.restSender.invoke3(IMPORTEXPORT_201004_PORT_NAME, "exportObjectsToPLMXML", args, com.teamcenter.services.loose.globalmultisite._2010_04.ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                // A returned ServiceException is thrown before the model is touched, so cached
                // objects stay in place when the export fails.
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.exportObjectsToPLMXML");
                return ((com.teamcenter.services.loose.globalmultisite._2010_04.ImportExport.ExportObjectsToPLMXMLResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Imports PLMXML files from a folder on the 2010-04 port, taking several file names as an
     * array; the 2020-04 variant at the end takes one file name instead.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2010_04.ImportExport.ImportObjectsFromPLMXMLResponse importObjectsFromPLMXML(String fileFolder, String[] xmlFileNames, ModelObject packageInfo, ModelObject plmxmlAndRuleInfo,
            com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] options)
            throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.importObjectsFromPLMXML");
            // Folder first, then the file-name array, package, rule info and options, in parameter
            // order.
            Object args[] = new Object[] { fileFolder, xmlFileNames, packageInfo, plmxmlAndRuleInfo, options };
            val__ = this.restSender.invoke3(IMPORTEXPORT_201004_PORT_NAME, "importObjectsFromPLMXML", args, com.teamcenter.services.loose.globalmultisite._2010_04.ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.importObjectsFromPLMXML");
                return ((com.teamcenter.services.loose.globalmultisite._2010_04.ImportExport.ImportObjectsFromPLMXMLResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Creates identities on the 2011-06 port from an array of TIEGSIdentityInput, sent as one
     * wrapped argument, throwing a returned ServiceException.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport.CreateGSIdentitiesResponse createGSIdentities(com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport.TIEGSIdentityInput[] objects) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createGSIdentities");
            Object args[] = new Object[] { objects };
            // Both the port and the interface class are the 2011-06 ones, which keeps the port
            // name and interface release paired.
            val__ = this.restSender.invoke3(IMPORTEXPORT_201106_PORT_NAME, "createGSIdentities", args, com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.createGSIdentities");
                return ((com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport.CreateGSIdentitiesResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Calls the 2011-06 getHashedUID operation with a count and a string; the result is cast to
     * GetHashedUIDResponse once a returned ServiceException has been ruled out.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport.GetHashedUIDResponse getHashedUID(int numberOfUIDs, String hashedTC_UID) throws ServiceException {
        Object val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getHashedUID");
            // The int count is autoboxed into the Object array, so a count of 5 is stored as
            // Integer.valueOf(5), and the string follows as the second element.
            Object args[] = new Object[] { numberOfUIDs, hashedTC_UID };
            val__ = this.restSender.invoke3(IMPORTEXPORT_201106_PORT_NAME, "getHashedUID", args, com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport.class);
            if (val__ instanceof ServiceException)
            {
                throw (ServiceException) val__;
            }
            else
            {
                if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    this.localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.getHashedUID");
                return ((com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport.GetHashedUIDResponse) val__);
            }
        }
        finally
        {
            this.restSender.popRequestId();
        }

    }

    /**
     * Imports one PLMXML file on the 2020-04 port; it declares no ServiceException and returns the
     * response cast directly, like the other unchecked methods.
     */
    @Override
    public com.teamcenter.services.loose.globalmultisite._2020_04.ImportExport.ImportObjectsFromPLMXMLWithDSMResp importObjectsFromPLMXMLWithDSM(String fileFolder, String xmlFileName, ModelObject packageInfo, ModelObject plmxmlAndRuleInfo,
            com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] options) {
        com.teamcenter.services.loose.globalmultisite._2020_04.ImportExport.ImportObjectsFromPLMXMLWithDSMResp val__;
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.importObjectsFromPLMXMLWithDSM");
            // Same argument layout as importObjectsFromPLMXML, except the second element is a
            // single file-name string, not an array.
            Object args[] = new Object[] { fileFolder, xmlFileName, packageInfo, plmxmlAndRuleInfo, options };
            // The 2020-04 port and interface class are used here, while the options keep the
            // 2007-12 NamesAndValues type.
            val__ = (com.teamcenter.services.loose.globalmultisite._2020_04.ImportExport.ImportObjectsFromPLMXMLWithDSMResp) this.restSender.invoke3(IMPORTEXPORT_202004_PORT_NAME, "importObjectsFromPLMXMLWithDSM", args,
                    com.teamcenter.services.loose.globalmultisite._2020_04.ImportExport.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.ImportExportRestBindingStub.importObjectsFromPLMXMLWithDSM");
            return val__;
        }
        finally
        {
            // Pops the request id even when the cast or invoke3 throws, so the push and pop stay
            // paired for this last operation too.
            this.restSender.popRequestId();
        }

    }

}
