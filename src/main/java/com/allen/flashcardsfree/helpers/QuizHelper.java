package com.allen.flashcardsfree.helpers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allen.flashcardsfree.R;
import com.allen.flashcardsfree.data.Flashcard;
import com.allen.flashcardsfree.interfaces.QuizListener;
import com.allen.flashcardsfree.widgets.Workspace;

import java.util.ArrayList;
import java.util.List;

public class QuizHelper {

    public final static String KEY_START_TIME = "key_start_time";
    public final static String KEY_ELAPSED_TIME = "key_elapsed_time";
    public final static String KEY_CARD_LIST = "key_card_list";

    public static final int TIMER_RUNNING = 1;
    public static final int TIMER_PAUSED = 2;

    private static long DELAY_MILLIS = 100; // time delay for updating to screen

    private final static String TAG = "QuizHelper";

    private int mKnownCount = 0;
    private int mUnknownCount = 0;

    private Workspace mWorkspace;
    private List<Flashcard> mCardList;

    private QuizListener mQuizListener;

    private TextView mTimeText;
    private ImageButton mPlayPauseButton;
    private ImageButton mKnownButton;
    private ImageButton mNotKnownButton;

    private Long mStartTime; // start time
    private Long mElapsedTime = 0L; // time taken up until the last pause

    // the running handler will use this to update time message by time
    private Handler mHandler = new Handler();
    private Runnable mUpdateTimeTask = new UpdateTimeTask();

    // timer state indicator
    private int mTimerState;

    public QuizHelper() {
    }

    /**
     * Constructor
     * @param root
     * @param workspace
     * @param context
     * @param deck
     */
    public QuizHelper(View root, Workspace workspace, final Context context, List<Flashcard> deck) {
        // save quiz ui elements
        mWorkspace = workspace;
        // Copied so that removing marked cards never changes the caller's deck list.
        mCardList = new ArrayList<Flashcard>(deck);

        // timer and buttons
        mTimeText = (TextView) root.findViewById(R.id.quiz_timer);
        mPlayPauseButton = (ImageButton) root.findViewById(R.id.quiz_btn_playpause);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than TIMER_RUNNING, including the initial 0 before the timer has
                // ever started, starts the timer.
                if (getTimerState() == TIMER_RUNNING) {
                    pauseTimer();
                    mPlayPauseButton.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.play));
                } else {
                    startTimer();
                    mPlayPauseButton.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.pause));
                }
            }
        });

        mKnownButton = (ImageButton) root.findViewById(R.id.quiz_btn_known);
        mKnownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The workspace screen index doubles as the card index, so screens and
                    // mCardList must stay in the same order and length.
                    int index = mWorkspace.getCurrentScreen();
                    mCardList.get(index).setKnown();
                } catch (IndexOutOfBoundsException e) { // no card at the current screen
                    Log.v(TAG, e.getMessage());
                    return;
                }
                // Counted only after a card was actually marked, so a tap with no card at the
                // current screen leaves the tallies unchanged.
                mKnownCount++;

                updateQuiz();
            }
        });

        mNotKnownButton = (ImageButton) root.findViewById(R.id.quiz_btn_not_known);
        mNotKnownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int index = mWorkspace.getCurrentScreen();
                    mCardList.get(index).setUnknown();
                } catch (IndexOutOfBoundsException e) { // no card at the current screen
                    Log.v(TAG, e.getMessage());
                    return;
                }

                mUnknownCount++;

                updateQuiz();
            }
        });
    }

    /**
     * Restores the elapsed time and remaining cards, then restarts the timer.
     */
    public void restoreQuizState(long elapsedTime, List<Flashcard> cardList) {
        // startTimer() then sets a fresh start, so the clock resumes from the elapsed time.
        mElapsedTime = elapsedTime;
        // Not copied, unlike the constructor, so later removals also change the list the caller
        // passed in.
        mCardList = cardList;

        startTimer();
    }

    public int getNumCardsRemaining() {
        return mCardList.size();
    }

    public void setQuizListener(QuizListener q) {
        mQuizListener = q;
    }

    /**
     * Updates appearance and data after marking card as known/
     * unknown.
     */
    private void updateQuiz() {
        // The view and the card are removed at the same index so they stay aligned; removing only
        // one would shift every later screen onto the wrong card.
        int index = mWorkspace.getCurrentScreen();
        mWorkspace.removeViewAt(index);
        mCardList.remove(index);

        // The listener must be set before any card is marked, or this call has no target.
        mQuizListener.onQuizCardMarked();

        // finish quiz, if there are no more screens left
        if (mWorkspace.getScreenCount() == 0) {
            finishQuiz();
        }
    }

    public List<Flashcard> getCardList() {
        return mCardList;
    }

    /**
     * Called when there are no more flashcards to review.
     */
    private void finishQuiz() {
        mQuizListener.onQuizFinished();
    }

    /**
     * Sets start time and elapsed time. Note: start time is set automatically
     * if startTimer() is called. Elapsed time is reset after stopTimer() is called.
     * @param startTime
     * @param elapsedTime
     */
    public void setTime(long startTime, long elapsedTime) {
        mStartTime = startTime;
        mElapsedTime = elapsedTime;
    }

    /**
     * Starts quiz timer.
     */
    public void startTimer() {
        // Restarting resets the start to now; earlier running time must already be folded into
        // mElapsedTime by pauseTimer().
        mStartTime = System.currentTimeMillis();
        // Removing first keeps repeated starts from queuing a second update loop.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, DELAY_MILLIS);
        mTimerState = TIMER_RUNNING;

        mKnownButton.setEnabled(true);
        mNotKnownButton.setEnabled(true);
    }

    /**
     * Pauses quiz timer.
     */
    public void pauseTimer() {
        // Folds this run into the total, e.g. elapsed 5000 plus 3000 since start gives 8000. Needs
        // a prior startTimer() so that mStartTime is set.
        mElapsedTime += (System.currentTimeMillis() - mStartTime);
        mTimerState = TIMER_PAUSED;
        mHandler.removeCallbacks(mUpdateTimeTask);

        // Marking is blocked while paused, so cards cannot be scored off the clock.
        mKnownButton.setEnabled(false);
        mNotKnownButton.setEnabled(false);
    }

    /**
     * Stops quiz timer and resets timer to 0.
     */
    public void stopTimer() {
        mElapsedTime = 0L;
        mTimerState = TIMER_PAUSED;
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Get current state of timer
     * 
     * @return TIMER_RUNNING or TIMER_PAUSED
     */
    public int getTimerState() {
        return mTimerState;
    }

    /**
     * Calculates time elapsed since timer started.
     * @return time in milliseconds
     */
    public long getTime() {
        // Equals now minus start plus elapsed, e.g. start 10000, elapsed 4000, now 13000 gives
        // 7000 ms. It is only meaningful while running; after a pause it keeps counting from the
        // old start.
        return (System.currentTimeMillis() - (mStartTime - mElapsedTime));
    }

    public Long getStartTime() {
        return mStartTime;
    }

    public Long getElapsedTime() {
        return mElapsedTime;
    }

    /**
     * Updates timer status to TextView.
     */
    private class UpdateTimeTask implements Runnable {
        @Override
        public void run() {
            long time = (System.currentTimeMillis() - (mStartTime - mElapsedTime));
            // Worked example: 125000 ms gives 125 s, shown as "Time: 2:05".
            int seconds = (int) (time / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            if (mTimeText != null) {
                mTimeText.setText(String.format("Time: %d:%02d", minutes, seconds));
            }

            // run mUpdateTimeTask every second
            mHandler.postDelayed(this, 1000);
        }
    }
}
