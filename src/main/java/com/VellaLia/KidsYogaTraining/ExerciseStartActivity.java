/*
 * Runs a timed yoga workout on one screen. It picks a pose list by the saved difficulty, shuffles
 * it through FitnessExercise and steps through it one pose at a time. Each pose passes through a
 * ready countdown, an exercise countdown and a rest countdown. These are held one at a time in the
 * shared countDownTimer and chained by the onFinish methods of ReadyCountDownTimer,
 * ExerciseCountDownTimer and RestCountDownTimer. When SavingData.getST() equals radio_testST, each
 * pose waits for a tap on Start; otherwise, from the second pose on, a fixed 6-second pause starts
 * the ready countdown by itself. After the last pose it opens FinishExerciseActivity and shows an
 * interstitial ad if one has loaded.
 */
package com.VellaLia.KidsYogaTraining;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.data.Exercise;
import com.example.data.SavingData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Workout progress lives in exerciseNbr, maxExercises and currentExercise. The views are bound
 * once in onCreate and then shown, hidden and relabelled by every phase method, so each phase sets
 * all the visibilities it depends on rather than trusting the previous phase.
 */
public class ExerciseStartActivity extends Activity {


	/**
	 * Prefix placed before each pose's instruction text in txtExerciseDetails.
	 */
	private String insTxt = "Instruction: ";
	/**
	 * Pose count reported by FitnessExercise after shuffling. The exercise-finish and Done paths
	 * compare exerciseNbr with it to choose between a rest phase and the end of the workout.
	 */
	private int maxExercises;
	private ImageView imageview;
	
	/**
	 * Number of poses taken from the list so far. nextExercise raises it only after displaying, so
	 * during the k-th pose it holds k, and the last pose is the one where it reaches maxExercises.
	 */
	private int exerciseNbr= 0;
	private TextView getReady;
	/**
	 * Pose currently on screen. Only nextExercise replaces it; every display and start method
	 * reads its name, image name and instructions.
	 */
	private Exercise currentExercise;
	private TextView txtExerciseName;
	public TextView txtExerciseDetails;
	private Button btnDone;
	private Button btnSkip;
	/**
	 * Set after each finished pose from exerciseNbr and the difficulty; this class never resets
	 * it.
	 */
	private ProgressBar mProgress;
	
	
	private RadioGroup radioGroupDifficulty;
	private RadioButton easy;
	private RadioButton medium;
	private RadioButton hard;
	private TextView exerciseTime;
	
	/**
	 * Shuffled pose list; each nextExercise call on it supplies the next pose.
	 */
	private FitnessExercise myExercises;
	
	/**
	 * Timer length in milliseconds. Every Count* and startReadyTimer* method sets it just before
	 * creating a timer, so this starting value is never used for a countdown.
	 */
	private  long startTime = 30 * 1000;
	 private  AdView mAdView;
	 /**
	  * Created and loaded once in onCreate; the finish paths show it only if isLoaded() is already
	  * true by then.
	  */
	 private InterstitialAd mInterstitial;

// Interval : 500 ms
private static final long interval = 500;
/**
 * Replaced each time a pose image is shown. The cast that fills it requires the drawable to be an
 * animation list.
 */
private AnimationDrawable exerciseAnimation;

/**
 * Holds whichever ready, exercise or rest timer was started last. Each init*Timer replaces it, so
 * cancel() here stops only the phase currently running. Being static, it is shared by every
 * instance of this activity.
 */
private static CountDownTimer countDownTimer;
private TextView txtRestTime;
/**
 * True between onPause and onResume. It only silences the ready, rest and finish sounds; running
 * timers keep counting while the screen is hidden.
 */
private boolean paused = false;


    /**
     * Views must be bound before initExercise, because initExercise calls nextExercise, which
     * writes to them at once. The sounds are loaded first too, so their ids exist before any timer
     * can finish and play them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.exercise_start);
        
        imageview = findViewById(R.id.imageView);
        txtRestTime = findViewById(R.id.textViewCounter);
        txtExerciseName = findViewById(R.id.txtExerciseName);
        txtExerciseDetails = findViewById(R.id.txtExerciseDetails);
        btnDone = findViewById(R.id.btnDone);
        btnSkip = findViewById(R.id.btnSkip);
        mProgress = findViewById(R.id.progressBar);
        mAdView = findViewById(R.id.adViewad);
		exerciseTime= findViewById(R.id.exerciseTime);
		
		
		// Banner ad under the workout; it is requested once per screen creation.
		mAdView.loadAd(new AdRequest.Builder().build());
		
		radioGroupDifficulty = findViewById(R.id.radioGroupDifficulty);
		easy = findViewById(R.id.radio_easy);
		medium = findViewById(R.id.radio_medium);
		hard = findViewById(R.id.radio_hard);
		
		// Fills sp and the three sound ids used by every onFinish handler and by the Start tap.
		loadSounds();
		
		// Builds the shuffled list and shows the first pose.
		initExercise();



		// The interstitial is built on the application context and loaded here, well before the
		// last pose, so it has time to arrive.
		mInterstitial = new InterstitialAd(getApplicationContext());

		// set the ad unit ID
		mInterstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));

		

		// Load ads into Interstitial Ads
		mInterstitial.loadAd(new AdRequest.Builder().build());
	
    }

    
	/*
       *
       * Easy level workout
       */
      private Exercise[] difficultyEasy()
      {
      		// Ten entries. Mirrored poses appear twice with a _left image variant, e.g.
      		// warrior_pose and warrior_pose_left, sharing a name. Easy and medium both hold ten
      		// entries, matching the progress step of 10 per pose.
      		return new Exercise[] {
 			new Exercise("Tree pose", "tree_pose", "start by standing straight and bend your left knee and place your foot on your calf, once you are balanced, bring your arms in front of you and face your palms towards each other, hold the pose and focus on breathing deeply. if balance is difficult, practice the pose with your back against a wall."),  
 			new Exercise("Downward-Facing Dog", "downward_facing_dog", "start on your hands and knees (table pose), raise your body up and hold the pose and Breathe. If you are new to yoga place a folded blanket under the wrists to protect them from pressure."),
 			new Exercise("Cobra Pose", "cobra_pose", "lie on your stomach, place your palms flat on the floor under your shoulders, lift your chest up off the floor, breathing easily."),
 			new Exercise("Standing Forward Fold", "standing_forward_flod", "Stand straight with arms stretched above your head, then bend forward and down towards the legs. place your palms or fingers on the floor, hold the pose and keep your breath smooth."),
 			new Exercise("Boat Pose", "boat_pose", "sit straight, then start to lean back slightly, lift your legs up to a 45-degree angle. Keep your arms parallel to the floor, do not round your back. hold the backs of your thighs with your hands if that helps you keep a straight spine, focus on your breath."),
 			new Exercise("Warrior Pose", "warrior_pose", "stand with your feet together and your arms at your sides, take a big step, bend your front knee and raise your arms above your head and face your palms towards each other, hold the pose and focus on breathing deeply."),
 			new Exercise("Warrior Pose", "warrior_pose_left", "stand with your feet together and your arms at your sides, take a big step, bend your front knee and raise your arms above your head and face your palms towards each other, hold the pose and focus on breathing deeply."),
 			new Exercise("Chair Pose", "chair_pose", "hold the pose and breathe deeply. if balance is difficult, place your hands on your knees or use a wall for support."),
 			new Exercise("Tree pose", "tree_pose_left", "start by standing straight and bend your right knee and place your foot on your calf, once you are balanced, bring your arms in front of you and face your palms towards each other, hold the pose and focus on breathing deeply. if balance is difficult, practice the pose with your back against a wall."),	
 			new Exercise("Seated Forward Bend", "seated_forward_bend", "Sit on the floor with your legs stretched out in front you, raise both arms above your head then slowly lower the torso towards the legs, hold the pose and breath."), 
 	
      		
      		};
      }
      
      /*
       * Medium level workout 
       */
      private Exercise[] difficultyMedium()
      {
      		// Ten entries: the easy list with Locust Pose in place of Chair Pose.
      		return new Exercise[] {
 			new Exercise("Tree pose", "tree_pose", "start by standing straight and bend your left knee and place your foot on your calf, once you are balanced, bring your arms in front of you and face your palms towards each other, hold the pose and focus on breathing deeply. if balance is difficult, practice the pose with your back against a wall."),  
 			new Exercise("Downward-Facing Dog", "downward_facing_dog", "start on your hands and knees (table pose), raise your body up and hold the pose and Breathe. If you are new to yoga place a folded blanket under the wrists to protect them from pressure."),
 			new Exercise("Cobra Pose", "cobra_pose", "lie on your stomach, place your palms flat on the floor under your shoulders, lift your chest up off the floor, breathing easily."),
 			new Exercise("Standing Forward Fold", "standing_forward_flod", "Stand straight with arms stretched above your head, then bend forward and down towards the legs. place your palms or fingers on the floor, hold the pose and keep your breath smooth."),
 			new Exercise("Boat Pose", "boat_pose", "sit straight, then start to lean back slightly, lift your legs up to a 45-degree angle. Keep your arms parallel to the floor, do not round your back. hold the backs of your thighs with your hands if that helps you keep a straight spine, focus on your breath."),
 			new Exercise("Warrior Pose", "warrior_pose", "stand with your feet together and your arms at your sides, take a big step, bend your front knee and raise your arms above your head and face your palms towards each other, hold the pose and focus on breathing deeply."),
 			new Exercise("Warrior Pose", "warrior_pose_left", "stand with your feet together and your arms at your sides, take a big step, bend your front knee and raise your arms above your head and face your palms towards each other, hold the pose and focus on breathing deeply."),
 			new Exercise("Seated Forward Bend", "seated_forward_bend", "Sit on the floor with your legs stretched out in front you, raise both arms above your head then slowly lower the torso towards the legs, hold the pose and breath."),
 			new Exercise("Tree pose", "tree_pose_left", "start by standing straight and bend your right knee and place your foot on your calf, once you are balanced, bring your arms in front of you and face your palms towards each other, hold the pose and focus on breathing deeply. if balance is difficult, practice the pose with your back against a wall."),
 			new Exercise("Locust Pose", "locust_pose", "Begin lying on your stomach, lift your arms, head, and chest off the floor, then lift your legs up. hold the pose and Keep your breath smooth."),

      		};
      }
      
      /*
       * Hard level workout 
       */
      private Exercise[] difficultyHard()
      {
      		// Twelve entries: the easy list plus Locust Pose and shoulderstand. The hard branches
      		// use progress steps of 8 and 9 instead of 10 for this longer list.
      		return new Exercise[] {
 			new Exercise("Tree pose", "tree_pose", "start by standing straight and bend your left knee and place your foot on your calf, once you are balanced, bring your arms in front of you and face your palms towards each other, hold the pose and focus on breathing deeply. if balance is difficult, practice the pose with your back against a wall."),  
 			new Exercise("Downward-Facing Dog", "downward_facing_dog", "start on your hands and knees (table pose), raise your body up and hold the pose and Breathe. If you are new to yoga place a folded blanket under the wrists to protect them from pressure."),
 			new Exercise("Cobra Pose", "cobra_pose", "lie on your stomach, place your palms flat on the floor under your shoulders, lift your chest up off the floor, breathing easily."),
 			new Exercise("Standing Forward Fold", "standing_forward_flod", "Stand straight with arms stretched above your head, then bend forward and down towards the legs. place your palms or fingers on the floor, hold the pose and keep your breath smooth."),
 			new Exercise("Boat Pose", "boat_pose", "sit straight, then start to lean back slightly, lift your legs up to a 45-degree angle. Keep your arms parallel to the floor, do not round your back. hold the backs of your thighs with your hands if that helps you keep a straight spine, focus on your breath."),
 			new Exercise("Warrior Pose", "warrior_pose", "stand with your feet together and your arms at your sides, take a big step, bend your front knee and raise your arms above your head and face your palms towards each other, hold the pose and focus on breathing deeply."),
 			new Exercise("Warrior Pose", "warrior_pose_left", "stand with your feet together and your arms at your sides, take a big step, bend your front knee and raise your arms above your head and face your palms towards each other, hold the pose and focus on breathing deeply."),
 			new Exercise("Chair Pose", "chair_pose", "hold the pose and breathe deeply. if balance is difficult, place your hands on your knees or use a wall for support."),
 			new Exercise("Seated Forward Bend", "seated_forward_bend", "Sit on the floor with your legs stretched out in front you, raise both arms above your head then slowly lower the torso towards the legs, hold the pose and breath."),
 			new Exercise("Tree pose", "tree_pose_left", "start by standing straight and bend your right knee and place your foot on your calf, once you are balanced, bring your arms in front of you and face your palms towards each other, hold the pose and focus on breathing deeply. if balance is difficult, practice the pose with your back against a wall."),	
 			new Exercise("Locust Pose", "locust_pose", "Begin lying on your stomach, lift your arms, head, and chest off the floor, then lift your legs up. hold the pose and Keep your breath smooth."),
            new Exercise("shoulderstand", "shoulderstand", "lie on your back and place a folded blanket under your shoulders and neck, bring your legs overhead, place your hands on your back for support then stretch your legs up towards the ceiling, keep your weight in your shoulders and arms. Keep your gaze upward and breath."),
 			
 			
      		
      		};
      }
      
      /**
       * Load the workout according to the difficulty passed
       * @param difficulty Exercise difficulty
       * @return An Exercise Array according to the difficulty passed
       */
      private Exercise[] loadExercises(int difficulty)
      {
    	  // The difficulty is stored as the id of the chosen radio button. Any other value,
    	  // including 0 for nothing saved, falls back to the easy list.
    	  switch(difficulty)
    	  {
    	  case R.id.radio_easy:
    		  return difficultyEasy();
    	  case R.id.radio_medium:
    		  return difficultyMedium();
    	  case R.id.radio_hard:
    		  return difficultyHard();
    		  
    	  default:
    		  return difficultyEasy();
    }
}
      /**
       * Display the Counter 
       */
      public void displayReadyTimer()  {
    	
    		
	    // Ready phase: hides the pose and instructions, shows the rest counter and dims the
	    // button. While it reads "Get Ready" and is not clickable, done() has no branch for that
	    // label anyway.
	    exerciseTime.setVisibility(View.INVISIBLE);
	    txtExerciseDetails.setVisibility(View.INVISIBLE);	
    	btnDone.setVisibility(View.VISIBLE);
    	btnDone.setAlpha(0.5f);
       	btnDone.setClickable(false);
    	btnDone.setText("Get Ready");
	    txtRestTime.setVisibility(View.VISIBLE);
	    
	    String eName = currentExercise.getExerciseName();
		
		imageview.setVisibility(View.INVISIBLE);
		btnSkip.setVisibility(View.INVISIBLE);
		txtExerciseName.setText(eName);
		
	
     // Leads into the manual flow's exercise phase through startReadyTimer.
     startReadyTimer();
    	
    }
      
      
      private void startExercise(){
    	  
    		
    		
    	    // The button becomes the Done control, so a tap ends the pose early through the "Done"
    	    // branch of done().
    	    btnDone.setClickable(true);
    		btnDone.setAlpha(1f);
    		btnDone.setText("Done");
    		exerciseTime.setVisibility(View.VISIBLE);
    		String eName = currentExercise.getExerciseName();
    		String eImgLPath = currentExercise.getExerciseLargeImagePath();
    		String eIns = currentExercise.getExerciseIns();
    		
    		
    		
    		
    		imageview.setVisibility(View.VISIBLE);
    		txtExerciseDetails.setVisibility(View.VISIBLE);
    		btnDone.setVisibility(View.VISIBLE);
    		btnSkip.setVisibility(View.INVISIBLE);
    		txtExerciseName.setText(eName);
    		txtExerciseDetails.setText(insTxt + eIns);
    								// Looks the image up by drawable name. Each pose's name must
    								// match an existing drawable, or the lookup yields no resource
    								// and the animation calls below fail.
    								int id=getResources().getIdentifier(eImgLPath, "drawable", getPackageName());
    								imageview.setImageResource(id);
    								// The drawable must be an animation-list resource for this
    								// cast to succeed.
    								exerciseAnimation =(AnimationDrawable) imageview.getDrawable();
    								exerciseAnimation.start();
    								// The rest counter is hidden because the exercise countdown
    								// ticks into exerciseTime instead.
    								txtRestTime.setVisibility(View.INVISIBLE);
    		
    								
    								// Starts the exercise countdown; its onFinish moves on to rest
    								// or to the finish screen.
    								CountExercise();
    	  
      }
      private void displayExercise()
      {
    	  
    		   // Manual flow pause: no timer is started here, so the pose stays on screen until
    		   // the user taps Start.
    		   btnDone.setText("Start");
    		String eName = currentExercise.getExerciseName();
    		String eImgLPath = currentExercise.getExerciseLargeImagePath();
    		String eIns = currentExercise.getExerciseIns();
    		
    		imageview.setVisibility(View.VISIBLE);
    		exerciseTime.setVisibility(View.INVISIBLE);
    		txtExerciseDetails.setVisibility(View.VISIBLE);
    		btnDone.setVisibility(View.VISIBLE);
    		btnSkip.setVisibility(View.INVISIBLE);
    		txtExerciseName.setText(eName);
    		txtExerciseDetails.setText(insTxt + eIns);
    								int id=getResources().getIdentifier(eImgLPath, "drawable", getPackageName());
    								imageview.setImageResource(id);
    								exerciseAnimation =(AnimationDrawable) imageview.getDrawable();
    								exerciseAnimation.start();
    								txtRestTime.setVisibility(View.INVISIBLE);
    								
    	  
      }
      
      /**
       * Same screen changes as displayReadyTimer, but leads into startReadyTimerWT. It is reached
       * from delayme's onFinish or from a Start tap.
       */
      public void displayReadyTimerWT()  {
      	
  		
  	    exerciseTime.setVisibility(View.INVISIBLE);
  	    txtExerciseDetails.setVisibility(View.INVISIBLE);	
      	btnDone.setVisibility(View.VISIBLE);
      	btnDone.setAlpha(0.5f);
         	btnDone.setClickable(false);
      	btnDone.setText("Get Ready");
  	    txtRestTime.setVisibility(View.VISIBLE);
  	    
  	    String eName = currentExercise.getExerciseName();
  		
  		imageview.setVisibility(View.INVISIBLE);
  		btnSkip.setVisibility(View.INVISIBLE);
  		txtExerciseName.setText(eName);
  		
  	
       startReadyTimerWT();
      	
      }
      
      /**
       * Same as startExercise except that the instructions are shown before the image is set and
       * the countdown comes from CountExerciseWT.
       */
      private void startExerciseWT(){
    	  
    		
    		
    	    btnDone.setClickable(true);
    		btnDone.setAlpha(1f);
    		btnDone.setText("Done");
    		exerciseTime.setVisibility(View.VISIBLE);
    		txtExerciseDetails.setVisibility(View.VISIBLE);
    		
    		String eName = currentExercise.getExerciseName();
    		String eImgLPath = currentExercise.getExerciseLargeImagePath();
    		String eIns = currentExercise.getExerciseIns();
    		
    		
    		
    		
    		imageview.setVisibility(View.VISIBLE);
    		
    		btnDone.setVisibility(View.VISIBLE);
    		btnSkip.setVisibility(View.INVISIBLE);
    		txtExerciseName.setText(eName);
    		txtExerciseDetails.setText(insTxt + eIns);
    								int id=getResources().getIdentifier(eImgLPath, "drawable", getPackageName());
    								imageview.setImageResource(id);
    								exerciseAnimation =(AnimationDrawable) imageview.getDrawable();
    								exerciseAnimation.start();
    								txtRestTime.setVisibility(View.INVISIBLE);
    		
    								
    								// Starts the exercise countdown;
    								// ExerciseCountDownTimer.onFinish then picks the next phase.
    								CountExerciseWT();
    	  
      }
      
      /**
       * Display the Rest time for the number of seconds set by the user
       * 
       */
      
      private void displayRestTimeWT(){
      	
      	// Only this variant restores the skip button's clickability and opacity; displayRestTime
      	// leaves them as they are.
      	btnSkip.setClickable(true);
  		btnSkip.setAlpha(1f);
  		
      	exerciseTime.setVisibility(View.INVISIBLE);
      	imageview.setVisibility(View.INVISIBLE);
      	txtRestTime.setVisibility(View.VISIBLE);
      	txtExerciseDetails.setVisibility(View.INVISIBLE);
      	btnDone.setVisibility(View.INVISIBLE);
      	btnSkip.setVisibility(View.VISIBLE);
      	txtExerciseName.setText("Rest Time");
      	
      	// Both rest displays share CountRest, whose RestCountDownTimer ends in nextExercise.
      	CountRest();
      }
      
      /**
       * Fixed 6000 ms pause with no per-tick work. It is stored in countDownTimer like every other
       * phase, so leaving the screen during the pause stops it too.
       */
      private void delayme()  {
    	    // The 1000 ms tick interval is irrelevant because onTick does nothing.
    	    countDownTimer = new CountDownTimer(6000, 1000) {

    	        public void onTick(long millisUntilFinished) {

    	        }

    	        public void onFinish() {
    	        	// The ready sound marks the start of the automatic ready countdown, just as a
    	        	// Start tap does in done().
    	        	if ((readySound != 0) && !paused) {
        		        sp.play(readySound, 1, 1, 0, 0, 1);
        		    }
    	        	displayReadyTimerWT();
    	        }
    	    }.start();
    	}
      
      private void startReadyTimerWT(){
      	
          // Ready length is restTime times 166 ms, so 30 gives 4980 ms. Custom exercise and rest
          // times play no part in the ready phase.
          int restTime = SavingData.getRestTime();
          if (restTime != 0){
            startTime = (restTime * 166);
            initReadyTimer();
          }
          // With a rest time of 0, the ready phase is skipped: any stored timer is cancelled and
          // the exercise starts immediately.
          if (restTime == 0){
        	  startTime = (0);
        	  if(countDownTimer != null) countDownTimer.cancel();
        	  startExerciseWT();
          }
          
      }
  
      /**
       * Function that sets the countdown timer according to the time set by the user
       * 
       */
      private void CountExerciseWT(){
      	
      	// A custom exercise time, when on, is in seconds and overrides the difficulty scaling.
      	// Otherwise the length is restTime times 666, 1000 or 1333 ms for easy, medium and hard,
      	// so 30 gives 19980, 30000 and 39990 ms. An unknown difficulty uses the easy factor.
      	int restTime =  SavingData.getRestTime();
      	// Read up front even when the custom setting is off; it is only used in the custom branch.
      	int customExerciseTime =  SavingData.getCustomExerciseTime();
      	if(SavingData.isCustomExerciseTimeOn()){
      		startTime = (customExerciseTime * 1000);
      		initExerciseTimer();
      	}else{
      	
      	// The restTime == 0 check below is a separate if, but only one of the two can match for a
      	// given restTime.
      	if (restTime != 0){
      		
      		if (SavingData.getDifficulty() == R.id.radio_easy){
      			startTime = (restTime * 666);
      			initExerciseTimer();
      		}else if (SavingData.getDifficulty() == R.id.radio_medium){
      			startTime = (restTime * 1000);
      			initExerciseTimer();
      		}else if (SavingData.getDifficulty() == R.id.radio_hard ){
      			startTime = (restTime * 1333);
      			initExerciseTimer();
      		}else{
      			startTime = (restTime * 666);
      			initExerciseTimer();
      		}

      	}
      	
      	// With a rest time of 0 and no custom exercise time, the exercise countdown lasts 0 ms:
      	// its onFinish runs at once, so progress and the end-of-list check still happen.
      	if (restTime == 0){
      		startTime = (0);
      		initExerciseTimer();
      		
      	}
      	}
      } 
      
     
      /**
       * Display the Rest time for the number of seconds set by the user
       * 
       */
      private void displayRestTime(){
      	
      	// Rest screen for the manual flow: hides the pose and Done button, shows the counter and
      	// the skip button.
      	exerciseTime.setVisibility(View.INVISIBLE);
      	imageview.setVisibility(View.INVISIBLE);
      	txtRestTime.setVisibility(View.VISIBLE);
      	txtExerciseDetails.setVisibility(View.INVISIBLE);
      	btnDone.setVisibility(View.INVISIBLE);
      	btnSkip.setVisibility(View.VISIBLE);
      	txtExerciseName.setText("Rest Time");
      	
      	CountRest();
      }
      
      /**
       * Open the screen shown when the workout is finished
       */
      private void finishedExerciseActivity()
  	{
       
		// Opens the finish screen without finishing this activity; the caller then shows the
		// interstitial on top if it has loaded.
		final Intent i = new Intent(this, FinishExerciseActivity.class);
		
	
				
		 startActivity(i);
  	}
	
	/**START THE COUNTER**/
      
      /**
       * Function that sets the countdown timer according to the time set by the user
       * 
       */
      private void CountRest(){
      	
      	// A custom rest time, when on, is in seconds and takes priority. Otherwise rest is restTime
      	// times 333, 500 or 666 ms, half the exercise factor, so 30 gives 9990, 15000 and 19980
      	// ms.
      	int customRestTime =  SavingData.getCustomRestTime();
      	int restTime =  SavingData.getRestTime();

      	// Custom rest in seconds, e.g. 20 gives 20000 ms, regardless of difficulty.
      	if(SavingData.isCustomRestTimeOn()){
      		startTime = (customRestTime * 1000);
      		initRestTimer();
      	}else{
      	
      	if (restTime != 0){
      		
      		if (SavingData.getDifficulty() == R.id.radio_easy){
      			startTime = (restTime * 333);
      			initRestTimer();
      		}else if (SavingData.getDifficulty() == R.id.radio_medium ){
      			startTime = (restTime * 500);
      			initRestTimer();
      		}else if (SavingData.getDifficulty() == R.id.radio_hard ){
      			startTime = (restTime * 666);
      			initRestTimer();
      		}else{
      			startTime = (restTime * 333);
      			initRestTimer();
      		}

      	}
      	// Zero rest with no custom rest skips the rest countdown: nextExercise runs at once and
      	// the finish sound does not play.
      	if (restTime == 0){
      		startTime = (0);
      		nextExercise();
      	}
      	}
      	
      } 
      
      /**
       * Function that sets the countdown timer according to the time set by the user
       * 
       */
      private void CountExercise(){
      	
      	// Same timing rules as CountExerciseWT.
      	int restTime =  SavingData.getRestTime();
      	int customExerciseTime =  SavingData.getCustomExerciseTime();
      	
      	// The custom exercise time in seconds wins over restTime and difficulty, e.g. 45 gives
      	// 45000 ms.
      	if(SavingData.isCustomExerciseTimeOn()){
      		startTime = (customExerciseTime * 1000);
      		initExerciseTimer();
      	
      	}else if(restTime != 0){
      		
      		if (SavingData.getDifficulty() == R.id.radio_easy){
      			startTime = (restTime * 666);
      			initExerciseTimer();
      		}else if (SavingData.getDifficulty() == R.id.radio_medium){
      			startTime = (restTime * 1000);
      			initExerciseTimer();
      		}else if (SavingData.getDifficulty() == R.id.radio_hard ){
      			startTime = (restTime * 1333);
      			initExerciseTimer();
      		}else{
      			startTime = (restTime * 666);
      			initExerciseTimer();
      		}

      	}
      	else if (restTime == 0){
      		startTime = (0);
      		initExerciseTimer();
      	}
      	
   
      	
      } 
      /**
       * A timer used to countdown
       *
       */
      public class RestCountDownTimer extends CountDownTimer
      {
      	/**
      	 * Rest countdown; its finish leads straight into the next pose.
      	 */
      	public RestCountDownTimer(long startTime, long interval) {
              super(startTime, interval);
          }

          @Override
          public void onFinish() {
      	    
              // The finish sound marks the end of rest; nextExercise then shows the next pose,
              // waiting for Start or starting the automatic pause.
              if(txtRestTime != null){
              	if ((finishSound != 0) && !paused) {
    		        sp.play(finishSound, 1, 1, 0, 0, 1);
    		    }
              	nextExercise();
              }
          }

		

          @Override
          public void onTick(long millisUntilFinished) {
              // Adds a second before integer division, so 4500 ms shows 5 and 999 ms shows 1; the
              // counter never shows 0 while ticking.
              if(txtRestTime != null)
              	txtRestTime.setText("" + (millisUntilFinished + 1000) / 1000);
          }
      }
      
      
      private void startReadyTimer(){
      	
          // Same as startReadyTimerWT, but leads into startExercise and the manual flow.
          int restTime = SavingData.getRestTime();
          // restTime 30 gives the same 4980 ms ready countdown as the automatic flow.
          if (restTime != 0){
            startTime = (restTime * 166);
            initReadyTimer();
          }
          if (restTime == 0){
        	  startTime = (0);
        	  if(countDownTimer != null) countDownTimer.cancel();
        	  startExercise();
          }
          
      }
      /**
       * Storing the new timer in countDownTimer lets skipRestTime and onBackPressed cancel it. The
       * counter first shows whole seconds, e.g. 15000 ms as 15, until the first tick.
       */
      private void initRestTimer()
      {
    	  countDownTimer = new RestCountDownTimer(startTime, interval);
          if(txtRestTime != null)
          txtRestTime.setText("" + startTime / 1000);
          countDownTimer.start();
          }

      /**
       * Exercise countdown. Its finish plays the rest sound, updates progress and moves to rest,
       * or to the finish screen after the last pose.
       */
      public class ExerciseCountDownTimer extends CountDownTimer
      {
      	public ExerciseCountDownTimer(long startTime, long interval) {
              super(startTime, interval);
              
          }

          @Override
          public void onFinish() {
      	    
              if(exerciseTime != null){
              	
              	 // The rest sound plays at the end of every pose, including the last.
              	 if ((restSound != 0) && !paused) {
      		        sp.play(restSound, 1, 1, 0, 0, 1);
      		    }
      		    
           	 // Rest follows any pose but the last. With ten poses, rest follows poses 1 to 9 and
           	 // the tenth goes to the finish screen.
           	 if (exerciseNbr < maxExercises)
                 {
           		 
           		 
           		 if (SavingData.getDifficulty() == R.id.radio_easy ){
           			
           			 // Ten per pose: after pose 3, progress is 30, and pose 10 reaches 100.
           			 mProgress.setProgress(exerciseNbr * 10); 
           		 }else if (SavingData.getDifficulty() == R.id.radio_medium){
           			 mProgress.setProgress(exerciseNbr * 10);	 
           		 }else if (SavingData.getDifficulty() == R.id.radio_hard){
           			 // Hard uses 8 per pose, so pose 11 gives 88, while the final branch uses 9,
           			 // so pose 12 gives 108.
           			 mProgress.setProgress(exerciseNbr * 8);	 
           		 } else{
           			 mProgress.setProgress(exerciseNbr * 10);		 
           		 }
           		// The saved setting again chooses between the manual and automatic rest screens.
           		if (SavingData.getST() == R.id.radio_testST){
           			displayRestTime();
           		}else{
           			displayRestTimeWT();
           		}
               	
           	
           	
                }
                else
                {
                	if (SavingData.getDifficulty() == R.id.radio_easy ){
                		
               			 mProgress.setProgress(exerciseNbr * 10);	 
               		 }else if (SavingData.getDifficulty() == R.id.radio_medium){
               			 mProgress.setProgress(exerciseNbr * 10);	 
               		 }else if (SavingData.getDifficulty() == R.id.radio_hard){
               			 mProgress.setProgress(exerciseNbr * 9);	 
               		 } else{
               			 mProgress.setProgress(exerciseNbr * 10);		 
               		 }
              // The finish screen opens first; the interstitial is then shown over it if ready.
              finishedExerciseActivity(); 
                	if (mInterstitial.isLoaded()) {
      				mInterstitial.show();
      			}
                }

              
              }
              	
          }

		

          @Override
          public void onTick(long millisUntilFinished) {
              // Same rounding as the rest counter, written to exerciseTime, which startExercise
              // made visible.
              if(exerciseTime != null)
              	exerciseTime.setText("" + (millisUntilFinished + 1000) / 1000);
          }
      }
      
      
      /**
       * The exercise countdown replaces whatever timer was stored, so only it can be cancelled
       * from now on. The initial seconds go to the hidden rest counter; the visible countdown
       * comes from onTick.
       */
      private void initExerciseTimer()
      {
    	  countDownTimer = new ExerciseCountDownTimer(startTime, interval);
          if(txtRestTime != null)
          txtRestTime.setText("" + startTime / 1000);
          countDownTimer.start();
      }
      /**
       * Replaces the stored timer with the ready countdown and shows its whole seconds, e.g. 4980
       * ms as 4.
       */
      private void initReadyTimer()
      {
     countDownTimer = new ReadyCountDownTimer(startTime, interval);
          if(txtRestTime != null)
          txtRestTime.setText("" + startTime / 1000);
          countDownTimer.start();
      }
      /**
       * A timer used to countdown
       *
       */
      public class ReadyCountDownTimer extends CountDownTimer
      {
      	/**
      	 * Ready countdown; its finish starts the exercise phase for the current pose.
      	 */
      	public ReadyCountDownTimer(long startTime, long interval) {
              super(startTime, interval);
              
          }

          @Override
          public void onFinish() {
      	    
      	
	              // The flow is chosen again from the saved setting, so both flows share this
	              // timer class.
	              if(txtRestTime != null){
            	  if (SavingData.getST() == R.id.radio_testST){
            		  startExercise();
	          		}else{
	          			startExerciseWT();
	          		}
	              }
          	
          }

		

          @Override
          public void onTick(long millisUntilFinished) {
              if(txtRestTime != null)
              	txtRestTime.setText("" + (millisUntilFinished + 1000) / 1000);
          }
      }
      /**
       * Takes a View so it can serve as the skip button's click handler. The rest timer must be
       * cancelled first, or its onFinish would call nextExercise a second time and skip a pose.
       */
      public void skipRestTime(View view){
      	
      	countDownTimer.cancel();
      	nextExercise();
      }
      
      private void nextExercise()
      {
    	  // Reads the next pose from the shuffled list, then displays it in the flow chosen by the
    	  // saved setting.
    	  currentExercise = myExercises.nextExercise();
    	  if (SavingData.getST() == R.id.radio_testST){
    		  displayExercise();
    	  }else{
    		  displayExerciseWT(); 
    	  }
    	
    	  // Incremented after displaying, so displayExerciseWT still sees 0 for the first pose and
    	  // does not start the automatic pause.
    	  exerciseNbr++;
      }
      /**
       * Automatic flow's pose display. For the first pose it waits for Start like the manual flow;
       * later poses start a 6-second pause that leads into the ready countdown.
       */
      private void displayExerciseWT()
      {
    		   btnDone.setText("Start");
    		String eName = currentExercise.getExerciseName();
    		String eImgLPath = currentExercise.getExerciseLargeImagePath();
    		String eIns = currentExercise.getExerciseIns();
    		
    		imageview.setVisibility(View.VISIBLE);
    		exerciseTime.setVisibility(View.INVISIBLE);
    		txtExerciseDetails.setVisibility(View.VISIBLE);
    		btnDone.setVisibility(View.VISIBLE);
    		btnSkip.setVisibility(View.INVISIBLE);
    		txtExerciseName.setText(eName);
    		txtExerciseDetails.setText(insTxt + eIns);
    								int id=getResources().getIdentifier(eImgLPath, "drawable", getPackageName());
    								imageview.setImageResource(id);
    								exerciseAnimation =(AnimationDrawable) imageview.getDrawable();
    								exerciseAnimation.start();
    								txtRestTime.setVisibility(View.INVISIBLE);
    								// after the first exercise, start the ready countdown automatically
    								if (exerciseNbr != 0){
    									// The button is disabled during the pause. A Start tap
    									// would store a new ready timer in countDownTimer while
    									// delayme's timer, no longer reachable, still fires its
    									// own onFinish.
    									btnDone.setClickable(false);
    			        				btnDone.setAlpha(0.5f);
    			        				delayme();
    								}
    							
    	  
      }
      /**
       * Dispatches on the button's label, so the strings "Start" and "Done" set by the display
       * methods are part of the control flow and must stay identical.
       */
      public void done(View view){
      	
      	
      	if ("Start".equals(btnDone.getText().toString())){
      		 // The Start tap plays the ready sound before the ready countdown, matching delayme's
      		 // onFinish in the automatic flow.
      		 if ((readySound != 0) && !paused) {
      		        sp.play(readySound, 1, 1, 0, 0, 1);
      		    }
      		    if (SavingData.getST() == R.id.radio_testST){
      		    displayReadyTimer();
          		}else{
          			displayReadyTimerWT();
          		}
        
          }else if("Done".equals(btnDone.getText().toString())){
      	
      	// Same rest-or-finish choice as ExerciseCountDownTimer.onFinish, taken early by the user.
      	if (exerciseNbr < maxExercises)
             {
      		 
      		 // Cancels the exercise countdown so its onFinish does not repeat the progress update
      		 // and the move to rest.
      		 countDownTimer.cancel();
      		if (SavingData.getDifficulty() == R.id.radio_easy ){
      			 mProgress.setProgress(exerciseNbr * 10); 
      		 }else if (SavingData.getDifficulty() == R.id.radio_medium){
      			 mProgress.setProgress(exerciseNbr * 10);	 
      		 }else if (SavingData.getDifficulty() == R.id.radio_hard){
      			 mProgress.setProgress(exerciseNbr * 8);	 
      		 } else{
      			 mProgress.setProgress(exerciseNbr * 10);		 
      		 }
      		if (SavingData.getST() == R.id.radio_testST){
      			displayRestTime();
      		}else{
      			displayRestTimeWT();
      		}
          	
          	
           }
           else
           {
        	   // Cancelled here too, so the finish screen is not opened a second time when the
        	   // exercise countdown would have ended.
        	   countDownTimer.cancel();
               if (SavingData.getDifficulty() == R.id.radio_easy ){
          			
           			 mProgress.setProgress(exerciseNbr * 10); 
           		 }else if (SavingData.getDifficulty() == R.id.radio_medium){
           			 mProgress.setProgress(exerciseNbr * 10);	 
           		 }else if (SavingData.getDifficulty() == R.id.radio_hard){
           			 mProgress.setProgress(exerciseNbr * 9);	 
           		 } else{
           			 mProgress.setProgress(exerciseNbr * 10);		 
           		 }

              // Finishing early skips the rest sound that the timer's onFinish would have played.
              finishedExerciseActivity(); 
              	if (mInterstitial.isLoaded()) {
    			mInterstitial.show();
    		}
           }
      	
      }
      	
      }
      
      @Override
      public void onBackPressed() {
          // Back asks for confirmation and cannot be dismissed by tapping outside the dialog. "No"
          // has no listener, so it only closes the dialog and the workout continues.
          new AlertDialog.Builder(this)
              .setMessage("Are you sure you want to exit?")
              .setCancelable(false)
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                	  // The static timer is cancelled before finishing, so no phase callback runs
                	  // after leaving.
                	  if(countDownTimer != null) countDownTimer.cancel();
                      ExerciseStartActivity.this.finish();
                  }
              })
              .setNegativeButton("No", null)
              .show();
      }
    
      /**
       * Ids returned by SoundPool.load. They start at 0, and each play call checks for 0 first.
       */
      private int readySound = 0;
      private int restSound = 0;
      private int finishSound = 0;
      private SoundPool sp,sp1,sp2;
      
  	/**
  	 * Each pool allows up to five simultaneous streams on the notification stream. All loading and
  	 * playing in this class goes through sp.
  	 */
  	protected void createSoundPoolWithConstructor() {
  			sp = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);

  			sp1 = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
  			
  			sp2= new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
  	}
  	
      
      /**
       * SoundPool.load returns an id immediately while the sample loads in the background. All
       * three sounds go into sp, in the order finish, ready, rest.
       */
      private void loadSounds()
  	{
      	createSoundPoolWithConstructor();
      	finishSound = sp.load(this, R.raw.finish, 1); 
          readySound = sp.load(this, R.raw.ready, 1); 
          restSound = sp.load(this, R.raw.rest, 1);   	
  		
  	}
  	
      
      /**
       * Resets the count so the first nextExercise call leaves it at 1.
       */
      private void initExercise()
      {
    	  exerciseNbr = 0;
    	  // The difficulty id saved by SavingData selects the pose list; unknown ids get the easy
    	  // list from loadExercises.
    	  Exercise[] myExercisesEx = loadExercises(SavingData.getDifficulty());//load the exercices depending on the difficult
    	  
    	  if (myExercisesEx == null)
    	  {
        	  myExercisesEx = difficultyEasy();
    	  }

    	  // create the fitness exercises wrapper
    	  myExercises = new FitnessExercise(myExercisesEx);

    	  // push the exercises to get random order
    	  myExercises.randomize();

    	  // Read after shuffling; it bounds the rest-or-finish check in both exercise-end paths.
    	  maxExercises = myExercises.nbrOfExercises();

    	  // display the first exercise
    	  nextExercise();
      }
      
      /**
       * Only sets the flag. The stored timer is not cancelled, so the workout keeps advancing
       * while the screen is hidden, just without sounds.
       */
      @Override
    public void onPause() {
  	    super.onPause(); 
  	   paused = true;
  	  
  
  	}
	
	
	@Override
    public void onResume() {
	    super.onResume();
	    // Sounds resume with the next phase change; any phase that ended while paused stays
	    // silent.
	    paused = false;  
	 
	}

	/**
	 * Releases all three sound pools when the screen is destroyed.
	 */
	@Override
    public void onDestroy() {
	    super.onDestroy();
	    // The sound pools hold native audio resources, so they go with the screen.
	    sp.release();
	    sp1.release();
	    sp2.release();
	}
      
    }
