package com.pririlor.projetL2V1.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Classe mère du héros et des ennemis : image, position, points de vie et son de collision
 *
 */
public class Personnage {

	// Un seul SoundPool pour tous les personnages, sur le flux de la musique que coupent les boutons son
	private static SoundPool sounds;
	// Identifiant donné par SoundPool.load pour chaque ressource, chargée une seule fois
	private static HashMap<Integer, Integer> sonsCharges = new HashMap<Integer, Integer>();

	private Bitmap bitmap;
	private int x, y;
	private int pointsDeVie;
	private int son;
	private int width, height;

	/**
	 * Constructeur de la classe Personnage
	 * @param bitmap, bitmap du personnage de type Bitmap
	 * @param pointsDeVie, points de vie du personnage de type int
	 * @param son, ressource raw du son de collision de type int
	 * @param context, contexte de l'activité de type Context
	 * @param width, largeur de la zone de jeu de type int
	 * @param height, hauteur de la zone de jeu de type int
	 */
	@SuppressWarnings("deprecation")
	public Personnage(Bitmap bitmap, int pointsDeVie, int son, Context context, int width, int height) {
		this.bitmap = bitmap;
		this.pointsDeVie = pointsDeVie;
		this.width = width;
		this.height = height;
		synchronized (Personnage.class) {
			if (sounds == null)
				sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			if (!sonsCharges.containsKey(son))
				sonsCharges.put(son, sounds.load(context, son, 1));
			this.son = sonsCharges.get(son);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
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

	public int getPointsDeVie() {
		return pointsDeVie;
	}

	public void setPointsDeVie(int pointsDeVie) {
		this.pointsDeVie = pointsDeVie;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public SoundPool getSounds() {
		return sounds;
	}

	public int getSon() {
		return son;
	}
}
