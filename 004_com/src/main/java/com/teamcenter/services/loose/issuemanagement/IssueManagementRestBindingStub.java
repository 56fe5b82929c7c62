/*
 * Implements every issue-management operation of four service versions by forwarding each one
 * through the connection's sender. Each method wraps its argument array in a one-element Object
 * array and calls invoke3 with a port name, an operation name and the version's interface class.
 * It then casts the result to that version's response type and may clear the client data model.
 * The sender and connection are fixed in the constructor and shared by all calls. Each call pushes
 * a request id before its work, pops it afterwards, and brackets the work with Monitor start and
 * end marks.
 */
package com.teamcenter.services.loose.issuemanagement;

import com.teamcenter.services.loose.issuemanagement._2009_06.IssueManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class IssueManagementRestBindingStub extends IssueManagementService {
   private Sender restSender;
   private Connection localConnection;
   /**
    * Port names, one per service version, in the same form that the methods below pass as the
    * first argument of invoke3.
    */
   static final String ISSUEMANAGEMENT_200906_PORT_NAME = "IssueManagement-2009-06-IssueManagement";
   static final String ISSUEMANAGEMENT_201004_PORT_NAME = "IssueManagement-2010-04-IssueManagement";
   static final String ISSUEMANAGEMENT_201106_PORT_NAME = "IssueManagement-2011-06-IssueManagement";
   static final String ISSUEMANAGEMENT_201305_PORT_NAME = "IssueManagement-2013-05-IssueManagement";

   /**
    * Keeps the connection for option and data-model lookups and caches its sender, so every call
    * uses the sender that was current at construction.
    */
   public IssueManagementRestBindingStub( Connection connection ) {
      this.localConnection = connection;
      this.restSender = connection.getSender();
   }

   /**
    * Sends the 2009_06 createIssueItems request and returns the parsed reply; the infos array goes
    * through unchanged as the only parameter.
    */
   public CreateIssueItemsResponse createIssueItems( CreateIssueInfo[] infos ) {
      CreateIssueItemsResponse response;
      try {
         // Pushed before the monitor mark and the invoke3 call so that both run with the id in
         // place; the finally block below pops it.
         this.restSender.pushRequestId();
         Monitor.markStart( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.createIssueItems" );
         // invoke3 receives the parameters as an Object array, with one entry per declared input,
         // and this operation has only infos.
         Object[] params = new Object[]{infos};
         response = ( CreateIssueItemsResponse )this.restSender.invoke3( "IssueManagement-2009-06-IssueManagement", "createIssueItems",
            params, IssueManagement.class );
         // Unless the OPT_CACHE_MODEL_OBJECTS option equals exactly "true", the client data model
         // is emptied after each reply. The comparison is case sensitive, so "false", "TRUE" or
         // "yes" all clear it.
         if( !this.localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         // Reached only when invoke3 and the cache check return normally; if either throws, the
         // start mark is left without an end mark.
         Monitor.markEnd( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.createIssueItems" );
      } finally {
         // Runs even when invoke3 or the cache check throws, so every pushRequestId in these
         // methods is matched by a pop.
         this.restSender.popRequestId();
      }

      return response;
   }

   /** @deprecated */
   public ReviewIssueResp reviewIssues( ReviewIssueInput[] inputs ) {
      ReviewIssueResp response;
      try {
         this.restSender.pushRequestId();
         Monitor.markStart( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.reviewIssues" );
         Object[] params = new Object[]{inputs};
         response = ( ReviewIssueResp )this.restSender.invoke3( "IssueManagement-2009-06-IssueManagement", "reviewIssues", params, IssueManagement.class );
         if( !this.localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.reviewIssues" );
      } finally {
         this.restSender.popRequestId();
      }

      return response;
   }

   /**
    * Sends the operation name updateIssueItems, yet the reply is cast to UpdateIssueRevsResponse,
    * as the 2009_06 interface declares.
    */
   public UpdateIssueRevsResponse updateIssueItems( UpdateIssueInfo[] infos ) {
      UpdateIssueRevsResponse response;
      try {
         this.restSender.pushRequestId();
         Monitor.markStart( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.updateIssueItems" );
         Object[] params = new Object[]{infos};
         response = ( UpdateIssueRevsResponse )this.restSender.invoke3( "IssueManagement-2009-06-IssueManagement", "updateIssueItems", params,
            IssueManagement.class );
         if( !this.localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.updateIssueItems" );
      } finally {
         this.restSender.popRequestId();
      }

      return response;
   }

   /**
    * First 2010_04 operation: the port name, the interface class given to invoke3 and the cast
    * type all switch to that version together.
    */
   public com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.ConfigIssueListsResp configureIssueLists( com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.IssueListConfigData[] datas ) {
      com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.ConfigIssueListsResp response;
      try {
         this.restSender.pushRequestId();
         Monitor.markStart( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.configureIssueLists" );
         Object[] params = new Object[]{datas};
         response = ( com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.ConfigIssueListsResp )this.restSender.invoke3( "IssueManagement-2010-04-IssueManagement", "configureIssueLists", params, com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.class );
         if( !this.localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.configureIssueLists" );
      } finally {
         this.restSender.popRequestId();
      }

      return response;
   }

   /**
    * Uses the same 2010_04 port and interface class as configureIssueLists; only the operation
    * name and the response type differ.
    */
   public com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.GetIssueListsResp getExpandIssueLists( com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.GetIssueListInput[] inputs ) {
      com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.GetIssueListsResp response;
      try {
         this.restSender.pushRequestId();
         Monitor.markStart( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.getExpandIssueLists" );
         Object[] params = new Object[]{inputs};
         response = ( com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.GetIssueListsResp )this.restSender.invoke3( "IssueManagement-2010-04-IssueManagement", "getExpandIssueLists", params, com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement.class );
         if( !this.localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.getExpandIssueLists" );
      } finally {
         this.restSender.popRequestId();
      }

      return response;
   }

   /**
    * Only operation of the 2011_06 version; it follows the same push, invoke, cache-check and pop
    * sequence as the rest.
    */
   public com.teamcenter.services.loose.issuemanagement._2011_06.IssueManagement.CastReviewDecisionResp castReviewDecisionOnIssues( com.teamcenter.services.loose.issuemanagement._2011_06.IssueManagement.CastDecisionInput[] inputs ) {
      com.teamcenter.services.loose.issuemanagement._2011_06.IssueManagement.CastReviewDecisionResp response;
      try {
         this.restSender.pushRequestId();
         Monitor.markStart( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.castReviewDecisionOnIssues" );
         Object[] params = new Object[]{inputs};
         response = ( com.teamcenter.services.loose.issuemanagement._2011_06.IssueManagement.CastReviewDecisionResp )this.restSender.invoke3( "IssueManagement-2011-06-IssueManagement", "castReviewDecisionOnIssues", params, com.teamcenter.services.loose.issuemanagement._2011_06.IssueManagement.class );
         if( !this.localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.castReviewDecisionOnIssues" );
      } finally {
         this.restSender.popRequestId();
      }

      return response;
   }

   /**
    * Only operation of the 2013_05 version, forwarded to that version's port with the 2013_05
    * interface class.
    */
   public com.teamcenter.services.loose.issuemanagement._2013_05.IssueManagement.GetIssueSceneFileResp getIssueSceneFiles( com.teamcenter.services.loose.issuemanagement._2013_05.IssueManagement.GetIssueSceneFileInput[] inputs ) {
      com.teamcenter.services.loose.issuemanagement._2013_05.IssueManagement.GetIssueSceneFileResp response;
      try {
         this.restSender.pushRequestId();
         Monitor.markStart( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.getIssueSceneFiles" );
         Object[] params = new Object[]{inputs};
         response = ( com.teamcenter.services.loose.issuemanagement._2013_05.IssueManagement.GetIssueSceneFileResp )this.restSender.invoke3( "IssueManagement-2013-05-IssueManagement", "getIssueSceneFiles", params, com.teamcenter.services.loose.issuemanagement._2013_05.IssueManagement.class );
         if( !this.localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd( "com.teamcenter.services.loose.issuemanagement.IssueManagementRestBindingStub.getIssueSceneFiles" );
      } finally {
         this.restSender.popRequestId();
      }

      return response;
   }
}
