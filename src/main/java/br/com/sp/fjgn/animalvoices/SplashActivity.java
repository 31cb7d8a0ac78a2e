package br.com.sp.fjgn.animalvoices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SplashActivity extends Activity {

	private static final String PREFERENCIA = "AnimalVoices";
	// The splash turns twice (count 1 repeats it once), 1500 ms each time.
	private static final int GIROS = 1;
	private static final int DURACAO = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The layout is the image alone, so it is the content's only child.
		ImageView splash = (ImageView) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		new Rotacionar(splash, GIROS, DURACAO).girar();
		salvarTela();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, MenuActivity.class));
				finish();
			}
		}, (GIROS + 1) * DURACAO);
	}

	/**
	 * TouchScreen lays the round out for this size, read back as strings.
	 */
	private void salvarTela() {
		DisplayMetrics tela = getResources().getDisplayMetrics();
		SharedPreferences pref = getSharedPreferences(PREFERENCIA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("widthTela", "" + tela.widthPixels);
		editor.putString("heightTela", "" + tela.heightPixels);
		editor.commit();
	}
}
