package com.VellaLia.KidsYogaTraining;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown once the last exercise of a workout is done.
 */
public class FinishExerciseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_exercise);
	}
}
