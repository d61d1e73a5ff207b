/*
 * Checks Fwrite against files in the working directory: readproperties must return the twelve
 * values given to writeprop as strings, in call order, and readleds must return exactly eight LED
 * names whatever lednames.txt holds.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/** The file rules that start, Set Properties and the LED names rest on. */
public class FwriteTest {

	@Test
	public void readpropertiesReadsBackWriteprop() throws Exception {
		Fwrite f=new Fwrite();
		f.writeprop("/dev/ttyUSB0", 57600, 4, 20, 800, 255, -3, 2, true, 90, 10, false);
		// The 21 characters are the port (12) and the baud (5), each followed by \r\n, so each
		// line ends in CRLF.
		assertEquals("/dev/ttyUSB0\r\n57600\r\n", new String(Files.readAllBytes(Paths.get("properties.txt"))).substring(0, 21));
		assertArrayEquals(new String[]{"/dev/ttyUSB0","57600","4","20","800","255","-3","2","true","90","10","false"}, f.readproperties());
	}

	@Test
	public void readpropertiesMarksMissingFile() throws Exception {
		Files.deleteIfExists(Paths.get("properties.txt"));
		// With no file to read, the first entry is "problem" instead of a port name.
		assertEquals("problem", new Fwrite().readproperties()[0]);
	}

	@Test
	public void readledsPadsShortFileCutsLongFileAndMissingFile() throws Exception {
		Files.write(Paths.get("lednames.txt"), Arrays.asList("x","y","z"));
		assertArrayEquals(new String[]{"x","y","z","","","","",""}, new Fwrite().readleds());
		Files.write(Paths.get("lednames.txt"), Arrays.asList("1","2","3","4","5","6","7","8","9"));
		assertArrayEquals(new String[]{"1","2","3","4","5","6","7","8"}, new Fwrite().readleds());
		// Deleting the file last also leaves no lednames.txt behind for other tests.
		Files.delete(Paths.get("lednames.txt"));
		assertArrayEquals(new String[]{"","","","","","","",""}, new Fwrite().readleds());
	}
}
