/*
 * Wraps one TcResponse and turns its contents into client objects for the session it was built
 * with. getReturnedObjects and getCreatedObjects each read one list of object references from the
 * business-object section and hand it to objRefToComponents, which resolves every UID through the
 * session's component manager. getPseudoObjects reads the non-business section into TcPseudoObj
 * values, each holding an id, a type and a map from property name to value. A missing section or
 * list gives an empty array rather than null.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.ugsplm.tc.codegen.parser.newreqresp.TcBizObjsType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcCreatesType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcNonBizObjsType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcObjRefType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcObjectsType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcPseudoObjType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcPseudoPropType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TcResponseHelper
{
    private final TCSession session;
    private final TcResponse response;

    /**
     * Constructs an instance using the specified response. Note that the
     * response may indicate an error {@link #getResponse() status}.
     * 
     * @param response a response
     */
    public TcResponseHelper(TcResponse response, TCSession session)
    {
        super();
        this.response = response;
        this.session  = session;
    }

    public TcResponse getResponse()
    {
        return response;
    }

    /**
     * A single zero-length result is returned for every absent section; it has no slots, so
     * sharing it between callers cannot carry changes from one to another.
     */
    private static final TCComponent[] emptyComponentArray = new TCComponent[0];

    public TCComponent[] getReturnedObjects()
    {
        TcBizObjsType bizObjs = response.getTcBizObjs();
        if (bizObjs == null)
            return emptyComponentArray;

        TcObjectsType objects = bizObjs.getTcObjects();
        if (objects == null)
            return emptyComponentArray;

        return objRefToComponents(objects.getTcObjReves());        
    }

    /**
     * Same path as getReturnedObjects, but it reads the creates list under the business-object
     * section instead of the objects list.
     */
    public TCComponent[] getCreatedObjects()
    {
        TcBizObjsType bizObjs = response.getTcBizObjs();
        if (bizObjs == null)
            return emptyComponentArray;

        TcCreatesType tcCreates = bizObjs.getTcCreates();
        if (tcCreates == null)
            return emptyComponentArray;
        
        return objRefToComponents(tcCreates.getTcObjReves());
    }

    public TcPseudoObj[] getPseudoObjects()
    {
        TcNonBizObjsType nonBizObjs = getResponse().getTcNonBizObjs();
        if (nonBizObjs != null) {
            List<TcPseudoObjType> pseudoObjects = nonBizObjs.getTcPseudoObjs();
            if (pseudoObjects != null) {
                TcPseudoObj[] pseudoObjsArray = new TcPseudoObj[pseudoObjects.size()];
                int i = 0;
                for (TcPseudoObjType pobj : pseudoObjects) {
                    List<TcPseudoPropType> pellets = pobj.getTcPseudoProps();
                    // Each pseudo object gets its own map. When two props share a name, the later
                    // put replaces the earlier value, and a null prop list leaves the map empty.
                    HashMap<String, String> pelletsMap = new HashMap<String, String>();
                    if (pellets != null) {
                        for (TcPseudoPropType pellet : pellets) {
                            pelletsMap.put(pellet.getName(), pellet.getValue());
                        }
                    }
                        
                    pseudoObjsArray[i++] = new TcPseudoObj(pobj.getId(), pobj.getType(), pelletsMap);
                }
                
                return pseudoObjsArray;
            }
        }
        
        // Reached when either the non-business section or its pseudo-object list is null; a new
        // empty array is made on each such call.
        return new TcPseudoObj[0];
    }
    
    /**
     * References are resolved in list order, so slot k of the result belongs to reference k. A
     * null or empty list returns the shared empty array.
     */
    private TCComponent[] objRefToComponents(List<TcObjRefType> tcObjReves)
    {
        if (tcObjReves == null || tcObjReves.isEmpty())
            return emptyComponentArray;
        
        TCComponent[] ret = new TCComponent[tcObjReves.size()];
        
        TCComponentManager cm = this.session.getComponentManager();
        int i = 0;
        for (TcObjRefType tcObjRef : tcObjReves)
        {
            try
            {
                // Java evaluates the index, and so i++, before calling getTCComponent. When the
                // lookup throws TCException, that slot is left null and later slots keep their
                // positions: for three references where the second fails, the result is [c0, null,
                // c2].
                ret[i++] = cm.getTCComponent(tcObjRef.getUid());
            }
            catch (TCException e)
            {
                // Obviously not found
            }
        }
        
        return ret;
    }
    
    public static final class TcPseudoObj
    {
        private TcPseudoObj(String id, String type, Map<String,String> properties)
        {
            this.id         = id;
            this.type       = type;
            this.properties = properties;
        }
        
        /**
         * Looks the name up in the map built by getPseudoObjects; a name the server did not send
         * gives null.
         */
        public String getProperty(String name)
        {
            return this.properties.get(name);
        }
        
        public final String id;
        public final String type;
        public final Map<String,String> properties;
    }
}
