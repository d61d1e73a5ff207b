import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.text.NumberFormat;

/**
 * Canvas that draws up to four channels of datarr rows as connected line segments, with an
 * optional second y axis and an 8-LED binary readout of one column. The x axis is split into
 * segments of xmax rows, and drawing restarts when a new segment begins.
 */
public class plotdata extends Canvas {
  int start=1, ledold=255;
  Image offscreenImage;
  Graphics g;
  double ymin, ymax, xmin=0, xmax=5, devy, devx;
  int pixx, pixy, channm, usew, useh, top, bot, left, right, plotset=0;
  double hstep=.05;
  int rows, lednum=8;
  boolean led=false;
  int cols;
  DataArray datarr;
  int ymax2=13000, ymin2=0;
  boolean secaxis=true;
  Color darkred=new Color(153,0,0);
  int lastrow =0, currentrow;
  String[] ledstr=new String[8];
  String betrow="betrow";

  public synchronized void setplot(double Xmin, double Ymin, double Xmax, double Ymax, double hs, int channum, boolean ld, int rownum, int colnum, int ymn2, int ym2,  boolean saxis){
	currentrow=datarr.r;
	// Segment index is the row divided by xmax, so with xmax 1000 row 2500 falls in segment 2.
	int lastseg=(int)(lastrow/xmax);
	int curseg=(int)(currentrow/xmax);
	ymax2=ym2;   ymin2=ymn2;
	secaxis=saxis;
	if (curseg!=lastseg)
	  curseg=lastseg;

	led=ld;
	rows=rownum; channm=channum; cols=colnum;

	plotset=1;  xmin=Xmin;  ymin=Ymin;  xmax=Xmax;  ymax=Ymax; repaint(); hstep=hs; };



  /**
   * Each paint builds a new offscreen image of the whole window and copies it to the screen. It
   * then records lastrow so update can draw only rows added since.
   */
  public void paint (Graphics dest) {
	currentrow=datarr.r;
	int lastseg=(int)(lastrow/xmax);
	int curseg=(int)(currentrow/xmax);
	  if (curseg!=lastseg)
		lastseg=curseg;
	usew=getSize().width; useh=getSize().height;
	offscreenImage=createImage(usew,useh);
	g=offscreenImage.getGraphics();

	Graphics2D g2=(Graphics2D)g;

	g.setColor(Color.BLACK);

	NumberFormat nf=NumberFormat.getInstance();
	nf.setMaximumFractionDigits(2);
	
	String mystring="hello";

	//We want to break the axis into divisions, and we don't want the max or min exactly at the plot limits
	devx=(int)(xmax-xmin)/10;
	devy=(int)(ymax-ymin)/10;

	//get a font render context - this will enable you to measure the width of a string.  Useful for making a big string fit into the window space
	FontRenderContext frc=g2.getFontRenderContext();
	Font labelFont=new Font("TimesRoman",Font.BOLD,10);
	double strWidth=labelFont.getStringBounds(mystring,frc).getWidth();


	int ledh=(int)(.1*useh);   int ledw=50;
	top=(int)(.2*useh); bot=(int)(.9*useh); left=(int)(.15*usew); right=(int)(.9*usew);

	//Pixels per unit on the y axis
	//You should protect against 0 or negative values
	devy=(bot-top)/(Math.abs(ymax-ymin));
	//Fill the background of the plot
	g.setColor(Color.lightGray);
	g.fillRect(0,0,usew,useh);
	//Fill the inside area of the window with a different color
	g.setColor(Color.white);
	g.fillRect(left,top,right-left,bot-top);

	g.drawLine(110,100,110,100);

	g.setColor(Color.black);
	//draw the vertical bar
	g.drawLine(left,top,left,bot);
	//draw the second axis
	g.drawLine(right,top,right,bot);

	//Draw the bottom axis
	g.drawLine(left,bot,right,bot);
	int i, j;
	g.setFont(new Font("TimesRoman",Font.BOLD,14));

	for (i=0;i<=10;i++){
	  //divide the axis into tens and mark them  This is the VERTICAL BAR
	  //For this one I want to divide the data window height into tenths
	  //For clarity, I'll break it into two steps
	  double tick= 0.7*useh/10.0*i+0.2*useh;
	  //This draws a tick
	  g.drawLine(left, (int)tick ,left+5, (int)tick);
	  //This draws the opposite tick if the second axis is activated
	  if (secaxis)
		g.drawLine(right,(int)tick,right-5,(int)  tick);
	  //Label the tick, and the secondary axis tick if it is activated
	  strWidth=labelFont.getStringBounds(""+nf.format(ymax-(ymax-ymin)/10.0*i),frc).getWidth();
	  g.drawString(""+nf.format(ymax-(ymax-ymin)/10.0*i),left-10-(int)strWidth,(int)tick+3);
	  if (secaxis)
		g.drawString(""+nf.format(ymax2-(ymax2-ymin2)/10*i),right+10,(int)tick+3);
	  //This is the horizontal bar.
	  //here, we'll be attaching the ticks to the horizontal bar
	  tick=1*usew*.75/10.0*i+.15*usew;
	  g.drawLine((int)tick, bot,(int)tick,bot-5);
	  strWidth=labelFont.getStringBounds(""+nf.format(((xmax-xmin)/10.0*i)),frc).getWidth();
	  g.drawString(""+nf.format(((xmax-xmin)/10.0*i)),(int)tick-(int)strWidth/2,bot+15);
	}

	// Only the first four channels are drawn, one fixed colour each.
	int limit=0;
	if (channm>4)
	  limit=4;
	else
	  limit=channm;
	int endrow=currentrow;
		for (i=(int)(curseg*xmax); i<endrow;i++){
		for (j=0; j<limit;j++){
		  switch (j) {
		  case 0: g.setColor(Color.blue); break;
		  case 1: g.setColor(Color.red); break;
		  case 2: g.setColor(Color.green); break;
		  case 3: g.setColor(Color.orange); break;
		  }
		  // Baseline pixel, so a value v lands at bot-(v-ymin)*devy. The secondary axis uses its
		  // own scale but this same baseline.
		  int temp1=(int)(ymin*devy+bot);
		  //Evil hack
		  if (i>2){
			if ((currentrow>1)){
			  if (secaxis && j==1)
				//This code should display the second channel as being on the secondary axis
				g.drawLine((int)((i-lastseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
						   (int)(-1*(datarr.data[i-1][j])*(bot-top)/Math.abs(ymax2-ymin2)+temp1),
						   (int)((i+1-curseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
						   (int)(-1*(datarr.data[i][j])*(bot-top)/Math.abs(ymax2-ymin2)+temp1));
			  else
				g.drawLine((int)((i-lastseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
						   (int)(-1*(datarr.data[i-1][j])*(bot-top)/Math.abs(ymax-ymin)+temp1),
						   (int)((i+1-curseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
						   (int)(-1*(datarr.data[i][j])*(bot-top)/Math.abs(ymax-ymin)+temp1));
			}
		  }
		}
	}


	//Now, if there is a LED display, I need to handle that
	if (led){
	  int[] leds=new int[lednum];
	  //first need to check to see if both channnel number and binary display exist
	  if (rows>=0){

		for (j=0;j<lednum;j++){
		  // leds[7-j] holds bit j, so the leftmost LED shows the highest bit.
		  i=7-j;
		  leds[i]=128; //max decimal number to display an 8 bit binary word
		  leds[i]=1<<j;
		  //From the row and col passed, find the value
		  if ((datarr.r<1)||(cols<1)){

		  }else{
			// The value is cast to int before masking, so 5.7 lights bits 0 and 2.
			leds[i]=(int)(datarr.data[datarr.r-1][cols-1])&leds[i];
		  }
		} //This should get 8 different numbers for 8 different leds
		labelFont=new Font("TimesRoman",Font.BOLD,8);

		for (i=0;i<lednum;i++){
		  strWidth=labelFont.getStringBounds(ledstr[i],frc).getWidth();
		  g.setColor(Color.darkGray);
		  // LEDs sit in eighths of the width, each offset by a sixteenth.
		  g.fillOval(i*usew/8+usew/16,ledh-ledh/2,(int)(ledh*.75),(int)(ledh*.75));
		  g.drawString(ledstr[i],i*usew/8+usew/16-(int)strWidth+(int)(.375*ledh),(int)(.4*ledh));

		  if (leds[i]>=1)
			g.setColor(Color.red);
		  else
			g.setColor(darkred);
		  g.fillOval(i*usew/8+usew/16,ledh-ledh/2,(int)(ledh*.65),(int)(ledh*.65));

		}// for i
	  }// if rows
	}//if led

	//Finally, render the picture
	dest.drawImage(offscreenImage,0,0,null);
	lastrow=currentrow;
  } //public plot

  //changes it so only modified data is drawn
  public synchronized void update(Graphics dest) {
	
	currentrow=datarr.r;
	int lastseg=(int)(lastrow/xmax);
	int curseg=(int)(currentrow/xmax);
	if ((curseg!=lastseg)||(start==1)){
	  start=0;
	  paint(dest);
	}else{
	  int i, j;
	  int ledh=(int)(.1*useh);
	  int limit=0;
	  if (channm>4)
		limit=4;
	  else
		limit=channm;
	  int endrow=currentrow;
	  for (i=lastrow; i<endrow;i++){
		
		for (j=0; j<limit;j++){
		  switch (j) {
		  case 0: dest.setColor(Color.blue); break;
		  case 1: dest.setColor(Color.red); break;
		  case 2: dest.setColor(Color.green); break;
		  case 3: dest.setColor(Color.orange); break;
		  }
		  int temp1=(int)(ymin*devy+bot);
		  if (i>2){
			
			if (currentrow>1){
			  if (secaxis && j==1)
				//This code should display the second channel as being on the secondary axis
				dest.drawLine((int)((i-lastseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
							  (int)(-1*(datarr.data[i-1][j])*(bot-top)/Math.abs(ymax2-ymin2)+temp1),
							  (int)((i+1-curseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
							  (int)(-1*(datarr.data[i][j])*(bot-top)/Math.abs(ymax2-ymin2)+temp1));
			  else
				dest.drawLine((int)((i-lastseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
							  (int)(-1*(datarr.data[i-1][j])*(bot-top)/Math.abs(ymax-ymin)+temp1),
							  (int)((i+1-lastseg*xmax)*hstep*(right-left)/Math.abs(xmax-xmin)+left),
							  (int)(-1*(datarr.data[i][j])*(bot-top)/Math.abs(ymax-ymin)+temp1));
			}
		  }
		}
	  }
	  
	  if (led){
		// LEDs are repainted only when the cell at the current row (the last row once the array is
		// full) differs from ledold.
		if (ledold!=datarr.data[Math.min(currentrow,datarr.data.length-1)][cols-1]){
		  int[] leds=new int[lednum];
		  if (rows>=0){
			for (j=0;j<lednum;j++){
			  i=7-j;
			  leds[i]=128; //max decimal number to display an 8 bit binary word
			  leds[i]=1<<j;
			  //From the row and col passed, find the value
			  if ((datarr.r<1)||(cols<1)){ //set to bypass this
			  }else{
				leds[i]=(int)(datarr.data[datarr.r-1][cols-1])&leds[i];
			  } //on an initial launch, there is some potential for stuff to happen here that isn't good
			  
			} //This should get 8 different numbers for 8 different leds
			
			for (i=0;i<lednum;i++){
			  dest.setColor(Color.darkGray);
			  dest.fillOval(i*usew/8+usew/16,ledh-ledh/2,(int)(ledh*.75),(int)(ledh*.75));
			  if (leds[i]>=1)
				dest.setColor(Color.red);
			  else
				dest.setColor(darkred);
			  dest.fillOval(i*usew/8+usew/16,ledh-ledh/2,(int)(ledh*.65),(int)(ledh*.65));
			}//for i
		  }//rows
		}
	  }//if led
	  lastrow=currentrow;
	}//if the rest
  }
  
}//public class
