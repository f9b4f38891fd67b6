import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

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
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		EventQueue.invokeAndWait(() -> {});
	}

	void choose(String drive) throws Exception {
		sd.drives.select(drive);
		post(new ItemEvent(sd.drives, ItemEvent.ITEM_STATE_CHANGED, drive, ItemEvent.SELECTED));
	}

	@Test
	void listsTheCardsAndShowsTheirDiskInfo() throws Exception {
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
}
