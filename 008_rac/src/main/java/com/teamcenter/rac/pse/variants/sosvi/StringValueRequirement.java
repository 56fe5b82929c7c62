package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.VariantItemSearch;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Subclass of {@link com.teamcenter.rac.pse.variants.sosvi.ValueRequirement}
 * for string-type options (OVES).
 *
 */
class StringValueRequirement extends ValueRequirement
{
   /**
    * Null means no requirement is set; the table shows it as an empty string and an empty text
    * field maps back to null.
    */
   private String requiredValue;
   private JTextField textField;
   private DefaultCellEditor cellEditor;


   /**
    * Construct the object.
    *
    * @param       variantService Variant Server connector instance
    * @param       line associated line report
    * @param       solutionItem Solution Item
    * @param       sosHandle to connect to Variants Server
    * @param       owningVir the parent
    * @throws      TCException On any Teamcenter or communication exception
    */
   StringValueRequirement(TCVariantService variantService,
                          TCComponentBOMLine line,
                          TCComponent solutionItem,
                          int sosHandle,
                          VariantItemRequirement owningVir)
      throws TCException
   {
      super(variantService, line, solutionItem, sosHandle, owningVir);

      // Validate that this option has no allowed values, since it is an error
      // to try to limit string options to an allowed set of values, in this
      // context. 

      String[] allowedValues = stringInit();
      // A null or empty array passes; any allowed value means this option should have been built
      // as a FixedValueRequirement.
      if (allowedValues != null && allowedValues.length > 0)
      {
         throw new TCException("Internal error: string option has allowed "+
                               "values - should have created FixedValueRequirement "+
                               "instead of StringValueRequirement!");
      }

      // Set current value from OVE
      try
      {
         // Copies the pending value held by the superclass into requiredValue; a null pending
         // value leaves no requirement.
         setRequirement(value);
      }
      catch (InvalidValueException e)
      {
         throw new TCException(e);
      }

      // Cleared once copied, so later reads use requiredValue only.
      value = null; // no longer needed

      // Editable text field
      textField = new JTextField(getValueRequirementText());
      // The requirement is committed when the field loses focus, not only when the cell editor
      // stops editing.
      textField.addFocusListener(new FocusListener()
                                 {
                                    public void focusGained(FocusEvent e)
                                    {
                                    }

                                    public void focusLost(FocusEvent e)
                                    {
                                       inputAction();
                                    }
                                 });
   }


   /**
    * Set value from the given object.
    *
    * @param       value For string option: null or an object whose string
    *                    form becomes the required value
    * @exception   InvalidValueException Given <code>value</code> is not
    *    valid.
    */
   void setRequirement(Object value)
      throws InvalidValueException
   {
      requiredValue = (value==null) ? null : value.toString();
   }


   /**
    * Set value for string requirement.
    *
    * @param       vr another <code>StringValueRequirement</code> object
    *              from which value will be copied
    * @pre         See <code>vr</code>
    */
   void setRequirement(ValueRequirement vr)
   {
      // Throws ClassCastException unless vr is a StringValueRequirement.
      StringValueRequirement svr = (StringValueRequirement)vr;
      requiredValue = (svr.requiredValue==null) ? null : svr.requiredValue;
   }


   /** 
    * Clear any requirement.
    */
   void clearRequirement()
   {
      requiredValue = null;
   }


   /**
    * Required value for use in table.
    *
    * @return      String value
    */
   String getValueRequirementText()
   {
      return (requiredValue==null) ? "" : requiredValue.toString();
   }


   /**
    * For use internally when table cell is about to be edited.  For string
    * options, returns a text-editable edit box.
    *
    * @return      The cell editor field
    */
   TableCellEditor getValueRequirementTableCellEditor()
   {
      // One JTextField backs every editor returned here, so its text is reset from requiredValue
      // before each edit to avoid showing text left from an edit that was abandoned.
      textField.setText( getValueRequirementText() );
      if (cellEditor == null) cellEditor = new DefaultCellEditor(textField);
      return cellEditor;
   }


   /**
    * Get current required value.
    *
    * @return      Value
    * @exception   NotSingleValueException No value is required
    */
   public Object getSingleValueRequirement()
      throws NotSingleValueException
   {
      // No requirement is reported by exception rather than a null return, so callers must catch
      // it.
      if (requiredValue == null) throw new NotSingleValueException();
      return requiredValue;
   }


   /* package */ 
   /** 
    * Update a requirement as changed in the OVE and return whether any change.
    *
    * @return      <code>true</code> if value has changed; <code>false</code>
    *              if it has not changed
    * @throws      TCException On errors from the remote Teamcenter server.
    */
   boolean refreshValueFromOve()
      throws TCException
   {
      // Save old value to see if changed.
      String oldRequirement = null;
      // Old and new may each be null: null to null is no change, value to null or null to value is
      // a change, otherwise equals() decides.
      if (requiredValue != null) oldRequirement = requiredValue;

      // Get updated requirement
      TCVariantService.SosEntryValue sosEntryValue =
         variantService.sosAskEntryDisplay(oveSos, oveOptionTag, null);

      // howSet 0: entry not set
      requiredValue = (sosEntryValue.howSet==0) ?
         null : sosEntryValue.stringValue;

      if (requiredValue == null) return oldRequirement != null;
      return !requiredValue.equals(oldRequirement);
   }


   /* package */ 
   /**
    * Set value to be used by default in a new configuration.
    * 
    * @throws      TCException On errors from the remote Teamcenter server, or
    *              communication failures.
    * @throws      NotSingleValueException No value is required
    * @pre         Requirement for this object's option must be a single entry
    */
   void setSingleValueRequirementInOve()
      throws NotSingleValueException, TCException
   {
      // Throws NotSingleValueException before any server call when no value is required.
      variantService.sosSetEntryString(oveSos, oveOptionTag, null,
                                       getSingleValueRequirement().toString(),
                                       8);
   }


   /* package */ 
   /** 
    * Get search criteria for this option's value(s).
    *
    * @return      Array of search criteria or an empty array if this option has
    *              no value to search for.
    * @throws      TCException On errors from the remote Teamcenter server.
    */
   VariantItemSearch.Criterion[] getSearchCriteria()
      throws TCException
   {
      // If no value set, value will be null
      if (requiredValue == null) return new VariantItemSearch.Criterion[0];

      // Determine operator: EQ or LIKE
      String searchString = requiredValue.replace('?','.');
      // '?' becomes '.' first, so a value containing '?', '.' or '*' searches with LIKE and the
      // rest with EQ: "AB?" is sent as "AB." with LIKE, "AB" as "AB" with EQ. A literal '.' also
      // selects LIKE.
      VariantItemSearch.Criterion.Operator op =
         (searchString.indexOf("*")<0 && searchString.indexOf(".")<0) ?
         VariantItemSearch.Criterion.Operator.EQ :
         VariantItemSearch.Criterion.Operator.LIKE;

      return new VariantItemSearch.Criterion[]
         {
            new VariantItemSearch.Criterion(getBOMLine().getItem(),
                                            name,
                                            op,
                                            VariantItemSearch.Criterion.ValueType.STRING,
                                            searchString, "")
         };
   }


   /* package */ 
   /**
    * Internal use: set the pending value from a string.
    *
    * @param       value A string value
    */
   void setViValueFromString(String value)
   {
      // Only stores the pending value; requiredValue is unchanged until setRequirement(value)
      // runs.
      this.value = value;
   }


   /**
    * Updates <code>requiredValue</code> from <code>textField</code>.
    */
   private void inputAction()
   {
      // An empty field clears the requirement. Text is not trimmed, so a single space counts as a
      // value.
      String enteredValue =
         (textField.getText().length()==0) ? null : textField.getText();

      // Initialized cases: Did not change
      if (enteredValue != null && requiredValue != null)
      {
         // Returning early here skips the dialog refresh below when nothing changed.
         if (enteredValue.equals(requiredValue)) return; // no change
      }
      else if (enteredValue == null && requiredValue == null)
      {
         return; // no change as of initialized state
      }
         
      // Got a change to the requirement value
      requiredValue = enteredValue;

      // Notify table and search button that value changed
      if (owningVir.getOwningDialog() != null)
      {
         owningVir.getOwningDialog().enableSearch();
         owningVir.getOwningDialog().refreshTable();
         owningVir.getOwningDialog().refreshButtons();
      }
   }
}
