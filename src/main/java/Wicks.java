import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

  //=======================================================================================
  //  class: Wicks
  //=======================================================================================
/**
 * Main window: lists the cards in the card readers, shows the chosen card's partitions and
 * holds the messages of the card engine.
 */
public class Wicks extends Frame implements ASSUI, ItemListener {
	static final String TITLE="SD Cards";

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
		drives.setEnabled(false);       // card controls stay off until the engine loads
		place(drives, 1, 0, 1);
		ldir = new Label("");
		place(ldir, 2, 0, 5);

	  // card info
		ldi1 = new Label("");
		place(ldi1, 0, 1, 7);
		ldi2 = new Label("");
		place(ldi2, 0, 2, 7);
		ldi3 = new Label("");
		place(ldi3, 0, 3, 7);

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
		drives.setEnabled(true);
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
