/*
 * Holds the display text for one row of the filtering table, built from a placeholder assignment
 * tree node. The row carries a discipline name and resource pool text taken from the node, plus
 * qualification and level names that start empty and are filled in through the setters. The node
 * itself is kept, so the row can be traced back to its assignment.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourcePool;

public class FilteringTableModel {

    private String          disciplineName      ;
    private String          groupRoleName       ;
    private String          QualificationName   ;
    private String          levelName           ;
    private PlaceHolderAssignmentTreeModel assignmentSel   ;


    public FilteringTableModel(PlaceHolderAssignmentTreeModel sel) {
        setAssignmentSel(sel);
        TCComponent resource = sel.getResource();
        TCComponent resourcePool = sel.getResourcePool();
        String disciplineName = "";
        String groupRoleName = "";
        // A discipline resource supplies its text through toString, while a resource pool resource
        // supplies the node's placeholder string.
        if (resource instanceof TCComponentDiscipline ) {
            disciplineName = resource.toString();
        } 
        if (resource instanceof TCComponentResourcePool ) {
            groupRoleName = sel.getPlaceHolderString((TCComponentResourcePool)resource);
        }
        // When the node also has a resource pool, its placeholder string replaces any group role
        // text taken from the resource, so the pool's text is the one shown.
        if (resourcePool != null && resourcePool instanceof TCComponentResourcePool) {
            groupRoleName = sel.getPlaceHolderString((TCComponentResourcePool)resourcePool);
        }
        setDisciplineName(disciplineName);
        setGroupRoleName(groupRoleName);
        // Qualification and level start as empty strings rather than null, so the cell label
        // provider's length check sees empty text and adds no button for them.
        setQualificationName("");
        setLevelName("");
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public void setDisciplineName(String disciplineName) {
        this.disciplineName = disciplineName;
    }

    public String getGroupRoleName() {
        return groupRoleName;
    }

    public void setGroupRoleName(String groupRoleName) {
        this.groupRoleName = groupRoleName;
    }

    public String getQualificationName() {
        return QualificationName;
    }

    public void setQualificationName(String qualificationName) {
        QualificationName = qualificationName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public PlaceHolderAssignmentTreeModel getAssignmentSel() {
        return assignmentSel;
    }

    public void setAssignmentSel(PlaceHolderAssignmentTreeModel assignmentSel) {
        this.assignmentSel = assignmentSel;
    }

}
