/*
 * Flattens state strings into one combo list: each state is added as a non-selectable header,
 * followed by that state's statuses from the preference utility, each prefixed with STATUS_BLANK
 * and selectable. A static map from each bare status to its list position is rebuilt on every
 * construction, so it holds the last model built. For states A with statuses a1, a2 and B with b1,
 * the positions are A=0, a1=1, a2=2, B=3, b1=4. A status repeated under a later state overwrites
 * its earlier position.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class StatusComboBoxModel extends DefaultComboBoxModel
{
   
    private Vector objects=new Vector();
    private static HashMap<String,Integer> statusIndexMap;
    private static String STATUS_BLANK =StatusPreferneceUtil.status_blank ;

    
    //
    // Constructor
    //
    public StatusComboBoxModel(String stateStatusStr[],TCSession    session)
    {
        objects.ensureCapacity(stateStatusStr.length);
    
        statusIndexMap = new HashMap<String,Integer>();
        int index = 0 ;
        for(String stateStatus:stateStatusStr)
        {
            
            addElement(new ListData(0, false, stateStatus));
            // The counter moves past the header so that status positions match the list positions
            // from addElement.
            index++;
            String taskLOVfnd0Status[] = StatusPreferneceUtil.getTaskLOVfnd0Status(session,stateStatus);
            if(taskLOVfnd0Status !=null)
            {
                for(int i=0;i<taskLOVfnd0Status.length;i++)
                {
                    String status = STATUS_BLANK+taskLOVfnd0Status[i];
                    addElement(new ListData(1, true, status));
                    statusIndexMap.put(taskLOVfnd0Status[i], index); 
                    
                    index++;
                }
            }
   
        }
      
    }


    public static HashMap<String, Integer> getStatusIndexMap()
    {
        return statusIndexMap;
    }

    public void setSelectedItem(Object anObject)
    {
       
        // A non-selectable header entry selects the entry that follows it
        if (anObject instanceof ListData && !((ListData) anObject).isSelectable())
        {
            Object o = null;
            // DefaultComboBoxModel returns null past the end, so a header in the last position
            // stays selected itself.
            int    nextIndex = getIndexOf(anObject) + 1;
            o         = getElementAt(nextIndex);
            if (o != null)
                anObject = o;
        }
        super.setSelectedItem(anObject);
    }
    
    static class ListData
    {
        /**
         * Set to 0 for state headers and 1 for statuses by this model's constructor.
         */
        private int     index;
        private boolean isSelectable;
        private String   stateStatusStr;
        public ListData(int i, boolean b, String s)
        {
            index        = i;
            isSelectable = b;
            stateStatusStr     = s;
        }

        public int getIndex()
        {
            return index;
        }

        public boolean isSelectable()
        {
            return isSelectable;
        }

        public String toString()
        {
            return stateStatusStr;
        }
        public String getStateStatusStr()
        {
            return stateStatusStr;
        }

    }

}
