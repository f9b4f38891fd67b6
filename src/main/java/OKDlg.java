import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  //=======================================================================================
  //  class: OKDlg
  //=======================================================================================
class OKDlg extends Dialog implements ActionListener {
	static final String TITLE="Confirm";

	/**
	 * Owner of this modal dialog.
	 */
	Wicks          sdmp;  // parent frame

	Label          ldi1;
	Label          ldi2;

	public static final long serialVersionUID = 2L;
	
	/**
	 * Modal dialog that shows two lines of text and has no buttons. This class closes it only
	 * through dismiss.
	 */
	public OKDlg(Wicks sd) {
		super(sd,TITLE,true);  // call super with this dialog object belonging to the parent frame and modal set true
		
	 	sdmp   = sd;
		
	  // set the fonts etc of this popup dialog
		this.setFont(new Font("SansSerif", Font.BOLD, 12));
		this.setBackground(Color.lightGray);
					
	  // layout style
		GridBagLayout      lo = new GridBagLayout();
		GridBagConstraints co = new GridBagConstraints();
		this.setLayout(lo);
		
	  // set contstraints
		co.insets    = new Insets(10, 2, 10, 2);
		co.anchor    = GridBagConstraints.CENTER;
		co.fill      = GridBagConstraints.HORIZONTAL;
		co.gridheight= 1;
		
	  // top info - 1
		co.gridx     = 1;
		co.gridy     = 1;
		co.gridwidth = 1;
		// The spaces give the label an initial width, because a Label's preferred size comes from
		// its text.
		ldi1=new Label("                                                     ");
		lo.setConstraints(ldi1, co);  // saves constraints
		this.add(ldi1);               // adds this to the dialog box itself
		
	  // top info - 2
		co.gridx     = 1;
		co.gridy     = 2;
		co.gridwidth = 1;
		ldi2=new Label("                                                     ");
		lo.setConstraints(ldi2, co);  
		this.add(ldi2);               
		
		
		// Fixed size and position, set after the components are added.
		this.setSize(500,150);
		this.setLocation(150,150);
	}

	public void setInfo(String t, String ln1, String ln2) {
		 this.setTitle(t);
		 ldi1.setText(ln1);
		 ldi2.setText(ln2);
	}
	
	public void dismiss() {
		this.dispose();
	}
	
	/**
	 * Nothing in this dialog registers this listener, so no events arrive here.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
