/*
 * Provides an always-editable combo box that filters a FilteredListModel as the user types in its
 * text field. Each key release hands the editor text to a TextFilter shared with the model.
 * Subject to a minimum length and the enterOnlySelects switch, it re-runs the model's filter, then
 * shows or hides the popup from the result, and Enter with exactly one match selects it. A
 * processing flag keeps the editor text from being overwritten while the model fires its change
 * events.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Timer;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;

public final class SearchableComboBox extends JComboBox implements KeyListener {
	public JTextField editorComp;
	/**
	 * Shared with the model, which consults it in applyFilter; its text is set here before each
	 * filter run.
	 */
	private TextFilter filter;
	/**
	 * contentsChanged fires an action event only while this is false.
	 */
	private boolean selectingItem;
	/**
	 * Minimum text length before filtering, used by every instance whose xcomboSearchMinCharsLocal
	 * is negative; 0 from the static block.
	 */
	public static int defaultMinChars;
	/**
	 * When true, filtering and the popup wait for Enter instead of following every key.
	 */
	public static boolean enterOnlySelects;
	/**
	 * A negative value, -1 by default, means defaultMinChars applies.
	 */
	public int xcomboSearchMinCharsLocal;

	/**
	 * Time in milliseconds of the last handled key release.
	 */
	private long lastActionTime;
	private long typeMaxDelay;

	private Timer timer;
	
	/**
	 * True while applyFilter runs, during which configureEditor leaves the editor text alone.
	 */
	private boolean processing;

	/**
	 * caseSensitive is passed to the TextFilter, which is then installed on the model so
	 * applyFilter consults it.
	 */
	public SearchableComboBox(FilteredListModel model, boolean caseSensitive){
		super(model);
		processing = false;
		selectingItem = false;
		xcomboSearchMinCharsLocal = -1;
		// until the first handled key
		lastActionTime = Long.MAX_VALUE;
		typeMaxDelay = 1000L;
		timer = new Timer(true);
		// The cast requires the editor's component to be a JTextField.
		editorComp = (JTextField)getEditor().getEditorComponent();
		editorComp.addKeyListener(this);
		filter = new TextFilter(caseSensitive);
		((FilteredListModel)getModel()).filter = filter;
	}

	/**
	 * Behaves like the other constructor called with caseSensitive set to true.
	 */
	public SearchableComboBox(FilteredListModel model){
		super(model);
		processing = false;
		selectingItem = false;
		xcomboSearchMinCharsLocal = -1;
		lastActionTime = Long.MAX_VALUE;
		typeMaxDelay = 1000L;
		timer = new Timer(true);
		editorComp = (JTextField)getEditor().getEditorComponent();
		editorComp.addKeyListener(this);
		filter = new TextFilter(true);
		((FilteredListModel)getModel()).filter = filter;
	}

	@Override
	public final void keyPressed(KeyEvent myKeyEvent){ }

	private synchronized void setProcessing(boolean value){
		processing = value;
	}

	private synchronized boolean isProcessing(){
		return processing;
	}

	@Override
	public final void keyReleased(KeyEvent myKeyEvent){
		String text = editorComp.getText();
		// Action keys such as arrows, and Escape, Backspace and Delete, are ignored entirely, so
		// deleting text neither refilters the list nor changes the popup.
		if(!myKeyEvent.isActionKey() && myKeyEvent.getKeyChar() != KeyEvent.VK_ESCAPE && myKeyEvent.getKeyChar() != KeyEvent.VK_BACK_SPACE && myKeyEvent.getKeyChar() != KeyEvent.VK_DELETE){
			setPopupVisible(false);
			boolean containsText = text.length() > 0;
			int minLength = defaultMinChars;
			if(xcomboSearchMinCharsLocal >= 0) minLength = xcomboSearchMinCharsLocal;
			boolean isEnter = myKeyEvent.getKeyCode() == KeyEvent.VK_ENTER;
			// Shorter texts leave both filter and model as last set; with a minimum of 3, typing
			// "ab" changes nothing and "abc" filters.
			if(text.length() >= minLength){
				filter.setText(text);
				if(isEnter || !enterOnlySelects){
					// configureEditor is skipped meanwhile, so the change events applyFilter fires
					// cannot replace the typed text with the selected item.
					setProcessing(true);
					((FilteredListModel)getModel()).applyFilter(text);
					setProcessing(false);
				}
			}
			lastActionTime = System.currentTimeMillis();
			FilteredListModel myListModel = (FilteredListModel)getModel();
			boolean containsItems = myListModel.getSize() > 0;
			boolean isOneItem = myListModel.getSize() == 1;
			// The popup opens only for a key that would trigger filtering (Enter, or any key
			// without enterOnlySelects), a non-empty field and at least one match.
			boolean showPopup = (isEnter || !enterOnlySelects) && containsText && containsItems;
			// Selecting the single match also writes its toString() into the field, and the popup
			// stays closed.
			if(isEnter && containsText && isOneItem){
				setSelectedItem(myListModel.getElementAt(0));
				showPopup = false;
			}
			setPopupVisible(showPopup);
		}
	}

	@Override
	public final void keyTyped(KeyEvent myKeyEvent){ }

	@Override
	public final void configureEditor(ComboBoxEditor anEditor, Object anItem){
		if(!isProcessing()) super.configureEditor(anEditor, anItem);
	}

	/**
	 * Reports editable regardless of setEditable, so the text field editor is always in use.
	 */
	@Override
	public final boolean isEditable(){
		return true;
	}

	/**
	 * Notifies a selection change whenever the remembered selection is null or differs from the
	 * model's, even for events that only change the list; with no prior selection, every filter
	 * run fires an action event.
	 */
	@Override
	public final void contentsChanged(ListDataEvent e){
		Object oldSelectedItem = selectedItemReminder;
		Object newSelectedItem = dataModel.getSelectedItem();
		if(oldSelectedItem == null || !oldSelectedItem.equals(newSelectedItem)){
			selectedItemChanged();
			if(!selectingItem) fireActionEvent();
		}
	}

	@Override
	public final void setSelectedItem(Object anItem){
		// Mirrors the item's text into the field, or clears the field for null.
		super.setSelectedItem(anItem);
		if(anItem != null) editorComp.setText(anItem.toString());
		else editorComp.setText("");
	}

	public final void clearText(){
		editorComp.setText("");
	}

	public final void selectAllText(){
		editorComp.setSelectionStart(0);
		int endIndex = editorComp.getText().length();
		editorComp.setSelectionEnd(endIndex);
	}

	static {
		// Defaults to no minimum length and filtering on every key.
		defaultMinChars = 0;
		enterOnlySelects = false;
	}
}
