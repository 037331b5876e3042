package com.example.data;

/**
 * One pose of a workout: its name, the name of its animated drawable and its instructions.
 */
public class Exercise {

	private String exerciseName;
	private String exerciseLargeImagePath;
	private String exerciseIns;

	public Exercise(String exerciseName, String exerciseLargeImagePath, String exerciseIns) {
		this.exerciseName = exerciseName;
		this.exerciseLargeImagePath = exerciseLargeImagePath;
		this.exerciseIns = exerciseIns;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public String getExerciseLargeImagePath() {
		return exerciseLargeImagePath;
	}

	public String getExerciseIns() {
		return exerciseIns;
	}
}
