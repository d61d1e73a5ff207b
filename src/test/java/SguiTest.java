/*
 * Drives Sgui through its own buttons and fields, the way main builds it. Each test can first seed
 * properties.txt and lednames.txt, then builds a new Sgui on the Swing event thread. It then
 * checks the text fields and the plot's fields for what start-up loaded. The Set Properties tests
 * click Properties, fill the dialog and click SetProperties, then compare the saved file and the
 * plot with what was typed. clean() deletes both files before each test, so a test that writes
 * neither sees the built-in defaults.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Start and Edit Properties, through Sgui as main builds it. Runs in target/ (Surefire's working
 * directory), where the program reads and writes properties.txt and lednames.txt.
 */
public class SguiTest {

	/**
	 * Stays null if the constructor throws, which close() checks before disposing.
	 */
	Sgui g;

	@Before
	public void clean() throws Exception {
		Files.deleteIfExists(Paths.get("properties.txt"));
		Files.deleteIfExists(Paths.get("lednames.txt"));
	}

	@After
	public void close() throws Exception {
		// The dialog exists only once Properties was clicked, so it is disposed only when set,
		// then the main frame is disposed.
		SwingUtilities.invokeAndWait(() -> { if (g!=null) { if (g.dialogglob!=null) g.dialogglob.dispose(); g.GraphFrame.dispose(); } });
	}

	void start() throws Exception {
		// invokeAndWait makes g hold the finished window before any assertion reads it.
		SwingUtilities.invokeAndWait(() -> g=new Sgui());
	}

	@Test
	public void startShowsSavedSettingsAndLedNames() throws Exception {
		Files.write(Paths.get("properties.txt"), Arrays.asList("COM7","9600","3","50","500","80","-5","2","true","40","-10","true"));
		Files.write(Paths.get("lednames.txt"), Arrays.asList("a","b","c","d","e","f","g","h"));
		start();
		assertEquals("9600", g.tbaud.getText());
		assertEquals("3", g.tchannel.getText());
		assertEquals("2", g.ttrace.getText());
		assertEquals("-10", g.tymin2.getText());
		assertEquals(80, g.s.plot.ymax, 0);
		assertEquals(-5, g.s.plot.ymin, 0);
		assertEquals(40, g.s.plot.ymax2);
		assertTrue(g.s.plot.secaxis);
		assertTrue(g.s.plot.led);
		assertTrue(g.ledcheck.isSelected());
		assertArrayEquals(new String[]{"a","b","c","d","e","f","g","h"}, g.s.plot.ledstr);
	}

	@Test
	public void startWithoutPropertiesKeepsDefaults() throws Exception {
		start();
		assertEquals("19200", g.tbaud.getText());
		assertEquals("5", g.tchannel.getText());
		assertEquals(102, g.s.plot.ymax, 0);
		assertFalse(g.s.plot.led);
		assertEquals("", g.s.plot.ledstr[0]);
	}

	@Test
	public void setPropertiesSavesAndAppliesToPlot() throws Exception {
		start();
		// All edits and both clicks run in one event-thread task, so the dialog's fields hold the
		// new text when SetProperties reads them.
		SwingUtilities.invokeAndWait(() -> {
			g.Properties.doClick();
			g.tbaud.setText("4800");
			g.tchannel.setText("4");
			g.tymax.setText("300");
			g.tymin.setText("-20");
			g.tymax2.setText("60");
			g.ttrace.setText("3");
			g.ledcheck.setSelected(true);
			g.secondaxischeck.setSelected(true);
			g.SetProperties.doClick();
		});
		List<String> lines=Files.readAllLines(Paths.get("properties.txt"));
		// The first line must match whatever portlist shows. Fields the test left alone are saved
		// with their start values: 101, 1001, and 0 for tymin2.
		assertEquals(Arrays.asList(String.valueOf(g.portlist.getSelectedItem()),"4800","4","101","1001","300","-20","3","true","60","0","true"), lines);
		assertEquals(300, g.s.plot.ymax, 0);
		assertEquals(-20, g.s.plot.ymin, 0);
		assertEquals(60, g.s.plot.ymax2);
		assertTrue(g.s.plot.led);
		assertTrue(g.s.plot.secaxis);
		assertFalse(g.dialogglob.isVisible());
	}

	@Test
	public void setPropertiesWithNonNumberSavesNothingAndKeepsDialog() throws Exception {
		start();
		SwingUtilities.invokeAndWait(() -> {
			g.Properties.doClick();
			g.tymax.setText("high");
			g.SetProperties.doClick();
		});
		// clean() removed the file before the test, so its absence shows that nothing was saved.
		assertFalse(new File("properties.txt").exists());
		assertTrue(g.dialogglob.isVisible());
	}
}
