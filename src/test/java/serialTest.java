/*
 * Runs the serial side against a pseudo-terminal pair, with the test writing bytes as the board
 * would. serialrun or the Record button opens PORT, and a reading thread fills the static
 * DataArray. The test polls DataArray.r for that data. Stopping is checked through the static
 * serial.portId, which must stop being owned. Each test gets a fresh socat pair and kills it
 * afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Record, Send and Stop over a pty pair that socat makes: the program opens PORT (the name that
 * pom.xml gives gnu.io.rxtx.SerialPorts), and the test plays the board on PEER.
 */
public class serialTest {

	static final String PORT="/tmp/sgui-test-port", PEER="/tmp/sgui-test-peer";
	Process socat;

	@Before
	public void pair() throws Exception {
		// raw,echo=0 passes bytes through unchanged and sends nothing back. inheritIO shows
		// socat's messages in the test output.
		socat=new ProcessBuilder("socat", "pty,link="+PORT+",raw,echo=0", "pty,link="+PEER+",raw,echo=0").inheritIO().start();
		// socat creates the links asynchronously, so this polls for up to 5 s (100 × 50 ms) until
		// both exist.
		for (int i=0; i<100 && !(new File(PORT).exists() && new File(PEER).exists()); i++)
			Thread.sleep(50);
	}

	@After
	public void unpair() throws Exception {
		// Waiting for exit releases both ptys and links before the next test starts socat on the
		// same paths.
		socat.destroy();
		socat.waitFor();
	}

	static void board(String rows) throws Exception {
		// Each call opens and closes PEER, so each string reaches the port as its own write.
		try (FileOutputStream out=new FileOutputStream(PEER)) {
			out.write(rows.getBytes());
		}
	}

	static void waitRows(int r) throws Exception {
		// Polls up to 5 s, then requires the exact count, so extra rows fail too.
		for (int i=0; i<100 && DataArray.r<r; i++)
			Thread.sleep(50);
		assertEquals(r, DataArray.r);
	}

	/** The reading thread closes the port once stopflag is set. */
	static void waitClosed() throws Exception {
		for (int i=0; i<100 && serial.portId.isCurrentlyOwned(); i++)
			Thread.sleep(50);
		assertFalse(serial.portId.isCurrentlyOwned());
	}

	@Test
	public void recordParsesRowsAndSendReachesBoard() throws Exception {
		serial s=new serial();
		s.serialrun(PORT, 19200, 5, 1001, 101, 1, 102, 1, false, 0, 100, false);
		// The letter n ends a row and a space separates values, so "1 2 3n" is row 0 and "4 5"
		// waits for more.
		board("1 2 3n4 5");
		waitRows(1);
		board("6 7n8  9n");
		waitRows(3);
		assertArrayEquals(new double[]{1,2,3}, Arrays.copyOf(DataArray.data[0], 3), 0);
		// "5" and "6" arrive in two writes with no space between: one value, joined across reads.
		assertArrayEquals(new double[]{4,56,7}, Arrays.copyOf(DataArray.data[1], 3), 0);
		// A doubled space stores nothing.
		assertArrayEquals(new double[]{8,9,0}, Arrays.copyOf(DataArray.data[2], 3), 0);

		// PEER is opened before send so that the two bytes can be read back. The loop waits up to
		// 5 s until both have arrived.
		try (FileInputStream in=new FileInputStream(PEER)) {
			s.send("hi");
			byte[] got=new byte[2];
			for (int i=0; i<100 && in.available()<2; i++)
				Thread.sleep(50);
			in.read(got);
			assertEquals("hi", new String(got));
		}
		// waitClosed then shows the reading thread released PORT, so the next test can open it.
		s.stopflag=1;
		waitClosed();
	}

	@Test
	public void portListHoldsMoreThanTwentyPorts() throws Exception {
		StringBuilder names=new StringBuilder(PORT);
		for (int i=0; i<21; i++) {
			// A leftover link from an earlier run would make createSymbolicLink fail.
			Files.deleteIfExists(Paths.get(PORT+i));
			Files.createSymbolicLink(Paths.get(PORT+i), Paths.get(PORT));
			names.append(":"+PORT+i);
		}
		// setProperty returns the previous value, which finally restores so later tests still see
		// only PORT.
		String old=System.setProperty("gnu.io.rxtx.SerialPorts", names.toString());
		try {
			// PORT plus the 21 links gives 22 names.
			assertEquals(22, new serial().getSerialPorts().length);
		} finally {
			System.setProperty("gnu.io.rxtx.SerialPorts", old);
			for (int i=0; i<21; i++)
				Files.delete(Paths.get(PORT+i));
		}
	}

	@Test
	public void stopClosesPortAndWritesRows() throws Exception {
		Files.deleteIfExists(Paths.get("properties.txt"));
		Files.deleteIfExists(Paths.get("out.dat"));
		Sgui[] g=new Sgui[1];
		// com is set before the click so that Record opens the test pty.
		SwingUtilities.invokeAndWait(() -> { g[0]=new Sgui(); g[0].com=PORT; g[0].Record.doClick(); });
		board("1 2 3 4 5n6 7 8 9 10n");
		waitRows(2);
		assertTrue(serial.portId.isCurrentlyOwned());
		SwingUtilities.invokeAndWait(() -> g[0].Stop.doClick());
		waitClosed();
		// Stop writes one line per row to out.dat, with the five values as doubles joined by
		// single spaces.
		assertEquals(Arrays.asList("1.0 2.0 3.0 4.0 5.0", "6.0 7.0 8.0 9.0 10.0"), Files.readAllLines(Paths.get("out.dat")));
		// Once stopped, the reading thread no longer pushes its settings over those set later.
		SwingUtilities.invokeAndWait(() -> { g[0].Properties.doClick(); g[0].tymax.setText("300"); g[0].SetProperties.doClick(); });
		// The pause gives a still-running reader time to overwrite ymax. If it did, ymax would no
		// longer read 300.
		Thread.sleep(500);
		assertEquals(300, g[0].s.plot.ymax, 0);
		SwingUtilities.invokeAndWait(() -> g[0].GraphFrame.dispose());
	}
}
