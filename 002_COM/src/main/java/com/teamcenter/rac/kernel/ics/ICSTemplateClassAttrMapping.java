/*
 * Holds one template mapping, identified by its uid, between attribute ids of a class and PFAttr
 * entries, with all server requests going through the owning class's stub. Two tables share state:
 * m_pfAttrs maps a PFAttr id to its PFAttr, and m_mappings maps an Integer attribute id to an
 * AttrMapping that points at one of those PFAttr objects. Each mapped PFAttr also stores its
 * attribute id back, with 0 meaning unmapped, and setMapping and removeMapping update both sides
 * together. Edits are accepted only after the tables are loaded, either from the server by
 * srvLoadPFAttrMapping (which getMapping triggers on demand) or locally by setIsNew.
 * srvGetPFAttrList merges the server's PFAttr list into m_pfAttrs, and srvValidate sends the
 * current mappings back as three index-aligned arrays.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSClass;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class holds relationship between class and item master template.
 */
public class ICSTemplateClassAttrMapping
{
    /**
     * Owning class; its stub is taken once in the constructor.
     */
    private ICSAdminClass     m_icsClass;

    private ICCSClass       m_stub;

    private String          m_uid;

    private String          m_name;

    /**
     * Replaced with the server's state value on each load.
     */
    private int             m_state;

    /**
     * Key is the Integer class attribute id, value its AttrMapping; null until setIsNew or a load.
     */
    private Hashtable        m_mappings;

    /**
     * Key is the PFAttr id; null until a load or a list fetch, and kept across reloads.
     */
    private Hashtable        m_pfAttrs;

    /**
     * Guards setMapping and removeMapping; while false, getMapping loads from the server first.
     */
    private boolean         m_isLoaded;

    public ICSTemplateClassAttrMapping(ICSAdminClass icsc, String uid, String name, int state)
    {
        m_icsClass = icsc;
        m_uid = uid;
        m_name = name;
        m_stub = m_icsClass.getClassStub();
        m_isLoaded = false;
    }

    public String getUid()
    {
        return m_uid;
    }

    public void setUid(String uid)
    {
        m_uid = uid;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public int getState()
    {
        return m_state;
    }

    public void setState(int state)
    {
        m_state = state;
    }

    public boolean isLoaded()
    {
        return m_isLoaded;
    }

    /**
     * Overloaded setter for the loaded flag.
     */
    public void isLoaded(boolean isLoaded)
    {
        m_isLoaded = isLoaded;
    }

    /**
     * Set Mapping Object to "New State"
     */
    public void setIsNew()
    {
        // Leaves m_pfAttrs untouched, so setMapping on a new object needs PFAttr entries fetched
        // first, for example via getPFAttrList(true).
        m_mappings = new Hashtable();
        isLoaded(true);
    }

    public void setMapping(int attr_id, String pf_id)
    {
        Debug.println("ICS", "setMapping( " + attr_id + ", " + pf_id + ")");
        if (isLoaded())
        {
            // pf_id must already be a key of m_pfAttrs. Example: attribute 5 maps to X and
            // attribute 7 to Y; setMapping(5, "Y") unmaps 7 from Y, then unmaps 5 from X, leaving
            // the single entry 5 to Y with X and attribute 7 free.
            PFAttr pfa = (PFAttr) m_pfAttrs.get(pf_id);
            if (pfa.isMapped()) removeMapping(pfa.getMappedAttr());
            removeMapping(attr_id);
            pfa.setMappedAttr(attr_id);
            // New entries start with error code 0.
            m_mappings.put(new Integer(attr_id), new AttrMapping(attr_id, pfa, 0));
        }
        else
        {
            Debug.println("ICS", "ICSPFClassAttrMapping:   !!!Cant set Mapping if not loaded!!!");
        }
    }

    /**
     * Returns the PFAttr id mapped to the attribute, or null when it is unmapped; a load failure
     * surfaces as TCException.
     */
    public String getMapping(int attr_id) throws TCException
    {
        Debug.println("ICS", "getMapping( " + attr_id + ")");
        if (!isLoaded()) srvLoadPFAttrMapping(false);
        AttrMapping attrm = (AttrMapping) m_mappings.get(new Integer(attr_id));
        return (attrm != null) ? attrm.getPFAttr().getId() : null;
    }

    public int validate()throws TCException
    {
        return (srvValidate());
    }

    /**
     * An id with no mapping is a no-op.
     */
    public void removeMapping(int attr_id)
    {
        Debug.println("ICS", "removeMapping( " + attr_id + ")");
        if (isLoaded())
        {
            AttrMapping attrm = (AttrMapping) m_mappings.get(new Integer(attr_id));
            if (attrm != null)
            {
                // The back-link is reset to 0 so the PFAttr reports itself unmapped and setMapping
                // can reuse it.
                attrm.getPFAttr().setMappedAttr(0);
                m_mappings.remove(new Integer(attr_id));
            }
        }
        else
        {
            Debug.println("ICS", "ICSPFClassAttrMapping:   !!!Cant remove Mapping if not loaded!!!");
        }
    }

    /**
     * With online true the server list is merged in first; callers get an empty enumeration rather
     * than null when nothing is known.
     */
    public Enumeration getPFAttrList(boolean online) throws TCException
    {
        if (online) srvGetPFAttrList();
        if (m_pfAttrs != null)
        {
            return m_pfAttrs.elements();
        }
        return (new Hashtable()).elements();
    }

    public String[] getPFAttrIds(boolean online)throws TCException
    {
        if (online) srvGetPFAttrList();
        if (m_pfAttrs != null)
        {
            // Ids come in Hashtable enumeration order, not in the order the server sent them.
            String ids[] = new String[m_pfAttrs.size()];
            Enumeration e = m_pfAttrs.elements();
            int cnt = 0;
            while (e.hasMoreElements())
            {
                ids[cnt++] = ((PFAttr) e.nextElement()).getId();
            }
            return ids;
        }
        return new String[0];
    }

    public PFAttr getPFAttr(String pf_id)
    {
        // Returns null for an unknown id, or throws if m_pfAttrs has never been filled.
        return (PFAttr) m_pfAttrs.get(pf_id);
    }

    public void dump()
    {
        // Prints only while the "ICS" debug category is on.
        if (Debug.isOn("ICS"))
        {
            Debug.println("ICSPFClassAttrMapping:  dump --------------------------------");
            Debug.println("Uid  :" + m_uid);
            Debug.println("Name :" + m_name);
            Debug.println("State:" + m_state);
            Debug.println("isLoaded: " + m_isLoaded);
            Debug.println("Mappings:");
            if (m_mappings != null && m_mappings.size() != 0)
            {
                Enumeration e = m_mappings.elements();
                while (e.hasMoreElements())
                {
                    ((AttrMapping) e.nextElement()).dump();
                }
            }
            else
            {
                Debug.println("    No Mappings");
            }
            Debug.println("PFAttr:");
            if (m_pfAttrs != null && m_pfAttrs.size() != 0)
            {
                Enumeration e = m_pfAttrs.elements();
                while (e.hasMoreElements())
                {
                    ((PFAttr) e.nextElement()).dump();
                }
            }
            else
            {
                Debug.println("    No PF Attributes");
            }
            Debug.println("ICSPFClassAttrMapping:  dump --------------------------------");
        }
    }

    /**
     * This array and the two built by getMappedPFAttrIds and getPFAttrFormats line up by index
     * only because each enumerates the same unmodified m_mappings.
     */
    private int[] getAttrIds()
    {
        int id_lst[] = null;
        if (m_mappings != null)
        {
            id_lst = new int[m_mappings.size()];
            Enumeration enum_ids = m_mappings.elements();
            int cnt = 0;
            while (enum_ids.hasMoreElements())
            {
                id_lst[cnt++] = ((AttrMapping) enum_ids.nextElement()).getClassAttrId();
            }
        }
        else
        {
            id_lst = new int[0];
        }
        return id_lst;
    }

    private String[] getMappedPFAttrIds()
    {
        String id_lst[] = null;
        if (m_mappings != null)
        {
            id_lst = new String[m_mappings.size()];
            Enumeration enum_ids = m_mappings.elements();
            int cnt = 0;
            while (enum_ids.hasMoreElements())
            {
                id_lst[cnt++] = ((AttrMapping) enum_ids.nextElement()).getPFAttr().getId();
            }
        }
        else
        {
            id_lst = new String[0];
        }
        return id_lst;
    }

    private String[] getPFAttrFormats()
    {
        String fmt_lst[] = null;
        if (m_mappings != null)
        {
            fmt_lst = new String[m_mappings.size()];
            Enumeration enum_ids = m_mappings.elements();
            int cnt = 0;
            while (enum_ids.hasMoreElements())
            {
                fmt_lst[cnt++] = ((AttrMapping) enum_ids.nextElement()).getPFAttr().getFormat();
            }
        }
        else
        {
            fmt_lst = new String[0];
        }
        return fmt_lst;
    }

    /**
     * Simply gets a list of class mappings.
     * 
     * @param iccs
     *            The class for which associated class mappings should be gathered.
     * @return The class mapping list for given class.
     */
    static Vector<ICSTemplateClassAttrMapping> srvGetPFAttrMappings(ICSAdminClass icsc, ICCSClass iccs, TCSession session)
    {
        stringSeqValue_uHolder holder = new stringSeqValue_uHolder();
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();

        try
        {
            // Execute the request
            iccs.listPFAttrMappings(uids,  holder);
            // names and iids are parallel arrays, one entry per mapping.
            String names[] = holder.value.seqValue();
            String iids[] = uids.value.seqValue();

            Vector<ICSTemplateClassAttrMapping> result = new Vector<ICSTemplateClassAttrMapping>();

            for (int i = 0; i < iids.length; ++i)
            {
                // Each result starts unloaded, so its tables are fetched only when first needed.
                result.add(new ICSTemplateClassAttrMapping(icsc, iids[i], names[i], 0));
            }
            
            return result;
        }
        catch (Exception e)
        {
            // Failure is logged and null returned, so callers must tell null apart from an empty
            // vector.
            Debug.println("ICS", "srvGetPFAttrMappings()\n" + e);
        }
        return null;
    }

    private void srvLoadPFAttrMapping(boolean online) throws TCException
    {
         IntHolder state=new  IntHolder();
    	 longSeqValue_uHolder attr_ids =new  longSeqValue_uHolder();
    	 stringSeqValue_uHolder pf_ids =new  stringSeqValue_uHolder();
		 stringSeqValue_uHolder pf_fmts = new stringSeqValue_uHolder();
		try
		{
			// Execute the request
			m_stub.loadPFAttrMapping(m_uid, state, attr_ids, pf_ids,pf_fmts);
			m_state=state.value;

			int a_ids[] = attr_ids.value.seqValue();
			String p_ids[] = pf_ids.value.seqValue();
			String fmts[] = pf_fmts.value.seqValue();

			// The mapping table is rebuilt from scratch, dropping any unsaved local edits.
			m_mappings = new Hashtable();
			PFAttr pfa;
			if (m_pfAttrs == null) m_pfAttrs = new Hashtable();
			for (int i = 0; i < a_ids.length; ++i)
			{
				// An existing PFAttr is reused so objects already handed out by getPFAttrList see
				// the new back-link.
				pfa = (PFAttr) m_pfAttrs.get(p_ids[i]);
				if (pfa == null)
				{
					pfa = new PFAttr(p_ids[i], fmts[i]);
					m_pfAttrs.put(p_ids[i], pfa);
				}
				m_mappings.put(new Integer(a_ids[i]), new AttrMapping(a_ids[i], pfa, 0));
				pfa.setMappedAttr(a_ids[i]);
			}
			isLoaded(true);
		}
		catch (Exception e)
		{
			// Every failure, including a short server array, becomes a TCException.
			throw new TCException("srvLoadPFAttrMapping()\n" + e);
		}
    }

    private void srvGetPFAttrList() throws TCException
    {
    	stringSeqValue_uHolder pf_ids =new stringSeqValue_uHolder();
    	stringSeqValue_uHolder pf_fmts =new  stringSeqValue_uHolder();
		try
		{
			// Execute the request
			m_stub.askPFAttributes(m_uid,  0,  pf_ids,  pf_fmts);

			String p_ids[] = pf_ids.value.seqValue();
			String fmts[] = pf_fmts.value.seqValue();

			if (m_pfAttrs == null) m_pfAttrs = new Hashtable();
			for (int i = 0; i < p_ids.length; ++i)
			{
				// Existing entries are kept so their mapped-attribute links survive a refresh.
				if (!m_pfAttrs.containsKey(p_ids[i])) m_pfAttrs.put(p_ids[i], new PFAttr(p_ids[i], fmts[i]));
			}
		}
		catch (Exception e)
		{
			throw new TCException(e);
		}
    }

    private int srvValidate()throws TCException
    {
       
        try
		{
			int result=0;
			longSeqValue_uHolder attr_ids =new  longSeqValue_uHolder();
			// The attribute ids go in a holder's value while ids and formats are plain sequences,
			// as the stub call expects.
			attr_ids.value.seqValue( getAttrIds());

		    stringSeqValue_u pf_ids =new stringSeqValue_u();
		    pf_ids.seqValue( getMappedPFAttrIds());

		    stringSeqValue_u pf_fmts = new stringSeqValue_u();
		    pf_fmts.seqValue(getPFAttrFormats() );
			 longSeqValue_uHolder errors =new longSeqValue_uHolder();

			// Execute the request
			m_stub.verifyPFAttrMapping(m_uid,attr_ids.value, pf_ids, pf_fmts,  errors);

			return result;
	}
        catch (Exception e)
        {
            // Any failure in building the arrays or in the server call is reported as a
            // TCException.
            throw new TCException("srvValidate()\n" + e);
        }
    }

    /**
     * Helper Class role
     */
    public static class AttrMapping
    {
        private int    m_classAttrId;

        private PFAttr m_pfAttr;

        private int    m_errorCode;

        /**
         * Creates its own PFAttr, which is not entered in any m_pfAttrs table, so setting its
         * back-link affects nothing else.
         */
        public AttrMapping(int classAttrId, String pfAttrId, String format, int errorCode)
        {
            m_classAttrId = classAttrId;
            m_pfAttr = new PFAttr(pfAttrId, format);
            m_errorCode = errorCode;
        }

        /**
         * Shares the given PFAttr, as the loading and editing code in the enclosing class do.
         */
        public AttrMapping(int classAttrId, PFAttr pfAttr, int errorCode)
        {
            m_classAttrId = classAttrId;
            m_pfAttr = pfAttr;
            m_errorCode = errorCode;
        }

        public int getClassAttrId()
        {
            return m_classAttrId;
        }

        public void setClassAttrId(int classAttrId)
        {
            m_classAttrId = classAttrId;
        }

        public PFAttr getPFAttr()
        {
            return m_pfAttr;
        }

        public void setPFAttr(PFAttr pfAttr)
        {
            m_pfAttr = pfAttr;
        }

        public int getErrorCode()
        {
            return m_errorCode;
        }

        public void setErrorCode(int errorCode)
        {
            m_errorCode = errorCode;
        }

        public void dump()
        {
            Debug.println("  Attr Id: " + m_classAttrId + "  PFAttr: " + m_pfAttr.getId() + "  Error: " + m_errorCode);
        }
    }

    /**
     * Helper Class role
     */
    public static class PFAttr
    {
        private String m_id;

        private String m_format;

        /**
         * Attribute id mapped to this entry; 0, the default, means unmapped.
         */
        private int    m_mappedAttr;

        public PFAttr(String id, String format)
        {
            m_id = id;
            m_format = format;
        }

        public String getId()
        {
            return m_id;
        }

        public String getFormat()
        {
            return m_format;
        }
        
        public void setMappedAttr(int mappedAttr)
        {
            m_mappedAttr=mappedAttr;
        }
        
        public int getMappedAttr()
        {
            return m_mappedAttr;
        }
        
        public boolean isMapped()
        {
            return (m_mappedAttr!=0)? true:false;
        }

        public void dump()
        {
            Debug.println("  Id: " + m_id + "  Type: " + m_format + "  MappedAttr: " + m_mappedAttr);
        }
    }
}
