/*
 * Shows a button that pops up a tree of queryable types and keeps the button's text in step with
 * the type picked there. The tree is built the first time the popup window is loaded. Until then,
 * a chosen type is kept in m_selectedType and shown only as text. Once the tree exists, its
 * selection takes precedence: selection changes rewrite the text, a double click commits the type
 * and closes the popup, and on opening or after the tree reports loading done, the node named by
 * the text is reselected. Text that trims to "?" means no type.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TypeSelectionButton extends AbstractPopupButton implements PropertyChangeListener
{
  private TCSession session;
  /**
   * Fallback choice, read by getSelectedType only when there is no tree or the tree has no
   * selected node, and reapplied to the tree each time the popup is loaded.
   */
  private QueryableType m_selectedType;
  private TypeTree m_typeTree;
  private AbstractAIFUIApplication m_application;
  /**
   * First JLabel found in the tree's find panel; stays null if the panel holds none, and then
   * setReadyMessage does nothing.
   */
  private JLabel totalNumberFoundMessage;
  private Registry registry;

  public TypeSelectionButton(TCSession session)
  {
    this.session = session;
    registry = Registry.getRegistry(this);
    setIcon(TCTypeRenderer.getDefaultClassIcon());
    setMargin(new Insets(0, 0, 0, 0));
    setSize(300, 600);
    setToolTipText(registry.getString("TypeSelectionButton.TIP"));
    setText("    ?    ");
    // 2 is SwingConstants.LEFT, so the text sits to the left of the icon.
    setHorizontalTextPosition(2);
  }

  public TypeSelectionButton(TCSession session, AbstractAIFUIApplication m_application)
  {
    this(session);
    this.m_application = m_application;
  }

  public void initPopupWindow()
  {
    loadPopupWindow();
  }

  private void loadPopupWindow()
  {
    setPopupTitle(registry.getString("TypeSelectionButton.TITLE"));
    
    // The tree and its listeners are made once and reused on later loads; only the find panel and
    // its status label are looked up again.
    if( m_typeTree == null )
    {
        m_typeTree = new TypeTree(session, null, false);
        m_typeTree.addPropertyChangeListener(this);
        addTypeTreeListeners();
    }

    final JPanel findPanel = m_typeTree.getFindInDisplayPanel(true, true);
    m_typeTree.setVisibleRowCount(15);
    totalNumberFoundMessage = null;
    int componentCount = findPanel.getComponentCount();
    for( int i = 0; totalNumberFoundMessage == null && i < componentCount; i++ )
    {
        if( findPanel.getComponent(i) instanceof JLabel )
        {
            totalNumberFoundMessage = (JLabel)findPanel.getComponent(i);
        }
    }
    
    ((AIFTree.FindInDisplayPanel)findPanel).getClearButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_typeTree.clearSelection();
      }
    });

    // Runs later on the event queue, after the tree has been fully loaded, so the stored type can
    // be reselected; super.postUp is called directly so that this class's postUp does not reselect
    // by the button text.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        m_typeTree.loadAllNodes(m_typeTree.getRootNode());
        doClick();

        JPanel panel = getPanel();
        panel.add("Center", findPanel);
        panel.doLayout();
        setSelection(m_selectedType);
        TypeSelectionButton.super.postUp();
        findPanel.requestFocus();
      }
    });
  }

  public void postUp()
  {
    super.postUp();
    String text = getText();
    if( m_typeTree == null )
    {
      return;
    }
    // Every placeholder text, whatever its padding, trims to "?", so a placeholder never drives a
    // tree lookup.
    if( text != null && !text.trim().equals("?") )
    {
      m_typeTree.setSelectedNode(text.trim());
    }

  }

  /**
   * The tree's selected node wins; m_selectedType is returned only when there is no tree or
   * nothing in it is selected.
   */
  public QueryableType getSelectedType()
  {
    if( m_typeTree != null && m_typeTree.getSelectedNode() != null )
    {
      return (QueryableType) m_typeTree.getSelectedNode().getUserObject();
    }
    else
    {
      return m_selectedType;
    }
  }

  public void setSelection(QueryableType selectedType)
  {
    m_selectedType = selectedType;
    if( m_typeTree != null && selectedType != null )
    {
      m_typeTree.setSelectedNode(m_typeTree.findNodesByPathObjects(selectedType));
    }
    else if( selectedType != null && m_typeTree == null )
    {
      // Without a tree only the text changes, and a type whose toString is blank, e.g. "  ", keeps
      // the padded "?" placeholder.
      String text = "        ?          ";
      if( selectedType.toString().trim().length() > 0 )
      {
        text = selectedType.toString();
      }
      setText(text);
    }
    else if( selectedType == null )
    {
      setText("        ?          ");
      if( m_typeTree != null )
        m_typeTree.clearSelection();
    }
  }

  /**
   * When a tree exists and a type is given, m_selectedType is left as it was, because getSelectedType reads the tree's
   * selection first.
   */
  public void setSelectedType(QueryableType type)
  {
    if( m_typeTree != null && type != null )
    {
      m_typeTree.setSelectedNode(type);
      setText(type.toString());
    }
    else if( type == null )
    {
      m_selectedType = null;
      if( m_typeTree != null )
        m_typeTree.clearSelection();
      setText("      ?      ");
    }
    else
    {
      m_selectedType = type;
      setText(type.toString());
    }
  }

  public AbstractAIFUIApplication getApplication()
  {
    return m_application;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Other property names are ignored; once loading is done the node named by the current text is
    // selected, unless the text is the "?" placeholder.
    if( evt.getPropertyName().equals("POMTreeLoadingDone") )
    {
      String text = getText();
      if( text == null || text.trim().equals("?") )
      {
        return;
      }
      m_typeTree.setSelectedNode(text.trim());
    }

  }

  public void addTypeTreeListeners()
  {
    m_typeTree.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent mouseEvent)
      {
        // Single clicks only move the selection, which the selection listener mirrors into the
        // text; a double click on a selected node commits that type and closes the popup through
        // postDown.
        if( mouseEvent.getClickCount() > 1 )
        {
          TCTreeNode treeNode = (TCTreeNode) m_typeTree.getSelectedNode();
          if( treeNode != null )
          {
            setSelectedType((QueryableType) treeNode.getUserObject());
            postDown();
          }
        }

      }

    });
    m_typeTree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        // Shows the selected node's user object as text, or a padded "?" when the selection
        // becomes empty.
        String txt = m_typeTree.getSelectedType();        
        if( txt != null )
        {
          setText(txt);
        }
        else
        {
          setText("     ?      ");
        }
      }
    });
    
  }
  public void setReadyMessage()
  {
      if( totalNumberFoundMessage != null )
      {
      totalNumberFoundMessage.setText(registry.getString("ready"));
      }
  }

  /**
   * The text is not reset here; with a tree, a cleared selection reaches the selection listener
   * instead.
   */
  public void clearSelection()
  {
    m_selectedType = null;
    if( m_typeTree != null )
    {
      m_typeTree.clearSelection();
    }
  }
}
