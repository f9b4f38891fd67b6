/*
 * Tests the main window by posting AWT events to it as a user's clicks would arrive, then reading
 * its labels, drive list and message area. Each test gets a new window from open and closes it in
 * close. The tests expect two cards: E, read/write with two partitions, and F, read-only with one.
 * Card operations run off the event thread, so the tests poll the message area with waitFor before
 * reading any label.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs under a display (xvfb-run) against the engine stand-in and the sample cards in stubs/cards.
 */
class WicksTest {
	Wicks sd;

	@BeforeEach
	void open() {
		sd = Wicks.open(new String[0]);
	}

	@AfterEach
	void close() {
		sd.dispose();
	}

	/** Posts an event to the event thread, as a user's click would arrive, and waits for it. */
	static void post(AWTEvent e) throws Exception {
		// The empty invokeAndWait returns only after the event posted before it has been handled,
		// even when that handler opens a modal dialog, because the dialog's own event loop keeps
		// dispatching the queue.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		EventQueue.invokeAndWait(() -> {});
	}

	void choose(String drive) throws Exception {
		// A select from code sends no ItemEvent, so the event is posted by hand to make the window
		// run showInfo.
		sd.drives.select(drive);
		post(new ItemEvent(sd.drives, ItemEvent.ITEM_STATE_CHANGED, drive, ItemEvent.SELECTED));
	}

	static void click(Button b) throws Exception {
		post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	/** The first showing window of the given type that the main window owns. */
	<T> T showing(Class<T> type) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, because the dialog may show only
		// after click has returned.
		for (int i=0;i<100;i++) {
			for (Window w : sd.getOwnedWindows()) {
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no "+type.getName()+" is showing");
	}

	/** Runs an operation that asks first, answers YES or NO, and waits for its message. */
	void confirm(Button b, boolean yes, String result) throws Exception {
		click(b);
		YesNoDlg yn = showing(YesNoDlg.class);
		click(yes ? yn.yb : yn.nb);
		waitFor(result);
	}

	/** Waits until the message area holds the line; by then the OKDlg is gone. */
	void waitFor(String line) throws Exception {
		// The newline makes the whole line match, not just its start; the invokeAndWait then lets
		// the rest of the message's event task, fillDrives included, finish before the labels are
		// read.
		for (int i=0;i<100 && !sd.msgs.getText().contains(line+"\n");i++) Thread.sleep(50);
		EventQueue.invokeAndWait(() -> {});
		assertTrue(sd.msgs.getText().contains(line+"\n"), sd.msgs.getText());
		for (Window w : sd.getOwnedWindows()) assertFalse(w.isShowing(), w.getName());
	}

	@Test
	void listsTheCardsAndShowsTheirDiskInfo() throws Exception {
		// No drive was chosen before the first fillDrives, so the Choice shows its first entry, E.
		assertEquals(2, sd.drives.getItemCount());
		assertEquals("E:", sd.drives.getItem(0));
		assertEquals("F:", sd.drives.getItem(1));
		assertEquals("E: read/write, two partitions", sd.ldi1.getText());
		assertEquals("Partition 1: FAT32  BOOT  1024 MB", sd.ldi2.getText());
		assertEquals("Partition 2: FAT32  DATA  3072 MB", sd.ldi3.getText());
		choose("F:");
		assertEquals("F: read-only, one partition", sd.ldi1.getText());
		assertEquals("Partition 1: FAT16  OLDCARD  512 MB", sd.ldi2.getText());
		assertEquals("", sd.ldi3.getText());
	}

	@Test
	void ejectRemovesTheCardFromTheList() throws Exception {
		click(sd.eb);
		// E is gone from the new list, so fillDrives cannot choose it again and the Choice falls
		// back to F.
		waitFor("Eject E: done");
		assertEquals(1, sd.drives.getItemCount());
		assertEquals("F: read-only, one partition", sd.ldi1.getText());
	}

	@Test
	void switchTradesThePartitions() throws Exception {
		confirm(sd.sb, true, "Switch E: done");
		assertEquals("Partition 1: FAT32  DATA  3072 MB", sd.ldi2.getText());
		assertEquals("Partition 2: FAT32  BOOT  1024 MB", sd.ldi3.getText());
	}

	@Test
	void bootWritesTheRecordThatTestBootFinds() throws Exception {
		click(sd.tbb);
		waitFor("Test boot E: failed (1)");
		confirm(sd.bb, true, "Boot E: done");
		// The 32 bit box starts unchecked, so Boot writes a FAT16 record.
		assertEquals("Partition 1: FAT16  BOOT  1024 MB", sd.ldi2.getText());
		click(sd.tbb);
		waitFor("Test boot E: done");
	}

	@Test
	void testDriveFailsOnTheReadOnlyCard() throws Exception {
		click(sd.tdb);
		waitFor("Test drive E: done");
		choose("F:");
		click(sd.tdb);
		waitFor("Test drive F: failed (1)");
	}

	@Test
	void joinThenSplitAtThirtyPercent() throws Exception {
		confirm(sd.jb, true, "Join (2 to 1) E: done");
		assertEquals("E: read/write, one partition", sd.ldi1.getText());
		assertEquals("Partition 1: FAT32  BOOT  4096 MB", sd.ldi2.getText());
		sd.pc.setText("30");
		confirm(sd.pb, true, "Split (1 to 2) E: done");
		// A 30% split of 4096 MB keeps 1228 MB, the 1228.8 cut down, and leaves 2868; the second
		// partition has no label, so four spaces sit between FAT32 and the size.
		assertEquals("Partition 1: FAT32  BOOT  1228 MB", sd.ldi2.getText());
		assertEquals("Partition 2: FAT32    2868 MB", sd.ldi3.getText());
	}

	@Test
	void noLeavesTheCardAsItWas() throws Exception {
		confirm(sd.sb, false, "Switch E: not done");
		assertEquals("Partition 1: FAT32  BOOT  1024 MB", sd.ldi2.getText());
	}

	@Test
	void changesFailOrAreRefusedWhereTheyDoNotFit() throws Exception {
		// E already has two partitions, so the engine returns BADCOMMAND.
		confirm(sd.pb, true, "Split (1 to 2) E: bad command");   // E has two partitions
		choose("F:");
		confirm(sd.pb, true, "Split (1 to 2) F: failed (1)");    // F is read-only
		assertEquals("F: read-only, one partition", sd.ldi1.getText());
	}

	@Test
	void emptyPercentCallsNothing() throws Exception {
		// parseInt fails on the empty text, so the window writes its message without a dialog or
		// an engine call, and the card info stays as it was.
		sd.pc.setText("");
		click(sd.pb);
		waitFor(Wicks.SPLIT+": the percent must be a number");
		assertEquals("E: read/write, two partitions", sd.ldi1.getText());
	}

	static void mouseClick(Component c, int x) throws Exception {
		// The x coordinate picks the place in the component; y is 5 and the click count is 1.
		post(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
	}

	/** Opens the Chooser with the Folder... button on folder a of folders a, b and c. */
	Chooser openChooser(Path tmp) throws Exception {
		String[] names = {"a", "b", "c"};
		// Ages are in days, at 86400000 ms per day, so the oldest folder is b and the newest is c.
		long[] ages = {2, 3, 1};        // days old: by date b, a, c
		for (int i=0;i<3;i++) {
			File d = tmp.resolve(names[i]).toFile();
			d.mkdir();
			d.setLastModified(System.currentTimeMillis()-ages[i]*86400000L);
		}
		// With a kept, the Chooser opens on their parent, tmp.
		sd.setDir(tmp.resolve("a").toString());
		click(sd.fb);
		return showing(Chooser.class);
	}

	static String listed(Chooser ch) {
		String names = "";
		// Joining the names gives the listing's order as one string, such as "abc".
		for (Component c : ch.filePanel.getComponents()) names += ((FileItem) c).name;
		return names;
	}

	@Test
	void chooseSetsTheFolderAndCancelKeepsIt(@TempDir Path tmp) throws Exception {
		Chooser ch = openChooser(tmp);
		// In the abc listing, entry 1 is b.
		mouseClick(ch.filePanel.getComponent(1), 5);     // folder b
		mouseClick(ch.choose, 5);
		assertFalse(ch.isShowing());
		assertEquals(tmp.resolve("b").toString(), sd.mydir);
		click(sd.fb);
		ch = showing(Chooser.class);
		mouseClick(ch.cancel, 5);
		assertFalse(ch.isShowing());
		assertEquals(tmp.resolve("b").toString(), sd.mydir);
	}

	@Test
	void upButtonHasRoomAndClimbs(@TempDir Path tmp) throws Exception {
		Chooser ch = openChooser(tmp);
		assertTrue(ch.upbutton.getWidth() > 0);
		mouseClick(ch.upbutton, 5);
		// The Chooser opened on tmp, so one step up shows tmp's parent, ending in a separator.
		assertEquals(tmp.getParent()+File.separator, ch.path.getText());
		mouseClick(ch.cancel, 5);
	}

	@Test
	void headerClicksSortAndReverseAtOnce(@TempDir Path tmp) throws Exception {
		Chooser ch = openChooser(tmp);
		assertEquals("abc", listed(ch));
		mouseClick(ch.splitPanel, 100);                   // Name
		// The list is already in name order, so the first click on Name reverses it at once.
		assertEquals("cba", listed(ch));
		mouseClick(ch.splitPanel, 100);
		assertEquals("abc", listed(ch));
		mouseClick(ch.splitPanel, 300);                   // Date
		// The first click on Date sorts oldest first: b, a, c; the next click reverses that to c,
		// a, b.
		assertEquals("bac", listed(ch));
		mouseClick(ch.splitPanel, 300);
		assertEquals("cab", listed(ch));
		mouseClick(ch.cancel, 5);
	}
}
