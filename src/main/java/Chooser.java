/*
 * Modal AWT dialog for picking a folder: it shows one directory's subfolders, files and the drive
 * roots as clickable rows under a three-column header. Navigation goes through fillFP, which lists
 * a path and rebuilds the item arrays, then calls addSortedFileItems to sort index arrays and
 * re-add the rows to the scrolled panel. Header clicks come back through columnSelected to
 * re-sort, and column offset changes come back through setOffset to realign every row. A single
 * click on a folder stores its full path in folder; Choose keeps it, and Cancel or closing the
 * window sets it to null. Callers read the result with getFolder after the dialog closes.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

/**
 Implements a file/directory chooser dialog. Windows Explorer type functionality.
 File name is entered by using mouse to click on the target.
 */

public class Chooser extends Dialog implements SplitPanelListener,WindowListener {
   
   static final String TITLE = "Choose Download Folder";
   static final String CANCEL = "Cancel";
   static final String CHOOSE = "Choose";
   static final String NAME = "Name";
   static final String DATE = "Date";
   /**
    * oldsort holds NOTSET after each new listing, so the first sort that follows counts as a new
    * column and runs ascending.
    */
   static final int NOTSET = -1;
   static final int BYNAME = 0;
   static final int BYDATE = 1;
   
   static final int ICONO = 30;        // X coordinates of columns
   static final int NAMEO = 250;
   static final int DATEO = 360;
   
   /**
    * getDrives probes each letter; a letter becomes a drive row when its root (the letter, a colon
    * and the separator) exists.
    */
   static final String DRIVES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
   
   MouseListener ml;
   
   String titles[];
   int offsets[];
   
   Panel filePanel;
   SplitPanel splitPanel;
   ScrollPane scrollPane;
   GridBagLayout gbg;
   GridBagConstraints gbc;
   
   TextField path;
   TextField chosen;
   Button cancel;
   Button choose;
   
   String currentPath;
   
   /**
    * Rebuilt by fillFP for each listing: index k in files, fitems and fdates (or in dirs, ditems
    * and ddates) describes the same entry, and the sorts return permutations of these indexes.
    */
   int nfiles;
   int dfiles;
   String files[];
   String dirs[];
   FileItem fitems[];
   long fdates[];
   FileItem ditems[];
   long ddates[];
   int ndrives;
   FileItem vitems[];
   boolean ignorecase=true;
   
   /**
    * Whether the name or date order is currently reversed; both are cleared when the sort column
    * changes.
    */
   boolean namerev=false;
   boolean daterev=false;
   
   int oldsort=NOTSET;
   
   /**
    * Full path of the selected folder, with no trailing separator; null means nothing was chosen
    * or the dialog was cancelled.
    */
   String folder=null;
   FileItem oldfi = null;
   
   Wicks parent;
   
   ImageCanvas upbutton;
   
   public Chooser(Wicks parent,String title) {
      // Modal, so making the dialog visible blocks the caller until one of the handlers below
      // disposes it.
      super(parent,title,true);
      this.parent=parent;
      this.addWindowListener(this);
      
      // One listener serves the buttons, the up arrow and every row, and tells them apart by the
      // event source.
      ml=new MouseAdapter() {
         
         public void mouseClicked(MouseEvent e) {
            Object sel=e.getSource();
            if (sel == choose) {
            	// Choose does nothing until a folder has been selected, so the dialog stays open.
            	if (folder!=null) {
                  setFolder(folder);
                  dispose();
               }
            } else if (sel == cancel) {
               setFolder(null);			
               dispose();
            } else if (sel == upbutton) {
               // Example: for C:\data\docs\ the trailing separator is dropped, the last separator
               // is then at index 7, and C:\data\ is listed. A root such as C:\ has length 3 and
               // is left alone.
               int end = currentPath.length();
               if (end > 3) {
                  int slash = currentPath.substring(0,end-1).lastIndexOf(File.separator); 
                  String nextdir = currentPath.substring(0,slash+1);
                  fillFP(nextdir);
               }
            } else if (sel instanceof FileItem) {
               FileItem fi = (FileItem) sel;
               // A single click selects folders only; files and drives ignore it.
               if (e.getClickCount() < 2) {
                  if (fi.type==FileItem.DIR) {					// just select it
                     if (oldfi != null) {
                        oldfi.setBackground(Color.lightGray);
                        oldfi.setForeground(Color.black);
                     }
                  	folder = currentPath+fi.name;
                     chosen.setText(fi.name);
                     fi.setBackground(Color.RED);
                     fi.setForeground(Color.WHITE);
                     oldfi = fi;
                  }
               } else {
               	// A double-click navigates. A folder appends its name and a separator to the path;
               	// a drive row such as [-D-] takes the letter at index 2 and lists D:\.
               	if (fi.type==FileItem.DIR) {
                     String np = currentPath+fi.name+File.separator;
                     fillFP(np);
                  } else if (fi.type==FileItem.DRIVE) {
                     String np = fi.name.substring(2,3)+":"+File.separator;
                     fillFP(np);
              	 	}
               }
            }
         }
      };
      
      addMouseListener(ml);
      
      KeyAdapter kl = new KeyAdapter() {

         public void keyPressed(KeyEvent e) {
            if  (e.getKeyCode() == KeyEvent.VK_ENTER) {
               // The separator is appended when missing because fillFP builds child paths by plain
               // concatenation.
               String p = path.getText();
               if (!p.endsWith(File.separator)) {
               	p = p+File.separator;
               }
               fillFP(p);
            }
         }
      };
      
      setBackground(Color.lightGray);
      setFont(new Font("Monospaced",Font.PLAIN,12));
      
      getDrives();                              // fill In the drives
      
      upbutton = new ImageCanvas(Color.BLACK,Color.lightGray,25,50);
      upbutton.viewButtonImage("up.gif");
      upbutton.addMouseListener(ml);
      
      splitPanel=new SplitPanel(this,3);
      
      offsets=new int[3];
      
      offsets[0] = ICONO;
      offsets[1] = NAMEO;
      offsets[2] = DATEO;
      splitPanel.setOffsets(offsets);
      
      titles=new String[3];
      titles[0]="";
      titles[1]=NAME;
      titles[2]=DATE;
      
      splitPanel.setTitles(titles);
      
      filePanel=new Panel();
      scrollPane=new ScrollPane();
      scrollPane.add(filePanel);
      
      GridBagLayout gb = new GridBagLayout();
      // Grid rows: 0 holds the path field and up button, 1 the header, 2 the scrolled list, 3 the
      // chosen name, 4 Cancel and Choose; the empty labels are spacers.
      setLayout(gb);
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(0,0,0,0);
      
      c.weightx=0.0;
      c.gridheight=1;
      c.weighty=0.0;
      c.gridwidth=1;
      c.gridx=0;
      c.gridy=0;
      c.fill=GridBagConstraints.NONE;
      Label l1 = new Label("    ");
      gb.setConstraints(l1,c);
      add(l1);
      
      c.gridwidth=3;
      c.gridx=1;
      c.gridy=0;
      c.fill=GridBagConstraints.HORIZONTAL;
      path = new TextField("",40);
      gb.setConstraints(path,c);
      add(path);
      path.addKeyListener(kl);
      
      c.gridwidth=1;
      c.gridx=4;
      c.weightx=0.0;
      c.gridwidth=1;
      c.gridx=4;
      c.fill=GridBagConstraints.BOTH;
      gb.setConstraints(upbutton,c);
      add(upbutton);
      
      c.gridwidth=1;
      c.gridx=5;
      l1 = new Label("    ");            // spacer
      gb.setConstraints(l1,c);
      add(l1);
      c.fill=GridBagConstraints.BOTH;
      
      c.gridwidth=5;
      c.gridx=0;
      c.gridy=1;
      gb.setConstraints(splitPanel,c);
      add(splitPanel);
      
      // Only the file list has vertical weight, so it takes all extra height on resize.
      c.weighty=1.0;
      c.gridx=0;
      c.gridy=2;
      gb.setConstraints(scrollPane,c);
      add(scrollPane);
      
      c.gridwidth=1;
      c.gridx=0;
      c.gridy=3;
      c.weighty=0.0;
      c.fill=GridBagConstraints.NONE;
      l1 = new Label("    ");
      gb.setConstraints(l1,c);
      add(l1);
      
      c.gridx=1;
      c.gridy=3;
      c.gridwidth=3;
      chosen = new TextField("",50);
      gb.setConstraints(chosen,c);
      add(chosen);
      
      c.weightx=0.0;
      c.gridwidth=1;
      c.gridx=0;
      c.gridy=4;
      l1 = new Label("    ");
      gb.setConstraints(l1,c);
      add(l1);
      
      c.gridx=2;
      cancel = new Button(CANCEL);
      gb.setConstraints(cancel,c);
      add(cancel);
      cancel.addMouseListener(ml);
      
      c.gridx=3;
      choose = new Button(CHOOSE);
      gb.setConstraints(choose,c);
      add(choose);
      choose.addMouseListener(ml);
      
      gbg=new GridBagLayout();
      filePanel.setLayout(gbg);
      gbc = new GridBagConstraints();
      // Reused for every row: REMAINDER width puts each item on its own line, stretched across the
      // panel and anchored at the top.
      gbc.weightx = 1.0d;
      gbc.weighty = 0.0d;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(0,2,0,2);
      
      upbutton.setVisible(true);
      setBounds(100,100,440,240);
   }
   
   public void setChoose(String choose_l,String cancel_l) {
      choose.setLabel(choose_l);
      cancel.setLabel(cancel_l);
   }
   
   /**
    * Expects np to end with a separator, because its last character is dropped before the split.
    * Example: C:\data\docs\ lists C:\data\ and preselects docs as if it had been clicked.
    */
   public void setDirectory(String np) {
      int end = np.length();
   	String p; String n;
      if (end > 3) {
         int slash = np.substring(0,end-1).lastIndexOf(File.separator); 
         p = np.substring(0,slash+1);
         n = np.substring(slash+1,end-1);
      } else {
    		p = np;
         n = "";
      }
      FileItem fi = fillFP(p,n);
      if (fi != null) {
         folder = currentPath+fi.name;
         chosen.setText(fi.name);
         fi.setBackground(Color.RED);
         fi.setForeground(Color.WHITE);
         oldfi = fi;
      }
   }
   
   /** Get the contents of chosen path/file
       @return selected path/file
    */
   public String getFolder() {return folder;}
   
   public void setFolder(String f) {folder=f;}
   
   private void addFileItem(FileItem fi) {
      // Each row gets its own copy of the current column offsets before it is added.
      fi.setOffsets(offsets);
      gbg.setConstraints(fi,gbc);
      filePanel.add(fi);
   }
   
   //    Sort String array into ascending lexigraphical order.(ignore case)
   
   private int[] sortNames(String as[]) {
      // Returns an index order instead of moving the strings, so the caller's array and the
      // parallel item arrays stay untouched.
      int nel = as.length;
      String [] copy = new String[nel];
      int [] order = new int[nel];
      for (int i=0;i<nel;i++) {
         order[i]=i;
         copy[i] = as[i];
         // Upper-casing a copy lets apple sort before Banana.
         if (ignorecase) copy[i] = copy[i].toUpperCase();
      }
      // For an empty array max is -1, so the sort returns at once and the order is empty.
      quickSortStrings(order,copy,0,nel-1);
      return order;
   }
   
   //    Sort long array into ascending number order.
   
   private int[] sortLongs(long al[]) {
      int nel = al.length;
      int [] order = new int[nel];
      for (int i=0;i<nel;i++) {
         order[i]=i;
      }
      quickSortLongs(order,al,0,nel-1);
      return order;
   }
   
   //    Sort modified index array representing the sorted order of array of strings
   //    into ascending order. Quicksorts a subrange representing the unsorted portion
   //@param oidx [] = index of strings in original array
   //@param as  [] = array of strings to be sorted
   //@param min  = minimum element of range to be sorted
   //@param max  = maximum element of range to be sorted
   
   private void quickSortStrings(int oidx[],String as[],int min,int max) {
      
      int i = min;
      int j = max;
      String e;
      
      if(max <= min) return;
      // The middle entry's value is the pivot. i and j move inward past entries already on the
      // correct side, swap the pair they stop at, and repeat until they cross.
      e = as[oidx[(min+max)/2]];
      
      do {
         while (i < max && (as[oidx[i]].compareTo(e)) < 0) i++;      // find elements out of order
         while (j > min && (as[oidx[j]].compareTo(e)) > 0) j--;      // in sublist
         if (i <= j) {
            int tmp=oidx[i]; oidx[i]=oidx[j]; oidx[j]=tmp;       		// if required, swap
            i++; j--;
         }
      } while (i <= j);
      
      if(min < j) quickSortStrings(oidx,as,min,j);		   // sort sublist to left of pivot
      if(i < max) quickSortStrings(oidx,as,i,max);		   // sort sublist to right of pivot
      
   }
   
   private void quickSortLongs(int oidx[],long al[],int min,int max) {
      
      int i = min;
      int j = max;
      long e;
      
      if(max <= min) return;
      e = al[oidx[(min+max)/2]];
      
      do {
         while (i < max && al[oidx[i]] < e) i++;
         while (j > min && al[oidx[j]] > e) j--;
         if (i <= j) {
            int tmp=oidx[i]; oidx[i]=oidx[j]; oidx[j]=tmp;
            i++; j--;
         }
      } while (i <= j);
      
      if(min < j) quickSortLongs(oidx,al,min,j);
      if(i < max) quickSortLongs(oidx,al,i,max);
      
   }
   
   private void fillFP(String np) {fillFP(np,null);}
   
   /**
    * Lists np, rebuilds all per-directory state and returns the folder row named nf, or null. np
    * must end with a separator, because each entry's File is made by appending its name.
    */
   private FileItem fillFP(String np,String nf) {
      
      FileItem fi=null;
      FileItem fifound=null;
      
      // Only the shown name is cleared; folder keeps any earlier selection until another folder is
      // clicked.
      chosen.setText("");
      
      currentPath = np;
      path.setText(currentPath);
      File dir = new File(np);
      String files[] = dir.list();
      if (files == null) files = new String[0];         // path missing or unreadable
      int allfiles = files.length;
      nfiles=0;
      dfiles=0;
      
      // The first pass only counts folders and files so the arrays can be sized; the second fills
      // them.
      File filetab[] = new File[allfiles];
      for (int i=0;i<allfiles;i++) {
         filetab[i]=new File(np+files[i]);
         if (filetab[i].isDirectory()) dfiles++;
         else nfiles++;
      }
      this.files = new String[nfiles];
      fitems = new FileItem[nfiles];
      fdates = new long[nfiles];
      dirs = new String[dfiles];
      ditems = new FileItem[dfiles];
      ddates = new long[dfiles];
      
      int js=0; int ds=0;
      for (int i=0;i<allfiles;i++) {					// fill arrays
         String nm = filetab[i].getName();
         if (filetab[i].isDirectory()) {
            dirs[ds]=nm;
            ddates[ds]=filetab[i].lastModified();      // smallest date is oldest file (best)
            fi=new FileItem(FileItem.DIR,nm,ddates[ds]);
            ditems[ds]=fi;                        // in directory order
            ds++;
            // A null nf never matches, so plain navigation returns null.
            if (nm.equals(nf)) fifound=fi;
         } else {
            this.files[js]=nm;
            fdates[js]=filetab[i].lastModified();         // caution! May be 0 (no date,but never mind)
            fi=new FileItem(FileItem.FILE,nm,fdates[js]);
            fitems[js]=fi;
            js++;
         }
         fi.addMouseListener(ml);                        // register interest in mouse as well
      }
      
      // Resetting oldsort makes the next call a fresh ascending name sort instead of reversing the
      // previous one.
      oldsort=NOTSET;
      
      addSortedFileItems(BYNAME);	   						// add to panel sorted by name (forward order)
      
      return fifound;
   }
   
   private void addSortedFileItems(int how) {
      
      // The rows are removed and re-added in the new order; the FileItem objects themselves are
      // kept.
      filePanel.removeAll();                    // get rid of the old files
      validate();
      
      // Example: after a listing oldsort is BYNAME, so one click on Name gives Z to A. A click on
      // Date then gives oldest first, and a second click on Date gives newest first.
      if(how != oldsort) {
         namerev=false;
         daterev=false;
      }
      // The flag is toggled before use, so each click on the same column reverses its order.
      if(how == oldsort) {
         if(how == BYNAME) { namerev = !namerev; }
         if(how == BYDATE) { daterev = !daterev; }
      }
      
      int fo[];
      int od[];
      
      if(how == BYNAME) {
         
         fo=sortNames(files);
         od=sortNames(dirs);
         
      } else { // BYDATE
         
         fo=sortLongs(fdates);
         od=sortLongs(ddates);
         
      }
      
      // When reversed, ix counts back from the end of the sorted order; with 3 folders, i = 0, 1,
      // 2 reads positions 2, 1, 0.
      for (int i=0;i<dfiles;i++) {
         int ix=i;							// in sort order, name asc
         
         if(how == BYNAME && namerev) {
            ix = (dfiles-i)-1;
         } else if(how == BYDATE && daterev) {
            ix = (dfiles-i)-1;                        // so newest first
         } 		
         addFileItem(ditems[od[ix]]);   		   // folders first
      }
      
      for (int i=0;i<nfiles;i++) {
         int ix=i;							// in sort order, name asc
         
         if(how == BYNAME && namerev) {
            ix = (nfiles-i)-1;
         } else if(how == BYDATE && daterev) {
            ix = (nfiles-i)-1;                        // so newest first
         } 		
         addFileItem(fitems[fo[ix]]);   				// then files
      }
      
      // Drive rows are never sorted and keep the A to Z order in which getDrives found them.
      for (int i=0;i<ndrives;i++) {
         addFileItem(vitems[i]);    			 		// then drive(s)
      }
      
      validate();
      oldsort = how;
      
   }
   
   private void getDrives() {
      
      // Collects the found letters into a string, for example CD when only C:\ and D:\ exist, then
      // builds one row per letter.
      String drives="";
      for (int i=0;i<DRIVES.length();i++) {
         String d=DRIVES.substring(i,i+1);
         if (new File(d+":"+File.separator).exists()) drives+=d;
      }
      ndrives=drives.length();
      vitems = new FileItem[ndrives];
      for (int i=0;i<ndrives;i++) {
         String dd = drives.substring(i,i+1);
         vitems[i] = new FileItem(FileItem.DRIVE,"[-"+dd+"-]",0);
         vitems[i].addMouseListener(ml);
      }
   }
   
   // Implement SplitPanelListener interface
   
   public void columnSelected(int index) {
      // Column 0 is the icon column, which has nothing to sort.
      if (index == 0) return;
      if (index == 1) addSortedFileItems(BYNAME);
      else if (index == 2) addSortedFileItems(BYDATE);
   }
   
   public void setOffset(int index,int val) {
      // Kept for rows added later, and pushed into every existing folder, file and drive row so
      // the columns stay aligned.
      offsets[index]=val;
      for (int j=0;j<nfiles;j++) fitems[j].setOffset(index,val);
      for (int j=0;j<dfiles;j++) ditems[j].setOffset(index,val);
      for (int j=0;j<ndrives;j++) vitems[j].setOffset(index,val);
   }
   
   public void update(Graphics g) {repaint();}
   public void windowClosed(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowActivated(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}
   public void windowClosing(WindowEvent e) {
         // Closing the window counts as Cancel, so getFolder then returns null.
         setFolder(null);
         dispose();
      }
}
