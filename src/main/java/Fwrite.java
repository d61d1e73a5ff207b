/*
 * Reads and writes plain-text files in the working directory: up to eight LED names, a twelve-line
 * settings file, and a space-separated numeric grid. writeprop writes the settings in the same
 * line order that readproperties reads them back, so the two methods must change together.
 * Failures in the settings and grid methods set ioprob to 1 instead of throwing, while readleds
 * only prints a message.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Fwrite {
/**
 * Set to 1 when readproperties, writeprop or write hits an IOException; only a successful write
 * resets it to 0.
 */
int ioprob=0;
  String[] readleds(){
	  // Entries are pre-filled with empty strings, so names missing from a short file come back as
	  // "" rather than null. Lines past the eighth are not read.
	  String[] ledstr=new String[8];
	  int i;
	  for(i=0;i<8;i++){
		  ledstr[i]="";
	  }
	  
	  String file="lednames.txt";
	  String buff;
	  boolean eof = false;
	  
	  try {
		  FileReader fr = new FileReader(file);
		  BufferedReader infile = new BufferedReader(fr);
		  
		  i=0;
		  while (!eof && i<8) {
		    buff=infile.readLine();
		    if(buff!=null){
		    	ledstr[i]=buff;
		    }else{
		    	eof=true;
		    }
		    i++;
		  }
		 
		infile.close();
	  }catch (IOException e){
		  System.out.println("exception");
	  }
	return ledstr;	
  }
  
  /**
   * Each readLine fills the next of the twelve slots, so a file with fewer lines leaves null in
   * the later slots. Any IOException, including a missing file, puts "problem" in slot 0 so the
   * caller can skip parsing.
   */
  String[] readproperties(){
	  
	  String[] props=new String[12];
	  String file="properties.txt";
	  
	  try {
		  FileReader fr = new FileReader(file);
		  BufferedReader infile = new BufferedReader(fr);
		  
		  props[0]=infile.readLine();
		  props[1]=infile.readLine();
		  props[2]=infile.readLine();
		  props[3]=infile.readLine();
		  props[4]=infile.readLine();
		  props[5]=infile.readLine();
		  props[6]=infile.readLine();
		  props[7]=infile.readLine();
		  props[8]=infile.readLine();
		  props[9]=infile.readLine();
		  props[10]=infile.readLine();
		  props[11]=infile.readLine();
		  
		  infile.close();
	  }catch (IOException e){
		  props[0]="problem";
		  ioprob=1;
	  }
	return props;	
  }
  
  /**
   * Writes one value per line, each ended by CR LF, in this order: port, baud, channels, display
   * speed, reset, y-max, y-min, traces, LED flag, second y-max, second y-min, second-axis flag.
   */
  void writeprop(String com,int baud, int chan,int adddata,int refresh, int ymax, int ymin, int traces,boolean led, int ymax2, int ymin2, boolean secaxis){
	  
	  String file="properties.txt";
	  try{
			 FileWriter fw=new FileWriter(file);
			 BufferedWriter bw = new BufferedWriter(fw);
			 PrintWriter pw = new PrintWriter(bw);
			
			 pw.print(com+"\r" + "\n");
			 pw.print(baud+"\r" + "\n");
			 pw.print(chan+"\r" + "\n");
			 pw.print(adddata+"\r" + "\n");
			 pw.print(refresh+"\r" + "\n");
			 pw.print(ymax+"\r" + "\n");
			 pw.print(ymin+"\r" + "\n");
			 pw.print(traces+"\r" + "\n");
			 pw.print(led+"\r" + "\n");
			 pw.print(ymax2+"\r" + "\n");
			 pw.print(ymin2+"\r" + "\n");
			 pw.print(secaxis+"\r" + "\n");
			 pw.close();
		 
		 }
		 catch(IOException e){
		 ioprob=1;
		 }
  }
 
  /**
   * Overwrites the file with the first r rows and c columns of arr, values split by spaces and
   * each row ended by CR LF. For example, a 2x3 grid becomes two lines of three numbers. arr must
   * have at least r rows of c values.
   */
  void write(double[][] arr,int r,int c, String file){
	  
	  	try{
			 FileWriter fw=new FileWriter(file);
			 BufferedWriter bw = new BufferedWriter(fw);
			 PrintWriter pw = new PrintWriter(bw);
			 
			 for(int i=0;i<r;i++){
				 for(int k=0;k<c;k++){
					 pw.print(arr[i][k]);
					 if(k==c-1){
						 pw.print("\r" + "\n");
					 }else{
						 pw.print(" ");					 
					 }
				 }
			 }
		 
			 pw.close();
		  ioprob=0;
	  }
	  	catch(IOException e){
				 ioprob=1;
			 }
  }
}
