/*
 * Builds a Swing window that plots data from a serial object and lets the user record, stop and
 * save, send text, and edit settings. The constructor loads settings and LED names through Fwrite
 * and copies them into fields, text fields and the plot. It then lays out the frame.
 * actionPerformed handles every button. Record passes the current fields to serialrun, and Stop
 * raises the stop flag and saves the shared DataArray grid to out.dat. Edit Properties builds a
 * dialog whose Set Properties button parses the text fields, saves them and pushes them to the
 * plot.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Sgui implements  ActionListener, Runnable {

	JFrame GraphFrame;
	JTextField Send=new JTextField(10);
	JButton SetProperties = new JButton("Set Properties");
	JTextField Message=new JTextField(10);
	JPanel Bd,Sd,Cl,Me;
	JCheckBox ledcheck=new JCheckBox();
	JCheckBox secondaxischeck=new JCheckBox();

	JLabel Ba=new JLabel("Baud:");
	JLabel Se=new JLabel("Send:");
	JLabel Ch=new JLabel("Channels:");
	JLabel Mess=new JLabel("Message:");

	JPanel parampanel;
	JPanel buttonPanel;
	JPanel framePanel;

	DataArray datarr;
	/**
	 * Null until the first Edit Properties press, then replaced by a new dialog on each press.
	 */
	JDialog dialogglob=null;
	JButton Record;
	JButton Stop;
	JButton Senddata;
	JButton Properties;

	
	/**
	 * Defaults used when properties.txt cannot be read; otherwise the constructor overwrites them.
	 */
	int chan=5;
	int baud=19200;
	String com="COM1";
	double[] parry={1,2,3,4};

	int vtest=0;
	Thread dthread=null;
	Thread sthread=null;

	/**
	 * Its plot field is the panel shown in the window and receives every display setting from this
	 * class.
	 */
	serial s= new serial();
	int adddata=101,refresh=1001, ymax=102, ymin=1;
	
	int ymax2=100, ymin2=0;
	
	int lednum=0;	
	int plotnum=1;
	
	JTextField tcom= new JTextField(com,10);
	JTextField tbaud=  new JTextField(""+baud,10);
	JTextField tymax2=  new JTextField(""+ymax2,10);
	JTextField tymin2=  new JTextField(""+ymin2,10);
	
	JTextField trefresh= new JTextField(""+refresh,10);
	JTextField tadddata= new JTextField(""+adddata,10);
	JTextField tchannel= new JTextField(""+chan,10);
	JTextField tymax= new JTextField(""+ymax,10);
	JTextField tymin= new JTextField(""+ymin,10);
	JTextField ttrace= new JTextField(""+plotnum,10);

	JLabel lcom= new JLabel("Com Port:");
	JLabel lled= new JLabel("Leds on?");
	JLabel lsecaxis= new JLabel("2nd axis?");
	JLabel lymax2= new JLabel("Y-Max2");
	JLabel lymin2= new JLabel("Y-Min2");
	
	JLabel ltrace= new JLabel("# of traces");
	JLabel lymax= new JLabel("Y-Max:");
	JLabel lymin= new JLabel("Y-Min:");
	JLabel lbaud= new JLabel("Baud:");
	JLabel lrefresh= new JLabel("Reset:");
	JLabel ladddata= new JLabel("Disp. Speed (%):");
	JLabel lchannel= new JLabel("Channels:");

	/**
	 * Both start false, which holds when the settings file cannot be read.
	 */
	boolean led;
	boolean secaxis;
	
	String[] ports;
	JComboBox portlist;

	//hold in properties.txt
	
	public Sgui() {
		GraphFrame = new JFrame("Serial Port Plot");
		GraphFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		GraphFrame.setSize(new Dimension(640, 480));

		Fwrite rp=new Fwrite();
		String[] prop=rp.readproperties();
		Integer buff;
		// A failed read puts the literal "problem" in slot 0. This identity comparison matches it
		// because Java interns string literals.
		if(prop[0]!="problem"){
			com=prop[0];
			buff=new Integer(prop[1]);
			
			baud=buff.intValue();
			buff=new Integer(prop[2]);
			chan=buff.intValue();
			
			buff=new Integer(prop[3]);
			adddata=buff.intValue();
			buff=new Integer(prop[4]);
			refresh=buff.intValue();
			
			buff=new Integer(prop[5]);
			ymax=buff.intValue();
			buff=new Integer(prop[6]);
			ymin=buff.intValue();
			
			buff=new Integer(prop[7]);
			plotnum=buff.intValue();
			Boolean buffbool= new Boolean(prop[8]);
			
			
			led=buffbool.booleanValue();
			buff=new Integer(prop[9]);
			ymax2=buff.intValue();
			buff=new Integer(prop[10]);
			ymin2=buff.intValue();
			
			buffbool= new Boolean(prop[11]);
			secaxis=buffbool.booleanValue();
			
			System.out.println("led from file="+prop[8]);
			// The field initializers already built these text fields with the defaults, so they
			// are rebuilt here to show the loaded values.
			tcom=  new JTextField(com,10); 
			tbaud=  new JTextField(""+baud,10);
			trefresh=  new JTextField(""+refresh,10); 
			tadddata=  new JTextField(""+adddata,10);
			tchannel= new JTextField(""+chan,10);
			tymax= new JTextField(""+ymax,10);
			tymin= new JTextField(""+ymin,10);
			ttrace= new JTextField(""+plotnum,10);	
			
			tymax2=  new JTextField(""+ymax2,10);
			tymin2=  new JTextField(""+ymin2,10);
		}
			// LED names are read whether or not the settings loaded.
			String[] lednames=rp.readleds();
		
			ledcheck.setSelected(led);
			secondaxischeck.setSelected(secaxis);

			s.plot.ledstr=lednames;		
			s.plot.ymax=ymax;
			s.plot.ymax2=ymax2;
			s.plot.ymin=ymin;
			s.plot.ymin2=ymin2;
			s.plot.secaxis=secaxis;

			s.plot.led=led;

		// If the saved port is not in the list, setSelectedItem on this uneditable combo box
		// leaves the selection unchanged.
		ports=s.getSerialPorts();
		portlist = new JComboBox(ports);
		portlist.setSelectedItem(com);

		GraphFrame.setIconImage(new ImageIcon("sericon.gif").getImage());
		buttonPanel=new JPanel();
		framePanel = new JPanel(new BorderLayout());
		// Three rows, filled in add order: the send row, the message row, then the Edit Properties
		// button.
		parampanel= new JPanel(new GridLayout(3,1));

		Bd=new JPanel();
		Sd=new JPanel();
		Me=new JPanel();

		Sd.add(Se);

		Senddata=new JButton("Send");
		Properties=new JButton("Edit Properties");
		
		Properties.addActionListener(this);
		Senddata.addActionListener(this);
		SetProperties.addActionListener(this);

		Sd.add(Send);
		Sd.add(Senddata);
		Bd.add(Properties);
		
		Me.add(Mess);
		Me.add(Message);

		parampanel.add(Sd);
		parampanel.add(Me);
		parampanel.add(Bd);
		addWidgets();
		GraphFrame.getContentPane().add(framePanel, BorderLayout.CENTER);
		GraphFrame.setVisible(true);

	}

	/**
	 * Pauses the calling thread for one second and ignores interruption.
	 */
	public void run() {

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}

		}

	
	/**
	 * Must run after buttonPanel, framePanel and parampanel exist. It puts the plot in the center,
	 * Record and Stop at the bottom, and the parameter column on the right.
	 */
	private void addWidgets() {

		Stop=new JButton("Stop");
		Record=new JButton("Record");

		Record.addActionListener(this);
		Stop.addActionListener(this);

		buttonPanel.add(Record);
		buttonPanel.add(Stop);
		framePanel.add(s.plot, BorderLayout.CENTER);
		framePanel.add(buttonPanel, BorderLayout.SOUTH);
		framePanel.add(parampanel, BorderLayout.EAST);
		
		
	}

	/**
	 * Copies the first DataArray.r values of s.arr2, for example r=3 gives arr2[0..2]. When r is 0
	 * it returns the placeholder {1,2,3,4,5}. arr2 must hold at least r values.
	 */
	public double[]getdisp(serial s){
		double[] temp ={1,2,3,4,5};
		if(datarr.r!=0){
			temp= new double[datarr.r];

			for(int i=0;i<datarr.r;i++){
				temp[i]=s.arr2[i];
			}

		}
		return temp;
	}

	/**
	 * Each button is checked by its own if, so exactly one branch matches a given source.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		if (source == Record) {

			try{
				Message.setText("Recording");
				System.out.println("channel:"+chan);
			}catch(NumberFormatException te){
				Message.setText("missing parameters");
			}
			// Uses the settings last loaded or applied, not unsaved edits in an open dialog.
			s.serialrun(com,baud,chan,refresh,adddata,ymin,ymax,plotnum,led,ymin2,ymax2,secaxis);


		}
		if (source == Stop) {
			
			
			// The stop flag is raised before saving so the serial side can stop while the grid is
			// written.
			s.stopflag=1;
			Fwrite wr=new Fwrite();
			Message.setText("Writing Data");
			// data and r are static, so this writes whatever grid the last DataArray constructor
			// made, using chan as the column count.
			wr.write(datarr.data, datarr.r, chan, "out.dat");
			Message.setText("Data Written");
		}
		if (source == Senddata) {
			s.send(Send.getText());
			Message.setText("Data Sent");		
		}
		if(source == SetProperties){

			// Acquisition is stopped before the settings change.
			s.stopflag=1;
			
			String tempstring1;
			Integer tInteger = new Integer (0);
			// Fields are parsed in order, and the first text that is not an integer jumps to the
			// empty catch. Earlier fields keep their new values, the dialog stays open and nothing
			// is saved.
			try{
				tempstring1=tbaud.getText();
				tInteger = new Integer (tempstring1);
				baud=tInteger.intValue();
				
				led=ledcheck.isSelected();
				secaxis=secondaxischeck.isSelected();
				s.plot.led=led;
				
				tempstring1=tchannel.getText();
				tInteger = new Integer (tempstring1);
				chan=tInteger.intValue();

				tempstring1=trefresh.getText();
				tInteger = new Integer (tempstring1);
				refresh=tInteger.intValue();

				tempstring1=tadddata.getText();
				tInteger = new Integer (tempstring1);
				adddata=tInteger.intValue();
				
				tempstring1=tymax.getText();
				tInteger = new Integer (tempstring1);
				ymax=tInteger.intValue();

				tempstring1=tymin.getText();
				tInteger = new Integer (tempstring1);
				ymin=tInteger.intValue();
				
				
				tempstring1=tymin2.getText();
				tInteger = new Integer (tempstring1);
				ymin2=tInteger.intValue();

				tempstring1=tymax2.getText();
				tInteger = new Integer (tempstring1);
				ymax2=tInteger.intValue();
				
				tempstring1=ttrace.getText();
				tInteger = new Integer (tempstring1);
				plotnum=tInteger.intValue();

				com=(String) portlist.getSelectedItem();
				
				// SetProperties is only placed inside this dialog, so dialogglob is always set when it
				// fires.
				dialogglob.dispose();
				//writes the values to file 
				Fwrite wp=new Fwrite();
				// The file is written only after every field parsed, so a later start loads the
				// same values.
				wp.writeprop(com, baud, chan, adddata, refresh, ymax, ymin, plotnum,led,ymax2,ymin2,secaxis);
				
				System.out.println("Properties set"+tInteger.intValue());
			}catch(NumberFormatException exc){
				}


				// Runs even after a parse failure, so the plot can get a mix of new and old
				// limits. The repaint shows them at once.
				s.plot.ymax=ymax;
				s.plot.ymax2=ymax2;
				s.plot.ymin=ymin;
				s.plot.ymin2=ymin2;
				s.plot.secaxis=secaxis;				
				s.plot.led=led;
				s.plot.start=1;
				s.plot.repaint();

		}

		// The dialog is rebuilt on each press. Shared fields like ttrace, portlist, ledcheck and
		// SetProperties are moved into the new panels, because a Swing component has only one parent.
		if(source == Properties){

			System.out.println("led="+led);
			ledcheck.setSelected(led);
			// A fresh dialog is made on each press, and the reference to the previous one is
			// dropped.
			dialogglob = new JDialog(GraphFrame,  "Edit Parameters");
			JPanel ParamPanel= new JPanel();
			// After hold7 moves out, 12 panels remain. With 7 rows, GridLayout computes (12+6)/7 =
			// 2 columns, so they fill six rows of two.
			ParamPanel.setLayout(new GridLayout(7,2));

			JPanel hold00,hold0,hold1, hold2,hold3,hold4,hold5,hold6,hold7, holdplotnum, holdymax2, holdymin2,holdsecaxis;
			holdplotnum=new JPanel();
			holdymax2=new JPanel();
			holdymin2=new JPanel();
			holdsecaxis=new JPanel();
			// These panels keep JPanel's default FlowLayout, which ignores BorderLayout
			// constraints. The label and field are laid out left to right in add order.
			holdplotnum.add(ltrace,BorderLayout.EAST);
			holdplotnum.add(ttrace,BorderLayout.WEST);

			hold0=new JPanel();
			hold0.add(lcom,BorderLayout.EAST);
			hold0.add(portlist,BorderLayout.WEST);
			
			hold00=new JPanel();
			hold00.add(lled,BorderLayout.EAST);
			hold00.add(ledcheck,BorderLayout.WEST);
			

			hold1=new JPanel();
			hold1.add(lbaud,BorderLayout.EAST);
			hold1.add(tbaud,BorderLayout.WEST);

			hold2=new JPanel();
			hold2.add(lchannel,BorderLayout.EAST);
			hold2.add(tchannel,BorderLayout.WEST);

			hold3=new JPanel();
			hold3.add(lrefresh,BorderLayout.EAST);
			hold3.add(trefresh,BorderLayout.WEST);

			hold4=new JPanel();
			hold4.add(ladddata,BorderLayout.EAST);
			hold4.add(tadddata,BorderLayout.WEST);

			hold5=new JPanel();
			hold5.add(lymax,BorderLayout.EAST);
			hold5.add(tymax,BorderLayout.WEST);

			hold6=new JPanel();
			hold6.add(lymin,BorderLayout.EAST);
			hold6.add(tymin,BorderLayout.WEST);
			
			holdymax2.add(lymax2,BorderLayout.EAST);
			holdymax2.add(tymax2,BorderLayout.WEST);

			holdymin2.add(lymin2,BorderLayout.EAST);
			holdymin2.add(tymin2,BorderLayout.WEST);

			holdsecaxis.add(lsecaxis,BorderLayout.EAST);
			holdsecaxis.add(secondaxischeck,BorderLayout.WEST);
			
			hold7=new JPanel();
			hold7.add(SetProperties);

			ParamPanel.add(hold1);
			ParamPanel.add(hold2);
			ParamPanel.add(hold3);
			ParamPanel.add(hold4);
			ParamPanel.add(hold5);
			ParamPanel.add(hold6);
			ParamPanel.add(holdymax2);
			ParamPanel.add(holdymin2);
			ParamPanel.add(hold7);
			ParamPanel.add(hold0);
			ParamPanel.add(holdplotnum);
			ParamPanel.add(hold00);
			ParamPanel.add(holdsecaxis);
	
			JPanel eparamters = new JPanel();
			eparamters.setLayout(new BorderLayout());
			eparamters.add(ParamPanel, BorderLayout.CENTER);
			eparamters.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));

			//Create and set up the content pane.
			JPanel contentPane = new JPanel(new BorderLayout());
			contentPane.add(ParamPanel, BorderLayout.CENTER);
			// Adding hold7 here takes it out of ParamPanel, so SetProperties ends up at the bottom edge.
			contentPane.add(hold7, BorderLayout.SOUTH);
			contentPane.setOpaque(true);
			dialogglob.setContentPane(contentPane);

			// Fixed size of 500x300 pixels; the dialog is not packed.
			dialogglob.setSize(new Dimension(500, 300));

			//Show it.
			dialogglob.setLocationRelativeTo(GraphFrame);
			dialogglob.setVisible(true);
		}

	}

	/**
	 * main runs this on the event dispatch thread. The decoration setting must come before the
	 * Sgui constructor makes its JFrame, since it affects only frames created afterward.
	 */
	private static void createAndShowGUI() {
		//Make sure we have nice window decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);
		//Create and set up the window.
		new Sgui();
	}

	/**
	 * Asks for the Windows look and feel by class name. If it cannot be loaded, the empty catch
	 * keeps the default. The window is then built on the event dispatch thread.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
		}catch ( Exception e ) {	}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();

			}
		});
	}
}
