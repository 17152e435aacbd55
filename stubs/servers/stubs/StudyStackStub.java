/*
 * Stand-in for the StudyStack JSON service, which can't be had here: the category list, a
 * category's stacks page by page (25 a page), one stack's cards, and a user's favourite stacks,
 * all computed from the JSON data file it is given ({"categories":[{"id":1,"name":"...",
 * "parentId":0}], "stacks":[{"id":1,"categoryId":1,"stackName":"...","createdBy":"...",
 * "description":"...","data":[["front","back"]]}], "favorites":{"user":[1,2]}}). An unknown
 * stack or path answers 404; an unknown user has no favourites.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class StudyStackStub extends StubServer {
	public static final int PER_PAGE = 25;

	private JSONObject mData;

	@Override
	protected void load(String json) throws IOException {
		try {
			mData = new JSONObject(json);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	@Override
	protected String answer(String path, Map<String, String> params) throws JSONException {
		JSONArray stacks = mData.getJSONArray("stacks");
		switch (path) {
		case "/categoryListJson":
			return mData.getJSONArray("categories").toString();
		case "/categoryStackListJson": {
			long category = Long.parseLong(params.get("categoryId"));
			int first = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * PER_PAGE;
			JSONArray page = new JSONArray();
			int seen = 0;
			for (int i = 0; i < stacks.length() && page.length() < PER_PAGE; i++) {
				if (stacks.getJSONObject(i).getLong("categoryId") == category && seen++ >= first) {
					page.put(info(stacks.getJSONObject(i)));
				}
			}
			return page.toString();
		}
		case "/json": {
			JSONObject stack = find(stacks, Long.parseLong(params.get("studyStackId")));
			return stack == null ? null : new JSONObject().put("name", stack.getString("stackName"))
					.put("data", stack.getJSONArray("data")).toString();
		}
		case "/userFavoritesJson": {
			JSONArray ids = mData.getJSONObject("favorites").optJSONArray(params.get("userName"));
			JSONArray favorites = new JSONArray();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject stack = find(stacks, ids.getLong(i));
				if (stack != null) {
					favorites.put(info(stack));
				}
			}
			return favorites.toString();
		}
		default:
			return null;
		}
	}

	private static JSONObject find(JSONArray stacks, long id) throws JSONException {
		for (int i = 0; i < stacks.length(); i++) {
			if (stacks.getJSONObject(i).getLong("id") == id) {
				return stacks.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject info(JSONObject stack) throws JSONException {
		return new JSONObject().put("id", stack.getLong("id")).put("stackName", stack.getString("stackName"))
				.put("createdBy", stack.getString("createdBy"))
				.put("description", stack.getString("description"));
	}
}
