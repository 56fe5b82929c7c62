/*
 * Shows the workflow participants of one item revision as a Swing tree: a root node, one child per
 * participant type, and under each type the assignees attached to the revision. Construction reads
 * the display preference and collects the required and optional participant types from the
 * processes the revision is staged in. It then builds the model and queues a background load that
 * fills it. Edits are held locally: createParticipantNodes and removeParticipantNode change the
 * model and record pending work in addedParticipants and removedParticipants. createParticipants
 * and removeParticipants then each send their pending work to the data-management service in one
 * call and drop it. Loaded participants sit in a static array that every instance shares.
 */
package com.teamcenter.rac.common.participants;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentParticipant;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * The tree has three levels: the root, participant-type nodes that carry a TCComponentType, and
 * assignee nodes that carry a TCComponentParticipant plus their parent type's name.
 */
public class ParticipantsTree extends TCTree {
    private Registry reg;
    private DefaultMutableTreeNode rootNode;
    protected ParticipantsTreeNode resppartyNode;
    protected ParticipantsTreeNode reviewersNode;
    protected TCComponentItemRevision itemRev = null;
    protected Frame parent = null;
    public TCSession session;
    private DefaultTreeModel model;
    private DataManagementService dataMngmtnService = null;
    /**
     * Pending additions, keyed by getHashKey(typeName, getKey(assignee)); for type "T" and user
     * "u" in group "g" with role "r" the key is "T - u-g/r". Set to null once sent, and recreated
     * lazily by createParticipantNodes.
     */
    private Map addedParticipants = new HashMap();
    /**
     * Pending removals. removeParticipantNode adds only participants that are identical to entries
     * of itemRevParticipants. Set to null once sent and recreated lazily.
     */
    private ArrayList removedParticipants = new ArrayList();
    /**
     * Filled by setReqdOrOptional from the processes the revision is staged in. Type nodes for
     * these types get " *" appended to their labels.
     */
    Set<TCComponent> m_reqdParticipantTypes = new HashSet<TCComponent>();

    /**
     * Optional types from the same processes. Any type that is also required is removed from this
     * set.
     */
    Set<TCComponent> m_optionalParticipantTypes = new HashSet<TCComponent>();

    /**
     * True only when the revision's process stages yielded property rows. Only then does
     * getAssignableParticipants filter by the required and optional sets.
     */
    private boolean m_targetInProcess =    false;
    /**
     * After initializePreferences this is always either "allowable" or "assignable". It picks
     * which server list supplies the type nodes.
     */
    private String m_displayParticipants =    "allowable";
    private ImageIcon userIcon = null;
    private ImageIcon participantsNodeIcon = null;
    private ImageIcon resourcePoolIcon = null;
    private ImageIcon singleMemberNodeIcon = null;
    private ImageIcon multipleMemberNodeIcon = null;
    private TCComponentType[] assignableParticipantTypes = null;
    /**
     * Static, so every tree in the JVM reads and overwrites the same array. Each load and
     * setItemRevParticipants reassign it, and removeParticipantNode matches against it by
     * identity.
     */
    private static TCComponentParticipant[] itemRevParticipants = null;
    private static final Logger logger = Logger.getLogger(ParticipantsTree.class);


    public ParticipantsTree(TCSession session, Frame frame, TCComponentItemRevision itemRev)
    {
        this(session, frame, itemRev, false);
    }

    public ParticipantsTree(Frame frame, TCComponentItemRevision itemRev)
    {
        this(itemRev.getSession(), frame, itemRev);
    }

    /**
     * The order matters. session and itemRev must be set before setReqdOrOptional reads the
     * revision. The preference must be read before initializeTree, because the load it queues
     * branches on m_displayParticipants.
     */
    public ParticipantsTree(TCSession session, Frame frame, TCComponentItemRevision itemRev, boolean flag)
    {
        super(session);
        reg = Registry.getRegistry(this);
        this.session = session;
        this.itemRev = itemRev;
        parent = frame;
        dataMngmtnService = DataManagementService.getService(session);
        initializePreferences();
        setReqdOrOptional();
        initializeTree();
    }

    /**
     * Builds a tree with no owning frame, taking the session from the revision.
     */
    public ParticipantsTree(TCComponentItemRevision itemRev, boolean flag)
    {
        this(itemRev.getSession(), null, itemRev, flag);
    }

    public ParticipantsTree(TCComponentItemRevision itemRev)
    {
        this(itemRev.getSession(), null, itemRev, false);
    }

    /**
     * A failed preference read is only logged, so the default or a null from the service falls
     * through to the check below.
     */
    private void initializePreferences()
    {

        String displayPrefstring = null;
        try
        {
            if(session != null)
            {
                m_displayParticipants = session.getPreferenceService().getStringValue("WRKFLW_display_participants");
            }
        }
        catch(Exception e)
        {
            logger.warn("Exception while reading preference WRKFLW_display_participants", e);
        }

        // Any empty or unknown value falls back to "allowable". The comparison is case-sensitive,
        // so "Assignable" also becomes "allowable".
        if(m_displayParticipants == null || m_displayParticipants.length() == 0 ||
                (!m_displayParticipants.equals("allowable")) && (!m_displayParticipants.equals("assignable")))
        {
            m_displayParticipants = "allowable";
        }
    }

    /**
     * Failures anywhere in setup, including icon or string lookups, are shown to the user in a
     * message box rather than thrown from the constructor.
     */
    private void initializeTree()
    {
        try
        {
            // Registering with the shared tooltip manager lets Swing show tooltips for this
            // component.
            ToolTipManager.sharedInstance().registerComponent(this);
            userIcon = reg.getImageIcon("user.ICON");
            participantsNodeIcon = reg.getImageIcon("participantsNode.ICON");
            singleMemberNodeIcon = reg.getImageIcon("singleMemberNode.ICON");
            multipleMemberNodeIcon = reg.getImageIcon("multipleMemberNode.ICON");
            resourcePoolIcon = reg.getImageIcon("resourcePool.ICON");
            rootNode = new ParticipantsTreeNode(reg.getString("participantsTreeRootNodeName"), participantsNodeIcon);
            model = new DefaultTreeModel(rootNode);
            setModel(model);
            // Mode 1 is single-tree selection. The editing methods below each act on the one
            // selected node.
            getSelectionModel().setSelectionMode(1);
            // The default renderer draws text and selection state, then the node's own icon
            // replaces the default one when the node has one.
            setCellRenderer(new DefaultTreeCellRenderer()
            {

                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                        boolean expanded, boolean leaf, int row, boolean hasFocus)    {
                    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                    if(value instanceof ParticipantsTreeNode)
                    {
                        ImageIcon icon = ((ParticipantsTreeNode)value).getIcon();
                        if(icon != null) {
                            setIcon(icon);
                        }
                    }
                    return this;
                }
            }
);
            setRootVisible(true);
            // This only queues the load. The tree stays with the root alone until the queued
            // operation runs.
            loadParticipantsTree(itemRev);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Clearing and refilling happen inside an operation queued on the session, not on the calling
     * thread. A null revision is ignored and keeps the current tree. A missing session is taken
     * from the revision before queuing.
     */
    public void loadParticipantsTree(TCComponentItemRevision itemRev)        {
        if(itemRev == null) {
            return;
        }
        this.itemRev = itemRev;
        if((session == null) && (this.itemRev != null))
        {
            session = this.itemRev.getSession();
        }
        if(session != null)
        {
            session.queueOperation(new AbstractAIFOperation(r.getString("loadingParticipantsTree.MSG"))
            {

                public void executeOperation()
                    throws Exception
                {
                    if(ParticipantsTree.this.session != null) {
                        ParticipantsTree.this.loadParticipantsTree();
                    }
                }

            }
);
        }
    }
    /**
     * Boolean.valueOf gives true only for the text "true" in any case. A missing constant
     * therefore means a single assignee, and the type node gets the single-member icon.
     */
    public boolean participantTypeAllowsMultipleAssignees(String participantType)    {
        ICoreConstantService coreConstantService = OSGIUtil.getService(Activator.getDefault(), ICoreConstantService.class);
        boolean allowsMultipleAssignees = Boolean.valueOf(coreConstantService.getTypeConstant(participantType, "ParticipantAllowMultipleAssignee")).booleanValue();
        return allowsMultipleAssignees;
    }

    /**
     * Walks from the revision to its process stages, then to their parent processes, and unions
     * those processes' required and optional participant types. Any exception is posted to the
     * user and can leave the sets partly filled.
     */
    private void setReqdOrOptional()
    {
        try
        {
            List targetList = new ArrayList();
            targetList.add(itemRev);
            String otherPropertyList1[] = {
                "process_stage_list"
            };
            // Fetches process_stage_list for the revision in one bulk call before it is read just
            // below.
            TCComponentType.getTCPropertiesSet(targetList, otherPropertyList1);

            TCProperty processStageListProperties[][] = new TCProperty[0][];
            List processStageList = Arrays.asList(itemRev.getReferenceListProperty("process_stage_list"));
            String propertiesAttrNames[] = {
                "parent_process"
            };
            // The result has one row per stage and one column per requested property, here only
            // parent_process.
            processStageListProperties = TCComponentType.getTCPropertiesSet(processStageList, propertiesAttrNames);
            if(processStageListProperties != null && processStageListProperties.length != 0)
            {
                // A set, so several stages that share one parent process add that process once.
                Set setParentProcesses = new HashSet();
                TCProperty propertyRows[][] = processStageListProperties;
                int rowCount = propertyRows.length;
                for(int row = 0; row < rowCount; row++)
                {
                    TCProperty aTCProperties[] = propertyRows[row];
                    TCProperty rowProperties[] = aTCProperties;
                    int columnCount = aTCProperties.length;
                    for(int column = 0; column < columnCount; column++)
                    {
                        TCProperty aProp = rowProperties[column];
                        setParentProcesses.add((TCComponentProcess)aProp.getReferenceValue());
                    }

                }

                m_targetInProcess = true;
                ArrayList arrayListParentProcesses = new ArrayList(setParentProcesses);
                String otherPropertyList[] = {
                    "fnd0RequiredParticipants", "fnd0OptionalParticipants"
                };
                // Fetches both participant-list properties for every process in one bulk call
                // before the loop reads them.
                TCComponentType.getTCPropertiesSet(arrayListParentProcesses, otherPropertyList);
                TCComponentProcess tcProcess;
                for(Iterator processIterator = setParentProcesses.iterator(); processIterator.hasNext();)
                {
                    tcProcess = (TCComponentProcess)processIterator.next();
                    m_reqdParticipantTypes.addAll(Arrays.asList(tcProcess.getReferenceListProperty("fnd0RequiredParticipants")));
                    m_optionalParticipantTypes.addAll(Arrays.asList(tcProcess.getReferenceListProperty("fnd0OptionalParticipants")));
                    // Running this after each process keeps a type that any process requires out
                    // of the optional set. If A requires X and B lists X as optional, X is added
                    // and then removed again while handling B.
                    m_optionalParticipantTypes.removeAll(m_reqdParticipantTypes);
                }

            } else
            {
                m_targetInProcess = false;
            }
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Outside a process this returns the server's list as is. Otherwise it keeps only types found
     * in the required or optional sets: assignable {A,B,C} with required {A} and optional {C}
     * gives {A,C}. The result also replaces the field, so getAssignableParticipantTypes returns
     * the filtered array afterwards.
     */
    private TCComponentType[] getAssignableParticipants()
        throws Exception
    {
        if(!m_targetInProcess) {
            return assignableParticipantTypes;
        }
        Set setFilteredTypes = new HashSet(m_reqdParticipantTypes);
        setFilteredTypes.addAll(m_optionalParticipantTypes);
        List filteredParticipantTypes = new ArrayList(Arrays.asList(assignableParticipantTypes));
        filteredParticipantTypes.retainAll(setFilteredTypes);
        assignableParticipantTypes = (TCComponentType[])filteredParticipantTypes.toArray(new TCComponentType[filteredParticipantTypes.size()]);
        return assignableParticipantTypes;
    }

    /**
     * Runs on the session's operation queue. It rebuilds the type nodes in display-name order and
     * hangs each loaded participant under its type node. Errors are logged only, which can leave
     * the tree partly built.
     */
    private void loadParticipantsTree()
    {
        if(itemRev != null)
        {
            // Children are removed before the rebuild, and nodeStructureChanged tells views to
            // drop their old rows.
            rootNode.removeAllChildren();
            model.nodeStructureChanged(rootNode);
            try
            {
                itemRevParticipants = itemRev.getParticipants();
                itemRev.clearCache("assignable_participant_types");
                // Always fetched, because getAssignableParticipants filters this field in
                // "assignable" mode and the public getter returns it.
                assignableParticipantTypes = itemRev.getAssignableParticipantTypes();
                HashMap nodeMap = new HashMap();
                TCComponentType participantTypes[];
                if(m_displayParticipants.equals("assignable"))
                {
                    participantTypes = getAssignableParticipants();
                } else
                {
                    participantTypes = itemRev.getAllowedParticipantTypes();
                }
                // The TreeMap sorts type nodes by display name. Two types with the same display
                // name keep only the later one.
                SortedMap sortedTypes = new TreeMap();
                for(int i = 0; participantTypes != null && participantTypes.length > 0 && i < participantTypes.length; i++)
                {
                    String displayKey = participantTypes[i].toString();
                    String displayName = participantTypes[i].getDisplayTypeName();
                    // A type whose display name equals its internal name gets its label from the
                    // registry instead.
                    if(displayKey.equals(displayName))
                    {
                        displayName = reg.getString(displayKey);
                    }
                    sortedTypes.put(displayName, participantTypes[i]);
                }

                for(Iterator nameIterator = sortedTypes.keySet().iterator(); nameIterator.hasNext();)
                {
                    String displayName = (String)nameIterator.next();
                    TCComponentType aType = (TCComponentType)sortedTypes.get(displayName);
                    String aTypeKey = aType.toString();
                    ParticipantsTreeNode participantsTypeNode = null;
                    ImageIcon participantIcon = null;
                    participantIcon = multipleMemberNodeIcon;
                    if(participantTypeAllowsMultipleAssignees(aTypeKey))
                    {
                        participantIcon = multipleMemberNodeIcon;
                    } else
                    {
                        participantIcon = singleMemberNodeIcon;
                    }
                    // Required types are marked by appending " *" to the label, which also changes
                    // the label that sorting already used.
                    if(m_reqdParticipantTypes.contains(aType))
                    {
                        displayName = (new StringBuilder(String.valueOf(displayName))).append(" *").toString();
                    }
                    participantsTypeNode = new ParticipantsTreeNode(displayName, participantIcon);
                    participantsTypeNode.setSession(session);
                    participantsTypeNode.setParticipantType(aType);
                    model.insertNodeInto(participantsTypeNode, rootNode, rootNode.getChildCount());
                    // Type nodes are indexed by the type's toString. Participants are matched
                    // below by getTypeComponent().getTypeName(), so the two strings must agree for
                    // an assignee to appear.
                    nodeMap.put(aTypeKey, participantsTypeNode);
                }

                // A null participant array counts as zero participants.
                int partLength = itemRevParticipants != null ? itemRevParticipants.length : 0;
                for(int i = 0; i < partLength; i++)
                {
                    TCComponent assignee = itemRevParticipants[i].getAssignee();
                    ImageIcon res = null;
                    if(assignee instanceof TCComponentGroupMember)
                    {
                        res = userIcon;
                    } else
                    if(assignee instanceof TCComponentResourcePool)
                    {
                        res = resourcePoolIcon;
                    }
                    String parentName = itemRevParticipants[i].getTypeComponent().getTypeName();
                    ParticipantsTreeNode aNode = new ParticipantsTreeNode(getKey(itemRevParticipants[i].getAssignee()), res);
                    aNode.setSession(session);
                    aNode.setParticipant(itemRevParticipants[i]);
                    aNode.setParentName(parentName);
                    // A participant whose type has no node, for example a type filtered out in
                    // "assignable" mode, is not added to the tree.
                    ParticipantsTreeNode parentNode = (ParticipantsTreeNode)nodeMap.get(parentName);
                    if(parentNode != null)
                    {
                        int childCount = parentNode.getChildCount();
                        if(childCount == 0)
                        {
                            model.insertNodeInto(aNode, parentNode, 0);
                        } else
                        {
                            String aname = aNode.toString();
                            ParticipantsTreeNode compareNode = null;
                            int index = childCount;
                            // Inserts before the first child whose label sorts after the new one,
                            // ignoring case. With children "b" and "d", a new "C" goes at index 1.
                            // If none sorts after it, it is appended.
                            for(int j = 0; j < childCount; j++)
                            {
                                if(aname.compareToIgnoreCase(parentNode.getChildAt(j).toString()) < 0)
                                {index = j;
                                break;
                                }
                            }

                            model.insertNodeInto(aNode, parentNode, index);
                        }
                    }
                }

            }
            catch(Exception e)
            {
                logger.error("Exception", e);
            }
        }
    }

    /**
     * Adds one assignee node per component under the selected type, or under the parent type when
     * an assignee node is selected. Each new participant is recorded as pending in
     * addedParticipants. Nothing reaches the server until createParticipants runs.
     */
    public void createParticipantNodes(TCComponent components[])
    {
        ParticipantsTreeNode selectedNode = (ParticipantsTreeNode)getSelectedNode();
        if(selectedNode == null)
        {
            return;
        }
        TCComponentType selectedType = selectedNode.getParticipantType();
        // Assignee nodes carry no participant type, so the parent type node is used instead.
        if(selectedType == null)
        {
            selectedNode = (ParticipantsTreeNode)selectedNode.getParent();
            selectedType = selectedNode.getParticipantType();
        }
        String selectedTypeName = selectedType.toString();
        if(addedParticipants == null) {
            addedParticipants = new HashMap();
        }
        for(int i = 0; i < components.length; i++)
        {
            ImageIcon img = null;
            if(components[i] instanceof TCComponentGroupMember)
            {
                img = userIcon;
            } else
            if(components[i] instanceof TCComponentResourcePool)
            {
                img = resourcePoolIcon;
            }
            // The participant is built only on the client, holding the assignee and the type's
            // name.
            TCComponentParticipant aParticipant = new TCComponentParticipant();
            aParticipant.setAssignee(components[i]);
            aParticipant.setParticipantType(selectedTypeName);
            ParticipantsTreeNode aNode = new ParticipantsTreeNode(getKey(components[i]), img);
            aNode.setSession(session);
            aNode.setParticipant(aParticipant);
            aNode.setParentName(selectedTypeName);
            int childCount = selectedNode.getChildCount();
            if(childCount == 0)
            {
                model.insertNodeInto(aNode, selectedNode, 0);
            } else
            {
                String aname = aNode.toString();
                ParticipantsTreeNode compareNode = null;
                int index = childCount;
                boolean duplicate = false;
                for(int j = 0; j < childCount; j++)
                {
                    String compareName = selectedNode.getChildAt(j).toString();
                    int result = aname.compareToIgnoreCase(compareName);
                    // A label equal to an existing child, ignoring case, skips only the tree
                    // insert. The pending entry below is still written, and an equal key replaces
                    // the earlier one.
                    if(result == 0)
                    {
                        duplicate = true;
                        break;
                    }
                    // Same ordered insert as the load: the first child that sorts after the new
                    // label gives the index.
                    if(aname.compareToIgnoreCase(compareName) < 0)
                    {
                        index = j;
                        break;
                    }
                }

                if(!duplicate) {
                    model.insertNodeInto(aNode, selectedNode, index);
                }
            }
            String aKey = getHashKey(selectedTypeName, getKey(components[i]));
            addedParticipants.put(aKey, aParticipant);
        }

        // Expands the type node so the new assignees are visible.
        expandPath(selectedNode.getTreePath());
    }

    /**
     * Returns the pending-map style keys of every assignee under the selected type, using the
     * parent type when an assignee node is selected. Returns null when nothing is selected.
     */
    public ArrayList getSelectedNodeChildNodeKeys()
    {
        ParticipantsTreeNode selectedNode = (ParticipantsTreeNode)getSelectedNode();
        if(selectedNode == null) {
            return null;
        }
        TCComponentType selectedType = selectedNode.getParticipantType();
        if(selectedType == null)
        {
            selectedNode = (ParticipantsTreeNode)selectedNode.getParent();
            selectedType = selectedNode.getParticipantType();
        }
        ParticipantsTreeNode childNodes[] = null;
        if(selectedNode != null) {
            childNodes = (ParticipantsTreeNode[])selectedNode.getChildNodes();
        }
        ArrayList hashKeys = new ArrayList();
        if(childNodes != null && selectedNode.getParticipantType() != null)
        {
            for(int i = 0; i < childNodes.length; i++)
            {
                TCComponentParticipant aParticipant = childNodes[i].getParticipant();
                String aKey = null;
                try
                {
                    // If building the key fails, the error is logged and a null key is still added
                    // to the list.
                    aKey = getHashKey(childNodes[i].getParentName(), getKey(aParticipant.getAssignee()));
                }
                catch(TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
                hashKeys.add(aKey);
            }

            return hashKeys;
        } else
        {
            return null;
        }
    }

    /**
     * Sends every pending addition for this revision in one addParticipants request. Up to five
     * partial errors are shown in a modal box. TCException is only logged.
     */
    public void createParticipants()
    {
        if(addedParticipants == null  || addedParticipants.values().size() == 0) {
            return;
        }
        TCComponentParticipant newParticipants[] = (TCComponentParticipant[])addedParticipants.values().toArray(new TCComponentParticipant[addedParticipants.size()]);
        try{
        DataManagement.AddParticipantInfo addParticipantInfo  = new DataManagement.AddParticipantInfo();
         addParticipantInfo.participantInfo = new DataManagement.ParticipantInfo[newParticipants.length] ;
        DataManagement.AddParticipantInfo[] addParticipantInfoList = new DataManagement.AddParticipantInfo[1];
        for(int j = 0; j < newParticipants.length ; j++)
        {
        DataManagement.ParticipantInfo participantInfo = new DataManagement.ParticipantInfo();
        participantInfo.assignee = newParticipants[j].getAssignee();
        // The client id is the revision uid followed by the index; uid "abc" and j = 2 give
        // "abc2".
        participantInfo.clientId = itemRev.getUid() + j;
        participantInfo.participantType = newParticipants[j].getParticipantType();
        addParticipantInfo.participantInfo[j] = participantInfo;
        }
        // The pending map is cleared before the request, so additions that fail on the server are
        // not kept for a retry.
        addedParticipants = null;
        addParticipantInfo.itemRev = itemRev;
        addParticipantInfoList[0]= addParticipantInfo;
        ServiceData serviceData = dataMngmtnService.addParticipants(addParticipantInfoList).serviceData;
        if(serviceData.sizeOfPartialErrors() >   0)
        {
        String title = reg.getString("addParticipantsError.TITLE");
        // At most five partial errors are reported. With 7 errors, errCount is 5, the headline
        // comes from error index 4, and the detail joins every message of errors 0 to 4, one per
        // line.
        int errCount = 5;
        String causeMsg = "";
        String mainMsg = null;
        if(serviceData.sizeOfPartialErrors() > 5) {
            errCount = 5;
        } else {
            errCount = serviceData.sizeOfPartialErrors();
        }
        mainMsg = serviceData.getPartialError(errCount - 1).getMessages()[0];
        for(int k = 0; k < errCount; k++)
        {
            String errMsgs[] = serviceData.getPartialError(k).getMessages();
            for(int j = 0; errMsgs != null && j < errMsgs.length; j++) {
                causeMsg = (new StringBuilder(String.valueOf(causeMsg))).append(errMsgs[j]).append("\n").toString();
            }

        }

        // The modal box blocks the caller until the user closes it.
        MessageBox mb = new MessageBox(mainMsg, causeMsg, title, 1);
        mb.setModal(true);
        mb.setVisible(true);
        }
        return;
            }
        catch(TCException e)
        {
            logger.error("Exception", e);
        }
    }


    /**
     * Removes the selected assignee node from the model. A participant loaded from the revision is
     * queued for server removal. A participant added in this session only loses its pending entry.
     */
    public void removeParticipantNode()
    {
        ParticipantsTreeNode selectedNode = (ParticipantsTreeNode)getSelectedNode();
        TCComponentParticipant selectedParticipant = selectedNode.getParticipant();
        if(removedParticipants == null) {
            removedParticipants = new ArrayList();
        }
        // Identity comparison: only the very objects loaded into itemRevParticipants are queued.
        // Client-built participants never match.
        for(int i = 0; i < itemRevParticipants.length; i++) {
            if(selectedParticipant == itemRevParticipants[i]) {
                removedParticipants.add(selectedParticipant);
            }
        }

        String aKey = null;
        try
        {
            aKey = getHashKey(selectedNode.getParentName(), getKey(selectedParticipant.getAssignee()));
        }
        catch(TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        // Dropping the pending addition keeps createParticipants from sending an assignee that was
        // added and then removed in the same session.
        if(addedParticipants != null && addedParticipants.get(aKey) != null)
        {
            addedParticipants.remove(aKey);
        }
        model.removeNodeFromParent(selectedNode);
    }

    /**
     * Sends all queued removals for this revision in one removeParticipants request. Errors are
     * reported the same way as in createParticipants.
     */
    public void removeParticipants()
    {
        if(removedParticipants == null || removedParticipants.size() == 0) {
            return;
        }
        try
        {
            TCComponentParticipant deleteParticipants[] = (TCComponentParticipant[])removedParticipants.toArray(new TCComponentParticipant[removedParticipants.size()]);

            DataManagement.Participants parts[] = new DataManagement.Participants[1];
           DataManagement.Participants parts1    = new DataManagement.Participants();
            parts1.itemRev = itemRev;
            parts1.participant = deleteParticipants;
            // Cleared before the request, so removals that fail are not kept for a retry.
            removedParticipants = null;
            parts[0]    = parts1;
            ServiceData serviceData = dataMngmtnService.removeParticipants(parts);
            if(serviceData.sizeOfPartialErrors() > 0)
            {
                String title = reg.getString("removeParticipantsError.TITLE");
                int errCount = 5;
                String causeMsg = "";
                String mainMsg = null;
                if(serviceData.sizeOfPartialErrors() > 5) {
                    errCount = 5;
                } else {
                    errCount = serviceData.sizeOfPartialErrors();
                }
                mainMsg = serviceData.getPartialError(errCount - 1).getMessages()[0];
                for(int i = 0; i < errCount; i++)
                {
                    String errMsgs[] = serviceData.getPartialError(i).getMessages();
                    for(int j = 0; errMsgs != null && j < errMsgs.length; j++) {
                        causeMsg = (new StringBuilder(String.valueOf(causeMsg))).append(errMsgs[j]).append("\n").toString();
                    }

                }

                MessageBox mb = new MessageBox(mainMsg, causeMsg, title, 1);
                mb.setModal(true);
                mb.setVisible(true);
            }
        }
        catch(Exception e)
        {
            logger.error("Exception", e);
        }
    }

    public String getKey(TCComponent target)
    {
        String key = null;
        try
        {
            if(target instanceof TCComponentGroupMember)
            {
                String strGroup = ((TCComponentGroupMember)target).getGroup().toString();
                String strRole = ((TCComponentGroupMember)target).getRole().toString();
                String strUser = ((TCComponentGroupMember)target).getUser().toString();
                key = (new StringBuilder(String.valueOf(strUser))).append("-").append(strGroup).append("/").append(strRole).toString();
            } else
            if(target instanceof TCComponentResourcePool)
            {
                TCComponentResourcePool aPool = (TCComponentResourcePool)target;
                TCComponentGroup aGroup = aPool.getGroup();
                TCComponentRole aRole = aPool.getRole();
                if(aRole != null)
                {
                    String groupStr = null;
                    String roleStr = null;
                    if(aGroup == null) {
                        groupStr = "*";
                    } else {
                        groupStr = aGroup.toString();
                    }
                    roleStr = aRole.toString();
                    key = (new StringBuilder("-")).append(groupStr).append("/").append(roleStr).toString();
                }
                if(aRole == null)
                {
                    String groupStr = aGroup.toString();
                    key = (new StringBuilder("-")).append(groupStr).append("/").append("*").toString();
                }
                // The prefix tells an all-member pool ("ALL") apart from any other pool ("*").
                if(aPool.isAllMemberResPool()) {
                    key = (new StringBuilder("ALL")).append(key).toString();
                } else {
                    key = (new StringBuilder("*")).append(key).toString();
                }
            }
        }
        catch(TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return key;
    }

    /**
     * Joins the type and assignee keys with " - ": "T" and "u-g/r" give "T - u-g/r". A null part
     * appears as "null" because of String.valueOf.
     */
    public String getHashKey(String typeKey, String assigneeKey)
    {
        return (new StringBuilder(String.valueOf(typeKey))).append(" - ").append(assigneeKey).toString();
    }

    /**
     * Unlike the methods above, this does not step up to the parent, so it returns whatever type
     * the selected node itself carries.
     */
    public TCComponentType getSelectedNodeType()
    {
        ParticipantsTreeNode selectedNode = (ParticipantsTreeNode)getSelectedNode();
        if(selectedNode == null) {
            return null;
        }
        TCComponentType selectedType = selectedNode.getParticipantType();
        return selectedType;
    }

    public TCComponentType[] getAssignableParticipantTypes()
    {
        return assignableParticipantTypes;
    }

    /**
     * Returns the live pending map, not a copy. It is null after createParticipants has run until
     * the next node is added.
     */
    public Map getAddedParticipants()
    {
        return addedParticipants;
    }

    /**
     * Drops pending additions and removals but leaves the tree nodes as they are; a reload
     * restores the server view.
     */
    public void revertParticipantChanges()
    {
        if(addedParticipants != null) {
            addedParticipants.clear();
        }
        if(removedParticipants != null) {
            removedParticipants.clear();
        }
    }





    /**
     * Refreshes the shared static array from the revision. If the read fails, the error is logged
     * and the old array stays.
     */
    public void setItemRevParticipants() {
        try {
            TCComponentParticipant newParticipantsPlaceholder[] = itemRev.getParticipants();
            setItemRevParticipants(newParticipantsPlaceholder);
        }
        catch (TCException e) {

            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Static, so the new array replaces the one seen by every ParticipantsTree instance.
     */
    private static void setItemRevParticipants(TCComponentParticipant participants[])
    {
        itemRevParticipants = participants;
    }




}
