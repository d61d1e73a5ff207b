import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

/**
 * Reads space-separated numbers ending in 'n' from a serial port into datarr rows, and a thread
 * periodically pushes plot settings.
 */
public class serial implements Runnable, SerialPortEventListener{
    
  static CommPortIdentifier portId;
  static Enumeration portList;
  plotdata splot;
  int ymax=200, ymin=0, refresh=1000, adddata=10;
  String com;
  InputStream inputStream;
  SerialPort serialPort;
  Thread readThread;
  DataArray datarr;
  double[] arr2=new double[]{1};
  String sbuff="";
  int baud, cnum=2, stopflag=1;
  plotdata plot=new plotdata();
  int gc=0, srow=0, trow=0, trow2=0, srow2=0, disp=0, dispold=0;
  int ymin2=0, ymax2=200;
  boolean secaxis=false;
  boolean led;
  double[][] reset;  String[] sstring;

  /*added for sending back to comport*/
  String sendstring;
  int senddone;
  OutputStream outputStream;
  
  public serial() { datarr=new DataArray(1,1); plot.setplot(0,ymin,refresh,ymax,1,2,led,0,1,ymin2,ymax2,secaxis); };
  boolean cominit=false;
  int chanplot,channum;
  double[][] r11={{0},{0}};
  int rows=1;
  
  /*added for sending back to comport*/
  public void send(String s){
	sendstring=s;
	try {
	  //sends string to comport
	  outputStream.write(sendstring.getBytes());
	  System.out.println("sending: "+s);}
	catch (IOException e) { System.out.println("error sending");};
  }
  
 public String[] getSerialPorts() {
	int numports=0;
	// Starts with room for 20 serial port names and doubles when full.
	String[] temp=new String[20];
	
	portList = CommPortIdentifier.getPortIdentifiers();
	while (portList.hasMoreElements()) {
	  portId = (CommPortIdentifier) portList.nextElement();
		if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL){
		  if (numports==temp.length) temp=java.util.Arrays.copyOf(temp,numports*2);
		  temp[numports]=portId.getName();
		  numports++;
		}
	} 
	//now, truncate to an array length of just the real variables 
	String[] names=new String[numports];
	for (int i=0;i<numports;i++){
	  names[i]=temp[i];
	}
	return names;
 }
  
  /********************************************************************/
  public void serialrun(String cp, int bd, int cm, int ref, int add, int ymn, int ymx, int cplotnum, boolean ld, int ymn2, int ym2, boolean saxis) {
	led=ld;  channum=cplotnum;  ymax2=ym2;  ymin2=ymn2;  secaxis=saxis;
	reset=new double[1][channum];
	for (int i=0;i<channum;i++)
	  reset[0][i]=0;
	readThread = new Thread(this);
	baud=bd;
	com=cp;
	refresh=ref;
	adddata=add;
	ymin=ymn; 	ymax=ymx;
	cominit=true;
	cnum=cm;
	datarr.r=0; datarr.c=0; srow=0; trow=0; trow2=0; srow2=0; sstring=null; gc=0; disp=0; dispold=0;
	// Room for 60000 rows of cm+2 values. Once full, later values are dropped and r stays at
	// 60000.
	datarr.data=new double[60000][cm+2];   datarr.r=0; datarr.c=0;
	portList = CommPortIdentifier.getPortIdentifiers();
	while (portList.hasMoreElements()) {
	  portId = (CommPortIdentifier) portList.nextElement();
	  if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
		System.out.println("detecting comport ");
		if (portId.getName().equals(com)) {
		  System.out.println("Detected "+com);
		  //Following line will wait if serial is in use by another application
		  try {
			// Waits up to 2000 ms for the port. A port still in use is left alone and nothing is recorded.
			serialPort = (SerialPort) portId.open("SimpleReadApp", 2000); } catch (PortInUseException e) {System.out.println("port in use"); return;};
		  try {
			inputStream = serialPort.getInputStream();
			System.out.println("input enabled");} catch (IOException e) {System.out.println("Can't get inputStream");};
		  /*added for sending back to com port*/
		  try {
			outputStream=serialPort.getOutputStream();
			System.out.println("output enabled");} catch (IOException e) {System.out.println("Can't get outputStream");};
		  boolean er=false;
		  try { serialPort.addEventListener(this);} catch (TooManyListenersException e) {
			System.out.println("Too Many Listeners"); er=true; };
		  // A port keeps one listener, so an existing one is removed and adding is tried again.
		  if (er) {
			serialPort.removeEventListener();
			System.out.println("listener removed");
			try { serialPort.addEventListener(this);} catch (TooManyListenersException e) {
			  System.out.println("Still Too Many Listeners");er=true;};
		  }
		  serialPort.notifyOnDataAvailable(true);
		  try { serialPort.setSerialPortParams(baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE); cominit = true;
			}
		  catch (UnsupportedCommOperationException e){
			System.out.println("Couldn't set Serial Port Parameters");};cominit = true;
		  // stopflag 0 keeps run polling, and start=1 forces a full paint on the next update.
		  stopflag=0; plot.start=1; readThread.setPriority(2);readThread.start();
		}//if
	  }//if
	}//while
  }//serialrun

  public synchronized void stopport(){ 
	try { inputStream.close(); } catch (IOException e) {};
	/*added for sending back to com port*/
	try { outputStream.close();} catch (IOException e) {};
	serialPort.close(); serialPort.removeEventListener();System.out.println("closed");
	System.out.println("stopstate:"+stopflag);
  }

  /********************************************************************/
  public void run(){
	boolean running=true;
	while (running) {
	  try {
		// Setting stopflag to 1 closes the port once, and 3 then stops further polling and ends
		// this thread. Record starts a new one.
		if (stopflag==1) { stopflag=3; stopport(); running=false;}
		if (stopflag!=3) {getdisp();}//end if!=3
		// With adddata 10 this sleeps 1810 ms. Above 105 the time goes negative, which
		// Thread.sleep rejects with IllegalArgumentException.
		Thread.sleep(2000-adddata*19);
	  } catch (InterruptedException e) {};
	}//while
  }

  /********************************************************************/
  public void serialEvent(SerialPortEvent event) {
	switch (event.getEventType()) {
	case SerialPortEvent.BI:case SerialPortEvent.OE: case SerialPortEvent.FE: case SerialPortEvent.PE: case SerialPortEvent.CD: case SerialPortEvent.CTS:
	case SerialPortEvent.DSR: case SerialPortEvent.RI: case SerialPortEvent.OUTPUT_BUFFER_EMPTY: break;
	case SerialPortEvent.DATA_AVAILABLE:
	  byte[] readBuffer = new byte[200];
	  int numBytes=0;
	  try {
		// sbuff survives between events, so a number split across reads is joined.
		while (inputStream.available() > 0) {
		  numBytes = inputStream.read(readBuffer);
		  for (int i=0; i<numBytes;i++){
			//a space ends a value within the current row
			if (readBuffer[i]==' '){
			  try {
				// An empty sbuff, as from two spaces, throws NumberFormatException, so nothing is
				// stored and c does not advance.
				Double Dhold=new Double(sbuff);
				datarr.data[datarr.r][datarr.c]=Dhold.doubleValue();
				sbuff="";
				datarr.c++;
			  }	catch (ArrayIndexOutOfBoundsException aiobe2){
				// Past the last column c steps back, so extra values overwrite the last column.
				System.out.println("aiobe:2"+datarr.c);  if (datarr.c>=1)  datarr.c--;  sbuff="";
			  } catch (NumberFormatException e) {};
			}//endif ' '
			// Bytes from '-' to '9' are '-', '.', '/' and the digits. Any other byte is ignored.
			if ((readBuffer[i]>='-')&&(readBuffer[i]<='9')){
			  sbuff+=(char)readBuffer[i];
			}//endifrb
			//an 'n' ends the last value and the row
			if (readBuffer[i]=='n'){
			  try {
				Double Dhold=new Double(sbuff);
				sbuff="";				
				datarr.data[datarr.r][datarr.c]=Dhold.doubleValue();
			  } catch (ArrayIndexOutOfBoundsException aiobe){
				System.out.println("r and c:"+datarr.r+" "+datarr.c);   datarr.r--; datarr.c=0; 
			  } catch (NumberFormatException e) { System.out.println("error in n"); sbuff="";  };
			  // The row ends even when its last value failed to parse. gc cycles from 1 to
			  // adddata.
			  datarr.r++; disp++; datarr.c=0; if (gc>=adddata)  gc=0; gc++; 
			}//if 'n'
		  }//for i
		}//while available
	  } //try
	  catch (IOException e) {}; 
	  break;    }//switch
  }//public void
  
  /********************************************************************/
  public synchronized void getdisp() {
	int dispset=disp;
	// disp counts rows since the last wrap. Passing refresh resets it, and dispold counts the
	// wraps that are sent on as rows.
	if (disp>refresh){disp=0; dispold++;}
	if ((datarr.r!=0)&&(disp!=0)){
	  double[][] temp=new double[dispset+1][channum];
	  for (int i=0;i<dispset;i++){
		for (int j=0;j<channum;j++){
		}
	  }
	}else{
	  double[][] temp=reset;
	}//else
	rows=dispold;
	plot.setplot(0,ymin,refresh,ymax,1,channum, led,rows,cnum,ymin2,ymax2,secaxis);
  }
  
}//public class
