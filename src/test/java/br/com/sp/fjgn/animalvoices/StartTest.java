/*
 * Runs the app's start path the way the system would. It gets the launcher intent from the package
 * manager, builds the splash, then follows each started activity: first to the menu, then to the
 * game. Along the way it checks the spinning splash image, the display size written to shared
 * preferences, the splash timing, and that the game's TouchScreen loaded that same size.
 * Main-looper time is moved forward by hand so the delayed start happens when the test chooses.
 */
package br.com.sp.fjgn.animalvoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import br.com.sp.fjgn.animalvoices.touch.TouchScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command: the app run from its launcher as Android would, through the splash to the
 * menu, and from the menu to a round laid out for the saved display size.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Builds and fully sets up whatever activity class the intent names, passing the intent along.
	 * This lets each step go to the exact activity the previous one started.
	 */
	@SuppressWarnings("unchecked")
	private static Activity iniciar(Intent intent) throws Exception {
		Class<? extends Activity> classe = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	@Test
	public void launcherSpinsSplashSavesDisplayAndOpensMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so the checks below only pass if the splash
		// is the launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The time is read before the splash is built, so the 2900 ms wait below is counted from
		// when its delayed start was posted.
		long inicio = SystemClock.uptimeMillis();
		Activity splash = iniciar(launch);

		ImageView imagem = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content))
				.getChildAt(0);
		assertEquals(R.drawable.splash, shadowOf(imagem.getDrawable()).getCreatedFromResId());
		assertTrue(shadowOf(imagem).getAnimations().get(0) instanceof RotateAnimation);

		DisplayMetrics tela = app.getResources().getDisplayMetrics();
		SharedPreferences pref = app.getSharedPreferences("AnimalVoices", Context.MODE_PRIVATE);
		assertEquals("" + tela.widthPixels, pref.getString("widthTela", null));
		assertEquals("" + tela.heightPixels, pref.getString("heightTela", null));

		// The menu opens only once the spin (2 x 1500 ms) is over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(inicio + 2900 - SystemClock.uptimeMillis()));
		// At 2900 ms, before the 3000 ms delay ends, nothing has been started yet.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// After 200 ms more, at about 3100 ms, the menu has been started and the splash is
		// finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		Activity menu = iniciar(shadowOf(splash).getNextStartedActivity());
		assertTrue(menu instanceof MenuActivity);
		assertTrue(menu.findViewById(R.id.imgPlay).isShown());

		menu.findViewById(R.id.imgPlay).performClick();
		Activity jogo = iniciar(shadowOf(menu).getNextStartedActivity());
		assertTrue(jogo.findViewById(R.id.touch) instanceof TouchScreen);
		// TouchScreen keeps the parsed sizes in static fields. Reading them back shows the strings
		// saved by the splash reached the game as whole numbers.
		assertEquals(tela.widthPixels, (int) ReflectionHelpers.getStaticField(TouchScreen.class, "widthTela"));
		assertEquals(tela.heightPixels, (int) ReflectionHelpers.getStaticField(TouchScreen.class, "heightTela"));
	}
}
