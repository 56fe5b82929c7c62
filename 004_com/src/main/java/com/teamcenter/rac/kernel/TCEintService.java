/*
 * Forwards external-integration requests to a remote ICCTEintService stub built on the session's
 * SOA connection, and turns the replies into client objects. Each method has the same shape:
 * prepare output holders, call the stub inside a try so that any exception is converted by
 * handleException and rethrown, then wrap the holder values in component or ExternalDs objects.
 * Form, form type, object mapping and saved query results are resolved from returned UIDs through
 * the component manager or getTCComponent. The data-source calls identify a connection by the
 * adapter name plus the first three loginInfo() entries. Adapter, connection, metadata and
 * result-set objects are built locally only after the matching server call returns, and later
 * calls send those same identifying values again.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTEintService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.Vector;

public class TCEintService extends AbstractTCService
{
	/**
	 * Shared by every instance. The static block below may raise its level once, when the class
	 * loads.
	 */
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCEintService.class);

	/**
	 * Public name of the debug switch that the static initializer checks with Debug.isOn.
	 */
	public static final String EINT_DEBUG = "EINT";

    /**
     * Runs once at class load. If the logger is not already at debug level but the EINT switch is
     * on, debug output is turned on, so every isDebugEnabled guard in this class then passes.
     */
    static
    {
        if (!m_tcLogger.isDebugEnabled() && Debug.isOn(EINT_DEBUG))
        {
            m_tcLogger.setDebugLevel();
        }
    }

    /**
     * Creates a new stub bound to the current session's SOA connection. getStub below casts
     * whatever the superclass supplies to this type.
     */
    @Override
	protected ICCTEintService fetchStub()
    {
        return new ICCTEintService(getSession().getSoaConnection());
    }

    /**
     * Narrows the superclass result to ICCTEintService so the methods below can call EINT
     * operations directly. A stub of any other type would fail this cast.
     */
    @Override
	protected ICCTEintService getStub()
    {
        return (ICCTEintService) super.getStub();
    }

    /**
     * Asks the server to initialise the EINT module. Nothing is returned; any failure reaches the
     * caller as the exception built by handleException.
     */
    public void initEintModule() throws TCException
    {
        try
        {
            getStub().initEintModule();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Creates a form of the given type on the server and returns it. eintFormType must be non-null
     * because its UID is read to build the request. Attribute components are sent as UIDs via
     * componentToUids, while the query UIDs, FQN ids, row strings and image flags pass through
     * unchanged.
     */
    public TCComponentForm createEintForm(final String formName, final String desc, final TCComponentFormType eintFormType,
            final TCComponentExternalAttribute[] fmAttrs, final String[] queryUids, final String[] fqnIds,
            final String[] eRows, final boolean[] attrsImageLocalVal) throws TCException
    {
        // The stub fills these two holders, and getTCComponent decodes them together into the
        // created object.
        final StringHolder contextIdH = new StringHolder();
        final StringHolder resultUXL = new StringHolder();

        try
        {
            getStub().createEintForm(
                    formName,
                    desc,
                    eintFormType.getUid(),
                    componentToUids(fmAttrs),
                    queryUids,
                    fqnIds,
                    eRows,
                    attrsImageLocalVal,
                    contextIdH, resultUXL);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // This decode sits outside the try, so a failure here is not routed through
        // handleException. The cast fails if the server answers with a component that is not a
        // form.
        final TCComponentForm form = (TCComponentForm) getTCComponent(contextIdH, resultUXL);
        return form;
    }

    /**
     * Returns the EINT form types, or null rather than an empty array when the server reports no
     * UIDs.
     */
    public TCComponentFormType[] getEintFormTypes() throws TCException
    {
        final uidSeqValue_uHolder uidH = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder ixmlH = new uidSeqValue_uHolder();

        String[] uids = null;
        String[] ixml = null;
        try
        {
            // The first holder receives the type UIDs. Of the second sequence, only its first
            // entry is used later, when resolving every UID.
            getStub().getEintFormTypes(uidH, ixmlH);
            uids = uidH.value.seqValue();
            ixml = ixmlH.value.seqValue();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        TCComponentFormType[] eintFmTypes = null;

        // With no UIDs the result stays null. Otherwise all UIDs are resolved in one call with
        // ixml[0]. For example, three UIDs and one ixml entry yield three types, and each is cast
        // to TCComponentFormType.
        if (uids.length > 0)
        {
            final TCComponentType[] fmTypes = getComponentManager().getTCComponentTypes(uids, ixml[0]);

            eintFmTypes = new TCComponentFormType[fmTypes.length];
            for (int i = 0; i < fmTypes.length; i++)
            {
                eintFmTypes[i] = (TCComponentFormType) fmTypes[i];
            }
        }

        return eintFmTypes;
    }

    /**
     * Looks up the object mapping for a type name. The holders are decoded inside the try, so a
     * decode failure is also converted by handleException.
     */
    public TCComponentObjectMapping getObjMapFromTypeName(String typeName) throws TCException
    {
        final StringHolder contextIdH = new StringHolder();
        final StringHolder resultUXL = new StringHolder();

        final TCComponentObjectMapping objMap;
        try
        {
            getStub().getObjMapFromTypeName(typeName, contextIdH, resultUXL);
            objMap = (TCComponentObjectMapping) getTCComponent(contextIdH, resultUXL);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        return objMap;
    }

    /**
     * Returns the object mappings for the form type, or null when there are none. It mirrors
     * getEintFormTypes: every UID is resolved with only the first entry of the second sequence.
     */
    public TCComponentObjectMapping[] getObjectMappings(TCComponentFormType eintFormType) throws TCException
    {
        final String formTypeUid = eintFormType.getUid();

        final uidSeqValue_uHolder ucpH = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder ixpH = new uidSeqValue_uHolder();

        String uids[] = null;
        String ixps[] = null;
        try
        {
            getStub().getObjectMappings(formTypeUid, ucpH, ixpH);
            uids = ucpH.value.seqValue();
            ixps = ixpH.value.seqValue();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        TCComponentObjectMapping[] objmaps = null;
        if (uids.length > 0)
        {
            // Instance UIDs are resolved with getTCComponents, whereas getEintFormTypes uses
            // getTCComponentTypes. Each result must be a TCComponentObjectMapping or the cast
            // below fails.
            final TCComponent[] comps = getComponentManager().getTCComponents(uids, ixps[0]);
            objmaps = new TCComponentObjectMapping[comps.length];
            for (int i = 0; i < comps.length; i++)
            {
                objmaps[i] = (TCComponentObjectMapping) comps[i];
            }
        }

        return objmaps;
    }

    /**
     * Relates a saved query to the given form type.
     *
     * @param formType The Form type the saved query will be related to
     * @param query The saved query to create the relationship to.
     */
    public void relateSavedQueryToFormType(final TCComponentFormType formType,
            TCComponentQuery query) throws TCException
    {
        final StringHolder contextIdH = new StringHolder();
        final StringHolder resultUXL = new StringHolder();

        try
        {
            // Both UIDs are read while building the request, so neither argument may be null. The
            // method returns nothing; success is shown only by returning without an exception.
            getStub().relateSavedQueryToFormType(formType.getUid(), query.getUid(),
                    contextIdH, resultUXL);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Fetches the saved query for the form type. The holders are decoded inside the try, and the
     * result is cast to TCComponentQuery.
     */
    public TCComponentQuery getSavedQuery(final TCComponentFormType eintFormType) throws TCException
    {
        final StringHolder contextIdH = new StringHolder();
        final StringHolder resultUXL = new StringHolder();

        final TCComponentQuery query;
        try
        {
            getStub().getSavedQuery(eintFormType.getUid(), contextIdH, resultUXL);
            query = (TCComponentQuery) getTCComponent(contextIdH, resultUXL);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        return query;
    }

    /**
     * Initiate an External Data Manager import that the Client has prepared
     *
     * @param eintForm The Form Type used to import the data
     * @param sUids   Array of UIDs of the elements to import
     * @param subPath Array of paths passed along with the UIDs
     * @param errors  OUT: Vector filled with the error messages reported by the import
     * @return the imported components; when errors were reported, only the non-null ones
     */
    public TCComponent[] importExternalData(final TCComponentFormType eintForm, String[] sUids, String[] subPath, Vector errors) throws TCException
    {
        // Holds the imported component UIDs, a second UID sequence that getTCComponents combines
        // with them, and the import's messages.
        final uidSeqValue_uHolder tcUids1H = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder objUids1H = new uidSeqValue_uHolder();
        final stringSeqValue_uHolder messages1H = new stringSeqValue_uHolder();

        String[] messages_seq = null;

        // The message text is built only when debugging is on; it records the form type's class
        // and value before the request.
        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.importExternalData()\n")
                    .append(eintForm.getClass().getName()).append(" [").append(eintForm).append("]")
                    .toString());

        try
        {
            getStub().importExternalData(eintForm.getUid(), sUids, subPath,
                    tcUids1H, objUids1H, messages1H);
            // Only the messages are unpacked inside the try. The UID holders are decoded after it,
            // outside handleException.
            messages_seq = messages1H.value.seqValue();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // importRtn may contain null slots, and may itself be null; both cases are handled below.
        final TCComponent[] importRtn = getTCComponents(tcUids1H, objUids1H);

        // Messages are appended to the caller's vector. Any entries it already held remain there
        // and count toward errors.size() below.
        if (messages_seq != null)
        {
            for (String message : messages_seq) errors.add(message);
            m_tcLogger.debug(errors.size() + " Errors occurred in TCEintService.importExternalData");
        }

        // Non-null entries are counted only when there are components and errors is non-empty.
        // Otherwise nonNulls stays 0 and the array is returned without compaction.
        int nonNulls = 0;
        if (importRtn != null && errors.size() > 0)
        {
            for (TCComponent rtn : importRtn)
            {
                if (rtn != null) nonNulls++;
            }
        }

        if (importRtn != null)
        {
            // Lists each returned entry, marking null slots by their index.
            if (m_tcLogger.isDebugEnabled())
            {
                final StringBuilder log = new StringBuilder();
                log.append("TCEintService.importExternalData() returns ")
                        .append(importRtn.length).append(" components\n");
                for (int i = 0; i < importRtn.length; i++)
                {
                    if (importRtn[i] == null)
                    {
                        log.append("NULL component ").append(i).append(" ???\n");
                    }
                    else
                    {
                        log.append("    ")
                                .append(importRtn[i].getClass().getName())
                                .append(" [").append(importRtn[i]).append("]\n");
                    }
                }
                m_tcLogger.debug(log);
            }

            // Drop the null entries left by failed imports
            if (nonNulls > 0 && nonNulls < importRtn.length)
            {
                // Example: a reply of [A, null, B] with one message gives nonNulls 2, and [A, B]
                // is returned. With no messages, with every entry null, or with no null entry, the
                // original array is returned.
                final TCComponent[] tmp = new TCComponent[nonNulls];
                int inx = 0;
                for (TCComponent rtn : importRtn)
                {
                    if (rtn != null) tmp[inx++] = rtn;
                }
                return tmp;
            }
        }
        else
            m_tcLogger.debug("TCEintService.importExternalData() returns NO components");

        // Reached when importRtn is null, or when the compaction condition above did not hold.
        return importRtn;
    }

    /**
     * Connect to the database
     *
     * @param dsAdapter The Data Source Adapter
     * @param url The database URL
     * @param userName The database user id
     * @param password The password associated with the database user id
     * @return The newly created Database Connection
     */
    ExternalDsConnection getConnection(final ExternalDsAdapter dsAdapter, final String url,
            String userName, String password) throws TCException
    {
        // A null adapter is sent as the empty name, a pattern every data-source method here
        // repeats.
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();

        // Only the password is masked in the log; the adapter name, URL and user name appear as
        // given.
        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getConnection(")
                    .append(adapterName).append(", ").append(url).append(", ")
                    .append(userName).append(", ").append("********").append(")").toString());

        try
        {
            // The stub returns no value. It must succeed before the connection object is built, so
            // a failed call leaves no ExternalDsConnection behind.
            getStub().getConnection(adapterName, url, userName, password);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // The connection keeps the adapter and the three login values. Later methods send the
        // three loginInfo() entries of this object to name the connection again.
        final ExternalDsConnection conn =
            new ExternalDsConnection(dsAdapter, url, userName, password);

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("Got ExternalDsConnection: ").append(conn).toString());

        return conn;
    }

    /**
     * Close the database connection.
     */
    void closeConnection(final ExternalDsConnection conn) throws TCException
    {
        final ExternalDsAdapter dsAdapter = conn.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.closeConnection(")
                    .append(adapterName).append(")").toString());

        // loginInfo() must hold at least three entries. Entries 0 to 2 go to the stub with the
        // adapter name, the same shape every connection-based call below uses.
        final String[] loginInfo = conn.loginInfo();
        try
        {
            getStub().closeConnection(adapterName, loginInfo[0], loginInfo[1], loginInfo[2]);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // Logged only after the server call returns, so a close that threw leaves only the entry
        // line in a debug log.
        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("closeConnection: ").append(adapterName).toString());
    }

    /**
     * @return a String array that identifies the Data Source Names for the adapter module.
     */
    String[] getDataSourceNames(final ExternalDsAdapter dsAdapter) throws TCException
    {
        // The names come from the server for this adapter; a null adapter is sent as "".
        final String sAdapterName = dsAdapter == null ? "" : dsAdapter.getName();

        String[] result = null;

        if (m_tcLogger.isDebugEnabled()) m_tcLogger.debug("TCEintService.getDataSourceNames()");

        final stringSeq_tHolder resultH = new stringSeq_tHolder();

        try
        {
            getStub().getDataSourceNames(sAdapterName, resultH);
            // The holder's array is returned unchanged, without copying or filtering.
            result = resultH.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // When debugging, logs the count and then each name on its own line.
        if (m_tcLogger.isDebugEnabled())
        {
            final StringBuilder log = new StringBuilder();
            log.append(new StringBuilder("Got ").append(result.length).append(" DataSourceNames:\n").toString());
            for (final String str : result)
            {
                log.append("  ").append(str).append('\n');
            }
            m_tcLogger.debug(log);
        }

        return result;
    }


    /**
     * @return a Data Source Adapter.
     * @throws TCException if the Adapter cannot be retrieved.
     */
    ExternalDsAdapter getDsAdapter(final String sAdapterName) throws TCException
    {
        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getDsAdapter(")
                    .append(sAdapterName).append(")").toString());

        try
        {
            // The stub call returns no value. Once it succeeds, the adapter object is built
            // locally from the name and this session.
            getStub().getDsAdapter(sAdapterName);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        final ExternalDsAdapter adapter = new ExternalDsAdapter(sAdapterName, getSession());

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("Got ExternalDsAdapter: ").append(adapter).toString());

        return adapter;
    }

    /**
     * @return DatabaseMetaData for the database connection.
     */
    ExternalDsMetaData getMetaData(final ExternalDsConnection dsConnection) throws TCException
    {
        // Metadata is requested for the connection's adapter; a null adapter is sent as "".
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getMetaData(")
                    .append(dsConnection).append(", ").append(adapterName).append(")").toString());

        final String[] loginInfo = dsConnection.loginInfo();
        try
        {
            // As in getConnection, the metadata object is built only after this call succeeds, and
            // it holds just the connection.
            getStub().getMetaData(adapterName, loginInfo[0], loginInfo[1], loginInfo[2]);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        final ExternalDsMetaData dsMetaData =
            new ExternalDsMetaData(dsConnection);

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("Got ExternalDsMetaData: ").append(dsMetaData).toString());

        return dsMetaData;
    }

    /**
     * Retrieves a description of the tables matching the catalog, schema, table name and type criteria.
     *
     * @param dsMetaData
     * @param catalog
     *            a catalog name; null is treated as ""
     * @param schemaPattern
     *            a schema name pattern; null is treated as ""
     * @param tableNamePattern
     *            a table name pattern; null is treated as ""
     * @param types
     *            a list of table types to include
     * @return the table result set, or null if types is null
     */
    ExternalDsTableResultSet getTables(final ExternalDsMetaData dsMetaData,
            String catalog, String schemaPattern, String tableNamePattern, String[] types)
            throws TCException
    {
        // The connection and adapter are reached through the metadata object, so dsMetaData and
        // its connection must be non-null.
        final ExternalDsConnection dsConnection = dsMetaData.getConnection();
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getTables(")
                    .append(dsMetaData).append(", ").append(dsConnection).append(", ")
                    .append(adapterName).append(")").toString());

        // A null types array returns null before any server call, although the entry line above is
        // still logged.
        if (types == null) return null;

        final String[] loginInfo = dsConnection.loginInfo();

        String[] result = null;
        final stringSeq_tHolder resultH = new stringSeq_tHolder();

        try
        {
            // Null filters are replaced with "", so the stub receives non-null strings, and "" is
            // passed as an ordinary filter value.
            if (catalog == null) catalog = "";
            if (schemaPattern == null) schemaPattern = "";
            if (tableNamePattern == null) tableNamePattern = "";

            getStub().getTables(adapterName,
                    loginInfo[0], loginInfo[1], loginInfo[2],
                    catalog, schemaPattern, tableNamePattern, types, resultH);
            result = resultH.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // The returned strings are wrapped together with the metadata, which lets the result set
        // reach its connection.
        final ExternalDsTableResultSet tResultSet =
            new ExternalDsTableResultSet(dsMetaData, result);

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("Got ExternalDsTableResultSet: ").append(tResultSet).toString());

        return tResultSet;
    }

    /**
     * Retrieves a description of the given table's indices.
     */
    ExternalDsIndexResultSet getIndexInfo(final ExternalDsMetaData dsMetaData,
            String catalog, String schema, String table, boolean unique, boolean srcOfTruth)
            throws TCException
    {
        final ExternalDsConnection dsConnection = dsMetaData.getConnection();
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getIndexInfo(")
                    .append(dsMetaData).append(", ").append(dsConnection).append(", ")
                    .append(adapterName).append(")").toString());

        // The same three login entries as in every other connection-based call identify the
        // connection to the stub.
        final String[] loginInfo = dsConnection.loginInfo();

        String[] indexNames = null;
        final stringSeq_tHolder resultH = new stringSeq_tHolder();

        try
        {
            // As in getTables, null catalog, schema and table become "" before the request.
            if (catalog == null) catalog = "";
            if (schema == null) schema = "";
            if (table == null) table = "";

            // unique and srcOfTruth pass through unchanged, and the holder receives index names.
            getStub().getIndexInfo(adapterName, loginInfo[0], loginInfo[1], loginInfo[2],
                    catalog, schema, table, unique, srcOfTruth, resultH);
            indexNames = resultH.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        final ExternalDsIndexResultSet indexResultSet =
            new ExternalDsIndexResultSet(dsMetaData, indexNames);

        // When debugging, logs the result set, the number of names and each name.
        if (m_tcLogger.isDebugEnabled())
        {
            final StringBuilder log = new StringBuilder();
            log.append(new StringBuilder("Got ExternalDsIndexResultSet: ")
                    .append(indexResultSet).toString()).append('\n');

            log.append("getIndexColumnNames:\n");
            log.append("Got ").append(indexNames.length).append(" IndexColumnNames:\n");
            for (final String str : indexNames)
            {
                log.append("  ").append(str).append('\n');
            }
            m_tcLogger.debug(log);
        }

        return indexResultSet;
    }

    /**
     * Column names come back in one holder, and types and sizes in two long-sequence unions that
     * may or may not carry a sequence.
     */
    ExternalDsColumnResultSet getColumns(final ExternalDsMetaData dsMetaData,
            String catalog, String schema, String table, String colName) throws TCException
    {
        final ExternalDsConnection dsConnection = dsMetaData.getConnection();
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getColumns(")
                    .append(dsMetaData).append(", ").append(dsConnection).append(", ")
                    .append(adapterName).append(")").toString());

        final String[] loginInfo = dsConnection.loginInfo();

        final stringSeq_tHolder resultH = new stringSeq_tHolder();
        final longSeqValue_uHolder columns1H = new longSeqValue_uHolder();
        final longSeqValue_uHolder columns2H = new longSeqValue_uHolder();

        String[] colNames = null;
        int[] colsType = null;
        int[] colsSize = null;
        ColumnInfo colInfo = null;

        try
        {
            // Null filters, including the column name, become "" before the request.
            if (catalog == null) catalog = "";
            if (schema == null) schema = "";
            if (table == null) table = "";
            if (colName == null) colName = "";

            getStub().getColumns(adapterName, loginInfo[0], loginInfo[1], loginInfo[2],
                    catalog, schema, table, colName, resultH, columns1H, columns2H);

            colNames = resultH.value;
            // Types and sizes are taken only when both unions carry a sequence. Otherwise both
            // stay null, colInfo stays null, and the result set is built with null.
            if (columns1H.value.is_seqValue() && columns2H.value.is_seqValue())
            {
                colsType = columns1H.value.seqValue();
                colsSize = columns2H.value.seqValue();
            }

            // Entry i of the name, type and size arrays describes the same column, which is how
            // the debug loop reads them.
            if (colsSize != null) colInfo = new ColumnInfo(colNames, colsType, colsSize);

            // This logging runs inside the try, unlike in getQrsMetaData, so an exception raised
            // while logging is also converted by handleException.
            if (m_tcLogger.isDebugEnabled())
            {
                final StringBuilder log = new StringBuilder();
                log.append("Got ColumnInfo: ").append(colInfo).append('\n');
                log.append("Got ").append(colNames.length).append(" ColumnNames:\n");
                // The condition re-checks types and sizes on every pass, so when they are absent
                // only the name count is logged.
                for (int i = 0; colsType != null && colsSize != null && i < colNames.length; i++)
                {
                    log.append("  ").append(colNames[i])
                            .append(", type ").append(colsType[i])
                            .append(", size ").append(colsSize[i])
                            .append('\n');
                }
                m_tcLogger.debug(log);
            }
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        final ExternalDsColumnResultSet colResultSet =
            new ExternalDsColumnResultSet(dsMetaData, colInfo);

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("Got ExternalDsColumnResultSet: ").append(colResultSet).toString());

        return colResultSet;
    }

    /**
     * Sends only the adapter name and the login entries; no statement identity is passed to the
     * stub.
     */
    void closeStatement(final ExternalDsConnection dsConnection) throws TCException
    {
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.closeStatement(")
                    .append(dsConnection).append(", ").append(adapterName).append(")").toString());

        final String[] loginInfo = dsConnection.loginInfo();
        try
        {
            // Nothing is returned. The second log line appears only when this call succeeds.
            getStub().closeStatement(adapterName, loginInfo[0], loginInfo[1], loginInfo[2]);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("closeStatement(")
                    .append(dsConnection).append(", ").append(adapterName).append(")").toString());
    }

    /**
     * The SQL text is the only statement data sent. Later calls for the same statement
     * (getRowDataAsString, getQrsMetaData, closeQueryResultSet) send just the adapter name and
     * login entries.
     */
    ExternalDsQueryResultSet executeQuery(final ExternalDsStatement dsStatement) throws TCException
    {
        final ExternalDsConnection dsConnection = dsStatement.getConnection();
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();
        final String sqlStatement = dsStatement.getSQLStatement();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.executeQuery(")
                    .append(dsStatement).append(", ").append(dsConnection).append(", ")
                    .append(adapterName).append(")\n").append("  SQL [")
                    .append(sqlStatement).append("]").toString());

        final String[] loginInfo = dsConnection.loginInfo();

        try
        {
            // The stub returns no rows here; they are fetched separately through
            // getRowDataAsString.
            getStub().executeQuery(adapterName, loginInfo[0], loginInfo[1], loginInfo[2], sqlStatement);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.executeQuery: [")
                    .append(sqlStatement).append("]").toString());

        // The result set is built locally from the statement and holds no data from this call.
        return new ExternalDsQueryResultSet(dsStatement);
    }

    /**
     * The SQL text is read only for logging and is not sent to the stub.
     */
    void closeQueryResultSet(final ExternalDsStatement dsStatement) throws TCException
    {
        final ExternalDsConnection dsConnection = dsStatement.getConnection();
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();
        final String sqlStatement = dsStatement.getSQLStatement();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.closeQueryResultSet(")
                    .append(dsStatement).append(", ").append(dsConnection).append(", ")
                    .append(adapterName).append(")\n").append("  SQL [")
                    .append(sqlStatement).append("]").toString());

        final String[] loginInfo = dsConnection.loginInfo();

        try
        {
            // The request carries no statement or SQL, only the connection's identifying values.
            getStub().closeQueryResultSet(adapterName, loginInfo[0], loginInfo[1], loginInfo[2]);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.closeQueryResultSet: [")
                    .append(sqlStatement).append("]").toString());
    }

    /**
     * Returns the strings filled in by the stub unchanged. As in closeQueryResultSet, the SQL
     * appears only in the log.
     */
    String[] getRowDataAsString(final ExternalDsStatement dsStatement) throws TCException
    {
        final ExternalDsConnection dsConnection = dsStatement.getConnection();
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();
        final String sqlStatement = dsStatement.getSQLStatement();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getRowDataAsString(")
                    .append(dsStatement).append(", ").append(dsConnection).append(", ")
                    .append(adapterName).append(")\n").append("  SQL [")
                    .append(sqlStatement).append("]").toString());

        final stringSeq_tHolder rowDataH = new stringSeq_tHolder();

        String[] rowData = null;
        final String[] loginInfo = dsConnection.loginInfo();

        try
        {
            getStub().getRowDataAsString(adapterName, loginInfo[0], loginInfo[1], loginInfo[2], rowDataH);
            rowData = rowDataH.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        if (m_tcLogger.isDebugEnabled())
        {
            final StringBuilder log = new StringBuilder();
            log.append("TCEintService.getRowDataAsString:\n");
            // When debugging, logs the count, each entry in brackets, and then the SQL again.
            log.append("Got ").append(rowData.length).append(" rows:\n");
            for (final String str : rowData) log.append('[').append(str).append("]\n");
            log.append("TCEintService.getRowDataAsString: [").append(sqlStatement).append("]\n");
            m_tcLogger.debug(log);
        }

        return rowData;
    }

    /**
     * Four holders receive table names, column names, column types and column sizes.
     */
    ColumnInfo getQrsMetaData(final ExternalDsStatement dsStatement) throws TCException
    {
        final ExternalDsConnection dsConnection = dsStatement.getConnection();
        final ExternalDsAdapter dsAdapter = dsConnection.getAdapter();
        final String adapterName = dsAdapter == null ? "" : dsAdapter.getName();
        final String sqlStatement = dsStatement.getSQLStatement();

        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(new StringBuilder("TCEintService.getQrsMetaData(")
                    .append(dsStatement).append(", ").append(dsConnection).append(", ")
                    .append(adapterName).append(")\n").append("  SQL [")
                    .append(sqlStatement).append("]").toString());

        final stringSeq_tHolder tableNames1H = new stringSeq_tHolder();
        final stringSeq_tHolder colNames1H = new stringSeq_tHolder();
        final longSeqValue_uHolder columns1H = new longSeqValue_uHolder();
        final longSeqValue_uHolder columns2H = new longSeqValue_uHolder();

        String[] tableNames = null;
        String[] colNames = null;
        int[] colsType = null;
        int[] colsSize = null;

        final String[] loginInfo = dsConnection.loginInfo();
        ColumnInfo colInfo = null;

        try
        {
            getStub().getQrsMetaData(adapterName, loginInfo[0], loginInfo[1], loginInfo[2], tableNames1H, colNames1H, columns1H, columns2H);

            tableNames = tableNames1H.value;
            colNames = colNames1H.value;
            // As in getColumns, types and sizes are taken only when both unions carry a sequence.
            if (columns1H.value.is_seqValue() && columns2H.value.is_seqValue())
            {
                colsType = columns1H.value.seqValue();
                colsSize = columns2H.value.seqValue();
            }

            // The four-argument ColumnInfo adds table names, and the result stays null when types
            // or sizes are missing.
            if (colsSize != null) colInfo = new ColumnInfo(tableNames, colNames, colsType, colsSize);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // This logging runs outside the try. Within its loop, tableNames[i] is read for each
        // column index, so the table and column name arrays are read in parallel.
        if (m_tcLogger.isDebugEnabled())
        {
            final StringBuilder log = new StringBuilder();
            log.append("TCEintService.getQrsMetaData: [").append(sqlStatement).append("]\n");
            log.append("Got ColumnInfo: ").append(colInfo).append('\n');
            log.append("Got ").append(colNames.length).append(" ColumnNames:\n");
            for (int i = 0; colsType != null && colsSize != null && i < colNames.length; i++)
            {
                log.append("tableName [").append(tableNames[i]).append("], colname [")
                        .append(colNames[i]).append("], type ").append(colsType[i])
                        .append(", size ").append(colsSize[i]).append('\n');
            }
            m_tcLogger.debug(log);
        }

        // May be null, as set above; callers receive it without wrapping.
        return colInfo;
    }
}
