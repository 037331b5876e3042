package com.VellaLia.KidsYogaTraining;

import java.util.Arrays;
import java.util.Collections;

import com.example.data.Exercise;

/**
 * The exercises of one workout, handed out one per call in their (shuffled) order. After the
 * last one it starts over from the first.
 */
public class FitnessExercise {

	private final Exercise[] exercises;
	private int next = 0;

	public FitnessExercise(Exercise[] exercises) {
		this.exercises = exercises;
	}

	/** Shuffles the exercises in place and starts again from the first. */
	public void randomize() {
		Collections.shuffle(Arrays.asList(exercises));
		next = 0;
	}

	public int nbrOfExercises() {
		return exercises.length;
	}

	public Exercise nextExercise() {
		Exercise exercise = exercises[next];
		next = (next + 1) % exercises.length;
		return exercise;
	}
}
