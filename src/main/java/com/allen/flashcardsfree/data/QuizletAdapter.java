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
 * Client of the Quizlet API 2.0: set search by text or by creator, and whole sets. The service's
 * address is the system property quizlet.url.
 */
public class QuizletAdapter {
	public static final int PER_PAGE = 20;

	private static QuizletAdapter sInstance;

	/**
	 * Synchronized so two threads asking first still get the same instance.
	 */
	public static synchronized QuizletAdapter getInstance() {
		if (sInstance == null) {
			sInstance = new QuizletAdapter();
		}
		return sInstance;
	}

	private String getBaseUrl() {
		// Read on every call, so a change to quizlet.url takes effect on the next request.
		return System.getProperty("quizlet.url", "https://api.quizlet.com/2.0");
	}

	/** Searches the sets whose text matches; pages start at 1. */
	public QuizletData query(String text, int page) throws IOException {
		return search("q", text, page);
	}

	/** Lists the sets made by the given user; pages start at 1. */
	public QuizletData queryUser(String name, int page) throws IOException {
		return search("creator", name, page);
	}

	private QuizletData search(String param, String value, int page) throws IOException {
		// With param "q", text "cell biology" and page 2 this gives
		// .../search/sets?q=cell+biology&page=2&per_page=20.
		String url = String.format("%s/search/sets?%s=%s&page=%d&per_page=%d", getBaseUrl(),
				param, URLEncoder.encode(value, "UTF-8"), page, PER_PAGE);
		try {
			JSONObject json = new JSONObject(Utils.readUrl(url));
			JSONArray sets = json.getJSONArray("sets");
			List<QuizletData.QuizletDeck> decks = new ArrayList<QuizletData.QuizletDeck>();
			for (int i = 0; i < sets.length(); i++) {
				decks.add(readDeckInfo(sets.getJSONObject(i)));
			}
			// total_results and total_pages count every page, not only this one.
			return new QuizletData(json.getInt("total_results"), json.getInt("total_pages"), decks);
		} catch (JSONException e) {
			// Bad or missing JSON becomes IOException, so callers handle one exception type for
			// network and reply errors.
			throw new IOException(e);
		}
	}

	/** Fetches one set with its cards. */
	public QuizletData.QuizletDeck fetchDeck(long id) throws IOException {
		try {
			JSONObject json = new JSONObject(Utils.readUrl(getBaseUrl() + "/sets/" + id));
			QuizletData.QuizletDeck deck = readDeckInfo(json);
			JSONArray terms = json.getJSONArray("terms");
			for (int i = 0; i < terms.length(); i++) {
				JSONObject term = terms.getJSONObject(i);
				// Each term becomes a card with the term on the front and the definition on the
				// back.
				deck.getCards().add(new Flashcard(term.getString("term"), term.getString("definition")));
			}
			return deck;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private QuizletData.QuizletDeck readDeckInfo(JSONObject set) throws JSONException {
		// A missing key throws JSONException, which both callers turn into IOException.
		return new QuizletData.QuizletDeck(set.getLong("id"), set.getString("title"),
				set.getString("created_by"), set.getInt("term_count"));
	}
}
