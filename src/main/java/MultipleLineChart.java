/*
 * Runs a browser chart that polls a text file at a path relative to the page and plots one line
 * per row of that file over time. init reads the page parameters, builds one LineChart per line on
 * a shared XYaxis, and lays out the interval, record-count, Apply and show/hide controls. The run
 * thread reads the file about once a second, pushes each row into its chart, stamps the time on
 * the first chart, and asks for a repaint when the chosen interval has passed. paint scales every
 * line to a common maximum and redraws the legend, axes, time labels and segments, while action
 * applies the control changes.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultipleLineChart extends Applet implements Runnable {
	
	Thread thread;
	int mDelay;
	String mFilename;
	String chartName;

	String titleName;

	String unitName;
	URL mURL;

	int MaxRecord;
	int RecordNum;

	
	int minRecordTime;
	int time;

	/**
	 * timerCount counts milliseconds since the last repaint in steps of 1000; applyIndex is set to
	 * 1 by Apply and cleared by the run thread.
	 */
	int timerCount;
	int applyIndex;
	
	int graphwidth;
	int graphheight;
	int oX;
	int oY;
	int lineNum;
	
	int portNum;
	int slotNum;

	String lineText[];
	String[] lineName;
	long[] dataValue;
	long[] current;
	long[] average;
	long[][] total;
	/**
	 * Common y-axis maximum; UpdateMax raises it and sets it back to 100 only on the first sample
	 * after a start or an Apply.
	 */
	long Max;
	
	int counter;

	Font itemFont;
	Font dataFont;
	Font graphFont;
	Font timerFont;

	/**
	 * Line i is drawn in Cr[i]; init fills slots 0 to 8.
	 */
	Color Cr[] = new Color[10];
	Color BgCr;
	
	int drawcounter;
	int xScales;
	int yScales;

	LineChart LC[];
	XYaxis XY;
	Panel panel[];


	Button ApplyButton;

	Button yIncreaseButton;

	Button yDecreaseButton;

	Choice IntervalChoice, RecordNumChoice;

	boolean m_bStop;
	int m_nTimeout;
	boolean firstrun;
	
	String mIsUtilization;
	String mDiffMode;
	long[] max_bandwidth;

	public void init() {
		super.init();
		
		try {
			firstrun=true;
			mDiffMode = getParameter("DiffMode");
			mIsUtilization = getParameter("IsUtilization");
			mDelay = 10000;
			mFilename = getParameter("DataPath");
			mURL = new URL(getDocumentBase(), mFilename);
			chartName = getParameter("ChartName");
			unitName = getParameter("unitName");
			// NumRecord fixes the array size of every chart, NumRecord + 1 points, and is also the
			// starting record count.
			MaxRecord = Integer.parseInt(getParameter("NumRecord"));
			graphwidth = Integer.parseInt(getParameter("GraphWidth"));
			graphheight = Integer.parseInt(getParameter("GraphHeight"));

			oX = Integer.parseInt(getParameter("OriginX"));
			oY = Integer.parseInt(getParameter("OriginY"));
			titleName = getParameter("TitleName");
			lineNum = Integer.parseInt(getParameter("MaxLineNum"));
			itemFont = new Font("Arial", Font.BOLD, 15);
			dataFont = new Font("TimesNewRoman", Font.PLAIN, 15);
			graphFont = new Font("TimesNewRoman", Font.PLAIN, 12);
			timerFont = new Font("TimesNewRoman", Font.ITALIC, 12);
			BgCr = new Color(85, 85, 85);
			Cr[3] = new Color(0, 225, 0);
			Cr[2] = new Color(255, 0, 102); //red-violet
			Cr[1] = new Color(64, 228, 242);// lineblue
			Cr[0] = new Color(255,204,0);
			Cr[4] = new Color(204, 153, 255);
			Cr[6] = new Color(247, 123, 0);// orange
			Cr[5] = new Color(218, 253, 179);
			Cr[7] = new Color(255, 153, 153);
			Cr[8] = new Color(51, 204, 255);// blue
			setBackground(BgCr);
			lineText = new String[lineNum]; 
			max_bandwidth = new long[lineNum];
			dataValue = new long[lineNum];
			total = new long[lineNum][2];
			current = new long[lineNum];
			average = new long[lineNum];
			lineName = new String[lineNum];
			LC = new LineChart[lineNum];
			Max = 100;
			drawcounter = 0;
			xScales = 40;
			yScales = 10;
			RecordNum = MaxRecord;
			// All charts share this axis, so their points line up on the same x positions.
			XY = new XYaxis(oX, oY, graphwidth, graphheight, RecordNum);

			for (int i = 0; i < lineNum; i++) {
		          lineName[i] = getParameter("Line"+(i+1));
		          LC[i] = new LineChart(XY, RecordNum, Cr[i], lineName[i]);
		          // Only the value yes, in any letter case, turns either mode on.
		          LC[i].getAppletParams(mDiffMode,mIsUtilization);

			}			
			setLayout(new BorderLayout()); // 两个界面同时显示
			Panel panel = new Panel();
			// The blank labels added below pad the grid for certain line counts so the controls
			// land in their intended cells.
			if(lineNum <= 6)
				panel.setLayout(new GridLayout(2,7, 1, 2));
			else
				panel.setLayout(new GridLayout(3,5, 1, 2));

			panel.setBackground(Color.white); // 底部颜色
			Label select = new Label("Show/Hide", Label.CENTER); // 标签，显示或隐藏
			Label timer = new Label("Time Interval", Label.CENTER);// 标签时间
			IntervalChoice = new Choice();// 下拉按钮按钮
			Label record = new Label("Record Number", Label.CENTER);// 标签记录
			RecordNumChoice = new Choice();
			ApplyButton = new Button("Apply");
			// Item i reads (i + 1) seconds, which action turns back into time = index + 1.
			for (int i = 0; i < 60; i++) {
				IntervalChoice.addItem((i + 1) + "s");
			}

			RecordNumChoice.addItem("200");
			RecordNumChoice.addItem("130");
			RecordNumChoice.addItem("100");
			RecordNumChoice.addItem("80");
			RecordNumChoice.addItem("50");
			RecordNumChoice.addItem("40");
			RecordNumChoice.addItem("25");
			RecordNumChoice.addItem("20");
			panel.add(timer);
			panel.add(IntervalChoice);
			panel.add(record);
			panel.add(RecordNumChoice);
		
			if(lineNum <= 6) {
				if(lineNum == 6)
					for(int i = 0;i < 2;i++)
						panel.add(new Label(" "));

				if(lineNum == 5)
					panel.add(new Label(" "));

				panel.add(ApplyButton);
				panel.add(select);

				for (int i = 0; i < lineNum; i++) {
					panel.add(LC[i].lineKey.HideCheckbox);
				}

				if(lineNum == 2)
					panel.add(new Label(" "));
				
				if(lineNum == 1)
					for(int i = 0;i < 2;i++)
						panel.add(new Label(" "));

			} else {
				panel.add(ApplyButton);
				panel.add(select);

				for (int i = 0; i < lineNum; i++) {
					panel.add(LC[i].lineKey.HideCheckbox);
					if( i%4 == 3 && i != lineNum - 1 ) {
						panel.add(new Label(" "));
					}
				}

			}

			add("South", panel);

			m_nTimeout = 1 * 1000;
			m_bStop = true;

			time = 1;
			m_bStop = false;

			int timeout;
			if (time == 255) {
				timeout = 1;
				m_bStop = true;
			} else
				timeout = time;

			// With time set to 1, the repaint period comes out as 1000 ms.
			m_nTimeout = timeout * 1000;
		} catch (MalformedURLException e) {
			System.out.println("MalformedURLException " + e.getMessage());
		}
	}

	public void update(Graphics page) {
		page.setColor(BgCr);
		// clearRect fills with the applet background, BgCr from init, over a fixed 600 by 450
		// area.
		page.clearRect(0, 0, 600, 450);

		paint(page);
	}
	
	long initialMax() {
		long YAxisMax;
		if (mIsUtilization.toLowerCase().equals("yes"))
			YAxisMax = 100;      
		else
			YAxisMax = 100;		
		return YAxisMax;
	}

	/**
	 * No samples give 100; the first sample resets Max to 100; after that Max only grows to the
	 * largest MaxValue of any line, hidden or not.
	 */
	long UpdateMax() {
		switch (drawcounter) {
		case 0:
			long retnum;
			if (mIsUtilization.toLowerCase().equals("yes"))
				retnum = 100;
			
			else if (mIsUtilization.toLowerCase().equals("no"))
				retnum = 100;
			else 
				retnum = 100;			
			return retnum;
		case 1:
			Max = initialMax();
			return Max;
		default: {
			for (int i = 0; i < lineNum; i++) {
				if (LC[i].MaxValue() > Max)
					Max = LC[i].MaxValue();
			}
			return Max;
		}
		}
	}

	public void paint(Graphics g) {
		// Every chart gets one sample per poll together, so the first chart's count stands for
		// all.
		drawcounter = LC[0].counter;
		g.setColor(new Color(40, 180, 148));
		g.setFont(itemFont);
		g.drawString(chartName + "", oX + graphwidth / 4, oY - graphheight - 25);

		g.setFont(graphFont);

		// Clears the column where the legend value boxes start, 65 pixels right of the legend x,
		// before they are redrawn.
		g.clearRect(oX + graphwidth + 95, oY - graphheight, 55, graphheight);
		
		for (int i = 0; i < lineNum; i++) {
			
			if(mIsUtilization.toLowerCase().equals("yes"))
				LC[i].ShowKey3(g, oX+graphwidth+30, oY-graphheight+i*2*15, 15);
			else
				LC[i].ShowKey(g, oX+graphwidth+30, oY-graphheight+i*2*15, 15);

		}
		
		for(int i = 0;i < lineNum; i++ ) {
			// All lines are scaled to the same maximum; hidden lines are scaled too but get no
			// arrow.
			LC[i].scaleYOfLongData(UpdateMax());
			if(LC[i].lineColor != BgCr) {
			LC[i].ShowTriNoteOfLongData(g, oX+graphwidth+2, UpdateMax());
			}
		}
		
		LC[0].drawXY(g, Color.black, Color.white);
		LC[0].drawX(g, xScales, new Color(100, 100, 100));
		LC[0].drawY2(g, UpdateMax(), yScales, new Color(100, 100, 100),
				Color.white, unitName);

		g.setFont(timerFont);
		// Only the first chart stores sample times, so the time labels come from it.
		LC[0].showTimer(g);
		
		// Capped at the applied size, so drawSegments never reads past the last slot, dataNum - 1.
		if(drawcounter >= LC[0].dataNum)	
			drawcounter = LC[0].dataNum;	
		if(drawcounter!=0) {
			// Slot 0 is drawn as a dot and each later slot i is joined to slot i - 1; a count of 3
			// joins points 0, 1 and 2.
			for (int i = 0; i < drawcounter; i++) {
				for (int j = 0; j < LC.length; j++) {
					if (LC[j].lineColor != BgCr ) {
					LC[j].drawSegments(g, i);  						
					}
				}
			}
		}
	}

	/**
	 * A new thread is made only when none is stored; stop clears the field so a later start makes
	 * another.
	 */
	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop() {
		if (thread != null) {
			thread.stop();
			thread = null;
		}
	}

	public void run() {
		
		for (;;) {
			try {
				URLConnection urlc = mURL.openConnection();

				urlc.setDefaultUseCaches(false);

				InputStreamReader isr = new InputStreamReader(urlc
						.getInputStream());
				try (BufferedReader br = new BufferedReader(isr)) {
				
				for (int i = 0;i < lineNum; i++) {
					lineText[i] = br.readLine();
				// A plain row is one number; a utilization row is value:bandwidth, so 1000:300000
				// gives value 1000 and bandwidth 300000.
				if(!mIsUtilization.toLowerCase().equals("yes")) {
					dataValue[i] = Long.parseLong(lineText[i]);
					max_bandwidth[i]=0;
				} else {
					// 每行格式为 "数值:带宽"
					String[] t = lineText[i].split(":");
					dataValue[i] = Long.parseLong(t[0]);
					max_bandwidth[i] = Long.parseLong(t[1]);
				}
				}
				}

				// A failure above closes the file and jumps past this, so the charts are neither
				// shifted nor fed in that cycle.
				counter++;
				
				// Each chart moves its older values one slot back before the new value goes into
				// slot 0.
				for (int i = 0; i < lineNum; i++) {
					LC[i].shiftDataForward();	
					LC[i].getData(dataValue[i]);
					LC[i].getMaxBandwidth(max_bandwidth[i]);
				}
				// Times are kept only on the first chart.
				LC[0].shiftTimer();
				LC[0].getTimer();

			} catch (IOException e) {
				System.out.println("IOException " + e.getMessage());

			} catch (Exception e) {
				// A non-numeric or missing row lands here, and that cycle's sample is dropped.
				System.out.println("Exception " + e.getMessage());
			}
			timerCount = timerCount + 1000;
			if (applyIndex == 1) {
				timerCount = 0;
				applyIndex = 0;
				// firstrun is cleared only after the first pass, so the first sample appears on a
				// later repaint.
				if(firstrun==false)
				repaint();
			}
			// With a 5 s interval this matches on every fifth pass; Apply resets timerCount to 0
			// first so a smaller interval is still reached.
			if (timerCount == m_nTimeout) {
				timerCount = 0;
				if(firstrun==false)
				repaint();
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			firstrun=false;
			if (m_bStop) {
				thread.suspend();
			}
		}

	}

	/**
	 * Choice changes only record the new interval or count; nothing changes on screen until Apply.
	 */
	public boolean action(Event e, Object arg) {
		if (IntervalChoice.getSelectedItem().equals(arg)) {
			time = 1 + IntervalChoice.getSelectedIndex();
		} else if (RecordNumChoice.getSelectedItem().equals(arg)) {

			if (RecordNumChoice.getSelectedItem() == "200")
				RecordNum = 200;
			if (RecordNumChoice.getSelectedItem() == "130")
				RecordNum = 130;
			if (RecordNumChoice.getSelectedItem() == "100")
				RecordNum = 100;
			if (RecordNumChoice.getSelectedItem() == "80")
				RecordNum = 80;
			if (RecordNumChoice.getSelectedItem() == "50")
				RecordNum = 50;
			if (RecordNumChoice.getSelectedItem() == "40")
				RecordNum = 40;
			if (RecordNumChoice.getSelectedItem() == "25")
				RecordNum = 25;
			if (RecordNumChoice.getSelectedItem() == "20")
				RecordNum = 20;

		} else if ("Apply".equals(arg)) {

			// xScales is one fifth of the selected count, so 130 gives 26, and paint passes it to
			// drawX as the scale interval.
			if (RecordNumChoice.getSelectedItem() == "200")
				xScales = 40;
			if (RecordNumChoice.getSelectedItem() == "130")
				xScales = 26;
			if (RecordNumChoice.getSelectedItem() == "100")
				xScales = 20;
			if (RecordNumChoice.getSelectedItem() == "80")
				xScales = 16;
			if (RecordNumChoice.getSelectedItem() == "50")
				xScales = 10;
			if (RecordNumChoice.getSelectedItem() == "40")
				xScales = 8;
			if (RecordNumChoice.getSelectedItem() == "25")
				xScales = 5;
			if (RecordNumChoice.getSelectedItem() == "20")
				xScales = 4;

			// RecordNum is held at NumRecord from init, because reset reuses arrays sized then.
			if (RecordNum > MaxRecord)
				RecordNum = MaxRecord;
			// Each chart keeps its arrays but uses RecordNum + 1 slots, with values and counter
			// cleared, so the plot restarts empty and UpdateMax goes back through its first cases.
			XY = new XYaxis(oX, oY, graphwidth, graphheight, RecordNum);
			for (int i = 0; i < lineNum; i++) {
				LC[i].reset(XY, RecordNum);
			}

			m_nTimeout = time * 1000;
			// The run thread sees this on its next pass, resets its timer and repaints at once.
			applyIndex = 1;
 
		} else {   
			// Any other action re-reads every checkbox; a hidden line takes the background colour,
			// which paint checks to skip its arrow and segments.
			for (int i = 0; i < lineNum; i++) {
				if (LC[i].lineKey.HideCheckbox.getState() == false)
					LC[i].lineColor = BgCr;
				else
					LC[i].lineColor = Cr[i];
			}

		}		
		// Returning false leaves the event unhandled, so AWT passes it on.
		return false;
	}
}
