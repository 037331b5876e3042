/*
 * Drives the exercise screen end to end under Robolectric, as a user would. Each test resets the
 * static settings in SavingData and the screen's static countDownTimer, opens a new activity, then
 * taps views and advances the main looper's clock to step through the Start, Get Ready, Done and
 * Rest Time phases. The helpers read the phase from whichever label is visible, check exact phase
 * lengths with lasts(), and treat a started FinishExerciseActivity intent as the end of the
 * workout. Tests may open several activities in turn, and each open() replaces controller and
 * activity.
 */
package com.VellaLia.KidsYogaTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.data.SavingData;

/**
 * The jobs of the exercise screen, driven as a user would: settings through SavingData, taps on
 * the views, time through the main looper's clock. Rest time 30 gives a ready countdown of 4980 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseStartActivityTest {

	/**
	 * Advancing exactly this far after Start moves the screen from Get Ready into the exercise
	 * phase, as long as rest time stays 30.
	 */
	private static final long READY = 4980;

	/**
	 * Kept so that a test can drive lifecycle steps itself, such as controller.pause() in the
	 * sound test.
	 */
	private ActivityController<ExerciseStartActivity> controller;
	private ExerciseStartActivity activity;
	/**
	 * Filled by workThrough() with the progress value after each Done. It grows across calls, so a
	 * test clears it before working through a second workout.
	 */
	private final List<Integer> progressAfterEach = new ArrayList<>();

	/**
	 * The settings' defaults and no timer yet, as in a new process. Frames are drawn at once, so
	 * that only advance() moves the clock.
	 */
	@Before
	public void freshStart() throws Exception {
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		SavingData.setST(0);
		SavingData.setDifficulty(0);
		SavingData.setRestTime(30);
		SavingData.setCustomExerciseTime(0);
		SavingData.setCustomRestTime(0);
		SavingData.setCustomExerciseTimeOn(false);
		SavingData.setCustomRestTimeOn(false);
		// countDownTimer is a private static field, so the receiver passed to set() is null.
		// Building a new activity does not reset a static field, which is why it is cleared here
		// by reflection.
		Field timer = ExerciseStartActivity.class.getDeclaredField("countDownTimer");
		timer.setAccessible(true);
		timer.set(null, null);
	}

	private void open() {
		// Without this, an intent to FinishExerciseActivity left over from an earlier open() in
		// the same test would make finishOpened() true at once.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be tapped right away.
		controller = Robolectric.buildActivity(ExerciseStartActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private void advance(long ms) {
		// idleFor moves the looper's clock forward and runs every message that falls due within
		// that span, so countdown ticks and finishes fire in their order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int progress() {
		return ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress();
	}

	/** "Start", "Get Ready", "Done", or "Rest Time" while the button is hidden. */
	private String phase() {
		return shown(R.id.btnDone) ? text(R.id.btnDone) : text(R.id.txtExerciseName);
	}

	/** Checks that the phase on screen now ends exactly ms from now. */
	private void lasts(long ms) {
		String phase = phase();
		// For example, lasts(4980) advances 4979 ms and expects the same phase, then 1 ms more and
		// expects a change. A phase that is 1 ms too long or too short fails one of the two
		// asserts.
		advance(ms - 1);
		assertEquals(phase, phase());
		advance(1);
		assertNotEquals(phase, phase());
	}

	private void answer(int button) {
		// idle() runs the work that the click posts to the main looper before the test checks its
		// effect.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean finishOpened() {
		// peek leaves the intent queued, so a later getNextStartedActivity() can still build the
		// finish screen from it.
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(FinishExerciseActivity.class.getName());
	}

	private ShadowSoundPool sounds() throws Exception {
		// sp is private, so it is read by reflection. Its shadow records each resource that was
		// played.
		Field sp = ExerciseStartActivity.class.getDeclaredField("sp");
		sp.setAccessible(true);
		return shadowOf((SoundPool) sp.get(activity));
	}

	/** Manual mode: Start, Done as soon as it shows, Skip; returns the names shown, in order. */
	private List<String> workThrough() {
		List<String> names = new ArrayList<>();
		// The cap of 20 rounds ends the loop even if the finish screen never opens. The longest
		// list, hard, has 12 exercises.
		for (int i = 0; i < 20 && !finishOpened(); i++) {
			names.add(text(R.id.txtExerciseName));
			tap(R.id.btnDone);
			// After READY the button reads Done, and the second tap ends the exercise early and
			// starts rest.
			advance(READY);
			tap(R.id.btnDone);
			progressAfterEach.add(progress());
			// Skip is tapped only when it is visible, so a round without it still reaches the next
			// finishOpened() check.
			if (shown(R.id.btnSkip)) tap(R.id.btnSkip);
		}
		return names;
	}

	@Test
	public void openingTheAppShowsTheFirstExerciseAndAsksForAds() {
		// The launch intent comes from the manifest and shows that the exercise screen is the
		// launcher activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.VellaLia.KidsYogaTraining");
		assertEquals(ExerciseStartActivity.class.getName(), launch.getComponent().getClassName());
		open();

		assertFalse(text(R.id.txtExerciseName).isEmpty());
		assertTrue(text(R.id.txtExerciseDetails).startsWith("Instruction: "));
		assertTrue(text(R.id.txtExerciseDetails).length() > "Instruction: ".length());
		assertEquals("Start", text(R.id.btnDone));
		AnimationDrawable image = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable();
		assertTrue(image.isRunning());
		// Opening the screen logs two ad requests under the tag "Ads".
		assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
	}

	@Test
	public void difficultyPicksItsListInShuffledOrder() {
		// A non-zero ST selects the manual mode, in which each exercise waits for Start.
		SavingData.setST(R.id.radio_testST);
		SavingData.setDifficulty(R.id.radio_easy);
		open();
		List<String> easy = workThrough();
		assertEquals(10, easy.size());
		assertTrue(easy.contains("Chair Pose") && !easy.contains("Locust Pose"));

		SavingData.setDifficulty(R.id.radio_medium);
		open();
		List<String> medium = workThrough();
		assertEquals(10, medium.size());
		assertTrue(medium.contains("Locust Pose") && !medium.contains("Chair Pose"));

		SavingData.setDifficulty(R.id.radio_hard);
		open();
		List<String> hard = workThrough();
		open();
		List<String> hardAgain = workThrough();
		assertEquals(12, hard.size());
		assertTrue(hard.containsAll(List.of("Chair Pose", "Locust Pose", "shoulderstand")));
		// The list is shuffled on each open, so two hard runs differ. With 12 names, the same
		// order turns up by chance once in 12! (about 479 million) runs.
		assertNotEquals(hard, hardAgain);

		// An unknown difficulty id gets the same set of names as easy. Both lists are sorted first
		// because their order is shuffled.
		SavingData.setDifficulty(12345);
		open();
		List<String> unknown = workThrough();
		Collections.sort(easy);
		Collections.sort(unknown);
		assertEquals(easy, unknown);
	}

	@Test
	public void automaticSessionGoesOnByItselfAfterTheFirstStart() {
		SavingData.setDifficulty(R.id.radio_easy);
		open();
		String first = text(R.id.txtExerciseName);
		tap(R.id.btnDone);
		assertEquals("Get Ready", phase());
		assertEquals("4", text(R.id.textViewCounter));
		advance(1000);
		tap(R.id.btnDone); // the dimmed "Get Ready" button does nothing
		// 1000 ms of the countdown have already passed, so READY - 1000 remain.
		lasts(READY - 1000);
		assertEquals(first, text(R.id.txtExerciseName));
		assertTrue(shown(R.id.exerciseTime));
		// The easy exercise lasts 19980 ms, then rest shows Skip, and progress reaches 10 after
		// the first of ten exercises.
		lasts(19980);
		assertTrue(shown(R.id.btnSkip));
		assertEquals(10, progress());
		lasts(9990);
		assertEquals("Start", phase());
		assertFalse(activity.findViewById(R.id.btnDone).isClickable());
		// In automatic mode the unclickable Start lasts 6000 ms, then the next Get Ready begins
		// with no tap.
		lasts(6000);
		assertEquals("Get Ready", phase());

		// Ten minutes is more than the rest of an easy automatic workout needs.
		advance(Duration.ofMinutes(10).toMillis());
		assertTrue(finishOpened());
		assertEquals(100, progress());
	}

	@Test
	public void manualSessionWaitsForStartBeforeEachExercise() {
		SavingData.setST(R.id.radio_testST);
		SavingData.setDifficulty(R.id.radio_hard);
		open();
		for (int exercise = 1; exercise <= 12; exercise++) {
			assertEquals("Start", phase());
			// A full minute passes without a change, which shows that manual mode waits for the
			// tap.
			advance(60000);
			assertEquals("Start", phase());
			tap(R.id.btnDone);
			// One hard round is READY, then the 39990 ms exercise, then the 19980 ms rest.
			advance(READY + 39990 + 19980);
			// Twelve hard steps of 8 would end at 96, so the last step is expected to jump to 100.
			assertEquals(exercise == 12 ? 100 : exercise * 8, progress());
		}
		assertTrue(finishOpened());
	}

	@Test
	public void doneEndsTheExerciseEarlyAndStartsRest() throws Exception {
		open();
		tap(R.id.btnDone);
		advance(READY + 1000);
		tap(R.id.btnDone);
		assertEquals("Rest Time", phase());
		assertEquals(10, progress());
		// the exercise timer is stopped: by its end (19980 ms) the next ready countdown runs
		advance(19980);
		assertEquals("Get Ready", phase());
		assertFalse(sounds().wasResourcePlayed(R.raw.rest));
	}

	@Test
	public void skipEndsRestAndShowsTheNextExercise() throws Exception {
		SavingData.setST(R.id.radio_testST);
		open();
		tap(R.id.btnDone);
		advance(READY);
		tap(R.id.btnDone);
		tap(R.id.btnSkip);
		assertEquals("Start", phase());
		assertTrue(shown(R.id.imageView));
		String next = text(R.id.txtExerciseName);
		advance(9990);
		assertEquals(next, text(R.id.txtExerciseName));
		assertFalse(sounds().wasResourcePlayed(R.raw.finish));
	}

	@Test
	public void progressStepsByDifficultyOnTheDonePath() {
		SavingData.setST(R.id.radio_testST);
		SavingData.setDifficulty(R.id.radio_medium);
		open();
		workThrough();
		assertEquals(List.of(10, 20, 30, 40, 50, 60, 70, 80, 90, 100), progressAfterEach);

		progressAfterEach.clear();
		SavingData.setDifficulty(R.id.radio_hard);
		open();
		workThrough();
		assertEquals(List.of(8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 100), progressAfterEach);
	}

	@Test
	public void timingsFollowDifficultyAndCustomTimes() {
		SavingData.setST(R.id.radio_testST);
		// Each row holds a difficulty id, the exercise length in ms and the rest length in ms. The
		// unknown id 12345 times like easy.
		int[][] table = { { R.id.radio_easy, 19980, 9990 }, { R.id.radio_medium, 30000, 15000 },
				{ R.id.radio_hard, 39990, 19980 }, { 12345, 19980, 9990 } };
		for (int[] row : table) {
			SavingData.setDifficulty(row[0]);
			open();
			tap(R.id.btnDone);
			// The lasts() calls chain, and each one starts measuring exactly where the previous
			// phase ended.
			lasts(READY);
			lasts(row[1]);
			lasts(row[2]);
			assertEquals("Start", phase());
		}

		SavingData.setCustomExerciseTimeOn(true);
		SavingData.setCustomExerciseTime(7);
		SavingData.setCustomRestTimeOn(true);
		SavingData.setCustomRestTime(3);
		open();
		tap(R.id.btnDone);
		lasts(READY);
		// The custom 7 s exercise and 3 s rest replace the difficulty's times, giving 7000 ms and
		// 3000 ms.
		lasts(7000);
		lasts(3000);

		// rest time 0 with no custom times skips every countdown, and the workout still ends
		// after the last exercise: manual after ten Starts, automatic nine 6 s pauses after one
		SavingData.setRestTime(0);
		SavingData.setCustomExerciseTimeOn(false);
		SavingData.setCustomRestTimeOn(false);
		open();
		// With rest time 0, each tap of Start completes a whole exercise at once. After nine taps,
		// progress is 9 × 10 = 90.
		for (int i = 0; i < 9; i++) tap(R.id.btnDone);
		assertEquals("Start", phase());
		assertEquals(90, progress());
		tap(R.id.btnDone);
		assertEquals(100, progress());
		assertTrue(finishOpened());
		SavingData.setST(0);
		open();
		tap(R.id.btnDone);
		// In automatic mode, nine 6000 ms pauses follow the first Start: at 53999 ms there is no
		// finish, and at 54000 ms there is.
		advance(9 * 6000 - 1);
		assertFalse(finishOpened());
		advance(1);
		assertTrue(finishOpened());
	}

	@Test
	public void restTimeZeroStartsTheExerciseAtOnceInBothModes() throws Exception {
		// 0 is the automatic mode and radio_testST the manual one. freshStart() runs again for
		// each mode because the loop body changes the settings.
		for (int mode : new int[] { 0, R.id.radio_testST }) {
			freshStart();
			SavingData.setST(mode);
			SavingData.setRestTime(0);
			SavingData.setCustomExerciseTimeOn(true);
			SavingData.setCustomExerciseTime(5);
			open();
			tap(R.id.btnDone);
			assertEquals("Done", phase());
			lasts(5000);
		}
	}

	@Test
	public void finishScreenOpensAfterTheLastExercise() {
		SavingData.setST(R.id.radio_testST);
		open();
		workThrough();
		assertTrue(finishOpened());
		// The finish screen is built from the very intent that the exercise screen started.
		FinishExerciseActivity finish = Robolectric.buildActivity(FinishExerciseActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(finish.getString(R.string.workout_finished),
				((TextView) finish.findViewById(R.id.txtFinished)).getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		open();
		tap(R.id.btnDone);
		// Back is pressed during Get Ready, after Start.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		// No keeps the activity open and leaves the countdown running, so Done shows after READY.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		advance(READY);
		assertEquals("Done", phase());

		// Yes during the pause before the next exercise stops the workout too
		advance(19980 + 9990 + 1000);
		// At this point the clock is 1000 ms into the 6000 ms pause that follows rest.
		activity.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// After Yes, ten minutes pass with no new phase and no finish screen, so every timer has
		// stopped.
		advance(Duration.ofMinutes(10).toMillis());
		assertEquals("Start", phase());
		assertFalse(finishOpened());
	}

	@Test
	public void soundCuesPlayThroughACycleButNotWhilePaused() throws Exception {
		open();
		ShadowSoundPool sounds = sounds();
		tap(R.id.btnDone);
		assertTrue(sounds.wasResourcePlayed(R.raw.ready));
		advance(READY + 19980);
		assertTrue(sounds.wasResourcePlayed(R.raw.rest));
		advance(9990);
		assertTrue(sounds.wasResourcePlayed(R.raw.finish));

		sounds.clearPlayed();
		controller.pause();
		// One full cycle is 6000 + READY + 19980 + 9990 ms. While paused, none of its three cues
		// may play.
		advance(6000 + READY + 19980 + 9990);
		assertFalse(sounds.wasResourcePlayed(R.raw.ready));
		assertFalse(sounds.wasResourcePlayed(R.raw.rest));
		assertFalse(sounds.wasResourcePlayed(R.raw.finish));
	}
}
