/*
 * Holds one "livro" row; toString returns only the name, so string conversion shows the book
 * title.
 */
package app.data;

public class Book {
    public Integer id;
    public String name;
    public String abbreviation;
    public Integer numeral;

    @Override
    public String toString() {
        return name;
    }
}
