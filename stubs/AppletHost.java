/*
 * Stand-in for the applet host (a browser's Java plug-in or the old applet viewer), which no
 * longer exists. It does the host's part and no more: it reads a page's <applet> tag and its
 * <param> tags, creates the applet, hands it the values through an AppletStub, calls init(),
 * shows it and calls start(); closing the window calls stop() and destroy().
 *
 * Run after the build: java -cp target/classes stubs/AppletHost.java stubs/chart.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub {

	static final Pattern TAG = Pattern.compile("<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
	static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	URL page;
	URL folder;
	Map<String, String> appletTag = new HashMap<>();
	Map<String, String> params = new HashMap<>();

	AppletHost(File file) throws Exception {
		page = file.getAbsoluteFile().toURI().toURL();
		folder = new URL(page, ".");
		Matcher tag = TAG.matcher(Files.readString(file.toPath()));
		while (tag.find()) {
			Map<String, String> attributes = new HashMap<>();
			Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
			while (attribute.find()) {
				String value = attribute.group(2) != null ? attribute.group(2)
						: attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
				attributes.put(attribute.group(1).toLowerCase(), value);
			}
			if (tag.group(1).equalsIgnoreCase("applet"))
				appletTag = attributes;
			else if (attributes.containsKey("name"))
				// Browsers match parameter names regardless of case.
				params.put(attributes.get("name").toLowerCase(), attributes.get("value"));
		}
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		return folder;
	}

	public String getParameter(String name) {
		return params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}

	public static void main(String[] args) throws Exception {
		AppletHost host = new AppletHost(new File(args[0]));
		String code = host.appletTag.get("code").replaceAll("\\.class$", "");
		int width = Integer.parseInt(host.appletTag.get("width"));
		int height = Integer.parseInt(host.appletTag.get("height"));

		Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(host);
		Frame frame = new Frame(code);
		applet.setVisible(false);
		frame.add(applet);
		frame.addNotify();
		Insets in = frame.getInsets();
		frame.setSize(width + in.left + in.right, height + in.top + in.bottom);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});

		// The classic applet viewer's order: init while hidden, then show, validate and start.
		applet.init();
		applet.setVisible(true);
		frame.setVisible(true);
		frame.validate();
		applet.start();
	}
}
