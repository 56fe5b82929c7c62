/*
 * Revise variant of the deep copy page: it keeps the base page's behavior but fills the tree from
 * the revise service and edits the action column with the revise editing support. The event map is
 * stored again here because the editing support needs it to fire its update event.
 */
package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.ui.commands.saveas.DeepCopyPage;
import com.teamcenter.rac.ui.commands.saveas.DeepCopyViewerFilterForRevise;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;

public class DeepCopyPageForRevise extends DeepCopyPage
{
  private Map<String,String> m_eventMap;

  public DeepCopyPageForRevise(String pageName, String pageTitle, String description, ImageDescriptor imageDescriptor, int pageKind, AIFComponentContext context, Map<String, String> eventMap, DeepCopyViewerFilterForRevise filter)
  {
    super( pageName,  pageTitle,  description,  imageDescriptor,  pageKind,context, eventMap, filter);
    m_eventMap = eventMap;
  }

  @Override
  protected ITreeContentProvider getContentProvider()
  {
    return new DeepCopyTreeReviseContentProvider();
  }

  @Override
  protected void addEditingSupportToDeepCopyTree( TreeViewerColumn col, TreeViewer viewer) 
  { 
    // Called by the base page for the action column, handing on the same event map passed to the
    // constructor.
    col.setEditingSupport(new DeepCopyActionEditingSupportForRevise(viewer, m_eventMap)); 
  }
  
}
