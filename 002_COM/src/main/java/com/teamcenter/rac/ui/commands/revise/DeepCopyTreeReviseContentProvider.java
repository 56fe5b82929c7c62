/*
 * Supplies the deep copy tree's rows from the revise service. Top-level elements come from an
 * IRootNode adapter when the input has one; otherwise they are the input's children. The children
 * of any element that adapts to AIFComponentContext are the relevant child contexts returned by
 * the revise service. hasChildren reuses getChildren, so the service is queried on every expansion
 * check.
 */
package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the viewer; returns the relevant child contexts
 * supplied by the revise service
 * 
 *
 */
public class DeepCopyTreeReviseContentProvider implements ITreeContentProvider
{
  public DeepCopyTreeReviseContentProvider()
  {
    super();
  }

  @Override
  public void dispose()
  {
  }

  @Override
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
  }

  @Override
  public Object[] getElements(Object inputElement)
  {
    IRootNode adapter = AdapterUtil.getAdapter(inputElement, IRootNode.class);

    if (adapter != null)
    {
      return adapter.getElements();
    }
    return getChildren(inputElement);
  }

  @Override
  public Object[] getChildren(Object parentElement)
  {
    AIFComponentContext theContext = null;

    Object[] contexts = null;
    theContext = AdapterUtil.getAdapter(parentElement, AIFComponentContext.class);
    Activator activatorInstance = Activator.getDefault();
    IReviseService reviseService = null;
    
    reviseService = OSGIUtil.getService(activatorInstance, IReviseService.class); 
   if (theContext != null && reviseService != null)
    {
     contexts = reviseService.getRelevantChildContexts(theContext);
    }           

    // Returns null, not an empty array, when the element has no context or the service is
    // unavailable; hasChildren treats that as having no children.
    return contexts;

  }

  @Override
  public Object getParent(Object element)
  {
    // No parent links are kept, so the viewer cannot walk upward from an element.
    return null;
  }

  @Override
  public boolean hasChildren(Object element)
  {

    Object[] children = getChildren(element);

    if (children != null && children.length > 0)
    {
      return true;
    }

    return false;
  }

}
