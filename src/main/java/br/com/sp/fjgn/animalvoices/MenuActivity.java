/*
 * Menu screen where the player picks one of three levels, toggles sound and starts the game.
 * onCreate wires the views, loads som and nivel from shared preferences and paints the screen from
 * them. Each level or sound click updates the field, repaints and saves both values. The play
 * image blinks while the game activity opens, and it is reset when this screen returns.
 */
package br.com.sp.fjgn.animalvoices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class MenuActivity extends Activity {

	private Button btnNivel1;
	private Button btnNivel2;
	private Button btnNivel3;
	private ImageView imgSom;
	private ImageView imgPlay;
	private Drawable drawable;
	/**
	 * 1 means sound on and 0 means off; tratarSom flips it.
	 */
	private int som;
	/**
	 * Selected level, 1 to 3; it decides which button trocaCor paints blue.
	 */
	private int nivel;
	/**
	 * Records which play image is showing, so each timer tick can switch to the other one.
	 */
	private boolean img;

	private static final String PREFERENCIA = "AnimalVoices";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		camposTela();
		// Must run after camposTela and before popularTela, because popularTela needs both the
		// views and the loaded values.
		lerPreferencia();
		popularTela();
	}

	private void camposTela() {
		btnNivel1 = findViewById(R.id.btnNivel1);
		btnNivel2 = findViewById(R.id.btnNivel2);
		btnNivel3 = findViewById(R.id.btnNivel3);
		imgSom = findViewById(R.id.imgSom);
		imgPlay = findViewById(R.id.imgPlay);

		btnNivel1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				trocaCor(1);
				nivel = 1;
				salvarPreferencia();
			}
		});
		btnNivel2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				trocaCor(2);
				nivel = 2;
				salvarPreferencia();
			}
		});
		btnNivel3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				trocaCor(3);
				nivel = 3;
				salvarPreferencia();
			}
		});
		imgSom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tratarSom();
			}
		});
		imgPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				telaAnimalVoices();
			}
		});
	}

	private void telaAnimalVoices() {
		animarPlay();
		Intent intent = new Intent(this, AnimalVoicesActivity.class);
		startActivity(intent);
	}

	private void animarPlay() {
		// Ticks about every 10 ms for 3 seconds and swaps the image on each tick. It is not
		// cancelled, so it keeps running after the game activity starts.
		new CountDownTimer(3000, 10) {
			public void onTick(long millisUntilFinished) {
				if (!img) {
					imgPlay.setImageDrawable(imgPlay.getResources()
							.getDrawable(R.drawable.play_vermelho));
					img = true;
				} else {
					imgPlay.setImageDrawable(imgPlay.getResources()
							.getDrawable(R.drawable.play));
					img = false;
				}
			}

			public void onFinish() {
			}
		}.start();
	}

	private void tratarSom() {
		if (som == 0) {
			drawable = getResources().getDrawable(R.drawable.som_on);
			som = 1;
		} else {
			drawable = getResources().getDrawable(R.drawable.som_off);
			som = 0;
		}
		imgSom.setImageDrawable(drawable);
		salvarPreferencia();
	}

	private void popularTela() {
		if (som == 0) {
			drawable = getResources().getDrawable(R.drawable.som_off);
		} else {
			drawable = getResources().getDrawable(R.drawable.som_on);
		}
		imgSom.setImageDrawable(drawable);
		trocaCor(nivel);
	}

	private void trocaCor(int posicao) {
		// Values outside 1 to 3 leave every button colour unchanged.
		switch (posicao) {
		case 1:
			btnNivel1.setTextColor(Color.BLUE);
			btnNivel2.setTextColor(Color.BLACK);
			btnNivel3.setTextColor(Color.BLACK);
			break;
		case 2:
			btnNivel1.setTextColor(Color.BLACK);
			btnNivel2.setTextColor(Color.BLUE);
			btnNivel3.setTextColor(Color.BLACK);
			break;
		case 3:
			btnNivel1.setTextColor(Color.BLACK);
			btnNivel2.setTextColor(Color.BLACK);
			btnNivel3.setTextColor(Color.BLUE);
			break;
		}
	}

	private void salvarPreferencia() {
		SharedPreferences pref = getSharedPreferences(PREFERENCIA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Both values are stored as strings, so som 1 becomes "1", and lerPreferencia parses them
		// back.
		editor.putString("somLigado", "" + som);
		editor.putString("nivel", "" + nivel);
		editor.commit();
	}

	private void lerPreferencia() {
		SharedPreferences pref = getSharedPreferences(PREFERENCIA,
				Context.MODE_PRIVATE);
		// The defaults of "1" mean a first run starts with sound on and level 1. A stored value
		// that is not a number would throw NumberFormatException.
		som = Integer.parseInt(pref.getString("somLigado", "1"));
		nivel = Integer.parseInt(pref.getString("nivel", "1"));
	}
	
	protected void onRestart() {
	    super.onRestart();
		// Restores the plain play image, since the blink timer may have stopped on play_vermelho.
		imgPlay.setImageDrawable(imgPlay.getResources()
				.getDrawable(R.drawable.play));
	}

}
