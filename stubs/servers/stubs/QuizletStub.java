/*
 * Stand-in for the Quizlet API 2.0, which can't be had here: set search by text or by creator,
 * paged, and whole sets with their terms, all computed from the sets of the JSON data file it
 * is given ({"sets":[{"id":1,"title":"...","created_by":"...","terms":[{"term":"...",
 * "definition":"..."}]}]}). An unknown set or path answers 404.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuizletStub extends StubServer {
	private JSONArray mSets;

	@Override
	protected void load(String json) throws IOException {
		try {
			mSets = new JSONObject(json).getJSONArray("sets");
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	@Override
	protected String answer(String path, Map<String, String> params) throws JSONException {
		if (path.equals("/search/sets")) {
			return search(params);
		}
		if (path.startsWith("/sets/")) {
			long id = Long.parseLong(path.substring("/sets/".length()));
			for (int i = 0; i < mSets.length(); i++) {
				if (mSets.getJSONObject(i).getLong("id") == id) {
					return describe(mSets.getJSONObject(i), true).toString();
				}
			}
		}
		return null;
	}

	/** Text matches a set's title or any of its terms and definitions, ignoring case. */
	private String search(Map<String, String> params) throws JSONException {
		String text = params.get("q");
		String creator = params.get("creator");
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < mSets.length(); i++) {
			JSONObject set = mSets.getJSONObject(i);
			boolean match = creator != null ? set.getString("created_by").equalsIgnoreCase(creator)
					: text != null && contains(set, text.toLowerCase(Locale.ROOT));
			if (match) {
				found.add(set);
			}
		}
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		int perPage = Integer.parseInt(params.getOrDefault("per_page", "20"));
		JSONArray sets = new JSONArray();
		for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(found.size(), page * perPage); i++) {
			sets.put(describe(found.get(i), false));
		}
		return new JSONObject().put("total_results", found.size())
				.put("total_pages", (found.size() + perPage - 1) / perPage)
				.put("page", page).put("sets", sets).toString();
	}

	private static boolean contains(JSONObject set, String text) throws JSONException {
		if (set.getString("title").toLowerCase(Locale.ROOT).contains(text)) {
			return true;
		}
		JSONArray terms = set.getJSONArray("terms");
		for (int i = 0; i < terms.length(); i++) {
			JSONObject term = terms.getJSONObject(i);
			if ((term.getString("term") + "\n" + term.getString("definition"))
					.toLowerCase(Locale.ROOT).contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject describe(JSONObject set, boolean withTerms) throws JSONException {
		JSONObject out = new JSONObject().put("id", set.getLong("id")).put("title", set.getString("title"))
				.put("created_by", set.getString("created_by"))
				.put("term_count", set.getJSONArray("terms").length());
		return withTerms ? out.put("terms", set.getJSONArray("terms")) : out;
	}
}
