package br.com.sp.fjgn.animalvoices;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game screen: its layout holds the TouchScreen, which runs the round.
 */
public class AnimalVoicesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animal_voices);
	}
}
