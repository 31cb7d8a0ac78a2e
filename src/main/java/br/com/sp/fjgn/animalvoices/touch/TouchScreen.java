/*
 * Runs a timed touch game on a custom View: animal images bounce around the screen, and touching
 * one plays its sound, adds to a score and moves it back to the position held in its xAnt/yAnt.
 * The constructor reads the screen size, sound switch and level from shared preferences, sizes and
 * places the animals (8 at level 1 or below, 16 at level 2, 32 at level 3 or above), loads the
 * sounds, then starts a worker thread and a 60 s countdown. The worker thread only posts movement
 * steps to a Handler, so animal state is changed on the thread that built the view, the same one
 * that draws and handles touches. When the countdown ends, drawing hides the animals and shows an
 * end image with the score, and touching that image starts a new round.
 */
package br.com.sp.fjgn.animalvoices.touch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import br.com.sp.fjgn.animalvoices.Animal;
import br.com.sp.fjgn.animalvoices.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TouchScreen extends View implements Runnable {
	/**
	 * Name of the shared preferences file read by tela(); every value in it is stored as a string
	 * and parsed as an int.
	 */
	private static final String PREFERENCIA = "AnimalVoices";
	/**
	 * Every moving animal; the capacity of 32 matches the most criarFormas adds, at level 3 and
	 * above.
	 */
	private List<Animal> animais;
	/**
	 * Scratch reference shared by creation, drawing and hit testing; each method assigns it before
	 * reading it.
	 */
	private Drawable drawable;
	/**
	 * Left column x and base y that the spawn positions in criarFormas are offset from.
	 */
	private int xInicial;
	private int yInicial;
	/**
	 * Top-left corner of the square end image drawn when the round is over.
	 */
	private int xFim;
	private int yFim;
	/**
	 * Side of every animal square in pixels; height equals width.
	 */
	private int larguraPadrao;
	private int alturaPadrao;
	/**
	 * Sound switch from preferences; 0 mutes somImagem, any other value plays.
	 */
	private int som;
	/**
	 * Static, so every TouchScreen instance shares the size read by the most recently constructed
	 * one.
	 */
	private static int widthTela, heightTela;
	/**
	 * Animals touched since the last restart; written onto the end image as the score.
	 */
	private int qtdAnimalSelecionado = 0;
	/**
	 * Half the screen height; the side group at level 3 is placed around it.
	 */
	private int meioTela;
	/**
	 * End image; its bounds are empty outside the end screen, and it is also the touch target for
	 * restarting.
	 */
	private Drawable fimJogo;
	/**
	 * Side of the square end image, two thirds of the screen width.
	 */
	private int larguraFim;
	/**
	 * Set by the countdown when the round ends and cleared by a restart; onDraw switches on it.
	 */
	private boolean fim = false;
	private SoundPool soundPool;
	/**
	 * Sound ids returned by SoundPool.load in preparaSom; each stays -1 if its file was never
	 * loaded.
	 */
	int somCachorroId = -1;
	int somGatoId = -1;
	int somCavaloId = -1;
	int somBoiId = -1;
	int somCordeiroId = -1;
	int somMacacoId = -1;
	int somPatoId = -1;
	int somBurroId = -1;
	int somSapoId = -1;
	int somPeruId = -1;
	int somUrsoId = -1;
	int somPorcoId = -1;	
	/**
	 * Level from preferences; only the tests nivel > 1 and nivel > 2 in criarFormas use it.
	 */
	private int nivel;
	private Context context;
	private Handler handler;
	private Activity activity;
	/**
	 * Read by the worker thread on each loop pass and cleared on detach, hence volatile.
	 */
	private volatile boolean ativo = true;

	/**
	 * Order matters: tela() supplies the sizes that pegaXYinicial() derives from, those sizes feed
	 * criarFormas(), and the handler and animal list must exist before the thread starts posting
	 * updates.
	 */
	public TouchScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		tela();
		handler = new Handler();
		pegaXYinicial();
		criarFormas();
		preparaSom();
		setFocusable(true);

		new Thread(this).start();
		contador();
	}

	/**
	 * Each call starts an independent 60 s timer whose only effect is setting fim on finish; ticks
	 * are ignored. It runs at construction and again on each restart, so the timer started by the
	 * latest restart ends the next round.
	 */
	private void contador(){
		new CountDownTimer(60000, 1000){
			@Override
			public void onTick(long millisUntilFinished) {
				
			}

			@Override
			public void onFinish() {				
				// CountDownTimer calls onFinish on the thread that started it, which is the same
				// thread whose onDraw reads fim.
				fim = true;
			}			
		}.start();
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException if a stored value is not a number. Missing
	 * keys give a 100 x 100 screen, sound on and level 1; meioTela is half the height, e.g. 400
	 * for a height of 800.
	 */
	private void tela() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCIA, Context.MODE_PRIVATE);
		TouchScreen.widthTela = Integer.parseInt(pref.getString("widthTela", "100"));
		TouchScreen.heightTela = Integer.parseInt(pref.getString("heightTela", "100"));
		this.som = Integer.parseInt(pref.getString("somLigado", "1"));
		this.nivel = Integer.parseInt(pref.getString("nivel", "1"));
		meioTela = TouchScreen.heightTela / 2;
	}

	/**
	 * Worked example for widthTela 480 and heightTela 800: larguraPadrao = 450 / 4 = 112, so the
	 * four columns start at x 1, 113, 225 and 337 and end at 449; larguraFim = 160 * 2 = 320, xFim
	 * = 80 and yFim = 400 - 160 = 240. A width of 33 or less gives a side of 0 or less, which
	 * resize rejects.
	 */
	private void pegaXYinicial() {
		larguraPadrao = (TouchScreen.widthTela - 30) / 4;
		alturaPadrao = larguraPadrao;
		xInicial = 1;
		yInicial = -10;
		larguraFim = (TouchScreen.widthTela / 3) * 2;
		xFim = larguraFim / 4;
		yFim = (TouchScreen.heightTela / 2) - (larguraFim / 2);
	}

	private void criarFormas() {
		fimJogo = context.getResources().getDrawable(R.drawable.fim_jogo);
		// This first end image is scaled to xFim by yFim pixels, 80 x 240 in the example above, so
		// both must be positive; it is only ever drawn with empty bounds, since the end screen
		// draws a version rebuilt by writeOnDrawable.
		fimJogo = resize(fimJogo, xFim, yFim);
		animais = new ArrayList<Animal>(32);
		this.drawable = context.getResources().getDrawable(R.drawable.cachorro);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		// Level 1 adds eight animals, types 0 to 7, two per column at xInicial + k *
		// larguraPadrao, all starting above the top edge (y below 0) and moving down, with the
		// horizontal direction alternating by column.
		Animal animal = new Animal(xInicial, yInicial - (alturaPadrao * 6),
				larguraPadrao, alturaPadrao, false, drawable);
		// Selected means visible and moving, and every animal starts that way; setGraus is the
		// turn in degrees applied by animar every 20 drawn frames, and setTipo picks the sound in
		// somImagem.
		animal.setSelecionado(true);
		animal.setGraus(90);
		animal.setTipo(0);
		animal.setxDireita(true);
		animal.setyDesce(true);
		animais.add(animal);

		this.drawable = context.getResources().getDrawable(R.drawable.gato);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		animal = new Animal(xInicial + larguraPadrao, yInicial - alturaPadrao,
				larguraPadrao, alturaPadrao, false, drawable);
		animal.setSelecionado(true);
		animal.setGraus(90);
		animal.setTipo(1);
		animal.setxDireita(false);
		animal.setyDesce(true);
		animais.add(animal);

		this.drawable = context.getResources().getDrawable(R.drawable.cavalo);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		animal = new Animal(xInicial + (larguraPadrao * 2), yInicial
				- (alturaPadrao * 6), larguraPadrao, alturaPadrao, false,
				drawable);
		animal.setSelecionado(true);
		animal.setGraus(-90);
		animal.setTipo(2);
		animal.setxDireita(true);
		animal.setyDesce(true);
		animais.add(animal);

		this.drawable = context.getResources().getDrawable(R.drawable.boi);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		animal = new Animal(xInicial + (larguraPadrao * 3), yInicial
				- alturaPadrao, larguraPadrao, alturaPadrao, false, drawable);
		animal.setSelecionado(true);
		animal.setGraus(90);
		animal.setTipo(3);
		animal.setxDireita(false);
		animal.setyDesce(true);
		animais.add(animal);

		this.drawable = context.getResources().getDrawable(R.drawable.cordeiro);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		animal = new Animal(xInicial, yInicial - (alturaPadrao * 2),
				larguraPadrao, alturaPadrao, false, drawable);
		animal.setSelecionado(true);
		animal.setGraus(-90);
		animal.setTipo(4);
		animal.setxDireita(true);
		animal.setyDesce(true);
		animais.add(animal);

		this.drawable = context.getResources().getDrawable(R.drawable.macaco);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		animal = new Animal(xInicial + larguraPadrao, yInicial
				- (alturaPadrao * 2), larguraPadrao, alturaPadrao, false,
				drawable);
		animal.setSelecionado(true);
		animal.setGraus(90);
		animal.setTipo(5);
		animal.setxDireita(false);
		animal.setyDesce(true);
		animais.add(animal);

		this.drawable = context.getResources().getDrawable(R.drawable.pato);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		animal = new Animal(xInicial + (larguraPadrao * 2), yInicial
				- (alturaPadrao * 2), larguraPadrao, alturaPadrao, false,
				drawable);
		animal.setSelecionado(true);
		animal.setGraus(-90);
		animal.setTipo(6);
		animal.setxDireita(true);
		animal.setyDesce(true);
		animais.add(animal);

		this.drawable = context.getResources().getDrawable(R.drawable.burro);
		drawable = resize(drawable, larguraPadrao, alturaPadrao);
		animal = new Animal(xInicial + (larguraPadrao * 3), yInicial
				- (alturaPadrao * 2), larguraPadrao, alturaPadrao, false,
				drawable);
		animal.setSelecionado(true);
		animal.setGraus(90);
		animal.setTipo(7);
		animal.setxDireita(false);
		animal.setyDesce(true);
		animais.add(animal);

		// Level 2 adds four more above the top (types 8 to 11) and four starting at or below the
		// bottom edge; those below still have yDesce true, but the first update finds them past
		// the bottom limit and turns them upward.
		if (nivel > 1) {
			this.drawable = context.getResources().getDrawable(R.drawable.sapo);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial, yInicial - (alturaPadrao * 4),
					larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(8);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.peru);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + larguraPadrao, yInicial
					- (alturaPadrao * 5), larguraPadrao, alturaPadrao, false,
					drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(9);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(
					R.drawable.urso);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 2), yInicial
					- (alturaPadrao * 4), larguraPadrao, alturaPadrao, false,
					drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(10);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(
					R.drawable.porco);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 3), yInicial
					- (alturaPadrao * 5), larguraPadrao, alturaPadrao, false,
					drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(11);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);
			
			this.drawable = context.getResources().getDrawable(R.drawable.porco);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial, heightTela + alturaPadrao, larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(11);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.sapo);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + larguraPadrao, heightTela, larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(8);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.peru);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 2), heightTela + alturaPadrao,
					larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(9);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(
					R.drawable.urso);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 3), heightTela, larguraPadrao, alturaPadrao, false,
					drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(10);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);
		}
		
		// Level 3 adds eight more starting two to five rows below the bottom edge, then eight near
		// the middle row; this brings the total to 32.
		if (nivel > 2) {
			this.drawable = context.getResources().getDrawable(R.drawable.burro);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial, heightTela + (alturaPadrao * 3), larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(7);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.pato);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + larguraPadrao, heightTela + (alturaPadrao * 2), larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(6);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.macaco);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 2), heightTela + (alturaPadrao * 3), larguraPadrao, alturaPadrao, false,drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(5);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.cordeiro);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 3), heightTela + (alturaPadrao * 2), larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(4);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.cavalo);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial, heightTela + (alturaPadrao * 5), larguraPadrao, alturaPadrao, false,
					drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(2);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.boi);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + larguraPadrao, (heightTela + (alturaPadrao * 4))
					, larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(3);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.cachorro);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 2),
					heightTela + (alturaPadrao * 5), larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(0);
			animal.setxDireita(false);
			animal.setyDesce(true);
			animais.add(animal);

			this.drawable = context.getResources().getDrawable(R.drawable.gato);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 3), heightTela + (alturaPadrao * 4),
					larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(1);
			animal.setxDireita(true);
			animal.setyDesce(true);
			animais.add(animal);
			
			//1 linha lados
			this.drawable = context.getResources().getDrawable(R.drawable.cavalo);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			// Side group: three start left of x = 0 and one just right of the fourth column, at
			// heights around meioTela, all heading right and up.
			animal = new Animal(xInicial - larguraPadrao, meioTela - (alturaPadrao * 2),larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(2);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);
			
			this.drawable = context.getResources().getDrawable(R.drawable.cordeiro);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial- (larguraPadrao * 2), meioTela - alturaPadrao , larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(4);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);
			
			this.drawable = context.getResources().getDrawable(R.drawable.porco);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial - larguraPadrao, meioTela, larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(11);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);
			
			this.drawable = context.getResources().getDrawable(R.drawable.macaco);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(xInicial + (larguraPadrao * 4), meioTela + alturaPadrao, larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(5);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);
			
			//1linha direita
			this.drawable = context.getResources().getDrawable(R.drawable.cachorro);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			// These four start beyond the right edge with xDireita true; the first update finds x
			// past widthTela - larguraPadrao / 2 and turns them left.
			animal = new Animal(TouchScreen.widthTela + (larguraPadrao * 2), meioTela - (alturaPadrao * 2),larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(0);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);
			
			this.drawable = context.getResources().getDrawable(R.drawable.peru);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(TouchScreen.widthTela+ (larguraPadrao * 4), meioTela - alturaPadrao , larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(9);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);
			
			this.drawable = context.getResources().getDrawable(R.drawable.gato);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(TouchScreen.widthTela + (larguraPadrao * 2), meioTela, larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(90);
			animal.setTipo(1);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);
			
			this.drawable = context.getResources().getDrawable(R.drawable.pato);
			drawable = resize(drawable, larguraPadrao, alturaPadrao);
			animal = new Animal(TouchScreen.widthTela + larguraPadrao, meioTela + alturaPadrao, larguraPadrao, alturaPadrao, false, drawable);
			animal.setSelecionado(true);
			animal.setGraus(-90);
			animal.setTipo(6);
			animal.setxDireita(true);
			animal.setyDesce(false);
			animais.add(animal);			
		}
	}

	@Override
	public void run() {
		try {
			// Waits 1 s before the first update, then posts one update every 10 ms until the view
			// leaves its window.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}

		// The loop rechecks ativo on every pass; an interrupt only cuts a sleep short and the loop
		// carries on.
		while (ativo) {
			try {
				Thread.sleep(10);
				// atualizarTela only posts work, so this thread never reads or changes animais
				// itself.
				atualizarTela();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Stops the worker loop and frees the loaded sounds when the view leaves its window; an update
	 * the worker may still post afterwards does not use soundPool.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ativo = false;
		soundPool.release();
	}

	/**
	 * Each posted step runs on the Handler's thread and moves every animal one pixel along each
	 * axis, so motion is always diagonal, at most about 100 pixels per second per axis.
	 */
	private void atualizarTela() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < animais.size(); i++) {					
					Animal animal = animais.get(i);
					// An animal touched since the last step is put back at xAnt/yAnt and made
					// visible again, so a touch sends it back rather than removing it; while fim
					// is set, onDraw hides every animal each frame, so each step keeps returning
					// them all there.
					if (!animal.isSelecionado()) {
						animal.setX(animal.getxAnt());
						animal.setY(animal.getyAnt());
						animal.setSelecionado(true);
					}
					int x = animal.getX();
					int y = animal.getY();
					
					// verifica a borda extrema x
					if ((x + (larguraPadrao / 2)) > TouchScreen.widthTela) {
						animal.setxDireita(false);
					}
					if (x < -(larguraPadrao / 2)) {
						animal.setxDireita(true);
					}

					// verifica a borda extrema y
					if ((y + alturaPadrao + 50) > TouchScreen.heightTela) {
						animal.setyDesce(false);
					}
					if (y < -(alturaPadrao / 2)) {
						animal.setyDesce(true);
					}
					
					if (animal.isxDireita()) {
						x++;
					} else {
						x--;
					}
					if (animal.isyDesce()) {
						y++;
					} else {
						y--;
					}
					animal.setX(x);
					animal.setY(y);
					invalidate();
				}
			}
		});
	}

	/**
	 * Scales the bitmap to 90 px wide, keeping its aspect ratio, then turns it by giro degrees; a
	 * 112 x 112 bitmap becomes 90 x 90 with a scale of 90/112 on both axes. Each call starts from
	 * the animal's current, already turned image, so turns add up and four calls of 90 make a full
	 * circle. The drawable must be a BitmapDrawable, and draw bounds stretch the result back to
	 * larguraPadrao.
	 */
	private Drawable animar(Drawable drawable, int giro) {
		Bitmap BitmapOrg = ((BitmapDrawable) drawable).getBitmap();

		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = 90;
		int newHeight = (newWidth * height) / width;

		// calcula o scala - em x e y
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// Agora cria um matrix para a manipulação
		Matrix matrix = new Matrix();
		// redimensiona o bit map
		matrix.postScale(scaleWidth, scaleHeight);

		matrix.postRotate(giro);
		// recria o novo bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		// reconverte para drawable
		return new BitmapDrawable(resizedBitmap);
	}

	/**
	 * Layout uses the sizes from preferences, not w and h, so this only passes the change on to
	 * View.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint pincel = new Paint();
		pincel.setColor(this.getResources().getColor(R.color.verde_agua));
		// Fills the preference-sized area with the R.color.verde_agua color, covering the previous
		// frame.
		canvas.drawRect(0, 0, TouchScreen.widthTela, TouchScreen.heightTela,
				pincel);
		
		// setFechar hides every animal before the draw loop below, so no animal is drawn during
		// the end screen; the end image is rebuilt from the resource on every such frame, so it
		// shows the current count.
		if (fim) {
			Log.i("TESTE", "fim de jogo");
			setFechar();
			fimJogo = writeOnDrawable(R.drawable.fim_jogo,String.valueOf(qtdAnimalSelecionado));
			// The square is centred: for 480 x 800 it spans x 80 to 400 and y 240 to 560.
			fimJogo.setBounds(xFim, yFim, xFim + larguraFim, yFim + larguraFim);
			fimJogo.draw(canvas);
			
			for (int i = 0; i < animais.size(); i++) {
				Animal animalLimpar = animais.get(i);
				drawable = animalLimpar.getAnimal();
				// Giving each animal image the empty rectangle (1,1,1,1) makes Rect.contains
				// return false in animalSelecionado, so touches on the end screen hit no animal.
				drawable.setBounds(1, 1, 1, 1);
				drawable.draw(canvas);
			}
			
		}else{
			// Outside the end screen the end image gets empty bounds for the same reason, so a
			// touch cannot hit it and restart the round.
			fimJogo.setBounds(1, 1, 1, 1);
			fimJogo.draw(canvas);
		}
		for (int i = 0; i < animais.size(); i++) {

			Animal animal = animais.get(i);
			if (animal.isSelecionado()) {
				drawable = animal.getAnimal();
				// After a turn the counter is reset to 0 and then raised to 1, so it is checked at
				// 1, 2 and so on and the next turn comes 20 drawn frames later; hidden animals are
				// not drawn and do not advance it.
				if (animal.getGirar() == 20) {
					drawable = animar(drawable, animal.getGraus());
					animal.setAnimal(drawable);
					animal.setGirar(0);
				}
				animal.setGirar(animal.getGirar() + 1);
				// These bounds are what animalSelecionado tests touches against, so a hit uses the
				// position from the last drawn frame, not the latest step.
				drawable.setBounds(animal.getX(), animal.getY(),
						animal.getX() + animal.getLargura(), animal.getY()
								+ animal.getAltura());
				drawable.draw(canvas);
				
			}
		}

	}

	/**
	 * Only ACTION_DOWN selects; every event triggers a redraw and is consumed by returning true,
	 * so the rest of the same gesture keeps coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			animalSelecionado(x, y);
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * The touch point is truncated to int and tested against each animal's last drawn bounds, so
	 * overlapping animals can all score from one touch. Each hit animal is hidden until the next
	 * step puts it back, plays its type's sound and adds one to qtdAnimalSelecionado.
	 */
	public void animalSelecionado(float x, float y) {
		for (int i = 0; i < animais.size(); i++) {
			Animal animal = animais.get(i);
			drawable = animal.getAnimal();
			boolean escolhido = drawable.copyBounds().contains((int) x, (int) y);
			if (escolhido) {
				animal.setSelecionado(false);
				somImagem(animal.getTipo());
				qtdAnimalSelecionado++;
			}
		}
		// fimJogo has non-empty bounds only after an end-screen draw, so this restart path works
		// only while the end screen is showing.
		boolean escolhido = fimJogo.copyBounds().contains((int) x, (int) y);
		if (escolhido) {
			setReiniciar();
			contador();
		}
	}
	
	/**
	 * Only request code 1 is examined; a null Intent or one without extras is skipped before the
	 * OK flag is read.
	 */
	public void onActivityResult(final int codigo, final int resultado,
			final Intent it) {
		Log.i("TESTE", "onActivityResult");
		if (codigo == 1) {
			Bundle extras = (it != null ? it.getExtras() : null);
			if (extras != null) {
				extras.getBoolean("OK");
			}
		}
	}

	/**
	 * Puts every animal back at xAnt/yAnt, visible, and zeroes the score; clearing fim makes the
	 * next draw give fimJogo empty bounds again.
	 */
	private void setReiniciar() {
		for (int i = 0; i < animais.size(); i++) {
			Animal animal = animais.get(i);
			animal.setX(animal.getxAnt());
			animal.setY(animal.getyAnt());
			animal.setSelecionado(true);
		}
		qtdAnimalSelecionado = 0;
		this.fim = false;
	}
	
	/**
	 * Marks every animal hidden; onDraw calls it on each end-screen frame because atualizarTela
	 * keeps making them visible again.
	 */
	private void setFechar() {
		for (int i = 0; i < animais.size(); i++) {
			Animal animal = animais.get(i);
			animal.setSelecionado(false);
		}
	}

	/**
	 * Loads the twelve sounds from the assets into one pool that plays at most 20 streams at once;
	 * the returned ids are matched to animal types in somImagem. All loads share one try, so an
	 * IOException on any file skips the files after it, and their ids stay -1.
	 */
	private void preparaSom() {
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		try {
			AssetManager assetManager = context.getAssets();
			AssetFileDescriptor descriptor;

			// Cria a abstração dos sons em memória
			descriptor = assetManager.openFd("caozinho.ogg");
			somCachorroId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("gato.ogg");
			somGatoId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("cavalo.ogg");
			somCavaloId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("boi.ogg");
			somBoiId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("cordeiro.ogg");
			somCordeiroId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("macaco.ogg");
			somMacacoId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("pato.ogg");
			somPatoId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("burro.ogg");
			somBurroId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("sapo.ogg");
			somSapoId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("peru.ogg");
			somPeruId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("urso.ogg");
			somUrsoId = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = assetManager.openFd("porco.ogg");
			somPorcoId = soundPool.load(descriptor, 1);
			descriptor.close();

		} catch (IOException erro) {
		}
	}

	/**
	 * Maps types 0 to 11 onto the ids in the same order preparaSom loads them; any other type, or
	 * som equal to 0, plays nothing. Each play uses full volume on both channels, priority 0, no
	 * loop and normal rate.
	 */
	private void somImagem(int index) {
		Log.i("TESTE", "SomCachorroImagem");
		if (som != 0) {
			switch (index) {
			case 0:
				soundPool.play(somCachorroId, 1, 1, 0, 0, 1);
				break;
			case 1:
				soundPool.play(somGatoId, 1, 1, 0, 0, 1);
				break;
			case 2:
				soundPool.play(somCavaloId, 1, 1, 0, 0, 1);
				break;
			case 3:
				soundPool.play(somBoiId, 1, 1, 0, 0, 1);
				break;
			case 4:
				soundPool.play(somCordeiroId, 1, 1, 0, 0, 1);
				break;
			case 5:
				soundPool.play(somMacacoId, 1, 1, 0, 0, 1);
				break;
			case 6:
				soundPool.play(somPatoId, 1, 1, 0, 0, 1);
				break;
			case 7:
				soundPool.play(somBurroId, 1, 1, 0, 0, 1);
				break;
			case 8:
				soundPool.play(somSapoId, 1, 1, 0, 0, 1);
				break;
			case 9:
				soundPool.play(somPeruId, 1, 1, 0, 0, 1);
				break;
			case 10:
				soundPool.play(somUrsoId, 1, 1, 0, 0, 1);
				break;
			case 11:
				soundPool.play(somPorcoId, 1, 1, 0, 0, 1);
				break;
			}
		}
	}
	
	/**
	 * largura and altura are the target width and height in pixels and must be greater than 0
	 * for createScaledBitmap. Scaling is unfiltered.
	 */
	private Drawable resize(Drawable image, int largura, int altura) {
	    // The cast means image must be a BitmapDrawable; any other Drawable throws
	    // ClassCastException.
	    Bitmap resizedBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), largura, altura, false);
	    return new BitmapDrawable(resizedBitmap);
	}
	

	/**
	 * decodeResource gives an immutable bitmap, so it is copied as mutable ARGB_8888 before a
	 * Canvas can draw on it. Text size is a sixth of the height, and the baseline starts at a
	 * third of the width and half the height: a 300 x 300 image gets 50 px text at (100, 150).
	 */
	public Drawable writeOnDrawable(int drawableId, String text) {

	    Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);        
	    
	    Paint paint = new Paint();
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(Color.YELLOW);
	    paint.setTextSize(bm.getHeight()/6);

	    Canvas canvas = new Canvas(bm);
	    canvas.drawText(text, bm.getWidth()/3, bm.getHeight()/2, paint);

	    return new BitmapDrawable(getResources(), bm);

	}

}
