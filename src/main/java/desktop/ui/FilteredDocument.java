package desktop.ui;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 *  A filtering swing document that accepts only a certain type of input:
 *      integers, floats, URLs, names, paths, IP addresses, e-mails, streets, cities, dates
 */
public final class FilteredDocument extends DefaultStyledDocument
{
    /**
     * Filter types passed to the constructor; ALL_TYPE accepts every character.
     */
    private static final short	ALL_TYPE	= 1;
    public static final short	INT_TYPE	= 2;
    private static final short	FLOAT_TYPE	= 3;
    private static final short	UNSINT_TYPE	= 4;
    private static final short	UNSFLOAT_TYPE	= 5;
	private static final short	URL_TYPE	= 6;
	private static final short	TEXT_TYPE	= 7;
	private static final short	TEXT_SPACE_TYPE	= 8;
	public static final short	FILE_TYPE	= 9;
	private static final short	IP_TYPE		= 10;
	private static final short	EML_TYPE	= 11;
	private static final short	STREET_TYPE	= 12;
	private static final short	CITY_TYPE	= 13;
	private static final short	DATE_TYPE	= 14;

	static
	{
		String[] typeNames =
		{
			"All",
			"Integer",
			"Float",
			"Unsigned_Integer",
			"Unsigned_Float",
			"URL",
			"Name",
			"Name_Space",
			"Dir",
			"IP",
			"E_Mail",
			"Street",
			"City",
			"Date_Number"
		};
	}

	private int maxLength;
	private short filterType;
	private StringBuffer buffer;
	private AbstractDocument.Content content;
	private String allowedChars;

    /**
     *  Creates a new document limited to a maximum string length and/or to a filter type.
     *  @param maxLen Maximum string length.
     *  @param type The type of the filter.
     *  @param specChars Additional allowed caracters.
     */
	public FilteredDocument( int maxLen, short type, String specChars)
	{
		// ALL_TYPE has no case here; isAllowed accepts everything for it before allowedChars is
		// read. A null specChars is appended as the text "null".
		switch( type)
		{
			case INT_TYPE:
			case FLOAT_TYPE:
				// These sets allow a minus anywhere; insertString moves an insert that filters to
				// just "-" to the front.
				allowedChars = "0123456789-" + specChars;
				break;
			case UNSINT_TYPE:
			case UNSFLOAT_TYPE:
				allowedChars = "0123456789" + specChars;
				break;
			case URL_TYPE:
				allowedChars = "abcdefghijklmnopqrstuvwxyz\u00ED\u00F6\u00FC\u00F3\u0151\u00FA\u00E9\u00E1\u0171" +
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00CD\u00D6\u00DC\u00D3\u0150\u00DA\u00C9\u00C1\u0170" +
				"0123456789-_:/.~\\" + specChars;
				break;
			case TEXT_TYPE:
				allowedChars = "abcdefghijklmnopqrstuvwxyz\u00ED\u00F6\u00FC\u00F3\u0151\u00FA\u00E9\u00E1\u0171" +
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00CD\u00D6\u00DC\u00D3\u0150\u00DA\u00C9\u00C1\u0170" + specChars;
				break;
			case TEXT_SPACE_TYPE:
				allowedChars = "abcdefghijklmnopqrstuvwxyz\u00ED\u00F6\u00FC\u00F3\u0151\u00FA\u00E9\u00E1\u0171" +
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00CD\u00D6\u00DC\u00D3\u0150\u00DA\u00C9\u00C1\u0170 " + specChars;
				break;
			case FILE_TYPE:
				allowedChars = "abcdefghijklmnopqrstuvwxyz\u00ED\u00F6\u00FC\u00F3\u0151\u00FA\u00E9\u00E1\u0171" +
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00CD\u00D6\u00DC\u00D3\u0150\u00DA\u00C9\u00C1\u0170" +
				"0123456789-. _:\\/" + specChars;
				break;
			case IP_TYPE:
				allowedChars = "0123456789 " + specChars;
				break;
			case EML_TYPE:
				allowedChars = "abcdefghijklmnopqrstuvwxyz\u00ED\u00F6\u00FC\u00F3\u0151\u00FA\u00E9\u00E1\u0171" +
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00CD\u00D6\u00DC\u00D3\u0150\u00DA\u00C9\u00C1\u0170" +
				"0123456789-_@." + specChars;
				break;
			case STREET_TYPE:
				allowedChars = "abcdefghijklmnopqrstuvwxyz\u00ED\u00F6\u00FC\u00F3\u0151\u00FA\u00E9\u00E1\u0171" +
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00CD\u00D6\u00DC\u00D3\u0150\u00DA\u00C9\u00C1\u0170" +
				"0123456789 " + specChars;
				break;
			case CITY_TYPE:
				allowedChars = "abcdefghijklmnopqrstuvwxyz\u00ED\u00F6\u00FC\u00F3\u0151\u00FA\u00E9\u00E1\u0171" +
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00CD\u00D6\u00DC\u00D3\u0150\u00DA\u00C9\u00C1\u0170 " + specChars;
				break;
			case DATE_TYPE:
				allowedChars = "0123456789." + specChars;
				break;
		}
		maxLength = maxLen;
		filterType = type;
		buffer = new StringBuffer( maxLength);
		content = getContent();
	}

	private boolean isAllowed( char ch)
	{
		switch( filterType)
		{
			case ALL_TYPE: return( true);
			case FLOAT_TYPE:
			case UNSFLOAT_TYPE:
				// A separator is refused once the text, or the part of this insert already
				// accepted, holds the same one, so one '.' and one ',' can each appear once.
				if(( ch == '.') || ( ch == ','))
				{
					try
					{
						// An unreadable range refuses the character.
						String text = content.getString( 0, content.length());
						return( text.indexOf( ch) == -1 && buffer.indexOf( String.valueOf( ch)) == -1);
					}
					catch( BadLocationException e)
					{
						return( false);
					}
				}
				// Other characters are still checked against allowedChars.
				break;
			case IP_TYPE:
				// The dot is judged here because it is not in the IP set. It is refused on empty
				// text, when the text ends in a dot, or once four dots exist; e.g. "12.34" accepts
				// one, "12." does not. The length leaves out the content's closing newline.
				if( ch == '.')
				{
					int max = getLength();
					if ( max == 0)
						return( false);
					try
					{
						String text = content.getString( 0, max);
						int count = 0;
						for( int i = 0; i < max; i++)
							if( text.charAt( i) == '.')
								count++;
						if(( count >= 4) || ( text.charAt( max - 1) == '.'))
							return( false);
						else
							return( true);
					}
					catch( BadLocationException e)
					{
						return( false);
					}
				}
				break;
		}
		if( allowedChars.indexOf( ch) < 0)
			return( false);
		else
			return( true);
	}

	/**
	 *  Inserts a string using the filter function. To speed up it uses the StringBuffer instence buffer.
	 */
    public final void insertString( int offset, String string, AttributeSet attr) throws BadLocationException
    {
		buffer.setLength( 0);

		char[] chars = string.toCharArray();
		int length = string.length();
		// Characters rejected by the filter are dropped one by one; the rest of the insert still
		// goes in.
		for( int i = 0; i < length; i++)
		{
			// count the characters already accepted from this insert too
			if( content.length() + buffer.length() <= maxLength)
			{
				char ch = chars[ i];
				if ( isAllowed( ch))
					buffer.append( ch);
			}
		}
		string = buffer.toString();

		switch( filterType)
		{
			case INT_TYPE:
			case FLOAT_TYPE:
				// Only an insert that filters to exactly "-" is moved to offset 0, and it is
				// dropped if the text already starts with one; "12" plus "-" gives "-12".
				if( string.equals( "-"))
				{
					offset = 0;
					if (( content.length() > 0) && content.getString( 0, 1).equals( "-"))
						string = "";
				}
				break;
		}

        super.insertString( offset, string, attr);
    }
}
