/*
 * Draws one row of the chooser list: a type icon, a name and a modification date, each clipped to
 * its own column. Column positions come from a three-entry offsets array, copied in by setOffsets
 * and changed one entry at a time by setOffset; both repaint. The icons and the date formatter are
 * static, created by the first instance and shared by all later ones. paint uses the line height
 * and ascent last computed in getPreferredSize, and both are 0 until that method has run with a
 * font set.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 File list item. Icon images (gif's) are loaded from the same
 location as this class.
 
 */
public class FileItem extends Canvas {
   
   public  static final int FILE  = 0;
   public  static final int DIR   = 1;
   public  static final int DRIVE = 2;
   
   private static final int IWIDTH = 16;
   private static final int IHEIGHT = 14;
   
   private static final String DIRIMG = "dir.gif";
   private static final String FILEIMG = "file.gif";
   private static final String DRIVEIMG = "drive.gif";
   
   public  int	 type;
   public  String name;
   public  long	 date;
   
   private static final String DATESTAMPFORMAT = "dd/MM/yy HH:mm";
   
   private static SimpleDateFormat dateFormatter = null;
   
   private FontMetrics fm=null;
   private int h;
   private int h1;
   private int h2;
   
   private int offsets[];
   
   private static Image dirimage=null;
   private static Image fileimage=null;
   private static Image driveimage=null;
   
   private String ds;
   
   public FileItem(int type,String name,long date) {
      
      this.type=type;
      this.name=name;
      
      // Created on first use with the local time zone, then shared by every item.
      if(dateFormatter == null) {
         dateFormatter = new SimpleDateFormat(DATESTAMPFORMAT);
         dateFormatter.setTimeZone(TimeZone.getDefault());
      }
      
      this.date=date;
      if (this.date!=0) ds=dateFormatter.format(new Date(this.date));
      else ds="";
      
      // Only the first item loads the icons. waitForID blocks until all three finish, and any
      // exception is ignored so construction goes on.
      if (dirimage == null) {
         dirimage = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(DIRIMG));
         fileimage = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(FILEIMG));
         driveimage = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(DRIVEIMG));
         MediaTracker mt = new MediaTracker(this);
         mt.addImage(dirimage,0);
         mt.addImage(fileimage,0);
         mt.addImage(driveimage,0);
         try {mt.waitForID(0);
         } catch (Exception e) {}
      }
      offsets=new int[3];
   }
   
   public void setOffsets(int offsets[]) {
      // Copies the values, so later changes to the caller's array do not move this row.
      for (int i=0;i<3;i++) this.offsets[i]=offsets[i];
      repaint();
   }
   
   public void setOffset(int index,int offset) {
      offsets[index]=offset;
      repaint();
   }
   
   public  void paint(Graphics g) {
      
      // Example with offsets 30, 250, 360: the icon clip is 30 by 14, the name clip starts at 30
      // and is 218 wide, and the date clip starts at 250 and is 108 wide.
      g.setClip(0,0,offsets[0],IHEIGHT);
      
      if (type==FILE) g.drawImage(fileimage,0,0,null);
      else if(type==DIR) g.drawImage(dirimage,0,0,null);
      else g.drawImage(driveimage,0,0,null);
      
      g.setClip(offsets[0],0,offsets[1]-offsets[0]-2,h);
      g.drawString(name,offsets[0],h2);
      g.setClip(offsets[1],0,offsets[2]-offsets[1]-2,h);
      g.drawString(ds,offsets[1],h2);
      
   }
   
   public Dimension getMinimumSize() {
      return new Dimension(offsets[2],IHEIGHT);
   }
   public Dimension getPreferredSize() {
      
      if (fm==null) {
         Font f = getFont();
         if (f==null) return getMinimumSize();
         fm=getToolkit().getFontMetrics(f);
      }
      // Recomputed on every call. h is the font height, never less than the 14-pixel icon, and h2
      // is the text baseline used by paint.
      h1=fm.getHeight();
      h2=fm.getMaxAscent();		
      h=Math.max(h1,IHEIGHT);
      return new Dimension(offsets[2],h);
      
   }
}
