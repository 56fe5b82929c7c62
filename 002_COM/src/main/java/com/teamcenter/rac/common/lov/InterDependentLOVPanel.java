/*
 * Builds a step-by-step wizard for picking values from a list of values (LOV) whose entries depend
 * on one another, with one step panel for each property passed to the constructor. Single-valued
 * properties get a panel with one list. Array properties get a panel with an available list and a
 * selected list, and rows move between them by button or double-click. Each panel asks the LOV
 * component for values constrained by the previous step's choice through searchFlatList, turns the
 * returned ListOfValuesInfo arrays into LOVValueObject rows with getLOVValueObjects, and rebuilds
 * its Swing list on the event thread in updateList. A change of choice can clear later steps, or
 * refill the next or previous step through the coordinated or parent LOV queries, and
 * performAction sends each step's chosen values and descriptions back through fireInputEvent.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.common.FindingPanel;
import com.teamcenter.rac.aif.common.InterfaceFinding;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.list.iList;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

@Deprecated
public class InterDependentLOVPanel extends StepPanelManager
{
    /**
     * Step for a property edited through one iList. Its selection listener clears later steps and,
     * for coordinated LOVs, refills the next step. It also listens to its own "List Updated"
     * property change, so the find-as-you-type match list is rebuilt each time updateList finishes
     * filling the rows.
     */
    protected class PropertyStepPanel extends PropertyIStepPanel
        implements PropertyChangeListener
    {

        /**
         * Returns the selected LOVValueObject rows themselves, not their raw values, in list
         * order; an empty list when nothing is selected. performAction sends this list as the new
         * content of the main property.
         */
        public List getSelectedValues()
        {
            List v = new ArrayList();
            Iterator iterator = getSelectedLOVObjects().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                LOVValueObject obj = (LOVValueObject)iterator.next();
                v.add(obj);
            } while(true);
            return v;
        }

        /**
         * Builds a value object whose value and display value are the selected row's description
         * and display description, keeping the row's info. This gives the description property
         * input in the same shape as the main property. It needs a selected row, because obj is
         * dereferenced without a null check.
         */
        public Object getSelectedDescription()
        {
            LOVValueObject obj = getSelectedLOVObject();
            return new LOVValueObject(obj.getInfo(), obj.getDescription(), obj.getDispDescription(), (String)obj.getDescription(), (String)obj.getDispDescription());
        }

        /**
         * Same conversion as getSelectedDescription applied to every selected row, so the result
         * has one entry per selected row in the same order. performAction sends this list to the
         * description property.
         */
        public List getSelectedDescriptions()
        {
            List v = new ArrayList();
            Iterator iterator = getSelectedLOVObjects().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                LOVValueObject obj = (LOVValueObject)iterator.next();
                v.add(new LOVValueObject(obj.getInfo(), obj.getDescription(), obj.getDispDescription(), (String)obj.getDescription(), (String)obj.getDispDescription()));
            } while(true);
            return v;
        }

        /**
         * A value is demanded when the constructor's isRequired flag or the property's own
         * required flag is set; the step is then ready only with a selection. Example: isRequired
         * false, property required, nothing selected gives false. Properties of other types, such
         * as query clauses, are always ready.
         */
        public boolean isReady()
        {
            if(getDependentProperty() instanceof TCProperty)
            {
                boolean p_isRequired = ((TCProperty)getDependentProperty()).isRequired();
                if(isRequired || p_isRequired)
                {
                    if(valueList.isSelectionEmpty())
                        return false;
                    else
                        return true;
                }
            }
            if(getDependentProperty() instanceof TCPropertyDescriptor)
            {
                boolean p_isRequired = ((TCPropertyDescriptor)getDependentProperty()).isRequired();
                if(isRequired || p_isRequired)
                {
                    if(valueList.isSelectionEmpty())
                        return false;
                    else
                        return true;
                }
            }
            return true;
        }

        /**
         * Adds the description property's label to the step title, giving for example "A / B" when
         * a step for A carries description property B.
         */
        public String toString()
        {
            String str = super.toString();
            if(descriptionProperty != null)
            {
                String strDescription = dependentObjectDisplayString(descriptionProperty);
                str = (new StringBuilder(String.valueOf(str))).append(" / ").append(strDescription).toString();
            }
            return str;
        }

        /**
         * Decides whether freshly searched infos must replace the list. It returns true when there
         * is no cached result, the new result is null, the cache is shorter, or a new info has no
         * owning LOV or one not found among the cached infos. Example: cached owners L1, L2 and
         * new owner L2 give false and the list is kept; new owner L3 gives true. Only the owning
         * LOVs are compared, so new values from the same LOVs count as unchanged.
         */
        private boolean resultsChanged(ListOfValuesInfo info[])
        {
            boolean changed = true;
            if(previousResults == null || info == null || previousResults.length < info.length)
                return changed;
            changed = false;
            for(int i = 0; i < info.length; i++)
            {
                TCComponentListOfValues lov = info[i].askOwningLOV();
                if(lov == null)
                    return true;
                int found = 0;
                int j = 0;
                // Linear scan for a cached info with the same owning LOV; j reaching the cache
                // length means no match.
                do
                {
                    if(j >= previousResults.length)
                        break;
                    TCComponentListOfValues prevLov = previousResults[j].askOwningLOV();
                    if(lov.equals(prevLov))
                        break;
                    j++;
                } while(true);
                if(j >= previousResults.length)
                    return true;
            }

            return changed;
        }

        /**
         * Exposes the list's selection model so the outer panel can listen to the last step's
         * choice.
         */
        public ListSelectionModel getSelectionModel()
        {
            return valueList.getSelectionModel();
        }

        public Object getDependentProperty()
        {
            return dependentProperty;
        }

        /**
         * Cached result used by resultsChanged to skip needless reloads.
         */
        public ListOfValuesInfo[] getPreviousResults()
        {
            return previousResults;
        }

        /**
         * Called by a neighbouring step after it pushed rows into this panel, so this panel's next
         * resultsChanged compares against what is really shown.
         */
        public void setPreviousResults(ListOfValuesInfo previousResults[])
        {
            this.previousResults = previousResults;
        }

        /**
         * Rebuilds the shared FindingList from rows matching the last find text, trying the
         * rendered label first and then the raw value string. The list is emptied before the early
         * return, so stale matches do not survive when no find text is set. The continue stops a
         * row that matches both ways from being added twice.
         */
        public void propertyChange(PropertyChangeEvent e)
        {
            results.clear();
            String action = e.getPropertyName();
            if(findingTxt == null || findingTxt.length() == 0)
                return;
            if(action.equals("List Updated"))
            {
                DefaultListModel listmodel = (DefaultListModel)valueList.getModel();
                DefaultListCellRenderer lrenderer = (DefaultListCellRenderer)valueList.getCellRenderer();
                WildcardStringMatcher matcher = new WildcardStringMatcher(findingTxt);
                Object selObj = valueList.getSelectedValue();
                // Stays -1 unless the currently selected row is among the matches; its position in
                // results then becomes the finder's starting point.
                int current = -1;
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("finding(): selObj=")).append(selObj != null ? selObj.toString() : "null").toString());
                int count = listmodel.getSize();
                if(count > 0)
                {
                    for(int n = 0; n < count; n++)
                    {
                        Object obj = listmodel.get(n);
                        // Rendering without selection or focus yields the label the user sees,
                        // which for a non-icon value is its toString, including any description
                        // suffix.
                        JLabel renderer = (JLabel)lrenderer.getListCellRendererComponent(valueList, obj, n, false, false);
                        String listLovVal = renderer.getText();
                        String valString = ((LOVValueObject)obj).valueString();
                        if(listLovVal != null && matcher.match(listLovVal))
                        {
                            results.addElement(obj);
                            // Only the first occurrence of the selected row is recorded; later
                            // equal rows are still added as matches.
                            if(current == -1 && selObj != null && obj.equals(selObj))
                                current = results.size() - 1;
                            continue;
                        }
                        if(valString != null && matcher.match(valString))
                        {
                            results.addElement(obj);
                            if(current == -1 && selObj != null && obj.equals(selObj))
                                current = results.size() - 1;
                        }
                    }

                }
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("finding(): current=")).append(Integer.toString(current)).toString());
                if(current >= 0)
                    results.setCurrentIndex(current);
            }
        }

        /**
         * Fired after each list refill; updateList registers this panel as listener, so this
         * reaches propertyChange and reruns the find filter against the new rows.
         */
        public void fireChange()
        {
            firePropertyChange("List Updated", null, null);
        }

        /**
         * LOV component every query of this step goes to; the same object the outer panel holds.
         */
        protected TCComponentListOfValues lovComp;

        /**
         * May be a TCProperty, TCQueryClause or TCPropertyDescriptor; the name, target component
         * and label helpers branch on these three types.
         */
        protected Object dependentProperty;

        /**
         * Set by the outer constructor when the next property is a description attachment; a
         * non-null value turns on description display for rows and a second fireInputEvent.
         */
        protected Object descriptionProperty;

        protected iList valueList;

        /**
         * Previous step's row that this step last loaded for; loadingData skips the query when the
         * previous step still shows the same value.
         */
        protected LOVValueObject previousStepSelection;

        /**
         * Last own selection pushed down to the next step; compared by value so the same choice is
         * not pushed twice.
         */
        protected LOVValueObject previousSelection;

        /**
         * Set while rows or selections are removed by code, so the selection listener does not
         * react to those changes.
         */
        private boolean removingElements;

        protected ListOfValuesInfo previousResults[];

        /**
         * Position of this step among real steps; description attachments do not count.
         */
        protected int stepIndex;

        /**
         * Set for the step matching the wizard's default property when the sticky flag was passed.
         */
        protected boolean isRequired;

        protected boolean arrayProperty;

        /**
         * False from the start of updateList until its deferred run has filled the list; while
         * false, selection changes do not clear later steps.
         */
        protected boolean stepLoaded;

        private FindingList results;

        /**
         * Last text given to finding; propertyChange filters against it after each reload.
         */
        private String findingTxt;

        /**
         * Needs a non-null LOV, since its session is read for the finder. Selection mode 0 is
         * single selection and is applied only to non-array properties; array properties keep the
         * iList's own mode and set arrayProperty, which makes updateList skip its automatic
         * selection.
         */
        public PropertyStepPanel(TCComponentListOfValues LOV, Object dependentProp, int stepIndex, 
                boolean isRegd)
        {
            super(new VerticalLayout());
            // Fields are reset to their defaults before the arguments are stored, so stepIndex is
            // -1 only until the next few lines run.
            lovComp = null;
            descriptionProperty = null;
            previousStepSelection = null;
            previousSelection = null;
            removingElements = false;
            previousResults = null;
            this.stepIndex = -1;
            isRequired = false;
            arrayProperty = false;
            stepLoaded = false;
            results = new FindingList();
            lovComp = LOV;
            dependentProperty = dependentProp;
            this.stepIndex = stepIndex;
            isRequired = isRegd;
            String propName = dependentObjectDisplayString(dependentProp);
            Registry registry = Registry.getRegistry(this);
            setTitle(propName);
            setInfo((new StringBuilder(String.valueOf(registry.getString("selectValue")))).append(" ").append(propName).append(".").toString());
            setToolTip((new StringBuilder(String.valueOf(registry.getString("selectValue")))).append(" ").append(propName).append(".").toString());
            valueList = new iList();
            // This model type can switch its listeners off, which updateList uses to replace all
            // rows without a flood of per-row events.
            valueList.setModel(new LOVPanel.ExtendedDefaultListModel());
            if(dependentProperty instanceof TCProperty)
                if(!((TCProperty)dependentProperty).getDescriptor().isArray())
                    valueList.setSelectionMode(0);
                else
                    arrayProperty = true;
            if(dependentProperty instanceof TCPropertyDescriptor)
                if(!((TCPropertyDescriptor)dependentProperty).isArray())
                    valueList.setSelectionMode(0);
                else
                    arrayProperty = true;
            add("unbound", new JScrollPane(valueList));
            FindingPanel findingPanel = new FindingPanel(this, LOV.getSession(), true);
            add("bottom.nobind.left.center", findingPanel);
            findingPanel.processEmptyStringToDisplayAll(true);
            // Reacts only to user or non-bulk changes: once the step is loaded, any new selection
            // clears the choices in every following step, then for a coordinated LOV refills the
            // next step with the children of the new choice.
            valueList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent lse)
                {
                    if(!removingElements)
                    {
                        if(stepLoaded)
                            removeSelectionsFromNextPanel();
                        if(lovComp.isCoordinatedLOV())
                            propagateDownForSelectedValue();
                    }
                }
            }
);
            // A double-click on a row moves the wizard to the next step; getNextIndex gives a
            // negative value when there is none.
            valueList.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e)
                {
                    if(e.getClickCount() == 2)
                    {
                        int i = -1;
                        i = getNextIndex();
                        if(i >= 0)
                            if(panelList != null)
                                panelList.setSelectedIndex(i);
                    }
                }
            }
);
            // Only additions matter here: each added interval is scrolled into view by its upper
            // index, so the newest rows stay visible.
            ListDataListener listListener = new ListDataListener() {

                public void intervalRemoved(ListDataEvent e)
                {
                }

                public void intervalAdded(ListDataEvent e)
                {
                    valueList.ensureIndexIsVisible(e.getIndex1());
                }

                public void contentsChanged(ListDataEvent e)
                {
                }
            }
;
            valueList.getModel().addListDataListener(listListener);
        }

        /**
         * Called by the outer constructor with the description attachment that follows this step's
         * property.
         */
        public void setDescriptionProperty(Object descriptionProperty)
        {
            this.descriptionProperty = descriptionProperty;
        }

        /**
         * Resolves the description property's internal name, used as the target name in
         * fireInputEvent. A query clause contributes its user entry display name. For an object of
         * any other type the dependent descriptor's name is used, and null is returned when
         * neither applies.
         */
        public String getDescriptionProperty()
        {
            String descriptionPropertyName = null;
            if(descriptionProperty == null)
                return null;
            if(descriptionProperty instanceof TCProperty)
                descriptionPropertyName = ((TCProperty)descriptionProperty).getPropertyName();
            else
            if(descriptionProperty instanceof TCQueryClause)
                descriptionPropertyName = ((TCQueryClause)descriptionProperty).getUserEntryNameDisplay();
            else
            if(descriptionProperty instanceof TCPropertyDescriptor)
                descriptionPropertyName = ((TCPropertyDescriptor)descriptionProperty).getName();
            else
            if(getDependentProperty() instanceof TCPropertyDescriptor)
                descriptionPropertyName = ((TCPropertyDescriptor)getDependentProperty()).getName();
            else
                descriptionPropertyName = null;
            return descriptionPropertyName;
        }

        /**
         * Internal name of this step's property for fireInputEvent, or null for an unknown type,
         * in which case performAction skips the main property.
         */
        private String getProperty()
        {
            String dependentPropertyName = null;
            if(getDependentProperty() instanceof TCProperty)
                dependentPropertyName = ((TCProperty)getDependentProperty()).getPropertyName();
            else
            if(getDependentProperty() instanceof TCQueryClause)
                dependentPropertyName = ((TCQueryClause)getDependentProperty()).getUserEntryNameDisplay();
            else
            if(getDependentProperty() instanceof TCPropertyDescriptor)
                dependentPropertyName = ((TCPropertyDescriptor)getDependentProperty()).getName();
            else
                dependentPropertyName = null;
            return dependentPropertyName;
        }

        /**
         * Component that receives the input events: the property's owner, the clause's component,
         * or, for a descriptor, its LOV.
         */
        private TCComponent getTCComponent()
        {
            TCComponent dependentComp = null;
            if(getDependentProperty() instanceof TCProperty)
                dependentComp = ((TCProperty)getDependentProperty()).getTCComponent();
            else
            if(getDependentProperty() instanceof TCQueryClause)
                dependentComp = ((TCQueryClause)getDependentProperty()).getTCComponent();
            else
            if(getDependentProperty() instanceof TCPropertyDescriptor)
                dependentComp = ((TCPropertyDescriptor)getDependentProperty()).getLOV();
            else
                dependentComp = null;
            return dependentComp;
        }

        /**
         * Human label used for the step title and info text; unknown types fall back to toString,
         * so the object must not be null.
         */
        private String dependentObjectDisplayString(Object object)
        {
            String dependentPropertyName = "";
            if(object instanceof TCProperty)
                dependentPropertyName = ((TCProperty)object).getPropertyDisplayName();
            else
            if(object instanceof TCQueryClause)
                dependentPropertyName = ((TCQueryClause)object).getUserEntryNameDisplay();
            else
            if(object instanceof TCPropertyDescriptor)
                dependentPropertyName = ((TCPropertyDescriptor)object).getDisplayName();
            else
                dependentPropertyName = object.toString();
            return dependentPropertyName;
        }

        /**
         * Loads this step's rows when it becomes active. The first step loads only once, guarded
         * by bLoaded. A later step re-queries only when the previous step's selected value differs
         * from the one cached at the last load. When it is unchanged and nothing is selected here,
         * the first row is selected instead.
         */
        public void loadingData()
            throws Exception
        {
            PropertyIStepPanel prevPanel = (PropertyIStepPanel)previousStep();
            Object prevProp = null;
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("loadingData(): ")).append(toString()).toString());
            if(prevPanel != null)
            {
                if(previousStepSelection != null && Utilities.isEqual(previousStepSelection.getValue(), prevPanel.getSelectedValue()))
                {
                    // Selecting row 0 with stepLoaded false keeps the listener from clearing later
                    // steps, while a coordinated LOV still pushes the new choice down.
                    if(valueList.getSelectedValue() == null)
                    {
                        stepLoaded = false;
                        valueList.setSelectedIndex(0);
                        stepLoaded = true;
                    }
                    return;
                }
                // Caches the parent choice and property used by the query below and by the
                // unchanged check next time.
                previousStepSelection = prevPanel.getSelectedLOVObject();
                prevProp = prevPanel.getDependentProperty();
            } else
            if(prevPanel == null && bLoaded)
                return;
            getDependentPropertyValues(prevProp, previousStepSelection, null);
            // Clearing previousSelection makes the next own selection count as new in
            // propagateDownForSelectedValue, so it is pushed down even if the value is the same as
            // before.
            previousSelection = null;
            bLoaded = true;
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("loadingData(): done: ")).append(toString()).toString());
        }

        /**
         * Queries values of this step's property constrained by the parent's info, property and
         * value, plus an optional search object. The list is refilled only when a search is given
         * or resultsChanged reports different owning LOVs. Any failure is shown in a message box
         * and leaves the list as it was.
         */
        public void getDependentPropertyValues(Object prevProp, LOVValueObject prevSelected, Object findingObject)
        {
            try
            {
                ListOfValuesInfo prevInfo = null;
                Object prevValue = null;
                if(prevSelected != null)
                {
                    prevInfo = prevSelected.getInfo();
                    prevValue = prevSelected.getValue();
                }
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("getDependentPropertyValues(): parentValue= ")).append(prevValue != null ? prevValue.toString() : "null").append(" searchedValue=").append(findingObject == null ? "null" : findingObject.toString()).toString());
                ListOfValuesInfo info[] = lovComp.searchFlatList(prevInfo, prevProp, prevValue, dependentProperty, findingObject);
                // A search always reloads, even when the owning LOVs match the cache, because the
                // searched subset differs.
                boolean doSearch = findingObject != null || resultsChanged(info);
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("getDependentPropertyValues(): reload= ")).append(doSearch ? "true" : "false").append(" results=").append(info != null ? Integer.toString(info.length) : "null").toString());
                if(doSearch)
                {
                    LOVValueObject objs[] = getLOVValueObjects(info);
                    // A non-empty search keeps only rows whose display string matches the wildcard
                    // pattern; the search object is cast to String for this. Example: pattern
                    // "Re*" keeps "Red" and drops "Blue".
                    if(findingObject != null && !findingObject.equals(""))
                    {
                        List findings = new ArrayList();
                        WildcardStringMatcher matcher = new WildcardStringMatcher((String)findingObject);
                        for(int n = 0; n < objs.length; n++)
                            if(matcher.match(objs[n].valueDisplayString()))
                                findings.add(objs[n]);

                        updateList(findings.toArray(), null);
                    } else
                    {
                        updateList(objs, null);
                    }
                    // Cache is updated only after a reload, so skipped queries keep the old
                    // comparison base.
                    previousResults = info;
                }
            }
            catch(Exception e)
            {
                MessageBox.post(e);
            }
        }

        /**
         * Writes the step's result back: the selected rows go to the main property and their
         * descriptions to the description property, both on the component from getTCComponent. A
         * name that resolves to null skips that write.
         */
        public void performAction(StepPanelManager propPanel)
        {
            String propName = getProperty();
            if(propName != null)
                lovComp.fireInputEvent(getTCComponent(), propName, getSelectedValues());
            String descPropName = getDescriptionProperty();
            if(descPropName != null)
                lovComp.fireInputEvent(getTCComponent(), descPropName, getSelectedDescriptions());
        }

        /**
         * Finder entry point. The text is stored before searching because the rows arrive later:
         * launchSearch leads to updateList, whose deferred run fires "List Updated", and
         * propertyChange then fills results. The returned FindingList is therefore the shared
         * instance, filled when that run completes. A null text returns null; a null search object
         * returns results without a new search.
         */
        public FindingList finding(String findingString)
        {
            findingTxt = findingString;
            if(findingString == null)
                return null;
            Object searchCondition = TCComponentListOfValues.getSearchValueObject(getDependentProperty(), findingString);
            if(searchCondition != null)
                launchSearch(searchCondition);
            return results;
        }

        /**
         * Reads the previous step's current choice before searching, so the search respects the
         * parent value even if it changed since this step loaded.
         */
        protected void launchSearch(Object value)
        {
            try
            {
                PropertyIStepPanel prevPanel = (PropertyIStepPanel)previousStep();
                Object prevProp = null;
                if(prevPanel != null)
                {
                    previousStepSelection = prevPanel.getSelectedLOVObject();
                    prevProp = prevPanel.getDependentProperty();
                }
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("launchSearch(): previous value= ")).append(previousStepSelection != null ? previousStepSelection.getValue().toString() : "null").append(" findingObject=").append(value.toString()).toString());
                getDependentPropertyValues(prevProp, previousStepSelection, value);
                if(Debug.isOn("lov"))
                    Debug.println("launchSearch(): done: ");
            }
            catch(Exception e)
            {
                MessageBox.post(e);
            }
        }

        /**
         * Replaces all rows and restores a selection, deferred to the Swing event thread. It
         * registers this panel as listener of its own property changes, which propertyChange
         * relies on. stepLoaded goes false now and true at the end of the deferred run, so
         * selection changes made while refilling do not clear later steps.
         */
        protected void updateList(Object listValues[], Object defaultObj)
        {
            stepLoaded = false;
            addPropertyChangeListener(this);
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    LOVPanel.ExtendedDefaultListModel lmodel = null;
                    if(valueList.getModel() instanceof LOVPanel.ExtendedDefaultListModel)
                        lmodel = (LOVPanel.ExtendedDefaultListModel)valueList.getModel();
                    // The old selection is read before the rows are removed so it can be selected
                    // again among the new rows, matched by value string.
                    Object selObj = valueList.getSelectedValue();
                    ListSelectionModel selmodel = valueList.getSelectionModel();
                    if(selmodel instanceof DefaultListSelectionModel)
                        selmodel.clearSelection();
                    if(lmodel != null)
                    {
                        // Bulk removal with listeners off and removingElements set avoids
                        // selection events that would clear or refill other steps.
                        removingElements = true;
                        lmodel.setListenersEnabled(false);
                        lmodel.removeAllElements();
                        removingElements = false;
                        lmodel.setListenersEnabled(true);
                    }
                    if(Debug.isOn("lov"))
                        Debug.println((new StringBuilder("updateList(): currentStep=")).append(PropertyStepPanel.this.toString()).toString());
                    if(listValues != null)
                    {
                        for(int i = 0; i < listValues.length; i++)
                        {
                            // Rows are switched to show descriptions only when this step has a
                            // description property; otherwise the flag set by getLOVValueObjects
                            // stands.
                            if(!(listValues[i] instanceof LOVValueObject) || descriptionProperty == null)
                                continue;
                            LOVValueObject objToEnabled = (LOVValueObject)listValues[i];
                            objToEnabled.bShowDesc = true;
                        }

                        if(lmodel != null)
                            lmodel.setListenersEnabled(false);
                        Utilities.addElements(valueList, listValues, false, false);
                        if(lmodel != null)
                        {
                            lmodel.setListenersEnabled(true);
                            // One contents-changed event for the whole new range replaces the
                            // per-row events that were switched off during the add.
                            lmodel.fireContentsChanged(valueList.getModel(), 0, listValues.length);
                        }
                        fireChange();
                        // With no old selection and no default, the property's current data
                        // becomes the target; equality by value string lets it find the matching
                        // row. Example: property holds B and rows are A, B, C, so B is selected.
                        if(selObj == null && defaultObj == null && (getDependentProperty() instanceof TCProperty))
                            try
                            {
                                selObj = new LOVValueObject(lovComp.getListOfValues(), ((TCProperty)getDependentProperty()).getPropertyData(), null);
                            }
                            catch(Exception e)
                            {
                                Logger loggers = Logger.getLogger(com.teamcenter.rac.common.lov.InterDependentLOVPanel.class);
                                loggers.error(e.getLocalizedMessage(), e);
                            }
                        // Selection order: old selection, then the given default, then the first
                        // row if neither matched. Array properties skip this block and start with
                        // no selection.
                        if(valueList.getModel().getSize() > 0 && !arrayProperty)
                        {
                            if(selObj != null)
                                valueList.setSelectedValue(selObj, true);
                            else
                            if(defaultObj != null)
                                valueList.setSelectedValue(defaultObj, true);
                            if(Debug.isOn("lov"))
                                Debug.println((new StringBuilder("updateList(): selectThis=")).append(defaultObj != null ? defaultObj.toString() : "null").append(" selObj=").append(selObj != null ? selObj.toString() : "null").toString());
                            selObj = valueList.getSelectedValue();
                            if(selObj == null)
                                valueList.setSelectedIndex(0);
                        }
                        if(Debug.isOn("lov"))
                            Debug.println((new StringBuilder("updateList(): selected=")).append(selObj != null ? selObj.toString() : "null").toString());
                    }
                    // From here on, user selection changes clear later steps.
                    if(!stepLoaded)
                        stepLoaded = true;
                }
            }
);
        }

        /**
         * For coordinated LOVs, loads the children of this step's chosen value into the next step.
         * It pushes when the next step has no choice, when nothing was pushed yet, or when the
         * value differs from the last pushed one. Example: last pushed A, now B, so the next step
         * gets B's children; still A with a choice in the next step, so nothing happens.
         */
        private void propagateDownForSelectedValue()
        {
            PropertyIStepPanel nextPanel = (PropertyIStepPanel)nextStep();
            if(nextPanel == null)
                return;
            LOVValueObject nextSelected = nextPanel.getSelectedLOVObject();
            LOVValueObject currentSelection = getSelectedLOVObject();
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("propagateDownForSelectedValue: step=")).append(toString()).append(" currentSelection=").append(currentSelection == null ? "null" : currentSelection.toString()).toString());
            // A cleared selection forgets the pushed value, so choosing the same value again
            // pushes it anew.
            if(currentSelection == null)
            {
                previousSelection = currentSelection;
                return;
            }
            Object prevValue = previousSelection != null ? previousSelection.getValue() : null;
            Object currValue = currentSelection.getValue();
            if(nextSelected == null && currentSelection != null || previousSelection == null || prevValue != null && currValue != null && !Utilities.isEqual(prevValue, currValue))
                try
                {
                    if(Debug.isOn("lov"))
                        Debug.println("propagateDownForSelectedValue(): geting child list");
                    // Recorded before the query, so a failed query is not retried for the same
                    // value unless the next step has no choice.
                    previousSelection = currentSelection;
                    ListOfValuesInfo info = currentSelection.getInfo();
                    ListOfValuesInfo children[] = lovComp.getCoordinatedFlatList(info, getDependentProperty(), currValue, nextPanel.getDependentProperty());
                    if(Debug.isOn("lov"))
                        Debug.println((new StringBuilder("propagateDownForSelectedValue(): children=")).append(children != null ? "found" : "null").toString());
                    if(children != null)
                    {
                        Object elements[] = getLOVValueObjects(children);
                        // The next step's cache is set to the pushed children so its own
                        // resultsChanged check compares against what it now shows.
                        nextPanel.updateList(elements, null);
                        nextPanel.setPreviousResults(children);
                    }
                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }
        }

        /**
         * Clears the choices of every following step by recursion. The recursion ends at the last
         * step or at an array step, whose version does nothing. On the way back, each step that
         * had a next step drops its cached parent choice, so its next loadingData re-queries
         * instead of taking the unchanged shortcut.
         */
        public void removeSelectionsFromNextPanel()
        {
            PropertyIStepPanel nextPanel = (PropertyIStepPanel)nextStep();
            if(nextPanel == null)
            {
                return;
            } else
            {
                nextPanel.clearSelections();
                nextPanel.removeSelectionsFromNextPanel();
                previousStepSelection = null;
                return;
            }
        }

        /**
         * The flag makes the selection listener ignore this clear, so clearing one step does not
         * start another cascade or push.
         */
        public void clearSelections()
        {
            removingElements = true;
            valueList.clearSelection();
            removingElements = false;
        }

        /**
         * The argument is replaced by the finder's start element; a null start or missing list
         * leaves the selection alone.
         */
        public void objectFound(Object obj)
        {
            obj = results.start();
            if(obj == null || valueList == null)
            {
                return;
            } else
            {
                valueList.setSelectedValue(obj, true);
                return;
            }
        }

        /**
         * Selects a row by object or by value string. null clears the selection. A String is
         * compared with each row by value string; the scan stops at the first non-LOVValueObject
         * row, and no match clears the selection. Other objects are looked up with the model's
         * equals, which for rows also compares value strings. A row that is already selected is
         * not selected again. Returns the matched row, or the input when none matched.
         */
        public Object setSelection(Object obj)
        {
            if(obj == null || valueList == null)
            {
                if(valueList != null)
                    clearSelections();
                return null;
            }
            DefaultListModel lmodel = (DefaultListModel)valueList.getModel();
            boolean exists = false;
            Object toSelect = obj;
            if(toSelect instanceof String)
            {
                for(Enumeration model = lmodel.elements(); model.hasMoreElements();)
                {
                    Object element = model.nextElement();
                    if(!(element instanceof LOVValueObject))
                        break;
                    exists = ((LOVValueObject)element).equals(toSelect);
                    if(exists)
                    {
                        toSelect = element;
                        break;
                    }
                }

                if(!exists)
                    clearSelections();
            } else
            {
                exists = lmodel.contains(toSelect);
            }
            if(exists && !getSelectedValues().contains(toSelect))
                valueList.setSelectedValue(toSelect, true);
            return toSelect;
        }

        /**
         * Uses the list's first selected row; null when nothing is selected or the row is not a
         * value object.
         */
        public LOVValueObject getSelectedLOVObject()
        {
            Object obj = valueList.getSelectedValue();
            if(obj instanceof LOVValueObject)
                return (LOVValueObject)obj;
            else
                return null;
        }

        public Object getSelectedValue()
        {
            LOVValueObject obj = getSelectedLOVObject();
            return obj != null ? obj.getValue() : null;
        }

        /**
         * All selected rows in index order, skipping any non-value objects; an empty list, not
         * null, when nothing is selected.
         */
        public List<LOVValueObject> getSelectedLOVObjects()
        {
            List objs = new ArrayList();
            Object selectedValues[] = valueList.getSelectedValues();
            for(int i = 0; i < selectedValues.length; i++)
                if(selectedValues[i] instanceof LOVValueObject)
                    objs.add((LOVValueObject)selectedValues[i]);

            return objs;
        }


    }

    /**
     * Step for array properties. The rows in the selected list, not its highlight, are the step's
     * choice. Every add or remove pushes that choice up to the previous step and, for coordinated
     * LOVs, down to the next one. Its clearing methods do nothing, so clearing cascades from
     * earlier steps stop here.
     */
    protected class ArrayPropertyStepPanel extends PropertyIStepPanel
    {

        /**
         * Used when the previous step chose several rows: one query per parent row, with all
         * children concatenated in parent order. A failing parent is reported and skipped, the
         * rest still load, and previousResults ends as the last successful parent's result. With
         * fewer than two parents the list is emptied.
         */
        public void getDependentPropValues(Object prevProperty, List prevSelected, Object findingObject)
        {
            List arrayLovObject = new ArrayList();
            if(prevSelected != null && prevSelected.size() > 1)
            {
                for(Iterator iterator = prevSelected.iterator(); iterator.hasNext();)
                {
                    LOVValueObject prevObject = (LOVValueObject)iterator.next();
                    try
                    {
                        ListOfValuesInfo prevInfo = null;
                        Object prevValue = null;
                        if(prevObject != null)
                        {
                            prevInfo = prevObject.getInfo();
                            prevValue = prevObject.getValue();
                        }
                        if(Debug.isOn("lov"))
                            Debug.println((new StringBuilder("getDependentPropValues(): parentValue= ")).append(prevValue != null ? prevValue.toString() : "null").append(" searchedValue=").append(findingObject == null ? "null" : findingObject.toString()).toString());
                        ListOfValuesInfo listOfValuesInfo[] = lovComp.searchFlatList(prevInfo, prevProperty, prevValue, getDependentProperty(), findingObject);
                        Collections.addAll(arrayLovObject, getLOVValueObjects(listOfValuesInfo));
                        previousResults = listOfValuesInfo;
                    }
                    catch(Exception e)
                    {
                        MessageBox.post(e);
                    }
                }
            }

            updateList(arrayLovObject.toArray(new Object[arrayLovObject.size()]), null);
        }

        /**
         * Single-parent load. Unlike the single-list panel, a search object does not filter here;
         * finding does its own matching over the rendered labels.
         */
        public void getDependentPropertyValues(Object prevProp, LOVValueObject prevSelected, Object findingObject)
        {

            try
            {
                ListOfValuesInfo currentInfo = null;
                Object prevValue = null;
                if(prevSelected != null)
                {
                    currentInfo = prevSelected.getInfo();
                    prevValue = prevSelected.getValue();
                }
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("getDependentPropertyValues(): parentValue= ")).append(prevValue != null ? prevValue.toString() : "null").append(" searchedValue=").append(findingObject == null ? "null" : findingObject.toString()).toString());
                ListOfValuesInfo info[] = lovComp.searchFlatList(currentInfo, prevProp, prevValue, getDependentProperty(), findingObject);
                boolean doSearch = findingObject != null || resultsChanged(info);
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("getDependentPropertyValues(): reload= ")).append(doSearch ? "true" : "false").append(" results=").append(info != null ? Integer.toString(info.length) : "null").toString());
                if(doSearch)
                {
                    Object objs[] = getLOVValueObjects(info);
                    updateList(objs, null);
                    previousResults = info;
                }
            }
            catch(Exception e)
            {
                MessageBox.post(e);
            }
        }

        public void performAction(StepPanelManager propPanel)
        {
            String propName = getProperty();
            if(propName != null)
                lovComp.fireInputEvent(getTCComponent(), propName, getSelectedValues());
            String descPropName = getDescriptionProperty();
            if(descPropName != null)
                lovComp.fireInputEvent(getTCComponent(), descPropName, getSelectedDescriptions());
        }

        /**
         * Starts a constrained search with launchSearch, then matches the rendered labels of the
         * available list into a new FindingList, starting at the selected row or at the property's
         * current value. The scan covers the rows present now, while the reload queued by
         * launchSearch is applied later through invokeLater. An empty or null text returns null.
         */
        public FindingList finding(String findingString)
        {
            if(findingString != null && findingString.length() != 0)
            {
                Object selObj = availableValuesList.getSelectedValue();
                if(selObj == null && (getDependentProperty() instanceof TCProperty))
                    try
                    {
                        selObj = new LOVValueObject(lovComp.getListOfValues(), ((TCProperty)getDependentProperty()).getPropertyData(), null);
                    }
                    catch(Exception e)
                    {
                        Logger loggers = Logger.getLogger(com.teamcenter.rac.common.lov.InterDependentLOVPanel.class);
                        loggers.error(e.getLocalizedMessage(), e);
                    }
                Object searchCondition = TCComponentListOfValues.getSearchValueObject(getDependentProperty(), findingString);
                if(searchCondition != null)
                    launchSearch(searchCondition);
                FindingList results = new FindingList();
                DefaultListModel listmodel = (DefaultListModel)availableValuesList.getModel();
                DefaultListCellRenderer lrenderer = (DefaultListCellRenderer)availableValuesList.getCellRenderer();
                WildcardStringMatcher matcher = new WildcardStringMatcher(findingString);
                int current = -1;
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("finding(): selObj=")).append(selObj != null ? selObj.toString() : "null").toString());
                int count = listmodel.getSize();
                if(count > 0)
                {
                    for(int n = 0; n < count; n++)
                    {
                        Object obj = listmodel.get(n);
                        JLabel renderer = (JLabel)lrenderer.getListCellRendererComponent(availableValuesList, obj, n, false, false);
                        String text = renderer.getText();
                        if(text == null || !matcher.match(text))
                            continue;
                        results.addElement(obj);
                        if(current == -1 && selObj != null && obj.equals(selObj))
                            current = results.size() - 1;
                    }

                }
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("finding(): current=")).append(Integer.toString(current)).toString());
                if(current >= 0)
                    results.setCurrentIndex(current);
                return results;
            } else
            {
                return null;
            }
        }

        /**
         * Refreshes the cached parent choice from the previous step before querying, so the search
         * follows the parent's current value.
         */
        protected void launchSearch(Object value)
        {
            try
            {
                PropertyIStepPanel prevPanel = (PropertyIStepPanel)previousStep();
                Object prevProp = null;
                if(prevPanel != null)
                {
                    previousStepSelection = prevPanel.getSelectedLOVObject();
                    prevProp = prevPanel.getDependentProperty();
                }
                if(Debug.isOn("lov"))
                    Debug.println((new StringBuilder("launchSearch(): previous value= ")).append(previousStepSelection != null ? previousStepSelection.getValue().toString() : "null").append(" findingObject=").append(value.toString()).toString());
                getDependentPropertyValues(prevProp, previousStepSelection, value);
                if(Debug.isOn("lov"))
                    Debug.println("launchSearch(): done: ");
            }
            catch(Exception e)
            {
                MessageBox.post(e);
            }
        }

        /**
         * Deferred refill of the available list on the event thread. Rows are removed with
         * removingElements set. Description display is enabled when a description property exists.
         * Selection is restored only when arrayProperty is false. The selected list is not
         * touched.
         */
        protected void updateList(Object listValues[], Object defaultObj)
        {
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    DefaultListModel listmodel = (DefaultListModel)availableValuesList.getModel();
                    Object selObj = availableValuesList.getSelectedValue();
                    if(listmodel != null)
                    {
                        removingElements = true;
                        listmodel.removeAllElements();
                        removingElements = false;
                    }
                    if(Debug.isOn("lov"))
                        Debug.println((new StringBuilder("updateList(): currentStep=")).append(ArrayPropertyStepPanel.this.toString()).toString());
                    if(listValues != null)
                    {
                        for(int i = 0; i < listValues.length; i++)
                        {
                            if(!(listValues[i] instanceof LOVValueObject) || descriptionProperty == null)
                                continue;
                            LOVValueObject objToEnabled = (LOVValueObject)listValues[i];
                            objToEnabled.bShowDesc = true;
                        }

                        Utilities.addElements(availableValuesList, listValues, false, false);
                        if(selObj == null && defaultObj == null && (getDependentProperty() instanceof TCProperty))
                            try
                            {
                                selObj = new LOVValueObject(lovComp.getListOfValues(), ((TCProperty)getDependentProperty()).getPropertyData(), null);
                            }
                            catch(Exception e)
                            {
                                Logger loggers = Logger.getLogger(com.teamcenter.rac.common.lov.InterDependentLOVPanel.class);
                                loggers.error(e.getLocalizedMessage(), e);
                            }
                        if(availableValuesList.getModel().getSize() > 0 && !arrayProperty)
                        {
                            if(selObj != null)
                                availableValuesList.setSelectedValue(selObj, true);
                            else
                            if(defaultObj != null)
                                availableValuesList.setSelectedValue(defaultObj, true);
                            if(Debug.isOn("lov"))
                                Debug.println((new StringBuilder("updateList(): selectThis=")).append(defaultObj != null ? defaultObj.toString() : "null").append(" selObj=").append(selObj != null ? selObj.toString() : "null").toString());
                            selObj = availableValuesList.getSelectedValue();
                            if(selObj == null)
                                availableValuesList.setSelectedIndex(0);
                        }
                        if(Debug.isOn("lov"))
                            Debug.println((new StringBuilder("updateList(): selected=")).append(selObj != null ? selObj.toString() : "null").toString());
                    }
                }
            }
);
        }

        /**
         * Refills the previous step with the parent of this step's first chosen row, found by
         * getParentFlatList, and preselects parents[1] when present. It stops when there is no
         * previous step or when this step comes after the wizard's current step. It pushes when
         * the previous step has no choice, nothing was pushed yet, or the chosen row's info
         * differs from the last pushed one.
         */
        private void propagateUpForSelectedValue()
        {
            PropertyIStepPanel prevPanel = (PropertyIStepPanel)previousStep();
            if(prevPanel == null)
                return;
            if(stepIndex > InterDependentLOVPanel.this.getSelectedIndex())
                return;
            previousStepSelection = prevPanel.getSelectedLOVObject();
            Object prevProp = prevPanel.getDependentProperty();
            LOVValueObject currentSelection = getSelectedLOVObject();
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("propagateUpForSelectedValue(): step=")).append(toString()).append(" currentSelection=").append(currentSelection == null ? "null" : currentSelection.toString()).toString());
            if(currentSelection == null)
            {
                previousSelection = currentSelection;
                return;
            }
            // The comparison is by info object, not by value, unlike the downward push.
            ListOfValuesInfo prevInfo = previousSelection != null ? previousSelection.getInfo() : null;
            ListOfValuesInfo currentInfo = currentSelection.getInfo();
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("propagateUpForSelectedValue(): previousInfo=")).append(prevInfo != null ? prevInfo.toString() : "null").append(" currentInfo=").append(currentInfo != null ? currentInfo.toString() : "null").toString());
            if(previousStepSelection == null || prevInfo == null || prevInfo != null && currentInfo != null && !Utilities.isEqual(prevInfo, currentInfo))
                try
                {
                    if(Debug.isOn("lov"))
                        Debug.println((new StringBuilder("propagateUpForSelectedValue(): previousStepSelection=")).append(previousStepSelection != null ? previousStepSelection.toString() : "null").toString());
                    previousSelection = currentSelection;
                    Object parents[] = lovComp.getParentFlatList(prevProp, currentInfo);
                    if(Debug.isOn("lov"))
                        Debug.println((new StringBuilder("propagateUpForSelectedValue(): parents=")).append(parents != null ? "found" : "null").toString());
                    if(parents != null)
                    {
                        // Only the first returned entry is used as the parent info; parents[1],
                        // when not null, is the value selected in the previous step.
                        ListOfValuesInfo parentInfos[] = new ListOfValuesInfo[1];
                        parentInfos[0] = (ListOfValuesInfo)parents[0];
                        // With an earlier pushed info the reload is unconditional; otherwise
                        // resultsChanged compares the parent info against this panel's own cache.
                        boolean reload = true;
                        if(prevInfo != null)
                            reload = true;
                        else
                            reload = resultsChanged(parentInfos);
                        if(Debug.isOn("lov"))
                            Debug.println((new StringBuilder("propagateUpForSelectedValue(): reload= ")).append(reload ? "true" : "false").toString());
                        if(reload)
                        {
                            Object objs[] = getLOVValueObjects(parentInfos);
                            LOVValueObject makeTheFirstSelectedItem = null;
                            if(parents[1] != null)
                            {
                                makeTheFirstSelectedItem = new LOVValueObject(parentInfos[0], parents[1], null);
                                prevPanel.updateList(objs, makeTheFirstSelectedItem);
                            } else
                            {
                                prevPanel.updateList(objs, null);
                            }
                            prevPanel.setPreviousResults(parentInfos);
                        }
                        if(Debug.isOn("lov"))
                            Debug.println("propagateUpForSelectedValue(): done");
                    }
                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }
        }

        /**
         * Same rule as in the single-list step, but the current choice is the first row of the
         * selected list.
         */
        private void propagateDownForSelectedValue()
        {
            PropertyIStepPanel nextPanel = (PropertyIStepPanel)nextStep();
            if(nextPanel == null)
                return;
            LOVValueObject nextSelected = nextPanel.getSelectedLOVObject();
            LOVValueObject currentSelection = getSelectedLOVObject();
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("propagateDownForSelectedValue: step=")).append(toString()).append(" currentSelection=").append(currentSelection == null ? "null" : currentSelection.toString()).toString());
            if(currentSelection == null)
            {
                previousSelection = currentSelection;
                return;
            }
            Object prevValue = previousSelection != null ? previousSelection.getValue() : null;
            Object currValue = currentSelection.getValue();
            if(nextSelected == null && currentSelection != null || previousSelection == null || prevValue != null && currValue != null && !Utilities.isEqual(prevValue, currValue))
                try
                {
                    if(Debug.isOn("lov"))
                        Debug.println("propagateDownForSelectedValue(): geting child list");
                    previousSelection = currentSelection;
                    ListOfValuesInfo currentInfo = currentSelection.getInfo();
                    ListOfValuesInfo children[] = lovComp.getCoordinatedFlatList(currentInfo, getDependentProperty(), currValue, nextPanel.getDependentProperty());
                    if(Debug.isOn("lov"))
                        Debug.println((new StringBuilder("propagateDownForSelectedValue(): children=")).append(children != null ? "found" : "null").toString());
                    if(children != null)
                    {
                        Object objs[] = getLOVValueObjects(children);
                        nextPanel.updateList(objs, null);
                        nextPanel.setPreviousResults(children);
                    }
                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }
        }

        /**
         * Left empty, so clearing earlier steps does not touch the rows an array step holds.
         */
        public void clearSelections()
        {
        }

        /**
         * Left empty, so the clearing cascade started by an earlier step ends at this step.
         */
        public void removeSelectionsFromNextPanel()
        {
        }

        /**
         * Selects a found object in the available list. When the list lacks it, the list is
         * replaced by that one object and bLoaded is reset, so a first step reloads on its next
         * loadingData instead of taking its early return.
         */
        public void objectFound(Object obj)
        {
            if(obj == null || availableValuesList == null)
            {
                return;
            } else
            {
                DefaultListModel lmodel = (DefaultListModel)availableValuesList.getModel();
                if(!lmodel.contains(obj))
                {
                    bLoaded = false;
                    lmodel.clear();
                    lmodel.addElement(obj);
                }
                availableValuesList.setSelectedValue(obj, true);
                return;
            }
        }

        /**
         * Like the single-list version but highlights the row in the available list only; the row
         * is not moved to the selected list, and a miss does not clear the highlight.
         */
        public Object setSelection(Object obj)
        {
            if(obj == null || availableValuesList == null)
            {
                return null;
            } else
            {
                DefaultListModel lmodel = (DefaultListModel)availableValuesList.getModel();
                boolean exists = false;
                Object toSelect = obj;
                if(toSelect instanceof String)
                {
                    for(Enumeration model = lmodel.elements(); model.hasMoreElements();)
                    {
                        Object element = model.nextElement();
                        if(!(element instanceof LOVValueObject))
                            break;
                        exists = ((LOVValueObject)element).equals(toSelect);
                        if(exists)
                        {
                            toSelect = element;
                            break;
                        }
                    }

                } else
                {
                    exists = lmodel.contains(toSelect);
                }
                if(exists && !getSelectedValues().contains(toSelect))
                    availableValuesList.setSelectedValue(toSelect, true);
                return toSelect;
            }
        }

        /**
         * First row of the selected list, whether highlighted or not; null when that list is
         * empty.
         */
        public LOVValueObject getSelectedLOVObject()
        {
            DefaultListModel dlm = (DefaultListModel)selectedValuesList.getModel();
            if(dlm == null || dlm.isEmpty())
                return null;
            Object firstElement = dlm.firstElement();
            if(firstElement instanceof LOVValueObject)
                return (LOVValueObject)firstElement;
            else
                return null;
        }

        public Object getSelectedValue()
        {
            LOVValueObject obj = getSelectedLOVObject();
            return obj != null ? obj.getValue() : null;
        }

        /**
         * Returns null, not an empty list, when nothing was chosen, so callers test for null
         * first, as getSelectedValues and loadingData do.
         */
        public List<LOVValueObject> getSelectedLOVObjects()
        {
            List objs = new ArrayList();
            DefaultListModel dlm = (DefaultListModel)selectedValuesList.getModel();
            if(dlm == null || dlm.isEmpty())
                return null;
            Object selectedValues[] = dlm.toArray();
            for(int i = 0; i < selectedValues.length; i++)
                if(selectedValues[i] instanceof LOVValueObject)
                    objs.add((LOVValueObject)selectedValues[i]);

            return objs;
        }

        /**
         * Copies the chosen rows into a fresh list; an empty list when nothing was chosen.
         */
        private List getSelectedValues()
        {
            List v = new ArrayList();
            List selectedObjects = getSelectedLOVObjects();
            if(selectedObjects == null)
                return v;
            Iterator iterator = selectedObjects.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                LOVValueObject obj = (LOVValueObject)iterator.next();
                v.add(obj);
            } while(true);
            return v;
        }

        /**
         * Returns the first chosen row itself rather than a description-based object.
         */
        public Object getSelectedDescription()
        {
            LOVValueObject obj = getSelectedLOVObject();
            return obj;
        }

        /**
         * Collects the raw description strings of the chosen rows, not wrapped value objects.
         */
        public Object getSelectedDescriptions()
        {
            List v = new ArrayList();
            List selectedObjects = getSelectedLOVObjects();
            if(selectedObjects == null)
                return v;
            Iterator iterator = selectedObjects.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                LOVValueObject obj = (LOVValueObject)iterator.next();
                v.add(obj.getDescription());
            } while(true);
            return v;
        }

        /**
         * For a TCProperty, a demanded value means the selected list must hold rows; for a
         * descriptor, the check looks at the highlight in the selected list. Other property types
         * are always ready.
         */
        public boolean isReady()
        {
            if(getDependentProperty() instanceof TCProperty)
            {
                boolean p_isRequired = ((TCProperty)getDependentProperty()).isRequired();
                if(isRequired || p_isRequired)
                {
                    if(((DefaultListModel)selectedValuesList.getModel()).isEmpty())
                        return false;
                    else
                        return true;
                }
            }
            if(getDependentProperty() instanceof TCPropertyDescriptor)
            {
                boolean p_isRequired = ((TCPropertyDescriptor)getDependentProperty()).isRequired();
                if(isRequired || p_isRequired)
                {
                    if(selectedValuesList.isSelectionEmpty())
                        return false;
                    else
                        return true;
                }
            }
            return true;
        }

        public String toString()
        {
            String str = super.toString();
            if(descriptionProperty != null)
            {
                String strDescription = dependentObjectDisplayString(descriptionProperty);
                str = (new StringBuilder(String.valueOf(str))).append(" / ").append(strDescription).toString();
            }
            return str;
        }

        /**
         * Same owning-LOV comparison as in the single-list step.
         */
        private boolean resultsChanged(ListOfValuesInfo info[])
        {
            boolean changed = true;
            if(previousResults == null || info == null || previousResults.length < info.length)
                return changed;
            changed = false;
            for(int i = 0; i < info.length; i++)
            {
                TCComponentListOfValues lov = info[i].askOwningLOV();
                if(lov == null)
                    return true;
                int found = 0;
                int j = 0;
                do
                {
                    if(j >= previousResults.length)
                        break;
                    TCComponentListOfValues prevLov = previousResults[j].askOwningLOV();
                    if(lov.equals(prevLov))
                        break;
                    j++;
                } while(true);
                if(j >= previousResults.length)
                    return true;
            }

            return changed;
        }

        public Object getDependentProperty()
        {
            return dependentProperty;
        }

        public void setDependentProperty(Object property)
        {
            dependentProperty = property;
        }

        public ListOfValuesInfo[] getPreviousResults()
        {
            return previousResults;
        }

        public void setPreviousResults(ListOfValuesInfo previousResults[])
        {
            this.previousResults = previousResults;
        }

        /**
         * The outer panel listens here when this is the last step, so its selectionChanged follows
         * highlight changes in the selected list.
         */
        public ListSelectionModel getSelectionModel()
        {
            return selectedValuesList.getSelectionModel();
        }

        protected TCComponentListOfValues lovComp;

        protected Object dependentProperty;

        protected Object descriptionProperty;

        protected iList availableValuesList;

        protected iList selectedValuesList;

        protected LOVValueObject previousStepSelection;

        protected LOVValueObject previousSelection;

        private JButton addButton;

        private JButton removeButton;

        private boolean removingElements;

        protected ListOfValuesInfo previousResults[];

        protected int stepIndex;

        protected boolean isRequired;

        protected boolean arrayProperty;

        /**
         * All rows chosen in the previous step, kept between loadingData and the multi-parent
         * query.
         */
        private List previousStepArraySelections;

        /**
         * Lays out the available list with its finder on the left, the add and remove buttons in
         * the middle and the selected list on the right. Both buttons start disabled; the add
         * button is enabled once its listener is attached, and the remove button follows
         * validateButtons.
         */
        public ArrayPropertyStepPanel(TCComponentListOfValues LOV, Object dependentProp, int stepIndex, boolean isRegd)
        {
            super(new HorizontalLayout());
            lovComp = null;
            descriptionProperty = null;
            previousStepSelection = null;
            previousSelection = null;
            removingElements = false;
            previousResults = null;
            this.stepIndex = -1;
            isRequired = false;
            arrayProperty = true;
            previousStepArraySelections = null;
            lovComp = LOV;
            dependentProperty = dependentProp;
            this.stepIndex = stepIndex;
            isRequired = isRegd;
            String propName = dependentObjectDisplayString(dependentProp);
            Registry registry = Registry.getRegistry(this);
            setTitle(propName);
            setInfo((new StringBuilder(String.valueOf(registry.getString("selectValue")))).append(" ").append(propName).append(".").toString());
            setToolTip((new StringBuilder(String.valueOf(registry.getString("selectValue")))).append(" ").append(propName).append(".").toString());
            availableValuesList = new iList();
            selectedValuesList = new iList();
            JPanel availablePanel = new JPanel(new VerticalLayout());
            availablePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("availableValues.LABEL", "Available Values:")));
            JScrollPane availablePane = new JScrollPane(availableValuesList);
            availablePanel.add("ubound.bind.left.top", availablePane);
            FindingPanel findingPanel = new FindingPanel(this, LOV.getSession(), true);
            availablePanel.add("bottom.nobind.left.center", findingPanel);
            findingPanel.processEmptyStringToDisplayAll(true);
            JPanel buttonPanel = new JPanel(new VerticalLayout(2, 0, 0, 20, 2));
            addButton = new JButton(registry.getImageIcon("addButton.ICON"));
            addButton.setEnabled(false);
            addButton.setFocusPainted(false);
            addButton.setMargin(new Insets(0, 0, 0, 0));
            removeButton = new JButton(registry.getImageIcon("removeButton.ICON"));
            removeButton.setEnabled(false);
            removeButton.setFocusPainted(false);
            removeButton.setMargin(new Insets(0, 0, 0, 0));
            buttonPanel.add("top.nobind.center.center", addButton);
            buttonPanel.add("top.nobind.center.center", removeButton);
            JPanel selectedPanel = new JPanel(new VerticalLayout());
            selectedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("selectedValues.LABEL", "Selected Values:")));
            JScrollPane selectedPane = new JScrollPane(selectedValuesList);
            selectedPanel.add("ubound.bind.left.top", selectedPane);
            Dimension selectedSize = Utilities.getSizeRelatedToScreen(0.14D, 0.27000000000000002D);
            Dimension availableSize = Utilities.getSizeRelatedToScreen(0.13D, 0.23D);
            selectedPane.setPreferredSize(selectedSize);
            availablePane.setPreferredSize(availableSize);
            add("left.bind.left.top", availablePanel);
            add("left.bind.center.center", buttonPanel);
            add("left.bind.left.top", selectedPanel);
            // Double-clicking an available row copies the highlighted rows into the selected list,
            // same as the add button.
            availableValuesList.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e)
                {
                    if(e.getClickCount() == 2)
                    {
                        addToSelectedList(availableValuesList, selectedValuesList);
                        validateButtons();
                    }
                }
            }
);
            // Double-clicking a selected row removes the highlighted rows, same as the remove
            // button.
            selectedValuesList.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e)
                {
                    if(e.getClickCount() == 2)
                    {
                        removeFromSelectedList(selectedValuesList);
                        validateButtons();
                    }
                }
            }
);
            addButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae)
                {
                    addToSelectedList(availableValuesList, selectedValuesList);
                    validateButtons();
                }
            }
);
            addButton.setEnabled(true);
            removeButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae)
                {
                    removeFromSelectedList(selectedValuesList);
                    validateButtons();
                }
            }
);
        }

        /**
         * The remove button and the wizard's OK button are enabled only while the selected list
         * holds rows, so the wizard cannot finish with an empty choice through them.
         */
        private void validateButtons()
        {
            if(selectedValuesList.isEmpty())
            {
                removeButton.setEnabled(false);
                okButton.setEnabled(false);
            } else
            {
                removeButton.setEnabled(true);
                okButton.setEnabled(true);
            }
        }

        /**
         * Drops the highlighted rows from the selected list, redraws it, then pushes the new
         * choice up and, for coordinated LOVs, down. Nothing happens when no row is highlighted.
         */
        private void removeFromSelectedList(iList fromModel)
        {
            Object selected[] = fromModel.getSelectedValues();
            if(selected == null || selected.length == 0)
                return;
            DefaultListModel model = (DefaultListModel)fromModel.getModel();
            for(int i = 0; i < selected.length; i++)
                model.removeElement(selected[i]);

            fromModel.invalidate();
            fromModel.doLayout();
            fromModel.repaint();
            if(!removingElements)
            {
                propagateUpForSelectedValue();
                if(lovComp.isCoordinatedLOV())
                    propagateDownForSelectedValue();
            }
        }

        /**
         * Appends the highlighted available rows to the selected list without checking for
         * duplicates, so adding a row twice lists it twice, then pushes the new choice up and down
         * like a removal.
         */
        private void addToSelectedList(iList fromModel, iList toModel)
        {
            Object selected[] = fromModel.getSelectedValues();
            if(selected == null || selected.length == 0)
                return;
            DefaultListModel model = (DefaultListModel)toModel.getModel();
            for(int i = 0; i < selected.length; i++)
                model.addElement(selected[i]);

            toModel.validate();
            if(!removingElements)
            {
                propagateUpForSelectedValue();
                if(lovComp.isCoordinatedLOV())
                    propagateDownForSelectedValue();
            }
        }

        public void setDescriptionProperty(Object descriptionProperty)
        {
            this.descriptionProperty = descriptionProperty;
        }

        /**
         * Same resolution as the single-list step, without the fallback to the dependent
         * descriptor's name.
         */
        public String getDescriptionProperty()
        {
            String descriptionPropertyName = null;
            if(descriptionProperty == null)
                return null;
            if(descriptionProperty instanceof TCProperty)
                descriptionPropertyName = ((TCProperty)descriptionProperty).getPropertyName();
            else
            if(descriptionProperty instanceof TCQueryClause)
                descriptionPropertyName = ((TCQueryClause)descriptionProperty).getUserEntryNameDisplay();
            else
            if(descriptionProperty instanceof TCPropertyDescriptor)
                descriptionPropertyName = ((TCPropertyDescriptor)descriptionProperty).getName();
            else
                descriptionPropertyName = null;
            return descriptionPropertyName;
        }

        private String getProperty()
        {
            String dependentPropertyName = null;
            if(getDependentProperty() instanceof TCProperty)
                dependentPropertyName = ((TCProperty)getDependentProperty()).getPropertyName();
            else
            if(getDependentProperty() instanceof TCQueryClause)
                dependentPropertyName = ((TCQueryClause)getDependentProperty()).getUserEntryNameDisplay();
            else
            if(getDependentProperty() instanceof TCPropertyDescriptor)
                dependentPropertyName = ((TCPropertyDescriptor)getDependentProperty()).getName();
            else
                dependentPropertyName = null;
            return dependentPropertyName;
        }

        private TCComponent getTCComponent()
        {
            TCComponent dependentComp = null;
            if(getDependentProperty() instanceof TCProperty)
                dependentComp = ((TCProperty)getDependentProperty()).getTCComponent();
            else
            if(getDependentProperty() instanceof TCQueryClause)
                dependentComp = ((TCQueryClause)getDependentProperty()).getTCComponent();
            else
            if(getDependentProperty() instanceof TCPropertyDescriptor)
                dependentComp = ((TCPropertyDescriptor)getDependentProperty()).getLOV();
            else
                dependentComp = null;
            return dependentComp;
        }

        private String dependentObjectDisplayString(Object object)
        {
            String dependentPropertyName = "";
            if(object instanceof TCProperty)
                dependentPropertyName = ((TCProperty)object).getPropertyDisplayName();
            else
            if(object instanceof TCQueryClause)
                dependentPropertyName = ((TCQueryClause)object).getUserEntryNameDisplay();
            else
            if(object instanceof TCPropertyDescriptor)
                dependentPropertyName = ((TCPropertyDescriptor)object).getDisplayName();
            else
                dependentPropertyName = object.toString();
            return dependentPropertyName;
        }

        /**
         * Reads the previous step's chosen rows and its first choice, and empties this step's
         * selected list whenever a previous step exists. Several parents use the per-parent query,
         * and the cached list is then dropped; otherwise the single-parent query runs. A first
         * step loads only once, guarded by bLoaded.
         */
        public void loadingData()
            throws Exception
        {
            PropertyIStepPanel prevPanel = (PropertyIStepPanel)previousStep();
            Object prevProp = null;
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("loadingData(): ")).append(toString()).toString());
            if(prevPanel != null)
            {
                previousStepArraySelections = prevPanel.getSelectedLOVObjects();
                previousStepSelection = prevPanel.getSelectedLOVObject();
                prevProp = prevPanel.getDependentProperty();
                DefaultListModel selectedModel = (DefaultListModel)selectedValuesList.getModel();
                if(selectedModel.getSize() > 0)
                    selectedModel.clear();
            } else
            if(prevPanel == null && bLoaded)
                return;
            if(previousStepArraySelections != null && previousStepArraySelections.size() > 1)
            {
                getDependentPropValues(prevProp, previousStepArraySelections, null);
                previousStepArraySelections = null;
            } else
            {
                getDependentPropertyValues(prevProp, previousStepSelection, null);
                previousSelection = null;
            }
            bLoaded = true;
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("loadingData(): done: ")).append(toString()).toString());
        }
    }

    /**
     * Common contract of both step types, so neighbouring steps can read choices, refill lists and
     * clear selections through previousStep and nextStep without knowing which kind they got.
     */
    protected abstract class PropertyIStepPanel extends AbstractStepPanel
        implements InterfaceFinding
    {

        public abstract Object getSelectedValue();

        public abstract ListSelectionModel getSelectionModel();

        public abstract void setDescriptionProperty(Object obj);

        public abstract LOVValueObject getSelectedLOVObject();

        public abstract List getSelectedLOVObjects();

        public abstract Object getDependentProperty();

        protected abstract void updateList(Object aobj[], Object obj);

        public abstract void setPreviousResults(ListOfValuesInfo listofvaluesinfo[]);

        public abstract void clearSelections();

        public abstract void removeSelectionsFromNextPanel();

        public abstract Object setSelection(Object obj);

        public PropertyIStepPanel(LayoutManager layout)
        {
            super(layout);
        }
    }

    /**
     * One row of a list: the info it came from, its value and display value, and optional
     * descriptions. Equality, hash and ordering use only the value's string form, so rows from
     * different infos with the same value are equal, and a String equal to that form also counts
     * as equal.
     */
    public static class LOVValueObject
        implements Comparable
    {

        public ListOfValuesInfo getInfo()
        {
            return info;
        }

        public Object getValue()
        {
            return value;
        }

        public Object getDisplayValue()
        {
            return displayValue;
        }

        public Object getDescription()
        {
            return descValue;
        }

        public Object getDispDescription()
        {
            return descDispValue;
        }

        /**
         * The label is the display value, followed by the separator and a description when
         * bShowDesc is set, preferring the display description. Example: display "Red", separator
         * ",", display description "Bright" gives "Red , Bright".
         */
        public String toString()
        {
            Object description = null;
            String str = null;
            str = valueDisplayString();
            if(bShowDesc)
                if(descDispValue != null && descDispValue.length() > 0)
                    str = (new StringBuilder(String.valueOf(str))).append(" ").append(seperator).append(" ").append(descDispValue).toString();
                else
                if(descValue != null && descValue.length() > 0)
                    str = (new StringBuilder(String.valueOf(str))).append(" ").append(seperator).append(" ").append(descValue).toString();
            if(str == null)
                str = valueString();
            return str;
        }

        public String valueString()
        {
            return value != null ? value.toString() : "";
        }

        public String valueDisplayString()
        {
            return displayValue != null ? displayValue.toString() : "";
        }

        /**
         * Lets list lookups accept either a row or a plain value string; any other type is
         * unequal.
         */
        public boolean equals(Object object)
        {
            if(object instanceof LOVValueObject)
                return valueString().equals(((LOVValueObject)object).valueString());
            if(object instanceof String)
                return valueString().equals(object.toString());
            else
                return false;
        }

        public int hashCode()
        {
            return valueString().hashCode();
        }

        /**
         * Non-row arguments are compared through their toString, so a null argument throws.
         */
        public int compareTo(Object object)
        {
            if(object instanceof LOVValueObject)
                return valueString().compareTo(((LOVValueObject)object).valueString());
            else
                return valueString().compareTo(object.toString());
        }

        protected ListOfValuesInfo info;

        protected Object value;

        protected Object displayValue;

        /**
         * Separator shown between value and description; getLOVValueObjects replaces it with the
         * preference value.
         */
        protected String seperator;

        protected String descValue;

        protected String descDispValue;

        /**
         * Turned on by getLOVValueObjects from the owning LOV, or by updateList when the step has
         * a description property.
         */
        protected boolean bShowDesc;

        /**
         * Leaves the display value null, so the label is empty unless a description shows. It is
         * used for lookups by value, where only the value string matters.
         */
        public LOVValueObject(ListOfValuesInfo info, Object value, String desc)
        {
            seperator = "/";
            descValue = null;
            descDispValue = null;
            bShowDesc = false;
            this.info = info;
            this.value = value;
            descValue = desc;
        }

        public LOVValueObject(ListOfValuesInfo info, Object value, Object displayValue, String desc, String dispDesc)
        {
            seperator = "/";
            descValue = null;
            descDispValue = null;
            bShowDesc = false;
            this.info = info;
            this.value = value;
            this.displayValue = displayValue;
            descValue = desc;
            descDispValue = dispDesc;
        }
    }

    /**
     * Same LOV component that is handed to every step.
     */
    protected TCComponentListOfValues lovComp;

    /**
     * Step index of the default property, or -1; the wizard opens on this step when it is set.
     */
    protected int defaultIndex;

    /**
     * Maps each property that got its own step to its panel; description attachments have no
     * entry.
     */
    protected Hashtable propertyPanels;

    /**
     * Creates one step per property, except description attachments, which are attached to the
     * preceding step. stepIndex counts only real steps, while panels is indexed by position, so
     * description positions stay null. The first property equal to defaultProperty becomes the
     * default step and gets bsticky as its required flag. The last created step forwards its
     * selection changes to selectionChanged.
     */
    public InterDependentLOVPanel(TCComponentListOfValues LOV, Object defaultProperty, boolean bsticky, Object properties[])
    {
        super(true, true);
        defaultIndex = -1;
        propertyPanels = new Hashtable();
        setName((new StringBuilder("lovWizard_")).append(LOV).toString());
        lovComp = LOV;
        PropertyIStepPanel showable = null;
        if(properties != null)
        {
            defaultIndex = -1;
            int stepIndex = 0;
            PropertyIStepPanel panels[] = new PropertyIStepPanel[properties.length];
            for(int i = 0; i < properties.length; i++)
            {
                boolean isDescAttach = false;
                if(properties[i] instanceof TCProperty)
                    isDescAttach = ((TCProperty)properties[i]).isDescriptionAttachment();
                else
                if(properties[i] instanceof TCQueryClause)
                    isDescAttach = ((TCQueryClause)properties[i]).isDescriptionAttachment();
                if(properties[i] instanceof TCPropertyDescriptor)
                    isDescAttach = ((TCPropertyDescriptor)properties[i]).isDescriptionAttachment();
                if(isDescAttach)
                {
                    // a description attachment belongs to the panel of the preceding property
                    panels[i - 1].setDescriptionProperty(properties[i]);
                } else
                {
                    boolean lastProp = false;
                    if(defaultIndex == -1 && defaultProperty != null && defaultProperty.equals(properties[i]))
                    {
                        defaultIndex = stepIndex;
                        lastProp = bsticky;
                    }
                    // Array-valued properties, whether given as TCProperty or as descriptor, get
                    // the two-list step; everything else gets the single-list step.
                    if((properties[i] instanceof TCProperty) && ((TCProperty)properties[i]).getDescriptor().isArray() || (properties[i] instanceof TCPropertyDescriptor) && ((TCPropertyDescriptor)properties[i]).isArray())
                        panels[i] = new ArrayPropertyStepPanel(LOV, properties[i], stepIndex, lastProp);
                    else
                        panels[i] = new PropertyStepPanel(LOV, properties[i], stepIndex, lastProp);
                    // A TCProperty step is disabled when the property itself is disabled or any
                    // later property is; for example, with A and B enabled and C disabled, all
                    // three steps are disabled. The loop casts later entries to TCProperty, so the
                    // array must not mix types here.
                    if(properties[i] instanceof TCProperty)
                    {
                        if(((TCProperty)properties[i]).isEnabled())
                        {
                            int n = i + 1;
                            do
                            {
                                if(n >= properties.length)
                                    break;
                                if(!((TCProperty)properties[n]).isEnabled())
                                {
                                    panels[i].setEnabled(false);
                                    break;
                                }
                                n++;
                            } while(true);
                        } else
                        {
                            panels[i].setEnabled(false);
                        }
                    }
                    // Descriptor steps apply the same rule, but only when the default property is
                    // a disabled descriptor; otherwise they stay enabled.
                    if((properties[i] instanceof TCPropertyDescriptor) && (defaultProperty instanceof TCPropertyDescriptor))
                    {
                        TCPropertyDescriptor propDesc = (TCPropertyDescriptor)properties[i];
                        TCPropertyDescriptor defaultPropDesc = (TCPropertyDescriptor)defaultProperty;
                        if(!defaultPropDesc.isEnabled())
                            if(propDesc.isEnabled())
                            {
                                int n = i + 1;
                                do
                                {
                                    if(n >= properties.length)
                                        break;
                                    TCPropertyDescriptor tempPropDesc = (TCPropertyDescriptor)properties[n];
                                    if(!tempPropDesc.isEnabled())
                                    {
                                        panels[i].setEnabled(false);
                                        break;
                                    }
                                    n++;
                                } while(true);
                            } else
                            {
                                panels[i].setEnabled(false);
                            }
                    }
                    stepIndex++;
                    // Registration order defines the step order the panels navigate with
                    // previousStep and nextStep.
                    addStepPanel(panels[i]);
                    propertyPanels.put(properties[i], panels[i]);
                    showable = panels[i];
                }
            }

        }
        // A final copy is needed because the anonymous listeners below capture it.
        final PropertyIStepPanel showable1 = showable;
        if(showable1 != null)
        {
            if(showable1 instanceof ArrayPropertyStepPanel)
            {
                showable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent lse)
                    {
                        selectionChanged(showable1.getSelectedValue());
                    }
                }
);
            } else
            {
                ((PropertyStepPanel)showable1).valueList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent lse)
                    {
                        selectionChanged(showable1.getSelectedValue());
                    }
                }
);
            }
        }
        // Deferred so the step list is selected after construction finishes: the default step when
        // one was found, else the first.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                if(panelList.getModel().getSize() > 0)
                    if(defaultIndex >= 0)
                        panelList.setSelectedIndex(defaultIndex);
                    else
                        panelList.setSelectedIndex(0);
            }
        }
);
        splitPane.setDividerLocation(0.20000000000000001D);
        int panelSize[] = null;
        // When the panel has a name, a stored size is read under that name plus "_SIZE".
        if(name != null && name.length() > 0)
            panelSize = cookie.getIntArray((new StringBuilder(String.valueOf(name))).append("_SIZE").toString());
        Dimension size = Utilities.getSizeRelatedToScreen(0.45000000000000001D, 0.40000000000000002D);
        // A stored size can only enlarge the screen-based default, one dimension at a time.
        // Example: default 800x600 and stored 900x500 give 900x600.
        if(panelSize != null && panelSize.length >= 2 && panelSize[0] > 0 && panelSize[1] > 0)
        {
            if(size.width < panelSize[0])
                size.width = panelSize[0];
            if(size.height < panelSize[1])
                size.height = panelSize[1];
        }
        setPreferredSize(size);
        restoreCookieValues();
    }

    /**
     * Hook run after every launchAction.
     */
    public void closePressed()
    {
    }

    /**
     * Left empty, so this panel does not close a parent window itself.
     */
    public void disposeParentWindow()
    {
    }

    /**
     * Finds a step by property identity as a caller sees it: TCProperty by property name,
     * TCQueryClause by attribute name, descriptor by name. This lets a different object for the
     * same property still find its step. Without a name match it falls back to a direct table
     * lookup, and null input returns null.
     */
    private PropertyIStepPanel getPropertyPanel(Object property)
    {
        if(property == null)
            return null;
        PropertyIStepPanel propPanel = null;
        Object currentPropertyObject = null;
        for(Enumeration e = propertyPanels.keys(); e.hasMoreElements();)
        {
            currentPropertyObject = e.nextElement();
            if((currentPropertyObject instanceof TCProperty) && (property instanceof TCProperty))
            {
                if(((TCProperty)currentPropertyObject).getPropertyName().equals(((TCProperty)property).getPropertyName()))
                {
                    propPanel = (PropertyIStepPanel)propertyPanels.get(currentPropertyObject);
                    return propPanel;
                }
                continue;
            }
            if((currentPropertyObject instanceof TCQueryClause) && (property instanceof TCQueryClause))
            {
                if(((TCQueryClause)currentPropertyObject).getAttributeName().equals(((TCQueryClause)property).getAttributeName()))
                {
                    propPanel = (PropertyIStepPanel)propertyPanels.get(currentPropertyObject);
                    return propPanel;
                }
                continue;
            }
            if((currentPropertyObject instanceof TCPropertyDescriptor) && (property instanceof TCPropertyDescriptor) && ((TCPropertyDescriptor)currentPropertyObject).getName().equals(((TCPropertyDescriptor)property).getName()))
            {
                propPanel = (PropertyIStepPanel)propertyPanels.get(currentPropertyObject);
                return propPanel;
            }
        }

        propPanel = (PropertyIStepPanel)propertyPanels.get(property);
        return propPanel;
    }

    /**
     * Returns the chosen value of the step for the given property, or null when the property has
     * no step.
     */
    public Object getSelectedObject(Object property)
    {
        PropertyIStepPanel propPanel = getPropertyPanel(property);
        if(Debug.isOn("lov"))
            Debug.println((new StringBuilder("getSelectedObject= ")).append(propPanel != null ? propPanel.getSelectedValue().toString() : "PropertyIStepPanel is null").toString());
        if(propPanel == null)
            return null;
        else
            return propPanel.getSelectedValue();
    }

    /**
     * Forwards to the step's setSelection; with no matching step the object is returned unchanged.
     */
    public Object setSelectedObject(Object property, Object obj)
    {
        PropertyIStepPanel propPanel = getPropertyPanel(property);
        if(Debug.isOn("lov"))
            Debug.println((new StringBuilder("setSelectedObject= ")).append(obj.toString()).toString());
        return propPanel == null ? obj : propPanel.setSelection(obj);
    }

    /**
     * Hook called with the last step's chosen value whenever its selection changes.
     */
    protected void selectionChanged(Object obj)
    {
    }

    /**
     * Runs the manager's action first, then the closePressed hook.
     */
    protected void launchAction(boolean isOK)
    {
        super.launchAction(isOK);
        closePressed();
    }

    /**
     * Flattens several infos into one row array, skipping infos without values. Each row takes the
     * owning LOV's description flag and the separator preference, which defaults to a comma;
     * without an owning LOV the flag is false and the separator is "/". null or empty input
     * returns null, while infos that all lack values give an empty array. Example: infos with
     * values [a, b], none and [c] give rows a, b, c.
     */
    protected LOVValueObject[] getLOVValueObjects(ListOfValuesInfo infos[])
    {
        if(Debug.isOn("lov"))
            Debug.println((new StringBuilder("getLOVValueObjects, infos count= ")).append(infos != null ? Integer.toString(infos.length) : "0").toString());
        if(infos == null || infos.length == 0)
            return null;
        List objs = new ArrayList();
        for(int i = 0; i < infos.length; i++)
        {
            ListOfValuesInfo info = infos[i];
            Object values[] = info.getListOfValues();
            String lovDisplayValues[] = info.getLOVDisplayValues();
            if(Debug.isOn("lov"))
                Debug.println((new StringBuilder("getLOVValueObjects, values count= ")).append(values != null ? Integer.toString(values.length) : "0").toString());
            if(values == null || values.length == 0)
                continue;
            int valuesLength = values.length;
            String descriptions[] = info.getDescriptions();
            String dispDescriptions[] = info.getDispDescription();
            boolean showDesc = false;
            String seperator = "/";
            if(info.askOwningLOV() != null)
            {
                showDesc = info.askOwningLOV().isDescriptionShown();
                seperator = info.askOwningLOV().getSession().getPreferenceService().getString(4, "LOV_value_desc_separator", ",");
            }
            for(int j = 0; j < valuesLength; j++)
            {
                String desc = null;
                String dispDesc = null;
                // Descriptions may be shorter than the values; later values get no description.
                // Display values and display descriptions are read at the same index, so they must
                // be at least as long as the arrays that guard them.
                if(j < descriptions.length)
                {
                    desc = descriptions[j];
                    dispDesc = dispDescriptions[j];
                }
                LOVValueObject obj = new LOVValueObject(info, values[j], lovDisplayValues[j], desc, dispDesc);
                obj.bShowDesc = showDesc;
                obj.seperator = seperator;
                objs.add(obj);
            }

        }

        LOVValueObject valueObjects[] = new LOVValueObject[objs.size()];
        return (LOVValueObject[])objs.toArray(valueObjects);
    }


}
