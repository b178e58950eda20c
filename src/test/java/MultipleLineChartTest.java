/*
 * Runs the whole applet against a data file in a temporary folder and checks what the polling
 * thread stores, what update paints and what the controls change. Each test builds the applet
 * through init, writes samples with write and waits with await for the poller to take them. It
 * then reads the line arrays, the recorded strings or the image pixels, and AfterEach stops any
 * applet left running.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/*
 * Drives the applet as a host does: parameters and the document base through an AppletStub, the
 * data file beside the page, init() and start(), and the controls' events as AWT delivers them.
 */
class MultipleLineChartTest {

	/**
	 * Defaults for every test, which pairs passed to init override; the pixel checks stop at x
	 * 460, OriginX plus GraphWidth.
	 */
	static final String[] PAGE = { "DiffMode", "no", "IsUtilization", "no", "DataPath", "data.txt",
			"ChartName", "Traffic", "unitName", "bytes", "NumRecord", "200", "GraphWidth", "400",
			"GraphHeight", "250", "OriginX", "60", "OriginY", "320", "TitleName", "Traffic",
			"MaxLineNum", "2", "Line1", "In", "Line2", "Out" };

	/**
	 * A fresh folder per test holds the page and data.txt, so no two tests share a data file.
	 */
	@TempDir
	Path dir;
	MultipleLineChart chart;
	BufferedImage image;

	/**
	 * PAGE is read first and the given pairs second, so a test's pairs replace PAGE entries of the
	 * same name.
	 */
	MultipleLineChart init(String... pairs) throws Exception {
		Map<String, String> params = new HashMap<>();
		for (String[] given : new String[][] { PAGE, pairs })
			for (int i = 0; i < given.length; i += 2)
				params.put(given[i], given[i + 1]);
		URL page = dir.resolve("chart.html").toUri().toURL();
		chart = new MultipleLineChart();
		chart.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return page; }
			public URL getCodeBase() { return page; }
			public String getParameter(String name) { return params.get(name); }
			// No applet context is offered, so init and start must run without one.
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		chart.init();
		return chart;
	}

	@AfterEach
	void stop() {
		if (chart != null)
			chart.stop();
	}

	/**
	 * The file is written under another name and then moved atomically, so the polling thread
	 * never reads a half-written data.txt.
	 */
	void write(String data) throws Exception {
		Path next = Files.writeString(dir.resolve("next.txt"), data);
		Files.move(next, dir.resolve("data.txt"), StandardCopyOption.ATOMIC_MOVE);
	}

	/* Starts the applet on one data file and stops it once every line holds that many samples. */
	void polled(int samples, String data) throws Exception {
		write(data);
		init().start();
		// A time string in slot samples-1 of the first line marks that many polls.
		await(() -> chart.LC[0].timerString[samples - 1] != null);
		chart.stop();
	}

	/**
	 * Checks the condition every 5 ms and fails with "timed out" after about 5 seconds, since the
	 * poller runs on its own thread.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean();) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(5);
		}
	}

	/**
	 * The image is kept in a field so drawn and direct pixel reads can inspect what update
	 * painted.
	 */
	RecordingGraphics paint() {
		image = new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB);
		RecordingGraphics g = new RecordingGraphics(image.getGraphics());
		chart.update(g);
		return g;
	}

	/* The value drawn after each line's name in the legend. */
	List<String> legend(RecordingGraphics g) {
		return List.of(g.strings.get(g.strings.indexOf("In") + 1), g.strings.get(g.strings.indexOf("Out") + 1));
	}

	/**
	 * Looks for an exact pixel of the colour in the columns left of toX; 600 takes in the whole
	 * image.
	 */
	boolean drawn(Color color, int toX) {
		for (int x = 0; x < toX; x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}

	/**
	 * Selecting from code fires no ItemEvent, so the event is dispatched by hand to reach the
	 * applet's listener; check does the same for a checkbox.
	 */
	void choose(Choice choice, String item) {
		choice.select(item);
		choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	void check(Checkbox box, boolean state) {
		box.setState(state);
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
				state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	void apply() {
		chart.ApplyButton.dispatchEvent(new ActionEvent(chart.ApplyButton, ActionEvent.ACTION_PERFORMED, "Apply"));
	}

	@Test
	void startBuildsLinesOnOneAxisWithControlsAndStopEndsPolling() throws Exception {
		write("1\n2\n3\n");
		init("MaxLineNum", "3", "Line3", "Drops", "NumRecord", "3");
		// The first paint runs before any sample exists and must finish within five seconds
		// without throwing.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> paint(), "paint before the first sample");
		String[] names = { "In", "Out", "Drops" };
		// Each line gets its name, the colour at its own index in Cr and the one XYaxis object
		// shared by all lines.
		assertEquals(3, chart.LC.length);
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], chart.LC[i].lineKey.name);
			assertSame(chart.Cr[i], chart.LC[i].lineColor);
			assertSame(chart.XY, chart.LC[i].xy);
		}
		// The controls sit in the applet's first child panel, with one Show/Hide checkbox per
		// line.
		List<Component> controls = List.of(((Panel) chart.getComponent(0)).getComponents());
		assertTrue(controls.containsAll(List.of(chart.IntervalChoice, chart.RecordNumChoice, chart.ApplyButton,
				chart.LC[0].lineKey.HideCheckbox, chart.LC[2].lineKey.HideCheckbox)));
		assertTrue(controls.stream().filter(c -> c instanceof Label).map(c -> ((Label) c).getText()).toList()
				.containsAll(List.of("Time Interval", "Record Number", "Show/Hide")));
		assertEquals(60, chart.IntervalChoice.getItemCount());
		assertEquals(8, chart.RecordNumChoice.getItemCount());

		chart.start();
		// The thread is kept before stop so the test can still join it afterwards.
		Thread polling = chart.thread;
		assertTrue(polling.isAlive());
		await(() -> chart.LC[0].timerString[0] != null);
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> paint(), "paint of a line of 4 points");
		chart.stop();
		polling.join(5000);
		assertFalse(polling.isAlive());
	}

	@Test
	void pollingStoresNewestValueAndShiftsOlderOnes() throws Exception {
		write("5\n7\n");
		init().start();
		// Waiting on LC[1] alone is taken as enough for LC[0] too.
		await(() -> chart.LC[1].counter >= 1);
		assertEquals(5, chart.LC[0].ds[0].value);
		assertEquals(7, chart.LC[1].ds[0].value);
		write("9\n11\n");
		// After the second file, slot 0 holds the new values and slot 1 the old ones, each file
		// line going to the line of the same index.
		await(() -> chart.LC[1].ds[0].value == 11);
		assertEquals(9, chart.LC[0].ds[0].value);
		assertEquals(5, chart.LC[0].ds[1].value);
		assertEquals(7, chart.LC[1].ds[1].value);
	}

	@Test
	void paintDrawsLinesLegendLabelsMarkersAndTimes() throws Exception {
		// Two polls give both lines samples, so the legend shows the newest raw values 40 and 80.
		polled(2, "40\n80\n");
		RecordingGraphics g = paint();
		assertEquals(List.of("40", "80"), legend(g));
		assertTrue(g.strings.containsAll(List.of("0 ", "100 ", "Unit:(bytes)")));
		// Time labels are hours, minutes and seconds of one or two digits each, followed by a
		// space.
		assertTrue(g.strings.stream().anyMatch(s -> s.matches("\\d{1,2}:\\d{1,2}:\\d{1,2} ")));
		for (int i = 0; i < 2; i++) {
			assertTrue(drawn(chart.Cr[i], 460));
			// The marker is read just right of the graph at x 467, at the row the shared axis
			// gives the newest value on a scale of 100.
			int y = chart.XY.scaleYOfLongData(chart.LC[i].ds[0].value, 100);
			assertEquals(chart.Cr[i].getRGB(), image.getRGB(467, y), "marker");
		}
	}

	@Test
	void counterModePlotsDifferenceOfConsecutiveSamples() throws Exception {
		write("100\n1000\n");
		init("DiffMode", "yes").start();
		await(() -> chart.LC[1].counter >= 1);
		// The first sample of each counter has no predecessor, so both legends show 0.
		assertEquals(List.of("0", "0"), legend(paint()));
		write("150\n1300\n");
		await(() -> chart.LC[1].ds[0].value == 1300);
		// Stopping first keeps a further poll from changing the newest difference before the
		// paint; 150-100 gives 50 and 1300-1000 gives 300.
		chart.stop();
		assertEquals(List.of("50", "300"), legend(paint()));
	}

	@Test
	void utilizationModePlotsPercentOfBandwidth() throws Exception {
		// Each file line is sample:bandwidth. The second file adds 1000 to both counters, expected
		// as 3% of 300000 after rounding up and a capped 100% of 4000.
		write("1000:300000\n1000:4000\n");
		init("DiffMode", "yes", "IsUtilization", "yes", "unitName", "percent").start();
		await(() -> chart.LC[0].counter >= 1);
		write("2000:300000\n2000:4000\n");
		await(() -> chart.LC[1].ds[0].value == 2000);
		chart.stop();
		RecordingGraphics g = paint();
		assertEquals(List.of("3%", "100%"), legend(g));
		assertTrue(g.strings.containsAll(List.of("100 ", "Unit:(%)")));
	}

	@Test
	void applyTakesRecordNumberAndTimeInterval() throws Exception {
		polled(1, "5\n7\n");
		for (int i = 0; i < 100; i++) {
			chart.LC[0].shiftDataForward();
			chart.LC[0].getData(40);
			chart.LC[0].shiftTimer();
			chart.LC[0].getTimer();
		}
		choose(chart.RecordNumChoice, "50");
		paint();
		// Picking 50 alone changes nothing, so the line still draws left of x 300 until Apply.
		assertTrue(drawn(chart.Cr[0], 300), "the whole line until Apply");
		choose(chart.IntervalChoice, "5s");
		apply();
		// Apply takes both choices: 8 equals GraphWidth 400 over 50 records, and "5s" becomes a
		// 5000 ms timeout.
		assertEquals(10, chart.xScales);
		assertEquals(8, chart.XY.xInterval);
		assertEquals(5000, chart.m_nTimeout);
		for (LineChart line : chart.LC) {
			// Every line is rebuilt with one slot more than the record number and emptied, yet
			// keeps the shared axis.
			assertEquals(51, line.dataNum);
			assertEquals(0, line.counter);
			assertEquals(0, line.ds[0].value);
			assertSame(chart.XY, line.xy);
		}
		// With the page's NumRecord at 100, choosing 200 gives 101 slots, not 201.
		init("NumRecord", "100");
		choose(chart.RecordNumChoice, "200");
		apply();
		assertEquals(101, chart.LC[0].dataNum);
	}

	@Test
	void showHideCheckboxHidesAndShowsLine() throws Exception {
		polled(2, "40\n80\n");
		check(chart.LC[0].lineKey.HideCheckbox, false);
		assertSame(chart.BgCr, chart.LC[0].lineColor);
		paint();
		assertFalse(drawn(chart.Cr[0], 600));
		assertTrue(drawn(chart.Cr[1], 460));
		// Checking again restores the line's own colour from Cr.
		check(chart.LC[0].lineKey.HideCheckbox, true);
		assertSame(chart.Cr[0], chart.LC[0].lineColor);
		paint();
		assertTrue(drawn(chart.Cr[0], 460));
	}

	@Test
	void badDataIsReportedAndSkippedWhilePollingGoesOn() throws Exception {
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Console output is captured to read the poller's error reports and is restored in finally
		// so later tests print normally.
		System.setOut(new PrintStream(console, true));
		try {
			init().start();
			// Before any data file exists, the first report starts with IOException and polling
			// goes on.
			await(() -> console.toString().startsWith("IOException "));
			write("5\nabc\n");
			await(() -> console.toString().contains("Exception For input string: \"abc\""));
			assertEquals(0, chart.LC[0].counter);
			write("1\n2\n");
			await(() -> chart.LC[1].counter >= 1);
		} finally {
			System.setOut(out);
		}
		assertEquals(1, chart.LC[0].ds[0].value);
	}
}
