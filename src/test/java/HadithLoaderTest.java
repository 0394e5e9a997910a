/*
 * Loads book 93 to check its hadith count and title, then reuses the same loader on 94 to check
 * that an out-of-range number gives a zero count and the range message.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HadithLoaderTest {

    @Test
    public void booksOneToNinetyThreeLoadAndOthersAreRefused() {
        HadithLoader loader = new HadithLoader();
        loader.loadIndex("93");
        assertEquals(4, loader.hadithCount);
        assertEquals("Oneness of Allah", loader.title);

        loader.loadIndex("94");
        assertEquals(0, loader.hadithCount);
        assertEquals("Hadith number should be between 1 and 93", loader.text);
    }
}
