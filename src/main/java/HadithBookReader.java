import java.io.InputStream;

// Handles reading and parsing hadith book files. Each book has an index file and the
// hadith text file. The index file holds the volume number, book name and volume title,
// followed by the entries of the book, which are counted while reading. Text files contain
// the actual hadith text with tags marking sections. Hadith ranges or specific sections
// can be loaded by parsing the appropriate file.
public final class HadithBookReader {

  private String bookName;
  private String volumeNumber;
  private String volumeTitle;
  private int bookNumber;
  public int count = 0;
  public StringBuffer text;
  private int currentChar;
  private boolean inHeader;
  private int hadithIndex;
  private String lastTag;
  public StringBuffer buffer;     // StringBuffer for reading the index file of the book
  public StringBuffer tagBuffer;
  public String result;       // finally, this is the text that you want to show on the screen.
  public String[] entries = new String[550];

  // constructor. init objects.
  public HadithBookReader() {
    text = new StringBuffer();
    buffer = new StringBuffer();
    tagBuffer = new StringBuffer();
  }

  // load the text content into 'result', between the start and end range.
  final void loadRange(String book_no, int start, int end) {
    inHeader = true;
    result = "";
    hadithIndex = 0;
    // StringBuffer.delete clamps the end to the length, so this empties the buffer.
    text.delete(0, 500000);
    tagBuffer.delete(0, 200);
    // A non-numeric book_no throws NumberFormatException here, before the try, so it reaches the
    // caller.
    bookNumber = Integer.parseInt(book_no);
    if ( bookNumber < 0 || bookNumber > 93 ) {
      text.append("Hadith Book number should be between 1 and 93");
      result = text.toString();
      return;
    }
    String filenum;
    // Pads the file name to three digits, e.g. "7" becomes "007" and "42" becomes "042".
    if( bookNumber < 10 ) {
      filenum = "00" + bookNumber;
    }else {
      filenum = "0" + bookNumber;
    }
    // The header uses the title, volume, book name and count left by the last loadIndex call, so
    // loadIndex must run first for the same book.
    result = volumeTitle + "\n" + "Volume#" + volumeNumber + ", Book#" + bookName + ", Total = " + count + " Ahadith.\n\n";
    text.delete(0, 500000);
    tagBuffer.delete(0, 200);
    // getResourceAsStream returns null for a missing file, and the read below then throws into the
    // catch, giving the error message.
    InputStream openFile =
      getClass().getResourceAsStream("/data/" + filenum + ".txt");
    try {
      while( ( currentChar = openFile.read() ) != -1 ) {
        // Append all characters outside the header once the 'start' of the range is reached.
        if( !inHeader && hadithIndex >= start ) {
          text.append((char)currentChar);
        }
        // if char is new line and not in header then it is the end of the current hadith.
        if( currentChar == '\n' && !inHeader ) {
          if( hadithIndex >= start ) {
            // Together with the append above, this leaves a blank line after each hadith in the
            // range.
            text.append((char)currentChar);
          }
          inHeader = true;
        }
        // if inside the header then clear the tag buffer before appending next chars.
        if( currentChar == '<' && inHeader ) {
          // Resetting at '<' keeps only the latest tag's text for lastTag.
          tagBuffer.delete(0, 200);
        }
        if( inHeader && currentChar != '<' && currentChar != '>' ) {
          tagBuffer.append((char)currentChar);
        }
        // if a complete tag is found then set the lastTag var and end header.
        if( currentChar == '>' && inHeader ) {
          lastTag = tagBuffer.toString();
          inHeader = false;
          // hadithIndex counts closed tags, so the first hadith is number 1 and start and end are
          // compared against that.
          hadithIndex++;
        }
        // if all ahadith in range are read then exit
        if( hadithIndex >= end ) {
          break;
        }
      }
      openFile.close();

      result += text.toString() + "\n\n";
    }catch(Exception r) {
      // Show error message, if the data file could not be loaded.
      text.append("Unable to load Data");
      result = text.toString();
    }
  }

  // load book section.
  final void loadSection(String book_no, String section) {
    result = "";
    inHeader = true;
    text.delete(0, 500000);
    tagBuffer.delete(0, 200);
    InputStream openFile =
      getClass().getResourceAsStream("/data/" + book_no + ".txt");
    try {
      while( ( currentChar = openFile.read() ) != -1 ) {
        // Append all characters outside the header that belong to the requested section.
        if( !inHeader && lastTag.equals(section) ) {
          text.append((char)currentChar);
        }
        // if char is new line and not in header then it is the end of a
        // section; stop if it was the requested one.
        if( currentChar == '\n' && !inHeader ) {
          if( lastTag.equals(section) ) {
            break;
          }
          inHeader = true;
        }
        // if inside the header then clear the tag buffer before
        // appending
        // next chars.
        if( currentChar == '<' && inHeader ) {
          tagBuffer.delete(0, 200);
        }
        if( inHeader && currentChar != '<' && currentChar != '>' ) {
          tagBuffer.append((char)currentChar);
        }
        // if a complete tag is found then set the lastTag var and
        // end header.
        if( currentChar == '>' && inHeader ) {
          lastTag = tagBuffer.toString();
          inHeader = false;
        }
      }
      openFile.close();

      result += text.toString() + "\n\n";
    }catch(Exception r) {
      // Show error message, if the data file could not be loaded.
      text.append("Unable to load Data");
      result = text.toString();
    }
  }

  //load the indexes entry to the entry array, with count as the array index.
  final void loadIndex(String book_no) {
    count = 0;
    buffer.delete(0, 100000);
    bookNumber = Integer.parseInt(book_no);
    if ( bookNumber < 0 || bookNumber > 93 ) {
      buffer.append("Hadith number should be between 1 and 93");
      result = buffer.toString();
      return;
    }
    String filenum;
    if( bookNumber < 10 ) {
      filenum = "00" + bookNumber;
    } else {
      filenum = "0" + bookNumber;
    }
    InputStream openFile =
      getClass().getResourceAsStream("/data/" + filenum + "a.txt");
    try {
      while( ( currentChar = openFile.read() ) != -1 ) {
        // if the chars are not special chars then append to buffer.
        if( currentChar != '*' && currentChar != '@' && currentChar != '$' && currentChar != '%' ) {
          buffer.append((char)currentChar);
        }
        // if end of volume number then assign it and clear
        // the buffer.
        if( currentChar == '*' ) {
          volumeNumber = buffer.toString();
          buffer.delete(0, 100000);
        }
        // if end of book name then assign and clear the buffer.
        if( currentChar == '@' ) {
          bookName = buffer.toString();
          buffer.delete(0, 100);
        }
        // if the end of volume title then assign it and clear the buffer.
        if( currentChar == '$' ) {
          volumeTitle = buffer.toString();
          buffer.delete(0, 100000);
        }
        // if we reached the end of a single index then store this to entries array and clear buffer.
        if( currentChar == '%' ) {
          count++;
          // Entries start at index 1, so entries[count] is the latest one and at most 549 fit; one
          // more throws inside the try and ends in the error message.
          entries[count] = buffer.toString();
          buffer.delete(0, 100000);
        }
      }
      openFile.close();
    }catch(Exception r) {
      // Show error message, if the data file could not be loaded.
      buffer.append("Unable to load Data");
      result = buffer.toString();
    }
  }
}
