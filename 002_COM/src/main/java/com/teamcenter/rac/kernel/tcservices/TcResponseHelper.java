/*
 * Wraps one TcResponse together with the session it came from and reads three kinds of result out
 * of it: referenced business objects, created business objects and pseudo objects. Object
 * references are resolved through the session's component manager into TCComponents. Pseudo
 * objects become TcPseudoObj values, each holding an id, a type and a map from property name to
 * value. A missing section at any level yields an empty array, so the returned arrays are never
 * null, though component slots can be.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soa.internal.common.utils.SoaStringConverter;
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

/**
 * An instance of the class will be a helper class for TcResponse 
 */
public final class TcResponseHelper
{
    /**
     * A zero-length array cannot be written to, so this one instance is handed out for every empty
     * component result.
     */
    private static final TCComponent[] emptyComponentArray = new TCComponent[0];
    
    private final TcResponse response;
    /**
     * Needed by objRefToComponents to reach the component manager that maps a UID to a
     * TCComponent.
     */
    private final TCSession session;
    
    public TcResponseHelper( final TcResponse response, final TCSession session )
    {
        this.response = response;
        this.session = session;
    }
    
    public TcResponse getResponse()
    {
        return response;
    }
    
    /**
     * Walks from tcBizObjs to tcObjects to their reference list. A null at either of the first two
     * steps returns the shared empty array.
     */
    public TCComponent[] getReturnedObjects()
    {
        final TcBizObjsType tcBizObjs = response.getTcBizObjs();
        if ( tcBizObjs == null )
        {
            return emptyComponentArray;
        }
        
        final TcObjectsType tcObjects = tcBizObjs.getTcObjects();
        if ( tcObjects == null )
        {
            return emptyComponentArray;
        }
        
        final List<TcObjRefType> tcObjRefes = tcObjects.getTcObjReves();
        
        return objRefToComponents(tcObjRefes);
    }
    
    /**
     * Follows the same walk as getReturnedObjects but goes through tcCreates, so the two results
     * come from separate lists in the response.
     */
    public TCComponent[] getCreatedObjects()
    {
        final TcBizObjsType tcBizObjs = response.getTcBizObjs();
        if ( tcBizObjs == null )
        {
            return emptyComponentArray;
        }
        
        final TcCreatesType tcCreates = tcBizObjs.getTcCreates();
        if ( tcCreates == null )
        {
            return emptyComponentArray;
        }
        
        final List<TcObjRefType> tcObjRefes = tcCreates.getTcObjReves();
        
        return objRefToComponents(tcObjRefes);        
    }
    
    /**
     * Builds a fresh array with one TcPseudoObj per pseudo object, in response order. A missing
     * non-business section or a missing pseudo object list gives a zero-length array.
     */
    public TcPseudoObj[] getPseudoObjects()
    {
        final TcNonBizObjsType tcNonBizObjs = getResponse().getTcNonBizObjs();
        if ( tcNonBizObjs != null )
        {
            final List<TcPseudoObjType> tcPseudoObjs = tcNonBizObjs.getTcPseudoObjs();
            if ( tcPseudoObjs != null )
            {
                final TcPseudoObj[] tcPseudoObjAray = new TcPseudoObj[tcPseudoObjs.size()];

                if ( !tcPseudoObjs.isEmpty() )
                {
                    int idx = 0;
                    for ( final TcPseudoObjType pseudoObj : tcPseudoObjs )
                    {
                        final List<TcPseudoPropType> tcPseudoProps = pseudoObj.getTcPseudoProps();
                        // Each object gets its own map. A pseudo object with no property list ends
                        // up with an empty map, and when a name repeats, HashMap.put keeps the
                        // last value.
                        final Map<String,String> props = new HashMap<String,String>();

                        if ( tcPseudoProps != null )
                        {
                            for ( final TcPseudoPropType prop : tcPseudoProps )
                            {
                                // cache the names to reduce redundancy
                                props.put( SoaStringConverter.getCachedMetaDataString(prop.getName()), prop.getValue() );
                            }
                        }
                        // idx only advances here, so slot i holds the i-th pseudo object of the
                        // list.
                        tcPseudoObjAray[idx++] = new TcPseudoObj(pseudoObj.getId(), pseudoObj.getType(), props );
                    }
                }

                return tcPseudoObjAray;
            }
        }

        return new TcPseudoObj[0];
    }    
    
    /**
     * Returns an array the same length as the list, where position i holds the component for
     * reference i.
     */
    private TCComponent[] objRefToComponents( final List<TcObjRefType> list )
    {
        if ( list == null || list.isEmpty() )
        {
            return emptyComponentArray;
        }
        
        final TCComponent[] tcComponents = new TCComponent[list.size()];
        final TCComponentManager componentManager = session.getComponentManager();
        
        int idx = 0;
        for ( final TcObjRefType tcObjRef : list )
        {
            try {
                // idx++ is evaluated before getTCComponent runs. So when the lookup throws
                // TCException, that slot stays null and later components keep their positions; for
                // example, three references with the second failing give component, null,
                // component.
                tcComponents[idx++] = componentManager.getTCComponent(tcObjRef.getUid());
            }
            catch ( TCException ignore ) { }
        }
        
        return tcComponents;
    }
    
    /**
     * Value holder for one pseudo object; only the enclosing class creates it, through the private
     * constructor.
     */
    public static final class TcPseudoObj
    {
        public final String id;
        public final String type;
        public final Map<String,String> properties;
        private TcPseudoObj( final String id, final String type, final Map<String,String> properties )
        {
            this.id = id;
            this.type = type;
            this.properties = properties;
        }
        public String getProperty( final String name )
        {
            // A plain map lookup, so a name that is absent returns null.
            return properties.get(name);
        }
        
    }
}
