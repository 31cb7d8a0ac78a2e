/*
 * Spins an ImageView around its centre from 180 to 360 degrees, and each pass lasts duration
 * milliseconds.
 */
package br.com.sp.fjgn.animalvoices;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class Rotacionar {
	private ImageView imagem;
	private int count;
	private int duration;
	public Rotacionar(ImageView imagem, int count, int duration) {
		this.imagem = imagem;
		this.count = count;
		this.duration = duration;
	}

	public void girar() {
		RotateAnimation rotate = new RotateAnimation(180, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		// The animation repeats count times after the first pass, so count 2 gives three
		// half-turns.
		rotate.setRepeatCount(count);
		imagem.startAnimation(rotate);
	}
}
