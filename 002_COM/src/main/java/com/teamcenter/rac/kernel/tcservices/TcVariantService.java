/*
 * Client wrappers for the variant-item operations of a server service named "TcVariantService".
 * Each public static method follows the same sequence. It builds a TcRequest from the shared
 * ObjectFactory, appends named arguments in a fixed order, prepares the connection's exception
 * handler, sends the request through the session's SOA sender, passes the response to the
 * session's TcResponseHandler, and returns it wrapped in a TcResponseHelper. Components travel as
 * their UIDs, and primitives travel as strings. Arrays of Criterion_S or DeepCopyInfo_S become
 * array arguments whose entries each hold one struct.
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
import com.ugsplm.tc.codegen.parser.newreqresp.StructType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

/**
 * Holds no instance state; every operation is static and gets its connection from the TCSession
 * passed in.
 */
public class TcVariantService {
    /**
     * One factory is shared by every call and creates all request nodes: requests, arguments,
     * arrays, entries and structs.
     */
    static ObjectFactory objFactory = new ObjectFactory();
    
    /**
     * Not needed to call the operations, since they are all static.
     */
    public TcVariantService()
    {
    }
    //==================================================
    // TcVariantService :: getGenericRevComponent
    //==================================================
    /**
     * Determines the Generic Revision associated with a Variant Item or
     * Variant Revision.
     * 
     * @param session
     * Session whose SOA connection sends the request
     * @param variantItemRevComponent
     * Variant Item or Variant Item Revision object
     *  
     * @return the server response wrapped in a TcResponseHelper
     */
    public static com.teamcenter.rac.kernel.tcservices.TcResponseHelper getGenericRevComponent(com.teamcenter.rac.kernel.TCSession session, com.teamcenter.rac.kernel.TCComponent variantItemRevComponent) throws Exception
    {

      // A new request is built on every call, so nothing carries over between calls; the service
      // and method names set here match the ones given to invoke below.
      TcRequest request = objFactory.createTcRequest();
      request.setService("TcVariantService");
      request.setMethod("getGenericRevComponent");

        ArgType argType1 =  objFactory.createArgType();
        argType1.setName("variantItemRevComponent");
        // A null component, or one whose UID is null, is sent as an empty string rather than a
        // null value, so the argument is always present.
        argType1.setVal(variantItemRevComponent != null && variantItemRevComponent.getUid() != null ? variantItemRevComponent.getUid() : "");
        request.getArgs().add(argType1);

      // The exception handler is cast to ResponseExceptionHandler and set up before each send; the
      // cast throws ClassCastException if the connection holds a different handler type.
      Connection conn = session.getSoaConnection();
      ((ResponseExceptionHandler) conn.getExceptionHandler()).setup();
      // The last two arguments name the package of the generated request and response classes; the
      // untyped result is cast to TcResponse.
      TcResponse response = (TcResponse) conn.getSender().invoke("TcVariantService", "getGenericRevComponent", request, 
                "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");
      // The response goes through the session's shared handler before it is wrapped; anything
      // thrown here or by invoke propagates to the caller, since the method declares throws
      // Exception.
      TcResponseHandler.instance(session).handleThis(response);

      // The caller gets the raw response together with the session, so it can read the results
      // from the wrapper.
      return new TcResponseHelper(response, session);
    }
    //==================================================
    // TcVariantService :: findVIRevisions
    //==================================================
    /**
     * This operation finds the Variant Item Revisions under a Generic Item
     * Revision based on the search criteria.
     * 
     * @param session
     * Session whose SOA connection sends the request
     * @param genericItemRev
     * Generic Item Revision to search under
     * @param search_criteria
     * Search criteria, each sent as one array entry
     *  
     * @return the server response wrapped in a TcResponseHelper
     */
    public static com.teamcenter.rac.kernel.tcservices.TcResponseHelper findVIRevisions(com.teamcenter.rac.kernel.TCSession session, com.teamcenter.rac.kernel.TCComponent genericItemRev, com.teamcenter.rac.kernel.tcservices.TcVariantService.Criterion_S[] search_criteria) throws Exception
    {

      TcRequest request = objFactory.createTcRequest();
      request.setService("TcVariantService");
      request.setMethod("findVIRevisions");

        ArgType argType1 =  objFactory.createArgType();
        // The wire name is "generic_item_rev", not the Java parameter name; the server matches
        // arguments by these strings.
        argType1.setName("generic_item_rev");
        argType1.setVal(genericItemRev != null && genericItemRev.getUid() != null ? genericItemRev.getUid() : "");
        request.getArgs().add(argType1);
        
        ArgType argType2 =  objFactory.createArgType();
        argType2.setName("search_criteria");
        // An anonymous class with an eval method serves as an inline builder function. A null
        // search_criteria array throws NullPointerException at Criteria.length. An empty array
        // still sends the argument, with an array that has no entries.
        ArrayType arrayType3 = new Object() {
                ArrayType eval (com.teamcenter.rac.kernel.tcservices.TcVariantService.Criterion_S[] Criteria) throws Exception{
                    ArrayType arrayType = objFactory.createArrayType();
                    // One entry is created per criterion, in array order; a null element throws
                    // NullPointerException when its first field is read.
                    for (int i=0; i < Criteria.length; ++i) {
                        EntryType entryType = objFactory.createEntryType();
                        StructType structType = new Object() {
                            StructType eval (com.teamcenter.rac.kernel.tcservices.TcVariantService.Criterion_S SearchCriterion) throws Exception{
                                StructType structType = objFactory.createStructType();
                                    ArgType argType5 =  objFactory.createArgType();
                                    // Struct members are appended in alphabetical order of their
                                    // names (highValue, item, lowValue, opetor, option,
                                    // valueType), not in the field order of Criterion_S.
                                    argType5.setName("highValue");
                                    // String fields are passed unchanged and may be null, unlike
                                    // component fields, which fall back to an empty string.
                                    argType5.setVal(SearchCriterion.highValue);
                                    structType.getArgs().add(argType5);
                                    ArgType argType6 =  objFactory.createArgType();
                                    argType6.setName("item");
                                    argType6.setVal(SearchCriterion.item != null && SearchCriterion.item.getUid() != null ? SearchCriterion.item.getUid() : "");
                                    structType.getArgs().add(argType6);
                                    ArgType argType7 =  objFactory.createArgType();
                                    argType7.setName("lowValue");
                                    argType7.setVal(SearchCriterion.lowValue);
                                    structType.getArgs().add(argType7);
                                    ArgType argType8 =  objFactory.createArgType();
                                    argType8.setName("opetor");
                                    // Int fields are sent as decimal text; for example, opetor 3
                                    // becomes "3" and valueType -1 becomes "-1".
                                    argType8.setVal(String.valueOf(SearchCriterion.opetor));
                                    structType.getArgs().add(argType8);
                                    ArgType argType9 =  objFactory.createArgType();
                                    argType9.setName("option");
                                    argType9.setVal(SearchCriterion.option);
                                    structType.getArgs().add(argType9);
                                    ArgType argType10 =  objFactory.createArgType();
                                    argType10.setName("valueType");
                                    argType10.setVal(String.valueOf(SearchCriterion.valueType));
                                    structType.getArgs().add(argType10);
                                return structType;
                            }
                        }.eval(Criteria[i]);
                        // The struct is attached to the entry with setStruct, not setVal, so the
                        // entry carries nested arguments instead of a scalar.
                        entryType.setStruct(structType); 
                        arrayType.getEntries().add(entryType);
                    }
                    return arrayType;
                }
        }.eval(search_criteria);
        // An array argument uses setArray and has no scalar value.
        argType2.setArray(arrayType3);
        request.getArgs().add(argType2);

      Connection conn = session.getSoaConnection();
      ((ResponseExceptionHandler) conn.getExceptionHandler()).setup();
      TcResponse response = (TcResponse) conn.getSender().invoke("TcVariantService", "findVIRevisions", request, 
                "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");
      TcResponseHandler.instance(session).handleThis(response);

      return new TcResponseHelper(response, session);
    }
    //==================================================
    // TcVariantService :: reviseAndUpdateVariantItemRevision
    //==================================================
    /**
     * This Operation creates a Revision of the specified Variant Item Revision and
     * Updates the new revision.
     * 
     * @param session
     * Session whose SOA connection sends the request
     * @param genericItemRev
     * Generic Item Revision
     * @param bomLine
     * BOM Line of the Variant Item Revision
     * @param revisionId
     * new Rev Id
     * @param name
     * name of the new revision
     * @param description
     * description of the new revision
     * @param VIRevTag
     * Variant Item Revision to revise
     * @param CopyInfo
     * copy actions on other objects
     * @param itemRevMasterForm
     * Item Revision master form
     *  
     * @return the server response wrapped in a TcResponseHelper
     */
    public static com.teamcenter.rac.kernel.tcservices.TcResponseHelper reviseAndUpdateVariantItemRevision(com.teamcenter.rac.kernel.TCSession session, com.teamcenter.rac.kernel.TCComponent genericItemRev, com.teamcenter.rac.kernel.TCComponent bomLine, java.lang.String revisionId, java.lang.String name, java.lang.String description, com.teamcenter.rac.kernel.TCComponent VIRevTag, com.teamcenter.rac.kernel.tcservices.TcVariantService.DeepCopyInfo_S[] CopyInfo, com.teamcenter.rac.kernel.TCComponent itemRevMasterForm) throws Exception
    {

      TcRequest request = objFactory.createTcRequest();
      request.setService("TcVariantService");
      request.setMethod("reviseAndUpdateVariantItemRevision");

        // Arguments are appended in this order: generic_item_rev, bomLine, revisionId, name,
        // description, oldVIRevTag, CopyInfo, itemRevMasterForm.
        ArgType argType1 =  objFactory.createArgType();
        argType1.setName("generic_item_rev");
        argType1.setVal(genericItemRev != null && genericItemRev.getUid() != null ? genericItemRev.getUid() : "");
        request.getArgs().add(argType1);
        
        ArgType argType2 =  objFactory.createArgType();
        argType2.setName("bomLine");
        argType2.setVal(bomLine != null && bomLine.getUid() != null ? bomLine.getUid() : "");
        request.getArgs().add(argType2);
        
        ArgType argType3 =  objFactory.createArgType();
        argType3.setName("revisionId");
        // The revisionId, name and description strings are passed as given, null included; no
        // default is applied here.
        argType3.setVal(revisionId);
        request.getArgs().add(argType3);
        
        ArgType argType4 =  objFactory.createArgType();
        argType4.setName("name");
        argType4.setVal(name);
        request.getArgs().add(argType4);
        
        ArgType argType5 =  objFactory.createArgType();
        argType5.setName("description");
        argType5.setVal(description);
        request.getArgs().add(argType5);
        
        ArgType argType6 =  objFactory.createArgType();
        // The VIRevTag parameter travels under the wire name "oldVIRevTag".
        argType6.setName("oldVIRevTag");
        argType6.setVal(VIRevTag != null && VIRevTag.getUid() != null ? VIRevTag.getUid() : "");
        request.getArgs().add(argType6);
        
        ArgType argType7 =  objFactory.createArgType();
        argType7.setName("CopyInfo");
        // This uses the same inline-builder pattern as findVIRevisions. A null CopyInfo array
        // throws NullPointerException, and an empty one sends an array with no entries.
        ArrayType arrayType8 = new Object() {
                // The parameter CopyInfo shadows the outer method parameter of the same name; the
                // nested eval parameter DeepCopyInfo shadows the nested class name inside its
                // body.
                ArrayType eval (com.teamcenter.rac.kernel.tcservices.TcVariantService.DeepCopyInfo_S[] CopyInfo) throws Exception{
                    ArrayType arrayType = objFactory.createArrayType();
                    // Each DeepCopyInfo_S becomes one struct entry, in array order; a null element
                    // throws NullPointerException.
                    for (int i=0; i < CopyInfo.length; ++i) {
                        EntryType entryType = objFactory.createEntryType();
                        StructType structType = new Object() {
                            StructType eval (com.teamcenter.rac.kernel.tcservices.TcVariantService.DeepCopyInfo_S DeepCopyInfo) throws Exception{
                                StructType structType = objFactory.createStructType();
                                    // Struct members are appended alphabetically by name: action,
                                    // copy_relations, is_required, is_target_primary, objName,
                                    // objectComp, relation.
                                    ArgType argType11 =  objFactory.createArgType();
                                    argType11.setName("action");
                                    // The int action is sent as decimal text, for example 2
                                    // becomes "2".
                                    argType11.setVal(String.valueOf(DeepCopyInfo.action));
                                    structType.getArgs().add(argType11);
                                    ArgType argType12 =  objFactory.createArgType();
                                    argType12.setName("copy_relations");
                                    // Booleans are serialized as "true" or "false" through
                                    // String.valueOf.
                                    argType12.setVal(String.valueOf(DeepCopyInfo.copy_relations));
                                    structType.getArgs().add(argType12);
                                    ArgType argType13 =  objFactory.createArgType();
                                    argType13.setName("is_required");
                                    argType13.setVal(String.valueOf(DeepCopyInfo.is_required));
                                    structType.getArgs().add(argType13);
                                    ArgType argType14 =  objFactory.createArgType();
                                    argType14.setName("is_target_primary");
                                    argType14.setVal(String.valueOf(DeepCopyInfo.is_target_primary));
                                    structType.getArgs().add(argType14);
                                    ArgType argType15 =  objFactory.createArgType();
                                    argType15.setName("objName");
                                    // The objName and relation strings are passed unchanged and
                                    // may be null.
                                    argType15.setVal(DeepCopyInfo.objName);
                                    structType.getArgs().add(argType15);
                                    ArgType argType16 =  objFactory.createArgType();
                                    argType16.setName("objectComp");
                                    // The referenced object is sent as its UID, or as an empty
                                    // string when the component or its UID is null.
                                    argType16.setVal(DeepCopyInfo.objectComp != null && DeepCopyInfo.objectComp.getUid() != null ? DeepCopyInfo.objectComp.getUid() : "");
                                    structType.getArgs().add(argType16);
                                    ArgType argType17 =  objFactory.createArgType();
                                    argType17.setName("relation");
                                    argType17.setVal(DeepCopyInfo.relation);
                                    structType.getArgs().add(argType17);
                                return structType;
                            }
                        }.eval(CopyInfo[i]);
                        entryType.setStruct(structType); 
                        arrayType.getEntries().add(entryType);
                    }
                    return arrayType;
                }
        }.eval(CopyInfo);
        argType7.setArray(arrayType8);
        request.getArgs().add(argType7);
        
        ArgType argType9 =  objFactory.createArgType();
        argType9.setName("itemRevMasterForm");
        // The master form is sent as a UID, or as an empty string when it is absent.
        argType9.setVal(itemRevMasterForm != null && itemRevMasterForm.getUid() != null ? itemRevMasterForm.getUid() : "");
        request.getArgs().add(argType9);

      Connection conn = session.getSoaConnection();
      ((ResponseExceptionHandler) conn.getExceptionHandler()).setup();
      TcResponse response = (TcResponse) conn.getSender().invoke("TcVariantService", "reviseAndUpdateVariantItemRevision", request, 
                "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");
      TcResponseHandler.instance(session).handleThis(response);

      return new TcResponseHelper(response, session);
    }
    //==================================================
    // TcVariantService :: setAutoVIContextFlag
    //==================================================
    /**
     * Sets the auto variant item context flag for the given BOMWindow.
     * 
     * @param session
     * Session whose SOA connection sends the request
     * @param bomWindow
     * input BOMWindow
     * @param enableAutoVIFlag
     * the value true/false
     *  
     * @return the server response wrapped in a TcResponseHelper
     */
    public static com.teamcenter.rac.kernel.tcservices.TcResponseHelper setAutoVIContextFlag(com.teamcenter.rac.kernel.TCSession session, com.teamcenter.rac.kernel.TCComponent bomWindow, boolean enableAutoVIFlag) throws Exception
    {

      TcRequest request = objFactory.createTcRequest();
      request.setService("TcVariantService");
      request.setMethod("setAutoVIContextFlag");

        ArgType argType1 =  objFactory.createArgType();
        argType1.setName("bomWindow");
        // A missing window or UID is sent as an empty string.
        argType1.setVal(bomWindow != null && bomWindow.getUid() != null ? bomWindow.getUid() : "");
        request.getArgs().add(argType1);
        
        ArgType argType2 =  objFactory.createArgType();
        argType2.setName("enableAutoVIFlag");
        // The flag is sent as the text "true" or "false".
        argType2.setVal(String.valueOf(enableAutoVIFlag));
        request.getArgs().add(argType2);

      Connection conn = session.getSoaConnection();
      ((ResponseExceptionHandler) conn.getExceptionHandler()).setup();
      TcResponse response = (TcResponse) conn.getSender().invoke("TcVariantService", "setAutoVIContextFlag", request, 
                "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");
      TcResponseHandler.instance(session).handleThis(response);

      return new TcResponseHelper(response, session);
    }

    /**
     * A plain mutable holder with no validation. findVIRevisions reads every field and serializes
     * each array element as one struct, with the int fields turned into strings.
     */
    public static class Criterion_S
    {
        /** Search option */
        public String option;

        /** Low Value to Search. */
        public String lowValue;

        /** High Value to Search */
        public String highValue;

        /** Searchable item */
        public com.teamcenter.rac.kernel.TCComponent item;

        /** Type of the search value */
        public int valueType;

        /** Type of Operator */
        public int opetor;
    }

    /**
     * A plain mutable holder with no validation. reviseAndUpdateVariantItemRevision serializes
     * every field of each element into one struct entry; booleans and the int action become
     * strings, and objectComp becomes a UID.
     */
    public static class DeepCopyInfo_S
    {
        /** Whether relations of the target object are copied */
        public boolean copy_relations;

        /** Whether the action is mandatory or not */
        public boolean is_required;

        /** Copy action to be performed */
        public int action;

        /** Whether the target object is the primary object */
        public boolean is_target_primary;

        /** Relation name */
        public String relation;

        /** New name of the cloned object */
        public String objName;

        /** Reference to actual Object on which a copy action should be performed */
        public com.teamcenter.rac.kernel.TCComponent objectComp;
    }

}
