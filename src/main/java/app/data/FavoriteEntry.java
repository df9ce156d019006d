/*
 * Holds one saved "favorito" row and splits its stored verse list into separate verse strings.
 */
package app.data;

import br.com.ixvivia.biblialsg.R;

public class FavoriteEntry {
    /**
     * The highlight colours; a favourite's color is an index into this array.
     */
    public static final int[] COLORS = { R.color.marca_amarelo, R.color.marca_verde, R.color.marca_azul,
            R.color.marca_rosa, R.color.marca_laranja, R.color.marca_lilas };

    public int id;
    public int bookId;
    public int chapter;
    public int color;
    public long date;
    public String title;
    public String verses;

    public String bookName;
    public FavoriteEntry() {
        // New entries are stamped with the current epoch milliseconds; FavoritesQuery overwrites
        // this with the stored value.
        date = System.currentTimeMillis();
    }

    public String[] parseVerses() {
        String listaVerses = verses;
        // verses must be non-null. Example: "[3, 5,,7]" loses brackets and whitespace to become
        // "3,5,,7", repeated commas collapse to "3,5,7", and the split gives {"3","5","7"}; the
        // character class also strips any '+' characters.
        listaVerses = listaVerses.replaceAll("[\\[\\]\\s+]", "").replaceAll(",{2,}", ",");
        return listaVerses.split(",");
    }
}
