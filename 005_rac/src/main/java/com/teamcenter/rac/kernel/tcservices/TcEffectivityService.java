/*
 * Static client calls that each turn Java arguments into a generic TcRequest and send it over the
 * session's SOA connection to the remote TcEffectivityService under a fixed method name. Every
 * method follows the same path. It builds the request with the shared ObjectFactory and adds one
 * named ArgType per parameter, in parameter order. It then calls setup on the connection's
 * exception handler, invokes the sender, and passes the TcResponse to the session's
 * TcResponseHandler before returning a new TcResponseHelper. Components travel as UID text, with a
 * null component or null UID sent as empty text; component and Date arrays become ArrayType
 * entries, and ints and booleans become their text form.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.teamcenter.soa.client.model.Property;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ArrayType;
import com.ugsplm.tc.codegen.parser.newreqresp.EntryType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

import java.util.Date;

/**
 * Needs no instance: every member is static, and the only shared state is the factory field. No
 * method here depends on another having run first, since each builds and sends its own request
 * from scratch.
 */
public class TcEffectivityService {
	/**
	 * Created once when the class loads and used by every method and every anonymous array builder
	 * below, so it is the only source of the TcRequest, ArgType, ArrayType and EntryType objects
	 * made here. Because the field is static and not final, assigning a different factory would
	 * change the objects built by all later calls from every caller.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();
	
	/**
	 * Sends effectivityId as the one argument, exactly as given. Unlike component parameters, it
	 * gets no null-to-empty conversion. The method returns a helper wrapping the reply only after
	 * the session's response handler has processed it. Any exception from the connection, the two
	 * casts or the handler reaches the caller in place of a helper, because the method declares
	 * throws Exception and catches nothing.
	 */
	public static TcResponseHelper findEffectivityForId(TCSession session, String effectivityId) throws Exception {
		
		// A fresh request is made on each call, so nothing from an earlier call is reused or leaks
		// into this one.
		TcRequest request = objFactory.createTcRequest();
		// The service and method strings set here are written out again as the first two invoke
		// arguments below. Renaming one copy without the other would send a request whose body
		// names a different method from the call that carries it.
		request.setService("TcEffectivityService");
		request.setMethod("findEffectivityForId");
		// Each argument is its own ArgType holding a name and either a single text value through
		// setVal or an array through setArray. The name is the key under which the request carries
		// that value.
		ArgType avt = objFactory.createArgType();
		avt.setName("effectivityId");
		// effectivityId is handed to setVal as received, with no trimming, checking or conversion
		// in this class.
		avt.setVal(effectivityId);
		// Arguments are appended to the request's live argument list in the order of the add
		// calls. The order of these blocks is therefore the order of the arguments in the request.
		request.getArgs().add(avt);
		
		// The connection is fetched from the session on every call, so the request uses whatever
		// SOA connection the session holds at that moment. Its exception handler is cast to
		// ResponseExceptionHandler, and setup is called on it before invoke. A handler of any
		// other type makes the cast throw ClassCastException before anything is sent.
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // invoke receives the service name, the method name, the request, and the request/response
	    // package name twice. Its result is cast to TcResponse, so a reply of any other type ends
	    // the call with ClassCastException. The method waits for invoke to return before going on.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "findEffectivityForId", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    // The session's response handler sees the reply before any helper exists. If handleThis
	    // throws, the caller gets that exception and no helper.
	    TcResponseHandler.instance(session).handleThis(response);
	    // The helper is built from the raw response and the same session; nothing in this class
	    // reads the reply's contents itself.
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends a single argument, releaseStatus, as the component's UID text. A null component, or
     * one whose getUid returns null, is sent as empty text rather than failing here, so a missing
     * object does not stop the request from being sent.
     */
    public static TcResponseHelper askReleaseStatusEffectivities(TCSession session, TCComponent releaseStatus) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("askReleaseStatusEffectivities");
		ArgType avt = objFactory.createArgType();
		avt.setName("releaseStatus");
		// For a non-null component, getUid is called twice: once in the test and once for the
		// value. Example: a component whose UID is abc sends abc, while null sends empty text.
		avt.setVal(releaseStatus != null && releaseStatus.getUid() != null ? releaseStatus.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // This is the same send-and-handle sequence as findEffectivityForId; only the method name
	    // string differs.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "askReleaseStatusEffectivities", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends nine arguments in this order: releaseStatus, eff, effectivityId, endItem, endItemRev,
     * unitRangeText, dateRange, dateRangeOpenEndedStatus, isProtected. The four component
     * parameters go as UID text, with null turned into empty text. The two String parameters go
     * unchanged, dateRange becomes an array argument, and the int and boolean become text.
     */
    public static TcResponseHelper editReleaseStatusEffectivity(TCSession session, TCComponent releaseStatus, TCComponent eff, String effectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("editReleaseStatusEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("releaseStatus");
		// releaseStatus is always the first argument in the release-status methods, ahead of
		// everything else they send.
		avt.setVal(releaseStatus != null && releaseStatus.getUid() != null ? releaseStatus.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("eff");
		// eff is sent by UID. A null eff still adds the argument, carrying empty text, so the
		// request always holds nine arguments.
		avt.setVal(eff != null && eff.getUid() != null ? eff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityId");
		// effectivityId here, and unitRangeText a few lines below, are passed without any null
		// check, unlike the component parameters around them.
		avt.setVal(effectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		// An anonymous class with a single eval method is created and called in the same
		// expression to build the ArrayType inline. Java allows the eval call because the
		// expression's type is the anonymous class itself. dateRange must not be null: reading
		// array.length would throw NullPointerException before the request is sent. An empty array
		// gives an array argument with no entries.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            // Each Date becomes one entry, in array order, holding the text that
		            // Property.toDateString gives for it. Example: a two-element array yields two
		            // entries, the first date's text followed by the second's.
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        // The dateRange argument is added only after eval has built every entry. If eval throws,
        // this argument is never added and the request is never sent.
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        // String.valueOf on the int gives its decimal text, so 0 sends 0 and -1 sends -1. This
        // code attaches no meaning to the value.
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		// The boolean goes as the text true or false and is always the last argument of this
		// request.
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // The send path is unchanged from the one-argument calls; only the request body is larger.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "editReleaseStatusEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Works like editReleaseStatusEffectivity but takes an array, packedEffs, in place of eff. It
     * sends no effectivityId, endItem or endItemRev. Argument order: releaseStatus, packedEffs,
     * unitRangeText, dateRange, dateRangeOpenEndedStatus, isProtected.
     */
    public static TcResponseHelper editPackedReleaseStatusEffectivities(TCSession session, TCComponent releaseStatus, TCComponent[] packedEffs, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("editPackedReleaseStatusEffectivities");
		ArgType avt = objFactory.createArgType();
		avt.setName("releaseStatus");
		avt.setVal(releaseStatus != null && releaseStatus.getUid() != null ? releaseStatus.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("packedEffs");
		// packedEffs becomes one entry per element, in array order, using the same UID-or-empty
		// rule as single components. Example: with elements a, null, b whose UIDs are ua and ub,
		// the entries are ua, empty text, ub, so every position is kept. A null array throws
		// NullPointerException at array.length.
		avt.setArray(new Object() {
            ArrayType eval(TCComponent[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(array[i] != null && array[i].getUid() != null ? array[i].getUid() : "");
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(packedEffs));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		// The Date array builder is a separate anonymous class from the component builder just
		// above. Each method declares its own copies, so changing how dates are encoded means
		// changing every method that sends a date array.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // invoke is reached only after both array builders have finished. A failure in either one
	    // leaves nothing sent.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "editPackedReleaseStatusEffectivities", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends the same arguments as editReleaseStatusEffectivity minus eff, eight in all:
     * releaseStatus, effectivityId, endItem, endItemRev, unitRangeText, dateRange,
     * dateRangeOpenEndedStatus, isProtected.
     */
    public static TcResponseHelper createReleaseStatusEffectivity(TCSession session, TCComponent releaseStatus, String effectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("createReleaseStatusEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("releaseStatus");
		avt.setVal(releaseStatus != null && releaseStatus.getUid() != null ? releaseStatus.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityId");
		// effectivityId is the second argument here but the third in editReleaseStatusEffectivity,
		// because there is no eff ahead of it.
		avt.setVal(effectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		// endItem and endItemRev go as two separate UIDs. The code does not check that either
		// relates to the other, and either can be sent as empty text on its own.
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		// dateRange is read for its length, so a caller with no dates must pass an empty array
		// rather than null.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // The request is sent under createReleaseStatusEffectivity, and the reply goes through the
	    // same handler-then-helper sequence as every other method.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "createReleaseStatusEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends only two UIDs, releaseStatus then sharedEff. Since only the UID of the shared object
     * travels, no field values of that object are carried by this call. A null value for either
     * parameter sends empty text in its place.
     */
    public static TcResponseHelper applySharedEffectivityToReleaseStatus(TCSession session, TCComponent releaseStatus, TCComponent sharedEff) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("applySharedEffectivityToReleaseStatus");
		ArgType avt = objFactory.createArgType();
		avt.setName("releaseStatus");
		avt.setVal(releaseStatus != null && releaseStatus.getUid() != null ? releaseStatus.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // With just two text arguments and no arrays, nothing can fail before invoke except getUid
	    // and the connection lookup.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "applySharedEffectivityToReleaseStatus", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Pairs a shared reference with a full set of fields: releaseStatus, sharedEff,
     * sharedEffectivityId, endItem, endItemRev, unitRangeText, dateRange,
     * dateRangeOpenEndedStatus, isProtected. It has the same shape as
     * editReleaseStatusEffectivity, with sharedEff and sharedEffectivityId in the slots of eff and
     * effectivityId.
     */
    public static TcResponseHelper applyEditedSharedEffectivityToReleaseStatus(TCSession session, TCComponent releaseStatus, TCComponent sharedEff, String sharedEffectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("applyEditedSharedEffectivityToReleaseStatus");
		ArgType avt = objFactory.createArgType();
		avt.setName("releaseStatus");
		avt.setVal(releaseStatus != null && releaseStatus.getUid() != null ? releaseStatus.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		// sharedEff is sent by UID, while its id and field values come as separate arguments. The
		// code does not check that they agree with the object.
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		// sharedEffectivityId is sent under its own name, not as effectivityId, so its key differs
		// from the one used by the create and edit calls.
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		// Built from dateRange exactly as in the other methods, with one entry per Date and the
		// same non-null requirement.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "applyEditedSharedEffectivityToReleaseStatus", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends releaseStatus and effToRemove as UIDs and nothing else. A null effToRemove still sends
     * a request, with empty text for that argument.
     */
    public static TcResponseHelper removeReleaseStatusEffectivity(TCSession session, TCComponent releaseStatus, TCComponent effToRemove) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("removeReleaseStatusEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("releaseStatus");
		avt.setVal(releaseStatus != null && releaseStatus.getUid() != null ? releaseStatus.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effToRemove");
		avt.setVal(effToRemove != null && effToRemove.getUid() != null ? effToRemove.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // A helper is returned whenever no step throws; this method does not inspect whether the
	    // server removed anything.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "removeReleaseStatusEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Occurrence counterpart of askReleaseStatusEffectivities: it sends one argument, bomLine, as
     * UID text or as empty text.
     */
    public static TcResponseHelper askOccurrenceEffectivities(TCSession session, TCComponent bomLine) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("askOccurrenceEffectivities");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLine");
		avt.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // The call waits here for invoke to return, since the result is used directly; no callback
	    // or future is involved.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "askOccurrenceEffectivities", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends the same nine arguments as editReleaseStatusEffectivity in the same order, with
     * bomLine in first place under the name bomLine instead of releaseStatus.
     */
    public static TcResponseHelper editOccurrenceEffectivity(TCSession session, TCComponent bomLine, TCComponent eff, String effectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("editOccurrenceEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLine");
		// bomLine is a single component here, unlike the create and apply occurrence calls, which
		// take an array of them.
		avt.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("eff");
		avt.setVal(eff != null && eff.getUid() != null ? eff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityId");
		avt.setVal(effectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		// The Date array is again built inline. A null dateRange throws here, after the first six
		// arguments are already in the request but before any network call, so nothing reaches the
		// server.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // Same send, handle and wrap steps; the method name string is the one thing that routes
	    // this request.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "editOccurrenceEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Occurrence form of editPackedReleaseStatusEffectivities, sending bomLine, packedEffs,
     * unitRangeText, dateRange, dateRangeOpenEndedStatus, isProtected.
     */
    public static TcResponseHelper editPackedOccurrenceEffectivities(TCSession session, TCComponent bomLine, TCComponent[] packedEffs, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("editPackedOccurrenceEffectivities");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLine");
		avt.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("packedEffs");
		// Both arrays, packedEffs here and dateRange below, must be non-null, because each builder
		// reads array.length first.
		avt.setArray(new Object() {
            ArrayType eval(TCComponent[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            // A null element keeps its slot as empty text instead of being dropped, so the
		            // entry count always equals packedEffs.length.
		            entry.setVal(array[i] != null && array[i].getUid() != null ? array[i].getUid() : "");
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(packedEffs));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "editPackedOccurrenceEffectivities", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Takes several bomLines at once and sends them as the first argument, an array. It then sends
     * effectivityId, endItem, endItemRev, unitRangeText, dateRange, dateRangeOpenEndedStatus and
     * isProtected.
     */
    public static TcResponseHelper createOccurrenceEffectivities(TCSession session, TCComponent[] bomLines, String effectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("createOccurrenceEffectivities");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLines");
		// Example: a bomLines array of length 3 gives an array argument with 3 entries. An empty
		// array gives zero entries, and the request is still sent.
		avt.setArray(new Object() {
            ArrayType eval(TCComponent[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(array[i] != null && array[i].getUid() != null ? array[i].getUid() : "");
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(bomLines));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
		avt.setName("effectivityId");
		// effectivityId is sent once for the whole request, not once per line, so every entry in
		// bomLines shares the single value.
		avt.setVal(effectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "createOccurrenceEffectivities", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    // The reply is handled once for the whole batch; this class returns one helper, not one
	    // per bomLine.
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Builds exactly the same argument list as createOccurrenceEffectivities, with the same names
     * in the same order. Only the method name sent differs, so any difference in outcome between
     * the two comes from the server side.
     */
    public static TcResponseHelper createSharedOccurrenceEffectivity(TCSession session, TCComponent[] bomLines, String effectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("createSharedOccurrenceEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLines");
		// This uses the same kind of bomLines builder as createOccurrenceEffectivities, declared
		// again inside this method.
		avt.setArray(new Object() {
            ArrayType eval(TCComponent[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(array[i] != null && array[i].getUid() != null ? array[i].getUid() : "");
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(bomLines));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
		avt.setName("effectivityId");
		avt.setVal(effectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // The method name is the only thing separating this request from the one
	    // createOccurrenceEffectivities sends.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "createSharedOccurrenceEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends an array of bomLines UIDs followed by one sharedEff UID. The array is built and added
     * before sharedEff, so the argument order is bomLines, sharedEff.
     */
    public static TcResponseHelper applySharedEffectivityToOccurrences(TCSession session, TCComponent[] bomLines, TCComponent sharedEff) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("applySharedEffectivityToOccurrences");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLines");
		avt.setArray(new Object() {
            ArrayType eval(TCComponent[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(array[i] != null && array[i].getUid() != null ? array[i].getUid() : "");
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(bomLines));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
		avt.setName("sharedEff");
		// sharedEff is a single UID applied to the whole array. If it is null, empty text is sent
		// once, not once per line.
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "applySharedEffectivityToOccurrences", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Multi-line form of applyEditedSharedEffectivityToReleaseStatus: it sends bomLines as an
     * array, then sharedEff, sharedEffectivityId, endItem, endItemRev, unitRangeText, dateRange,
     * dateRangeOpenEndedStatus, isProtected.
     */
    public static TcResponseHelper applyEditedSharedEffectivityToOccurrences(TCSession session, TCComponent[] bomLines, TCComponent sharedEff, String sharedEffectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("applyEditedSharedEffectivityToOccurrences");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLines");
		// bomLines and dateRange are each turned into an ArrayType by their own anonymous builder.
		// If either is null, NullPointerException is thrown while the request is still being
		// built.
		avt.setArray(new Object() {
            ArrayType eval(TCComponent[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(array[i] != null && array[i].getUid() != null ? array[i].getUid() : "");
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(bomLines));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		// As with every String parameter in this class, a null sharedEffectivityId is handed to
		// setVal unchanged.
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "applyEditedSharedEffectivityToOccurrences", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends the same argument list as createReleaseStatusEffectivity, with bomLine in place of
     * releaseStatus: bomLine, effectivityId, endItem, endItemRev, unitRangeText, dateRange,
     * dateRangeOpenEndedStatus, isProtected. No existing object to replace is named; only bomLine
     * identifies the target.
     */
    public static TcResponseHelper replaceLegacyOccurrenceEffectivityWithNewEffectivity(TCSession session, TCComponent bomLine, String effectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("replaceLegacyOccurrenceEffectivityWithNewEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLine");
		avt.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityId");
		avt.setVal(effectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		// The date array is built the same way as elsewhere; the date encoding would have to
		// change here too if it changes in any other method.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // The long method name string appears twice, in setMethod and in invoke, and both copies
	    // must stay equal.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "replaceLegacyOccurrenceEffectivityWithNewEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends two UIDs only, bomLine then sharedEff, the same shape as
     * applySharedEffectivityToReleaseStatus with bomLine taking the first slot.
     */
    public static TcResponseHelper replaceLegacyOccurrenceEffectivityWithSharedEffectivity(TCSession session, TCComponent bomLine, TCComponent sharedEff) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("replaceLegacyOccurrenceEffectivityWithSharedEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLine");
		avt.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // Two text arguments and no arrays, so a null bomLine or sharedEff never stops the request
	    // from being sent.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "replaceLegacyOccurrenceEffectivityWithSharedEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Ten-parameter form that pairs bomLine with sharedEff, sharedEffectivityId and the full field
     * set. The order is the same as applyEditedSharedEffectivityToReleaseStatus, with bomLine
     * first.
     */
    public static TcResponseHelper replaceLegacyOccurrenceEffectivityWithEditedSharedEffectivity(TCSession session, TCComponent bomLine, TCComponent sharedEff, String sharedEffectivityId, TCComponent endItem, TCComponent endItemRev, String unitRangeText, Date[] dateRange, int dateRangeOpenEndedStatus, boolean isProtected) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("replaceLegacyOccurrenceEffectivityWithEditedSharedEffectivity");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLine");
		avt.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItem");
		avt.setVal(endItem != null && endItem.getUid() != null ? endItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("endItemRev");
		avt.setVal(endItemRev != null && endItemRev.getUid() != null ? endItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("unitRangeText");
		avt.setVal(unitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("dateRange");
		// A null dateRange fails here, after bomLine, sharedEff, sharedEffectivityId, both end
		// items and unitRangeText are already in the request.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(dateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("dateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(dateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("isProtected");
		avt.setVal(String.valueOf(isProtected));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "replaceLegacyOccurrenceEffectivityWithEditedSharedEffectivity", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Unlike removeReleaseStatusEffectivity, which takes one object to remove, this method sends
     * effsToRemove as an array after bomLine.
     */
    public static TcResponseHelper removeOccurrenceEffectivities(TCSession session, TCComponent bomLine, TCComponent[] effsToRemove) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("removeOccurrenceEffectivities");
		ArgType avt = objFactory.createArgType();
		avt.setName("bomLine");
		avt.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effsToRemove");
		// An empty effsToRemove still produces a request with a zero-entry array. A null array
		// throws NullPointerException before anything is sent.
		avt.setArray(new Object() {
            ArrayType eval(TCComponent[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            // A null element becomes an empty-text entry in its own position, so the
		            // server receives as many entries as the array has.
		            entry.setVal(array[i] != null && array[i].getUid() != null ? array[i].getUid() : "");
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(effsToRemove));
        request.getArgs().add(avt);
        
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "removeOccurrenceEffectivities", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends one argument, itemRev, as UID or empty text, and returns the reply helper for the
     * caller to read.
     */
    public static TcResponseHelper askEffectivityMappings(TCSession session, TCComponent itemRev) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("askEffectivityMappings");
		ArgType avt = objFactory.createArgType();
		avt.setName("itemRev");
		avt.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "askEffectivityMappings", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends twelve arguments: itemRev, effectivityMapping, sharedEff, sharedEffectivityId,
     * sharedEffChanged, effEndItem, effEndItemRev, effUnitRangeText, effDateRange,
     * effDateRangeOpenEndedStatus, subEffEndItem, subEffUnit. The first eleven are common to all
     * six set...EffectivityMapping methods here, in the same order. Only what follows
     * subEffEndItem sets them apart.
     */
    public static TcResponseHelper setUnitEffectivityMapping(TCSession session, TCComponent itemRev, TCComponent effectivityMapping, TCComponent sharedEff, String sharedEffectivityId, boolean sharedEffChanged, TCComponent effEndItem, TCComponent effEndItemRev, String effUnitRangeText, Date[] effDateRange, int effDateRangeOpenEndedStatus, TCComponent subEffEndItem, int subEffUnit) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("setUnitEffectivityMapping");
		ArgType avt = objFactory.createArgType();
		avt.setName("itemRev");
		avt.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityMapping");
		// effectivityMapping, sharedEff, effEndItem, effEndItemRev and subEffEndItem all follow
		// the UID-or-empty rule. Any of them may be null and its argument is still added.
		avt.setVal(effectivityMapping != null && effectivityMapping.getUid() != null ? effectivityMapping.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffChanged");
		// sharedEffChanged goes as true or false text, placed between sharedEffectivityId and
		// effEndItem.
		avt.setVal(String.valueOf(sharedEffChanged));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItem");
		avt.setVal(effEndItem != null && effEndItem.getUid() != null ? effEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItemRev");
		avt.setVal(effEndItemRev != null && effEndItemRev.getUid() != null ? effEndItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effUnitRangeText");
		avt.setVal(effUnitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effDateRange");
		// effDateRange uses the same per-Date encoding as dateRange in the other methods and must
		// likewise be a non-null array.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(effDateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("effDateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(effDateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("subEffEndItem");
		avt.setVal(subEffEndItem != null && subEffEndItem.getUid() != null ? subEffEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
        avt.setName("subEffUnit");
        // subEffUnit is sent as decimal text, so 5 sends 5. It is the twelfth and last argument of
        // this request.
        avt.setVal(String.valueOf(subEffUnit));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "setUnitEffectivityMapping", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends the same first eleven arguments as setUnitEffectivityMapping, then subEffDate in place
     * of subEffUnit.
     */
    public static TcResponseHelper setStaticDateEffectivityMapping(TCSession session, TCComponent itemRev, TCComponent effectivityMapping, TCComponent sharedEff, String sharedEffectivityId, boolean sharedEffChanged, TCComponent effEndItem, TCComponent effEndItemRev, String effUnitRangeText, Date[] effDateRange, int effDateRangeOpenEndedStatus, TCComponent subEffEndItem, Date subEffDate) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("setStaticDateEffectivityMapping");
		ArgType avt = objFactory.createArgType();
		avt.setName("itemRev");
		avt.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityMapping");
		avt.setVal(effectivityMapping != null && effectivityMapping.getUid() != null ? effectivityMapping.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffChanged");
		avt.setVal(String.valueOf(sharedEffChanged));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItem");
		avt.setVal(effEndItem != null && effEndItem.getUid() != null ? effEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItemRev");
		avt.setVal(effEndItemRev != null && effEndItemRev.getUid() != null ? effEndItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effUnitRangeText");
		avt.setVal(effUnitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effDateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(effDateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("effDateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(effDateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("subEffEndItem");
		avt.setVal(subEffEndItem != null && subEffEndItem.getUid() != null ? subEffEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
        avt.setName("subEffDate");
        // subEffDate is a single Date, not an array, so it goes through setVal as one text value
        // from Property.toDateString rather than as an ArrayType.
        avt.setVal(String.valueOf(Property.toDateString(subEffDate)));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "setStaticDateEffectivityMapping", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends only the eleven common arguments, ending at subEffEndItem, with no unit or date after
     * it. Its request body matches setEndItemOnlyEffectivityMapping argument for argument; only
     * the method name differs.
     */
    public static TcResponseHelper setDynamicReleaseDateEffectivityMapping(TCSession session, TCComponent itemRev, TCComponent effectivityMapping, TCComponent sharedEff, String sharedEffectivityId, boolean sharedEffChanged, TCComponent effEndItem, TCComponent effEndItemRev, String effUnitRangeText, Date[] effDateRange, int effDateRangeOpenEndedStatus, TCComponent subEffEndItem) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("setDynamicReleaseDateEffectivityMapping");
		ArgType avt = objFactory.createArgType();
		avt.setName("itemRev");
		avt.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityMapping");
		avt.setVal(effectivityMapping != null && effectivityMapping.getUid() != null ? effectivityMapping.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffChanged");
		avt.setVal(String.valueOf(sharedEffChanged));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItem");
		avt.setVal(effEndItem != null && effEndItem.getUid() != null ? effEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItemRev");
		avt.setVal(effEndItemRev != null && effEndItemRev.getUid() != null ? effEndItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effUnitRangeText");
		avt.setVal(effUnitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effDateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(effDateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("effDateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(effDateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("subEffEndItem");
		avt.setVal(subEffEndItem != null && subEffEndItem.getUid() != null ? subEffEndItem.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // The method name is the only field separating this request from the one
	    // setEndItemOnlyEffectivityMapping sends.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "setDynamicReleaseDateEffectivityMapping", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * The longest argument list in the class, with thirteen arguments: the common eleven, then
     * subEffUnit, then subEffDate, in that order.
     */
    public static TcResponseHelper setUnitAndStaticDateEffectivityMapping(TCSession session, TCComponent itemRev, TCComponent effectivityMapping, TCComponent sharedEff, String sharedEffectivityId, boolean sharedEffChanged, TCComponent effEndItem, TCComponent effEndItemRev, String effUnitRangeText, Date[] effDateRange, int effDateRangeOpenEndedStatus, TCComponent subEffEndItem, int subEffUnit, Date subEffDate) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("setUnitAndStaticDateEffectivityMapping");
		ArgType avt = objFactory.createArgType();
		avt.setName("itemRev");
		avt.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityMapping");
		avt.setVal(effectivityMapping != null && effectivityMapping.getUid() != null ? effectivityMapping.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffChanged");
		avt.setVal(String.valueOf(sharedEffChanged));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItem");
		avt.setVal(effEndItem != null && effEndItem.getUid() != null ? effEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItemRev");
		avt.setVal(effEndItemRev != null && effEndItemRev.getUid() != null ? effEndItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effUnitRangeText");
		avt.setVal(effUnitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effDateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(effDateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("effDateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(effDateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("subEffEndItem");
		avt.setVal(subEffEndItem != null && subEffEndItem.getUid() != null ? subEffEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
        avt.setName("subEffUnit");
        // subEffUnit is added before subEffDate, and both come after subEffEndItem.
        avt.setVal(String.valueOf(subEffUnit));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
        avt.setName("subEffDate");
        // Example: subEffUnit 3 with a date d gives the trailing arguments 3 and then
        // Property.toDateString's text for d.
        avt.setVal(String.valueOf(Property.toDateString(subEffDate)));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "setUnitAndStaticDateEffectivityMapping", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Its twelve arguments are the same as setUnitEffectivityMapping's, with the same names in the
     * same order. The two requests differ only in the method name.
     */
    public static TcResponseHelper setUnitAndDynamicReleaseDateEffectivityMapping(TCSession session, TCComponent itemRev, TCComponent effectivityMapping, TCComponent sharedEff, String sharedEffectivityId, boolean sharedEffChanged, TCComponent effEndItem, TCComponent effEndItemRev, String effUnitRangeText, Date[] effDateRange, int effDateRangeOpenEndedStatus, TCComponent subEffEndItem, int subEffUnit) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("setUnitAndDynamicReleaseDateEffectivityMapping");
		ArgType avt = objFactory.createArgType();
		avt.setName("itemRev");
		avt.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityMapping");
		avt.setVal(effectivityMapping != null && effectivityMapping.getUid() != null ? effectivityMapping.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffChanged");
		avt.setVal(String.valueOf(sharedEffChanged));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItem");
		avt.setVal(effEndItem != null && effEndItem.getUid() != null ? effEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItemRev");
		avt.setVal(effEndItemRev != null && effEndItemRev.getUid() != null ? effEndItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effUnitRangeText");
		avt.setVal(effUnitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effDateRange");
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(effDateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("effDateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(effDateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("subEffEndItem");
		avt.setVal(subEffEndItem != null && subEffEndItem.getUid() != null ? subEffEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
        avt.setName("subEffUnit");
        // subEffUnit is the final argument here, as in setUnitEffectivityMapping.
        avt.setVal(String.valueOf(subEffUnit));
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "setUnitAndDynamicReleaseDateEffectivityMapping", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}

    /**
     * Sends eleven arguments ending with subEffEndItem, the same list as
     * setDynamicReleaseDateEffectivityMapping. Apart from effDateRange, it sends no date or unit
     * values.
     */
    public static TcResponseHelper setEndItemOnlyEffectivityMapping(TCSession session, TCComponent itemRev, TCComponent effectivityMapping, TCComponent sharedEff, String sharedEffectivityId, boolean sharedEffChanged, TCComponent effEndItem, TCComponent effEndItemRev, String effUnitRangeText, Date[] effDateRange, int effDateRangeOpenEndedStatus, TCComponent subEffEndItem) throws Exception {
		
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcEffectivityService");
		request.setMethod("setEndItemOnlyEffectivityMapping");
		ArgType avt = objFactory.createArgType();
		avt.setName("itemRev");
		avt.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effectivityMapping");
		avt.setVal(effectivityMapping != null && effectivityMapping.getUid() != null ? effectivityMapping.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEff");
		avt.setVal(sharedEff != null && sharedEff.getUid() != null ? sharedEff.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffectivityId");
		avt.setVal(sharedEffectivityId);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("sharedEffChanged");
		avt.setVal(String.valueOf(sharedEffChanged));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItem");
		avt.setVal(effEndItem != null && effEndItem.getUid() != null ? effEndItem.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effEndItemRev");
		avt.setVal(effEndItemRev != null && effEndItemRev.getUid() != null ? effEndItemRev.getUid() : "");
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effUnitRangeText");
		avt.setVal(effUnitRangeText);
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("effDateRange");
		// effDateRange must still be a non-null array in this variant, because every set method
		// builds it the same way.
		avt.setArray(new Object() {
            ArrayType eval(Date[] array) throws Exception {
            	ArrayType result = objFactory.createArrayType();
                for(int i = 0; i < array.length; i++) {
		            EntryType entry = objFactory.createEntryType();
		            entry.setVal(String.valueOf(Property.toDateString(array[i])));
		            result.getEntries().add(entry);
                }
                return result;
            }
        }.eval(effDateRange));
        request.getArgs().add(avt);
        avt = objFactory.createArgType();
        avt.setName("effDateRangeOpenEndedStatus");
        avt.setVal(String.valueOf(effDateRangeOpenEndedStatus));
		request.getArgs().add(avt);
		avt = objFactory.createArgType();
		avt.setName("subEffEndItem");
		avt.setVal(subEffEndItem != null && subEffEndItem.getUid() != null ? subEffEndItem.getUid() : "");
		request.getArgs().add(avt);
		
		Connection connection = session.getSoaConnection();
    	((ResponseExceptionHandler)connection.getExceptionHandler()).setup();
	    // This is the same invoke, handle and wrap sequence used by every method in the class.
	    TcResponse response = (TcResponse) connection.getSender().invoke("TcEffectivityService", "setEndItemOnlyEffectivityMapping", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
	    TcResponseHandler.instance(session).handleThis(response);
	    return new TcResponseHelper(response, session);
	}
}
