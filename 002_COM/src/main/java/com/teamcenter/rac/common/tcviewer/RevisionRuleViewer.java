/*
 * Shows the entries of a revision rule as a vertically laid-out list of text labels. setInput
 * casts the adapted input to a revision rule, sets busy and queues a RevisionRuleLoadOperation on
 * the rule's session, whose listener clears busy when it ends. The operation fetches the rule's
 * entries, puts one label per entry into a scrolling content panel, then adds a heading and that
 * scroll pane to this viewer and queues ReloadView. A failure while fetching or building queues
 * NoViewDataFound; input without an adapter does so at once.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RevisionRuleViewer extends AbstractViewPanel
{

    public RevisionRuleViewer()
    {
        setLayout(new VerticalLayout());
    }

	public void setInput(Object input)
    {
        TCComponentViewerInput adapter = AdapterUtil.getAdapter(input, TCComponentViewerInput.class);
        if(adapter != null)
        {
            // Assumes the viewable object is a revision rule; any other type throws
            // ClassCastException here.
            TCComponentRevisionRule revRule = (TCComponentRevisionRule)adapter.getViewableObj();
            setBusy(true);
            RevisionRuleLoadOperation operation = new RevisionRuleLoadOperation(revRule);
            operation.addOperationListener(new InterfaceAIFOperationListener() {               
                public void startOperation(String s)
                {
                }

                public void endOperation()
                {
                    // Clears the busy state set above once the operation has run, whether it
                    // succeeded or failed.
                    setBusy(false);
                }
            });
            revRule.getSession().queueOperation(operation);
        } else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    public class RevisionRuleLoadOperation extends AbstractAIFOperation
    {
        private TCComponentRevisionRule revRule;

        public RevisionRuleLoadOperation(TCComponentRevisionRule revRule1)
        {
            revRule = revRule1;
        }

        public void executeOperation()
        {
            Registry reg = Registry.getRegistry(this);
            // Kept in a local so that the same session clears the status after both outcomes.
            TCSession session = revRule.getSession();
            session.setStatus(reg.getString("downloadingViewData"));
            try
            {
                JPanel contentPanel = new JPanel(new VerticalLayout());
                JScrollPane scrollPanel = new JScrollPane(contentPanel);
                // Fetching entries can fail on the server side; such an exception skips all the
                // adds below, so no half-built view is shown.
                RevisionRuleEntry revRuleEntry[] = revRule.getEntries();
                // Each entry becomes a label showing its toString text, stacked top-left; a rule
                // with no entries still shows the heading and an empty scroll pane.
                for(int i = 0; i < revRuleEntry.length; i++)
                    contentPanel.add("top.left", new JLabel(revRuleEntry[i].toString()));

                add("top.left", new JLabel(reg.getString("RevisionRuleViewer.details")));
                // The scroll pane takes the unbound center slot so that long entry lists can
                // scroll below the heading.
                add("unbound.center", scrollPanel);
                // Lays out the new children at once, since they are added after the viewer was
                // built.
                validate();

                new ViewerEvent(RevisionRuleViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
            catch(Exception e)
            {
                new ViewerEvent(RevisionRuleViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }
            session.setStatus(null);
        }
    }


}
