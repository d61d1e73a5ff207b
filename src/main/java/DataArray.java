/**
 * Holds one row-by-column grid of doubles shared statically by every instance.
 */
public class DataArray {
	
	static double[][] data;
	static int r;
	static int c;

	DataArray(int row, int col){
		r=row;
		c=col;	
	   
		data = new double[r][c];
	}
}
