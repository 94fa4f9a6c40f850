/*
 * Plays game levels without the real loop thread. niveau unlocks n levels and clicks the n-th
 * button; jeu finds the MainGamePanel inside the content view and marks its thread as running;
 * tours calls afficheJeu and then isPartieFinie on a new Canvas, as one loop turn does. The tests
 * move enemies by hand, read HUD text views by their ids, and check the intents, preferences and
 * scores.txt file that the end screen handles. The fields are filled by liste and jeu and shared
 * by the helpers, so a test has to call niveau, or liste and then jeu, before tours or enFace.
 */
package com.pririlor.projetL2V1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririlor.projetL2V1.activity.EcranJeuActivity;
import com.pririlor.projetL2V1.activity.FinActivity;
import com.pririlor.projetL2V1.activity.JeuActivity;
import com.pririlor.projetL2V1.activity.Lancement;
import com.pririlor.projetL2V1.activity.OptionsActivity;
import com.pririlor.projetL2V1.activity.PauseActivity;
import com.pririlor.projetL2V1.activity.R;
import com.pririlor.projetL2V1.entity.Enemy;
import com.pririlor.projetL2V1.entity.Heros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JeuTest {

	/**
	 * View ids of the four HUD text views, read through findViewById.
	 */
	static final int SCORE = 72673, VIE = 83983, VIES = 839826387, BOMBES = 83768642;
	/**
	 * View ids of the pause, bomb and weapon buttons on the game screen.
	 */
	static final int PAUSE = 72873, BOMBE = 24797, ARME = 2688662;

	Activity accueil, liste;
	MainGamePanel panneau;
	Heros heros;
	/**
	 * Holds the Canvas from the last turn, so that its shadow description shows only what that
	 * turn drew.
	 */
	Canvas image;

	/** La liste des niveaux, ouverte depuis l'accueil avec n niveaux débloqués */
	Activity liste(int niveaux) throws Exception {
		// demarrer clears Lancement's maps, so each test starts with fresh controllers.
		accueil = Lancement.demarrer();
		return liste = Lancement.niveaux(accueil, niveaux);
	}

	/** Lance le niveau n de la liste ; la boucle tourne, menée tour à tour par le test */
	JeuActivity niveau(int n) throws Exception {
		liste(n);
		((LinearLayout) liste.findViewById(R.id.liste)).getChildAt(n - 1).performClick();
		return jeu(Lancement.suivant(liste));
	}

	JeuActivity jeu(Activity jeu) {
		// The panel must be the first child of the first child of the content view; a change to
		// the game layout breaks this cast.
		panneau = (MainGamePanel) ((ViewGroup) ((ViewGroup) jeu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The running flag is set so that the panel's checks pass while the test, not a thread,
		// calls each turn.
		panneau.getThread().setRunning(true);
		heros = panneau.getHeros();
		return (JeuActivity) jeu;
	}

	/** Des tours de boucle, comme MainThread ; image garde ce que dessine le dernier */
	void tours(int n) {
		for (int i = 0; i < n; i++) {
			// A new Canvas on each turn keeps the shadow description from piling up across turns.
			image = new Canvas();
			panneau.afficheJeu(image);
			panneau.isPartieFinie();
		}
	}

	static String texte(Activity activite, int id) {
		return ((TextView) activite.findViewById(id)).getText().toString();
	}

	/** Place un ennemi droit au-dessus du héros et écarte les autres */
	void enFace(Enemy cible, int distance) {
		for (Enemy e : panneau.getEnemies())
			e.setX(-1000);
		cible.setX(heros.getX());
		cible.setY(heros.getY() - distance);
	}

	/** Job 6 : le HUD, les ennemis qui entrent un par un, cinq au plus, et les tirs du héros */
	@Test
	public void niveau() throws Exception {
		JeuActivity jeu = niveau(10);
		// Starting HUD values: score 0, life 100, 3 lives and 3 bombs.
		assertEquals("0", texte(jeu, SCORE));
		assertEquals("100", texte(jeu, VIE));
		assertEquals("3", texte(jeu, VIES));
		assertEquals("3", texte(jeu, BOMBES));
		for (int tour = 1; tour <= 8; tour++) {
			tours(1);
			// One enemy enters per turn, up to five: turn 7 still gives 5.
			assertEquals(Math.min(tour, 5), panneau.getEnemies().size());
			// The night background is drawn 5 pixels lower on each turn: turn 3 draws it at
			// (0,15).
			assertTrue(shadowOf(image).getDescription().contains("drawable/nuit at (0," + 5 * tour + ")"));
		}
		assertEquals(0, heros.getProjectiles().size());
		tours(2);
		// No shot after 8 turns, one after 10, so the hero fires on a delay and not on every turn.
		assertEquals(1, heros.getProjectiles().size());
		int y = heros.getProjectiles().get(0).getY();
		tours(1);
		// A shot moves up 10 pixels on each turn.
		assertEquals(y - 10, heros.getProjectiles().get(0).getY());
	}

	/** Job 6 : un tir qui tue rapporte les points de l'ennemi */
	@Test
	public void tirs() throws Exception {
		JeuActivity jeu = niveau(1);
		// Three turns make sure that at least one enemy is present.
		tours(3);
		Enemy cible = panneau.getEnemies().get(0);
		enFace(cible, 150);
		// At most 30 turns, until the first kill changes the score.
		for (int i = 0; i < 30 && heros.getScore() == 0; i++)
			tours(1);
		// An enemy of level 1 is worth 10 points, and the kill removes it from the panel's list.
		assertEquals("10", texte(jeu, SCORE));
		assertFalse(panneau.getEnemies().contains(cible));
	}

	/** Job 6 : tirs ennemis et contact coûtent de la vie puis des vies, avec le son */
	@Test
	public void degats() throws Exception {
		JeuActivity jeu = niveau(1);
		tours(1);
		Enemy ennemi = panneau.getEnemies().get(0);
		ShadowSoundPool sons = shadowOf(ennemi.getSounds());
		sons.clearPlayed();
		enFace(ennemi, 0);
		// Contact at distance 0 costs 1 life point and plays the bondour sound.
		tours(1);
		assertEquals("99", texte(jeu, VIE));
		assertTrue(sons.wasResourcePlayed(R.raw.bondour));

		// Son tir : 10 de dégâts, puis une vie de moins quand il reste moins que cela
		for (int i = 0; i < 70 && heros.getPointsDeVie() == 99; i++) {
			enFace(ennemi, 100);
			// The enemy gets 1000 points of life on each turn so the hero's shots never kill it
			// before it fires.
			ennemi.setPointsDeVie(1000);
			tours(1);
		}
		// One enemy shot takes 10: 99 goes to 89.
		assertEquals("89", texte(jeu, VIE));
		assertTrue(sons.wasResourcePlayed(R.raw.rale));
		// With 5 left, less than one shot, the next hit uses up a life and refills the life bar.
		heros.setPointsDeVie(5);
		for (int i = 0; i < 70 && heros.getPointsDeVie() == 5; i++) {
			enFace(ennemi, 100);
			ennemi.setPointsDeVie(1000);
			tours(1);
		}
		assertEquals("100", texte(jeu, VIE));
		// The lives counter goes from 3 down to 2.
		assertEquals("2", texte(jeu, VIES));
	}

	/** Job 7 : le doigt déplace le héros, sans sortir de l'écran */
	@Test
	public void deplacement() throws Exception {
		niveau(1);
		int x = heros.getX(), y = heros.getY();
		// A drag of +10 and -10 from the touch-down point moves the hero by +16 and -17.
		panneau.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		panneau.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 190, 0));
		assertEquals(x + 16, heros.getX());
		assertEquals(y - 17, heros.getY());
		// A move toward x -1000 leaves x where it was, and the next move leaves y unchanged too: a
		// step that would leave the screen is refused on that axis.
		panneau.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -1000, 190, 0));
		assertEquals(x + 16, heros.getX());
		panneau.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -1000, -1000, 0));
		assertEquals(y - 17, heros.getY());
	}

	/** Job 8 : la bombe détruit les ennemis à l'écran et ajoute leurs points, trois fois */
	@Test
	public void bombe() throws Exception {
		JeuActivity jeu = niveau(10);
		// Five turns bring the full group of five enemies onto the screen.
		tours(5);
		int score = 0;
		for (int bombes = 2; bombes >= 0; bombes--) {
			// The enemies are copied before the click, so their points can be added and their
			// removal checked afterwards.
			ArrayList<Enemy> touches = new ArrayList<Enemy>(panneau.getEnemies());
			for (Enemy e : touches)
				score += e.getPoint();
			jeu.findViewById(BOMBE).performClick();
			// Each bomb adds the points of the enemies it hits, and the bomb counter goes 2, 1, 0.
			assertEquals(String.valueOf(score), texte(jeu, SCORE));
			assertEquals(String.valueOf(bombes), texte(jeu, BOMBES));
			// The hit enemies are gone by the next turn; the turn after that lets new ones come
			// in.
			tours(1);
			for (Enemy e : touches)
				assertFalse(panneau.getEnemies().contains(e));
			tours(1);
		}
		// With no bomb left the click changes nothing, and the first enemy stays visible.
		jeu.findViewById(BOMBE).performClick();
		assertEquals(String.valueOf(score), texte(jeu, SCORE));
		assertEquals("0", texte(jeu, BOMBES));
		assertTrue(panneau.getEnemies().get(0).isVisible());
	}

	/** Job 9 : le bouton arme passe du laser à la boule de feu et retour */
	@Test
	public void arme() throws Exception {
		JeuActivity jeu = niveau(1);
		// After the switch, 10 turns give 2 shots, against 1 with the laser.
		jeu.findViewById(ARME).performClick();
		tours(10);
		assertEquals(2, heros.getProjectiles().size());
		Enemy cible = panneau.getEnemies().get(0);
		enFace(cible, 100);
		// The loop assumes that enemy starts with 50 life points and waits for the first hit.
		while (cible.getPointsDeVie() == 50)
			tours(1);
		// One fireball takes 35: 50 goes to 15.
		assertEquals(15, cible.getPointsDeVie());
		// The target is moved away so it cannot take or fire shots during the next check.
		cible.setX(-1000);

		jeu.findViewById(ARME).performClick();
		// Clearing the list lets the next count include only shots from the laser.
		heros.getProjectiles().clear();
		tours(10);
		assertEquals(1, heros.getProjectiles().size());
	}

	/** Job 10 : le bouton pause et les cinq boutons de l'écran de pause */
	@Test
	public void pause() throws Exception {
		JeuActivity jeu = niveau(3);
		// 0 is not a view id here; it means the back key.
		for (int bouton : new int[] { R.id.reprendre, R.id.retour, 0 }) {
			jeu.findViewById(PAUSE).performClick();
			Activity pause = Lancement.suivant(jeu);
			// The pause screen gets the zero-based number, 2 for level 3, and shows the label
			// starting at 1.
			assertEquals(2, pause.getIntent().getIntExtra("NIVEAU", -1));
			assertEquals("Niveau 3", texte(pause, R.id.NumeroNiveau));
			// The loop stays hidden while the pause screen is open, and resumes unpaused after
			// rendre.
			assertFalse(panneau.getThread().isVisible());
			if (bouton == 0)
				pause.onBackPressed();
			else
				pause.findViewById(bouton).performClick();
			assertTrue(pause.isFinishing());
			Lancement.rendre(jeu, pause);
			assertTrue(panneau.getThread().isVisible());
			assertFalse(panneau.getThread().getPaused());
		}

		jeu.findViewById(PAUSE).performClick();
		Activity pause = Lancement.suivant(jeu);
		pause.findViewById(R.id.recommencer).performClick();
		Intent intent = shadowOf(pause).getNextStartedActivity();
		assertEquals(JeuActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("NUMERO", -1));
		// Restarting sends the same zero-based number and clears the activities above the game.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// A new pause screen opens from the same intent to try each remaining button.
		pause = Lancement.ouvrir(pause.getIntent());
		pause.findViewById(R.id.options).performClick();
		assertTrue(Lancement.suivant(pause) instanceof OptionsActivity);
		pause = Lancement.ouvrir(pause.getIntent());
		pause.findViewById(R.id.quitter).performClick();
		assertTrue(Lancement.suivant(pause) instanceof EcranJeuActivity);
	}

	/** Job 11 : retour demande s'il faut quitter la partie */
	@Test
	public void quitterLaPartie() throws Exception {
		JeuActivity jeu = niveau(1);
		jeu.onBackPressed();
		// The question hides the loop; refusing it shows the loop again.
		assertFalse(panneau.getThread().isVisible());
		Lancement.repondre("Quitter la partie?", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(jeu.isFinishing());
		assertTrue(panneau.getThread().isVisible());
		// Fermer la question par retour ou hors d'elle relance aussi le jeu
		jeu.onBackPressed();
		// Cancelling the dialog also goes through the main looper, which must run before the loop
		// is visible again.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(panneau.getThread().isVisible());
		jeu.onBackPressed();
		Lancement.repondre("Quitter la partie?", DialogInterface.BUTTON_POSITIVE);
		assertTrue(jeu.isFinishing());
	}

	/** Quitter un niveau termine le thread de sa boucle */
	@Test
	public void finDuThread() throws Exception {
		JeuActivity jeu = niveau(1);
		SurfaceHolder surface = panneau.getHolder();
		// The surface callbacks start the loop thread here, as a real surface would.
		for (SurfaceHolder.Callback rappel : shadowOf(panneau).getFakeSurfaceHolder().getCallbacks())
			rappel.surfaceCreated(surface);
		MainThread thread = panneau.getThread();
		assertTrue(thread.isAlive());
		jeu.onBackPressed();
		Lancement.repondre("Quitter la partie?", DialogInterface.BUTTON_POSITIVE);
		// Pausing, stopping and destroying the game must end the thread within 2 seconds.
		Lancement.quitter(jeu);
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	/** Job 12 : une victoire ouvre un seul écran de fin et débloque le niveau suivant */
	@Test
	public void victoire() throws Exception {
		JeuActivity jeu = niveau(1);
		tours(3);
		// The first bomb clears the three enemies of level 1, so the level can be won.
		jeu.findViewById(BOMBE).performClick();
		// At most 100 turns, until the loop stops running by itself.
		for (int i = 0; i < 100 && panneau.getThread().isRunning(); i++)
			tours(1);
		Intent intent = shadowOf(jeu).getNextStartedActivity();
		// Exactly one end screen is started, even though the loop ran after the win.
		assertNull(shadowOf(jeu).getNextStartedActivity());
		assertTrue(jeu.isFinishing());

		Activity fin = Lancement.ouvrir(intent);
		// A score of 30 out of 30 becomes the high score; the level count goes from 1 to 2, and 30
		// is written as the first entry of scores.txt.
		assertEquals("Niveau 1\nVICTOIRE\nScore = 30 / 30\nHighScore = 30\nRecommencer\nNiveau Suivant\nQuitter\n",
				Lancement.ecran(fin.findViewById(R.id.fin)));
		assertEquals(2, fin.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("NOMBRE_NIVEAUX", 0));
		assertEquals("30;", lire(fin, "scores.txt"));

		bouton(fin, "Niveau Suivant").performClick();
		Intent suivant = shadowOf(fin).getNextStartedActivity();
		assertEquals(JeuActivity.class.getName(), suivant.getComponent().getClassName());
		// Next level sends NUMERO 1, the zero-based number of level 2.
		assertEquals(1, suivant.getIntExtra("NUMERO", -1));

		// A new end screen opens from the same intent to try its Quitter button.
		fin = Lancement.ouvrir(intent);
		bouton(fin, "Quitter").performClick();
		Activity niveaux = Lancement.suivant(fin);
		// The list now shows the level that was just unlocked.
		assertEquals(2, ((LinearLayout) niveaux.findViewById(R.id.liste)).getChildCount());
	}

	/** Job 12 : une défaite, et le meilleur score gardé quand on fait moins */
	@Test
	public void defaite() throws Exception {
		JeuActivity jeu = niveau(1);
		// A stored high score of 50 must stay, because this attempt scores less.
		ecrire(jeu, "scores.txt", "50;");
		heros.setPointsDeVie(0);
		// With no life points and no lives left, a single turn ends in defeat.
		heros.setViesRestantes(0);
		tours(1);
		Activity fin = Lancement.suivant(jeu);
		assertEquals("Niveau 1\nDEFAITE\nScore = 0 / 30\nHighScore = 50\nRecommencer\nQuitter\n",
				Lancement.ecran(fin.findViewById(R.id.fin)));
		// The file stays "50;" and no level is unlocked.
		assertEquals("50;", lire(fin, "scores.txt"));
		assertEquals(1, fin.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("NOMBRE_NIVEAUX", 0));

		bouton(fin, "Recommencer").performClick();
		// Recommencer starts the same level again, NUMERO 0 for level 1.
		assertEquals(0, shadowOf(fin).getNextStartedActivity().getIntExtra("NUMERO", -1));
		fin.onBackPressed();
		assertTrue(Lancement.suivant(fin) instanceof EcranJeuActivity);
	}

	/** Job 12 : les meilleurs scores de tous les niveaux se lisent, même au-delà de 255 caractères */
	@Test
	public void scoresLongs() throws Exception {
		Activity accueil = Lancement.demarrer();
		StringBuilder scores = new StringBuilder();
		// 60 entries, from "1000;" to "1059;", 5 characters each: 300 characters in all.
		for (int i = 0; i < 60; i++)
			scores.append(1000 + i).append(';');
		ecrire(accueil, "scores.txt", scores.toString());
		Intent intent = new Intent(accueil, FinActivity.class).putExtra("Victoire", true)
				.putExtra("Score", 5).putExtra("ScoreMax", 600).putExtra("NumeroActuel", 59);
		Activity fin = Lancement.ouvrir(intent);
		// Level 59, the last entry, must give 1059 as the high score; a score of 5 does not
		// replace it, so the file stays the same.
		assertEquals("HighScore = 1059", texte(fin, 726732));
		assertEquals(scores.toString(), lire(fin, "scores.txt"));
	}

	/** Job 5 : le jeu libre garde cinq ennemis jusqu'à la dernière vie */
	@Test
	public void jeuLibre() throws Exception {
		liste(1);
		((ViewGroup) liste.findViewById(R.id.retour).getParent()).getChildAt(1).performClick();
		JeuActivity jeu = jeu(Lancement.suivant(liste));
		assertFalse(jeu.getIntent().hasExtra("NUMERO"));
		tours(1);
		assertEquals(5, panneau.getEnemies().size());
		// In free play a bomb does not end the game: two turns later there are five enemies again,
		// and no end screen has been started.
		jeu.findViewById(BOMBE).performClick();
		tours(2);
		assertEquals(5, panneau.getEnemies().size());
		assertNull(shadowOf(jeu).getNextStartedActivity());

		heros.setPointsDeVie(0);
		heros.setViesRestantes(0);
		tours(1);
		Intent fin = shadowOf(jeu).getNextStartedActivity();
		// Losing all lives ends free play as a defeat. The default of true makes a missing extra
		// fail.
		assertFalse(fin.getBooleanExtra("Victoire", true));
	}

	static View bouton(Activity fin, String texte) {
		ArrayList<View> vues = new ArrayList<View>();
		// Looks only under the end screen's root view and takes the first view whose text matches.
		fin.findViewById(R.id.fin).findViewsWithText(vues, texte, View.FIND_VIEWS_WITH_TEXT);
		return vues.get(0);
	}

	static String lire(Activity activite, String nom) throws Exception {
		try (FileInputStream fichier = activite.openFileInput(nom)) {
			// Reads the whole file and decodes it with the default charset.
			return new String(fichier.readAllBytes());
		}
	}

	static void ecrire(Activity activite, String nom, String contenu) throws Exception {
		// MODE_PRIVATE replaces any earlier contents of the file.
		try (FileOutputStream fichier = activite.openFileOutput(nom, Context.MODE_PRIVATE)) {
			fichier.write(contenu.getBytes());
		}
	}
}
