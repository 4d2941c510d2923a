package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by the launch screen once it is done; it moves on to the home screen.
 */
public class NewApp extends Activity {

	/**
	 * Finishing right after starting the home screen keeps this screen out of the back stack, so
	 * Back never returns here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeScreen.class));
		finish();
	}
}
