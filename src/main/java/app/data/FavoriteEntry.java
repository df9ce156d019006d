package app.data;

/**
 * One saved verse selection; date defaults to the creation time in milliseconds.
 */
public class FavoriteEntry {
    public int id;
    public int bookId;
    public int chapter;
    public int color;
    public long date;
    public String title;
    public String verses;

    public String bookName;
    public FavoriteEntry() {
        date = System.currentTimeMillis();
    }

    public String[] parseVerses() {
        String listaVerses = verses;
        // Strips brackets, whitespace and '+', then collapses repeated commas: "[1, 2,,3]" becomes
        // "1,2,3" and splits into three parts.
        listaVerses = listaVerses.replaceAll("[\\[\\]\\s+]", "").replaceAll(",{2,}", ",");
        return listaVerses.split(",");
    }
}
