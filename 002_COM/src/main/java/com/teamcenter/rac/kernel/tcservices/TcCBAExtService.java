/*
 * Builds generic request messages for two operations of the server-side TcCBAExtService, sends
 * them over the session's SOA connection and wraps the reply. Each static method creates a
 * TcRequest naming the service and operation. It turns every TCComponent array into an ArrayType
 * of UID strings through a one-off anonymous helper and appends the named arguments in parameter
 * order. It then sets up the connection's exception handler, invokes the sender, passes the raw
 * TcResponse to the session's TcResponseHandler and returns it inside a TcResponseHelper. All
 * requests share the one static ObjectFactory.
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

public class TcCBAExtService
{
   /**
    * Shared by every call and every anonymous helper to create request, argument, array and entry
    * objects.
    */
   private static ObjectFactory objFactory = new ObjectFactory();

   
   public TcCBAExtService()
   {
   }
   
   
   /**
    * Sends one UID entry per usage object and returns the wrapped server response.
    */
   public static TcResponseHelper getAPNsFromUsageObjects(TCSession session, final TCComponent[] usageObjects) throws Exception
   {
      TcRequest tcRequest = objFactory.createTcRequest();
      tcRequest.setService("TcCBAExtService");
      tcRequest.setMethod("getAPNsFromUsageObjects");
      
      // Populating arguments
      // 1. usageObjects
      ArgType _usageObjects = objFactory.createArgType();
      _usageObjects.setName( "usageObjects");
      
      _usageObjects.setArray(
       new Object() 
       { 
        ArrayType eval(TCComponent[] param) throws Exception
        {
         ArrayType ret = objFactory.createArrayType();
         for (int i=0; i < param.length; i++)
         {
          EntryType item = objFactory.createEntryType();
          // A null element, or one whose UID is null, still yields an entry holding an empty
          // string, so positions stay aligned with the input. For {a, null, b} the array is [uid
          // of a, "", uid of b]. A null array throws NullPointerException at param.length.
          String objectUID = new String("");
          if ( param[i] != null && param[i].getUid() != null )
          {
           objectUID = param[i].getUid();
          }
          item.setVal(objectUID);
          ret.getEntries().add(item);
         }
         return ret;
        }
       }.eval(usageObjects));
      
      tcRequest.getArgs().add(_usageObjects);
      
      Connection connection = session.getSoaConnection();
      ResponseExceptionHandler exceptionHandler = (ResponseExceptionHandler)connection.getExceptionHandler();
      // The cast throws ClassCastException if the connection's handler is not a
      // ResponseExceptionHandler. Setup runs before each invoke, so it happens once per request.
      exceptionHandler.setup();
      
      // Both package arguments name the package that holds the request and response classes. The
      // result is cast to TcResponse.
      TcResponse response = (TcResponse) connection.getSender().invoke("TcCBAExtService", "getAPNsFromUsageObjects", tcRequest, 
                                                       "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
      TcResponseHelper respHelper = null; 
      TcResponseHandler responseHandler = TcResponseHandler.instance(session);
      // The response goes through the session's handler before it is wrapped, so the helper is
      // built only if handleThis returns normally.
      responseHandler.handleThis(response);
      respHelper = new TcResponseHelper(response, session);
      
      return respHelper;
   }

   /**
    * Sends the ACT line UIDs and the design occurrence UIDs as two separate array arguments,
    * actLines first.
    */
   public static TcResponseHelper unlinkDesignOccsToACTLines(TCSession session, final TCComponent[] actLines, final TCComponent[] designOccs) throws Exception
   {
      TcRequest tcRequest = objFactory.createTcRequest();
      tcRequest.setService("TcCBAExtService");
      tcRequest.setMethod("unlinkDesignOccsToACTLines");
      
      // Populating arguments
      // 1. actLines
      ArgType _actLines = objFactory.createArgType();
      _actLines.setName( "actLines");
      
      _actLines.setArray(
       new Object() 
       { 
        ArrayType eval(TCComponent[] param) throws Exception
        {
         ArrayType ret = objFactory.createArrayType();
         for (int i=0; i < param.length; i++)
         {
          EntryType item = objFactory.createEntryType();
          // The same empty-string rule applies here and for designOccs below: null elements keep
          // their slot as "".
          String objectUID = new String("");
          if ( param[i] != null && param[i].getUid() != null )
          {
           objectUID = param[i].getUid();
          }
          item.setVal(objectUID);
          ret.getEntries().add(item);
         }
         return ret;
        }
       }.eval(actLines));
      
      tcRequest.getArgs().add(_actLines);
      
      // 2. designOccs
      ArgType _designOccs = objFactory.createArgType();
      _designOccs.setName( "designOccs");
      
      _designOccs.setArray(
       new Object() 
       { 
        ArrayType eval(TCComponent[] param) throws Exception
        {
         ArrayType ret = objFactory.createArrayType();
         for (int i=0; i < param.length; i++)
         {
          EntryType item = objFactory.createEntryType();
          String objectUID = new String("");
          if ( param[i] != null && param[i].getUid() != null )
          {
           objectUID = param[i].getUid();
          }
          item.setVal(objectUID);
          ret.getEntries().add(item);
         }
         return ret;
        }
       }.eval(designOccs));
      
      tcRequest.getArgs().add(_designOccs);
      
      Connection connection = session.getSoaConnection();
      ResponseExceptionHandler exceptionHandler = (ResponseExceptionHandler)connection.getExceptionHandler();
      exceptionHandler.setup();
      
      TcResponse response = (TcResponse) connection.getSender().invoke("TcCBAExtService", "unlinkDesignOccsToACTLines", tcRequest, 
                                                       "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
      TcResponseHelper respHelper = null; 
      TcResponseHandler responseHandler = TcResponseHandler.instance(session);
      responseHandler.handleThis(response);
      respHelper = new TcResponseHelper(response, session);
      
      return respHelper;
   }
   
}
