/*
 * Moves a single shot vertically by its speed each frame, draws it while visible and resolves its
 * hits against an enemy or the hero. The visible flag is the shared state: moveProjectile clears
 * it when the shot leaves the vertical range, either checkCollision clears it on impact, and
 * MainGamePanel then removes the shot from its owner's list. A negative speed moves the shot up, a
 * positive one down.
 */
package com.pririlor.projetL2V1.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Classe representant un projectile
 *
 */
public class Projectile {

	/**
	 * Variables des coordonnees du missile
	 */
	private int x,  y;
	
	// Vitesse du missile (+ => descend / - => monte)
	private double vitesse;

	// Représente si le missile est encore en mouvement ou non
	private boolean visible;
	
	private int degats;
	
	private Bitmap bitmap;
	
	private int height;
	
	private int width;
	
	public Projectile(int startX, int startY, Bitmap bitmap, int degats, double vitesse, int height, int width) {
		x = startX;
	    y = startY;
		this.vitesse = vitesse;
	    this.visible = true;
	    this.degats = degats;
	    this.bitmap = bitmap;
	    this.height = height;
	    this.width = width;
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

	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public double getVitesse() {
		return vitesse;
	}

	public void setVitesse(double vitesse) {
		this.vitesse = vitesse;
	}
	
	/**
	 * Deplacement du projectile en fonction de sa vitesse, deplacement vertical
	 */
	public void moveProjectile() {
		// The compound assignment truncates toward zero: y 10 with vitesse -2.5 becomes 7, and
		// with 2.5 it becomes 12.
		this.y += this.vitesse;

		// Only the vertical range 0..height is checked; x is never tested.
		if (this.y > this.height || this.y < 0) {
			this.visible = false;
		}
	}

	/**
	 * Affichage du projectile
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (visible)
			canvas.drawBitmap(bitmap, x, y, null);
	}

	/**
	 * Methode permettant de vérifier la collision entre un objet et un monstre.
	 * 
	 * @param e Le monstre à verifier
	 * @return si un objet est entre 
	 */
	public boolean checkCollision(Enemy e) {
		 // Compares the bounding boxes of the two bitmaps with inclusive edges, so merely touching
		 // counts as a hit.
		 if (this.x + this.bitmap.getWidth() >= e.getX() 
	        && e.getX() + e.getBitmap().getWidth() >= this.x
	        && this.y + this.bitmap.getHeight() >= e.getY() 
	        && e.getY() + e.getBitmap().getHeight() >= this.y) {
	  
	    	e.setPointsDeVie(e.getPointsDeVie() - this.degats);
	    	this.setVisible(false);
	    	// The enemy only disappears once its health reaches 0 or below; a weaker hit leaves it
	    	// visible with reduced health.
	    	if(e.getPointsDeVie() <= 0)
	    		e.setVisible(false);
	        return true;
	 
	  }
	  
		return false;
	}

	/**
	 * Methode permettant de verifier la collision entre un projectile et le heros
	 * 
	 * @param heros Le heros à verifier
	 * @return si un projectile est entre 
	 */
	public boolean checkCollision(Heros heros) {
		
	 if (this.x + this.bitmap.getWidth() >= heros.getX() 
        && heros.getX() + heros.getBitmap().getWidth() >= this.x
        && this.y + this.bitmap.getHeight() >= heros.getY() 
        && heros.getY() + heros.getBitmap().getHeight() >= this.y){

	    this.setVisible(false);
	    int vieHeros = heros.getPointsDeVie();
	    int nbVies = heros.getViesRestantes();
	    // Damage equal to or above the remaining health costs a life: health 30 hit for 30 resets
	    // to 100 and lives drop by one; with no lives left health is set to 0.
	    if(vieHeros > this.degats){
    	  heros.setPointsDeVie(vieHeros - this.degats);
	    }else if(nbVies > 0){
	    	  heros.setPointsDeVie(100);
	    	  heros.setViesRestantes(nbVies - 1);
	      }else{
	          heros.setPointsDeVie(0);
	    	}
        heros.getSounds().play(heros.getSon(), 1, 1, 0, 0, 2);
	    return true;
	 
	  }

	        return false;
	}
}
