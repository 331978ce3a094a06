// Stand-in for CloudNet v2's Document: a JSON object through gson.
package de.dytanic.cloudnet.lib.utility.document;

import com.google.gson.JsonObject;

public class Document {
	private final JsonObject json = new JsonObject();

	public Document append(String key, String value) {
		json.addProperty(key, value);
		return this;
	}

	public String getString(String key) {
		return json.get(key).getAsString();
	}
}
