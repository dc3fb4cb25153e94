/*
 * Builds a panel that lists alarm contacts loaded from the database in a single-column table, with
 * add and erase buttons, and drives the detail composite of the owning wizard page. drawComp must
 * be called after construction to create the widgets. Selecting a row reloads that contact by the
 * id stored on the row and fills the first tab of the detail tab folder. Add clears that tab for a
 * new entry, and erase deletes the contact in the database before removing its row and disabling
 * the folder. Database failures are logged and reported in an error dialog.
 */
package org.eclipse.ebam.designers.wizards.pages.contactwidgets;

import java.util.List;

import org.eclipse.ebam.designers.exception.DatabaseConnectionException;
import org.eclipse.ebam.designers.swtutils.ImageDescriptors;
import org.eclipse.ebam.designers.wizards.pages.contactwidgets.detailtabs.ContactDetailTabItem;
import org.eclipse.ebam.emf.SbiAlarmContactsTransactions;
import org.eclipse.ebam.model.entities.SbiAlarmContact;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * contains the contacts table
 *
 */
public class ContactsListComposite extends Composite {
	/**
	 * Supplied at construction. Every button and selection handler reaches the detail composite
	 * through this page.
	 */
	private ContactWizardPage contactWizardPage = null;
	/**
	 * Stays null until drawComp creates it, and is never created if loading the contacts throws
	 * first.
	 */
	private Table contactsTable = null;
	
	/**
	 * Column index of the contact name, which is the table's only column.
	 */
	public  final static int NAME       				= 0;
	private static Logger logger = LoggerFactory.getLogger(ContactsListComposite.class);
	
	/**
	 * Creates no child widgets; drawComp builds them.
	 */
	public ContactsListComposite(Composite parent, int style,ContactWizardPage page) {
		super(parent,style);	
		contactWizardPage = page;
	}

	public void drawComp(){
		logger.debug("in");

		// With two columns, the text label and the empty label fill the first row, and the add and
		// erase buttons fill the second. The table then spans both columns below them.
		GridLayout gridLayout = new GridLayout();
	      gridLayout.numColumns = 2;  
	      try{
	    	  setLayout(gridLayout);
	    	  
	    	  //information label
	    	  Label label = new Label(this, SWT.NONE);
	    	  label.setText("Contacts List: ");
	    	  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));	    	
	    	  Label empty=new Label(this, SWT.NONE);
	    	  empty.setText("");
	    	  empty.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
				//add button
				 
				  Button buttonAdd=new Button (this,SWT.PUSH);
				  buttonAdd.setToolTipText("Add an contact");
				  buttonAdd.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
				  Image addImage = ImageDescriptors.getAddIcon().createImage();
				  buttonAdd.setImage(addImage);
				  // An image created from a descriptor holds an operating-system resource, so it
				  // is released when its button is disposed.
				  buttonAdd.addListener(SWT.Dispose, e -> addImage.dispose());
				  buttonAdd.addListener (SWT.Selection, new Listener () {
				  public void handleEvent (Event e) {
					  // The save button is enabled before the detail tab is cleared for a new
					  // contact.
					  contactWizardPage.getDetailComposite().getButtonSave().setEnabled(true);
					  addButtonPush();
				  }
				});
				  
				//erase button
				 Button buttonErase=new Button (this,SWT.PUSH);
				 buttonErase.setToolTipText("Erase selected contact");
				  buttonErase.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
				  Image eraseImage = ImageDescriptors.getEraseIcon().createImage();
				  buttonErase.setImage(eraseImage);
				  buttonErase.addListener(SWT.Dispose, e -> eraseImage.dispose());
				  buttonErase.addListener (SWT.Selection, new Listener () {
					  public void handleEvent (Event e) {
						  try {
							eraseButtonPush();
							// The save button is disabled only after a successful erase. On
							// failure the dialog is shown and the save button's state is left
							// unchanged.
							contactWizardPage.getDetailComposite().getButtonSave().setEnabled(false);
						} catch (DatabaseConnectionException e1) {
							logger.error("database connection exception");
							MessageDialog.openError(contactsTable.getShell(), "Error","Error in removing contact");
						}
					  }
					});
		
			    	//recover contacts
			    	List<SbiAlarmContact> contactsList=null;
			    	// Any failure here arrives as a DatabaseConnectionException and jumps to the
			    	// outer catch, so neither the table nor its selection listener is created.
			    	contactsList=retrieveContacts();
			    	  	
						contactsTable= new Table(this,SWT.SINGLE|SWT.FULL_SELECTION|SWT.BORDER|SWT.V_SCROLL);
						contactsTable.setLinesVisible(true);
						contactsTable.setHeaderVisible(true);
						GridData g= new GridData(GridData.FILL_BOTH);
					    g.horizontalSpan=2;
					    contactsTable.setLayoutData(g);		
						// The padded title makes the column wide, because pack sizes it from the
						// header text as well as the rows.
						String[] titles = {"                                Name                                    "};		
						for (int i=0; i<titles.length; i++) {
							TableColumn column = new TableColumn(contactsTable, SWT.NONE);
							column.setText(titles[i]);
						}		
						for(int i=0;i<contactsList.size();i++){
							SbiAlarmContact sbiContact=contactsList.get(i);
							TableItem item = new TableItem(contactsTable, SWT.NONE);
							String nameVal="";
							// A contact with a null name is shown as an empty cell.
							if(sbiContact.getName()!=null)nameVal=sbiContact.getName();
							item.setText (NAME, nameVal);
							// The contact id is stored on the row. The selection and erase
							// handlers read it back as an Integer to reload the contact.
							item.setData(sbiContact.getAlarmContactId());													
						}		
						// Packing after the rows are added sizes the column to the wider of the
						// header and the longest name.
						for (int i=0; i<titles.length; i++) {
							contactsTable.getColumn (i).pack ();
						}						
						contactsTable.addListener(SWT.Selection, new Listener() {
							public void handleEvent(Event e) {
							  try{
								addContactSelection();
								contactWizardPage.getDetailComposite().getButtonSave().setEnabled(true);
							  }catch(Exception dbc){
								  logger.error("database connectionexception");
									MessageDialog.openError(contactsTable.getShell(), "Error","Error in preparing page for selected allarm");
								}
						  }
						});				    			    
	      }catch (Exception dbc){
	    	  logger.error("Generic exception database",dbc);
	    	  MessageDialog.openError(getShell(), "Error","Error in retrieving contacts list");
	      }
	      // Redraws only if the table was created.
	      if(contactsTable!=null)contactsTable.redraw();
		logger.debug("OUT");
	}
	
	
	/**
	 * Runs from the table's selection event and reads the single selected row. It looks up the
	 * contact by the stored id. If the lookup returns null, an error dialog is shown before the
	 * detail tab is filled.
	 */
	private void addContactSelection()throws Exception{
		logger.debug("IN");
		
		
			int indexSelected=contactsTable.getSelectionIndex();
			TableItem tableItem=contactsTable.getItem(indexSelected);
			Integer id=(Integer)tableItem.getData();
			
			SbiAlarmContact sbiContact=(new SbiAlarmContactsTransactions()).getSbiAlarmContactById(id);
			if(sbiContact==null){
				logger.error("could not find contact with id "+id);
				MessageDialog.openError(contactsTable.getShell(),"Error","Could not find contact with id "+id);
			}
			logger.debug("fill detail page with selected contact "+id);
			ContactsDetailComposite detailComposite=getContactWizardPage().getDetailComposite();
			CTabFolder tabFolder=detailComposite.getTabFolder();
			// The first tab of the detail folder is expected to be a ContactDetailTabItem.
			ContactDetailTabItem contactDetailTabItem=(ContactDetailTabItem)tabFolder.getItem(0);
			contactDetailTabItem.fillContactValues(sbiContact);
			tabFolder.setSelection(0);
			tabFolder.setEnabled(true);	
			tabFolder.setSelection(0);
		logger.debug("OUT");
	}
	
	
	
	/**
	 * Prepares the detail tab for a new contact without touching the database.
	 */
	private void addButtonPush(){
		logger.debug("IN");
		  ContactsDetailComposite detailComposite=getContactWizardPage().getDetailComposite();
		  CTabFolder tabFolder=detailComposite.getTabFolder();
		  // Index -1 is out of range, so the table is left with no selected row.
		  contactsTable.setSelection(-1);
		  ContactDetailTabItem contactDetailTabItem=(ContactDetailTabItem)tabFolder.getItem(0);
		  contactDetailTabItem.fillEmptyValues();
		  tabFolder.setEnabled(true);
		  tabFolder.setSelection(0);
		logger.debug("OUT");
	}
	
	
	
	/**
	 * Wraps any exception from loading the list in a DatabaseConnectionException that carries the
	 * cause.
	 */
	private List<SbiAlarmContact> retrieveContacts()throws DatabaseConnectionException{
		List<SbiAlarmContact> contacts=null;
		try{
			contacts=(new SbiAlarmContactsTransactions()).getSbiAlarmContactList();
		}catch (Exception e){
			logger.error("error in retrieving contacts list",e);
			throw new DatabaseConnectionException(e,
					"error in retrieving contacts list");
		}
		return contacts;
	}
	
	/**
	 * Does nothing when no row is selected, since getSelectionIndex returns -1 in that case.
	 */
	private void eraseButtonPush()throws DatabaseConnectionException{
		logger.debug("IN");
		int indexSelected=contactsTable.getSelectionIndex();
		if(indexSelected!=-1){
		TableItem tableItem=contactsTable.getItem(indexSelected);
		Integer id=(Integer)tableItem.getData();
		SbiAlarmContact sbiContact=null;
		try{
			// The contact is reloaded by id and then deleted through a second transactions object.
			sbiContact=(new SbiAlarmContactsTransactions()).getSbiAlarmContactById(id);
			(new SbiAlarmContactsTransactions()).deleteSbiAlarmContact(sbiContact);
		}catch (Exception e){
			logger.error("error in erasing contact with id "+id,e);
			throw new DatabaseConnectionException(e,
					"error in erasing contact with id "+id);
		}
		// The row is removed only after the delete succeeds. On failure the exception propagates
		// first, so the table still shows the contact.
		contactsTable.remove(indexSelected);
		contactsTable.setSelection(-1);
		ContactsDetailComposite detailComposite=getContactWizardPage().getDetailComposite();
		CTabFolder tabFolder=detailComposite.getTabFolder();
		ContactDetailTabItem contactDetailTabItem=(ContactDetailTabItem)tabFolder.getItem(0);
		contactDetailTabItem.fillEmptyValues();
		tabFolder.setSelection(0);
		// The folder stays disabled after an erase until a row is selected or add is pressed.
		tabFolder.setEnabled(false);
		contactsTable.redraw();
		}
		logger.debug("OUT");
	}








	/**
	 * @return the contactWizardPage
	 */
	public ContactWizardPage getContactWizardPage() {
		return contactWizardPage;
	}








	/**
	 * @param contactWizardPage the contactWizardPage to set
	 */
	public void setContactWizardPage(ContactWizardPage contactWizardPage) {
		this.contactWizardPage = contactWizardPage;
	}








	/**
	 * @return the contactsTable
	 */
	public Table getContactsTable() {
		return contactsTable;
	}








	/**
	 * @param contactsTable the contactsTable to set
	 */
	public void setContactsTable(Table contactsTable) {
		// Handlers read this field each time they run, so they act on whichever table is set here.
		this.contactsTable = contactsTable;
	}
}
