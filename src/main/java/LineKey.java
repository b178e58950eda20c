/*
 * Holds one chart line's legend entry: a show/hide checkbox and two labels built from the line
 * name, plus painting of the name and current value at a given spot. draw and draw3 set the shared
 * cursor, and drawName writes the name and moves the cursor 65 pixels right. The value box is then
 * painted at the moved cursor, so the name must be drawn first. draw3 differs only by adding a
 * percent sign.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;

/*
 * 折线键
 */
class LineKey {
	
	String name;
	int xcursor;
	int ycursor;

	Checkbox HideCheckbox;
	Label NameLabel;
	Label ValueLabel;

	LineKey(String str) {
		// Starts checked, so the line is shown until the user clears the box.
		HideCheckbox = new Checkbox(str + " ", true);
		NameLabel = new Label(str + "", Label.CENTER);
		ValueLabel = new Label("0", Label.RIGHT);
		name = str;
		xcursor = 0;
		ycursor = 0;
	}

	void showNameLabel(Graphics page, Color bg, Color fg, Font font) {
		NameLabel.setBackground(bg);
		NameLabel.setForeground(fg);
		NameLabel.setFont(font);
	}

	void drawName(Graphics page) {
		page.setColor(Color.white);
		page.drawString(name, xcursor, ycursor);
		xcursor += 65;
	}

	void drawValue(Graphics page, Color fillc, long value, int interval) {
		page.setColor(fillc);
		// The box reaches from interval - 2 pixels above the text baseline to just below it; for
		// interval 15 and baseline 100 it fills y 87 to 101.
		page.fillRect(xcursor, ycursor - interval + 2, 75, interval);
		page.setColor(Color.black);
		page.drawString(value + "", xcursor + 5, ycursor);
	}
	
	void drawValue3(Graphics page, Color fillc, long value, int interval) {
		page.setColor(fillc);
		page.fillRect(xcursor, ycursor - interval + 2, 75, interval);
		page.setColor(Color.black);
		page.drawString(value + "%", xcursor + 5, ycursor);
	}

	void draw(Graphics page, Color fillc, long value, int x, int y, int interval) {
		xcursor = x;
		ycursor = y + interval;
		drawName(page);
		drawValue(page, fillc, value, interval);
	}
	
	void draw3(Graphics page, Color fillc, long value, int x, int y, int interval) {
		xcursor = x;
		ycursor = y + interval;
		drawName(page);
		drawValue3(page, fillc, value, interval);
	}
}
