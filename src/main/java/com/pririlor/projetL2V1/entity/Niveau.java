/*
 * Describes one game level: it stores the level's seed, difficulty, point target and screen size,
 * builds the level's enemies from text assets and scrolls a looping background. listeEnemies is
 * the only code that fills scoreMax, so getScoreMax returns 0 until it has run; MainGamePanel
 * calls it once in its constructor. drawBackground is meant to be called once per frame and
 * advances the background offset each time.
 */
package com.pririlor.projetL2V1.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Classe représentant un niveau
 *
 */
public class Niveau  extends Activity {

	private int numero;
	private int graine;
	private float difficulte;
	private int points;
	private Bitmap background;
	private Context context;
	private int width, height;
	private int scoreMax;
	private int moveBackground;

	public Niveau(int numero, int graine, float difficulte, int point,
			int background, int width, int height, Context context) {
		super();
		this.graine = graine;
		this.difficulte = difficulte;
		this.points = point;
		this.background = BitmapFactory.decodeResource(context.getResources(),
				Ressource.getBackground(background));
		this.context = context;
		this.width = width;
		this.height = height;
		this.moveBackground = 0;
		this.numero = numero;
	}

	public Bitmap getBackground() {
		return background;
	}

	public int getScoreMax() {
		return scoreMax;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {
		return width;
	}

	/**
	 * Methode permettant de lire un fichier mais aussi de recuperer son contenu
	 * 
	 * @param FILE_NAME
	 *            le nom du fichier
	 * @param context
	 *            le contexte
	 * @return le contenu du fichier
	 * @throws IOException
	 */
	public String lireFichier(String FILE_NAME, Context context)
			throws IOException {

		BufferedReader reader = null;

		StringBuilder fileData = new StringBuilder();
		// Reads the whole asset into memory in chunks of up to 1024 characters, appending only the
		// numRead characters actually filled.
		reader = new BufferedReader(new InputStreamReader(context.getAssets()
				.open(FILE_NAME)));

		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			fileData.append(buf, 0, numRead);
		}
		reader.close();

		return fileData.toString();

	}
	
	/**
	 * Methode permettant de generer une pile d'enemis
	 * @return list
	 * 		pile de monstres
	 */
	public Stack<Enemy> listeEnemies() {
		
		Random r = new Random();
		// Seeding with graine makes the sequence of chosen files repeat exactly, so the same seed
		// always yields the same enemies.
		r.setSeed(graine);

		scoreMax = 0;

		String s = "";
		Stack<Enemy> pileEnemies = new Stack<Enemy>();

		// Enemies are added until their summed point values reach points; the last one may
		// overshoot it. Each file's point value must be positive for the loop to end.
		while (scoreMax < points) {
			// Files monstre0.txt up to monstre(numero/10).txt are eligible: numero 25 gives
			// nextInt(3), so monstre0, monstre1 or monstre2.
			String path = "monstre" + r.nextInt(numero / 10 + 1) + ".txt";
			System.out.println(path);
			try {
				s = lireFichier(path, context);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Each file holds nine semicolon-separated fields read in this fixed order; a missing
			// field makes nextToken throw.
			StringTokenizer stoken = new StringTokenizer(s,";");

			int pointsDeVie = Integer.valueOf(stoken.nextToken());
			int cadenceDeTir = Integer.valueOf(stoken.nextToken());
			int comportement = Integer.valueOf(stoken.nextToken());
			int degats = Integer.valueOf(stoken.nextToken());
			double vitesse = Double.valueOf(stoken.nextToken());
			int point = Integer.valueOf(stoken.nextToken());
			int numSkin = Integer.valueOf(stoken.nextToken());
			int numSon = Integer.valueOf(stoken.nextToken());
			int numArme = Integer.valueOf(stoken.nextToken());
			
			Bitmap skin = BitmapFactory.decodeResource(
					context.getResources(), Ressource.getSkin(numSkin));
			Bitmap arme = BitmapFactory.decodeResource(
					context.getResources(), Ressource.getWeapon(numArme));
			int son = Ressource.getSoundeffect(numSon);

			// Health is scaled by difficulte/2 and damage by difficulte, both truncated: 100
			// health and 10 damage at difficulte 1.5 give 75 and 15.
			Enemy enemy = new Enemy(skin, width, height,
					(int)((pointsDeVie * difficulte)/2), 
					comportement, 
					(int)(degats*difficulte), 
					arme, 
					cadenceDeTir, vitesse, son, context, point);
			
			// Pushed onto a stack, so the last enemy generated is the first popped.
			pileEnemies.push(enemy);
			scoreMax += point;
			System.out.println(scoreMax);
			System.out.println("GRAINE=" + graine);
		}

		System.out.println("TOTAL DE POINTS:" + scoreMax);
		return pileEnemies;
	}

	/**
	 * Methode permettant de dessiner l'arriere plan (offre un effet de
	 * deplacement de camera)
	 * @param canvas
	 */
	public void drawBackground(Canvas canvas) {
		this.moveBackground += 5;
		// The offset grows 5 pixels per call and wraps to 0 once it reaches the bitmap height.
		int newY = this.background.getHeight() - this.moveBackground;
		if (newY <= 0) {
			this.moveBackground = 0;
			canvas.drawBitmap(this.background, 0, this.moveBackground, null);
		} else {
			// One copy is shifted down by the offset and a second ends exactly where the first
			// begins: with an 800-pixel bitmap and offset 200 they cover -600..200 and 200..1000.
			canvas.drawBitmap(this.background, 0, this.moveBackground, null);
			canvas.drawBitmap(this.background, 0, -newY, null);
		}
	}
}
