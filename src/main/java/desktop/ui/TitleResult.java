/*
 * Holds the title found by TitleReader, or null when none was found.
 */
package desktop.ui;

public final class TitleResult
{
    public String title;

    TitleResult( long from, String title)
    {
        this.title = title;
    }
}
