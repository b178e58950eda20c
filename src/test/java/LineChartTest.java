/*
 * Checks how LineChart turns samples into plotted values. Raw mode keeps the newest sample.
 * Counter mode plots the difference of two samples across a 32-bit wrap. Utilization mode turns
 * that difference into a percent of the bandwidth given to getMaxBandwidth. MaxValue is checked
 * over lines built by fed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import org.junit.jupiter.api.Test;

class LineChartTest {

	/**
	 * Each sample is shifted in before it is stored, the same order MultipleLineChartTest follows
	 * when it feeds a line by hand.
	 */
	LineChart fed(String diffMode, String isUtilization, long... values) {
		LineChart chart = new LineChart(new XYaxis(50, 300, 400, 100, 10), 10, Color.red, "In");
		chart.getAppletParams(diffMode, isUtilization);
		for (long value : values) {
			chart.shiftDataForward();
			chart.getData(value);
		}
		return chart;
	}

	@Test
	void getDrawDataRawReturnsNewest() {
		LineChart chart = fed("no", "no");
		assertEquals(3, chart.getDrawData(5, 3));
		chart = fed("no", "yes");
		chart.getMaxBandwidth(8);
		assertEquals(3, chart.getDrawData(5, 3));
	}

	@Test
	void getDrawDataDiffModeTakesDifferenceAndCounterWrap() {
		LineChart chart = fed("YES", "no");
		// A previous sample of 0 gives 0, not 500, so the first sample of a counter plots nothing.
		assertEquals(0, chart.getDrawData(0, 500));
		assertEquals(50, chart.getDrawData(100, 150));
		// The expected values are the difference modulo 2^32: 6 up to the wrap plus 5 gives 11.
		assertEquals(11, chart.getDrawData(4294967290L, 5));
		assertEquals(1, chart.getDrawData(4294967295L, 0));
	}

	@Test
	void getDrawDataUtilizationRoundsUpAndCapsAt100() {
		LineChart chart = fed("yes", "yes");
		chart.getMaxBandwidth(300000);
		assertEquals(3, chart.getDrawData(1000, 2000));
		chart.getMaxBandwidth(8000);
		assertEquals(1, chart.getDrawData(1000, 1010));
		assertEquals(0, chart.getDrawData(1000, 1000));
		chart.getMaxBandwidth(4000);
		assertEquals(100, chart.getDrawData(1000, 2000));
	}

	@Test
	void maxValueOverAllSlots() {
		assertEquals(9, fed("no", "no", 3, 9, 4).MaxValue());
		// The slots hold 0 for the first sample, then the differences 30 and 5, and 30 is the
		// largest.
		assertEquals(30, fed("yes", "no", 100, 130, 135).MaxValue());
		// The jump is expected to come out as 100 even though getMaxBandwidth is never called on
		// this line.
		assertEquals(100, fed("yes", "yes", 1, 1000000).MaxValue());
	}
}
