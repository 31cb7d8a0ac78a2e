/*
 * Builds MenuActivity under Robolectric and checks three things: the level buttons, the sound
 * toggle and the play icon. Each tap is checked on screen and also in the "AnimalVoices" shared
 * preferences, where level and sound are kept as strings. A newly built activity then proves the
 * saved value comes back on creation. The play test runs the main looper by hand so it can watch
 * the icon blink step by step.
 */
package br.com.sp.fjgn.animalvoices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * This is the same preferences file the splash and the game read. Robolectric starts each test
	 * with it empty.
	 */
	private static SharedPreferences preferencia() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AnimalVoices", Context.MODE_PRIVATE);
	}

	/**
	 * Compares the resource id the drawable was made from, so no pixels need checking.
	 */
	private static int imagem(MenuActivity menu, int id) {
		return shadowOf(((ImageView) menu.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * azul is the 1-based level that must be blue. For example, azul 2 expects button 1 black,
	 * button 2 blue and button 3 black.
	 */
	private static void assertCores(MenuActivity menu, int azul) {
		int[] botoes = { R.id.btnNivel1, R.id.btnNivel2, R.id.btnNivel3 };
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1 == azul ? Color.BLUE : Color.BLACK,
					((Button) menu.findViewById(botoes[i])).getCurrentTextColor());
		}
	}

	@Test
	public void levelTapColoursItsButtonSavesItAndIsShownAgain() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// With nothing saved yet, the menu shows level 1 chosen.
		assertCores(menu, 1);

		menu.findViewById(R.id.btnNivel3).performClick();
		assertCores(menu, 3);
		assertEquals("3", preferencia().getString("nivel", null));

		menu.findViewById(R.id.btnNivel2).performClick();
		assertCores(menu, 2);
		// A second menu, built from scratch, must read the saved "2" and colour the same button.
		assertCores(Robolectric.buildActivity(MenuActivity.class).setup().get(), 2);
	}

	@Test
	public void soundTapFlipsIconAndSavesIt() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertEquals(R.drawable.som_on, imagem(menu, R.id.imgSom));

		menu.findViewById(R.id.imgSom).performClick();
		assertEquals(R.drawable.som_off, imagem(menu, R.id.imgSom));
		assertEquals("0", preferencia().getString("somLigado", null));
		// The new menu reads the saved "0", so it opens with the sound-off icon.
		assertEquals(R.drawable.som_off, imagem(Robolectric.buildActivity(MenuActivity.class).setup().get(), R.id.imgSom));

		menu.findViewById(R.id.imgSom).performClick();
		assertEquals(R.drawable.som_on, imagem(menu, R.id.imgSom));
		assertEquals("1", preferencia().getString("somLigado", null));
	}

	@Test
	public void playTapBlinksOpensGameAndIsNormalOnReturn() {
		ActivityController<MenuActivity> controle = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity menu = controle.get();
		menu.findViewById(R.id.imgPlay).performClick();
		// The game is started on the tap itself, before any blink step has run.
		assertEquals(AnimalVoicesActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// The icon swaps at once, then every 10 ms.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.play_vermelho, imagem(menu, R.id.imgPlay));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(R.drawable.play, imagem(menu, R.id.imgPlay));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(R.drawable.play_vermelho, imagem(menu, R.id.imgPlay));

		// At this point the icon is red. A full stop and restart of the menu must bring back the
		// plain icon.
		controle.pause().stop().restart().start().resume();
		assertEquals(R.drawable.play, imagem(menu, R.id.imgPlay));
	}
}
