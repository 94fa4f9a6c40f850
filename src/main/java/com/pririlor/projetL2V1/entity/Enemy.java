package com.pririlor.projetL2V1.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Random;

public class Enemy extends Personnage{
	private int comportement;
	private boolean gauche, haut;
	private int width, height, point;
	private Random random = new Random();
	private ArrayList<Projectile> projectiles = new ArrayList<Projectile>();
	private double vitesse;
	private double t;
	private Arme arme;
	private int prochainTir;
	private boolean visible;


	/**
	 * Constructeur de la classe Enemy
	 * @param bitmap, bitmap de l'ennemi de type Bitmap
	 * @param width, largeur de la zone de jeu de type int	 
	 * @param height, hauteur de la zone de jeu de type int
	 * @param pointsDeVie, points de vie de l'ennemi de type int
	 * @param comportement, comportement de l'ennemi de type int
	 * @param degats, dégats de l'arme associée à cet ennemi de type int
	 * @param bitmapArme, bitmap du tir associé à cet ennemi de type Bitmap
	 * @param cadenceTir, cadence des tirs de l'arme associée à cet ennemi de type int
	 * @param vitesse, vitesse de l'ennemi de type double
	 * @param son, son de déclenchement lorsqu'il y a une collision de l'ennemi de type int
	 * @param context, contexte de l'activité de type Context
	 * @param point, score rapporté par l'ennemi lorsqu'il est détruit de type int
	 */

	public Enemy(Bitmap bitmap, int width, int height, int pointsDeVie, int comportement, int degats, Bitmap bitmapArme,
			int cadenceTir,double vitesse, int son, Context context, int point) {
				super(bitmap, pointsDeVie, son, context, width, height);
				// Random X lets the enemy overhang each edge by up to 20 px: with width 480 and a
				// 60 px bitmap, X falls in [-20, 440).
				super.setX((int)(random.nextFloat()*(width+40-bitmap.getWidth()))-20);
				// Spawns just above the top edge, fully hidden.
				super.setY(-bitmap.getHeight());
				this.comportement = comportement;
				this.gauche = random.nextBoolean();
				this.haut = false;
				this.width = width;
				this.height = height;
				this.vitesse = vitesse;
				this.visible = true;
				this.t=0.;
				this.arme = new Arme(bitmapArme,cadenceTir,degats);
				this.point=point;
				// The first shot comes after a full interval, not immediately.
				this.prochainTir = cadenceTir;
	}
	
	
	
	public boolean isVisible() {
		return visible;
	}



	public void setVisible(boolean visible) {
		this.visible = visible;
	}



	public int getPoint() {
		return point;
	}



	public void setPoint(int point) {
		this.point = point;
	}



	public boolean isGauche() {
		return gauche;
	}
	
	public void setGauche(boolean gauche) {
		this.gauche = gauche;
	}
	
	public boolean isHaut() {
		return haut;
	}
	
	public void setHaut(boolean haut) {
		this.haut = haut;
	}
	
	public ArrayList<Projectile> getProjectiles() {
		return projectiles;
	}
	
	public void draw(Canvas canvas){
		canvas.drawBitmap(this.getBitmap(), getX(), getY(), null);
		// Drawing also advances position, so each frame moves the enemy exactly once.
		moveEnemy();
		
	}
	
	/**
	 * Fonction bougeant l'ennemi selon ses coordonnées X et Y
	 */
	public void moveEnemy(){
		switch(comportement){
		case 0:
			if(this.isHaut()){
				// Rising is 1.5 times faster than descending.
				this.setY((int) (this.getY()-1.5*vitesse));
			}
			else this.setY((int) (this.getY()+1. * vitesse));
			break;
		case 1:
			// Bounces once the sprite passes 20% of its width beyond a side; position is checked
			// before the move.
			if(this.isGauche() && this.getX()>=-(this.getBitmap().getWidth()*20/100)){
				this.setX((int) (this.getX() - vitesse*3));
			}
			else if(!this.isGauche() && this.getX()+this.getBitmap().getWidth()<= width + this.getBitmap().getWidth()*20/100){
				this.setX((int) (this.getX() + vitesse*3));
			}
			else this.setGauche(!this.isGauche());
			if(this.isHaut()){
				this.setY((int) (this.getY()-vitesse*2));
			}
			else this.setY((int) (this.getY()+vitesse*2));
			break; 
		case 2:
			// With height 800, t grows by 0.0225 per frame, so a full sine swing takes about 280
			// frames.
			t+=18. / height;
			this.setY((int) (this.getY()+vitesse*2));
			// Weaves around the horizontal centre with amplitude width/2; case 3 mirrors this
			// path.
			this.setX((int)(Math.sin(t)*width/2.)+(width-this.getBitmap().getWidth())/2);
			break;
		case 3:
			t+=18. / height;
			this.setY((int) (this.getY()+vitesse*2));
			this.setX((int)(-Math.sin(t)*width/2.)+(width-this.getBitmap().getWidth())/2);
			break;
		case 4:
			t+=vitesse*2;
			this.setX((int)(t-(this.getBitmap().getWidth())/2));
			// Parabola peaking at height/2 when t = width/2 and reaching height/2 - height/2 = 0
			// at the edges, e.g. width 480, height 800.
			this.setY((int)(-Math.pow(t-width/2.,2)* (height*2/Math.pow(width, 2))) + height/2);
			break;
		}
		
		
		// Goes invisible when fully below the area or fully above it; at spawn Y equals
		// -bitmapHeight, so it is not yet caught.
		if(this.getY() > height || this.getY()<-this.getBitmap().getHeight()){
			this.visible = false;
		}
	}
	
	
	
	/**
	 * Fonction qui fait tirer l'ennemi selon la cadence de tir de son arme 
	 */
	public void shoot(){
		prochainTir--;
		// Only the exact zero fires; a cadence of 0 or less makes the counter go negative and stop
		// firing.
		if(prochainTir == 0){
			// Centred horizontally under the enemy, moving down at speed 10.
			Projectile p = new Projectile(getX()+this.getBitmap().getWidth()/2 - arme.getBitmapTir().getWidth() / 2,
					getY() + this.getBitmap().getHeight(), 
					arme.getBitmapTir(),
					arme.getDegats(), 10, this.getHeight(),this.getWidth());
			projectiles.add(p);
			prochainTir = arme.getCadenceTir();
		}
	}
}
