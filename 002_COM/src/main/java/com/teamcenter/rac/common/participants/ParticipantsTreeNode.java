/*
 * Holds one entry of a participants tree: a TCTreeNode carrying an icon, an optional parent label,
 * visible and enabled flags for add, remove and modify actions, and the participant or participant
 * type the entry stands for. Whenever the participant or its type is set,
 * setParticipantEligibility reads the type's Fnd0ParticipantEligibility constant and resolves it
 * through the session into a group and a role, which callers read back as filters. The session
 * must therefore be set before either setter whenever the constant names a concrete group or role,
 * because both lookups go through it.
 */
package com.teamcenter.rac.common.participants;

import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentParticipant;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.OSGIUtil;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class ParticipantsTreeNode extends TCTreeNode
{
    /**
     * Optional prefix for getNodeFullName; while it is null the node's own text is used alone.
     */
    private String parentName = null;
    private TCSession session=null;
    private ImageIcon nodeIcon = null;
    private TCComponentType participantType=null ;
    protected boolean bAddVisible			= false;
    protected boolean bRemoveVisible			= false;
    protected boolean bModifyVisible			= false;
    protected boolean bAddEnabled			= false;
    protected boolean bRemoveEnabled			= false;
    protected boolean bModifyEnabled			= false;
    private TCComponentParticipant participant = null;
    private TCComponentGroup profileGroup = null;
    private TCComponentRole profileRole = null;
    /**
     * Set to true only when the eligibility group ends in "++"; nothing in this class sets it back
     * to false, so it stays true for later lookups.
     */
    private boolean allowSubGroup = false ;

    public ParticipantsTreeNode(Object userObject)
    {
        this(userObject, true, null);
    }

    public ParticipantsTreeNode(Object userObject, ImageIcon icon)
    {
        this(userObject, true, icon);
    }

    /**
     * Both shorter constructors delegate here with allowsChildren true, so only this form can
     * build a node that refuses children.
     */
    public ParticipantsTreeNode(Object userObject, boolean allowsChildren, ImageIcon icon)
    {
        super(userObject, Boolean.valueOf(allowsChildren));
        nodeIcon = icon;
    }

    public ImageIcon getIcon()
    {
        return nodeIcon;
    }

    public void setIcon(ImageIcon icon)
    {
        nodeIcon = icon;
    }

    public void setParentName(String name)
    {
        parentName = name;
    }

    public String getParentName()
    {
        return parentName;
    }

    /**
     * Example: parent "Reviewers" and node text "Approver" give "Reviewers - Approver".
     */
    public String getNodeFullName()
    {
        String name = "";
        if (parentName != null)
            name = parentName + " - " + toString();
        else
            name = toString();
        return name;
    }

    /**
     * Setting the type re-runs the eligibility lookup, and a type set here takes precedence over
     * the participant's own type.
     */
    public void setParticipantType(TCComponentType type)
    {
       participantType = type;
       setParticipantEligibility() ;
    }

    public void setSession(TCSession session)
    {
        this.session = session ;
    }

    public TCComponentType getParticipantType()
    {
       return participantType ;
    }
    
    /**
     * The flags map by position: the first pair sets the add flags, the second pair the remove
     * flags and the third pair the modify flags.
     */
    public void setValidActions(boolean isVisibleAction, boolean isEnabledAction, boolean isVisibleReplace, boolean isEnabledReplace, boolean isVisibleDel, boolean isEnabledDel)
    {
        bAddVisible = isVisibleAction;
        bAddEnabled = isEnabledAction;
        bRemoveVisible = isVisibleReplace;
        bRemoveEnabled = isEnabledReplace;
        bModifyVisible = isVisibleDel;
        bModifyEnabled = isEnabledDel;
    }

    public void setParticipant(TCComponentParticipant tccpart)
    {
        participant = tccpart ;
        setParticipantEligibility() ;
    }

    public TCComponentParticipant getParticipant()
    {
        return participant ;
    }

    /**
     * The type name comes first from participantType, then from the participant's own type string,
     * and last from its type component; if none is found, group, role and sub-group flag keep
     * their earlier values.
     */
    public void setParticipantEligibility()
    {
        String typeName =null ;

        if( participantType != null )
        {
            typeName = participantType.toString() ;
        }
        else if( participant != null )
        {
            typeName = participant.getParticipantType() ;

            if( typeName == null )
            {
                TCComponentType comptype = participant.getTypeComponent();

                typeName = ( comptype != null ) ? comptype.toString() : null ;
            }
        }

        if( typeName != null )
        {
            // The constant is looked up per type name through the kernel plugin's core constant
            // service; a null or empty value also leaves group, role and sub-group flag unchanged.
            ICoreConstantService contService = OSGIUtil.getService(KernelPlugin.getDefault(), ICoreConstantService.class);
            String typeConstant = contService.getTypeConstant(typeName.toString(), "Fnd0ParticipantEligibility");
            if( (typeConstant != null) && !typeConstant.equals( "" ) )
            {
                // value format is "<group>::<role>", a group ending in "++" also accepts its sub groups
                String[] constantValues = typeConstant.split( "::", 2 ) ;
                // Example: "Engineering::Designer" splits into group "Engineering" and role
                // "Designer"; "Engineering" alone yields one part, so roleName stays null.
                String groupName = constantValues[0] ;
                String roleName = null ;

                if ( constantValues.length > 1 )
                {
                    roleName = constantValues[1] ;
                }

                // Both parts wildcard (a missing role counts as wildcard) or both parts empty leave
                // nothing to filter, so this is logged as a bad constant and nothing is resolved.
                if( ( groupName.equals( "*" ) && ( roleName == null || roleName.equals( "*" ) ) ) || ( groupName.equals( "" ) && "".equals( roleName ) )  )
                {
                        Logger.getLogger(ParticipantsTreeNode.class).error("Error while defining the Type Constant value for Fnd0ParticipantEligibility");
                        return;
                }

                try
                {
                    // A group of "*" or "" means any group, so no group is looked up and
                    // profileGroup keeps its earlier value.
                    if( !groupName.equals( "*" ) && !groupName.equals( "" ) )
	                {
                        if ( groupName.endsWith( "++" ) )
                        {
                            this.allowSubGroup = true;
                            // Example: "Engineering++" is looked up as group "Engineering" with
                            // sub groups allowed; replace drops every "++" in the name, not only
                            // the trailing one.
                            String groupNameWithoutPlusPlus = groupName.replace( "++", "" );
                            profileGroup = ((TCComponentGroupType)session.getTypeComponent("Group")).find(groupNameWithoutPlusPlus);
                        }
                        else
                        {
                            profileGroup = ((TCComponentGroupType)session.getTypeComponent("Group")).find(groupName);
                        }
                    }

                    // A null, "*" or empty role means any role; for example "*::Designer" resolves
                    // only the role.
                    if( roleName != null && !roleName.equals( "*" ) && !roleName.equals( "" ) )
                    {
                       profileRole = ((TCComponentRoleType)session.getTypeComponent("Role")).find(roleName);
                    }
                }
                catch( TCException ex )
                {
                   // A failed lookup is only logged; a group resolved before the role lookup
                   // failed stays set.
                   Logger.getLogger(ParticipantsTreeNode.class).error( ex.getLocalizedMessage(), ex);
                }
            }
        }
    }

    /**
     * @return the profileGroup
     */
    public TCComponentGroup getProfileGroupToFilter()
    {
        return profileGroup;
    }

    /**
     * @return the profileRole
     */
    public TCComponentRole getProfileRoleToFilter()
    {
        return profileRole;
    }

    /**
     * @return the allowSubGroup
     */
    public boolean isAllowSubGroup()
    {
        return allowSubGroup;
    }
}
