package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 *  Helper class that knows how to split and format the id of a classified object
 *  (ICO) and of the workspace object it classifies.
 *  <p>
 *  For display purposes, subsequent calls to {@link #getNameSeparator}, {@link #getId}, {@link #getRevisionSeparator},
 *  {@link #getRevId}, {@link #getName()} will return data according to the two-part style - 456789/01 - Wrench.
 *  Pass <code>true</code> as the <code>useForDisplay</code> to use this style.
 *  <p>
 *  {@link #getICOId} returns the purely path like Id (456789/01).
 */
public class ICSBaseObjectId
{
    /*-----------------------------------
     * Missing <code>icoId</code>
     * Id
     *                revSeparator
     *                              revId
     *-----------------------------------
     * Present <code>icoId</code>
     * icoId
     *         icoRevSeparator
     *                         icoRevId
     *
     *  wsoId
     *      wsoRevSeparator
     *                       wsoRevId
     *                            [wsoNameSeparator]
     *                                              [wsoName]
     *-----------------------------------
     */

    private String m_icoId;
    private String m_icoRevSeparator;
    private String m_icoRevId;

    private String m_wsoId;
    private String m_wsoRevSeparator;
    private String m_wsoRevId;

    private String m_wsoNameSeparator;
    private String m_wsoName;

    /**
     * Chooses the current_* properties over item_id, item_revision_id and object_name, and is the
     * only way the ICS_show_ico_id preference can take effect.
     */
    private boolean m_useForDisplay;

    /**
     *  Session used to read the separator and display preferences.
     */
    private TCSession m_session;


    /**
     * Create a ICSBaseObjectId instance based on <code>tcc</code> representing
     * an existing object.
     *
     * @param tcc is a TCC object
     * @param icoId is an optional override to the TCC object details
     *        typically used to bring back the "247600/01"
     * @param useForDisplay
     */
    public ICSBaseObjectId( TCComponent tcc, String icoId, boolean useForDisplay){
        m_useForDisplay = useForDisplay;
        // The session must be set before initializeParts, because splitting the id and reading
        // separators both go through its preference service.
        m_session = tcc.getSession();
        initializeParts( tcc, icoId);
    }


    /**
     *  Create a ICSBaseObjectId based on <code>icsbo</code>.
     *
     * @param icsbo specific ICSBaseObject
     * @param useForDisplay if true indicates this icoId is for display.
     */
    public ICSBaseObjectId( ICSBaseObject icsbo, boolean useForDisplay){
        m_useForDisplay = useForDisplay;
        m_session = icsbo.getTCSession();
      	// A classifying object takes its workspace parts from the classified component, with the
      	// instance id overriding the ICO parts. Otherwise every part comes from the instance id
      	// alone.
      	if ( icsbo.isClassifying() ){
       	    TCComponent tcc = icsbo.getClassifiedComponent();
       	    String instanceId = icsbo.getInstanceId();
    		initializeParts( tcc, instanceId);
    	} else {
    		initializeParts( icsbo.getInstanceId());
	    }
    }


    /**
     *  Create a ICSBaseObjectId instance based on a specific ICO and the object it classifies, if any.
     *
     * @param ico
     * @param useForDisplay
     */
    public ICSBaseObjectId( TCComponentICO ico,  boolean useForDisplay)
    {
        m_useForDisplay = useForDisplay;
        m_session = ico.getSession();
        // An ICO that classifies nothing gets workspace parts that mirror its own id and has no
        // name.
        TCComponent tcc = ico.getClassifiedObject();
        if ( tcc != null ){
            initializeParts( tcc, ico.getId()); }
        else{
            initializeParts( ico.getId());
        }
    }


    /* Private Accessors */

    private void initializeICOIdParts( String icoId){
        String icoRevSeperatorPref = getRevSeparatorPreference();
        // Splits at the first occurrence of the separator. With "/", "456789/01" gives "456789",
        // "/" and "01". Without a match the whole string is the id and the separator and revision
        // are "".
        int index = icoId.indexOf( icoRevSeperatorPref);
        if ( index != -1 ) {
            m_icoId = icoId.substring( 0,  index);
            m_icoRevSeparator = icoRevSeperatorPref;
            m_icoRevId = icoId.substring( index + icoRevSeperatorPref.length());
        } else {
            m_icoId = icoId;
            m_icoRevSeparator = "";
            m_icoRevId = "";
        }
    }


    private void initializeParts( String instanceId)
    {
        initializeICOIdParts( instanceId);
        // With no component, the workspace parts copy the ICO parts and the name stays empty, so
        // getIdString never appends a name.
        m_wsoId = m_icoId; // initialization of ICO == initialization of m_wsoId
        m_wsoRevSeparator = m_icoRevSeparator;
        m_wsoRevId = m_icoRevId;

        m_wsoNameSeparator = "";
        m_wsoName = "";
    }


    private void initializeParts(  TCComponent tcc, String compoundICOId)
    {
        try
        {
            // Items carry no revision. Revisions add the revision separator and revision id. Any
            // other component uses its name as both id and name.
            if ( tcc instanceof TCComponentItem) {
                m_wsoId = tcc.getProperty( getTCComponentPropertyName( "ID") );
                m_wsoRevSeparator = "";
                m_wsoRevId = "";
                m_wsoNameSeparator = getNameSeparatorPreference();
                m_wsoName = tcc.getProperty( getTCComponentPropertyName( "NAME") );
            } else if ( tcc instanceof TCComponentItemRevision) {
                m_wsoId = tcc.getProperty( getTCComponentPropertyName( "ID") );
                m_wsoRevSeparator = getRevSeparatorPreference();
                m_wsoRevId = tcc.getProperty( getTCComponentPropertyName( "REV_ID") );
                m_wsoNameSeparator = getNameSeparatorPreference();
                m_wsoName = tcc.getProperty( getTCComponentPropertyName( "NAME") );
            } else {
                m_wsoId = tcc.getProperty( getTCComponentPropertyName( "NAME") );
                m_wsoRevSeparator = "";
                m_wsoRevId = "";
                m_wsoNameSeparator = getNameSeparatorPreference();
                m_wsoName = tcc.getProperty(  getTCComponentPropertyName( "NAME") );
            }
        } catch ( TCException e) {
            m_wsoId = "";
            m_wsoRevSeparator = "";
            m_wsoRevId = "";
            m_wsoNameSeparator = "";
            m_wsoName = "";
        }
        // A non-null, non-empty ICO id overrides. Otherwise the ICO parts copy the workspace
        // parts, so getICOId still yields "id/rev" for a revision.
        if ( compoundICOId != null && !compoundICOId.isEmpty() ) {
            initializeICOIdParts( compoundICOId);
        } else {
            m_icoId = m_wsoId;
            m_icoRevSeparator = m_wsoRevSeparator;
            m_icoRevId = m_wsoRevId;
        }
    }


    /**
    *
    *   PREF
    *             FLColumnCatIVFSeparatorPref=/
    *             FLColumnCatObjSeparatorPref = -
    *
    *   57397/01 - Print Server
    */


    private String getRevSeparatorPreference()
    {
        // Read from the preferences on every call at scope 0, with "/" used when the preference is
        // absent.
        String separator  = m_session.getPreferenceService().getString( 0,  "FLColumnCatIVFSeparatorPref", "/");
        return separator;
    }


    private String getNameSeparatorPreference()
    {
        String separator  = m_session.getPreferenceService().getString( 0, "FLColumnCatObjSeparatorPref", "-");
        return separator;
    }


    /**
     * Unknown keys fall back to "item_id".
     */
    private String getTCComponentPropertyName( String object)
    {
        String prop = "item_id";
        if ( object.equals( "ID") ){
            if ( isUsedForDisplay() ){
                prop = "current_id";
            } else {
                prop = "item_id";
            }
        } else if ( object.equals( "REV_ID") ){
            if ( isUsedForDisplay() ){
                prop = "current_revision_id";
            } else {
                prop = "item_revision_id";
            }
        } else if ( object.equals( "NAME") ){
            if ( isUsedForDisplay() ){
                prop = "current_name";
            } else {
                prop = "object_name";
            }
        }

        return prop;
    }


    /* Public accessors */

    /**
     *  Returns the ICO version of the Id.
     *
     * @return in the form of "103405/02"
     */
    public String getICOId()
    {
        // Unlike getId, this ignores useForDisplay and ICS_show_ico_id.
        StringBuffer buffer = new StringBuffer();
        buffer.append( m_icoId);
        buffer.append( m_icoRevSeparator);
        buffer.append( m_icoRevId);
        return buffer.toString();
    }


    /**
     *  Returns the TCC version of the Id or the overriding ICO Id if the User Pref is set for showing these
     *  details.
     *
     *  @return in the form of 103405
     *
     */
    public String getId()
    {
        // Each getter falls back independently when its own workspace part is empty. An Item
        // therefore shows the ICO revision separator and revision even while showing its own id.
        if ( m_wsoId.isEmpty()  || showICOId()) { return m_icoId; }
        // else
        return m_wsoId;
    }


    /**
     *  Returns the TCC version of the / (Revisions) separator
     *
     *  @return in the form of /
     */
    public String getRevisionSeparator()
    {
        if ( m_wsoRevSeparator.isEmpty() || showICOId()) { return m_icoRevSeparator;} 
        return m_wsoRevSeparator;
    }


    /**
     *  Returns the TCC version of the Rev Id
     *
     *  @return in the form of 01
     */
    public String getRevId()
    {
        if ( m_wsoRevId.isEmpty() || showICOId()) { return m_icoRevId; } 
        return m_wsoRevId;
    }


    /**
     *  Returns the TCC version of the - (Object Name) separator
     *
     *  @return in the form of -
     */
    public String getNameSeparator()
    {
        return m_wsoNameSeparator;
    }


    /**
     *  Returns the TCC version of the Object Name
     *
     * @return in the form of Wrench
     */
    public String getName()
    {
        return m_wsoName;
    }


    /**
     * Calculate by preference whether the overriding ICO Id should display.
     *
     * @return true if used for display and the ICS_show_ico_id preference is 1
     */
    public boolean showICOId()
    {
        boolean show = false;
        // Looked up on every call. Only the exact value 1 turns the ICO id on, and never when the
        // id was not built for display.
        if ( isUsedForDisplay() && m_session.getPreferenceService().getInt( 0, "ICS_show_ico_id", 0) == 1){
            show = true;
        }
        return show;
    }


    /**
     * Return an instance variable that was the value of <code>useForDisplay</code>
     * in the constructor.
     *
     * @return true if this id was created for use in visual display.
     *
     */
    public boolean isUsedForDisplay() { return m_useForDisplay;  }


    /**
     * Returns the id with revision and, optionally, the name.
     *
     * @param includeName whether or not to append the name when it differs from the id
     * @return in the form of "102627/01" or "102627/01-Wrench"
     *
     */
    public String getIdString( boolean includeName){
    	StringBuilder sb = new StringBuilder();
    	sb.append( this.getId());
    	sb.append( this.getRevisionSeparator());
    	sb.append( this.getRevId());

    	if ( includeName ){
    		// Compares the workspace id, even when getId returned the ICO id. Components whose id
    		// is their name are never shown twice, e.g. "Print Server" stays "Print Server".
    		if ( ! m_wsoName.equals( m_wsoId) ){
    			sb.append( m_wsoNameSeparator);
    			sb.append( m_wsoName );
    		}
    	}
    	return sb.toString();
    }

}
