package com.example.data;

/**
 * The workout's settings, written by the app's settings screen and read by the exercise screen.
 * Difficulty and ST hold the ids of the checked RadioButtons (0 when none: easy, automatic).
 * Times are in seconds; customExerciseTimeOn and customRestTimeOn switch the custom exercise and
 * rest times on.
 */
public class SavingData {

	private static int st = 0;
	private static int difficulty = 0;
	private static int restTime = 30;
	private static int customExerciseTime = 0;
	private static int customRestTime = 0;
	private static boolean customExerciseTimeOn = false;
	private static boolean customRestTimeOn = false;

	public static int getST() {
		return st;
	}

	public static void setST(int st) {
		SavingData.st = st;
	}

	public static int getDifficulty() {
		return difficulty;
	}

	public static void setDifficulty(int difficulty) {
		SavingData.difficulty = difficulty;
	}

	public static int getRestTime() {
		return restTime;
	}

	public static void setRestTime(int restTime) {
		SavingData.restTime = restTime;
	}

	public static int getCustomExerciseTime() {
		return customExerciseTime;
	}

	public static void setCustomExerciseTime(int customExerciseTime) {
		SavingData.customExerciseTime = customExerciseTime;
	}

	public static int getCustomRestTime() {
		return customRestTime;
	}

	public static void setCustomRestTime(int customRestTime) {
		SavingData.customRestTime = customRestTime;
	}

	public static boolean isCustomExerciseTimeOn() {
		return customExerciseTimeOn;
	}

	public static void setCustomExerciseTimeOn(boolean customExerciseTimeOn) {
		SavingData.customExerciseTimeOn = customExerciseTimeOn;
	}

	public static boolean isCustomRestTimeOn() {
		return customRestTimeOn;
	}

	public static void setCustomRestTimeOn(boolean customRestTimeOn) {
		SavingData.customRestTimeOn = customRestTimeOn;
	}
}
