/*
 * Checks XYaxis on a graph whose expected values put 0 at y 300 and the top of the scale at y 200.
 * It covers the mapping of values to pixel rows and the y labels with their unit note.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class XYaxisTest {

	XYaxis xy = new XYaxis(50, 300, 400, 100, 200);

	@Test
	void scaleYOfLongDataMapsValueIntoHeight() {
		// 250 of 1000 is a quarter of the 100 rows, so 300-25 gives 275; six billion checks values
		// past the int range.
		assertEquals(275, xy.scaleYOfLongData(250, 1000));
		assertEquals(300, xy.scaleYOfLongData(0, 1000));
		assertEquals(200, xy.scaleYOfLongData(6_000_000_000L, 6_000_000_000L));
	}

	@Test
	void yLabelsUsePlainKAndMUnits() {
		assertLabels(5000, "bytes", "5000 ", "Unit:(bytes)");
		assertLabels(50_000, "bytes", "50.0K", "K: 1000(bytes)");
		assertLabels(15_000_000, "bytes", "15.0M", "M: 1000,000(bytes)");
		assertLabels(50_000, "none", "50.0K", "K: 1000 ");
		assertLabels(100, "percent", "100 ", "Unit:(%)");
	}

	/**
	 * With 10 passed as the label count, the eleventh recorded string is the top label and the
	 * twelfth the unit note.
	 */
	void assertLabels(long max, String unit, String top, String note) {
		RecordingGraphics g = new RecordingGraphics(
				new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB).getGraphics());
		xy.drawYScalesOfLongData2(g, max, 10, Color.gray, Color.white, unit);
		assertEquals(top, g.strings.get(10));
		assertEquals(note, g.strings.get(11));
	}
}
