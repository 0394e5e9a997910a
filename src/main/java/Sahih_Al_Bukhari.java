/*
 * A MIDlet that lets a user page through 93 books of hadith text three entries at a time, jump to
 * a book by number, and search one book or all books, with every user action handled by
 * commandAction. Each screen method builds a fresh Form or List, calls removeNavCommands, adds
 * only the commands that apply to that screen and makes it current. Book pages and single entries
 * come from HadithLoader, whose buffers are nulled once its text is on the form. Searches go
 * through HadithSearcher, whose 1-based result tables runSearch flattens into searchHits so that
 * the View commands can map a list index back to a book and a header. Start first compares the
 * current time with a fixed instant and, once that instant is reached, shows only a notice whose
 * OK exits.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Sahih_Al_Bukhari extends MIDlet implements CommandListener {

    private Display display;
    private Form form;
    private List bookList;
    private List searchResults;
    private String imagePath;
    private Image fileIcon;
    /**
     * This instance is replaced in startApp and on the about screen before it is ever shown.
     */
    private ImageItem imageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_DEFAULT, "Unable to display image", ImageItem.BUTTON);
    /**
     * Created for each book page or entry view and set to null once its text has been copied to
     * the form.
     */
    private HadithLoader bookPager;
    private HadithSearcher searcher;
    /**
     * Numeric field of at most 2 characters on the Goto Book screen, read when Goto is chosen.
     */
    private TextField gotoField;
    /**
     * showSearchForm replaces this field each time it builds the form, but reads the previous
     * field's text first to word the failure message.
     */
    private TextField searchField;
    /**
     * When true, showSearchForm shows a failure message instead of the usage hint; runSearch sets
     * it, and the two search commands clear it.
     */
    private boolean searchFailed;
    /**
     * Once set by Start, it stays true for the rest of the run and keeps the book list from
     * opening.
     */
    private boolean expired;
    private final Command exitCommand = new Command("Exit", Command.OK, 6);
    private final Command openCommand = new Command("Open", Command.OK, 1);
    private final Command indexCommand = new Command("Index", Command.OK, 2);
    private final Command searchAllCommand = new Command("Search in all Books", Command.OK, 4);
    /**
     * Not final because showBookPage replaces it with a command whose label carries the book
     * number; removeNavCommands removes whichever instance is current at the time.
     */
    private Command searchBookCommand = new Command("Search in book#", Command.OK, 4);
    private final Command aboutCommand = new Command("About us", Command.OK, 5);
    private final Command startCommand = new Command("Start", Command.OK, 1);
    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command gotoBookCommand = new Command("Goto Book", Command.OK, 3);
    private final Command gotoCommand = new Command("Goto", Command.OK, 1);
    private final Command viewCommand = new Command("View", Command.OK, 1);
    /**
     * It has the same label as viewCommand but is a different object, so commandAction tells
     * single-book results from all-book results by identity; findSingleCommand pairs with
     * findCommand in the same way.
     */
    private final Command viewSingleCommand = new Command("View", Command.OK, 1);
    private final Command findCommand = new Command("Find", Command.OK, 1);
    private final Command findSingleCommand = new Command("Find", Command.OK, 1);
    private final Command nextCommand = new Command("Next", Command.OK, 1);
    private final Command previousCommand = new Command("Previous", Command.OK, 1);
    private ChoiceGroup searchOptions;
    private Gauge loadingGauge;
    private Gauge searchGauge;
    /**
     * Index returned by Form.append, used later to delete that gauge; loadingGaugeIndex works the
     * same way.
     */
    private int searchGaugeIndex;
    private int loadingGaugeIndex;
    /**
     * First entry of the following page; Previous steps back two page sizes from it.
     */
    private int nextStart;
    private int pageSize;
    private int pageEnd;
    /**
     * Book number as typed or chosen, reused by Next and Previous.
     */
    private String bookNumber;
    /**
     * One row per matching entry: [0] the zero-padded book number and [1] the header text, with
     * row i matching list index i.
     */
    private String[][] searchHits;
    private int hitIndex;
    /**
     * Book most recently opened by showBookPage; single-book searches search this book.
     */
    private String currentBook;
    private int resultCount;
    /**
     * Index set by Open and restored as the selection when the book list is shown again.
     */
    private int selectedBookIndex;
    /**
     * Index i holds book i+1, so every lookup subtracts 1 from the book number.
     */
    private static String[] bookNames = {
        "1. Revelation", // 1
        "2. Belief", // 2
        "3. Knowledge", // 3
        "4. Ablutions", // 4
        "5. Bathing", // 5
        "6. Menstruation", // 6
        "7. Tayammum", // 7
        "8. Prayers", // 8
        "9. Sutra", // 9
        "10. Times of Prayers", // 10
        "11. Adhaan", // 11
        "12. Characteristics of Salat", // 12
        "13. Friday Prayer", // 13
        "14. Fear Prayer", // 14
        "15. Two Festivals", // 15
        "16. Witr Prayer", // 16
        "17. Rain Prayer", // 17
        "18. Eclipses", // 18
        "19. Prostration in recital", // 19
        "20. At-Taqseer", // 20
        "21. Tahajjud", // 21
        "22. Actions while Praying", // 22
        "23. Funerals", // 23
        "24. Zakat", // 24
        "25. Zakat-ul-Fitr", // 25
        "26. Pilgrimage (Hajj)", // 26
        "27. Umra", // 27
        "28. Pilgrims prevented", // 28
        "29. Hunting in Pilgrimage", // 29
        "30. Virtues of Madhinah", // 30
        "31. Fasting", // 31
        "32. Taraweeh Parayers", // 32
        "33. I'Tikaf", // 33
        "34. Sales & Trade", // 34
        "35. Delayed Delivery", // 35
        "36. Hiring", // 36
        "37. Al-Hawaala", // 37
        "38. Business by Proxy", // 38
        "39. Agriculture", // 39
        "40. Distribution of Water", // 40
        "41. Loans", // 41
        "42. Lost Things Found", // 42
        "43. Opressions", // 43
        "44. Partnership", // 44
        "45. Mortgaging", // 45
        "46. Manumission of Slaves", // 46
        "47. Gifts", // 47
        "48. Witnesses", // 48
        "49. Peacemaking", // 49
        "50. Conditions", // 50
        "51. Wills", // 51
        "52. Jihaad", // 52
        "53. Khumus", // 53
        "54. Beginning of Creation", // 54
        "55. Prophets", // 55
        "56. Prophet & Companions", // 56
        "57. Companions of Prophet", // 57
        "58. Ansaar", // 58
        "59. Al-maghaazi", // 59
        "60. Commentary on Quran", // 60
        "61. Virtues of Quran", // 61
        "62. Marriage", // 62
        "63. Divorce", // 63
        "64. Supporting the Family", // 64
        "65. Food, Meals", // 65
        "66. Aqiqa", // 66
        "67. Hunting", // 67
        "68. Adaahi", // 68
        "69. Drinks", // 69
        "70. Patients", // 70
        "71. Madicine", // 71
        "72. Dress", // 72
        "73. Good Manners", // 73
        "74. Asking Permission", // 74
        "75. Invocations", // 75
        "76. Ar-Riqaq", // 76
        "77. Al-Qadar", // 77
        "78. Oaths and Vows", // 78
        "79. Unfulfilled Oaths", // 79
        "80. Inheritance", // 80
        "81. Hudood", // 81
        "82. Disbelievers", // 82
        "83. Blood Money", // 83
        "84. Dealing with Apostates", // 84
        "85. Saying in Compulsion", // 85
        "86. Tricks", // 86
        "87. Dreams", // 87
        "88. End of World", // 88
        "89. Judgments", // 89
        "90. Wishes", // 90
        "91. Accepting Information", // 91
        "92. Quran & Sunnah", // 92
        "93. Oneness of Allah" // 93
    };

    public Sahih_Al_Bukhari() {
        searchFailed = false;
        expired = false;
        hitIndex = 0;
        selectedBookIndex = 0;
    }

    public void startApp() {
        display = Display.getDisplay(this);
        this.form = new Form("Sahih Al-Bukhari");

        // Each start builds a new item; if the image fails to load, the form is shown without it,
        // with only Start.
        imageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_DEFAULT, "Unable to display image", ImageItem.BUTTON);

        try {
            imagePath = "/images/title.png";
            Image image = Image.createImage(imagePath);
            imageItem.setImage(image);
            this.form.append(imageItem);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        this.form.addCommand(startCommand);
        this.form.setCommandListener(this);
        this.display.setCurrent(this.form);
    }

    private void showBookList() {
        // The book list leaves any search results behind, so their table is dropped.
        searchHits = null;
        this.bookList = new List("Sahih Al-Bukhari", List.IMPLICIT, bookNames, null);
        // With no select command, the list acts only through the commands added below, such as
        // Open.
        this.bookList.setSelectCommand(null);
        this.bookList.setSelectedIndex(selectedBookIndex, true);
        this.bookList.addCommand(openCommand);
        this.bookList.addCommand(gotoBookCommand);
        this.bookList.addCommand(searchAllCommand);
        this.bookList.addCommand(aboutCommand);
        this.bookList.addCommand(exitCommand);
        this.bookList.setCommandListener(this);
        this.display.setCurrent(this.bookList);
    }

    /**
     * file is the book number as a string, and start is the 1-based first hadith. With start 1 and
     * pageSize 3, pageEnd and nextStart are both 4. Next is offered while pageEnd is at most the
     * book's hadith total.
     */
    private void showBookPage(String file, int start) {
        this.form = new Form("Sahih Al-Bukhari");
        this.form.deleteAll();
        pageSize = 3;
        currentBook = file;
        bookPager = new HadithLoader();
        // The index is loaded before the range, and the hadithCount tested below is read from the
        // loader after both calls.
        this.bookPager.loadIndex(file);
        // With start 4 and pageSize 3, both pageEnd and nextStart are 7.
        pageEnd = start + pageSize;
        nextStart = start + pageSize;
        this.bookPager.loadHadithRange(file, start, pageEnd);
        if (pageEnd <= bookPager.hadithCount) {
            // The remaining count is hadithCount - pageEnd + 1. With 10 hadiths and pageEnd 4, the
            // message says 7.
            bookPager.text = bookPager.text + " Choose Next from menu to view next " + (bookPager.hadithCount - pageEnd + 1);
        }
        this.form.append(bookPager.text);
        this.removeNavCommands();
        if (pageEnd <= bookPager.hadithCount) {
            this.form.addCommand(nextCommand);
        }
        // Previous is offered only from the second page onward.
        if (start > 1) {
            this.form.addCommand(previousCommand);
        }
        // The loader's text and buffers are no longer needed once the text is on the form, so they
        // are dropped along with the loader.
        bookPager.currentTag = null;
        bookPager.text = null;
        bookPager.hadithText = null;
        bookPager.parseBuffer = null;
        bookPager.tagBuffer = null;
        bookPager = null;
        // A new Search command names this book, and a single-book search then uses currentBook,
        // which was set above.
        searchBookCommand = new Command("Search in book#" + file, Command.OK, 4);
        this.form.addCommand(searchBookCommand);
        this.form.addCommand(indexCommand);
        this.form.addCommand(exitCommand);
        this.form.addCommand(aboutCommand);
        this.form.setCommandListener(this);
        this.display.setCurrent(this.form);
    }

    private void showHadith(String file, String searchText, String searchType) {
        searchHits = null;
        this.form = new Form("Sahih Al-Bukhari");
        this.form.deleteAll();
        pageSize = 3;
        // An indefinite gauge is shown while the entry loads, and it is removed by its index once
        // the text is appended.
        loadingGauge = new Gauge("Loading Data ... Please Wait", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
        loadingGaugeIndex = this.form.append(loadingGauge);
        this.display.setCurrent(this.form);
        bookPager = new HadithLoader();
        // The loader gets the book number and the header text stored by the search, which pick the
        // entry to show.
        this.bookPager.loadSection(file, searchText);
        // The number may be zero-padded: "007" parses to 7 and selects bookNames[6].
        this.form.append("Book: " + bookNames[Integer.parseInt(file) - 1] + "  \n");
        this.form.append(bookPager.text);
        this.form.delete(loadingGaugeIndex);
        this.removeNavCommands();
        bookPager.currentTag = null;
        bookPager.text = null;
        bookPager.hadithText = null;
        bookPager.parseBuffer = null;
        bookPager.tagBuffer = null;
        bookPager = null;
        // The Search command offered here matches the scope of the search that led to this entry.
        if (searchType.equals("all")) {
            this.form.addCommand(searchAllCommand);
        } else {
            this.form.addCommand(searchBookCommand);
        }
        this.form.addCommand(indexCommand);
        this.form.addCommand(exitCommand);
        this.form.addCommand(aboutCommand);
        this.form.setCommandListener(this);
        this.display.setCurrent(this.form);
    }

    private void showSearchForm(String searchType) {
        this.form = new Form("Sahih Al-Bukhari");
        this.form.deleteAll();
        if (searchFailed == true) {
            // searchFailed is true only after runSearch, so searchField already exists here and
            // still holds the failed word.
            if (searchField.getString().trim().length() <= 2) {
                this.form.append("Please enter the searching word having 3 or more characters. ");
            } else {
                this.form.append("'" + searchField.getString() + "' is not found in Sahih Al-Bukhari. Please search another word.");
            }
        }
        // Input is limited to 15 characters.
        searchField = new TextField("Search word:", "", 15, TextField.ANY);
        searchOptions = new ChoiceGroup("Search Options", ChoiceGroup.EXCLUSIVE);
        // The order of these two appends fixes the indices that runSearch tests.
        searchOptions.append("Sub Word", null);
        searchOptions.append("Exact Word", null);
        this.form.append(searchField);
        this.form.append(searchOptions);
        if (searchFailed == false) {
            if (searchType.equals("all")) {
                this.form.append("\n Search any word in Sahih Al-Bukhari having 3 or more characters.");
            } else {
                this.form.append("\n Search any word in book #" + currentBook + " having 3 or more characters.");
            }
        }
        this.removeNavCommands();
        // Find and its single-book twin differ only as objects, and that difference picks the
        // search scope in commandAction.
        if (searchType.equals("all")) {
            this.form.addCommand(findCommand);
        } else {
            this.form.addCommand(findSingleCommand);
        }
        this.form.addCommand(indexCommand);
        this.form.setCommandListener(this);
        this.display.setCurrent(this.form);
    }

    /**
     * A word of 2 or fewer characters, spaces around it aside, goes back to the form with
     * searchFailed set, which makes the form show the length message.
     */
    private void runSearch(String searchType) {
        if (searchField.getString().trim().length() <= 2) {
            searchFailed = true;
            showSearchForm(searchType);
            return;
        }

        // form is the search form currently shown, and its items are replaced by the gauge.
        this.form.deleteAll();
        searcher = new HadithSearcher();
        searchGauge = new Gauge("Searching ... Please Wait", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
        searchGaugeIndex = this.form.append(searchGauge);
        // option 0 is "Sub Word", option 1 is "Exact Word"
        if (searchOptions.getSelectedIndex() == 0) {
            // currentBook is passed even for "all" searches, where the searcher does not use it.
            searcher.searchSubstring(currentBook, searchField.getString().trim(), searchType);
        } else {
            searcher.searchWords(currentBook, searchField.getString().trim(), searchType);
        }

        // Deleting the gauge by index and then clearing the form leaves it empty for whichever
        // screen comes next.
        this.form.delete(searchGaugeIndex);
        this.form.deleteAll();
        this.removeNavCommands();

        if (searcher.matchCount > 0) {
            searchResults = new List("Search Sahih Al-Bukhari", List.IMPLICIT);
            searchHits = null;
            // One row per matching entry plus one spare; the loop below fills rows 0 to
            // hadithCount-1, because the per-book entry counts add up to hadithCount.
            searchHits = new String[searcher.hadithCount + 1][2];
            // The title reads, for example, "'pray' found 5 times in 3 Ahadith." when five matches
            // fall in three entries.
            searchResults.setTitle("'" + searchField.getString() + "' found " + searcher.matchCount + " times in " + searcher.hadithCount + " Ahadith.");
            hitIndex = 0;
            resultCount = 0;
            // Walks the searcher's 1-based tables, books 1 to bookCount and entries 1 to
            // hadithCounts[i], numbering the results 1, 2, … in file order while filling
            // searchHits from 0 to match the list's indices.
            for (int i = 1; i <= searcher.bookCount; i++) {
                for (int j = 1; j <= Integer.parseInt(searcher.hadithCounts[i]); j++) {
                    resultCount++;
                    if (searchType.equals("all")) {
                        // bookIds holds padded numbers such as "042", which parse to 42 and name
                        // bookNames[41].
                        searchResults.append(resultCount + ". " + bookNames[Integer.parseInt(searcher.bookIds[i]) - 1] + " [" + searcher.hadithRefs[i][j] + "]", null);
                    } else {
                        searchResults.append("Hadith #" + searcher.hadithRefs[i][j], null);
                    }
                    searchHits[hitIndex][0] = searcher.bookIds[i];
                    searchHits[hitIndex][1] = searcher.hadithRefs[i][j];
                    hitIndex++;
                }
            }
            if (searchType.equals("all")) {
                searchResults.addCommand(viewCommand);
                searchResults.addCommand(searchAllCommand);
            } else {
                searchResults.addCommand(viewSingleCommand);
                searchResults.addCommand(searchBookCommand);
            }
            searchResults.setSelectCommand(null);
            searchResults.addCommand(indexCommand);
            searchResults.setCommandListener(this);
            this.display.setCurrent(this.searchResults);
        } else {
            // No match returns to the form, which then shows the not-found message.
            searchFailed = true;
            showSearchForm(searchType);
        }
        // The searcher's tables are dropped once their content has been copied into the list and
        // searchHits.
        searcher.hadithRefs = null;
        searcher.hadithTexts = null;
        searcher.bookIds = null;
        searcher.hadithCounts = null;
        searcher.bodyBuf = null;
        searcher.outputBuf = null;
        searcher.tagBuf = null;
        searcher.currentText = null;
        searcher = null;
    }

    /**
     * Each screen shows only the commands added after this call; Form.removeCommand has no effect
     * for a command the form does not hold.
     */
    private void removeNavCommands() {
        this.form.removeCommand(exitCommand);
        this.form.removeCommand(aboutCommand);
        this.form.removeCommand(gotoBookCommand);
        this.form.removeCommand(gotoCommand);
        this.form.removeCommand(startCommand);
        this.form.removeCommand(indexCommand);
        this.form.removeCommand(this.openCommand);
        this.form.removeCommand(searchBookCommand);
        this.form.removeCommand(searchAllCommand);
        this.form.removeCommand(viewCommand);
        this.form.removeCommand(viewSingleCommand);
        this.form.removeCommand(findCommand);
        this.form.removeCommand(findSingleCommand);
        this.form.removeCommand(nextCommand);
        this.form.removeCommand(previousCommand);
    }

    /**
     * Dispatch compares command objects with separate ifs rather than else-ifs, and because each
     * field is a distinct object, at most one branch runs.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            try {
                exitApp();
            } catch (MIDletStateChangeException e) {
            }
        }

        // OK appears only on the expiry notice and exits the same way as Exit.
        if (command == okCommand) {
            try {
                exitApp();
            } catch (MIDletStateChangeException e) {
            }
        }

        if (command == openCommand) {
            selectedBookIndex = bookList.getSelectedIndex();
            // List index 0 is book 1.
            bookNumber = String.valueOf(bookList.getSelectedIndex() + 1);
            this.showBookPage(bookNumber, 1);
        }
        if (command == gotoCommand) {
            bookNumber = gotoField.getString();
            // Empty input falls back to book 1.
            if (bookNumber.equals("")) {
                bookNumber = "1";
            }
            this.showBookPage(bookNumber, 1);
        }

        if (command == gotoBookCommand) {
            this.form = new Form("Sahih Al-Bukhari");
            // The field takes at most 2 numeric characters.
            gotoField = new TextField("Goto Book Number:", "", 2, TextField.NUMERIC);
            this.form.deleteAll();
            this.form.append(gotoField);
            this.form.append("\n Enter Book bumber between 1 and 93");
            this.removeNavCommands();
            this.form.addCommand(gotoCommand);
            this.form.addCommand(indexCommand);
            this.form.setCommandListener(this);
            this.display.setCurrent(this.form);
        }

        if (command == findCommand) {
            this.runSearch("all");
        }
        if (command == findSingleCommand) {
            this.runSearch("single");
        }
        if (command == viewCommand) {
            // The selected list index is also the searchHits row, because both were filled in the
            // same order.
            this.showHadith(searchHits[searchResults.getSelectedIndex()][0], searchHits[searchResults.getSelectedIndex()][1], "all");
        }
        if (command == viewSingleCommand) {
            this.showHadith(searchHits[searchResults.getSelectedIndex()][0], searchHits[searchResults.getSelectedIndex()][1], "single");
        }
        if (command == searchAllCommand) {
            searchFailed = false;
            this.showSearchForm("all");
        }
        if (command == searchBookCommand) {
            searchFailed = false;
            this.showSearchForm("single");
        }
        if (command == nextCommand) {
            // Next continues where the last page ended; for example, start 1 gives nextStart 4.
            this.showBookPage(bookNumber, nextStart);
        }
        if (command == previousCommand) {
            // nextStart is one page past the current start, so subtracting two page sizes gives
            // the previous page's start: start 4 has nextStart 7, and 7 - 3 - 3 = 1.
            this.showBookPage(bookNumber, (nextStart - pageSize - pageSize));
        }
        if (command == indexCommand) {
            this.showBookList();
        }

        if (command == aboutCommand) {
            // The about screen shows an icon and read-only text fields, then offers only Exit and
            // Index.
            this.form = new Form("Sahih Al-Bukhari");
            this.form.deleteAll();
            imageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_DEFAULT, "Unable to display image", ImageItem.BUTTON);

            try {
                imagePath = "/images/fileicon.png";
                fileIcon = Image.createImage(imagePath);
                imageItem.setImage(fileIcon);
                this.form.append(imageItem);
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }

            TextField version=new TextField("Sahih Al-Bukhari 2.5 "," - Complete collection of Sahih Al-Bukhari hadith in English translated by M. Mohsin Khan. Developed by www.hadith-apps.example",200,TextField.UNEDITABLE);
            TextField cost=new TextField("Cost:"," FREE - Please make dua for www.hadith-apps.example website.",200,TextField.UNEDITABLE);
            TextField contact=new TextField("Contact us:"," For any Question or Suggestion, Please contact us at www.hadith-apps.example website.",100,TextField.UNEDITABLE);

            TextField moreSoftwares=new TextField("More Softwares:"," Lot of Islamic Softwares for Computers and Mobile Phones are available 100% FREE at www.hadith-apps.example website.",200,TextField.UNEDITABLE);

            this.form.append("\n");
            this.form.append(version);
            this.form.append("\n");
            this.form.append(cost);
            this.form.append("\n");
            this.form.append(contact);
            this.form.append("\n");
            this.form.append(moreSoftwares);

            this.removeNavCommands();
            this.form.addCommand(exitCommand);
            this.form.addCommand(indexCommand);
            this.form.setCommandListener(this);
            this.display.setCurrent(this.form);
        }

        if (command == startCommand) {
            this.form = new Form("Sahih Al-Bukhari");
            // this copy stops working from midnight, 20 July 2010
            Calendar d = Calendar.getInstance();
            // Fields left unset keep the current values from getInstance, so every field down to
            // milliseconds is set to pin down one exact instant.
            d.set(Calendar.MONTH, 6);
            d.set(Calendar.DATE, 20);
            d.set(Calendar.YEAR, 2010);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MILLISECOND, 0);


            Date di = new Date();
            Date currentdate = di;
            Date another = d.getTime();
            // Millisecond values are compared, and equality already counts as expired.
            if (currentdate.getTime() >= another.getTime()) {

                expired = true;

                this.form.deleteAll();
                this.form.append("Your copy has expired. Please get a free update from www.hadith-apps.example alongwith lot of other FREE Islamic softwares.");
                this.removeNavCommands();
                this.form.addCommand(okCommand);
                this.form.setCommandListener(this);
                this.display.setCurrent(this.form);
            }
            // Only a run that has not expired reaches the book list.
            if (expired == false) {
                bookPager = new HadithLoader();
                this.showBookList();
            }
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Only screen references are dropped here; the current display is not changed.
        searchHits = null;
        display = null;

        form = null;
        bookList = null;
        imageItem = null;
    }

    /**
     * Removes application from memory
     */
    private void exitApp() throws MIDletStateChangeException {
        // destroyApp runs first, and then notifyDestroyed tells the platform that the MIDlet has
        // finished.
        destroyApp(true);
        this.notifyDestroyed();
        System.gc();
    }
}
