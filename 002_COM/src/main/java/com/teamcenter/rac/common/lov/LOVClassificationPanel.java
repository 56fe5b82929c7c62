package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Defines a value classification of a hierarchical (filtered) LOV: a classification name and the
 * values of the LOVs of the hierarchy that belong to it. One list per LOV of
 * {@link TCComponentListOfValues#getLOVComponentsForClassification()} shows that LOV's values;
 * the values selected in all lists are stored under the name by {@link #saveValues()}.
 * <p>
 * With associate false the panel removes values from their classification instead: the name is
 * not asked for and the selected values are stored with an empty classification name.
 */
public class LOVClassificationPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected final TCComponentListOfValues lov;
    protected final boolean associate;
    protected final Registry registry = Registry.getRegistry( this );

    protected JComboBox classificationBox;
    protected final List<TCComponentListOfValues> classificationLovs = new ArrayList<>();
    protected final List<JList> valueLists = new ArrayList<>();

    public LOVClassificationPanel( TCComponentListOfValues lov, boolean associate )
    {
        super( new VerticalLayout( 5, 2, 2, 2, 2 ) );
        this.lov = lov;
        this.associate = associate;
        initPanel();
    }

    protected void initPanel()
    {
        classificationBox = new JComboBox();
        classificationBox.setEditable( true );
        classificationBox.setEnabled( associate );
        JPanel namePanel = new JPanel( new HorizontalLayout() );
        namePanel.add( "left", new JLabel( registry.getString( "classificationName", "Classification:" ) ) );
        namePanel.add( "unbound", classificationBox );
        add( "top.bind", namePanel );

        JPanel listsPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
        try
        {
            if( lov != null )
            {
                for( String name : lov.getClassificationNames() )
                {
                    classificationBox.addItem( name );
                }
                TCComponentListOfValues[] lovs = lov.getLOVComponentsForClassification();
                for( TCComponentListOfValues classificationLov : lovs )
                {
                    ListOfValuesInfo info = classificationLov.getListOfValues();
                    String[] values = info == null ? new String[0] : info.getLOVDisplayValues();
                    JList list = new JList( values == null ? new String[0] : values );
                    list.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
                    list.setVisibleRowCount( Math.min( 8, Math.max( 3, list.getModel().getSize() ) ) );
                    JScrollPane scroll = new JScrollPane( list );
                    scroll.setBorder( BorderFactory.createTitledBorder( classificationLov.toString() ) );
                    listsPanel.add( "top.bind", scroll );
                    classificationLovs.add( classificationLov );
                    valueLists.add( list );
                }
            }
        }
        catch( TCException e )
        {
            MessageBox.post( e );
        }
        JScrollPane listsScroll = new JScrollPane( listsPanel );
        listsScroll.setPreferredSize( new Dimension( 400, 300 ) );
        add( "unbound.bind", listsScroll );
    }

    /** The classification typed or chosen, trimmed; empty when none (or when dissociating). */
    public String getClassificationName()
    {
        if( !associate )
        {
            return "";
        }
        Object item = classificationBox.getEditor().getItem();
        return item == null ? "" : item.toString().trim();
    }

    /**
     * Stores the selected values under the classification name. Nothing is stored, and the user is
     * told, when no name is given (associating) or no value is selected.
     */
    public void saveValues()
    {
        List<TCComponentListOfValues> parentLovs = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        for( int i = 0; i < valueLists.size(); i++ )
        {
            for( int index : valueLists.get( i ).getSelectedIndices() )
            {
                parentLovs.add( classificationLovs.get( i ) );
                indices.add( index );
            }
        }
        String name = getClassificationName();
        if( ( associate && name.isEmpty() ) || parentLovs.isEmpty() )
        {
            MessageBox.post( SwingUtilities.getWindowAncestor( this ), registry.getString( "noClassificationValues.MSG",
                                                       "Choose a classification and at least one value." ),
                             registry.getString( "defineClassification.TITLE", "Classification" ), MessageBox.WARNING );
            return;
        }
        int[] idxs = new int[indices.size()];
        for( int i = 0; i < idxs.length; i++ )
        {
            idxs[i] = indices.get( i );
        }
        try
        {
            lov.setValueClassifications( name, parentLovs.toArray( new TCComponentListOfValues[parentLovs.size()] ), idxs );
        }
        catch( TCException e )
        {
            MessageBox.post( SwingUtilities.getWindowAncestor( this ), e );
        }
    }
}
