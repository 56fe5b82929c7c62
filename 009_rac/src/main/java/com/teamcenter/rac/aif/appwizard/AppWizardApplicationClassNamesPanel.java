package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Wizard step for the application, panel, menu bar and tool bar class names.
 */
public class AppWizardApplicationClassNamesPanel extends JPanel implements InterfaceAppWizardStep {

	//Main panel
	private AppWizardApplicationMainPanel mainPanel;
	
	//Components
	//Application class name field
	public JTextField appClassTextField;
	
	//Panel class name field
	public JTextField appPanelClassTextField;
	
	//Menu bar class field
	public JTextField appMenubarClassTextField;
	
	//Tool bar class field
	public JTextField appToolbarClassTextField;
	
	public AppWizardApplicationClassNamesPanel(AppWizardApplicationMainPanel mainPanel){
		
		//Invoke super
		super(new HorizontalLayout(20,10,10,10,10));
		
		//Store reference to main panel
		this.mainPanel = mainPanel;
		
		//Create registry for internationalization
		Registry appreg = Registry.getRegistry(this);
		
		//Create vertical panel
		JPanel jpanel = new JPanel(new VerticalLayout(20,0,0,0,0));
		
		/*****App class name******/
		JPanel jpanelClass = new JPanel(new VerticalLayout());
		
		//Create label
		jpanelClass.add("top.bind.left", new JLabel(appreg.getString("ClassName.LABEL")));
		
		//Create text field
		appClassTextField = new JTextField(30){
			
			public void paint(Graphics g){
				super.paint(g);
				
				//Marks the field as required
				Painter.paintIsRequired(this, g);
			}
		};
		
		//Add caret listener
		appClassTextField.addCaretListener(new CaretListener(){
			
			// Fires on every caret change, including setText, and overwrites the three derived
			// fields. For example, "Foo" gives FooPanel, FooMenuBar and FooToolBar. Edits in the
			// derived fields are lost whenever the class field changes. This relies on all three
			// fields being assigned before the first caret change.
			public void caretUpdate(CaretEvent e){
				
				//Append suffix to the text
				appPanelClassTextField.setText(appClassTextField.getText()+"Panel");
				
				//Append suffix to the text
				appMenubarClassTextField.setText(appClassTextField.getText()+"MenuBar");
				
				//Append suffix to the text
				appToolbarClassTextField.setText(appClassTextField.getText()+"ToolBar");
			}
		});
		
		jpanelClass.add("top.nobind.left",appClassTextField);
		
		//Add to panel
		jpanel.add("top.bind.left.top",jpanelClass);
		
		/*****App panel class name******/
		JPanel jpanelPanel = new JPanel(new VerticalLayout());
		
		//Create label
		jpanelPanel.add("top.bind.left", new JLabel(appreg.getString("ClassPanelName.LABEL")));
		
		//Create text field
		appPanelClassTextField = new JTextField(30){
			
			public void paint(Graphics g){
				super.paint(g);
				
				//Marks the field as required
				Painter.paintIsRequired(this, g);
			}
		};
		
		jpanelPanel.add("top.nobind.left",appPanelClassTextField);
		
		//Add to panel
		jpanel.add("top.bind.left.center",jpanelPanel);
		
		/*****Menubar class name******/
		JPanel jpanelMenubar = new JPanel(new VerticalLayout());
		
		//Create label
		jpanelMenubar.add("top.bind.left", new JLabel(appreg.getString("ClassMenubarName.LABEL")));
		
		//Create text field
		appMenubarClassTextField = new JTextField(30){
			
			public void paint(Graphics g){
				super.paint(g);
				
				//Marks the field as required
				Painter.paintIsRequired(this, g);
			}
		};
		
		jpanelMenubar.add("top.nobind.left",appMenubarClassTextField);
		
		//Add to panel
		jpanel.add("top.bind.left.center",jpanelMenubar);
		
		/*****Toolbar class name******/
		JPanel jpanelToolbar = new JPanel(new VerticalLayout());
		
		//Create label
		jpanelToolbar.add("top.bind.left", new JLabel(appreg.getString("ClassToolbarName.LABEL")));
		
		//Create text field
		appToolbarClassTextField = new JTextField(30){
			
			public void paint(Graphics g){
				super.paint(g);
				
				//Marks the field as required
				Painter.paintIsRequired(this, g);
			}
		};
		
		jpanelToolbar.add("top.nobind.left",appToolbarClassTextField);
		
		//Add to panel
		jpanel.add("unbound.bind.left",jpanelToolbar);
		
		//Create image for the left side
		add("left",new JLabel(appreg.getImageIcon("classname.ICON")));
		
		//Add panel
		add("unbound.nobind.left.center",jpanel);
		
		
		
	}

	/**
	 * Called by setPanel when this step is left. The texts are stored as typed, empty strings
	 * included.
	 */
	@Override
	public void setData() {
		//Store the information
		mainPanel.appClassName = appClassTextField.getText();
		
		mainPanel.appPanelClassName = appPanelClassTextField.getText();
		
		mainPanel.appMenuBarClassName = appMenubarClassTextField.getText();
		
		mainPanel.appToolBarClassName = appToolbarClassTextField.getText();
	}

	@Override
	public boolean requestFocusInWindow() {
		
		Registry appreg = Registry.getRegistry(this);
		
		// Null only when no title has been stored. An empty title gives an empty base name, not
		// the default.
		String szBaseClassName = getApplicationName();
		if(szBaseClassName == null)
        	szBaseClassName = appreg.getString("DefaultClassName");
        
		//Set suggested name
		appClassTextField.setText(szBaseClassName + appreg.getString("Application"));
		
		//Set panel name
		appPanelClassTextField.setText(szBaseClassName + appreg.getString("ApplicationPanel"));
		
		//Set menu bar name
		appMenubarClassTextField.setText(szBaseClassName + appreg.getString("ApplicationMenuBar"));
		
		//Set tool bar name
		appToolbarClassTextField.setText(szBaseClassName + appreg.getString("ApplicationToolBar"));
		
		//Enable back button
		mainPanel.traversalPanel.enableBack(true);
		
		//Enable home button
		mainPanel.traversalPanel.enableHome(true);
		
		//Enable finish button
		mainPanel.traversalPanel.enableFinish(true);
		
		//Enable next button
		mainPanel.traversalPanel.enableNext(true);
		return appClassTextField.requestFocusInWindow();
	}
	
	 /**
	  * Lower-cases the title, drops blanks and capitalizes the first character plus each character
	  * after a run of blanks. For example, "my  first app" becomes "MyFirstApp". A leading blank
	  * is kept, and the character after it stays lower-case.
	  */
	 private String getApplicationName()
	    {
		 
		 if(mainPanel.appTitle != null)
		 {
			 
			 StringBuilder builder = new StringBuilder();
			 
	        String s = mainPanel.appTitle;
	        StringBuilder stringbuilder = new StringBuilder(s.toLowerCase());
	        
	        boolean lastWasBlank = false;
	        
	        for(int j = 0; j < stringbuilder.length(); j++){
	        	
	            if(j == 0)
	                builder.append(String.valueOf(stringbuilder.charAt(j)).toUpperCase());
	            
	            else if(stringbuilder.charAt(j) == ' ')
	            	lastWasBlank = true;
	            
	            else if(lastWasBlank){
	            	
	            	lastWasBlank = false;
	            	builder.append(String.valueOf(stringbuilder.charAt(j)).toUpperCase());
	            }
	            
	            else
	            	builder.append(String.valueOf(stringbuilder.charAt(j)));
	        }

	        return builder.toString();
		 }
		 
		 return null;
	    }

}
