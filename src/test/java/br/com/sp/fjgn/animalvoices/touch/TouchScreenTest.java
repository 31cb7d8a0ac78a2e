/*
 * Tests a round of the game through AnimalVoicesActivity, using a fixed screen size, level and
 * sound setting written to the preferences first. It reads TouchScreen's private state by
 * reflection and taps drawables at their drawn bounds. It lets the worker thread's ticks run by
 * sleeping and then idling the main looper. The tests cover how many animals each level gives, how
 * they move and turn at the edges, scoring with and without sound, the 60-second end screen,
 * restarting, and stopping the worker when the activity is destroyed.
 */
package br.com.sp.fjgn.animalvoices.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import br.com.sp.fjgn.animalvoices.Animal;
import br.com.sp.fjgn.animalvoices.AnimalVoicesActivity;
import br.com.sp.fjgn.animalvoices.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The round, through AnimalVoicesActivity with the preferences that the splash and the menu
 * save. A frame is drawn by calling draw, as Android's renderer would.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchScreenTest {

	/**
	 * A fixed size makes the layout numbers predictable and independent of the test device's
	 * display.
	 */
	private static final int LARGURA = 320, ALTURA = 470;

	/**
	 * Writes all four preferences as strings, as the splash and menu do, before the activity is
	 * built. In this test, nivel goes from 1 to 3 and som is 1 for on and 0 for off.
	 */
	private static TouchScreen jogo(int nivel, int som) {
		RuntimeEnvironment.getApplication().getSharedPreferences("AnimalVoices", Context.MODE_PRIVATE).edit()
				.putString("widthTela", "" + LARGURA).putString("heightTela", "" + ALTURA)
				.putString("nivel", "" + nivel).putString("somLigado", "" + som).commit();
		return Robolectric.buildActivity(AnimalVoicesActivity.class).setup().get()
				.findViewById(R.id.touch);
	}

	private static List<Animal> animais(TouchScreen jogo) {
		return ReflectionHelpers.getField(jogo, "animais");
	}

	/**
	 * Drawing sets each drawable's bounds, so tocar only hits the right spot after at least one
	 * draw.
	 */
	private static void desenhar(TouchScreen jogo) {
		jogo.draw(new Canvas(Bitmap.createBitmap(LARGURA, ALTURA, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Sends a single press at the centre of the drawable's current bounds, with no release event.
	 */
	private static void tocar(TouchScreen jogo, Drawable alvo) {
		Rect r = alvo.getBounds();
		jogo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
	}

	/** The worker thread waits 1 s, then posts a tick every 10 ms; the main looper runs them. */
	private static void esperarTicks(long ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts the sounds recorded by Robolectric's SoundPool shadow, read from its private list.
	 */
	private static int tocados(TouchScreen jogo) {
		SoundPool soundPool = ReflectionHelpers.getField(jogo, "soundPool");
		List<?> tocados = ReflectionHelpers.getField(shadowOf(soundPool), "playedSounds");
		return tocados.size();
	}

	@Test
	public void levelsFillTheRoundWith8_16And32Animals() {
		assertEquals(8, animais(jogo(1, 1)).size());
		assertEquals(16, animais(jogo(2, 1)).size());
		assertEquals(32, animais(jogo(3, 1)).size());
	}

	@Test
	public void ticksMoveAnimalsOnePixelAndTurnThemAtEdges() throws InterruptedException {
		TouchScreen jogo = jogo(1, 1);
		// 1300 ms covers the 1 s wait plus about 30 ticks. Every animal has moved down, and x has
		// moved by the same count in the direction xDireita gives.
		esperarTicks(1300);
		for (Animal animal : animais(jogo)) {
			int passos = animal.getY() - animal.getyAnt();
			assertTrue(passos > 0);
			assertEquals(animal.isxDireita() ? passos : -passos, animal.getX() - animal.getxAnt());
		}

		// One animal is pushed past the bottom-right corner. The other is pushed past the top-left
		// corner and set to move up. About 20 ticks later, both must have turned back and moved
		// inward.
		Animal direitaBaixo = animais(jogo).get(0);
		direitaBaixo.setX(LARGURA);
		direitaBaixo.setY(ALTURA);
		Animal esquerdaCima = animais(jogo).get(1);
		esquerdaCima.setX(-200);
		esquerdaCima.setY(-200);
		esquerdaCima.setyDesce(false);
		esperarTicks(200);
		assertFalse(direitaBaixo.isxDireita());
		assertFalse(direitaBaixo.isyDesce());
		assertTrue(direitaBaixo.getX() < LARGURA && direitaBaixo.getY() < ALTURA);
		assertTrue(esquerdaCima.isxDireita());
		assertTrue(esquerdaCima.isyDesce());
		assertTrue(esquerdaCima.getX() > -200 && esquerdaCima.getY() > -200);
	}

	@Test
	public void tapOnAnimalScoresPlaysItsVoiceAndSendsItBack() throws InterruptedException {
		TouchScreen jogo = jogo(1, 1);
		Animal animal = animais(jogo).get(0);
		animal.setX(100);
		animal.setY(100);
		// A draw comes before the tap so the tap uses the bounds at (100, 100).
		desenhar(jogo);
		tocar(jogo, animal.getAnimal());
		// The tap raises the score by one and hides the animal straight away, then plays exactly
		// one sound.
		assertEquals(1, (int) ReflectionHelpers.getField(jogo, "qtdAnimalSelecionado"));
		assertFalse(animal.isSelecionado());
		assertEquals(1, tocados(jogo));

		// After the 1 s wait and some ticks, the animal is shown again and moving from its start
		// above the screen.
		esperarTicks(1100);
		// Back on its way from its start above the screen.
		assertTrue(animal.isSelecionado());
		assertTrue(animal.getY() < 0);
		assertEquals(animal.getY() - animal.getyAnt(), animal.getX() - animal.getxAnt());
	}

	@Test
	public void tapWithSoundOffScoresInSilence() {
		TouchScreen jogo = jogo(1, 0);
		desenhar(jogo);
		tocar(jogo, animais(jogo).get(0).getAnimal());
		assertEquals(1, (int) ReflectionHelpers.getField(jogo, "qtdAnimalSelecionado"));
		assertEquals(0, tocados(jogo));
	}

	@Test
	public void after60sTheEndImageShowsAndATapOnItStartsANewRound() {
		TouchScreen jogo = jogo(1, 1);
		desenhar(jogo);
		tocar(jogo, animais(jogo).get(0).getAnimal());
		// The end flag turns on at 60 s of main-looper time, not at 59 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse((boolean) ReflectionHelpers.getField(jogo, "fim"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue((boolean) ReflectionHelpers.getField(jogo, "fim"));

		desenhar(jogo);
		Drawable fimJogo = ReflectionHelpers.getField(jogo, "fimJogo");
		// Worked example: 320 / 3 = 106 with integer division, and 106 * 2 = 212. That gives
		// bounds of left 53, top 235 - 106 = 129, right 265 and bottom 341.
		int larguraFim = LARGURA / 3 * 2;
		assertEquals(new Rect(larguraFim / 4, ALTURA / 2 - larguraFim / 2, larguraFim / 4 + larguraFim,
				ALTURA / 2 + larguraFim / 2), fimJogo.getBounds());
		for (Animal animal : animais(jogo)) {
			assertFalse(animal.isSelecionado());
		}

		// Tapping the end image resets the score and the end flag, shows every animal again at its
		// start point, and begins a new 60 s count.
		tocar(jogo, fimJogo);
		assertEquals(0, (int) ReflectionHelpers.getField(jogo, "qtdAnimalSelecionado"));
		assertFalse((boolean) ReflectionHelpers.getField(jogo, "fim"));
		for (Animal animal : animais(jogo)) {
			assertTrue(animal.isSelecionado());
			assertEquals(animal.getyAnt(), animal.getY());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse((boolean) ReflectionHelpers.getField(jogo, "fim"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue((boolean) ReflectionHelpers.getField(jogo, "fim"));
	}

	@Test
	public void destroyingTheGameStopsItsWorkerThread() throws InterruptedException {
		// Takes a snapshot of the existing threads, so the worker can be found as a new thread
		// with a TouchScreen frame in its stack.
		Set<Thread> antes = new HashSet<>(Thread.getAllStackTraces().keySet());
		ActivityController<AnimalVoicesActivity> tela = Robolectric.buildActivity(AnimalVoicesActivity.class).setup();
		// The worker is still inside its first 1 s wait here, so it is alive.
		Thread.sleep(200);
		Thread trabalhador = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement linha : thread.getStackTrace()) {
				if (!antes.contains(thread) && linha.getClassName().equals(TouchScreen.class.getName())) {
					trabalhador = thread;
				}
			}
		}
		assertTrue(trabalhador.isAlive());
		tela.destroy();
		// Waits up to 2 s for the worker to end after the activity is destroyed.
		trabalhador.join(2000);
		assertFalse(trabalhador.isAlive());
	}
}
