import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The plot as Sgui places it in its window, painted with recorded rows and the LEDs on. */
public class plotdataTest {

	@Test
	public void paintDrawsFirstChannelAndLightsSetBits() throws Exception {
		Files.deleteIfExists(Paths.get("properties.txt"));
		BufferedImage img=new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		plotdata[] p=new plotdata[1];
		Sgui[] g=new Sgui[1];
		SwingUtilities.invokeAndWait(() -> {
			g[0]=new Sgui();
			p[0]=g[0].s.plot;
			new DataArray(10, 3);
			for (int i=0; i<10; i++) {
				DataArray.data[i][0]=50+i;
				DataArray.data[i][2]=i;
			}
			DataArray.data[9][2]=5;
			p[0].setplot(0, 0, 20, 100, 1, 1, true, 0, 3, 0, 100, false);
			p[0].paint(img.getGraphics());
			g[0].GraphFrame.dispose();
		});
		int blue=0;
		for (int x=p[0].left+1; x<p[0].right; x++)
			for (int y=p[0].top+1; y<p[0].bot; y++)
				if (img.getRGB(x, y)==Color.blue.getRGB())
					blue++;
		assertTrue(blue>0);
		int ledh=(int)(.1*p[0].useh);
		for (int i=0; i<8; i++) {
			int x=i*p[0].usew/8+p[0].usew/16+ledh/4, y=ledh/2+ledh/4;
			// LED i shows bit 7-i: 5 sets bits 0 and 2.
			Color lit=(i==7 || i==5) ? Color.red : p[0].darkred;
			assertEquals("LED "+i, lit.getRGB(), img.getRGB(x, y));
		}
	}

	@Test
	public void ledsKeepUpdatingOnceRowsAreFull() throws Exception {
		BufferedImage img=new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		plotdata p=new plotdata();
		// The row count stays at 60000, the size that Record gives the array, once it is full.
		new DataArray(60000, 3);
		DataArray.data[59999][2]=1;
		p.setplot(0, 0, 1000, 100, 1, 1, true, 0, 3, 0, 100, false);
		p.start=0; p.lastrow=60000; p.usew=640; p.useh=480;
		p.update(img.getGraphics());
		assertEquals(Color.red.getRGB(), img.getRGB(7*640/8+640/16+12, 24+12));
	}
}
