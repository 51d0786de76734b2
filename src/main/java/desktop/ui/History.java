/*
 * Most-recent-first list capped at maxSize entries, optionally loaded from and saved to AppStorage
 * under a name.
 */
package desktop.ui;

import desktop.AppStorage;

import java.util.Vector;

public final class History
{
	private int maxSize;
	private Vector items;

	public History( String aName, int aMaxSize, String aCurrentItem)
	{
		maxSize = aMaxSize;
		if( aName != null)
			items = ( Vector)AppStorage.load( aName);
		if( items == null)
			items = new Vector( aMaxSize);
		if( aCurrentItem != null)
			addEntry( aCurrentItem);
	}

	public History( int aMaxSize, String aCurrentItem)
	{
		this( null, aMaxSize, aCurrentItem);
	}

	public final void addEntry( Object anEntry)
	{
		// Removing the entry first moves a duplicate to the front instead of listing it twice.
		// When the list is full the last entry is dropped; with maxSize 3, adding d to [a,b,c]
		// gives [d,a,b].
		items.remove( anEntry);
		if ( items.size() >= maxSize)
			items.removeElementAt( maxSize - 1);
		items.insertElementAt( anEntry, 0);
	}

	public final Vector getItems() 
	{
        // Returns the internal vector itself, not a copy.
        return items;
    }

	public final void save( String aName)
	{
		AppStorage.save( aName, items);
	}
}
