/*
 * Shows the wizard step for choosing which architecture type to create, as a single-selection list
 * with a type icon on each entry. When the first target in the Architecture Modeler application is
 * a BOM line or an architecture, only the types of the selected objects are offered, without
 * duplicates and sorted. Otherwise every displayable type under Architecture is listed.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArchitectureTypePanel extends ItemTypePanel {
	public ArchitectureTypePanel(Frame frame, TCSession newsession,
			NewItemPanel newitempanel) {
		super(frame, newsession, newitempanel);
	}
	
	/**
	 * Builds the info label, the icon-rendered type list and its scroll pane, then fills the list
	 * by calling loadItemTypes last.
	 */
	public void initPanel() {
		setLayout(new VerticalLayout(5, 2, 2, 2, 2));
		Registry registry = Registry.getRegistry(this);
		infoLabel = new JLabel(registry.getString("itemTypeInfo.LABEL"), registry
				.getImageIcon("info.ICON"), 2);
		infoLabel.setForeground(Color.BLUE);
		
		//设置类型列表数据
		typeListModel = new DefaultListModel();
		typeListBox = new JList(typeListModel);
		
		//设置类型图标渲染器
		typeListBox.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				// Each list value must be a DisplayTypeInfo, since it is cast to get the type name
				// for the icon.
				setIcon(TCTypeRenderer.getTypeIcon(((DisplayTypeInfo) value).getTypeName(), "Architecture"));
				
				//设置能不能选上
				setEnabled(true);
				return this;
			}
		});
		
		//设置成单模式
		typeListBox.setSelectionMode(0);
		typeListScrollPane = new JScrollPane(typeListBox);
		typeListScrollPane.setPreferredSize(new Dimension(380, 50));
		listPanel = new JPanel(new HorizontalLayout(2, 50, 10, 10, 10));
		listPanel.add("unbound.bind.left.top", typeListScrollPane);
		add("top.nobind.left.top", infoLabel);
		add("top.bind", new Separator());
		add("unbound.bind.left.top", listPanel);
		loadItemTypes();
	}

	public void loadItemTypes() {
		List<DisplayTypeInfo> typesToLoad = null;
		Vector processedWorkingTypeNames = new Vector(1, 1);

		try {
			//得到当前系统中选中的componet
			AIFComponentContext[] selectedComponentsContext = ((IArchitectureModelerApplicationPanel) AIFUtility
					.getCurrentApplication().getApplicationPanel()).getTargetContexts();
			
			//构件不为空，并且第一个构件是 BOMLine 或 Architecture
			if (selectedComponentsContext != null
					&& ((selectedComponentsContext[0].getComponent() instanceof TCComponentBOMLine) || (selectedComponentsContext[0].getComponent() instanceof TCComponentArchitecture))) {
				//遍历所有选中的构件
				for (int i = 0; i < selectedComponentsContext.length; i++) {
					String typeName = null;
					
					// A BOM line contributes its item's type and an architecture contributes its
					// own type. For example, two BOM lines whose items share one type yield a
					// single entry.
					if (selectedComponentsContext[i].getComponent() instanceof TCComponentBOMLine)
						typeName = ((TCComponentBOMLine) selectedComponentsContext[i]
								.getComponent()).getItem().getType();
					else if (selectedComponentsContext[i].getComponent() instanceof TCComponentArchitecture) {
						typeName = ((TCComponentArchitecture) selectedComponentsContext[i]
								.getComponent()).getType();
					}
					
					//如果 typename 有重复的 就不加入
					if (!processedWorkingTypeNames.contains(typeName)) {
						processedWorkingTypeNames.addElement(typeName);
					}
				}
				String[] workingTypeNames = (String[]) processedWorkingTypeNames
						.toArray(new String[processedWorkingTypeNames.size()]);
				typesToLoad = new ArrayList<DisplayTypeInfo>(0);
				String[] arrayOfString1 = workingTypeNames;
				
				// 构建 DisplayTypeInfo  为 类型列表 数据
				int j = arrayOfString1.length;
				for (int i = 0; i < j; i++) {
					String typeName = arrayOfString1[i];
					// The type name serves as both the name and the display text of each entry.
					typesToLoad.add(new DisplayTypeInfo(typeName, typeName,
							null));
				}
				ArraySorter.sort(typesToLoad);
			} else {
				typesToLoad = TCUtilities
						.getDisplayableTypeNamesWithDisplayInfo(this.session,
								"Architecture");
			}
		} catch (TCException tcexception) {
			// On a server error the message is shown, and the list keeps whatever entries it
			// already has.
			MessageBox.post(this.parentFrame, tcexception);
		}
		
		// 最后，类型列表数据为 typesToLoad
		if (typesToLoad != null && !typesToLoad.isEmpty()) {
			for (DisplayTypeInfo typeInfo : typesToLoad) {
				this.typeListModel.addElement(typeInfo);
			}
		}

		this.typeListBox.revalidate();
		this.typeListBox.repaint();
	}
}
