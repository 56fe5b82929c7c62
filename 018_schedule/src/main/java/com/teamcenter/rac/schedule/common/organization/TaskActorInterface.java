/*
 * Contract for a node of the task-actor tree of roles, groups, users, group members and teams: it
 * links parent and children, reports its kind through boolean flags, resolves itself to a server
 * component with find, and orders nodes through compareTo.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Set;

import org.eclipse.swt.graphics.Image;

public interface TaskActorInterface extends Comparable{

    public boolean isChildrenFetched();

    public void setChildrenFetched(boolean childrenFetched);

    public TaskActorInterface getParent();

    public void setParent(TaskActorInterface parent);

    public Set<TaskActorInterface> getChildrens();

    public TCComponentType getType();

    public String getDisplayName();

    public String getInternalName();

    public String toString();

    public TCComponent find();

    public void addChild(TaskActorInterface child);

    public TCSession getTcSession();
    
    public boolean isRole();

    public boolean isGroup();

    public boolean isUser();

    public boolean isDiscipline();

    public boolean isGroupMember();
    
    /**
     * True for the node at the top of the tree.
     */
    public boolean isRoot();

    public Image getImage();

    public int compareTo(Object obj);
}
