import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * Shows either a photo scaled into the canvas, or a button image at its natural size; with no
 * image it shows the two text lines instead.
 */
public class ImageCanvas extends Canvas {
	static final Color BGCOLOR   = Color.pink;
	static final Color TEXTCOLOR = Color.black;
	
	Image    image=null;
	String  info1=   "";
	String  info2=   "";
	Color      bg;           // background color
	Color      fg;           // text color
	Graphics   gr;           // graphics
	boolean  photo = true;   // if true then use Photo else button
	
	
  // snapshot constructor
	public ImageCanvas (String i1,String i2) {
		super();
		
		info1=i1; info2=i2;
		this.setMinimumSize(new Dimension(160, 120));
		
	  // set font for text
		this.setFont(new Font("SansSerif", Font.BOLD, 14));
		
		bg=BGCOLOR;
		fg=TEXTCOLOR;
		photo=true;
	}

  // constructor without strings, for buttons
	public ImageCanvas (Color f,Color b,int w,int h) {
		super();
		
		bg=b;
		fg=f;
		this.setMinimumSize(new Dimension(w, h));
		// Without it the preferred size is the current size, 0x0, and a layout gives no room.
		this.setPreferredSize(new Dimension(w, h));
		photo=false;
	}

  //=======================================================================================
  // paint - draws the JPeg
  //=======================================================================================
	public void paint(Graphics gr) {
		int w,h,sw,sh;
		
	  // get current size
		gr.setPaintMode();
		Dimension d = this.getSize();
		
	  // fill with background color
		gr.setColor(bg);
		// One pixel extra on each side so the background covers the full area with no edge left
		// unpainted.
		gr.fillRect(0, 0, d.width+1, d.height+1);
		
	  // if no image available then just show a message
		if (image == null) {
		  // display text info in the text color near the top
			gr.translate(d.width, d.height-1);
			gr.setColor(fg);
			// After the translate by (width, height-1), these coordinates land at x=5, y=29 and
			// y=49 in the canvas.
			gr.drawString(info1,5-d.width,30-d.height);
			gr.drawString(info2,5-d.width,50-d.height);
		}
		
	  // scale image to new size
		else {
			w=image.getWidth(this);
			h=image.getHeight(this);
			if (photo) {
				// Aspect ratio is kept by fitting the side that would overflow first. A 400x300
				// image in a 160x120 canvas gives sw=160, sh=160*300/400=120. Multiplying before
				// dividing limits integer rounding loss.
				if (h*d.width>w*d.height) {
					sh=d.height;
					sw=d.height*w/h;
				} else {
					sw=d.width;
					sh=d.width*h/w;
				}
				gr.drawImage(image, 0, 0, sw, sh, this);
			} else {
				// Button images are not scaled; they are drawn from (10,20).
				gr.drawImage(image, 10, 20, w, h, this);
			}
		}
	}
	
  //=======================================================================================
  // view image
  //=======================================================================================
	public void viewImage(String fn) {
		MediaTracker tracker = new MediaTracker(this);
		
		try {
		  // if an old image given up its memory
			if (image != null) {
				image.flush();
				System.gc();
			}
			
		  // and keep a reference to a new image
			image = Toolkit.getDefaultToolkit().createImage(fn);
			
		  // make sure the image has been loaded before continuing
			tracker.addImage(image,0);
			// Blocks until the image has finished loading or failed. A load error or any
			// exception leaves image null, so paint falls back to the text lines.
			tracker.waitForID(0);
			if (tracker.isErrorID(0)) image = null;
		}
		catch(Exception e) {image = null;}
		
		// Repaints whether loading succeeded or not.
		repaint();
	}
	
  //=======================================================================================
  // view button image
  //=======================================================================================
	public void viewButtonImage(String name) {
		MediaTracker tracker = new MediaTracker(this);
		
		try {
		  // if an old image given up its memory
			if (image != null) {
				image.flush();
				System.gc();
			}
			
		  // and keep a reference to a new image
			image = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(name));
			
		  // make sure the image has been loaded before continuing
			tracker.addImage(image,0);
			// The name is resolved as a class resource rather than a file path as in viewImage.
			tracker.waitForID(0);
		}
		catch(Exception e) {image = null;}
		
		repaint();
	}
	
}
