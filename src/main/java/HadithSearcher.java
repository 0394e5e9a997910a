/*
 * Scans the packaged text resources of books 1 to 93 for one search word and records which headed
 * entries in each book contain it. Each search method resets its counters, then for each book
 * first calls loadBookText to fill hadithTexts from the book's "a" file, then reads the book's
 * main file byte by byte. While reading, it switches between tag mode, which collects the header
 * text between an opening and a closing byte, and body mode, which collects the text after the
 * header up to a newline. Every match adds to matchCount, and only the first match after a header
 * adds an entry to the result tables (bookCount, bookIds, hadithCounts, hadithRefs), which are
 * filled from index 1 and read by the caller after the call. bookCount is set only by its field
 * initializer, so these tables keep growing across calls on one instance.
 */
import java.io.InputStream;

public final class HadithSearcher {

    /**
     * Holds the current word in searchWords or the current body line in searchSubstring, and also
     * receives the failure message when a book's resource can't be read.
     */
    public StringBuffer bodyBuf;

    /**
     * Collects one entry of the "a" file in loadBookText and is emptied at each marker byte.
     */
    public StringBuffer outputBuf;    
    
    /**
     * Collects the bytes between a tag's opening and closing bytes; its content becomes headerText
     * when the tag closes.
     */
    public StringBuffer tagBuf;
    
    /**
     * Last byte read, or -1 at end of stream; all three methods share it.
     */
    private int currentByte;
    
    private int bookNumber;
    
    /**
     * Set to 1 at the start of each book and raised on every match, so only the first match in a
     * book opens a new bookCount row.
     */
    private int bookStart = 0;
    
    /**
     * Set to 1 when a header closes and raised on every match, so only the first match after a
     * header adds an entry, and later matches only add to matchCount.
     */
    private int hadithStart = 0;
    
    /**
     * Number of headed entries with at least one match, summed over all searched books.
     */
    int hadithCount = 0;
    
    String currentText;
    
    /**
     * Header texts of the matching entries, indexed [book row][entry], both starting at 1; rows
     * are bounded at 100 and entries per row at 550.
     */
    String[][] hadithRefs = new String[100][550];
    
    /**
     * Total matches, with repeats inside one entry counted each time.
     */
    int matchCount;
    
    /**
     * Loop flag for searchSubstring: 0 keeps scanning the line, 1 stops.
     */
    private int searchDone;
    
    /**
     * Offset at which the next indexOf on the current line starts.
     */
    private int searchFrom;
    
    /**
     * Result of the last indexOf; -1 means no further occurrence.
     */
    private int matchIndex = -1;
    
    /**
     * Filled from index 1 by loadBookText, one element per entry of the "a" file.
     */
    public String[] hadithTexts = new String[550];
       
    private int textCount = 0;
    
    /**
     * Zero-padded names of the books that have matches, from index 1; bookCount is the last index
     * used.
     */
    public String[] bookIds = new String[100];
    
    public int bookCount = 0;
    
    /**
     * For each book row, the number of matching entries as a decimal string, which the caller
     * parses.
     */
    public String[] hadithCounts = new String[100];
    
    /**
     * Entry counter within the current book, reset to 0 for each book.
     */
    private int hadithIndex = 0;

    /**
     * Upper bound of the book loop: 93 for an "all" search, 1 otherwise.
     */
    private int bookLimit;

    /**
     * True while bytes belong to a tag rather than to body text; a newline in body mode switches
     * back to tag mode.
     */
    private boolean inTag;
    
    /**
     * Stays true from the end of a body line until the next tag opening byte; meanwhile the body
     * buffer is empty, so the repeated scans find nothing for a non-empty word.
     */
    private boolean lineComplete;
    
    /**
     * Text of the latest tag, stored as the reference of the matches that follow it.
     */
    private String headerText;
    
    public HadithSearcher()
    {
        this.bodyBuf = new StringBuffer();
        this.outputBuf = new StringBuffer();
        this.tagBuf = new StringBuffer();
    }
    
    // Counts whole-word matches, ignoring punctuation, in the text after each <header>
    final void searchWords(String bookNo,String searchWord,String searchType)
    {
        // Both sides are lowercased so the comparison ignores case.
        searchWord = searchWord.trim();
        String searchWordLC = searchWord.toLowerCase();
        // StringBuffer.delete clamps the end index to the buffer's length, so this empties the
        // buffer however long it is.
        this.bodyBuf.delete(0,500000);
        this.tagBuf.delete(0,200);
		this.matchCount=0;
        this.hadithCount=0;
        // Starting in tag mode means anything before the first header is treated as tag text and
        // is never searched.
        this.inTag=true;
        if(searchType.equals("all"))
        {
            bookLimit=93;
        }
        else
        {
            // A single-book number is padded to three digits: "7" becomes "007" and "42" becomes
            // "042"; a non-numeric value makes parseInt throw NumberFormatException.
            this.bookNumber = Integer.parseInt(bookNo);
            bookLimit=1;
            if (this.bookNumber < 10) {
                bookNo = "00" + this.bookNumber;
            } else {
                bookNo = "0" + this.bookNumber;
            }
        }
        for (int book = 1; book <= bookLimit; book++)
        {
            if(searchType.equals("all"))
            {
                // loadBookText gets the unpadded number and pads it itself, while bookNo is padded
                // here for the main file.
                this.loadBookText(String.valueOf(book),searchType);
                if (book < 10) {
                    bookNo = "00" + book;
                } else {
                    bookNo = "0" + book;
                }
            }
            else
            {
                // The already padded name is passed; loadBookText pads only for "all" searches.
                this.loadBookText(bookNo,searchType);
            }
            this.bookStart = 1;
            this.hadithIndex = 0;
            // The name is /data/<three digits>.txt, such as /data/007.txt; a missing resource
            // gives null, the read then throws, and the catch below handles it.
            InputStream is = this.getClass().getResourceAsStream("/data/" + bookNo + ".txt");
            try
            {
                this.hadithStart = 1;
                while ((this.currentByte = is.read()) != -1)
                {
                    if (this.inTag == false)
                    {
                        // Bytes in this set are dropped from the word, while space, CR and LF are
                        // not in the set, so they get appended and are later removed by trim.
                        if (this.currentByte != 33 && this.currentByte != 34 && this.currentByte != 39 && this.currentByte != 40 && this.currentByte != 41 && this.currentByte != 44
                                && this.currentByte != 46 && this.currentByte != 58 && this.currentByte != 59 && this.currentByte != 63 && this.currentByte != 91 && this.currentByte != 93 && this.currentByte != 96 && this.currentByte != 123 && this.currentByte != 125)
                        {
                            this.bodyBuf.append((char) this.currentByte);
                        }
                        // A space, CR or LF ends a word: the buffer is trimmed, lowercased and
                        // compared whole, then emptied whether or not it matched; for example,
                        // "Prayer " becomes "prayer" and matches a search for "PRAYER".
                        if (this.currentByte == 32 || this.currentByte == 13 || this.currentByte == 10)
                        {
                            this.currentText = this.bodyBuf.toString();
                            this.currentText = this.currentText.trim();
                            this.currentText = this.currentText.toLowerCase();
                            if (searchWordLC.equals(this.currentText))
                            {
                                if (this.bookStart == 1) {
                                    this.bookCount = this.bookCount + 1;
                                    this.bookIds[this.bookCount] = bookNo;
                                }
                                // hadithCounts[bookCount] is rewritten with the running count, so
                                // after the book it holds the book's total number of matching
                                // entries.
                                if (this.hadithStart == 1) {
                                    this.hadithCount = this.hadithCount + 1;
                                    this.hadithIndex = this.hadithIndex + 1;
                                    this.hadithCounts[this.bookCount] = String.valueOf(this.hadithIndex);
                                    this.hadithRefs[this.bookCount][this.hadithIndex] = this.bookIds[this.bookCount];
                                    this.hadithRefs[this.bookCount][this.hadithIndex] = this.headerText;
                                }
                                this.matchCount = this.matchCount + 1;
                                // Raising both markers above 1 stops further matches in this entry
                                // and book from opening new entries or rows.
                                this.hadithStart = this.hadithStart + 1;
                                this.bookStart = this.bookStart + 1;
                            }
                            this.bodyBuf.delete(0,500000);
                        }
                    }
                    // This check comes after the word handling, so the last word of a line is
                    // still compared before tag mode begins.
                    if (this.currentByte == 10 && this.inTag == false)
                    {
                        this.inTag = true;
                    }
                    // Bytes read between the newline and this opening byte were appended to
                    // tagBuf, and clearing it here drops them.
                    if (this.currentByte == 60 && this.inTag == true)
                    {
                        this.tagBuf.delete(0,200);
                    }
                    // The opening and closing bytes themselves are never stored in the tag text.
                    if (this.inTag == true && this.currentByte != 60 && this.currentByte != 62)
                    {
                        this.tagBuf.append((char) this.currentByte);
                    }
                    // When the closing byte arrives, the tag text becomes headerText, the body
                    // buffer is emptied and body mode starts, with hadithStart reset so that the
                    // next match opens a new entry.
                    if (this.currentByte == 62 && this.inTag == true)
                    {
                        this.headerText = this.tagBuf.toString();
                        this.bodyBuf.delete(0,500000);
                        this.hadithStart = 1;
                        this.inTag = false;
                    }
                }
                is.close();
            }
            catch (Exception e)
            {
                // Any failure, including a missing resource, ends this book's scan; the message
                // goes into bodyBuf and the loop moves on to the next book.
                this.bodyBuf.append("Unable to load Data");
            }
        }
    }

    // Counts every occurrence of the word inside the line that follows each <header>
    final void searchSubstring(String bookNo,String searchWord,String searchType)
    {
        searchWord = searchWord.trim();
        String searchWordLC = searchWord.toLowerCase();
        this.bodyBuf.delete(0,500000);
        this.tagBuf.delete(0,200);
		this.matchCount=0;
        this.hadithCount=0;
        this.inTag=true;
        // All of the line-scanning state is reset so that a second call on the same instance
        // starts clean.
        this.lineComplete=false;
        this.searchDone=0;
        this.searchFrom=0;
        this.matchIndex=-1;

        if(searchType.equals("all"))
        {
            bookLimit=93;
        }
        else
        {
            this.bookNumber = Integer.parseInt(bookNo);
            bookLimit=1;
            if (this.bookNumber < 10) {
                bookNo = "00" + this.bookNumber;
            } else {
                bookNo = "0" + this.bookNumber;
            }
        }
        for (int book = 1; book <= bookLimit; book++)
        {
            if(searchType.equals("all"))
            {
                this.loadBookText(String.valueOf(book),searchType);
                if (book < 10) {
                    bookNo = "00" + book;
                } else {
                    bookNo = "0" + book;
                }
            }
            else
            {
                this.loadBookText(bookNo,searchType);
            }
            this.bookStart = 1;
            this.hadithIndex = 0;
            InputStream is = this.getClass().getResourceAsStream("/data/" + bookNo + ".txt");
            try
            {
                this.hadithStart = 1;
                while ((this.currentByte = is.read()) != -1)
                {
                    if (this.inTag == false)
                    {
                        // In body mode every byte is kept, including punctuation and the newline,
                        // because matching is done on the whole line.
                        this.bodyBuf.append((char) this.currentByte);
                    }
                    if (this.currentByte == 10 && this.inTag == false)
                    {
                        this.lineComplete=true;
                        this.inTag = true;
                    }
                    if(this.lineComplete == true)
                    {
                        this.currentText = this.bodyBuf.toString();
                        this.currentText = this.currentText.trim();
                        this.currentText = this.currentText.toLowerCase();
                        this.searchFrom = 0;
                        this.matchIndex = -1;
                        this.searchDone = 0;
                        // Each indexOf resumes just after the previous occurrence, so overlapping
                        // occurrences are not counted: searching "aaaa" for "aa" finds offsets 0
                        // and 2, then -1.
                        while(this.searchDone == 0)
                        {
                            this.matchIndex = this.currentText.indexOf(searchWordLC,this.searchFrom);
                            // When matchIndex is -1 this value is never used, because the loop
                            // ends on the else branch.
                            this.searchFrom = this.matchIndex + searchWordLC.length();
                            if(this.matchIndex >= 0)
                            {
                                // The row and entry bookkeeping is the same as in searchWords, but
                                // a word found inside a longer word also counts here.
                                if (this.bookStart == 1) {
                                    this.bookCount = this.bookCount + 1;
                                    this.bookIds[this.bookCount] = bookNo;
                                }
                                if (this.hadithStart == 1) {
                                    this.hadithCount = this.hadithCount + 1;
                                    this.hadithIndex = this.hadithIndex + 1;
                                    this.hadithCounts[this.bookCount] = String.valueOf(this.hadithIndex);
                                    this.hadithRefs[this.bookCount][this.hadithIndex] = this.bookIds[this.bookCount];
                                    this.hadithRefs[this.bookCount][this.hadithIndex] = this.headerText;
                                }
                                this.matchCount = this.matchCount + 1;
                                this.searchDone=0;
                                this.hadithStart = this.hadithStart + 1;
                                this.bookStart = this.bookStart + 1;
                            }
                            else
                            {
                                this.searchDone=1;
                            }
                        }
                        this.bodyBuf.delete(0,500000);
                    }
                    if (this.currentByte == 60 && this.inTag == true)
                    {
                        // This is the point where lineComplete is cleared, which stops the rescans
                        // of the empty body buffer.
                        this.lineComplete=false;
                        this.tagBuf.delete(0,200);
                    }
                    if (this.inTag == true && this.currentByte != 60 && this.currentByte != 62)
                    {
                        this.tagBuf.append((char) this.currentByte);
                    }
                    // The closing byte is handled the same way as in searchWords, so body
                    // collection begins right after the header.
                    if (this.currentByte == 62 && this.inTag == true)
                    {
                        this.headerText = this.tagBuf.toString();
                        this.bodyBuf.delete(0,500000);
                        this.hadithStart = 1;
                        this.inTag = false;
                    }
                }
                is.close();
            }
            catch (Exception e)
            {
                this.bodyBuf.append("Unable to load Data");
            }
        }
    }

    // Reads the book's "a.txt" file; each entry ending in '%' goes to hadithTexts
    private void loadBookText(String bookNo,String searchType) {
        // textCount restarts for each book, so every load overwrites hadithTexts starting from
        // index 1.
        this.textCount = 0;
        this.outputBuf.delete(0,100000);

        if(searchType.equals("all"))
        {
            // Only "all" searches pass an unpadded number, so the padding happens here.
            this.bookNumber = Integer.parseInt(bookNo);
            if (this.bookNumber < 10) {
                bookNo = "00" + bookNo;
            } else {
                bookNo = "0" + bookNo;
            }
            // The range check runs after padding; an out-of-range number leaves a message in
            // outputBuf and loads nothing.
            if (this.bookNumber < 0 || this.bookNumber > 93)
            {
                this.outputBuf.append("Hadith number should be between 1 and 93");
                return;
            }
        }
        
        // The name is /data/<three digits>a.txt, the companion of the main file with the same
        // number.
        InputStream is = this.getClass().getResourceAsStream("/data/" + bookNo + "a.txt");
        try {
            while ((this.currentByte = is.read()) != -1) {
                // Bytes other than the four marker bytes are collected into the current entry.
                if (this.currentByte != 42 && this.currentByte != 64 && this.currentByte != 36 && this.currentByte != 37) {
                    this.outputBuf.append((char) this.currentByte);
                }

                // Each of these three markers discards what has been collected so far, so an entry
                // holds only the text after the last such marker.
                if (this.currentByte == 42) {
                    this.outputBuf.delete(0,100000);
                }
                if (this.currentByte == 64) {
                    this.outputBuf.delete(0,100000);
                }
                if (this.currentByte == 36) {
                    this.outputBuf.delete(0,100000);
                }
                // The end marker stores the collected text at the next index, starting at 1, and
                // empties the buffer for the next entry.
                if (this.currentByte == 37) {
                    this.textCount += 1;
                    this.hadithTexts[this.textCount] = this.outputBuf.toString();
                    this.outputBuf.delete(0,100000);
                }
            }
            is.close();
        } catch (Exception e) {
            // A read failure, including a missing resource, leaves the message in outputBuf and
            // hadithTexts keeps what was stored before the failure.
            this.outputBuf.append("Unable to load Data");
        }
    }
}
