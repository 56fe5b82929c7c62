/*
 * Declares the 2009_06 issue-management operations (create, review and update) and the plain data
 * holders they send and receive. Inputs and outputs carry a clientId string, and each response
 * pairs an output array with a ServiceData. Snapshot settings and datasets reuse
 * NamedReferenceAndFile to name a file by type, name, ticket and reference name. Fields start as
 * empty strings, empty arrays or fresh nested holders, so only the ModelObject fields and
 * serviceData start as null.
 */
package com.teamcenter.services.loose.issuemanagement._2009_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace( "http://teamcenter.com/Schemas/IssueManagement/2009-06/IssueManagement" )
public interface IssueManagement {
   /**
    * Each operation's annotation names its single parameter "inputs"; the REST stub passes these
    * arrays as the one entry of its parameter array.
    */
   @InputParam( names={"inputs"} )
   CreateIssueItemsResponse createIssueItems( CreateIssueInfo[] inputs );

   @InputParam( names={"inputs"} )
   @Deprecated
   ReviewIssueResp reviewIssues( ReviewIssueInput[] inputs );

   @InputParam( names={"inputs"} )
   UpdateIssueRevsResponse updateIssueItems( UpdateIssueInfo[] inputs );

   public static class UpdateRevisionOutput {
      public String clientId = "";
      public ModelObject itemRev = null;
      public ModelObject viewDataset = null;
      public ModelObject[] generalDatasets = new ModelObject[0];
   }

   /**
    * serviceData has no initializer, so it stays null until it is filled.
    */
   public static class UpdateIssueRevsResponse {
      public UpdateRevisionOutput[] output = new UpdateRevisionOutput[0];
      public ServiceData serviceData;
   }

   /**
    * Update counterpart of CreateIssueInfo: it names the revision to change through
    * existingIssueRev instead of id, type, title, revId and desc, and it takes fixedImageFile in
    * place of capturedImageFile.
    */
   public static class UpdateIssueInfo {
      public String clientId = "";
      public ModelObject existingIssueRev = null;
      public IssueManagement.ExtendedAttribute[] attributes = new IssueManagement.ExtendedAttribute[0];
      public IssueManagement.RelationshipData[] relationData = new IssueManagement.RelationshipData[0];
      /**
       * Starts as an empty SnapshotViewInfo rather than null, so its fields can be set directly
       * after construction.
       */
      public IssueManagement.SnapshotViewInfo reviewSetting = new IssueManagement.SnapshotViewInfo();
      public IssueManagement.DatasetInput[] generalDatasets = new IssueManagement.DatasetInput[0];
      public String fixedImageFile = "";
      public String fixedImageFileTicket = "";
   }

   public static class ReviewIssueOutput {
      public String clientId = "";
      public ModelObject theIssue = null;
   }

   public static class ReviewIssueResp {
      public IssueManagement.ReviewIssueOutput[] resp = new IssueManagement.ReviewIssueOutput[0];
      public ServiceData serviceData;
   }

   /**
    * Holds two decision strings, one for the issue review and one for the signoff, together with
    * an assigned user and a comment.
    */
   public static class ReviewIssueInput {
      public String clientId = "";
      public ModelObject theIssue = null;
      public String reviewIssueDecision = "";
      public String performSignoffDecision = "";
      public ModelObject assignedUser = null;
      public String comment = "";
   }

   public static class CreateIssueItemsResponse {
      public IssueItemsOutput[] output = new IssueItemsOutput[0];
      public ServiceData serviceData;
   }

   /**
    * Besides the revision and the datasets, this output carries the changeItem model object, which
    * UpdateRevisionOutput does not have.
    */
   public static class IssueItemsOutput {
      public String clientId = "";
      public ModelObject changeItem = null;
      public ModelObject itemRev = null;
      public ModelObject viewDataset = null;
      public ModelObject[] generalDatasets = new ModelObject[0];
   }

   public static class CreateIssueInfo {
      public String clientId = "";
      public String id = "";
      public String type = "";
      public String title = "";
      public String revId = "";
      public String desc = "";
      public IssueManagement.ExtendedAttribute[] attributes = new IssueManagement.ExtendedAttribute[0];
      public IssueManagement.RelationshipData[] relationData = new IssueManagement.RelationshipData[0];
      public IssueManagement.SnapshotViewInfo reviewSetting = new IssueManagement.SnapshotViewInfo();
      public IssueManagement.DatasetInput[] generalDatasets = new IssueManagement.DatasetInput[0];
      public String capturedImageFile = "";
      public String capturedImageFileTicket = "";
   }

   /**
    * Holds an existingSnapshot reference alongside scene data: a name, a configContext, a
    * topNodeBVR and files in refAndFiles, with relationToIssue given as a string.
    */
   public static class SnapshotViewInfo {
      public String relationToIssue = "";
      public ModelObject existingSnapshot = null;
      public String sceneName = "";
      public ModelObject configContext = null;
      public ModelObject topNodeBVR = null;
      public IssueManagement.NamedReferenceAndFile[] refAndFiles = new IssueManagement.NamedReferenceAndFile[0];
   }

   public static class NamedReferenceAndFile {
      public String fileType = "";
      public String fileName = "";
      public String fileTicket = "";
      public String refName = "";
   }

   /**
    * dsInfo and fileInfo start as empty holders rather than null, while existingDS starts null.
    */
   public static class DatasetInput {
      public IssueManagement.DatasetInfo dsInfo = new IssueManagement.DatasetInfo();
      public IssueManagement.NamedReferenceAndFile fileInfo = new IssueManagement.NamedReferenceAndFile();
      public ModelObject existingDS = null;
      public String relationToContainer = "";
   }

   public static class DatasetInfo {
      public String tool = "";
      public String type = "";
      public String name = "";
      public String description = "";
   }

   /**
    * tags lists the model objects for the relation named by relationName; operation is a plain
    * string that is empty by default.
    */
   public static class RelationshipData {
      public ModelObject[] tags = new ModelObject[0];
      public String relationName = "";
      public String operation = "";
   }

   /**
    * Multi-valued attribute: one name with any number of string values, and zero values by
    * default.
    */
   public static class ExtendedAttribute {
      public String name = "";
      public String[] values = new String[0];
   }
}
