package com.allen.flashcardsfree.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.allen.flashcardsfree.data.Flashcard;

import java.io.IOException;
import java.util.List;

/**
 * Operations a deck source provides to open, read, shuffle and index flashcards.
 */
public interface DeckInterface {

    /**
     * Opening takes the activity and any saved instance state; the boolean result reports the
     * outcome of opening.
     */
    public boolean open(Activity activity, Bundle savedInstanceState);
    
    public void close();
    
    public int getType();

    /**
     * Reads and returns list of Flashcard objects.
     */
    public List<Flashcard> readDeck() throws IOException;

    /**
     * Sets deck name and list.
     * @param name
     * @param deck
     */
    public void setDeck(String name, List<Flashcard> deck);

    /**
     * Returns deck name.
     * @return deck name
     */
    public String getDeckName();

    /**
     * Returns deck ID.
     * @return deck id
     */
    public long getDeckId();

    /**
     * Return list of flashcards
     * @return deck list
     */
    public List<Flashcard> getDeck();

    /**
     * Returns Flashcard at the specified position.
     * @param id
     * @return Flashcard
     */
    public Flashcard getCardAt(int id);

    /**
     * Returns id of specified card.
     * @param id
     * @return Card ID
     */
    public long getCardId(int id);

    /**
     * Returns size of deck.
     * @return deck size.
     */
    public int getDeckSize();

    /**
     * Reorders the deck; getSeed() returns the seed it used.
     */
    public void shuffleDeck();

    /**
     * Gets seed used to shuffle deck.
     * @return shuffle seed
     */
    public Long getSeed();

}
