/*
 * Runs both search modes against the known texts of books 33 and 84. Exact-word search finds
 * I'Tikaf when given ITIKAF, while substring search needs the apostrophe. Each match is counted,
 * but a hadith matched more than once is listed only once in the per-book arrays, whose entries
 * start at index 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HadithSearcherTest {

    @Test
    public void exactWordIgnoresPunctuationAndCaseWhileSubWordKeepsThem() {
        // book 33's lines read "... I'Tikaf."
        HadithSearcher exact = new HadithSearcher();
        exact.searchWords(null, "ITIKAF", "all");
        assertEquals(4, exact.matchCount);
        assertEquals(1, exact.bookCount);
        assertEquals("033", exact.bookIds[1]);

        HadithSearcher sub = new HadithSearcher();
        sub.searchSubstring(null, "itikaf", "all");
        // The apostrophe in I'Tikaf keeps "itikaf" from matching as a substring, while "i'tik"
        // matches once in each of the four hadith.
        assertEquals(0, sub.matchCount);
        sub = new HadithSearcher();
        sub.searchSubstring(null, "i'tik", "all");
        assertEquals(4, sub.matchCount);
    }

    @Test
    public void everyMatchCountsButEachHadithIsListedOnce() {
        // book 84's lines read "Hadith N of book 84, Dealing with Apostates."
        HadithSearcher searcher = new HadithSearcher();
        searcher.searchSubstring("84", "ith", "single");
        // Each line holds "ith" twice, in Hadith and in with, so four hadith give eight matches
        // but only four listed hadith.
        assertEquals(8, searcher.matchCount);
        assertEquals(4, searcher.hadithCount);
        assertEquals("084", searcher.bookIds[1]);
        assertEquals("4", searcher.hadithCounts[1]);
        assertEquals("1", searcher.hadithRefs[1][1]);
        assertEquals("4", searcher.hadithRefs[1][4]);

        searcher = new HadithSearcher();
        searcher.searchWords("84", "with", "single");
        // Only the whole word "with" counts, once per line, so matches and hadith are both four.
        assertEquals(4, searcher.matchCount);
        assertEquals(4, searcher.hadithCount);
    }
}
