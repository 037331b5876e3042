package com.example.data;

/**
 * The workout's settings, written by the app's settings screen and read by the exercise screen.
 * Difficulty and ST hold the ids of the checked RadioButtons (0 when none: easy, automatic).
 * Times are in seconds; extboo and boo switch the custom exercise and rest times on.
 */
public class SavingData {

	private static int st = 0;
	private static int difficulty = 0;
	private static int restTime = 30;
	private static int costumExerciseTime = 0;
	private static int costumRestTime = 0;
	private static boolean extboo = false;
	private static boolean boo = false;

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

	public static int getCostumExerciseTime() {
		return costumExerciseTime;
	}

	public static void setCostumExerciseTime(int costumExerciseTime) {
		SavingData.costumExerciseTime = costumExerciseTime;
	}

	public static int getCostumRestTime() {
		return costumRestTime;
	}

	public static void setCostumRestTime(int costumRestTime) {
		SavingData.costumRestTime = costumRestTime;
	}

	public static boolean getExtboo() {
		return extboo;
	}

	public static void setExtboo(boolean extboo) {
		SavingData.extboo = extboo;
	}

	public static boolean getboo() {
		return boo;
	}

	public static void setboo(boolean boo) {
		SavingData.boo = boo;
	}
}
