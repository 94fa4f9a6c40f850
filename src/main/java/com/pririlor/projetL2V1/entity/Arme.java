package com.pririlor.projetL2V1.entity;

import android.graphics.Bitmap;

/**
 * Weapon: projectile image, firing interval in frames and damage per hit.
 */
public class Arme {

	private Bitmap bitmapTir;
	/**
	 * Counted in calls to shoot: a value of 5 fires once every 5 calls.
	 */
	private int cadenceTir;
	private int degats;
	
	
	/**
	 * Constructeur de la classe Arme 
	 * @param bitmapTir, bitmap représentant le tir
	 * @param cadenceTir, cadence de tir de l'arme 
	 * @param degats, dégats de l'arme 
	 */
	public Arme(Bitmap bitmapTir, int cadenceTir, int degats) {
		super();
		this.cadenceTir = cadenceTir;
		this.bitmapTir = bitmapTir;
		this.degats = degats;
	}
	


	public int getCadenceTir() {
		return cadenceTir;
	}

	public void setCadenceTir(int cadenceTir) {
		this.cadenceTir = cadenceTir;
	}

	public Bitmap getBitmapTir() {
		return bitmapTir;
	}

	public void setBitmapTir(Bitmap bitmapTir) {
		this.bitmapTir = bitmapTir;
	}
	

	public int getDegats() {
		return degats;
	}

	public void setDegats(int degats) {
		this.degats = degats;
	}


	
}
