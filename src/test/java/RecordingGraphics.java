import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DebugGraphics;

/*
 * Graphics that draws as usual and keeps every string drawn, so tests can read the labels.
 */
class RecordingGraphics extends DebugGraphics {

	List<String> strings = new ArrayList<>();

	RecordingGraphics(Graphics g) {
		super(g);
	}

	public void drawString(String str, int x, int y) {
		strings.add(str);
		super.drawString(str, x, y);
	}
}
