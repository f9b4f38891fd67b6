import java.awt.Button;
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
  //  class: YesNoDlg
  //=======================================================================================
class YesNoDlg extends Dialog implements ActionListener {
	static final String YES="YES";
	static final String NO="NO";
	static final String TITLE="Confirm";
	Button              yb;                 // yes button
	Button              nb;                 // no button
	Wicks             sdmp;                 // parent frame
	
	Label             ldi1;
	Label             ldi2;
	Label             ldi3;

	public static final long serialVersionUID = 2L;
	
	/**
	 * Modal dialog with three text lines and YES/NO buttons. The answer goes to the owner through
	 * YNOK.
	 */
	public YesNoDlg(Wicks sd) {
		super(sd,TITLE,true);  // call super with this dialog object belonging to the parent frame and modal set true
		
	 	sdmp = sd;
		
	  // set the fonts etc of this popup dialog
		this.setFont(new Font("SansSerif", Font.BOLD, 12));
		this.setBackground(Color.lightGray);
					
	  // buttons
		yb = new Button(YES);
		nb = new Button(NO);
		
	  // layout style
		GridBagLayout      lo = new GridBagLayout();
		GridBagConstraints co = new GridBagConstraints();
		this.setLayout(lo);
		
	  // set contstraints
		co.insets = new Insets(10, 2, 10, 2);
		co.anchor = GridBagConstraints.CENTER;
		co.fill   = GridBagConstraints.HORIZONTAL;
		co.gridheight=1;
		// Text rows span both grid columns, so they sit above both buttons.
		co.gridwidth =2;
		co.fill   = GridBagConstraints.HORIZONTAL;
		
	  // top info - 1
		co.gridx = 1;
		co.gridy = 1;
		// The spaces set the label's initial width for the layout.
		ldi1=new Label("                                         ");
		lo.setConstraints(ldi1, co);  // saves constraints
		this.add(ldi1);               // adds this to the dialog box itself
		
	  // top info - 2
		co.gridx = 1;
		co.gridy = 2;
		ldi2=new Label("");
		lo.setConstraints(ldi2, co);  
		this.add(ldi2);               
		
	  // top info - 3
		co.gridx = 1;
		co.gridy = 3;
		ldi3=new Label("                                               ");
		lo.setConstraints(ldi3, co);  
		this.add(ldi3);               
		
	  // yes and no buttons
		co.gridwidth =1;
		// Buttons keep their natural width instead of stretching. Grid row 4 is empty, and
		// GridBagLayout gives it zero height.
		co.gridx=1; co.gridy=5; co.fill = GridBagConstraints.NONE;
		lo.setConstraints(yb, co);
		this.add(yb);
		yb.addActionListener(this);
		
		co.gridx=2; co.gridy=5;
		lo.setConstraints(nb, co);
		this.add(nb);
		nb.addActionListener(this);
		
		
		this.setSize(500,200);
		this.setLocation(150,150);
	}

	public void setInfo(String t, String ln1, String ln2, String ln3) {
		 this.setTitle(t);
		 ldi1.setText(ln1);
		 ldi2.setText(ln2);
		 ldi3.setText(ln3);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object c = e.getSource();
		
		
	  // buttons
		if (c == yb) {
			// The owner is told the answer before dispose ends the modal wait.
			sdmp.YNOK(true);
			this.dispose();
			return;
		}
		if (c == nb) {
			sdmp.YNOK(false);
			this.dispose();
			return;
		}
	}
}
