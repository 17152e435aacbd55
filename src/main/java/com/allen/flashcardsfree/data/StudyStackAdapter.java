/*
 * Reads StudyStack's JSON endpoints through Utils.readUrl and turns them into categories, deck
 * listings and whole decks. Any JSON parse error is rethrown as IOException, so callers handle one
 * failure type. The first fetchCategoryList call downloads the whole category tree into
 * mCategoryList. Later calls, or a setCategoryList call, reuse or replace that cache, and every
 * call filters it by parent id. Deck listings and decks are fetched again on each call.
 */
package com.allen.flashcardsfree.data;

import com.allen.flashcardsfree.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the StudyStack JSON service. The service's address is the system property
 * studystack.url. The full category list is fetched once and kept.
 */
public class StudyStackAdapter {
	/**
	 * Null until a fetch succeeds or setCategoryList is called. A failed fetch leaves it null, so
	 * the next call tries again.
	 */
	private StudyStackCategory[] mCategoryList;

	private String getBaseUrl() {
		return System.getProperty("studystack.url", "https://www.studystack.com/servlet");
	}

	/** Returns the categories under the given parent; 0 gives the top level. */
	public List<StudyStackCategory> fetchCategoryList(long parentId) throws IOException {
		if (mCategoryList == null) {
			try {
				JSONArray json = new JSONArray(Utils.readUrl(getBaseUrl() + "/categoryListJson"));
				StudyStackCategory[] categories = new StudyStackCategory[json.length()];
				for (int i = 0; i < json.length(); i++) {
					JSONObject category = json.getJSONObject(i);
					categories[i] = new StudyStackCategory(category.getLong("id"),
							category.getLong("parentId"), category.getString("name"));
				}
				// Set only after every entry has parsed, so a malformed entry never leaves a
				// half-filled cache.
				mCategoryList = categories;
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		// A new list is built on each call, in the service's order. An unknown parent id gives an
		// empty list, not an error. For example, with entries (id 5, parent 0) and (id 9, parent
		// 5), parentId 0 gives [5] and parentId 5 gives [9].
		List<StudyStackCategory> children = new ArrayList<StudyStackCategory>();
		for (StudyStackCategory category : mCategoryList) {
			if (category.getParentId() == parentId) {
				children.add(category);
			}
		}
		return children;
	}

	public StudyStackCategory[] getCategoryList() {
		return mCategoryList;
	}

	/**
	 * Lets a caller install a list so the next fetchCategoryList skips the download. Passing null
	 * makes the next call fetch again.
	 */
	public void setCategoryList(StudyStackCategory[] categoryList) {
		mCategoryList = categoryList;
	}

	/** Returns one page of a category's decks; pages start at 1. */
	public StudyStackData.StudyStackDeckInfo[] fetchDecksInCategory(long id, int page)
			throws IOException {
		// Both numbers go into the query as decimals and need no escaping. For example, id 42 and
		// page 2 give .../categoryStackListJson?categoryId=42&page=2.
		return fetchDeckInfos(String.format("%s/categoryStackListJson?categoryId=%d&page=%d",
				getBaseUrl(), id, page));
	}

	public StudyStackData.StudyStackDeckInfo[] fetchUsersFavoritesDecks(String name)
			throws IOException {
		// The user name is form-encoded as UTF-8, so a space becomes '+' and reserved characters
		// are percent-escaped.
		return fetchDeckInfos(getBaseUrl() + "/userFavoritesJson?userName="
				+ URLEncoder.encode(name, "UTF-8"));
	}

	private StudyStackData.StudyStackDeckInfo[] fetchDeckInfos(String url) throws IOException {
		try {
			JSONArray json = new JSONArray(Utils.readUrl(url));
			// Each element needs id, stackName, createdBy and description. One missing key raises
			// a JSONException, rethrown as IOException, and the whole listing is lost.
			StudyStackData.StudyStackDeckInfo[] decks = new StudyStackData.StudyStackDeckInfo[json.length()];
			for (int i = 0; i < json.length(); i++) {
				JSONObject deck = json.getJSONObject(i);
				decks[i] = new StudyStackData.StudyStackDeckInfo(deck.getLong("id"),
						deck.getString("stackName"), deck.getString("createdBy"),
						deck.getString("description"));
			}
			return decks;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** Fetches one deck with its cards. */
	public StudyStackData.StudyStackDeck fetchDeck(long id) throws IOException {
		try {
			JSONObject json = new JSONObject(Utils.readUrl(getBaseUrl() + "/json?studyStackId=" + id));
			JSONArray data = json.getJSONArray("data");
			List<List<String>> cards = new ArrayList<List<String>>();
			for (int i = 0; i < data.length(); i++) {
				// Each card is an array of strings. Every element is kept, so a card can have more
				// or fewer than two sides.
				JSONArray card = data.getJSONArray(i);
				List<String> sides = new ArrayList<String>();
				for (int j = 0; j < card.length(); j++) {
					sides.add(card.getString(j));
				}
				cards.add(sides);
			}
			// A missing "data" or "name" key fails the whole deck with IOException.
			return new StudyStackData.StudyStackDeck(json.getString("name"), cards);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
