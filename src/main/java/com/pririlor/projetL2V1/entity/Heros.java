package com.pririlor.projetL2V1.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

public class Heros extends Personnage{
	private Arme arme1, arme2;
	private int precX,precY;
	private ArrayList<Projectile> projectiles = new ArrayList<Projectile>();
	private int cadence, viesRestantes;
	private ArrayList<String> listeCollision = new ArrayList<String>();
	private int bombesRestantes;
	private int score;
	
	/**
	 * Constructeur de la classe Heros
	 * @param bitmap, bitmap principale du héros de type Bitmap
	 * @param width, largeur de la zone de jeu de type int
	 * @param height, hauteur de la zone de jeu de type int
	 * @param pointsDeVie, points de vie du héros de type int
	 * @param bitmapTir1, bitmap du premier tir du héros de type Bitmap
	 * @param cadenceTir1, cadence des tirs de la première arme du héros de type int
	 * @param degats1, dégats de la première arme du héros de type int
	 * @param bitmapTir2, bitmap du second tir du héros de type Bitmap
	 * @param cadenceTir2, cadence des tirs de la seconde arme du héros de type int
	 * @param degats2, dégats de la seconde arme du héros de type int
	 * @param son, son de déclenchement lors d'une collision du héros de type int
	 * @param context, contexte de l'activité de type Context
	 */

	public Heros(Bitmap bitmap, int width, int height, int pointsDeVie, Bitmap bitmapTir1, int cadenceTir1, int degats1, Bitmap bitmapTir2, int cadenceTir2, int degats2, int son, Context context) {
		super(bitmap, pointsDeVie, son, context, width, height);
		super.setX((width - bitmap.getWidth())/2);
		super.setY(height - bitmap.getHeight());
		arme1 = new Arme(bitmapTir1, cadenceTir1, degats1);
		arme2 = new Arme(bitmapTir2, cadenceTir2, degats2);
		cadence = cadenceTir1;
		// Three spare lives and three bombs at start, besides the health points.
		this.viesRestantes = 3;
		this.bombesRestantes=3;
	}
	

	public int getPrecX() {
		return precX;
	}

	public void setPrecX(int precX) {
		this.precX = precX;
	}

	public int getPrecY() {
		return precY;
	}

	public void setPrecY(int precY) {
		this.precY = precY;
	}

	public int getBombesRestantes() {
		return bombesRestantes;
	}




	public void setBombesRestantes(int bombesRestantes) {
		this.bombesRestantes = bombesRestantes;
	}




	public int getViesRestantes() {
		return viesRestantes;
	}




	public void setViesRestantes(int viesRestantes) {
		this.viesRestantes = viesRestantes;
	}




	public int getScore() {
		return score;
	}


	public void ajouterScore(int score) {
		this.score += score;
	}


	public ArrayList<Projectile> getProjectiles() {
		return projectiles;
	}

	public void draw(Canvas canvas){
		canvas.drawBitmap(this.getBitmap(), getX(), getY(), null);		
	}
	
	
	/**
	 * Fonction qui détecte s'il y a une collision entre le héros et un ennemi
	 * @param e, un ennemi
	 * @return un booleen, true s'il y a collision entre le héros et l'ennemi
	 */
	
	public boolean checkCollision(Enemy e){
		boolean collision = false;
		if(this.getX()+this.getBitmap().getWidth() >= e.getX() && e.getX()+e.getBitmap().getWidth() >= this.getX()
				&& this.getY()+this.getBitmap().getHeight() >= e.getY() && e.getY()+e.getBitmap().getHeight() >= this.getY()){
			// The pair key makes one overlap cost one hit only, not one per frame.
			if (!listeCollision.contains(this.toString()+ e.toString())){
				// At 1 point left, a spare life refills health to 100 instead of reaching 0.
				if(this.getPointsDeVie() > 1){
					this.setPointsDeVie(this.getPointsDeVie() - 1);
				}
					else {
						if(this.viesRestantes>0){
							this.setPointsDeVie(100);
							this.viesRestantes--;
						}
						else this.setPointsDeVie(0);
					}
				e.getSounds().play(e.getSon(), 1, 1, 0, 0, 1.5f);
				listeCollision.add(this.toString()+ e.toString());
				
			}
			collision = true;
		}
		else {
			if(listeCollision.contains(this.toString()+ e.toString())){
				// Once apart, the pair may collide and hurt again.
				listeCollision.remove(this.toString()+ e.toString());
			}
		}
		return collision;
	}
	
	
	
	
	/**
	 * Fonction qui fait tirer le héros selon la cadence de tir de son arme 
	 */

	public void shoot(){
		cadence--;
		// Exact zero fires; a cadence of 0 or less never fires.
		if(cadence == 0){
			Projectile p = new Projectile(getX()+this.getBitmap().getWidth()/2 - arme1.getBitmapTir().getWidth() / 2,
					getY() - arme1.getBitmapTir().getHeight(),
					arme1.getBitmapTir(),
					arme1.getDegats(), -10, this.getHeight(),this.getWidth());
			projectiles.add(p);
			cadence = arme1.getCadenceTir();
		}
	}
	
	
	/**
	 * Fonction qui permet à l'utilisateur d'utiliser sa bombe
	 * @param listeEnemies, contient la liste des ennemis
	 */
	public void bombe(ArrayList<Enemy> listeEnemies){
		if(bombesRestantes>0){
			Iterator<Enemy> i = listeEnemies.iterator();
			while(i.hasNext()){
				Enemy e = i.next();
				// Every enemy in the list scores, even ones already invisible.
				score+=e.getPoint();
				e.setVisible(false);
			}
			bombesRestantes--;
		}
	}
	
	public void switchWeapons(){
		Arme armeTmp = arme1;
		arme1 = arme2;
		arme2 = armeTmp;
		// Restarts the interval so the new weapon fires after its own full cadence.
		cadence=arme1.getCadenceTir();
	}
}
