import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

  //=======================================================================================
  //  class: Wicks
  //=======================================================================================
/**
 * Main window: lists the cards in the card readers, shows the chosen card's partitions, runs
 * the card engine's operations on it and holds the engine's messages.
 */
public class Wicks extends Frame implements ASSUI, ActionListener, ItemListener {
	static final String TITLE="SD Cards";
	static final String EJECT="Eject";
	static final String SWITCH="Switch";
	static final String BOOT="Boot";
	static final String B32="32 bit";
	static final String TESTBOOT="Test boot";
	static final String TESTDRIVE="Test drive";
	static final String JOIN="Join (2 to 1)";
	static final String SPLIT="Split (1 to 2)";
	static final String FOLDER="Folder...";

	ASSEngine      engine;
	boolean        debug = false;
	String         mydir = "";
	boolean        ynok  = false;   // last answer of a YesNoDlg

	Choice         drives;          // one entry per card, shown as "E:"
	Label          ldir;            // kept folder
	Label          ldi1;            // card info - access and partitions
	Label          ldi2;            // partition 1
	Label          ldi3;            // partition 2
	TextArea       msgs;            // message area
	Button         eb;              // eject
	Button         sb;              // switch partitions
	Button         bb;              // write boot record
	Checkbox       b32;             // 32 bit boot record, else 16
	Button         tbb;             // test boot record
	Button         tdb;             // test drive
	Button         jb;              // join partitions
	Button         pb;              // split partition
	TextField      pc;              // percent of partition 1 kept by a split
	Button         fb;              // choose the folder
	Component      cardc[];         // card controls

	GridBagLayout      lo = new GridBagLayout();
	GridBagConstraints co = new GridBagConstraints();

	public static final long serialVersionUID = 2L;

	public Wicks() {
		super(TITLE);

	  // set the fonts etc of the main window
		this.setFont(new Font("SansSerif", Font.BOLD, 12));
		this.setBackground(Color.lightGray);
		this.setLayout(lo);

	  // set contstraints
		co.insets = new Insets(4, 4, 4, 4);
		co.anchor = GridBagConstraints.WEST;
		co.fill   = GridBagConstraints.HORIZONTAL;

	  // drive list and folder
		place(new Label("Drive"), 0, 0, 1);
		drives = new Choice();
		drives.addItemListener(this);
		place(drives, 1, 0, 1);
		ldir = new Label("");
		place(ldir, 2, 0, 4);

	  // card info
		ldi1 = new Label("");
		place(ldi1, 0, 1, 7);
		ldi2 = new Label("");
		place(ldi2, 0, 2, 7);
		ldi3 = new Label("");
		place(ldi3, 0, 3, 7);

	  // operations on the chosen card
		co.fill = GridBagConstraints.NONE;
		eb  = new Button(EJECT);
		place(eb, 0, 4, 1);
		sb  = new Button(SWITCH);
		place(sb, 1, 4, 1);
		bb  = new Button(BOOT);
		place(bb, 2, 4, 1);
		b32 = new Checkbox(B32);
		place(b32, 3, 4, 1);
		tbb = new Button(TESTBOOT);
		place(tbb, 4, 4, 1);
		tdb = new Button(TESTDRIVE);
		place(tdb, 5, 4, 1);
		jb  = new Button(JOIN);
		place(jb, 0, 5, 2);
		pb  = new Button(SPLIT);
		place(pb, 2, 5, 2);
		pc  = new TextField("50", 3);
		place(pc, 4, 5, 1);
		place(new Label("%"), 5, 5, 1);
		fb  = new Button(FOLDER);
		fb.addActionListener(this);
		place(fb, 6, 0, 1);

	  // card controls stay off until the engine loads
		cardc = new Component[] {drives, eb, sb, bb, b32, tbb, tdb, jb, pb, pc};
		for (int i=0;i<cardc.length;i++) {
			cardc[i].setEnabled(false);
			if (cardc[i] instanceof Button) ((Button) cardc[i]).addActionListener(this);
		}

	  // messages fill the rest of the window
		msgs = new TextArea("", 10, 70, TextArea.SCROLLBARS_VERTICAL_ONLY);
		msgs.setEditable(false);
		co.fill    = GridBagConstraints.BOTH;
		co.weightx = 1.0;
		co.weighty = 1.0;
		place(msgs, 0, 6, 7);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		this.setSize(640, 480);
		this.setLocation(100, 100);
	}

	private void place(Component c, int x, int y, int w) {
		co.gridx     = x;
		co.gridy     = y;
		co.gridwidth = w;
		lo.setConstraints(c, co);
		this.add(c);
	}

	/**
	 * Sets the window up as main does: debug with -debug, the working folder, the engine.
	 */
	static Wicks open(String[] args) {
		Wicks sd = new Wicks();
		sd.setDebug(Arrays.asList(args).contains("-debug"));
		sd.setDir(System.getProperty("user.dir"));
		sd.startEngine();
		sd.setVisible(true);
		return sd;
	}

	public static void main(String[] args) {
		open(args);
	}

	/**
	 * The card controls are enabled only when the engine's library has loaded.
	 */
	void startEngine() {
		engine = new ASSEngine(this);
		if (!engine.isLoaded()) {
			displayMsg("The card engine library did not load: no cards can be used.");
			return;
		}
		engine.doInit();
		for (int i=0;i<cardc.length;i++) cardc[i].setEnabled(true);
		fillDrives();
	}

	/**
	 * Reads the drive list again, keeping the chosen drive while it is still there.
	 */
	void fillDrives() {
		String old = drives.getSelectedItem();
		String dl  = engine.getDriveList();
		drives.removeAll();
		for (int i=0;i<dl.length();i++) drives.add(dl.charAt(i)+":");
		if (old != null) drives.select(old);
		showInfo();
	}

	/**
	 * The number si of drive "E:" is its letter's place in the alphabet, A = 0.
	 */
	void showInfo() {
		String d = drives.getSelectedItem();
		DiskInfo di = (d == null) ? null : engine.getDiskInfo(d.charAt(0)-'A');
		if (di == null) {
			ldi1.setText("No card");
			ldi2.setText("");
			ldi3.setText("");
			return;
		}
		ldi1.setText(d+" "+(di.rw ? "read/write" : "read-only")+", "
				+(di.p2 ? "two partitions" : "one partition"));
		ldi2.setText(partition(1, di.fmt1, di.pl1, di.p1size));
		ldi3.setText(di.p2 ? partition(2, di.fmt2, di.pl2, di.p2size) : "");
	}

	private String partition(int n, int fmt, String label, int size) {
		return "Partition "+n+": "+DiskInfo.PTYPES[fmt]+"  "+label+"  "+size+" MB";
	}

	/**
	 * Runs the button's operation on the chosen drive. The ones that change the card ask first.
	 */
	public void actionPerformed(ActionEvent e) {
		Button c = (Button) e.getSource();
		if (c == fb) {
			chooseDir();
			return;
		}
		String d = drives.getSelectedItem();
		if (d == null) return;          // no card to act on
		int percent = 0;
		if (c == pb) {
			try {
				percent = Integer.parseInt(pc.getText().trim());
			} catch (NumberFormatException ex) {
				displayMsg(SPLIT+": the percent must be a number");
				return;
			}
		}
		boolean bits32 = b32.getState();
		String ask = null;
		if (c == sb) ask = "Partitions 1 and 2 of "+d+" change places.";
		else if (c == bb) ask = "A "+(bits32 ? "FAT32" : "FAT16")+" boot record is written to "+d;
		else if (c == jb) ask = "Partitions 1 and 2 of "+d+" are joined into one.";
		else if (c == pb) ask = "Partition 1 of "+d+" keeps "+percent+"%, the rest becomes partition 2.";
		if (ask != null) {
			YesNoDlg yn = new YesNoDlg(this);
			yn.setInfo(c.getLabel(), c.getLabel()+" on "+d, ask, "Go on?");
			ynok = false;
			yn.setVisible(true);        // modal: YNOK has the answer once it returns
			if (!ynok) {
				displayMsg(c.getLabel()+" "+d+" not done");
				return;
			}
		}
		runOp(c, d, percent, bits32);
	}

	/**
	 * The engine call runs off the event thread, so that the modal OKDlg does not block it.
	 */
	private void runOp(final Button c, final String d, final int percent, final boolean bits32) {
		final int si = d.charAt(0)-'A';
		final OKDlg ok = new OKDlg(this);
		ok.setInfo(c.getLabel(), c.getLabel()+" on "+d, "Please wait...");
		new Thread(() -> {
			int rc;
			if (c == eb)       rc = engine.doEject(si);
			else if (c == sb)  rc = engine.doSwitch(si);
			else if (c == bb)  rc = engine.doBoot(si, bits32);
			else if (c == tbb) rc = engine.testBoot(si);
			else if (c == tdb) rc = engine.testDrive(si);
			else if (c == jb)  rc = engine.doPart2to1(si);
			else               rc = engine.doPart1to2(si, percent);
			EventQueue.invokeLater(() -> {
				ok.dismiss();
				if (rc == 0) displayMsg(c.getLabel()+" "+d+" done");
				else if (rc == ASSEngine.BADCOMMAND) displayMsg(c.getLabel()+" "+d+" bad command");
				else displayMsg(c.getLabel()+" "+d+" failed ("+rc+")");
				fillDrives();
			});
		}).start();
		ok.setVisible(true);
	}

	/**
	 * The Chooser lists the kept folder's parent with the folder selected; Cancel keeps it.
	 */
	private void chooseDir() {
		Chooser ch = new Chooser(this, Chooser.TITLE);
		ch.setDirectory(mydir+File.separator);
		ch.setVisible(true);            // modal: getFolder has the choice once it returns
		if (ch.getFolder() != null) setDir(ch.getFolder());
	}

	public void itemStateChanged(ItemEvent e) {
		showInfo();
	}

  // ASSUI
	public void displayMsg(String msg) {
		msgs.append(msg+"\n");
	}

	public void displayDebugMsg(String msg) {
		if (debug) displayMsg(msg);
	}

	public void setDebug(boolean dbg) {
		debug = dbg;
	}

	public void setDir(String dir) {
		mydir = dir;
		ldir.setText("Folder: "+dir);
	}

	/**
	 * YesNoDlg gives its answer here before it closes.
	 */
	public void YNOK(boolean ok) {
		ynok = ok;
	}
}
