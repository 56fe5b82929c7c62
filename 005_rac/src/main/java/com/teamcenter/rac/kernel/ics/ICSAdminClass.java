package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSClass;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSAdminAttr_s;
import com.teamcenter.soaictstubs.ICSAdminAttr_sHolder;
import com.teamcenter.soaictstubs.ICSAdminHeader_s;
import com.teamcenter.soaictstubs.ICSAdminHeader_sHolder;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.icsLabelSeq_tHolder;
import com.teamcenter.soaictstubs.icsLabel_s;
import com.teamcenter.soaictstubs.icsadminattrSeqHolder;
import com.teamcenter.soaictstubs.pftMappingId_tHolder;
import com.teamcenter.soaictstubs.pftMappingNSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;

import java.io.File;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.AbstractListModel;

import org.apache.log4j.Logger;

/**
 * The <code> ICSAdminClass </code> supplies operations on a Class.
 */

public class ICSAdminClass extends ICSAdminHierarchyObject
{
    private static final Logger logger = Logger.getLogger(ICSAdminClass.class);

    /**
     * Bit masks held in m_flags and m_inheritedFlags. They combine by OR, so a group class that
     * defines an assembly has flags 2 | 32 = 34.
     */
    public static final int     NON_METRIC                              = 1;
    public static final int     GROUP                                   = 2;
    public static final int     UNIT_SYSTEM                             = 4;
    public static final int     ABSTRACT                                = 16;
    public static final int     ASSEMBLY                                = 32;
    public static final int     PREVENT_REMOTE_ICOS                     = 512;

    /**
     * Values of the "ICS_unit_default" preference and of get/setSystemOfMeasurement. They are
     * encoded into the NON_METRIC and UNIT_SYSTEM bits rather than stored on their own.
     */
    public static final int     SYS_OF_MEASUREMENT_METRIC               = 0;
    public static final int     SYS_OF_MEASUREMENT_NON_METRIC           = 1;
    public static final int     SYS_OF_MEASUREMENT_BOTH                 = 2;

    // ------------------------- Member Variables -----------------------------
    private ICCSClass             m_stub;                  // Wrapper to
                                                           // nativeHandle


  
    private String              m_name;                  // Name u1goal/class
    private String              m_shortName;
    private String[]            m_parents;               // Parents u1goal/class
    private String              m_parent;
    private String              m_group;
    private String              m_type;                  // Type of view u1goal/class
    private String              m_graphic;               // Graph file name
                                                         // u1goal/class
    private boolean             m_isMultiInst;           // Multiple allowed
                                                         // u1goal/class
    private int                 m_inheritedFlags;
    private String              m_user1;                 // Value (String)
                                                         // u1goal/class
    private String              m_user2;                 // Value (String)
                                                         // u1goal/class
    private String[]            m_aliasNames;            // Alias names
                                                         // u1goal/class
    private String[]            m_library;               // Library names
                                                         // u1goal/class
    private String[]            m_aliasNamesLanguage;    // Language for Alias
                                                         // Names
    private int                 m_nAttr;                // No of attributes
                                                         // u1goal/class
    private int                 m_instanceCount;         // Instance count
                                                         // u1goal/class
    private int                 m_subclassCount;         // Sub-class count
                                                         // u1goal/class
    private int                 m_viewCount;             // View count
                                                         // u1goal/class
    private int                 m_icsSystemOfMeasurementPrefValue;

  
    /**
     * Built by loadInstanceValues and grown or shrunk by addAttribute and removeAttribute. Null
     * and an empty array both mean "no attributes", and every reader checks for both.
     */
    private ICSAdminClassAttribute[] m_attributes;       // Attribute descriptors
    /**
     * Null means the mappings have not been fetched yet. getPFAttrMappings fills it on first use,
     * and initializeInstance resets it to null.
     */
    private Vector                    m_pfAttrMappings;
 
    private TCSession           m_session;
    private TCPreferenceService m_prefService;

    // ------------------------ Class Methods ---------------------------------

    /**
     * The class' constructor method <br>
     * <b>scope:</b> Public
     *
     * @param session
     *            session
     * @param stub
     *            stub
     */
    public ICSAdminClass (TCSession session, ICCSClass stub)
    {
        super(session, stub);

        m_session = session;
        m_stub = stub;

        m_prefService = m_session.getPreferenceService();
        // Read once per instance, with metric as the fallback. Only create applies it, so changing
        // the preference later does not affect classes created through this instance.
        m_icsSystemOfMeasurementPrefValue = m_prefService.getInt(
                1, "ICS_unit_default",
                SYS_OF_MEASUREMENT_METRIC);

    }

    @Override
    public int getDefinitionType ()
    {
        // 0 for a group, 1 for any other class, decided by the GROUP bit alone.
        return isaGroup() ? 0 : 1;
    }

    @Override
    public String getId ()
    {
        return m_classId;
    }

    /**
     * The <code> getClassStub</code> operation loads the instance on stub
     * level
     *
     * @return The CClass
     */
    public ICCSClass getClassStub ()
    {
        return m_stub;
    }

    /**
     * The <code> isAMObject </code> operation answers true, if the object is
     * an AMObject.
     *
     * @return True id the object is an AMObject. Otherwise false
     */
    @Override
    public boolean isAMObject ()
    {
        return true;
    }

    /**
     * The <code> getUid </code> operation answers the uid
     *
     * @return String The uid
     */
    @Override
    public String getUid ()
    {
        return m_classId;
    }

    /**
     * The <code> isaGroup </code> operation answers true if the class is a
     * group else false.
     *
     * @return true if it is group
     */
    public boolean isaGroup ()
    {
        return (m_flags & GROUP) != 0;
    }

    /**
     * The <code> setGroup </code> operation sets the value for Group
     *
     * @param value
     *            true if it is group
     */
    public void setGroup (boolean value)
    {
        setFlag(GROUP, value);
    }

    /**
     * The <code> isEnglish </code> operation returns true if the class is
     * english system of measurement else false.
     *
     * @return true if it is english
     */
    public boolean isEnglish ()
    {
        return (m_flags & NON_METRIC) != 0;
    }

    /**
     * The <code> setEnglish </code> operation sets the value for english
     * system of measurement.
     *
     * @param value
     *            true if it is english
     */
    public void setEnglish (boolean value)
    {
        setFlag(NON_METRIC, value);
    }

    /**
     * The <code> isAbstract </code> operation returns true if the class is
     * not an abstract class.
     *
     * @return true if it is not an abstract
     */
    public boolean isAbstract ()
    {
        return (m_flags & ABSTRACT) == 0;
    }

    /**
     * The <code> setAbstract </code> operation sets the class as abstract.
     *
     * @param value
     *            true if not abstract
     */
    public void setAbstract (boolean value)
    {
        setFlag(ABSTRACT, !value);
    }

    /**
     * The <code> isMultiInst </code> operation answers true if the class is
     * multi instantiation else false.
     *
     * @return true if it is multi instantiated
     */
    public boolean isMultiInst ()
    {
        return m_isMultiInst;
    }

    /**
     * The <code> setMultiInst </code> operation sets the value for multi
     * instantiation.
     *
     * @param multiInst
     *            true if it is multi instantiated
     */
    public void setMultiInst (boolean multiInst)
    {
        m_isMultiInst = multiInst;
    }

    /**
     * The <code> isAssembly </code> operation answers true if the class defines
     * part assembly else false.
     *
     * @return true if it defines part assembly
     */
    public boolean isAssembly ()
    {
        return (m_flags & ASSEMBLY) != 0;
    }

    /**
     * The <code> setAssembly </code> operation sets the value for part assembly.
     *
     * @param value
     *            true if it defines part assembly
     */
    public void setAssembly (boolean value)
    {
        setFlag(ASSEMBLY, value);
    }

    /**
     * The <code> isPreventRemoteICOs </code> operation returns true if the remote
     * ICOs is prevented else returns false.
     *
     * @return true is Remote ICOs is prevented
     */
    public boolean isPreventRemoteICOs ()
    {
        return (m_flags & PREVENT_REMOTE_ICOS) != 0;
    }

    /**
     * The <code> setPreventRemoteICOs </code> operation sets the value for
     * remote ICOs.
     *
     * @param value
     *            true to prevent remote ICOs
     */
    public void setPreventRemoteICOs (boolean value)
    {
        setFlag(PREVENT_REMOTE_ICOS, value);
    }

    /**
     * The <code> isPreventRemoteICOsInherited </code> operation returns true if the Prevent Remote
     * ICOs is prevented else returns false.
     *
     * @return true if Prevent Remote ICOs is prevented
     */
    public boolean isPreventRemoteICOsInherited ()
    {
        return (m_inheritedFlags & PREVENT_REMOTE_ICOS) != 0;
    }

    /**
     * The <code> setPreventRemoteICOsInherited </code> operation sets the value for
     * Prevent Remote ICOs (Inherited flag).
     *
     * @param value
     *            true to enable Prevent Remote ICOs
     */
    public void setPreventRemoteICOsInherited (boolean value)
    {
        setInheritedFlag(PREVENT_REMOTE_ICOS, value);
    }

    /**
     * The <code> getName </code> operation gets the name
     *
     * @return The name
     */
    @Override
    public String getName ()
    {
        return (m_name);
    }

    /**
     * The <code> setName </code> operation sets the name
     *
     * @param name
     *            name
     */
    public void setName (String name)
    {
        m_name = name;
        m_isModified = true;
    }

    /**
     * The <code> getShortName </code> operation gets the short name
     *
     * @return The short name
     */
    public String getShortName ()
    {
        return (m_shortName);
    }

    /**
     * The <code> setShortName </code> operation sets the short name
     *
     * @param shortName
     *            short name
     */
    public void setShortName (String shortName)
    {
        m_shortName = shortName;
        m_isModified = true;
    }

    /**
     * The <code> setFlag </code> operation sets the value of flag
     *
     * @param flag
     *            flag
     * @param value
     *            value
     */
    void setFlag (int flag, boolean value)
    {
        if (value)
        {
            // flag may hold several bits at once. setSystemOfMeasurement clears NON_METRIC |
            // UNIT_SYSTEM = 5 in one call.
            m_flags |= flag;
        }
        else
        {
            m_flags &= ~flag;
        }
    }

    /**
     * The <code> setInheritedFlag </code> operation sets the inherited flag
     * @param flag
     *            flag
     * @param value
     *            value
     */
    void setInheritedFlag(int flag, boolean value)
    {
        // Same set and clear rule as setFlag, applied to m_inheritedFlags, which is kept apart
        // from m_flags.
        if (value)
        {
            m_inheritedFlags |= flag;
        }
        else
        {
            m_inheritedFlags &= ~flag;
        }
    }

    /**
     * The <code> askSharedSites </code> operation gets the shared sites list
     *
     * @param sharedSites
     *            sharedSites
     * @return boolean whether operation succesful
     */
    @Override
    public boolean askSharedSites (Vector sharedSites)
    {
        // A null vector is left alone and reports false. Otherwise the caller's vector is emptied
        // and refilled, so it ends up holding exactly this class's shared sites.
        if (null != sharedSites)
        {
            sharedSites.removeAllElements();
            sharedSites.addAll(m_sharedSites);
            return true;
        }
        return false;
    }

    /**
     * The <code> setSharedSites(Vector) </code> operation sets the shared
     * sites list
     *
     * @param sharedSites
     *            sharedSites
     * @return boolean whether operation succesful
     */
    @Override
    public boolean setSharedSites (Vector sharedSites)
    {
        // Elements are copied into the class's own list, so later changes to the caller's vector
        // do not reach it. A null argument changes nothing and does not mark the instance
        // modified.
        if (null != sharedSites)
        {
            m_sharedSites.removeAllElements();
            m_sharedSites.addAll(sharedSites);
            m_isModified = true;
            return true;
        }
        return false;
    }

    /**
     * The <code> getParent </code> operation gets the parent
     *
     * @return The parent
     */
    @Override
    public String getParent ()
    {
        // A non-empty class parent wins. The group is returned only when there is no class parent.
        if (isParentAClass())
        {
            return m_parent;
        }
        else
        {
            return m_group;
        }
    }

    /**
     * The <code> setParent </code> operation sets the parent
     *
     * @param parent
     *            parent
     * @throws TCException
     *             the TC exception
     */
    public void setParent (String parent) throws TCException
    {
        boolean valid = false;

        // A class can never be its own parent, and an id the hierarchy service cannot describe is
        // rejected too. A null parent fails here with a NullPointerException.
        if (!parent.equals(m_classId))
        {
            ICSHierarchyNodeDescriptor descr = m_icsService.describeNode(parent, 0);

            if (null != descr)
            {
                valid = true;

                if (descr.isGroup())
                {
                    m_group = parent;
                }
                else if (descr.isClass())
                {
                    m_parent = parent;
                }
                else
                {
                    valid = false;
                }
            }
        }

        // Every rejected value throws before m_isModified is set, so a failed call leaves the
        // modified state as it was.
        if (!valid)
        {
            throw new TCException("Invalid Value for Parent");
        }
        m_isModified = true;
    }

    /**
     * The <code> getParents </code> operation gets the list of parents
     *
     * @return The list of parents
     */
    public String[] getParents ()
    {
        return (m_parents);
    }

    /**
     * The <code> getType </code> operation gets the type
     *
     * @return The type
     */
    public String getType ()
    {
        return (m_type);
    }

    /**
     * The <code> setType </code> operation sets the type
     *
     * @param type
     *            type
     */
    public void setType (String type)
    {
        m_type = type;
        m_isModified = true;
    }

    /**
     * The <code> getGraphic </code> operation gets the graphic name
     *
     * @return The graphic name
     */
    public String getGraphic ()
    {
        return (m_graphic);
    }

    /**
     * The <code> setGraphic </code> operation sets the graphic name
     *
     * @param graphic
     *            graphic
     */
    public void setGraphic (String graphic)
    {
        m_graphic = graphic;
        m_isModified = true;
    }

    /**
     * The <code> getFlags </code> operation gets the flag value
     *
     * @return The flag value
     */
    public int getFlags ()
    {
        // encodeFlags runs before m_flags is read, as in toString and toHeaderStruct, so every
        // outbound read of the flags goes through it.
        encodeFlags();
        return (m_flags);
    }

    /**
     * The <code> getInheritedFlags </code> operation returns the
     * inherited flags.
     *
     * @return The inherited flags
     */
    public int getInheritedFlags ()
    {
        return m_inheritedFlags;
    }

    /**
     * The <code> getUser1 </code> operation gets the user1
     *
     * @return The user1
     */
    public String getUser1 ()
    {
        return (m_user1);
    }

    /**
     * The <code> setUser1 </code> operation sets the user1
     *
     * @param user1
     *            user1
     */
    public void setUser1 (String user1)
    {
        m_user1 = user1;
        m_isModified = true;
    }

    /**
     * The <code> getLibrary </code> operation gets the library details
     *
     * @return The library details
     */

    public String[] getLibrary ()
    {
        return (m_library);
    }

    /**
     * The <code> setLibrary </code> operation sets the library details
     */
    public void setLibrary(List<String> library)
    {
        // The list is copied, so later changes to it are not seen. An empty list gives an empty
        // array, which getLibrarySeqValue sends as a default value. A null list throws.
        m_library = library.toArray(new String[library.size()]);
        m_isModified = true;
    }

    /**
     * The <code> getUser2 </code> operation gets the user2
     *
     * @return The user2
     */
    public String getUser2 ()
    {
        return (m_user2);
    }

    /**
     * The <code> setUser2 </code> operation sets the user2
     *
     * @param user2
     *            user2
     */
    public void setUser2 (String user2)
    {
        m_user2 = user2;
        m_isModified = true;
    }

    /**
     * The <code> getAliasNames </code> operation gets the alias names
     *
     * @return The alias names
     */
    public String[] getAliasNames ()
    {
        return (m_aliasNames);
    }

    /**
     * The <code> setAliasNames </code> operation sets the alias names
     *
     * @param aliasList
     *            alias list
     */
    public void setAliasNames (AbstractListModel aliasList)
    {
        // An empty model leaves m_aliasNames null rather than an empty array; getAdminLabels
        // treats null as zero aliases. This setter does not set m_isModified.
        m_aliasNames = null;

        int length = aliasList.getSize();

        if (length > 0)
        {
            m_aliasNames = new String[length];

            for (int i = 0; i < length; i++)
            {
                m_aliasNames[i] = aliasList.getElementAt(i).toString();
            }
        }
    }

    /**
     * The <code> getLanguagesForAliasNames </code> operation gets the
     * languages for the alias names
     *
     * @return The languages for the alias names
     */
    public String[] getLanguagesForAliasNames ()
    {
        return (m_aliasNamesLanguage);
    }

    /**
     * The <code> setLanguagesForAliasNames </code> operation sets the languages
     * for the alias names
     *
     * @param languages
     *            languages
     */
    public void setLanguagesForAliasNames (Vector languages)
    {
        // Every element must be a String, or the copy into a String array throws. This setter does
        // not set m_isModified.
        m_aliasNamesLanguage = (String[]) languages.toArray(new String[languages.size()]);
    }

    /**
     * The <code> getInstanceCount </code> operation gets the instance count
     *
     * @return The instance count
     */
    public int getInstanceCount ()
    {
        return (m_instanceCount);
    }

    /**
     * The <code> getSubclassCount </code> operation gets the sub-class count
     *
     * @return The sub-class count
     */
    public int getSubclassCount ()
    {
        return (m_subclassCount);
    }

    /**
     * The <code> getViewCount </code> operation gets the view count
     *
     * @return The view count
     */
    public int getViewCount ()
    {
        return (m_viewCount);
    }

    /**
     * The <code> askClassId </code> operation gets the class ID
     *
     * @return The class ID
     */
    public String askClassId ()
    {
        return (m_classId);
    }

    /**
     * The <code> getAMRuleArgument </code> operation answers the
     * "requestDefinition" arguments
     *
     * @param levelCode
     *            levelCode
     * @return The requestDefinition arguments
     */
    @Override
    public String getAMRuleArgument (int levelCode)
    {
        // levelCode 3 yields a fixed argument. Any other level yields the class id form, for
        // example "smlb0:cid=ABC" for class id ABC.
        return ((3 == levelCode) ? "icm0:eref=0" : "smlb0:cid=" + m_classId);
    }

    /**
     * The <code> isParentAClass </code> operation returns true if the parent is a
     * Class else if it is group returns false.
     *
     * @return true if the parent is a class
     */
    public boolean isParentAClass ()
    {
        // An empty string counts as "no class parent", the same as null.
        if (m_parent != null && m_parent.length() > 0)
        {
            return true;
        }
        return false;
    }

   
    // --- Implementation for the ICSAdminModel -------------------------------

   

    /**
     * The <code> getPFAttrMappings </code> operation returns the list of
     * attribute mappings for this class from
     * the locacl Plugin-Framework Database
     */
    public ICSPFClassAttrMapping[] getPFAttrMappings()
    {
        Debug.println("G4M", "ICSAdminClass:   getPFAttrMapping()");

        // Fetched from the server only once. Later calls reuse the cached Vector until
        // initializeInstance clears it.
        if (m_pfAttrMappings == null)
        {
            m_pfAttrMappings = ICSPFClassAttrMapping.srvGetPFAttrMappings(this, m_stub,
                    m_session);
        }
        // Each call returns a fresh array, so callers cannot change the size or order of the
        // cached list. The mapping objects themselves are shared.
        ICSPFClassAttrMapping[] retval = new ICSPFClassAttrMapping[m_pfAttrMappings.size()];
        return (ICSPFClassAttrMapping[]) m_pfAttrMappings.toArray(retval);
    }

    /**
     * The <code> addPFAttrMapping </code> operation makes sure the list of
     * attribute mappings exists and returns the index of its last entry.
     *
     * @param pfClass
     *            Plugin-Framework's class node
     * @return Index of the last mapping
     */
    public int addPFAttrMapping (TCComponent pfClass)
    {
        Debug.println("G4M", "ICSAdminClass:   addPFAttrMapping(" + pfClass + ")");

        if (m_pfAttrMappings == null)
        {
            m_pfAttrMappings = new Vector();
        }
        return m_pfAttrMappings.size() - 1;
    }

    /**
     * The <code> removePFAttrMapping </code> operation does nothing.
     *
     * @param mapping
     *            An entry returned from getPFAttrMapping()
     */
    public void removePFAttrMapping (ICSPFClassAttrMapping mapping)
    {
    }

    /**
     * The <code> initializeInstance </code> operation initializies the
     * instance
     */
    @Override
    public void initializeInstance ()
    {
        Debug.println("ICS", "ICSAdminClass:   initializeInstance()");

        // Only the fields listed here are reset. The alias arrays, inherited flags, m_nAttr and
        // shared sites keep their old values until the next loadInstanceValues overwrites them.
        super.initializeInstance();

        m_pomUID = "";
        m_classId = null;
        m_name = null;
        m_shortName = null;
        m_parents = null;
        m_parent = null;
        m_group = null;
        m_type = null;
        m_graphic = null;

        decodeFlags();
        m_isMultiInst = false;
        m_user1 = null;
        m_user2 = null;
        m_library = null;
        m_attributes = null;
        m_instanceCount = 0;
        m_subclassCount = 0;
        m_viewCount = 0;

        // Forces getPFAttrMappings to fetch again for whatever class is loaded next.
        m_pfAttrMappings = null;
    }

    /**
     * The <code> create </code> operation creates a class according to the
     * given parameters.
     *
     * @param classId
     *            class id
     * @param parent
     *            parent
     * @param group
     *            group
     * @throws TCException
     *             the TC exception
     */
    public void create (String classId, String parent, boolean group) throws TCException
    {
        Debug.println("ICSAdminClass.create(" + classId + ", " + parent + ", " + group + ")");

        // Refuses to start while unsaved edits exist, so pending changes are never silently
        // replaced by the new class.
        if (m_isModified)
        {
            throw new TCException("ICSAdminClass.create()\n---\nInstance Not Saved");
        }

        try
        {
            m_stub.create(classId, parent);

            // The server creates the class first, then the instance is cleared and refilled from
            // the stub so it reflects the new class.
            initializeInstance();
            loadInstanceValues();

            // Group and unit system are set after loading so the load cannot overwrite them. They
            // exist only locally until the instance is stored, which is why m_isModified is set.
            setGroup(group);
            setSystemOfMeasurement(m_icsSystemOfMeasurementPrefValue);

            // The new class becomes the single entry of the cursor, in edit mode and flagged as
            // new.
            m_cursorCount = 1;
            m_cursorPosition = 1;
            m_editMode = true;
            m_isModified = true;
            m_isNew = true;
        }
        catch (ICCTException iccte)
        {
            // A stub exception is wrapped with its cause. Any other failure, including a
            // TCException from loadInstanceValues, is turned into message text only.
            logger.error(iccte.getClass().getName(),iccte);
            throw new TCException(iccte);
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.create()\n---\n" + e);
        }
    }

    /**
     * The <code> copy </code> operation copies a class according to the given
     * parameters.
     *
     * @param sourceId
     *            The class id for the source
     * @param targetId
     *            The class id for the resulting class copy
     * @param targetParent
     *            The class id for the parent of the resulting class
     * @param delta
     *            copy options
     * @param aliasNames
     *            The aliaseNames
     * @param languages
     *            The languages
     * @return The new class ID
     * @exception TCException
     *                Caused by subordinated structures or generated by the
     *                KernelManager Available options (marked with '1') are
     *                defined in the interface <code>ICSConstants</code>.
     */

    public String copy (String sourceId, String targetId, String targetParent,
            int delta, String[] aliasNames, String[] languages) throws TCException
    {
        Debug.println("ICSAdminClass.copy(" + sourceId + ", " + targetId + ")");

        // Same unsaved-edits guard as create, although copy itself never changes this instance's
        // loaded values.
        if (m_isModified)
        {
            throw new TCException("ICSAdminClass.copy()\n---\nInstance Not Saved");
        }

        try
        {
            // The server decides the resulting class id and hands it back through the holder.
            StringHolder newClass = new StringHolder();
            m_stub.copy(sourceId, targetId, targetParent, delta, aliasNames, languages,
                    newClass);
            return newClass.value;
        }
        catch (ICCTException iccte)
        {
            Debug.println("ICS", "ICSAdminClass.create(" + sourceId + ", " + targetId + ") "
                    + iccte);
            throw new TCException(iccte);
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.create()\n---\n" + e);
        }
    }

    /**
     * The <code> copySubclassesToStorageClasses </code> copies the subclasses
     * from the given class according to the given parameters to a previously
     * created class. The new subclasses will only contain the local attributes.
     *
     * @param sourceId
     *            The class id of the source
     * @param targetId
     *            The class id of the destination
     * @param delta
     *            Options specified in Kernel Avaliable options (marked with
     *            '1') are defined in the interface <code>ICSConstants</code>.
     * @exception TCException
     *                Thrown by the ICCTException, NullPointerException and any
     *                other exception
     */

    public void copySubclassesToStorageClasses (String sourceId, String targetId,
            int delta, String[] aliasNames, String[] language) throws TCException
    {
        Debug.println("ICSAdminClass.copy(" + sourceId + ", " + targetId + ")");

        if (m_isModified)
        {
            throw new TCException("ICSAdminClass.copy()\n---\nInstance Not Saved");
        }

        try
        {
            m_stub.copySubclassesToStorageClasses(sourceId, targetId, delta, aliasNames, language);
            // Afterwards the instance is cleared and reloaded from the stub, so any values set
            // locally before the call are replaced.
            initializeInstance();
            loadInstanceValues();
        }
        catch (ICCTException iccte)
        {
            Debug.println("ICS", "ICSAdminClass.create(" + sourceId + ", " + targetId + ") "
                    + iccte);
            throw new TCException(iccte);
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.create()\n---\n" + e);
        }
    }

    /**
     * The <code> load </code> operation loads the class definitions for the
     * given class.
     *
     * @param classId
     *            The class ID of the class to load.
     * @throws TCException
     *             the tC exception
     */
    @Override
    public void load (String classId) throws TCException
    {
        Debug.println("ICS", "ICSAdminClass.load(" + classId + ")");

        if (m_isModified)
        {
            throw new TCException("ICSAdminClass.load()\n---\nInstance Not Saved");
        }

        // Detect reloading of same class
        if ((m_classId == null) || (!m_classId.equals(classId)))
        {
            // Different class - drop the dataset
            m_dataset = null;
        }

        try
        {
            // On success the instance is a clean, read-only view of the class: not in edit mode,
            // not modified, not new, and the only cursor entry.
            m_stub.load(classId);
            loadInstanceValues();
            m_editMode = false;
            m_isModified = false;
            m_isNew = false;
            m_cursorCount = 1;
            m_cursorPosition = 1;
        }
        catch (Exception e)
        {
            // Any failure, including one thrown by loadInstanceValues, is rethrown as a
            // TCException that carries only the message text.
            throw new TCException("ICSAdminClass.load(" + classId + ") \n---\n" + e);
        }
    }

    /**
     * The <code> loadInstanceValues </code> operation loads the instance with
     * the values from the stub.
     *
     * @throws TCException
     *             the tC exception
     */
    @Override
    protected void loadInstanceValues() throws TCException
    {
        Debug.println("ICS", "ICSAdminClass:   loadInstanceValues()");

        ICSAdminHeader_sHolder header = new ICSAdminHeader_sHolder();
        icsLabelSeq_tHolder labels = new icsLabelSeq_tHolder();
        icsadminattrSeqHolder attrs = new icsadminattrSeqHolder();

        try
        {
            IntHolder accessFlags = new IntHolder();
            stringSeq_tHolder sharedSites = new stringSeq_tHolder();
            pftMappingId_tHolder pftId = new pftMappingId_tHolder();

            // One server call fills the header, labels, access flags, shared sites, mapping id and
            // attribute holders together.
            m_stub.askAdminValues(header, labels, accessFlags, sharedSites, pftId, attrs);

            m_accessFlags = accessFlags.value;
            // The header must be split before the attributes are built, because the m_nAttr it
            // sets decides below whether attributes are created at all.
            splitHeaderDefinition(header);
            splitLabelDefinition(labels);

            convertPftMappingId(pftId.value);

            String[] sharedSiteList = sharedSites.value;
            // The shared site list is replaced as a whole, not merged with the previous one.
            m_sharedSites.removeAllElements();

            for (String shareSite : sharedSiteList)
            {
                m_sharedSites.add(shareSite);

            }

        }
        catch (Exception e)
        {
            throw new TCException("loadInstance( Header )\n" + e);
        }

        // m_nAttr only gates this step. The array is sized from the returned attribute sequence,
        // not from m_nAttr.
        if (m_nAttr > 0)
        {
            try
            {
                m_attributes = new ICSAdminClassAttribute[attrs.value.length];
                ICSAdminAttr_s[] attrArray = attrs.value;
                for (int i = 0; i < attrs.value.length; i++)
                {
                    Debug.println("ICS", "ICSAdminClass.loadInstanceValues( attr ) == "
                            + attrArray[i]);

                    // Attribute numbers start at 1: the element at array position i gets number i
                    // + 1. addAttribute follows the same rule.
                    m_attributes[i] = new ICSAdminClassAttribute(this, i + 1, attrArray[i]);
                }
            }
            catch (Exception e)
            {
                throw new TCException("loadInstance( Attributes )\n" + e);
            }

        }
        else
        {
            // No attributes is stored as null, not as an empty array.
            m_attributes = null;
            Debug.println("ICS", "loadInstanceValues: Class " + m_classId + "has no attributes");
        }

        try 
        {
            // Mappings are loaded in a second server call. If it fails, the header and attributes
            // above have already been replaced when the exception is thrown.
            pftMappingNSeq_tHolder pfTMappings = new pftMappingNSeq_tHolder();
            m_stub.loadPFTMappings(pfTMappings);
            m_icsPFTSettings.setPftMappings(toICSPFTMappings(pfTMappings.value));
        }
        catch (ICCTException e) 
        {
            throw new TCException(e);
        } catch (Exception e) 
        {
            throw new TCException(e);
        }
    }

    private void splitHeaderDefinition (ICSAdminHeader_sHolder headerHl)
    {
        Debug.println("ICS", "ICSAdminClass.splitHeaderDefinition( " + headerHl + " )");

        // Exceptions are logged and not rethrown. Fields assigned before a failure keep their new
        // values, and the rest keep what they held before, including m_nAttr.
        try
        {
            m_pomUID = headerHl.value.pomUID;// Need for POM
            m_classId = headerHl.value.classId;
            m_parent = headerHl.value.parent;
            m_type = headerHl.value.type;
            m_group = headerHl.value.group;
            m_name = headerHl.value.name;
            m_shortName = headerHl.value.shortName;
            m_graphic = headerHl.value.graphic;
            m_flags = headerHl.value.flags;// char
            // decodeFlags must run after m_flags is assigned from the header, so it sees the
            // loaded value.
            decodeFlags();
            m_inheritedFlags = headerHl.value.inheritedFlags;
            m_isMultiInst = (headerHl.value.isMultiInst == 1);// char
            m_user1 = headerHl.value.user1;
            m_user2 = headerHl.value.user2;
            try
            {
                m_library = headerHl.value.fnd0library.seqValue();
            }
            catch (NoSuchElementException e)
            {
                // A union in its default state carries an empty library list.
                m_library = new String[0];
            }
            m_nAttr = headerHl.value.nAttr;// char
            m_instanceCount = headerHl.value.instanceCount;
            m_subclassCount = headerHl.value.subclassCount;
            m_viewCount = headerHl.value.viewCount;
            setOwningSite(headerHl.value.owningSite);
            m_shareHierarchy = (byte) headerHl.value.shareHierarchy;
        }
        
        catch (NoSuchElementException e)
        {
            logger.error(e.getClass().getName(),e);
        }
        
        catch (Exception e)
        {
            logger.error(e.getClass().getName(),e);
        }
    }

    private void splitLabelDefinition (icsLabelSeq_tHolder labelsHSeqHl)
    {
        icsLabel_s[] labels = labelsHSeqHl.value;
        Vector aliases = new Vector();
        Vector aliasesLang = new Vector();

        // Only labels of type "Alias" are kept. A null label is skipped together with its
        // language, so both arrays stay aligned by position.
        for (icsLabel_s icsLabel_s : labels)
        {
            String type = icsLabel_s.type;
            String lang;
            String label;

            if ("Alias".equals(type))
            {
                label = icsLabel_s.label;

                if (label != null)
                {
                    aliases.add(label);
                    lang = icsLabel_s.language;
                    aliasesLang.add(lang);
                }
            }
        }
        // Both arrays are always non-null after a load, though they may be empty.
        m_aliasNames = (String[]) aliases.toArray(new String[aliases.size()]);
        m_aliasNamesLanguage = (String[]) aliasesLang.toArray(new String[aliasesLang.size()]);
    }

    /**
     * The <code> toString </code> operation answers a string representation of
     * a class.
     *
     * @return The string representation of the class
     */
    @Override
    public String toString ()
    {
        encodeFlags();

        // Pipe-separated fields in a fixed order. The attribute count is taken from the current
        // array, and 0 is shown when it is null.
        return (m_classId + " | " + m_parent + " | " + m_type + " | " + m_group + " | " + m_name
                + " | " + m_shortName + " | " + m_graphic + " | " + m_flags + " | "
                + m_inheritedFlags + " | " + (m_isMultiInst ? 1 : 0) + " | " + m_user1 + " | "
                + m_user2 + " | " + ((m_attributes == null) ? 0 : m_attributes.length) + " | "
                + m_shareHierarchy);
    }

    /**
     * To header struct.
     *
     * @return the iCS admin header_s
     */
    public ICSAdminHeader_s toHeaderStruct ()
    {
        ICSAdminHeader_s header = new ICSAdminHeader_s();

        // The flags are encoded first, so the header carries the current flag bits.
        encodeFlags();

        header.classId = m_classId;
        header.parent = m_parent;
        header.type = m_type;
        header.group = m_group;
        header.name = m_name;
        header.shortName = m_shortName;
        header.graphic = m_graphic;
        header.flags = m_flags;
        header.inheritedFlags = m_inheritedFlags;
        header.isMultiInst = m_isMultiInst ? 1 : 0;
        header.user1 = m_user1;
        header.user2 = m_user2;
        header.fnd0library = getLibrarySeqValue();
        // The count comes from the current attribute array, not from the loaded m_nAttr, so
        // attributes added or removed since the load are counted.
        header.nAttr = ((m_attributes == null) ? 0 : m_attributes.length);
        header.owningSite = getOwningSite();
        header.pomUID = getPomUID();
        header.shareHierarchy = (short) m_shareHierarchy;

        return header;
    }

    /**
     * Gets the admin labels.
     *
     * @return the admin labels
     */
    public icsLabel_s[] getAdminLabels ()
    {
        int aliasCount = 0;

        if (m_aliasNames != null)
        {
            aliasCount = m_aliasNames.length;
        }

        // One label per alias, so no aliases gives an empty array, never null.
        icsLabel_s[] labels = new icsLabel_s[aliasCount];

        for (int i = 0; i < aliasCount; i++)
        {
            labels[i] = new icsLabel_s();
            labels[i].type = "Alias";
            labels[i].subtype = null;
            // Languages are matched to aliases by position. m_aliasNamesLanguage must be at least
            // as long as m_aliasNames.
            labels[i].language = m_aliasNamesLanguage[i];
            labels[i].label = m_aliasNames[i];

        }

        return labels;
    }

    /**
     * The <code> storeInstanceValues </code> operation stores the values of the
     * instance in the underlying class.
     *
     * @exception TCException
     *                Is thrown if the instance does not contain a valid class..
     */
    @Override
    protected void storeInstanceValues () throws TCException
    {
        try
        {
            // Both branches send the header, labels, shared sites and default mapping. They differ
            // only in whether the attribute array is built or sent empty.
            if ((m_attributes != null) && (m_attributes.length > 0))
            {
                try
                {
                    ICSAdminAttr_s[] attrArray = new ICSAdminAttr_s[m_attributes.length];

                    for (int i = 0; i < attrArray.length; i++)
                    {
                        attrArray[i] = m_attributes[i].toAttrStruct();
                        // The new-created mark is cleared as each struct is built, before the
                        // server call below has run.
                        m_attributes[i].setNewCreated(false);
                        Debug.println("ICS", "ICSAdminClass    storeInstanceValues( attr ) == "
                                + attrArray[i]);
                    }

                    m_stub.setAdminValues(toHeaderStruct(), getAdminLabels(), getSharedSitesSeq(),
                            getDefaultMappingUid(), attrArray);
                }
                catch (Exception e)
                {
                    Debug.println("ICS", "ICSAdminClass    storeInstanceValues( Attributes )"
                            + " Exception " + e);
                    throw new TCException(e);
                }
            }
            else
            {
                ICSAdminAttr_s[] emptyAttrArray;

                // An empty array is sent instead of null when the class has no attributes.
                emptyAttrArray = new ICSAdminAttr_s[0];
                m_stub.setAdminValues(toHeaderStruct(), getAdminLabels(), getSharedSitesSeq(),
                        getDefaultMappingUid(), emptyAttrArray);
            }
        }
        catch (Exception e)
        {
            Debug.println("ICS", "ICSAdminClass    storeInstanceValues( Header ) Exception " + e);
            throw new TCException(e);
        }

        // Mappings are written only when at least one is defined locally, so an empty local list
        // never sends an empty list to the server. If the header store above fails, this step is
        // never reached.
        if (!m_icsPFTSettings.getPftMappings().isEmpty())
        {

            try
            {
                m_stub.setPFTMappings(getPftMappingWs());
            }

            catch (Exception e)
            {
                throw new TCException(e);
            }
        }
        else
        {
            Debug.println("ICS", "ICSAdminClass   No PF Mappings defined!");
        }

    }

    /**
     * The <code> canRemove </code> operation allows to remove the class only
     * if no instance, no sub-classes, and no views existing.
     *
     * @return True if no instance, no sub-classes, and no views existing.
     */
    @Override
    public boolean canRemove ()
    {
        // Class ids with this prefix are always removable, whatever their counts. The check needs
        // m_classId to be non-null.
        if (m_classId.startsWith("GCS_CT_"))
        {
            return true;
        }

        // The counts are those read by the last load, not live values from the server.
        if ((m_instanceCount == 0) && (m_subclassCount == 0) && (m_viewCount == 0))
        {
            return true;
        }
        return false;
    }

    /**
     * Save as.
     *
     * @param name
     *            name
     * @throws TCException
     *             the TC exception
     */
    public void saveAs (String name) throws TCException
    {
        // Keeps the current class parent. When the class hangs under a group, m_parent is null or
        // empty.
        saveAs(name, m_parent);
    }

    /**
     * The <code> saveAs </code> operation saves the current class with the new
     * class ID and new parent.
     *
     * @param classId
     *            name of the object that will be attached to the user
     * @param parent
     *            Id of the parent the object will be attached to
     *
     * @exception TCException
     *                thrown by the ICCTException, NullPointerException and any
     *                other exception
     */
    public void saveAs (String classId, String parent) throws TCException
    {
        try
        {
            m_stub.saveAs(classId, parent);

            // These are provisional values. loadInstanceValues replaces them with what the stub
            // reports, then the instance is marked clean and not new.
            m_classId = classId;
            m_parent = parent;
            loadInstanceValues();
            m_editMode = false;
            m_isModified = false;
            m_isNew = false;
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.saveAs(" + classId + ", " + parent + ")\n---\n"
                    + e);
        }
    }

    /**
     * The <code> rename </code> operation renames the current class with the
     * new class ID.
     *
     * @param classId
     *            name of the object that will be attached to the user
     *
     * @exception TCException
     *                thrown by the ICCTException, NullPointerException and any
     *                other exception
     */
    public void rename (String classId) throws TCException
    {
        try
        {
            // Only the id is updated locally. No reload happens, and m_isModified is left as it
            // was.
            m_stub.rename(classId);
            m_classId = classId;
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.rename(" + classId + ")\n---\n" + e);
        }
    }

    /**
     * The <code> move </code> operation moves a class to another node.
     *
     * @param parent
     *            The Id of the new parent
     *
     * @exception TCException
     *                thrown by the ICCTException, NullPointerException and any
     *                other exception
     */
    public void move (String parent) throws TCException
    {
        try
        {
            // The instance is reloaded after the move, so header values edited locally are
            // replaced.
            m_stub.move(parent);
            m_parent = parent;
            loadInstanceValues();
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * The <code> addAttribute </code> operation adds an attribute to the class.
     *
     * @param attrType
     *            attrType
     * @return The attribute at the end of the list of attribute descriptors
     *         with 0 as default value
     * @throws TCException
     *             the tC exception
     */
    public ICSAdminClassAttribute addAttribute (int attrType) throws TCException
    {
        return addAttribute(attrType, 0);
    }

    /**
     * The <code> addAttribute </code> operation adds an attribute to the class.
     *
     * @param attrType
     *            attrType
     * @param param
     *            param the parameter to use with boolean and integer types.
     * @return The attribute at the end of the list of attribute descriptors
     *         with 0 as default value
     * @throws TCException
     *             the tC exception
     */
    public ICSAdminClassAttribute addAttribute (int attrType, int param) throws TCException
    {
        Debug.println("ICS", "ICSAdminClass.addAttribute( " + attrType + " ) ["
                + m_subclassCount + "]");
        ICSAdminClassAttribute attr = null;
        try
        {
            ICSAdminAttr_sHolder rc = new ICSAdminAttr_sHolder();
            // The server supplies the new attribute's initial values before the local array
            // changes. If that call fails, the array is untouched.
            m_stub.askNewAttribute(attrType, param, rc);

            int index = 0;

            if (m_attributes == null)
            {
                m_attributes = new ICSAdminClassAttribute[1];
                index = 0;
            }
            else
            {
                // The array grows by one. The old entries keep their positions and the new slot is
                // the last one.
                ICSAdminClassAttribute[] tmp = new ICSAdminClassAttribute[m_attributes.length + 1];

                for (int i = 0; i < m_attributes.length; i++)
                {
                    tmp[i] = m_attributes[i];
                }
                m_attributes = tmp;
                index = m_attributes.length - 1;
            }
            // The new attribute's number is the new array length. With 3 attributes, the new one
            // lands at position 3 and gets number 4.
            attr = new ICSAdminClassAttribute(this, m_attributes.length, rc.value);
            attr.setNewCreated(true);
            m_attributes[index] = attr;
            // The attribute reaches the server only when the instance is stored.
            m_isModified = true;

            Debug.println("ICS", "addAttribute(" + attrType + ")\n  " + attr.toString());
        }
        catch (ICCTException iccte)
        {
            Debug.println("ICS", "ICSAdminClassAttribute.addAttribute    ICCTException = "
                    + iccte);
            throw new TCException(iccte);
        }
        catch (TCException tce)
        {
            // A TCException is rethrown unchanged. Any other exception is reduced to a message.
            Debug.println("ICS", "ICSAdminClassAttribute.addAttribute    TCException = " + tce);
            throw tce;
        }
        catch (Exception e)
        {
            Debug.println("ICS", "ICSAdminClassAttribute.addAttribute    Exception = " + e);
            throw new TCException("ICSAdminClass.addAttribute(" + attrType + ")\n----\n" + e);
        }
        return attr;
    }

    /**
     * The <code> getAttributes </code> operation supplies the list of
     * attribute.
     *
     * @return The list of attributes
     */
    public final ICSAdminClassAttribute[] getAttributes ()
    {
        ICSAdminClassAttribute[] attrs = null;

        if ((m_attributes != null) && (m_attributes.length > 0))
        {
            attrs = new ICSAdminClassAttribute[m_attributes.length];
            // Callers get a copy, never null, so resizing or reordering it does not affect the
            // class. The attribute objects are shared.
            System.arraycopy(m_attributes, 0, attrs, 0, m_attributes.length);
        }
        else
        {
            attrs = new ICSAdminClassAttribute[0];
        }
        return (attrs);
    }

    /**
     * The <code> getAttribute </code> operation supplies the list of attribute.
     *
     * @param index
     *            index of an attribute
     * @return The ICSAdminClassAttribute object
     * @throws TCException
     *             the tC exception
     */
    public ICSAdminClassAttribute getAttribute (int index) throws TCException
    {
        if (m_attributes != null)
        {
            for (ICSAdminClassAttribute attr : m_attributes)
            {
                if (attr.equals(index))
                {
                    return attr;
                }
            }
        }
        throw new TCException("ICSAdminClass.addAttribute(" + index + ")\n----\n"
                + "Attribute not in Class");
    }

    /**
     * The <code> getAttributeWithSMIndex </code> operation is used by
     * ICSAdminModel only. This method retrieves the attribute
     * for a given SM-index.
     *
     * @param smIndex
     *            the SM-index of an attribute
     * @return The ICSAdminClassAttribute object with this SM-index
     * @throws TCException
     *             thrown if the attribute does not exist
     */
    public ICSAdminClassAttribute getAttributeWithSMIndex (int smIndex) throws TCException
    {
        if (m_attributes != null)
        {
            // Linear search that returns the first match. An unknown SM-index throws instead of
            // returning null.
            for (ICSAdminClassAttribute attribute : m_attributes)
            {
                if (attribute.getSMIndex() == smIndex)
                {
                    return (attribute);
                }
            }
        }
        throw new TCException("ICSAdminClass.getAttributeWithSMIndex(" + smIndex + ")\n----\n"
                + "Attribute not in Class");
    }

    /**
     * The <code> removeAttribute </code> operation removes an attribute from
     * the list of attribute.
     *
     * @param index
     *            index of the attribute
     * @throws TCException
     *             the tC exception
     */
    public void removeAttribute (int index) throws TCException
    {
        // Allowed only in edit mode. Otherwise it throws without calling the server.
        if (m_editMode)
        {
            try
            {
                // The server removes the attribute first. The local array is rebuilt only if that
                // call returns normally.
                m_stub.removeAttribute(index);
                ICSAdminClassAttribute[] attrs = new ICSAdminClassAttribute[m_attributes.length - 1];
                boolean removed = false;

                for (int i = 0; i < m_attributes.length; i++)
                {
                    if (m_attributes[i].equals(index))
                    {
                        removed = true;
                    }
                    else
                    {
                        // Entries after the removed one move down a slot, and their attribute and
                        // SM indices drop by one. Removing number 2 of 4 turns 3 and 4 into 2 and
                        // 3.
                        attrs[i - (removed ? 1 : 0)] = m_attributes[i];
                        attrs[i - (removed ? 1 : 0)].setAttrIndex(m_attributes[i].getAttrIndex()
                                - (removed ? 1 : 0));
                        attrs[i - (removed ? 1 : 0)].setSMIndex(m_attributes[i].getSMIndex()
                                - (removed ? 1 : 0));
                    }
                }
                m_attributes = attrs;
                m_isModified = true;
            }
            catch (Exception e)
            {
                throw new TCException(e);
            }
        }
        else
        {
            throw new TCException("NOT LOCKED");
        }
    }

    /**
     * The <code> getAttributeCount </code> operation is used by
     * ICSAdminModel only. Retrieves the number of local attributes.
     *
     * @param attrType 0 for the local attributes; any other value yields 0.
     *
     */

    public int getAttributeCount (int attrType)
    {
        // Only type 0, the local attributes, is counted.
        if ((m_attributes != null) && (attrType == 0))
        {
            return (m_attributes.length);
        }
        return (0);
    }

  

    /**
     * The <code> setAttributeProperty </code> operation sets a property of the
     * attribute. The property has the format "property:value".
     *
     * @param index
     *            index of the attribute
     * @param property
     *            property name
     * @param value
     *            the new value for the property
     * @exception TCException
     *                Caused by wrong properties or generated by the
     *                KernelManager
     */
    public void srvSetAttributeProperty (int index, String property, String value)
            throws TCException
    {
        try
        {
            // Goes straight to the server. Neither the local attribute objects nor m_isModified
            // are touched.
            m_stub.setAttributeProperty(index, property, value);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * The <code> askAttributeProperty </code> operation retrieves the values
     * of properties in the specified attribute descriptor. The properties can
     * be multi-valued
     * and have different formats. The format of the return string is
     * explained below.
     *
     * @param index
     *            index of the attribute
     * @param property
     *            property name
     * @return The values for the properties
     * @exception TCException
     *                Caused by wrong properties or generated by the
     *                KernelManager. 'value' has the following format:
     *                value1[delimiter]value2[delimiter]value3... where
     *                'delimiter'= TC_list_delimiters and has the following
     *                values: tab, linefeed and other non-printable characters.
     *                The TC to IM-mapping has the following format: " index:
     *                TC-attribute -> IM-attribute"
     */
    public String srvGetAttributeProperty (int index, String property) throws TCException
    {
        StringHolder value = new StringHolder();
        try
        {
            m_stub.askAttributeProperty(index, property, value);
            return value.value;
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * The <code> askReferencedClass </code> always returns null.
     * @return null
     */
    public TCClass askReferencedClass()
    {
        return null;
    }

    /**
     * The <code> askLogicalReferencedClass </code> always returns null.
     * @return null
     */
    public TCClass askLogicalReferencedClass()
    {
        return null;
    }

    /**
     * The <code> askClassUid </code> method is used to find the POM_object uid for a given class
     * @param theName name of desired class
     * @return uid
     * @throws TCException
     */
    public String askClassUid(String theName) throws TCException
    {
        String ret = null;
        StringHolder uid = new StringHolder();

        try
        {
            m_stub.askClassUid(theName, uid);
            ret = uid.value;
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.askClassUid(" + theName + ") \n---\n" + e);
        }
        return ret;
    }

    /**
     * The <code> askAttributeDescriptor </code> retrieves integer attribute characteristics
     * @param theAttr name of desired Attribute
     * @param theProp name of attribute property
     * @return value
     * @throws TCException
     */
    public int askAttributeDescriptor(String theAttr, int theProp) throws TCException
    {
        int ret = 0;
        IntHolder value = new IntHolder();

        try
        {
            // Integer property values pass through unchanged, and any failure is reported with the
            // class id rather than the attribute name.
            m_stub.ICS_integer_descriptor(theAttr, theProp, value);
            ret = value.value;
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.askAttributeDescriptor"
                    +"(" + m_classId + ") \n---\n" + e);
        }
        return ret;
    }

    /**
     * The <code> askAttributeLength </code> retrieves the length of an attribute
     * @param theAttr name of desired Class
     * @return value
     * @throws TCException
     */
    public int askAttributeLength(String theAttr, int indexId) throws TCException
    {
        int ret = 0;
        IntHolder value = new IntHolder();

        try
        {
            m_stub.askAttributeLength(theAttr, indexId, value);
            ret = value.value;
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminClass.askAttributeLength(" + theAttr + ") \n---\n" + e);
        }
        return ret;
    }

    /**
     * The <code> dump </code> operation writes the class definitions to the
     * logger.
     */
    public void dump ()
    {
        // Built into one string so the whole dump is logged as a single entry.
        StringBuilder debug = new StringBuilder();

        debug.append(" ICSAdminClass( ").append(m_classId).append(" )\n");

        debug.append(toString()).append("\n");
        debug.append("--+--------------------");

        if (m_attributes != null)
        {
            for (ICSAdminClassAttribute attr : m_attributes)
            {
                debug.append("  ").append(attr.toString()).append("\n");
            }
        }
        debug.append("--+--------------------\n");

        logger.info(debug);
    }

    /**
     * The <code> getTCAttributes </code> operation loads the given class if
     * needed and describes its attributes as TCAttribute objects.
     *
     * @param theClass
     *            The ICS-class providing the class name
     * @return The attributes of the class
     * @exception TCException
     */

    public TCAttribute[] getTCAttributes (TCICSClass theClass) throws TCException
    {
        TCAttribute[] ret = null;
        String className = theClass.getClassName();

        // Loads the named class when it differs from the current one. That replaces this
        // instance's contents and throws if unsaved edits exist.
        if ((m_classId == null) || (!className.equals(m_classId)))
        {
            try
            {
                load(className);
            }
            catch (TCException tce)
            {
                throw tce;
            }
        }
        ICSFormat format = null;
        TCClass refClass = null;
        TCClass refLogClass = null;
        int type;
        int length;
        int pos;
        int flags;

        if ((m_attributes != null) && (m_attributes.length > 0))
        {
            ret = new TCAttribute[m_attributes.length];

            for (int i = 0; i < m_attributes.length; i++)
            {
                refClass = null;
                refLogClass = null;
                type = 0;
                length = 0;
                pos = 0;
                flags = 0;
                // The checks run in a fixed order and the first match wins. Lists and strings
                // share one type code: a list sets pos to -1, and a string takes its size as the
                // length.
                format = m_attributes[i].getFormat1();

                if (format.isDate())
                {
                    type = 2002;
                }
                else if (format.isInteger())
                {
                    type = 2005;
                }
                else if (format.isList())
                {
                    type = 2008;
                    pos = -1;
                }
                else if (format.isReal())
                {
                    type = 2004;
                }
                else if (format.isString())
                {
                    type = 2008;
                    length = format.getSize();
                }
                else
                {
                    type = 2010;
                }

                // Reference attributes are marked with bit 0x20000. Referenced classes are always
                // passed as null here.
                if (m_attributes[i].isReferenceAttribute())
                {
                    flags |= 0x20000;
                }

                // The numeric attribute id is passed as its decimal string.
                ret[i] = new TCAttribute(theClass, Integer.toString(m_attributes[i].getAttributeId()),
                        m_attributes[i].getName(), type, length, refClass, refLogClass, pos,flags);
            }
        }
        else
        {
            ret = new TCAttribute[0];
        }
        return (ret);
    }

    /**
     * The <code> askDisplayName </code> operation retrieves the display name
     * of an ICSClass
     *
     * @param theClass
     *            the ICS-class providing the class name
     * @return The display name of the class
     */

    public String askDisplayName (TCICSClass theClass) throws TCException
    {
        String ret = null;
        String className = theClass.getClassName();

        // Same side effect as getTCAttributes: a different class is loaded into this instance
        // first.
        if ((m_classId == null) || (!className.equals(m_classId)))
        {
            try
            {
                load(className);
            }
            catch (TCException tce)
            {
                throw tce;
            }
        }
        ret = m_name;

        return (ret);
    }

 

    // --- Methods for model building ----------------------------------

    @Override
    public ICSAdminHierarchyObject.InterfaceICSAttribute[] getICSAttributes ()
    {
        // Never null. The clone is shallow, so the attribute objects are shared.
        return (m_attributes == null) ? new InterfaceICSAttribute[0]
                : (ICSAdminHierarchyObject.InterfaceICSAttribute[]) m_attributes
                .clone();
    }

    /**
     * The <code> searchAttributeInHierarchy </code> operation searches an attribute in a hierarchy.
     *
     * @param attrId
     *            Id of an Attribute.
     * @return The hierarchy levels found, or null if the search failed.
     */
    public String[] searchAttributeInHierarchy (int attrId)
    {
        String[] ret = null;
        Debug.println("ICS", "ICSAdminClass.searchAttributeInHierarchy( " + attrId + " )");
        stringSeqValue_uHolder levels = new stringSeqValue_uHolder();
        try
        {
            IntHolder theInherited = new IntHolder();
            // The inherited value returned by the server is discarded. Only the hierarchy levels
            // are used.
            m_stub.searchAttributeInHierarchy(m_classId, attrId, theInherited, levels);

            ret = (levels.value.seqValue());
        }
        catch (Exception e)
        {
            // failure is reported as null
        }
        return ret;
    }

    /**
     * Downloads the IMD file for the given ticket through the FMS file cache.
     *
     * @param className
     *            the ticket to register
     * @return the downloaded file, or null if the download failed
     */
    public static File getCachedClassFile(String className)
    {
        File f = null;

        try
        {
            // The argument is passed directly as the ticket to register. Only a TCException is
            // caught; any other exception still propagates.
            String imdTicket = FmsFileCacheProxy.RegisterTicket(className);
            String fileName = FmsFileCacheProxy.DownLoadFileFromPLM("IMD", null, null, imdTicket);
            // Only the returned name is wrapped in a File. The file's existence is not checked.
            f = new File(fileName);
        }
        catch (TCException tce)
        {
            logger.error(tce.getClass().getName(),tce);
        }

        return f;
    }

    public void setSystemOfMeasurement (int icsSystemMeasurementPrefValue)
    {
        // 1 sets only NON_METRIC, 2 sets only UNIT_SYSTEM, and any other value, out of range ones
        // included, clears both. That is the metric setting.
        if (icsSystemMeasurementPrefValue == SYS_OF_MEASUREMENT_NON_METRIC)
        {
            setFlag(NON_METRIC, true);
            setFlag(UNIT_SYSTEM, false);
        }
        else if (icsSystemMeasurementPrefValue == SYS_OF_MEASUREMENT_BOTH)
        {
            setFlag(NON_METRIC, false);
            setFlag(UNIT_SYSTEM, true);
        }
        else
        {
            // for metric, set both flags to false;
            setFlag(NON_METRIC | UNIT_SYSTEM, false);
        }
    }

    public int getSystemOfMeasurement ()
    {
        int systemOfMeasurementType = SYS_OF_MEASUREMENT_METRIC;

        // UNIT_SYSTEM is checked first, so a class with both bits set reads as BOTH. For 0, 1 and
        // 2, setSystemOfMeasurement followed by this method returns the same value.
        if ((m_flags & UNIT_SYSTEM) != 0)
        {
            systemOfMeasurementType = SYS_OF_MEASUREMENT_BOTH;
        }
        else if ((m_flags & NON_METRIC) != 0)
        {
            systemOfMeasurementType = SYS_OF_MEASUREMENT_NON_METRIC;
        }

        return systemOfMeasurementType;
    }
    /**
     * 
     * @return the sequence value
     */
    private stringSeqValue_u getLibrarySeqValue() {
        stringSeqValue_u value = new stringSeqValue_u();
        // Reads m_library.length, so m_library must be set by a load or by setLibrary before a
        // header struct is built.
        if( 0 == m_library.length ) {
            // This avoids setting an invalid value which leads
            // to null pointer exception:
            value.__default();
        }
        else {
            value.seqValue( m_library );
        }
        return value;
    }}
