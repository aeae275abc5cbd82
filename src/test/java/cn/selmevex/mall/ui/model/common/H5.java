package cn.selmevex.mall.ui.model.common;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;

/**
 * Robolectric's WebView runs no script: these helpers fetch the page the screen loaded and make the
 * calls to the JS object gmall that the page's buttons and scripts make.
 */
public final class H5 {
	private H5() {
	}

	public static WebView view(WebViewActivity web) {
		return (WebView) web.findViewById(R.id.content_view);
	}

	/** The address the screen loaded last. */
	public static String loaded(WebViewActivity web) {
		return shadowOf(view(web)).getLastLoadedUrl();
	}

	public static String get(String url) throws Exception {
		return new String(AppTestBase.fetch(url), StandardCharsets.UTF_8);
	}

	/** The onclick code of the element with this id. */
	public static String onclick(String html, String id) {
		// The id must be followed directly by a double-quoted onclick attribute; any other
		// attribute order does not match. An absent element fails the test with the whole page in
		// the message.
		Matcher m = Pattern.compile("id=\"" + id + "\" onclick=\"([^\"]*)\"").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no " + id + " in " + html);
		}
		return m.group(1);
	}

	/** The code of the page's script elements. */
	public static String scripts(String html) {
		StringBuilder sb = new StringBuilder();
		// Only script tags without attributes match. '.' does not cross line breaks, so a script
		// that spans lines is not found. The bodies are joined with no separator.
		Matcher m = Pattern.compile("<script>(.*?)</script>").matcher(html);
		while (m.find()) {
			sb.append(m.group(1));
		}
		return sb.toString();
	}

	/** Makes each gmall.name(args) call in the code, with number and '...' string arguments. */
	public static void run(WebViewActivity web, String code) throws Exception {
		Object gmall = shadowOf(view(web)).getJavascriptInterface("gmall");
		// The argument text runs to the first ')' outside a quoted string, so nested calls are not
		// followed.
		Matcher m = Pattern.compile("gmall\\.(\\w+)\\(((?:'[^']*'|[^)'])*)\\)").matcher(code);
		while (m.find()) {
			List<String> args = new ArrayList<String>();
			// Each argument is either a quoted string, returned without quotes and with entities
			// undone, or bare text, trimmed. A blank argument list gives no arguments.
			Matcher a = Pattern.compile("\\s*('([^']*)'|[^,]+)\\s*(,|$)").matcher(m.group(2));
			while (!m.group(2).trim().isEmpty() && a.find() && a.group(1) != null) {
				args.add(a.group(2) != null ? unescape(a.group(2)) : a.group(1).trim());
				if (a.end() == m.group(2).length()) {
					break;
				}
			}
			call(gmall, m.group(1), args);
		}
	}

	private static void call(Object gmall, String name, List<String> args) throws Exception {
		for (Method method : gmall.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// The method is chosen by name and argument count only; the first match that
			// getMethods returns wins.
			if (method.getName().equals(name) && types.length == args.size()) {
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// Arguments for int parameters are parsed, and a non-number throws
					// NumberFormatException. Every other parameter gets the string.
					values[i] = types[i] == int.class ? (Object) Integer.parseInt(args.get(i)) : args.get(i);
				}
				// getMethods lists public methods, but the class itself may not be public; without
				// this, invoke could throw IllegalAccessException.
				method.setAccessible(true);
				method.invoke(gmall, values);
				return;
			}
		}
		throw new AssertionError("gmall has no " + name + "/" + args.size());
	}

	private static String unescape(String s) {
		// &amp; is undone last, so "&amp;lt;" becomes "&lt;", not "<".
		return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&");
	}
}
