/*
 * Draws a one-row strip of column headings and lets the user resize columns by dragging the
 * boundaries between them. Each column's right edge is an absolute x in offset, and paint walks
 * the columns left to right, each starting where the previous one ended. A press near a boundary
 * records its index and neighbour limits, drags move it within them, and the release reports the
 * final position to the listener, while a plain click reports the column under the pointer.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class SplitPanel extends Panel implements MouseListener, MouseMotionListener {
	private static final int PHEIGHT = 20;  // canvas height
	private static final int STEP    =100;  // canvas step
	SplitPanelListener listener;
	
	String[] title;
	/**
	 * Column i spans from offset[i-1], or 0 for the first column, to offset[i].
	 */
	int[]  offset;
	int   columns;
	int colselected;
	/**
	 * prevoff and nextoff are set by mousePressed and bound the boundary being dragged.
	 */
	int    prevoff;
	int    nextoff;
	boolean dragging = false;
	
	
  // constructor
	public SplitPanel(SplitPanelListener l, int c) {
		super();
		listener=l;
		if (c<1) c=1;
		columns=c;
		title  = new String[columns];
		offset = new int   [columns];
		for (int i=0;i<columns;i++) {
			// Default edges are 100 pixels apart, so three columns end at 100, 200 and 300.
			offset[i]=STEP*(i+1);
			title [i]=""+(i+1);
		}
		setBackground(Color.lightGray);
		
		addMouseMotionListener(this);
		addMouseListener(this);
	}
	public void setTitle(int c, String t) {
		if (c<0 || c>=columns) return;
		title[c]=t;
		repaint();
	}
	/**
	 * The array needs at least columns entries, or the loop throws an index exception.
	 */
	public void setTitles(String[] t) {
		for (int i=0;i<columns;i++) {
			title[i]=t[i];
		}
		repaint();
	}
	public void setOffset(int c, int o) {
		if (c<0 || c>=columns) return;
		offset[c]=o;
		repaint();
	}
	public void setOffsets(int[] o) {
		for (int i=0;i<columns;i++) {
			offset[i]=o[i];
		}
		repaint();
	}
  // paint method
	public void paint(Graphics g) {
		Rectangle bounds = this.getBounds();
		
		int        start;
		g.setColor(Color.lightGray);
		start=0;
		for (int i=0;i<columns;i++) {
			g.setClip(0,0,bounds.width,bounds.height);
			g.setColor(Color.lightGray);
			g.draw3DRect(start,2,offset[i]-start-1,bounds.height-3,true);
			g.setColor(Color.black);
			g.drawRect(offset[i]-1,2,1,bounds.height-3);
			g.setColor(Color.black);
			// The clip is narrowed to this column so a long title is cut off at its right edge;
			// the earlier setClip restores the full area for the borders.
			g.setClip(start    ,0,offset[i]-start  ,bounds.height);
			g.drawString(title[i],start+5,bounds.height-5);
			start=offset[i];
		}
		
	}
  // minimum size of the panel
	public Dimension getMinimumSize() {
	  	return new Dimension(10, PHEIGHT);
	}
  //=======================================================================================
  // set preferred size default is minimum
  //=======================================================================================
	public Dimension getPreferredSize() {
	  	return getMinimumSize();
	}
  //=======================================================================================
  // drag moving
  //=======================================================================================
	public void mouseDragged(MouseEvent e) {
		if (!dragging) return;
		int x = e.getX();
		// A move past a neighbouring boundary is ignored, not clamped: with neighbours at 100 and
		// 300, x=350 leaves the edge where it was.
		if (x<=nextoff && x>=prevoff) {
			offset[colselected]=e.getX();
			repaint();
		}
	}
  //=======================================================================================
  // mouse just moved
  //=======================================================================================
	public void mouseMoved(MouseEvent e) {
		int x = e.getX();
		for (int i=0;i<columns;i++) {
			// Within 4 pixels either side of an edge counts as on it.
			if (Math.abs(x-offset[i]) < 5) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
				return;
			}
		}
		if (!dragging) this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
  //=======================================================================================
  // mouse pressed
  //=======================================================================================
	public void mousePressed(MouseEvent e) {
		int    x = e.getX();
		for (int i=0;i<columns;i++) {
			// The first edge within 4 pixels is the one dragged.
			if (Math.abs(x-offset[i]) < 5) {
				dragging=true;
				if (i==0)
					  prevoff=0;
				else
					  prevoff=offset[i-1];
				Rectangle bounds = this.getBounds();
				if (i==columns-1)
					  nextoff=bounds.width;
				else
					  nextoff=offset[i+1];
				colselected=i;
				return;
			}
		}
	}
  //=======================================================================================
  // mouse released
  //=======================================================================================
	public void mouseReleased(MouseEvent e) {
		if (!dragging) return;
  	    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		dragging=false;
		// The listener hears only the final position, once per drag.
		listener.setOffset(colselected,offset[colselected]);
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited (MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
		int x = e.getX();
		if (dragging) return;
		for (int i=0;i<columns;i++) {
			// The first edge past x marks the column: with edges 100 and 200, x=150 selects column
			// 1, and a click beyond the last edge reports nothing.
			if (offset[i]>x) {
				listener.columnSelected(i);
				return;
			}
		}
	}
}
