/*
 * Runs the game loop. Each pass locks the canvas when the surface is alive, draws through
 * MainGamePanel.afficheJeu and checks for the end of the game while holding the surfaceHolder
 * lock, then posts the canvas in a finally block and sleeps 25 ms. The flags are set from other
 * threads, so they are volatile: running ends the loop, surfaceAlive controls whether drawing
 * happens, and visible and isPaused hold the loop in a 100 ms polling wait.
 */
package com.pririlor.projetL2V1.game;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Thread principal du jeu
 *
 */
public class MainThread extends Thread {

	private static final String TAG = MainThread.class.getSimpleName();

	private SurfaceHolder surfaceHolder;
	private volatile boolean running;
	private volatile boolean surfaceAlive;
	private MainGamePanel gamePanel;
	/**
	 * Starts false, so after its first pass the loop waits until setVisible(true) is called.
	 */
	private volatile boolean visible;
	private volatile boolean isPaused;

	/**
	 * Constructeur de la classe
	 * 
	 * @param surfaceHolder
	 *            la surface
	 * @param gamePanel
	 *            le panneau
	 */
	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
		this.isPaused = false;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return this.running;
	}

	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	public boolean getPaused() {
		return this.isPaused;
	}

	public boolean isSurfaceAlive() {
		return this.surfaceAlive;
	}
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setSurfaceAlive(boolean surfaceAlive) {
		this.surfaceAlive = surfaceAlive;
	}

	/**
	 * Methode principale du thread, en boucle tant que le jeu run
	 */
	@Override
	public void run() {
		Canvas canvas = null;

		Log.d(TAG, "Starting game loop");

		// tant que le jeu tourne
		while (running) {
			Log.d(TAG, "nouveau tour de boucle: running=" + running);

			// On essaie de recuperer le canvas
			try {
				
				// With no surface the canvas stays null, so drawing is skipped but the end-of-game
				// check still runs.
				if(surfaceAlive)
					canvas = this.surfaceHolder.lockCanvas();
				else
					canvas = null;
				synchronized (surfaceHolder) {
					// On peut dessiner sur la surface sur laquelle on joue
					if (canvas != null) {
						gamePanel.afficheJeu(canvas);
					}
					// Puis on verifie si la partie est terminee
					gamePanel.isPartieFinie();
				} // Fin bloc synchro

			} finally {
				// En cas de plantage on libere
				if (canvas != null) {
					this.surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}

			// Pour eviter de grever les ressources
			try {
				sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// running is rechecked here, so setRunning(false) also ends a loop waiting to be
			// visible or unpaused again.
			while ((!visible || isPaused) && running) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}

	}

	public void onPause() {
		synchronized (this) {
			setPaused(true);
		}
	}

	/**
	 * Clears the pause flag and wakes any thread waiting on this object's monitor.
	 */
	public void onResume() {
		synchronized (this) {
			setPaused(false);
			this.notifyAll();
		}
	}
}
