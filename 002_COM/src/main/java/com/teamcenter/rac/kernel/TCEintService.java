/*
 * Client-side wrapper that sends external-interface work to an ICCTEintService stub and turns the
 * replies into Teamcenter components or small local objects. The form, mapping, saved-query and
 * import methods send component UIDs. They rebuild results from the UID and type-name holders that
 * the stub fills, through the component manager or getTCComponent. The external data source
 * methods pass no server handle of their own. Each one sends the adapter name (empty when the
 * adapter is null) and the first three strings from the connection's loginInfo(), then builds its
 * adapter, connection, metadata or result-set object locally from its inputs and any returned
 * arrays. Every stub call is wrapped so that an exception leaves through handleException, and
 * debug output depends on the logger level that the static block raises when the EINT flag is on.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTEintService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * TCEintService is a helper class for handling the external interface.  It has methods for the
 * creation of external interface forms and for importing external data.   From one perspective,
 * TCEintService perspective lets users set up the meta information needed to import the external data.
 * From another perspective, it lets users import external data into Teamcenter.
 *
 * <br>To debug methods of this class, turn on the "EINT" debug flag.
 *
 */

public class TCEintService extends AbstractTCService
{
     //****************************************************************
     // Data
     //****************************************************************

     public static final String EINT_DEBUG = "EINT";

     /**
      * [DEBUG] Single debugging facility for <tt>TCEintService</tt>.
      */
     private static final Logger logger = Logger.getLogger(TCEintService.class);

     static {
        // Runs once, when the class loads, and is the only place the EINT flag is read. It sets
        // DEBUG only when the flag is on and the logger does not already allow debug output, so a
        // level that already allows it is left untouched. Turning the flag on after loading has no
        // effect on this logger.
        if (!logger.isDebugEnabled() && Debug.isOn(EINT_DEBUG))
             logger.setLevel(Level.DEBUG);
     }


     //****************************************************************
     // Instance accessors and such
     //****************************************************************

     /**
      * This method, for internal use only, fetches the <tt>ICCTEintService</tt> stub.
      */
     protected ICCTEintService fetchStub()
     {
          // Builds a new stub bound to the session's SOA connection each time it runs. No method
          // in this class calls it directly; every stub call here goes through getStub.
          return new ICCTEintService(getSession().getSoaConnection());
     }

     protected ICCTEintService getStub()
     {
         // Narrows the base class's stub to ICCTEintService. If the base class hands back a stub
         // of another type, this cast throws ClassCastException before any server call is made.
         return (ICCTEintService)super.getStub();
     }

     //****************************************************************
     // Instance methods
     //****************************************************************

     /**
      * The EINT module has to be initialized before it can be used.  Here's the code that does it.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */
     public void initEintModule() throws TCException
     {
          try {
               // The javadoc above says the module must be set up before it is used, but nothing
               // in this class checks that this call has run before the other stub calls.
               getStub().initEintModule();
          } catch (Exception e) {
               // handleException returns the exception to throw rather than throwing it. Because
               // this method declares only TCException, what it returns must be a TCException or
               // an unchecked exception. The same catch-and-throw pattern ends every stub call
               // below.
               throw handleException(e);
          }
     }

     /**
      * Create a new form.
      *
      * @param  name   <tt>String</tt> = Name of form to create.
      *
      * @param  desc   <tt>String</tt> = Description of the new form.
      *
      * @param  type   <tt>TCComponentFormType</tt> = The type of form to create.
      *
      * @param  attrs  <tt>TCComponentExternalAttribute[]</tt> = Array of attribute values
      *
      * @param  rdvAttrs  <tt>String[]</tt> = Array of rdv attribute values
      *
      * @param  rdvAttrValues  <tt>String[]</tt> = Array of rdv values.
      *
      * @param  rdvClassIds  <tt>String[]</tt> = Array listing rdvClassIds.
      *
      * @param  modFlags  <tt>boolean[]</tt> = Array of flags passed to the server.
      *
      * @return  <tt>TCComponentForm</tt> = The new form.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */
     public TCComponentForm createEintForm(String name, String desc, TCComponentFormType type,
                                           TCComponentExternalAttribute[] attrs,
                                           String[] rdvAttrs, String[] rdvAttrValues,
                                           String[] rdvClassIds, boolean[] modFlags) throws TCException
     {
          TCComponentForm form = null;
          // Out-holders that the stub fills with the new form's UID and its type name. They are
          // read only after the call returns without throwing.
          StringHolder uid = new StringHolder();
          StringHolder type2 = new StringHolder();

          try {
               // type must be non-null, since its UID is read while the arguments are built. The
               // rdv arrays and modFlags are passed through unchanged, and this method does not
               // check that their lengths match each other or attrs.
               getStub().createEintForm(name, desc, type.getUid(), componentToUids(attrs),
                                    rdvAttrs, rdvAttrValues, rdvClassIds, modFlags, uid, type2);
          } catch (Exception e) {
               throw handleException(e);
          }

          // Make a TCComponent from the returned UID and type and cast it to the new form.
          form = (TCComponentForm)getTCComponent(uid, type2);

          // The conversion above sits outside the try block. A TCException from getTCComponent, or
          // a ClassCastException if the returned type is not a form, reaches the caller directly
          // instead of going through handleException.
          return form;
     }

     /**
      * Get the current external EINT form types.
      *
      * @return  <tt>TCComponentFormType[]</tt> = The array of TCComponentFormTypes for the external
      *          interface.  Will return NULL if there are no external form types.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */

     public TCComponentFormType[] getEintFormTypes() throws  TCException
     {
        // Stays null rather than becoming an empty array when the server reports no form types, so
        // callers must check for null before reading the result.
        TCComponentFormType[] types = null;
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder classNames = new uidSeqValue_uHolder();
        String[] uds = null;
        String[] cls = null;

        try
        {
            // The stub fills two holders whose sequences run in parallel: one with UIDs and one
            // with class names. seqValue() below reads the sequence branch of each holder's union
            // value.
            getStub().getEintFormTypes(uids, classNames);
            uds = uids.value.seqValue();
            cls = classNames.value.seqValue();
        }
        catch (Exception e)
        {
           throw handleException(e);
        }

        // Example: three UIDs come back, so three types are looked up and returned. Zero UIDs come
        // back, so the component manager is never called and the method returns null.
        if (uds.length > 0)
        {
           // Every UID is resolved under the class name of the first entry, cls[0], so the lookup
           // relies on cls having at least one entry whenever uds does.
           TCComponentType tcTypes[] =
               getComponentManager().getTCComponentTypes(uds, cls[0]);

            // Each looked-up type is cast to TCComponentFormType. A type of another kind would
            // throw ClassCastException here, outside the try, so that failure would not pass
            // through handleException.
            types = new TCComponentFormType[tcTypes.length];
            for (int i=0; i < tcTypes.length; i++)
                types[i] = (TCComponentFormType)tcTypes[i];
        }

         return types;
     }

     /**
      * Gets the TCComponentObjectMapping object for the given type name.
      *
      * @param typeName   Type name for which to get the mapping.
      * @return       <tt>TCComponentObjectMapping</tt> = TCComponentObjectMapping for the type name.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */
     public TCComponentObjectMapping getObjMapFromTypeName(String typeName) throws TCException
     {
         TCComponentObjectMapping objectmapping = null;
          StringHolder uid = new StringHolder();
          StringHolder type = new StringHolder();

          try {
               // Unlike createEintForm, the conversion to a component and the cast both happen
               // inside the try. A lookup error or a result that is not an object mapping
               // therefore also goes through handleException.
               getStub().getObjMapFromTypeName(typeName, uid, type);
               objectmapping = (TCComponentObjectMapping)getTCComponent(uid, type);
          } catch (Exception e) {
               throw handleException(e);
          }
          return objectmapping;
     }

     /**
      * Returns TCComponentObjectMapping objects associated with TCComponentFormType representing
      * an external interface form.
      *
      * @param value  <tt>TCComponentFormType</tt> = TCComponentFormType for which to get the TCComponentObjectMapping values.
      * @return  <tt>TCComponentObjectMapping[]</tt> = TCComponentObjectMapping values.
      *          Returns NULL if there is not a TCComponentObjectMapping associated with the value.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */
     public TCComponentObjectMapping[] getObjectMappings(TCComponentFormType value) throws TCException
     {
          TCComponentObjectMapping[] objectmapping = null;

          // value must be non-null. Its UID is read before the stub call and outside the try, so a
          // null argument fails with a NullPointerException instead of a handled exception.
          String uid = value.getUid();
          uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
          uidSeqValue_uHolder classNames = new uidSeqValue_uHolder();
          String[] uds = null;
          String[] cls = null;

          try {
               getStub().getObjectMappings(uid, uids, classNames);
               uds = uids.value.seqValue();
               cls = classNames.value.seqValue();
          } catch (Exception e) {
               throw handleException(e);
          }

          // Same shape as getEintFormTypes: the result is null when no UIDs come back. Otherwise
          // every UID is loaded under the first class name and cast to TCComponentObjectMapping.
          // Here the lookup goes through getTCComponents rather than the type lookup.
          if (uds.length > 0) {
               TCComponent foundObjects[] =
                    getComponentManager().getTCComponents(uds, cls[0]);
               objectmapping = new TCComponentObjectMapping[foundObjects.length];
               for (int i=0; i < foundObjects.length; i++)
                    objectmapping[i] = (TCComponentObjectMapping)foundObjects[i];
          }
          return objectmapping;
     }

     /**
      * Relates a query to the TCComponentFormType object of an external interface form.
      *
      * @param formtype TCComponentFormType object for which to create the relation.
      * @param query TCComponentQuery object which contains query attributes
      * to be associated with the TCComponentFormType object.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */
     public void relateSavedQueryToFormType(TCComponentFormType formtype, TCComponentQuery query) throws TCException
     {
          StringHolder uid = new StringHolder();
          StringHolder stype = new StringHolder();

          try {
               // Both formtype and query must be non-null, because their UIDs are read while the
               // call's arguments are built. The stub also fills a UID holder and a type holder,
               // which this method neither converts nor returns.
               getStub().relateSavedQueryToFormType(formtype.getUid(), query.getUid(), uid, stype);
          } catch (Exception e) {
               throw handleException(e);
          }
     }

     /**
      * Retrieves the query on the TCComponentFormType object of an external interface form.
      *
      * @param formtype TCComponentFormType object on which the query is set.
      * @return TCComponentQuery object used by the TCComponentFormType object.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */
     public TCComponentQuery getSavedQuery(TCComponentFormType formtype) throws TCException
     {
         TCComponentQuery query = null;
         StringHolder uid = new StringHolder();
          StringHolder stype = new StringHolder();

          try {
               // Returns null only if the local variable is never assigned. In practice the
               // holders are converted right after the call, so success yields whatever component
               // getTCComponent builds.
               getStub().getSavedQuery(formtype.getUid(), uid, stype);
               // The cast to TCComponentQuery is inside the try, so a result of another type
               // leaves as a handled exception rather than a raw ClassCastException.
               query = (TCComponentQuery)getTCComponent(uid, stype);
          } catch (Exception e) {
               throw handleException(e);
          }

          return query;
     }

     /**
      * <p>Import external data into Teamcenter.  This importData method has named options.</p>
      *
      * @param form  TCComponentFormType source from which to copy the external interface form.
      * @param option_names  String[] of option names.
      * @param option_values  String[] of option values.
      *
      * @return TCComponent[] objects collected during import.
      * @param errors An empty <tt>Vector</tt> that will have any error information added to the end.
      *
      * @throws  <tt>TCException</tt> = if an error occurs.
      */
     public TCComponent[] importExternalData(TCComponentFormType form, String[] option_names, String[] option_values, Vector errors)  throws TCException
     {
          TCComponent components[] = null;
          uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
          uidSeqValue_uHolder classNames = new uidSeqValue_uHolder();
          String[] error_messages = null;
          stringSeqValue_uHolder error_messageHolder = new stringSeqValue_uHolder();

          // Logs the incoming form before the server call. form is dereferenced here only when
          // debug is on, but form.getUid() below dereferences it in every case, so form must be
          // non-null.
          if (logger.isDebugEnabled())
          {
              StringBuilder message = new StringBuilder();
              message.append("TCEintService.importExternalData()");
              message.append('\n');
              message.append(form.getClass().getName());
              message.append(" [");
              message.append(form);
              message.append(']');
              logger.debug(message);
          }

          try {
               // option_names and option_values are sent as given, and this method does not check
               // that the two arrays line up by index.
               getStub().importExternalData(form.getUid(), option_names, option_values,
                                        uids, classNames, error_messageHolder);
               // The server's error strings come back in their own holder, separate from the
               // component UIDs and class names. They are read here so they can be appended to the
               // caller's vector after the components are built.
               error_messages = error_messageHolder.value.seqValue();
          } catch (Exception e) {
               throw handleException(e);
          }
          // getTCComponents turns the parallel UID and class-name holders into components. The
          // code below allows for both a null result and null entries inside the array.
          components = getTCComponents(uids, classNames);
          // Ends up holding the number of non-null components, counted only when errors is
          // non-empty after the messages are appended. It sizes the compacted array further down.
          int error_count = 0;

          // Each server message is appended to the end of the caller's vector, so errors must be
          // non-null whenever messages come back. Entries already in the vector are kept, and they
          // also count in the size checks below.
          if (error_messages != null)
          {
            String[] stringSequence = error_messages;
            int messageCount = error_messages.length;
            for(int j = 0; j < messageCount; j++)
            {
                String errorMessage = stringSequence[j];
                errors.add(errorMessage);
            }

            // The reported count is errors.size(), which includes any entries the caller placed in
            // the vector before this call, not only the messages from this import.
            logger.debug((new StringBuilder()).append(errors.size()).append(" Errors occurred ").append("in TCEintService.importExternalData").toString());
          }
          // When errors occurred, count the components that were actually returned
          if (components != null && errors.size() > 0)
          {
            // Runs only when errors is non-empty, whether because of this call's messages or
            // because of entries passed in. Non-null entries are counted; null ones are skipped.
            TCComponent atccomponent[] = components;
            int componentCount = components.length;
            for(int i1 = 0; i1 < componentCount; i1++)
            {
                TCComponent component = atccomponent[i1];
                if(component != null)
                    error_count++;
            }

          }
          if (components != null)
          {
             // The listing shows each returned entry in order, and marks null entries with their
             // index so that gaps in the server reply can be matched to positions.
             if (logger.isDebugEnabled())
             {
                  StringBuilder message = new StringBuilder();
                  message.append("TCEintService.importExternalData() returns ");
                  message.append(components.length);
                  message.append(" components");
                  message.append('\n');
                  for (int i=0; i < components.length; i++)
                  {
                       if (components[i] == null)
                       {
                           message.append("NULL component ");
                           message.append(i);
                           message.append(" ???");
                           message.append('\n');
                       }
                       else
                       {
                           message.append("    ");
                           message.append(components[i].getClass().getName());
                           message.append(" [");
                           message.append(components[i]);
                           message.append(']');
                           message.append('\n');
                       }
                  }
                  logger.debug(message);
             }
             // Drop the null entries from the result
             if(error_count > 0 && error_count < components.length)
             {
                // Compaction runs only when some but not all entries are non-null. Example: [A,
                // null, B] with one error gives error_count 2; since 0 < 2 < 3, the result becomes
                // [A, B]. With no errors, error_count stays 0 and nulls are returned in place. If
                // every entry is null or none is, the original array is returned unchanged.
                int keptCount = 0;
                TCComponent acomponent[] = new TCComponent[error_count];
                TCComponent atccomponent1[] = components;
                int componentCount = components.length;
                for(int j1 = 0; j1 < componentCount; j1++)
                {
                    TCComponent component1 = atccomponent1[j1];
                    if(component1 == null)
                        continue;
                    // keptCount cannot pass error_count, because error_count was computed from the
                    // same array with the same non-null test.
                    acomponent[keptCount] = component1;
                    keptCount++;
                }

                components = acomponent;
             }
          }
          else
          {
            // When getTCComponents yields null, the method returns null rather than an empty
            // array, and the errors vector still holds any appended messages.
            logger.debug("TCEintService.importExternalData() returns NO components");
          }

          return components;
     }

     /**
      * [INTERNAL] This method, for internal use only,connect to a foreign database.
      *
      */
     ExternalDsConnection getConnection(ExternalDsAdapter adapter, String user, String pass, String database) throws TCException
     {
        ExternalDsConnection connection = null;
        // A null adapter is sent to the stub as an empty name instead of failing. Every
        // data-source method below resolves the name the same way.
        String name = adapter == null ? "" : adapter.getName();

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.getConnection(");
            message.append(name);
            message.append(", ");
            message.append(user);
            message.append(", ");
            // The password is replaced with a fixed mask in the log, while the adapter name, user
            // and database are written as given.
            message.append("****");
            message.append(", ");
            message.append(database);
            message.append(')');
            logger.debug(message);
        }
        try
        {
            // No result from this call is kept. Success is signalled only by the call not
            // throwing, after which the connection object is built from the caller's own
            // arguments.
            getStub().getConnection(name, user, pass, database);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        connection = new ExternalDsConnection(adapter, user, pass, database);
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("Got ExternalDsConnection: ");
            message.append(connection);
            logger.debug(message);
        }

        return connection;
     }

     /**
      * [INTERNAL] This method, for internal use only,close a connection to a foreign database.
      *
      */
     void closeConnection(ExternalDsConnection connection) throws TCException
     {
        ExternalDsAdapter adapter = null;
        String name = null;
        String[] loginInfo = null;

        // connection must be non-null because its adapter is read here. The adapter itself may be
        // null, which gives an empty name.
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.closeConnection(");
            message.append(name);
            message.append(')');
            logger.debug(message);
        }

        // loginInfo() must yield at least three strings. Entries 0 to 2 are passed in that order
        // to the stub, exactly as in every other connection-based method in this class.
        loginInfo = connection.loginInfo();

        try
        {
            // Only the server is told to close. This method makes no calls that change the
            // connection object itself.
            getStub().closeConnection(name, loginInfo[0], loginInfo[1],
                                      loginInfo[2]);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("closeConnection: ");
            message.append(name);
            logger.debug(message);
        }
     }

    /**
     * [INTERNAL] This method, for internal use only, retrieves names of known foreign database sources.
     *
     */
     String[] getDataSourceNames(ExternalDsAdapter adapter) throws TCException
     {
        // A null adapter is allowed here too and is sent as an empty name, which asks the stub for
        // the sources under that empty name.
        String name = adapter == null ? "" : adapter.getName();
        String[] dsNames = null;
        if (logger.isDebugEnabled())
           logger.debug("TCEintService.getDataSourceNames()");

        stringSeq_tHolder names = new stringSeq_tHolder();
        try
        {
            getStub().getDataSourceNames(name,names);
            // Unlike the union holders used elsewhere, stringSeq_tHolder exposes the array
            // directly in value, so no branch check is needed.
            dsNames = names.value;
        }
        catch (Exception e)
        {
           throw handleException(e);
        }

      if (logger.isDebugEnabled())
      {
          StringBuilder message = new StringBuilder();
          message.append("Got ");
          // The array is returned as the stub left it in the holder, and the count and names are
          // logged only when debug is on.
          message.append(dsNames.length);
          message.append(" DataSourceNames:");
          message.append('\n');
          String as[] = dsNames;
          int j = dsNames.length;
          for(int i = 0; i < j; i++)
          {
              String dsName = as[i];
              message.append("  ");
              message.append(dsName);
              message.append('\n');
          }

          logger.debug(message);
      }
      return dsNames;
     }

     /**
      * [INTERNAL] This method, for internal use only,get instance of DB adapter with specified name.
      *
      */
     ExternalDsAdapter getDsAdapter(String dbAdapterName) throws TCException
     {
        ExternalDsAdapter adapter = null;
        if (logger.isDebugEnabled())
        {
           StringBuilder message = new StringBuilder();
           message.append("TCEintService.getDsAdapter(");
           message.append(dbAdapterName);
           message.append(')');
           logger.debug(message);
        }
        try
        {
            // The stub's result is not kept. After the call returns without throwing, the adapter
            // object is built locally from the requested name and this service's session.
            getStub().getDsAdapter(dbAdapterName);

        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        adapter = new ExternalDsAdapter(dbAdapterName, getSession());
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("Got ExternalDsAdapter: ");
            message.append(adapter);
            logger.debug(message);
        }

        return adapter;
     }

     /**
      * [INTERNAL] This method, for internal use only,get meta-data for external DB specified in <tt>ExternalDsConnection</tt>.
      *
      */
     ExternalDsMetaData getMetaData(ExternalDsConnection connection) throws TCException
     {
        ExternalDsMetaData result = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String[] loginInfo = null;

        adapter = connection.getAdapter();
        // connection must be non-null. A null adapter gives an empty name, as in the other
        // data-source calls.
        name = adapter == null ? "" : adapter.getName();
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.getMetaData(");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');
            logger.debug(message);
        }

        loginInfo = connection.loginInfo();

        try
        {
            // Nothing from this server call is read. ExternalDsMetaData below is built from the
            // connection alone, and getTables, getIndexInfo and getColumns later reach that
            // connection again through metaData.getConnection().
            getStub().getMetaData(name, loginInfo[0], loginInfo[1],
                                      loginInfo[2]);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        result = new ExternalDsMetaData(connection);
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("Got ExternalDsMetaData: ");
            message.append(result);
            logger.debug(message);
        }

        return result;
     }

    /**
      * [INTERNAL] This method, for internal use only, get table names about DB specified in <tt>ExternalDsMetaData</tt>.
      *
      */
     ExternalDsTableResultSet getTables(ExternalDsMetaData metaData,String catalog, String schemaPattern,
            String tableNamePattern, String[] tableTypes)
            throws TCException
     {
        ExternalDsTableResultSet result = null;
        ExternalDsConnection connection = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String[] loginInfo = null;

        // The connection and the adapter are both reached through metaData, so metaData and its
        // connection must be non-null.
        connection = metaData.getConnection();
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.getTables(");
            message.append(metaData);
            message.append(", ");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');
            logger.debug(message);
        }
        // A null tableTypes makes the method return null at once, after the debug log and without
        // a server call. An empty array is still sent to the stub.
        if (tableTypes == null)
           return result;

        loginInfo = connection.loginInfo();
        stringSeq_tHolder tablesH = new stringSeq_tHolder();
        String table_names[] = null;

        try
        {
           // Null catalog, schema and table patterns are sent as empty strings, while tableTypes
           // goes through unchanged.
           if (catalog == null)
              catalog = "";
           if (schemaPattern == null)
              schemaPattern = "";
           if (tableNamePattern == null)
              tableNamePattern = "";

           getStub().getTables(name, loginInfo[0], loginInfo[1], loginInfo[2], catalog, schemaPattern, tableNamePattern, tableTypes, tablesH);
           table_names = tablesH.value;
        }
        catch (Exception e)
        {
           throw handleException(e);
        }

        // The result set wraps the table-name array exactly as the stub filled it, together with
        // the metaData it came from.
        result = new ExternalDsTableResultSet(metaData, table_names);
        if (logger.isDebugEnabled())
        {
           StringBuilder message = new StringBuilder();
           message.append("Got ExternalDsTableResultSet: ");
           message.append(result);
           logger.debug(message);
        }

        return result;
     }

     /**
      * [INTERNAL] This method, for internal use only,get index info about DB specified in <tt>ExternalDsMetaData</tt>.
      *
      */
     ExternalDsIndexResultSet getIndexInfo(ExternalDsMetaData metaData, String catalog, String schema, String table, boolean unique, boolean approximate)
            throws TCException
     {
        ExternalDsIndexResultSet result = null;
        ExternalDsConnection connection = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String[] loginInfo = null;

        connection = metaData.getConnection();
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        if (logger.isDebugEnabled())
        {
           StringBuilder message = new StringBuilder();
           message.append("TCEintService.getIndexInfo(");
           message.append(metaData);
           message.append(", ");
           message.append(connection);
           message.append(", ");
           message.append(name);
           message.append(')');
           logger.debug(message);
        }

        loginInfo = connection.loginInfo();
        stringSeq_tHolder indexNamesH = new stringSeq_tHolder();
        String indexNames[] = null;
        try
        {
            // Same null-to-empty rule as getTables. unique and approximate go straight to the
            // stub, and unlike getTables there is no early return for any argument.
            if (catalog == null)
               catalog = "";
          if (schema == null)
             schema = "";
            if (table == null)
               table = "";

           getStub().getIndexInfo(name, loginInfo[0], loginInfo[1], loginInfo[2],
                                  catalog, schema, table,unique,approximate,indexNamesH);

            indexNames = indexNamesH.value;
        }
        catch (Exception e)
        {
           throw handleException(e);
        }

        // Only index names come back from the server. The result set wraps them together with
        // metaData.
        result = new ExternalDsIndexResultSet(metaData, indexNames);
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("Got ExternalDsIndexResultSet: ");
            message.append(result);
            message.append('\n');
            message.append("getIndexColumnNames:");
            message.append('\n');
            message.append("Got ");
            // The debug block reads indexNames.length, so it relies on the stub having filled the
            // holder with an array.
            message.append(indexNames.length);
            message.append(" IndexColumnNames:");
            message.append('\n');
            String as[] = indexNames;
            int i = indexNames.length;
            for(int j = 0; j < i; j++)
            {
                String indexName = as[j];
                message.append("  ");
                message.append(indexName);
                message.append('\n');
            }

            logger.debug(message);
       }

        return result;
     }

     /**
      * [INTERNAL] This method, for internal use only, get info about columns about DB specified in <tt>ExternalDsMetaData</tt>.
      *
      */
     ExternalDsColumnResultSet getColumns(ExternalDsMetaData metaData, String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
           throws TCException
     {
        ExternalDsColumnResultSet result = null;
        ExternalDsConnection connection = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String[] loginInfo = null;

        connection = metaData.getConnection();
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        if (logger.isDebugEnabled())
        {
           StringBuilder message = new StringBuilder();
           message.append("TCEintService.getColumns(");
           message.append(metaData);
           message.append(", ");
           message.append(connection);
           message.append(", ");
           message.append(name);
           message.append(')');
           logger.debug(message);
        }

        loginInfo = connection.loginInfo();
        // Column names arrive as a plain array. Types and sizes arrive in union holders, whose
        // sequence branch has to be checked before it is read.
        stringSeq_tHolder columnNamesH = new stringSeq_tHolder();
        longSeqValue_uHolder columnTypesH = new longSeqValue_uHolder();
        longSeqValue_uHolder columnSizesH = new longSeqValue_uHolder();
        String columnNames[] = null;
        int columnTypes[] = null;
        int columnSizes[] = null;
        ColumnInfo colInfo = null;
        try
        {
            if (catalog == null)
               catalog = "";
           if (schemaPattern == null)
              schemaPattern = "";
             if (tableNamePattern == null)
                tableNamePattern = "";
             if (columnNamePattern == null)
                columnNamePattern = "";

           getStub().getColumns(name, loginInfo[0], loginInfo[1], loginInfo[2],
                                catalog, schemaPattern, tableNamePattern, columnNamePattern,
                                 columnNamesH, columnTypesH, columnSizesH);
            columnNames = columnNamesH.value;
          // Types and sizes are read only when both holders carry the sequence branch. Otherwise
          // both arrays stay null.
          if (columnTypesH.value.is_seqValue() && columnSizesH.value.is_seqValue())
          {
            columnTypes = columnTypesH.value.seqValue();
            columnSizes = columnSizesH.value.seqValue();
          }
            // colInfo is built only when sizes were read, which also means types were read.
            // Otherwise it stays null, and a result set with null column info is returned.
            if (columnSizes!= null)
                colInfo = new ColumnInfo(columnNames, columnTypes, columnSizes);

          // This debug block sits inside the try, so a failure while building the message also
          // goes through handleException. Type and size are printed for each name only when both
          // arrays exist, indexed in step with columnNames.
          if (logger.isDebugEnabled())
          {
            StringBuilder message = new StringBuilder();
            message.append("Got ColumnInfo: ");
            message.append(colInfo);
            message.append('\n');
            message.append("Got ");
            message.append(columnNames.length);
            message.append(" ColumnNames:");
            message.append('\n');
            for(int j = 0; j < columnNames.length; j++)
            {
                message.append("  ");
                message.append(columnNames[j]);
                if (columnTypes != null && columnSizes != null)
                {
                    message.append(", type ");
                    message.append(columnTypes[j]);
                    message.append(", size ");
                    message.append(columnSizes[j]);
                }
                message.append('\n');
            }

            logger.debug(message);
         }
       }
        catch (Exception e)
        {
           throw handleException(e);
        }

       // The result set is always created, even when colInfo is null. Callers of the result set
       // must allow for missing column details.
       result = new ExternalDsColumnResultSet(metaData, colInfo);
       if (logger.isDebugEnabled())
       {
          StringBuilder message = new StringBuilder();
          message.append("Got ExternalDsColumnResultSet: ");
          message.append(result);
          logger.debug(message);
       }

        return result;
     }

     /**
      * [INTERNAL] This method, for internal use only,close a query on a foreign database.
      *
      */
     void closeStatement(ExternalDsConnection connection) throws TCException
     {
        ExternalDsAdapter adapter = null;
        String name = null;
        String[] loginInfo = null;

        adapter = connection.getAdapter();
        // The method takes a connection, not a statement. The server call carries only the adapter
        // name and the login strings, with nothing that identifies a particular statement.
        name = adapter == null ? "" : adapter.getName();

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.closeStatement(");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');

            logger.debug(message);
        }

        loginInfo = connection.loginInfo();

        try
        {
            getStub().closeStatement(name, loginInfo[0], loginInfo[1],
                                     loginInfo[2]);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("closeStatement(");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');

            logger.debug(message);
        }
     }

     /**
      * [INTERNAL] This method, for internal use only,run the query on a foreign database.
      *
      */
     ExternalDsQueryResultSet executeQuery(ExternalDsStatement stmt) throws TCException {
        ExternalDsConnection connection = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String sql = null;
        String[] loginInfo = null;

        // stmt must be non-null and carry a connection. The SQL text is read from it and sent to
        // the stub exactly as stored.
        connection = stmt.getConnection();
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        sql = stmt.getSQLStatement();

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.executeQuery(");
            message.append(stmt);
            message.append(", ");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');
            message.append('\n');
            message.append("  SQL [");
            // The full SQL text is written to the debug log both before and after the server call.
            message.append(sql);
            message.append(']');

            logger.debug(message);
        }

        loginInfo = connection.loginInfo();

        try
        {
            // No rows come back from this call. getRowDataAsString and getQrsMetaData later call
            // the server with the same adapter name and login strings taken from the statement's
            // connection.
            getStub().executeQuery(name, loginInfo[0], loginInfo[1],loginInfo[2], sql);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.executeQuery: [");
            message.append(sql);
            message.append(']');

            logger.debug(message);
        }

        // A new result set object is returned for every successful call. It wraps only the
        // statement.
        return new ExternalDsQueryResultSet(stmt);
     }


     /**
      * [INTERNAL] This method, for internal use only,close an open <tt>ExternalDsQueryResultSet</tt>.
      *
      */
     void closeQueryResultSet(ExternalDsStatement stmt) throws TCException
     {
        ExternalDsConnection connection = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String sql = null;
        String[] loginInfo = null;

        connection = stmt.getConnection();
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        sql = stmt.getSQLStatement();

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.closeQueryResultSet(");
            message.append(stmt);
            message.append(", ");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');
            message.append('\n');
            message.append("  SQL [");
            message.append(sql);
            message.append(']');

            logger.debug(message);
        }

        loginInfo = connection.loginInfo();

        try
        {
           // As with closeStatement, the server call carries only the adapter name and the login
           // strings. The SQL read above is used only in the log messages.
           getStub().closeQueryResultSet(name, loginInfo[0], loginInfo[1],
                                         loginInfo[2]);
         }
        catch (Exception ex)
        {
           throw handleException(ex);
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.closeQueryResultSet: [");
            message.append(sql);
            message.append(']');

            logger.debug(message);
        }
     }

     /**
      * [INTERNAL] This method, for internal use only, reads data from the current row of the <tt>ExternalDsQueryResultSet</tt>,
      * in String format.
      */
     String[] getRowDataAsString(ExternalDsStatement stmt) throws TCException
     {
        ExternalDsConnection connection = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String sql = null;
        String[] rowDataAsString = null;
        String[] loginInfo = null;

        connection = stmt.getConnection();
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        sql = stmt.getSQLStatement();

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.getRowDataAsString(");
            message.append(stmt);
            message.append(", ");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');
            message.append('\n');
            message.append("  SQL [");
            message.append(sql);
            message.append(']');

            logger.debug(message);
        }

        stringSeq_tHolder rowDataAsStringH = new stringSeq_tHolder();

        loginInfo = connection.loginInfo();

        try
        {
            getStub().getRowDataAsString(name, loginInfo[0], loginInfo[1],
                          loginInfo[2], rowDataAsStringH);
            // Each array entry is one value of the current row in string form, returned as the
            // stub filled it.
            rowDataAsString = rowDataAsStringH.value;
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

      if (logger.isDebugEnabled()) {
          StringBuilder message = new StringBuilder();
          message.append("TCEintService.getRowDataAsString:");
          message.append('\n');
          message.append("Got ");
          message.append(rowDataAsString.length);
          message.append(" rows:");
          message.append('\n');
          // Each entry is logged inside brackets on its own line, followed by the SQL so the
          // values can be tied to their statement.
          for (String rowData : rowDataAsString) {
          message.append('[');
         message.append(rowData);
             message.append("]");
              message.append('\n');
          }
         message.append("TCEintService.getRowDataAsString: [");
         message.append(sql);
         message.append(']');
         message.append('\n');

            logger.debug(message);
        }

        return rowDataAsString;
     }

     /**
      * [INTERNAL] This method, for internal use only, get meta-data about columns in <tt>ExternalDsQueryResultSet</tt>.
      *
      */
     ColumnInfo getQrsMetaData(ExternalDsStatement stmt) throws TCException
     {
        ColumnInfo colInfo = null;
        ExternalDsConnection connection = null;
        ExternalDsAdapter adapter = null;
        String name = null;
        String sql = null;
        String[] loginInfo = null;

        connection = stmt.getConnection();
        adapter = connection.getAdapter();
        name = adapter == null ? "" : adapter.getName();
        sql = stmt.getSQLStatement();

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.getQrsMetaData(");
            message.append(stmt);
            message.append(", ");
            message.append(connection);
            message.append(", ");
            message.append(name);
            message.append(')');
            message.append('\n');
            message.append("  SQL [");
            message.append(sql);
            message.append(']');

            logger.debug(message);
        }

        stringSeq_tHolder tableNamesH = new stringSeq_tHolder();
        stringSeq_tHolder columnNamesH = new stringSeq_tHolder();

        longSeqValue_uHolder columnTypesH = new longSeqValue_uHolder();
        longSeqValue_uHolder columnSizesH = new longSeqValue_uHolder();

        String tableNames[] = null;
        String columnNames[] = null;

        int columnTypes[] = null;
        int columnSizes[] = null;

        loginInfo = connection.loginInfo();

        try
        {
          // Table and column names come back as plain arrays, and types and sizes as unions, just
          // as in getColumns.
          getStub().getQrsMetaData(name, loginInfo[0], loginInfo[1], loginInfo[2], tableNamesH,columnNamesH,
                             columnTypesH, columnSizesH);
          tableNames = tableNamesH.value;
          columnNames = columnNamesH.value;

          if (columnTypesH.value.is_seqValue() && columnSizesH.value.is_seqValue())
          {
            columnTypes = columnTypesH.value.seqValue();
            columnSizes = columnSizesH.value.seqValue();
          }

          // colInfo is null unless both the type and the size sequences came back. Unlike
          // getColumns, it also carries the table name of each column.
          if (columnSizes!= null)
             colInfo = new ColumnInfo(tableNames, columnNames, columnTypes, columnSizes);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder message = new StringBuilder();
            message.append("TCEintService.getQrsMetaData: [");
            message.append(sql);
            message.append(']');
            message.append('\n');
            message.append("Got ColumnInfo: ");
            message.append(colInfo);
            message.append('\n');
            message.append("Got ");
            message.append(columnNames.length);
            message.append(" ColumnNames:");
            message.append('\n');
            // tableNames is indexed in step with columnNames, so this logging expects the two
            // arrays to have the same length. It also reads columnNames.length, so it relies on
            // the holder having been filled.
            for(int j = 0; j < columnNames.length; j++)
            {
               message.append("tableName [");
               message.append(tableNames[j]);
               message.append("], colname [");
               message.append(columnNames[j]);
               message.append(']');
               if (columnTypes != null && columnSizes != null)
               {
                  message.append(", type ");
                  message.append(columnTypes[j]);
                  message.append(", size ");
                  message.append(columnSizes[j]);
               }
               message.append('\n');
            }

            logger.debug(message);
        }
        return colInfo;
     }
}
