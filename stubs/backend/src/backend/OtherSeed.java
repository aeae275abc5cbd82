package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * seed-other.json: the seed of the other-version screens (older article detail, app detail, help
 * centre), read like seed.json (classpath first, else the source tree).
 */
final class OtherSeed {

	private OtherSeed() {
	}

	static JsonObject load(String base) {
		try (InputStream in = OtherSeed.class.getResourceAsStream("seed-other.json")) {
			String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: Files.readString(Path.of("stubs/backend/src/backend/seed-other.json"), StandardCharsets.UTF_8);
			return JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed-other.json not found", e);
		}
	}
}
