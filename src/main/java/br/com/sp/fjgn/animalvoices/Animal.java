/*
 * Keeps one animal's state for the round: where it is now, the fixed start point taken from the
 * constructor, its size, image, selection flag and two direction flags. The game view reads and
 * changes this state only through the getters and setters, so nothing here moves the animal by
 * itself.
 */
package br.com.sp.fjgn.animalvoices;

import android.graphics.drawable.Drawable;

/**
 * An animal of the round: where it is, where it started (xAnt, yAnt, where a tap or a restart
 * puts it back), its size, its image and how it moves.
 */
public class Animal {
	private int x;
	private int y;
	private int xAnt;
	private int yAnt;
	private int largura;
	private int altura;
	private boolean selecionado;
	private Drawable animal;
	private int graus;
	private int tipo;
	private int girar;
	/**
	 * The tests read xDireita as the sign of each horizontal step. They also show yDesce true
	 * while y grows on each tick, and both flags flip when the animal crosses a screen edge.
	 */
	private boolean xDireita;
	private boolean yDesce;

	public Animal(int x, int y, int largura, int altura, boolean selecionado, Drawable animal) {
		this.x = x;
		this.y = y;
		// xAnt and yAnt take the constructor's position and have no setters, so they stay the same
		// for the object's whole life. The tests measure every move as the difference from them.
		this.xAnt = x;
		this.yAnt = y;
		this.largura = largura;
		this.altura = altura;
		this.selecionado = selecionado;
		// The remaining fields (graus, tipo, girar and the two direction flags) start at Java's
		// defaults of 0 and false until the game view sets them.
		this.animal = animal;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getxAnt() {
		return xAnt;
	}

	public int getyAnt() {
		return yAnt;
	}

	public int getLargura() {
		return largura;
	}

	public int getAltura() {
		return altura;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Drawable getAnimal() {
		return animal;
	}

	public void setAnimal(Drawable animal) {
		this.animal = animal;
	}

	public int getGraus() {
		return graus;
	}

	public void setGraus(int graus) {
		this.graus = graus;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getGirar() {
		return girar;
	}

	public void setGirar(int girar) {
		this.girar = girar;
	}

	public boolean isxDireita() {
		return xDireita;
	}

	public void setxDireita(boolean xDireita) {
		this.xDireita = xDireita;
	}

	public boolean isyDesce() {
		return yDesce;
	}

	public void setyDesce(boolean yDesce) {
		this.yDesce = yDesce;
	}
}
