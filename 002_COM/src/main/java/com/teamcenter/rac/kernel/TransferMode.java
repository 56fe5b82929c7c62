package com.teamcenter.rac.kernel;

/**
 * 
 * A transfer mode with its name, description, context string, closure rule,
 * filter rule, property set, direction, incremental flag and the UIDs of its
 * configuration objects, xslt files and action lists.
 * 
 */

@Deprecated
public class TransferMode implements Comparable {
   
    /** The name of this transfer mode. */
    private String name;
   
    /** The description of this transfer mode. */
    private String description;
   
    /** The context string of this transfer mode. */
    private String contextString;
   
    /** The closure rule string of this transfer mode. */
    private String closureRule;
   
    /** The filter rule string of this transfer mode. */
    private String filterRule;
   
    /** The property set string of this transfer mode. */
    private String propertySet;
   
    /** The direction of this transfer mode. */
    private int direction;
   
    /**
     * Incremental flag; this class only stores it and returns it through getIncrementalFlag.
     */
    private boolean incremental;
   
    /** The UIDs of the configuration object(s) of this transfer mode. */
    private String[] configUids;
   
    /** The UIDs of the xslt file(s) of this transfer mode. */
    private String[] xsltFileUids;
   
    /** The UIDs of the action list(s) of this transfer mode. */
    private String[] actionListUids;
   
    /** UID of the transfer mode itself. */
    private String tmUid;
   
    /** The session that handles the communication to the database server. */
    private TCSession session;

   
    /**
     * Constructs a transfer mode object with the properties contained in the
     * parameters.
     * 
     * @param session
     *            The session that handles the communication to the database
     *            server.
     * @param name
     *            String The name of this transfer mode.
     * @param description
     *            String The description of this transfer mode.
     * @param contextString
     *            String The context string of this transfer mode.
     * @param closureRule
     *            String The closure rule string of this transfer mode.
     * @param filterRule
     *            String The filter rule string of this transfer mode.
     * @param propertySet
     *            String The property set string of this transfer mode.
     * @param direction
     *            int The direction of this transfer mode.
     * @param incremental
     *            boolean
     * @param configTags
     *            The configuration object tag(s) of this transfer mode.
     * @param xsltFileTags
     *            The xslt file tag(s) of this transfer mode.
     * @param actionListTags
     *            The action list tag(s) of this transfer mode.
     * @param tmTag
     *            The tag of the transfer mode object itself.
     */

    @Deprecated
    public TransferMode(TCSession session, String name, String description, String contextString, String closureRule,
            String filterRule, String propertySet, int direction, boolean incremental, int[] configTags,
            int[] xsltFileTags, int[] actionListTags, int tmTag)
    {
        this.session = session;
        this.name = name;
        this.description = description;
        this.contextString = contextString;
        this.closureRule = closureRule;
        this.filterRule = filterRule;
        this.propertySet = propertySet;
        this.direction = direction;
        this.incremental = incremental;
        // The session is assigned first because the tag arrays are converted to UIDs through it,
        // so a null session fails here. Tag arrays are stored as the converted UIDs, never as
        // tags.
        this.configUids = this.session.convertTagsToUids(configTags);
        this.xsltFileUids = this.session.convertTagsToUids(xsltFileTags);
        this.actionListUids = this.session.convertTagsToUids(actionListTags);
        // This UID is what equals compares against and what getRuleUid returns.
        this.tmUid = this.session.convertTagToUid(tmTag);
    }

    /**
     * Constructs a transfer mode object with the properties contained in the
     * parameters.
     * 
     * @param session
     *            The session that handles the communication to the database
     *            server.
     * @param name
     *            String The name of this transfer mode.
     * @param description
     *            String The description of this transfer mode.
     * @param contextString
     *            String The context string of this transfer mode.
     * @param closureRule
     *            String The closure rule string of this transfer mode.
     * @param filterRule
     *            String The filter rule string of this transfer mode.
     * @param propertySet
     *            String The property set string of this transfer mode.
     * @param direction
     *            int The direction of this transfer mode.
     * @param incremental
     *            boolean
     * @param configUids
     *            The configuration object UID(s) of this transfer mode.
     * @param xsltFileUids
     *            The xslt file UID(s) of this transfer mode.
     * @param actionListUids
     *            The action list UID(s) of this transfer mode.
     * @param tmUid
     *            The UID of the transfer mode object itself.
     */

    public TransferMode(TCSession session, String name, String description, String contextString, String closureRule,
            String filterRule, String propertySet, int direction, boolean incremental, String[] configUids,
            String[] xsltFileUids, String[] actionListUids, String tmUid)
    {
        this.session = session;
        this.name = name;
        this.description = description;
        this.contextString = contextString;
        this.closureRule = closureRule;
        this.filterRule = filterRule;
        this.propertySet = propertySet;
        this.direction = direction;
        this.incremental = incremental;
        // Unlike the setters, this constructor stores the caller's arrays as given. It neither
        // copies them nor turns an empty array into null.
        this.configUids = configUids;
        this.xsltFileUids = xsltFileUids;
        this.actionListUids = actionListUids;
        this.tmUid = tmUid;
    }

    public TCSession getSession()
    {
        return this.session;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the UID of the transfer mode object itself, the same value equals matches against.
     */
    public String getRuleUid()
    {
        return this.tmUid;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getContextString()
    {
        return this.contextString;
    }

    public String getClosureRule()
    {
        return this.closureRule;
    }

    public String getFilterRule()
    {
        return this.filterRule;
    }

    public String getPropertySet()
    {
        return this.propertySet;
    }

    public int getDirection()
    {
        return this.direction;
    }

    public boolean getIncrementalFlag()
    {
        return this.incremental;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object. It is
     * null after a setter was given a null or empty array.
     */
    public String[] getConfigObjectUids()
    {
        return this.configUids;
    }

    public String[] getxsltFileUids()
    {
        return this.xsltFileUids;
    }

    public String[] getActionListUids()
    {
        return this.actionListUids;
    }

    /**
     * Despite its name, this replaces the session. Later calls to the deprecated tag setters
     * convert tags through the new session.
     */
    public void getSession(TCSession set)
    {
        this.session = set;
    }

    public void setName(String set)
    {
        this.name = set;
    }

    public void setDescription(String set)
    {
        this.description = set;
    }

    public void setContextString(String set)
    {
        this.contextString = set;
    }

    public void setClosureRule(String set)
    {
        this.closureRule = set;
    }

    public void setFilterRule(String set)
    {
        this.filterRule = set;
    }

    public void setPropertySet(String set)
    {
        this.propertySet = set;
    }

    public void setDirection(int set)
    {
        this.direction = set;
    }

    public void setIncrementalFlag(boolean set)
    {
        this.incremental = set;
    }

    @Deprecated
    public void setConfigObjectTags(int[] set)
    {
        // Tags are converted through the current session and then go through the same copy and
        // empty-to-null rule as setConfigObjectUids.
        setConfigObjectUids(this.session.convertTagsToUids(set));
    }

    public void setConfigObjectUids(String[] set)
    {
        // A null or empty array stores null, so getters may return null but never an empty array.
        // Otherwise the elements are copied into a new array, and later changes to the caller's
        // array do not show here.
        if (set != null && set.length != 0)
        {
            this.configUids = new String[set.length];
            for (int i = 0; i < set.length; i++)
            {
                this.configUids[i] = set[i];
            }
        } else
        {
            this.configUids = null;
        }
    }

    @Deprecated
    public void setxsltFileTags(int[] set)
    {
        setxsltFileUids(this.session.convertTagsToUids(set));
    }

    public void setxsltFileUids(String[] set)
    {
        // Same rule as setConfigObjectUids: null or empty stores null, anything else is copied.
        if (set != null && set.length != 0)
        {
            this.xsltFileUids = new String[set.length];
            for (int i = 0; i < set.length; i++)
            {
                this.xsltFileUids[i] = set[i];
            }
        } else
        {
            this.xsltFileUids = null;
        }
    }

    @Deprecated
    public void setActionListTags(int[] set)
    {
        setActionListUids(this.session.convertTagsToUids(set));
    }

    public void setActionListUids(String[] set)
    {
        // Same rule as setConfigObjectUids: null or empty stores null, anything else is copied.
        if (set != null && set.length != 0)
        {
            this.actionListUids = new String[set.length];
            for (int i = 0; i < set.length; i++)
            {
                this.actionListUids[i] = set[i];
            }
        } else
        {
            this.actionListUids = null;
        }
    }

    @Override
    public String toString()
    {
        // Returns a fixed text, not the name, so every transfer mode shows the same string.
        return "TransferMode";
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Another TransferMode instance is equal only if it is this same object. Otherwise only a
        // TCComponent whose UID equals tmUid matches.
        if (obj instanceof TCComponent)
        {
            return ((TCComponent) obj).getUid().equals(getRuleUid());
        }
        return false;
    }

    @Override
    public int compareTo(Object obj)
    {
        // Anything that is not a TransferMode sorts after this one. Any two TransferMode instances
        // compare as 0, so a stable sort keeps them in their given order.
        if (!(obj instanceof TransferMode))
        {
            return 1;
        }
        int result = 0;

        return result;
    }
}
