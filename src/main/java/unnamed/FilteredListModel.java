/*
 * Serves as a Swing combo-box model whose visible list is a filtered subset of a fixed item list,
 * narrowed as the user types. Items are stored by position in _data. applyFilter(text) records the
 * matching positions under the text's length in allFilteredIndexes and makes that length current,
 * and getSize and getElementAt read only the current length's entry. The filter field is set from
 * outside; while it is null every item matches. Before the first applyFilter call the model
 * reports size zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public final class FilteredListModel extends AbstractListModel implements ComboBoxModel {
	/**
	 * Maps each item's zero-based position in the supplied list to the item, kept in insertion
	 * order behind a synchronized wrapper.
	 */
	private Map<Integer, Object> _data;
	/**
	 * Keyed by text length; each value holds the matching item positions, stored as both key and
	 * value, from the last filter run for a text of that length.
	 */
	private Hashtable<Integer, Hashtable<Integer, Integer>> allFilteredIndexes;
	private Object _selectedObject;
	TextFilter filter;
	/**
	 * Text length whose entry in allFilteredIndexes is the list currently shown; starts at 0.
	 */
	private int lastCharPositions;

	public FilteredListModel(List object){
		_data = Collections.synchronizedMap(new LinkedHashMap<Integer, Object>());
		allFilteredIndexes = new Hashtable<Integer, Hashtable<Integer, Integer>>();
		lastCharPositions = 0;
		setItems(object);
	}

	/**
	 * Returns the stored selection whether or not it is among the currently filtered elements, and
	 * null when nothing is selected.
	 */
	@Override
	public final Object getSelectedItem(){
		if(_selectedObject == null) return null;
		int i;
		int n;
		for(i = 0, n = getSize(); i < n; i++){
			if(_selectedObject.equals(getElementAt(i))) return _selectedObject;
		}
		return _selectedObject;
	}

	@Override
	public final void setSelectedItem(Object anItem){
		// Equal items, or two nulls, fire nothing; otherwise listeners get a contents-changed
		// event with indexes -1, -1, the usual combo-box signal for a selection change.
		if((_selectedObject != null) ? _selectedObject.equals(anItem) : anItem == null) return;
		_selectedObject = anItem;
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public final synchronized Object getElementAt(int index){
		if(index == -1) return null;
		if(index >= _data.size()) return null;
		// maps the position in the filtered list to the key of the element in _data, in the list's order
		Hashtable allCharPositionEntry = allFilteredIndexes.get(new Integer(lastCharPositions));
		// Sorting through a TreeSet puts the matching positions in ascending order, so matches {5,
		// 2, 9} give index 0 -> item 2, index 1 -> item 5, index 2 -> item 9.
		int realIndex = ((Integer)(new ArrayList(new TreeSet(allCharPositionEntry.values()))).get(index)).intValue();
		return _data.get(new Integer(realIndex));
	}

	@Override
	public final synchronized int getSize(){
		Hashtable allCharPositionEntry;
		if((allCharPositionEntry = allFilteredIndexes.get(new Integer(lastCharPositions))) != null) return allCharPositionEntry.size();
		return 0;
	}

	/**
	 * SearchableComboBox sets the filter's text before calling this, so the filter and the stored
	 * result refer to the same text; a later text of the same length replaces this result.
	 */
	public final synchronized void applyFilter(String text){
		int currentCharPosition = text.length();
		Hashtable currentFilteredIndexes = new Hashtable();
		// the result for the text one character shorter narrows down the elements to check
		Hashtable previousFilteredIndexes = allFilteredIndexes.get(new Integer(currentCharPosition - 1));

		int maxIndex = _data.size();
		for(int i = 0; i < maxIndex; i++){
			Integer index = new Integer(i);
			// Only positions that matched the text one character shorter are tested; with no such
			// entry, or an empty one, every item is tested. Typing "ab" after "a" re-checks just
			// the "a" matches, while going straight to "abc" with no length-2 entry tests all
			// items.
			if((previousFilteredIndexes == null || previousFilteredIndexes.size() == 0) || previousFilteredIndexes.get(index) != null){
				Object element = _data.get(index);
				boolean matches = true;
				if(filter != null){
					matches = filter.matches(element);
				}
				if(matches){
					currentFilteredIndexes.put(index, index);
				}
			}
		}

		// Logs the time, the text, its length and both result sizes to standard output.
		String dateStr = DateFormats.timestampFormat.format(new java.util.Date());
		System.out.println("Date = " + dateStr + " text = " + text + "\n" + " CharsInString = " + currentCharPosition + " previousFilteredIndexes = " + (previousFilteredIndexes != null ? Integer.valueOf(previousFilteredIndexes.size()) : "null") + " currentFilteredIndexes = " + currentFilteredIndexes.size() + "\n");

		// When nothing matches, each element of the previous narrower result is printed to
		// standard output.
		if(currentFilteredIndexes.size() == 0 && previousFilteredIndexes != null){
			for(java.util.Iterator iterator = previousFilteredIndexes.keySet().iterator(); iterator.hasNext(); ){
				Integer currentElementIndex = (Integer)iterator.next();
				Object element = _data.get(currentElementIndex);
				System.out.println(element);
			}
		}

		// Storing under the length and making it current is what switches getSize and getElementAt
		// to the new result.
		allFilteredIndexes.put(new Integer(currentCharPosition), currentFilteredIndexes);
		lastCharPositions = currentCharPosition;

		// Announces the whole new visible range; with no matches the end index is -1.
		fireContentsChanged(this, 0, allFilteredIndexes.get(new Integer(lastCharPositions)).size() - 1);
	}

	/**
	 * Rekeys the items as positions 0 to n-1 and fires no event; allFilteredIndexes is left as it
	 * was until applyFilter runs again.
	 */
	public final void setItems(List items){
		Object[] values = items.toArray();
		_data.clear();
		for(int i = 0; i < values.length; i++){
			Object newValue = values[i];
			_data.put(new Integer(i), newValue);
		}
	}
}
