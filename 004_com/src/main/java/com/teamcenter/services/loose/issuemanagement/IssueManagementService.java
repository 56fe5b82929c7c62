/*
 * Serves as the single entry point for all four issue-management versions. getService returns the
 * REST stub when the connection's binding equals "REST" in any letter case, such as "rest". For
 * any other binding it throws IllegalArgumentException with the binding in the message.
 */
package com.teamcenter.services.loose.issuemanagement;

import com.teamcenter.services.loose.issuemanagement._2009_06.IssueManagement;
import com.teamcenter.soa.client.Connection;

public abstract class IssueManagementService implements IssueManagement, com.teamcenter.services.loose.issuemanagement._2010_04.IssueManagement, com.teamcenter.services.loose.issuemanagement._2011_06.IssueManagement, com.teamcenter.services.loose.issuemanagement._2013_05.IssueManagement {
   public static IssueManagementService getService( Connection connection ) {
      if( connection.getBinding().equalsIgnoreCase( "REST" ) ) {
         return new IssueManagementRestBindingStub( connection );
      } else {
         throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
      }
   }
}
