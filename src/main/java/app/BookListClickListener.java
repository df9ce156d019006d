package app;

import br.com.ixvivia.biblia.LivrosActivity;

/**
 * The list modes have a row per book, so a tap opens the chapters as in the grid.
 */
public class BookListClickListener extends BookGridClickListener {
    /**
     * Behaves as the grid listener and reads the same activity.books.
     */
    public BookListClickListener(LivrosActivity activity) {
        super(activity);
    }
}
