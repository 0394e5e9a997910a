/*
 * Drives the MIDlet end to end inside a headless MicroEmulator that is started once on a daemon
 * thread and shared by every test. Before each test the running MIDlet is fetched and put on its
 * book list through its private showBookList method. Tests then fire commands found by label and
 * read forms item by item. Each step waits until the display shows a different Displayable, which
 * keeps the test in step with the MIDlet's own screen changes. A test that exits the MIDlet starts
 * it again from the emulator's launcher, so the next setup finds it running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Runs the MIDlet in MicroEmulator, headless, and uses it as a person would: each test begins at
 * the book list, behind the expiry check, and presses the commands that the screen on show offers.
 */
public class Sahih_Al_BukhariTest {

    /**
     * Static because JUnit builds a new test instance for each test; null means the emulator has
     * not been started yet.
     */
    private static Thread emulator;
    /**
     * Set once the MIDlet entry has been added to the launcher, so that later setups do not add it
     * again.
     */
    private static boolean listed;
    /**
     * Fetched anew before each test, because pressToExit starts the MIDlet again.
     */
    private Sahih_Al_Bukhari midlet;

    @Before
    public void showBookList() throws Exception {
        if (emulator == null) {
            emulator = new Thread() {
                public void run() {
                    // The memory record store and the system class loader let the emulator run the
                    // MIDlet class straight from the test classpath.
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Sahih_Al_Bukhari"});
                }
            };
            // A daemon thread lets the test JVM exit while the emulator is still running.
            emulator.setDaemon(true);
            emulator.start();
        }
        midlet = (Sahih_Al_Bukhari) waitForMIDlet(Sahih_Al_Bukhari.class);
        // Passing null waits only until some screen is shown at all.
        waitForScreen(null);
        if (!listed) {
            // the launcher that follows an exit lists the MIDlet, so its Start can run it again
            listed = true;
            Launcher.addMIDletEntry(new MIDletEntry("Sahih Al-Bukhari", Sahih_Al_Bukhari.class));
        }
        // showBookList is private, so it is called by reflection; this skips the Start and expiry
        // screens that startApp shows.
        Method m = Sahih_Al_Bukhari.class.getDeclaredMethod("showBookList");
        m.setAccessible(true);
        Displayable before = current();
        m.invoke(midlet);
        waitForScreen(before);
    }

    @Test
    public void startShowsTheExpiryNoticeAndOkExits() throws Exception {
        Displayable before = current();
        // Calling startApp directly brings up the first screen, which offers only Start.
        midlet.startApp();
        waitForScreen(before);
        assertEquals("[Start]", labels(current()).toString());
        press("Start");
        assertTrue(text(current()).startsWith("Your copy has expired."));
        assertEquals("[OK]", labels(current()).toString());
        // OK on the expiry notice exits the MIDlet, so the test ends through pressToExit to
        // restore a running MIDlet.
        pressToExit("OK");
    }

    @Test
    public void openShowsTheFirstPageOfTheSelectedBook() throws Exception {
        ((List) current()).setSelectedIndex(12, true);
        press("Open");
        String page = text(current());
        assertTrue(page, page.startsWith("Friday Prayer\nVolume#1, Book#13, Total = 4 Ahadith.\n\n"));
        assertTrue(page.contains("Hadith 1 of book 13, Friday Prayer."));
        assertTrue(page.contains("Hadith 3 of book 13, Friday Prayer."));
        assertFalse(page.contains("Hadith 4 of book 13"));
        // Book 13 holds four hadith and the page shows the first three, so the footer offers the
        // one left; Next appears and Previous does not.
        assertTrue(page.contains("Choose Next from menu to view next 1"));
        assertTrue(labels(current()).contains("Next"));
        assertFalse(labels(current()).contains("Previous"));
    }

    @Test
    public void nextReachesTheLastHadithAndPreviousGoesBack() throws Exception {
        press("Open");
        // Book 1 holds four hadith, so the second page holds only the fourth and drops Next.
        press("Next");
        String page = text(current());
        assertTrue(page, page.contains("Hadith 4 of book 1, Revelation."));
        assertFalse(page.contains("Hadith 3 of book 1"));
        assertFalse(labels(current()).contains("Next"));
        press("Previous");
        page = text(current());
        assertTrue(page.contains("Hadith 1 of book 1, Revelation."));
        assertFalse(page.contains("Hadith 4 of book 1"));
        assertFalse(labels(current()).contains("Previous"));
    }

    @Test
    public void gotoBookOpensTheNumberedBook() throws Exception {
        press("Goto Book");
        type("45");
        press("Goto");
        assertTrue(text(current()).contains("Volume#1, Book#45, Total = 4 Ahadith."));
        press("Index");
        press("Goto Book");
        // With the field left empty, the assertion shows that book 1 opens.
        press("Goto");
        assertTrue(text(current()).contains("Volume#1, Book#1, Total = 4 Ahadith."));
        press("Index");
        press("Goto Book");
        // A leading zero is accepted: 05 opens book 5.
        type("05");
        press("Goto");
        assertTrue(text(current()).contains("Hadith 1 of book 5, Bathing."));
        press("Index");
        press("Goto Book");
        type("99");
        press("Goto");
        // 99 is outside 1 to 93, so the form's whole text is the range message.
        assertEquals("Hadith Book number should be between 1 and 93\n", text(current()));
    }

    @Test
    public void searchInAllBooksBySubWordAndExactWord() throws Exception {
        press("Search in all Books");
        assertTrue(text(current()).contains("Search any word in Sahih Al-Bukhari having 3 or more characters."));
        type("prayer");
        press("Find");
        List results = (List) current();
        // The title gives match and hadith counts; each row reads as position, book number and
        // title, then a number in brackets.
        assertEquals("'prayer' found 24 times in 24 Ahadith.", results.getTitle());
        assertEquals("1. 8. Prayers [1]", results.getString(0));
        assertEquals("24. 17. Rain Prayer [4]", results.getString(23));

        press("Search in all Books");
        type("prayer");
        // Choosing option 1 of the search form's choice group cuts the same word from 24 matches
        // to 16.
        choose(1);
        press("Find");
        results = (List) current();
        assertEquals("'prayer' found 16 times in 16 Ahadith.", results.getTitle());
        assertEquals("1. 13. Friday Prayer [1]", results.getString(0));
        // Row 5 is the sixth result; View shows only that hadith under a Book header.
        results.setSelectedIndex(5, true);
        press("View");
        String hadith = text(current());
        assertTrue(hadith, hadith.startsWith("Book: 14. Fear Prayer  \n"));
        assertTrue(hadith.contains("Hadith 2 of book 14, Fear Prayer.\n"));
        assertFalse(hadith.contains("Hadith 1 of"));
        assertTrue(labels(current()).contains("Search in all Books"));
    }

    @Test
    public void searchInTheOpenBook() throws Exception {
        ((List) current()).setSelectedIndex(25, true);
        press("Open");
        press("Search in book#26");
        assertTrue(text(current()).contains("Search any word in book #26 having 3 or more characters."));
        type("hadith");
        press("Find");
        List results = (List) current();
        assertEquals("'hadith' found 4 times in 4 Ahadith.", results.getTitle());
        assertEquals(4, results.size());
        // Results within one book are listed as "Hadith #N", with no book names.
        assertEquals("Hadith #3", results.getString(2));
        results.setSelectedIndex(2, true);
        press("View");
        String hadith = text(current());
        assertTrue(hadith, hadith.startsWith("Book: 26. Pilgrimage (Hajj)  \n"));
        assertTrue(hadith.contains("Hadith 3 of book 26, Pilgrimage (Hajj).\n"));
        assertFalse(hadith.contains("Hadith 4 of"));
        assertTrue(labels(current()).contains("Search in book#26"));
    }

    /**
     * Sixty seconds caps the whole test, which includes a search through every book for a word
     * that is absent.
     */
    @Test(timeout = 60000)
    public void searchErrorsReturnToTheFormWithTheirMessage() throws Exception {
        press("Search in all Books");
        type("ab");
        press("Find");
        assertTrue(text(current()).startsWith("Please enter the searching word having 3 or more characters."));
        // Three spaces are refused like two letters, so whitespace does not count toward the
        // 3-character minimum.
        type("   ");
        press("Find");
        assertTrue(text(current()).startsWith("Please enter the searching word having 3 or more characters."));
        type("zzzq");
        press("Find");
        assertTrue(text(current()).startsWith("'zzzq' is not found in Sahih Al-Bukhari. Please search another word."));
    }

    @Test
    public void indexReturnsToTheListWithTheLastOpenedBookSelected() throws Exception {
        ((List) current()).setSelectedIndex(19, true);
        press("Open");
        press("Index");
        List books = (List) current();
        assertEquals(93, books.size());
        assertEquals(19, books.getSelectedIndex());
    }

    @Test
    public void aboutUsShowsItsTextsAndExitEndsTheMIDlet() throws Exception {
        press("About us");
        String about = text(current());
        // The form's items carry these section labels, which text puts before each item's text.
        assertTrue(about, about.contains("Sahih Al-Bukhari 2.5 "));
        assertTrue(about.contains("Cost:"));
        assertTrue(about.contains("Contact us:"));
        assertTrue(about.contains("More Softwares:"));
        pressToExit("Exit");
    }

    /** Fires the command with this label that the screen on show offers, and waits for the next screen. */
    private void press(String label) throws Exception {
        // The screen is taken first so that waitForScreen can see the change; commandAction is
        // called directly, as the emulator would call it on a key press.
        Displayable before = current();
        midlet.commandAction(command(before, label), before);
        waitForScreen(before);
    }

    /** Fires an exiting command, then sees MicroEmulator's launcher and starts the MIDlet again. */
    private void pressToExit(String label) throws Exception {
        Displayable before = current();
        midlet.commandAction(command(before, label), before);
        // Exiting makes the launcher the current MIDlet, and its screen must appear before its
        // Start can be fired.
        Launcher launcher = (Launcher) waitForMIDlet(Launcher.class);
        waitForScreen(before);
        // Start runs the MIDlet again from the entry added in showBookList.
        launcher.commandAction(command(current(), "Start"), current());
        assertNotNull(waitForMIDlet(Sahih_Al_Bukhari.class));
    }

    private static MIDlet waitForMIDlet(Class type) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, before failing; the final return is
        // never reached because fail throws.
        for (int i = 0; i < 500; i++) {
            if (type.isInstance(MIDletBridge.getCurrentMIDlet())) {
                return MIDletBridge.getCurrentMIDlet();
            }
            Thread.sleep(20);
        }
        fail("no " + type.getName() + " running");
        return null;
    }

    private static void waitForScreen(Displayable before) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Displayable now = current();
            // A null screen means nothing is shown yet, and the same instance means the change has
            // not happened.
            if (now != null && now != before) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the screen did not change");
    }

    private static Displayable current() {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Before the MIDlet's display is set up there is no DisplayAccess, so null is returned and
        // the callers keep polling.
        return display == null ? null : display.getCurrent();
    }

    private static Command command(Displayable screen, String label) throws Exception {
        java.util.List labels = labels(screen);
        // labels and commands list the commands in the same order, so this index picks the
        // matching command; with duplicate labels the first one wins.
        int i = labels.indexOf(label);
        assertTrue("'" + label + "' is not offered; the screen offers " + labels, i >= 0);
        return (Command) commands(screen).elementAt(i);
    }

    private static Vector commands(Displayable screen) throws Exception {
        // MIDP gives no public way to list a screen's commands, so getCommands is called by
        // reflection with access forced.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(screen);
    }

    private static java.util.List labels(Displayable screen) throws Exception {
        // Built fresh on each call from the screen's current commands, so it follows any change
        // the MIDlet makes.
        java.util.List labels = new java.util.ArrayList();
        Vector commands = commands(screen);
        for (int i = 0; i < commands.size(); i++) {
            labels.add(((Command) commands.elementAt(i)).getLabel());
        }
        return labels;
    }

    /** Types into the screen's TextField. */
    private static void type(String text) {
        ((TextField) item(TextField.class)).setString(text);
    }

    /** Chooses an option of the screen's ChoiceGroup. */
    private static void choose(int option) {
        ((ChoiceGroup) item(ChoiceGroup.class)).setSelectedIndex(option, true);
    }

    private static Item item(Class type) {
        // Fails with a ClassCastException if the current screen is not a Form; otherwise returns
        // the first item of the given type.
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (type.isInstance(form.get(i))) {
                return form.get(i);
            }
        }
        fail("no " + type.getName());
        return null;
    }

    /** The labels and texts of a form's items, one item a line. */
    private static String text(Displayable screen) {
        // A label is appended directly before its item's text with no separator, and items other
        // than StringItem and TextField add only their label, with no line break.
        StringBuffer text = new StringBuffer();
        Form form = (Form) screen;
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item.getLabel() != null && item.getLabel().length() > 0) {
                text.append(item.getLabel());
            }
            if (item instanceof StringItem) {
                text.append(((StringItem) item).getText()).append('\n');
            } else if (item instanceof TextField) {
                text.append(((TextField) item).getString()).append('\n');
            }
        }
        return text.toString();
    }
}
