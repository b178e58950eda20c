import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

//线形图类
class LineChart {

	XYaxis xy;
	DataSet[] ds; // 实际绘图数据

	Color lineColor; // 折线颜色
	LineKey lineKey; // 折线键

	int counter; // 已获取数据的次数
	int dataNum;// 绘图点数

	String timerString[]; // 时间
	
	boolean DiffMode;

	boolean isUtilization;

	long max_bandwidth;
	/**
	 * 构造函数。
	 * 
	 * @param xy
	 *            坐标轴。
	 * @param max
	 *            记录数，线条上点的个数为 max + 1。
	 * @param color
	 *            折线颜色。
	 * @param name
	 *            折线名称。
	  */
	LineChart(XYaxis xy, int max, Color color, String name) {
		this.xy = xy;
		// The arrays are sized once here and reset reuses them, so later sizes must not exceed
		// max.
		ds = new DataSet[max + 1]; // 动态申请空间
		lineColor = color;
		dataNum = max + 1;
		counter = 0;
		timerString = new String[max + 1]; // 动态申请空间

		for (int i = 0; i < dataNum; i++) {
			// Slot x positions are fixed. For example, ox 50, width 400 and xInterval 2 put slot 0
			// at 450 and slot 1 at 448.
			ds[i] = new DataSet(xy.ox + xy.width - i * xy.xInterval, xy.oy, 0);
			timerString[i] = null;
		}

		lineKey = new LineKey(name);
	}

	/**
	 * Reuses the arrays from the constructor, so max must not exceed the constructor's max.
	 */
	void reset(XYaxis xy, int max) {
		this.xy = xy;
		dataNum = max + 1;
		counter = 0;
		for (int i = 0; i < dataNum; i++) {
			ds[i].x = xy.ox + xy.width - i * xy.xInterval;
			ds[i].y = xy.oy;
			ds[i].value = 0;
			timerString[i] = null;
		}

	}

	/**
	 * 画线的起始线段，主要是画坐标原点
	 */
	void drawStart(Graphics page) {
		page.setColor(lineColor);
		page.drawLine(ds[0].x, ds[0].y, ds[0].x, ds[0].y);
	}

	/*
	 * 线的绘图 page
	 */
	void drawSegments(Graphics page, int pos) {
		// pos 0 plots only the newest point. Any other pos joins slot pos to the newer slot pos - 1,
		// so pos must be below dataNum.
		page.setColor(lineColor);
		if (pos == 0)
			page.drawLine(ds[0].x, ds[0].y, ds[0].x, ds[0].y);
		else
			page.drawLine(ds[pos - 1].x, ds[pos - 1].y, ds[pos].x, ds[pos].y);
	}

	/**
	 * 画线 page
	 */
	void drawLines(Graphics page) {

		for (int i = 0; i < dataNum - 1; i++) {
			page.drawLine(ds[i].x, ds[i].y, ds[i + 1].x, ds[i + 1].y);
		}
	}

	/*
	 * 数组数据向前移动
	 */
	void shiftDataForward() {
		// Runs from the end down so each slot is copied before it is overwritten. The oldest value
		// falls off, and slot 0 keeps its old value until getData runs. x is not moved.
		for (int i = dataNum - 1; i >= 1; i--) {
			ds[i].value = ds[i - 1].value;
			ds[i].y = ds[i - 1].y;
		}
	}

	/*
	 * 数据向后移动
	 */
	void shiftDataBackward() {
		// Runs upward for the same reason, and the last slot keeps its value.
		for (int i = 0; i < dataNum - 1; i++) {
			ds[i].value = ds[i + 1].value;
			ds[i].y = ds[i + 1].y;
		}
	}

	/*
	 * 获取此折线上最大的数值
	 */
	long MaxValue() {
		long max = 0;
		// Utilization charts always use a fixed scale of 100.
		if(isUtilization) {
			max=100;
			return max;
		}
		for (int i = 0; i < dataNum; i++) {
			long tempv;
			// The oldest slot has no older neighbour, so 0 is passed, which getDrawData treats as
			// no previous sample.
			if (i == dataNum - 1)
				tempv = getDrawData(0, ds[i].value);
			else
				tempv = getDrawData(ds[i + 1].value, ds[i].value);

			if (tempv > max)
				max = tempv;
		}
		return max;
	}

	/*
	 * 时时获取数据
	 */
	void getData(long val) {
		// Callers shift first and then store the newest sample here.
		ds[0].value = val;
		counter++;
	}
	
	void getMaxBandwidth(long val) {
		max_bandwidth = val;
	}
	
	/*
	 * 将Y坐标转换为象素坐标
	 */
	void scaleYOfLongData(long maxval) {
		for (int i = 0; i < dataNum; i++) {
			// Pairs each slot with its older neighbour exactly as MaxValue does, so the scale and
			// the points agree.
			if (i == dataNum - 1)
				ds[i].y = xy.scaleYOfLongData(getDrawData(0, ds[i].value),
						maxval);
			else
				ds[i].y = xy.scaleYOfLongData(getDrawData(ds[i + 1].value,
						ds[i].value), maxval);
		}
	}

	/*
	 * 画背景x轴，y轴
	 */
	void drawXY(Graphics page, Color fc, Color frmc) {
		xy.drawXY(page, fc, frmc);
	}

	/*
	 * 画x轴
	 */
	void drawX(Graphics page, Color frmc) {
		xy.drawXScales(page, dataNum, frmc);
	}

	/*
	 * 画x轴，可自定义间隔距离
	 */
	void drawX(Graphics page, int interval, Color frmc) {
		xy.drawXScales(page, dataNum, interval, frmc);
	}

	/*
	 * 画y轴
	 */
	void drawY(Graphics page, long max, int section, Color frmc,
			Color sectionc, String item) {
		xy.drawYScalesOfLongData(page, max, section, frmc, sectionc, item);
	}

	void drawY2(Graphics page, long max, int section, Color frmc,
 Color sectionc,
			String item) {
		xy.drawYScalesOfLongData2(page, max, section, frmc, sectionc, item);
	}

	/*
	 * 针对int型数据画y轴
	 */
	void drawYOfIntData(Graphics page, int max, int section, Color frmc,
			Color sectionc) {
		xy.drawYScalesOfIntData(page, max, section, frmc, sectionc);
	}

	/*
	 * 画边框
	 */
	void drawXYRect(Graphics page, long max, int section, Color frmc,
			Color sectionc, Color rectc, String item) {
		xy.drawXScales(page, dataNum, frmc);
		xy.drawYScalesOfLongData(page, max, section, frmc, sectionc, item);
	}

	/*
	 * 显示折线键
	 */
	void ShowKey(Graphics page, int x, int y, int interval) {
		// Needs at least two slots, since ds[1] is read.
		lineKey.draw(page, lineColor, getDrawData(ds[1].value, ds[0].value),
				x, y, interval);
	}

	/*
	 * 显示折线键,针对Utilization
	 */
	void ShowKey3(Graphics page, int x, int y, int interval) {
		lineKey.draw3(page, lineColor, getDrawData(ds[1].value, ds[0].value),
				x, y, interval);
	}

	/*
	 * 在边框附近显示折现的三角箭头和当前的数值
	 */
	void ShowKey2(Graphics page, int x, long max) {

		long val = getDrawData(ds[1].value, ds[0].value);

		page.setColor(lineColor);
		Polygon p = new Polygon();
		p.addPoint(x + 5, xy.scaleYOfLongData(val, max));
		p.addPoint(x, xy.scaleYOfLongData(val, max) - 3);
		p.addPoint(x, xy.scaleYOfLongData(val, max) + 3);
		page.fillPolygon(p);
		page.setColor(Color.lightGray);
		// Prints the raw newest value divided by ten, not the plotted value. For example, 1234
		// shows as "123 ".
		page.drawString(ds[0].value/10 + " ",x-25,xy.scaleYOfLongData(val, max));
	}

	/*
	 * 在边框附近显示折线的三角箭头
	 */
	void ShowTriNoteOfLongData(Graphics page, int x, long max) {

		long val = getDrawData(ds[1].value, ds[0].value);

		page.setColor(lineColor);
		Polygon p = new Polygon();
		p.addPoint(x, xy.scaleYOfLongData(val, max));
		p.addPoint(x + 8, xy.scaleYOfLongData(val, max) - 3);
		p.addPoint(x + 8, xy.scaleYOfLongData(val, max) + 3);
		page.fillPolygon(p);
	}

	/*
	 * 显示数据的采样时间
	 */
	void showTimer(Graphics page) {
		int labelStep;
		// Labels every quarter of the line back from the oldest sample, slot counter - 1; for
		// example, 201 points gives a step of 50. Fewer than 5 points give a step of 0 and no
		// labels, and a slot whose time the poll has not stored yet has none.
		labelStep = (dataNum - 1) / 4;
		int i = counter - 1;
		for (; i >= 0 && labelStep > 0; i = i - labelStep) {
			if (i < dataNum && timerString[i] != null) {
			// The colour fades from (170,255,221) at the newest slot to (0,210,126) at the oldest.
			page.setColor(new Color(170 - i*170 /(dataNum - 1), 255 - i*45 /(dataNum - 1), 221 - i*95/(dataNum - 1)));
				page.drawString(timerString[i], ds[i].x, xy.oy + 25);
				page.setColor(Color.white);
				page.drawLine(ds[i].x, xy.oy + 10, ds[i].x, xy.oy + 5);
				page.drawLine(ds[i].x - 2, xy.oy + 7, ds[i].x, xy.oy + 5);
				page.drawLine(ds[i].x + 2, xy.oy + 7, ds[i].x, xy.oy + 5);
			}
		}
	}

	/*
	 * 获取数据的采样时间
	 */
	void getTimer() {
		int curr_hour;
		int curr_minute;
		int curr_sec;

		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.setTime(new java.util.Date());

		curr_hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
		curr_minute = gregorianCalendar.get(Calendar.MINUTE);
		curr_sec = gregorianCalendar.get(Calendar.SECOND);
		// Fields are not zero-padded, so 9:05:07 prints as 9:5:7. Only slot 0 is written.
		timerString[0] = curr_hour + ":" + curr_minute + ":" + curr_sec + " ";
	}

	/*
	 * 移动采样时间
	 */
	void shiftTimer() {
		// Copies from the end down, like shiftDataForward.
		for (int i = dataNum - 1; i >= 1; i--) {
			timerString[i] = timerString[i - 1];
		}
	}

	/*
	 * 获取重绘的点
	 */
	long getDrawData(long val1, long val2) {
		long tmpval = 0;
		// val1 is the older sample and val2 the newer. In diff mode the plotted value is their
		// difference, and an older value of 0 yields 0.
		if (DiffMode) {
			if (val1 != 0) {
				// 32位计数器回绕时补偿
				if (val2 < val1) {
					// A newer value below the older one is taken as a 32-bit counter wrap. For
					// example, old 4294967290 and new 5 give 11.
					tmpval = val2 + 4294967296L - val1;
				} else {
					tmpval = val2 - val1;
				}
			}
			
			if(tmpval < 0) tmpval = 0;
				
			if (isUtilization && tmpval!= 0) {
				// The product is formed in long before conversion and rounded up to a whole
				// percent. For example, 1000 against bandwidth 300000 gives 2.67, shown as 3.
				// Results above 100 are capped, and so is a bandwidth of 0, which gives infinity.
				double percent = tmpval * 8 * 100 / (double) max_bandwidth ;
				if(percent != (int)percent)
					tmpval = (int)percent +1L;
				else
					tmpval = (long)percent;
				if(tmpval > 100) tmpval =100;
			}
			
			return tmpval;
		} else {
			// Outside diff mode the newest value is returned unchanged, and no utilization scaling
			// applies.
			return val2;
		}
	}

	void getAppletParams(String diffsign, String isutilzn) {
		// Only "yes", in any case, turns a flag on. A null parameter throws NullPointerException.
		if (diffsign.toLowerCase().equals("yes"))
			DiffMode = true;
		else
			DiffMode = false;
		if (isutilzn.toLowerCase().equals("yes"))	
			isUtilization = true;
		else
			isUtilization = false;
	}

}
