/*
 * Builds and sends requests to the server's TcSCMService for elements, compound elements,
 * versions, servers and version checkout state, with one static method per server operation. Each
 * method takes a new TcRequest from the shared ObjectFactory, sets the service and method names,
 * and appends one named ArgType per parameter. Plain strings go in as values, TCComponent
 * parameters as their UID or an empty string, and arrays as ArrayType lists of EntryType entries.
 * The method then runs setup on the SOA connection's exception handler, invokes the sender, and
 * passes the TcResponse to the session's TcResponseHandler. Finally it returns the response
 * wrapped in a TcResponseHelper bound to the same session.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ArrayType;
import com.ugsplm.tc.codegen.parser.newreqresp.EntryType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

public class TcSCMService
{
	/**
	 * Every call takes new request, argument, array and entry objects from this one shared
	 * factory; none of those objects is kept in a field between calls.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();
    /**
     * Operation creates an SCM element in the SCM server.
     */

	public static TcResponseHelper createSCMElement(TCSession connection, String serverName, String description, String scmType, String elementName,
	                                                String elementPath, String elementType) throws Exception
    {
		// The service and method names set here repeat the two strings passed to invoke further
		// down, so adding or renaming an operation means changing both places together.
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("createSCMElement");
		
		// One ArgType variable is reused, but each assignment takes a new object from the factory,
		// so an argument already added to the list is not changed by the next assignment.
		ArgType arg;

		arg = objFactory.createArgType();
		arg.setName("serverName");
		arg.setVal(serverName);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("description");
		arg.setVal(description);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		// The scmType parameter travels under the key serverType; the request carries the key
		// string, not the Java parameter name.
		arg.setName("serverType");
		arg.setVal(scmType);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementName");
		arg.setVal(elementName);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementPath");
		arg.setVal(elementPath);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementType");
		arg.setVal(elementType);
		req.getArgs().add(arg);
		
        // setup runs on the connection's exception handler before each invoke. The cast assumes
        // the handler is a ResponseExceptionHandler and throws ClassCastException otherwise.
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        // Both trailing arguments name the package of the TcRequest and TcResponse classes
        // imported above. The cast to TcResponse relies on the reply being of that type.
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "createSCMElement", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        // The session's TcResponseHandler processes the response before the helper is built. An
        // exception from it propagates through the throws clause, and no helper is returned.
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }

    /**
     * Operation create element in SCM Server and returns instance of SCM
     * Element which is a compound element with sub elements and described by
     * SCM specific information.
     */

	public static TcResponseHelper createSCMCompoundElement(TCSession connection, String serverName, String scmType, String elementName, String elementDesc,
	                                                        final String[] elementNames, final String[] elementDescriptions, final String[] elementPaths,
	                                                        final String[] elementTypes, final TCComponent[] elements) throws Exception
    {
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("createSCMCompoundElement");
		
		ArgType arg;

		// createSCMCompoundElement sends the compound's own name under the key name, because
		// elementName below carries the array of child names.
		arg = objFactory.createArgType();
		arg.setName("serverName");
		arg.setVal(serverName);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("serverType");
		arg.setVal(scmType);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("name");
		arg.setVal(elementName);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("description");
		arg.setVal(elementDesc);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementName");
		// The anonymous class exists only to call eval once. It turns each string into one
		// EntryType in index order, so elementNames {"a","b"} becomes an array of two entries, "a"
		// then "b". A null array throws NullPointerException here, before anything is sent; an
		// empty one sends an empty array.
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementNames));
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("elementDescription");
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementDescriptions));
		// Each array is converted on its own, and nothing checks that elementName,
		// elementDescription, elementPath, elementType and elements have the same length. Entry i
		// of each list comes from index i of its input.
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementPath");
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementPaths));
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementType");
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementTypes));
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("elements");
		arg.setArray(new Object()
		{
			// This converter takes TCComponent[] rather than String[] and reads getUid() on each
			// element, which is why it is a separate anonymous class from the string converters.
			ArrayType eval(final TCComponent[] components) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < components.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					// Each component is sent as its UID. A null component, or one whose UID is
					// null, becomes an empty string but keeps its position, so entry i still
					// matches index i.
					entry.setVal(components[i] == null || components[i].getUid() == null ? "" : components[i].getUid());
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elements));
		req.getArgs().add(arg);

        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "createSCMCompoundElement", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }

    /**
     * Operation creates version in SCM server and returns instance of
     * TCComponent according to input parameter.
     */

	public static TcResponseHelper createSCMVersion(TCSession connection, String serverName, String scmType, String versionName, String elementDesc, TCComponent scmElem,
	                                                String[] elementNames, String[] elementDescriptions, String[] elementPaths, String[] elementTypes, TCComponent[] elements,
	                                                String configType, String configRule) throws Exception
    {
		// createSCMVersion sends serverName, serverType, versionName, description and element,
		// then the same five arrays as the compound call, then configType and configRule.
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("createSCMVersion");
		
		ArgType arg;

		arg = objFactory.createArgType();
		arg.setName("serverName");
		arg.setVal(serverName);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("serverType");
		arg.setVal(scmType);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("versionName");
		arg.setVal(versionName);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("description");
		arg.setVal(elementDesc);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("element");
		// The parent element goes out as a single UID value, or an empty string when scmElem or
		// its UID is null, unlike the per-child elements array below.
		arg.setVal(scmElem == null || scmElem.getUid() == null ? "" : scmElem.getUid());
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementName");
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementNames));
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("elementDescription");
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementDescriptions));
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementPath");
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementPaths));
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("elementType");
		arg.setArray(new Object()
		{
			ArrayType eval(final String[] values) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < values.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					entry.setVal(values[i]);
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elementTypes));
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("elements");
		arg.setArray(new Object()
		{
			ArrayType eval(final TCComponent[] components) throws Exception
			{
				ArrayType array = objFactory.createArrayType();
				for (int i = 0; i < components.length; i++)
				{
					EntryType entry = objFactory.createEntryType();
					// The same null-to-empty UID rule as in createSCMCompoundElement applies to
					// each child component.
					entry.setVal(components[i] == null || components[i].getUid() == null ? "" : components[i].getUid());
					array.getEntries().add(entry);
				}
				return array;
			}
		}.eval(elements));
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("configType");
		arg.setVal(configType);
		req.getArgs().add(arg);
		
		arg = objFactory.createArgType();
		arg.setName("configRule");
		arg.setVal(configRule);
		req.getArgs().add(arg);
		
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "createSCMVersion", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }

    /**
     * Operation updates the configuration and element path of an SCM version.
     */

	public static TcResponseHelper modifySCMVersion(TCSession connection, String serverName, String scmType, TCComponent scmVersion, String configType, String configRule, String elementPath) throws Exception
    {
		// modifySCMVersion sends only single values, with no arrays, and refers to the version by
		// UID.
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("modifySCMVersion");
		
		ArgType arg;
		

		arg = objFactory.createArgType();
		arg.setName("serverName");
		arg.setVal(serverName);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("serverType");
		arg.setVal(scmType);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("version");
		// The version is identified only by UID. A null version or null UID is sent as an empty
		// string instead of failing on the client.
		arg.setVal(scmVersion == null || scmVersion.getUid() == null ? "" : scmVersion.getUid());
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("configType");
		arg.setVal(configType);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("configRule");
		arg.setVal(configRule);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("elementPath");
		arg.setVal(elementPath);
		req.getArgs().add(arg);
		
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "modifySCMVersion", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }

    /**
     * Operation creates SCM server and returns instance of SCM server with SCM
     * specific information.
     */

	public static TcResponseHelper createSCMServer(TCSession connection, String scmType, String serverName, String description, String serverUUID, String serverReplicaID) throws Exception
    {
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("createSCMServer");
		
		ArgType arg;
		
		// Here the type is sent under the key scmType, whereas the element and version methods
		// send their scmType parameter under serverType.
		arg = objFactory.createArgType();
		arg.setName("scmType");
		arg.setVal(scmType);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("serverName");
		arg.setVal(serverName);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("description");
		arg.setVal(description);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("serverUUID");
		arg.setVal(serverUUID);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("serverReplicaID");
		arg.setVal(serverReplicaID);
		req.getArgs().add(arg);
		
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "createSCMServer", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }

    /**
     * Operation checks out an SCM version.
     */

	public static TcResponseHelper checkoutSCMVersion(TCSession connection, TCComponent scmVersion, String comments, String changeId, int reservationType, String checkoutView) throws Exception
    {
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("checkoutSCMVersion");

		ArgType arg;
		
		// Check-out, check-in and cancel take no server name or type; the version UID alone
		// identifies the target.
		arg = objFactory.createArgType();
		arg.setName("scmVersion");
		arg.setVal(scmVersion == null || scmVersion.getUid() == null ? "" : scmVersion.getUid());
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		// The comments parameter goes out under the key coments.
		arg.setName("coments");
		arg.setVal(comments);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("changeID");
		arg.setVal(changeId);
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("reservationType");
		// The int is sent as decimal text, so a reservationType of 2 becomes "2"; its range is not
		// checked here.
		arg.setVal(String.valueOf(reservationType));
		req.getArgs().add(arg);

		arg = objFactory.createArgType();
		arg.setName("checkoutView");
		arg.setVal(checkoutView);
		req.getArgs().add(arg);
		
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "checkoutSCMVersion", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }

    /**
     * Operation checks in an SCM version.
     */

	public static TcResponseHelper checkinSCMVersion(TCSession connection, TCComponent scmVersion) throws Exception
    {
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("checkinSCMVersion");

		ArgType arg;

		arg = objFactory.createArgType();
		arg.setName("scmVersion");
		// Check-in carries only the version UID, which is empty for a null version or a null UID.
		arg.setVal(scmVersion == null || scmVersion.getUid() == null ? "" : scmVersion.getUid());
		req.getArgs().add(arg);
		
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "checkinSCMVersion", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }

    /**
     * Operation cancels the checkout of an SCM version.
     */

	public static TcResponseHelper cancelCheckoutSCMVersion(TCSession connection, TCComponent scmVersion) throws Exception
    {
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcSCMService");
		req.setMethod("cancelCheckoutSCMVersion");

		ArgType arg;
		
		arg = objFactory.createArgType();
		arg.setName("scmVersion");
		// Cancelling a checkout uses the same single-argument request shape as check-in; only the
		// method name differs.
		arg.setVal(scmVersion == null || scmVersion.getUid() == null ? "" : scmVersion.getUid());
		req.getArgs().add(arg);
		
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcSCMService", "cancelCheckoutSCMVersion", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }
}
