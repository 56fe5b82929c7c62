/*
 * Builds a Swing form for the ten person attributes PA1 to PA10, fills it with a person's values
 * and writes edited values back. loadPerson reads each attribute's descriptor from the Person type
 * to choose and size its widget, lays the widgets out disabled, then queues a session operation
 * that enables and fills them. The person's data_source value, read during loadPerson, decides
 * which filled fields stay editable. savePerson reads the widgets in the same PA order and calls
 * the matching setters, doing nothing while the first field is disabled. setReadWrite toggles
 * every widget and records a flag that the queued fill checks, so it only acts once loadPerson has
 * created the widgets.
 */
package com.teamcenter.rac.person;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentPersonType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Form panel in which array slot k always stands for attribute PA(k+1), in properties, maxLengths
 * and the descriptor list alike.
 */
public class TCPersonPanel extends AbstractPersonPanel
{

	/**
	 * Widget per attribute; entries are text components or LOVDisplayer instances, so every reader
	 * tests the type with instanceof. Null until loadPerson runs.
	 */
	private JComponent properties[];
	/**
	 * Maximum string lengths per attribute, taken from the Person type's descriptors at layout
	 * time; the fill step compares them with the descriptor again before resizing a widget's
	 * limit.
	 */
	private int maxLengths[];
    /**
     * Last value passed to setReadWrite; the queued fill reads it, so a panel switched to
     * read-only before the fill runs stays disabled.
     */
    private boolean readWriteFlag = true;
    /**
     * Name of the integer person property whose value ends up in propPersonValue.
     */
    private String MANAGED_PERSON_ATTRIBUTE = "data_source";
    private TCComponentPerson targetPerson;
    /**
     * Person type used for getMappedPersonAttrList; set from the session on the first load and
     * kept on later loads.
     */
    private TCComponentPersonType targetPersonType;
    /**
     * data_source value of the person: 0 leaves each field editable, 1 locks only attributes the
     * type reports as mapped, 2 locks all, and any other value leaves them as built. Starts at 0
     * and changes only when a person is present.
     */
    private int propPersonValue = 0;

    private static final Logger logger = Logger.getLogger(TCPersonPanel.class);

    /**
     * Text of the LOV selection, with no selection mapped to an empty string so savePerson
     * compares and writes a string rather than null.
     */
    private static String lovValue(LOVDisplayer lovdisplayer)
    {
        Object value = lovdisplayer.getSelectedValue();
        return value == null ? "" : value.toString();
    }

	public TCPersonPanel()
        throws Exception
	{
	}

	public TCPersonPanel(TCComponent component)
        throws Exception
	{
        super(component);
	}

	public TCPersonPanel(TCSession session)
        throws Exception
	{
        super(session);
	}

    /**
     * Rebuilds the form from scratch: earlier widgets are removed and both arrays replaced, so it
     * can run again for another person. Descriptors are read on the caller's thread, while the
     * person's values are read later in a queued operation.
     */
    public void loadPerson()
        throws TCException
    {
        setLayout(new PropertyLayout());
        if(getComponents() != null)
            removeAll();
        properties = new JComponent[10];
        maxLengths = new int[10];
        Vector<TCPropertyDescriptor> propNames = new Vector<TCPropertyDescriptor>();
        try
        {
            // Descriptors come from the Person type component, not from the person, so the layout
            // can be built even when person is null.
            if(session != null)
            {
                TCComponentPersonType typeComponent = (TCComponentPersonType)session.getTypeComponent("Person");
                if(targetPersonType == null)
                    targetPersonType = typeComponent;
                for(int i = 1; i <= 10; i++)
                {
                    // Names are built as PA1 to PA10; propNames index i-1 holds PA i, matching the
                    // other arrays.
                    TCPropertyDescriptor propertyDescriptor = typeComponent.getPropertyDescriptor((new StringBuilder()).append("PA").append(i).toString());
                    propNames.add(propertyDescriptor);
                    maxLengths[i - 1] = propertyDescriptor.getMaxStringLength();
                }

                // person is the superclass field; the cast expects a TCComponentPerson whenever it
                // is set.
                targetPerson = (TCComponentPerson)person;
                if(targetPerson != null)
                    propPersonValue = targetPerson.getIntProperty(MANAGED_PERSON_ATTRIBUTE);
            } else
            {
                for(int i = 0; i < 9; i++)
                    maxLengths[i] = 32;

            }
        }
        catch(Exception e)
        {
           logger.error("Exception", e);
        }
        Object filterdocument = null;
        
        
        // Constraints read row.column; labels sit in column 1, aligned right-top, and widgets in
        // column 2. PA1 is always a wrapped two-row text area in a scroll pane, even if its
        // descriptor has a list of values.
        add("1.1.right.top", new JLabel(propNames.get(0).getDisplayName()));
        // The document caps input at the descriptor length and is given the server encoding name;
        // setTextField later resizes this same document through setLength.
        FilterDocument document = new FilterDocument(maxLengths[0], TCSession.getServerEncodingName(session));
        iTextArea area = new iTextArea(document, "", 2, 30, maxLengths[0], false, null);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        properties[0] = area;
        add("1.2", new JScrollPane(area));
        
        add("2.1.right.top", new JLabel(propNames.get(1).getDisplayName()));
        // PA2 to PA10 each get an LOVDisplayer when the descriptor has a list of values attached
        // and a text field otherwise, which is why the fill and save steps branch on widget type.
        if(!propNames.get(1).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[1], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 15, maxLengths[1], false, null);
            properties[1] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(1));
            properties[1] = displayer;
        }
        add("2.2", properties[1]);
        
        add("3.1.right.top", new JLabel(propNames.get(2).getDisplayName()));
        if(!propNames.get(2).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[2], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 15, maxLengths[2], false, null);
            properties[2] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(2));
            properties[2] = displayer;
        }
        add("3.2", properties[2]);
        
        // PA4 shares row 3 with PA3, in columns 3 and 4, with a narrower 10-column field.
        add("3.3.right.top", new JLabel(propNames.get(3).getDisplayName()));
        if(!propNames.get(3).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[3], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 10, maxLengths[3], false, null);
            properties[3] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(3));
            properties[3] = displayer;
        }
        add("3.4", properties[3]);
        
        add("4.1.right.top", new JLabel(propNames.get(4).getDisplayName()));
        if(!propNames.get(4).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[4], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 15, maxLengths[4], false, null);
            properties[4] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(4));
            properties[4] = displayer;
        }
        add("4.2", properties[4]);
        
        add("5.1.right.top", new JLabel(propNames.get(5).getDisplayName()));
        if(!propNames.get(5).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[5], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 20, maxLengths[5], false, null);
            properties[5] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(5));
            properties[5] = displayer;
        }
        add("5.2", properties[5]);
        
        add("6.1.right.top", new JLabel(propNames.get(6).getDisplayName()));
        if(!propNames.get(6).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[6], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 8, maxLengths[6], false, null);
            properties[6] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(6));
            properties[6] = displayer;
        }
        add("6.2", properties[6]);
        add("7.1.right.top", new JLabel(propNames.get(7).getDisplayName()));
        if(!propNames.get(7).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[7], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 8, maxLengths[7], false, null);
            properties[7] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(7));
            properties[7] = displayer;
        }
        add("7.2", properties[7]);
        add("8.1.right.top", new JLabel(propNames.get(8).getDisplayName()));
        if(!propNames.get(8).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[8], TCSession.getServerEncodingName(session));
            // PA9 gets the widest field, 30 columns; when it is a text field its value passes
            // through isValidEmail on save.
            iTextField field = new iTextField(fieldDocument, "", 30, maxLengths[8], false, null);
            properties[8] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(8));
            properties[8] = displayer;
        }
        add("8.2", properties[8]);
        add("9.1.right.top", new JLabel(propNames.get(9).getDisplayName()));
        if(!propNames.get(9).hasLOVAttached())
        {
            FilterDocument fieldDocument = new FilterDocument(maxLengths[9], TCSession.getServerEncodingName(session));
            iTextField field = new iTextField(fieldDocument, "", 15, maxLengths[9], false, null);
            properties[9] = field;
        } else
        {
            LOVDisplayer displayer = new LOVDisplayer(propNames.get(9));
            properties[9] = displayer;
        }
        add("9.2", properties[9]);
        // Everything starts disabled, so nothing can be edited or saved (savePerson checks PA1's
        // enabled state) until the queued fill succeeds.
        for(int i = 0; i < 10; i++)
            properties[i].setEnabled(false);

        // With no person the form stays empty and disabled.
        if(person != null)
        {
            // This local shadows the session field and is taken from the person.
            TCSession session = person.getSession();
            Registry registry = Registry.getRegistry(this);
            // The fill runs as a queued session operation titled from the registry key
            // loadPersonData, so loadPerson returns before any values arrive.
            session.queueOperation(new AbstractAIFOperation(registry.getString("loadPersonData")) {

                @Override
                public void executeOperation()
                {
	                try
	                {
	                    // If setReadWrite(false) was called while loading, the flag is false and the
	                    // fields stay disabled. They are enabled before the values are set, so the
	                    // locks applied while setting them are kept.
	                    if(readWriteFlag)
	                    {
	                        for(int i = 0; i < 10; i++)
	                            properties[i].setEnabled(true);
	                    }
	                    // For each PA i, the value goes to the widget at index i-1, and the type's
	                    // mapped-attribute flag for i decides the lock when data_source is 1.
	                    for(int i = 1; i <= 10; i++)
	                    {
	                        TCProperty tcProperty = person.getTCProperty((new StringBuilder()).append("PA").append(i).toString());
	                        // Text widgets get the string value; LOV widgets get the whole
	                        // TCProperty.
	                        if(properties[i - 1] instanceof JTextComponent)
	                            setTextField(propNames.get(i - 1), (JTextComponent)properties[i - 1], tcProperty.getStringValue(), maxLengths[i - 1], targetPersonType.getMappedPersonAttrList(i));
	                        else
	                            setLOVField(propNames.get(i - 1), (LOVDisplayer)properties[i - 1], tcProperty, maxLengths[i - 1], targetPersonType.getMappedPersonAttrList(i));
	                    }
	
	                }
	                catch(Exception ex)
	                {
	                    // An exception stops filling the remaining fields, so all fields are
	                    // disabled again and nothing is saved.
	                    logger.error(ex.getLocalizedMessage(), ex);
	                    for(int i = 0; i < 10; i++)
	                        properties[i].setEnabled(false);
	                }
                }

            });
        }
    }

    /**
     * Sets a text widget's value and editability. The FilterDocument is resized only when the
     * descriptor's current max length differs from the one recorded at layout: 32 recorded and 64
     * reported calls setLength(64). Locking uses setEditable, so a locked field stays enabled and
     * savePerson still runs, but it cannot be typed into.
     */
    private void setTextField(TCPropertyDescriptor propertyDescriptor, JTextComponent textcomponent, String propertyValue, int defaultMax, boolean isManaged)
    {
        int realMax = propertyDescriptor.getMaxStringLength();
        if(realMax != defaultMax)
        {
            FilterDocument document = (FilterDocument)textcomponent.getDocument();
            document.setLength(realMax);
        }
        textcomponent.setText(propertyValue);
        // Example: data_source 1 with isManaged true makes the field read-only, and with false
        // leaves it unchanged; 2 locks it regardless; 0 makes it editable.
        if(propPersonValue == 1)
        {
            if(isManaged)
                textcomponent.setEditable(false);
        } else
        if(propPersonValue == 2)
            textcomponent.setEditable(false);
        else
        if(propPersonValue == 0)
            textcomponent.setEditable(true);
    }

    /**
     * LOV counterpart of setTextField; here locking disables the displayer instead of making it
     * read-only.
     */
    private void setLOVField(TCPropertyDescriptor propertyDescriptor, LOVDisplayer lovdisplayer, TCProperty tcproperty, int defaultMax, boolean isManaged)
    {
        int realMax = propertyDescriptor.getMaxStringLength();
        if(realMax != defaultMax)
            lovdisplayer.setLengthLimit(realMax);
	    // The selection is set from the TCProperty itself rather than from its string value.
	    lovdisplayer.setSelectedValue(tcproperty);
	    if(propPersonValue == 1)
	    {
	        if(isManaged)
	            lovdisplayer.setEnabled(false);
	    } else
	    if(propPersonValue == 2)
	        lovdisplayer.setEnabled(false);
	    else
	    if(propPersonValue == 0)
	        lovdisplayer.setEnabled(true);
    }

	/**
	 * Writes widget values to the person in PA order. Returns without writing when PA1's widget is
	 * disabled, which covers a failed or unfinished fill and read-only mode.
	 */
	public void savePerson()
	{
        TCComponentPerson personComponent = (TCComponentPerson)person;
        try
        {
            if(!properties[0].isEnabled())
                return;
            // Stored values fetched in one call, used only to skip unchanged PA1 and PA2;
            // oldValues index k holds PA k+1.
            String oldValues[] = personComponent.getProperties(new String[] {
                 "PA1", "PA2", "PA3", "PA4", "PA5", "PA6", "PA7", "PA8", "PA9", "PA10"
            });

            String newValue = ((JTextComponent)properties[0]).getText();
            // An unchanged value, such as old and new both reading the same text, makes no setter
            // call.
            if(!oldValues[0].equals(newValue))
            	personComponent.setPA1(newValue);

            if(properties[1] instanceof JTextComponent)
                newValue = ((JTextComponent)properties[1]).getText();
            else
                newValue = lovValue((LOVDisplayer)properties[1]);
            if(!oldValues[1].equals(newValue))
            	personComponent.setPA2(newValue);

            if(properties[2] instanceof JTextComponent)
                newValue = ((JTextComponent)properties[2]).getText();
            else
            	newValue = lovValue((LOVDisplayer)properties[2]);
            // PA3 to PA8 and PA10 are written on every save, changed or not.
            personComponent.setPA3(newValue);
            
            if(properties[3] instanceof JTextComponent)
                newValue = ((JTextComponent)properties[3]).getText();
            else
            	newValue = lovValue((LOVDisplayer)properties[3]);
            personComponent.setPA4(newValue);
            
            if(properties[4] instanceof JTextComponent)
            	newValue = ((JTextComponent)properties[4]).getText();
            else
            	newValue = lovValue((LOVDisplayer)properties[4]);
            personComponent.setPA5(newValue);
            
            if(properties[5] instanceof JTextComponent)
            	newValue = ((JTextComponent)properties[5]).getText();
            else
            	newValue = lovValue((LOVDisplayer)properties[5]);
            personComponent.setPA6(newValue);
            
            if(properties[6] instanceof JTextComponent)
            	newValue = ((JTextComponent)properties[6]).getText();
            else
            	newValue = lovValue((LOVDisplayer)properties[6]);
            personComponent.setPA7(newValue);
            
            if(properties[7] instanceof JTextComponent)
            	newValue = ((JTextComponent)properties[7]).getText();
            else
            	newValue = lovValue((LOVDisplayer)properties[7]);
            personComponent.setPA8(newValue);

            // As a text field PA9 is written only when isValidEmail accepts it; on rejection its
            // stored value stays and PA10 is still written. As an LOV it is written without that
            // check.
            if(properties[8] instanceof JTextComponent){
                String str = ((JTextComponent)properties[8]).getText();
                if(isValidEmail(str))
                personComponent.setPA9(str);
            }
            else
            personComponent.setPA9(lovValue((LOVDisplayer)properties[8]));

            if(properties[9] instanceof JTextComponent)
            	newValue = ((JTextComponent)properties[9]).getText();
            else
            	newValue = lovValue((LOVDisplayer)properties[9]);
            personComponent.setPA10(newValue);

        }
        catch(Exception e)
        {
           // A failure stops the remaining setters, though those already called have run; the
           // error is logged and shown to the user.
           logger.error(e.getLocalizedMessage(), e);
           MessageBox.post(e);
        }
	}

    /**
     * Enables or disables all ten widgets and records the flag for the queued fill.
     */
    @Override
    public void setReadWrite(boolean readWriteFlag)
    {
        // Before loadPerson creates the widgets the call is ignored entirely, flag included.
        if(properties == null)
            return;
        this.readWriteFlag = readWriteFlag;
        int length = properties.length;
        for(int i = 0; i < length; i++)
            properties[i].setEnabled(readWriteFlag);

    }

    /**
     * Check for PA9. With the preference TC_Person_PA9_Email_Validation true, a non-blank value
     * must fully match the pattern obtained from r under emailExpression; a mismatch posts the
     * failedEmailValidation message and returns false. Blank values, and any value when the
     * preference is false or unset, pass.
     */
    private boolean isValidEmail(String val){

        Boolean pref = session.getPreferenceService().getLogicalValue("TC_Person_PA9_Email_Validation");

        if(pref!=null && pref){
            // matches() needs the whole string to fit, and the pattern is compiled anew on each
            // call. Example: three spaces trim to empty and pass, while a value outside the
            // pattern is rejected.
            if(!val.trim().equals("") && !Pattern.compile(r.getString("emailExpression")).matcher(val).matches()){
    		MessageBox.post(r.getString("failedEmailValidation"), "Message", 1);
    		return false;
    		}
        else
        	return true;
        }

    	else{
    	return true;
    	}

    }

}
