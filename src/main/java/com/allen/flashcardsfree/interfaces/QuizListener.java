/*
 * Callbacks fired after each card is marked and when the quiz ends.
 */
package com.allen.flashcardsfree.interfaces;

public interface QuizListener {
    
    public void onQuizCardMarked();
    
    public void onQuizFinished();

}
