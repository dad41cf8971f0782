/*
 * Runs Tool's HTTP helpers against a loopback HttpServer and against a port with no listener. The
 * tests check that failures come back as null, not exceptions, and that posted form values arrive
 * encoded.
 */
package com.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class WebHelpersTest {

	private static Map<String, String> form() {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("game", "xthh");
		p.put("msg", "你好 & =");
		return p;
	}

	@Test
	public void nullWhenNothingListens() throws Exception {
		// Port 0 gets a free port, and closing it at once leaves a port where a connect is
		// refused.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		String url = "http://127.0.0.1:" + s.getLocalPort() + "/x";
		s.close();
		// A refused connect, a malformed URL and a null stream must each yield null.
		assertNull(Tool.getInputStreamByGet(url));
		assertNull(Tool.getInputStreamByPost(url, form(), "UTF-8"));
		assertNull(Tool.feedBack(url, form(), "UTF-8"));
		assertNull(Tool.getInputStreamByGet("not a url"));
		assertNull(Tool.InputStreamToString(null));
	}

	@Test
	public void formPostIsEncodedAndNon200IsNull() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[256];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			// The reply is "1|method|body". Before URL-decoding, "&msg=" becomes a newline, so an
			// "&" or "=" inside the value survives only if the client encoded it:
			// "game=xthh&msg=...%26..." decodes to "game=xthh\n你好 & =".
			byte[] out = ("1|" + ex.getRequestMethod() + "|"
					+ URLDecoder.decode(body.toString("UTF-8").replace("&msg=", "\n"), "UTF-8"))
					.getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.createContext("/fail", ex -> {
			// Length -1 sends no body, so the status alone must make the helpers return null.
			ex.sendResponseHeaders(204, -1); // a non-200 answer
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("1|POST|game=xthh\n你好 & =",
					Tool.InputStreamToString(Tool.getInputStreamByPost(base + "/ok", form(), "UTF-8")));
			// A GET has no body, so the echo ends right after the method.
			assertEquals("1|GET|", Tool.InputStreamToString(Tool.getInputStreamByGet(base + "/ok")));
			assertNull(Tool.getInputStreamByGet(base + "/fail"));
			assertNull(Tool.feedBack(base + "/fail", form(), "UTF-8"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
