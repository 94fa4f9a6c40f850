/*
 * Hosts the game on a SurfaceView: the constructor takes the level's enemy stack, creates the hero
 * and the game loop thread, and the surface callbacks start that thread and tell it when it may
 * draw. Each loop pass calls afficheJeu, which feeds enemies into the active list, moves and draws
 * shots, applies hits and pushes score, health and lives to the activity's text views, then
 * isPartieFinie, which ends the level. Touch events arrive on the UI thread and move the hero,
 * while drawing runs on MainThread, so the hero is read and written from both threads.
 */
package com.pririlor.projetL2V1.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.pririlor.projetL2V1.activity.JeuActivity;
import com.pririlor.projetL2V1.activity.R;
import com.pririlor.projetL2V1.entity.Enemy;
import com.pririlor.projetL2V1.entity.Heros;
import com.pririlor.projetL2V1.entity.Niveau;
import com.pririlor.projetL2V1.entity.Projectile;
import com.pririlor.projetL2V1.entity.Ressource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Stack;

/**
 * Surface sur laquelle est dessine le jeu
 *
 */
public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = MainGamePanel.class.getSimpleName();

	/**
	 * Defaults only: the constructor replaces them with the level's size, and surfaceChanged
	 * replaces them again with the real surface size.
	 */
	private int width = 320, height = 533;

	/**
	 * Upper bound on enemies active on screen at once; the others wait in pileEnemies.
	 */
	private int maxEnemies = 5;
	private MainThread thread;
	private Heros heros;
	private ArrayList<Enemy> enemies;
	private JeuActivity activity;
	private Niveau niveau;
	private Stack<Enemy> pileEnemies;
	private int numeroNiveau;
	
	/**
	 * Constructeur de la classe
	 * 
	 * @param activity l'activite
	 * @param numeroNiveau le numero du niveau
	 * @param niveau le niveau
	 */
	public MainGamePanel(JeuActivity activity, int numeroNiveau, Niveau niveau) {
		// On specifie le contexte
		super(activity.getBaseContext());

		this.activity = activity;
		
		// On cree une liste de monstres
		this.pileEnemies = niveau.listeEnemies();
		this.numeroNiveau = numeroNiveau;
		this.niveau = niveau;
		// Enemies and the hero are built with the level's size until surfaceChanged reports the
		// real surface.
		this.height = niveau.getHeight();
		this.width = niveau.getWidth();

		// On ajoute le callback sur l'interface
		// Pour surveiller les appels du systeme
		getHolder().addCallback(this);

		// On cree un heros
		heros = new Heros(
				BitmapFactory.decodeResource(getResources(), R.drawable.heros1), 
				width, height, 
				100,
				BitmapFactory.decodeResource(getResources(), R.drawable.laser), 
				10, 50, 
				BitmapFactory.decodeResource(getResources(), R.drawable.fireball1), 
				5, 35,
				com.example.nouveau.R.raw.rale, getContext());

		// On declare la liste des monstres
		enemies = new ArrayList<Enemy>();

		// On cree le thread de jeu
		thread = new MainThread(getHolder(), this);

		// On donne le focus a la surface pour acceder aux events
		setFocusable(true);
	}

	// Permet d'intercepter les changements de forme du canvas
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Enemies created later in test mode use these values; the hero was already built with the
		// earlier ones.
		this.width = width;
		this.height = height;
	}

	public void surfaceCreated(SurfaceHolder holder) {

		thread.setRunning(true);
		// A Thread can be started only once, so a surface recreated after surfaceDestroyed only
		// re-enables drawing on the loop already running.
		if (!thread.isAlive())
			thread.start();
		thread.setSurfaceAlive(true);
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop keeps running but stops locking the canvas, so nothing is drawn while there is
		// no surface.
		thread.setSurfaceAlive(false);
	}
	
	public MainThread getThread() {
		return thread;
	}
	
	public Heros getHeros() {
		return heros;
	}
	
	public ArrayList<Enemy> getEnemies() {
		return enemies;
	}

	@Override
	/**
	 * Methode permettant de generer un mouvement a partir d une action de glissement du doigt
	 */	
	public boolean onTouchEvent(MotionEvent event) {
		
		// On touch-down the finger position becomes the reference for the next move, and the
		// thread's pause flag is cleared.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			heros.setPrecX((int)event.getX());
			heros.setPrecY((int)event.getY());
			thread.onResume();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
		    
			// The hero moves by the finger's displacement since the last event, amplified 1.6
			// times horizontally and 1.7 times vertically: a 10-pixel drag to the right moves it
			// 16 pixels.
			int newX = (int) (heros.getX() + 1.6*((int)event.getX() - heros.getPrecX()));
			int newY = (int) (heros.getY() + 1.7*((int)event.getY() - heros.getPrecY()));
			
		   	// Half the sprite may leave the left or right edge. Each axis is tested separately, so
		   	// being blocked on one axis does not freeze the other.
		   	if((heros.getBitmap().getWidth()/2+newX) >= 0 && newX <= getWidth()-heros.getBitmap().getWidth()+heros.getBitmap().getWidth()/2) {
		    	heros.setX(newX);
		    }
		    // Vertically the sprite may go 20% of its height above the top and half its height
		    // below the bottom.
		    if((heros.getBitmap().getHeight()*20/100+newY) >= 0 && newY <= getHeight()-heros.getBitmap().getHeight()+heros.getBitmap().getHeight()/2){
		    	heros.setY(newY);
		   	}

			// The reference is updated even when a move was rejected, so the next delta is
			// measured from the current finger position.
			heros.setPrecX((int)event.getX());
			heros.setPrecY((int)event.getY());
		}

		return true;
		}
	
	/**
	 * Methode principale d'affichage
	 * 
	 * @param canvas la surface sur laquelle on joue
	 */
	protected void afficheJeu(Canvas canvas){
		
		// Nothing is drawn or updated while running is false.
		if(thread.isRunning()){
			
			// On dessine l'arriere plan
			niveau.drawBackground(canvas);
		
			/**
			 * Test de gestion libre des monstres !!!
			 */
			
			// Si numero du niveau negatif, n'exploite pas les niveaux
			// On genere donc des monstres pour le test
			if(numeroNiveau < 0){
				if(enemies.size() < maxEnemies){			    
				    while(enemies.size()<maxEnemies){
				    	Bitmap skin;
				    	Bitmap arme;
				        Random random = new Random();
				        // Each case pairs a skin index with a weapon index from Ressource's
				        // tables.
				        int perso = random.nextInt(6);
				        switch(perso){
				        case 0:
					        skin = BitmapFactory.decodeResource(getResources(), Ressource.getSkin(1));
					        arme = BitmapFactory.decodeResource(getResources(), Ressource.getWeapon(2));
					        break;
				        case 1:
					        skin = BitmapFactory.decodeResource(getResources(), Ressource.getSkin(2));
					        arme = BitmapFactory.decodeResource(getResources(), Ressource.getWeapon(3));
					        break;
				        case 2:
					        skin = BitmapFactory.decodeResource(getResources(), Ressource.getSkin(3));
					        arme = BitmapFactory.decodeResource(getResources(), Ressource.getWeapon(4));
					        break;
				        case 3:
					        skin = BitmapFactory.decodeResource(getResources(), Ressource.getSkin(4));
					        arme = BitmapFactory.decodeResource(getResources(), Ressource.getWeapon(5));
					        break;
				        case 4:
					        skin = BitmapFactory.decodeResource(getResources(), Ressource.getSkin(5));
					        arme = BitmapFactory.decodeResource(getResources(), Ressource.getWeapon(7));
					        break;
				        case 5:
					        skin = BitmapFactory.decodeResource(getResources(), Ressource.getSkin(6));
					        arme = BitmapFactory.decodeResource(getResources(), Ressource.getWeapon(6));
					        break;
				        default:
					        skin = BitmapFactory.decodeResource(getResources(), Ressource.getSkin(1));
					        arme = BitmapFactory.decodeResource(getResources(), Ressource.getWeapon(4));
					        break;
				        }
				        
				        int comportement = random.nextInt(5);
				        
				        int sonCollision;
				        switch(random.nextInt(3)){
				        case 0:
				        	sonCollision = com.example.nouveau.R.raw.bondour;
				        	break;
				        case 1:
				        	sonCollision = com.example.nouveau.R.raw.miaou;
				        	break;
				        case 2:
				        	sonCollision = com.example.nouveau.R.raw.chat_collision;
				        	break;
				        default:
				        	sonCollision = com.example.nouveau.R.raw.chat_collision;
				        	break;
				        }
				        
				        /* On dessine et on ajoute ensuite un ennemi */
				        double vitesse = 1.5 + random.nextInt(6)/10.d;
				        Log.w(TAG, "Vitesse: "+vitesse);
				        enemies.add(new Enemy(skin, width, height, 100, comportement, 10,
				        					  arme, 50, vitesse , sonCollision, getContext(), 10));
				    }				
				}		
			}else{
				// With a real level at most one enemy is popped per frame, so enemies enter one at
				// a time until maxEnemies are active or the stack is empty.
				if(enemies.size() < maxEnemies){
					if(enemies.size() < maxEnemies && !pileEnemies.isEmpty()){
						enemies.add(pileEnemies.pop());
					}
				}	
			}
			
			/**
			 * ARME DU JOUEUR
			 */
			
			heros.shoot();
			heros.draw(canvas);
			
			// On cree la liste des projectiles du joueur
			ArrayList<Projectile> projectilesJoueur = heros.getProjectiles();
			
			// On parcourt tous les projectiles
			Iterator<Projectile> itj = projectilesJoueur.iterator();
		    
		    while (itj.hasNext()) {
		    	Projectile p = itj.next();
				
			    // Pour chaque projectile on regarde s'il entre en contact avec un ennemi
			    Iterator<Enemy> i = enemies.iterator();
			    // A shot still flying is tested against every enemy still alive, so it hits once.
			    // Health is lowered inside checkCollision, and a kill shows up as the enemy turning
			    // invisible.
			    while (i.hasNext()) {
			      Enemy e = i.next();
	
			      if (p.isVisible() && e.isVisible() && p.checkCollision(e)) {
			    	  
			    	  if(!e.isVisible()){
							// Only a hit that makes the enemy invisible scores, using that enemy's
							// point value.
							heros.ajouterScore(e.getPoint());
				            // TextViews may only be changed on the UI thread, so the label update
				            // is posted to it from the game thread.
				            activity.runOnUiThread(new Runnable() {
				                public void run() {
				                	// Affichage du score
									TextView txtScore = (TextView)activity.findViewById(72673);
									txtScore.setText(heros.getScore()+"");
				                }
				            });
						}
			      }

			    }
			    
			    // Si le missile du joueur possede toujours la flag visible on le dessine et l'anime
			    if(p.isVisible()){
					p.moveProjectile();
					p.draw(canvas);
				}else{
					itj.remove();
				}			    
		    }
	
		    // On parcourt tous les ennemis
		    Iterator<Enemy> i = enemies.iterator();
		    while (i.hasNext()) {
		      Enemy e = i.next();
	
		      e.draw(canvas);

		      /* On retire l'ennemi s'il n'est plus visible*/
		      if (!e.isVisible()) {
		        // A dead enemy is removed from the list, but the rest of this pass still uses it,
		        // so it shoots and its shots are updated one last time.
		        i.remove();
		      }
		      
		      // On fait tirer l'ennemi
		      e.shoot();

			      // On cree la liste des projectiles de l'ennemi
			      ArrayList<Projectile> projectilesEnemies = e.getProjectiles();
			      
			      // On parcourt tous les projectiles
			      Iterator<Projectile> ite = projectilesEnemies.iterator();
			      while (ite.hasNext()) {
		    	      Projectile pe = ite.next();

		    	      // A hit on the hero changes its health or lives inside checkCollision, and
		    	      // both labels are then refreshed on the UI thread.
		    	      if (pe.checkCollision(heros)){
  			        activity.runOnUiThread(new Runnable() {
  			            public void run() {
  					        // Affichage de la vie et du nombre de coeurs
  				            TextView txt = (TextView)activity.findViewById(83983);
  				            txt.setText(heros.getPointsDeVie()+"");
  				            
  				            TextView coeur = (TextView)activity.findViewById(839826387);
  				            coeur.setText(heros.getViesRestantes()+"");
  			            }
  			        });
		    	      }
					    
					    // Si le missile de l'ennemi possede toujours la flag visible on le dessine et l'anime
					    if(pe.isVisible()){
							pe.moveProjectile();
							pe.draw(canvas);
						}else{
							ite.remove();
						}
			      }
			      
			      // Si l'ennemi touche le heros on met a jour l'affichage
			      if (heros.checkCollision(e)) {
  			        activity.runOnUiThread(new Runnable() {
  			            public void run() {
  					        
  				            TextView txt = (TextView)activity.findViewById(83983);
  				            txt.setText(heros.getPointsDeVie()+"");
  				            
  				            TextView coeur = (TextView)activity.findViewById(839826387);
  				            coeur.setText(heros.getViesRestantes()+"");
  			            }
  			        });
			      }
		    }
		    
		}
	}
	
	/**
	 * Methode permettant de verifier si la partie est finie
	 */
	public void isPartieFinie(){
		//Si on a plus de vies (fin du niveau)
		if(heros.getPointsDeVie() <= 0 && heros.getViesRestantes() <= 0){
			// The loop stops here, so the end screen opens once
			thread.setRunning(false);
        	activity.lancementEcranFin(false, heros.getScore(), numeroNiveau, niveau.getScoreMax());
		//Sinon si on a tue tous les monstres (fin du jeu)
		}else if(pileEnemies.isEmpty() && enemies.isEmpty()){
			thread.setRunning(false);
        	activity.lancementEcranFin(true, heros.getScore(), numeroNiveau, niveau.getScoreMax());
        }
	}
}
