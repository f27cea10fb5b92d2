/*
 * Edits a server definition's connection properties through four text fields, shown on a
 * configuration page next to a documentation page. The constructor copies the stored properties
 * into the fields and registers them as change sources. Applying the page writes the fields back
 * through applyChanges. Host and port share one field as host:port: getServer joins them, and
 * getHost and getPort split them again at the last colon. The test-connection button checks a
 * separate properties object through CAFServicesRegistry, so the resource is not touched.
 */
package com.talnoro.wm.bpm.gui;

import com.talnoro.ghTester.gui.resourceviewer.AbstractPageProviderFactory;
import com.talnoro.ghTester.gui.resourceviewer.AbstractResourceViewer;
import com.talnoro.ghTester.gui.resourceviewer.ComponentPageProvider;
import com.talnoro.ghTester.gui.resourceviewer.DocumentationPanel;
import com.talnoro.ghTester.gui.resourceviewer.MultiPageResourceViewer;
import com.talnoro.ghTester.gui.resourceviewer.PageProvider;
import com.talnoro.ghTester.gui.resourceviewer.PageProviderFactory;
import com.talnoro.utils.net.IDNUtils;
import com.talnoro.utils.password.Password;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.MyWebMethodsServerProperties;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServicesRegistry;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringEscapeUtils;

public class MyWebMethodsServerEditor extends MultiPageResourceViewer<MyWebMethodsServerDefinition> {

	private final JTextComponent server = new JTextField();
	private final JTextComponent user = new JTextField();
	private final JTextComponent pass = new JPasswordField();
	private final JTextComponent domainPath = new JTextField();
	
	public MyWebMethodsServerEditor(MyWebMethodsServerDefinition resource) {
		super(resource);
		// The fields are filled before the pages are added, so the configuration page built later
		// starts with the stored values.
		applyValue(getResource().getProperties());
		registerResourceChangers();
		addPage(CONFIGURATION_TAB_NAME);
		addPage(DocumentationPanel.TAB_NAME);
	}

	@Override
	protected PageProviderFactory getPageProviderFactory(final String name) {
		// Only the configuration tab gets a custom page; any other name, including the
		// documentation tab, goes to the superclass.
		if(CONFIGURATION_TAB_NAME.equals(name)) {
			return new AbstractPageProviderFactory(CONFIGURATION_TAB_NAME) {
				
				@Override
				public PageProvider newInstance(AbstractResourceViewer<?> viewer) {
					// The page body comes from createConfigurationPanel(). Applying the page writes
					// the field values back into the resource's own properties.
					return new ComponentPageProvider(getName(), createConfigurationPanel()) {
						
						@Override
						public void applyChanges() {
							applyResourceChanges();
						}
					};
				}
			};
		} else {
			return super.getPageProviderFactory(name);
		}
	}

	private void applyResourceChanges() {
		applyChanges(getResource().getProperties());
	}

	private void applyChanges(MyWebMethodsServerProperties properties) {
		// Host and port both come from the one server text, so 'example.com:8080' stores host
		// 'example.com' and port '8080'. The host is IDN-encoded before it is stored.
		properties.setHost(IDNUtils.encodeHost(getHost(server.getText())));
		properties.setPort(getPort(server.getText()));
		properties.setUsername(user.getText());
		
		Password password = new Password();
		password.setPassword(pass.getText());
		properties.setPassword(password);
		
		properties.setDomainRoot(domainPath.getText());
	}

	/**
	 * Takes everything after the last colon as the port without checking it: 'h:abc' gives 'abc',
	 * 'h:' gives an empty string, and text with no colon gives the definition's default port.
	 */
	private String getPort(String text) {
		int index = text.lastIndexOf(":");
		if(index==-1) {
			return MyWebMethodsServerDefinition.PROPERTY_PORT_DEFAULT;
		} else {
			return text.substring(index + 1);
		}
	}

	/**
	 * Uses the same last colon as getPort, so an IPv6 literal such as '::1' yields host ':' and
	 * port '1'. Text without a colon is taken whole as the host.
	 */
	private String getHost(String text) {
		int index = text.lastIndexOf(":");
		if(index==-1) {
			return text;
		} else {
			return text.substring(0, index);
		}
	}

	private void applyValue(MyWebMethodsServerProperties properties) {
		server.setText(IDNUtils.decodeHost(getServer(properties)));
		user.setText(properties.getUsername());
		// Requires getPassword() to be non-null, otherwise this line throws a
		// NullPointerException.
		pass.setText(properties.getPassword().getPassword());
		domainPath.setText(properties.getDomainRoot());
	}

	private String getServer(MyWebMethodsServerProperties properties) {
		// String.valueOf turns a null host into the text 'null', and a null port is appended as
		// 'null'. Host 'h' with port '80' gives 'h:80'.
		return new StringBuilder(String.valueOf(properties.getHost())).append(":").append(properties.getPort()).toString();
	}

	/**
	 * Row 0 holds the runtime section, row 2 the schema section and row 4 the test button. Rows 1
	 * and 3 are 5-pixel gaps.
	 */
	private JComponent createConfigurationPanel() {
		JPanel panel = new JPanel(new TableLayout(new double[][]{{TableLayout.FILL},{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// Runtime Section
		JComponent runtime = createRuntimeSupportPanel();
		runtime.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(GHMessages.MyWebMethodsServerEditor_portalClientRuntime),
		                                                     BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		panel.add(runtime, "0,0");
		
		// Schema Section
		JComponent schema = createSchemaSupportPanel();
		schema.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(GHMessages.MyWebMethodsServerEditor_domainPathSchema),
		                                                     BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		panel.add(schema, "0,2");
		
		// The cell '0,4,l,f' places the button in row 4, left-aligned and filling vertically, so
		// it keeps its preferred width.
		panel.add(new JButton(new AbstractAction(GHMessages.MyWebMethodsServerEditor_testConnection){

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					
					// Validates a throwaway properties object filled from the current fields, so
					// testing never changes the resource before the page is applied.
					MyWebMethodsServerProperties properties = new MyWebMethodsServerProperties();
					applyChanges(properties);
					Collection<String> faults = CAFServicesRegistry.getCAFServices(properties).validate();
					// Under the validate contract, a null or empty collection means the
					// configuration is valid.
					if(faults!=null && !faults.isEmpty()) {
						JOptionPane.showMessageDialog(panel, asHTML(faults), GHMessages.MyWebMethodsServerEditor_configurationProblem, JOptionPane.ERROR_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(panel, GHMessages.MyWebMethodsServerEditor_connectionSuccessful);
					}
					
				
				} catch(Throwable t) {
					// Any failure, including one raised while the services are built, is logged at
					// INFO and shown as its toString text instead of being passed to the event
					// thread.
					Logger.getLogger(MyWebMethodsServerEditor.class.getName()).log(Level.INFO, null, t);
					JOptionPane.showMessageDialog(panel,t.toString(), GHMessages.MyWebMethodsServerEditor_configurationProblem, JOptionPane.ERROR_MESSAGE);
				}
				
			}
			
			// Escapes each fault before wrapping it in a list item, so a message such as 'a<b' is
			// shown as text and not read as markup by the HTML-rendering dialog.
			private String asHTML(Collection<String> faults) {
				StringBuilder sb = new StringBuilder("<HTML><UL>");
				for(String fault : faults) {
					sb.append("<LI>").append(StringEscapeUtils.escapeHtml(fault));
				}
				sb.append("</UL></HTML>");
				return sb.toString();
			}
		}), "0,4,l,f");
		
		return panel;
	}

	private JComponent createSchemaSupportPanel() {
		
		JPanel panel = new JPanel(new TableLayout(new double[][]{{TableLayout.FILL},{TableLayout.PREFERRED}}));
		panel.add(domainPath, "0,0");
		
		return panel;
	}

	private JComponent createRuntimeSupportPanel() {
		
		// Labels sit in column 0 and fields in column 2, which fills the width, with 5-pixel gaps
		// between columns and between rows.
		JPanel panel = new JPanel(new TableLayout(new double[][]{{TableLayout.PREFERRED, 5, TableLayout.FILL},{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
		
		panel.add(new JLabel(GHMessages.MyWebMethodsServerEditor_server), "0,0");
		panel.add(server, "2,0");
		
		panel.add(new JLabel(GHMessages.MyWebMethodsServerEditor_username), "0,2");
		panel.add(user, "2,2");
		
		panel.add(new JLabel(GHMessages.MyWebMethodsServerEditor_password), "0,4");
		panel.add(pass, "2,4");
		
		return panel;
	}
	
	private void registerResourceChangers() {
		super.registerResourceChanger(server);
		super.registerResourceChanger(user);
		super.registerResourceChanger(pass);
		super.registerResourceChanger(domainPath);
	}

}
